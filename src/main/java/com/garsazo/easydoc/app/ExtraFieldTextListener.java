/*
 * Writes the trimmed ship-to field text into the customer's shipping tel on each document event,
 * unless the shared flag is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ExtraFieldTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   ExtraFieldTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateExtraField();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateExtraField();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateExtraField();
   }

   private void updateExtraField() {
      // ExtraFieldCheckListener raises this flag while it blanks the field, and it sets the stored
      // value to an empty string itself.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingTel(owner.frame.shipToField.getText().trim());
   }
}
