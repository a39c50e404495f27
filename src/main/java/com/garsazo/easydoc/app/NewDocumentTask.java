/*
 * Action handler task: it shows an AccountDialog on a new Document2 and rebuilds the main frame's
 * left pane only after a save.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document2;

/**
 * Creates a folder from the main window: opens the folder (account) dialog on a new, empty
 * Document2, and rebuilds the folder buttons when the dialog was saved.
 */
final class NewDocumentTask implements Runnable {
	private ActionHandler2 handler;

	NewDocumentTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The blank Document2 makes the dialog start empty, so it creates a folder rather than
		// editing one.
		AccountDialog dlg = new AccountDialog(null, handler.frame, handler.frame.messages, new Document2());
		dlg.showDialog();
		// A cancelled dialog leaves the folders untouched.
		if (dlg.isSaved()) {
			handler.frame.updateLeftPane();
		}
	}
}
