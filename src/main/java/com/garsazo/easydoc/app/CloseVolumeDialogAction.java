/*
 * Escape-key action for the volume pricing dialog that closes it and leaves it marked as not
 * confirmed.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseVolumeDialogAction extends AbstractAction {

	private VolumePricingDialog dialog;

	 CloseVolumeDialogAction(VolumePricingDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		dialog.dispose();
		// Both steps run in the same handler, so Escape, like Cancel, leaves getConfirmed
		// returning false.
		dialog.confirmed = false;
	}

}
