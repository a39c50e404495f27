/*
 * Keeps txtBox1 in the settings equal to the trimmed text of the frame's title field. Every
 * insert, removal or attribute change calls updateSearchText, which re-reads the whole field
 * rather than the event's change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener7 implements DocumentListener {
	private ReportFrameBuilder6 builder;

	SearchTextListener7(ReportFrameBuilder6 builder2) {
		this.builder = builder2;
	}

	public final void insertUpdate(DocumentEvent paramDocumentEvent) {
		updateSearchText();
	}

	public final void removeUpdate(DocumentEvent paramDocumentEvent) {
		updateSearchText();
	}

	public final void changedUpdate(DocumentEvent paramDocumentEvent) {
		updateSearchText();
	}

	private void updateSearchText() {
		this.builder.frame.settings.setTxtBox1(this.builder.frame.titleField.getText().trim());
	}
}
