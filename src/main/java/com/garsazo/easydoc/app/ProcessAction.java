/*
 * Starts a note from the current notes text. It builds a Contact named with the notes area text
 * and creates a NoteStorageDialog only to hand it to a new NoteDialog, which is then shown; each
 * click builds fresh objects.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class ProcessAction implements ActionListener {
    private MainFrame owner;
    
    ProcessAction(MainFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(ActionEvent ae) {
        Contact contact = new Contact();
        contact.setName(owner.frame.palNotesArea.getText());

        NoteStorageDialog ns = new NoteStorageDialog(owner.frame, owner.frame.messages);
        NoteDialog noteDialog = new NoteDialog(ns, owner.frame, owner.frame.messages, contact);
        noteDialog.showDialog();
    }
}
