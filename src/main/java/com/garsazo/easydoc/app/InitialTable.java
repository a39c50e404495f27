/*
 * JTable that stretches to fill its viewport's height whenever its rows need less room than the
 * viewport offers.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class InitialTable extends JTable {

	InitialTable(final TemplateDialog3 dialog, final int rowCount, final int columnCount) {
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
