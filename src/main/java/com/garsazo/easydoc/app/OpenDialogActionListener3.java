/*
 * Opens a NoteStorageDialog on the frame, with the frame's messages and the flag true, and shows
 * its note list.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenDialogActionListener3 implements ActionListener
{
  private EditorPanel			owner;

  OpenDialogActionListener3(EditorPanel owner)
  {
    this.owner        	= owner;
  }

  public final void actionPerformed(ActionEvent e)
  {
    NoteStorageDialog dialog = new NoteStorageDialog(owner.frame, owner.frame.messages, true);
    dialog.showNoteList();
  }
}
