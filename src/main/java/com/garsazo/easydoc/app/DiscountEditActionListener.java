/*
 * Opens a DiscountDialog that is prefilled with the receipt's current discount percent and amount
 * and with the customer's discount. If the user confirms, the chosen amount and percent are stored
 * on the receipt and afterSave is called to refresh the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscountEditActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    DiscountEditActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        try {
            final DiscountDialog dialog =
                    new DiscountDialog(
                        parent.frame,
                        parent.frame.messages,
                        parent.frame.messages.
                                             translate("inputFrame.inputDiscount"),
                        parent.frame.receipt.getDiscountPercent(),
                        parent.frame.receipt.getDiscountAmount(),
                        parent.frame.receipt.getCustomer().getDiscount()
                        );
            dialog.buildAndShow();
            // A cancelled dialog returns here, before any setter runs, so the receipt keeps its
            // previous discount.
            if (dialog.isConfirmed() == false) return;
            parent.frame.receipt.setDiscountAmount(dialog.getAmount());
            parent.frame.receipt.setDiscountPercent(dialog.getPercent());
            // Any exception thrown by the steps above is caught below and discarded, so the values
            // already set stay in place.
            parent.frame.afterSave();
        } catch (Exception e) {

        }
    }

}
