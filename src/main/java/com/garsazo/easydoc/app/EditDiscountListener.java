/*
 * Lets the user edit the document's discount in a DiscountDialog. The dialog starts from the
 * current percent and amount and from the customer's discount. When the user confirms, the new
 * percent and amount are written back and afterSave runs.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditDiscountListener implements ActionListener {

    private InvoiceLayout owner;

    EditDiscountListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            final com.garsazo.easydoc.app.DiscountDialog dialog = new com.garsazo.easydoc.app.DiscountDialog(owner.frame, owner.frame.messages,
                    owner.frame.messages.translate("inputFrame.inputDiscount"), owner.frame.document.getDiscountPercent(), owner.frame.document.getDiscountAmount(), owner.frame.document.getCustomer().getDiscount());
            dialog.buildAndShow();
            // A cancelled dialog returns before any setter runs, so the document keeps its old
            // discount and afterSave is not called.
            if (!dialog.isConfirmed()) {
                return;
            }
            owner.frame.document.setDiscountPercent(dialog.getPercent());
            owner.frame.document.setDiscountAmount(dialog.getAmount());
            owner.frame.afterSave();
        } catch (Exception ex) {
        }
    }
}
