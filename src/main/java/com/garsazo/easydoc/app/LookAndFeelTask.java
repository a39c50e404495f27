/*
 * Creates the look-and-feel frame over the owner frame reached through ActionHandler2, passing its
 * messages, and calls buildUi.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the look-and-feel frame.
 */
final class LookAndFeelTask implements Runnable {

	private ActionHandler2 frame;

	LookAndFeelTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.LookAndFeelFrame lookAndFeelFrame = new com.garsazo.easydoc.app.LookAndFeelFrame(
				this.frame.frame, this.frame.frame.messages);
		lookAndFeelFrame.buildUi();
	}
}
