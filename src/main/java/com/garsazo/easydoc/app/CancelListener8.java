/*
 * Cancel button listener for a password change dialog; it disposes the dialog and leaves confirmed
 * false, so isConfirmed reports a cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener8 implements ActionListener
{
  private PasswordChangeDialog2 dialog;

  CancelListener8(PasswordChangeDialog2 owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    this.dialog.dispose();
    this.dialog.confirmed = false;
  }
}
