/*
 * Runnable that shows the recovery dialog over the handler's frame, using that frame's messages.
 */
package com.garsazo.easydoc.app;

/**
 * Opens the recovery question dialog from the main window's "RECOVERY" command. The dialog saves
 * the question and answer itself.
 */
final class RecoverPasswordTask implements Runnable {
	/**
	 * Supplies the owner frame and its messages.
	 */
	private ActionHandler2 handler;

	RecoverPasswordTask(ActionHandler2 handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		RecoveryDialog dialog = new RecoveryDialog(handler.frame, handler.frame.messages);
		dialog.display();
	}
}
