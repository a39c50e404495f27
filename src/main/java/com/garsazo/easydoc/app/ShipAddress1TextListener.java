/*
 * Keeps shipping address 1 of the packing slip's customer equal to the trimmed text of
 * shipAddress1Field, rewriting the whole value on every document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

/**
 * Each edit copies the ship-to address line 1 field into the customer; insert, remove and attribute changes all run
 * the same update.
 */
final class ShipAddress1TextListener implements DocumentListener {

   /**
    * The setup whose frame holds both the field and the packing slip.
    */
   private PackingSlipSetup owner;

   ShipAddress1TextListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      applyShipAddress1();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      applyShipAddress1();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      applyShipAddress1();
   }

   /**
    * Writes the trimmed address line 1 text into shipping address 1 of the packing slip's customer; does nothing
    * while DocumentFrame.licenseShown is set.
    */
   private void applyShipAddress1() {
      // While DocumentFrame.licenseShown is true, edits are not copied, and nothing copies them
      // later.
      if (DocumentFrame.licenseShown) {
         return;
      }
      Customer customer = owner.frame.packingSlip.getCustomer();
      // The whole value is replaced each time, so a field holding "  12 Main St " stores "12 Main
      // St".
      customer.setShippingAddress1(owner.frame.shipAddress1Field.getText().trim());
   }

}
