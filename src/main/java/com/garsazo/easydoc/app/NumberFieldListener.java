/*
 * Keeps the document number equal to the trimmed number field text, updating on every insert,
 * removal or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the number field.
 */
final class NumberFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	NumberFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	/**
	 * No licenseShown check is made here, unlike the other field listeners, so every text change,
	 * including one set by code, reaches the document.
	 */
	public final void insertUpdate (DocumentEvent e) {
		form.frame.document.setNumber (form.frame.numberField.getText ().trim ());
	}
	
	public final void removeUpdate (DocumentEvent e) {
		form.frame.document.setNumber (form.frame.numberField.getText ().trim ());
	}

	public final void changedUpdate (DocumentEvent e) {
		form.frame.document.setNumber (form.frame.numberField.getText ().trim ());
	}
}
