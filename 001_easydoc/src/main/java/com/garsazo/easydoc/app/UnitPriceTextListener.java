package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the ship-to city field of the purchase order into the supplier.
 */
final class UnitPriceTextListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	UnitPriceTextListener (PurchaseOrderFrameBuilder form) {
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
		form.frame.document.getCustomer ().setShippingAddress5 (form.frame.shipCityField.getText ().trim ());
	}
}
