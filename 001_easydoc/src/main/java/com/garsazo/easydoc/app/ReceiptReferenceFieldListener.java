package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the trimmed reference text into the receipt on every document change, so "  R-7 " is
 * stored as "R-7".
 */
final class ReceiptReferenceFieldListener implements DocumentListener {

    private ReceiptFrameInitializer parent;

    ReceiptReferenceFieldListener(ReceiptFrameInitializer parent) {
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
        // Skipped while a toggle listener holds suppressEvents.
        if (DocumentFrame.licenseShown) return;
        parent.frame.receipt.
                        setReference(parent.frame.referenceField.
                                    getText().
                                    trim());
    }

}
