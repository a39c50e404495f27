/*
 * Window adapter that sends the window-close gesture to the frame's closeDialog, the same call the
 * close-preview button makes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseAdapter extends WindowAdapter {

	private LookAndFeelFrame myFrame;

	DialogCloseAdapter(final LookAndFeelFrame frame) {
		this.myFrame = frame;
	}

	@Override
	public final void windowClosing(final WindowEvent event) {
		this.myFrame.closeDialog();
	}

}
