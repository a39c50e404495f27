/*
 * Opens a TermEditDialog tagged "PAYMENT", built on a new TermDialog for the owner's document
 * frame, and on confirmation adds the entered term text as a payment option.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for payment term picker.
 */
final class PaymentPickerListener
        implements ActionListener {

    private TaxInvoiceFrame owner;

    PaymentPickerListener(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        final TermEditDialog dlg = new TermEditDialog(
                new TermDialog(
                owner.documentFrame,
                owner.documentFrame.messages),
                owner.documentFrame,
                owner.documentFrame.messages,
                "PAYMENT");
        dlg.showDialog();
        // Nothing is added when the dialog is not confirmed.
        if (dlg.isConfirmed()) {
            owner.documentFrame.addPaymentOption(dlg.getTermText());
        }
    }
}
