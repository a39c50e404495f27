package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Handles the Open Supplier button.
 */
final class OpenDialogAction5 implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	OpenDialogAction5 (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void actionPerformed (final ActionEvent event) {
		// Opens the supplier dialog for the purchase order type. Nothing from it is read back
		// here.
		SupplierDialog dialog = new SupplierDialog (form.frame, form.frame.messages, true, "puo");
		dialog.display ();
	}
}
