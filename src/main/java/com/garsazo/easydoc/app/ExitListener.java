package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action Listener that exits the application.
 */
final class ExitListener implements ActionListener {

	/**
	 * Creates a new <code>ExitListener</code> instance.
	 *
	 * @param parent an instance of <code>MainLauncher</code>.
	 */
	ExitListener(final MainLauncher parent) {
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		// Ends the JVM at once with status 0; the parent passed in is not used.
		System.exit(0);
	}

}
