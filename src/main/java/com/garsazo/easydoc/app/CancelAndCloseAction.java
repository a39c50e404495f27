/*
 * Cancels the auto-play timer before disposing the quick-start frame, so no scheduled tick clicks
 * buttons on a closed window.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAndCloseAction implements ActionListener {

	private QuickStartFrame frame;

	CancelAndCloseAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.timer.cancel();
		frame.dispose();
	}
}
