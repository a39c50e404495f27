/*
 * Opens the PDF attachment in the selected row of the attachment table. The file is resolved
 * inside the folder named after the document file plus ".files". A configured viewer program in
 * AppSettings.currentTitle is tried first, then the desktop default application. If the desktop
 * fails and no viewer is set, the user is asked for one.
 */
package com.garsazo.easydoc.app;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.easydoc.report.PdfAttachment;

final class OpenAttachmentListener
  implements ActionListener {
  private DocumentFrame form;

  OpenAttachmentListener(DocumentFrame form) {
    this.form = form;
  }

  public final void actionPerformed(ActionEvent e) {
    // Acts only while selectedRow is below the table's current row count.
    if (form.selectedRow < form.attachmentTable.getRowCount()) {
      PdfAttachment attachment = (PdfAttachment) form.attachmentTable.
        getValueAt(
          form.selectedRow, -1);
      // For a document file "report.doc", the attachments folder is "report.doc.files" in the same
      // parent directory.
      File directory = new File(
        form.documentFile.getParent(),
        form.documentFile.getName() + ".files");
      File file = new File(directory, attachment.getFile());
      // a configured external viewer takes precedence over the desktop default
      try {
        // The viewer runs with the file's absolute path as its single argument. If launching
        // throws, the error is printed and the desktop route is tried next.
        if (AppSettings.currentTitle.length() > 0) {
          Runtime.
            getRuntime().
            exec(new String[] {AppSettings.currentTitle, file.getAbsolutePath()});
          return;
        }
      }
      catch (IOException ex) {
        ex.printStackTrace();
      }
      try {
        // Without desktop support the method returns quietly, with no dialog.
        if (!Desktop.isDesktopSupported()) {
          return;
        }
        Desktop desktop = Desktop.getDesktop();
        desktop.open(file);
      }
      catch (IOException ex1) {
        ex1.printStackTrace();
        // After a desktop failure, an empty currentTitle brings up the viewer dialog. If
        // currentTitle is nonempty afterwards, the file is launched with that program.
        try {
          if (AppSettings.currentTitle.length() == 0) {
            ExternalViewerDialog errorDialog = new ExternalViewerDialog(form.parentFrame,
              form.messages);
            errorDialog.showDialog();
          }
          if (AppSettings.currentTitle.length() > 0) {
            Runtime.
              getRuntime().
              exec(new String[] {AppSettings.currentTitle, file.getAbsolutePath()});
            return;
          }
        }
        catch (Exception e2) {
          e2.printStackTrace();
        }
      }

    }
  }
}
