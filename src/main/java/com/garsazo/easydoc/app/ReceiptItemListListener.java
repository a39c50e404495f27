/*
 * Opens the modal item list dialog over the receipt frame and gives it the item category id of the
 * receipt's current customer before showing it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReceiptItemListListener implements ActionListener {

    /**
     * Initializer whose frame supplies the owner window, the messages and the receipt.
     */
    private ReceiptFrameInitializer parent;

    ReceiptItemListListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    /**
     * The customer is read at click time, so a customer changed after wiring is used; a null
     * customer throws NullPointerException here.
     */
    public final void actionPerformed(ActionEvent evt) {
        final ItemListDialog dialog =
                                     new ItemListDialog(
                                     parent.frame,
                                     parent.frame.messages,
                                     true
                                     );
        // Set after construction and before showDialog(), from the category id of the receipt's
        // current customer.
        dialog.categoryId =
                parent.frame.receipt.
                                    getCustomer().getItmCatId();
        dialog.showDialog();
    }

}
