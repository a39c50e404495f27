/*
 * Runnable that switches the handler's frame to its template view through showTemplates.
 */
package com.garsazo.easydoc.app;

/**
 * Shows the template list in the main window ("TEMPLATE_LIST").
 */
final class RefreshItemListTask implements Runnable {
	private ActionHandler2 handler;

	RefreshItemListTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.frame.showTemplates();
	}
}
