/*
 * Stores the note dialog's size when the user closes it from the window frame, the path that
 * bypasses the Close button and Escape.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogWindowCloseListener
  extends WindowAdapter
{
  private NoteStorageDialog dialog;
  
  DialogWindowCloseListener(NoteStorageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void windowClosing(WindowEvent e)
  {
    dialog.saveDialogSize();
  }
}
