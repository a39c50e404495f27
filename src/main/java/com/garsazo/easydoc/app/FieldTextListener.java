package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the whole date field text into the document on any edit. It is skipped while
 * DocumentFrame.licenseShown is set, as it is while the date picker writes the field itself.
 */
final class FieldTextListener implements DocumentListener {
   private DeliveryNoteFrameBuilder builder;

   FieldTextListener(DeliveryNoteFrameBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void insertUpdate(DocumentEvent event) {
      this.update();
   }

   @Override
   public final void removeUpdate(DocumentEvent event) {
      this.update();
   }

   @Override
   public final void changedUpdate(DocumentEvent event) {
      this.update();
   }

   private void update() {
      if (!DocumentFrame.licenseShown) {
         this.builder.frame.document.setDeliveryDateText(this.builder.frame.dateField.getText());
      }
   }
}
