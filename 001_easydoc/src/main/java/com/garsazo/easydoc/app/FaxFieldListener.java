package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FaxFieldListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   FaxFieldListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateFax();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateFax();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateFax();
   }

   /**
    * Ignored while suppressUpdates is set; otherwise the trimmed faxField text replaces the
    * customer's sixth address line, once per insert, remove or attribute event.
    */
   private void updateFax() {
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingAddress6(owner.frame.faxField.getText().trim());
   }
}
