/*
 * Opens a SalesDialog on each action, built on a fresh AppFrame around the owner's document frame,
 * and adds the entered sales name to that frame's sales options.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that opens the sales rep dialog and adds the entered sales rep.
 */
final class CustomerPickerListener
        implements ActionListener {

    private TaxInvoiceFrame owner;

    CustomerPickerListener(TaxInvoiceFrame owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt) {
        final SalesDialog dlg = new SalesDialog(
                new AppFrame(owner.documentFrame, owner.documentFrame.messages),
                owner.documentFrame,
                owner.documentFrame.messages);
        dlg.open();
        // A cancelled dialog leaves the frame's options untouched.
        if (dlg.isConfirmed()) {
            owner.documentFrame.addSalesOption(dlg.getSalesName());
        }
    }
}
