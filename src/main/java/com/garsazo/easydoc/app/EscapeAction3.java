/*
 * Disposes the column dialog on Escape; unlike CancelListener3, it does not set the confirmed
 * flag.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction3 extends AbstractAction
{
  private ViewColumnDialog dialog;
  
  EscapeAction3(ViewColumnDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.dialog.dispose();
  }
}
