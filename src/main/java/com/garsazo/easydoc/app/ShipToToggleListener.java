/*
 * Enables the ship-to name field and turns on the document's bill VAT display when the ship-to box
 * is ticked. Unticking empties, disables and greys the field, hides that display and blanks the
 * customer's ship-to value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Handles toggling of the ship-to checkbox on the form.
 */
final class ShipToToggleListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	ShipToToggleListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event)
	{
		// The flag on DocumentEditPanel2 is raised around the updates and lowered in finally, so
		// an exception cannot leave it set.
		DocumentEditPanel2.licenseShown = true;
		try {
			if (form.frame.customerShipToBox.isSelected ()) {
				form.frame.shipToNameField.setEnabled (true);
				form.frame.shipToNameField.setBackground (Colors.ENABLED_BACKGROUND);
				form.frame.document.setShowBillVat (true);
			}
			else {
				form.frame.shipToNameField.setText ("");
				form.frame.shipToNameField.setEnabled (false);
				form.frame.shipToNameField.setBackground (Colors.DISABLED_BACKGROUND);
				form.frame.document.setShowBillVat (false);
				form.frame.document.getCustomer ().setShipTo ("");
			}
		}
		finally {
			DocumentEditPanel2.licenseShown = false;
		}
	}
}
