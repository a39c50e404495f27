package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for the 'Remind Later' button, closes the dialog. */
final class RemindLaterListener implements ActionListener {

   /** The dialog in which the button is clicked. */

   private UpdateReminderDialog dialog;

   /**
    * Parameterized ctor of RemindLaterListener.
    * 
    * @param dialogArg
    *           The dialog in which the button is clicked.
    */
   RemindLaterListener(UpdateReminderDialog dialogArg) {
      dialog = dialogArg;
   }

   /**
    * Saves the reminder date and closes the dialog.
    */
   public final void actionPerformed(ActionEvent e) {
      // Records today's date and closes. Unlike Don't Remind, it leaves DISABLE_UPDATE_REMINDER
      // unchanged.
      dialog.saveReminderDate();
   }
}
