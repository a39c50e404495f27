/*
 * Moves every selected item row one place up and reselects the moved items at their new positions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveUpAction2 implements ActionListener {
    private OrderingFrameInitializer parent;

    MoveUpAction2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        // The indices are copied because the selection calls below notify listeners that may
        // replace the frame's selectedRows.
        int[] indices = new int[this.parent.frame.selectedRows.length];
        System.arraycopy(this.parent.frame.selectedRows, 0, indices, 0, this.parent.frame.selectedRows.length);
        // Nothing moves when no row is selected or when the first selected row is already row 0.
        if (indices.length > 0 && indices[0] > 0) {
            // Going top-down keeps a block together: for {2,3}, row 2 moves to 1, then row 3 moves
            // to 2, and the selection becomes {1,2}.
            for (int i = 0; i < indices.length; i++) this.parent.frame.items.moveUp(indices[i]);
            this.parent.frame.items.fireTableDataChanged();
            this.parent.frame.afterSave();
            this.parent.frame.selectionModel.clearSelection();
            for (int i = 0; i < indices.length; i++) {
                this.parent.frame.selectionModel.addSelectionInterval(indices[i] - 1, indices[i] - 1);
            }
        }
    }
}
