/*
 * Copies the Customer Tax ID field into the document customer's billing tel value on every edit,
 * trimmed. TaxExemptToggleListener empties this field and blanks that value itself when its box is
 * unticked.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Tax ID field.
 */
final class CustomerTaxIdFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerTaxIdFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerTaxId ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncCustomerTaxId ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerTaxId ();
	}

	/**
	 * Skipped while DocumentFrame.licenseShown is set; otherwise the whole trimmed field text
	 * replaces the stored value on each change.
	 */
	private void syncCustomerTaxId () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingTel (form.frame.customerTaxIdField.getText ().trim ());
	}
}
