/*
 * Writes a text field's content into the frame's settings as it is typed. Any document event,
 * whether insert, removal or attribute change, stores the field's whole current text at the given
 * custom field index.
 */
package com.garsazo.easydoc.app;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FieldDocListener implements DocumentListener {

	// Attributes
	private DocumentFrame frame;
	private final int index;
	private final JTextField field;

	// Constructor
	FieldDocListener(DocumentFrame frame, int index, JTextField field) {
		this.frame = frame;
		this.index = index;
		this.field = field;
	}

	public final void insertUpdate(DocumentEvent event) { updateField(); }

	public final void removeUpdate(DocumentEvent event) { updateField(); }

	public final void changedUpdate(DocumentEvent event) { updateField(); }

	private void updateField() {
		frame.settings.setCustomFieldValue(index, field.getText());
	}
}
