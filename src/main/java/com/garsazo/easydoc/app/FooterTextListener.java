/*
 * Copies the trimmed city field text into the customer's second shipping address line whenever it
 * gets an insert, remove or change event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FooterTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   FooterTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateFooter();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateFooter();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateFooter();
   }

   private void updateFooter() {
      // The update is skipped while a toggle listener holds the shared flag during its own changes
      // to the fields.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingAddress2(owner.frame.cityField.getText().trim());
   }
}
