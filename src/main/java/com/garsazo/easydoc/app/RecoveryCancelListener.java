/*
 * Cancel button handler for RecoveryDialog: closes the dialog, ending its modal display, and
 * clears saved so isSaved reports false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecoveryCancelListener implements ActionListener {

  private RecoveryDialog dialog;

  RecoveryCancelListener(RecoveryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
