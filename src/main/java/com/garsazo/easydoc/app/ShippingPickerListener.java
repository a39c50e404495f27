/*
 * Opens a TermEditDialog tagged "SHIPPING", built on a new TermDialog for the owner's document
 * frame, and on confirmation adds the entered term text as a shipping option.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for shipping term picker.
 */
final class ShippingPickerListener
        implements ActionListener {

    private TaxInvoiceFrame owner;

    ShippingPickerListener(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        final TermEditDialog dlg = new TermEditDialog(
                new TermDialog(
                owner.documentFrame,
                owner.documentFrame.messages),
                owner.documentFrame,
                owner.documentFrame.messages,
                "SHIPPING");
        dlg.showDialog();
        // An unconfirmed dialog leaves the shipping options as they were.
        if (dlg.isConfirmed()) {
            owner.documentFrame.addShippingOption(dlg.getTermText());
        }
    }
}
