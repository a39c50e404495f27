/*
 * Turns the packing slip's shipping VAT field on or off when its check box changes, setting the
 * field's enabled state, its background color and the slip's show flag to match. Unchecking also
 * empties the field and clears the customer's stored shipping VAT. The whole change runs with
 * DocumentWindow.licenseShown set, so listeners that check that flag, such as
 * ShipAddress4FieldListener, return at once. The finally block always clears the flag again.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.util.Colors;

final class ShipVatToggleListener implements ItemListener {

   private PackingSlipSetup owner;

   ShipVatToggleListener(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void itemStateChanged(ItemEvent e) {
      // Suppress document events
      DocumentWindow.licenseShown = true;
      // suppressEvents is a shared static flag; the finally block always resets it, so the filter
      // listeners are not left muted after an exception.
      try {
         // The checked branch keeps whatever text the field already holds.
         if (owner.frame.shipVatCheck.isSelected()) {
            owner.frame.shipVatField.setEnabled(true);
            owner.frame.shipVatField.setBackground(Colors.EDITABLE_BACKGROUND);
            owner.frame.packingSlip.setShowShipVat(true);
         } else {
            // With listeners muted, this setText does not reach the filter, hence the explicit
            // clear below.
            owner.frame.shipVatField.setText("");
            owner.frame.shipVatField.setEnabled(false);
            owner.frame.shipVatField.setBackground(Colors.DISABLED_BACKGROUND);
            owner.frame.packingSlip.setShowShipVat(false);
            // Clear the stored value as well
            Customer customer = owner.frame.packingSlip.getCustomer();
            customer.setShippingVat("");
         }
      } finally {
         // Resume document events
         DocumentWindow.licenseShown = false;
      }
   }

}
