/*
 * Opens a note dialog for a new Contact named from the editor frame's nested field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class AddToNoteStorageActionListener implements ActionListener
{
  /**
   * Editor panel whose frame provides nestedField and messages.
   */
  private EditorPanel			owner;

  AddToNoteStorageActionListener(EditorPanel owner)
  {
    this.owner				= owner;
  }

  /**
   * The contact name is the nested field text, which is empty when the field is disabled. The
   * NoteDialog is backed by a fresh storage dialog.
   */
  public final void actionPerformed(ActionEvent e)
  {
    Contact contact = new Contact();
    contact.setName(owner.frame.nestedField.getText());
    NoteStorageDialog storage = new NoteStorageDialog(owner.frame, owner.frame.messages);
    NoteDialog dialog = new NoteDialog(storage, owner.frame, owner.frame.messages, contact);
    // Each click builds its own contact and dialogs; only showDialog is called.
    dialog.showDialog();
  }
}
