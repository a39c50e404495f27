/*
 * Cancel button handler for StatusDialog2: it disposes the dialog and clears saved, so the add and
 * edit listeners change nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StatusCancelListener
  implements ActionListener
{
  private StatusDialog2 dialog;

  StatusCancelListener(StatusDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
