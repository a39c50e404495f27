package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for TrialEndDialog Close button. */
final class DialogCloseListener3 implements ActionListener {

   /** The dialog in which the Close button will be pressed. */

   private TrialEndDialog dialog;

   /**
    * Parameterized ctor of DialogCloseListener3.
    * 
    * @param dialogArg
    *           The dialog in which the Close button will be pressed.
    */
   DialogCloseListener3(TrialEndDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the Close button has been pressed in TrialEndDialog.
    * 
    * @param evt
    *           Action event object.
    */
   public final void actionPerformed(ActionEvent evt) {
      // Only disposes the dialog; nothing is stored, so Close leaves no record of the choice,
      // unlike Order Now, which also opens the order page.
      dialog.dispose();
   }
}
