/*
 * Removes the table's selected rows from both the frame's customer list and its address table.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

final class DeleteRowsListener3
  implements ActionListener {
  private DocumentFrame form;
  private final JTable table;

  DeleteRowsListener3(DocumentFrame form, JTable table) {
    this.form = form;
    this.table = table;
  }

  public final void actionPerformed(ActionEvent e) {
    int[] selected = table.getSelectedRows();
    // Walks the selection from last to first, so each removal leaves the smaller indices valid.
    // For selection [1, 3], row 3 goes first, then row 1.
    for (int i = selected.length - 1; i >= 0; i--) {
      form.selectedCustomers.remove(selected[i]);
      form.addressTable.removeRow(selected[i]);
    }
  }
}
