package com.garsazo.easydoc.app;

/**
 * TemplateTable for the main window's document table.
 */
final class FillViewportTable3 extends TemplateTable {
	FillViewportTable3(final AppSettings frame, final int rowCount, final int columnCount) {
		super(frame, rowCount, columnCount);
	}
}
