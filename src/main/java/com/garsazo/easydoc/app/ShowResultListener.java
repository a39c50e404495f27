/*
 * Puts the notes text, as it stands at the moment of the click, into a new Contact as its name. It
 * then opens a NoteDialog for that contact, passing along a new NoteStorageDialog built without
 * the extra flag that OpenDialogListener2 supplies.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class ShowResultListener implements ActionListener {

    private PackingListBuilder owner;

    ShowResultListener(PackingListBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        Contact contact;
        (contact = new Contact()).setName(owner.frame.baseNotesArea.getText());
        NoteStorageDialog storageDialog = new NoteStorageDialog(owner.frame, owner.frame.messages);
        NoteDialog noteDialog;
        (noteDialog = new NoteDialog(storageDialog,
                                     owner.frame, owner.frame.messages, contact)).showDialog();
    }
}
