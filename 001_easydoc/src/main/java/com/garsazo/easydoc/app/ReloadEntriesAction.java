package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadEntriesAction implements ActionListener {
private CreditNoteLayout owner;
	
	/**
	 * Constructor.
	 */
	ReloadEntriesAction(CreditNoteLayout owner) {
		this.owner = owner;
	}
	
	/**
	 * Listener reloads selected entries.
	 *
	 * @param evt action event
	 */
	@Override
	public final void actionPerformed(ActionEvent evt) {
	// Clears only the selected rows; an empty selection passes a zero-length array. Unlike
	// removal, the selection is kept.
	owner.frame.itemModel.clearRows(owner.frame.selectedRows);
	owner.frame.itemModel.fireTableDataChanged();
	owner.frame.afterSave();
	}
}
