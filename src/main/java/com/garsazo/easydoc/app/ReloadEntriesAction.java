package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReloadEntriesAction implements ActionListener {
private DocumentFrame frame;
private RecordTableModel model;
	
	/**
	 * Constructor.
	 */
	ReloadEntriesAction(DocumentFrame frame, RecordTableModel model) {
		this.frame = frame;
		this.model = model;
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
	model.clearRows(frame.selectedRows);
	model.fireTableDataChanged();
	frame.afterSave();
	}
}
