/*
 * Exports the current document or report to a PDF at a path chosen by the user, then offers to
 * open it. A report whose status label reads "--" gets an export-unavailable message before any
 * chooser opens. After a FileChooser approval, documents are written by DocumentFrame.exportPdf
 * and reports by BaseReportFrame.exportTitled. A successful export shows a plain message when the
 * desktop API is unsupported, and otherwise a MessageDialog whose second button opens the file. A
 * cancelled chooser does nothing.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

final class ExportPdfTask implements Runnable {

    /**
     * Supplies the frame, the report kind and the translator used for every message.
     */
    private ActionHandler context;

    ExportPdfTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (DocumentRecord.isReport(context.reportKind)) {
            boolean showExportMenu = true;
            // A status label of "--", compared ignoring case, blocks the export. Any other text
            // lets the chooser open.
            if (((BaseReportFrame) context.frame).
                    statusLabel.getText().
                            equalsIgnoreCase("--")) {
                showExportMenu = false;
            }
            if (!showExportMenu) {
                String[] messages = {context.resources.
                        translate("reportFrame.exportNA")};
                // Title and header both use the tip.export key.
                ConfigStore.showMessage(context.
                                frame,
                        context.resources.
                                translate(
                                        "tip" +
                                                ".export"),
                        context.resources.
                                translate(
                                        "tip" +
                                                ".export"),
                        messages, null);
                return;
            }
        }
        // The chosen path is read again from the chooser at each later step, not stored.
        FileChooser fileChooser = new FileChooser(context.frame,
                context.resources, "PDF");
        fileChooser.showDialog();
        if (fileChooser.isApproved()) {
            File targetFile;
            // Becomes true only when exportPdf returns without an IOException, and it gates the
            // result dialog.
            boolean success = false;
            // Documents are written through exportPdf at the chosen path, the same call the
            // preview uses.
            if (DocumentRecord.isDocument(context.reportKind)) {
                try {
                    ((DocumentFrame) context.frame).exportPdf(fileChooser.getSelectedPath());
                     success = true;
                 } catch (IOException e) {
                     // A failed write shows the chosen path between the fileCannotWrite1 and
                     // fileCannotWrite2 texts, e.g. "<text1>/tmp/a.pdf <text2>", and resets the
                     // cursor. success stays false, so no result dialog follows.
                     String[] messages = {context.resources.
                                 translate(
                                         "documentFrame.fileCannotWrite1") + fileChooser.getSelectedPath() +
                             " " + context.resources.
                                 translate(
                                         "documentFrame.fileCannotWrite2")};
                     ConfigStore.showMessage(context.frame,
                             context.resources.
                                     translate(
                                             "documentFrame.document"),
                             context.resources.
                                     translate(
                                             "documentFrame.document"),
                             messages,
                             null);
                     context.frame.setCursor(Cursor.getPredefinedCursor(
                         Cursor.DEFAULT_CURSOR));
                 }
                 if (success) {
                     // show document
                     targetFile = new File(fileChooser.getSelectedPath());
                     // show a window
                     if (!Desktop.
                                          isDesktopSupported()) {
                         // Without desktop support, only the exported path is shown, titled with
                         // the localized report kind. The method then returns, since Desktop.open
                         // cannot be used.
                         String[] messages = {context.resources.translate("documentFrame.docExported") + "\n" +
                                     targetFile.getAbsolutePath()};
                         ConfigStore.showMessage(context.frame,
                                 context.localize(
                                                   context.reportKind),
                                 context.localize(
                                                   context.reportKind),
                                 messages, null);
                         return;
                     }
                     // The dialog has an OK button and an Open file button with matching icons. A
                     // result of 1 opens the exported file with the desktop's default application,
                     // and any other result ends here.
                     MessageDialog dialog =
                             new MessageDialog(context.frame,
                                     context.resources.
                                             translate(
                                                     "documentFrame.docExported") + "\n" +
                                             targetFile.getAbsolutePath(),
                                     context.resources.
                                             translate(
                                                     "documentFrame.docExported"),
                                     context.resources.
                                             translate(
                                                     "button.ok"),
                                     context.resources.
                                             translate(
                                                     "button.openFile"),
                                     ImageLoader.loadIcon(
                                         "images/ok16.png"),
                                     ImageLoader.loadIcon(
                                         "images/openFile16.png"));
                     if (dialog.
                                 showDialog() == 1) {
                         try {
                             Desktop desktop = Desktop.getDesktop();
                             desktop.
                                     open(targetFile);
                          } catch (IOException ieo) {
                              // A failure to open is only printed, because the export has already
                              // succeeded.
                              ieo.printStackTrace();
                          }
                    }
                }
            } else if (DocumentRecord.isReport(context.reportKind)) {
                ((BaseReportFrame) context.frame).exportTitled(fileChooser.getSelectedPath());
                // exportTitled throws no checked exception here, so a report counts as exported
                // once the call returns.
                success = true;
                 if (success) {
                     // exported - show a window
                     targetFile = new File(fileChooser.getSelectedPath());
                     if (!Desktop.
                                          isDesktopSupported()) {
                         // The same fallback as for documents, with the reportFrame.exported text
                         // and the reportFrame.report title.
                         String[] messages = {context.resources.translate("reportFrame.exported") + "\n" +
                                     targetFile.getAbsolutePath()};
                         ConfigStore.showMessage(context.frame,
                                 context.resources.
                                         translate(
                                                 "reportFrame.report"),
                                 context.resources.
                                         translate(
                                                 "reportFrame.report"),
                                 messages, null);
                         return;
                     }
                     // Mirrors the document dialog with report texts, and a result of 1 again
                     // opens the file.
                     MessageDialog dialog =
                             new MessageDialog(context.frame,
                                     context.resources.
                                             translate(
                                                     "reportFrame.exported") + "\n" +
                                             targetFile.getAbsolutePath(),
                                     context.resources.
                                             translate(
                                                     "reportFrame.exported"),
                                     context.resources.
                                             translate(
                                                     "button.ok"),
                                     context.resources.
                                             translate(
                                                     "button.openFile"),
                                     ImageLoader.loadIcon(
                                         "images/ok16.png"),
                                     ImageLoader.loadIcon(
                                         "images/openFile16.png"));
                     if (dialog.
                                 showDialog() == 1) {
                         try {
                             Desktop desktop = Desktop.getDesktop();
                             desktop.
                                     open(targetFile);
                          } catch (IOException ieo) {
                              ieo.printStackTrace();
                          }
                    }
                }
            }
        }
    }
}
