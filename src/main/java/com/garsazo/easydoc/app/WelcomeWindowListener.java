/*
 * Sends a close from the window frame through the dialog's own save path, so closing the window
 * ends the dialog the same way the button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the welcome window keeps the "don't show" choice, as the 'Using' button does.
 */
final class WelcomeWindowListener extends WindowAdapter {
   private WelcomeDialog dialog;

   WelcomeWindowListener(WelcomeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void windowClosing(WindowEvent e) {
      // saveWizardSetting stores the checkbox choice and disposes the dialog.
      dialog.saveWizardSetting();
   }
}
