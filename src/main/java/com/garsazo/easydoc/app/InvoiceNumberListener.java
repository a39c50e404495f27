package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class InvoiceNumberListener implements DocumentListener {
    private DeliveryNoteFrameBuilder frame;

    InvoiceNumberListener(DeliveryNoteFrameBuilder frame) {
        this.frame = frame;
    }

    public final void insertUpdate(DocumentEvent e) {
        pushInvoiceNumber();
    }

    public final void removeUpdate(DocumentEvent e) {
        pushInvoiceNumber();
    }

    public final void changedUpdate(DocumentEvent e) {
        pushInvoiceNumber();
    }

    /**
     * Ignored while DocumentFrame.licenseShown is set, so text that InvoiceFormSync puts into poField
     * is not echoed back to the document.
     */
    private void pushInvoiceNumber() {
        if (DocumentFrame.licenseShown)
            return;
        this.frame.frame.document.setInvoiceNumber(this.frame.frame.poField.getText().trim());
    }
}
