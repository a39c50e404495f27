/*
 * Item listener for the invoice's billing VAT checkbox, enabling or clearing the field and the
 * document's show flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class BillingVatToggleListener
  implements ItemListener {

  private InvoiceLayout owner;

  BillingVatToggleListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void itemStateChanged(ItemEvent e) {
    // Mutes the sync listeners so clearing billingVatField does not echo through them. The model's
    // billing VAT is cleared explicitly when the box is unchecked.
    DocumentFrame.licenseShown = true;
    try {
      // Enabling keeps whatever VAT the customer holds; after an earlier uncheck that is the empty
      // string, so the field starts empty.
      if (owner.frame.billingVatCheck.isSelected()) {
        owner.frame.billingVatField.setEnabled(true);
        owner.frame.billingVatField
          .setBackground(Colors.enabledBackground);
        owner.frame.document.setShowBillVat(true);
      }
      else {
        // Clearing the field fires document events that BillingVatSyncListener skips while the
        // flag is set, so the customer value is cleared by the explicit call below.
        owner.frame.billingVatField.setText("");
        owner.frame.billingVatField.setEnabled(false);
        owner.frame.billingVatField
          .setBackground(Colors.disabledBackground);
        owner.frame.document.setShowBillVat(false);
        owner.frame.document
          .getCustomer().setBillingVat("");
      }
    }
    finally {
      // Reset in finally so an exception cannot leave all sync listeners muted.
      DocumentFrame.licenseShown = false;
    }
  }

}
