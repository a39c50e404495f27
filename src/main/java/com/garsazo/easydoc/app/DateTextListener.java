/*
 * Keeps the customer's ship-to value in step with the trimmed name field text, updating it on
 * insert, remove and change events.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DateTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   DateTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateDate();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateDate();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateDate();
   }

   private void updateDate() {
      // The update is skipped while the shared flag is raised by a toggle listener.
      if (DocumentFrame.licenseShown) {
         return;
      }
      // The whole field is read again each time, so after any unguarded event the stored value
      // equals the current trimmed text.
      owner.frame.document.getCustomer().setShipTo(owner.frame.nameField.getText().trim());
   }
}
