/*
 * Copies the trimmed text of the frame's phone field into the customer's fifth shipping address
 * line on every insert, remove or change event it receives.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AuthorTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   AuthorTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateAuthor();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateAuthor();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateAuthor();
   }

   private void updateAuthor() {
      // The toggle listeners raise this shared flag while they change fields themselves, and while
      // it is set the customer record is left untouched.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingAddress5(owner.frame.phoneField.getText().trim());
   }
}
