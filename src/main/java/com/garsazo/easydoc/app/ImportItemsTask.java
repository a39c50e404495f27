/*
 * Builds an ImportDialog2 over the handler's frame with its messages and shows it. The export
 * model's items and its reload are touched only after showDialog returns, in the confirmed branch.
 */
package com.garsazo.easydoc.app;

/** Imports items from a spreadsheet or csv file and reloads the item list. */
final class ImportItemsTask implements Runnable {
	private ActionHandler2 handler;

	ImportItemsTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ImportDialog2 dialog = new ImportDialog2(
				handler.frame,
				handler.frame.messages
		);
		dialog.showDialog();

		// Imported items join the in-memory list only after confirmation, and the list is then
		// reloaded.
		if (dialog.getConfirmed()) {
			handler.frame.exportModel.items.addAll(dialog.getResults());
			handler.frame.exportModel.reload();
		}
	}

}
