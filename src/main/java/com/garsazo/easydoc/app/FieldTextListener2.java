package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that copies the text of the given field into the quote data.
 */
final class FieldTextListener2 implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /** The field associated with this listener. */
    private final JTextField field;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     * @param field the field associated with this listener
     */
    FieldTextListener2(EditorPanel panel, JTextField field) {
        this.panel = panel;
        this.field = field;
    }

    /**
     * Every kind of edit rewrites the model from the field's whole text.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        syncTextField();
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        syncTextField();
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        syncTextField();
    }

    /**
     * Synchronizes the contents of the field with the underlying quote data model.
     */
    private void syncTextField() {
        // Ignore events generated while fields are updated programmatically
        if (QuoteDocumentFrame.licenseShown)
            return;
        // Stored untrimmed, unlike the other fields. DateFormatAction writes the same text to the
        // model itself while this listener is muted, so each date lands once and unchanged.
        panel.frame.quoteData.setShippingDateText(field.getText());
    }
}
