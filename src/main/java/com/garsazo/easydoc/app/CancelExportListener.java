/*
 * Sends Cancel button clicks to the export dialog's cancel, which stops a started export and
 * closes the dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelExportListener implements ActionListener {

  private ExportDialog dialog;

  CancelExportListener(ExportDialog parent) {
    this.dialog = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    dialog.cancel();
  }
}
