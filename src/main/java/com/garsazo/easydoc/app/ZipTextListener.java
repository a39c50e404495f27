package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the country field into the address.
 */
final class ZipTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    ZipTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the country from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncZipField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncZipField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncZipField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncZipField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress5, so surrounding spaces never reach the address and
        // blank input becomes an empty country.
        panel.frame.quoteData.getCustomer().setBillingAddress5(panel.frame.countryField.getText().trim());
    }
}
