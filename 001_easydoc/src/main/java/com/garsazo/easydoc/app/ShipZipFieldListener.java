package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the ship-to telephone field of the purchase order into the supplier.
 */
final class ShipZipFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	ShipZipFieldListener (PurchaseOrderFrameBuilder form) {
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
		form.frame.document.getCustomer ().setShippingTel (form.frame.shipZipField.getText ().trim ());
	}
}
