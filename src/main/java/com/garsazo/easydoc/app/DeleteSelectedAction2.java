/*
 * Calls clearRows on the item model for the selected rows, tells table listeners that all data
 * changed, and then runs the frame's afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedAction2 implements ActionListener {
    private OrderingFrameInitializer parent;

    DeleteSelectedAction2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        // Unlike the remove action, this leaves selectionModel and selectedRows untouched.
        this.parent.frame.items.clearRows(this.parent.frame.selectedRows);
        this.parent.frame.items.fireTableDataChanged();
        this.parent.frame.afterSave();
    }
}
