package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the name field into the address.
 */
final class AuxNoteListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    AuxNoteListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * All three document events rewrite the address name from the name field, so every kind of
     * edit is reflected.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncNoteField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncNoteField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncNoteField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncNoteField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed: "  Smith " becomes "Smith", and a name of only spaces becomes empty.
        panel.frame.quoteData.getCustomer().setBillTo(panel.frame.nameField.getText().trim());
    }
}
