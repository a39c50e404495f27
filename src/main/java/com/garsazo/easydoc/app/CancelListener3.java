/*
 * Cancels the column dialog by clearing its confirmed flag before disposing it, so isConfirmed()
 * then reports false.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener3 implements ActionListener 
{
  private ViewColumnDialog dialog;
  
  CancelListener3(ViewColumnDialog dialog)
  {
    this.dialog = dialog;
  }

  public final void actionPerformed(ActionEvent e)
  {
    this.dialog.confirmed = false;
    this.dialog.dispose();
  }
}
