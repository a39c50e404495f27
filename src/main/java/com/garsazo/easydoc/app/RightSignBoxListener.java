/*
 * Keeps the signature controls in step with the right sign box check box. It reads the box's
 * current state rather than the event, and stores that state as the show-right-sign-box flag.
 * Unchecking disables the controls and wipes the right date, and checking enables them again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class RightSignBoxListener implements ItemListener {

	private PackingSlipSetup owner;
	
	private final JButton leftChopButton;
	private final JButton leftSignButton;
	private final JButton rightChopButton;
	private final JButton rightSignButton;
	private final JButton extraButton;
	private final JTextField rightYearField;
	private final JTextField rightMonthField;
	private final JTextField rightDataField;
	
	RightSignBoxListener(PackingSlipSetup ps, JButton ulcb, JButton ulsb, JButton urcb, JButton ursb, JButton pb, JTextField urdy, JTextField urdm, JTextField urdd) {
		owner = ps;
		leftChopButton = ulcb;
		leftSignButton = ulsb;
		rightChopButton = urcb;
		rightSignButton = ursb;
		extraButton = pb;
		rightYearField = urdy;
		rightMonthField = urdm;
		rightDataField = urdd;
	}
	
	public final void itemStateChanged(final ItemEvent ie) {
		// Unchecking disables the left chop and sign buttons as well as the right ones. It also
		// unchecks and disables rightDateCheck and stores the epoch as the right sign date, so the
		// date picked earlier is lost.
		if(owner.frame.rightBoxCheck.isSelected() == false) {
			owner.frame.settings.setShowRightSignBoxFlag(false);
			
			leftChopButton.setEnabled(false);
			leftSignButton.setEnabled(false);
			
			rightChopButton.setEnabled(false);
			rightSignButton.setEnabled(false);
			extraButton.setEnabled(false);
			owner.frame.rightDateCheck.setSelected(false);
			owner.frame.rightDateCheck.setEnabled(false);
			owner.frame.settings.setShowRightSignDate(false);
			owner.frame.settings.setRightSignDate(new Timestamp(0));
			
			rightYearField.setText("");
			rightMonthField.setText("");
			rightDataField.setText("");
		}
		else {
			// Checking re-enables the four chop and sign buttons and rightDateCheck. It does not
			// re-enable extraButton, re-select rightDateCheck or restore the cleared date.
			owner.frame.settings.setShowRightSignBoxFlag(true);
			
			leftChopButton.setEnabled(true);
			leftSignButton.setEnabled(true);
			
			rightChopButton.setEnabled(true);
			rightSignButton.setEnabled(true);
			owner.frame.rightDateCheck.setEnabled(true);
		}
	}
	
}
