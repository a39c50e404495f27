package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for the 'Using' button in welcome windows. */
final class UsingButtonListener implements ActionListener {

   /** The dialog in which the 'Using' button is clicked. */

   private WelcomeDialog dialog;

   /**
    * Parameterized ctor of UsingButtonListener.
    * 
    * @param dialogArg
    *           The dialog in which the 'Using' button is clicked.
    */
   UsingButtonListener(WelcomeDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Called when the 'Using' button has been clicked. Saves the wizard setting and closes the dialog.
    */
   public final void actionPerformed(ActionEvent evt) {
      // saveWizardSetting both stores the checkbox choice and disposes the dialog, so no separate
      // close is needed here.
      dialog.saveWizardSetting();
   }
}
