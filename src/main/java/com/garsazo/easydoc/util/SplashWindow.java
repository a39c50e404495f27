/*
 * Splash window that shows itself as soon as it is built and starts a thread named SplashThread
 * running SplashRunnable, handed a FrameShower built for this window and the given frame.
 */
package com.garsazo.easydoc.util;

import javax.swing.JFrame;
import javax.swing.JWindow;

public final class SplashWindow extends JWindow {

	public SplashWindow(Messages messages, JFrame parent, JFrame frame, String windowState, int width, int height) {
		super(parent);
		JFrame f = frame;
		FrameShower frameShower = new FrameShower(this, windowState, f, width, height);
		// The splash sequence runs on its own thread
		SplashRunnable r = new SplashRunnable(this, frameShower, f, messages);
		this.setVisible(true);	
		Thread showLogo = new Thread(r, "SplashThread");	
		showLogo.start();
	}	
}
