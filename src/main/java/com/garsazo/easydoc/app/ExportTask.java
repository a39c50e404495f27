/*
 * Exports the current document or report to a file in the format given at construction. That
 * format only filters the chooser; the writer depends on reportKind. Raw reports must pass
 * canSave, and other reports must pass the status-label check. An approved chooser empties the
 * temp directory, then calls exportXlsx on a DocumentFrame or exportPlain on a BaseReportFrame. A
 * failure shows a cannot-write notice and resets the cursor. A success shows a notice or an
 * open-file dialog, except for raw reports, which get no confirmation.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.report.ProductInfo;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Exports in the format given to the constructor, which also filters the chooser.
 */
final class ExportTask implements Runnable {

    /**
     * The handler's reportKind, frame and resources are read on every run rather than copied at
     * construction.
     */
    private ActionHandler context;
    /**
     * Passed only to the FileChooser. Whatever string is given, a document is still written by
     * exportXlsx and a report by exportPlain.
     */
    private final String format;

    /**
     * Stores both values unchecked; the format is handed to the chooser exactly as given.
     */
    ExportTask(ActionHandler context, String format) {
        this.context = context;
        this.format = format;
    }

    /**
     * The raw tests before the chooser use case-sensitive equals, while the confirmation test uses
     * equalsIgnoreCase. A kind of "RAW" therefore skips canSave, goes through the "--" check, and
     * still gets no confirmation.
     */
    @Override
    public final void run() {
        if (DocumentRecord.isReport(context.reportKind)) {
            // Raw reports must first pass canSave; a refusal ends the task silently.
            if (context.reportKind.equals("raw")) {
                // canSave is asked before any chooser opens, and its answer alone decides whether
                // a raw report continues.
                if (!((BaseReportFrame) context.frame).canSave()) {
                    return;
                }
            }
            // Only the status-label test below can clear this flag.
            boolean showExportMenu = true;
            // The "--" status check applies only to reports that are not raw.
            if (!context.reportKind.
                                equals("raw") &&
                ((BaseReportFrame) context.frame).
                        statusLabel.getText().
                        equalsIgnoreCase("--")) {
                showExportMenu = false;
            }
            if (!showExportMenu) {
                String[] messages = {context.resources.
                        translate("reportFrame.exportNA")};
                // A single-line notice from "reportFrame.exportNA", titled with the "tip.export"
                // text in both title arguments.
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
                // Returning here leaves the temp directory and any files untouched.
                return;
            }
        }
        // Reached for documents and for reports that passed the checks above.
        FileChooser fileChooser = new FileChooser(context.frame,
                context.resources, format);
        // Everything after this depends on whether the chooser was approved.
        fileChooser.showDialog();
        // Cancelling the chooser leaves everything as it was, including the temp directory.
        if (fileChooser.isApproved()) {
            // Declared without a value and assigned only in the success branches, which are the
            // only places that use it.
            File targetFile;
            // Set true only after a writer returns without IOException, so a failed write never
            // shows a confirmation.
            boolean success = false;
            // The temp directory is emptied before writing, which also removes earlier preview
            // PDFs.
            FileOps.deleteContents(new File(ProductInfo.getDirectory("temp")));
            // A document kind assumes a DocumentFrame; any other frame type makes the cast throw.
            if (DocumentRecord.isDocument(context.reportKind)) {
                try {
                    ((DocumentFrame) context.frame).exportXlsx(fileChooser.getSelectedPath());
                    // Only reached when exportXlsx returned normally.
                    success = true;
                } catch (IOException e) {
                    // Message is first fragment, chosen path, a space, then second fragment.
                    String[] messages = {context.resources.
                                translate(
                                        "documentFrame.fileCannotWrite1") + fileChooser.getSelectedPath() +
                            " " + context.resources.
                                translate(
                                        "documentFrame.fileCannotWrite2")};
                    // Both title arguments use the "documentFrame.document" text.
                    ConfigStore.showMessage(context.frame,
                            context.resources.
                                    translate(
                                            "documentFrame.document"),
                            context.resources.
                                    translate(
                                            "documentFrame.document"),
                            messages,
                            null);
                    // Reset here because the success branch below is skipped.
                    context.frame.setCursor(Cursor.getPredefinedCursor(
                        Cursor.DEFAULT_CURSOR));
                }
                // The chosen path is wrapped in a File to show its absolute form and to open it.
                if (success) {
                    // show document
                    targetFile = new File(fileChooser.getSelectedPath());
                    // show a window
                    if (!Desktop.
                                         isDesktopSupported()) {
                        // Without desktop support a plain notice with the path replaces the
                        // dialog.
                        String[] messages = {context.resources.translate("documentFrame.docExported") + "\n" +
                                    targetFile.getAbsolutePath()};
                        // This notice is titled with context.localize(reportKind), unlike the
                        // report branch, which uses the fixed "reportFrame.report" text.
                        ConfigStore.showMessage(context.frame,
                                context.localize(
                                                  context.reportKind),
                                context.localize(
                                                  context.reportKind),
                                messages, null);
                        // Ends run without the open-file offer and without resetting the cursor.
                        return;
                    }
                    // Arguments in order: message (exported text, newline, absolute path), title,
                    // ok and open-file labels, then their icons.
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
                    // A result of 1 is the open-file button; open errors are only logged.
                    if (dialog.
                                showDialog() == 1) {
                        try {
                            // Reached only after isDesktopSupported returned true above.
                            Desktop desktop = Desktop.getDesktop();
                            desktop.
                                    open(targetFile);
                         } catch (IOException ieo) {
                             // Nothing is shown to the user; the written file stays in place.
                             ieo.printStackTrace();
                         }
                   }
               }
            } else if (DocumentRecord.isReport(context.reportKind)) {
                // Reports are written with exportPlain at the chosen path; raw reports take this
                // branch too.
                try {
                    ((BaseReportFrame) context.frame).exportPlain(fileChooser.getSelectedPath());
                    // Only reached when exportPlain returned normally.
                    success = true;
                } catch (IOException e) {
                    String[] messages = {context.resources.
                                translate(
                                        "reportFrame.fileCannotWrite1") + fileChooser.getSelectedPath() +
                            " " + context.resources.
                                translate(
                                        "reportFrame.fileCannotWrite2")};
                    // Both title arguments use the "reportFrame.report" text.
                    ConfigStore.showMessage(context.frame,
                            context.resources.
                                    translate(
                                            "reportFrame.report"),
                            context.resources.
                                    translate(
                                            "reportFrame.report"),
                            messages,
                            null);
                    // Reset here because no confirmation follows a failure.
                    context.frame.setCursor(Cursor.getPredefinedCursor(
                        Cursor.DEFAULT_CURSOR));
                }
                // Raw reports, matched here ignoring case, get no confirmation after export.
                if (success &&
                    !context.reportKind.
                            equalsIgnoreCase("raw")) {
                    // exported - show a window
                    targetFile = new File(fileChooser.getSelectedPath());
                    // Only non-raw reports whose write succeeded reach this check.
                    if (!Desktop.
                                         isDesktopSupported()) {
                        // Without desktop support only a notice with the path is shown.
                        String[] messages = {context.resources.translate("reportFrame.exported") + "\n" +
                                    targetFile.getAbsolutePath()};
                        // The notice holds the exported text, a newline and the absolute path.
                        ConfigStore.showMessage(context.frame,
                                context.resources.
                                        translate(
                                                "reportFrame.report"),
                                context.resources.
                                        translate(
                                                "reportFrame.report"),
                                messages, null);
                        // Ends run without the open-file offer and leaves the cursor as it is.
                        return;
                    }
                    // Same layout as the document dialog, drawing its message and title from the
                    // reportFrame keys.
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
                    // A result of 1 opens the file; open errors are only logged.
                    if (dialog.
                                showDialog() == 1) {
                        try {
                            // Only runs after the isDesktopSupported check above passed.
                            Desktop desktop = Desktop.getDesktop();
                            desktop.
                                    open(targetFile);
                         } catch (IOException ieo) {
                             // An open failure is logged only; the exported report remains on
                             // disk.
                             ieo.printStackTrace();
                         }
                   }
               }
            }
        }
    }
}
