/*
 * Action listener that closes the PrintOptionsDialog it was given by disposing it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener4 implements ActionListener {

  private PrintOptionsDialog dialog;

  CloseListener4(PrintOptionsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
