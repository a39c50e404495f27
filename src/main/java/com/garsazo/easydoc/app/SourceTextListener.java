/*
 * Copies the trimmed customer ID field text into the customer's ID on each document event it
 * receives.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SourceTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   SourceTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateSource();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateSource();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateSource();
   }

   private void updateSource() {
      // Unlike the other text listeners in this package, this guard reads
      // DocumentEditor.licenseShown, and while that flag is set the customer ID is left as it is.
      if (DocumentEditor.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setCustomerId(owner.frame.customerIdField.getText().trim());
   }
}
