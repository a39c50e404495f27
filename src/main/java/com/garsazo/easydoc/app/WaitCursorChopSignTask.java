package com.garsazo.easydoc.app;

import java.awt.Cursor;

/**
 * Sets the wait cursor, launches the chop sign dialog, then restores the
 * default cursor.
 */
final class WaitCursorChopSignTask implements Runnable {

	private ActionHandler2 frame;

	WaitCursorChopSignTask(ActionHandler2 frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// The default cursor returns
		// once buildUi returns.
		this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		com.garsazo.easydoc.app.ChopSignDialog chopSignDialog = new com.garsazo.easydoc.app.ChopSignDialog(
				this.frame.frame, this.frame.frame.messages);
		chopSignDialog.buildUi();
		this.frame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
