/*
 * Runs a report export off the event thread. The report data is written to a temporary data file,
 * transformed by the stylesheet for the report type into a temporary HTML file, and converted into
 * the chosen output file. Progress messages go through publish and process into the owner's
 * progress dialog, whose progress indicator is started before the transform and stopped afterward.
 * Temporary files are deleted whatever the outcome, and done reports success or the error to the
 * user on the event thread.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.SwingWorker;

import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.HtmlToExcel;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.XsltTransformer;

final class ExportReportWorker extends SwingWorker<Void, String> {

    private ExportFrame owner;
    private final int stepCount;
    private final File outputFile;

    ExportReportWorker(ExportFrame parentFrame, int totalSteps, File targetFile) {
        owner = parentFrame;
        stepCount = totalSteps;
        outputFile = targetFile;
    }

    private Void exportReport() {
        // A blank line, the estimate notice and another blank line are published only when more
        // than one step is expected.
        if (stepCount > 1) {
            publish(new String[]{""});
            publish(new String[]{owner.messages.translate("reportFrame.estimateFilesCount")});
            publish(new String[]{""});
        }

        File tmpExcelXml = null;
        File tmpExcelHtml = null;
        try {
            // If this throws, both temporary references are still null, so the finally block has
            // nothing to delete.
            tmpExcelXml = owner.reportData.exportToFile(true, true);

            publish(new String[]{owner.messages.translate("reportFrame.exportProgressParsingData")});

            owner.progressDialog.startProgress();

            // The data file is transformed with the stylesheet matching the report type
            File xslt = new File(ProductInfo.buildXslPath("xls", new StringBuilder("raw-")
                    .append(owner.reportData.getTypeCode().toLowerCase()).append(".xsl").toString()));
            // The stylesheet name uses the lower-cased type, so type "INV" looks up "raw-inv.xsl".
            // Without that file the export fails, and the error is shown when the worker is done.
            if (xslt.exists()) {
                tmpExcelHtml = XsltTransformer.transformToFile(tmpExcelXml, xslt);
            } else {
                throw new IllegalStateException("Stylesheet not found: " + xslt.getPath());
            }

            // A bare file name has no parent, so directory creation is skipped for it.
            if (outputFile.getParentFile() != null) {
                outputFile.getParentFile().mkdirs();
            }

            // Stopping here ends the progress indicator before the Excel step; finally and done
            // stop it again, so a failure at any point still leaves it stopped.
            stopProgress();
            publish(new String[]{""});
            publish(new String[]{owner.messages.translate("reportFrame.exportProgressGeneratingReport")});

            // If the transform gave no file or the file is gone, no output is written, and done
            // still shows the exported message because nothing was thrown.
            if (tmpExcelHtml != null && tmpExcelHtml.exists()) {
                HtmlToExcel excelExporter = new HtmlToExcel();
                excelExporter.exportHtmlFile(tmpExcelHtml, outputFile);
            }
        } finally {
            stopProgress();
            if (tmpExcelXml != null && tmpExcelXml.exists()) {
                tmpExcelXml.delete();
            }
            if (tmpExcelHtml != null && tmpExcelHtml.exists()) {
                tmpExcelHtml.delete();
            }
        }
        return null;
    }

    @Override
    protected final void process(List<String> chunks) {
        // Runs on the event thread with batches of published messages, which are appended to the
        // dialog in the order they were published.
        for (String message : chunks) {
            owner.progressDialog.addMessage(message);
        }
    }

    private void stopProgress() {
        owner.progressDialog.stopProgress();
    }

    @Override
    protected final void done() {
        // get rethrows any exception from the background work wrapped in an ExecutionException,
        // which sends control to the catch below.
        try {
            get();
            Toolkit.getDefaultToolkit().beep();

            if (Desktop.isDesktopSupported()) {
                String msg = new StringBuilder(String.valueOf(owner.messages.translate("reportFrame.exported")))
                        .append("\n").append(outputFile.getAbsolutePath()).toString();
                MessageDialog confDialog = new MessageDialog(owner, msg, owner.messages.translate("reportFrame.exported"),
                        owner.messages.translate("button.ok"), owner.messages.translate("button.openFile"),
                        ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png") );
                int result = confDialog.showDialog();

                // A result of 1 is taken as the open-file button; errors while opening the file
                // are only printed.
                if (result == 1) {
                    try {
                        Desktop.getDesktop().open(outputFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                String msg = new StringBuilder(String.valueOf(owner.messages.translate("reportFrame.exported"))).append("\n")
                        .append(outputFile.getAbsolutePath()).toString();
                String[] oneLineMessage = { msg };
                ConfigStore.showMessage(owner, owner.messages.translate("reportFrame.report"), owner.messages.translate("reportFrame.report"),
                        oneLineMessage, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            // For the wrapped exception from get, the cause holds the real message, so it is
            // preferred; otherwise the exception's own message is used.
            String errorMsg = exception.getCause() != null ? exception.getCause().getLocalizedMessage() : exception.getLocalizedMessage();
            Toolkit.getDefaultToolkit().beep();
            String[] oneLineMessage = { "Export failed: " + errorMsg };
            ConfigStore.showMessage(owner, owner.messages.translate("reportFrame.report"), owner.messages.translate("reportFrame.report"),
                    oneLineMessage, null);
        } finally {
            // Runs on success and on failure alike. The dialog is disposed, and the cursor goes
            // back to the default.
            stopProgress();
            if (owner.progressDialog != null) {
                owner.progressDialog.dispose();
            }
            owner.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    @Override
    protected final Void doInBackground() {
        // Runs on a worker thread; exceptions from exportReport surface later through get in done.
        return exportReport();
    }
}
