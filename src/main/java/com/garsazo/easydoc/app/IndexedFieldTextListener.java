package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens for changes in the document name fields of the preferences dialog.
 */
final class IndexedFieldTextListener implements DocumentListener {

    private PreferencesDialog frame;

    /**
     * Fixed at construction; one listener per name field, each writing only its own slot.
     */
    private final int index;

    private final JTextField field;

    /**
     * Constructs a new instance.
     *
     * @param frame
     *      the dialog window
     * @param index
     *      row identifier
     * @param field
     *      the changed field
     */
    IndexedFieldTextListener(PreferencesDialog frame, int index, JTextField field) {
        this.frame = frame;
        this.index = index;
        this.field = field;
    }

    @Override
    public final void insertUpdate(final DocumentEvent e) {
        syncIndexedField();
    }

    @Override
    public final void removeUpdate(final DocumentEvent e) {
        syncIndexedField();
    }

    @Override
    public final void changedUpdate(final DocumentEvent e) {
        syncIndexedField();
    }

    /**
     * Synchronizes document names.
     */
    private void syncIndexedField() {
        // Trimmed, so " Invoice " is stored as "Invoice"; an index outside documentNames throws
        // ArrayIndexOutOfBoundsException on every edit.
        frame.documentNames[index] = field.getText().trim();
    }
}
