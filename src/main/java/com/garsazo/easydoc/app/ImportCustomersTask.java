/*
 * Shows the customer import dialog and, only when it is confirmed, appends the imported customers
 * to the in-memory list and refreshes the view.
 */
package com.garsazo.easydoc.app;

/** Imports customers and refreshes the list. */
final class ImportCustomersTask implements Runnable {
	private ActionHandler2 handler;

	ImportCustomersTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ImportCustomerDialog dialog = new ImportCustomerDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.buildContent();

		if (dialog.isConfirmed()) {
			handler.frame.customerView.customers.addAll(dialog.getImportedCustomers());
			handler.frame.customerView.refresh();
		}
	}

}
