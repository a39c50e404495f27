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
      contact.setName(owner.frame.nestedField.getText());
      // The outer NoteStorageDialog only hosts the inner NoteDialog. The contact's name is the
      // untrimmed nested field text.
      NoteStorageDialog.NoteDialog dialog = new NoteStorageDialog(owner.frame, owner.frame.messages).new NoteDialog(owner.frame,
            owner.frame.messages, contact);
      dialog.showDialog();
   }

}
