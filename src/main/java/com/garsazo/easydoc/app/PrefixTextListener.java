/*
 * Mirrors the shipping telephone field into the packing slip's current customer after each
 * document change. All three callbacks call one handler, which trims the text and skips the write
 * while DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class PrefixTextListener implements DocumentListener {

   private PackingSlipSetup owner;

   PrefixTextListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyPrefixText();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyPrefixText();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyPrefixText();
   }

   /**
    * PrefixToggleListener raises the flag while it empties this field and clears the stored
    * telephone itself, so this handler must not also run then.
    */
   private void applyPrefixText() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingTel(owner.frame.shipTelField.getText().trim());
   }

}
