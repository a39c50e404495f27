/*
 * On every insert, removal or attribute change, copies the report name field into the settings
 * through setName, trimmed of outer spaces. The settings therefore follow the field's whole
 * current text; for example, typing "  Q1 " stores "Q1".
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReportNameListener4 implements DocumentListener {

	private ReportFrameBuilder6 builder;

	ReportNameListener4(ReportFrameBuilder6 builder) {
		this.builder = builder;
	}

	public final void insertUpdate(DocumentEvent paramDocumentEvent) {
		this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
	}

	public final void removeUpdate(DocumentEvent paramDocumentEvent) {
		this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
	}

	public final void changedUpdate(DocumentEvent paramDocumentEvent) {
		this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
	}
}
