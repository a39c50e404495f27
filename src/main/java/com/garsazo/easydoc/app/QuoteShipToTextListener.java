/*
 * Keeps the quote customer's ship-to in step with the ship-to text field. Every insert, remove or
 * attribute change copies the field's whole trimmed text, through the panel's frame, into the
 * customer. Nothing is written while the static QuoteDocumentFrame.licenseShown flag is set;
 * QuoteShipToToggleListener raises that flag around its own programmatic changes to the field.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the ship-to field into the address.
 */
final class QuoteShipToTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    QuoteShipToTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the address ship-to from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncShipToField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncShipToField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncShipToField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncShipToField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed. When the ship-to check is cleared, QuoteShipToToggleListener empties the ship-to
        // itself while this listener is muted.
        panel.frame.quoteData.getCustomer().setShipTo(panel.frame.shipToField.getText().trim());
    }
}
