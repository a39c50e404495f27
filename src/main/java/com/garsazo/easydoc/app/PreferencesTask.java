/*
 * Shows the preferences dialog over the owner frame reached through ActionHandler2, passing that
 * frame's messages.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the preferences dialog.
 */
final class PreferencesTask implements Runnable {

	private ActionHandler2 frame;

	PreferencesTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		com.garsazo.easydoc.app.PreferencesDialog preferencesDialog = new com.garsazo.easydoc.app.PreferencesDialog(
				this.frame.frame, this.frame.frame.messages);
		preferencesDialog.showDialog();
	}
}
