/*
 * Sets confirmed to false before disposing, so code that reads BackupDialog.confirmed after the
 * dialog closes sees a cancel, even if the flag was set earlier.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the cancel button on the Backup dialog: closes it without confirming.
 */
final class CloseDialogListener7 implements ActionListener {

	private BackupDialog dialog;

	CloseDialogListener7 (BackupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed (final ActionEvent event) {
		dialog.confirmed = false;
		dialog.dispose ();
	}
}
