/*
 * Displays the regular backup dialog over the owner frame reached through ActionHandler2, passing
 * that frame's messages.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the regular backup scheduler dialog.
 */
final class RegularBackupTask implements Runnable {

	private ActionHandler2 frame;

	RegularBackupTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.RegularBackupDialog regularBackupDialog = new com.garsazo.easydoc.app.RegularBackupDialog(
				this.frame.frame, this.frame.frame.messages);
		regularBackupDialog.display();
	}
}
