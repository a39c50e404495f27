/*
 * Shifts every selected item row down one place and then reselects the same rows at their new
 * positions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowsDownListener implements ActionListener {

	private MainFrame owner;

	MoveRowsDownListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Copied first, because clearSelection below can trigger a selection listener that
		// replaces selectedRows.
		int[] previousRows = new int[this.owner.frame.selectedRows.length];
		System.arraycopy(this.owner.frame.selectedRows, 0, previousRows, 0,
				this.owner.frame.selectedRows.length);

		// Does nothing when nothing is selected or the last selected row is already the bottom
		// row. Rows move from the bottom up, so each one moves into a slot already vacated; for
		// example, selected 2 and 3 become 3 and 4.
		if ((previousRows.length > 0)
				&& (previousRows[(previousRows.length - 1)] < this.owner.frame.itemModel.rows
						.size() - 1)) {
			for (int i = previousRows.length - 1; i >= 0; --i) {
				this.owner.frame.itemModel.moveDown(previousRows[i]);
			}
			this.owner.frame.itemModel.fireTableDataChanged();
			this.owner.frame.afterSave();
			this.owner.frame.itemTable.clearSelection();
			for (int i = 0; i < previousRows.length; ++i) {
				this.owner.frame.itemTable.addRowSelectionInterval(
						previousRows[i] + 1, previousRows[i] + 1);
			}
		}
	}
}
