/*
 * Seeds a DiscountDialog with the purchase order document's current discount percent and amount,
 * shows it through buildAndShow, and then reads isConfirmed. The builder's frame supplies the
 * parent window, the messages and the document.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a dialog seeded with the purchase order's discount percent and amount, and stores both
 * back only when confirmed.
 */
final class InputDiscountListener implements ActionListener {

    InputDiscountListener(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        DiscountDialog dialog = new DiscountDialog(frame.frame, frame.frame.messages, frame.frame.messages.translate("inputFrame.inputDiscount"), frame.frame.document.getDiscountPercent(), frame.frame.document.getDiscount());
        dialog.buildAndShow();
        // Cancel leaves the document and totals untouched.
        if (!dialog.isConfirmed()) {
            return;
        }
        frame.frame.document.setDiscountPercent(dialog.getPercent());
        frame.frame.document.setDiscount(dialog.getAmount());
        // afterSave comes after both setters, so whatever it derives from the document sees the
        // new percent and amount together.
        frame.frame.afterSave();
    }

    private PurchaseOrderFrameBuilder frame;
}
