package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Closes the About dialog and then runs the main frame's update check.
 */
final class CloseFrameAction implements ActionListener {
	private final JFrame frame;
	private AboutDialog dialog;

	CloseFrameAction (AboutDialog dialog, final JFrame frame) {
		this.dialog = dialog;
		this.frame = frame;
	}

	public final void actionPerformed (final ActionEvent event) {
		// The dialog is disposed before the update check runs. The frame must be a AppSettings, or
		// the cast throws ClassCastException.
		dialog.dispose ();
		((AppSettings) frame).checkForUpdates ();
	}
}
