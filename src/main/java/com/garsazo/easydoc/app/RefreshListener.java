/*
 * Action listener that asks the PrintOptionsDialog to save its options through saveOptions.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener {

  private PrintOptionsDialog dialog;

  RefreshListener(PrintOptionsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    dialog.saveOptions();
  }
}
