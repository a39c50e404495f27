/*
 * Table model that starts with the given column names and no rows. It never allows cell edits.
 */
package com.garsazo.easydoc.app;

import javax.swing.table.DefaultTableModel;

final class NonEditableTableModel
  extends DefaultTableModel {
  NonEditableTableModel(DocumentFrame form,
                        Object[] data,
                        int rows) {
    super(data, 0);
  }

  public final boolean isCellEditable(int row,
                                      int col) {
    return false;
  }

  /**
   * Takes each column's class from the value in row 0, so that row must exist and hold a non-null
   * value in column c.
   */
  public final Class getColumnClass(int c) {
    return getValueAt(0, c).getClass();
  }
}
