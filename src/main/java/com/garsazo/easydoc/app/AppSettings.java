/*
 * Runs the main window. loadSettings reads the main configuration database and the signed-in
 * user's preferences into the static fields that the rest of the program reads, and it creates the
 * localized messages that every view needs, so it must run after construction and before reload or
 * any show method. reload sets the title and picks a view by contentType. showFolder rebuilds the
 * left account panel (buildSplitPane) and the right document table, while showCustomers,
 * showSuppliers, showItemList, showTemplates and showReportList swap other lists into the same
 * split pane. Menus, toolbars and side buttons act only through action-command strings such as
 * NEWDOC_<ext> or ACCOUNT_BOX~<id>~<name>, which menuHandler interprets. New documents and reports
 * get random unused file names, and confirmQuit and runBackupOnExit save layout settings,
 * optionally back up, release the workspace lock and end the process.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.CaseInsensitiveMap;
import com.garsazo.easydoc.report.CompanyLetterhead;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document2;
import com.garsazo.easydoc.report.Schedule;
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
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import com.garsazo.easydoc.report.CacheCleaner;
import com.garsazo.easydoc.report.ContactInfo;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FileCache;
import com.garsazo.easydoc.report.WorkspaceConfig;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.LicenseKeyFormatter;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.ConfigStore;
import java.io.IOException;
import java.util.prefs.Preferences;
import com.garsazo.easydoc.util.CustomerStore;
import com.garsazo.easydoc.core.AesEncryptor;
import com.garsazo.easydoc.util.ImageLoader;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.Preference;
import com.garsazo.easydoc.report.Status;
import com.garsazo.easydoc.util.PdfDocuments;
import javax.swing.UIManager;
import com.garsazo.easydoc.util.ColoredTableCellRenderer;
import com.garsazo.easydoc.util.WrappingFlowLayout;
import com.garsazo.easydoc.report.DateRangeOption;
import java.awt.Insets;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.garsazo.easydoc.report.Category;
import com.garsazo.easydoc.report.SupplierCategory;
import com.garsazo.easydoc.util.FileIndex;
import com.garsazo.easydoc.util.SortHeaderRenderer;
import com.xduke.xswing.DataTipManager;
import java.util.List;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;
import com.garsazo.easydoc.report.LookupEntry;
import com.garsazo.easydoc.report.Supplier;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import com.garsazo.easydoc.report.Document3;

/**
 * Main application window holding the shared settings and opening
 * documents and reports.
 *
 * Main application frame: license registration and update checking.
 *
 * This is the main window. Application-wide settings live in static fields that loadSettings fills
 * from the config and user databases.
 *
 * Main frame
 *
 * Main application window. Static fields hold view settings and shared state used across views.
 *
 * Application main frame.
 * @see JFrame
 *
 * Main window. The context menus built here reach their handler only through action command
 * strings, and several fields are static, so every instance shares them.
 */
public final class AppSettings extends JFrame {
    /**
     * Singleton instance of this window.
     */
    private static AppSettings instance;

    /**
     * The signed-in user. Its id selects the shortcut bindings in bindShortcuts and the per-user
     * preferences in loadSettings, and both dereference it, so it has to be set before the frame
     * is constructed, because the constructor already calls bindShortcuts.
     */
    public static UserAccount currentSession = null;
	/**
	 * Upper-cased once when the class loads. It is sent as the product code in every update-server
	 * request and passed as the first argument to the upgrade jar.
	 */
	public static final String appCode = "Esb".toUpperCase();
    /**
     * Becomes true in loadSettings only when DISABLE_NUMBER_EDIT is exactly "true" (case matters
     * for this one check). loadSettings never sets it back to false; only resetState does.
     */
    public static boolean busy = false;

    /**
     * Replaced by the integer in SCROLLING_SPEED when that setting is non-empty. A non-numeric
     * value throws inside loadSettings and ends the load at that point.
     */
    public static int defaultRows = 20;
    /**
     * Holds the action command of the view last opened from the left panel, for example
     * "ACCOUNT_BOX~<id>~<name>" or "CUSTOMER_LIST". buildSplitPane gives it to the folder filter
     * field and its buttons, so pressing them resends that command to menuHandler and reopens the
     * same view.
     */
    public static String searchText = "";
    public static JProgressBar progressBar = new JProgressBar();

    /**
     * After loadSettings this is THUMB, LIST or MINI, and an unknown stored value falls back to
     * THUMB. It decides the button layout, which toolbar toggles appear, whether the main divider
     * can be dragged, and whether SPLITPANE_DIVIDER is saved on exit.
     */
    public static String viewMode = "THUMB";

    /**
     * Pixel positions of the main and the left split pane dividers. loadSettings defaults each to
     * 150 when the stored value is missing or not positive, and confirmQuit and runBackupOnExit
     * write them back.
     */
    public static int splitPaneDivider, subSplitPaneDivider;
    /**
     * Loaded from LAST_OPEN_FOLDER and saved back under the same code when the application quits.
     */
    public static String lastOpenFolder = "";
    public static boolean autoSave = false;
    /**
     * Filled from the PDF_VIEWER setting when that setting is non-empty; otherwise it keeps its
     * previous value.
     */
    public static String currentTitle = "";

    /**
     * Both are replaced in loadSettings: paperSizes by PaperSize.loadDefault and companyInfo by
     * Currency2.loadDefault over the main database connection.
     */
    public static PaperSize paperSizes = new PaperSize();
    public static Currency2 companyInfo = new Currency2();

    /**
     * Loaded by PrintSettings.loadStamp in loadSettings; footerSettings on the next line comes
     * from PrintSettings.loadWatermark over the same connection.
     */
    public static com.garsazo.easydoc.report.PrintSettings headerSettings = new com.garsazo.easydoc.report.PrintSettings();
    public static com.garsazo.easydoc.report.PrintSettings footerSettings = new com.garsazo.easydoc.report.PrintSettings();
    public static java.util.HashMap pendingRequests = new java.util.HashMap();
    public static HashMap numberingByDocType = new HashMap();
	/**
	 * Maps each registered document extension, plus "inv-PAL" and "int-PAL" (which reuse the inv
	 * and int settings), to the PaperSize whose id is stored in DEFAULT_PAPER_<ext>. The value is
	 * whatever the id lookup returns, so an unknown id stores null.
	 */
	public static HashMap backupFolder = new HashMap();

    /**
     * Compact date pattern of letter tokens. loadSettings expands it into dateFormat2 (Y to YYYY,
     * M to MM, C to MON, F to MONTH, D to DD, matching the defaults "Y-M-D" and "YYYY-MM-DD") and
     * sets monthFormat to the first of M, C or F that the pattern contains, checked in that order.
     */
    public static String dateFormat = "Y-M-D";
    public static String dateFormat2 = "YYYY-MM-DD";
    public static String monthFormat = "M";
    /**
     * Parsed in loadSettings from DEFAULT_TIME_FILTER, DEFAULT_BY_FILTER and DEFAULT_STATUS_FILTER
     * with no fallback. openFolderDefaults passes them on as the initial time range in days, the
     * search qualifier index and the status filter.
     */
    public static int defaultTimeFilter = 0;
    public static int defaultByFilter = 0;
    /**
     * -99 is the id of the "all statuses" entry that buildSearchPanel puts first in the status
     * combo. The filtered showFolder treats a status id of -99 as no status filter.
     */
    public static long allStatusId = -99L;
    /**
     * Holds AMOUNT_IN_WORDS, AMOUNT_IN_WORDS_FIELDS, INSURANCE, PACKAGING, ROUNDING_ADJUSTMENT and
     * PAYMENT_LINK copied from the settings. The map object itself is never replaced, only its
     * values, so any holder of the reference sees updates.
     */
    public static SearchableMap chargeSettings = new SearchableMap();
    /**
     * Replaced by PRICE_CALCULATION when that setting is non-empty.
     */
    public static String calcUnit = "CALC_UNIT";
    /**
     * Keyed by lower-cased document extension; loadSettings stores the price-column map of each
     * registered type here.
     */
    public static HashMap cache = new HashMap();
    /**
     * loadSettings sets these flags from settings with other names: loading from SHOW_TAX_RATE3,
     * expandAll from TAXABLE_SHIPPING, refreshing from TAXABLE_PACKAGING and showFooter from
     * TAXABLE_INSURANCE. Each becomes true when its setting reads "true" in any case, and only
     * resetState sets it back to false.
     */
    public static boolean loading = false;
    public static boolean expandAll = false;

    public static boolean refreshing = false;
    public static boolean showFooter = false;
    /**
     * Filled from PDF_AUTHOR when that setting is non-empty.
     */
    public static String footerText = "";
    /**
     * loadSettings turns a permission off only when its PDF_ALLOW_* setting is non-empty and not
     * "true". An empty setting keeps it allowed, so "" and "TRUE" allow while "false" or "no"
     * deny.
     */
    public static boolean pdfAllowPrint = true;
    public static boolean pdfAllowEdit = true;
    public static boolean pdfAllowCopy = true;
    /**
     * Set to true when QUICK_EXPORT_AUTO_PREVIEW or QUICK_EXPORT_AUTO_PRINT reads "true" in any
     * case; loadSettings never clears them.
     */
    public static boolean quickExportAutoPreview = false;
    public static boolean quickExportAutoPrint = false;

    /**
     * Copied unchanged from the quick-export settings: headerLine1 from QUICK_EXPORT_FOLDER,
     * headerLine2 from QUICK_EXPORT_REPORT_FOLDER, footerLine1 from QUICK_EXPORT_TYPE and
     * footerLine2 from QUICK_EXPORT_OVERWRITE.
     */
    public static String headerLine1 = "";
    public static String headerLine2 = "";
    public static String footerLine1 = "";
    public static String footerLine2 = "";

    /**
     * loadSettings sets documentColumn3 and documentColumn4 to true when the DOCUMENT_COLUMN list
     * contains ",3," or ",4,"; documentColumn7, further down, follows ",7," the same way.
     */
    public static boolean documentColumn3 = false;
    public static boolean documentColumn2 = false;
    public static boolean documentColumn4 = false;

    /**
     * Decimal patterns. getPriceDecimals and getQuantityDecimals count the characters after the
     * dot, so "0.00" gives 2 and "0" gives 0. loadSettings takes them from SUBUNIT and
     * SUBUNIT_LINEITEM and falls back to "0.00" when those are empty.
     */
    public static String amountFormat = "0.00";
    public static String quantityFormat = "0.00";
    /**
     * From TAX_DECIMAL_POINT. A non-numeric value falls back to 2 instead of failing the whole
     * load.
     */
    public static int decimalPlaces = 2;

    /**
     * Overwritten by CURRENCY_SEPARATOR even when that setting is empty.
     */
    public static String currencySeparator = ",";

    /**
     * From LANG when that setting is set, else "en".
     */
    public static String language = "en";
    /**
     * tabIndex holds ZOOM_FONT and dividerOffset holds ZOOM_ICON. dividerOffset, together with
     * dividerMargin, gives the fixed divider position in MINI mode.
     */
    public static int tabIndex = 0;
    public static int dividerOffset = 0;
    /**
     * Replaced by THEME when that setting is non-empty. resetState leaves it unchanged.
     */
    public static String templateStyle = "CLASSIC";
	/**
	 * Font family name from UI_FONT, used for the left-panel button fonts. It is emptied when
	 * uiFontEnabled is false.
	 */
	public static String companyName = "";

    public static boolean uiFontEnabled = true;
    public static boolean confirmDelete = false;
	/**
	 * Holds SHOW_PRINT_BUTTON. The folder popup adds a duplicate, triplicate or 2-in-1 print entry
	 * when this equals DUPLICATE, TRIPLICATE or 2_IN_1, ignoring case.
	 */
	public static String customerName = "";
    /**
     * Maps each registered document extension to its XSL_THEME_DIR_<ext> setting, plus "inv-PAL"
     * and "int-PAL", which are copied from the inv and int entries.
     */
    public static CaseInsensitiveMap customers = new CaseInsensitiveMap();
    /**
     * Becomes true when HIDE_ALL_TAX reads "true" in any case.
     */
    public static boolean hideAllTax = false;
    public static CaseInsensitiveMap preferences = new CaseInsensitiveMap();
    /**
     * loadSettings assigns the whole merged settings map here before DocLabel.loadColumnSettings
     * and the price-column flags read it.
     */
    public static CaseInsensitiveMap products = new CaseInsensitiveMap();
    /**
     * Becomes true when LINE_ITEM_MULTILINE reads "true" in any case.
     */
    public static boolean lineItemMultiline = false;
    /**
     * Watermark settings: backgroundColor from WATERMARK_COLOR, watermarkFontSize from
     * WATERMARK_FONTSIZE, gridSize from WATERMARK_GRAYSCALE and lineStyle from
     * WATERMARK_DIRECTION. The two numbers keep their defaults, 100 and 10, when the stored text
     * is not a number.
     */
    public static String backgroundColor = "gray";
    public static int watermarkFontSize = 100;
    public static int gridSize = 10;
    public static String lineStyle = "SLANTED";

    /**
     * Replaced by FontFamily.loadFamilies over the main database connection.
     */
    public static ArrayList paymentMethods = new ArrayList();
	/**
	 * The document statuses (Status objects) loaded from the workspace.
	 */
	public static ArrayList<Status> printerSettings = new ArrayList<Status>();
    /**
     * Maps a status id written as a string (for example "12") to that status's name, for every
     * status loadSettings reads. The map is not cleared first, so a repeated load adds or
     * overwrites entries.
     */
    public static HashMap documentIndex = new HashMap();

    /**
     * The trial-status strip at the bottom of the content pane. showTrialStatus removes the old
     * one before adding a new one, and checkRegistration removes it after a successful
     * registration.
     */
    private JPanel contentPanel;

    /** 
     * Table
     */
    JTable table;

    /**
     * Scroll pane that hosts the document table. The folder views replace it and put the table
     * into its viewport.
     */
    private FastScrollPane columnModel;

    /**
     * One popup field shared by all views. Each build*Menu method and buildContextMenu assigns a
     * new JPopupMenu here, so only the menu built last can be shown.
     */
    JPopupMenu popupMenu;

    /**
     * Filled only by buildBatchDocMenu, with BATCHDOC_<ext> commands.
     */
    JPopupMenu batchMenu;

    /**
     * Folder in which new documents are created.
     */
    protected File currentFolder;
	/**
	 * Files currently selected in the document table, null when none. openSelectedFiles and the
	 * status and colour checks in buildContextMenu read it, and the filtered showFolder clears it.
	 */
	File[] selectedFiles;

    /**
     * Name of the account that reload opened. updateInfoLabel prints it, except in the recycle
     * folder.
     */
    String accountNumber = "";

    String accountTitle = "";

    /**
     * The account whose isVisibleTo decides which document types appear in the search combo and in
     * the New menus. reload replaces it with the first matching account.
     */
    public Document2 access = new Document2();

    public Document2 secondaryDoc = new Document2();

    /** 
     * FileList
     */
    ArrayList documents;
    
    /** 
     * File Table Data Model
     */
    FileOpener tableModel;

    /** 
     * Selection model
     */
    private ListSelectionModel selectionModel;

    /**
     * -1 means no remembered row; the filtered showFolder then selects row 0.
     */
    int selectedRow;

    /**
     * Localized messages for the current language.
     */
    Messages messages;

    File[] files;

    /**
     * Starts out null; resetState sets it to an empty list.
     */
    public static ArrayList recentDocuments;
    // archived entries by file name
    public static HashMap entriesByKey = new HashMap();

    /**
     * Counter reset by resetState. openFiles declares a local openCount that hides this field, so
     * openFiles does not change it.
     */
    static int openCount = 0;

    static int savedCount = 0;

    /**
     * Comma-wrapped list of visible model column indexes, for example ",0,1,2,3,4,5,6,7,". The
     * commas on both ends let a test for ",i," match the first and the last entry too.
     */
    private static String visibleColumns = "";
    /**
     * Width list with a leading comma, for example ",120,80,60". The folder views drop the first
     * character and split on commas, giving widths 120, 80 and 60 to view columns 0 to 2 and 10 to
     * any further column.
     */
    public static String columnWidthSpec = "";
    /**
     * docSortOrder 1 means descending and any other value ascending. Both come from SORT_DOC and
     * SORT_DOC_ORDER in loadSettings, or from setSortState.
     */
    private static int docSortColumn = 0;
    private static int docSortOrder = 0;

    /**
     * Set by setSortState and cleared again by the next showFolder.
     */
    private static boolean dividerSet = false;

    /**
     * Maps a lower-cased document extension to the file name of the new, unsaved document of that
     * type; see registerName.
     */
    private HashMap fileHandles;

    /**
     * Lower-cased absolute paths of files opened through addName. A path already listed is not
     * opened again.
     */
    private ArrayList pendingList;

    /**
     * Open document windows, keyed by the absolute path of their file.
     */
    public static HashMap documentCache;

    /**
     * Right-hand side of the main split pane. Every view puts its search or title bar at NORTH and
     * its list at CENTER.
     */
    JPanel contentPanel2 = new JPanel(new BorderLayout());

    /** 
     * Tool Bar
     */
    private JToolBar toolBar;

    /**
     * The list views built by showCustomers and showSuppliers; each show method replaces its own
     * view object.
     */
    CustomerDialog customerView;
    SupplierDialog statusModel;

    /**
     * The template and item views built by showTemplates and showItemList. refreshContent uses
     * controller, so the template view must have been shown first.
     */
    TemplateDialog3 controller;
    ItemListDialog exportModel;

    /** 
     * Content type
     */
    String contentType;
    /**
     * The report list built by showReportList. openSelectedReports reads its selection, so the
     * report view must have been built first.
     */
    protected ReportDialog fileSelection;
	/**
	 * Maps a top-level account id to the list of its subfolder buttons, which the expand/collapse
	 * listener reads. buildSplitPane fills it for each account it shows.
	 */
	HashMap childrenByKey = new HashMap();

    /**
     * Maps a folder id to its button in the left panel, for accounts and subfolders alike.
     */
    HashMap buttonsByKey = new HashMap();

    /**
     * True once buildSplitPane, or reload's search, finds at least one OK account. When false, the
     * left panel shows a New Folder button and no recycle bin, and reload opens the customer list
     * instead of a folder.
     */
    private boolean hasAccounts;

    // "All documents" entry followed by the registered document types
    private ArrayList documentTypes;

    /**
     * Created by showFolder, or by showCustomers when missing. showTemplates, showSuppliers,
     * showItemList and showReportList only replace its components, so one of those two must run
     * first.
     */
    JSplitPane splitPane;

    /** 
     * Divider margin
     */
    int dividerMargin = 80;

    /**
     * Padding for the left-panel buttons; framedBorder adds a one-pixel line in Colors.border
     * around the same padding.
     */
    final Border buttonBorder = BorderFactory.createEmptyBorder(4, 5, 4, 5);
    final javax.swing.border.Border framedBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Colors.border, 1), buttonBorder);
	/**
	 * Receives the action command of almost every menu item and button built here and acts on it.
	 * It is created in the constructor.
	 */
	ActionHandler2 menuHandler;

    JTextField searchField;

    /**
     * Search qualifier combo: index 0 is by number, 1 by customer and 2 the whole document.
     * buildSearchPanel selects the entry from byQualifier.
     */
    SizedComboBox headerCells;

    /**
     * documentTypeCombo lists the document types, bodyCells the date ranges and statusCombo the
     * statuses. buildSearchPanel recreates all three on each call.
     */
    SizedComboBox documentTypeCombo;

    SizedComboBox bodyCells;

    SizedComboBox statusCombo;

    /**
     * Replaced by a new CompanyLetterhead on every loadSettings call.
     */
    public static CompanyLetterhead activeDocument = null;

    public static Object lock = new Object();

    /**
     * Exit flag for the wait loop of the filtered showFolder, which checks it after each wake-up
     * on lock2. The unfiltered path of that method sets it itself before the loop starts.
     */
    static boolean isShuttingDown = false;

    /**
     * The monitor that the filtered showFolder waits on until isShuttingDown is true.
     */
    static Object lock2 = new Object();

    /**
     * File names of the OK top-level accounts shown in the left panel, rebuilt by each
     * buildSplitPane. The filtered showFolder starts NextFolderWorker only when more than one
     * account exists.
     */
    ArrayList accountKeys = new ArrayList();

    /**
     * Text filter on accounts. buildSplitPane shows only accounts whose containsText accepts it,
     * reload opens the first OK one, and a non-blank value is prefilled into the folder filter
     * field.
     */
    static String defaultAccountCode = "";

    private boolean building = false;

    Class handlerClass;

    Object handlerTarget;

    public Timer autoSaveTimer;

    /**
     * When true, updateConnectionLabel shows the workspace name with a database-ready note;
     * otherwise the label is emptied.
     */
    public static boolean dbReadyToConnect = false;

    public static JMenuItem printMenuItem = new JMenuItem();

    /**
     * The account (folder) list dialog.
     */
    ParentDialog accountDialog;

    JLabel connectionLabel = new JLabel();

    /**
     * Information labels
     */
    int indexedCount = 0;

    int errorCount = 0;

    /**
     * Information Label
     */
    private JLabel clockLabel = new JLabel();

    /**
     * Guard against a second quit request. confirmQuit returns false at once while it is true, and
     * clears it again when the user cancels.
     */
    private boolean isRefreshing = false;

    Object refreshLock = new Object();

    boolean isDirtyView = false;

    /**
     * These frame listeners are created by the field initializers, before the constructor body
     * runs.
     */
    private ActionListener actionListener = new FrameActionListener(this);

    protected WindowListener windowHandler = new FrameWindowListener(this);

    protected WindowStateListener windowStateHandler = new FrameWindowStateListener(this);

    /**
     * Puts most statics back to their declared defaults. Not touched: instance, currentSession,
     * progressBar, viewMode, the split pane dividers, lastOpenFolder, pendingRequests,
     * numberingByDocType, cache, templateStyle, uiFontEnabled, confirmDelete, docSortOrder,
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
        // chargeSettings is cleared value by value instead of being replaced, so code that holds
        // the map sees the reset.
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
        printerSettings = new ArrayList<Status>();
        documentIndex = new HashMap();

        recentDocuments = new ArrayList();
        entriesByKey = new HashMap();

        openCount = 0;
        savedCount = 0;
        visibleColumns = "";
        columnWidthSpec = "";

        docSortColumn = 0;

        activeDocument = null;
        lock = new Object();

        defaultAccountCode = "";

        dbReadyToConnect = false;
        printMenuItem = new JMenuItem();

    }

    /**
     * Opens each selected file in its own window, or brings its existing window forward. With
     * nothing selected it only shows a hint.
     */
    final void openSelectedFiles() {
        if ((selectedFiles != null) && (selectedFiles.length > 0)) {
            for (int i1 = 0; i1 < selectedFiles.length; i1++) {
                // addName returns true only the first time a path (compared lower-cased) is seen,
                // so a second open of the same file goes to the else branch.
                if (addName(selectedFiles[i1].getAbsolutePath())) {
                    new DocumentOpener(

                            this, messages, selectedFiles[i1],

                            DateUtils.getExtension(selectedFiles[i1]), false, false);
                } else {
                    // Already open: bring its window to the front
                    JFrame frame2;
                    // The window lookup uses the exact absolute path as the key, while addName
                    // compared the path lower-cased.
                    frame2 = (JFrame) documentCache.get((selectedFiles[i1]).getAbsolutePath());

                    // Restoring from the minimized state first lets toFront actually show the
                    // window.
                    frame2.setState(Frame.NORMAL);

                    frame2.toFront();

                    frame2.repaint();

                }

            }

        } else {
            // The hint is shown from its own thread through MessageThread.
            new MessageThread(this, messages.translate("ccFrame.clickHighlighted")).start();

        }

    }

    /**
     * Same flow as openSelectedFiles, for the report list. fileSelection is the ReportDialog that
     * showReportList built.
     */
    final void openSelectedReports() {
        if ((fileSelection.selectedFiles != null) && (fileSelection.selectedFiles.length > 0)) {
            for (int i1 = 0; i1 < fileSelection.selectedFiles.length; i1++) {
                if (addName(fileSelection.selectedFiles[i1].getAbsolutePath())) {
                    new DocumentOpener(

                            this, messages, fileSelection.selectedFiles[i1],

                            DateUtils.getExtension(fileSelection.selectedFiles[i1]), false, false);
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

    /**
     * A plain new document: no batch Schedule, and the visible flag passed to the opener is false.
     */
    final void createDocument(String type) {
        createTempDocument(type, false, null);

    }

    /**
     * Batch create: a new document of the type, made behind the same checks as createDocument,
     * whose editor is in batch mode (a batch Schedule that is no template): its customers are
     * picked into a list, and its batch step writes one document for each of them.
     */
    final void createBatchDocument(String type) {
        Schedule batch = new Schedule();
        batch.setAppendOnly(true);
        createTempDocument(type, false, batch);
    }

    /**
     * Creates a new document of the given type in the current folder under a
     * random file name that is not taken yet, and opens it.
     *
     * @param extension the document type, used as the file extension
     * @param visible passed on to the document opener
     * @param batch the batch Schedule of a batch create, null for a single document
     */
    private void createTempDocument(String extension, boolean visible, Schedule batch) {
        // AppUtils.isAllowed(1) gates creation. When it refuses, nothing is created, but the trial
        // reminder at the end still runs.
        if (AppUtils.isAllowed(1)) {
            // Refreshes the trial strip before the new document opens.
            showTrialStatus();
            // Generate unique filename
            File file;
            // The loop body is empty: the condition builds the candidate file and tests it,
            // retrying until the name is unused. Math.random() times 99999999, rounded, gives 0 to
            // 99999999, so a random value of 0.5 yields "50000000.<ext>" in the current folder.
            while ((file = new File(
                    currentFolder + File.separator + Math.round(Math.random() * 99999999) + "." + extension)).exists()) {
            }

            // registerName keys on the extension, not the file, so only one new unsaved document
            // per type can be open at once. A second request shows the "already" message and opens
            // nothing.
            if (registerName(extension, file.getName())) {
                new DocumentOpener(this, messages, file, extension, true, visible, false, batch);
            }

        }

        // Runs whether or not the document was created.
        AppUtils.showTrialReminder(messages);
    }

    /**
     * Unlike createTempDocument, this runs no license check and does not call registerName; the
     * opener also gets a fresh Schedule, which option marks as a batch template (SCH_BATCH): one
     * document per customer of its list.
     */
    final void createDefaultDocument(String extension, boolean visible, boolean option) {
        // Generate unique filename
        File file;
        // The same random-name loop as in createTempDocument, in the current folder.
        while ((file = new File(
                currentFolder + File.separator + Math.round(Math.random() * 99999999) + "." + extension)).exists()) {
        }

        // option reaches the editor through setAppendOnly on a fresh Schedule.
        Schedule schedule = new Schedule();
        schedule.setAppendOnly(option);
        new DocumentOpener(this, messages, file, extension, true, visible, true, schedule);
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
        // Picks a random file name in the Report directory, retried until unused. new File creates
        // nothing on disk, so an unknown extension in the switch below leaves no trace.
        while ((file = new File(
                ProductInfo.getDirectory("Report") + File.separator + Math.round(Math.random() * 99999999)

                        + "." + extension))

                .exists()) {
        }

        // Each report class is started through its own method and opens in its own frame with the
        // reserved file.
        switch (extension) {

        case "aas": {
            ReportFrame3 aasReport = new ReportFrame3(this, messages, file);
            aasReport.scheduleRefresh();
            break;
        }

        case "cos": {
            ReportFrame8 cosReport = new ReportFrame8(this, messages, file);
            cosReport.buildUi();
            break;
        }

        case "cph": {
            ReportFrame10 cphReport = new ReportFrame10(this, messages, file);
            cphReport.openLater();
            break;
        }

        case "cpr": {
            ReportFrame9 cprReport = new ReportFrame9(this, messages, file);
            cprReport.showReport();
            break;
        }

        case "csr": {
            ReportFrame11 csrReport = new ReportFrame11(this, messages, file);
            csrReport.showReport();
            break;
        }

        case "gpr": {
            DateRangeDialog gprReport = new DateRangeDialog(this, messages, file);
            gprReport.display();
            break;
        }

        case "gsr": {
            GsrReport gsrReport = new GsrReport(this, messages, file);
            gsrReport.showReport();
            break;
        }

        case "isr": {
            ReportFrame isrReport = new ReportFrame(this, messages, file);
            isrReport.runLater();
            break;
        }

        case "mns": {
            ReportFrame2 mnsReport = new ReportFrame2(this, messages, file);
            // Set before the report is started, so the report opens in summary mode.
            mnsReport.settings.setMnsV2(true);
            mnsReport.showLater();
            break;
        }

        case "mpr": {
            MprFrame mprReport = new MprFrame(this, messages, file);
            mprReport.display();
            break;
        }

        case "msr": {
            MonthlySalesReportFrame msrReport = new MonthlySalesReportFrame(this, messages, file);
            msrReport.display();
            break;
        }

        case "mss": {
            ReportFrame4 mssReport = new ReportFrame4(this, messages, file);
            // Set before the report is started, so the report opens with values shown.
            mssReport.settings.setMssV2(true);
            mssReport.buildUi();
            break;
        }

        case "prr": {
            ReportPanel prrReport = new ReportPanel(this, messages, file);
            prrReport.scheduleRefresh();
            break;
        }

        case "raw": {
            ExportFrame rawReport = new ExportFrame(this, messages, file);
            rawReport.showAsync();
            break;
        }

        case "sar": {
            SarReport sarReport = new SarReport(this, messages, file);
            sarReport.launch();
            break;
        }

        case "sur": {
            ReportFrame6 surReport = new ReportFrame6(this, messages, file);
            surReport.refreshLater();
            break;
        }

        case "vat": {
            DateRangeReportDialog vatReport = new DateRangeReportDialog(this, messages, file);
            vatReport.loadLater();
            break;
        }

        default:
            break;
        }
    }

  /**
   * Reserves the new-document slot for a type. name is the extension, lower-cased so that "INV"
   * and "inv" share a slot; source is the new file's name, which unregisterName must repeat to
   * free the slot.
   */
  private boolean registerName(String name, String source) {
    String normalized = name.toLowerCase();
    if (fileHandles.containsKey(normalized)) {
      String detail1 = messages.translate("ccFrame.newAlready1");
      String detail2 = messages.translate("ccFrame.newAlready2");
      String[] detailLines = new String[] {detail1, detail2};
      String headline = messages.translate("ccFrame.newAlready");
      String caption = messages.translate("ccFrame.newAlready");
      // The headline and the caption are the same translated text; the two detail lines follow.
      ConfigStore.showMessage(this, headline, caption, detailLines, null);
      return false;
    }
    fileHandles.put(normalized, source);
    return true;
  }

  /**
   * Frees the slot only when the stored file name equals source. With "inv" held by "123.inv",
   * unregisterName("inv", "456.inv") changes nothing.
   */
  protected final void unregisterName(String name, String source) {
    String normalized = name.toLowerCase();
    String existing = (String) fileHandles.get(normalized);
    if (existing != null && existing.equals(source)) {
      fileHandles.remove(normalized);
    }
  }

  /**
   * ArrayList.contains compares the lower-cased path, so paths that differ only in case count as
   * one file.
   */
  protected final boolean addName(String name) {
    String normalized = name.toLowerCase();
    if (pendingList.contains(normalized)) {
      return false;
    }
    pendingList.add(normalized);
    return true;
  }

  /**
   * pendingList is matched lower-cased but documentCache by the exact string, so callers must pass
   * the path in the same case it was cached under.
   */
  protected final void removeName(String name) {
    pendingList.remove(name.toLowerCase());
    documentCache.remove(name);
  }

  /**
   * Rebuilds the trial-status strip on the event thread. The days left, and with them the wording,
   * come from AppUtils.getUsageCount.
   */
  public final void showTrialStatus() {
    SwingUtilities.invokeLater(
        () -> {
          if (contentPanel != null) {
            getContentPane().remove(contentPanel);
          }
          boolean nearExpiry = false;
          // Days left in a 30-day trial; a usage count of 27 gives 3.
          int daysLeft = 30 - AppUtils.getUsageCount();
          contentPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
          JLabel statusLabel = new JLabel(messages.translate("unregisteredBox.statusText"));
          // 10 to 6 days left uses statusTrialText1, 5 to 1 uses statusTrialText2, and 0 or less
          // uses statusTrialText3; above 10 the general unregistered text stays. Only the last two
          // ranges mark the state as near expiry.
          if (daysLeft <= 10 && daysLeft >= 6) {
            statusLabel =
                new JLabel(
                    messages.format("ccFrame.statusTrialText1", new String[] {String.valueOf(daysLeft)}));
          } else if (daysLeft <= 5 && daysLeft > 0) {
            nearExpiry = true;
            statusLabel =
                new JLabel(
                    messages.format("ccFrame.statusTrialText2", new String[] {String.valueOf(daysLeft)}));
          } else if (daysLeft <= 0) {
            nearExpiry = true;
            statusLabel = new JLabel(messages.translate("ccFrame.statusTrialText3"));
          }
          boolean showLimited = nearExpiry;
          Font labelFont = statusLabel.getFont();
          // Bold, in the label font's family, at a scaled size of 14.
          Font scaledFont =
              new Font(labelFont.getFontName(), Font.BOLD, DateUtils.scale(14));
          statusLabel.setFont(scaledFont);
          statusLabel.setForeground(Colors.trialStatus);
          // Inside the lambda, this is still the frame, so the listener gets the frame and whether
          // the near-expiry state was reached.
          statusLabel.addMouseListener(new TrialLabelListener(this, showLimited));
          contentPanel.add(statusLabel);
          // "South" is BorderLayout.SOUTH, the bottom edge of the content pane.
          getContentPane().add(contentPanel, "South");
          validate();
          repaint();
        });
  }

  /**
   * Adds one tree node per entry, each holding the File named by the entry's folder name inside
   * baseFolder. entries must hold only Document2 objects, or the cast fails.
   */
  private static void addFileNodes(
      DefaultMutableTreeNode parentNode, File baseFolder, ArrayList entries) {
    for (Document2 doc : (ArrayList<Document2>) entries) {
      File entryFile = new File(baseFolder, doc.getFolderName());
      parentNode.add(new DefaultMutableTreeNode(entryFile));
    }
  }

  /**
   * Asks whether to quit. On confirmation it saves the layout settings, optionally runs a backup,
   * prunes old backups, deletes the instance folder and ends the process. Every path that returns
   * gives false.
   */
  public final boolean confirmQuit() {
    if (isRefreshing) {
      return false;
    }
    isRefreshing = true;
    // The cache saver and the cleaner thread start before the confirmation, so they run even when
    // the user then cancels.
    FileCache.ready = false;
    FileCache.startSaver();
    FileCache localCache = new FileCache();
    CacheCleaner cleaner = new CacheCleaner(localCache);
    Thread cleanerThread = new Thread(cleaner);
    cleanerThread.start();
    int backupFlag = 0;
    int copiesToKeep = -1;
    String backupPathStr = "";
    // A locked (read-only) workspace skips both the saves and the reading of the backup settings,
    // which leaves backup off.
    if (!LockOverlay.isLocked()) {
      Connection dbConn = null;
      try {
        dbConn = DatabaseManager.connectExisting("easydoc");
        DateUtils.checkConnection(dbConn);
        ProductInfo pref = new ProductInfo();
        // The main divider is saved only in LIST and THUMB mode, so MINI mode's computed position
        // is never stored.
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
          // One ProductInfo is reused: each setCode/setValue pair is saved before the next code is
          // set.
          pref.setCode("SPLITPANE_DIVIDER");
          pref.setValue(splitPaneDivider + "");
          pref.saveToDb(dbConn);
        }
        pref.setCode("SUB_SPLITPANE_DIVIDER");
        pref.setValue(subSplitPaneDivider + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_WIDTH");
        pref.setValue(getWidth() + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_HEIGHT");
        pref.setValue(getHeight() + "");
        pref.saveToDb(dbConn);
        pref.setCode("DOCUMENT_COLUMN_WIDTH");
        pref.setValue(columnWidthSpec);
        pref.saveToDb(dbConn);
        pref.setCode("CUSTOMER_COLUMN_WIDTH");
        pref.setValue(CustomerDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("SUPPLIER_COLUMN_WIDTH");
        pref.setValue(SupplierDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TEMPLATE_COLUMN_WIDTH");
        pref.setValue(TemplateDialog3.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("ITEM_COLUMN_WIDTH");
        pref.setValue(ItemListDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("REPORT_COLUMN_WIDTH");
        pref.setValue(ReportDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TOOLS_BOX_VIEW");
        pref.setValue(viewMode);
        pref.saveToDb(dbConn);
        pref.setCode("LAST_OPEN_FOLDER");
        pref.setValue(lastOpenFolder);
        pref.saveToDb(dbConn);
        pref.setCode("VERSION");
        pref.setValue(LicenseKeyFormatter.packageVersion + "");
        pref.saveToDb(dbConn);
        // The backup settings are read after the saves. RBACKUP "true" in any case turns backup
        // on, RBACKUP_COPY (if non-empty) gives the number of copies to keep, and RBACKUP_FOLDER
        // gives the target folder.
        pref.setCode("RBACKUP");
        pref.loadFromDb(dbConn);
        if (pref.getValue().equalsIgnoreCase("true")) {
          backupFlag = 1;
        }
        pref.setCode("RBACKUP_COPY");
        pref.loadFromDb(dbConn);
        if (pref.getValue().length() > 0) {
          copiesToKeep = Integer.parseInt(pref.getValue());
        }
        pref.setCode("RBACKUP_FOLDER");
        pref.loadFromDb(dbConn);
        backupPathStr = pref.getValue();
        // Any database error skips the rest of this block, leaving backup off and copiesToKeep at
        // -1, which turns pruning off.
        dbConn.close();
      } catch (SQLException | DatabaseException ex) {
        // suppress exception
      }
    }
    // The plain confirmation dialog. With backup on it is replaced by one that also carries the
    // run-backup option, whose state isChecked reports later.
    MessageDialog confirmDialog =
        new MessageDialog(
            this, messages, messages.translate("ccFrame.quitEasyDoc"), messages.translate("ccFrame.confirmation"));
    if (backupFlag != 0) {
      confirmDialog =
          new MessageDialog(
              this,
              messages,
              messages.translate("ccFrame.quitEasyDoc"),
              messages.translate("ccFrame.confirmation"),
              messages.translate("ccFrame.runBackup"));
    }
    // 0 means the user confirmed. Any other answer cancels the quit and frees the guard.
    int choice = confirmDialog.showDialog();
    if (choice != 0) {
      isRefreshing = false;
      return false;
    }
    // Cursor type 0 is the default arrow.
    setCursor(new Cursor(0));
    // An unlicensed copy shows the unregistered dialog before the window closes.
    if (!MainLauncher.licensed) {
      UnregisteredDialog startupDialog = new UnregisteredDialog(this, messages);
      startupDialog.setVisible(true);
    }
    setVisible(false);
    // All databases are shut down before the workspace lock is released and before any backup or
    // pruning.
    DatabaseManager.shutdownAll();
    if (!LockOverlay.isLocked()) {
      MainLauncher.workspaceLock.release();
      // A backup needs both the stored setting and the option ticked in the dialog.
      boolean shouldBackup =
          backupFlag != 0 && confirmDialog.isChecked();
      String backupDest = backupPathStr;
      int retention = copiesToKeep;
      // The label used in archive names: the translated default name for the default workspace,
      // otherwise the workspace's own name.
      String workspaceLabel = messages.translate("workspaceFrame.default");
      if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
        workspaceLabel = MainLauncher.workspaceManager.getCurrentName();
      }
      String wsLabel = workspaceLabel;
      if (shouldBackup) {
        // A modal progress dialog. execute starts the worker first, because setVisible(true) on a
        // modal dialog blocks here until the dialog is closed, either by the worker or by the skip
        // button, which also cancels the worker.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        JDialog progressDialog =
            new JDialog(this, messages.translate("ccFrame.systemBackup"), true);
        JButton skipButton = new JButton(messages.translate("ccFrame.skipExit"));
        JProgressBar indeterminateBar = new JProgressBar();
        indeterminateBar.setIndeterminate(true);
        progressDialog.setLayout(new FlowLayout());
        progressDialog.add(new JLabel(messages.translate("ccFrame.backingUp")));
        progressDialog.add(indeterminateBar);
        progressDialog.add(skipButton);
        SwingWorker workerTask =
            new BackupOnExitWorker(this, wsLabel, backupDest, progressDialog);
        skipButton.addActionListener(
            e -> {
              workerTask.cancel(true);
              progressDialog.dispose();
            });
        workerTask.execute();
        progressDialog.pack();
        progressDialog.setLocationRelativeTo(this);
        progressDialog.setVisible(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
      // keep only the newest backup archives of this workspace
      if (retention > 0) {
        // Pruning depends only on the retention count, so it also runs on exits that made no
        // backup. It considers only names made of the fixed prefix, the workspace label, an
        // 8-digit date and a 6-digit time, ending in .zip.
        ArrayList fileList = new ArrayList<>();
        FileOps.collectFilesExcludingLocks(new File(backupDest), fileList);
        ArrayList backupNames = new ArrayList<>();
        for (File f : (ArrayList<File>) fileList) {
          String fileName = f.getName();
          String pattern =
              "EasyBilling-" + workspaceLabel + "-\\d{8}-\\d{6}.zip";
          if (fileName.matches(pattern)) {
            backupNames.add(fileName);
          }
        }
        if (backupNames.size() > 0) {
          // The fixed-width date and time digits after a shared prefix make name order equal age
          // order, so deleting all but the last retention names removes the oldest. With retention
          // 3 and 5 matches, indexes 0 and 1 are deleted.
          Collections.sort(backupNames);
          for (int idx = 0; idx < backupNames.size() - retention; idx++) {
            String oldName = (String) backupNames.get(idx);
            File oldFile = new File(backupDest, oldName);
            oldFile.delete();
          }
        }
      }
      // The per-instance folder is removed last, after the databases are closed.
      File tempDir = MainLauncher.instancePath.toFile();
      FileOps.deleteRecursive(tempDir);
    }
    dispose();
    isRefreshing = false;
    // System.exit does not return, so the line after it is never reached on this path.
    System.exit(0);
    return false;
  }

  /**
   * Exits without asking. It saves the same layout settings as confirmQuit, deletes the instance
   * folder, shuts the databases down and, when RBACKUP is on, starts an ArchiveWorker thread for a
   * time-stamped archive.
   */
  public final void runBackupOnExit() {
    Connection dbConn = null;
    FileCache.ready = false;
    FileCache.startSaver();
    FileCache localCache = new FileCache();
    CacheCleaner cleaner = new CacheCleaner(localCache);
    Thread cleanerThread = new Thread(cleaner);
    cleanerThread.start();
    int backupFlag = 0;
    int copiesToKeep = -1;
    String backupPathStr = "";
    if (!LockOverlay.isLocked()) {
      try {
        dbConn = DatabaseManager.connectExisting("easydoc");
        // The same save sequence and backup reads as in confirmQuit, except that no connection
        // check is made first.
        ProductInfo pref = new ProductInfo();
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
          pref.setCode("SPLITPANE_DIVIDER");
          pref.setValue(splitPaneDivider + "");
          pref.saveToDb(dbConn);
        }
        pref.setCode("SUB_SPLITPANE_DIVIDER");
        pref.setValue(subSplitPaneDivider + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_WIDTH");
        pref.setValue(getWidth() + "");
        pref.saveToDb(dbConn);
        pref.setCode("WINDOW_HEIGHT");
        pref.setValue(getHeight() + "");
        pref.saveToDb(dbConn);
        pref.setCode("DOCUMENT_COLUMN_WIDTH");
        pref.setValue(columnWidthSpec);
        pref.saveToDb(dbConn);
        pref.setCode("CUSTOMER_COLUMN_WIDTH");
        pref.setValue(CustomerDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("SUPPLIER_COLUMN_WIDTH");
        pref.setValue(SupplierDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TEMPLATE_COLUMN_WIDTH");
        pref.setValue(TemplateDialog3.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("ITEM_COLUMN_WIDTH");
        pref.setValue(ItemListDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("REPORT_COLUMN_WIDTH");
        pref.setValue(ReportDialog.getColumnWidths());
        pref.saveToDb(dbConn);
        pref.setCode("TOOLS_BOX_VIEW");
        pref.setValue(viewMode);
        pref.saveToDb(dbConn);
        pref.setCode("LAST_OPEN_FOLDER");
        pref.setValue(lastOpenFolder);
        pref.saveToDb(dbConn);
        pref.setCode("VERSION");
        pref.setValue(LicenseKeyFormatter.packageVersion + "");
        pref.saveToDb(dbConn);
        pref.setCode("RBACKUP");
        pref.loadFromDb(dbConn);
        if (pref.getValue().equalsIgnoreCase("true")) {
          backupFlag = 1;
        }
        pref.setCode("RBACKUP_COPY");
        pref.loadFromDb(dbConn);
        if (pref.getValue().length() > 0) {
          copiesToKeep = Integer.parseInt(pref.getValue());
        }
        pref.setCode("RBACKUP_FOLDER");
        pref.loadFromDb(dbConn);
        backupPathStr = pref.getValue();
        dbConn.close();
      } catch (SQLException | DatabaseException ex) {
        // suppress exception
      }
    }
    // Here the instance folder is deleted before the databases shut down, the reverse of the order
    // in confirmQuit.
    File tempDir = MainLauncher.instancePath.toFile();
    FileOps.deleteRecursive(tempDir);
    DatabaseManager.shutdownAll();
    if (!LockOverlay.isLocked()) {
      MainLauncher.workspaceLock.release();
      String workspaceLabel = messages.translate("workspaceFrame.default");
      if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
        workspaceLabel = MainLauncher.workspaceManager.getCurrentName();
      }
      if (backupFlag != 0) {
        String dest = backupPathStr;
        int retention = copiesToKeep;
        String wsLabel = workspaceLabel;
        // This local hides the static dateFormat. The pattern gives 8 date digits, a dash and 6
        // time digits, which matches the names confirmQuit prunes by.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        Calendar cal = Calendar.getInstance();
        String dateStamp = dateFormat.format(cal.getTime());
        String archiveName =
            "EasyBilling-" + workspaceLabel + "-" + dateStamp + ".zip";
        File targetZip = new File(dest, archiveName);
        File sourceFolder = new File(MainLauncher.instancePath.toFile(), archiveName);
        ArchiveWorker archiveWorker =
            new ArchiveWorker(this, sourceFolder, targetZip, retention, dest, wsLabel);
        archiveWorker.start();
      }
    }
  }

  /**
   * Opens a single file by wrapping it in an array for openFiles.
   */
  public final void openFile(File file) {
    File[] fileArray = new File[] {file};
    openFiles(fileArray);
  }

  /**
   * Hands the file to the table model's document cache.
   */
  public final void processFile(File file) {
    tableModel.cacheDocument(file);
  }

  /**
   * Caches each file, counts the ones the table model still does not contain afterwards, and
   * starts the open worker and the recent-files worker with that count. The local openCount hides
   * the static field of the same name.
   */
  public final void openFiles(File[] files) {
    File[] selectedFiles = files;
    int openCount = 0;
    for (int i = 0; i < selectedFiles.length; i++) {
      processFile(selectedFiles[i]);
      if (!tableModel.containsFile(selectedFiles[i])) {
        openCount++;
      }
    }
    FileOpenWorker worker = new FileOpenWorker(this, selectedFiles, openCount);
    worker.start();
    RecentFilesWorker recentWorker = new RecentFilesWorker(this, openCount);
    recentWorker.start();
    // The cursor is reset right after the threads start, not after they finish.
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Starts an open task and an import task on the same files at once, without waiting for either.
   */
  public final void processFiles(File[] files) {
    File[] selectedFiles = files;
    FileOpenTask openTask = new FileOpenTask(this, selectedFiles);
    openTask.start();
    FileImportTask importTask = new FileImportTask(this, selectedFiles);
    importTask.start();
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Counts the digits after the first dot of amountFormat: "0.00" has length 4 with the dot at 1,
   * so 4 - 2 = 2; "#,##0.000" gives 9 - 6 = 3; a pattern without a dot gives 0.
   */
  public static int getPriceDecimals() {
    if (amountFormat.indexOf(".") < 0) {
      return 0;
    }
    int formatLength = amountFormat.length();
    int decimalOffset = amountFormat.indexOf(".") + 1;
    return formatLength - decimalOffset;
  }

  /**
   * The same count for quantityFormat: "0.000" gives 3.
   */
  public static int getQuantityDecimals() {
    if (quantityFormat.indexOf(".") < 0) {
      return 0;
    }
    int formatLength = quantityFormat.length();
    int decimalOffset = quantityFormat.indexOf(".") + 1;
    return formatLength - decimalOffset;
  }

  /**
   * Rebuilds the frame's keyboard shortcuts from the user's stored bindings and registers the
   * actions those bindings can name. currentSession must already be set.
   */
  public final void bindShortcuts() {
    try {
      InputMap inputMap =
          rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      // Clearing first drops the bindings of an earlier call, so a removed shortcut stops working.
      inputMap.clear();
      // If this connection or the load fails, the method stops with the input map already cleared
      // and no actions registered.
      Connection dbConn = DatabaseManager.connectExisting("easydoc-user");
      ArrayList bindings =
          ContactInfo.loadAllFor(dbConn, currentSession.getId());
      dbConn.close();
      for (ContactInfo binding : (ArrayList<ContactInfo>) bindings) {
        ContactInfo contactInfo = binding;
        // A binding with an empty note gets no key.
        if (contactInfo.getNote().length() > 0) {
          try {
            // The note is a KeyEvent constant name without its prefix, read by reflection: "N"
            // becomes KeyEvent.VK_N. An unknown name throws NoSuchFieldException, which is
            // printed, and that binding is skipped.
            int fieldValue =
                KeyEvent.class
                    .getField("VK_" + contactInfo.getNote())
                    .getInt(null);
            // Combined with the platform's menu shortcut modifier (Ctrl on Windows and Linux,
            // Command on macOS).
            int modifier = Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
            // The binding's name is the action key, so the shortcut only works when the name
            // matches a key put into the action map below, such as NEWDOC_<ext> or QUIT.
            inputMap.put(
                KeyStroke.getKeyStroke(fieldValue, modifier), contactInfo.getName());
          } catch (HeadlessException ex) {
            ex.printStackTrace();
          } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
          } catch (SecurityException ex) {
            ex.printStackTrace();
          } catch (IllegalAccessException ex) {
            ex.printStackTrace();
          } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
          }
        }
      }
      JRootPane rootComponent = getRootPane();
      ActionMap actionMap = rootComponent.getActionMap();
      // Three actions per registered document type: new document, new template and new batch
      // template, keyed by prefix and extension.
      for (DocumentRecord doc : DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWDOC_" + doc.getExt(), new NewDocumentShortcutAction(this, doc));
      }
      for (DocumentRecord doc : DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWTEMPLATE_" + doc.getExt(), new NewTemplateAction(this, doc));
      }
      for (DocumentRecord doc : DocumentRecord.registeredDocuments) {
        actionMap.put(
            "NEWBATCHTEMPLATE_" + doc.getExt(),
            new NewBatchTemplateAction(this, doc));
      }
      // Fixed action keys for the side-panel lists, the recycle bin, the workspace switch and
      // quit.
      actionMap.put(
          "CUSTOMER_LIST", new CustomerListAction(this));
      actionMap.put("TEMPLATE_LIST", new TemplateListAction(this));
      actionMap.put("SUPPLIER_LIST", new SupplierListAction(this));
      actionMap.put("ITEM_LIST", new ItemListAction(this));
      actionMap.put("REPORT", new ReportAction(this));
      actionMap.put("RECYCLE_BIN", new RecycleBinAction(this));
      actionMap.put("SWITCH_WORKSPACE", new SwitchWorkspaceAction(this));
      actionMap.put("QUIT", new QuitAction(this));
    } catch (DatabaseException ex) {
      ex.printStackTrace();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Makes sure a real account folder is open. It returns true in a normal folder view; otherwise
   * it opens the only account if exactly one exists, or asks the user to select a folder and
   * returns false. Read-only mode always returns false.
   */
  final boolean ensureAccountSelected() {
    if (LockOverlay.isLocked()) {
      return false;
    }
    boolean selectionReady = true;
    // Outside a folder view, or in the recycle folder, an account has to be chosen afresh.
    if (!contentType.equals("FOLDER") || currentFolder.getName().equalsIgnoreCase("recycle")) {
      try {
        Connection dbConn = DatabaseManager.connectExisting("easydoc");
        ArrayList accounts = Document2.loadTopLevel(dbConn);
        dbConn.close();
        // With zero or several accounts the user is asked to pick one.
        if (accounts.size() == 1) {
          Document2 account = (Document2) accounts.get(0);
          openFolderView(account.getHighlight(), account.getFile(), false);
          // The same command form as the account buttons, so later refreshes reopen this account.
          searchText = "ACCOUNT_BOX~" + account.getId() + "~" + account.getName();
          selectionReady = true;
        } else {
          String caption = messages.translate("shortcutFrame.selectFolder");
          String title = messages.translate("documentFrame.document");
          String[] details = new String[] {caption};
          ConfigStore.showMessage(this, title, title, details, null);
          selectionReady = false;
        }
      } catch (SQLException | DatabaseException t) {
        // A database error counts as not ready.
        selectionReady = false;
      }
    }
    return selectionReady;
  }

  public final void updateConnectionLabel() {
    if (dbReadyToConnect) {
      // A workspace named "Sales" gives "Sales " followed by the translated ready note.
      String connectionText =
          MainLauncher.workspaceManager.getCurrentName() + " " + messages.translate("ccFrame.dbReadyToConnect");
      connectionLabel.setText(connectionText);
      Font labelFont = new Font(messages.getFontName(), Font.BOLD, DateUtils.scale(14));
      connectionLabel.setFont(labelFont);
      connectionLabel.setToolTipText(messages.translate("ccFrame.dbReadyToConnectTips"));
      connectionLabel.setForeground(Colors.dbStatus);
    } else {
      connectionLabel.setText("");
    }
  }

  public static int getSortColumn() {
    // Returns the x value last passed to setSortState, 0 before any call.
    return docSortColumn;
  }

  /**
   * x is the model column of the primary sort and y its direction (1 descending), as the filtered
   * showFolder reads them.
   */
  public static void setSortState(int x, int y) {
    docSortColumn = x;
    docSortOrder = y;
    dividerSet = true;
  }

  public static String getVisibleColumns() {
    // Returns the string last passed to setVisibleColumns, initially empty.
    return visibleColumns;
  }

  public static void setVisibleColumns(String name) {
    visibleColumns = name;
  }

  /**
   * Takes a width list in columnWidthSpec form, with a leading comma.
   */
  public static void setDocumentColumnWidth(String widthSpec) {
    columnWidthSpec = widthSpec;
  }

    /**
     * controller is the TemplateDialog3 made by showTemplates, so the template view must have been
     * shown first.
     */
    public final void refreshContent() {
        controller.reloadTemplates();
    }

    // -------------------------------------------------------------------------
    // License registration
    // -------------------------------------------------------------------------

    /** Registers the license and updates the UI based on the outcome. */
    public final void checkRegistration() {
        LicenseManager license;
        AppSettings parent = this;
        // registerLicense reports success or failure; on failure getStatus tells which message to
        // show.
        license = new LicenseManager(this, messages);
        if (!license.registerLicense()) {
            // Connection failure: a message only, nothing else changes.
            if (license.getStatus().equalsIgnoreCase(LicenseManager.connectionErrorStatus)) {
                String[] msg = {messages.translate("ccFrame.connectionFailMesg1"), messages.translate("ccFrame.connectionFailMesg2")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.connectionFail"), messages.translate("ccFrame.connectionFail"), msg, null);
                return;
            } else if (license.getStatus().equalsIgnoreCase(LicenseManager.doubleRegistrationStatus)) {
                // Double registration: the message gets ExitListener3 as its listener.
                ExitListener3 listener = new ExitListener3(parent);
                String[] msg = {messages.translate("ccFrame.doubleRegistrationFailMesg1"), messages.translate("ccFrame.doubleRegistrationFailMesg2")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.doubleRegistrationFail"), messages.translate("ccFrame.doubleRegistrationFail"), msg, listener);
                return;
            } else if (license.getStatus().equalsIgnoreCase(LicenseManager.fakeRegistrationStatus)) {
                String[] msg = {messages.translate("ccFrame.invalidLicenseMesg1")};
                ConfigStore.showMessage(parent, messages.translate("ccFrame.invalidLicense"), messages.translate("ccFrame.invalidLicense"), msg, null);
                return;
            } else if (license.getStatus().startsWith(LicenseManager.expireRegistrationStatus)) {
                // Expired license: the message adds a purchase-upgrade button that opens the
                // vendor's order page for this license.
                try {
                    String lang = messages.getLanguage();
                    String spell = "";
                    // The page's language segment: "chi" for zh, "s_chi" for gb, and "eng" for
                    // every other language, en included.
                    if (!lang.equalsIgnoreCase("en")) {
                        if (lang.equalsIgnoreCase("zh")) {
                            spell = "chi";
                        } else if (lang.equalsIgnoreCase("gb")) {
                            spell = "s_chi";
                        } else {
                            spell = "eng";
                        }
                    } else {
                        spell = "eng";
                    }
                    AesEncryptor en = new AesEncryptor();
                    // The license id is passed through AesEncryptor before it goes into the link.
                    String url = "https://www.product-vendor.example/" + spell + "/order-upgrade.php?id=" + en.encrypt(license.getLicenseId());
                    BrowseLinkListener listener = new BrowseLinkListener(this, url);
                    // The second line shows the package date and the expiry date, which is the
                    // status text with its expire prefix removed.
                    String[] msg = {messages.translate("ccFrame.expireLicenseMesg1"),
                        messages.translate("ccFrame.expireLicenseMesg2") + DateUtils.formatDate(LicenseKeyFormatter.packageTitle) + "\n" + messages.translate("ccFrame.expireLicenseMesg3") + DateUtils.formatDate(DateUtils.replaceText(license.getStatus(), LicenseManager.expireRegistrationStatus, "")) + messages.translate("ccFrame.expireLicenseMesg4")};
                    ConfigStore.showMessage(parent, messages.translate("ccFrame.expireLicense"), messages.translate("ccFrame.expireLicense"), msg, null, messages.translate("ccFrame.purchaseUpgrade"), ImageLoader.loadIcon("images/purchase_upgrade.png"), listener);
                } catch (Exception ex) {
                }
                // A failure while building the expired message is ignored, and nothing is shown.
                return;
            } else if (!license.getStatus().equalsIgnoreCase(LicenseManager.cancelStatus)) {
                // Any other failure status ends silently; the cancel status also ends the method,
                // by falling through.
                return;
            }
        } else {
            // Success path — mark the session as licensed and transition to the full app UI.
            AppUtils.storeUsageCount(1);
            // Registration succeeded: the usage count is stored as 1, the menu bar is rebuilt for
            // the licensed state, the trial marker is removed from the title and the trial strip
            // from the window.
            MainLauncher.licensed = true;
            setJMenuBar(new MenuBuilder(parent).buildMenuBar(menuHandler));
            setTitle(DateUtils.replaceText(getTitle(), "***Trial Version*** ", ""));
            getContentPane().remove(contentPanel);
            validate();
            repaint();

            String[] msg2 = {messages.translate("ccFrame.registrationCompleteMesg1")};
            ConfigStore.showMessage(parent, messages.translate("ccFrame.registrationComplete"), messages.translate("ccFrame.registrationComplete"), msg2, null);
        }
    }

    // -------------------------------------------------------------------------
    // Auto-updater
    // -------------------------------------------------------------------------

    /**
     * Checks the update server for a newer version and, if the user confirms, launches the upgrade jar.
     * A "P2-" reply selects upgrade-2.0.1.jar; otherwise upgrade.jar is used.
     */
    public final void checkForUpdates() {
        String localVersion;
        int localVer;
        int newVer;
        // upgrade.jar, unless the server's reply starts with "P2-".
        String jarName = "upgrade.jar";
        // Poll the update server; show the update dialog only if the remote version is higher.
        try {
            // Wait cursor; each exit path below sets the default cursor back.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            HashMap param = new HashMap();
            param.put("cmd", "CHECK");
            param.put("product", AppSettings.appCode);
            try {
                // The stored license id is sent encrypted, with V2 set. If encryption fails, it is
                // sent as read, without V2.
                String en = AppUtils.readLicenseValue("LICENSE_ID");
                en = new AesEncryptor().encrypt(en);
                param.put("LICENSE_ID", en);
                param.put("V2", "true");
            } catch (Exception ex) {
                ex.printStackTrace();
                param.put("LICENSE_ID", AppUtils.readLicenseValue("LICENSE_ID"));
            }
            // The local version and "support" as the reinstall flag complete the CHECK request.
            param.put("ver", LicenseKeyFormatter.packageVersion);
            param.put("reinstall", "support");

            // The reply is either a version number, possibly with a "P2-" prefix, or one of
            // REINSTALL, CHARGEBACK or a text starting with EXPIRE_REGISTRATION.
            String version = AppUtils.sendRequest("www.product-vendor.example/upgrade/get.php", param, true);

            // P2-prefixed response selects the P2 upgrade jar.
            if (version.toUpperCase().startsWith("P2-")) {
                jarName = "upgrade-2.0.1.jar";
                // Strips the three-character "P2-" prefix so that the rest parses as a version.
                version = version.substring(3);
            }

            // REINSTALL: show the reinstall dialog.
            if (version.equalsIgnoreCase("REINSTALL")) {
                // REINSTALL shows the reinstall dialog and ends the check.
                ReinstallDialog dlg = new ReinstallDialog(this, messages);
                dlg.setVisible(true);
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // CHARGEBACK: replace the local license files with empty ones.
            if (version.equalsIgnoreCase("CHARGEBACK")) {
                // Deletes both license files and recreates them empty.
                try {
                    File f = new File(ProductInfo.getDirectory("license.properties"));
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                    f = new File(ProductInfo.getDirectory("LOCAL_LICENSE"));
                    if (f.exists()) {
                        f.delete();
                    }
                    f.createNewFile();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // EXPIRE_REGISTRATION: license has lapsed; show purchase and latest-changes links and stop.
            if (version.startsWith("EXPIRE_REGISTRATION")) {
                // A second request (UPDATE_DATE) fetches the date shown in the message. The
                // purchase link and the change-history link depend on the language, as in
                // checkRegistration.
                try {
                    param = new HashMap();
                    param.put("cmd", "UPDATE_DATE");
                    param.put("product", AppSettings.appCode);
                    String expire = AppUtils.sendRequest("www.product-vendor.example/upgrade/get.php", param, true);
                    String lang = messages.getLanguage();
                    String urlSpell = "eng";
                    String urlManual;
                    if (lang.equalsIgnoreCase("en")) {
                        urlSpell = "eng";
                        urlManual = "https://www.product-vendor.example/eng/easydochistory.php";
                    } else if (lang.equalsIgnoreCase("zh")) {
                        urlSpell = "chi";
                        urlManual = "https://www.product-vendor.example/chi/easydoc-history.php";
                    } else if (lang.equalsIgnoreCase("gb")) {
                        urlSpell = "s_chi";
                        urlManual = "https://www.product-vendor.example/s_chi/easydoc-history.php";
                    } else {
                        urlSpell = "eng";
                        urlManual = "https://www.product-vendor.example/eng/easydochistory.php";
                    }
                    AesEncryptor en = new AesEncryptor();
                    String url = "https://www.product-vendor.example/" + urlSpell + "/order-upgrade.php?id=" + en.encrypt(AppUtils.readLicenseValue("LICENSE_ID"));
                    SupportLinkListener listener = new SupportLinkListener(this, url);
                    ManualLinkListener manualListener = new ManualLinkListener(this, urlManual);
                    String tempStr = "";
                    // The version text from the first "v" after position 0 onward, or empty when
                    // there is none.
                    if (version.indexOf("v") > 0) {
                        tempStr = version.substring(version.indexOf("v"));
                    }
                    String[] msg;
                    msg = new String[]{messages.format("ccFrame.expireLicenseMesgUpdate1", new String[]{tempStr, LicenseKeyFormatter.packageVersion}), messages.translate("ccFrame.expireLicenseMesgUpdate2") + expire + "\n" + messages.translate("ccFrame.expireLicenseMesgUpdate3") + DateUtils.formatDate(DateUtils.replaceText(version, LicenseManager.expireRegistrationStatus, "")) + messages.translate("ccFrame.expireLicenseMesgUpdate4")};
                    ConfigStore.showMessage(this, messages.translate("ccFrame.expireLicenseUpdate"), messages.translate("ccFrame.expireLicenseUpdate"), msg, null, null, null, messages.translate("ccFrame.purchaseUpgrade"), ImageLoader.loadIcon("images/purchase_upgrade.png"), listener, messages.translate("ccFrame.viewLatestChanges"), ImageLoader.loadIcon("images/search16.png"), manualListener);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // A "CONSOLE" build counts as version 0; otherwise use the part before the "-".
            localVer = 0;
            // The local version is the part before the first "-", with its dots removed: "3.2.1-b"
            // becomes 321. A "CONSOLE" build counts as 0, so any server version is newer.
            localVersion = LicenseKeyFormatter.packageVersion;
            if (!LicenseKeyFormatter.packageVersion.equalsIgnoreCase("CONSOLE")) {
                localVersion = LicenseKeyFormatter.packageVersion.substring(0, LicenseKeyFormatter.packageVersion.indexOf("-"));
                localVer = Integer.parseInt(DateUtils.replaceAll(localVersion, ".", ""));
            }
            // The server version gets the same treatment: "3.2.2" becomes 322, newer than 321. A
            // reply that is not a number after the dots are removed throws and lands in the final
            // catch.
            newVer = Integer.parseInt(DateUtils.replaceAll(version, ".", ""));
            // The update is offered only when checkDbPatch is false and the server version is
            // higher; otherwise the "is latest" message appears.
            if (!ProductInfo.checkDbPatch() && newVer > localVer) {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                UpdateDialog updFrame = new UpdateDialog(this, messages, localVersion, version);
                updFrame.initUi();
                if (updFrame.isConfirmed()) {
                    Preferences prefs = Preferences.userRoot();
                    if (DateUtils.isWindows()) {
                        // On Windows the bundled javaw starts the upgrade jar; elsewhere the
                        // system java runs the jar from ProductInfo.getJavaDir and also gets the
                        // bundle root.
                        ProcessBuilder builder = new ProcessBuilder("..\\runtime\\bin\\javaw.exe", "-jar",
                                ".\\" + jarName,
                                AppSettings.appCode, "EasyBilling.exe", "U843860872737274649",
                                LicenseKeyFormatter.packageTitle.substring(0, 4));
                        builder.start();
                    } else {
                        ProcessBuilder builder = new ProcessBuilder("java", "-jar",
                                ProductInfo.getJavaDir() + File.separator + jarName,
                                AppSettings.appCode, "EasyBilling.cfg", "U843860872737274649",
                                LicenseKeyFormatter.packageTitle.substring(0, 4),
                                ProductInfo.getBundleRoot());
                        builder.start();
                    }
                    // After 2.2 seconds, the user preference named by the key passed to the
                    // upgrade process must read "init". Only then is the upgrade treated as
                    // started: the preference is set to "false" and this instance closes.
                    Thread.sleep(2200);
                    if (prefs.get("U843860872737274649", "").equalsIgnoreCase("init")) {
                        prefs.put("U843860872737274649", "false");
                        Thread.sleep(1000);
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        // The closing path disposes the window, reads the backup settings, shuts
                        // the databases down, writes an optional backup archive and exits.
                        this.dispose();
                        // Read the backup settings, then shut down the databases.
                        boolean rbackup = false;
                        String rbackupFolder = "";
                        try {
                            Connection oldConn = DatabaseManager.connectExisting("easydoc");
                            ProductInfo config = new ProductInfo();
                            config.setCode("RBACKUP");
                            config.loadFromDb(oldConn);
                            if (config.getValue().equalsIgnoreCase("true")) {
                                rbackup = true;
                            }
                            config.setCode("RBACKUP_FOLDER");
                            config.loadFromDb(oldConn);
                            rbackupFolder = config.getValue();
                            oldConn.close();
                        } catch (SQLException | DatabaseException e) {
                        }
                        DatabaseManager.shutdownAll();
                        if (rbackup) {
                            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HHmmss");
                            String backDate = f.format(Calendar.getInstance().getTime());
                            String workspaceName = messages.translate("workspaceFrame.default");
                            if (!MainLauncher.workspaceManager.getCurrentName().equals(WorkspaceConfig.defaultName)) {
                                workspaceName = MainLauncher.workspaceManager.getCurrentName();
                            }
                            File backupFile = new File(rbackupFolder, "EasyBilling-" + workspaceName + "-" + backDate + ".zip");
                            // createBackup runs on this thread, so the exit waits for it.
                            CustomerStore.createBackup(new File(MainLauncher.dataFolder), backupFile, false);
                        }
                        System.exit(0);
                    } else {
                        // The upgrade process did not report back in time: a failure message, and
                        // the application keeps running.
                        String[] msg2 = {messages.translate("ccFrame.updateCannotInit")};
                        ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("ccFrame.updateFail"), msg2, null);
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        return;
                    }
                }
            } else {
                String msg[] = {messages.translate("updateFrame.isLatest")};
                ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("updateFrame.update"), msg, null);
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
        } catch (Exception ex) {
            // Any exception, including a failed request or an unparsable reply, is reported to the
            // user as "already the latest version".
            ex.printStackTrace();
            String msg[] = {messages.translate("updateFrame.isLatest")};
            ConfigStore.showMessage(this, messages.translate("updateFrame.update"), messages.translate("updateFrame.update"), msg, null);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return;
        }
    }
	
	/**
	 * Opens the folder of the clicked left-panel button. It is added to each account and subfolder
	 * button alongside menuHandler.
	 */
	private ActionListener actionHandler = new OpenFolderButtonListener(this);	
	
	/**
	 * Builds the left side: a top area with the view toggles, an optional folder filter and one
	 * button per shown account with its hidden subfolder buttons, and a bottom action bar. It
	 * returns both in a vertical split.
	 */
	final JSplitPane buildSplitPane() {
		ArrayList accounts = new ArrayList();
		try {
			Connection connection = DatabaseManager.connectExisting("easydoc");
			// On a database error the account list stays empty, so the panel shows only the New
			// Folder button.
			accounts = Document2.loadTopLevel(connection);
			connection.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		} 
		catch (DatabaseException e) {
			e.printStackTrace();
		}		
		
		hasAccounts = false;
		JPanel titlePanel = new JPanel(new BorderLayout());
        titlePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 1, DateUtils.parseColor("#CCCCCC")));
        // The same handler as the field, copied into a local.
        ActionHandler2 menuHandler = this.menuHandler;
		JLabel toolBox = new JLabel(messages.translate("ccFrame.toolBox"));
		toolBox.setFont(new Font(AppSettings.companyName, Font.BOLD, DateUtils.scale(13)));
		
		JPanel toolBar = new JPanel();
		toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.LINE_AXIS));
		toolBar.setBorder(new EmptyBorder(3, 5, 3, 5));
		
		JToggleButton btnListView = new JToggleButton(ImageLoader.loadIcon("images/list-view.png"));		
		btnListView.setToolTipText(messages.translate("ccFrame.listView"));
		btnListView.addActionListener(new ThumbnailViewListener(this, btnListView, "LIST"));

		JToggleButton btnOpenFile = new JToggleButton(ImageLoader.loadIcon("images/thumb-view.png"));
		btnOpenFile.setToolTipText(messages.translate("ccFrame.iconView"));
		btnOpenFile.addActionListener(new ThumbnailViewListener(this, btnOpenFile));
		
		JToggleButton btnDelete = new JToggleButton(ImageLoader.loadIcon("images/mini-view.png"));
		btnDelete.setToolTipText(messages.translate("ccFrame.miniView"));
		btnDelete.addActionListener(new MiniViewListener(this, btnDelete));
	    
		// The toggle of the current view mode starts selected; the ButtonGroup below keeps the
		// three toggles exclusive.
		if (AppSettings.viewMode.equals("LIST")) {
			btnListView.setSelected(true);
		}
		else if (AppSettings.viewMode.equals("THUMB")) {
			btnOpenFile.setSelected(true);
		}
		else {
			btnDelete.setSelected(true);
		}
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(btnListView);
		bg.add(btnOpenFile);
		bg.add(btnDelete);
		
		btnListView.setFocusable(false);
		btnListView.setBorder(new EmptyBorder(4, 5, 2, 5));
		
		btnOpenFile.setFocusable(false);
		btnOpenFile.setBorder(new EmptyBorder(4, 5, 2, 5));
			
		btnDelete.setFocusable(false);
		btnDelete.setBorder(new EmptyBorder(4, 5, 2, 5));
		
		// LIST and THUMB show the label and all three toggles; MINI shows only the LIST toggle.
		if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
			toolBar.add(toolBox);
			toolBar.add(Box.createHorizontalGlue());
			toolBar.add(btnListView);
			toolBar.add(btnOpenFile);
			toolBar.add(btnDelete);
		}
		else {
			toolBar.add(btnListView);
		}

		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.PAGE_AXIS));
		boxPanel.add(toolBar);
		JPanel findBox = new JPanel(new FlowLayout(FlowLayout.LEADING));		
		JTextField filterText = new JTextField(15);		
		
		// Grey italic placeholder text, handled by the focus listener. A non-blank
		// defaultAccountCode replaces it.
		filterText.setText(messages.translate("ccFrame.folderFilter"));
		filterText.setFont(new Font(companyName, Font.ITALIC, 10));
		filterText.setForeground(Color.GRAY);
		
		filterText.addFocusListener(new FilterFocusListener(this, filterText));

		if (defaultAccountCode.trim().length() > 0) {
			filterText.setText(defaultAccountCode);
		}

		filterText.getDocument().addDocumentListener(new FilterDocumentListener2(this, filterText));

		// The filter field and the search buttons send the current searchText as their command, so
		// menuHandler reopens the current view once the filter changes.
		filterText.setActionCommand(AppSettings.searchText);
		filterText.addActionListener(menuHandler);
		findBox.add(filterText);
		JButton searchButton = new JButton(ImageLoader.loadIcon("images/search16.png"));
		
		searchButton.setBorder(new EmptyBorder(4, 5, 2, 5));
		searchButton.setActionCommand(AppSettings.searchText);
		searchButton.addActionListener(menuHandler);
		findBox.add(searchButton);
		
		JButton cancelSearchButton = new JButton(ImageLoader.loadIcon("images/searchCancel16.png"));		
		cancelSearchButton.setBorder(new EmptyBorder(4, 5, 2, 5));
		cancelSearchButton.setActionCommand(AppSettings.searchText);
		cancelSearchButton.addActionListener(menuHandler);
		cancelSearchButton.addChangeListener(new FilterResetListener(this));
	
		findBox.add(cancelSearchButton);
		
		// The filter box appears only in LIST or THUMB mode with at least 10 accounts.
		if ((viewMode.equals("LIST") || viewMode.equals("THUMB")) && accounts.size() >= 10) {
			boxPanel.add(findBox);
		}
		
		titlePanel.add(boxPanel, BorderLayout.NORTH);
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());

		GridBagConstraints panelConstraints = new GridBagConstraints();
		panelConstraints.gridx = 0;
		panelConstraints.gridy = 0;
		panelConstraints.gridwidth = 1;
		panelConstraints.gridheight = 1;
		panelConstraints.weightx = 1.0d;
		panelConstraints.weighty = 0.0d;
		panelConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.setBackground(Colors.panelBackground);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));
		// Rebuilt from scratch on every call.
		accountKeys.clear();
		
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			Document2 document = (Document2) it.next();
			// Skips accounts that the filter text rejects and any account with a parent (parentId
			// not -1); those appear as subfolders instead.
			if (!document.containsText(AppSettings.defaultAccountCode)) {
				continue;
			}
			if (document.getParentId() != -1) {
				continue;
			}
			JButton btnAccount = new JButton();
			// Accounts whose status is not OK get no button in the panel.
			if (document.getStatus().equals("OK")) {
				accountKeys.add(document.getFileName());
			
				// The open-folder icon marks the current account. The icon name joins a fixed
				// prefix, the account's highlight and ".png", so highlight "-yellow" gives
				// images/openFolder32-yellow.png.
				if (contentType.equals("FOLDER") && document.getFile().equals(currentFolder)) {
					btnAccount.setIcon(ImageLoader.loadIcon("images/openFolder32" + document.getHighlight() + ".png"));
				}
				else {
					btnAccount.setIcon(ImageLoader.loadIcon("images/folder32" + document.getHighlight() + ".png"));
				}
				
				btnAccount.setFont(new Font(AppSettings.companyName, Font.PLAIN, btnAccount.getFont().getSize() - 1));
				if (!AppSettings.viewMode.equals("MINI")) {
					// The HTML wrapper centres the name and lets a long name wrap.
					btnAccount.setText("<html><center>" + document.getName() + "</center></html>");
				}

				btnAccount.setToolTipText(document.getName());
				btnAccount.setOpaque(true);
				btnAccount.setBorder(buttonBorder);
				
				btnAccount.addActionListener(actionHandler);
				btnAccount.setFocusable(false);
				
				layOutButton(btnAccount);
				
				// The command menuHandler receives: "ACCOUNT_BOX~", the id and the name, joined by
				// "~".
				btnAccount.setActionCommand("ACCOUNT_BOX~" + document.getId() + "~" + document.getName());
				btnAccount.addActionListener(menuHandler);
				btnAccount.setBackground(Colors.buttonBackground);
				hasAccounts = true;
				// Files dropped on an account button go to an ArchiveDropTarget for that account.
				btnAccount.setDropTarget(new ArchiveDropTarget(this, btnAccount, document));
				this.buttonsByKey.put(document.getId(), btnAccount);
	
				// One more connection per account, so N accounts cost N + 1 connections per build.
				ArrayList subFolders = new ArrayList();
				try {
					Connection connection = DatabaseManager.connectExisting("easydoc");				
					subFolders = document.loadChildren(connection);
					connection.close();				
				} catch (DatabaseException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				
				ArrayList btnSubFolders = new ArrayList();
				boolean contain = false;
				for (Iterator it1 = subFolders.iterator(); it1.hasNext();) {
					Document2 subFolder = (Document2) it1.next();
					JButton btnSubAccount = new JButton();
					btnSubAccount.setIcon(ImageLoader.loadIcon("images/subFolder32" + subFolder.getHighlight() + ".png"));
					// contain records whether the current folder is one of this account's
					// subfolders.
					if (contentType.equals("FOLDER") && subFolder.getFile().equals(currentFolder)) {
						contain = true;
						btnSubAccount.setIcon(ImageLoader.loadIcon("images/openSubFolder32" + subFolder.getHighlight() + ".png"));
					}
					
					if (!AppSettings.viewMode.equals("MINI")) {
						btnSubAccount.setText(subFolder.getName());
					}
					btnSubAccount.setFont(new Font(AppSettings.companyName, Font.PLAIN, btnSubAccount.getFont().getSize() - 2));
					// Subfolder buttons start hidden; the expand button shows them.
					btnSubAccount.setVisible(false);
					btnSubAccount.setToolTipText(subFolder.getName());
					btnSubAccount.setOpaque(true);
					btnSubAccount.setFocusable(false);
					btnSubAccount.setBorder(buttonBorder);
					btnSubAccount.setBackground(Colors.buttonBackground);
					layOutButton(btnSubAccount);
					btnSubAccount.setActionCommand("ACCOUNT_BOX~" + subFolder.getId() + "~" + subFolder.getName());
					btnSubAccount.addActionListener(actionHandler);
					btnSubAccount.addActionListener(menuHandler);
					btnSubAccount.setBackground(Colors.buttonBackground);
					// Subfolder buttons take drops through MoveDropTarget.
					btnSubAccount.setDropTarget(new MoveDropTarget(this, btnSubAccount, subFolder));
					this.buttonsByKey.put(subFolder.getId(), btnSubAccount);
					btnSubFolders.add(btnSubAccount);

				}

				this.childrenByKey.put(document.getId(), btnSubFolders);		
				
				// The expand listener toggles this account's subfolder buttons, which it finds
				// through childrenByKey.
				final JButton btnExpand = new JButton(Colors.expandLabel);
				final Font oldFont = btnExpand.getFont();	        
				btnExpand.setFont(new Font("SansSerif", Font.BOLD, oldFont.getSize() - 2));
				btnExpand.setFocusable(false);
				btnExpand.setBackground(Colors.buttonBackground);
				btnExpand.setToolTipText(messages.translate("ccFrame.expand"));
				btnExpand.setAlignmentX(0.5f);
				btnExpand.setHorizontalTextPosition(SwingConstants.CENTER);
				btnExpand.setVerticalTextPosition(SwingConstants.BOTTOM);
				btnExpand.setBorder(buttonBorder);
				btnExpand.addActionListener(new ExpandCollapseListener2(this, document, btnExpand));
				
				// open the folder's children when the current folder is one of them
				if (contain) {
					// doClick fires the listener at once, so the subfolder that holds the current
					// folder is visible.
					btnExpand.doClick();
				}
				// With subfolders, the expand button sits in column 1 (weight 1) beside the
				// account button in column 0 (weight 5); without them, the account button spans
				// both columns. Each subfolder then takes its own full-width row, so an account
				// with two subfolders uses three rows.
				if (!btnSubFolders.isEmpty()) {
					panelConstraints.gridwidth = 1;
					panelConstraints.gridx = 1;
					panelConstraints.weightx = 1.0d;
					panelConstraints.fill = GridBagConstraints.BOTH;
					panel.add(btnExpand, panelConstraints);
					panelConstraints.weightx = 5.0d;
					panelConstraints.gridx = 0;
					panelConstraints.fill = GridBagConstraints.HORIZONTAL;
					panel.add(btnAccount, panelConstraints);
					panelConstraints.gridy++;
				}
				else {
					panelConstraints.gridx = 0;
					panelConstraints.gridwidth = 2;
					panelConstraints.fill = GridBagConstraints.HORIZONTAL;
					panel.add(btnAccount, panelConstraints);
					panelConstraints.gridy++;
				}
				
				for (int i = 0; i < btnSubFolders.size(); i++) {
					JButton btnSubAccount = (JButton) btnSubFolders.get(i);
					panelConstraints.gridx = 0;
					panelConstraints.gridwidth = 2;
					panel.add(btnSubAccount, panelConstraints);
					panelConstraints.gridy++;
				}
			}
		}

		panelConstraints.gridx = 0;
		panelConstraints.gridwidth = 2;
		// With no account shown, a New Folder button takes the first row.
		if (!hasAccounts) {
			JButton newFolderButton = sideButton("images/newFolder2.png", "ccFrame.newFolder", "NEW_FOLDER");
			panel.add(newFolderButton, panelConstraints);
			panelConstraints.gridy++;
		}
		building = false;
		panelConstraints.weightx = 1.0d;
		panelConstraints.weighty = 1.0d;
		// An empty label with vertical weight 1 fills the leftover space, which keeps the buttons
		// at the top.
		panel.add(new JLabel(" "), panelConstraints);
		
		JButton btnTemplates = sideButton("images/template32.png", "ccFrame.templateList", "TEMPLATE_LIST");
		JButton btnCostumerList = sideButton("images/customer32.png", "ccFrame.customerList", "CUSTOMER_LIST");
		JButton btnSupplierList = sideButton("images/supplier32.png", "ccFrame.supplierList", "SUPPLIER_LIST");
		JButton btnItemList = sideButton("images/item32.png", "ccFrame.itemList", "ITEM_LIST");
		JButton btnReports = sideButton("images/report32.png", "ccFrame.report", "REPORT");
		JButton btnRecycler = sideButton("images/recycle32.png", "ccFrame.recycleBin", "RECYCLE_BIN");
		// The recycle button accepts drops, but it is only added to the bar when accounts exist.
		btnRecycler.setDropTarget(new RecycleDropTarget(this, btnRecycler));
		
		FastScrollPane titleScrollPane = new FastScrollPane(panel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		if (AppSettings.viewMode.equals("MINI")) {
			titleScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(8, 0));
		}
		// JSplitPane will not shrink this side below 70 pixels.
		titleScrollPane.setMinimumSize(new Dimension(70, 0));
		 		
		titlePanel.add(titleScrollPane);
		JPanel sideActionBar = new JPanel();
		sideActionBar.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;
		constraints.weightx = 1.0d;
		constraints.weighty = 0.0d;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		sideActionBar.add(btnCostumerList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnSupplierList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnItemList, constraints);
		constraints.gridy++;
		sideActionBar.add(btnReports, constraints);
		constraints.gridy++;
		
		sideActionBar.add(btnTemplates, constraints);
		constraints.gridy++;
		if (hasAccounts) {			
			sideActionBar.add(btnRecycler, constraints);
			constraints.gridy++;
		}		
		constraints.weightx = 1.0d;
		constraints.weighty = 1.0d;
		sideActionBar.add(new JLabel(" "), constraints);
		sideActionBar.setBackground(Colors.panelBackground);
		sideActionBar.setBorder(BorderFactory.createEmptyBorder(5, 8, 5, 8));		
		FastScrollPane actionScrollPane = new FastScrollPane(sideActionBar);		
		// Accounts above, action bar below. The divider starts at subSplitPaneDivider, and
		// DividerLocationListener follows its moves.
		JSplitPane subSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, titlePanel, actionScrollPane);		
		subSplitPane.setResizeWeight(0.0d);
		subSplitPane.setDividerSize(15);
		subSplitPane.setOneTouchExpandable(true);
		subSplitPane.setDividerLocation(AppSettings.subSplitPaneDivider);	
		subSplitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener(this, subSplitPane));
		
		return subSplitPane;
	}

	/**
	 * A side-panel button: the icon with the translated key as its label (MINI mode shows the icon
	 * only) and tooltip, sending the command to the menu handler.
	 */
	private JButton sideButton(String icon, String key, String command) {
		JButton button = new JButton(ImageLoader.loadIcon(icon));
		if (!AppSettings.viewMode.equals("MINI")) {
			button.setText("<html><center>" + messages.translate(key) + "</center></html>");
		}
		button.setFocusable(false);
		layOutButton(button);
		button.setToolTipText(messages.translate(key));
		button.setActionCommand(command);
		button.addActionListener(menuHandler);
		button.setBorder(this.buttonBorder);
		button.setBackground(Colors.buttonBackground);
		return button;
	}

	/** Lays the label out under the icon, or beside it in LIST and MINI mode (left-aligned in LIST). */
	private static void layOutButton(JButton button) {
		button.setAlignmentX(0.5f);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		if (AppSettings.viewMode.equals("LIST")) {
			button.setAlignmentX(1.0f);
			button.setHorizontalTextPosition(SwingConstants.TRAILING);
			button.setVerticalTextPosition(SwingConstants.CENTER);
			button.setHorizontalAlignment(SwingConstants.LEFT);
		}
		else if (AppSettings.viewMode.equals("MINI")) {
			button.setAlignmentX(1.0f);
			button.setHorizontalTextPosition(SwingConstants.TRAILING);
			button.setVerticalTextPosition(SwingConstants.CENTER);
		}
	}
    /**
     * Set to true by loadSettings when DOCUMENT_COLUMN contains ",7,".
     */
    public static boolean documentColumn7 = false;

    /**
     * instance is set first, so getInstance works during the rest of construction. bindShortcuts
     * needs currentSession and the user database at this point; messages do not exist until
     * loadSettings runs.
     */
    public AppSettings() {
        instance = this;
        bindShortcuts();

        columnModel = new FastScrollPane();
        table = new TemplateTable(this, 0, 5);
        popupMenu = new JPopupMenu();
        // currentFolder starts at the Folder root, not null, so reload's search for a default
        // account is skipped unless something later sets it to null.
        this.currentFolder = new File(ProductInfo.getDirectory("Folder"));
        this.access = new Document2();
        this.documents = new ArrayList();
        selectedRow = -1;
        this.fileHandles = new HashMap();
        pendingList = new ArrayList();
        // The static documentCache is replaced by each new frame.
        documentCache = new HashMap();

        toolBar = new JToolBar();
        this.contentType = "FOLDER";

        // The handler is created after the other fields; messages still stays unset until
        // loadSettings runs.
        menuHandler = new ActionHandler2(this);
    }

    public static AppSettings getInstance() {
        return instance;
    }

    /**
     * Rebuilds only the left panel; splitPane must already exist.
     */
    public final void updateLeftPane() {
        splitPane.setLeftComponent(buildSplitPane());
        validate();
        repaint();
    }

    public final void refresh() {
        reload(false);
    }

    /**
     * Sets the title, rebuilds the document-type list and the menu bar, then reopens the view
     * named by contentType. expanded forces the folder to be rebuilt even when it is already
     * shown.
     */
    public final void reload(boolean expanded) {
        // A licensed copy in the default workspace, not read-only, gets "<default name> | <app
        // name>". Unlicensed adds the trial marker in front, and read-only adds " [READ-ONLY]"
        // before the separator.
        String subfolderTitle = "";
        // The default highlight used in icon names when no account is found.
        String parentName = "-yellow";
        if (!MainLauncher.licensed) {
            subfolderTitle = subfolderTitle + "***Trial Version*** ";
        }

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

        if (LockOverlay.isLocked()) {
            subfolderTitle = subfolderTitle + " [READ-ONLY]";
        }

        subfolderTitle = subfolderTitle + " | " + messages.translate("ccFrame.easyDoc");
        this.setTitle(subfolderTitle);

        UIManager.getDefaults().put("FileChooser.cancelButtonText", messages.translate("button.cancel"));
        // The first entry is the "All documents" choice, followed by every registered document
        // type.
        documentTypes = new ArrayList();
        DocumentRecord mt = new DocumentRecord();
        mt.setRename(messages.translate("ccFrame.allDocument"));
        documentTypes.add(mt);
        documentTypes.addAll(DocumentRecord.registeredDocuments);

        Connection configConnection;
        try {
            configConnection = DatabaseManager.connectExisting("easydoc");
            // Runs only when currentFolder is null.
            if (this.currentFolder == null) {
                this.hasAccounts = false;
                ArrayList accounts = Document2.loadAllSorted(configConnection);

                Iterator iterator = accounts.iterator();

                // open the first account that matches the default code and is OK
                while (iterator.hasNext()) {
                    Document2 it = (Document2) iterator.next();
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

            // With an account known, the highlight is looked up by the current folder's name.
            if (this.hasAccounts) {
                String path = this.currentFolder.getName();
                parentName = Document2.findName(configConnection, path);
            }

            // Database errors are ignored, which leaves parentName at "-yellow".
            configConnection.close();
        } catch (DatabaseException | SQLException ignored) {
        }

        this.setJMenuBar(new MenuBuilder(this).buildMenuBar(menuHandler));

        if (this.contentType.equalsIgnoreCase("FOLDER")) {
            // Without accounts, the folder view falls back to the customer list.
            if (this.hasAccounts) {
                AppSettings.searchText = "ACCOUNT_BOX~" + this.access.getId() + "~" + this.access.getName();
                if (expanded) {
                    openFolderView(parentName, this.currentFolder, true);
                } else {
                    File folder = this.currentFolder;
                    String name = parentName;
                    AppSettings frame = this;
                    // With expanded false, showFolder returns early when the same folder is
                    // already shown, so refresh() then only rebuilds the title and the menu bar.
                    openFolderView(name, folder, false);
                }
            } else {
                AppSettings.searchText = "CUSTOMER_LIST";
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
        // Reads the settings into the static fields and returns the merged map, or null if the
        // first connection fails. A failed integer parse outside the guarded spots jumps to the
        // final catch and skips every later step.
        CaseInsensitiveMap result = null;

        try {
            Connection configConnection;
            // The main-database connection stays open for the later loads; on success it is
            // committed and closed at the end.
            result = new ConfigStore().loadConfigMap(configConnection = DatabaseManager.connectExisting("easydoc"));
            Connection userConnection = DatabaseManager.connectExisting("easydoc-user");
            Preference.resetKnownKeys();
            // The user's preferences are added to the same map after resetKnownKeys.
            result.putAll(Preference.find(userConnection, currentSession.getId()));
            userConnection.close();
            // The column settings below (loadColumnSettings, the price-column flags) read products.
            products = result;
            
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

            // Only THUMB, LIST and MINI are accepted, compared ignoring case.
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

            // messages is created here, so every view depends on loadSettings having run.
            messages = new Messages();
            DateUtils.applyMessages(this, messages);
            UIManager.getDefaults().put("FileChooser.cancelButtonText", messages.translate("button.cancel"));

            DocLabel.loadColumnSettings();
            // The price-column flags of each document type, which line items read back from cache
            // when they work out amounts; ColumnSettingsFrame refreshes one type after a change.
            try (Connection flagsConnection = DatabaseManager.connectExisting("easydoc")) {
                for (String ext : DocumentRecord.documentExts) {
                    cache.put(ext.toLowerCase(), DocumentRecord.mapPriceColumns(flagsConnection, ext));
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // By default all eight columns, 0 to 7, are visible.
            visibleColumns = ",0,1,2,3,4,5,6,7,";
            if (result.getIgnoreCase("DOCUMENT_COLUMN").length() != 0) {
                visibleColumns = result.getIgnoreCase("DOCUMENT_COLUMN");
            }

            columnWidthSpec = "";
            if (result.getIgnoreCase("DOCUMENT_COLUMN_WIDTH").length() != 0) {
                columnWidthSpec = result.getIgnoreCase("DOCUMENT_COLUMN_WIDTH");
            }

            docSortColumn = 0;
            if (result.getIgnoreCase("SORT_DOC").length() != 0) {
                docSortColumn = Integer.parseInt(result.getIgnoreCase("SORT_DOC"));
            }

            docSortOrder = 0;
            if (result.getIgnoreCase("SORT_DOC_ORDER").length() != 0) {
                docSortOrder = Integer.parseInt(result.getIgnoreCase("SORT_DOC_ORDER"));
            }

            // The column widths of the other list dialogs go straight to their static setters.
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

            if (result.getIgnoreCase("DISABLE_NUMBER_EDIT").equals("true")) {
                busy = true;
            }

            if (result.getIgnoreCase("SCROLLING_SPEED").length() != 0) {
                defaultRows = Integer.parseInt(result.getIgnoreCase("SCROLLING_SPEED"));
            }

            for (DocumentRecord dt : DocumentRecord.registeredDocuments) {
                customers.putIgnoreCase(dt.getExt(), result.getIgnoreCase("XSL_THEME_DIR_" + dt.getExt()));
            }

            // The PAL variants reuse the inv and int theme folders.
            customers.putIgnoreCase("inv-PAL", result.getIgnoreCase("XSL_THEME_DIR_inv"));
            customers.putIgnoreCase("int-PAL", result.getIgnoreCase("XSL_THEME_DIR_int"));
            activeDocument = new CompanyLetterhead();

            companyInfo = Currency2.loadDefault(configConnection);

            headerSettings = PrintSettings.loadStamp(configConnection);
            footerSettings = PrintSettings.loadWatermark(configConnection);
            paperSizes = PaperSize.loadDefault();
            HashMap papersById = PaperSize.loadById(configConnection);

            // For each registered type, the id stored in DEFAULT_PAPER_<ext> selects a PaperSize
            // from the map keyed by id.
            for (DocumentRecord docType : DocumentRecord.registeredDocuments) {
                PaperSize paper = (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_" + docType.getExt()));
                backupFolder.put(docType.getExt(), paper);
            }
            // The per-type custom field maps, then every due schedule run (Schedule.reloadCaches).
            Schedule.reloadCaches();

            backupFolder.put("inv-PAL", (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_inv")));
            backupFolder.put("int-PAL", (PaperSize) papersById.get(result.getIgnoreCase("DEFAULT_PAPER_int")));

            // "Y-M-D" corresponds to "YYYY-MM-DD", as the defaults show. A pattern such as "D-C-Y"
            // has no M, so monthFormat becomes "C".
            if (result.getIgnoreCase("DATE_FORMAT").length() != 0) {
                dateFormat = result.getIgnoreCase("DATE_FORMAT");
                dateFormat2 = result.getIgnoreCase("DATE_FORMAT");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "Y", "YYYY");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "M", "MM");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "C", "MON");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "F", "MONTH");
                dateFormat2 = DateUtils.replaceToken(dateFormat2, "D", "DD");
                if (dateFormat.indexOf("M") >= 0) {
                    monthFormat = "M";
                } else if (dateFormat.indexOf("C") >= 0) {
                    monthFormat = "C";
                } else if (dateFormat.indexOf("F") >= 0) {
                    monthFormat = "F";
                }
            }

            // These three must be integers. A value that is not an integer, including an empty
            // one, throws NumberFormatException, which the last catch takes, ending the load here.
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

            decimalPlaces = 2;
            if (result.getIgnoreCase("TAX_DECIMAL_POINT").length() != 0) {
                try {
                    decimalPlaces = Integer.parseInt(result.getIgnoreCase("TAX_DECIMAL_POINT"));
                } catch (NumberFormatException ex) {
                    decimalPlaces = 2;
                }
            }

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

            // "" and "true" in any case allow the action; any other text, such as "false", denies
            // it. Edit and copy below follow the same rule.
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

            // Status objects read over the main connection; each id and name is copied into
            // documentIndex next.
            printerSettings = Status.loadAll(configConnection);

            for (Status status : printerSettings) {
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

            // Rebuilt as in reload: the "All documents" entry, then every registered type.
            documentTypes = new ArrayList();
            DocumentRecord mt = new DocumentRecord();
            mt.setRename(messages.translate("ccFrame.allDocument"));
            documentTypes.add(mt);
            documentTypes.addAll(DocumentRecord.registeredDocuments);

            // Commits before closing, on the success path only.
            configConnection.commit();
            configConnection.close();
            // The PDF signature configuration loads after the connection is closed.
            PdfDocuments.loadSignatureConfig();
        } catch (SQLException sqlException) {
            // Each failure is only printed; the static fields keep whatever was set before it.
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


    /**
     * Set the information text
     */
    private void setInfoText(String s) {
        // Wrapping the text in HTML lets "<br>" break lines.
        clockLabel.setText("<html>" + s + "</html>");
    }

    /**
     * Sets the information text
     */
    final void updateInfoLabel() {
    	// An account named "Sales" with 12 indexed and 3 listed documents gives
    	// "Sales<br>(<numDocs>12 | <numDocs2>3) " with the two labels translated.
    	String accountNumberLabel = accountNumber;
    	
    	if(currentFolder.getName().equalsIgnoreCase("recycle")) {
    		accountNumberLabel = messages.translate("ccFrame.recycleBin");
    	}
    	
        String newText = accountNumberLabel + "<br>(" + messages.translate("ccFrame.numDocs");

        newText += indexedCount + " | ";
        
        newText += messages.translate("ccFrame.numDocs2");
        newText += errorCount + ") ";
        clockLabel.setText("<html>" + newText + "</html>");
    }
    
    /**
     * Builds the top panel that shows the account number and search pane.
     */
    private JPanel buildSearchPanel(String glImage, String search, DocumentRecord docType, DateRangeOption timeRange, Status status, boolean b, Document2 access, int byQualifier) {
        // Builds the header above the document table. The icon and info label go left; the search
        // field, qualifier, type, date-range and status combos, the search and clear buttons and
        // an advanced-search link go right. b selects the recycle icon.
        JPanel pane = new JPanel(new GridBagLayout());
        pane.setBackground(Colors.panelBackground);
        GridBagConstraints c = new GridBagConstraints();
        
        JPanel p = new JPanel(new WrappingFlowLayout(FlowLayout.LEADING));
        p.setBackground(Colors.panelBackground);

        if (b) {
            p.add(new JLabel(ImageLoader.loadIcon("images/recycle32.png")));
        } else {
            p.add(new JLabel(ImageLoader.loadIcon("images/openFolder32" + glImage + ".png")));
        }
        // updateInfoLabel refreshes the label before it is added.
        updateInfoLabel();
        p.add(clockLabel);
        
        JPanel p2 = new JPanel(new WrappingFlowLayout(FlowLayout.RIGHT));
        p2.setBackground(Colors.panelBackground);

        searchField = new JTextField(10);
        searchField.setText(search);
        // Enter in the field and the search button run the same search listener.
        searchField.addActionListener(new DocumentActionListener(this,glImage,b));
        p2.add(searchField);

        Vector headerCellOptions = new Vector();
        headerCellOptions.add(messages.translate("ccFrame.byNumber"));
        headerCellOptions.add(messages.translate("ccFrame.byCustomer"));
        headerCellOptions.add(messages.translate("ccFrame.wholeDoc"));
        
        headerCells = new SizedComboBox(headerCellOptions);
        headerCells.setSelectedIndex(byQualifier);
        p2.add(headerCells);

        Vector v = new Vector();

        for (int i = 0; i < documentTypes.size(); i++) {
            DocumentRecord d = (DocumentRecord) documentTypes.get(i);

            // Only types the account can see, checked with the lower-cased extension.
            if (access.isVisibleTo(d.getExt().toLowerCase())) {
                v.add(d);
            }
        }

        documentTypeCombo = new SizedComboBox(v);

        for (int i = 0; i < v.size(); i++) {
            DocumentRecord d = (DocumentRecord) v.get(i);

            // Matching is by id; with no match the combo keeps its initial selection.
            if (docType.getId() == d.getId()) {
                documentTypeCombo.setSelectedIndex(i);

                break;
            }
        }

        p2.add(documentTypeCombo);

        Vector v2 = DateRangeOption.createOptions(messages);

        bodyCells = new SizedComboBox(v2);

        for (int i = 0; i < v2.size(); i++) {
            DateRangeOption do3 = (DateRangeOption) v2.get(i);

            // There is no break, so when several options share a day count the last one wins.
            if (do3.getDays() == timeRange.getDays()) {
                bodyCells.setSelectedIndex(i);
            }
        }

        p2.add(bodyCells);
        
        Vector v3 = new Vector();

        // -99 stands for all statuses and -1 for an empty choice, ahead of the loaded statuses.
        v3.add(new Status(-99, messages.translate("ccFrame.allStatus")));
        v3.add(new Status(-1, ""));
        v3.addAll(printerSettings);
        statusCombo = new SizedComboBox(v3);

        for (int i = 0; i < v3.size(); i++) {
            Status s3 = (Status) v3.get(i);

            if (s3.getId() == status.getId()) {
                statusCombo.setSelectedIndex(i);

                break;
            }
        }

        p2.add(statusCombo);

        JButton b1 = new JButton(ImageLoader.loadIcon("images/search24.png"));

        b1.setSize(20, 20);
        b1.setMargin(new Insets(0, 0, 0, 0));
        b1.setRequestFocusEnabled(false);
        b1.setToolTipText(messages.translate("tip2.searchDoc"));
        b1.addActionListener(new DocumentActionListener(this,glImage,b));
        p2.add(b1);

        JButton b2 = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));

        b2.setSize(20, 20);
        b2.setMargin(new Insets(0, 0, 0, 0));
        b2.setRequestFocusEnabled(false);
        b2.setToolTipText(messages.translate("tip2.clearSearch"));
        // The clear button uses a different listener, AllDocumentActionListener.
        b2.addActionListener(new AllDocumentActionListener(this,glImage,b));
        p2.add(b2);

        JPanel p3 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p3.setBackground(Colors.panelBackground);

        JLabel label = new JLabel("[" + messages.translate("ccFrame.advancedSearch") + "]");
        label.addMouseListener(new CursorHoverAdapter(this));
        label.setForeground(Colors.linkForeground);

        p3.add(label);

        JPanel p5 = new JPanel(new BorderLayout());
        p5.setBackground(Colors.panelBackground);
        p5.add(p2, BorderLayout.CENTER);
        p5.add(p3, BorderLayout.SOUTH);
        // The left part keeps its width (weightx 0); the right part takes all extra space.
        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.weighty = 1;
        c.fill = GridBagConstraints.VERTICAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        pane.add(p, c);
        c.gridx = 1;
        c.gridy = 0;
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.NORTHEAST;
        pane.add(p5, c);

        return pane;
    }

	void openFolder(final String glImage, final File folder) {
		openFolderView(glImage, folder, false);
	}
    
    /**
     * Fills the document table.
     *
     * @param glImage accountDir
     * @param folder folder
     * @param force  force
     */
    private void openFolderView(final String glImage, final File folder, final boolean force) {
        // Default the document type to "All documents"
        DocumentRecord docType = new DocumentRecord();
        // The "All documents" type, with only its display name set.
        docType.setRename(messages.translate("ccFrame.allDocument"));

        openFolderDefaults(glImage, folder, "", docType, false, force);
    }

    /**
     * Opens a folder with a document type filter
     *
     * @param search search
     * @param docType doctype
     */
    final void openFolderFiltered(String glImage, File folder, String search, DocumentRecord docType,
        boolean terms) {
        // Passes null as the image and true as the recycle-bin flag to openFolderDefaults; glImage
        // and terms are not passed on.
        openFolderDefaults(null, folder, search, docType, true, false);
    }

    /** 
     * Opens a folder with the default time and status filters.
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     */
    final void openFolderDefaults(String glImage, File folder, String search, DocumentRecord docType, boolean recycleBin, boolean force) {
        // Fills in the default time filter, the default status filter and the default search
        // qualifier, with no sort column.
        showFolder(glImage, folder, search, docType, 
                new DateRangeOption(messages.translate("ccFrame.lastAll"), defaultTimeFilter), 
                new Status(allStatusId, ""), recycleBin, null, "", force, defaultByFilter);
    }
    
    /** 
     * Opens a folder and accepts arguments controlling the filtering and sorting
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     * @param docType document type Document Type selection
     * @param timeFilter time filter
     */

    public final void openFolderWithOptions(String glImage, File folder, String search, DocumentRecord docType,
        DateRangeOption timeFilter, Status statusFilter, boolean recycleBin, String sortColumn, String sortDirection, boolean force) {
        // Uses defaultByFilter as the search qualifier.
        showFolder(glImage,folder,search,docType,timeFilter,statusFilter,recycleBin,sortColumn,sortDirection,force,defaultByFilter);
    }
   
    /** 
     * Opens a folder and accepts arguments controlling the filtering and sorting
     *
     * @param folder account folder name
     * @param search search string, if any.
     * @param glImage accountNumber
     * @param docType document type Document Type selection
     * @param timeFilter time filter
     */
    public final void showFolder(String glImage, File folder, String search, DocumentRecord docType,
        DateRangeOption timeFilter, Status statusFilter, boolean recycleBin, String sortColumn, String sortDirection, boolean force, int byFilter) {
        // Don't reopen the folder that is already shown unless forced
        if (!force && contentType.equals("FOLDER")
                && folder.getAbsolutePath().equalsIgnoreCase(currentFolder.getAbsolutePath())) {
            // Unless forced, reopening the folder already shown in a folder view does nothing; the
            // paths are compared ignoring case.
            return;
        }
        
        // Refreshes stale cache entries for this folder's name.
        FileCache.refreshStale(folder.getName());

        // A copy, so that adding the recycle column 8 below does not change the stored list.
        String uVisibleColumns = visibleColumns;
        setJMenuBar(new MenuBuilder(this).buildMenuBar(menuHandler));

        if (dividerSet) {
            dividerSet = false;
        }

        // An empty image name is replaced by the account's highlight; null stays null.
        if ((glImage != null) && (glImage.length() == 0)) {
            glImage = access.getHighlight();
        }

        // Show hourglass cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        contentType = "FOLDER";

        // Purge UI
        contentPanel2.removeAll();
        // currentFolder changes before the toolbar and the table are built, so both see the new
        // folder.
        currentFolder = folder;
        
    	// Build the toolbar here, so we can reflect whether we're in the account's
    	// recycle bin by choosing a different toolbar
    	if (recycleBin) {
    		// The recycle folder gets its own toolbar.
    		toolBar = new RecycleToolBar(this).buildToolBar(messages, menuHandler);
    	} else {
            toolBar = new DocumentToolBar2(this).buildToolBar(messages, menuHandler);
    	}
 
    	// Purge the list and rebuild.  If we're filtering
    	// by a document type, then just assign the one document type.  Otherwise
    	// use all document types.
    	documents.clear();

    	ArrayList documentExts = new ArrayList();

    	// A selected type (id other than -1) limits the listing to its extension; otherwise every
    	// extension is used. processorExts always holds all extensions.
    	if ((docType != null) && (docType.getId() != -1)) {
    		documentExts.add(docType.getExt()); // Assign just the selected extensions
    	} else {
    		documentExts.addAll(Arrays.asList(DocumentRecord.documentExts));
    	}
    	ArrayList processorExts = new ArrayList();
    	processorExts.addAll(Arrays.asList(DocumentRecord.documentExts));

        // Count the documents in the folder
        ArrayList indexedDocs = new ArrayList();
        ArrayList errorDocs = new ArrayList();

        // Returns the count of matching files and fills the two lists; both counts start out equal
        // here.
        indexedCount = FileOps.collectByExtension(currentFolder, indexedDocs, errorDocs, processorExts,
        		documentExts);
        errorCount = indexedCount;

        // A new table on each call, replacing the old one.
        table = new TemplateTable(this, 0, 5);

        table.setRowHeight(DateUtils.scale(20));

        table.setShowGrid(false);
        table.addKeyListener(new DeleteKeyListener4(this));

        tableModel = new FileOpener(messages, documents, currentFolder.getName());
        table.setModel(tableModel);

        TableColumnModel colModel = table.getColumnModel();
       
        // Alignment by model column: column 4 right, 5 and 6 centred, the rest left. The recycle
        // view adds a centred column 8.
        int[] cellAlignment = new int[] {
        		SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.LEFT,
                SwingConstants.RIGHT,
                SwingConstants.CENTER,
                SwingConstants.CENTER,
                SwingConstants.LEFT
        };
        
        if(recycleBin) {
	        cellAlignment = new int[] {
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.LEFT,
	                SwingConstants.RIGHT,
	                SwingConstants.CENTER,
	                SwingConstants.CENTER,
	                SwingConstants.LEFT,
	                SwingConstants.CENTER
	        };
        	
        	uVisibleColumns += "8,";
        }
        // String.split drops trailing empty strings, so ",0,1,4," gives "", "0", "1" and "4",
        // three of them non-empty.
        String[] visListArray = uVisibleColumns.split(",");
        int visibleCount = 0;
        
        for(int i = 0; i < visListArray.length; i++) {
        	if(visListArray[i].trim().length() != 0) {
        		visibleCount++;
        	}
        }
        int[] align = new int[visibleCount];
        int newIndex = align.length - 1;
        
        // Walks from the last column down: removing a column never shifts a lower index still to
        // be checked, so view index equals model index here, and kept alignments fill align from
        // its end in column order. For ",0,1,4," columns 7, 6, 5, 3 and 2 go, and align becomes
        // LEFT, LEFT, RIGHT.
        for (int i = colModel.getColumnCount() - 1; i >= 0; i--) {
        	if(uVisibleColumns.indexOf("," + i + ",") < 0) {
                colModel.removeColumn(colModel.getColumn(i));
        	} else {
        		align[newIndex--] = cellAlignment[i];
        	}
        }

        // ",120,80" gives view column 0 width 120 and column 1 width 80, and 10 to any further
        // column.
        if(columnWidthSpec.length() > 0) {
            String[] widths = columnWidthSpec.substring(1).split(",");

            for(int i = 0; i < colModel.getColumnCount(); i++) {
                TableColumn tc = colModel.getColumn(i);
                int wd = 10;

                if(i < widths.length) {
                    wd =  Integer.parseInt(widths[i]);
                }
                tc.setPreferredWidth(wd);
            }
        }

        // The recycle column is the last one and always gets width 100.
        if(recycleBin) {
            TableColumn tc = colModel.getColumn(colModel.getColumnCount() - 1);
        	tc.setPreferredWidth(100);
        }

        // Renderers with the column alignment
        table.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(align));
        // The same aligned renderer also serves doubles and timestamps.
        table.setDefaultRenderer(Double.class, new ColoredTableCellRenderer(align));
        table.setDefaultRenderer(Timestamp.class, new ColoredTableCellRenderer(align));

        // Takes the new table's selection model so the selection listener follows this table.
        selectionModel = table.getSelectionModel();
        // Set the selection listener
        selectionModel.addListSelectionListener(new FileSelectionListener(this));
        // A new scroll pane hosts the new table.
        columnModel = new FastScrollPane();
        
        columnModel.getViewport().setBackground(table.getBackground());
        columnModel.getViewport().add(table);

        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
        contentPanel2.removeAll();
        contentPanel2.add(buildSearchPanel(glImage, search, docType, timeFilter, statusFilter, recycleBin, access,byFilter), BorderLayout.NORTH);
        contentPanel2.add(columnModel, BorderLayout.CENTER);
        // A new split pane with a freshly built left panel replaces the old one.
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, buildSplitPane(), contentPanel2);
        splitPane.setResizeWeight(0.0D);
        splitPane.setOneTouchExpandable(false);

        // MINI gets a fixed, disabled divider.
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        // Track moves of the divider
        splitPane.addPropertyChangeListener("dividerLocation", new DividerLocationListener2(this));

        // The whole content pane is rebuilt, with the toolbar at NORTH and the split pane at
        // CENTER.
        getContentPane().removeAll();
        getContentPane().add(toolBar, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        
        // The trial strip is added again because removeAll dropped it.
        if (!MainLauncher.licensed) {
        	showTrialStatus();
        }
        validate();
        repaint();
        
        // The recycle notice. showNotice turns false only when RECYCLE_CLEAN_NOTICE_SHOWN reads
        // "false"; then, with more than three cache entries, the notice dialog appears, otherwise
        // the setting is stored as "true". Database errors are ignored.
        if(recycleBin) {
        	// Determine whether we've shown the users how the cleaning works, then if not,
        	// tell them about it.
        	boolean showNotice = true;
        	
        	try {
            	Connection c = DatabaseManager.connectExisting("easydoc");
            	
            	ProductInfo showNoticeSetting = new ProductInfo();
            	showNoticeSetting.setCode("RECYCLE_CLEAN_NOTICE_SHOWN");
            	showNoticeSetting.loadFromDb(c);
            	
            	if(showNoticeSetting.getValue().equalsIgnoreCase("false")) {
            		showNotice = false;
            	}
            	
                c.close();
        	} catch (SQLException e) {
        	} catch (DatabaseException e) {
        	}
        	
        	if(!showNotice) {
        		// Show the notice, or else just mark it as shown
        		if(FileCache.size() > 3) {
        			RecycleNoticeDialog rd = new RecycleNoticeDialog(this, messages);
        			rd.setVisible(true);
        		} else {
        			try {
                    	Connection c = DatabaseManager.connectExisting("easydoc");
                    	
                    	ProductInfo showNoticeSetting = new ProductInfo();
                    	showNoticeSetting.setCode("RECYCLE_CLEAN_NOTICE_SHOWN");
                    	showNoticeSetting.setValue("true");
                    	showNoticeSetting.saveToDb(c);
                    	
                        c.close();
        			} catch (SQLException e) {
        			} catch (DatabaseException e) {
        			}
        		}
        	}
        }

        // Now do the rest
        DocumentExportThread de = new DocumentExportThread(this, glImage, folder, search, docType, timeFilter, statusFilter, recycleBin, sortColumn, sortDirection,byFilter);
        // DocumentExportThread fills the document list with all the filter arguments, after this
        // method returns.
        de.start();
    }


    /**
     * Reloads the current folder's list with search, type, date and status filters, blocking on a
     * modal progress dialog while workers index and filter the files. force also turns on archived
     * entries, the recycle column and the tree double-click handler. searchText goes to
     * buildSearchPanel in the image slot.
     */
    final void showFolder(String searchText, String searchCode, DocumentRecord pageTree,
			  DateRangeOption daysOption, Status pageContent,
			  boolean force, String startDate, String endDate, int notiFlag) {
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // clear cache?
        if (searchCode.equals(":_:_:CLEARCACHE:_:_:")) {
            // ":_:_:CLEARCACHE:_:_:" drops the cache entries for this folder's name, and
            // ":_:_:REFRESH:_:_:" deletes the folder index; either one then continues as an empty
            // search.
            FileCache.removePrefix(currentFolder.getName());
            setInfoText("CLEARCACHE");
            validate();
            repaint();
            searchCode = "";
        } else if (searchCode.equals(":_:_:REFRESH:_:_:")) {
            FileIndex.deleteIndex(currentFolder);
            setInfoText("REFRESH");
            validate();
            repaint();
            searchCode = "";
        }

        // clear selections
        selectedFiles = null;
        // Selection state is reset, so the first row is selected at the end.
        selectedRow = -1;

        // save parameters for refresh
        String refreshParm = visibleColumns;
        // Sorting comes from the saved state: docSortColumn is the primary sort column, and docSortOrder
        // of 1 means descending.
        int viewParm = docSortColumn;
        // Ascending unless docSortOrder is 1.
        SortOrder orderParm = SortOrder.ASCENDING;
        if (docSortOrder == 1) {
            orderParm = SortOrder.DESCENDING;
        }

        // reset toolbar
        toolBar = new DocumentToolBar2(this).buildToolBar(messages, menuHandler);

        // clear collection of current files
        documents.clear();

        // load files matching templates & selected extensions
        ArrayList preferredExts = new ArrayList();
        // A null type, or id -1, means every extension.
        if ((pageTree == null) || (pageTree.getId() == -1)) {
            preferredExts.addAll(Arrays.asList(DocumentRecord.documentExts));
        } else {
            preferredExts.add(pageTree.getExt());
        }

        ArrayList accessibleExts = new ArrayList();
        accessibleExts.addAll(Arrays.asList(DocumentRecord.documentExts));

        ArrayList folderContents = new ArrayList();
        ArrayList otherFiles = new ArrayList();
        // Here the second list, folderContents, is the one passed to the workers.
        indexedCount = FileOps.collectByExtension(currentFolder, otherFiles, folderContents, accessibleExts, preferredExts);

        errorCount = 0;

        // show progress while indexing
        final JDialog dialog = new JDialog(this, true);
        // An undecorated modal dialog with an indeterminate bar. execute comes before
        // setVisible(true) because a modal dialog blocks this thread until it is hidden.
        dialog.setUndecorated(true);
        final JProgressBar pb = new JProgressBar();
        pb.setIndeterminate(true);
        pb.setStringPainted(true);
        pb.setString(messages.translate("ccFrame.indexing"));
        dialog.add(pb);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        DeleteFilesWorker deleteWorker = new DeleteFilesWorker(this, folderContents, dialog);
        deleteWorker.execute();
        dialog.setVisible(true);


       // when no specific filter use all the files
       if (searchCode.trim().length() == 0 && daysOption.getDays() == 0 && pageContent.getId() == -99 && startDate == null && endDate.trim().length() == 0) {
            // No search text, 0 days, status -99, no start date and a blank end date: every
            // indexed file is listed, and the wait flag is set at once.
            documents.addAll(folderContents);
            isShuttingDown = true;
        } else {
            // set searching text
            pb.setString(messages.translate("ccFrame.searching"));
            // The same dialog is reused with "searching" text while GenerateDocumentsWorker
            // filters.
            dialog.add(pb);
            dialog.pack();
            dialog.setLocationRelativeTo(this);

            // apply filter 
	    	GenerateDocumentsWorker generateWorker = new GenerateDocumentsWorker(this, searchCode, folderContents, daysOption, pageContent, startDate, endDate, notiFlag, dialog);
            generateWorker.execute();
            dialog.setVisible(true);
        }

        // wait until the file list is complete
        while (true) {
            // Waits on lock2 until isShuttingDown is true; each notify or interruption just loops
            // back to the check.
            if (isShuttingDown) {
                break;
            }

	    	try {
		    	synchronized (lock2) {
		    		lock2.wait();
		    	}
	    	} catch (InterruptedException e) {
	    	}
        }
        // The number of listed documents before archived ones are added.
        errorCount = documents.size();

        // add db files
        if (force) {
            try {
                // Archived entries from the database are added only when their file still exists;
                // entriesByKey is rebuilt from them, keyed by file name.
                entriesByKey.clear();
                Connection conn = DatabaseManager.connectExisting("easydoc");
                ArrayList index = Document2.loadArchived(conn);
                for (Iterator it = index.iterator(); it.hasNext();) {
                    Document2 doc = (Document2) it.next();
                    Document2 entry = doc;
                    if (entry.getFile().exists()) {
                        documents.add(entry.getFile());
                        entriesByKey.put(entry.getFileName(), entry);
                    }
                }
                conn.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            } catch (DatabaseException ex) {
                ex.printStackTrace();
            }
        }

        // reset search view
        contentPanel2.remove(((BorderLayout) contentPanel2.getLayout()).getLayoutComponent(BorderLayout.NORTH));
        // The header is rebuilt with the filter values just used, so the combos show them.
        contentPanel2.add(buildSearchPanel(searchText, searchCode, pageTree, daysOption, pageContent,
					   force, access, notiFlag),
			      BorderLayout.NORTH);
        // reset table
        tableModel.clear();
        // The model is emptied; then ReloadFilesWorker loads the files while the same modal dialog
        // blocks.
        validate();
        repaint();

        // load files to model
        final ReloadFilesWorker reloadWorker = new ReloadFilesWorker(this, folderContents, dialog);
        reloadWorker.execute();
        dialog.setVisible(true);

        // bind the Enter key
        final JTable tab = table;
        final AppSettings mainFrame = this;
        // Enter in the table runs RefreshAction.
        tab.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "Enter");
        tab.getActionMap().put("Enter", new RefreshAction(mainFrame));
        // The table stays disabled until the setup below finishes.
        tab.setEnabled(false);

        // custom listener for table keystrokes
        table.addKeyListener(new RowTypeAheadKeyAdapter(this, table));
        // column model listener
        table.getColumnModel().addColumnModelListener(new RowSelectionHandler(this, table));

        // configure table
        table.getTableHeader().setReorderingAllowed(false);
        // configure tooltip
        DataTipManager dtm = DataTipManager.get();
        dtm.register(table);

        // configure drag & drop
        table.setDragEnabled(true);
        table.setTransferHandler(new FileListTransferHandler(this));

        table.setRowHeight(DateUtils.scale(20));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setShowGrid(false);
        // force chooses the tree double-click handler; otherwise files open on double click.
        if (force) {
            table.addMouseListener(new TreeDoubleClickAdapter(this));
        } else {
            table.addMouseListener(new FileDoubleClickAdapter(this));
        }
        table.setModel(tableModel);
        // The automatic sorter is replaced by the explicit TableRowSorter below.
        table.setAutoCreateRowSorter(true);
        
        TableColumnModel mod_table = table.getColumnModel();
        // Default width weights by model column; force adds column 8 with weight 0 and lists it as
        // visible.
        int defaultWidth[] = new int[]{2, 2, 2, 2, 4, 0, 0, 2};
        if (force) {
            defaultWidth = new int[]{2, 2, 2, 2, 4, 0, 0, 2, 0};
            refreshParm = refreshParm + 8 + ",";
        }
        String ref[] = refreshParm.split(",");
        int cnt = 0;
        for (int a = 0; a < ref.length; a++) {
            if (ref[a].trim().length() != 0) {
                cnt++;
            }
        }
        int widths[] = new int[cnt];
        int inc = widths.length - 1;
        // Columns are removed from the highest view index down, so removing one never shifts a
        // lower index still to be checked. Each is looked up by its model index, as the folder's
        // open already pruned the table. Kept weights fill widths from its end, which keeps them
        // in column order. For 0,1,4,8 this gives [2,2,4,0].
        for (int x = mod_table.getColumnCount() - 1; x >= 0; x--) {
            int m = mod_table.getColumn(x).getModelIndex();
            if (refreshParm.indexOf("," + m + ",") < 0) {
                mod_table.removeColumn(mod_table.getColumn(x));
            } else {
                widths[inc--] = defaultWidth[m];
            }
        }

        // column width
	if (columnWidthSpec.length() > 0) {
            // The same width parsing as in the first showFolder.
            String[] numbers = columnWidthSpec.substring(1).split(",");
            TableColumnModel columnModel = table.getColumnModel();
            for (int i = 0; i < columnModel.getColumnCount(); i++) {
                TableColumn column = columnModel.getColumn(i);
                int width = 10;
                if (i < numbers.length) {
                    width = Integer.parseInt(numbers[i]);
                }
                column.setPreferredWidth(width);
            }
        }

        if (force) {
            // With force, the last column gets width 100.
            TableColumn col = mod_table.getColumn(mod_table.getColumnCount() - 1);
            col.setPreferredWidth(100);
        }

        // renderer
        table.setDefaultRenderer(Object.class, new ColoredTableCellRenderer(widths));
        table.setDefaultRenderer(Double.class, new ColoredTableCellRenderer(widths));
        table.setDefaultRenderer(Timestamp.class, new ColoredTableCellRenderer(widths));

        // configure renderer
        table.getTableHeader().setDefaultRenderer(new SortHeaderRenderer(table));

        // Set list of sort keys
        TableRowSorter sorter = new TableRowSorter(table.getModel());
        table.setRowSorter(sorter);
        List sortKeys = new ArrayList();
          // The primary key is docSortColumn, and column 1 is a secondary key in the same
          // direction unless it is already primary. docSortColumn 3 with order 1 gives column 3,
          // then column 1, both descending.
          sortKeys.add(new RowSorter.SortKey(viewParm, orderParm));
        if (viewParm != 1) {
            sortKeys.add(new RowSorter.SortKey(1, orderParm));
        }
        sorter.setSortKeys(sortKeys);

        // selection listener
        selectionModel = table.getSelectionModel();
        selectionModel.addListSelectionListener(new FileSelectionListener(this));
        // selectedRow was reset to -1 at the start, so row 0 is selected unless a listener changed
        // it meanwhile.
        if (selectedRow == -1) {
            selectionModel.setSelectionInterval(0, 0);
        } else {
            selectionModel.setSelectionInterval(selectedRow, selectedRow);
        }

        // The table goes back into the current scroll pane, which then replaces the CENTER
        // component.
        columnModel.getViewport().add(table);

        // replace right panel with table
        contentPanel2.remove(((BorderLayout) contentPanel2.getLayout()).getLayoutComponent(BorderLayout.CENTER));
        contentPanel2.add(columnModel, BorderLayout.CENTER);

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        // reset features
        table.setEnabled(true);
        // Focus returns to the search field only after a search, and only while the window has
        // focus.
        if (searchCode.length() > 0 && isFocused()) {
            searchField.requestFocus();
        }

        validate();
        repaint();

        if (accountKeys.size() > 1) {
            NextFolderWorker nextFolderWorker = new NextFolderWorker(this);
            nextFolderWorker.execute();
        }
    }


    /**
     * Shows the customer list with search text and a group filter, where group id -1 means all. It
     * is the only list view that creates splitPane when missing and rebuilds the whole content
     * pane; errors are printed and leave the screen as far as it got.
     */
    void showCustomers(String searchText, long customerGroupId) {

        try {
            final JTextField filterField = new JTextField(20);
            contentType = "CUSTOMER";

            // clear the content panel
            contentPanel2.removeAll();

            toolBar = new CustomerToolBar(this).buildToolBar(messages, menuHandler);
            customerView = new CustomerDialog(this, messages, menuHandler);
            customerView.searchText = searchText;
            customerView.categoryId = customerGroupId;
            contentPanel2.add(customerView.buildTable(filterField), BorderLayout.CENTER);

            JPanel topPane = new JPanel();
            topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
            topPane.setBackground(Colors.background);

            JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
            topTitlePane.setBackground(Colors.background);
            topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/customer32.png")));
            topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.customerList") + "</u></html>"));
            topPane.add(topTitlePane);

            JPanel topSearchPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            topSearchPane.setBackground(Colors.background);

            // build customer category
            ArrayList allCategories = new ArrayList();
            // The first entry, id -1, stands for all groups, followed by the stored groups.
            Category category = new Category();
            category.setId(-1);
            category.setName(messages.translate("categoryFrame.all"));
            allCategories.add(category);
            allCategories.addAll(Category.loadAll());
            final SizedComboBox groupSelectBox = new SizedComboBox(new Vector(allCategories));

            // search field
            filterField.setText(searchText);
	    	    filterField.addActionListener(new CustomerSearchFieldAction(this, filterField, groupSelectBox));
            topSearchPane.add(filterField);

            // Selects the entry whose id equals customerGroupId; with no match the first stays
            // selected.
            for (int a = 0; a < allCategories.size(); a++) {
                category = (Category) allCategories.get(a);
                if (customerGroupId == category.getId()) {
                    groupSelectBox.setSelectedIndex(a);
                    break;
                }
            }

            topSearchPane.add(groupSelectBox);

            JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
            searchButton.setSize(20, 20);
            searchButton.setMargin(new Insets(0, 0, 0, 0));
            searchButton.setRequestFocusEnabled(false);
            searchButton.setToolTipText(messages.translate("tip2.searchCustomer"));
	    	    searchButton.addActionListener(new CustomerSearchButtonAction(this, filterField, groupSelectBox));
            topSearchPane.add(searchButton);

            // button for clearSearch
            JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
            clearButton.setSize(20, 20);
            clearButton.setMargin(new Insets(0, 0, 0, 0));
            clearButton.setRequestFocusEnabled(false);
            clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
	    	    clearButton.addActionListener(new CustomerClearSearchAction(this));
            topSearchPane.add(clearButton);

            // add searchPanel
            topPane.add(topSearchPane);

            contentPanel2.add(topPane, BorderLayout.NORTH);

            // top border line
            contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

	    	    // Creates the split pane when no folder view has built one yet.
	    	    if (splitPane == null) {
                splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, null, null);
            }

            splitPane.setLeftComponent(buildSplitPane());
            splitPane.setRightComponent(contentPanel2);
            if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
                splitPane.setEnabled(true);
                splitPane.setDividerLocation(splitPaneDivider);
            } else {
                splitPane.setEnabled(false);
                splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
            }

            // clear all & resetup content pane
            getContentPane().removeAll();
            getContentPane().add(toolBar, BorderLayout.NORTH);
            getContentPane().add(splitPane, BorderLayout.CENTER);

           // The trial strip is added again after removeAll.
           if (!MainLauncher.licensed){
	        	showTrialStatus();
	        }

            if (searchText.length() > 0) {
                filterField.requestFocus();
            }

            validate();
            repaint();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the template list. It points currentFolder at a "template" folder under the Folder
     * root, creating it on first use, and sets contentType to TEMPLATE. splitPane must already
     * exist, and only the toolbar at NORTH is swapped.
     */
    final void showTemplates() {
        // init folder, create if used first time
        currentFolder = new File(ProductInfo.getDirectory("Folder"), "template");
        if (!currentFolder.exists()) {
            currentFolder.mkdirs();
        }

        // reset search words
        String searchText = "";
        final JTextField filterField = new JTextField(20);
        contentType = "TEMPLATE";

        // clear the content panel
        contentPanel2.removeAll();

        toolBar = new TemplateToolBar(this).buildToolBar(messages, menuHandler);
        controller = new TemplateDialog3(this, messages, menuHandler);
        contentPanel2.add(controller.createScrollPane(), BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
        topPane.setBackground(Colors.background);

        JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topTitlePane.setBackground(Colors.background);
        topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/template32.png")));
        topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.templateList") + "</u></html>"));
        topPane.add(topTitlePane);
        contentPanel2.add(topPane, BorderLayout.NORTH);

        // top border line
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        // The old NORTH component is removed before the new toolbar goes in; the split pane at
        // CENTER stays.
        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);

        if (searchText.length() > 0) {
            filterField.requestFocus();
        }

        validate();
        repaint();
    }

    /**
     * The same layout as showCustomers, for suppliers with a SupplierCategory filter. It needs an
     * existing splitPane and swaps only the toolbar.
     */
    void showSuppliers(String searchText, long categoryId) {

        final JTextField filterField = new JTextField(20);
        contentType = "SUPPLIER";

        // clear the content panel
        contentPanel2.removeAll();

        toolBar = new SupplierToolBar(this).buildToolBar(messages, menuHandler);
        statusModel = new SupplierDialog(this, messages, menuHandler);
        statusModel.searchText = searchText;
        statusModel.categoryId = categoryId;
        contentPanel2.add(statusModel.buildTablePane(filterField), BorderLayout.CENTER);

        JPanel topPane = new JPanel();
        topPane.setLayout(new BoxLayout(topPane, BoxLayout.LINE_AXIS));
        topPane.setBackground(Colors.background);

        JPanel topTitlePane = new JPanel(new FlowLayout(FlowLayout.LEADING));
        topTitlePane.setBackground(Colors.background);
        topTitlePane.add(new JLabel(ImageLoader.loadIcon("images/supplier32.png")));
        topTitlePane.add(new JLabel("<html><u>" + messages.translate("ccFrame.supplierList") + "</u></html>"));
        topPane.add(topTitlePane);

        JPanel topSearchPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        topSearchPane.setBackground(Colors.background);

        // build supplier category
        ArrayList allCategories = new ArrayList();
        // Id -1 stands for all supplier categories.
        SupplierCategory category = new SupplierCategory();
        category.setId(-1);
        category.setName(messages.translate("categoryFrame.all"));
        allCategories.add(category);
        allCategories.addAll(SupplierCategory.loadAll());
        final SizedComboBox groupSelectBox = new SizedComboBox(new Vector(allCategories));

        // search field
        filterField.setText(searchText);
	    filterField.addActionListener(new SupplierSearchFieldAction(this, filterField, groupSelectBox));
        topSearchPane.add(filterField);

        for (int a = 0; a < allCategories.size(); a++) {
            category = (SupplierCategory) allCategories.get(a);
            if (categoryId == category.getId()) {
                groupSelectBox.setSelectedIndex(a);
                break;
            }
        }

        topSearchPane.add(groupSelectBox);

        JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
        searchButton.setSize(20, 20);
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setRequestFocusEnabled(false);
        searchButton.setToolTipText(messages.translate("tip2.searchSupplier"));
	    searchButton.addActionListener(new SupplierSearchButtonAction(this, filterField, groupSelectBox));
        topSearchPane.add(searchButton);

        // button for clearSearch
        JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
        clearButton.setSize(20, 20);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setRequestFocusEnabled(false);
        clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
	    clearButton.addActionListener(new SupplierClearSearchAction(this));

        topSearchPane.add(clearButton);

        // add searchPanel
        topPane.add(topSearchPane);


        contentPanel2.add(topPane, BorderLayout.NORTH);

        // top border line
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));

        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);

        if (searchText.length() > 0) {
            filterField.requestFocus();
        }

        validate();
        repaint();
    }

    /**
     * The item list with two filters, category and supplier, each led by an id -1 "all" entry;
     * passing -1 selects that entry.
     */
    void showItemList(final String searchText, final long categoryId, final long supplierId) {
        final JTextField fld = new JTextField(20);

        this.contentType = "ITEM";
        contentPanel2.removeAll();
        this.toolBar = new ItemToolBar(AppSettings.this).buildToolBar(messages, menuHandler);
        this.exportModel = new ItemListDialog(this, messages, menuHandler);
        this.exportModel.searchText = searchText;
        this.exportModel.categoryId = categoryId;
        this.exportModel.supplierId = supplierId;
        contentPanel2.add(exportModel.createTablePanel(fld), BorderLayout.CENTER);

        final JPanel x = new JPanel();
        x.setLayout(new BoxLayout(x, BoxLayout.LINE_AXIS));
        x.setBackground(Colors.background);
        final JPanel y = new JPanel(new FlowLayout(FlowLayout.LEADING));
        y.setBackground(Colors.background);
        final JLabel label = new JLabel(ImageLoader.loadIcon("images/item32.png"));
        y.add(label);

        final JLabel tfield = new JLabel("<html><u>" + messages.translate("ccFrame.itemList") + "</u></html>");
        y.add(tfield);
        x.add(y);

        final JPanel z = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        z.setBackground(Colors.background);
        final ArrayList<Supplier> supplier = new ArrayList<>();
        final ArrayList<LookupEntry> category = new ArrayList<>();

        // first entry of each filter stands for "all"
        LookupEntry lookupEntry = new LookupEntry();
        lookupEntry.setId(-1L);
        lookupEntry.setName(messages.translate("categoryFrame.all"));
        category.add(lookupEntry);
        category.addAll(LookupEntry.loadAll());

        Supplier supplier2 = new Supplier();
        supplier2.setId(-1L);
        supplier2.setInputId(messages.translate("supplierFrame.all"));
        supplier.add(supplier2);
        supplier.addAll(Supplier.loadAll());
        final SizedComboBox comboBox = new SizedComboBox(new Vector(category));
        final SizedComboBox comboBox2 = new SizedComboBox(new Vector(supplier));

        fld.setText(searchText);
        // Enter and the search button share SearchButtonListener, which reads the field and both
        // combos.
        fld.addActionListener(new SearchButtonListener(this, fld, comboBox, comboBox2));
        z.add(fld);

        for (int i = 0; i < category.size(); i++) {
            if (categoryId == category.get(i).getId()) {
                comboBox.setSelectedIndex(i);
                break;
            }
        }
        z.add(comboBox);

        for (int i = 0; i < supplier.size(); i++) {
            if (supplierId == supplier.get(i).getId()) {
                comboBox2.setSelectedIndex(i);
                break;
            }
        }
        z.add(comboBox2);

        final JButton searchButton = new JButton(ImageLoader.loadIcon("images/search24.png"));
        searchButton.setSize(20, 20);
        searchButton.setMargin(new Insets(0, 0, 0, 0));
        searchButton.setRequestFocusEnabled(false);
        searchButton.setToolTipText(messages.translate("tip2.searchItem"));
        searchButton.addActionListener(new SearchButtonListener(this, fld, comboBox, comboBox2));
        z.add(searchButton);

        final JButton clearButton = new JButton(ImageLoader.loadIcon("images/searchCancel24.png"));
        clearButton.setSize(20, 20);
        clearButton.setMargin(new Insets(0, 0, 0, 0));
        clearButton.setRequestFocusEnabled(false);
        clearButton.setToolTipText(messages.translate("tip2.clearSearch"));
        clearButton.addActionListener(new ClearSearchListener3(this));
        z.add(clearButton);
        x.add(z);
        contentPanel2.add(x, BorderLayout.NORTH);
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(AppSettings.splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }

        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        if (searchText.length() > 0) {
            fld.requestFocus();
        }
        validate();
        repaint();
    }

    /**
     * The report list. It sets fileSelection, which openSelectedReports reads.
     */
    final void showReportList() {
        contentType = "REPORT";
        contentPanel2.removeAll();
        toolBar = new ReportToolBar(AppSettings.this).buildToolBar(messages, menuHandler);
        fileSelection = new ReportDialog(this, messages, menuHandler);
        contentPanel2.add(fileSelection.createTable(), BorderLayout.CENTER);
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setBackground(Colors.background);
        final JLabel label = new JLabel(ImageLoader.loadIcon("images/report32.png"));
        panel.add(label);
        final JLabel tfield = new JLabel("<html><u>" + messages.translate("ccFrame.reportList") + "</u></html>");
        panel.add(tfield);
        contentPanel2.add(panel, BorderLayout.NORTH);
        contentPanel2.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, DateUtils.parseColor("#999999")));
        splitPane.setLeftComponent(buildSplitPane());
        splitPane.setRightComponent(contentPanel2);
        if (viewMode.equals("LIST") || viewMode.equals("THUMB")) {
            splitPane.setEnabled(true);
            splitPane.setDividerLocation(splitPaneDivider);
        } else {
            splitPane.setEnabled(false);
            splitPane.setDividerLocation(DateUtils.dividerLocation(dividerMargin, dividerOffset));
        }
        getContentPane().remove(((BorderLayout) getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH));
        getContentPane().add(toolBar, BorderLayout.NORTH);
        validate();
        repaint();
        getContentPane().requestFocus();
    }

    /**
     * One item per registered type the account can see, grouped by label. The command NEWDOC_<ext>
     * matches the action key bindShortcuts registers for the same type.
     */
    final void buildNewDocMenu() {
        popupMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                // separate groups of documents with different labels
                if (lastLabel != null) {
                    // A separator goes in wherever the label changes between consecutive visible
                    // types: labels A, A, B put one before the third item.
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        popupMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                menuItem.setActionCommand("NEWDOC" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                popupMenu.add(menuItem);
                lastLabel = reportRecord.getLabel();
            }
        }
    }

    /**
     * Fills popupMenu, not batchMenu, so it replaces whatever popup was built last. The batch
     * templates come first; the single-customer templates (NEWTEMPLATE_, the template a document is
     * loaded into) follow in a submenu.
     */
    final void buildNewBatchMenu() {
        popupMenu = new JPopupMenu();
        JMenu singleMenu = new JMenu(messages.translate("templateFrame.singleCustomer"));
        String lastLabel = null;
        for (DocumentRecord reportRecord : DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                if (lastLabel != null) {
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        popupMenu.addSeparator();
                        // Both menus get the separator at the same place, so the submenu keeps the
                        // same grouping.
                        singleMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                menuItem.setActionCommand("NEWBATCHTEMPLATE" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                popupMenu.add(menuItem);
                final JMenuItem singleItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                singleItem.setActionCommand("NEWTEMPLATE" + '_' + reportRecord.getExt());
                singleItem.addActionListener(this.menuHandler);
                singleMenu.add(singleItem);
                lastLabel = reportRecord.getLabel();
            }
        }
        // The single-customer submenu comes last, after a separator.
        popupMenu.addSeparator();
        popupMenu.add(singleMenu);
    }

    /**
     * The same grouping for the batch popup, with BATCHDOC_<ext> commands. It fills batchMenu and
     * leaves popupMenu unchanged.
     */
    final void buildBatchDocMenu() {
        batchMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : DocumentRecord.registeredDocuments) {
            if (access.isVisibleTo(reportRecord.getExt())) {
                if (lastLabel != null) {
                    if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                        batchMenu.addSeparator();
                    }
                }
                final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
                menuItem.setActionCommand("BATCHDOC" + '_' + reportRecord.getExt());
                menuItem.addActionListener(this.menuHandler);
                batchMenu.add(menuItem);
                lastLabel = reportRecord.getLabel();
            }
        }
    }

    /**
     * Export popup for items: PDF, XLSX and HTML commands with P, X and H as mnemonics.
     */
    final void buildItemExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        pdf.setActionCommand("EXPORT_ITEM_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);

        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_ITEM_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);

        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_ITEM_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    /**
     * The same three exports for customers.
     */
    final void buildCustomerExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        pdf.setActionCommand("EXPORT_CUSTOMER_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);
        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_CUSTOMER_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);
        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_CUSTOMER_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    /**
     * The same three exports for suppliers.
     */
    final void buildSupplierExportMenu() {
        popupMenu = new JPopupMenu();
        final JMenuItem pdf = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
        pdf.setActionCommand("EXPORT_SUPPLIER_PDF");
        pdf.addActionListener(this.menuHandler);
        popupMenu.add(pdf);
        final JMenuItem xls = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
        xls.setActionCommand("EXPORT_SUPPLIER_XLSX");
        xls.addActionListener(this.menuHandler);
        popupMenu.add(xls);
        final JMenuItem html = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
        html.setActionCommand("EXPORT_SUPPLIER_HTML");
        html.addActionListener(this.menuHandler);
        popupMenu.add(html);
    }

    /**
     * Lists every report type, with no visibility check, grouped by label like the document menus;
     * the commands are NEWREPORT_<ext>.
     */
    final void buildNewReportMenu() {
        popupMenu = new JPopupMenu();
        String lastLabel = null;
        for (DocumentRecord reportRecord : (ArrayList<DocumentRecord>) DocumentRecord.reportDocuments) {
            if (lastLabel != null) {
                if (!lastLabel.equalsIgnoreCase(reportRecord.getLabel())) {
                    popupMenu.addSeparator();
                }
            }
            final JMenuItem menuItem = new JMenuItem(messages.translate(reportRecord.getSourceField()), DateUtils.iconFor(reportRecord.getFormat()));
            menuItem.setActionCommand("NEWREPORT" + '_' + reportRecord.getExt());
            menuItem.addActionListener(this.menuHandler);
            popupMenu.add(menuItem);
            lastLabel = reportRecord.getLabel();
        }
    }

    /**
     * Same as refresh: reload without forcing.
     */
    final void resetView() {
        reload(false);
    }
	
	/**
	 * Rebuilds the popup menu before it is shown: the recycle bin's menu while the recycle folder
	 * is shown, else the menu of the current content type.
	 */
	final void refreshView() {
		buildContextMenu(contentType.equals("FOLDER") && currentFolder.getName().equalsIgnoreCase("recycle"));
	}

	// build the context menu for the recycle bin or for the current content type
	private void buildContextMenu(boolean docRecycle) {
		// The recycle folder offers only restore and delete-forever.
		if(docRecycle){
			popupMenu = new JPopupMenu();
			// menu restore deleted  
			JMenuItem menuRestore = new JMenuItem(messages.translate("tip.recycleRestore2"), KeyEvent.VK_R);
			menuRestore.setIcon(ImageLoader.loadIcon("images/restoreDocument16.png"));
			menuRestore.setActionCommand("RECYCLE_RESTORE");
			menuRestore.addActionListener(menuHandler);
			popupMenu.add(menuRestore);
			// menu delete forever 
			JMenuItem menuDelete = new JMenuItem(messages.translate("tip.recycleDelete2"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteDocument16.png"));
			menuDelete.setActionCommand("RECYCLE_DELETE");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			
		}else {
		
		// The content-type checks below are separate ifs; at most one matches, since each compares
		// with a different value.
		if(contentType.equals("FOLDER")){
			popupMenu = new JPopupMenu();
			//New Document > 
			JMenu menuNew = new JMenu(messages.translate("menu.new"));
			menuNew.setMnemonic(KeyEvent.VK_N);
			menuNew.setIcon(ImageLoader.loadIcon("images/newDocument16.png"));
			// document group label, a separator goes between groups
			String docSeparator = null;
			// The same visibility check and label grouping as buildNewDocMenu, with mnemonics from
			// DateUtils.toMnemonic.
			for(DocumentRecord dr : DocumentRecord.registeredDocuments){
				String documentName = dr.getExt();				
				if(access.isVisibleTo(documentName)){
					if((docSeparator != null) && !(docSeparator.equalsIgnoreCase(dr.getLabel()))){
						menuNew.addSeparator();
					}
					JMenuItem menuNewDoc = new JMenuItem(messages.translate(dr.getSourceField()), DateUtils.toMnemonic(dr.getFormat()));
					menuNewDoc.setActionCommand("NEWDOC_" + dr.getExt());
					menuNewDoc.addActionListener(menuHandler);
					menuNew.add(menuNewDoc);
					// set label
					docSeparator = dr.getLabel();
				}
			}
			popupMenu.add(menuNew);			
			popupMenu.addSeparator();
			//View / Edit
			JMenuItem menuView = new JMenuItem(messages.translate("tip.edit"), KeyEvent.VK_E);
			menuView.setIcon(ImageLoader.loadIcon("images/viewDocument16.png"));
			menuView.setActionCommand("VIEW_DOC");
			menuView.addActionListener(menuHandler);
			popupMenu.add(menuView);
			// Copy
			JMenuItem menuDocCopy = new JMenuItem(messages.translate("menu.copy"), KeyEvent.VK_C);
			menuDocCopy.setIcon(ImageLoader.loadIcon("images/copy16.png"));
			menuDocCopy.setActionCommand("COPY");
			menuDocCopy.addActionListener(menuHandler);
			popupMenu.add(menuDocCopy);
			// Paste
			JMenuItem menuDocPaste = new JMenuItem(messages.translate("menu.paste"), KeyEvent.VK_P);
			menuDocPaste.setIcon(ImageLoader.loadIcon("images/paste16.png"));
			menuDocPaste.setActionCommand("PASTE");
			menuDocPaste.addActionListener(menuHandler);
			popupMenu.add(menuDocPaste);
			popupMenu.addSeparator();
			// status
			String[] st = null;
			boolean status_OK = false;
			int stID = 0;
			// Set the check box of menu status
			if(selectedFiles != null && selectedFiles.length == 1 ){
				// The status and colour marks need exactly one selected file; its cache key is the
				// parent folder's name followed by the file name.
				String key = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
				if(FileCache.contains(key)){
					// The cached text is split on ":_:_:". The fourth field, split on "-", carries
					// the status id after the dash, so a field "S-12" marks status 12.
					st = (FileCache.lookup(key)).split(":_:_:");
					if(st.length > 3){
						st = st[3].trim().split("-");
						if(st.length > 1 && st[1].length() > 0){
							stID = Integer.parseInt(st[1]);
							status_OK = true;
						}
					}
				}
			}
			
			// Change Status >
			JMenu menuStatus = new JMenu(messages.translate("ccFrame.changeStatus"));
			menuStatus.setMnemonic(KeyEvent.VK_S);
			// The "(not set)" entry has id -1, so its command is "CHANGE_STATUS--1".
			Status sNotSet = new Status(-1L, "(not set)");
			JRadioButtonMenuItem menuNotSet = new JRadioButtonMenuItem(sNotSet.getName());
			menuNotSet.setActionCommand("CHANGE_STATUS-" + sNotSet.getId());
			menuNotSet.addActionListener(menuHandler);
			
			
			// "(not set)" is marked when one file is selected but no status id was found.
			if(status_OK == false && (selectedFiles != null && selectedFiles.length == 1)){
				menuNotSet.setSelected(true);
			}
			menuStatus.add(menuNotSet);
			for(Status s : printerSettings){
				// Only statuses whose own status is OK are offered; the one matching the file is
				// marked.
				if(s.getStatus().equals("OK")){
					JRadioButtonMenuItem menuStatusItem = new JRadioButtonMenuItem(s.getName());
					menuStatusItem.setActionCommand("CHANGE_STATUS-" + s.getId());
					menuStatusItem.addActionListener(menuHandler);
					if((status_OK == true) && (stID == s.getId())){
						menuStatusItem.setSelected(true);
					}
				menuStatus.add(menuStatusItem);
				}
			}
			popupMenu.add(menuStatus);
			popupMenu.addSeparator();
			
			// color chart colors
			boolean color_OK = false;
			String chartColor = "";
				// Set the check box of menu color
				if(selectedFiles != null && selectedFiles.length == 1 ){
					String keyColor = selectedFiles[0].getParentFile().getName() + selectedFiles[0].getName();
					// The fifth cached field must split on "-" into exactly two parts, with a
					// non-empty second part, to count as the file's colour.
					if(FileCache.contains(keyColor)){
						String colors = FileCache.lookup(keyColor);
						String[] ch = colors.split(":_:_:");
						if(ch.length > 4){	// at least 5 attributes
							ch = ch[4].trim().split("-");
							if(ch.length == 2){
								if(ch[1].length() > 0){
										chartColor = ch[1];
										color_OK = true;
								}
							}
						}
					}
				}
			JMenu menuColor = new JMenu(messages.translate("ccFrame.changeColor"));			
			menuColor.setMnemonic(KeyEvent.VK_C);
			JRadioButtonMenuItem changColorNotSet = new JRadioButtonMenuItem("(not set)");
			// The empty colour value after the dash stands for no colour.
			changColorNotSet.setActionCommand("CHANGE_COLOR-");
			changColorNotSet.addActionListener(menuHandler);
			if(color_OK == false && (selectedFiles != null && selectedFiles.length == 1)){
				changColorNotSet.setSelected(true);
			}
			menuColor.add(changColorNotSet);
			
			// Reads the first eight entries of Document3.chartColors. Each item is painted in its
			// colour, sends "CHANGE_COLOR-" plus that value, and is marked when it matches the
			// file's colour, ignoring case.
			for(int i=0; i<8; i++){
				JRadioButtonMenuItem menuStatusItem= new JRadioButtonMenuItem();
				menuStatusItem.setActionCommand("CHANGE_COLOR-" + Document3.chartColors[i]);
				menuStatusItem.setOpaque(true);
				Color ccColor = DateUtils.parseColor("#" + Document3.chartColors[i]);
				menuStatusItem.setBackground(ccColor);
				menuStatusItem.addActionListener(menuHandler);
				if((color_OK == true) && chartColor.equalsIgnoreCase(Document3.chartColors[i])){
						menuStatusItem.setSelected(true);
					}
				menuColor.add(menuStatusItem);
			}
			popupMenu.add(menuColor);
			
			popupMenu.addSeparator();
			// menu preview
			JMenuItem menuPreview = new JMenuItem(messages.translate("tip.preview"), KeyEvent.VK_R);
			menuPreview.setIcon(ImageLoader.loadIcon("images/preview16.png"));
			menuPreview.setActionCommand("PREVIEW_DOC");
			menuPreview.addActionListener(menuHandler);
			popupMenu.add(menuPreview);
			// Print Document
			JMenuItem menuPrint = new JMenuItem(messages.translate("tip.print"), KeyEvent.VK_P);
			menuPrint.setIcon(ImageLoader.loadIcon("images/printer16.png"));
			menuPrint.setActionCommand("PRINT_DOC");
			menuPrint.addActionListener(menuHandler);
			popupMenu.add(menuPrint);
			//Print Duplicate
			if(customerName.equalsIgnoreCase("DUPLICATE")){
				// customerName (from SHOW_PRINT_BUTTON) adds at most one extra print entry, for
				// duplicate, triplicate or 2-in-1; any other value adds none.
				JMenuItem menuPrintDup = new JMenuItem(messages.translate("printFrame.printDuplicate"), KeyEvent.VK_D);
				menuPrintDup.setIcon(ImageLoader.loadIcon("images/printerDuplicate16.png"));
				menuPrintDup.setActionCommand("PRINT_DUPLICATE");
				menuPrintDup.addActionListener(menuHandler);
				popupMenu.add(menuPrintDup);
			}else if(customerName.equalsIgnoreCase("TRIPLICATE")){
				//Print Triplicate
				JMenuItem menuPrintTrip= new JMenuItem(messages.translate("printFrame.printTriplicate"), KeyEvent.VK_T);
				menuPrintTrip.setIcon(ImageLoader.loadIcon("images/printerTriplicate16.png"));
				menuPrintTrip.setActionCommand("PRINT_TRIPLICATE");
				menuPrintTrip.addActionListener(menuHandler);
				popupMenu.add(menuPrintTrip);
			}else if(customerName.equalsIgnoreCase("2_IN_1")){
				//Print 2 in 1
				JMenuItem menuPring2in1 = new JMenuItem(messages.translate("printFrame.print2In1"), KeyEvent.VK_T);
				menuPring2in1.setIcon(ImageLoader.loadIcon("images/printer2In116.png"));
				menuPring2in1.setActionCommand("PRINT_2_IN_1");
				menuPring2in1.addActionListener(menuHandler);
				popupMenu.add(menuPring2in1);
			}
			//Quick Export
			JMenuItem menuExport = new JMenuItem(messages.translate("quickExportFrame.quickExport"), KeyEvent.VK_Q);
			menuExport.setIcon(ImageLoader.loadIcon("images/quickExport16.png"));
			menuExport.setActionCommand("QUICK_EXPORT");
			menuExport.addActionListener(menuHandler);
			popupMenu.add(menuExport);
			popupMenu.addSeparator();

			// Move to
			JMenuItem menuMove = new JMenuItem(messages.translate("ccFrame.moveTo"), KeyEvent.VK_M);
			menuMove.setIcon(ImageLoader.loadIcon("images/moveDocument16.png"));
			menuMove.setActionCommand("MOVE_DOC");
			menuMove.addActionListener(menuHandler);
			popupMenu.add(menuMove);
			//Delete
			JMenuItem menuDelete = new JMenuItem(messages.translate("ccFrame.delete"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteDocument16.png"));
			menuDelete.setActionCommand("DELETE_DOC");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			popupMenu.addSeparator();
			// Save as File
			JMenuItem menuSaveAsFile = new JMenuItem(messages.translate("ccFrame.saveAsFile"), KeyEvent.VK_S);
			menuSaveAsFile.setActionCommand("SAVE_AS_FILE");
			menuSaveAsFile.addActionListener(menuHandler);
			popupMenu.add(menuSaveAsFile);
			// Load from file
			JMenuItem menuLoadFromFile = new JMenuItem(messages.translate("ccFrame.loadFromFile"), KeyEvent.VK_L);
			menuLoadFromFile.setActionCommand("LOAD_FROM_FILE");
			menuLoadFromFile.addActionListener(menuHandler);
			popupMenu.add(menuLoadFromFile);
			popupMenu.addSeparator();
			// Export document List
			JMenuItem exportDocuemntList = new JMenuItem(messages.translate("ccFrame.exportDocumentList"));
			exportDocuemntList.setActionCommand("EXPORT_DOC_LIST");
			exportDocuemntList.addActionListener(menuHandler);
			popupMenu.add(exportDocuemntList);
			popupMenu.addSeparator();
			//Refresh
			JMenuItem menuRefresh = new JMenuItem(messages.translate("menu.refresh"), KeyEvent.VK_R);
			menuRefresh.setActionCommand("REFRESH");
			menuRefresh.addActionListener(menuHandler);
			popupMenu.add(menuRefresh);
			JMenuItem menuEditDocumentColumn = new JMenuItem(messages.translate("documentFrame.viewColumn"), KeyEvent.VK_V);
			menuEditDocumentColumn.setActionCommand("DOCUMENT_COLUMN");
			menuEditDocumentColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditDocumentColumn);
		}
		// Customer popup: new, edit and delete, import, full-list exports in three formats, list
		// export, address printing and column setup.
		if(contentType.equals("CUSTOMER")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewCust = new JMenuItem(messages.translate("menu.newCustomer"), KeyEvent.VK_A);
			menuNewCust.setIcon(ImageLoader.loadIcon("images/addCustomer16.png"));
			menuNewCust.setActionCommand("NEW_CUSTOMER");
			menuNewCust.addActionListener(menuHandler);
			popupMenu.add(menuNewCust);
			popupMenu.addSeparator();
			// Edit Cust
			JMenuItem menuEditCust = new JMenuItem(messages.translate("customerFrame.edit"), KeyEvent.VK_E);
			menuEditCust.setIcon(ImageLoader.loadIcon("images/editCustomer16.png"));
			menuEditCust.setActionCommand("EDIT_CUSTOMER");
			menuEditCust.addActionListener(menuHandler);
			popupMenu.add(menuEditCust);
			// Delete
			JMenuItem menuDeleteCust = new JMenuItem(messages.translate("customerFrame.delete"), KeyEvent.VK_D);
			menuDeleteCust.setIcon(ImageLoader.loadIcon("images/deleteCustomer16.png"));
			menuDeleteCust.setActionCommand("DELETE_CUSTOMER");
			menuDeleteCust.addActionListener(menuHandler);
			popupMenu.add(menuDeleteCust);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportCust = new JMenuItem(messages.translate("customerFrame.import"), KeyEvent.VK_I);
			menuImportCust.setActionCommand("IMPORT_CUSTOMER");
			menuImportCust.addActionListener(menuHandler);
			popupMenu.add(menuImportCust);
			// Export all
			JMenu menuExportCust = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			menuExportPDF.setActionCommand("EXPORT_CUSTOMER_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportCust.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_CUSTOMER_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportCust.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_CUSTOMER_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportCust.add(menuExportHTML);
			popupMenu.add(menuExportCust);
			// Export Cust List
			JMenuItem menuExportCustList = new JMenuItem(messages.translate("ccFrame.exportCustomerList"));
			menuExportCustList.setActionCommand("EXPORT_CUSTOMER_LIST");
			menuExportCustList.addActionListener(menuHandler);
			popupMenu.add(menuExportCustList);
			popupMenu.addSeparator();
			// Print Address
			JMenuItem menuPrintAddress = new JMenuItem(messages.translate("menu.printAddress"), KeyEvent.VK_P);
			menuPrintAddress.setIcon(ImageLoader.loadIcon("images/printAddress16.png"));
			menuPrintAddress.setActionCommand("PRINT_ADDRESS");
			menuPrintAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAddress);
			// Print All Address
			JMenuItem menuPrintAllAddress = new JMenuItem(messages.translate("menu.printAllAddress"), KeyEvent.VK_A);
			menuPrintAllAddress.setIcon(ImageLoader.loadIcon("images/printAllAddress16.png"));
			menuPrintAllAddress.setActionCommand("PRINT_ALL_ADDRESS");
			menuPrintAllAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAllAddress);
			popupMenu.addSeparator();
			// Edit Column
			JMenuItem menuEditCustomerColumn = new JMenuItem(messages.translate("customerFrame.viewColumn"), KeyEvent.VK_V);
			menuEditCustomerColumn.setActionCommand("CUSTOMER_COLUMN");
			menuEditCustomerColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditCustomerColumn);

		}
		// The supplier popup mirrors the customer one, with supplier commands and PRINT_SADDRESS
		// and PRINT_ALL_SADDRESS for addresses.
		if(contentType.equals("SUPPLIER")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewSupp = new JMenuItem(messages.translate("menu.newSupplier"), KeyEvent.VK_A);
			menuNewSupp.setIcon(ImageLoader.loadIcon("images/addSupplier16.png"));
			menuNewSupp.setActionCommand("NEW_SUPPLIER");
			menuNewSupp.addActionListener(menuHandler);
			popupMenu.add(menuNewSupp);
			popupMenu.addSeparator();
			// Edit 
			JMenuItem menuEditSupp = new JMenuItem(messages.translate("supplierFrame.edit"), KeyEvent.VK_E);
			menuEditSupp.setIcon(ImageLoader.loadIcon("images/editSupplier16.png"));
			menuEditSupp.setActionCommand("EDIT_SUPPLIER");
			menuEditSupp.addActionListener(menuHandler);
			popupMenu.add(menuEditSupp);
			// Delete
			JMenuItem menuDeleteSupp = new JMenuItem(messages.translate("supplierFrame.delete"), KeyEvent.VK_D);
			menuDeleteSupp.setIcon(ImageLoader.loadIcon("images/deleteSupplier16.png"));
			menuDeleteSupp.setActionCommand("DELETE_SUPPLIER");
			menuDeleteSupp.addActionListener(menuHandler);
			popupMenu.add(menuDeleteSupp);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportSupp = new JMenuItem(messages.translate("supplierFrame.import"), KeyEvent.VK_I);
			menuImportSupp.setActionCommand("IMPORT_SUPPLIER");
			menuImportSupp.addActionListener(menuHandler);
			popupMenu.add(menuImportSupp);
			// Export all
			JMenu menuExportSupp = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			menuExportPDF.setActionCommand("EXPORT_SUPPLIER_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportSupp.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_SUPPLIER_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportSupp.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_SUPPLIER_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportSupp.add(menuExportHTML);
			popupMenu.add(menuExportSupp);
			// Export Supplier List
			JMenuItem menuExportSuppList = new JMenuItem(messages.translate("ccFrame.exportSupplierList"));
			menuExportSuppList.setActionCommand("EXPORT_SUPPLIER_LIST");
			menuExportSuppList.addActionListener(menuHandler);
			popupMenu.add(menuExportSuppList);
			popupMenu.addSeparator();
			// Print Address
			JMenuItem menuPrintSAddress = new JMenuItem(messages.translate("menu.printAddress"), KeyEvent.VK_P);
			menuPrintSAddress.setIcon(ImageLoader.loadIcon("images/printAddress16.png"));
			menuPrintSAddress.setActionCommand("PRINT_SADDRESS");
			menuPrintSAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintSAddress);
			// Print All Address
			JMenuItem menuPrintAllSAddress = new JMenuItem(messages.translate("menu.printAllAddress"), KeyEvent.VK_A);
			menuPrintAllSAddress.setIcon(ImageLoader.loadIcon("images/printAllAddress16.png"));
			menuPrintAllSAddress.setActionCommand("PRINT_ALL_SADDRESS");
			menuPrintAllSAddress.addActionListener(menuHandler);
			popupMenu.add(menuPrintAllSAddress);
			
			popupMenu.addSeparator();
			// Edit Column
			JMenuItem menuEditSupplierColumn = new JMenuItem(messages.translate("supplierFrame.viewColumn"), KeyEvent.VK_V);
			menuEditSupplierColumn.setActionCommand("SUPPLIER_COLUMN");
			menuEditSupplierColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditSupplierColumn);
		}
		// Item popup: new, edit and delete, import, full-list exports, list export and column
		// setup, with no address printing.
		if(contentType.equals("ITEM")){
			popupMenu = new JPopupMenu();
			// New
			JMenuItem menuNewItem = new JMenuItem(messages.translate("menu.newItem"), KeyEvent.VK_A);
			menuNewItem.setIcon(ImageLoader.loadIcon("images/addItem16.png"));
			menuNewItem.setActionCommand("NEW_ITEM");
			menuNewItem.addActionListener(menuHandler);
			popupMenu.add(menuNewItem);
			popupMenu.addSeparator();
			// Edit 
			JMenuItem menuEditItem = new JMenuItem(messages.translate("itemFrame.edit"), KeyEvent.VK_E);
			menuEditItem.setIcon(ImageLoader.loadIcon("images/editItem16.png"));
			menuEditItem.setActionCommand("EDIT_ITEM");
			menuEditItem.addActionListener(menuHandler);
			popupMenu.add(menuEditItem);
			// Delete
			JMenuItem menuDeleteItem = new JMenuItem(messages.translate("itemFrame.delete"), KeyEvent.VK_D);
			menuDeleteItem.setIcon(ImageLoader.loadIcon("images/deleteItem16.png"));
			menuDeleteItem.setActionCommand("DELETE_ITEM");
			menuDeleteItem.addActionListener(menuHandler);
			popupMenu.add(menuDeleteItem);
			popupMenu.addSeparator();
			// Import
			JMenuItem menuImportItem = new JMenuItem(messages.translate("itemFrame.import"), KeyEvent.VK_I);
			menuImportItem.setActionCommand("IMPORT_ITEM");
			menuImportItem.addActionListener(menuHandler);
			popupMenu.add(menuImportItem);
			// Export all
			JMenu menuExportItem = new JMenu(messages.translate("ccFrame.exportFullList"));
			JMenuItem menuExportPDF = new JMenuItem(messages.translate("menu.exportPdf"), KeyEvent.VK_P);
			menuExportPDF.setActionCommand("EXPORT_ITEM_PDF");
			menuExportPDF.addActionListener(menuHandler);
			menuExportItem.add(menuExportPDF);
			JMenuItem menuExportXLS = new JMenuItem(messages.translate("menu.exportXls"), KeyEvent.VK_X);
			menuExportXLS.setActionCommand("EXPORT_ITEM_XLSX");
			menuExportXLS.addActionListener(menuHandler);
			menuExportItem.add(menuExportXLS);
			JMenuItem menuExportHTML = new JMenuItem(messages.translate("menu.exportHtml"), KeyEvent.VK_H);
			menuExportHTML.setActionCommand("EXPORT_ITEM_HTML");
			menuExportHTML.addActionListener(menuHandler);
			menuExportItem.add(menuExportHTML);
			popupMenu.add(menuExportItem);
			// Export Item List
			JMenuItem menuExportItemList = new JMenuItem(messages.translate("ccFrame.exportItemList"));
			menuExportItemList.setActionCommand("EXPORT_ITEM_LIST");
			menuExportItemList.addActionListener(menuHandler);
			popupMenu.add(menuExportItemList);
			popupMenu.addSeparator();
			// Edit Item Column
			JMenuItem menuEditItemColumn = new JMenuItem(messages.translate("itemFrame.viewColumn"), KeyEvent.VK_V);
			menuEditItemColumn.setActionCommand("ITEM_COLUMN");
			menuEditItemColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditItemColumn);
		}	
		// Report popup: a New Report submenu, then edit, delete, preview, print, quick export,
		// regenerate and column setup.
		if(contentType.equals("REPORT")){
		// Popup Menu Report
			popupMenu = new JPopupMenu();
			// New Report > 
			JMenu menuNew = new JMenu(messages.translate("menu.newReport"));
			menuNew.setMnemonic(KeyEvent.VK_N);
			menuNew.setIcon(ImageLoader.loadIcon("images/addReport16.png"));
			// document group label, a separator goes between groups
			String docSeparator = null;
			// Every report type, with no visibility check, grouped by label.
			for(DocumentRecord dr : (ArrayList<DocumentRecord>) DocumentRecord.reportDocuments){
				if( (docSeparator != null) && !(docSeparator.equalsIgnoreCase(dr.getLabel()))){
					menuNew.addSeparator();
				}
				JMenuItem menuNewDoc = new JMenuItem(messages.translate(dr.getSourceField()), DateUtils.toMnemonic(dr.getFormat()));
				menuNewDoc.setActionCommand("NEWREPORT_" + dr.getExt());
				menuNewDoc.addActionListener(menuHandler);
				menuNew.add(menuNewDoc);
				// set label
				docSeparator = dr.getLabel();
		}
			popupMenu.add(menuNew);
			// menu Edit
			JMenuItem menuEdit = new JMenuItem(messages.translate("ccFrame.edit"), KeyEvent.VK_E);
			menuEdit.setIcon(ImageLoader.loadIcon("images/editReport16.png"));
			menuEdit.setActionCommand("VIEW_REPORT");
			menuEdit.addActionListener(menuHandler);
			popupMenu.add(menuEdit);
			// menu Delete
			JMenuItem menuDelete = new JMenuItem(messages.translate("ccFrame.delete"), KeyEvent.VK_D);
			menuDelete.setIcon(ImageLoader.loadIcon("images/deleteReport16.png"));
			menuDelete.setActionCommand("DELETE_REPORT");
			menuDelete.addActionListener(menuHandler);
			popupMenu.add(menuDelete);
			popupMenu.addSeparator();
			// Menu Preview
			JMenuItem menuPreview = new JMenuItem(messages.translate("tip.previewDocument"), KeyEvent.VK_Q);
			menuPreview.setIcon(ImageLoader.loadIcon("images/preview16.png"));
			menuPreview.setActionCommand("PREVIEW_REPORT");
			menuPreview.addActionListener(menuHandler);
			popupMenu.add(menuPreview);
			// Menu Print
			JMenuItem menuPrint = new JMenuItem(messages.translate("button.print"), KeyEvent.VK_Q);
			menuPrint.setIcon(ImageLoader.loadIcon("images/printer16.png"));
			menuPrint.setActionCommand("PRINT_REPORT");
			menuPrint.addActionListener(menuHandler);
			popupMenu.add(menuPrint);
			//Quick Export
			JMenuItem menuExport = new JMenuItem(messages.translate("quickExportFrame.quickExport"), KeyEvent.VK_Q);
			menuExport.setIcon(ImageLoader.loadIcon("images/quickExport16.png"));
			menuExport.setActionCommand("QUICK_EXPORT_REPORT");
			menuExport.addActionListener(menuHandler);
			popupMenu.add(menuExport);
			
			popupMenu.addSeparator();
			//regenerate
			JMenuItem menuRegenerate = new JMenuItem(messages.translate("button.regenerate"), KeyEvent.VK_Q);
			menuRegenerate.setIcon(ImageLoader.loadIcon("images/refresh16.png"));
			menuRegenerate.setActionCommand("REGENERATE_REPORT");
			menuRegenerate.addActionListener(menuHandler);
			popupMenu.add(menuRegenerate);
			
			//Edit Column Report
			popupMenu.addSeparator();
			JMenuItem menuEditReportColumn = new JMenuItem(messages.translate("reportFrame.viewColumn"), KeyEvent.VK_V);
			menuEditReportColumn.setActionCommand("REPORT_COLUMN");
			menuEditReportColumn.addActionListener(menuHandler);
			popupMenu.add(menuEditReportColumn);
		}			
	}
	}
}
