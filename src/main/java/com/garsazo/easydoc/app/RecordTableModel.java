package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.TextHolder;

/**
 * Line-item model that keeps at least capacity rows, padded with empty LineItems. Real items fill
 * from the front.
 */
public class RecordTableModel
  extends AbstractTableModel {
  public TextHolder[] columns = null;
  private int capacity = LineItem.defaultLimit;
  public ArrayList rows;
  public HashMap attributes;
  public JFrame owner;
  public Messages context;
  public int mode;
  public String title;

  public RecordTableModel(JFrame owner,
                          Messages cxt,
                          ArrayList list,
                          HashMap hashMap,
                          int mode,
                          String title) {
    super();
    // The caller's list is kept, not copied, and is padded in place.
    this.rows = list;
    int initialSize = this.rows.size();
    // pad the list with empty rows up to the capacity
    if (this.rows.size() < this.capacity) {
      for (int i = 0; i < (this.capacity - initialSize); i++) {
        this.rows.add(new LineItem());
      }
    }
    this.attributes = hashMap;
    this.owner = owner;
    this.context = cxt;
    this.mode = mode;
    this.title = title;
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    // columns must be assigned before the table asks for columns or names.
    return columns.length;
  }

  public String getColumnName(int col) {
    return columns[col].getText();
  }

  /**
   * Loads the caller's items into the rows as addAll does, so the rows stay the document's own
   * list. Fires no table event.
   */
  public final void setItems(ArrayList list) {
    addAll(list);
  }

  public final void addAll(ArrayList list) {
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      LineItem lineItem = (LineItem) it.next();
      add(lineItem);
    }
  }

  /**
   * Overwrites the first row of the trailing empty block, so the row count stays the same. For
   * example, [A, empty, B, empty, empty] puts the item at index 3. With no trailing empty row,
   * the item is dropped.
   */
  public final void add(LineItem lineItem) {
    // find the first row of the trailing block of empty rows
    int startPoint = this.rows.size();
    int i = this.rows.size() - 1;
    LineItem e;
    while ((i >= 0) && ((e = (LineItem) this.rows.get(i)).isEmpty())) {
      startPoint = i--;
    }
    if (startPoint != this.capacity && startPoint < this.rows.size()) {
      this.rows.set(startPoint, lineItem);
    }
  }

  public final void removeRows(int[] rows) {
    // Runs from the highest index down so pending indexes stay valid. One empty row is appended
    // per removal to keep the count.
    for (int i = rows.length - 1; i >= 0; i--) {
      this.rows.remove(rows[i]);
      this.rows.add(new LineItem());
    }
    fireTableDataChanged();
    ((DocumentFrame)owner).afterSave();
  }

  /**
   * Fires no table event and does not call afterSave.
   */
  public final void clearRows(int[] rows) {
    for (int i = rows.length - 1; i >= 0; i--) {
      this.rows.set(rows[i], new LineItem());
    }
  }

  public final LineItem get(int row) {
    LineItem result = (LineItem) this.rows.get(row);
    return result;
  }

  public final void set(int row, LineItem data, boolean flag) {
    // An out-of-range row is ignored, but the flag still triggers the refresh.
    if (row < this.rows.size()) {
      this.rows.set(row, data);
    }
    if (flag) {
      fireTableDataChanged();
      ((DocumentFrame)owner).afterSave();
    }
  }

  public final void insertAll(ArrayList list, int row) {
    int at = row;
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      LineItem element = (LineItem) it.next();
      // Inserts copies from row onward, growing the count past capacity and shifting later rows
      // down. For example, two items at row 5 land at 5 and 6.
      this.rows.add(at++, element.copy());
    }
    fireTableDataChanged();
    ((DocumentFrame)owner).afterSave();
  }

  public final void moveUp(int index) {
    // No-op for the top row. Like moveDown, it fires no table event.
    if (index > 0) {
      LineItem rowAbove = (LineItem) this.rows.get(index - 1);
      LineItem thisRow = (LineItem) this.rows.get(index);
      this.rows.set(index, rowAbove);
      this.rows.set(index - 1, thisRow);
    }
  }

  public final void moveDown(int index) {
    if (index < this.rows.size() - 1) {
      LineItem thisRow = (LineItem) this.rows.get(index);
      LineItem rowBelow = (LineItem) this.rows.get(index + 1);
      this.rows.set(index + 1, thisRow);
      this.rows.set(index, rowBelow);
    }
  }

  public final void clear() {
    for (int i = 0; i < this.rows.size(); i++) {
      this.rows.set(i, new LineItem());
    }
    fireTableDataChanged();
    ((DocumentFrame)owner).afterSave();
  }

  public Object getValueAt(int row, int col) {
    return null;
  }
}
