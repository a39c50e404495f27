package com.garsazo.easydoc.util;

import com.garsazo.easydoc.app.RecordTableModel;
import com.garsazo.easydoc.report.LineItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * Helper class for the Runnable interface passed in as argument to the
 * invokeLater method of the SwingUtilities class. These are the tasks performed
 * in this class:
 * <ul>
 * <li>Moving the selected rows to the top of the list.</li>
 * </ul>
 */
final class MoveTopTask implements Runnable {

	/** Receives data and actions from the menu listener. */
	private ItemMenuListener menuListener;

	/**
	 * Default constructor to initialize the menu listener.
	 */
	MoveTopTask(final ItemMenuListener mL) {

		super();

		this.menuListener = mL;
	}

	/**
	 * Move the selected rows to the top of the current list.
	 */
	@Override
	public final void run() {

		// This is a local list, so moving rows leaves the shared copy list in MainFrame2
		// untouched.
		final ArrayList<LineItem> recentDocuments = new ArrayList<LineItem>();
		final List<Integer> rows = new ArrayList<Integer>();

		final ListSelectionModel model = this.menuListener.table.getSelectionModel();
		if (!model.isSelectionEmpty()) {

			final int firstSelected = model.getMinSelectionIndex();
			final int lastSelected = model.getMaxSelectionIndex();

			// Make note of which rows to move
			for (int i = firstSelected; i <= lastSelected; i++) {

				if (model.isSelectedIndex(i)) {

					rows.add(i);

				}
			}

			// The items are read before removeRows, because removing rows shifts the later
			// indices.
			for (int i = 0; i < rows.size(); i++) {

				final LineItem r = ((RecordTableModel) this.menuListener.table.getModel()).get(rows.get(i));

				recentDocuments.add(r);

			}

			// removeRows takes an int array.
			final int[] iRows = new int[rows.size()];
			for (int i = 0; i < iRows.length; i++) {

				iRows[i] = rows.get(i);

			}

			((RecordTableModel) this.menuListener.table.getModel()).removeRows(iRows);
			((RecordTableModel) this.menuListener.table.getModel()).insertAll(recentDocuments, 0);

			// Reselect the moved rows.
			model.clearSelection();

			for (int i = 0; i < rows.size(); i++) {

				model.addSelectionInterval(i, i);

			}

		}
	}
}
