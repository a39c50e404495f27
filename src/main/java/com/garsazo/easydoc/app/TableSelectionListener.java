/*
 * Rebuilds the owner's selectedRows array on every selection change, with indices in ascending
 * order; the move, remove and delete listeners read this array.
 */
package com.garsazo.easydoc.app;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class TableSelectionListener implements ListSelectionListener {

	private MainFrame owner;

	TableSelectionListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void valueChanged(ListSelectionEvent e) {
		int count = 0;
		List selectedRows = new ArrayList();

		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		if (!lsm.isSelectionEmpty()) {
			int minIndex = lsm.getMinSelectionIndex();
			int maxIndex = lsm.getMaxSelectionIndex();
			// Scans from the lowest to the highest selected index and keeps only indices that are
			// actually selected, so a selection of 1, 3 and 4 yields [1, 3, 4] rather than 1 to 4.
			for (int i = minIndex; i <= maxIndex; ++i) {
				if (lsm.isSelectedIndex(i)) {
					selectedRows.add(Integer.valueOf(i));
					++count;
				}
			}

			this.owner.frame.selectedRows = new int[count];

			for (int i = 0; i < selectedRows.size(); ++i) {
				this.owner.frame.selectedRows[i] = ((Integer) selectedRows
						.get(i)).intValue();
			}
		} else {
			// An empty array rather than null, so readers can simply check its length.
			this.owner.frame.selectedRows = new int[0];
		}
	}
}
