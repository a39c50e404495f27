/*
 * Creates the header settings frame over the owner frame reached through ActionHandler2, with its
 * messages, then calls initialize to set it up.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the header settings editor.
 */
final class HeaderSettingsTask implements Runnable {

	private ActionHandler2 frame;

	HeaderSettingsTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.HeaderSettingsFrame headerFrame = new com.garsazo.easydoc.app.HeaderSettingsFrame(
				this.frame.frame, this.frame.frame.messages);
		headerFrame.initialize();
	}
}
