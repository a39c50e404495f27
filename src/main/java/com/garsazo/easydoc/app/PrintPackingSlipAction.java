package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class PrintPackingSlipAction implements ActionListener {

   // Open the note dialog for a contact named after the nested field text

   private PackingSlipSetup owner;

   PrintPackingSlipAction(PackingSlipSetup owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(ActionEvent e) {
      Contact contact = new Contact();
      contact.setName(owner.frame.baseNotesArea.getText());
      // The NoteStorageDialog only hosts the NoteDialog and is not shown. The contact's name is
      // the untrimmed notes text.
      NoteDialog dialog = new NoteDialog(new NoteStorageDialog(owner.frame, owner.frame.messages), owner.frame,
            owner.frame.messages, contact);
      dialog.showDialog();
   }

}
