/*
 * Turns the customer ID field on or off from customerIdCheck and sets the document's
 * show-customer-id option to match. Turning it off also empties both the field and the customer's
 * stored ID.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExtraFieldToggleListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;

   ExtraFieldToggleListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // The flag makes listeners that check DocumentFrame.licenseShown skip the events from
      // setText, and the finally block lowers it even if a setter throws.
      DocumentFrame.licenseShown = true;
      try {
         if (owner.frame.customerIdCheck.isSelected() == true) {
            // Enabling the field does not restore a stored value, so it keeps whatever text it
            // still holds, which is empty after an earlier disable.
            owner.frame.customerIdField.setEnabled(true);
            owner.frame.customerIdField.setBackground(Colors.activeFieldBackground);
            owner.frame.document.setShowCustomerId(true);
         } else {
            owner.frame.customerIdField.setText("");
            owner.frame.customerIdField.setEnabled(false);
            owner.frame.customerIdField.setBackground(Colors.inactiveFieldBackground);
            owner.frame.document.setShowCustomerId(false);
            //clear stored extra field
            owner.frame.document.getCustomer().setCustomerId("");
         }
      } finally {
         // End event propagation block
         DocumentFrame.licenseShown = false;
      }
   }
}
