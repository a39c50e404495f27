package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Phone field.
 */
final class CustomerPhoneFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerPhoneFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerPhone ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerPhone ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerPhone ();
	}

	/**
	 * Every document event stores the trimmed customer phone. Changes are ignored while
	 * suppressListeners is set, as during toggles or bulk loads.
	 */
	private void syncCustomerPhone () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress6 (form.frame.customerPhoneField.getText ().trim ());
	}
}
