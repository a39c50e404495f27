/*
 * Shows the terms dialog over the owner frame reached through ActionHandler2, with its messages.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the terms dialog.
 */
final class TermTask implements Runnable {

	private ActionHandler2 frame;

	TermTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.TermDialog termDialog = new com.garsazo.easydoc.app.TermDialog(
				this.frame.frame, this.frame.frame.messages);
		termDialog.showTermDialog();
	}
}
