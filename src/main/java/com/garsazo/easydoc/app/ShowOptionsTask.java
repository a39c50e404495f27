/*
 * Builds the customer columns dialog for the frame; nothing is read back afterwards.
 */
package com.garsazo.easydoc.app;

/** Opens the customer columns dialog. */
final class ShowOptionsTask implements Runnable {
	private ActionHandler2 handler;

	ShowOptionsTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		CustomerColumnsDialog dialog = new CustomerColumnsDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.buildUi();
	}

}
