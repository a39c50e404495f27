package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the stamp edit dialog and applies the entered stamp text
 */
final class SelectionActionListener implements ActionListener {
    // Builder whose frame owns the dialog
	private DebitNoteWindowBuilder owner;
    
    // Constructor; stores the builder
	SelectionActionListener(DebitNoteWindowBuilder configuration) {
		owner = configuration;
	}
	
    
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Show the edit dialog
		StampEditDialog dialog = new StampEditDialog(
		    new StampDialog(owner.frame, owner.frame.messages),
		    owner.frame, owner.frame.messages
		);
		// The result is read right after this returns, so it relies on showDialog blocking until
		// the dialog closes.
		dialog.showDialog();
		// Apply the edits if requested
		if(dialog.isConfirmed()){
    		// Applied only on confirm; a cancel leaves the stamp text unchanged.
    		owner.frame.addStampOption(dialog.getStampText());
		}
	}
}
