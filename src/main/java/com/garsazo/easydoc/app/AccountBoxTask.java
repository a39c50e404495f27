/*
 * Runnable that reopens the folder of whatever document is the frame's access when it runs,
 * passing that document's highlight and file.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document2;

/**
 * Opens the folder of the account whose button was clicked. OpenFolderButtonListener, which the
 * same button calls, has already made that account the frame's access before this task runs.
 */
final class AccountBoxTask implements Runnable {
	private ActionHandler2 handler;

	AccountBoxTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Read at run time, so the account chosen just before is the one used.
		Document2 account = handler.frame.access;
		// Not forced, so clicking the account already shown does not reload it.
		handler.frame.openFolder(account.getHighlight(), account.getFile());
	}
}
