/*
 * Whenever the shipping-term combo's item state changes, copies the name of its selected
 * ReferenceStatus into the invoice's shipping term.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

final class ShippingTermListener
  implements ItemListener {
  private MainFrame owner;

  ShippingTermListener(MainFrame owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent evt) {
    this.owner.frame.invoice.setShippingTerm(((ReferenceStatus)this.owner.frame.statusCombo.getSelectedItem()).getName());
  }
}
