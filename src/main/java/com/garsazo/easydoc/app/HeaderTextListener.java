/*
 * Copies the trimmed address field text into the customer's first shipping address line whenever
 * it gets an insert, remove or change event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class HeaderTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   HeaderTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateHeader();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateHeader();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateHeader();
   }

   private void updateHeader() {
      // The update is skipped while a toggle listener holds the shared flag during its own changes
      // to the fields.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingAddress1(owner.frame.addressField.getText().trim());
   }
}
