/*
 * Keeps settings.setTxtBox1 in step with titleField by writing the field's trimmed text after
 * every insert, removal or attribute change in its document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener10 implements DocumentListener {

	private ReportFrameBuilder7 builder;

	SearchTextListener10(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent documentevent) {
		updateSearch();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent) {
		updateSearch();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent) {
		updateSearch();
	}

	private void updateSearch() {
		// Because of the trim, leading or trailing spaces typed into the field are never stored.
		builder.frame.settings.setTxtBox1(builder.frame.titleField.getText().trim());
	}
}
