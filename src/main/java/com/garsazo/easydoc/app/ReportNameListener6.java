/*
 * Writes the trimmed nameField text through settings.setName after every insert, removal or
 * attribute change in the field's document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReportNameListener6 implements DocumentListener {

	private ReportFrameBuilder7 builder;

	ReportNameListener6(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent documentevent) {
		// The builder sets the initial name before adding this listener, so only later edits reach
		// settings.
		builder.frame.settings.setName(builder.frame.nameField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent) {
		builder.frame.settings.setName(builder.frame.nameField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent) {
		builder.frame.settings.setName(builder.frame.nameField.getText().trim());
	}
}
