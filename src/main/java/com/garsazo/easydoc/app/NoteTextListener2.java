/*
 * Item listener on the purchase order's shipToBox. Checking it enables shipZipField and sets the
 * document's show-ship-tel flag; unchecking clears and greys the field, drops the flag and empties
 * the customer's shipping telephone. All of it runs with DocumentFrame.licenseShown raised.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Handles toggling of the ship-to telephone checkbox of the purchase order.
 */
final class NoteTextListener2 implements ItemListener {
	private PurchaseOrderFrameBuilder form;

	NoteTextListener2 (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void itemStateChanged (final ItemEvent event) {
		// The flag keeps the field's own listener from reacting to the cleared text, so the
		// stored value is reset directly instead. The finally block restores it even on failure.
		DocumentFrame.licenseShown = true;
		try {
			// The box's current state is read rather than the event's, so both selection and
			// deselection land in the matching branch.
			if (form.frame.shipToBox.isSelected ()) {
				form.frame.shipZipField.setEnabled (true);
				// The colour marks the field as editable; the other branch sets the matching
				// disabled colour.
				form.frame.shipZipField.setBackground (Colors.EDITABLE_BG);
				form.frame.document.setShowShipTel (true);
			}
			else {
				// Unchecking wipes both the field and the stored value.
				form.frame.shipZipField.setText ("");
				form.frame.shipZipField.setEnabled (false);
				form.frame.shipZipField.setBackground (Colors.DISABLED_BG);
				form.frame.document.setShowShipTel (false);
				form.frame.document.getCustomer ().setShippingTel ("");
			}
		}
		finally {
			DocumentFrame.licenseShown = false;
		}
	}
}
