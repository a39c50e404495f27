/*
 * Mirrors a DeliveryNoteFrameBuilder's number field into its frame's document, replacing the
 * document number with the field's full trimmed text on each insert, remove or attribute event.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This listener does not check suppressUpdates, so the trimmed number text is written to the
 * document on every change.
 */
final class NumberTextListener implements DocumentListener {

   /**
    * Resolved on every event, so owner.frame, its document and numberField must be set before the
    * first edit reaches this listener.
    */
   private DeliveryNoteFrameBuilder owner;

   NumberTextListener(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void insertUpdate(final DocumentEvent e) {
      owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
   }

   @Override
   public final void removeUpdate(final DocumentEvent e) {
      owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
   }

   @Override
   public final void changedUpdate(final DocumentEvent e) {
      owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
   }
}
