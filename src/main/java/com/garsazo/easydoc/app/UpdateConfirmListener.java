package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for update button in UpdateDialog. */
final class UpdateConfirmListener implements ActionListener {

   /** The dialog in which the 'Update' button is clicked. */

   private UpdateDialog dialog;

   /**
    * Parameterized ctor of UpdateConfirmListener.
    * 
    * @param dialogArg
    *           The dialog in which the 'Update' button is clicked.
    */
   UpdateConfirmListener(UpdateDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the 'Update' button has been clicked in UpdateDialog.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {

      // The flag stays readable on the disposed dialog; that is how isConfirmed reports the choice
      // after the modal wait ends.
      dialog.dispose();
      dialog.confirmed = true;
   }
}
