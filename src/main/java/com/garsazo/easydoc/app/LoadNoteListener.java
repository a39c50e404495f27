/*
 * Replaces the document frame's base notes text with the name of the first entry in the dialog's
 * notes and closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;

final class LoadNoteListener
  implements ActionListener
{
  private NoteStorageDialog dialog;
  
  LoadNoteListener(NoteStorageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    if (dialog.notes != null)
    {
      DocumentFrame documentFrame = (DocumentFrame)dialog.parentFrame;
      Contact note = dialog.notes[0];
      documentFrame.baseNotesArea.setText(note.getName());
      dialog.dispose();
    }
    // This runs even when notes is null, and in that case the dialog stays open.
    dialog.saveDialogSize();
  }
}
