/*
 * Save button action. It delegates to StartupDialog.saveStartup, which stores the choice, saves
 * the workspace manager and then closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartupSaveListener implements ActionListener {
	private StartupDialog dialog;

	StartupSaveListener(StartupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event) {
		this.dialog.saveStartup();
	}
}
