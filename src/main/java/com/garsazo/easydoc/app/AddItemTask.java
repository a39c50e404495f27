/*
 * Runnable that shows an item edit dialog over the export model and refreshes that model's items
 * after a save.
 */
package com.garsazo.easydoc.app;

/**
 * Adds an item through ItemEditDialog, then reloads the item list of the main window so the new
 * item shows under the current filters.
 */
final class AddItemTask implements Runnable {
	private ActionHandler2 handler;

	AddItemTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ItemEditDialog dialog = new ItemEditDialog(
				handler.frame.exportModel,
				handler.frame,
				handler.frame.messages
		);
		dialog.buildDialog();
		// A cancelled dialog leaves the list as it was.
		if (dialog.isSaved()) {
			handler.frame.exportModel.refreshItems();
		}
	}
}
