package com.garsazo.easydoc.app;

/**
 * Displays the system preference dialog.
 * 
 */
final class OpenDialogAction9 implements Runnable {
	private ActionHandler2 owner;

	OpenDialogAction9(ActionHandler2 owner) {
		this.owner = owner;
	}

	/**
	 * Opens the preferences dialog for the frame held by the listener.
	 */
	@Override
	public final void run() {
		// Show system configuration dialog
		PreferencesDialog2 commandDialog = new PreferencesDialog2(owner.frame, owner.frame.messages);
		commandDialog.display();
	}
}
