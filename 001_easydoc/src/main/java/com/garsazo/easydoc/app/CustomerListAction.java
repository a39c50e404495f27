package com.garsazo.easydoc.app;

/**
 * Shows the column chooser dialog.
 * 
 */
final class CustomerListAction implements Runnable {
	private ActionCommandListener owner;

	/**
	 * Runs the column chooser for the frame held by the given listener.
	 */
	CustomerListAction(ActionCommandListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Opens column chooser dialog
		ColumnChooserDialog columnChooserDialog = new ColumnChooserDialog(owner.frame, owner.frame.messages);
		columnChooserDialog.show();
	}
}
