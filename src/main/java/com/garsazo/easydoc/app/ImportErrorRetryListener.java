/*
 * Log button handler for the import failure dialog that closes the error dialog and the import
 * dialog, then opens a LogViewerDialog on the importer's log file, owned by a fresh JFrame.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ImportErrorRetryListener implements ActionListener
{
  private ImportProgressListener owner;
  
  ImportErrorRetryListener(ImportProgressListener o)
  {
    this.owner = o;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    owner.dialog.errorDialog.dispose();
    owner.dialog.dispose();
    
    LogViewerDialog errorViewer = new LogViewerDialog(new JFrame(), owner.dialog.translator, owner.dialog.importTask.getLogFile());
    errorViewer.display();
  }
}
