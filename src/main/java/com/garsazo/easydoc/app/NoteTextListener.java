/*
 * Stores the trimmed tax ID field text as the customer's shipping VAT on each document event,
 * unless the shared flag is raised.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteTextListener implements DocumentListener {

   private DeliveryNoteFrameBuilder owner;

   NoteTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      updateNote();
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      updateNote();
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      updateNote();
   }

   private void updateNote() {
      // NoteToggleListener raises this flag while it blanks taxIdField, and it then clears the
      // stored VAT itself.
      if (DocumentFrame.licenseShown) {
         return;
      }
      owner.frame.document.getCustomer().setShippingVat(owner.frame.taxIdField.getText().trim());
   }
}
