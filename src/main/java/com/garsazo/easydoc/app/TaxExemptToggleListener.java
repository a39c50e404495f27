/*
 * Enables the customer tax id field and shows the bill tel value on the document while the tax
 * exempt box is ticked. Unticking empties, disables and greys the field, hides that value and
 * blanks the customer's billing tel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Handles toggling of the tax exempt checkbox on the form.
 */
final class TaxExemptToggleListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	TaxExemptToggleListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event)
	{
		// Same flag handling as ShipToToggleListener: the flag is raised on DocumentEditPanel2
		// during the updates and always lowered in finally.
		DocumentEditPanel2.licenseShown = true;
		try {
			if (form.frame.customerTaxExemptBox.isSelected ()) {
				form.frame.customerTaxIdField.setEnabled (true);
				form.frame.customerTaxIdField.setBackground (Colors.ENABLED_BACKGROUND);
				form.frame.document.setShowBillTel (true);
			}
			else {
				form.frame.customerTaxIdField.setText ("");
				form.frame.customerTaxIdField.setEnabled (false);
				form.frame.customerTaxIdField.setBackground (Colors.DISABLED_BACKGROUND);
				form.frame.document.setShowBillTel (false);
				form.frame.document.getCustomer ().setBillingTel ("");
			}
		}
		finally {
			DocumentEditPanel2.licenseShown = false;
		}
	}
}
