/*
 * Cancel button handler: marks the number input dialog as not confirmed and closes it, so callers
 * see isConfirmed false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener {
  
  private NumberInputDialog dialog;

  DialogCancelListener(NumberInputDialog dialog) {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
