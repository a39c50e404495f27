package com.garsazo.easydoc.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class is for handling cases where the user wants to close a dialog.
 *
 */
final class CloseDialogAction extends AbstractAction {
	private DatePickerDialog dialog;

	CloseDialogAction(DatePickerDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Closes without setting accepted, so showDialog returns 2 and the date is unchanged.
		dialog.dispose();
	}
}
