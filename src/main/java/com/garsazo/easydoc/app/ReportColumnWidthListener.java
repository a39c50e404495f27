/*
 * Stores each column width string it is given in ReportDialog's static setting, where later tables
 * read it.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ReportColumnWidthListener extends ColumnWidthListener {
	ReportColumnWidthListener(ReportDialog dialog, JTable table) {
		super(table);
	}

	@Override
	public final void saveColumnWidths(String setting) {
		ReportDialog.setColumnWidths(setting);
	}
}
