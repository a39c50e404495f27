/*
 * Mirrors the trimmed state field text into the customer's third shipping address line on every
 * document event it receives.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CodeTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   CodeTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateCode();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateCode();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateCode();
   }

   private void updateCode() {
      // Skipped while DocumentFrame.licenseShown is set, which the toggle listeners do around
      // their own field changes.
      if (DocumentFrame.licenseShown) {
         return;
      }
      // Trimming keeps leading and trailing spaces out of the stored value, so an all-space entry
      // is stored as an empty string.
      owner.frame.document.getCustomer().setShippingAddress3(owner.frame.stateField.getText().trim());
   }
}
