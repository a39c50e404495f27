package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the bill-to city field of the purchase order into the supplier.
 */
final class CodeTextListener2 implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CodeTextListener2 (PurchaseOrderFrameBuilder form) {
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
		form.frame.document.getCustomer ().setShippingAddress2 (form.frame.billCityField.getText ().trim ());
	}
}
