/*
 * Disposes the frame and then ends the JVM with exit status 0 when the action fires.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener3 implements ActionListener {
	private AppSettings frame;

	ExitListener3(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent ae) {
		frame.dispose();
		// Runs after dispose, so the window is released before the process stops.
		System.exit(0);
	}
}
