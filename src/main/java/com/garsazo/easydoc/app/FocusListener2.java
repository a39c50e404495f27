package com.garsazo.easydoc.app;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusListener2 implements FocusListener {
   private InvoiceLayout owner;

   FocusListener2(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   /**
    * notesListener is active only while the component this listens on holds focus.
    */
   public final void focusGained(FocusEvent event) {
      this.owner.frame.notesListener.activate();
   }

   public final void focusLost(FocusEvent event) {
      this.owner.frame.notesListener.deactivate();
   }
}
