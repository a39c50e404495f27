/*
 * Escape handler bound in StatusDialog2's constructor; it acts like Cancel, disposing the dialog
 * and clearing saved.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class StatusEscapeAction2
  extends AbstractAction
{
  private StatusDialog2 dialog;

  StatusEscapeAction2(StatusDialog2 dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
    this.dialog.saved = false;
  }
}
