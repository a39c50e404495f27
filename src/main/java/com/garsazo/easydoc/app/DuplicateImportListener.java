/*
 * Item listener on the import radio button that sets duplicateMode to DUPLICATE_IMPORT when that
 * button becomes selected; deselection events fail the check and change nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DuplicateImportListener implements ItemListener
{
  private ImportCustomerDialog dialog;
  
  DuplicateImportListener(ImportCustomerDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void itemStateChanged(ItemEvent e)
  {
    if(dialog.importRadio.isSelected())
    {
      dialog.duplicateMode = "DUPLICATE_IMPORT";
    }
  }
}
