/*
 * Keeps the right signature date in step with owner.frame.rightDateCheck: each item event stores
 * the box's state as the show-date setting and toggles the date button, while unticking also
 * blanks the year, month and day fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class RightSignDateToggleListener implements ItemListener {

	private PackingSlipSetup owner;
	
	private final JButton rightDateButton;
	private final JTextField rightYearField;
	private final JTextField rightMonthField;
	private final JTextField rightDataField;
	
	RightSignDateToggleListener(PackingSlipSetup ps, JButton urdb, JTextField urdy, JTextField urdm, JTextField urdd) {
		owner = ps;
		rightDateButton = urdb;
		rightYearField = urdy;
		rightMonthField = urdm;
		rightDataField = urdd;
	}
	
	/**
	 * Unticking clears the shown date and stores Timestamp(0) as "no date". Ticking again only
	 * re-enables the button, so the old date is not restored.
	 */
	public final void itemStateChanged(final ItemEvent ie) {
		// Decided from the checkbox's present selection, not from the ItemEvent, so a
		// setSelected(false) made elsewhere takes this same path.
		if(owner.frame.rightDateCheck.isSelected() == false) {
			owner.frame.settings.setShowRightSignDate(false);
			
			// The date button stays unusable until the box is ticked again.
			rightDateButton.setEnabled(false);
			
			rightYearField.setText("");
			rightMonthField.setText("");
			rightDataField.setText("");
			owner.frame.settings.setRightSignDate(new Timestamp(0));
		}
		else {
			owner.frame.settings.setShowRightSignDate(true);
			
			rightDateButton.setEnabled(true);
		}
	}
	
}
