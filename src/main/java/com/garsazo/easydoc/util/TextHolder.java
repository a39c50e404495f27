/*
 * Holds the three values given to the constructor unchanged; only the heading text has a getter.
 */
package com.garsazo.easydoc.util;

/**
 * One column of a table model: its heading text, with the width and the horizontal alignment
 * (a SwingConstants value such as LEFT) it was declared with.
 */
public class TextHolder {

	private final String text;
	private final int width;
	private final int alignment;

	public TextHolder(String text, int width, int alignment) {
		this.text = text;
		this.width = width;
		this.alignment = alignment;
	}

	/** The heading of the column. */
	public String getText() {
		return text;
	}
}
