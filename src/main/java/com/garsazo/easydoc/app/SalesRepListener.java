/*
 * Writes the name of the sales-rep combo's current selection into the document on each item event.
 * The selection must be a non-null ReferenceType.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceType;

final class SalesRepListener implements ItemListener {
	private InvoiceLayout owner;
	SalesRepListener(InvoiceLayout owner) {
		this.owner = owner;
	}

    public final void itemStateChanged(ItemEvent ie) {
      owner.frame.document.setSalesRep(((ReferenceType)owner.frame.salesRepCombo.getSelectedItem()).getName());
     }
}
