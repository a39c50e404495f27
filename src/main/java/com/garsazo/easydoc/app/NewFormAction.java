package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Supplier;

/**
 * Handles the New button.
 */
final class NewFormAction implements ActionListener {
	private PurchaseOrderFrameBuilder form;

	NewFormAction (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * Loading an empty Supplier resets every customer field on the form.
	 */
	public final void actionPerformed (final ActionEvent event) {
		// Clear data fields and attach a new Supplier
		form.frame.setSupplier (new Supplier ());
	}
}
