/*
 * Opens a shipping term editor, parented on a fresh TermDialog, and if it is confirmed passes the
 * entered text to the frame's addShippingOption.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Add Shipping dialog button.
 */
final class ShippingDialogAction3 implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	ShippingDialogAction3 (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		final TermDialog termDialog = new TermDialog (form.frame, form.frame.messages);
		TermEditDialog dialog = new TermEditDialog (termDialog, form.frame, form.frame.messages, "SHIPPING");
		dialog.showDialog ();
		// The result is checked only after showDialog returns; a cancelled dialog adds nothing.
		if (dialog.isConfirmed ()) {
			String optionText = dialog.getTermText ();
			form.frame.addShippingOption (optionText);
		}
	}
}
