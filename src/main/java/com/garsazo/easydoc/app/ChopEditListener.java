/*
 * Makes a new Contact named after the current notes area text and opens a NoteDialog on it, with a
 * freshly built NoteStorageDialog passed in, on each action.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class ChopEditListener
  implements ActionListener
{
  private ReceiptFrameInitializer owner;

  ChopEditListener(ReceiptFrameInitializer owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    Contact newNote = new Contact();
    newNote.setName(this.owner.frame.baseNotesArea.getText());
    NoteStorageDialog noteStorageDialog = new NoteStorageDialog(this.owner.frame, this.owner.frame.messages);
    new NoteDialog(noteStorageDialog, this.owner.frame, this.owner.frame.messages, newNote).showDialog();
  }
}
