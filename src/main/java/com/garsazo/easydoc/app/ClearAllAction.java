/*
 * Asks for confirmation through a MessageDialog built from two translated messages. After a yes,
 * it empties the item table and resets the row selection in one step.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAllAction implements ActionListener {
    private OrderingFrameInitializer parent;

    ClearAllAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        MessageDialog dia = new MessageDialog(this.parent.frame,
                                             this.parent.frame.messages,
                                             this.parent.frame.messages.translate("orderingFrame.clearAllEntries"),
                                             this.parent.frame.messages.translate("orderingFrame.confirmation"));
        // 0 means the user confirmed
        if (dia.showDialog() == 0) {
            // All three resets run together so selectedRows is not left pointing at rows that were
            // just removed, because the move and delete actions read that array directly.
            this.parent.frame.items.clear();
            this.parent.frame.selectionModel.clearSelection();
            this.parent.frame.selectedRows = new int[0];
        }
    }
}
