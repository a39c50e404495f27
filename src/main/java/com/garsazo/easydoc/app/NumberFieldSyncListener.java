package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Unlike the other field listeners, this one never checks synchronizing, so any setText on the
 * number field, including from TextInputAction, updates the document number.
 */
final class NumberFieldSyncListener implements DocumentListener {

	private DocumentFrame frame;
    
    /**
     * Constructor.
     * @param frame the editor
     */
    NumberFieldSyncListener(DocumentFrame frame) {
        this.frame = frame;
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        // The number is stored trimmed; the field itself keeps any surrounding spaces.
        frame.settings.setNumber(frame.numberField.getText().trim());
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        frame.settings.setNumber(frame.numberField.getText().trim());
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        frame.settings.setNumber(frame.numberField.getText().trim());
    }
}
