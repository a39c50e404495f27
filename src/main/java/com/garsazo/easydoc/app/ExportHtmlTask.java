/*
 * Exports the current document or report to an HTML file that the user picks, then confirms the
 * result. Reports first pass a status-label check. An approved chooser then empties the temp
 * directory and calls exportHtml on a DocumentFrame or exportFile on a BaseReportFrame with the
 * chosen path. A write failure shows a cannot-write notice and resets the cursor. A success shows
 * either a plain notice or a two-button dialog that can open the file through the desktop. The
 * handler passed to the constructor supplies everything: its reportKind picks the branch, its
 * frame is cast to the matching frame type, and its resources translate every text.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Asks for an HTML target, writes the document or report there, and offers to open the result.
 */
final class ExportHtmlTask implements Runnable {

    /**
     * Read afresh on each run, so the frame, kind and resources in use are whatever the handler
     * holds at that moment.
     */
    private ActionHandler context;

    /**
     * Only stores the handler; nothing is checked here, so a null handler fails later when run
     * reads reportKind.
     */
    ExportHtmlTask(ActionHandler context) {
        this.context = context;
    }

    /**
     * reportKind is tested twice: once for the report-only guard and once to pick the writer. A
     * kind that is neither document nor report passes the guard, sees the chooser and, on
     * approval, empties the temp directory without writing or showing anything.
     */
    @Override
    public final void run() {
        if (DocumentRecord.isReport(context.reportKind)) {
            // Only the status-label test can clear this flag, and the flag alone decides whether
            // the notice-and-return below runs.
            boolean showExportMenu = true;
            // A status label of "--" (case ignored) blocks report export with a notice before any
            // chooser opens.
            if (((BaseReportFrame) context.frame).
                    statusLabel.getText().
                            equalsIgnoreCase("--")) {
                showExportMenu = false;
            }
            if (!showExportMenu) {
                // A one-line notice whose text comes from "reportFrame.exportNA"; both title
                // arguments of showMessage use the "tip.export" text.
                String[] messages = {context.resources.
                        translate("reportFrame.exportNA")};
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
                // Returning before the chooser means a blocked report leaves the temp directory
                // untouched.
                return;
            }
        }
        // "HTML" only sets the chooser's format; which writer runs still depends on reportKind.
        FileChooser fileChooser = new FileChooser(context.frame,
                context.resources, "HTML");
        // Cancelling the chooser ends the task with no output and no message.
        fileChooser.showDialog();
        // getSelectedPath is read again at each use below, not kept in a local, so every message
        // and the written file use the same chooser value.
        if (fileChooser.isApproved()) {
            // Becomes true only after a writer returns without IOException, so the confirmation
            // never follows a failed write.
            boolean success = false;
            // The temp directory is emptied only after a target is approved, so earlier preview
            // PDFs are removed too.
            FileOps.deleteContents(new File(ProductInfo.getDirectory("temp")));
            // The cast assumes that a document kind always comes with a DocumentFrame; any other
            // frame type throws ClassCastException here.
            if (DocumentRecord.isDocument(context.reportKind)) {
                try {
                    ((DocumentFrame) context.frame).exportHtml(fileChooser.getSelectedPath());
                    // Only reached when exportHtml returned normally.
                    success = true;
                } catch (IOException e) {
                    // Message is first fragment, chosen path, a space, then second fragment.
                    String[] messages = {context.resources.
                                translate(
                                        "documentFrame.fileCannotWrite1") + fileChooser.getSelectedPath() +
                            " " + context.resources.
                                translate(
                                        "documentFrame.fileCannotWrite2")};
                    // Both the title and the header of the failure notice use the
                    // "documentFrame.document" text.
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
                // The path is wrapped in a File only so that its absolute form can be shown and
                // opened.
                if (success) {
                    // show document
                    File targetFile = new File(fileChooser.getSelectedPath());
                    // show a window
                    if (!Desktop.
                                         isDesktopSupported()) {
                        // Without desktop support a plain notice with the path replaces the
                        // dialog.
                        String[] messages = {context.resources.translate("documentFrame.docExported") + "\n" +
                                    targetFile.getAbsolutePath()};
                        // This notice is titled with context.localize(reportKind), whereas the
                        // report branch uses the fixed "reportFrame.report" text.
                        ConfigStore.showMessage(context.frame,
                                context.localize(
                                                  context.reportKind),
                                context.localize(
                                                  context.reportKind),
                                messages, null);
                        // On this path the cursor is not reset, and no open-file offer is made.
                        return;
                    }
                    // Arguments in order: message (exported text, newline, absolute path), title,
                    // first and second button labels, then the icons for those buttons in the same
                    // order.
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
                            // Desktop.getDesktop is only reached after isDesktopSupported returned
                            // true above.
                            Desktop desktop = Desktop.getDesktop();
                            desktop.
                                    open(targetFile);
                         } catch (IOException ieo) {
                             // The user gets no message here; the exported file stays where it was
                             // written.
                             ieo.printStackTrace();
                         }
                   }
               }
            } else if (DocumentRecord.isReport(context.reportKind)) {
                // Reports are written through exportFile rather than exportHtml, still at the
                // chosen path.
                try {
                    ((BaseReportFrame) context.frame).exportFile(fileChooser.getSelectedPath());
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
                // This mirrors the document confirmation but draws its message and titles from the
                // reportFrame keys.
                if (success) {
                    // show document
                    File targetFile = new File(fileChooser.getSelectedPath());
                    // show a window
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
                    // Same layout as the document dialog: message with path, title, ok and
                    // open-file buttons, and their icons.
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
                             // An open failure is logged only; the report file remains on disk.
                             ieo.printStackTrace();
                         }
                   }
               }
            }
        }
    }
}
