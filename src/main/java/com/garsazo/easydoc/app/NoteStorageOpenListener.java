package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the note storage dialog when the button is clicked
 */
final class NoteStorageOpenListener implements ActionListener {
    // Builder whose frame owns the dialog
	private DebitNoteWindowBuilder owner;
    
    // Constructor; stores the builder
	NoteStorageOpenListener(DebitNoteWindowBuilder builder) {
		owner = builder;
	}
    
    /** This method is called when the button is pushed; it loads the dialog. */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Show note store list
		NoteStorageDialog dialog = new NoteStorageDialog(owner.frame, 
		    owner.frame.messages, true);
		// A new dialog is built on each click, so nothing carries over between openings.
		dialog.showNoteList();
	}
}
