/*
 * run works on a background thread: it queues the logo setup on the event dispatch thread, sleeps
 * for SHOW_TIME, then queues frameShower. Both go through invokeLater, so they run on the dispatch
 * thread in that order and frameShower never runs before the logo setup.
 */
package com.garsazo.easydoc.util;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The splash sequence, run on the SplashThread: it puts the logo into the splash window, keeps
 * it on screen for a moment, then hands over to the FrameShower on the event dispatch thread,
 * which hides the splash and shows the main window.
 */
final class SplashRunnable implements Runnable {

	/** How long the logo stays on screen, in milliseconds. */
	private static final long SHOW_TIME = 2000;

	private final SplashWindow splash;
	private final FrameShower frameShower;

	SplashRunnable(SplashWindow splash, FrameShower frameShower, JFrame frame, Messages messages) {
		this.splash = splash;
		// The frame and the texts are shown by frameShower; the splash needs neither.
		this.frameShower = frameShower;
	}

	@Override
	public final void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ImageIcon logo = ImageLoader.loadIcon("images/splash.png");
				// Without a logo image the splash window is left as it is, and the wait still
				// happens.
				if (logo != null) {
					splash.getContentPane().add(new JLabel(logo), BorderLayout.CENTER);
					splash.pack();
					splash.setLocationRelativeTo(null);
				}
			}
		});
		try {
			Thread.sleep(SHOW_TIME);
		} catch (InterruptedException e) {
			// Restores the interrupt flag; an interrupted sleep only shortens the splash, and
			// frameShower is queued regardless.
			Thread.currentThread().interrupt();
		}
		SwingUtilities.invokeLater(frameShower);
	}
}
