/*
 * Removes the given files from the folder view on a background thread, but only when the frame
 * shows a FOLDER and the array is not empty. Files whose parent is the current folder are removed
 * from the table model. Other files only lose their AppSettings.entriesByKey entry, keyed by file
 * name.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;

final class FileOpenTask extends Thread {
	private AppSettings frame;
	private final File[] files;

	FileOpenTask(final AppSettings frame, final File[] files) {
		this.frame = frame;
		this.files = files;
	}

@Override
public final void run() {

	if (frame.contentType.equalsIgnoreCase("FOLDER") && files.length > 0) {

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		frame.table.setEnabled(false);

		// The rows change on the event thread, so that the table never paints or sorts a half-removed row.
		try {
			javax.swing.SwingUtilities.invokeAndWait(() -> {
		for (int i = 0; i < files.length; i++) {
			// Null entries are skipped without touching the model.
			if (files[i] == null) {

			} else {
				// The parent path is compared without regard to case.
				if (files[i].getParentFile().getAbsolutePath().equalsIgnoreCase(frame.currentFolder.getAbsolutePath())) {
					frame.tableModel.removeFile(files[i]);
				} else {
					AppSettings.entriesByKey.remove(files[i].getName());
				}
			}
		}

		// One data-changed event after all removals, so the table refreshes once however many
		// files were removed.
		frame.tableModel.fireTableDataChanged();
			});
		} catch (InterruptedException | java.lang.reflect.InvocationTargetException e) {
			e.printStackTrace();
		}
		// Runs even when invokeAndWait threw, so the cursor and the table's enabled state are
		// always restored.
		frame.validate();
		frame.repaint();
		frame.table.setEnabled(true);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
}
