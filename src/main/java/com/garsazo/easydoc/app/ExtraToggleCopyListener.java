package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class ExtraToggleCopyListener
  implements ItemListener {

  private InvoiceLayout owner;

  ExtraToggleCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing shippingVatField does not echo through them. The model's alt
    // text is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.frame.shippingVatCheck.isSelected()) {
        owner.frame.shippingVatField.setEnabled(true);
        owner.frame.shippingVatField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setShowShipVat(true);
      }
      else {
        owner.frame.shippingVatField.setText("");
        owner.frame.shippingVatField.setEnabled(false);
        owner.frame.shippingVatField
          .setBackground(Colors.disabledBackground);
        owner.frame.document.setShowShipVat(false);
        owner.frame.document
          .getCustomer().setShippingVat("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
