package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The dialog starts from the current text of inputField; cancelling leaves that text unchanged.
 */
final class EditNoteAction2 implements ActionListener {

   // Open a dialog to edit the value of the input field

   private PackingSlipSetup owner;

   EditNoteAction2(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {

      // Create the dialog
      NumberInputDialog dialog = new NumberInputDialog(owner.frame, owner.frame.messages,
            owner.frame.numberField.getText());
      // Display the dialog
      dialog.showDialog();
      // Only make a change if the user clicked the OK button
      if (dialog.isConfirmed()) {
         // Replacing the text raises document events on inputField, so its document listeners see
         // the new value.
         owner.frame.numberField.setText(dialog.getNumber());
      }
   }

}
