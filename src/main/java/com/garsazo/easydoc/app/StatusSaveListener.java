package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusSaveListener
  implements ActionListener
{
  private StatusDialog2 dialog;

  StatusSaveListener(StatusDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    // save() checks the text, sets the flag and closes the dialog.
    this.dialog.save();
  }
}
