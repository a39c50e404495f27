/*
 * Enables or disables the tax ID field from taxExemptCheck and sets the document's ship-VAT
 * visibility to match. Disabling also blanks the field and the customer's stored shipping VAT.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.Colors;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class NoteToggleListener implements ItemListener {

   private DeliveryNoteFrameBuilder owner;

   NoteToggleListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void itemStateChanged(final ItemEvent e) {
      // The flag is raised so that NoteTextListener ignores the event from setText(""), and the
      // finally block lowers it even if a setter throws.
      DocumentFrame.licenseShown = true;
      try {
         if (owner.frame.taxExemptCheck.isSelected() == true) {
            owner.frame.taxIdField.setEnabled(true);
            owner.frame.taxIdField.setBackground(Colors.activeFieldBackground);
            owner.frame.document.setShowShipVat(true);
         } else {
            owner.frame.taxIdField.setText("");
            owner.frame.taxIdField.setEnabled(false);
            owner.frame.taxIdField.setBackground(Colors.inactiveFieldBackground);
            owner.frame.document.setShowShipVat(false);
            //clear stored tax id
            owner.frame.document.getCustomer().setShippingVat("");
         }
      } finally {
         // End event propagation block
         DocumentFrame.licenseShown = false;
      }
   }
}
