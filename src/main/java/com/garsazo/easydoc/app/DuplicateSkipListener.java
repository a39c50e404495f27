/*
 * Item listener on the skip radio button that sets duplicateMode to DUPLICATE_SKIP when that
 * button becomes selected; deselection events fail the check and change nothing.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class DuplicateSkipListener implements ItemListener
{
  private ImportCustomerDialog dialog;
  
  DuplicateSkipListener(ImportCustomerDialog dialog)
  {
    this.dialog = dialog;
  }
  
  public final void itemStateChanged(ItemEvent e)
  {
    if(dialog.skipRadio.isSelected())
    {
      dialog.duplicateMode = "DUPLICATE_SKIP";
    }
  }
}
