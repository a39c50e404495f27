/*
 * Turns a button click into a stamp edit and, when the edit is confirmed, a new watermark option
 * on the credit note frame. Each click builds both dialogs anew and keeps neither.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Quick-add button beside the credit note's watermark combo: a confirmed stamp edit becomes a new
 * watermark option through addSecondStampOption; a cancelled edit changes nothing.
 */
final class ShowSelectionDialogListener implements ActionListener {
   private CreditNoteLayout owner;

   ShowSelectionDialogListener(CreditNoteLayout owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      StampDialog stampDialog = new StampDialog(this.owner.frame, this.owner.frame.messages);
      // The StampDialog is built only to be the edit dialog's first argument and is never shown
      // here.
      StampEditDialog editDialog = new StampEditDialog(stampDialog, this.owner.frame, this.owner.frame.messages);
      editDialog.showDialog();
      // isConfirmed is read once showDialog has returned, and only then is the entered stamp text
      // used.
      if (editDialog.isConfirmed()) {
         this.owner.frame.addSecondStampOption(editDialog.getStampText());
      }
   }
}
