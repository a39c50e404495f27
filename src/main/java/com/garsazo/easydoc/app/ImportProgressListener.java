/*
 * Timer callback, fired each second on the event thread, that follows a running CustomerImporter
 * for ImportCustomerDialog. Each tick copies the importer's error count into the progress bar.
 * Once isReadFailed is true, it stops the timer and restores the cursor. It then shows a failure
 * dialog with close and log buttons when isAborted is true, or otherwise a success dialog whose
 * buttons mark the import confirmed. On either path it finally copies the importer's messages into
 * the dialog's importedCustomers.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.ImageLoader;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

final class ImportProgressListener implements ActionListener
{
  final ImportCustomerDialog dialog;
  
  ImportProgressListener(ImportCustomerDialog d)
  {
    this.dialog = d;
  }
  
  public final void actionPerformed(ActionEvent e)
  {
    dialog.progressBar.setValue(dialog.importTask.getErrorCount());

    if(dialog.importTask.isReadFailed())
    {
      Toolkit.getDefaultToolkit().beep();
      // The timer is stopped before any dialog opens, so the result is shown once rather than on
      // every tick.
      dialog.progressTimer.stop();
      // A null cursor makes the dialog inherit its parent's cursor, which ends the wait cursor set
      // in startImport.
      dialog.setCursor(null);

      ActionListener okListener = new ProgressOkListener(this);

      if(dialog.importTask.isAborted())
      {
        ActionListener closeListener = new ImportErrorCloseListener(this);
        ActionListener retryListener = new ImportErrorRetryListener(this);
        dialog.errorDialog = new ImportDialog(dialog.owner, dialog.translator, dialog.translator.translate("importFrame.failure"), dialog.translator.translate("importFrame.logFileMesg1") + dialog.importTask.getLogFile().getAbsolutePath() + dialog.translator.translate("importFrame.logFileMesg2"), "importCustomer.xls", closeListener, retryListener);
        dialog.errorDialog.showDialog();
      }
      else
      {
        String successMesg = dialog.translator.translate("importFrame.success");
        // okListener serves both buttons, so choosing either button disposes the import dialog and
        // sets confirmed.
        MessageDialog doneDialog = new MessageDialog(dialog.owner, successMesg, dialog.translator.translate("importFrame.import"), dialog.translator.translate("button.ok"), dialog.translator.translate("importFrame.viewLog"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/viewLog16.png"), okListener, okListener);

        int response = doneDialog.showDialog();
        // 1: the view-log button was chosen
        if(response == 1)
        {
          ((AppSettings) dialog.owner).refresh();
          
          LogViewerDialog errorViewer = new LogViewerDialog(new JFrame(), dialog.translator, dialog.importTask.getLogFile());
          errorViewer.display();
        }
      }

      // Reached on both the failure and the success path.
      dialog.importedCustomers = dialog.importTask.getMessages();
    }
  }
}
