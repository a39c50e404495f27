/*
 * JTable for template lists, built with either a TemplateDialog3 or an AppSettings owner, neither
 * of which it keeps; it fills its viewport's height when its rows are shorter.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

class TemplateTable extends JTable {
	TemplateTable(final TemplateDialog3 dialog, final int rowCount, final int columnCount) {
		super(rowCount, columnCount);
	}

	TemplateTable(final AppSettings frame, final int rowCount, final int columnCount) {
		super(rowCount, columnCount);
	}

	@Override
	public final boolean getScrollableTracksViewportHeight() {
		if (getPreferredSize().height < getParent().getHeight()) {
			return true;
		}
		return false;
	}
}
