package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer City field.
 */
final class CustomerCityFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerCityFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerCity ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerCity ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerCity ();
	}

	/**
	 * Returns early while DocumentFrame.licenseShown is set, so those edits never reach the
	 * customer.
	 */
	private void syncCustomerCity () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress2 (form.frame.customerCityField.getText ().trim ());
	}
}
