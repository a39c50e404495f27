package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

/**
 * Adds the proforma invoice's base notes to the note storage. The note text is the notes area's
 * text, which is empty when the notes are switched off.
 */
final class NoteStorageAddListener implements ActionListener {

    private InvoiceLayout owner;

    NoteStorageAddListener(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Contact contact = new Contact();
        contact.setName(owner.frame.baseNotesArea.getText());
        NoteStorageDialog storage = new NoteStorageDialog(owner.frame, owner.frame.messages);
        NoteDialog dialog = new NoteDialog(storage, owner.frame, owner.frame.messages, contact);
        dialog.showDialog();
    }
}
