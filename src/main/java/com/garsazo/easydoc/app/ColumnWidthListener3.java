/*
 * Column-width listener that stores each saved width string in the template dialog's static field,
 * shared by every instance.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ColumnWidthListener3 extends ColumnWidthListener {

	ColumnWidthListener3(final TemplateDialog3 dialog, final JTable table) {
		super(table);
	}

	@Override
	public final void saveColumnWidths(final String widths) {
		TemplateDialog3.setColumnWidths(widths);
	}
}
