package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the address field into the address.
 */
final class NameTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    NameTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the address line from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncNameField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncNameField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncNameField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncNameField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress1, so "  12 Main St " becomes "12 Main St" and blank
        // input becomes empty.
        panel.frame.quoteData.getCustomer().setBillingAddress1(panel.frame.addressField.getText().trim());
    }
}
