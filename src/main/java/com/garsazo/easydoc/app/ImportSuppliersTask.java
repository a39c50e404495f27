/*
 * Shows the supplier import dialog and, only when it is confirmed, appends the imported rows to
 * the supplier list and reloads the view.
 */
package com.garsazo.easydoc.app;

/** Imports suppliers and reloads the list. */
final class ImportSuppliersTask implements Runnable {
	private ActionHandler2 handler;

	ImportSuppliersTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ImportSupplierDialog dialog = new ImportSupplierDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.buildUi();

		if (dialog.isConfirmed()) {
			handler.frame.statusModel.supplierList.addAll(dialog.getRows());
			handler.frame.statusModel.reloadSuppliers();
		}
	}

}
