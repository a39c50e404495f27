/*
 * Appends the first entry of the dialog's notes to the document frame's base notes area and shows
 * a translated notice naming the note's code, leaving the dialog open for more appends.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.report.Contact;
import com.garsazo.easydoc.util.MessageThread;

final class AppendNoteListener
  implements ActionListener
{
  private NoteStorageDialog dialog;
  
  AppendNoteListener(NoteStorageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    if (dialog.notes != null)
    {
      String message = dialog.notes[0].getCode() + " " + dialog.messages.translate("itemFrame.isAdded");
      MessageThread msgThread = new MessageThread(dialog.parentFrame, message);
      msgThread.start();
      DocumentFrame documentFrame = (DocumentFrame)dialog.parentFrame;
      Contact note = dialog.notes[0];
      // Trimming drops the leading newline when the area was empty, so "" plus "\nNet 30" becomes
      // "Net 30".
      documentFrame.baseNotesArea.setText((documentFrame.baseNotesArea.getText() + "\n" + note.getName()).trim());
    }
  }
}
