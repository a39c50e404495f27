/*
 * Handles the Cancel button of the activation dialog by disposing the dialog and clearing its
 * activated flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes without saving; isActivated then returns false.
 */
final class CancelListener20 implements ActionListener {
	private CustomizationActivationDialog dialog;

	CancelListener20(CustomizationActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		this.dialog.dispose();
		// Clearing overwrites any earlier true value.
		this.dialog.activated = false;
	}
}
