/*
 * OK button handler for the volume pricing dialog: it saves the entered tiers and closes the
 * dialog once they are saved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener implements ActionListener {

	private VolumePricingDialog dialog;

	 OkButtonListener(VolumePricingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.savePricing();
		// savePricing sets confirmed when it finishes, so a completed save closes the dialog and
		// the caller sees getConfirmed return true.
		if (dialog.confirmed) {
			dialog.dispose();
		}
	}

}
