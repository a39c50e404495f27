/*
 * Mirrors the ship-address-3 text field into the packing slip's current customer on every document
 * change. All three DocumentListener callbacks call one handler, so insert, remove and attribute
 * changes behave the same, and the handler writes nothing while the static
 * DocumentFrame.licenseShown flag is raised by toggle listeners such as PrefixToggleListener.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class CodeFilterListener implements DocumentListener {

   private PackingSlipSetup owner;

   CodeFilterListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyCodeFilter();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyCodeFilter();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyCodeFilter();
   }

   /**
    * Writes the trimmed code text into shipping address 3 of the controller's filter; does nothing
    * while DocumentFrame.licenseShown is set.
    */
   private void applyCodeFilter() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The customer is fetched again on each call, so whichever customer the packing slip holds
      // at that moment receives the value; for example, " 12 Main St " is stored as "12 Main St".
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingAddress3(owner.frame.shipAddress3Field.getText().trim());
   }

}
