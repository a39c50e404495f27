/*
 * Keeps the customer's shipping address 4 equal to the trimmed text of addressField4. Each insert,
 * removal or attribute change on the field's document calls syncModel, which writes the field's
 * whole current text rather than just the change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AuxiliaryFieldFourListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    AuxiliaryFieldFourListener(ReceiptFrameInitializer parent) {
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
        // While DocumentFrame.licenseShown is true the write is skipped, so edits made during that
        // window leave the model's previous value in place. An all-blank field is stored as the
        // empty string.
        if (DocumentFrame.licenseShown) return;
        parent.frame.receipt.getCustomer().
                        setShippingAddress4(parent.frame.addressField4.
                                            getText().
                                            trim());
    }

}
