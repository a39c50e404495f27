package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Provides the listener that clears the further sign value of an entity
 */
final class ResetSignListener implements ActionListener {
	private DebitNoteWindowBuilder owner;
	private final JButton button;
	
    /** Constructor */
	ResetSignListener(
	    DebitNoteWindowBuilder config,
        final JButton aButton
	){
		owner = config;
        button = aButton;
	}
    
	/**
	 * Same as ClearSignListener but calls resetSignValue; the string "NULL" marks removal.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Set the sign value to indicate removal
		owner.frame.document.setRightSignValue(
			"NULL"
		);
		// Update the display to match
		button.setIcon(null);
		// The button goes back to its "add" prompt with no image.
		button.setText(owner.frame.messages.translate(
			"preferencesFrame.addSign"));
	}
}
