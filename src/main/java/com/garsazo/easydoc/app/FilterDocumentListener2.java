/*
 * Copies the field's trimmed text into the static AppSettings.defaultAccountCode on every insert,
 * remove or attribute change of its document, so the static value follows the field keystroke by
 * keystroke.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterDocumentListener2 implements DocumentListener {
	private final JTextField field;

	FilterDocumentListener2(final AppSettings frame, final JTextField field) {
		this.field = field;
	}

	@Override
	public final void insertUpdate(final DocumentEvent event) {
		this.updateFilter();
	}

	@Override
	public final void removeUpdate(final DocumentEvent event) {
		this.updateFilter();
	}
	@Override
	public final void changedUpdate(final DocumentEvent event) {
		this.updateFilter();
	}

private void updateFilter() {
	// Leading and trailing spaces are dropped before storing.
	AppSettings.defaultAccountCode = field.getText().trim();
}
}
