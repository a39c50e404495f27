package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.CustomField;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.Preference;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SearchableMap;
import com.garsazo.easydoc.report.SelectableField;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.PdfDocuments;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * This is the main window. Application-wide settings live in static fields that loadSettings fills
 * from the config and user databases.
 */
public final class MainFrame2 extends JFrame {

    private static MainFrame2 instance;

    public static UserAccount currentSession = null;

    public static final String appCode = "Esb".toUpperCase();
    public static boolean busy = false;
    public static int defaultRows = 20;
    public static String searchText = "";
    public static JProgressBar progressBar = new JProgressBar();

    public static String viewMode = "THUMB";
    public static int splitPaneDivider = 0;
    public static int subSplitPaneDivider = 0;
    public static String lastOpenFolder = "";
    public static boolean autoSave = false;
    public static String currentTitle = "";

    public static PaperSize paperSizes = new PaperSize();
    public static Currency2 companyInfo = new Currency2();
    public static PrintSettings headerSettings = new PrintSettings();

    public static PrintSettings footerSettings = new PrintSettings();
    public static HashMap pendingRequests = new HashMap();
    public static HashMap numberingByDocType = new HashMap();

    public static HashMap backupFolder = new HashMap();
    public static String dateFormat = "Y-M-D";
    public static String dateFormat2 = "YYYY-MM-DD";
    public static String monthFormat = "M";
    public static int defaultTimeFilter = 0;
    public static int defaultByFilter = 0;

    public static long allStatusId = -99L;
    public static SearchableMap chargeSettings = new SearchableMap();
    public static String calcUnit = "CALC_UNIT";
    public static boolean loading = false;
    public static boolean expandAll = false;

    public static boolean refreshing = false;
    public static boolean showFooter = false;
    public static String footerText = "";
    public static boolean pdfAllowPrint = true;
    public static boolean pdfAllowEdit = true;
    public static boolean pdfAllowCopy = true;
    public static boolean quickExportAutoPreview = false;
    public static boolean quickExportAutoPrint = false;
    public static String headerLine1 = "";
    public static String headerLine2 = "";
    public static String footerLine1 = "";
    public static String footerLine2 = "";
    public static boolean documentColumn3 = false;
    public static boolean documentColumn7 = false;
    public static boolean documentColumn4 = false;

    public static String amountFormat = "0.00";
    public static String quantityFormat = "0.00";
    public static int decimalPlaces = 2;

    public static String currencySeparator = ",";
    public static String language = "en";
    public static int tabIndex = 0;
    public static int dividerOffset = 0;
    public static String templateStyle = "CLASSIC";
    public static String companyName = "";

    public static boolean uiFontEnabled = true;
    public static String customerName = "";
    public static CaseInsensitiveMap customers = new CaseInsensitiveMap();
    public static boolean hideAllTax = false;
    public static boolean lineItemMultiline = false;
    public static String backgroundColor = "gray";
    public static int watermarkFontSize = 100;
    public static int gridSize = 10;
    public static String lineStyle = "SLANTED";

    public static ArrayList paymentMethods = new ArrayList();
    public static ArrayList printerSettings = new ArrayList();
    public static HashMap documentIndex = new HashMap();

    JTable table;
    private FastScrollPane columnModel;
    JPopupMenu popupMenu;
    protected File currentFolder;
    String accountNumber = "";
    String accountTitle = "";
    public Document2 access = new Document2();
    ArrayList documents;
    int selectedRow;
    Messages messages;
    private static String visibleColumns = "";
    public static String columnWidthSpec = "";
    private static int currentTab = 0;

    private static int dividerY = 0;
    private HashMap fileHandles;
    private ArrayList pendingList;
    public static HashMap documentCache;
    private JToolBar toolBar;
    String contentType;

    private boolean hasAccounts;

    // "All documents" entry followed by the registered document types
    private ArrayList documentTypes;

    JSplitPane splitPane;
    ActionCommandListener menuHandler;

    public static CompanyLetterhead activeDocument;
    static String defaultAccountCode = "";

    public MainFrame2() {
        // getInstance returns the most recently constructed frame, or null before any frame
        // exists.
        instance = this;
        bindShortcuts();

        columnModel = new FastScrollPane();
        table = new FillViewportTable3(this, 0, 5);
        popupMenu = new JPopupMenu();
        this.currentFolder = new File(ProductInfo.getDirectory("Folder"));
        this.access = new Document2();
        this.documents = new ArrayList();
        selectedRow = -1;
        this.fileHandles = new HashMap();
        pendingList = new ArrayList();
        documentCache = new HashMap();

        toolBar = new JToolBar();
        this.contentType = "FOLDER";

        menuHandler = new ActionCommandListener(this);
    }

    public static MainFrame2 getInstance() {
        return instance;
    }

    /**
     * Validate and repaint make the frame lay out and draw the newly built left component.
     */
    public final void updateLeftPane() {
        splitPane.setLeftComponent(buildSplitPane());
        validate();
        repaint();
    }

    public final void refresh() {
        reload(false);
    }

    public final void reload(boolean expanded) {
        String subfolderTitle = "";
        String parentName = "-yellow";
        if (!MainLauncher.licensed) {
            subfolderTitle = subfolderTitle + "***Trial Version*** ";
        }

        // A workspace given at launch takes precedence over the workspace manager. A blank
        // workspace name falls back to the data folder path.
        if (MainLauncher.workspaceArg) {
            if (MainLauncher.workspaceName.trim().length() > 0) {
                subfolderTitle = subfolderTitle + MainLauncher.workspaceName + " " + messages.translate("workspaceFrame.workspace");
            } else {
                subfolderTitle = subfolderTitle + MainLauncher.dataFolder;
            }
        } else if (MainLauncher.workspaceManager != null) {
            if (MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
                subfolderTitle = subfolderTitle + messages.translate("workspaceFrame.default");
            } else {
                subfolderTitle = subfolderTitle + MainLauncher.workspaceManager.getCurrentName() + " " + messages.translate("workspaceFrame.workspace");
            }
        }

        // The read-only marker is appended after the workspace name and before the application
        // name.
        if (LockOverlay.isLocked()) {
            subfolderTitle = subfolderTitle + " [READ-ONLY]";
        }

        subfolderTitle = subfolderTitle + " | " + messages.translate("ccFrame.easyDoc");
        this.setTitle(subfolderTitle);

        // The chooser cancel label is set again on every reload, so file choosers use the current
        // translation.
        UIManager.getDefaults().put("FileChooser.cancelButtonText", messages.translate("button.cancel"));
        // Index 0 always holds the "all documents" entry, so registered types start at index 1.
        documentTypes = new ArrayList();
        DocumentRecord mt = new DocumentRecord();
        mt.setRename(messages.translate("ccFrame.allDocument"));
        documentTypes.add(mt);
        documentTypes.addAll(DocumentRecord.registeredDocuments);

        Connection configConnection;
        try {
            configConnection = DatabaseManager.connectExisting("easydoc");
            // Account lookup happens only when no folder is selected. The constructor always sets
            // one, so currentFolder has to be cleared first for this branch to run.
            if (this.currentFolder == null) {
                this.hasAccounts = false;
                ArrayList accounts = Document2.loadAllSorted(configConnection);

                Iterator iterator = accounts.iterator();

                // open the first account that matches the default code and is OK
                while (iterator.hasNext()) {
                    Document2 it = (Document2) iterator.next();
                    // The first account in loadAllSorted order wins. Its status must equal "OK"
                    // exactly, case included.
                    if (it.containsText(defaultAccountCode) && it.getStatus().equals("OK")) {
                        this.accountNumber = it.getName();
                        parentName = it.getHighlight();
                        this.access = it;
                        this.accountTitle = it.getHighlight();
                        this.currentFolder = new File(ProductInfo.getDirectory("Folder"), it.getFileName());
                        this.hasAccounts = true;
                        this.contentType = "FOLDER";
                        break;
                    }
                }
            }

            // With an account open, the display name is looked up from the folder name and
            // replaces the highlight taken above.
            if (this.hasAccounts) {
                String path = this.currentFolder.getName();
                parentName = Document2.findName(configConnection, path);
            }

            // Database errors are swallowed, and reload carries on with whatever account state was
            // already set.
            configConnection.close();
        } catch (DatabaseException | SQLException ignored) {
        }

        // The menu bar is rebuilt on every reload.
        this.setJMenuBar(new MenuBuilder(this).buildMenuBar(menuHandler));

        // contentType is compared case-insensitively. An unknown value opens no view, but the
        // frame is still revalidated.
        if (this.contentType.equalsIgnoreCase("FOLDER")) {
            if (this.hasAccounts) {
                // The search key is "ACCOUNT_BOX~id~name", so id 12 with name Main gives
                // "ACCOUNT_BOX~12~Main".
                MainFrame2.searchText = "ACCOUNT_BOX~" + this.access.getId() + "~" + this.access.getName();
                if (expanded) {
                    openFolderView(parentName, this.currentFolder, true);
                } else {
                    File folder = this.currentFolder;
                    String name = parentName;
                    MainFrame2 frame = this;
                    openFolderView(name, folder, false);
                }
            } else {
                MainFrame2.searchText = "CUSTOMER_LIST";
                this.contentType = "CUSTOMER";
                showCustomers("", -1L);
            }
        } else if (this.contentType.equalsIgnoreCase("CUSTOMER")) {
            showCustomers("", -1L);
        } else if (this.contentType.equalsIgnoreCase("SUPPLIER")) {
            showSuppliers("", -1L);
        } else if (this.contentType.equalsIgnoreCase("ITEM")) {
            showItemList("", -1L, -1L);
        } else if (this.contentType.equalsIgnoreCase("REPORT")) {
            showReportList();
        }

        validate();
        repaint();
    }

    // Loads the stored settings and user preferences into the static fields
    public final CaseInsensitiveMap loadSettings() {
        // This stays null when the config connection or the config map load fails.
        CaseInsensitiveMap result = null;

        try {
            Connection configConnection;
            result = new ConfigStore().loadConfigMap(configConnection = DatabaseManager.connectExisting("easydoc"));
            Connection userConnection = DatabaseManager.connectExisting("easydoc-user");
            Preference.resetKnownKeys();
            // This line needs currentSession to be set. User preferences are added after the
            // shared config, so a per-user key replaces a config key of the same name. If this
            // step fails, the method returns the config-only map and none of the statics below are
            // applied.
            result.putAll(Preference.find(userConnection, currentSession.getId()));
            userConnection.close();
            
            // The divider falls back to 150 when the value is missing, zero or negative. A
            // non-numeric value throws, and the outer catch then ends the whole load with the
            // remaining statics left unchanged.
            splitPaneDivider = 150;
            if (result.getIgnoreCase("SPLITPANE_DIVIDER").length() > 0) {
                splitPaneDivider = Integer.parseInt(result.getIgnoreCase("SPLITPANE_DIVIDER"));
                if (splitPaneDivider <= 0) {
                    splitPaneDivider = 150;
                }
            }

            subSplitPaneDivider = 150;
            if (result.getIgnoreCase("SUB_SPLITPANE_DIVIDER").length() > 0) {
                subSplitPaneDivider = Integer.parseInt(result.getIgnoreCase("SUB_SPLITPANE_DIVIDER"));
                if (subSplitPaneDivider <= 0) {
                    subSplitPaneDivider = 150;
                }
            }

            viewMode = "THUMB";

            if (result.getIgnoreCase("TOOLS_BOX_VIEW").length() > 0) {
                viewMode = result.getIgnoreCase("TOOLS_BOX_VIEW");
            }

            // Only THUMB, LIST and MINI are accepted, compared case-insensitively and kept as
            // stored. Anything else becomes THUMB.
            if (!viewMode.equalsIgnoreCase("THUMB")
                    && !viewMode.equalsIgnoreCase("LIST")
                    && !viewMode.equalsIgnoreCase("MINI")) {
                viewMode = "THUMB";
            }

            lastOpenFolder = "";
            if (result.getIgnoreCase("LAST_OPEN_FOLDER").length() > 0) {
                lastOpenFolder = result.getIgnoreCase("LAST_OPEN_FOLDER");
            }

            language = "en";
            if (result.getIgnoreCase("LANG").length() > 0) {
                language = result.getIgnoreCase("LANG");
            }

            // populate charge settings
            chargeSettings.putValue("AMOUNT_IN_WORDS", result.getIgnoreCase("AMOUNT_IN_WORDS"));
            chargeSettings.putValue("AMOUNT_IN_WORDS_FIELDS", result.getIgnoreCase("AMOUNT_IN_WORDS_FIELDS"));
            chargeSettings.putValue("INSURANCE", result.getIgnoreCase("INSURANCE"));
            chargeSettings.putValue("PACKAGING", result.getIgnoreCase("PACKAGING"));
            chargeSettings.putValue("ROUNDING_ADJUSTMENT", result.getIgnoreCase("ROUNDING_ADJUSTMENT"));
            chargeSettings.putValue("PAYMENT_LINK", result.getIgnoreCase("PAYMENT_LINK"));

            if (result.getIgnoreCase("SHOW_PRINT_BUTTON").length() > 0) {
                customerName = result.getIgnoreCase("SHOW_PRINT_BUTTON");
            }

            if (result.getIgnoreCase("ZOOM_FONT").length() > 0) {
                tabIndex = Integer.parseInt(result.getIgnoreCase("ZOOM_FONT"));
            }

            if (result.getIgnoreCase("ZOOM_ICON").length() > 0) {
                dividerOffset = Integer.parseInt(result.getIgnoreCase("ZOOM_ICON"));
            }

            if (result.getIgnoreCase("UI_FONT").length() > 0) {
                companyName = result.getIgnoreCase("UI_FONT");
            }

            // When UI fonts are disabled, the font name is cleared even if one is stored.
            if (!uiFontEnabled) {
                companyName = "";
            }

            if (result.getIgnoreCase("THEME").length() > 0) {
                templateStyle = result.getIgnoreCase("THEME");
            }

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",3,") > 0) {
                documentColumn3 = true;
            }

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",4,") > 0) {
                documentColumn4 = true;
            }

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",7,") > 0) {
                documentColumn7 = true;
            }

            // Anything that calls reload must wait until this line has run, because reload calls
            // messages.translate unconditionally and messages is null until it is created here.
            messages = new Messages();
            DateUtils.applyMessages(this, messages);
            UIManager.getDefaults().put("FileChooser.cancelButtonText", messages.translate("button.cancel"));

            DocLabel.loadColumnSettings();
            // This is a comma-wrapped list of visible column indices. The stored DOCUMENT_COLUMN
            // value replaces the whole default.
            visibleColumns = ",0,1,2,3,4,5,6,7,";
            if (result.getIgnoreCase("DOCUMENT_COLUMN").length() != 0) {
                visibleColumns = result.getIgnoreCase("DOCUMENT_COLUMN");
            }

            columnWidthSpec = "";
            if (result.getIgnoreCase("DOCUMENT_COLUMN_WIDTH").length() != 0) {
                columnWidthSpec = result.getIgnoreCase("DOCUMENT_COLUMN_WIDTH");
            }

            currentTab = 0;
            if (result.getIgnoreCase("SORT_DOC").length() != 0) {
                currentTab = Integer.parseInt(result.getIgnoreCase("SORT_DOC"));
            }

            dividerY = 0;
            if (result.getIgnoreCase("SORT_DOC_ORDER").length() != 0) {
                dividerY = Integer.parseInt(result.getIgnoreCase("SORT_DOC_ORDER"));
            }

            if (result.getIgnoreCase("CUSTOMER_COLUMN_WIDTH").length() != 0) {
                CustomerDialog.setColumnWidths(result.getIgnoreCase("CUSTOMER_COLUMN_WIDTH"));
            }

            if (result.getIgnoreCase("ITEM_COLUMN_WIDTH").length() != 0) {
                ItemListDialog.setColumnWidths(result.getIgnoreCase("ITEM_COLUMN_WIDTH"));
            }

            if (result.getIgnoreCase("SUPPLIER_COLUMN_WIDTH").length() != 0) {
                SupplierDialog.setColumnWidths(result.getIgnoreCase("SUPPLIER_COLUMN_WIDTH"));
            }

            if (result.getIgnoreCase("TEMPLATE_COLUMN_WIDTH").length() != 0) {
                TemplateDialog3.setColumnWidths(result.getIgnoreCase("TEMPLATE_COLUMN_WIDTH"));
            }

            if (result.getIgnoreCase("REPORT_COLUMN_WIDTH").length() != 0) {
                ReportDialog.setColumnWidths(result.getIgnoreCase("REPORT_COLUMN_WIDTH"));
            }

            // Only the exact lowercase "true" counts here, unlike the case-insensitive flags
            // further down. The flag is only ever set true by this method.
            if (result.getIgnoreCase("DISABLE_NUMBER_EDIT").equals("true")) {
                busy = true;
            }

            if (result.getIgnoreCase("SCROLLING_SPEED").length() != 0) {
                defaultRows = Integer.parseInt(result.getIgnoreCase("SCROLLING_SPEED"));
            }

            for (DocumentRecord dt : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
                customers.putIgnoreCase(dt.getExt(), result.getIgnoreCase("XSL_THEME_DIR_" + dt.getExt()));
            }

            // The inv-PAL and int-PAL variants reuse the inv and int theme folders. The default
            // papers below follow the same pattern.
            customers.putIgnoreCase("inv-PAL", result.getIgnoreCase("XSL_THEME_DIR_inv"));
            customers.putIgnoreCase("int-PAL", result.getIgnoreCase("XSL_THEME_DIR_int"));
            activeDocument = new CompanyLetterhead();

            companyInfo = Currency2.loadDefault(configConnection);

            headerSettings = PrintSettings.loadStamp(configConnection);
            footerSettings = PrintSettings.loadWatermark(configConnection);
            paperSizes = PaperSize.loadDefault();
            HashMap papersById = PaperSize.loadById(configConnection);

            for (DocumentRecord docType : (ArrayList<DocumentRecord>) DocumentRecord.registeredDocuments) {
                // Paper is looked up by the stored DEFAULT_PAPER_ value for each type. When
                // nothing matches, null is stored for that extension.
                PaperSize paper = (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_" + docType.getExt()));
                backupFolder.put(docType.getExt(), paper);
                pendingRequests.put(docType.getExt(), CustomField.loadAll(configConnection, docType.getExt()));
                numberingByDocType.put(docType.getExt(), SelectableField.loadAll(configConnection, docType.getExt()));
            }

            backupFolder.put("inv-PAL", (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_inv")));
            backupFolder.put("int-PAL", (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_int")));

            if (result.getIgnoreCase("DATE_FORMAT").length() != 0) {
                dateFormat = result.getIgnoreCase("DATE_FORMAT");
                dateFormat2 = result.getIgnoreCase("DATE_FORMAT");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "Y", "YYYY");
                // M is expanded before C and F, so the M produced inside MON and MONTH is not
                // expanded again. D goes last because none of the inserted tokens contain a D.
                // With the defaults, "Y-M-D" becomes "YYYY-MM-DD".
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "M", "MM");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "C", "MON");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "F", "MONTH");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "D", "DD");
                // The month style is the first of M, C or F found in the format. If none is
                // present, the previous monthFormat is kept.
                if (dateFormat.indexOf("M") >= 0) {
                    monthFormat = "M";
                } else if (dateFormat.indexOf("C") >= 0) {
                    monthFormat = "C";
                } else if (dateFormat.indexOf("F") >= 0) {
                    monthFormat = "F";
                }
            }

            // These three values are parsed without an emptiness check, so a missing key ends the
            // load here, the same way as at the divider parse.
            defaultTimeFilter = Integer.parseInt(result.getIgnoreCase("DEFAULT_TIME_FILTER"));
            defaultByFilter = Integer.parseInt(result.getIgnoreCase("DEFAULT_BY_FILTER"));
            allStatusId = Integer.parseInt(result.getIgnoreCase("DEFAULT_STATUS_FILTER"));
            amountFormat = "0.00";
            if (result.getIgnoreCase("SUBUNIT").length() != 0) {
                amountFormat = result.getIgnoreCase("SUBUNIT");
            }

            quantityFormat = "0.00";
            if (result.getIgnoreCase("SUBUNIT_LINEITEM").length() != 0) {
                quantityFormat = result.getIgnoreCase("SUBUNIT_LINEITEM");
            }

            // A bad tax decimal value falls back to 2 instead of aborting the load, and the
            // watermark sizes below are handled the same way.
            decimalPlaces = 2;
            if (result.getIgnoreCase("TAX_DECIMAL_POINT").length() != 0) {
                try {
                    decimalPlaces = Integer.parseInt(result.getIgnoreCase("TAX_DECIMAL_POINT"));
                } catch (NumberFormatException ex) {
                    decimalPlaces = 2;
                }
            }

            // The separator is taken exactly as stored, including an empty value.
            currencySeparator = result.getIgnoreCase("CURRENCY_SEPARATOR");
            if (result.getIgnoreCase("QUICK_EXPORT_AUTO_PREVIEW").equalsIgnoreCase("true")) {
                quickExportAutoPreview = true;
            }

            if (result.getIgnoreCase("QUICK_EXPORT_AUTO_PRINT").equalsIgnoreCase("true")) {
                quickExportAutoPrint = true;
            }

            headerLine1 = result.getIgnoreCase("QUICK_EXPORT_FOLDER");
            headerLine2 = result.getIgnoreCase("QUICK_EXPORT_REPORT_FOLDER");
            footerLine1 = result.getIgnoreCase("QUICK_EXPORT_TYPE");
            footerLine2 = result.getIgnoreCase("QUICK_EXPORT_OVERWRITE");

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",3,") > 0) {
                documentColumn3 = true;
            }

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",4,") > 0) {
                documentColumn4 = true;
            }

            if (result.getIgnoreCase("DOCUMENT_COLUMN").indexOf(",7,") > 0) {
                documentColumn7 = true;
            }

            if (result.getIgnoreCase("PDF_AUTHOR").length() != 0) {
                footerText = result.getIgnoreCase("PDF_AUTHOR");
            }

            // A permission is granted when the stored value is empty or "true" in any case. Any
            // other non-empty value denies it.
            if (!result.getIgnoreCase("PDF_ALLOW_PRINT").equals("")
                    && !result.getIgnoreCase("PDF_ALLOW_PRINT").equalsIgnoreCase("true")) {
                pdfAllowPrint = false;
            } else {
                pdfAllowPrint = true;
            }

            if (!result.getIgnoreCase("PDF_ALLOW_EDIT").equals("")
                    && !result.getIgnoreCase("PDF_ALLOW_EDIT").equalsIgnoreCase("true")) {
                pdfAllowEdit = false;
            } else {
                pdfAllowEdit = true;
            }

            if (!result.getIgnoreCase("PDF_ALLOW_COPY").equals("")
                    && !result.getIgnoreCase("PDF_ALLOW_COPY").equalsIgnoreCase("true")) {
                pdfAllowCopy = false;
            } else {
                pdfAllowCopy = true;
            }

            paymentMethods = FontFamily.loadFamilies(configConnection);

            printerSettings = Status.loadAll(configConnection);

            // Keys are the status id as a string, so id 3 is stored under "3". This method adds
            // entries but never removes them.
            for (Status status : (ArrayList<Status>) printerSettings) {
                documentIndex.put(status.getId() + "", status.getName());
            }

            if (result.getIgnoreCase("PDF_VIEWER").length() != 0) {
                currentTitle = result.getIgnoreCase("PDF_VIEWER");
            }

            if (result.getIgnoreCase("PRICE_CALCULATION").length() != 0) {
                calcUnit = result.getIgnoreCase("PRICE_CALCULATION");
            }

            if (result.getIgnoreCase("SHOW_TAX_RATE3").equalsIgnoreCase("true")) {
                loading = true;
            }

            if (result.getIgnoreCase("TAXABLE_SHIPPING").equalsIgnoreCase("true")) {
                expandAll = true;
            }

            if (result.getIgnoreCase("TAXABLE_PACKAGING").equalsIgnoreCase("true")) {
                refreshing = true;
            }

            if (result.getIgnoreCase("TAXABLE_INSURANCE").equalsIgnoreCase("true")) {
                showFooter = true;
            }

            if (result.getIgnoreCase("HIDE_ALL_TAX").equalsIgnoreCase("true")) {
                hideAllTax = true;
            }

            if (result.getIgnoreCase("LINE_ITEM_MULTILINE").equalsIgnoreCase("true")) {
                lineItemMultiline = true;
            }

            if (result.getIgnoreCase("WATERMARK_GRAYSCALE").length() != 0) {
                try {
                    gridSize = Integer.parseInt(result.getIgnoreCase("WATERMARK_GRAYSCALE"));
                } catch (NumberFormatException ex) {
                    gridSize = 10;
                }
            }

            if (result.getIgnoreCase("WATERMARK_FONTSIZE").length() != 0) {
                try {
                    watermarkFontSize = Integer.parseInt(result.getIgnoreCase("WATERMARK_FONTSIZE"));
                } catch (NumberFormatException ex) {
                    watermarkFontSize = 100;
                }
            }

            if (result.getIgnoreCase("WATERMARK_DIRECTION").length() != 0) {
                lineStyle = result.getIgnoreCase("WATERMARK_DIRECTION");
            }

            if (result.getIgnoreCase("WATERMARK_COLOR").length() != 0) {
                backgroundColor = result.getIgnoreCase("WATERMARK_COLOR");
            }

            // This rebuilds documentTypes with the same layout as reload: the "all documents"
            // entry first, then the registered types.
            documentTypes = new ArrayList();
            DocumentRecord mt = new DocumentRecord();
            mt.setRename(messages.translate("ccFrame.allDocument"));
            documentTypes.add(mt);
            documentTypes.addAll(DocumentRecord.registeredDocuments);

            // Commit, close and the signature config load are reached only when every step above
            // succeeds. On any exception the stack trace is printed and the statics stay partly
            // filled.
            configConnection.commit();
            configConnection.close();
            PdfDocuments.loadSignatureConfig();
        } catch (SQLException sqlException) {
            SQLException ex = sqlException;
            sqlException.printStackTrace();
        } catch (DatabaseException databaseException) {
            DatabaseException ex2 = databaseException;
            databaseException.printStackTrace();
        } catch (Exception exception) {
            Exception ex3 = exception;
            exception.printStackTrace();
        }

        return result;
    }

}
