package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.DocumentDefaults;
import com.garsazo.easydoc.report.PaperSize;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.SearchableMap;
import com.garsazo.easydoc.report.UserAccount;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * Main application window holding the shared settings and opening
 * documents and reports.
 */
public final class AppSettings extends JFrame {
    /**
     * Singleton instance of this window.
     */
    private static AppSettings instance;

    public static UserAccount currentSession = null;
    /**
     * Evaluates to "ESB".
     */
    public static final String appCode = "Esb".toUpperCase();
    public static boolean busy = false;

    public static int defaultRows = 20;
    public static String searchText = "";
    public static JProgressBar progressBar = new JProgressBar();
    public static String viewMode = "THUMB";

    public static int splitPaneDivider, subSplitPaneDivider;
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
    public static long allStatusId = -99;
    public static SearchableMap chargeSettings = new SearchableMap();
    public static String calcUnit = "CALC_UNIT";
    public static HashMap cache = new HashMap();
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
    public static boolean documentColumn2 = false;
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
    public static boolean confirmDelete = false;
    public static String customerName = "";
    public static CaseInsensitiveMap customers = new CaseInsensitiveMap();
    public static boolean hideAllTax = false;
    public static CaseInsensitiveMap preferences = new CaseInsensitiveMap();
    public static CaseInsensitiveMap products = new CaseInsensitiveMap();
    public static boolean lineItemMultiline = false;
    public static String backgroundColor = "gray";
    public static int watermarkFontSize = 100;
    public static int gridSize = 10;
    public static String lineStyle = "SLANTED";
    public static ArrayList paymentMethods = new ArrayList();
    public static ArrayList printerSettings = new ArrayList();
    public static HashMap documentIndex = new HashMap();

    private JPanel contentPanel;

    JTable table;

    private FastScrollPane columnModel;

    JPopupMenu popupMenu;

    JPopupMenu batchMenu;

    /**
     * Folder in which new documents are created.
     */
    protected File currentFolder;

    /**
     * Currently selected files in the document table.
     */
    File[] selectedFiles;

    String accountNumber = "";

    String accountTitle = "";

    public Document2 access = new Document2();

    public Document2 secondaryDoc = new Document2();

    ArrayList documents;

    FileOpener tableModel;

    private ListSelectionModel selectionModel;

    int selectedRow;

    /**
     * Localized messages for the current language.
     */
    Messages messages;

    File[] files;

    /**
     * No initializer, so this is null until resetState or another assignment sets it.
     */
    public static ArrayList recentDocuments;

    public static HashMap entriesByKey = new HashMap();

    static int openCount = 0;

    static int savedCount = 0;

    private static String visibleColumns = "";

    public static String columnWidthSpec = "";

    private static int currentTab = 0;

    private static int dividerY = 0;

    private static boolean dividerSet = false;

    private HashMap fileHandles;

    private ArrayList pendingList;

    /**
     * Open document windows, keyed by the absolute path of their file.
     */
    public static HashMap documentCache;

    JPanel contentPanel2;

    private JToolBar toolBar;

    CustomerColumns customerView;

    StatusModel statusModel;

    PrintModel controller;

    ExportModel exportModel;

    String contentType;

    protected FileSelection fileSelection;

    HashMap childrenByKey = new HashMap();

    HashMap buttonsByKey = new HashMap();

    private boolean hasAccounts;

    private ArrayList documentTypes;

    JSplitPane splitPane;

    int dividerMargin = 80;

    final Border buttonBorder = BorderFactory.createEmptyBorder(4, 5, 4, 5);
    /**
     * Insets add up to the 1 px line plus the padding: 5 px top and bottom, 6 px left and right.
     */
    final javax.swing.border.Border framedBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Colors.border, 1), buttonBorder);

    ActionHandler2 menuHandler;

    JTextField searchField;

    SizedComboBox headerCells;

    SizedComboBox documentTypeCombo;

    SizedComboBox bodyCells;

    SizedComboBox statusCombo;

    public static CompanyLetterhead activeDocument = null;

    public static Object lock = new Object();

    static boolean isShuttingDown = false;

    static Object lock2 = new Object();

    ArrayList accountKeys = new ArrayList();

    static String defaultAccountCode = "";

    private boolean building = false;

    Class handlerClass;

    Object handlerTarget;

    public Timer autoSaveTimer;

    public static boolean dbReadyToConnect = false;

    public static JMenuItem printMenuItem = new JMenuItem();

    JLabel connectionLabel = new JLabel();

    int indexedCount = 0;

    int errorCount = 0;

    private JLabel clockLabel = new JLabel();

    private boolean isRefreshing = false;

    Object refreshLock = new Object();

    boolean isDirtyView = false;

    private ActionListener actionListener = new FrameActionListener(this);

    protected WindowListener windowListener = new FrameWindowListener(this);

    protected WindowStateListener windowStateListener = new FrameWindowStateListener(this);

    /**
     * Puts most statics back to their declared defaults. Not touched: instance, currentSession,
     * progressBar, viewMode, the split pane dividers, lastOpenFolder, pendingRequests,
     * numberingByDocType, cache, templateStyle, uiFontEnabled, confirmDelete, dividerY,
     * dividerSet, isShuttingDown, lock2 and documentCache.
     */
    public static void resetState() {

        busy = false;
        defaultRows = 20;
        searchText = "";
        autoSave = false;
        currentTitle = "";

        paperSizes = new PaperSize();
        companyInfo = new Currency2();
        headerSettings = new PrintSettings();
        footerSettings = new PrintSettings();
        backupFolder = new HashMap();

        dateFormat = "Y-M-D";
        dateFormat2 = "YYYY-MM-DD";
        monthFormat = "M";
        defaultTimeFilter = 0;
        defaultByFilter = 0;
        allStatusId = -99;
        // chargeSettings keeps the same instance: these five keys are set to "" and any other keys
        // stay. The maps and lists around it are replaced instead.
        chargeSettings.putValue("AMOUNT_IN_WORDS", "");
        chargeSettings.putValue("PACKAGING", "");
        chargeSettings.putValue("INSURANCE", "");
        chargeSettings.putValue("ROUNDING_ADJUSTMENT", "");
        chargeSettings.putValue("PAYMENT_LINK", "");
        calcUnit = "CALC_UNIT";
        loading = false;
        expandAll = false;
        refreshing = false;
        showFooter = false;
        footerText = "";
        pdfAllowPrint = true;
        pdfAllowEdit = true;
        pdfAllowCopy = true;
        quickExportAutoPreview = false;
        quickExportAutoPrint = false;
        headerLine1 = "";
        headerLine2 = "";
        footerLine1 = "";
        footerLine2 = "";
        documentColumn3 = false;
        documentColumn2 = false;
        documentColumn4 = false;
        amountFormat = "0.00";
        quantityFormat = "0.00";
        decimalPlaces = 2;
        currencySeparator = ",";
        language = "en";
        tabIndex = 0;
        dividerOffset = 0;
        companyName = "";
        customerName = "";
        // customers, preferences, products and the lists and maps below get new instances, so
        // references taken before the reset still see the old contents.
        customers = new CaseInsensitiveMap();
        hideAllTax = false;
        preferences = new CaseInsensitiveMap();
        products = new CaseInsensitiveMap();
        lineItemMultiline = false;
        backgroundColor = "gray";
        watermarkFontSize = 100;
        gridSize = 10;
        lineStyle = "SLANTED";
        paymentMethods = new ArrayList();
        printerSettings = new ArrayList();
        documentIndex = new HashMap();

        recentDocuments = new ArrayList();
        entriesByKey = new HashMap();

        openCount = 0;
        savedCount = 0;
        visibleColumns = "";
        columnWidthSpec = "";

        currentTab = 0;

        activeDocument = null;
        // Replacing lock means a thread synchronized on the previous object does not exclude code
        // that picks up the new one.
        lock = new Object();

        defaultAccountCode = "";

        dbReadyToConnect = false;
        // The new item belongs to no menu; a menu that held the previous printMenuItem keeps that
        // one.
        printMenuItem = new JMenuItem();

    }

    final void openSelectedFiles() {
        if ((selectedFiles != null) && (selectedFiles.length > 0)) {
            for (int i1 = 0; i1 < selectedFiles.length; i1++) {
                // A true result means the path was not open yet and is opened now. Each selected
                // file is handled on its own, so one selection can both open new documents and
                // raise open ones.
                if (addName(selectedFiles[i1].getAbsolutePath())) {
                    new DocumentOpener(

                            this, messages, selectedFiles[i1],

                            DateUtils.getDocumentType(selectedFiles[i1]), false, false);
                } else {
                    // Already open: bring its window to the front
                    JFrame frame2;
                    // Reached only when addName refused the path. This relies on documentCache
                    // holding a window under the same absolute path for every document already
                    // open.
                    frame2 = (JFrame) documentCache.get((selectedFiles[i1]).getAbsolutePath());

                    // Restores a minimized window first, so that toFront raises a visible frame.
                    frame2.setState(Frame.NORMAL);

                    frame2.toFront();

                    frame2.repaint();

                }

            }

        } else {
            // An empty or null selection opens nothing and only shows the prompt on a separate
            // MessageThread.
            new MessageThread(this, messages.translate("ccFrame.clickHighlighted")).start();

        }

    }

    final void openSelectedReports() {
        // Same flow as openSelectedFiles, but over fileSelection.selectedFiles and with the report
        // prompt when empty.
        if ((fileSelection.selectedFiles != null) && (fileSelection.selectedFiles.length > 0)) {
            for (int i1 = 0; i1 < fileSelection.selectedFiles.length; i1++) {
                if (addName(fileSelection.selectedFiles[i1].getAbsolutePath())) {
                    new DocumentOpener(

                            this, messages, fileSelection.selectedFiles[i1],

                            DateUtils.getDocumentType(fileSelection.selectedFiles[i1]), false, false);
                } else {
                    // Already open: bring its window to the front
                    JFrame frame2;
                    frame2 = (JFrame) documentCache.get((fileSelection.selectedFiles[i1]).getAbsolutePath());

                    frame2.setState(Frame.NORMAL);

                    frame2.toFront();

                    frame2.repaint();

                }

            }

        } else {
            new MessageThread(this, messages.translate("ccFrame.clickHighlightedReport")).start();

        }

    }

    final void createDocument(String type) {
        // Always passes visible as false.
        createTempDocument(type, false);

    }

    /**
     * Creates a new document of the given type in the current folder under a
     * random file name that is not taken yet, and opens it.
     *
     * @param extension the document type, used as the file extension
     * @param visible passed on to the document opener
     */
    private void createTempDocument(String extension, boolean visible) {
        if (LicenseChecker.isAllowed(1)) {
            showTrialStatus();
            // Generate unique filename
            File file;
            // Picks numbers from 0 to 99999999 until the name is not on disk. Math.round gives an
            // unpadded long, so 0.00042 becomes 42000 and the file is "42000." plus the type. The
            // loop ends only once a free name turns up.
            while ((file = new File(
                    currentFolder + File.separator + Math.round(Math.random() * 99999999) + "." + extension)).exists()) {
            }

            // The document is opened only when registerName accepts the name; otherwise the chosen
            // file is left unused.
            if (registerName(extension, file.getName())) {
                new DocumentOpener(this, messages, file, extension, true, visible);
            }

        }

        // Runs whether or not isAllowed(1) passed, so the reminder also shows after a document was
        // created.
        LicenseChecker.showTrialReminder(messages);
    }

    /**
     * Unlike createTempDocument, this runs no license check and does not call registerName; the
     * opener also gets a fresh DocumentDefaults.
     */
    private void createDefaultDocument(String extension, boolean visible, boolean option) {
        // Generate unique filename
        File file;
        while ((file = new File(
                currentFolder + File.separator + Math.round(Math.random() * 99999999) + "." + extension)).exists()) {
        }

        new DocumentOpener(this, messages, file, extension, true, visible, true, new DocumentDefaults());
    }

    /**
     * Creates a new report of the given type under a random file name in the
     * report folder and opens it. Unknown types are ignored.
     *
     * @param extension the report type (e.g., "cpr", "mns", "vat")
     */
    final void createReport(String extension) {
        // Generate unique filename
        File file;
        while ((file = new File(
                ProductInfo.getDirectory("Report") + File.separator + Math.round(Math.random() * 99999999)

                        + "." + extension))

                .exists()) {
        }

        // Unknown extensions fall to default: a free name was still picked, but no report object
        // is made or opened.
        switch (extension) {

        case "aas": {
            AasReport aasReport = new AasReport(this, messages, file);
            aasReport.open();
            break;
        }

        case "cos": {
            CosReport cosReport = new CosReport(this, messages, file);
            cosReport.open();
            break;
        }

        case "cph": {
            CphReport cphReport = new CphReport(this, messages, file);
            cphReport.open();
            break;
        }

        case "cpr": {
            CprReport cprReport = new CprReport(this, messages, file);
            cprReport.open();
            break;
        }

        case "csr": {
            CsrReport csrReport = new CsrReport(this, messages, file);
            csrReport.open();
            break;
        }

        case "gpr": {
            GprReport gprReport = new GprReport(this, messages, file);
            gprReport.open();
            break;
        }

        case "gsr": {
            GsrReport gsrReport = new GsrReport(this, messages, file);
            gsrReport.open();
            break;
        }

        case "isr": {
            IsrReport isrReport = new IsrReport(this, messages, file);
            isrReport.open();
            break;
        }

        case "mns": {
            MnsReport mnsReport = new MnsReport(this, messages, file);
            // Set before open() is called, so the report opens in summary mode.
            mnsReport.settings.setSummaryMode(true);
            mnsReport.open();
            break;
        }

        case "mpr": {
            MprReport mprReport = new MprReport(this, messages, file);
            mprReport.open();
            break;
        }

        case "msr": {
            MsrReport msrReport = new MsrReport(this, messages, file);
            msrReport.open();
            break;
        }

        case "mss": {
            MssReport mssReport = new MssReport(this, messages, file);
            // Set before open() is called, so the report opens with values shown.
            mssReport.settings.setShowValues(true);
            mssReport.open();
            break;
        }

        case "prr": {
            PrrReport prrReport = new PrrReport(this, messages, file);
            prrReport.open();
            break;
        }

        case "raw": {
            RawReport rawReport = new RawReport(this, messages, file);
            rawReport.open();
            break;
        }

        case "sar": {
            SarReport sarReport = new SarReport(this, messages, file);
            sarReport.open();
            break;
        }

        case "sur": {
            SurReport surReport = new SurReport(this, messages, file);
            surReport.open();
            break;
        }

        case "vat": {
            VatReport vatReport = new VatReport(this, messages, file);
            vatReport.open();
            break;
        }

        default:
            break;
        }
    }

}
