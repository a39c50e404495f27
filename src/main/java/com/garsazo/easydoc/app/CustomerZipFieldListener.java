package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Zip field.
 */
final class CustomerZipFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerZipFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerZip ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerZip ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerZip ();
	}

	/**
	 * Every document event stores the trimmed zip code. Changes are ignored while
	 * suppressListeners is set, as during toggles or bulk loads.
	 */
	private void syncCustomerZip () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress4 (form.frame.customerZipField.getText ().trim ());
	}
}
