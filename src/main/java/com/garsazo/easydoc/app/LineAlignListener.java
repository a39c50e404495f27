/*
 * Listener for a group of alignment buttons. It writes left, center or right into the frame's
 * documentLineAlignValues slot for its index, chosen by the button's action command, and then
 * refreshes the preview.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

final class LineAlignListener implements ActionListener {

	private LookAndFeelFrame myFrame;

	private final int index;

	LineAlignListener(final LookAndFeelFrame frame, final int index) {
		this.myFrame = frame;
		this.index = index;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		final Object source = event.getSource();
		if (source instanceof AbstractButton) {
			final AbstractButton button = (AbstractButton) source;
			// ACTION_1, ACTION_2 and ACTION_3 map to left, center and right. Any other command
			// leaves the stored value unchanged, but the refresh below still runs.
			if (button.getActionCommand().equals("ACTION_1"))
				this.myFrame.documentLineAlignValues[this.index] = "left";
			else if (button.getActionCommand().equals("ACTION_2"))
				this.myFrame.documentLineAlignValues[this.index] = "center";
			else if (button.getActionCommand().equals("ACTION_3"))
				this.myFrame.documentLineAlignValues[this.index] = "right";
			this.myFrame.refresh();
		}
	}
}
