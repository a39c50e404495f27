/*
 * Cancel button handler for ImportCustomerDialog that clears confirmed so isConfirmed reports
 * false, then disposes the modal dialog so control returns to the caller.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseImportListener implements ActionListener
{
  private ImportCustomerDialog dialog;
  
  CloseImportListener(ImportCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.confirmed = false;
    dialog.dispose();
  }
}
