/*
 * Stores the name of the ReferenceCode selected in paymentTermCombo as the document's payment term
 * whenever the combo's item state changes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemSelectionListener2 implements ItemListener {

  private InvoiceLayout owner;

  ItemSelectionListener2(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    owner.frame.document.setPaymentTerm(
      ((com.garsazo.easydoc.report.ReferenceCode)
      owner.frame.paymentTermCombo.getSelectedItem()).getName()
    );
  }

}
