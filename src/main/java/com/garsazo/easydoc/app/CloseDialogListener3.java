/*
 * Cancel button listener for the password prompt; it clears the confirmed flag first, then
 * disposes the dialog, so the caller reads false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener3 implements ActionListener
{
  private PasswordPromptDialog dialog;

  CloseDialogListener3(PasswordPromptDialog owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    this.dialog.confirmed = false;
    this.dialog.dispose();
  }
}
