package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Unlike the other field listeners, this one never checks synchronizing, so any setText on the
 * number field, including from TextInputAction, updates the document number.
 */
final class DebitNumberFieldSyncListener implements DocumentListener {

	private DebitNoteWindowBuilder owner;
    
    /**
     * Constructor.
     * @param owner owning layout
     */
    DebitNumberFieldSyncListener(DebitNoteWindowBuilder owner) {
        this.owner = owner;
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void insertUpdate(DocumentEvent evt) {                     
        // The number is stored trimmed; the field itself keeps any surrounding spaces.
        owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void removeUpdate(DocumentEvent evt) {                     
        owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
    }

    /**
     * Listener synchronizes number field content with document.
     *
     * @param evt document event
     */
    @Override
    public final void changedUpdate(DocumentEvent evt) {                     
        owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
    }
}
