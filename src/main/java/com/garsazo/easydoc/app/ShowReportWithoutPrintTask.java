package com.garsazo.easydoc.app;

/** Opens the print address dialog with its flag set to false. */
final class ShowReportWithoutPrintTask implements Runnable {
	private ActionHandler2 handler;

	ShowReportWithoutPrintTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// Same dialog as ShowReportTask; the extra false argument is the only difference.
		PrintAddressDialog dialog = new PrintAddressDialog(
				handler.frame,
				handler.frame.messages,
				false
		);
		dialog.display();
	}

}
