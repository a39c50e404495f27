package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/** Listener for the 'Guide' button, shows the quick start guide. */
final class GuideButtonListener implements ActionListener {

   /** The dialog in which the button is clicked. */

   private WelcomeDialog dialog;

   /**
    * Parameterized ctor of GuideButtonListener.
    * 
    * @param dialogArg
    *           The dialog in which the button is clicked.
    */
   GuideButtonListener(WelcomeDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Displays quick start guide when the 'Guide' button has been clicked.
    */
   public final void actionPerformed(ActionEvent e) {
      // Saving also disposes the welcome dialog.
      dialog.saveWizardSetting();

      // The quick start frame is built in a later event, after this handler returns; it reuses the
      // welcome dialog's localizer.
      SwingUtilities.invokeLater(() -> {
         QuickStartFrame frame = new QuickStartFrame(dialog.localizer);
         frame.layoutComponents();
      });
   }
}
