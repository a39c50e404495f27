/*
 * Mirrors the subject field's text, trimmed, into the document's invoice number on every insert,
 * remove or attribute change in that field's Swing document, so the document stays current
 * keystroke by keystroke.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class InvoiceNumberListener2 implements DocumentListener {
	private OrderingFrameInitializer initializer;
	InvoiceNumberListener2(OrderingFrameInitializer initializer)
	{
		this.initializer = initializer;
	}
	
	public final void insertUpdate(DocumentEvent e) {
		saveInvoiceNumber();
	}

	public final void removeUpdate(DocumentEvent e) {
		saveInvoiceNumber();
	}

	public final void changedUpdate(DocumentEvent e) {
		saveInvoiceNumber();
	}
	
	private void saveInvoiceNumber()
	{
		// While DocumentFrame.licenseShown is true, edits to the field are not copied into the
		// document.
		if (DocumentFrame.licenseShown) {
			return;
		}
		
		initializer.frame.document.setInvoiceNumber(initializer.frame.subjectField.getText().trim());
	}
}
