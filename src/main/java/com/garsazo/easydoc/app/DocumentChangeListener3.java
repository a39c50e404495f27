/*
 * Keeps the owner frame's settings comment equal to the text of its comment field by copying the
 * full text after every insert, removal or attribute change of the document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listener for the document changes of the notes
 */

final class DocumentChangeListener3 implements DocumentListener {

//=============================================================================
/* =============================== Attributes ============================== */

    //The frame holding the note area
    private DocumentFrame owner;

    DocumentChangeListener3(DocumentFrame owner) {
        this.owner = owner;
    }

    public final void changedUpdate(DocumentEvent e) {
        this.onChange();
    }

    public final void insertUpdate(DocumentEvent e) {
        this.onChange();
    }

    public final void removeUpdate(DocumentEvent e) {
        this.onChange();
    }

    private void onChange() {
        // The whole text is copied rather than the changed range, so the stored comment always
        // matches the field. Typing ten characters makes ten separate writes.
        owner.settings.setComment(owner.commentField.getText());
    }
}
