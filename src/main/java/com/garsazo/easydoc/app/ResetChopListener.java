package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Provides the listener that clears the further chop value of an entity
 */
final class ResetChopListener implements ActionListener {
	private DebitNoteWindowBuilder owner;
	private final JButton button;
	
    /** Constructor */
	ResetChopListener(
	    DebitNoteWindowBuilder config,
        final JButton aButton
	){
		owner = config;
        button = aButton;
	}
    
	/**
	 * Same as ClearChopListener but calls resetChopValue; the string "NULL" marks removal.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Set the chop value to indicate removal
		owner.frame.document.setRightChopValue(
			"NULL"
		);
		// Update the display to match
		button.setIcon(null);
		// The button goes back to its "add" prompt with no image.
		button.setText(owner.frame.messages.translate(
			"preferencesFrame.addChop"));
	}
}
