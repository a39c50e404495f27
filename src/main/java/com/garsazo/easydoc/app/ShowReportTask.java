/*
 * Displays the print address dialog for the frame; nothing is read back after display returns.
 */
package com.garsazo.easydoc.app;

/** Opens the print address dialog. */
final class ShowReportTask implements Runnable {
	private ActionHandler2 handler;

	ShowReportTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		PrintAddressDialog dialog = new PrintAddressDialog(
				handler.frame,
				handler.frame.messages
		);
		dialog.display();
	}

}
