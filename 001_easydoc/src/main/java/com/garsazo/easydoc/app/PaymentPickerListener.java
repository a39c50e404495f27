package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for payment term picker.
 */
final class PaymentPickerListener
        implements ActionListener {

    private FilterDialog owner;

    PaymentPickerListener(FilterDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        // "PAYMENT" picks the kind of term being edited. Only a confirmed dialog adds its text as
        // a payment option.
        final TermEditDialog dlg = new TermEditDialog(
                new TermDialog(
                owner.frame,
                owner.frame.messages),
                owner.frame,
                owner.frame.messages,
                "PAYMENT");
        dlg.showDialog();
        if (dlg.isConfirmed()) {
            owner.frame.addPaymentOption(dlg.getTermText());
        }
    }
}
