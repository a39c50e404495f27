/*
 * Removes the selected rows from the item model. It then clears the table selection and resets
 * selectedRows to an empty array, so no stale indices remain.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedItemsListener implements ActionListener {

    private InvoiceLayout owner;

    RemoveSelectedItemsListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.frame.itemTableModel.removeRows(owner.frame.selectedRows);
        owner.frame.itemTable.clearSelection();
        owner.frame.selectedRows = new int[0];

    }
}
