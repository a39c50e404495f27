package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the bill-to field into the address.
 */
final class QuoteBillToTextListener implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    QuoteBillToTextListener(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Every kind of edit rewrites the address billing tel from the whole field.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncBillToField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncBillToField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncBillToField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncBillToField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored trimmed. When the bill-to check is cleared, QuoteBillToToggleListener empties the
        // billing tel itself while this listener is muted.
        panel.frame.quoteData.getCustomer().setBillingTel(panel.frame.billToField.getText().trim());
    }
}
