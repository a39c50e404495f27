/*
 * Whenever the payment-term combo's item state changes, copies the name of its selected
 * ReferenceCode into the invoice's payment term.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceCode;

final class PaymentTermListener
  implements ItemListener {
  private MainFrame owner;

  PaymentTermListener(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent evt) {
    this.owner.frame.invoice.setPaymentTerm(((ReferenceCode)this.owner.frame.codeCombo.getSelectedItem()).getName());
  }
}
