/*
 * Makes closing the export dialog's window act as Cancel, so a running export is stopped and no
 * longer polled.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExportDialogWindowListener
    extends WindowAdapter {

  private ExportDialog dialog;

  ExportDialogWindowListener(ExportDialog parent) {
    this.dialog = parent;
  }

  public final void windowClosing(WindowEvent we) {
    dialog.cancel();
  }
}
