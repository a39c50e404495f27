/*
 * Runs the password check when Enter is pressed in the prompt's password field, so Enter behaves
 * like the OK button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PasswordEnterListener implements ActionListener
{
  private PasswordPromptDialog dialog;

  PasswordEnterListener(PasswordPromptDialog owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent evt)
  {
    this.dialog.verifyPassword();
  }
}
