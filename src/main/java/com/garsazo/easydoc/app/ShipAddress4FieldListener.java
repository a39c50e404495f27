/*
 * Keeps shipping address 4 of the packing slip's customer equal to the trimmed text of
 * shipAddress4Field, rewriting the whole value on every document event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.garsazo.easydoc.report.Customer;

/**
 * Each edit copies the shipping address 4 field to the packing slip's customer; insert, remove
 * and attribute changes all run the same update.
 */
final class ShipAddress4FieldListener implements DocumentListener {

   /**
    * The setup whose frame holds both the field and the packing slip.
    */
   private PackingSlipSetup owner;

   ShipAddress4FieldListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void insertUpdate(DocumentEvent e) {
      pushShipAddress4();
   }

   @Override
   public final void removeUpdate(DocumentEvent e) {
      pushShipAddress4();
   }

   @Override
   public final void changedUpdate(DocumentEvent e) {
      pushShipAddress4();
   }

   /**
    * Writes the trimmed field text into shipping address 4 of the packing slip's customer; does
    * nothing while DocumentWindow.licenseShown is set.
    */
   private void pushShipAddress4() {
      // ShipVatToggleListener sets this same DocumentWindow flag while it works, so field changes
      // made during a toggle are not copied.
      if (DocumentWindow.licenseShown) {
         return;
      }
      Customer customer = owner.frame.packingSlip.getCustomer();
      // The whole value is replaced each time, so a field holding " Unit 4 " stores "Unit 4".
      customer.setShippingAddress4(owner.frame.shipAddress4Field.getText().trim());
   }

}
