/*
 * Removes the selected rows from the item model, then clears both the table selection and the
 * stored selectedRows so that no stale indices remain.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveSelectedListener implements ActionListener {

	private MainFrame owner;

	RemoveSelectedListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.itemModel
				.removeRows(this.owner.frame.selectedRows);
		this.owner.frame.itemTable.clearSelection();
		this.owner.frame.selectedRows = new int[0];
	}
}
