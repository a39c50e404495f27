/*
 * Keeps the left signature date in step with its checkbox. Unchecking hides the date on the
 * document, disables the picker button, blanks the year, month and day fields, and resets the
 * stored date to the zero timestamp. Checking only shows the date and re-enables the button, so a
 * new date has to be picked afterwards.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Timestamp;

import javax.swing.JButton;
import javax.swing.JTextField;

final class EnableDateFieldsListener implements ItemListener {

	private TaxInvoiceFrame dialog;
	private final JButton enableButton;
	private final JTextField yearField;
	private final JTextField monthField;
	private final JTextField dayField;


	EnableDateFieldsListener(TaxInvoiceFrame dialog, 
											JButton button, 
											JTextField yearField, 
											JTextField monthField, 
											JTextField dayField) {
		this.dialog = dialog;
		this.enableButton = button;
		this.yearField = yearField;
		this.monthField = monthField;
		this.dayField = dayField;
	}


	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The branch follows what the box shows now, read from the checkbox rather than from the
		// event.
		if (!this.dialog.documentFrame.showLeftSignDateCheckBox.isSelected()) {
			this.dialog.documentFrame.document.setShowLeftSignDate(false);
			this.enableButton.setEnabled(false);
			this.yearField.setText("");
			this.monthField.setText("");
			this.dayField.setText("");
			this.dialog.documentFrame.document.setLeftSignDate(new Timestamp(0));
		} else {
			this.dialog.documentFrame.document.setShowLeftSignDate(true);
			this.enableButton.setEnabled(true);
		}
	}
}
