/*
 * Bound to the Escape key in the note dialog, it stores the dialog's size and then disposes the
 * dialog, just like the Close button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction9
  extends AbstractAction
{
  private NoteStorageDialog dialog;
  
  EscapeAction9(NoteStorageDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent ae)
  {
    dialog.saveDialogSize();
    dialog.dispose();
  }
}
