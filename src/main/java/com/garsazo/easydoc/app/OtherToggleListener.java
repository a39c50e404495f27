/*
 * Enables the supplier code field and turns on the document's supplier id display when the ID
 * checkbox is ticked. Unticking empties, disables and greys the field, hides the id and blanks the
 * customer id.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Handles toggling of the ID number checkbox on the form.
 */
final class OtherToggleListener implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	OtherToggleListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event) {
		// The flag makes IdNumberFieldListener ignore the setText("") edit, so the id is blanked
		// explicitly below; finally lowers the flag even on an exception.
		DocumentFrame.licenseShown = true;
		try {
			if (form.frame.supplierIdBox.isSelected ()) {
				form.frame.supplierCodeField.setEnabled (true);
				form.frame.supplierCodeField.setBackground (Colors.ENABLED_BACKGROUND);
				form.frame.document.setShowSupplierId (true);
			}
			else {
				form.frame.supplierCodeField.setText ("");
				form.frame.supplierCodeField.setEnabled (false);
				form.frame.supplierCodeField.setBackground (Colors.DISABLED_BACKGROUND);
				form.frame.document.setShowSupplierId (false);
				form.frame.document.getCustomer ().setCustomerId ("");
			}
		}
		finally {
			DocumentFrame.licenseShown = false;
		}
	}
}
