/*
 * Calls removeRows on the item model with the selected row indices, then clears the selection and
 * sets selectedRows to an empty array so later actions see nothing selected.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedAction2 implements ActionListener {
    private OrderingFrameInitializer parent;

    RemoveSelectedAction2(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        this.parent.frame.items.removeRows(this.parent.frame.selectedRows);
        this.parent.frame.selectionModel.clearSelection();
        this.parent.frame.selectedRows = new int[0];
    }
}
