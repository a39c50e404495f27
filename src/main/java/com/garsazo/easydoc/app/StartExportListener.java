/*
 * Sends Export button clicks to the dialog's startExport, which checks the path and launches the
 * background export.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartExportListener implements ActionListener {

  private ExportDialog dialog;

  StartExportListener(ExportDialog parent) {
    this.dialog = parent;
  }

  public final void actionPerformed(ActionEvent ae) {
    dialog.startExport();
  }
}
