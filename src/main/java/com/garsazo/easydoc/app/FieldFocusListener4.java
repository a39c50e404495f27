/*
 * Ties the frame's notes listener to the focus of the field it watches. Gaining focus calls
 * activate, and losing focus calls deactivate.
 */
package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FieldFocusListener4 implements FocusListener {
	private DocumentFrame frame;

	FieldFocusListener4(DocumentFrame frame) {
		this.frame = frame;
	}// FieldFocusListener4

	@Override
	public final void focusGained(FocusEvent focusEvent) {
		frame.notesListener.activate();
	}// focusGained

	@Override
	public final void focusLost(FocusEvent focusEvent) {
		frame.notesListener.deactivate();
	}// focusLost
}// FieldFocusListener4
