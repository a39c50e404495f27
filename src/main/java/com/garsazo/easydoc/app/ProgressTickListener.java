package com.garsazo.easydoc.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressTickListener
    implements ActionListener {

  private ExportDialog dialog;

  ProgressTickListener(ExportDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Runs on the event thread on every timer tick. When the task is finished it beeps, stops
   * polling, closes the dialog and marks the export confirmed.
   */
  public final void actionPerformed(ActionEvent ae) {
    dialog.progressBar.setValue(dialog.task.getProgress());
    if (dialog.task.isFinished()) {
      Toolkit.getDefaultToolkit().beep();
      dialog.timer.stop();
      dialog.setCursor(null);
      dialog.dispose();
      dialog.confirmed = true;
    }
  }
}
