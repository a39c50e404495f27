package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stores the name field text, trimmed, as the name of the document's lines on every edit. It is
 * skipped while DocumentFrame.licenseShown is set.
 */
final class QuantityFieldListener implements DocumentListener {
   private DeliveryNoteFrameBuilder builder;

   QuantityFieldListener(DeliveryNoteFrameBuilder builder) {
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
         this.builder.frame.document.getCustomer().setShipTo(this.builder.frame.nameField.getText().trim());
      }
   }
}
