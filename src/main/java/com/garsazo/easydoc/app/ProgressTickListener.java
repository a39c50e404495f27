package com.garsazo.easydoc.app;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.Messages;

final class ProgressTickListener
    implements ActionListener {

  private ExportDialog dialog;

  ProgressTickListener(ExportDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Runs on the event thread on every timer tick. When the task is finished it beeps, stops
   * polling, closes the dialog and marks the export confirmed, unless the task was cancelled: the
   * dialog's own cancel stops this timer first, so here that means the write failed, which is
   * shown instead.
   */
  public final void actionPerformed(ActionEvent ae) {
    dialog.progressBar.setValue(dialog.task.getProgress());
    if (dialog.task.isFinished()) {
      Toolkit.getDefaultToolkit().beep();
      dialog.timer.stop();
      dialog.setCursor(null);
      dialog.dispose();
      dialog.confirmed = !dialog.task.cancelled;
      if (!dialog.confirmed) {
        Messages messages = new Messages();
        ConfigStore.showMessage(dialog.getOwner(), messages.translate("documentFrame.export"), messages.translate("documentFrame.export"),
            new String[] {messages.translate("documentFrame.fileCannotWrite1") + dialog.getFilePath() + " " + messages.translate("documentFrame.fileCannotWrite2")}, null);
      }
    }
  }
}
