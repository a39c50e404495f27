/*
 * Mirrors the table's selection into frame.selectedFiles and frame.selectedRow after each finished
 * selection change.
 */
package com.garsazo.easydoc.app;

import java.io.File;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class FileSelectionListener implements ListSelectionListener {
	private AppSettings frame;

	public FileSelectionListener(final AppSettings frame) {
		this.frame = frame;
	}

	@Override
	public final void valueChanged(final ListSelectionEvent evt) {

		// ignore extra messages.
		if (evt.getValueIsAdjusting())
			return;

		ListSelectionModel lsm = (ListSelectionModel) evt.getSource();
		// An empty table or selection sets selectedFiles to null and selectedRow to -1, so readers
		// must handle both.
		if (frame.tableModel.getRowCount() == 0 || lsm.isSelectionEmpty()) {
			frame.selectedFiles = null;
			frame.selectedRow = -1;
			return;
		}

		final int[] selected = frame.table.getSelectedRows();
		frame.selectedFiles = new File[selected.length];

		// file data
		for (int i = 0; i < frame.selectedFiles.length; i++) {

			// A selected index at or beyond the row count leaves its slot in selectedFiles null.
			if (selected[i] < frame.table.getRowCount()) {
				// Column -1 is read as the row's File object. Directories are kept as they are,
				// while files are rebuilt as currentFolder plus the file name.
				if (((File) frame.table.getValueAt(selected[i], -1)).isDirectory()) {
					frame.selectedFiles[i] = (File) frame.table.getValueAt(selected[i], -1);
				} else
					frame.selectedFiles[i] = new File(frame.currentFolder,
							((File) frame.table.getValueAt(selected[i], -1)).getName());
			}
		}

		// Holds the first selected view row, the lowest index that getSelectedRows returns.
		frame.selectedRow = selected[0];


	}
}
