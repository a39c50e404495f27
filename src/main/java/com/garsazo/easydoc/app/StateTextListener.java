package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the zip field into the address.
 */
final class StateTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    StateTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the zip from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncStateField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncStateField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncStateField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncStateField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress4: " 12345 " becomes "12345", and blank input becomes an
        // empty zip.
        panel.frame.quoteData.getCustomer().setBillingAddress4(panel.frame.zipField.getText().trim());
    }
}
