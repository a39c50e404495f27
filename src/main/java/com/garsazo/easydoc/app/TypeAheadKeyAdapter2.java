/*
 * Moves the report table selection to the next row whose name column starts with the typed
 * character, searching forward from dialog.selectedRow and wrapping around to the top.
 */
package com.garsazo.easydoc.app;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class TypeAheadKeyAdapter2 extends KeyAdapter {
	private final JTable table;
	private ReportDialog dialog;

	public TypeAheadKeyAdapter2(ReportDialog dialog, JTable table) {
		this.dialog = dialog;
		this.table = table;
	}

	public final void keyReleased(KeyEvent e) {
		String keyStroke = String.valueOf(e.getKeyChar()).toLowerCase();
		TableModel model = table.getModel();
		// Rows are walked in view order and converted to model indexes before column 1 is read.
		// With 5 rows and selectedRow 2, rows 3 and 4 are checked, then 0 and 1, so the current
		// row is not matched again. With selectedRow 4, the last row, start becomes -1 and rows 0
		// to 4 are each checked once.
		int start = dialog.selectedRow;
		if (dialog.selectedRow == model.getRowCount() - 1) {
			start = -1;
		}
		for (int i = start + 1; i < model.getRowCount(); i++) {
			String column = (String) model.getValueAt(table.convertRowIndexToModel(i), 1);
			column = column.toLowerCase();
			if (column != null) {
				if (column.startsWith(keyStroke)) {
					table.getSelectionModel().clearSelection();
					table.getColumnModel().getSelectionModel().clearSelection();
					table.setRowSelectionInterval(i, i);
					// The found row is remembered so the next key press continues searching after
					// it.
					dialog.selectedRow = i;
					return;
				}
			}
		}
		for (int i = 0; i < start; i++) {
			String column = (String) model.getValueAt(table.convertRowIndexToModel(i), 1);
			column = column.toLowerCase();
			if (column != null) {
				if (column.startsWith(keyStroke)) {
					table.getSelectionModel().clearSelection();
					table.getColumnModel().getSelectionModel().clearSelection();
					table.setRowSelectionInterval(i, i);
					dialog.selectedRow = i;
					return;
				}
			}
		}
	}
}
