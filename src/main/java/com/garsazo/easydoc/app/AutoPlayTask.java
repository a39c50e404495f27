/*
 * Each timer tick clicks the frame's next button; once the last page is showing, the task cancels
 * the timer, enables play and disables stop.
 */
package com.garsazo.easydoc.app;

import java.util.TimerTask;

final class AutoPlayTask extends TimerTask {

	private QuickStartFrame frame;

	AutoPlayTask(QuickStartFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		frame.nextButton.doClick();

		// Stop once the last page is reached
		if (frame.currentPage == 17) {
			frame.timer.cancel();
			frame.playButton.setEnabled(true);
			frame.stopButton.setEnabled(false);
		}
	}
}
