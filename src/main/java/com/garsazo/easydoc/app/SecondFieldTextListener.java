package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Copies the full notes area text into the document on every insert, removal or attribute change.
 * It is skipped while DocumentEditor.licenseShown is set.
 */
final class SecondFieldTextListener implements DocumentListener {
   private DeliveryNoteFrameBuilder builder;

   SecondFieldTextListener(DeliveryNoteFrameBuilder builder) {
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
      if (!DocumentEditor.licenseShown) {
         this.builder.frame.document.setNotes(this.builder.frame.notesArea.getText());
      }
   }
}
