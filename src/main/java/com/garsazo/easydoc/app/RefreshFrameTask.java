/*
 * Runnable that asks the handler's frame to refresh; it keeps no state beyond the handler.
 */
package com.garsazo.easydoc.app;

/**
 * Reloads the main window's current view (the REFRESH command).
 */
final class RefreshFrameTask implements Runnable {
	private ActionHandler2 handler;

	RefreshFrameTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		handler.frame.refresh();
	}
}
