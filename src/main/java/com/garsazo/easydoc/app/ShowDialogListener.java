package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Listener for 'Show' button, shows the schedule dialog. */
final class ShowDialogListener implements ActionListener {

   /** Owner of the dialog. */

   private DocumentFrame owner;

   /**
    * Parameterized ctor of ShowDialogListener.
    * 
    * @param ownerArg
    *           Owner of the dialog.
    */
   ShowDialogListener(DocumentFrame ownerArg) {
      owner = ownerArg;
   }

   /**
    * Displays schedule dialog when the 'Show' button has been clicked.
    */
   public final void actionPerformed(ActionEvent e) {

      // Each click builds a new dialog. It uses the owner's messages and the id and title of the
      // owner's schedule read at click time.
      ScheduleLogDialog dialog = new ScheduleLogDialog(owner, owner.messages,
         owner.schedule.getScheduleId(), owner.schedule.getTitle());
      dialog.showDialog();
   }
}
