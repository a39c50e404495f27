/*
 * Keeps settings.setTxtBox2 in step with outputField by writing the field's trimmed text after
 * every insert, removal or attribute change in its document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NotesTextListener implements DocumentListener {

	private ReportFrameBuilder7 builder;

	NotesTextListener(ReportFrameBuilder7 builder) {
		this.builder = builder;
	}

	@Override
	public final void insertUpdate(DocumentEvent documentevent) {
		updateNotes();
	}

	@Override
	public final void removeUpdate(DocumentEvent documentevent) {
		updateNotes();
	}

	@Override
	public final void changedUpdate(DocumentEvent documentevent) {
		updateNotes();
	}

	private void updateNotes() {
		// Because of the trim, leading or trailing spaces typed into the field are never stored.
		builder.frame.settings.setTxtBox2(builder.frame.outputField.getText().trim());
	}
}
