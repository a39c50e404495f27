package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for TrialEndDialog Order Now button. */
final class EndDialogListener2 implements ActionListener {

   /** The dialog in which the order button is pressed. */

   private TrialEndDialog dialog;

   /**
    * Parameterized ctor of EndDialogListener2.
    * 
    * @param dialogArg
    *           The dialog in which the order button is pressed.
    */
   EndDialogListener2(TrialEndDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the Order Now button has been pressed in TrialEndDialog.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {
      // The order page is opened before the dialog closes; the same "end-dialog" string is passed
      // on every click.
      LicenseManager.openOrderPage("end-dialog");
      // Dispose runs only after openOrderPage returns, so an exception thrown there leaves the
      // dialog open.
      dialog.dispose();
   }
}
