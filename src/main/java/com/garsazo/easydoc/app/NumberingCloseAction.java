/*
 * Escape-key action for the numbering dialog that only closes it, without copying the snapshot
 * back into the setting.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NumberingCloseAction extends AbstractAction {
  
  private NumberingDialog dialog;
  
  NumberingCloseAction(NumberingDialog dialog) {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    this.dialog.dispose();
  }
}
