/*
 * Table that fills the viewport's height whenever its rows need less, leaving no uncovered area
 * below them.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTable;

final class ReportTable extends JTable {
	ReportTable(ReportDialog dialog, int rows, int columns) {
		super(0, 5);
	}

	public boolean getScrollableTracksViewportHeight() {
		if (getPreferredSize().height < getParent().getHeight()) {
			return true;
		}
		return false;
	}
}
