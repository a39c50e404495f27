/*
 * Runnable that opens the handler frame's item list with no filters, for callers that take a
 * Runnable.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the item list in the main window, with no search text and every category and supplier.
 */
final class ItemListTask implements Runnable {
	private ActionHandler2 handler;

	ItemListTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.frame.showItemList("", -1L, -1L);
	}
}
