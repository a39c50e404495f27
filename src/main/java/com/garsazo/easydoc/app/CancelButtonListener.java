/*
 * Cancel button handler for the volume pricing dialog: it marks the dialog as not confirmed and
 * closes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener implements ActionListener {

	private VolumePricingDialog dialog;

	 CancelButtonListener(VolumePricingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		// The flag is cleared before dispose so the caller reads false once the modal showDialog
		// returns.
		dialog.confirmed = false;
		dialog.dispose();
	}

}
