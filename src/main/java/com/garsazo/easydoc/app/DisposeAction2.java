/*
 * Swing action that closes the PrintOptionsDialog by disposing it.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DisposeAction2 extends AbstractAction {

  private PrintOptionsDialog dialog;

  DisposeAction2(PrintOptionsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.dispose();
  }
}
