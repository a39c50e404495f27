/*
 * Save button handler for RecoveryDialog: runs saveAnswers, which checks and stores the entries,
 * then sets the dialog's saved flag to true.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecoverySaveListener implements ActionListener {

  private RecoveryDialog dialog;

  RecoverySaveListener(RecoveryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.dialog.saveAnswers();
    this.dialog.saved = true;
  }
}
