package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the city field into the address.
 */
final class AddressTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    AddressTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the city from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncAddressField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncAddressField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncAddressField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncAddressField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed through setBillingAddress2, so surrounding spaces never reach the address and blank
        // input becomes an empty city.
        panel.frame.quoteData.getCustomer().setBillingAddress2(panel.frame.cityField.getText().trim());
    }
}
