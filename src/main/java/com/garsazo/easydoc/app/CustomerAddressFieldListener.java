package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Address field.
 */
final class CustomerAddressFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerAddressFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerAddress ();
	}

	public final void removeUpdate (DocumentEvent e) {
		syncCustomerAddress ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerAddress ();
	}

	/**
	 * Every event kind routes here, and the DocumentFrame.licenseShown check makes text changes
	 * made while the flag is set leave the customer untouched.
	 */
	private void syncCustomerAddress () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress1 (form.frame.customerAddressField.getText ().trim ());
	}
}
