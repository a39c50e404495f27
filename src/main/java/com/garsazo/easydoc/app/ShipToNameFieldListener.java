/*
 * Copies the ship-to name field's trimmed text into the customer's BillingVat on each insert,
 * remove or change event, skipping it while DocumentEditPanel2.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Customer Ship Name field.
 */
final class ShipToNameFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	ShipToNameFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncShipToName ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncShipToName ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncShipToName ();
	}

	private void syncShipToName () {
		// ShipToToggleListener sets this flag while it clears and disables the field, so that
		// clearing is not copied here.
		if (DocumentEditPanel2.licenseShown)
			return;
		form.frame.document.getCustomer ().setBillingVat (form.frame.shipToNameField.getText ().trim ());
	}
}
