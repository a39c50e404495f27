/*
 * Builds the print options dialog over the owner frame reached through ActionHandler2, passing
 * that frame's messages.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the print options dialog.
 */
final class PrintOptionsTask implements Runnable {

	private ActionHandler2 frame;

	PrintOptionsTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.PrintOptionsDialog printOptionsDialog = new com.garsazo.easydoc.app.PrintOptionsDialog(
				this.frame.frame, this.frame.frame.messages);
		printOptionsDialog.buildDialog();
	}
}
