/*
 * Moves every selected line item down by one row and keeps the same items selected at their new
 * positions. frame.selectedRows is expected in ascending order, which is how
 * SelectionChangeListener2 builds it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    MoveDownActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        // A selection listener such as SelectionChangeListener2 rewrites frame.selectedRows on
        // each selection change. The copy keeps the indices taken before clearSelection and the
        // re-selection below change it.
        int[] dSelectedRows =
                           new int[parent.frame.selectedRows.length];
        System.arraycopy(parent.frame.selectedRows, 0,
                         dSelectedRows, 0,
                         parent.frame.selectedRows.length);
        // The move runs only when something is selected and the last selected row is above the
        // bottom row. For example, with 5 rows and {1,3} selected, 3 < 4 passes; with {1,4}
        // selected nothing moves.
        if ((dSelectedRows.length > 0) &&
            (dSelectedRows[dSelectedRows.length-1] <
            parent.frame.lineItemModel.rows.size()-1)) {
            // Rows are walked from the bottom up, so each row moves into a slot that is no longer
            // occupied by a selected row. With {2,3}, row 3 moves first, then row 2.
            for (int i=dSelectedRows.length-1; i>=0; i--) {
                parent.frame.lineItemModel.
                                           moveDown(dSelectedRows[i]);
            }

            parent.frame.lineItemModel.fireTableDataChanged();
            parent.frame.afterSave();
            parent.frame.itemTable.clearSelection();

            for (int i=0; i<dSelectedRows.length; i++) {
                // The selection is rebuilt one row lower, so {1,3} becomes {2,4}.
                parent.frame.itemTable.addRowSelectionInterval(dSelectedRows[i]+1,
                    dSelectedRows[i]+1);
            }
        }
    }

}
