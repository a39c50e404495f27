/*
 * Shows or hides the shipping telephone according to shipTelCheck. Checking enables and colours
 * the field and turns on the slip's show-telephone flag. Unchecking empties, disables and greys
 * the field, turns the flag off and blanks the customer's stored telephone.
 * DocumentFrame.licenseShown stays true throughout, so PrefixTextListener ignores the setText("")
 * call.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.Colors;

final class PrefixToggleListener implements ItemListener {

   private PackingSlipSetup owner;

   PrefixToggleListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Suppress document events
      DocumentFrame.licenseShown = true;
      // The finally block resets the flag even on an exception, otherwise the address and
      // telephone listeners would stay silenced.
      try {
         if (owner.frame.shipTelCheck.isSelected()) {
            owner.frame.shipTelField.setEnabled(true);
            owner.frame.shipTelField.setBackground(Colors.EDITABLE_BACKGROUND);
            owner.frame.packingSlip.setShowShipTel(true);
         } else {
            owner.frame.shipTelField.setText("");
            owner.frame.shipTelField.setEnabled(false);
            owner.frame.shipTelField.setBackground(Colors.DISABLED_BACKGROUND);
            owner.frame.packingSlip.setShowShipTel(false);
            // Clear the stored value as well
            Customer customer = owner.frame.packingSlip.getCustomer();
            // This write is needed because PrefixTextListener is silenced during the setText above
            // and would otherwise leave the old number on the customer.
            customer.setShippingTel("");
         }
      } finally {
         // Resume document events
         DocumentFrame.licenseShown = false;
      }
   }

}
