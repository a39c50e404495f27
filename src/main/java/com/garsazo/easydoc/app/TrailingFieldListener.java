/*
 * Keeps the customer's shipping address 6 equal to the trimmed text of addressField6. Each
 * document insert, removal or attribute change calls syncModel.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TrailingFieldListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    TrailingFieldListener(ReceiptFrameInitializer parent) {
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
        // The write is skipped while TransactionFrame.licenseShown is true. Each call replaces the
        // whole value with the field's current trimmed text.
        if (TransactionFrame.licenseShown) return;
        parent.frame.receipt.getCustomer().
                        setShippingAddress6(parent.frame.addressField6.getText().trim());
    }

}
