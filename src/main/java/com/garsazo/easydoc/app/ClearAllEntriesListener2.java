/*
 * Asks the user to confirm and, only on confirmation, empties the frame's item table model, its
 * table selection and the selectedRows array.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllEntriesListener2 implements ActionListener {

    private InvoiceLayout owner;

    ClearAllEntriesListener2(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final MessageDialog dlg = new MessageDialog(owner.frame, owner.frame.messages,
                owner.frame.messages.translate("proformaInvoiceFrame.clearAllEntries"),
                owner.frame.messages.translate("proformaInvoiceFrame.confirmation"));

        // Only a result of 0 clears; any other return leaves the items as they were.
        if (dlg.showDialog() == 0) {
            owner.frame.itemTableModel.clear();
            owner.frame.itemTable.clearSelection();
            // Resetting selectedRows keeps later move or delete actions from using indices of rows
            // that no longer exist.
            owner.frame.selectedRows = new int[0];
        }
    }
}
