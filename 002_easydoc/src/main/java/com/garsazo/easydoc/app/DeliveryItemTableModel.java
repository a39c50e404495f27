/*
 * Backs the delivery-note item table with a list of DeliveryItem rows, padded at construction to a
 * minimum row count so that empty rows act as free slots. The editing and reordering methods keep
 * the row count unchanged, and appendItem fills the first trailing empty row instead of growing
 * the list. Cell reads and writes go through the DeliveryNoteWindow column constants. Most changes
 * fire a table event and then call refreshTotals on the owner, which must be a DeliveryNoteWindow.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import com.garsazo.easydoc.model.DeliveryItem;
import com.garsazo.easydoc.util.TextHolder;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

public class DeliveryItemTableModel extends AbstractTableModel {

    /**
     * Column headers indexed by the DeliveryNoteWindow column constants; getColumnCount and
     * getColumnName read this array, so initColumns must fill it before the table queries it.
     */
    public TextHolder[] columns = null;
    private int minRowCount = DeliveryItem.DEFAULT_ROW_COUNT;
    /**
     * This is the list the caller passed in, so padding and every row edit here change the
     * caller's list.
     */
    private ArrayList<DeliveryItem> items;
    private HashMap<?, ?> labels;
    private JFrame owner;
    private Messages localizer;

    public DeliveryItemTableModel(JFrame owner, Messages localizer, ArrayList<DeliveryItem> items, HashMap<?, ?> labels)
    {
        this.items = items;

        // The size is captured before padding because the list grows inside the loop; e.g. with 3
        // items and a minimum of 10, the loop adds exactly 7 empty rows.
        int prevSize = this.items.size();

        // Pad the list with empty rows up to the minimum row count
        if(this.items.size() < minRowCount) {
            for(int i = 0; i < minRowCount - prevSize; i++) {
                this.items.add(new DeliveryItem());
            }
        }
        this.labels = labels;
        this.owner = owner;
        this.localizer = localizer;
        initColumns();
    }

    public void initColumns()
    {
        columns = new TextHolder[5];
        columns[DeliveryNoteWindow.ID_COLUMN] = new TextHolder((String)labels.get("denID"), 10, SwingConstants.RIGHT);
        columns[DeliveryNoteWindow.DESCRIPTION_COLUMN] = new TextHolder((String)labels.get("denDescription"), 100, SwingConstants.LEFT);
        columns[DeliveryNoteWindow.SIZE_COLUMN] = new TextHolder((String)labels.get("denSize"), 100, SwingConstants.LEFT);
        columns[DeliveryNoteWindow.UNIT_COLUMN] = new TextHolder((String)labels.get("denUnit"), 100, SwingConstants.LEFT);
        columns[DeliveryNoteWindow.QTY_COLUMN] = new TextHolder((String)labels.get("denQty"), 100, SwingConstants.LEFT);
    }

    public boolean isCellEditable(int row, int col)
    {
        return true;
    }

    public int getRowCount()
    {
        return items.size();
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getColumnName(int col)
    {
        return columns[col].getName();
    }

    /**
     * Every branch returns String.class, so each column, quantity included, is edited and rendered
     * as plain text.
     */
    public Class<String> getColumnClass(int col)
    {
        if(col == DeliveryNoteWindow.ID_COLUMN) {
            return String.class;
        }
        else if(col == DeliveryNoteWindow.DESCRIPTION_COLUMN) {
            return String.class;
        }
        else if(col == DeliveryNoteWindow.SIZE_COLUMN) {
            return String.class;
        }
        else if(col == DeliveryNoteWindow.UNIT_COLUMN) {
            return String.class;
        }
        else if(col == DeliveryNoteWindow.QTY_COLUMN) {
            return String.class;
        }
        else {
            return String.class;
        }
    }

    public Object getValueAt(int row, int col)
    {
        // Out-of-range rows and unknown columns yield an empty string instead of an exception;
        // column -1 returns the whole DeliveryItem for that row.
        Object ret = "";

        if(row >= 0 && row < items.size()) {
            DeliveryItem item = items.get(row);
            if(col == -1) {
                ret = item;
            }
            else if(col == DeliveryNoteWindow.ID_COLUMN) {
                ret = item.getId();
            }
            else if(col == DeliveryNoteWindow.DESCRIPTION_COLUMN) {
                ret = item.getDescription();
            }
            else if(col == DeliveryNoteWindow.SIZE_COLUMN) {
                ret = item.getSize();
            }
            else if(col == DeliveryNoteWindow.UNIT_COLUMN) {
                ret = item.getUnit();
            }
            else if(col == DeliveryNoteWindow.QTY_COLUMN) {
                ret = item.getQuantity();
            }
        }

        return ret;
    }

    public void setValueAt(Object value, int row, int col)
    {
        // Unlike getValueAt there is no range check here, so an invalid row makes the list throw.
        DeliveryItem item = items.get(row);
        
        if(col == DeliveryNoteWindow.ID_COLUMN) {
            item.setId((String)value);
        }
        else if(col == DeliveryNoteWindow.DESCRIPTION_COLUMN) {
            item.setDescription((String)value);
            // A row that gets a description while its quantity is blank starts at quantity 1.
            if(item.getQuantity().equals("")) {
                item.setQuantityValue("1");
            }
        }
        else if(col == DeliveryNoteWindow.SIZE_COLUMN) {
            item.setSize((String)value);
        }
        else if(col == DeliveryNoteWindow.UNIT_COLUMN) {
            item.setUnit((String)value);
        }
        else if(col == DeliveryNoteWindow.QTY_COLUMN) {
            if(((String)value).trim().length() > 0) {
                try {
                    // Parsing only validates and the text is stored as typed: "2.5" is kept as
                    // "2.5", while "abc" shows the modal notice and clears the quantity.
                    Double.parseDouble((String)value);
                    item.setQuantityValue((String)value);
                }
                catch(NumberFormatException ne) {
                    String msg[] = new String[1];
                    msg[0] = localizer.get("deliveryNoteFrame.numberOnly");
                    MessageDialog info = new MessageDialog(owner, localizer, localizer.get("deliveryNoteFrame.deliveryNote"),
                            localizer.get("deliveryNoteFrame.deliveryNote"), msg, null, ImageLoader.load("images/info32.png"));
                    info.setVisible(true);
                    item.setQuantityValue("");
                }
            }
            else {
                item.setQuantityValue("");
            }
        }
        
        items.set(row, item);
        fireTableCellUpdated(row, col);
        ((DeliveryNoteWindow)owner).refreshTotals();
    }

    public ArrayList<DeliveryItem> getItems()
    {
        return items;
    }

    /**
     * Replaces the list without padding it or firing a table event.
     */
    public void setItems(ArrayList<DeliveryItem> items)
    {
        this.items = items;
    }

    public void appendItem(DeliveryItem item)
    {
        // Find the first of the trailing empty rows
        int pos = items.size();
        // Walks back from the end while rows are empty, so pos lands on the first row of the
        // trailing empty run; e.g. [A, B, empty, empty] gives pos 2. With no trailing empty row
        // pos stays at the size and nothing is stored.
        for(int i = items.size() - 1; i >= 0; i--) {
            DeliveryItem it = items.get(i);
            if(it.isEmpty()) {
                pos = i;
            }
            else {
                break;
            }
        }
        if(pos != minRowCount && pos < items.size()) {
            items.set(pos, item);
        }
        fireTableDataChanged();
        ((DeliveryNoteWindow)owner).refreshTotals();
    }

    public void removeItem(int row)
    {
        // Shifts each later row up by one, then blanks the last slot, keeping the length fixed;
        // e.g. removing row 0 of [A, B, C] gives [B, C, empty]. A row at or past the size leaves
        // the list unchanged.
        for(int i = row; i < items.size() - 1; i++) {
            DeliveryItem item2 = items.get(i + 1);
            items.set(i, item2);
        }
        if(row < items.size()) {
            items.set(items.size() - 1, new DeliveryItem());
        }

        fireTableDataChanged();
        ((DeliveryNoteWindow)owner).refreshTotals();
    }

    public void moveItemUp(int row)
    {
        // Row 0 stays in place, but the change event and totals refresh still run.
        if(row > 0) {
            DeliveryItem item1 = items.get(row - 1);
            DeliveryItem item2 = items.get(row);

            items.set(row, item1);
            items.set(row - 1, item2);
        }

        fireTableDataChanged();
        ((DeliveryNoteWindow)owner).refreshTotals();
    }

    public void moveItemDown(int row)
    {
        if(row < items.size() - 1) {
            DeliveryItem item1 = items.get(row);
            DeliveryItem item2 = items.get(row + 1);

            items.set(row + 1, item1);
            items.set(row, item2);
        }

        fireTableDataChanged();
        ((DeliveryNoteWindow)owner).refreshTotals();
    }

    public void setItem(int row, DeliveryItem item)
    {
        setItem(row, item, true);
    }
    
    /**
     * With update false a caller can store several rows and fire a single event at the end; rows
     * past the list size are ignored.
     */
    public void setItem(int row, DeliveryItem item, boolean update)
    {
        if(row < items.size()) {
            items.set(row, item);
        }
        if(update) {
            fireTableDataChanged();
            ((DeliveryNoteWindow)owner).refreshTotals();
        }
    }

    public void clearItems()
    {
        // Each slot gets a fresh empty item instead of the list being cleared, so the row count
        // stays the same.
        for(int i = 0; i < items.size(); i++) {
            items.set(i, new DeliveryItem());
        }

        fireTableDataChanged();
        ((DeliveryNoteWindow)owner).refreshTotals();
    }
}
