/*
 * Holds one HTML table cell's text with colspan, alignment, style and type, set to defaults before
 * HtmlToExcel overrides them from the cell's attributes.
 */
package com.garsazo.easydoc.util;

public final class CellData {

	String text;
	int colspan;
	String alignment;
	String styleName;
	String type;

	public CellData(final HtmlToExcel exporter, final String text) {
		this.text = "";
		this.colspan = 1;
		this.alignment = "left";
		this.styleName = "normal";
		this.type = "text";
		this.text = text;
	}
}
