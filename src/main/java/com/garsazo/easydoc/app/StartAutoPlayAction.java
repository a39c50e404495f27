/*
 * Starts auto-play by swapping the play and stop buttons and scheduling AutoPlayTask on a new
 * Timer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;

final class StartAutoPlayAction implements ActionListener {

	private QuickStartFrame frame;

	StartAutoPlayAction(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		frame.playButton.setEnabled(false);
		frame.stopButton.setEnabled(true);
		frame.timer = new Timer();
		// The first tick comes one second early: with slideInterval 5, it runs after 4000 ms, then
		// every 5000 ms.
		frame.timer.scheduleAtFixedRate(new AutoPlayTask(frame), ((frame.slideInterval - 1) * 1000),
				(frame.slideInterval * 1000));
	}
}
