/*
 * Debit note quick-add button that opens a StampEditDialog owned by a new StampDialog; the dialog
 * is created and shown in one expression.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuickAddWatermarkActionListener implements ActionListener {
   /**
    * Only the builder's frame and messages are used, looked up on each click.
    */
   private DebitNoteWindowBuilder window;

   QuickAddWatermarkActionListener(DebitNoteWindowBuilder window) {
      this.window = window;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      // Only a confirmed edit adds its stamp text, through addSecondStampOption, as a watermark
      // option. A cancelled edit changes nothing.
      StampDialog stampDialog = new StampDialog(this.window.frame, this.window.frame.messages);
      StampEditDialog editDialog;
      (editDialog = new StampEditDialog(stampDialog, this.window.frame, this.window.frame.messages)).showDialog();
      if (editDialog.isConfirmed()) {
         this.window.frame.addSecondStampOption(editDialog.getStampText());
      }

   }
}
