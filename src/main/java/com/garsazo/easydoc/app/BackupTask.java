package com.garsazo.easydoc.app;

import javax.swing.JDialog;

/** Asks for a backup path and runs the backup with a progress bar. */
final class BackupTask implements Runnable {
	final ActionHandler2 handler;

	BackupTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		BackupDialog dialog = new BackupDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.display();

		if (dialog.isConfirmed()) {
			String filePath = dialog.getPath();
			// The progress dialog is modal, so its own thread shows it and this task returns at
			// once.
			JDialog prgDialog = new JDialog(handler.frame, true);

			BackupProgressThread thread =
					new BackupProgressThread(this, prgDialog, filePath);
			thread.start();
		}
	}

}
