package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the state field into the address.
 */
final class CityTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    CityTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the state from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncCityField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncCityField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncCityField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncCityField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress3, so surrounding spaces never reach the address and blank
        // input becomes an empty state.
        panel.frame.quoteData.getCustomer().setBillingAddress3(panel.frame.stateField.getText().trim());
    }
}
