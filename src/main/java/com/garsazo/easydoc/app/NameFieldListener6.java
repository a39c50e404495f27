/*
 * Keeps the report's name in step with the name field: every insert, removal or attribute change
 * in the field's document copies the field's whole current text, trimmed of surrounding spaces,
 * into the frame's report.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NameFieldListener6 implements DocumentListener {
	private ReportFrameInitializer2 initializer;

	NameFieldListener6(ReportFrameInitializer2 initializer) {
		this.initializer = initializer;
	}

	@Override
	public final void insertUpdate(DocumentEvent e) {
		initializer.frame.report.setName(initializer.frame.nameField.getText().trim());
	}

	@Override
	public final void removeUpdate(DocumentEvent e) {
		initializer.frame.report.setName(initializer.frame.nameField.getText().trim());
	}

	@Override
	public final void changedUpdate(DocumentEvent e) {
		initializer.frame.report.setName(initializer.frame.nameField.getText().trim());
	}
}
