/*
 * Turns menu and toolbar commands of a document or report window into work queued on the Swing
 * event thread. actionPerformed matches the command string and applies guards: an unsaved-file
 * check, a report that is still processing, and canSave. It then hands a small Runnable task a
 * reference to this handler. The tasks read its package-private fields frame, resources,
 * reportKind and exportFormat when they run, casting frame to DocumentFrame or BaseReportFrame
 * according to whether DocumentRecord classes reportKind as a document or a report. quickExport
 * writes the current document or report straight into a configured folder.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;

/**
 * Tasks are built with this instance and read its fields only when they run, which is after
 * actionPerformed has returned.
 */
public final class ActionHandler implements ActionListener {
    Messages resources;
    JFrame frame;
    String reportKind;
    String password;
    /**
     * Lower-case format that MailTask uses for the attachment. It starts as "pdf" and keeps its
     * last value when a MAIL_ command ends in none of PDF, XLSX or HTML.
     */
    String exportFormat;

    public ActionHandler(JFrame frame, Messages resources, String reportKind, String password) {
        this.exportFormat = "pdf";
        this.frame = frame;
        this.resources = resources;
        this.reportKind = reportKind;
        this.password = password;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Exact commands are compared with equals, while the prefixed families below use indexOf.
        // The marker may therefore appear anywhere in the command, and the first matching branch
        // wins, e.g. "FONTSIZE_12" goes to OpenItemTask.
        String action = event.getActionCommand();
        try {
            if (action.equals("CLOSE")) {
                SwingUtilities.invokeLater(new CloseWindowTask(this));
            } else if (action.equals("ORDER")) {
                SwingUtilities.invokeLater(new ShowMenuBarHelpTask(this));
            } else if (action.equals("CONTACT")) {
                SwingUtilities.invokeLater(new ShowInfoDialogTask(this));
            } else if (action.equals("ABOUT_DRAFT")) {
                SwingUtilities.invokeLater(new ShowAboutDialogTask(this));
            } else if (action.equals("PRINT_ADDRESS")) {
                SwingUtilities.invokeLater(new PrintTask(this));
            } else if (action.indexOf("FONTSIZE_") >= 0) {
                SwingUtilities.invokeLater(new OpenItemTask(this, action));
            } else if (action.indexOf("FONT_") >= 0) {
                SwingUtilities.invokeLater(new EditItemTask(this, action));
            } else if (action.indexOf("WRITINGMODE_") >= 0) {
                SwingUtilities.invokeLater(new RefreshItemTask(this, action));
            } else if (action.indexOf("CHANGE_COLOR-") >= 0) {
                SwingUtilities.invokeLater(new ApplyItemTask(this, action));
            } else if (action.indexOf("REGENERATE") >= 0) {
                ((BaseReportFrame) this.frame).save();
                // REGENERATE saves the report synchronously first, and the notice that
                // regeneration started appears only if the frame's modified flag is set after that
                // save.
                if (((BaseReportFrame) this.frame).modified) {
                    String[] message = {this.resources.translate("reportFrame.startRegenerate")};
                    ConfigStore.showMessage(this.frame, this.resources.translate("reportFrame.report"), this.resources.translate("reportFrame.report"), message, null);
                }
            } else {
                // Commands not matched above pass through up to three guards in this order, and
                // any guard that returns stops the command before a task is queued.
                if (DocumentRecord.isDocument(this.reportKind)) {
                    DocumentFrame docFrame = (DocumentFrame) this.frame;
                    // checkFileChanged returning true abandons the command.
                    if (docFrame.checkFileChanged()) {
                        return;
                    }
                }
                if (DocumentRecord.isReport(this.reportKind)) {
                    BaseReportFrame reportFrame = (BaseReportFrame) this.frame;
                    // A status label of "--" together with getGenerated() of 0 refuses every
                    // remaining command with a processing notice.
                    if (reportFrame.statusLabel.getText().equalsIgnoreCase("--") && reportFrame.model.getGenerated() == 0) {
                        String[] message2 = {this.resources.translate("reportFrame.reportProcessing")};
                        ConfigStore.showMessage(this.frame, this.resources.translate("ccFrame.report"), this.resources.translate("ccFrame.report"), message2, null);
                        return;
                    }
                }
                // Only save, password, mail, preview, quick export, print and export commands need
                // canSave, so VERSION, PROPERTIES and PDF_PROPERTIES skip this check.
                if (DocumentRecord.isDocument(this.reportKind) && (action.equals("SAVE") || action.equals("PASSWORD") || action.startsWith("MAIL_") || action.equals("PREVIEW") || action.equals("QUICK_EXPORT") || action.equals("PRINT") || action.equals("PRINT_DUPLICATE") || action.equals("PRINT_TRIPLICATE") || action.equals("PRINT_2_IN_1") || action.equals("PDF") || action.equals("XLSX") || action.equals("HTML"))) {
                    DocumentFrame docFrame2 = (DocumentFrame) this.frame;
                    if (!docFrame2.canSave()) {
                        return;
                    }
                }
                if (action.equals("SAVE")) {
                    SwingUtilities.invokeLater(new SaveTask(this));
                } else if (action.equals("VERSION")) {
                    SwingUtilities.invokeLater(new VersionTask(this));
                } else if (action.equals("PASSWORD")) {
                    SwingUtilities.invokeLater(new PasswordTask(this));
                } else if (action.startsWith("MAIL_")) {
                    // The suffix picks the attachment format, e.g. "MAIL_XLSX" sets "XLSX", which
                    // is then lower-cased to "xlsx" and used by MailTask as the file extension.
                    if (action.endsWith("PDF")) {
                        this.exportFormat = "PDF";
                    } else if (action.endsWith("XLSX")) {
                        this.exportFormat = "XLSX";
                    } else if (action.endsWith("HTML")) {
                        this.exportFormat = "HTML";
                    }
                    this.exportFormat = this.exportFormat.toLowerCase();
                    SwingUtilities.invokeLater(new MailTask(this));
                } else if (action.equals("PROPERTIES")) {
                    SwingUtilities.invokeLater(new PropertiesTask(this));
                } else if (action.equals("PDF_PROPERTIES")) {
                    SwingUtilities.invokeLater(new PdfPropertiesTask(this));
                } else if (action.equals("PREVIEW")) {
                    SwingUtilities.invokeLater(new DocumentPreviewTask(this));
                } else if (action.equals("QUICK_EXPORT")) {
                    SwingUtilities.invokeLater(new OwnerActionTask(this));
                } else if (action.equals("PRINT")) {
                    SwingUtilities.invokeLater(new SetDocumentModeOneTask(this));
                } else if (action.equals("PRINT_DUPLICATE")) {
                    SwingUtilities.invokeLater(new SetDocumentModeTwoTask(this));
                } else if (action.equals("PRINT_TRIPLICATE")) {
                    SwingUtilities.invokeLater(new SetDocumentModeThreeTask(this));
                } else if (action.equals("PRINT_2_IN_1")) {
                    SwingUtilities.invokeLater(new ReloadDocumentTask(this));
                } else if (action.equals("PDF")) {
                    SwingUtilities.invokeLater(new ExportPdfTask(this));
                } else if (action.equals("XLSX")) {
                    SwingUtilities.invokeLater(new ExportTask(this, action));
                } else if (action.equals("HTML")) {
                    SwingUtilities.invokeLater(new ExportHtmlTask(this));
                }
            }
        } catch (Exception exception) {
            // Only failures while choosing or queuing a task land here. A task throws later on the
            // event thread, outside this try.
            exception.printStackTrace();
        }
    }

    /**
     * Maps an extension or kind to its DocumentRecord and returns the translation of that record's
     * source-field key. quickExport passes reportKind here to title its notice.
     */
    final String localize(String ext) {
        DocumentRecord item = DocumentRecord.findByExt(ext);
        String title = item.getSourceField();
        return this.resources.translate(title);
    }

    /**
     * Exports without asking for a path. The folder, format and overwrite flag come from
     * AppSettings and must all be non-blank, and the folder must exist. Documents are named after
     * their number field, reports after their name field plus the date, and on success the user
     * may open the file.
     */
    final void quickExport() {
        boolean canExport = true;
        if (DocumentRecord.isReport(this.reportKind)) {
            BaseReportFrame reportFrame = (BaseReportFrame) this.frame;
            // Reports whose status label is still "--" cannot be exported. Unlike actionPerformed,
            // this check does not consult the generated count.
            if (reportFrame.statusLabel.getText().equalsIgnoreCase("--")) {
                canExport = false;
            }
            if (!canExport) {
                String[] message = {this.resources.translate("reportFrame.exportNA")};
                ConfigStore.showMessage(this.frame, this.resources.translate("tip.export"), this.resources.translate("tip.export"), message, null);
                return;
            }
        }
        // headerLine1 is used as the document folder and headerLine2 as the report folder, while
        // footerLine1 is the format and footerLine2 the overwrite flag.
        String folder = AppSettings.headerLine1;
        if (DocumentRecord.isReport(this.reportKind)) {
            folder = AppSettings.headerLine2;
        }
        String format = AppSettings.footerLine1;
        String overwrite = AppSettings.footerLine2;
        // A setting that is only spaces counts as missing.
        if (format.trim().length() == 0 || overwrite.trim().length() == 0 || folder.trim().length() == 0) {
            String[] message2 = {this.resources.translate("quickExportFrame.notSetup")};
            ConfigStore.showMessage(this.frame, this.resources.translate("quickExportFrame.settings"), this.resources.translate("quickExportFrame.settings"), message2, null);
            return;
        }
        File pathFolder = new File(folder);
        // Only existence is checked; the folder is not created.
        if (!pathFolder.exists()) {
            String[] message3 = {String.valueOf(this.resources.translate("quickExportFrame.folderNotExists1")) + new File(folder).getAbsolutePath() + this.resources.translate("quickExportFrame.folderNotExists2")};
            ConfigStore.showMessage(this.frame, this.resources.translate("quickExportFrame.settings"), this.resources.translate("quickExportFrame.settings"), message3, null);
            return;
        }
        if (DocumentRecord.isDocument(this.reportKind)) {
            // Characters other than letters, digits, underscore and hyphen are dropped, e.g.
            // number "INV/42 A" becomes "INV42A" and, for format PDF, the file INV42A.pdf.
            String fileName = ((DocumentFrame) this.frame).numberField.getText().replaceAll("[^a-zA-Z0-9_-]", "");
            // Any overwrite value other than "false" (case-insensitive) keeps this name, so an
            // existing file of that name is written over.
            File file = new File(folder, String.valueOf(fileName) + "." + format.toLowerCase());
            // without overwriting, append a counter until the name is free
            if (overwrite.equalsIgnoreCase("false")) {
                int n = 1;
                // e.g. with INV42A.pdf and INV42A-1.pdf present, n reaches 2 and the file becomes
                // INV42A-2.pdf.
                while (file.exists()) {
                    file = new File(folder, String.valueOf(fileName) + "-" + n + "." + format.toLowerCase());
                    n++;
                }
            }
            boolean success = true;
            try {
                // Format is matched ignoring case, while the extension uses its lower-case form.
                if (format.equalsIgnoreCase("PDF")) {
                    ((DocumentFrame) this.frame).exportPdf(file.getAbsolutePath());
                } else if (format.equalsIgnoreCase("HTML")) {
                    ((DocumentFrame) this.frame).exportHtml(file.getAbsolutePath());
                } else if (format.equalsIgnoreCase("XLSX")) {
                    ((DocumentFrame) this.frame).exportXlsx(file.getAbsolutePath());
                }
            } catch (IOException writeError) {
                String[] message4 = {String.valueOf(this.resources.translate("documentFrame.fileCannotWrite1")) + file.getAbsolutePath() + " " + this.resources.translate("documentFrame.fileCannotWrite2")};
                ConfigStore.showMessage(this.frame, this.resources.translate("documentFrame.document"), this.resources.translate("documentFrame.document"), message4, null);
                // Cursor 0 is the default cursor.
                this.frame.setCursor(Cursor.getPredefinedCursor(0));
                success = false;
            }
            if (success) {
                // Without Desktop support the file cannot be opened from here, so only a notice
                // with the path is shown.
                if (!Desktop.isDesktopSupported()) {
                    String[] message5 = {String.valueOf(this.resources.translate("documentFrame.docExported")) + "\n" + file.getAbsolutePath()};
                    ConfigStore.showMessage(this.frame, this.localize(this.reportKind), this.localize(this.reportKind), message5, null);
                    return;
                }
                MessageDialog dlg = new MessageDialog(this.frame, String.valueOf(this.resources.translate("documentFrame.docExported")) + "\n" + file.getAbsolutePath(), this.resources.translate("documentFrame.docExported"), this.resources.translate("button.ok"), this.resources.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                int result = dlg.showDialog();
                // 1 = "open file" button
                if (result == 1) {
                    try {
                        Desktop.getDesktop().open(file);
                    } catch (IOException openError) {
                        openError.printStackTrace();
                    }
                }
            }
        } else {
            // Reports of kind "raw" have no quick export.
            if (this.reportKind.equalsIgnoreCase("raw")) {
                String[] message6 = {this.resources.translate("reportFrame.rawNotSupported")};
                ConfigStore.showMessage(this.frame, this.resources.translate("reportFrame.report"), this.resources.translate("reportFrame.report"), message6, null);
                return;
            }
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
            Date nowDate = Calendar.getInstance().getTime();
            // The name field is cleaned as for documents, then "-" and today's date as eight
            // yyyyMMdd digits are appended, so exports of the same report on different days get
            // different names.
            String fileName = String.valueOf(((BaseReportFrame) this.frame).nameField.getText().replaceAll("[^a-zA-Z0-9_-]", "")) + "-" + simpleDate.format(nowDate);
            File file = new File(folder, String.valueOf(fileName) + "." + format.toLowerCase());
            // without overwriting, append a counter until the name is free
            if (overwrite.equalsIgnoreCase("false")) {
                // The counter is added after the date, e.g. the second export on one day becomes
                // name-date-1.
                int n = 1;
                while (file.exists()) {
                    file = new File(folder, String.valueOf(fileName) + "-" + n + "." + format.toLowerCase());
                    n++;
                }
            }
            boolean success = true;
            try {
                // For reports PDF goes to exportTitled, HTML to exportFile and XLSX to
                // exportPlain.
                if (format.equalsIgnoreCase("PDF")) {
                    ((BaseReportFrame) this.frame).exportTitled(file.getAbsolutePath());
                } else if (format.equalsIgnoreCase("HTML")) {
                    ((BaseReportFrame) this.frame).exportFile(file.getAbsolutePath());
                } else if (format.equalsIgnoreCase("XLSX")) {
                    ((BaseReportFrame) this.frame).exportPlain(file.getAbsolutePath());
                }
            } catch (IOException writeError) {
                String[] message7 = {String.valueOf(this.resources.translate("reportFrame.fileCannotWrite1")) + file.getAbsolutePath() + " " + this.resources.translate("reportFrame.fileCannotWrite2")};
                ConfigStore.showMessage(this.frame, this.resources.translate("reportFrame.report"), this.resources.translate("reportFrame.report"), message7, null);
                this.frame.setCursor(Cursor.getPredefinedCursor(0));
                success = false;
            }
            if (success) {
                // Success handling matches the document branch but uses report wording and titles.
                if (Desktop.isDesktopSupported()) {
                    MessageDialog dlg = new MessageDialog(this.frame, String.valueOf(this.resources.translate("reportFrame.exported")) + "\n" + file.getAbsolutePath(), this.resources.translate("reportFrame.exported"), this.resources.translate("button.ok"), this.resources.translate("button.openFile"), ImageLoader.loadIcon("images/ok16.png"), ImageLoader.loadIcon("images/openFile16.png"));
                    int result = dlg.showDialog();
                    // 1 = "open file" button
                    if (result == 1) {
                        try {
                            Desktop.getDesktop().open(file);
                        } catch (IOException openError) {
                            openError.printStackTrace();
                        }
                    }
                } else {
                    String[] message8 = {String.valueOf(this.resources.translate("reportFrame.exported")) + "\n" + file.getAbsolutePath()};
                    ConfigStore.showMessage(this.frame, this.resources.translate("reportFrame.report"), this.resources.translate("reportFrame.report"), message8, null);
                }
            }
        }
    }
}
