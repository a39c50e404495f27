package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener that forwards the action to the dialog's submit handler.
 */
final class InvokeListener implements ActionListener {
	private ItemDialog dialog;

	InvokeListener(ItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		// Forwards without any checks, so anything done on submit happens inside the dialog's
		// submit method.
		this.dialog.submit();
	}
}
