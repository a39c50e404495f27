/*
 * Switches the ship-to field on or off with shipToCheck and sets the document's ship-tel
 * visibility to match. Switching it off also empties the field and the customer's stored shipping
 * tel, with the shared flag held for the whole change.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ExtraFieldCheckListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;

   ExtraFieldCheckListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // While the flag is up, ExtraFieldTextListener ignores the events from setText("") below,
      // which is why the else branch clears the customer's shipping tel itself.
      DocumentFrame.licenseShown = true;
      try {
         if (owner.frame.shipToCheck.isSelected() == true) {
            owner.frame.shipToField.setEnabled(true);
            owner.frame.shipToField.setBackground(Colors.activeFieldBackground);
            owner.frame.document.setShowShipTel(true);
         } else {
            owner.frame.shipToField.setText("");
            owner.frame.shipToField.setEnabled(false);
            owner.frame.shipToField.setBackground(Colors.inactiveFieldBackground);
            owner.frame.document.setShowShipTel(false);
            //clear stored ship-to value
            owner.frame.document.getCustomer().setShippingTel("");
         }
      } finally {
         // End event propagation block
         DocumentFrame.licenseShown = false;
      }
   }
}
