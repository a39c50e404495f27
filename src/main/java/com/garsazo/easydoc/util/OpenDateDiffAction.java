package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is for handling cases where the user wants to enter into date diff
 * dialog.
 *
 */
final class OpenDateDiffAction implements ActionListener {
	private DatePickerDialog dialog;

	OpenDateDiffAction(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		DateDiffDialog dateDiff = new DateDiffDialog(dialog.owner, dialog.messages);
		// Blocks while the modal date-diff dialog is open.
		dateDiff.layoutAndShow();
		if (dateDiff.getInputValid()) {
			// Only valid input replaces the date and closes the picker; otherwise the picker stays
			// open.
			dialog.selectedDate = dateDiff.getResultDate();
			dialog.accepted = true;                
			dialog.dispose();
		}
	}
}
