package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the remark field into the address.
 */
final class RemarkTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    RemarkTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the address remark from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncRemarkField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncRemarkField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncRemarkField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncRemarkField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed. When the remark check is cleared, RemarkToggleListener empties the
        // remark itself while this listener is muted.
        panel.frame.quoteData.getCustomer().setCusNotes(panel.frame.remarkField.getText().trim());
    }
}
