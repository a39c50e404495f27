package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** 
 * Disposes the dialog when the escape key is pressed
 */
final class CloseAction7 extends AbstractAction {
  private WorkspaceDialog dialog;

  CloseAction7(WorkspaceDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Disposing ends the modal setVisible call in WorkspaceDialog.open.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    this.dialog.dispose();
  }
}
