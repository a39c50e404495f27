/*
 * Ties the right signature date controls to the rhsDateBox check box. Unchecking hides the date in
 * the document, disables the pick button, blanks the year/month/day fields and resets the stored
 * date to time 0. Checking turns the date display back on and re-enables the button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class RhsSignDateListener implements ItemListener {
	private OrderingFrameInitializer initializer;
	private final JButton pickButton;
	
	private final JTextField yearField;
	
	private final JTextField monthField;
	
	private final JTextField dayField;
	
	RhsSignDateListener(OrderingFrameInitializer initializer, JButton pickButton, JTextField year, JTextField month, JTextField day)
	{
		this.initializer = initializer;
		
		this.pickButton = pickButton;
		yearField = year;
		monthField = month;
		dayField = day;
	}
	
	public final void itemStateChanged(ItemEvent e) {
		// The box's current state is read instead of the event's state, so the result follows the
		// box whatever event arrives.
		if (!initializer.frame.rhsDateBox.isSelected()) {
			initializer.frame.document.setShowRightSignDate(false);
			pickButton.setEnabled(false);
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			
			initializer.frame.document.setRightSignDate(new Timestamp(0L));
		} else {
			// Re-checking does not bring back the earlier date, because it was reset to 0; the
			// user has to pick it again.
			initializer.frame.document.setShowRightSignDate(true);
			pickButton.setEnabled(true);
		}
	}
}
