/*
 * Import button handler that forwards to ImportCustomerDialog.startImport, which checks the chosen
 * file and launches the importer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartImportListener implements ActionListener
{
  private ImportCustomerDialog dialog;
  
  StartImportListener(ImportCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.startImport();
  }
}
