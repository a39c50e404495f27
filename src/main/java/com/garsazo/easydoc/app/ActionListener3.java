/*
 * Each action builds a new NoteStorageDialog over the invoice frame, using the frame's messages,
 * and shows its note list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionListener3 implements ActionListener {
   private InvoiceLayout owner;

   ActionListener3(InvoiceLayout invoiceRef) {
      this.owner = invoiceRef;
   }

   public final void actionPerformed(ActionEvent event) {
      NoteStorageDialog dialog = new NoteStorageDialog(this.owner.frame, this.owner.frame.messages, true);
      dialog.showNoteList();
   }
}
