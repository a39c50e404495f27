/*
 * Builds the paper dialog over the owner frame reached through ActionHandler2, passing its
 * messages.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the paper dialog.
 */
final class PaperTask implements Runnable {

	private ActionHandler2 frame;

	PaperTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.PaperDialog paperDialog = new com.garsazo.easydoc.app.PaperDialog(
				this.frame.frame, this.frame.frame.messages);
		paperDialog.buildUi();
	}
}
