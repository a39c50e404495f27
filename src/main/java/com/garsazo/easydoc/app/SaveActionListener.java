/*
 * Passes the save button press to the dialog's save(), which checks the inputs, stores the
 * configuration and closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveActionListener implements ActionListener {

	private SignatureDialog dialog;

	SaveActionListener(SignatureDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		dialog.save();
	}

}
