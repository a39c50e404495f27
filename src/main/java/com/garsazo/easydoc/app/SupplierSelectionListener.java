/*
 * Keeps a supplier list dialog's record of selected rows current. After each finished selection
 * change it stores the Supplier objects behind the selected table rows and the index of the first
 * one. It clears both when the table is empty or nothing is selected.
 */
package com.garsazo.easydoc.app;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.garsazo.easydoc.report.Supplier;

final class SupplierSelectionListener
implements ListSelectionListener {
    private SupplierDialog dialog;

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events while a selection is being dragged, so the arrays are
        // rebuilt once, when it settles.
        if (e.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (this.dialog.tableModel.getRowCount() == 0 || lsm.isSelectionEmpty()) {
            // null and -1 together mean nothing is selected.
            this.dialog.selectedSuppliers = null;
            this.dialog.selectedRow = -1;
            return;
        }
        int[] rows = this.dialog.table.getSelectedRows();
        this.dialog.selectedSuppliers = new Supplier[rows.length];
        for (int i = 0; i < this.dialog.selectedSuppliers.length; ++i) {
            // Column -1 is asked for the row's Supplier; the cast requires the table to return one
            // for that column.
            this.dialog.selectedSuppliers[i] = (Supplier)this.dialog.table.getValueAt(rows[i], -1);
        }
        // JTable returns selected rows in ascending order, so this is the topmost selected row.
        this.dialog.selectedRow = rows[0];
    }

    public SupplierSelectionListener(SupplierDialog dialog) {
        this.dialog = dialog;
    }
}
