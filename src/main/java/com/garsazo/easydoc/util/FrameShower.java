/*
 * Runnable that swaps the splash window for the main frame: it hides the splash, maximizes the
 * frame when the state is "MAX" in any case, shows it, applies the size and then disposes the
 * splash.
 */
package com.garsazo.easydoc.util;

import java.awt.Frame;
import javax.swing.JFrame;

final class FrameShower implements Runnable {

	private SplashWindow splash;
	private final String windowState;
	private final JFrame frame;
	private final int width;
	private final int height;
	
	FrameShower(SplashWindow splash, String windowState, JFrame frame, int width, int height) {
		this.splash = splash;
		this.windowState = windowState;
		this.frame = frame;
		this.width = width;
		this.height = height;
	}
	
	@Override
	public final void run() {
		splash.setVisible(false);
		if (windowState.equalsIgnoreCase("MAX")) {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		frame.setVisible(true);
		// A width or height of zero or less keeps the frame's own size; when maximized the size is
		// set but the frame is not centered.
		if (width > 0 && height > 0) {
			frame.setSize(width, height);
			if (!windowState.equalsIgnoreCase("MAX")) {
				frame.setLocation((splash.getToolkit().getScreenSize().width / 2) - (frame.getWidth() / 2), (splash.getToolkit().getScreenSize().height / 2 ) - (frame.getHeight() / 2));
			}
		}
		splash.dispose();
	}	

}
