/*
 * Runnable that builds a new ItemColumnDialog on the handler's frame, with the frame's messages,
 * and calls display; a fresh dialog is created on every run.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the column chooser dialog.
 * 
 */
final class ColumnChooserTask implements Runnable {
	private ActionHandler2 owner;

	/**
	 * Runs the column chooser for the frame held by the given listener.
	 */
	ColumnChooserTask(ActionHandler2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Opens column chooser dialog
		ItemColumnDialog columnChooserDialog = new ItemColumnDialog(owner.frame, owner.frame.messages);
		columnChooserDialog.display();
	}
}
