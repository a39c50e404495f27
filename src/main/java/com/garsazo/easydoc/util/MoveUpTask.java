package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.RecordTableModel;

import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Moving the selected rows one position up on the list.</li>
 * </ul>
 */
final class MoveUpTask implements Runnable {

	/** Receives data and actions from the menu listener. */
	private ItemMenuListener menuListener;

	/**
	 * Default constructor to initialize the menu listener.
	 */
	MoveUpTask(final ItemMenuListener mL) {

		super();

		this.menuListener = mL;
	}

	/**
	 * Move one position up the selected rows in the current list.
	 */
	@Override
	public final void run() {

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		// getSelectedIndices is ascending. Working on a copy keeps the indices fixed while the
		// model changes.
		int[] selectedRows = new int[model.getSelectedIndices().length];
		System.arraycopy(model.getSelectedIndices(), 0, selectedRows, 0, model.getSelectedIndices().length);

		if (!(selectedRows.length > 0) || !(selectedRows[0] > 0)) {

			model.clearSelection();

			for (int i = 0; i < selectedRows.length; i++) {

				model.addSelectionInterval(selectedRows[i], selectedRows[i]);

			}

		} else {

			// Rows move in ascending order, so each one passes a row that is not selected. For
			// example, rows 2 and 3 become 1 and 2 and keep their order.
			for (int i = 0; i < selectedRows.length; i++) {

				((RecordTableModel) this.menuListener.table.getModel()).moveUp(selectedRows[i]);

			}

			// The moved rows are reselected one position higher.
			model.clearSelection();

			for (int i = 0; i < selectedRows.length; i++) {

				model.addSelectionInterval(selectedRows[i] - 1, selectedRows[i] - 1);

			}
		}
	}
}
