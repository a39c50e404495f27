package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the phone field into the address.
 */
final class PhoneTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    PhoneTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the phone from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncPhoneField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncPhoneField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncPhoneField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncPhoneField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress6, so surrounding spaces never reach the address and blank
        // input becomes an empty phone.
        panel.frame.quoteData.getCustomer().setBillingAddress6(panel.frame.phoneField.getText().trim());
    }
}
