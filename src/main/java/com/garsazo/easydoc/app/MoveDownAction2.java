/*
 * Moves every selected item row one place down and then reselects the same items at their new
 * positions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveDownAction2 implements ActionListener {
    private OrderingFrameInitializer parent;

    MoveDownAction2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        // selectedRows is copied first because clearSelection and addSelectionInterval below
        // notify selection listeners, and SelectionTracker, where registered, replaces the frame's
        // array.
        int[] indices = new int[this.parent.frame.selectedRows.length];
        System.arraycopy(this.parent.frame.selectedRows, 0, indices, 0, this.parent.frame.selectedRows.length);
        // Relies on ascending indices. For example, rows {2,4} in a 5-row table do not move,
        // because 4 equals 5-1, the bottom row.
        if (indices.length > 0 && indices[indices.length - 1] < this.parent.frame.items.rows.size() - 1) {
            // Going bottom-up keeps adjacent rows together: for {1,2}, row 2 moves to 3 first,
            // then row 1 moves to 2.
            for (int i = (indices.length - 1); i >= 0; i--) this.parent.frame.items.moveDown(indices[i]);
            this.parent.frame.items.fireTableDataChanged();
            this.parent.frame.afterSave();
            this.parent.frame.selectionModel.clearSelection();
            for (int i = 0; i < indices.length; i++) {
                this.parent.frame.selectionModel.addSelectionInterval(indices[i] + 1, indices[i] + 1);
            }
        }
    }
}
