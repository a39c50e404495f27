/*
 * Copies the order-number field's trimmed text into the document on every insert, remove or
 * attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class OrderNumberListener implements DocumentListener {
	private InvoiceLayout owner;
	
	OrderNumberListener(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void insertUpdate(DocumentEvent de) {
      syncOrderNumber();
   }

    public final void removeUpdate(DocumentEvent de) {
      syncOrderNumber();
   }

    public final void changedUpdate(DocumentEvent de) {
      syncOrderNumber();
   }

   private void syncOrderNumber() {
      // Skips changes made while FormPropertyListener fills the form from the document, so those
      // values are not written back.
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The order number is stored trimmed.
      owner.frame.document.setOrderNumber(owner.frame.orderNumberField.getText().trim());
   }
}
