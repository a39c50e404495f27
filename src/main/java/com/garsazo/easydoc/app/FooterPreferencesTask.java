/*
 * Builds the footer preferences frame over the owner frame reached through ActionHandler2, passing
 * that frame's messages for its text.
 */
package com.garsazo.easydoc.app;

/**
 * Launches the footer preferences frame.
 */
final class FooterPreferencesTask implements Runnable {

	private ActionHandler2 frame;

	FooterPreferencesTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.FooterPreferencesFrame footerPreferencesFrame = new com.garsazo.easydoc.app.FooterPreferencesFrame(
				this.frame.frame, this.frame.frame.messages);
		footerPreferencesFrame.buildUi();
	}
}
