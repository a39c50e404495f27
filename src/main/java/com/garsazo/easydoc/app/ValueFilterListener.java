/*
 * Mirrors the ship-address-2 text field into the packing slip's current customer on every document
 * change. All three callbacks call one handler, and its guard reads DocumentWindow.licenseShown,
 * not the DocumentFrame flag used by the other address listeners.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

final class ValueFilterListener implements DocumentListener {

   private PackingSlipSetup owner;

   ValueFilterListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyValueFilter();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyValueFilter();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyValueFilter();
   }

   /**
    * Writes the trimmed value text into shipping address 2 of the controller's filter; does
    * nothing while DocumentWindow.licenseShown is set.
    */
   private void applyValueFilter() {
      if (DocumentWindow.licenseShown) {
         return;
      }
      // The text is trimmed and the customer is fetched again for each change, so " Suite 2 " is
      // stored as "Suite 2".
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingAddress2(owner.frame.shipAddress2Field.getText().trim());
   }

}
