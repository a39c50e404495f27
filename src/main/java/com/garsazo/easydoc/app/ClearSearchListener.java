/*
 * Resets the supplier search by reloading every supplier, emptying the search text, choosing no
 * category (-1) and swapping in a freshly built table pane.
 */
package com.garsazo.easydoc.app;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Supplier;

final class ClearSearchListener implements ActionListener {
    private SupplierDialog dialog;

    ClearSearchListener(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.dialog.supplierList = Supplier.loadAll();
        this.dialog.searchField.setText("");
        this.dialog.searchText = "";
        this.dialog.categoryId = -1;
        // The old pane is removed before the new one is added, so the content pane holds one table
        // pane; validate then lays out the replacement.
        this.dialog.getContentPane().remove(this.dialog.scrollPane);
        this.dialog.scrollPane = this.dialog.createTablePane();
        this.dialog.getContentPane().add((Component)this.dialog.scrollPane, "Center");
        this.dialog.validate();
        this.dialog.repaint();
    }
}
