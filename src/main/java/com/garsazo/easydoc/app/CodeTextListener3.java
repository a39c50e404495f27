package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the link field into the quote data.
 */
final class CodeTextListener3 implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    CodeTextListener3(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * All three document events share one sync, so any kind of edit rewrites the whole link from
     * the field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncCodeField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncCodeField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncCodeField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncCodeField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // The link is stored trimmed. The flag checked above is static, so it mutes this listener
        // in every frame while set.
        panel.frame.quoteData.setCusRefNumber(panel.frame.linkField.getText().trim());
    }
}
