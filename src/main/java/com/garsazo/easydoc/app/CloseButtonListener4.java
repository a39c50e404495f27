/*
 * Disposes the given CustomizationDialog when its button is pressed, which releases the dialog's
 * window resources.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener4
  implements ActionListener
{
  private CustomizationDialog dialog;
  
  CloseButtonListener4(CustomizationDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
  }
}
