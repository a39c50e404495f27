package com.garsazo.easydoc.app;

/**
 * TemplateTable for the main window's document table.
 */
final class FillViewportTableTwo extends TemplateTable {
	FillViewportTableTwo(final AppSettings frame, final int rowCount, final int columnCount) {
		super(frame, rowCount, columnCount);
	}
}
