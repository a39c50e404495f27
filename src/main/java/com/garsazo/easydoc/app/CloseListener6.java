package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** 
 * Dispose the dialog when the user clicks on the Close button
 */
final class CloseListener6 implements ActionListener {
  private WorkspaceDialog dialog;

  CloseListener6(WorkspaceDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Closes without switching, whatever workspace is currently selected.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    this.dialog.dispose();
  }
}
