package com.garsazo.easydoc.app;

/** Opens the supplier dialog to add a supplier and reloads the list when saved. */
final class AddSupplierTask implements Runnable {
	private ActionHandler2 handler;

	AddSupplierTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		SupplierEditDialog dialog = new SupplierEditDialog(
				handler.frame.statusModel,
				handler.frame,
				handler.frame.messages
		);
		dialog.buildUi();

		// The new supplier joins the in-memory list only when the dialog reports a save, and
		// reloadSuppliers then redraws the list.
		if (dialog.isSaved()) {
			handler.frame.statusModel.supplierList.add(dialog.getSupplier());
			handler.frame.statusModel.reloadSuppliers();
		}
	}
}
