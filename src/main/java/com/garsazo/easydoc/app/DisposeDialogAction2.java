/*
 * Closes the Backup dialog only when checkPath leaves its confirmed field true. Otherwise the
 * dialog stays open and nothing else happens.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the confirm button on the Backup dialog.
 */
final class DisposeDialogAction2 implements ActionListener {
	private BackupDialog dialog;

	DisposeDialogAction2 (BackupDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed (final ActionEvent event) {
		dialog.checkPath ();
		if (dialog.confirmed == true) {
			dialog.dispose ();
		}
	}
}
