package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Disables a primary date component when corresponding check box
 * is unchecked
 */
final class DateFieldToggleListener implements ItemListener {
     // Builder whose frame holds the check boxes
    private DebitNoteWindowBuilder owner;
	private final JButton button;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;
    
     // Constructor; accepts parameters necessary for clearing the display
	DateFieldToggleListener(DebitNoteWindowBuilder currentOwner, final JButton aButton, 
	    final JTextField yField, final JTextField mField, final JTextField dField
	){
		owner = currentOwner;
		button = aButton;
		yearField = yField;
		monthField = mField;
		dayField = dField;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// Unchecking empties the fields and stores epoch 0 as "no date"; checking only re-enables
		// the button, so the date stays unset until one is picked.
		if(!owner.frame.leftSignDateBox.isSelected()){
			owner.frame.document.setShowLeftSignDate(false);
			button.setEnabled(false);
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			owner.frame.document.setLeftSignDate(
				new Timestamp(0)
			);
		} else {
			owner.frame.document.setShowLeftSignDate(true);
			button.setEnabled(true);
		}
	}
}
