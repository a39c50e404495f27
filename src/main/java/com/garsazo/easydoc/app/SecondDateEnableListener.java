/*
 * Keeps the right signature box's controls in step with the frame's rightSignCheck box. Each item
 * event reads the check box's current state rather than the event itself. Unchecking hides the box
 * on the document, disables the five buttons, and unchecks and disables the right sign-date box.
 * Checking shows the box again and re-enables the sign-date box.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

// enable or disable flags related to dates
final class SecondDateEnableListener implements ItemListener {
	private CreditNoteLayout owner;
	private final JButton firstButton;
	private final JButton secondButton;
	private final JButton thirdButton;
	private final JButton fourthButton;
	private final JButton fifthButton;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	SecondDateEnableListener(CreditNoteLayout owner, JButton firstButton, JButton secondButton, JButton thirdButton,
			JButton fourthButton, JButton fifthButton, JTextField firstField, JTextField secondField,
			JTextField thirdField) {
		this.owner = owner;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.fourthButton = fourthButton;
		this.fifthButton = fifthButton;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
	}// SecondDateEnableListener

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (!owner.frame.rightSignCheck.isSelected()) {
			owner.frame.document.setShowRightSignBoxFlag(false);
			firstButton.setEnabled(false);
			secondButton.setEnabled(false);
			thirdButton.setEnabled(false);
			fourthButton.setEnabled(false);
			fifthButton.setEnabled(false);
			// The date box is unchecked before it is disabled, so a greyed-out date box never
			// stays checked.
			owner.frame.rightSignDateCheck.setSelected(false);
			owner.frame.rightSignDateCheck.setEnabled(false);
			owner.frame.document.setShowRightSignDate(false);
			// Epoch zero serves as the empty date. The three year, month and day fields are
			// cleared along with it, so the fields and the stored date stay consistent.
			owner.frame.document.setRightSignDate(new Timestamp(0));
			firstField.setText("");
			secondField.setText("");
			thirdField.setText("");
		} else {
			owner.frame.document.setShowRightSignBoxFlag(true);
			firstButton.setEnabled(true);
			secondButton.setEnabled(true);
			thirdButton.setEnabled(true);
			fourthButton.setEnabled(true);
			owner.frame.rightSignDateCheck.setEnabled(true);
		}
	}// itemStateChanged
}// SecondDateEnableListener
