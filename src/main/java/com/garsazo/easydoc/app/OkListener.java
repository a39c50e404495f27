/*
 * OK button listener for the password prompt; it only forwards to verifyPassword, which decides
 * whether the dialog closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener
{
  private PasswordPromptDialog dialog;

  OkListener(PasswordPromptDialog owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    this.dialog.verifyPassword();
  }
}
