/*
 * Escape-key action for RenameCustomerDialog that calls cancel, giving Escape the same effect as
 * the Cancel button.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CloseDialogAction extends AbstractAction
{
  private RenameCustomerDialog dialog;
  
  CloseDialogAction(RenameCustomerDialog d)
  {
    this.dialog = d;
  }

  public final void actionPerformed(ActionEvent e)
  {
    dialog.cancel();
  }
}
