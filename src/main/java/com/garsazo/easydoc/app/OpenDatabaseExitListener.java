/*
 * Listener that opens the db folder under MainLauncher.dataFolder in the desktop's file manager,
 * when the desktop API is supported, and then exits the application.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

final class OpenDatabaseExitListener implements ActionListener {

	OpenDatabaseExitListener(final MainLauncher launcher) {
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop dsk = Desktop.getDesktop();
				dsk.open(new File(MainLauncher.dataFolder, "db"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		System.exit(0);
	}

}
