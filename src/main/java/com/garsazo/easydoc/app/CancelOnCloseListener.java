/*
 * Window listener that routes the rename dialog's close button to RenameCustomerDialog.cancel, so
 * closing the window writes back the original label names just as Cancel does.
 */
package com.garsazo.easydoc.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CancelOnCloseListener extends WindowAdapter
{
  private RenameCustomerDialog dialog;
  
  CancelOnCloseListener(RenameCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void windowClosing(WindowEvent e)
  {
    dialog.cancel();
  }
}
