/*
 * Deletes the rows listed in the frame's selectedRows from the item model, tells the table its
 * data changed so it redraws, then runs afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedListener2 implements ActionListener {

    private InvoiceLayout owner;

    DeleteSelectedListener2(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.frame.itemTableModel.clearRows(owner.frame.selectedRows);
        owner.frame.itemTableModel.fireTableDataChanged();
        owner.frame.afterSave();
    }
}
