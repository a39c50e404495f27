/*
 * Shifts every selected item row up one place and then reselects the same rows at their new
 * positions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowsUpListener implements ActionListener {

	private MainFrame owner;

	MoveRowsUpListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// Copied first, because clearSelection below can trigger a selection listener that
		// replaces selectedRows.
		int[] previousRows = new int[this.owner.frame.selectedRows.length];
		System.arraycopy(this.owner.frame.selectedRows, 0, previousRows, 0,
				this.owner.frame.selectedRows.length);

		// Does nothing when nothing is selected or row 0 is selected. Rows move from the top down;
		// for example, selected 2 and 3 become 1 and 2.
		if ((previousRows.length > 0) && (previousRows[0] > 0)) {
			for (int i = 0; i < previousRows.length; ++i) {
				this.owner.frame.itemModel.moveUp(previousRows[i]);
			}
			this.owner.frame.itemModel.fireTableDataChanged();
			this.owner.frame.afterSave();
			this.owner.frame.itemTable.clearSelection();
			for (int i = 0; i < previousRows.length; ++i) {
				this.owner.frame.itemTable.addRowSelectionInterval(
						previousRows[i] - 1, previousRows[i] - 1);
			}
		}
	}
}
