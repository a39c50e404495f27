/*
 * Keeps the customer's shipping telephone equal to the trimmed text of shipTelField. Each document
 * insert, removal or attribute change calls syncModel.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OptionFieldListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    OptionFieldListener(ReceiptFrameInitializer parent) {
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
        // While DocumentFrame.licenseShown is true the write is skipped. OptionToggleListener3
        // relies on this when it blanks the field, and then sets the phone itself.
        if (DocumentFrame.licenseShown) return;
        parent.frame.receipt.getCustomer().
                        setShippingTel(parent.frame.shipTelField.
                                       getText().
                                       trim());
    }

}
