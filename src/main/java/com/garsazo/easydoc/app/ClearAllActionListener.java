/*
 * Empties the line-item table after the user confirms in a MessageDialog, then drops every table
 * selection so that no stale row index remains.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    ClearAllActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        MessageDialog md = new MessageDialog(
                     parent.frame,
                     parent.frame.messages,
                     parent.frame.messages.translate("receiptFrame.clearAllEntries"),
                     parent.frame.messages.translate("receiptFrame.confirmation"));
        // Only a showDialog result of 0 clears anything; any other result leaves the rows and the
        // selection untouched.
        if (md.showDialog() == 0) {
            parent.frame.lineItemModel.clear();
            parent.frame.itemTable.clearSelection();
            // Resetting selectedRows matters because the move, refresh and remove actions read it;
            // old indices would point past the now empty model.
            parent.frame.selectedRows = new int[0];
        }
    }
}
