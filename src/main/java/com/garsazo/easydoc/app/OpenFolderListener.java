/*
 * Listener that opens its stored folder in the desktop's file manager. It does nothing if the path
 * is missing, is not a directory, or the desktop API is unsupported; any failure is printed.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class OpenFolderListener implements ActionListener {

	private final File file;

	OpenFolderListener(final MainLauncher launcher, final File file) {
		this.file = file;
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {
		try {
			final File myFile = new File(this.file.getAbsolutePath());
			// Checking first keeps Desktop.open from being given a path that does not exist or
			// that is a plain file.
			if (!myFile.exists() || !myFile.isDirectory())
				return;

			if (Desktop.isDesktopSupported()) {
				Desktop dsk = Desktop.getDesktop();
				dsk.open(new File(this.file.getAbsolutePath()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
