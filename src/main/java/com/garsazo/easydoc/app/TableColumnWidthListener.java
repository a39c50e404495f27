/*
 * Listens to a table's column model and, each time a column margin changes, joins all the current
 * column widths into one comma-delimited string and hands it to saveColumnWidths; the other
 * column-model events are ignored.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumnModel;

class TableColumnWidthListener implements TableColumnModelListener {

	JTable table;

	public TableColumnWidthListener(JTable table) {
		this.table = table;
	}

	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnMarginChanged(ChangeEvent e) {
		TableColumnModel columnModel = table.getColumnModel();
		int columnCount = columnModel.getColumnCount();
		// The string begins and ends with a comma, so two columns 75 and 120 wide give ",75,120,".
		String widths = ",";

		for (int i = 0; i < columnCount; i++)
			widths += columnModel.getColumn(i).getWidth() + ",";
		saveColumnWidths(widths);
	}

	public void columnSelectionChanged(ListSelectionEvent e) {
	}

	public void saveColumnWidths(String widths) {
		throw new InternalError("Badly shrinked");
	}
}
