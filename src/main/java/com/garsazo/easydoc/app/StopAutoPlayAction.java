/*
 * Stops auto-play by swapping the buttons back and cancelling the timer; a cancelled Timer can't
 * be reused, so StartAutoPlayAction creates a new one each time.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopAutoPlayAction implements ActionListener {

	private QuickStartFrame frame;

	StopAutoPlayAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.stopButton.setEnabled(false);
		frame.playButton.setEnabled(true);
		frame.timer.cancel();
	}
}
