/*
 * Copies the shipping-date field's text, untrimmed, into the document on every insert, remove or
 * attribute change of its Document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ShippingDateListener implements DocumentListener {
	private InvoiceLayout owner;
	
	ShippingDateListener(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void insertUpdate(DocumentEvent de) {
      syncShippingDate();
   }

    public final void removeUpdate(DocumentEvent de) {
      syncShippingDate();
   }

    public final void changedUpdate(DocumentEvent de) {
      syncShippingDate();
   }

   private void syncShippingDate() {
      // Returns without writing while InvoiceFrame.licenseShown is set.
      if (InvoiceFrame.licenseShown) {
         return;
      }
      owner.frame.document.setShippingDateText(owner.frame.shippingDateField.getText());
   }
}
