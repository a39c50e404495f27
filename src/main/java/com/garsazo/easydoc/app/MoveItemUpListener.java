/*
 * Moves every selected item row one place up and reselects the same items, doing nothing if row 0
 * is among them.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveItemUpListener implements ActionListener {

    private InvoiceLayout owner;

    MoveItemUpListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final int[] selection = new int[owner.frame.selectedRows.length];
        System.arraycopy(owner.frame.selectedRows, 0, selection, 0, owner.frame.selectedRows.length);

        // Since the selection is ascending, selection[0] > 0 means no selected row is already at
        // the top; rows then move from the top down.
        if (selection.length > 0 && selection[0] > 0) {
            for (int i = 0; i < selection.length; i++) {
                owner.frame.itemTableModel.moveUp(selection[i]);
            }
            owner.frame.itemTableModel.fireTableDataChanged();
            owner.frame.afterSave();

            owner.frame.itemTable.clearSelection();
            for (int i = 0; i < selection.length; i++) {
                // For a selection of {1, 2}, rows 0 and 1 end up selected.
                owner.frame.itemTable.addRowSelectionInterval(selection[i] - 1, selection[i] - 1);
            }
        }
    }
}
