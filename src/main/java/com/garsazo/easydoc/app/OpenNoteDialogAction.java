/*
 * Opens the note editor of a credit note layout: a NoteDialog prefilled with a new Contact whose
 * name comes from the notes area, owned by a fresh NoteStorageDialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

// open notes
final class OpenNoteDialogAction implements ActionListener {
	private CreditNoteLayout owner;

	OpenNoteDialogAction(CreditNoteLayout owner) {
		this.owner = owner;
	}// OpenNoteDialogAction

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Prefills the contact name with the nested field text; the new storage dialog is passed
		// as the note dialog's parent.
		Contact contact = new Contact();
		contact.setName(owner.frame.baseNotesArea.getText());
		NoteStorageDialog storageDialog = new NoteStorageDialog(owner.frame, owner.frame.messages);
		NoteDialog dialog = new NoteDialog(storageDialog, owner.frame, owner.frame.messages, contact);
		// No result is read back after showDialog returns; the Contact and both dialogs are built
		// anew on each click.
		dialog.showDialog();
	}// actionPerformed
}// OpenNoteDialogAction
