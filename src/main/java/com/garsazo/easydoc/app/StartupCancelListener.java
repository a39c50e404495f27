/*
 * Closes the startup dialog when Cancel is pressed. Only saveStartup writes startupChoice, so any
 * change made in the dialog is dropped.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupCancelListener implements ActionListener {
	private StartupDialog dialog;

	StartupCancelListener(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
