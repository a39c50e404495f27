/*
 * Runnable that starts the application through MainLauncher.initialize, with or without a splash
 * screen. When a splash screen exists, it stores the splash, its width and a drawing context in
 * MainLauncher's static fields and sets the drawing color. It closes the splash once initialize
 * returns or fails.
 */
package com.garsazo.easydoc.app;

import java.awt.SplashScreen;

import com.garsazo.easydoc.report.Workspace;
import com.garsazo.easydoc.util.DateUtils;

final class LaunchRunnable implements Runnable {

	private MainLauncher myLauncher;

	private final String[] args;

	private final Workspace options;

	LaunchRunnable(final MainLauncher launcher, final String[] args, final Workspace options) {
		this.myLauncher = launcher;
		this.args = args;
		this.options = options;
	}

	@Override
	public final void run() {
		try {
			MainLauncher.splash = SplashScreen.getSplashScreen();

			// A null splash means none was set up when the JVM started; splashEnabled records
			// which case holds for the rest of the launcher.
			if (MainLauncher.splash != null) {
				MainLauncher.splashEnabled = true;
				MainLauncher.splashWidth = MainLauncher.splash.getSize().width;
				MainLauncher.splashGraphics = MainLauncher.splash.createGraphics();
				MainLauncher.splashGraphics.setColor(DateUtils.toColor("424242"));
				MainLauncher.splash.update();
				try {
					this.myLauncher.initialize(this.args, this.options);
				} catch (Exception e) {
					e.printStackTrace();
				}
				MainLauncher.splash.close();

			} else {
				MainLauncher.splashEnabled = false;
				// Without a splash, an exception from initialize reaches the outer handler, which
				// drops it without printing.
				this.myLauncher.initialize(this.args, this.options);
			}

		} catch (Exception e) {
		}
	}

}
