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
      if (owner.frame.useTaxCheck.isSelected()) {
        owner.frame.taxNumberField.setEnabled(true);
        owner.frame.taxNumberField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setShowShipTel(true);
      }
      else {
        owner.frame.taxNumberField.setText("");
        owner.frame.taxNumberField.setEnabled(false);
        owner.frame.taxNumberField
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
