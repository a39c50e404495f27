/*
 * Mirrors the first search text field into the report: each insert, removal or attribute change
 * stores the field's trimmed text as the report's first search text.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener11 implements DocumentListener {
	SearchTextListener11(ReportFrameInitializer2 initializer) {
		this.initializer = initializer;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		setSearchText();
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		setSearchText();
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		setSearchText();
	}

	private void setSearchText() {
		// The whole field is re-read on every event, so the stored value always matches the
		// current text, minus surrounding spaces.
		initializer.frame.report.setTxtBox1(initializer.frame.titleField.getText().trim());
	}

	private ReportFrameInitializer2 initializer;
}
