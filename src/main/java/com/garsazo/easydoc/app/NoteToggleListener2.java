package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class NoteToggleListener2 implements ItemListener {

  private InvoiceLayout owner;

  NoteToggleListener2(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing the billing telephone field does not echo through
    // them. The model's billing telephone is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      if (owner.frame.billingTelCheck.isSelected()) {
        owner.frame.billingTelField.setEnabled(true);
        owner.frame.billingTelField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setShowBillTel(true);
      }
      else {
        owner.frame.billingTelField.setText("");
        owner.frame.billingTelField.setEnabled(false);
        owner.frame.billingTelField
          .setBackground(Colors.disabledBackground);
        owner.frame.document.setShowBillTel(false);
        owner.frame.document
          .getCustomer().setBillingTel("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
