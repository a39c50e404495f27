/*
 * Copies the Customer Name field into the document customer's bill-to value on every edit,
 * trimmed. Edits made while DocumentFrame.licenseShown is set are ignored.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Name field.
 */
final class CustomerNameFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	CustomerNameFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncCustomerName ();
	}

	public final void removeUpdate (DocumentEvent e) {
		syncCustomerName ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncCustomerName ();
	}

	/**
	 * Shared by insert, remove and change callbacks. Clearing the field stores an empty string
	 * rather than null, because getText of an empty field returns "".
	 */
	private void syncCustomerName () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillTo (form.frame.customerNameField.getText ().trim ());
	}
}
