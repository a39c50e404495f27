/*
 * Action bound to the "escape" name in CustomizationDialog's action map; running it disposes that
 * dialog.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeKeyAction9
  extends AbstractAction
{
  private CustomizationDialog dialog;
  
  EscapeKeyAction9(CustomizationDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public final void actionPerformed(ActionEvent event)
  {
    this.dialog.dispose();
  }
}
