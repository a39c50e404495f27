/*
 * Opens a number input dialog seeded with the number field's text. Only if the user confirms does
 * it write the dialog's number back into that field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowNumberInputAction implements ActionListener {

   private DeliveryNoteFrameBuilder owner;

   ShowNumberInputAction(DeliveryNoteFrameBuilder o) {
      owner = o;
   }

   @Override
   public final void actionPerformed(final ActionEvent e) {
      // The dialog starts from the current document number.
      NumberInputDialog dialog = new NumberInputDialog(owner.frame, owner.frame.messages, owner.frame.numberField.getText());
      dialog.showDialog();
      // A dialog that is not confirmed leaves the field text exactly as it was.
      if (dialog.isConfirmed()) {
         owner.frame.numberField.setText(dialog.getNumber());
      }
   }
}
