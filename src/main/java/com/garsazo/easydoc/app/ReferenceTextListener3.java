package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener that handles inputing the contents of the reference field.
 */
final class ReferenceTextListener3 implements DocumentListener {

    /** The parent panel. */
    private EditorPanel panel;

    /**
     * Constructs a new document listener.
     *
     * @param panel the parent panel
     */
    ReferenceTextListener3(EditorPanel panel) {
        this.panel = panel;
    }

    /**
     * Unlike the other text listeners this one has no mute flag, so programmatic setText also
     * updates the reference. Replacing existing text fires a removal then an insertion, briefly
     * storing an empty reference.
     */
    @Override
    public final void insertUpdate(DocumentEvent event) {
        panel.frame.quoteData.setReference(panel.frame.referenceField.getText().trim());
    }

    @Override
    public final void removeUpdate(DocumentEvent event) {
        panel.frame.quoteData.setReference(panel.frame.referenceField.getText().trim());
    }

    @Override
    public final void changedUpdate(DocumentEvent event) {
        panel.frame.quoteData.setReference(panel.frame.referenceField.getText().trim());
    }
}
