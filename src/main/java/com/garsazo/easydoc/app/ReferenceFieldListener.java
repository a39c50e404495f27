/*
 * Copies the reference field into the document reference on every edit unless
 * DocumentFrame.licenseShown is set. DateStampInsertListener raises that flag and stores the
 * reference itself.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Handles changes to the reference field.
 */
final class ReferenceFieldListener implements DocumentListener {
	private PurchaseOrderFrameBuilder form;

	ReferenceFieldListener (PurchaseOrderFrameBuilder form) {
		this.form = form;
	}

	public final void insertUpdate (DocumentEvent e) {
		syncReference ();
	}
	
	public final void removeUpdate (DocumentEvent e) {
   		syncReference ();
	}

	public final void changedUpdate (DocumentEvent e) {
		syncReference ();
	}

	private void syncReference () {
		if (DocumentFrame.licenseShown)
			return;
		// The text is stored untrimmed, unlike in the other field listeners here.
		form.frame.document.setReference (form.frame.referenceField.getText ());
	}
}
