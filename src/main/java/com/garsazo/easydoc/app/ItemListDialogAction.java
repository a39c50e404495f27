/*
 * Opens the item picker over the ordering frame's document editor, starting with the category
 * stored on the document's customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItemListDialogAction implements ActionListener {
    private OrderingFrameInitializer parent;

    ItemListDialogAction(OrderingFrameInitializer parent) {
        this.parent = parent;
    }

    /**
     * The customer's item category id is assigned before showDialog, so it is in place when the
     * dialog opens.
     */
    public final void actionPerformed(ActionEvent e) {
        // The editor is passed as a DocumentFrame, so the picker's mode comes from the extension
        // of its document file.
        ItemListDialog dialog = new ItemListDialog(this.parent.frame, this.parent.frame.messages, true);
        dialog.categoryId = this.parent.frame.document.getCustomer().getItmCatId();
        dialog.showDialog();
    }
}
