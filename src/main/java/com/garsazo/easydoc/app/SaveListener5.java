/*
 * Save button listener for the password change dialog; it defers to savePassword, which validates,
 * stores and closes.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListener5 implements ActionListener
{
  private PasswordChangeDialog2 dialog;

  SaveListener5(PasswordChangeDialog2 owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    this.dialog.savePassword();
  }
}
