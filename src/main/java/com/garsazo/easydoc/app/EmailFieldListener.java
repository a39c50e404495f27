/*
 * Copies the trimmed text of the email field into the document's order number on every insert,
 * removal or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the email field.
 */
final class EmailFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	EmailFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncEmail ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncEmail ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncEmail ();
	}

	/**
	 * While DocumentFrame.licenseShown is set, the edit is ignored and the order number keeps its
	 * previous value.
	 */
	private void syncEmail () {
		if (DocumentFrame.licenseShown)
			return;
		form.frame.document.setOrderNumber (form.frame.emailField.getText ().trim ());
	}
}
