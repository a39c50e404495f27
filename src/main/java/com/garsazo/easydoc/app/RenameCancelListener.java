/*
 * Cancel button handler for RenameCustomerDialog; cancel writes the original label names back and
 * re-enables the owner frame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RenameCancelListener implements ActionListener
{
  private RenameCustomerDialog dialog;
  
  RenameCancelListener(RenameCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.cancel();
  }
}
