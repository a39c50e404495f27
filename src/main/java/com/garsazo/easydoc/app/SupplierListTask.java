/*
 * Runnable that shows the unfiltered supplier list through the handler's frame, with empty search
 * text and category id -1.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the supplier list in the main window, with no search text and every category.
 */
final class SupplierListTask implements Runnable {
	private ActionHandler2 handler;

	SupplierListTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.frame.showSuppliers("", -1L);
	}
}
