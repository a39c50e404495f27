/*
 * Sends the column dialog's save button to ViewColumnDialog.save(), which validates the choice,
 * stores it and decides whether the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener3 implements ActionListener 
{
  private ViewColumnDialog dialog;
  
  SaveListener3(ViewColumnDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    dialog.save();
  }
}
