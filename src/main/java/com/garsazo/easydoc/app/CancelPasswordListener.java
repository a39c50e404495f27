/*
 * Closes the password dialog when its cancel button is pressed and clears its confirmed flag, so
 * isConfirmed then reports false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelPasswordListener implements ActionListener {
  private PasswordDialog dialog;

  CancelPasswordListener(PasswordDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.dispose();
    this.dialog.confirmed = false;
  }
}
