package com.garsazo.easydoc.app;

/** Opens the supplier column dialog. */
final class ShowAboutTask implements Runnable {
	private ActionHandler2 handler;

	ShowAboutTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		SupplierColumnDialog dialog = new SupplierColumnDialog(
				handler.frame,
				handler.frame.messages
		);
		// Nothing is read back from SupplierColumnDialog after showDialog returns.
		dialog.showDialog();
	}

}
