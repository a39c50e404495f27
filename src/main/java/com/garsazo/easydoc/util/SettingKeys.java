/*
 * Run once on the event dispatch thread, it reads the current selection of the ItemMenuListener's
 * table, stores those rows in AppSettings.recentDocuments as the paste buffer, then removes them
 * from the RecordTableModel and clears the selection.
 */
package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.RecordTableModel;
import com.garsazo.easydoc.report.LineItem;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Cutting the selected rows: they are kept for a later paste, as CopyItemTask keeps them,
 * and removed from the list.</li>
 * </ul>
 */
final class SettingKeys implements Runnable {

	/** Receives data and actions from the menu listener. */
	private ItemMenuListener menuListener;

	SettingKeys(final ItemMenuListener mL) {

		super();

		this.menuListener = mL;
	}

	/**
	 * Core cut item task.
	 */
	@Override
	public final void run() {

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		// With nothing selected the paste buffer from an earlier copy or cut is left untouched.
		if (model.isSelectionEmpty()) {
			return;
		}

		// getSelectedIndices returns ascending order, so the buffer keeps the rows in their table
		// order.
		final int[] rows = model.getSelectedIndices();
		final RecordTableModel tableModel = (RecordTableModel) this.menuListener.table.getModel();

		// The cut rows replace what an earlier copy or cut left for pasting.
		AppSettings.recentDocuments = new ArrayList<>();
		for (int i = 0; i < rows.length; i++) {
			final LineItem r = tableModel.get(rows[i]);
			AppSettings.recentDocuments.add(r);
		}

		// The rows are collected before removal, since afterwards these indices point at other
		// rows.
		tableModel.removeRows(rows);
		// Clearing keeps the old indices from selecting the rows that moved up after the removal.
		model.clearSelection();
	}
}
