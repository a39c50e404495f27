package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NoteToggleCopyListener
  implements ItemListener {

  private InvoiceLayout owner;

  NoteToggleCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing the shipping telephone field does not echo through
    // them. The model's shipping telephone is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.frame.shippingTelCheck.isSelected()) {
        owner.frame.shippingTelField.setEnabled(true);
        owner.frame.shippingTelField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setShowShipTel(true);
      }
      else {
        owner.frame.shippingTelField.setText("");
        owner.frame.shippingTelField.setEnabled(false);
        owner.frame.shippingTelField
          .setBackground(Colors.disabledBackground);
        owner.frame.document.setShowShipTel(false);
        owner.frame.document
          .getCustomer().setShippingTel("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
