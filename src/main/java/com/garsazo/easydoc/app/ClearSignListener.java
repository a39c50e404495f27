package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Provides the listener that resets the sign image of an entity
 */
final class ClearSignListener implements ActionListener {
	private DebitNoteWindowBuilder owner;
	private final JButton button;
	
    /** Constructor */
	ClearSignListener(
	    DebitNoteWindowBuilder config,
        final JButton aButton
	){
		owner = config;
        button = aButton;
	}
    
	/**
	 * The string "NULL", not a null reference, marks the sign as removed.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// Set the sign value to indicate removal
		owner.frame.document.setLeftSignValue(
			"NULL"
		);
		// Update the display to match
		button.setIcon(null);
		// The button goes back to its "add" prompt with no image.
		button.setText(owner.frame.messages.translate(
			"preferencesFrame.addSign"));
	}
}
