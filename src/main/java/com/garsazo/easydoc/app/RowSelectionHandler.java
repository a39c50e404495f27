/*
 * Each saveColumnWidths call passes its width string unchanged to
 * AppSettings.setDocumentColumnWidth; only the table goes to the base class.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

/**
 * Sends the main window's document column widths to AppSettings' static setting, which is stored
 * with the other preferences.
 */
final class RowSelectionHandler extends ColumnWidthListener {
	RowSelectionHandler(AppSettings frame, JTable table) {
		super(table);
	}

	@Override
	public final void saveColumnWidths(String widths) {
		AppSettings.setDocumentColumnWidth(widths);
	}
}
