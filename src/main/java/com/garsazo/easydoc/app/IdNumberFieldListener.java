/*
 * Stores the trimmed supplier code field text as the document customer's id on each edit.
 * OtherToggleListener raises DocumentFrame.licenseShown while it empties that field, so this sync
 * skips and the id is blanked there directly.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the ID number field.
 */
final class IdNumberFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	IdNumberFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncIdNumber ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncIdNumber ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncIdNumber ();
	}

	private void syncIdNumber () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setCustomerId (form.frame.supplierCodeField.getText ().trim ());
	}
}
