/*
 * Deletes the selected line items from the model and then drops the table selection.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    RemoveSelectedActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent e) {
        parent.frame.lineItemModel.removeRows(parent.frame.selectedRows);
        parent.frame.itemTable.clearSelection();
        // Resetting to an empty array keeps later move or refresh actions from using indices of
        // rows that were removed.
        parent.frame.selectedRows = new int[0];
    }

}
