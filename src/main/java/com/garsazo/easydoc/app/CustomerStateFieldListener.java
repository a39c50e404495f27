package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer State field.
 */
final class CustomerStateFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerStateFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerState ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerState ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerState ();
	}

	/**
	 * The single sync path for all three callbacks; the DocumentFrame.licenseShown check skips
	 * edits made while the flag is raised, so the customer is not overwritten then.
	 */
	private void syncCustomerState () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingAddress3 (form.frame.customerStateField.getText ().trim ());
	}
}
