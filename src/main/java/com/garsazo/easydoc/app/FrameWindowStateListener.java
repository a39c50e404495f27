/*
 * Lays out and repaints the main window after any state change that leaves it not iconified.
 */
package com.garsazo.easydoc.app;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

/**
 * Lays the main window out again when it is restored or maximized.
 */
final class FrameWindowStateListener implements WindowStateListener {
	private final AppSettings frame;

	FrameWindowStateListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void windowStateChanged(final WindowEvent e) {
		// ICONIFIED is one bit of the state mask, so a state that is both maximized and iconified
		// still counts as iconified and is skipped.
		if ((e.getNewState() & Frame.ICONIFIED) == 0) {
			frame.validate();
			frame.repaint();
		}
	}
}
