package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.PrivateFile;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;

/**
 * Base window of the document editors. The subclass loads its document and points settings at
 * it; a builder run later on the event thread lays the window out and shows it. Saving, export,
 * printing, attachments and the list of customers of a multi-customer document live here.
 */
public abstract class DocumentFrame extends JFrame {

    /**
     * Set while code fills the fields, so that the field listeners don't copy the text back into
     * the document.
     */
    public static boolean licenseShown = false;

    JFrame parentFrame;
    Messages messages;
    File documentFile;
    /** The document being edited; each subclass points it at its own document. */
    Document3 settings;
    /** The record of this document type, found by the file's extension. */
    DocumentRecord templateInfo;
    Schedule schedule;

    boolean newDocument;
    boolean copyDocument;
    boolean scheduled;
    /** Set by the subclass when an existing file could not be read. */
    boolean loadFailed = false;
    boolean saved = false;
    boolean templateMode = false;
    boolean restrictedMode = false;

    /** Companion folder of the document, "<file>.files", holding photos and attachments. */
    File filesDir;

    /** Customers of a multi-customer document, in the rows of addressTable. */
    boolean multiCustomerMode = false;
    ArrayList selectedCustomers = new ArrayList();
    DefaultTableModel addressTable;
    String addressType = "CUSTOMER";

    /** Coalesces the recalculations of afterSave. */
    long refreshCounter = 0L;
    boolean refreshing = false;
    boolean refreshPending = false;
    int[] selectedRows;
    int selectedRow = 0;

    ItemTable itemTable;
    ListSelectionModel selectionModel;
    JScrollPane tableScroll = new JScrollPane();
    JTabbedPane tabbedPane = new JTabbedPane();
    CellConstraints cellConstraints = new CellConstraints();
    PanelBuilder formBuilder;
    PanelBuilder signBuilder;
    JTextField numberField;
    SizedComboBox stampCombo;
    SizedComboBox watermarkCombo;
    DelayedDocumentListener notesListener;
    /** The base notes of the document. */
    JTextArea baseNotesArea = new JTextArea(5, 30);
    JTextField commentField;
    JTextField customerIdField;
    JCheckBox customerIdCheck;

    /**
     * Attachment tables over the document's own lists (photos, PDF files, private files), so a
     * change in a table is a change in the document.
     */
    AttachmentTableModel2 attachments;
    AttachmentTableModel pdfAttachments;
    AttachmentTableModel3 privateFiles;

    /** Which line item columns are shown, by column index; the defaults of this document type. */
    boolean[] columnVisible;
    /** Keys and names of the line item columns of this document type. */
    String[] columnKeys;
    String[] columnNames;
    /** Labels of this document type by key, as renamed by the user. */
    HashMap labels = new HashMap();
    /** Window size kept from the last editor of this type; 0 when none is kept. */
    int savedWidth = 0;
    int savedHeight = 0;
    /** "MAX" when the last editor of this type was maximized. */
    String windowState = "";
    int tableWidth = 0;
    int minColumnWidth = 0;

    public DocumentFrame(JFrame parentFrame, Messages messages, File documentFile, boolean newDocument,
            boolean copyDocument, boolean scheduled, Schedule schedule) {
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.documentFile = documentFile;
        this.newDocument = newDocument;
        this.copyDocument = copyDocument;
        this.scheduled = scheduled;
        this.schedule = schedule;
        this.filesDir = new File(documentFile.getAbsolutePath() + ".files");
        this.templateInfo = DocumentRecord.findByExt(DateUtils.getExtension(documentFile));
        this.addressTable = new DefaultTableModel(new String[] {
            messages.translate("customerFrame.billTo"), messages.translate("customerFrame.billingAddress"),
            messages.translate("customerFrame.shipTo"), messages.translate("customerFrame.shippingAddress") }, 0);
        String ext = DateUtils.getExtension(documentFile);
        this.columnVisible = (boolean[]) DocLabel.getFlags(ext).clone();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            this.labels = DocLabel.loadLabelMap(connection, ext);
            connection.close();
        } catch (SQLException e) {
        } catch (DatabaseException e) {
        }
        this.windowState = AppSettings.preferences.getIgnoreCase("WINDOW_STATE_" + ext.toUpperCase());
        String width = AppSettings.preferences.getIgnoreCase(ext.toUpperCase() + "_WIDTH");
        String height = AppSettings.preferences.getIgnoreCase(ext.toUpperCase() + "_HEIGHT");
        if (width.length() > 0 && height.length() > 0) {
            this.savedWidth = Integer.parseInt(width);
            this.savedHeight = Integer.parseInt(height);
        }
        setIconImages(DateUtils.getAppIcons());
        // Closing goes through SaveOnCloseListener, which may save, discard or keep the window.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new SaveOnCloseListener(this, true));
        addWindowStateListener(new WindowStateLogger(this));
    }

    public abstract boolean canSave();

    /** Recomputes the totals and refreshes the fields after the document changed. */
    public abstract void afterSave();

    /** Fills the fields from a chosen customer. */
    public abstract void handleRecord(Customer customer);

    /** Adds the chosen template items to the line items. */
    public abstract void handleTemplates(HashMap templates, Item[] items);

    /** Fills the document from other saved documents. */
    public abstract void handleResults(ArrayList files, boolean includeNotes, boolean includeComment);

    /**
     * Adds a customer to the list of a multi-customer document. Unless quiet, the user is told
     * that the customer was added.
     */
    public final void addCustomer(Customer customer, boolean quiet) {
        selectedCustomers.add(customer);
        addressTable.addRow(new Object[] {
            customer.getBillTo(), customer.getBillingAddressLine(),
            customer.getShipTo(), customer.getShippingAddressLine() });
        if (!quiet) {
            new MessageThread(this, customer.getBillTo() + " " + messages.translate("customerFrame.isAdded")).start();
        }
    }

    /**
     * Copies a file into this document's companion folder under a clean name; null when the copy
     * failed. The folder follows documentFile, as filesDir may point at a source document's folder.
     */
    private String copyIntoFilesDir(File file) {
        File folder = new File(documentFile.getParent(), documentFile.getName() + ".files");
        if (!folder.exists()) {
            folder.mkdir();
        }
        String name = DateUtils.cleanFileName(file.getName());
        File target = new File(folder, name);
        if (target.equals(file) || FileOps.copyFile(file, target)) {
            return name;
        }
        return null;
    }

    public final void addImageAttachment(File file, String caption) {
        String name = copyIntoFilesDir(file);
        if (name != null) {
            Attachment attachment = new Attachment();
            attachment.setCaption(caption);
            attachment.setFile(name);
            if (attachments == null) {
                attachments = new AttachmentTableModel2(this, messages, settings.getAttachments());
            }
            attachments.addItem(attachment);
        }
    }

    public final void addPdfAttachment(File file) {
        String name = copyIntoFilesDir(file);
        if (name != null) {
            PdfAttachment attachment = new PdfAttachment();
            attachment.setFile(name);
            if (pdfAttachments == null) {
                pdfAttachments = new AttachmentTableModel(this, messages, settings.getAttachmentsPdf());
            }
            pdfAttachments.addRow(attachment);
        }
    }

    public final void addReferenceFile(File file) {
        String name = copyIntoFilesDir(file);
        if (name != null) {
            PrivateFile privateFile = new PrivateFile();
            privateFile.setFileName(name);
            if (privateFiles == null) {
                privateFiles = new AttachmentTableModel3(this, messages, settings.getAttachmentPreviews());
            }
            privateFiles.addRow(privateFile);
        }
    }

    /**
     * Writes the document to its file, indexes it and refreshes the list of the main window.
     * saved tells whether the write went through.
     */
    public final void saveDocument() {
        saved = false;
        if (!canSave()) {
            return;
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }
            FileOps.writeText(documentFile, settings.toRecordLine());
            settings.setModifiedTime(Files.getLastModifiedTime(documentFile.toPath()));
            settings.setSavedXml(settings.getText(false));
            if (!templateMode) {
                ArrayList files = new ArrayList();
                files.add(documentFile);
                FileIndex.addToIndexes(files);
                ((AppSettings) parentFrame).fileSelection.refresh();
            }
            saved = true;
        } catch (IOException e) {
            String[] message = { messages.translate("documentFrame.fileCannotWrite1") + documentFile.getAbsolutePath() + " "
                    + messages.translate("documentFrame.fileCannotWrite2") };
            com.garsazo.easydoc.util.ConfigStore.showMessage(this, messages.translate("documentFrame.document"),
                    messages.translate("documentFrame.document"), message, null);
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * True when the file was changed on disk since it was loaded or saved here; the user then
     * chooses in ModifiedDialog to reload it or to keep this copy as a new document.
     */
    public final boolean checkFileChanged() {
        if (newDocument || !documentFile.exists() || settings.getModifiedTime() == null) {
            return false;
        }
        FileTime onDisk;
        try {
            onDisk = Files.getLastModifiedTime(documentFile.toPath());
        } catch (IOException e) {
            return false;
        }
        if (onDisk.compareTo(settings.getModifiedTime()) <= 0) {
            return false;
        }
        ModifiedDialog dialog = new ModifiedDialog(this, messages);
        dialog.buildContent();
        return true;
    }

    /** Closes this editor and opens the file again as it stands on disk. */
    public final void reopenDocument() {
        AppSettings main = (AppSettings) parentFrame;
        main.removeName(documentFile.getAbsolutePath());
        dispose();
        if (main.addName(documentFile.getAbsolutePath())) {
            new DocumentOpener(parentFrame, messages, documentFile, DateUtils.getDocumentType(documentFile), false, false);
        }
    }

    /**
     * Keeps this copy as a new document beside the changed file: the contents move to a fresh
     * file of the same type, which this editor then edits.
     */
    public final void saveAsNewVersion() {
        AppSettings main = (AppSettings) parentFrame;
        File folder = documentFile.getParentFile();
        String ext = DateUtils.getExtension(documentFile);
        File copy;
        do {
            copy = new File(folder, Math.round(Math.random() * 99999999.0) + "." + ext);
        } while (copy.exists());
        File oldFilesDir = new File(documentFile.getAbsolutePath() + ".files");
        main.removeName(documentFile.getAbsolutePath());
        documentFile = copy;
        filesDir = new File(copy.getAbsolutePath() + ".files");
        if (oldFilesDir.exists()) {
            FileOps.copyTree(oldFilesDir, filesDir);
        }
        main.addName(copy.getAbsolutePath());
        AppSettings.documentCache.put(copy.getAbsolutePath(), this);
        newDocument = false;
        saveDocument();
    }

    /** Stores the window size of this document type, unless the window is maximized. */
    public final void saveWindowState() {
        if ((getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
            return;
        }
        String key = DateUtils.getExtension(documentFile).toUpperCase();
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            ProductInfo width = new ProductInfo();
            width.setCode(key + "_WIDTH");
            width.setValue(String.valueOf(getWidth()));
            width.saveToDb(connection);
            ProductInfo height = new ProductInfo();
            height.setCode(key + "_HEIGHT");
            height.setValue(String.valueOf(getHeight()));
            height.saveToDb(connection);
            connection.close();
        } catch (SQLException e) {
        } catch (DatabaseException e) {
        }
    }

    /** The label of this document type, the subject of its PDF. */
    private String baseLabel() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            HashMap<String, String> labels = DocLabel.getDirectories(connection, DateUtils.getExtension(documentFile));
            connection.close();
            return labels.get("baseDoc");
        } catch (SQLException e) {
            return messages.translate(templateInfo.getSourceField());
        } catch (DatabaseException e) {
            return messages.translate(templateInfo.getSourceField());
        }
    }

    /** Writes the document as PDF to the given path, for preview, export and mail. */
    public final void openPdfPreview(String path) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            settings.exportPdf(path, documentFile, baseLabel(), DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Writes the document as HTML to the given path. */
    public final void saveToFile(String path) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            settings.exportHtml(path, documentFile, DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Writes the document as XLSX to the given path. */
    public final void saveToPath(String path) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            settings.exportXlsx(path, documentFile, DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Prints the document; option is the number of labelled copies: 1, 2 or 3. */
    public final void setPrintCopies(int option) {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (job.printDialog()) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                settings.printWithLabels(documentFile, job, option);
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }

    /** Prints the document two pages to a sheet. */
    public final void printDocument() {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (job.printDialog()) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                settings.printDocumentPair(documentFile, job);
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }
}
