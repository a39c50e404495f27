/*
 * Copies the trimmed text of payerField into the customer's ship-to value. Each document insert,
 * removal or attribute change calls syncModel.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CodeFieldListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    CodeFieldListener(ReceiptFrameInitializer parent) {
       this.parent = parent;
    }

    public final void insertUpdate(DocumentEvent e) {
        syncModel();
    }

    public final void removeUpdate(DocumentEvent e) {
        syncModel();
    }

    public final void changedUpdate(DocumentEvent e) {
        syncModel();
    }

    private void syncModel() {
        // The write is skipped while DocumentFrame.licenseShown is true. Each call replaces the
        // whole ship-to value, so "  Acme " becomes "Acme".
        if (DocumentFrame.licenseShown) return;
        parent.frame.receipt.getCustomer().
                        setShipTo(parent.frame.payerField.getText().trim());
    }

}
