package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

/**
 * Each edit copies the ship-to address line 1 field into the customer; insert, remove and attribute changes all run
 * the same update.
 */
final class NameFilterListener2 implements DocumentListener {

   private PackingSlipSetup owner;

   NameFilterListener2(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyNameFilter();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyNameFilter();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyNameFilter();
   }

   /**
    * Writes the trimmed address line 1 text into shipping address 1 of the packing slip's customer; does nothing
    * while DocumentFrame.licenseShown is set.
    */
   private void applyNameFilter() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      Customer customer = owner.frame.packingSlip.getCustomer();
      customer.setShippingAddress1(owner.frame.shipAddress1Field.getText().trim());
   }

}
