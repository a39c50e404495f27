/*
 * Listens to a table's column model and, whenever a column margin changes, rebuilds a string of
 * every column's width in its current order.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

class ColumnWidthListener
  implements TableColumnModelListener
{
  private JTable table;
  
  public ColumnWidthListener(JTable table)
  {
    this.table = table;
  }
  
  public void saveColumnWidths(String widths) {}
  
  public void columnAdded(TableColumnModelEvent event) {}
  
  public void columnRemoved(TableColumnModelEvent event) {}
  
  public void columnMoved(TableColumnModelEvent event) {}
  
  /**
   * The string starts and ends with a comma, so three columns of 80, 120 and 60 pixels give
   * ",80,120,60,", which is handed to saveColumnWidths.
   */
  public void columnMarginChanged(ChangeEvent event)
  {
    String widths = ",";
    TableColumnModel vTableColumnModel = table.getColumnModel();
    int columnsCount = vTableColumnModel.getColumnCount();
    for (int i = 0; i < columnsCount; i++) {
      widths = widths + vTableColumnModel.getColumn(i).getWidth() + ",";
    }
    saveColumnWidths(widths);
  }
  
  public void columnSelectionChanged(ListSelectionEvent event) {}
}
