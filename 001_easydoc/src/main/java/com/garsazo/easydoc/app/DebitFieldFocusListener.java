package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class DebitFieldFocusListener implements FocusListener {
	private DebitNoteWindowBuilder owner;

	DebitFieldFocusListener(DebitNoteWindowBuilder owner) {
		this.owner = owner;
	}// DebitFieldFocusListener

	/**
	 * Activates the frame's shared focusHelper while a field has focus and deactivates it when
	 * focus leaves.
	 */
	@Override
	public final void focusGained(FocusEvent focusEvent) {
		owner.frame.notesListener.activate();
	}// focusGained

	@Override
	public final void focusLost(FocusEvent focusEvent) {
		owner.frame.notesListener.deactivate();
	}// focusLost
}// DebitFieldFocusListener
