/*
 * Moves every selected line item up by one row and keeps them selected at their new positions.
 * frame.selectedRows is expected in ascending order.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    MoveUpActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        // The copy keeps the pre-move indices, because clearSelection and the
        // addRowSelectionInterval calls below can make a selection listener replace
        // frame.selectedRows.
        int[] dSelectedRows =
                           new int[parent.frame.selectedRows.length];
        System.arraycopy(parent.frame.selectedRows, 0,
                         dSelectedRows, 0,
                         parent.frame.selectedRows.length);
        // The move runs only when something is selected and the first selected row is not row 0. A
        // selection of {0,2} moves nothing.
        if ((dSelectedRows.length > 0) &&
            (dSelectedRows[0] > 0)) {
            // Rows are walked from the top down, so each row moves into a slot just vacated by the
            // row above it. With {2,3}, row 2 moves first, then row 3.
            for (int i=0; i<dSelectedRows.length; i++) {
                parent.frame.lineItemModel.
                                           moveUp(dSelectedRows[i]);
            }
            parent.frame.lineItemModel.fireTableDataChanged();
            parent.frame.afterSave();
            parent.frame.itemTable.clearSelection();
            for (int i=0; i<dSelectedRows.length; i++) {
                // The selection is rebuilt one row higher, so {2,4} becomes {1,3}.
                parent.frame.itemTable.addRowSelectionInterval(dSelectedRows[i]-1,
                                           dSelectedRows[i]-1);
            }
        }
    }
}
