/*
 * Copies the Bill Name field into the document customer's ship-to value on every edit, storing the
 * trimmed text. Edits are skipped while DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the Bill Name field.
 */
final class BillNameFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	BillNameFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncBillName ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   	syncBillName ();
	}

	public final void changedUpdate (DocumentEvent e) {
  		syncBillName ();
	}

	/**
	 * All three DocumentListener callbacks funnel here. While the flag is set, the edit is ignored
	 * and the customer keeps its previous value.
	 */
	private void syncBillName () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.getCustomer ().setShipTo (form.frame.billNameField.getText ().trim ());
	}
}
