/*
 * Keeps the customer id equal to the trimmed text of customerIdField. Each document insert,
 * removal or attribute change calls syncModel.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SecondaryFieldListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    SecondaryFieldListener(ReceiptFrameInitializer parent) {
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
        // The write is skipped while TransactionFrame.licenseShown is true. Every call replaces
        // the whole id, so an all-blank field stores the empty string.
        if (TransactionFrame.licenseShown) return;
        parent.frame.receipt.getCustomer().
                        setCustomerId(parent.frame.customerIdField.
                                      getText().
                                      trim());
    }

}
