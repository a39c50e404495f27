/*
 * Close button handler for the import failure dialog that disposes the error dialog, then the
 * import dialog, leaving confirmed false so the caller sees no import.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ImportErrorCloseListener implements ActionListener
{
  private ImportProgressListener owner;
  
  ImportErrorCloseListener(ImportProgressListener o)
  {
    this.owner = o;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    owner.dialog.errorDialog.dispose();
    owner.dialog.dispose();
  }
}
