/*
 * Keeps the document's hide-empty-field flag in step with checkBox2: on each item event the
 * listener reads the box's current selection through its builder's frame and passes it to the
 * document.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Copies checkBox2's selection into the document's checked flag on every item change.
 */
final class CheckboxStateListener implements ItemListener {
   private DeliveryNoteFrameBuilder builder;

   CheckboxStateListener(DeliveryNoteFrameBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      if (this.builder.frame.checkBox2.isSelected()) {
         this.builder.frame.document.setHideEmptyField(true);
      } else {
         this.builder.frame.document.setHideEmptyField(false);
      }
   }
}
