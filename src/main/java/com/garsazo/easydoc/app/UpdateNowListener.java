package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/** Listener for the 'Update Now' button, starts update. */
final class UpdateNowListener implements ActionListener {

   /** The dialog in which the button is clicked. */

   private UpdateReminderDialog dialog;

   /** Frame. */

   private final JFrame frame;

   /**
    * Parameterized ctor of UpdateNowListener.
    * 
    * @param dialogArg
    *           The dialog in which the button is clicked.
    * @param frameArg
    *           Frame.
    */
   UpdateNowListener(UpdateReminderDialog dialogArg, JFrame frameArg) {
      dialog = dialogArg;
      frame = frameArg;
   }

   /**
    * Starts update.
    */
   public final void actionPerformed(ActionEvent e) {
      // Saving the reminder date also disposes this dialog, before the update check starts.
      dialog.saveReminderDate();

      // frame must be a AppSettings; any other JFrame makes this cast throw ClassCastException.
      AppSettings mainFrame = (AppSettings) frame;
      mainFrame.checkForUpdates();
   }
}
