/*
 * Handles the note dialog's Close button by storing the dialog's current size and then disposing
 * it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener3
  implements ActionListener
{
  private NoteStorageDialog dialog;
  
  CloseListener3(NoteStorageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.saveDialogSize();
    dialog.dispose();
  }
}
