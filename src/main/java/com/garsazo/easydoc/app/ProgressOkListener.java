/*
 * Button handler for the import success dialog that disposes the import dialog and sets confirmed,
 * so isConfirmed returns true to the caller of buildContent.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProgressOkListener implements ActionListener
{
  private ImportProgressListener owner;
  
  ProgressOkListener(ImportProgressListener o)
  {
    this.owner = o;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    owner.dialog.dispose();
    owner.dialog.confirmed = true;
  }
}
