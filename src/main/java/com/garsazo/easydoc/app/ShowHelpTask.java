package com.garsazo.easydoc.app;

/** Opens the column chooser dialog. */
final class ShowHelpTask implements Runnable {
	private ActionHandler2 handler;

	ShowHelpTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		ColumnChooserDialog2 dialog = new ColumnChooserDialog2(
				handler.frame,
				handler.frame.messages
		);
		// No result is read back.
		dialog.showDialog();
	}

}
