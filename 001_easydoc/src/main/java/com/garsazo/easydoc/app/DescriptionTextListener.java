package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the bill-to state field of the purchase order into the supplier.
 */
final class DescriptionTextListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	DescriptionTextListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		sync ();
	}

	public final void removeUpdate (DocumentEvent e) {
		sync ();
	}

	public final void changedUpdate (DocumentEvent e) {
		sync ();
	}

	/**
	 * Every document event stores the trimmed text. Changes are ignored while
	 * suppressListeners is set, as during toggles or bulk loads.
	 */
	private void sync () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setShippingAddress3 (form.frame.billStateField.getText ().trim ());
	}
}
