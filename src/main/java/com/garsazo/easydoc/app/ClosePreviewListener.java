/*
 * Action listener that answers any action from its button by calling closeDialog on the owning
 * LookAndFeelFrame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClosePreviewListener implements ActionListener {

	private LookAndFeelFrame myFrame;

	ClosePreviewListener(final LookAndFeelFrame frame) {
		this.myFrame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		this.myFrame.closeDialog();
	}
}
