/*
 * Writes the name of the shipping-term combo's current selection into the document on each item
 * event. The selection must be a non-null ReferenceStatus.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

final class ShippingTermListener2 implements ItemListener {
	private InvoiceLayout owner;
	
	ShippingTermListener2(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void itemStateChanged(ItemEvent ie) {
      owner.frame.document.setShippingTerm(((ReferenceStatus)owner.frame.shippingTermCombo.getSelectedItem()).getName());
   }
}
