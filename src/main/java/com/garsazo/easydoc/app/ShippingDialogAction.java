/*
 * Opens a TermEditDialog for "SHIPPING" terms, built on a new TermDialog for the same frame and
 * messages, and adds the edited text as a shipping option to the frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShippingDialogAction implements ActionListener {
   private DeliveryNoteFrameBuilder builder;

   ShippingDialogAction(DeliveryNoteFrameBuilder builder) {
      this.builder = builder;
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      TermEditDialog dialog;
      (
            dialog = new TermEditDialog(
               new TermDialog(this.builder.frame, this.builder.frame.messages), this.builder.frame, this.builder.frame.messages, "SHIPPING"
            )
         )
         .showDialog();
      // Cancelling leaves the frame's shipping options unchanged.
      if (dialog.isConfirmed()) {
         this.builder.frame.addShippingOption(dialog.getTermText());
      }
   }
}
