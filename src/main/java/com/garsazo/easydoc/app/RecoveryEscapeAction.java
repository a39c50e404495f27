/*
 * Bound to Esc in RecoveryDialog's constructor; closes the dialog and clears saved, as the cancel
 * button does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RecoveryEscapeAction extends AbstractAction {

  private RecoveryDialog dialog;

  RecoveryEscapeAction(RecoveryDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
