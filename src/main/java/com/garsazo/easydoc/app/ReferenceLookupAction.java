/*
 * Opens a number input dialog preloaded with the current number field text and, if it is
 * confirmed, writes the returned number back into that field. This action does not touch the
 * document itself.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Number field lookup button.
 */
final class ReferenceLookupAction implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	ReferenceLookupAction (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		final NumberInputDialog dialog = new NumberInputDialog (form.frame, form.frame.messages, form.frame.numberField.getText ());
		dialog.showDialog ();
		if (dialog.isConfirmed ()) {
			form.frame.numberField.setText (dialog.getNumber ());
		}
	}
}
