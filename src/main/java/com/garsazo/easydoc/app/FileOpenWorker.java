/*
 * Adds the given files to the folder table from a background thread. It does so only when the
 * frame shows a FOLDER, the array is not empty, and the first file's parent matches the current
 * folder, compared without regard to case. Only files[0] is checked against the folder. The cursor
 * shows waiting and the table stays disabled until the rows are in.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

final class FileOpenWorker extends Thread {
	private AppSettings frame;
	private final File[] files;
	private final int insertMode;

	FileOpenWorker(final AppSettings frame, final File[] files, final int insertMode) {
		this.frame = frame;
		this.files = files;
		this.insertMode = insertMode;
	}


@Override
public final void run() {

	if (this.frame.contentType.equalsIgnoreCase("FOLDER") && files.length > 0
			&& files[0].getParentFile().getAbsolutePath().equalsIgnoreCase(this.frame.currentFolder.getAbsolutePath())) {

		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		frame.table.setEnabled(false);

		// The rows change on the event thread, so that the table's sorter never paints a half-added row.
		try {
			SwingUtilities.invokeAndWait(() -> {
				// The row counts taken before and after give the inserted range. For example, 10
				// rows plus 3 files reports rows 10 to 12.
				int rowCountBefore = frame.tableModel.getRowCount();

				for (int i = 0; i < files.length; i++) {
					frame.tableModel.addFile(files[i]);
				}

				int rowCountAfter = frame.tableModel.getRowCount();

				// With insertMode of zero or less, the rows are still added to the model but no
				// insert event is fired.
				if (insertMode > 0) {
					frame.tableModel.fireTableRowsInserted(rowCountBefore, rowCountAfter - 1);
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reached whether or not invokeAndWait threw, so the cursor and the table are always
		// restored.
		frame.validate();
		frame.repaint();
		frame.table.setEnabled(true);
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

}
}
