/*
 * Mirrors the ship-address-6 text field into the packing slip's current customer on every document
 * change. One handler serves all three callbacks, and it returns early while
 * DocumentFrame.licenseShown is set by a toggle listener.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class ReferenceFilterListener implements DocumentListener {

   private PackingSlipSetup owner;

   ReferenceFilterListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyReferenceFilter();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyReferenceFilter();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyReferenceFilter();
   }

   /**
    * Writes the trimmed reference text into shipping address 6 of the controller's filter; does
    * nothing while DocumentFrame.licenseShown is set.
    */
   private void applyReferenceFilter() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The customer is fetched for each change, and the trimmed text replaces the previous value,
      // so an emptied field stores "".
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingAddress6(owner.frame.shipAddress6Field.getText().trim());
   }

}
