/*
 * Reacts to the ship-to VAT checkbox of the purchase order form. A check enables and colours
 * shipPhoneField and turns the document's ship-VAT flag on. An uncheck clears and greys the field,
 * turns the flag off and blanks the customer's shipping VAT.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Handles toggling of the ship-to VAT number checkbox of the purchase order.
 */
final class TaxTextListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	TaxTextListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event) {
		// The flag keeps the field's own listener from reacting to the cleared text, so the
		// stored value is reset directly instead. The finally block restores it even on failure.
		DocumentFrame.licenseShown = true;
		try {
			// The new state is read from the box itself rather than from the event, so each branch
			// matches what the box shows.
			if (form.frame.shipCountryBox.isSelected ()) {
				form.frame.shipPhoneField.setEnabled (true);
				form.frame.shipPhoneField.setBackground (Colors.EDITABLE_BG);
				form.frame.document.setShowShipVat (true);
			}
			else {
				// Unchecking wipes both the field and the stored value.
				form.frame.shipPhoneField.setText ("");
				form.frame.shipPhoneField.setEnabled (false);
				form.frame.shipPhoneField.setBackground (Colors.DISABLED_BG);
				form.frame.document.setShowShipVat (false);
				form.frame.document.getCustomer ().setShippingVat ("");
			}
		}
		finally {
			DocumentFrame.licenseShown = false;
		}
	}
}
