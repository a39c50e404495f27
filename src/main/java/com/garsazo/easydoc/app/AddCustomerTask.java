package com.garsazo.easydoc.app;

/** Opens the customer dialog to add a customer and refreshes the list when saved. */
final class AddCustomerTask implements Runnable {
	private ActionHandler2 handler;

	AddCustomerTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		CustomerDialog2 dialog = new CustomerDialog2(
				handler.frame.customerView,
				handler.frame,
				handler.frame.messages
		);
		dialog.layoutUi();

		// The new customer joins the in-memory list only when the dialog reports a save, and
		// refresh then redraws the view.
		if (dialog.isSaved()) {
			handler.frame.customerView.customers.add(dialog.getCustomer());
			handler.frame.customerView.refresh();
		}
	}
}
