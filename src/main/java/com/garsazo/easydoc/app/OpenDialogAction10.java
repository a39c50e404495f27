/*
 * Each press builds a new NoteStorageDialog for the owner's frame, using its translated messages
 * and a true flag, and then shows the dialog's list of stored notes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// open notes
final class OpenDialogAction10 implements ActionListener {
	private CreditNoteLayout owner;

	OpenDialogAction10(CreditNoteLayout owner) {
		this.owner = owner;
	}// OpenDialogAction10

	@Override
	public final void actionPerformed(ActionEvent e) {
		NoteStorageDialog dialog = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
		dialog.showNoteList();
	}// actionPerformed
}// OpenDialogAction10
