/*
 * Runs clearRows on the item model for the owner's selectedRows, fires a full table refresh, then
 * calls afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DeleteSelectedListener implements ActionListener {

	private MainFrame owner;

	DeleteSelectedListener(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		this.owner.frame.itemModel
				.clearRows(this.owner.frame.selectedRows);
		this.owner.frame.itemModel.fireTableDataChanged();
		this.owner.frame.afterSave();
	}
}
