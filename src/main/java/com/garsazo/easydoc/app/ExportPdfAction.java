/*
 * Exports the version selected in the version dialog to a PDF and opens it. A version is found
 * either as a plain file beside the document, named by adding "." and the version id, or as a
 * packed archive with an extra "n" suffix that is first unpacked into a temp2 folder. The loaded
 * document's text is rendered through the pdf XSL chosen by the document's extension. On the
 * archive path only, attachment PDFs are merged in and metadata is set. The result opens in the
 * program named by AppSettings.currentTitle when that is set, otherwise in the desktop's default
 * handler.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.PdfDocuments;
import com.garsazo.easydoc.util.ReportRenderer;

final class ExportPdfAction implements ActionListener {
    /**
     * Source of the selected version, the live document file, the messages and the owner frame
     * used by the export.
     */
    private VersionDialog mainFrame;

    ExportPdfAction(VersionDialog versionDialog) {
        this.mainFrame = versionDialog;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // Without a selected row the click does nothing; the selection listener sets this to null
        // when the table is empty or nothing is selected.
        if (this.mainFrame.selectedVersion != null) {
            try {
                // The finally block restores the default cursor
                // on every exit, including the early returns.
                this.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The extension picks the record type, whose translated source field goes into the
                // PDF metadata, and the stylesheet name, e.g. xml.xsl for extension xml.
                String extension = DateUtils.getExtension(this.mainFrame.file);
                DocumentRecord record = DocumentRecord.findByExt(extension);
                // A plain version sits beside the document under its full path plus "." plus the
                // id, e.g. a.xml.3 for version 3 of a.xml.
                File versionFile = new File(String.valueOf(this.mainFrame.file.getAbsolutePath()) + "." + this.mainFrame.selectedVersion.getId());
                if (!versionFile.exists()) {
                    // the version is kept as a packed archive; unpack it into a temporary folder
                    File archive = new File(String.valueOf(this.mainFrame.file.getAbsolutePath()) + "." + this.mainFrame.selectedVersion.getId() + "n");
                    // Each archive unpacks into a temp2 folder named after it, e.g. a.xml.3n,
                    // which is deleted and recreated before the restore.
                    File tempDir = new File(ProductInfo.getDirectory("temp2"), archive.getName());
                    tempDir.delete();
                    tempDir.mkdir();
                    CustomerStore.restoreBackup(archive, tempDir, false);
                    ArrayList<File> arrayList = new ArrayList<File>();
                    FileOps.collectAllFiles(tempDir, arrayList);
                    // flag stays true only if no unpacked file shares the archive's base name.
                    boolean flag = true;
                    for (File file9 : arrayList) {
                        if (DateUtils.getBaseName(file9).equalsIgnoreCase(DateUtils.getBaseName(archive))) {
                            flag = false;
                            break;
                        }
                    }
                    // unpacked files get the archive's base name unless one of them already has it
                    if (flag) {
                        for (File file : arrayList) {
                            file.renameTo(new File(file.getParentFile(), DateUtils.replaceBaseName(file.getName(), DateUtils.getBaseName(file), DateUtils.getBaseName(archive))));
                            // The attachments folder is the file's name plus .files; it is built
                            // from file, which still holds the old name, because renameTo does not
                            // change the File object.
                            File filesDir = new File(file.getParent(), String.valueOf(file.getName()) + ".files");
                            if (filesDir.exists()) {
                                filesDir.renameTo(new File(file.getParentFile(), DateUtils.replaceBaseName(filesDir.getName(), DateUtils.getBaseName(filesDir), DateUtils.getBaseName(archive))));
                            }
                        }
                    }
                    // The document is read from the unpacked folder under the live document's own
                    // file name.
                    File documentFile = new File(tempDir, this.mainFrame.file.getName());
                    String docSource = FileOps.readText(documentFile);
                    // Only the text after the first line goes to sanitizeXml, and the result is
                    // not kept; if the text has no newline, indexOf gives -1 and substring throws
                    // an exception the IOException handler does not catch, so only the finally
                    // block runs.
                    FileOps.sanitizeXml(docSource.substring(docSource.indexOf("\n")).trim(), FileOps.debug);
                    new ArrayList<PdfAttachment>();
                    String defaultMode = Document3.EMPTY_TEXT;
                    // A document that cannot be loaded ends the export without a message; the
                    // finally block still restores the cursor.
                    Document3 document = Document3.loadDocument(documentFile);
                    if (document == null) {
                        return;
                    }
                    // The document number is passed to the PDF metadata further down.
                    String sReference = document.getNumber();
                    if (document.getWritingMode().equalsIgnoreCase(Document3.suffix)) {
                        String alternateMode = Document3.suffix;
                    }
                    String fileText = document.getFileText(true, this.mainFrame.file);
                    ArrayList<PdfAttachment> arraylist = document.getAttachmentsPdf();
                    // Occurrences of the resource directory path are removed from the generated
                    // text before it is rendered.
                    String pdfSource = DateUtils.replacePath(fileText, ProductInfo.getDirectory("resource"), "");
                    // The output goes to the temp folder under a random number from 0 to 99999999,
                    // e.g. 4821337.pdf; mkdirs creates the folder on first use.
                    File file11 = new File(String.valueOf(ProductInfo.getDirectory("temp")) + File.separator + String.valueOf(Math.round(Math.random() * 99999999.0d)) + ".pdf");
                    file11.getParentFile().mkdirs();
                    ReportRenderer.renderPdf(pdfSource, new File(ProductInfo.resolveXslFile("pdf", String.valueOf(extension) + ".xsl")), file11);
                    try {
                        // With attachments, the rendered PDF is copied to an underscore-prefixed
                        // name, e.g. _4821337.pdf. That copy comes first, then each attachment
                        // from the document's .files folder, and all are merged back into the
                        // original output file.
                        if (arraylist.size() > 0) {
                            File file = new File(file11.getParent(), "_" + file11.getName());
                            FileOps.copyFile(file11, file);
                            ArrayList<File> arraylist2 = new ArrayList<File>();
                            arraylist2.add(file);
                            for (PdfAttachment attachment : arraylist) {
                                File attachmentDir = new File(documentFile.getParent(), String.valueOf(documentFile.getName()) + ".files");
                                arraylist2.add(new File(attachmentDir, attachment.getFile()));
                            }
                            PdfDocuments.mergePdfs(arraylist2, file11);
                        }
                    } catch (Exception exception) {
                        // A merge failure is only printed; the export goes on with the render as
                        // it stands.
                        exception.printStackTrace();
                    }
                    // One calendar reading supplies both date arguments, so they are equal.
                    Calendar calendar = Calendar.getInstance();
                    PdfDocuments.setMetadata(file11, calendar, calendar, "EasyBilling Software", this.mainFrame.messages.translate(record.getSourceField()), sReference, "EasyBilling Software", true, true, true);
                    try {
                        // A non-empty currentTitle is run as a program with the PDF path as its
                        // single argument, and the export ends there without trying the desktop.
                        if (AppSettings.currentTitle.length() > 0) {
                            Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file11.getAbsolutePath()});
                            return;
                        }
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                    try {
                        // Otherwise the desktop's default handler opens the PDF; where the desktop
                        // is unsupported, nothing opens and no message is shown.
                        if (Desktop.isDesktopSupported()) {
                            Desktop.getDesktop().open(file11);
                        }
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                        try {
                            // If opening fails and no program is set, ExternalViewerDialog is
                            // shown; currentTitle is then checked again and, if non-empty by now,
                            // that program is run.
                            if (AppSettings.currentTitle.length() == 0) {
                                ExternalViewerDialog errorDialog = new ExternalViewerDialog(this.mainFrame.owner, this.mainFrame.messages);
                                errorDialog.showDialog();
                            }
                            if (AppSettings.currentTitle.length() > 0) {
                                Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file11.getAbsolutePath()});
                            }
                        } catch (Exception other) {
                            other.printStackTrace();
                        }
                    }
                } else {
                    // A plain version file is loaded directly and rendered the same way, but this
                    // path merges no attachments and sets no PDF metadata.
                    String docSource = FileOps.readText(versionFile);
                    FileOps.sanitizeXml(docSource.substring(docSource.indexOf("\n")).trim(), FileOps.debug);
                    String defaultMode = Document3.EMPTY_TEXT;
                    Document3 document = Document3.loadDocument(versionFile);
                    if (document == null) {
                        return;
                    }
                    if (document.getWritingMode().equalsIgnoreCase(Document3.suffix)) {
                        String alternateMode = Document3.suffix;
                    }
                    String fileText = document.getFileText(true, this.mainFrame.file);
                    String pdfSource = DateUtils.replacePath(fileText, ProductInfo.getDirectory("resource"), "");
                    File file11 = new File(String.valueOf(ProductInfo.getDirectory("temp")) + File.separator + String.valueOf(Math.round(Math.random() * 99999999.0d)) + ".pdf");
                    file11.getParentFile().mkdirs();
                    ReportRenderer.renderPdf(pdfSource, new File(ProductInfo.resolveXslFile("pdf", String.valueOf(extension) + ".xsl")), file11);
                    try {
                        if (AppSettings.currentTitle.length() > 0) {
                            Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file11.getAbsolutePath()});
                            return;
                        }
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                    }
                    try {
                        if (Desktop.isDesktopSupported()) {
                            Desktop.getDesktop().open(file11);
                        }
                    } catch (IOException iOException) {
                        iOException.printStackTrace();
                        try {
                            if (AppSettings.currentTitle.length() == 0) {
                                ExternalViewerDialog errorDialog = new ExternalViewerDialog(this.mainFrame.owner, this.mainFrame.messages);
                                errorDialog.showDialog();
                            }
                            if (AppSettings.currentTitle.length() > 0) {
                                Runtime.getRuntime().exec(new String[] {AppSettings.currentTitle, file11.getAbsolutePath()});
                            }
                        } catch (Exception other2) {
                            other2.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                // I/O failures are only printed; the export stops and the cursor is reset below.
                e.printStackTrace();
            } finally {
                this.mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
}
