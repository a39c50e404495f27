/*
 * Routes the OK button of the number input dialog to its confirm method, which validates before
 * closing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ConfirmListener2 implements ActionListener {
  
  private NumberInputDialog dialog;
  
  ConfirmListener2(NumberInputDialog dialog) {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e) {
    this.dialog.confirm();
  }
}
