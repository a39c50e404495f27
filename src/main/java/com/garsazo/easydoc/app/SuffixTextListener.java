package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class SuffixTextListener implements DocumentListener {

   private PackingSlipSetup owner;

   SuffixTextListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applySuffixText();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applySuffixText();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applySuffixText();
   }

   /**
    * Stores the trimmed suffix text as the filter's shipping vat; skipped while
    * ShipVatToggleListener holds suppressEvents, because that listener clears the vat itself.
    */
   private void applySuffixText() {
      if (DocumentWindow.licenseShown) {
         return;
      }
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingVat(owner.frame.shipVatField.getText().trim());
   }

}
