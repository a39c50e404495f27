/*
 * Keeps the supplier's notes in step with the notes text area. Every insert, removal or attribute
 * change copies the whole text into the dialog's supplier object. The in-memory supplier therefore
 * carries edited notes even when the dialog is cancelled, while the other fields are copied only
 * in save().
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NotesDocumentListener
implements DocumentListener {
    private SupplierEditDialog dialog;
    private final JTextArea notesArea;

    NotesDocumentListener(SupplierEditDialog dialog, JTextArea notesArea) {
        this.dialog = dialog;
        this.notesArea = notesArea;
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        this.syncNotes();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        this.syncNotes();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        this.syncNotes();
    }

    /**
     * Copies the full text rather than applying each change, so the order of events does not
     * matter.
     */
    private void syncNotes() {
        this.dialog.supplier.setNotes(this.notesArea.getText());
    }
}
