package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.RecordTableModel;

import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Moving the selected rows one position down on the list.</li>
 * </ul>
 */
final class MoveDownTask implements Runnable {

	/** Receives data and actions from the menu listener. */
	private ItemMenuListener menuListener;

	/**
	 * Default constructor to initialize the menu listener.
	 */
	MoveDownTask(final ItemMenuListener mL) {

		super();

		this.menuListener = mL;
	}

	/**
	 * Move one position down the selected rows in the current list.
	 */
	@Override
	public final void run() {

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		// The copy holds the indices in ascending order, so the reverse loop below starts at the
		// lowest row.
		int[] selectedRows = new int[model.getSelectedIndices().length];
		System.arraycopy(model.getSelectedIndices(), 0, selectedRows, 0, model.getSelectedIndices().length);

		// For example, with rows 2 and 3, row 3 moves to 4 first, then row 2 moves to 3.
		if (selectedRows.length > 0) {

			// Move the rows in reverse order so that moving one row does not
			// disturb the next one.
			for (int i = selectedRows.length - 1; i >= 0; i--) {

				((RecordTableModel) this.menuListener.table.getModel()).moveDown(selectedRows[i]);

			}
		}

		// The moved rows are reselected one position lower. With no selection, the selection ends
		// up empty.
		model.clearSelection();

		for (int i = 0; i < selectedRows.length; i++) {

			model.addSelectionInterval(selectedRows[i] + 1, selectedRows[i] + 1);

		}

	}
}
