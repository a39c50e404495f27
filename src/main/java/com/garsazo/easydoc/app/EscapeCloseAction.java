/*
 * Bound to the Escape key by the password dialog's constructor; it marks the dialog not confirmed,
 * then disposes it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCloseAction extends AbstractAction {
  private PasswordDialog dialog;

  EscapeCloseAction(PasswordDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event) {
    this.dialog.confirmed = false;
    this.dialog.dispose();
  }
}
