/*
 * Escape-key action for a password change dialog; it closes the dialog and clears its confirmed
 * flag, so callers see a cancel.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction5 extends AbstractAction
{
  private PasswordChangeDialog2 dialog;

  CancelAction5(PasswordChangeDialog2 owner)
  {
    this.dialog = owner;
  }

  public final void actionPerformed(ActionEvent ae)
  {
    this.dialog.dispose();
    this.dialog.confirmed = false;
  }
}
