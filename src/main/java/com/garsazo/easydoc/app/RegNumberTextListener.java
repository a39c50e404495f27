/*
 * Copies the trimmed zip field text into the customer's fourth shipping address line whenever it
 * gets an insert, remove or change event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RegNumberTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   RegNumberTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateRegNumber();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateRegNumber();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateRegNumber();
   }

   private void updateRegNumber() {
      // The update is skipped while a toggle listener holds the shared flag, so text cleared by
      // that listener is not copied back.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingAddress4(owner.frame.zipField.getText().trim());
   }
}
