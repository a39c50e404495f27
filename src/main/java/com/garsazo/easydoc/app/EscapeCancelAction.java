/*
 * Escape-key action bound in the number input dialog's root pane; like Cancel, it clears the
 * confirmed flag and closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeCancelAction extends AbstractAction {

  private NumberInputDialog dialog;
  
  EscapeCancelAction(NumberInputDialog dialog) {
    this.dialog = dialog;
  }
  
  public final void actionPerformed(ActionEvent e) {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
