/*
 * Opens the note storage dialog on each click by building a new NoteStorageDialog owned by the
 * frame and calling showNoteList on it. Nothing is reused between clicks.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogAction3 implements ActionListener {

   // Open the note storage dialog

   private PackingSlipSetup owner;

   OpenDialogAction3(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      // Create the dialog
      NoteStorageDialog noteStorage = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
      noteStorage.showNoteList();
   }

}
