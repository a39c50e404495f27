/*
 * Opens an ItemListDialog over the frame, with its categoryId taken from the current document's
 * customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DueDateListener implements ActionListener {

    private InvoiceLayout owner;

    DueDateListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final ItemListDialog dialog = new ItemListDialog(owner.frame, owner.frame.messages, true);
        // This is set before showDialog, so the dialog already holds the category when it is
        // displayed.
        dialog.categoryId = owner.frame.document.getCustomer().getItmCatId();
        dialog.showDialog();
    }
}
