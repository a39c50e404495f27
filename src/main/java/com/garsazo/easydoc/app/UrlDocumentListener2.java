package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies changes made to the URL field into the document, unless an update is in progress.
 */
final class UrlDocumentListener2 implements DocumentListener {

    private InvoiceFrame frame;

    UrlDocumentListener2(InvoiceFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void insertUpdate(DocumentEvent de) {
        pushUrlText();
    }

    @Override
    public final void removeUpdate(DocumentEvent de) {
        pushUrlText();
    }

    @Override
    public final void changedUpdate(DocumentEvent de) {
        pushUrlText();
    }

    private void pushUrlText() {

        // Text changes made while InvoiceFrame.licenseShown is set are not copied into the document.
        // Every other insert, remove or change pushes the whole field text.
        if (InvoiceFrame.licenseShown) return;

        frame.document.setPaymentUrl(frame.urlField.getText());
    }
}
