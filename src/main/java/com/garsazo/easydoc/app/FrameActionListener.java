/*
 * Added to the main window's controls; it reads frame.menuHandler at each event, so the handler in
 * place at click time receives the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands an action of the main window on to the window's menu handler, which decides by the
 * action command what to do.
 */
final class FrameActionListener implements ActionListener {
	private final AppSettings frame;

	FrameActionListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent e) {
		frame.menuHandler.actionPerformed(e);
	}
}
