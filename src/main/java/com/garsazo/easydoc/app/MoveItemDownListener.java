/*
 * Moves every selected item row one place down and keeps the same items selected at their new
 * positions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveItemDownListener implements ActionListener {

    private InvoiceLayout owner;

    MoveItemDownListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The copy holds the indices, because clearing and reselecting rows below fires selection
        // events that replace frame.selectedRows.
        final int[] selection = new int[owner.frame.selectedRows.length];
        System.arraycopy(owner.frame.selectedRows, 0, selection, 0, owner.frame.selectedRows.length);

        // Indices are held in ascending order, so the last entry is the lowest row, and nothing
        // moves if that row is already the final one. Moving from the bottom up lets each lower
        // row move before the row above it.
        if (selection.length > 0 && selection[selection.length - 1] < owner.frame.itemTableModel.getRowCount() - 1) {
            for (int i = selection.length - 1; i >= 0; i--) {
                owner.frame.itemTableModel.moveDown(selection[i]);
            }
            owner.frame.itemTableModel.fireTableDataChanged();
            owner.frame.afterSave();

            owner.frame.itemTable.clearSelection();
            for (int i = 0; i < selection.length; i++) {
                owner.frame.itemTable.addRowSelectionInterval(selection[i] + 1, selection[i] + 1);
            }
        }
    }
}
