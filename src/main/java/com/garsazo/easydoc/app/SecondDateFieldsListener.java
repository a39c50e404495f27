/*
 * Follows the frame's rightSignDateCheck box. When the box is checked, the right signature date is
 * shown on the document and its button is enabled. When the box is unchecked, the date is hidden,
 * the button is disabled, the year, month and day fields are emptied, and the stored right date is
 * reset.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

// enable or disable fields related to date
final class SecondDateFieldsListener implements ItemListener {
	private CreditNoteLayout owner;
	private final JButton button;
	private final JTextField firstField;
	private final JTextField secondField;
	private final JTextField thirdField;

	SecondDateFieldsListener(CreditNoteLayout owner, JButton button, JTextField firstField, JTextField secondField,
			JTextField thirdField) {
		this.owner = owner;
		this.button = button;
		this.firstField = firstField;
		this.secondField = secondField;
		this.thirdField = thirdField;
	}// SecondDateFieldsListener

	@Override
	public final void itemStateChanged(ItemEvent e) {
		if (!owner.frame.rightSignDateCheck.isSelected()) {
			owner.frame.document.setShowRightSignDate(false);
			button.setEnabled(false);
			firstField.setText("");
			secondField.setText("");
			thirdField.setText("");
			// The date is reset to epoch zero, the same empty value that SecondDateEnableListener
			// stores when the whole right sign box is switched off.
			owner.frame.document.setRightSignDate(new Timestamp(0));
		} else {
			owner.frame.document.setShowRightSignDate(true);
			button.setEnabled(true);
		}
	}// itemStateChanged
}// SecondDateFieldsListener
