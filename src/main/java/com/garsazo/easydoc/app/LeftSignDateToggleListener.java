/*
 * Keeps the left signature date in step with owner.frame.leftDateCheck: each item event records
 * the box's state as the show-date setting and enables or disables the date button, while
 * unticking also empties the year, month and day fields.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class LeftSignDateToggleListener implements ItemListener {

	private PackingSlipSetup owner;
	
	private final JButton leftDateButton;
	private final JTextField leftYearField;
	private final JTextField leftMonthField;
	private final JTextField leftDayField;
	
	LeftSignDateToggleListener(PackingSlipSetup ps, JButton dateButton, JTextField yearField, JTextField monthField, JTextField dayField) {
		owner = ps;
		leftDateButton = dateButton;
		leftYearField = yearField;
		leftMonthField = monthField;
		leftDayField = dayField;
	}
	
	/**
	 * Unticking clears the shown date and stores Timestamp(0) as "no date". Ticking again only
	 * re-enables the button, so the old date is not restored.
	 */
	public final void itemStateChanged(final ItemEvent ie) {
		// The branch reads the checkbox's current selection rather than the event, so the box's
		// state at call time decides it.
		if(owner.frame.leftDateCheck.isSelected() == false) {		
			owner.frame.settings.setShowLeftSignDate(false);
			
			// Disabling the button leaves it unusable until the box is ticked again.
			leftDateButton.setEnabled(false);
			leftYearField.setText("");
			leftMonthField.setText("");
			leftDayField.setText("");
			owner.frame.settings.setLeftSignDate(new Timestamp(0));
		}
		else {
			owner.frame.settings.setShowLeftSignDate(true);
			
			leftDateButton.setEnabled(true);
		}
	}
	
}
