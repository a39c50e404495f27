package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Country field.
 */
final class CustomerCountryFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerCountryFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerCountry ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerCountry ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerCountry ();
	}

	/**
	 * The DocumentFrame.licenseShown guard lets text set while the flag is raised pass without
	 * overwriting the customer value, and all three callbacks share this path.
	 */
	private void syncCustomerCountry () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress5 (form.frame.customerCountryField.getText ().trim ());
	}
}
