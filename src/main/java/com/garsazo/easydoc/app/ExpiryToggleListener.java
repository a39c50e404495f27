/*
 * Keeps the left sign controls in step with the left sign check box on the builder's frame.
 * Clearing the box turns off the document's left sign flag and date, disables all five buttons and
 * the date box, and blanks the three text fields. Checking it again turns the flag on and
 * re-enables four buttons and the date box. Nothing cleared is restored: the fields stay empty and
 * the date stays unset.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Invalidates an expiry date and clears its associated fields when the
 * corresponding check box is cleared
 */
final class ExpiryToggleListener implements ItemListener {
     // Builder whose frame holds the check boxes
    private DebitNoteWindowBuilder owner;
	private final JButton editButton;
	private final JButton deleteButton;
	private final JButton addButton;
	private final JButton moveButton;
	private final JButton clearButton;
	private final JTextField nameField;
	private final JTextField dateField;
	private final JTextField noteField;
    
     // Constructor; accepts parameters necessary for clearing the display
	ExpiryToggleListener(DebitNoteWindowBuilder thatOwner, final JButton aButton,
	    final JButton bButton, final JButton cButton, final JButton dButton,
	    final JButton eButton, final JTextField nField, final JTextField dField, 
	    final JTextField noteF
	){
		owner = thatOwner;
		editButton = aButton;
		deleteButton = bButton;
		addButton = cButton;
		moveButton = dButton;
		clearButton = eButton;
		nameField = nField;
		dateField = dField;
		noteField = noteF;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		if(!owner.frame.leftSignBox.isSelected()){
			owner.frame.document.setShowLeftSignBoxFlag(false);
			editButton.setEnabled(false);
			deleteButton.setEnabled(false);
			addButton.setEnabled(false);
			moveButton.setEnabled(false);
			clearButton.setEnabled(false);
			// The date box is unchecked as well as disabled, so a date cannot stay selected while
			// this box is off; re-checking later enables it but leaves it unchecked.
			owner.frame.leftSignDateBox.setSelected(false);
			owner.frame.leftSignDateBox.setEnabled(false);
			// Clear the date
			owner.frame.document.setShowLeftSignDate(false);
			// Timestamp(0) is the value DatePickerListener also writes when a date is cleared.
			owner.frame.document.setLeftSignDate(
				new Timestamp(0)
			);
			nameField.setText("");
			dateField.setText("");
			noteField.setText("");
		} else {
			owner.frame.document.setShowLeftSignBoxFlag(true);
			editButton.setEnabled(true);
			deleteButton.setEnabled(true);
			addButton.setEnabled(true);
			moveButton.setEnabled(true);
			// clearButton is not re-enabled in this branch, so it stays disabled after a clear and
			// re-check.
			owner.frame.leftSignDateBox.setEnabled(true);
		}
	}
}
