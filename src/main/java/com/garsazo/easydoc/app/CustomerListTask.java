/*
 * Runnable that calls showCustomers on the handler's frame with an empty search string and -1 as
 * the category id.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the customer list in the main window, with no search text and every category.
 */
final class CustomerListTask implements Runnable {
	private ActionHandler2 handler;

	CustomerListTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.frame.showCustomers("", -1L);
	}
}
