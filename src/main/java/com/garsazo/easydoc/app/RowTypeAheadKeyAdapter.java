/*
 * Gives a table type-ahead. Each released key moves the selection to the next row whose third
 * model column starts with that character, searching forward from the frame's selectedRow and
 * wrapping to the top. The slash key instead moves focus to the frame's search field. selectedRow
 * is both the starting point and where the new position is written, so repeated presses cycle
 * through the matching rows.
 */
package com.garsazo.easydoc.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class RowTypeAheadKeyAdapter extends KeyAdapter {
	
	private final JTable table;
	private AppSettings frame;
	
	public RowTypeAheadKeyAdapter(AppSettings window, final JTable aTable) {
		super();
		this.frame = window;
		this.table = aTable;
	}

	@Override
	public final void keyReleased(final KeyEvent key) {
		String codeLower = String.valueOf(key.getKeyChar()).toLowerCase();

		if (codeLower.equals("/")) { // List to Search
			frame.searchField.requestFocus();
			return;
		}
		
		final TableModel model = this.table.getModel();
		int initiate = this.frame.selectedRow;
		
		if (this.frame.selectedRow == model.getRowCount() - 1) { // Last row selected: wrap to the first row
			initiate = -1;
		}
		
		// Example: with 5 rows, selectedRow 2 and key b, rows 3 and 4 are tried first, then rows 0
		// and 1. Row 2 itself is not rechecked.
		for (int i = initiate + 1; i < model.getRowCount(); i++) {
			// i is a view index and is converted to a model index before the lookup. Column 2 is
			// cast to String, so that column must hold strings.
			String value = ((String)model.getValueAt(this.table.convertRowIndexToModel(i), 2)).toLowerCase();
			
			if (value != null && value.startsWith(codeLower)) {
				// Both the row selection and the column selection are cleared, so only the matched
				// row stays highlighted.
				this.table.getSelectionModel().clearSelection();
				this.table.getColumnModel().getSelectionModel().clearSelection();
				this.table.setRowSelectionInterval(i, i);
				frame.selectedRow = i;
				
				return;
			}
		}
		
		for (int i = 0; i < initiate; i++) {
			String value = ((String)model.getValueAt(this.table.convertRowIndexToModel(i), 2)).toLowerCase();
			
			if (value != null && value.startsWith(codeLower)) {
				this.table.getSelectionModel().clearSelection();
				this.table.getColumnModel().getSelectionModel().clearSelection();
				this.table.setRowSelectionInterval(i, i);
				frame.selectedRow = i;
				
				return;
			}
		}
	}
}
