/*
 * Sends the dialog's save button to validatePasswords, which either closes the dialog as confirmed
 * or shows an error.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkPasswordListener implements ActionListener {
  private PasswordDialog dialog;

  OkPasswordListener(PasswordDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.validatePasswords();
  }
}
