/*
 * The shared editor window of every document type. The constructor reads the type's column
 * settings, labels, kept window size and option lists, and binds Close, Escape and F2. After the
 * subclass has set settings, a builder on the event thread adds the tabs through addTab,
 * addAttachmentTabs, buildNoteButtons and addCustomFields, then calls finishLayout. Quick-added
 * options are stored through storeOption and go into the combos that the subclass's choice methods
 * return. saveDocument waits for ItemPhotoAttacher on photosMonitor, then writes either one file
 * per customer or the single file, recording the time that checkFileChanged later compares.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JComboBox;
import javax.swing.InputMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.CustomField;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.PrivateFile;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.SelectableField;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.DropHintPanel;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileDropTarget;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.GradientPanel;
import com.garsazo.easydoc.util.IconButton;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.LockOverlay;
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
public abstract class DocumentFrame extends JFrame implements DataCallback {

    /**
     * Set while code fills the fields, so that the field listeners don't copy the text back into
     * the document.
     */
    public static boolean licenseShown = false;

    /**
     * Cast to AppSettings wherever the editor reports back (removeName, addName, openFile,
     * openFiles), so it must be the main window.
     */
    JFrame parentFrame;
    Messages messages;
    /**
     * Its extension picks the document type throughout: labels, columns, preference keys, number
     * generator and export. saveAsNewVersion points it at a fresh file.
     */
    File documentFile;
    /** The document being edited; each subclass points it at its own document. */
    Document3 settings;
    /** The record of this document type, found by the file's extension. */
    DocumentRecord templateInfo;
    /**
     * Null for a plain document; when it is set and isAppendOnly is true, the constructor switches
     * on multi-customer mode and the address panel.
     */
    Schedule schedule;

    /**
     * While true, checkFileChanged does no disk comparison; saveAsNewVersion clears it.
     */
    boolean newDocument;
    boolean copyDocument;
    /**
     * Also sets templateMode in the constructor, so a scheduled document gets lock overlays on its
     * tabs and saves its schedule.
     */
    boolean scheduled;
    /** Set by the subclass when an existing file could not be read. */
    boolean loadFailed = false;
    /**
     * Set to false at the start of every saveDocument and to true only after a write or batch
     * completes, so callers read it right after the save returns.
     */
    boolean saved = false;
    boolean templateMode = false;
    boolean restrictedMode = false;

    /** Companion folder of the document, "<file>.files", holding photos and attachments. */
    File filesDir;

    /** Customers of a multi-customer document, in the rows of addressTable. */
    boolean multiCustomerMode = false;
    /**
     * Kept row for row with addressTable by addCustomer; saveDocument stores it as the document's
     * entries in a template, and writeBatch writes one file per element.
     */
    ArrayList selectedCustomers = new ArrayList();
    DefaultTableModel addressTable;
    /**
     * Replaced by buildAddressPanel with its prefix ("BILL", "SHIP" or "SUPPLIER"), so it holds
     * the kind of the list laid out last.
     */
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
    /**
     * Listeners that keep the editor in step with its document; the builder registers them on
     * settings, and loading a template registers them again on the new settings.
     */
    PropertyChangeListener settingsListener;
    /**
     * Each one is set by the part that registers it: templateListener by buildPhotoPanel,
     * saveListener by buildPdfPanel, noteListener by buildPrivatePanel and menuListener by
     * initToolbar; each stays null until its part has run.
     */
    PropertyChangeListener templateListener;
    PropertyChangeListener menuListener;
    PropertyChangeListener scheduleListener;
    PropertyChangeListener saveListener;
    PropertyChangeListener noteListener;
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
    /** The table of the photo tab over attachments; selectedRow is its picked row. */
    JTable attachmentTable;
    /** The table of the PDF tab over secondaryAttachments; selectedRow is its picked row. */
    JTable secondaryAttachmentTable;
    AttachmentTableModel secondaryAttachments;
    AttachmentTableModel3 privateFiles;

    /** Which line item columns are shown, by column index; the defaults of this document type. */
    boolean[] columnVisible;
    /** Keys and names of the line item columns of this document type. */
    String[] columnKeys;
    String[] columnNames;
    /** Labels of this document type by key, as renamed by the user. */
    HashMap labels = new HashMap();
    /**
     * The option lists of the editor's combos (payment terms, shipping terms, sales reps,
     * currencies, stamps), read from the workspace by ensureDefaultOptions.
     */
    ArrayList referenceCodes = new ArrayList();
    ArrayList referenceStatuses = new ArrayList();
    ArrayList referenceTypes = new ArrayList();
    ArrayList currencies = new ArrayList();
    ArrayList stamps = new ArrayList();
    /** Window size kept from the last editor of this type; 0 when none is kept. */
    int savedWidth = 0;
    int savedHeight = 0;
    /** "MAX" when the last editor of this type was maximized. */
    String windowState = "";
    /**
     * Width per line item column, indexed like DocLabel.getKeys for this extension; tableWidth is
     * their sum. Example: widths 40, 200 and 0 give 240.
     */
    int[] columnWeights;
    int tableWidth = 0;
    int minColumnWidth = 0;

    /*
     * Source documents chosen for a batch through LoadDocumentDialog or SourceDocumentDialog; the
     * batch thread (BatchSaveThread) acts on them after the save. With scheduleDirty a payment is recorded into each of the files in scheduleDates, from the
     * payment date, method, reference and description and the amount kept per file in
     * amountByFile. resizeEnabled sets each file's status to scheduleItem, encryptEnabled its
     * colour to fileKey.
     */
    ArrayList scheduleDates = new ArrayList();
    HashMap amountByFile = new HashMap();
    Timestamp validTill;
    String paymentMethod = "";
    String refNumber = "";
    String description = "";
    boolean scheduleDirty = false;
    boolean resizeEnabled = false;
    boolean encryptEnabled = false;
    boolean multiSelect = false;
    Status scheduleItem = new Status();
    String fileKey = "";
    /** Tells what the batch will do with the chosen source documents; empty when nothing is chosen. */
    JLabel sourceDocumentsLabel = new JLabel("");

    /**
     * The east of the builders' "Hide empty field" row: sourceDocumentsLabel and one "Load from
     * <type>" button a source type that this type's DOCUMENTATION row lists (GEN_FROM), and in a
     * template's editor its own type too, the document a template is made from. A button opens the
     * source dialog through TemplateLoadListener, which hands the picked document to handleResults.
     */
    final JPanel sourceDocumentsPanel() {
        // FlowLayout.TRAILING keeps the label and buttons at the end of the row, next to the
        // builder's hide-empty check box.
        JPanel sourcePanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        sourcePanel.add(sourceDocumentsLabel);
        // GEN_FROM is a comma list of extensions, compared as whole entries: "inv,quo" offers load
        // buttons for the types whose extension is inv or quo.
        java.util.List sources = java.util.Arrays.asList(templateInfo.getSelectedFields().split(","));
        for (DocumentRecord source : DocumentRecord.registeredDocuments) {
            // The && binds tighter than ||, so templateMode limits only the second test: a
            // template editor also offers its own type, even when GEN_FROM does not list it.
            if (sources.contains(source.getExt()) || templateMode && source.getExt().equals(templateInfo.getExt())) {
                // The button text fills the templateFrame.loadFrom pattern with the source type's
                // translated name.
                JButton loadButton = new JButton(messages.format("templateFrame.loadFrom",
                        new String[] { messages.translate(source.getSourceField()) }));
                // Each button gets its own listener bound to its source type, so a click loads
                // from that type only.
                loadButton.addActionListener(new TemplateLoadListener(this, source));
                sourcePanel.add(loadButton);
            }
        }
        return sourcePanel;
    }

    /** Gives a new document the next number of its type; made for the type of documentFile. */
    NumberGenerator numberGenerator;
    /** Set by the builder when a "DRAFT" number was replaced by a fresh one from numberGenerator. */
    boolean draftNumber = false;
    /** The colour bars over the tabs, one per Document3.chartColors entry; filled by the builder. */
    GradientPanel[] colorBars = new GradientPanel[8];
    /** The least width of a shown line item column when a kept window size widens the table. */
    int defaultColumnWidth = 40;
    /** Held by ItemPhotoAttacher while it copies item photos; photosMonitor is notified when done. */
    final Object processLock = new Object();
    /**
     * saveDocument clears it, starts the attacher and waits while it is false; it is volatile so
     * the change made on the attacher's thread is seen by the waiting thread.
     */
    volatile boolean photosDone = false;
    final Object photosMonitor = new Object();
    /** PreviewRefreshThread skips the automatic refresh while either is set. */
    volatile boolean rendering = false;
    volatile boolean popupVisible = false;
    /** The address captions and choice that PrintTask hands to the address print dialog. */
    String billingLabel = "";
    String shippingLabel = "";
    boolean useShipping = false;
    String addressChoice = "";
    /** The toolbar at the top of the editor; made by initToolbar for this document type. */
    DocumentToolBar documentToolBar;
    /** Takes the commands of the editor's menu bar and toolbar; made by initToolbar. */
    ActionHandler statusTitle;
    /** The figures of the template tab; null until buildTemplatePanel runs. */
    TemplateSettings templateSettings;
    /** The customer label of this document type, as renamed by the user. */
    String shipToLabel = "";
    /**
     * Lays out the customer block through buildAddressPanel, the list of customers of a
     * multi-customer document, instead of the builder's own fields.
     */
    boolean useAddressPanel = false;
    /** Page breaks before the notes and before the two custom notes, kept in step with the document. */
    JCheckBox breakBeforeNotesCheckBox = new JCheckBox();
    JCheckBox breakBeforeCf21CheckBox = new JCheckBox();
    JCheckBox breakBeforeCf22CheckBox = new JCheckBox();
    /** The table of the private tab over privateFiles; selectedRow is its picked row. */
    JTable privateFileTable;
    /**
     * The inputs that addCustomFields lays out for the document's custom fields and custom notes,
     * by index, so that applyCustomFields and applyCustomNotes can refill them.
     */
    JTextField[] customFieldInputs = new JTextField[0];
    JCheckBox[] customNoteChecks = new JCheckBox[0];
    JTextArea[] customNoteAreas = new JTextArea[0];

    /**
     * The document itself is not read here: settings is still null, so anything that needs the
     * document waits until the subclass has loaded it.
     */
    public DocumentFrame(JFrame parentFrame, Messages messages, File documentFile, boolean newDocument,
            boolean copyDocument, boolean scheduled, Schedule schedule) {
        this.parentFrame = parentFrame;
        this.messages = messages;
        this.documentFile = documentFile;
        this.newDocument = newDocument;
        this.copyDocument = copyDocument;
        this.scheduled = scheduled;
        // A scheduled document is edited as a recurring template.
        this.templateMode = scheduled;
        // The schedule is kept as given; with a null schedule the multi-customer test below is
        // false.
        this.schedule = schedule;
        // A batch template (SCH_BATCH) makes one document per customer of its list: the customers are picked into it.
        this.multiCustomerMode = this.useAddressPanel = schedule != null && schedule.isAppendOnly();
        // The companion folder comes from the full path plus ".files", the same folder that
        // copyIntoFilesDir derives again from documentFile.
        this.filesDir = new File(documentFile.getAbsolutePath() + ".files");
        // The result is used without a null check by sourceDocumentsPanel, initToolbar and
        // baseLabel, so the file must carry a registered extension.
        this.templateInfo = DocumentRecord.findByExt(DateUtils.getExtension(documentFile));
        // Column order is bill-to name, billing address, ship-to name, shipping address;
        // addCustomer fills rows in this order, and buildAddressPanel hides columns by these
        // indices.
        this.addressTable = new NonEditableTableModel(this, new String[] {
            messages.translate("customerFrame.billTo"), messages.translate("customerFrame.billingAddress"),
            messages.translate("customerFrame.shipTo"), messages.translate("customerFrame.shippingAddress") }, 0);
        String ext = DateUtils.getExtension(documentFile);
        // Cloned, so the loop below overwrites a copy and DocLabel's own array stays as it was;
        // entries past keys.length keep their defaults.
        this.columnVisible = DocLabel.getFlags(ext).clone();
        // The configured width of each line item column, 0 for a hidden one; the table is laid
        // out at their sum unless a wider window size is kept.
        String[] keys = DocLabel.getKeys(ext);
        String[] columnNames = DocLabel.getColumnNames(ext);
        this.columnWeights = new int[keys.length];
        for (int i = 0; i < keys.length; i++) {
            // Shown as the column settings tick it (COLUMN_<TYPE>_<FIELD>), as ColumnOrderDao reads them.
            this.columnVisible[i] = AppSettings.products.getIgnoreCase(columnNames[i]).equals("TRUE");
            // A hidden column still adds its configured width here; only the visibility flag
            // depends on the setting.
            this.columnWeights[i] = DocLabel.getColumnWidth(keys[i]);
            this.tableWidth += this.columnWeights[i];
        }
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // The map replaces the empty one from the field's initializer. If the database fails,
            // the empty map stays, and every label lookup then returns null.
            this.labels = DocLabel.loadLabelMap(connection, ext);
            // The invoice's and the tax invoice's payment tables take their captions from the "pai" and "pat" labels.
            if (ext.equals("inv")) this.labels.putAll(DocLabel.loadLabelMap(connection, "pai"));
            // putAll lets these keys overwrite type labels of the same name, so on a clash the
            // payment table's caption wins.
            if (ext.equals("int")) this.labels.putAll(DocLabel.loadLabelMap(connection, "pat"));
            connection.close();
        } catch (SQLException e) {
        } catch (DatabaseException e) {
        }
        // Read per type: a file with extension deb looks up WINDOW_STATE_DEB, DEB_WIDTH and
        // DEB_HEIGHT.
        this.windowState = AppSettings.preferences.getIgnoreCase("WINDOW_STATE_" + ext.toUpperCase());
        String width = AppSettings.preferences.getIgnoreCase(ext.toUpperCase() + "_WIDTH");
        String height = AppSettings.preferences.getIgnoreCase(ext.toUpperCase() + "_HEIGHT");
        // Both values must be present; with only one, both sizes stay 0. Text that is not an
        // integer makes parseInt throw NumberFormatException out of the constructor.
        if (width.length() > 0 && height.length() > 0) {
            this.savedWidth = Integer.parseInt(width);
            this.savedHeight = Integer.parseInt(height);
        }
        // Built once for this extension; writeBatch takes further numbers from it, one per extra
        // customer.
        this.numberGenerator = new NumberGenerator(ext);
        // The option lists the builders' combos are made from; the builders reload them only for a numbered document.
        ensureDefaultOptions();
        // The check boxes exist from the field initializers, but messages is first usable in the
        // constructor, so their captions are set here.
        this.breakBeforeNotesCheckBox.setText(messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
        this.breakBeforeCf21CheckBox.setText(messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
        this.breakBeforeCf22CheckBox.setText(messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
        setIconImages(DateUtils.getAppIcons());
        // Closing goes through SaveOnCloseListener, which may save, discard or keep the window.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // The true argument goes to SaveOnCloseListener along with this editor; closing is decided
        // there.
        addWindowListener(new SaveOnCloseListener(this, true));
        addWindowStateListener(new WindowStateLogger(this));
        // Escape closes the editor as its close box does; F2 edits the picked cell of the line items
        // (the first cell when none is picked) wherever the focus is in the editor.
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys work from any focused child of the
        // root pane, unless that child binds the same key itself.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "editCell");
        getRootPane().getActionMap().put("escape", new CloseWindowAction2(this));
        getRootPane().getActionMap().put("editCell", new EditCellAction(this));
    }

    /**
     * Stores a stamp made with the quick-add button in the workspace, offers it in both stamp combos
     * and selects it in the stamp combo; that combo's listener then hands it to the document.
     */
    public void addStampOption(String text) {
        // The stamp is offered even when storing fails, so it appears in this editor but not in
        // later ones.
        PrintSettings stamp = storeStamp(text);
        // Keeps the stamps list in step with the combos for the rest of this editor's life.
        stamps.add(stamp);
        // Both combos must already exist, so this is valid only after the builder has laid them
        // out.
        watermarkCombo.addItem(stamp);
        stampCombo.addItem(stamp);
        stampCombo.setSelectedItem(stamp);
    }

    /** Stores a stamp made with the watermark quick-add button and selects it as the watermark. */
    public void addSecondStampOption(String text) {
        // The mirror of addStampOption: the same store and list step, but the selection goes to
        // the watermark combo.
        PrintSettings stamp = storeStamp(text);
        stamps.add(stamp);
        stampCombo.addItem(stamp);
        watermarkCombo.addItem(stamp);
        watermarkCombo.setSelectedItem(stamp);
    }

    // A stamp that cannot be stored is still offered for this document.
    private PrintSettings storeStamp(String text) {
        PrintSettings stamp = new PrintSettings();
        stamp.setName(text);
        storeOption(stamp::save);
        return stamp;
    }

    /**
     * Stores a currency made with the currency dialog, or named by the document and not listed yet,
     * in the workspace, offers it in the currency combo and selects it; the combo's listener then
     * hands it to the document.
     */
    public void addCurrencyOption(Currency2 currency) {
        // Stored before it is listed, so a currency that cannot be stored is still offered and
        // selected here.
        storeOption(currency::save);
        currencies.add(currency);
        // currencyChoice returns null in an editor without a currency combo, so this method is for
        // editors that override it.
        currencyChoice().addItem(currency);
        currencyChoice().setSelectedItem(currency);
    }

    /**
     * Stores a shipping term made with the term dialog, or named by the document and not listed
     * yet, in the workspace, puts it at the front of the list and the combo, as handleRecord does,
     * and selects it.
     */
    public void addShippingOption(String text) {
        ReferenceStatus term = new ReferenceStatus();
        term.setName(text);
        storeOption(term::save);
        // shippingTermChoice must return a combo here; the base version's null would fail inside
        // putFirst.
        putFirst(referenceStatuses, shippingTermChoice(), term);
    }

    /** Stores a payment term made with the term dialog, puts it at the front and selects it. */
    public void addPaymentOption(String text) {
        ReferenceCode term = new ReferenceCode();
        term.setName(text);
        storeOption(term::save);
        // Same steps as addShippingOption, for payment terms and their combo.
        putFirst(referenceCodes, paymentTermChoice(), term);
    }

    /** Stores a sales rep made with the sales dialog, puts it at the front and selects it. */
    public void addSalesOption(String text) {
        ReferenceType rep = new ReferenceType();
        rep.setName(text);
        storeOption(rep::save);
        // Same steps again, for sales reps and their combo.
        putFirst(referenceTypes, salesRepChoice(), rep);
    }

    /**
     * The editor's combos of currencies, shipping terms, payment terms and sales reps, which the
     * methods above fill; each editor returns those it lays out, null stands for none.
     */
    JComboBox currencyChoice() {
        // The base versions return null; only editors that lay out these combos override them, and
        // only those may call the add methods.
        return null;
    }

    JComboBox shippingTermChoice() {
        return null;
    }

    JComboBox paymentTermChoice() {
        return null;
    }

    JComboBox salesRepChoice() {
        return null;
    }

    // Puts an option at the front of its list and of the combo, and selects it.
    private static void putFirst(ArrayList options, JComboBox combo, Object option) {
        // Example: with terms [Net30, COD], adding Net60 gives [Net60, Net30, COD] in both the
        // list and the combo, with Net60 selected.
        options.add(0, option);
        ((DefaultComboBoxModel) combo.getModel()).insertElementAt(option, 0);
        // Selecting after the insert fires the combo's listeners, so the new option reaches the
        // document as if the user had picked it.
        combo.setSelectedItem(option);
    }

    /** An option of the editor's combos, stored in the workspace by its own save. */
    private interface StoredOption {
        /**
         * Lets storeOption treat every kind of option alike through a method reference, such as
         * stamp::save or term::save.
         */
        void save(Connection connection) throws DatabaseException;
    }

    // An option that cannot be stored is still offered for this document.
    private static void storeOption(StoredOption option) {
        try {
            // A fresh connection for each stored option, closed after its save.
            Connection connection = DatabaseManager.connectExisting("easydoc");
            option.save(connection);
            connection.close();
        } catch (SQLException e) {
        } catch (DatabaseException e) {
        }
    }

    /** Shows the HTML text that tells what the batch does with the chosen source documents. */
    public final void setSourceDocumentsText(String text) {
        sourceDocumentsLabel.setText(text);
        // documentToolBar is null until initToolbar runs; text set before then reaches only the
        // label, and initToolbar copies it to the toolbar.
        if (documentToolBar != null) {
            documentToolBar.setInfoText(text);
        }
    }

    /** The target of the document window's format commands (ActionHandler's FONTSIZE_, FONT_, WRITINGMODE_ and CHANGE_COLOR- tasks). */
    final DocumentFrame documentPanel = this;

    /** FONTSIZE_: the document's font size; menuListener then rebuilds the menu bar. */
    final void changeFontSize(String size) {
        // Only the document changes here; the menu bar is rebuilt by menuListener when the
        // document reports the change.
        settings.setFontSize(size, true);
    }

    /** FONT_: the document's font. */
    final void changeFont(String font) {
        settings.setFont2(font, true);
    }

    /** WRITINGMODE_: the document's writing mode. */
    final void changeWritingMode(String writingMode) {
        settings.setWritingMode(writingMode, true);
    }

    /** CHANGE_COLOR-: the colour the document's file is marked with in the document list. */
    final void changeColor(String color) {
        // The colour goes both into the document and onto the file's marking in the list; the menu
        // is rebuilt directly, because the colour menu shows the document's label.
        settings.setLabel(color);
        Document3.markHighlight(documentFile, color);
        refreshMenuBar();
    }

    /** Rebuilds the editor's menu bar, after a font, size or writing-mode change (FontChangeListener) or after an item is applied. */
    final void refreshMenuBar() {
        // statusTitle must already exist, so this is valid only after initToolbar.
        setJMenuBar(menuBuilder().buildMenuBar(messages, statusTitle));
        // revalidate lays out the new bar at once instead of waiting for the next layout pass.
        getJMenuBar().revalidate();
    }

    /**
     * The full document menu bar (Version, Properties, PDF properties, font, size, writing mode
     * and colour menus), showing the document's own font, size, writing mode and colour as chosen.
     */
    final DocMenuBuilder menuBuilder() {
        // The current values are read on every call, so each rebuild shows the latest font, size,
        // writing mode and colour as chosen.
        DocMenuBuilder menuBuilder = new DocMenuBuilder(settings.getFontSize(), settings.getFont(), settings.getWritingMode(), settings.getLabel());
        // A batch create (a list of customers, no template) has the batch layout, whose Save is its batch step.
        menuBuilder.setBatchMode(multiCustomerMode && !templateMode);
        // The toolbar and the menu bar differ here: the toolbar gets batch mode for any
        // multi-customer document, the menu bar only when it is not a template.
        return menuBuilder;
    }

    /** Brings the first tab, the line items, to the front. */
    final void selectTabPanel() {
        tabbedPane.setSelectedIndex(0);
    }

    /**
     * Gives the editor the menu bar and toolbar of its document type, both sending their commands to
     * one ActionHandler, as the report windows do; the builder then adds the toolbar with
     * documentToolBar.buildToolBar(messages, statusTitle). menuListener rebuilds the menu bar when
     * the document's font, size or writing mode changes.
     */
    final void initToolbar() {
        String ext = DateUtils.getExtension(documentFile);
        // Made first, because the menu bar built two lines down sends its commands to it; settings
        // must already be loaded for the password.
        statusTitle = new ActionHandler(this, messages, ext, settings.getPassword());
        // The title is the translated type name, a space and the number, such as "<type name>
        // 1024".
        setTitle(messages.translate(templateInfo.getSourceField()) + " " + settings.getNumber());
        setJMenuBar(menuBuilder().buildMenuBar(messages, statusTitle));
        documentToolBar = new DocumentToolBar();
        documentToolBar.setBatchMode(multiCustomerMode);
        documentToolBar.setTemplateMode(templateMode);
        documentToolBar.setMode(ext);
        // Copies text that was set before the toolbar existed; later changes reach it through
        // setSourceDocumentsText.
        documentToolBar.setInfoText(sourceDocumentsLabel.getText());
        menuListener = new FontChangeListener(this);
        // Registered on the settings current at this moment only.
        settings.addPropertyChangeListener(menuListener);
    }

    /**
     * The start check of every editor builder: a document that has a password is opened only
     * once the user gives it. On cancel the path is dropped from the main window's list and this
     * editor is closed, so the builder must not go on.
     */
    public final boolean confirmPassword() {
        String password = settings.getPassword();
        // An empty password skips the dialog entirely and the builder goes on.
        if (password.length() > 0) {
            PasswordDialog3 dialog = new PasswordDialog3(parentFrame, messages, password, settings.getNumber());
            // isConfirmed is read right after showDialog, so the answer must be settled by the
            // time showDialog returns.
            dialog.showDialog();
            if (!dialog.isConfirmed()) {
                ((AppSettings) parentFrame).removeName(documentFile.getAbsolutePath());
                // The window is disposed before false is returned, so the builder that stops on
                // false leaves no half-built editor behind.
                dispose();
                return false;
            }
        }
        return true;
    }

    /**
     * Reloads the option lists from the workspace: payment terms, shipping terms, sales reps,
     * currencies and stamps. A list that cannot be read keeps its last contents.
     */
    final void ensureDefaultOptions() {
        try {
            Connection connection = DatabaseManager.connectExisting("easydoc");
            // Each list is replaced in turn, so a failure part way keeps the lists already
            // reloaded and the previous contents of the rest.
            referenceCodes = ReferenceCode.loadAll(connection, true);
            referenceStatuses = ReferenceStatus.loadAll(connection, true);
            referenceTypes = ReferenceType.loadAll(connection, true);
            currencies = Currency2.loadAll(connection);
            stamps = PrintSettings.loadAll(connection, true);
            connection.close();
        } catch (SQLException e) {
        } catch (DatabaseException e) {
        }
    }

    /**
     * Turns the chosen product templates into line items of a document. The supplier is named
     * from supplierNames (supplier id -> name); the price and its volume tiers are taken over only
     * when priceUsed, the price column of the document type, is set.
     */
    static ArrayList convertToItems(HashMap supplierNames, Item[] items, boolean priceUsed) {
        // One LineItem per Item, in input order; an empty array gives an empty list.
        ArrayList lineItems = new ArrayList();
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            LineItem lineItem = new LineItem();
            lineItem.setInputId(item.getInputId());
            lineItem.setDescription(item.getDescription());
            // A supplier id that is not in the map leaves the line item's supplier at its default.
            if (supplierNames.containsKey(item.getSupplierId())) {
                lineItem.setSupplier((String) supplierNames.get(item.getSupplierId()));
            }
            lineItem.setUnit(item.getUnit());
            lineItem.setCost(item.getCost());
            lineItem.setSize(item.getSize());
            lineItem.setInfo1(item.getInfo1());
            lineItem.setInfo2(item.getInfo2());
            lineItem.setInfo3(item.getInfo3());
            lineItem.setWeight(item.getWeight());
            lineItem.setNetWeight(item.getNetWeight());
            lineItem.setLength(item.getItemLength());
            lineItem.setWidth(item.getItemWidth());
            lineItem.setHeight(item.getItemHeight());
            lineItem.setTaxable(item.isTaxable());
            // The photo path is copied as it is; saveDocument's ItemPhotoAttacher later copies
            // such photos into the document folder.
            lineItem.setLimPhoto(item.getPhotoPath());
            // Without priceUsed, the price and volume tiers stay at LineItem's defaults, so a type
            // without a price column carries no price.
            if (priceUsed) {
                lineItem.setPrice(item.getPrice());
                lineItem.setVolumePricing(item.getVolumePricing());
            }
            lineItems.add(lineItem);
        }
        return lineItems;
    }

    /**
     * Adds a tab of the editor; in template mode its panel is wrapped by LockOverlay, as the
     * sibling builders wrap theirs.
     */
    final void addTab(String titleKey, JPanel panel) {
        // The title key is translated here, and LockOverlay.isLocked() is read at the moment the
        // tab is added.
        tabbedPane.add(messages.translate(titleKey), templateMode ? LockOverlay.wrapPanel(panel, LockOverlay.isLocked()) : panel);
    }

    /** Adds the photo, PDF and private attachment tabs, under these titles for the first two. */
    final void addAttachmentTabs(String photoKey, String pdfKey) {
        // Fixed order: photo, PDF, private, each after the tabs already present.
        addTab(photoKey, buildPhotoPanel());
        addTab(pdfKey, buildPdfPanel());
        addTab("documentFrame.private", buildPrivatePanel());
    }

    /**
     * The photo attachment tab: the document's pictures with their captions, and buttons to move,
     * add, edit, remove and view the picked one; pictures also come by a drop.
     */
    final JPanel buildPhotoPanel() {
        // The model is made once and then kept across rebuilds; addImageAttachment may already
        // have made it.
        if (attachments == null) {
            attachments = new AttachmentTableModel2(this, messages, settings.getAttachments());
        }
        attachmentTable = new JTable(attachments);
        attachmentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // SelectionIndexTracker records the picked row in selectedRow, which the move, edit,
        // remove and open actions read.
        attachmentTable.getSelectionModel().addListSelectionListener(new SelectionIndexTracker(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttonPanel.add(attachmentButton(null, "images/arrowUp16.png", "tip2.up", new MoveUpAction6(this)));
        buttonPanel.add(attachmentButton(null, "images/arrowDown16.png", "tip2.down", new MoveDownAction6(this)));
        buttonPanel.add(attachmentButton("button.add", null, "tip2.add", new AddAttachmentAction(this)));
        buttonPanel.add(attachmentButton(null, "images/writeDocument24.png", null, new EditAttachmentAction(this)));
        buttonPanel.add(attachmentButton("button.remove", null, "tip2.remove", new RemoveAttachmentAction(this)));
        buttonPanel.add(attachmentButton("button.open", "images/preview16.png", null, new OpenAttachmentAction(this)));
        // The photo layout (columns x rows a page), and the border round each photo in its colour.
        buttonPanel.add(Box.createHorizontalStrut(10));
        // Each label is columns x rows per page, so "2x3" puts six photos on a page; the label
        // equal, ignoring case, to the document's layout starts selected.
        String[] layouts = { "1x1", "1x2", "2x3", "2x4", "2x5", "3x4" };
        JToggleButton[] layoutButtons = new JToggleButton[layouts.length];
        ButtonGroup layoutGroup = new ButtonGroup();
        for (int i = 0; i < layouts.length; i++) {
            layoutButtons[i] = new JToggleButton(layouts[i], layouts[i].equalsIgnoreCase(settings.getAttachmentLayout()));
            layoutGroup.add(layoutButtons[i]);
            buttonPanel.add(layoutButtons[i]);
        }
        // Listeners are bound by index, so the order of layouts above must match Layout1x1Listener
        // through Layout3x4Listener.
        layoutButtons[0].addActionListener(new Layout1x1Listener(this, layoutButtons[0]));
        layoutButtons[1].addActionListener(new Layout1x2Listener(this, layoutButtons[1]));
        layoutButtons[2].addActionListener(new Layout2x3Listener(this, layoutButtons[2]));
        layoutButtons[3].addActionListener(new Layout2x4Listener(this, layoutButtons[3]));
        layoutButtons[4].addActionListener(new Layout2x5Listener(this, layoutButtons[4]));
        layoutButtons[5].addActionListener(new Layout3x4Listener(this, layoutButtons[5]));
        JCheckBox borderCheckBox = new JCheckBox(messages.translate("preferencesFrame.colorBorder"), settings.isAttachmentBorder());
        IconButton borderColorButton = new IconButton();
        // The button shows the document's border colour as its background; ColorChooserAction
        // changes it from there.
        borderColorButton.setBackground(DateUtils.parseColor(settings.getAttachmentBorderColor()));
        borderColorButton.setPreferredSize(new Dimension(30, 30));
        // The colour button is usable only while the border is on; ToggleEnabledListener keeps
        // this in step afterwards.
        borderColorButton.setEnabled(settings.isAttachmentBorder());
        borderCheckBox.addItemListener(new ToggleEnabledListener(this, borderCheckBox, borderColorButton));
        borderColorButton.addActionListener(new ColorChooserAction(this, borderColorButton));
        buttonPanel.add(Box.createHorizontalStrut(10));
        buttonPanel.add(borderCheckBox);
        buttonPanel.add(borderColorButton);
        // Each call replaces the templateListener reference with a new listener on settings that
        // holds all eight controls.
        templateListener = new AttachmentPropertyListener(this, layoutButtons[0], layoutButtons[1], layoutButtons[2],
                layoutButtons[3], layoutButtons[4], layoutButtons[5], borderCheckBox, borderColorButton);
        settings.addPropertyChangeListener(templateListener);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttonPanel, BorderLayout.NORTH);
        // Drops on the hint panel and on the table both go to a FileDropListener, so a photo is
        // taken wherever it is released.
        DropHintPanel hintPanel = new DropHintPanel(attachmentTable, "File");
        hintPanel.setDropTarget(new FileDropTarget(new FileDropListener(this)));
        attachmentTable.setDropTarget(new FileDropTarget(new FileDropListener(this)));
        panel.add(hintPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * The PDF attachment tab: the PDF files sent with the document, with buttons to move, remove
     * and open the picked one.
     */
    final JPanel buildPdfPanel() {
        // Made once over the document's PDF list; addPdfAttachment may already have made it.
        if (secondaryAttachments == null) {
            secondaryAttachments = new AttachmentTableModel(this, messages, settings.getAttachmentsPdf());
        }
        secondaryAttachmentTable = new JTable(secondaryAttachments);
        secondaryAttachmentTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // ListSelectionTracker records the picked PDF row, which the move, remove and open buttons
        // act on.
        secondaryAttachmentTable.getSelectionModel().addListSelectionListener(new ListSelectionTracker(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttonPanel.add(attachmentButton(null, "images/arrowUp16.png", "tip2.up", new MoveUpSecondaryAction(this)));
        buttonPanel.add(attachmentButton(null, "images/arrowDown16.png", "tip2.down", new MoveDownSecondaryAction(this)));
        buttonPanel.add(attachmentButton("button.remove", null, "tip2.remove", new RemoveSecondaryAttachmentAction(this)));
        buttonPanel.add(attachmentButton("button.open", "images/preview16.png", null, new OpenAttachmentListener(this)));
        // saveListener exists only once this tab has been built.
        saveListener = new AttachmentsChangeListener(this);
        settings.addPropertyChangeListener(saveListener);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(buttonPanel, BorderLayout.NORTH);
        // PDF files come only by a drop, on the hint or on the table.
        DropHintPanel hintPanel = new DropHintPanel(secondaryAttachmentTable, "File");
        hintPanel.setDropTarget(new FileDropTarget(new PdfFileDropListener(this)));
        secondaryAttachmentTable.setDropTarget(new FileDropTarget(new PdfFileDropListener(this)));
        panel.add(hintPanel, BorderLayout.CENTER);
        return panel;
    }

    /** A button of an attachment tab, with a label or an icon (or both) and a tooltip. */
    private JButton attachmentButton(String labelKey, String icon, String tipKey, ActionListener action) {
        JButton button = new JButton();
        // Each part is optional and left unset when its argument is null: the edit button of the
        // photo tab, for example, has only an icon and no tooltip.
        if (labelKey != null) {
            button.setText(messages.translate(labelKey));
        }
        if (icon != null) {
            button.setIcon(ImageLoader.loadIcon(icon));
        }
        if (tipKey != null) {
            button.setToolTipText(messages.translate(tipKey));
        }
        // One listener per button, added last, after the label, icon and tooltip.
        button.addActionListener(action);
        return button;
    }

    /**
     * The private tab: a comment and files kept with the document that are never printed or
     * sent, with buttons to move, open and remove the picked file.
     */
    final JPanel buildPrivatePanel() {
        if (privateFiles == null) {
            privateFiles = new AttachmentTableModel3(this, messages, settings.getAttachmentPreviews());
        }
        // commentField is made anew on every build, and its listener is attached to the new field
        // only.
        commentField = new JTextField(40);
        commentField.setText(settings.getComment());
        commentField.getDocument().addDocumentListener(new DocumentChangeListener3(this));
        JPanel commentRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        commentRow.add(new JLabel(messages.translate("documentFrame.comment")));
        commentRow.add(commentField);
        // The document's status, as the document list shows it; the blank entry is none.
        Vector statuses = new Vector();
        // A new Status() comes first as the blank choice; a status from
        // AppSettings.printerSettings follows only if its getStatus() is "OK".
        statuses.add(new Status());
        for (Object status : AppSettings.printerSettings) {
            if (((Status) status).getStatus().equals("OK")) {
                statuses.add(status);
            }
        }
        SizedComboBox statusCombo = new SizedComboBox(statuses);
        // The first status whose id equals the document's staId is selected; if none matches,
        // nothing is selected here.
        for (int i = 0; i < statuses.size(); i++) {
            if (((Status) statuses.get(i)).getId() == settings.getStaId()) {
                statusCombo.setSelectedIndex(i);
                break;
            }
        }
        // The listener is added after the initial selection, so setSelectedIndex above does not
        // fire it.
        statusCombo.addItemListener(new ComboItemListener2(this, statusCombo));
        commentRow.add(new JLabel(messages.translate("documentFrame.status")));
        commentRow.add(statusCombo);
        // A document loaded into this one brings its status and comment into the row.
        settings.addPropertyChangeListener(new StaIdSyncListener(this, statuses, statusCombo));
        privateFileTable = new JTable(privateFiles);
        privateFileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The private table shares SelectionIndexTracker with the photo tab, so selectedRow holds
        // the row picked last in either table.
        privateFileTable.getSelectionModel().addListSelectionListener(new SelectionIndexTracker(this));
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        buttonPanel.add(attachmentButton(null, "images/arrowUp16.png", "tip2.up", new MoveUpListener3(this)));
        buttonPanel.add(attachmentButton(null, "images/arrowDown16.png", "tip2.down", new MoveDownListener4(this)));
        buttonPanel.add(attachmentButton("button.remove", null, "tip2.remove", new RemoveRowListener(this)));
        buttonPanel.add(attachmentButton("button.open", "images/preview16.png", null, new OpenFileListener(this)));
        JPanel northPanel = new JPanel(new BorderLayout());
        northPanel.add(commentRow, BorderLayout.NORTH);
        northPanel.add(buttonPanel, BorderLayout.SOUTH);
        // noteListener is set here, so it exists only once this tab has been built.
        noteListener = new AttachmentListener(this);
        settings.addPropertyChangeListener(noteListener);
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(northPanel, BorderLayout.NORTH);
        // Private files come only by a drop, on the hint or on the table.
        DropHintPanel hintPanel = new DropHintPanel(privateFileTable, "File");
        // Both drop targets hand the dropped files to an AppUtils made for this editor.
        hintPanel.setDropTarget(new FileDropTarget(new AppUtils(this)));
        privateFileTable.setDropTarget(new FileDropTarget(new AppUtils(this)));
        panel.add(hintPanel, BorderLayout.CENTER);
        return panel;
    }

    /** The template tab: the total and balance due of the document, kept in step by afterSave. */
    final JPanel buildTemplatePanel() {
        // Only the captions are given here; showSchedule(this) fills the rest of the panel from
        // this editor.
        templateSettings = new TemplateSettings(messages.translate("preferencesFrame.optionBoxTotal"),
                messages.translate("preferencesFrame.optionBoxBalance"));
        templateSettings.setBorder(BorderFactory.createTitledBorder(messages.translate("templateFrame.template")));
        templateSettings.showSchedule(this);
        // A batch template's customers, as saved in it, make the list that its editor shows and saves.
        if (multiCustomerMode && selectedCustomers.isEmpty() && settings.getEntries() != null) {
            // Runs only while the list is empty, so a rebuild does not add the saved customers
            // twice. It iterates over a copy of the entries, and addCustomer runs quietly, so no
            // message appears for each customer.
            for (Object customer : new ArrayList(settings.getEntries())) {
                addCustomer((Customer) customer, true);
            }
        }
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(templateSettings, BorderLayout.NORTH);
        return panel;
    }

    /**
     * The customer list of a batch template of a bill-to type, in place of its customer fields:
     * buildAddressPanel under the type's captions (type the label prefix, billToKey the bill-to
     * name's label).
     */
    final JPanel buildCustomerListPanel(String type, String billToKey) {
        // Builds the ten captions in the positional order that buildAddressPanel expects. For type
        // "deb", for example, the bill-to telephone caption comes from the label key "debBillTel".
        return buildAddressPanel(new String[] { messages.translate("creditNoteFrame.customerInfo"), (String) labels.get(billToKey),
                messages.translate("creditNoteFrame.address"), (String) labels.get(type + "BillTel"), (String) labels.get(type + "BillVat"),
                (String) labels.get(type + "ShipTo"), messages.translate("creditNoteFrame.address"), (String) labels.get(type + "ShipTel"),
                (String) labels.get(type + "ShipVat"), (String) labels.get(type + "CustomerId") }, "BILL");
    }

    /**
     * The customer block of a multi-customer document: the customers of addressTable, one a row.
     * labels are positional: 0 the title, 1 and 2 the captions of the bill-to name and address,
     * 5 and 6 those of the ship-to side (3, 4, 7 to 9 the telephone, VAT and customer id captions,
     * which the list has no columns for). prefix "SHIP" shows the ship-to columns, any other
     * ("BILL", "SUPPLIER") the bill-to columns.
     */
    final JPanel buildAddressPanel(String[] labels, String prefix) {
        // The prefix is compared ignoring case, so "ship" counts as "SHIP".
        boolean ship = prefix.equalsIgnoreCase("SHIP");
        // Index of the caption for the shown side's name: 1 for bill-to, 5 for ship-to. The
        // caption at first + 1 is its address.
        int first = ship ? 5 : 1;
        JTable customerTable = new JTable(addressTable);
        customerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // addressTable holds bill-to name and address, then ship-to name and address; the
        // columns of the other side are taken out of the view only.
        TableColumnModel columns = customerTable.getColumnModel();
        if (ship) {
            // Removing column 0 twice drops the first two columns: after the first removal, the
            // former column 1 sits at 0.
            columns.removeColumn(columns.getColumn(0));
            columns.removeColumn(columns.getColumn(0));
        } else {
            // Highest index first, so removing 3 does not shift column 2.
            columns.removeColumn(columns.getColumn(3));
            columns.removeColumn(columns.getColumn(2));
        }
        // A null or empty caption keeps the header that the constructor gave addressTable.
        if (labels[first] != null && labels[first].length() > 0) {
            columns.getColumn(0).setHeaderValue(labels[first]);
        }
        if (labels[first + 1] != null && labels[first + 1].length() > 0) {
            columns.getColumn(1).setHeaderValue(labels[first + 1]);
        }
        JScrollPane scroll = new JScrollPane(customerTable);
        scroll.setPreferredSize(new Dimension(400, 120));
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(labels[0]),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.add(scroll, BorderLayout.CENTER);
        // The customers are picked from the customer (or supplier) list or by category, several at
        // once, or added, edited and removed here; AddressDialog takes the same ten labels and the
        // prefix as its kind.
        addressType = prefix;
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        // Only "SUPPLIER", in any case, loads from the supplier list; "BILL" and "SHIP" load from
        // the customer list.
        JButton load = new JButton(messages.translate(prefix.equalsIgnoreCase("SUPPLIER") ? "purchaseOrderFrame.loadFromSupplierList" : "creditNoteFrame.loadFromCustomerList"));
        load.addActionListener(new OpenPartyEditorListener(this));
        buttons.add(load);
        JButton category = new JButton(messages.translate("categoryFrame.categoryList"));
        category.addActionListener(new OpenPartyDialogListener(this));
        buttons.add(category);
        JButton add = new JButton(messages.translate("button.add"));
        add.addActionListener(new AddRecordListener(this, labels));
        buttons.add(add);
        JButton edit = new JButton(messages.translate("button.edit"));
        // The edit and remove listeners get this view table, whose selection they act on.
        edit.addActionListener(new EditRecordListener(this, labels, customerTable));
        buttons.add(edit);
        // A double click on a customer edits it, as the edit button does.
        customerTable.addMouseListener(new DoubleClickListener3(this, edit));
        JButton remove = new JButton(messages.translate("button.remove"));
        remove.addActionListener(new DeleteRowsListener3(this, customerTable));
        buttons.add(remove);
        panel.add(buttons, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * The buttons under the notes: tags that wrap the selected notes text, a combo of placeholders
     * to insert, and the page breaks before the notes and before the two custom notes.
     */
    final JPanel buildNoteButtons() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        // Each button puts its opening and closing tag around the selected notes text: selecting
        // "total" and pressing bold gives "<b>total</b>".
        panel.add(tagButton("images/bold24.png", "tip2.bold", "<b>", "</b>"));
        panel.add(tagButton("images/italic24.png", "tip2.italic", "<i>", "</i>"));
        panel.add(tagButton("images/underline24.png", "tip2.underline", "<u>", "</u>"));
        panel.add(tagButton("images/del24.png", "tip2.del", "<del>", "</del>"));
        panel.add(tagButton("images/large24.png", "tip2.large", "<large>", "</large>"));
        panel.add(tagButton("images/small24.png", "tip2.small", "<small>", "</small>"));
        panel.add(tagButton("images/red24.png", "tip2.red", "<red>", "</red>"));
        panel.add(tagButton("images/yellow24.png", "tip2.yellow", "<yellow>", "</yellow>"));
        // The placeholders the output fills in, inserted at the caret; entry 0 is the prompt.
        JComboBox fieldCombo = NoteDialog.placeholderCombo(messages);
        fieldCombo.addActionListener(new InsertSelectedItemListener(this, fieldCombo));
        panel.add(Box.createHorizontalStrut(5));
        panel.add(fieldCombo);
        panel.add(Box.createHorizontalStrut(10));
        // Each check box is set from the document before its listener is added, so loading fires
        // no change. The last argument, 0, 1 or 2, tells PageBreakToggleListener which of the
        // three breaks the box controls.
        breakBeforeNotesCheckBox.setSelected(settings.isBreakBeforeNotes());
        breakBeforeNotesCheckBox.addItemListener(new PageBreakToggleListener(this, breakBeforeNotesCheckBox, 0));
        panel.add(breakBeforeNotesCheckBox);
        breakBeforeCf21CheckBox.setSelected(settings.isBreakBeforeCf21());
        breakBeforeCf21CheckBox.addItemListener(new PageBreakToggleListener(this, breakBeforeCf21CheckBox, 1));
        panel.add(breakBeforeCf21CheckBox);
        breakBeforeCf22CheckBox.setSelected(settings.isBreakBeforeCf22());
        breakBeforeCf22CheckBox.addItemListener(new PageBreakToggleListener(this, breakBeforeCf22CheckBox, 2));
        panel.add(breakBeforeCf22CheckBox);
        return panel;
    }

    private JButton tagButton(String icon, String tipKey, String prefix, String suffix) {
        JButton button = attachmentButton(null, icon, tipKey, new WrapSelectionListener(this, prefix, suffix));
        // The button does not take focus when clicked, so the notes area keeps the focus and its
        // selection.
        button.setRequestFocusEnabled(false);
        return button;
    }

    /**
     * The last step of a builder once the window is laid out: computes the totals and fills the
     * figures of the loaded document, as the builders that call afterSave there do.
     */
    final void finishLayout() {
        // Called once the builder has laid out every field that afterSave refreshes.
        afterSave();
    }

    /**
     * Adds the document's custom fields and custom notes to the form panel, a caption and an
     * input each, after the builder's own rows. A custom field is a text
     * field by its type: TEXT with its name, TEXT_NO_LABEL without, INTEGER and DECIMAL checked as
     * numbers, DATE with a date picker. A custom note is a text area behind a check box that
     * shows it on the document.
     */
    final void addCustomFields(JPanel panel) {
        DocumentFrame frame = this;
        ArrayList fields = frame.settings.getCustomFields();
        // Rebuilt to the current count, index for index with the document's list;
        // applyCustomFields relies on that matching.
        frame.customFieldInputs = new JTextField[fields.size()];
        for (int i = 0; i < fields.size(); i++) {
            CustomField customField = (CustomField) fields.get(i);
            // Ten columns per width unit, with at least ten: width 0 or 1 gives 10 columns, width
            // 3 gives 30.
            JTextField field = new JTextField(10 * Math.max(customField.getWidth(), 1));
            field.setText(customField.getValue());
            frame.customFieldInputs[i] = field;
            String type = customField.getType();
            // Every field adds a caption cell, TEXT_NO_LABEL an empty one, so the panel keeps its
            // caption and input pairs.
            panel.add(new JLabel(type.equals("TEXT_NO_LABEL") ? "" : customField.getName()));
            if (type.equals("INTEGER")) {
                field.setHorizontalAlignment(JTextField.TRAILING);
                // INTEGER and DECIMAL inputs are checked by an input verifier, which runs when
                // focus leaves the field, not on each keystroke.
                field.setInputVerifier(new IntFieldVerifier(frame, i, field));
                panel.add(field);
            } else if (type.equals("DECIMAL")) {
                field.setHorizontalAlignment(JTextField.TRAILING);
                field.setInputVerifier(new DoubleFieldVerifier3(frame, i, field));
                panel.add(field);
            } else if (type.equals("DATE")) {
                // A DATE input and its calendar button share one cell; the button does not take
                // focus on click, so the field keeps it.
                field.getDocument().addDocumentListener(new NoteDocListener(frame, i, field));
                JButton picker = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
                picker.setToolTipText(frame.messages.translate("tip2.pickDate"));
                picker.setRequestFocusEnabled(false);
                picker.addActionListener(new DateFieldPicker(frame, frame, field, i));
                JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
                dateRow.add(field);
                dateRow.add(picker);
                panel.add(dateRow);
            } else if (type.equals("TEXT_NO_LABEL")) {
                field.getDocument().addDocumentListener(new DetailDocListener(frame, i, field));
                panel.add(field);
            } else {
                // TEXT and any type not named above fall here with FieldDocListener, which, like
                // the other listeners, gets the field's index.
                field.getDocument().addDocumentListener(new FieldDocListener(frame, i, field));
                panel.add(field);
            }
        }
        // Custom notes follow the fields, each as a check box cell and then a scrolled area cell.
        ArrayList notes = frame.settings.getCustomFields2();
        frame.customNoteChecks = new JCheckBox[notes.size()];
        frame.customNoteAreas = new JTextArea[notes.size()];
        for (int i = 0; i < notes.size(); i++) {
            SelectableField note = (SelectableField) notes.get(i);
            JCheckBox check = new JCheckBox(note.getName());
            JTextArea area = new JTextArea(3, 30);
            area.setText(note.getValue());
            check.setSelected(note.isSelected());
            // An unticked note's area starts read-only and greyed; EnableAreaListener keeps this
            // in step afterwards.
            area.setEditable(note.isSelected());
            area.setBackground(note.isSelected() ? Colors.enabledBackground : Colors.disabledBackground);
            check.addItemListener(new EnableAreaListener(frame, check, area, i));
            area.getDocument().addDocumentListener(new TextChangeListener4(frame, i, area));
            frame.customNoteChecks[i] = check;
            frame.customNoteAreas[i] = area;
            panel.add(check);
            panel.add(new FastScrollPane(area));
        }
    }

    /** The form of addCustomFields that some builders call, naming the editor it lays out. */
    static void addCustomFields(DocumentFrame frame, JPanel panel) {
        frame.addCustomFields(panel);
    }

    /** Refills the custom field inputs from a new list of the document's custom fields. */
    static void applyCustomFields(DocumentFrame frame, ArrayList fields) {
        // The flag is set in a try-finally, so it is cleared even if a setText throws.
        licenseShown = true;
        try {
            // Bounded by both lengths, so only the indices they share are refilled: five fields
            // over three inputs refill 0 to 2.
            for (int i = 0; i < fields.size() && i < frame.customFieldInputs.length; i++) {
                frame.customFieldInputs[i].setText(((CustomField) fields.get(i)).getValue());
            }
        } finally {
            licenseShown = false;
        }
    }

    /** Refills the custom note check boxes and areas from a new list of the document's custom notes. */
    static void applyCustomNotes(DocumentFrame frame, ArrayList notes) {
        licenseShown = true;
        try {
            // Bounded by the areas alone; the checks array has the same length, as addCustomFields
            // makes them together.
            for (int i = 0; i < notes.size() && i < frame.customNoteAreas.length; i++) {
                SelectableField note = (SelectableField) notes.get(i);
                frame.customNoteChecks[i].setSelected(note.isSelected());
                frame.customNoteAreas[i].setText(note.getValue());
            }
        } finally {
            licenseShown = false;
        }
    }

    /**
     * saveDocument asks this first and writes nothing, leaving saved false, when it returns false.
     */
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
     * Takes the supplier chosen in the supplier dialog. Only the purchase order holds a supplier
     * (DocumentEditPanel2 fills its supplier fields); the other documents take none.
     */
    public void setSupplier(Supplier supplier) {
    }

    /**
     * Adds a customer to the list of a multi-customer document. Unless quiet, the user is told
     * that the customer was added.
     */
    public final void addCustomer(Customer customer, boolean quiet) {
        // Appended to the list and the table together, so row i of addressTable is element i of
        // selectedCustomers.
        selectedCustomers.add(customer);
        addressTable.addRow(new Object[] {
            customer.getBillTo(), customer.getBillingAddressLine(),
            customer.getShipTo(), customer.getShippingAddressLine() });
        if (!quiet) {
            // The message runs on a thread of its own, so adding does not wait for it.
            new MessageThread(this, customer.getBillTo() + " " + messages.translate("customerFrame.isAdded")).start();
        }
    }

    /**
     * Copies a file into this document's companion folder under a clean name; null when the copy
     * failed. The folder follows documentFile, as filesDir may point at a source document's folder.
     */
    private String copyIntoFilesDir(File file) {
        // mkdir makes only the last folder level, so the document's parent folder must already
        // exist.
        File folder = new File(documentFile.getParent(), documentFile.getName() + ".files");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Two files whose names clean to the same text map to the same target name.
        String name = DateUtils.cleanFileName(file.getName());
        File target = new File(folder, name);
        try {
            // A file already in the folder under its clean name is not copied onto itself; its
            // name is returned as it is. A false from copyFile, or an IOException, gives null.
            if (target.equals(file) || FileOps.copyFile(file, target)) {
                return name;
            }
        } catch (IOException e) {
        }
        return null;
    }

    /**
     * Copies the picture into the companion folder and adds it to the photo list with its caption;
     * when the copy fails, nothing is added.
     */
    public final void addImageAttachment(File file, String caption) {
        String name = copyIntoFilesDir(file);
        if (name != null) {
            Attachment attachment = new Attachment();
            attachment.setCaption(caption);
            attachment.setFile(name);
            // The model is made here if the photo tab has not been built yet, so this also works
            // before buildPhotoPanel.
            if (attachments == null) {
                attachments = new AttachmentTableModel2(this, messages, settings.getAttachments());
            }
            // A load's change event leaves the table on a list of its own: the document takes it again.
            settings.setAttachments(attachments.getItems());
            // The document is pointed at the model's list before the item is added, so the new
            // attachment ends up in the list the document saves.
            attachments.addItem(attachment);
        }
    }

    /**
     * Same steps as addImageAttachment for a PDF: copy into the folder, then add to the PDF list,
     * with no caption.
     */
    public final void addPdfAttachment(File file) {
        String name = copyIntoFilesDir(file);
        if (name != null) {
            PdfAttachment attachment = new PdfAttachment();
            attachment.setFile(name);
            if (secondaryAttachments == null) {
                secondaryAttachments = new AttachmentTableModel(this, messages, settings.getAttachmentsPdf());
            }
            // The document takes the model's rows before the new row is added, as for photos.
            settings.setAttachmentsPdf(secondaryAttachments.getRows());
            secondaryAttachments.addRow(attachment);
        }
    }

    /**
     * Copies a file into the companion folder and adds it as a row of the private list.
     */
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
        // A wait cursor for the whole save; the finally restores the cursor on every path,
        // including the early batch return.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Line item photos picked from elsewhere are first copied into the document's folder,
            // so that the file names them there.
            photosDone = false;
            // The attacher runs on its own thread while this one waits; photosDone is tested
            // before each wait, so a notify that comes early is not missed.
            new ItemPhotoAttacher(this, settings.getLineItems()).start();
            synchronized (photosMonitor) {
                while (!photosDone) {
                    // An interrupt here ends the save through the InterruptedException catch
                    // without writing, and saved stays false.
                    photosMonitor.wait();
                }
            }
            // A batch create writes its documents, not its own file.
            if (multiCustomerMode && !templateMode) {
                writeBatch();
                saved = true;
                return;
            }
            if (!documentFile.exists()) {
                // Creates an empty file first, so that writeText writes into an existing path.
                documentFile.createNewFile();
            }
            if (multiCustomerMode) {
                // A batch template stores its customer list in the file; buildTemplatePanel reads
                // it back through getEntries.
                settings.setEntries(selectedCustomers);
            }
            FileOps.writeText(documentFile, settings.toRecordLine());
            // The file's time right after the write is what checkFileChanged compares later; only
            // a newer time on disk counts as a change.
            settings.setModifiedTime(Files.getLastModifiedTime(documentFile.toPath()));
            settings.setSavedXml(settings.getText(false));
            if (templateMode) {
                // templateSettings exists only after buildTemplatePanel, so a template editor must
                // have built that tab before saving.
                templateSettings.saveSchedule(this);
            }
            if (!templateMode) {
                ArrayList files = new ArrayList();
                files.add(documentFile);
                FileIndex.addToIndexes(files);
                ((AppSettings) parentFrame).openFile(documentFile);
                // Started only after the file is on disk and indexed, so the batch acts on the
                // chosen source documents after a completed save.
                new BatchSaveThread(this).start();
            }
            saved = true;
        } catch (IOException e) {
            // The message names the full path of the file that could not be written; saved stays
            // false.
            String[] message = { messages.translate("documentFrame.fileCannotWrite1") + documentFile.getAbsolutePath() + " "
                    + messages.translate("documentFrame.fileCannotWrite2") };
            com.garsazo.easydoc.util.ConfigStore.showMessage(this, messages.translate("documentFrame.document"),
                    messages.translate("documentFrame.document"), message, null);
        } catch (InterruptedException e) {
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * The batch step of a batch create: one document for each chosen customer, this editor's
     * document with that customer, each under a free name in the folder and with a number of its
     * own (the first the one shown), as a batch template's schedule makes them. They are indexed
     * and listed in the main window.
     */
    private void writeBatch() throws IOException {
        // The batch files go into the folder of the editor's own file, which itself is not
        // written.
        File folder = documentFile.getParentFile();
        String ext = DateUtils.getExtension(documentFile);
        ArrayList files = new ArrayList();
        settings.clearEntries();
        for (int i = 0; i < selectedCustomers.size(); i++) {
            File file;
            do {
                // A random name of up to eight digits plus the extension, such as 4821937.deb,
                // drawn again until it names no existing file and is not the editor's own file.
                file = new File(folder, Math.round(Math.random() * 99999999.0) + "." + ext);
            } while (file.exists() || file.equals(documentFile));
            // settings is reused for every file, so after the loop it holds the last customer and,
            // with two or more customers, the last number drawn.
            settings.setCustomer((Customer) selectedCustomers.get(i));
            // The first customer keeps the number shown; with three customers, the second and
            // third get two fresh numbers from numberGenerator.
            if (i > 0) {
                settings.setNumber(numberGenerator.nextNumber());
            }
            FileOps.writeText(file, settings.toRecordLine());
            // Each file gets its own copy of the companion folder, so the photos and attachments
            // are duplicated per file.
            FileOps.copyTree(filesDir, new File(folder, file.getName() + ".files"));
            files.add(file);
        }
        settings.setSavedXml(settings.getText(false));
        FileIndex.addToIndexes(files);
        ((AppSettings) parentFrame).openFiles((File[]) files.toArray(new File[0]));
    }

    /**
     * True when the file was changed on disk since it was loaded or saved here; the user then
     * chooses in ModifiedDialog to reload it or to keep this copy as a new document.
     */
    public final boolean checkFileChanged() {
        // Returns false, with no comparison, for a new document, a missing file or a document with
        // no recorded time.
        if (newDocument || !documentFile.exists() || settings.getModifiedTime() == null) {
            return false;
        }
        FileTime onDisk;
        try {
            onDisk = Files.getLastModifiedTime(documentFile.toPath());
        } catch (IOException e) {
            // A time that cannot be read counts as unchanged.
            return false;
        }
        // Only a strictly later time on disk counts; equal times, as right after saveDocument,
        // mean unchanged.
        if (onDisk.compareTo(settings.getModifiedTime()) <= 0) {
            return false;
        }
        ModifiedDialog dialog = new ModifiedDialog(this, messages);
        // true is returned as soon as the dialog is built; reloading or keeping a copy is then
        // left to ModifiedDialog.
        dialog.buildContent();
        return true;
    }

    /** Closes this editor and opens the file again as it stands on disk. */
    public final void reopenDocument() {
        AppSettings main = (AppSettings) parentFrame;
        // removeName first frees the path, so addName can register it again for the new editor;
        // when addName returns false, no editor is opened.
        main.removeName(documentFile.getAbsolutePath());
        dispose();
        if (main.addName(documentFile.getAbsolutePath())) {
            new DocumentOpener(parentFrame, messages, documentFile, DateUtils.getExtension(documentFile), false, false);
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
            // Same random naming as writeBatch, drawn again while the name exists.
            copy = new File(folder, Math.round(Math.random() * 99999999.0) + "." + ext);
        } while (copy.exists());
        // Taken before documentFile moves, because the old folder is derived from the old path.
        File oldFilesDir = new File(documentFile.getAbsolutePath() + ".files");
        main.removeName(documentFile.getAbsolutePath());
        documentFile = copy;
        filesDir = new File(copy.getAbsolutePath() + ".files");
        if (oldFilesDir.exists()) {
            // A failed copy is ignored; the save below goes ahead either way.
            try {
                FileOps.copyTree(oldFilesDir, filesDir);
            } catch (IOException e) {
            }
        }
        main.addName(copy.getAbsolutePath());
        // The document cache now maps the new path to this editor.
        AppSettings.documentCache.put(copy.getAbsolutePath(), this);
        // Cleared so that the new file is treated as existing from now on; saveDocument then
        // writes the contents there.
        newDocument = false;
        saveDocument();
    }

    /** Stores the window size of this document type, unless the window is maximized. */
    public final void saveWindowState() {
        // Either maximized bit, horizontal or vertical, skips the store, so only a normal window's
        // size is kept.
        if ((getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
            return;
        }
        // Uses the same key names that the constructor looks up, such as DEB_WIDTH and DEB_HEIGHT
        // for a deb file.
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
            // Only a database failure falls back to the translated type name; a map without
            // "baseDoc" returns null.
            HashMap<String, String> labels = DocLabel.loadPlainLabelMap(connection, DateUtils.getExtension(documentFile));
            connection.close();
            return labels.get("baseDoc");
        } catch (SQLException e) {
            return messages.translate(templateInfo.getSourceField());
        } catch (DatabaseException e) {
            return messages.translate(templateInfo.getSourceField());
        }
    }

    /** Writes the document as PDF to the given path, for preview, export and mail. */
    public final void exportPdf(String path) throws IOException {
        // The cursor is restored in the finally, so an IOException still reaches the caller with
        // the normal cursor back.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            settings.exportPdf(path, documentFile, baseLabel(), DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Writes the document as HTML to the given path. */
    public final void exportHtml(String path) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The bundle is written from the same settings, file and extension as the PDF, without
            // the subject label.
            settings.exportBundle(path, documentFile, DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Writes the document as XLSX to the given path. */
    public final void exportXlsx(String path) throws IOException {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            settings.exportXlsx(path, documentFile, DateUtils.getExtension(documentFile));
        } finally {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /** Prints the document; option is the number of labelled copies: 1, 2 or 3. */
    public final void printWithLabels(int option) {
        PrinterJob job = PrinterJob.getPrinterJob();
        // A cancelled print dialog prints nothing, and the cursor is never changed.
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
        // As in printWithLabels, nothing happens unless the user accepts the print dialog.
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
