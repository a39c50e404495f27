/*
 * Item listener on the overwrite radio button that sets duplicateMode to DUPLICATE_OVERWRITE when
 * that button becomes selected; deselection events fail the check and change nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DuplicateOverwriteListener implements ItemListener
{
  private ImportCustomerDialog dialog;
  
  DuplicateOverwriteListener(ImportCustomerDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void itemStateChanged(ItemEvent e)
  {
    if(dialog.overwriteRadio.isSelected())
    {
      dialog.duplicateMode = "DUPLICATE_OVERWRITE";
    }
  }
}
