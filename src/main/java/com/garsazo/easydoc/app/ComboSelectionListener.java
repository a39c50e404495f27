/*
 * Keeps the document's delivery term in step with the status combo: each item event copies the
 * name of the selected ReferenceStatus into the frame's document, overwriting the previous term.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.report.ReferenceStatus;

final class ComboSelectionListener implements ItemListener {
   private DeliveryNoteFrameBuilder builder;

   ComboSelectionListener(DeliveryNoteFrameBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void itemStateChanged(ItemEvent event) {
      this.builder.frame.document.setDeliveryTerm(((ReferenceStatus)this.builder.frame.statusCombo.getSelectedItem()).getName());
   }
}
