/*
 * Writes the current document or report to a PDF in the temp directory and opens it. The export
 * comes first, then a PreviewRefreshThread is started. The PDF then goes to the configured viewer
 * command, else to the desktop's default application, else to a viewer command asked for through
 * ExternalViewerDialog. An IOException during export or launch is printed and falls through to the
 * desktop attempt. A file that does not exist gives a preview-unavailable message.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ReportRenderer;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Generates a PDF preview of the current document and opens it.
 */
final class DocumentPreviewTask implements Runnable {

    /**
     * PreviewRefreshThread also reads this through task.context to reach the frame and report
     * kind.
     */
    final ActionHandler context;

    DocumentPreviewTask(ActionHandler context) {
        this.context = context;
    }

    @Override
    public final void run() {
        // generate and open a preview PDF
        File previewFile = null; // preview file
        try {
            // prepare a PDF file
            if (DocumentRecord.isDocument(context.reportKind)) {
                String docTitle = ((DocumentFrame) context.frame).numberField.getText();
                // Removes every character that is not a letter, digit, underscore or hyphen, so
                // the number can serve as a file name; e.g. "A/12 b" becomes "A12b".
                docTitle = docTitle.replaceAll("[^a-zA-Z0-9_-]", "");
                previewFile = new File(ProductInfo.getDirectory("temp"), docTitle + ".pdf");
                // Counts upward until a free name is found, so an earlier preview of the same
                // number is kept. With X.pdf and X-1.pdf present, X-2.pdf is used.
                int suffix = 1;
                while (previewFile.exists()) {
                    previewFile = new File(ProductInfo.getDirectory("temp"), docTitle + "-" + (suffix++) + ".pdf");
                }
                ((DocumentFrame) context.frame).exportPdf(previewFile.getAbsolutePath());
            } else if (DocumentRecord.isReport(context.reportKind)) {
                // Report previews are named by Math.random() times 99999999, rounded, giving a
                // whole number from 0 to 99999999.
                previewFile = new File(ProductInfo.getDirectory("temp") + File.separator +
                        Math.round(Math.random() * 99999999) + ".pdf");
                ((BaseReportFrame) context.frame).exportTitled(previewFile.getAbsolutePath());
            }
            // Started only after the PDF is written, and it runs alongside the viewer launch
            // below.
            PreviewRefreshThread refreshThread = new PreviewRefreshThread(this);
            refreshThread.start();
            // display document
            if (AppSettings.currentTitle.length() > 0) {
                // A non-empty viewer command wins. The path is its own argument so spaces survive, and the
                // return skips the desktop fallback and the cursor reset below.
                Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, previewFile.getAbsolutePath()});
                return;
            }
        } catch (IOException ieo) {
            ieo.printStackTrace();
        }
        // still not displayed?
        if (previewFile.exists()) {
            try {
                if (Desktop.isDesktopSupported()) {
                     Desktop desktop = Desktop.getDesktop();
                     desktop.open(previewFile);
                }
            } catch (IOException ioe2) {
                 ioe2.printStackTrace();

                 try {
                     // The viewer dialog is offered only when no command is set. The check after
                     // it launches the command if the setting is non-empty by then.
                     if (AppSettings.currentTitle.length() == 0) {
                         ExternalViewerDialog externalViewerDialog =
                                 new ExternalViewerDialog(context.frame,
                                         context.resources);
                         externalViewerDialog.showDialog();
                     }
                     if (AppSettings.currentTitle.length() > 0) {
                         Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, previewFile.getAbsolutePath()});
                     }
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
            }
            if (DocumentRecord.isDocument(context.reportKind)) {
                String lastError =
                        ReportRenderer.getMessage();
                // For documents, when DateUtils.isChinese accepts the renderer's last message, a
                // documentFrame.chinese tip is shown and the method returns without resetting the
                // cursor.
                if (ReportRenderer.getMessage()
                        != null && DateUtils.isChinese(lastError)) {
                    String[] messages = {context.resources.
                            translate("documentFrame.chinese")};
                    ConfigStore.showMessage(context.
                                    frame,
                            context.resources.
                                    translate(
                                            "tip" +
                                                    ".preview"),
                            context.resources.
                                    translate(
                                            "tip" +
                                                    ".preview"),
                            messages, null);
                    return;
                }
            }
            context.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            String[] messages = {context.resources.
                        translate("documentFrame.previewNA")};
            ConfigStore.showMessage(context.
                            frame,
                    context.resources.
                            translate(
                                    "tip" +
                                            ".preview"),
                    context.resources.
                            translate(
                                    "tip" +
                                            ".preview"),
                    messages, null);
        }
    }
}
