/*
 * Save button handler for RenameCustomerDialog that disposes it, then re-enables and refocuses the
 * owner frame the dialog's constructor disabled; each edit was already saved by
 * RenameFieldListener.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DismissListener implements ActionListener
{
  private RenameCustomerDialog dialog;
  
  DismissListener(RenameCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.dispose();
    
    ((AppSettings) dialog.owner).setEnabled(true);
    ((AppSettings) dialog.owner).requestFocus();
  }
}
