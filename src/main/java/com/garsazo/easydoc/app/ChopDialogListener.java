/*
 * Opens a new NoteStorageDialog on the frame and its messages, passing true as the extra argument,
 * and shows its note list on each action.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ChopDialogListener
  implements ActionListener
{
  private ReceiptFrameInitializer owner;

  ChopDialogListener(ReceiptFrameInitializer owner)
  {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    NoteStorageDialog noteScreen = new NoteStorageDialog(this.owner.frame, this.owner.frame.messages, true);
    noteScreen.showNoteList();
  }
}
