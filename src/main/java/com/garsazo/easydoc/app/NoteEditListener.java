package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

/**
 * Opens the note editor dialog when the button is clicked
 */
final class NoteEditListener implements ActionListener {
    // Builder whose frame owns the dialog
	private DebitNoteWindowBuilder owner;
    
    // Constructor; stores the builder
	NoteEditListener(DebitNoteWindowBuilder builder) {
		owner = builder;
	}
    
    /** This method is called when the button is pushed; it loads the dialog. */
	@Override
	public final void actionPerformed(ActionEvent e) {
	    // Contact holding the name entered in the frame
		Contact filler = new Contact();
		// The name is copied at click time; later edits in the frame do not reach this editor.
		filler.setName(owner.frame.baseNotesArea.getText());
		// Storage dialog the editor belongs to
		NoteStorageDialog storage = new NoteStorageDialog(owner.frame,
		    owner.frame.messages);
		// The editor gets its own new storage dialog, which is not shown here.
		NoteDialog dialog = new NoteDialog(storage, owner.frame, 
		    owner.frame.messages, filler);
		// Show note editor dialog
		dialog.showDialog();
	}
}
