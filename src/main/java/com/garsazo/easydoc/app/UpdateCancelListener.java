package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for cancel button in UpdateDialog. */
final class UpdateCancelListener implements ActionListener {

   /** The dialog in which the cancel button is clicked. */

   private UpdateDialog dialog;

   /**
    * Parameterized ctor of UpdateCancelListener.
    * 
    * @param dialogArg
    *           The dialog in which the cancel button is clicked.
    */
   UpdateCancelListener(UpdateDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the Cancel button has been clicked in UpdateDialog.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {
      // Cancel leaves confirmed false, so the caller reads isConfirmed as false after the dialog
      // closes.
      dialog.dispose();
      dialog.confirmed = false;
   }
}
