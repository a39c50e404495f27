package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DiscountEditActionListener implements ActionListener {

    private ReceiptFrameInitializer parent;

    DiscountEditActionListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void actionPerformed(ActionEvent evt) {
        // Any exception thrown in this block is caught and ends the action, and values set before
        // it stay set.
        try {
            final DiscountDialog dialog =
                    new DiscountDialog(
                        parent.frame,
                        parent.frame.messages,
                        parent.frame.messages.
                                             get("inputFrame.inputDiscount"),
                        parent.frame.receipt.getDiscountValue(),
                        parent.frame.receipt.getDiscountType(),
                        parent.frame.receipt.getCustomer().getDiscount()
                        );
            dialog.display();
            // A cancelled dialog changes nothing on the receipt.
            if (dialog.isConfirmed() == false) return;
            // Amount and percent are both copied from the dialog before the totals are
            // recalculated.
            parent.frame.receipt.setDiscountAmount(dialog.getDiscountAmount());
            parent.frame.receipt.setDiscountPercent(dialog.getDiscountPercent());
            parent.frame.updateTotals();
        } catch (Exception e) {

        }
    }

}
