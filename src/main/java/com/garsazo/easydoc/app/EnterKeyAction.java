/*
 * Handles Enter on the supplier table when at least one supplier is selected: pick mode loads the
 * selection through the load button, otherwise the first selected supplier opens in an edit dialog
 * and, if saved, is written back.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EnterKeyAction extends AbstractAction {
    private SupplierDialog dialog;

    EnterKeyAction(SupplierDialog dialog) {
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public final void actionPerformed(ActionEvent ae) {
        if (this.dialog.selectedSuppliers != null && this.dialog.selectedSuppliers.length > 0) {
            if (this.dialog.pickMode) {
                this.dialog.loadButton.doClick();
            } else {
                // Narrows any multi-row selection to its lowest row, the row whose supplier is
                // edited below.
                this.dialog.selectionModel.setSelectionInterval(
                        this.dialog.selectionModel.getMinSelectionIndex(),
                        this.dialog.selectionModel.getMinSelectionIndex());
                SupplierEditDialog supplierEditPane = new SupplierEditDialog(this.dialog,
                        this.dialog.owner, this.dialog.messages, this.dialog.selectedSuppliers[0]);
                // The saved state is read as soon as buildUi returns.
                supplierEditPane.buildUi();
                if (supplierEditPane.isSaved()) {
                    // The edited supplier replaces the entry at selectedRow, then reloadSuppliers
                    // rereads every supplier and keeps the selection near that row.
                    this.dialog.supplierList.set(this.dialog.selectedRow, supplierEditPane.getSupplier());
                    this.dialog.reloadSuppliers();
                }
            }
        }
    }
}
