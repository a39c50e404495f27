/*
 * Shows a modal, tabbed preferences dialog for document settings and writes the edited values back
 * to the easydoc database. The constructor only sets field defaults and binds Escape. showDialog()
 * then builds fifteen tabs, each through its own create method or inline code: each tab opens its
 * own connection or reads AppSettings statics, reassigns the component fields it owns, and the
 * method then blocks in setVisible. save() validates the document toggles and a few payment
 * inputs, then writes every key through one reused ProductInfo on a single connection, updating
 * matching AppSettings statics as it goes, and commits once before disposing. Several plain
 * fields, such as printMode, the print label and color strings, taxCalc1 to taxCalc3, docFont,
 * reportFont, priceCalculation and the email arrays, are shared with listener objects constructed
 * with this dialog, and save() writes those fields rather than reading the widgets.
 */
package com.garsazo.easydoc.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;

import com.garsazo.easydoc.util.BalloonTipListener;
import com.garsazo.easydoc.util.BottomTabbedPane;
import com.garsazo.easydoc.util.ChoiceButtons;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.CustomFieldDao;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.IconButton;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocumentRecord;
import com.garsazo.easydoc.report.FontFamily;
import com.garsazo.easydoc.report.ProductInfo;
import javax.swing.JComponent;
import java.awt.event.KeyEvent;

/**
 * Most fields are package-private, and many listener classes are constructed with this dialog as
 * their first argument. The component fields are reassigned while the tabs are built, so a
 * listener or save() sees the instances from the most recent showDialog() run.
 */
public final class PreferencesDialog extends JDialog {
    /**
     * Read directly in showDialog() for its width and height and for the toolkit that supplies the
     * screen size, so it must be non-null before the dialog is shown. It is the same frame that
     * super() receives as the owner.
     */
    JFrame parent;
    /**
     * Supplies every visible label and message through translate(). Its getLanguage() value also
     * decides which DocumentRecord getter labels each row of the document-name tab, so changing
     * language changes those labels but not the rename values.
     */
    Messages bundle;
    /**
     * Made once in the constructor and attached to the save and cancel buttons that showDialog()
     * creates. Every build of the dialog therefore shares these two listener instances.
     */
    private ActionListener saveListener;
    private ActionListener cancelListener;
    /**
     * Holds one rename per entry of DocumentRecord.documents, seeded in createDocumentNamePanel()
     * from getCustomRename(). save() passes each slot back to setCustomRename() on the record at
     * the same index. The array stays null until that tab has been built.
     */
    String[] documentNames;
    /**
     * Created only by createDocumentNamePanel(). save() reads its length before anything else, so
     * calling save() on a dialog that was never shown raises a NullPointerException. The outer
     * catch prints it, and nothing is written.
     */
    private ChoiceButtons[] documentToggles;
    /**
     * Choose the number pattern for totals, saved under SUBUNIT and copied into
     * AppSettings.amountFormat. createCurrencyPanel() recreates the four buttons and preselects
     * the one whose text equals the current pattern; the button text is the pattern itself.
     */
    private JRadioButton totalSubunit0;
    private JRadioButton totalSubunit2;
    private JRadioButton totalSubunit3;
    private JRadioButton totalSubunit4;
    /**
     * The same four patterns for line items. They are preselected from AppSettings.quantityFormat
     * and saved under SUBUNIT_LINEITEM, which save() also copies into AppSettings.quantityFormat.
     */
    private JRadioButton lineSubunit0;
    private JRadioButton lineSubunit2;
    private JRadioButton lineSubunit3;
    private JRadioButton lineSubunit4;
    /**
     * Replaced in createCurrencyPanel() by the first loaded currency whose isDefault() is true.
     * save() marks whatever object this field holds as default and updates it. When no loaded
     * currency is flagged default, the object written is the one made in the constructor.
     */
    Currency2 currency;
    /**
     * Ticked when AppSettings.currencySeparator is a comma, compared case-insensitively. It is
     * recreated by createCurrencyPanel() on each build.
     */
    private JCheckBox thousandSeparator;
    /**
     * The default date for new documents. The two buttons map to TODAY and EMPTY under DOC_DATE,
     * in both createDatePanel() and save().
     */
    private JRadioButton dateToday;
    private JRadioButton dateEmpty;
    /**
     * Each button stands for one pattern with # in the separator positions, such as Y#M#D.
     * createDatePanel() selects a button by comparing the stored format with its separator turned
     * into #. save() writes the selected pattern with the separator put back.
     */
    private JRadioButton dateFormatYMD;
    private JRadioButton dateFormatMDY;
    private JRadioButton dateFormatDMY;
    private JRadioButton dateFormatYCD;
    private JRadioButton dateFormatCDY;
    private JRadioButton dateFormatDCY;
    private JRadioButton dateFormatYFD;
    private JRadioButton dateFormatFDY;
    private JRadioButton dateFormatDFY;
    /**
     * A single-character separator between date parts. It is "-" until createDatePanel reads it
     * from AppSettings.dateFormat.
     */
    String dateSeparator;
    /**
     * Margins in millimetres read from TOP_MARGIN, BOTTOM_MARGIN and ADDRESS_MARGIN. These ints
     * only seed the spinners built in createMarginPanel(), and save() reads the spinner values
     * instead. As plain int fields they start at 0, which is what an empty key leaves.
     */
    private int topMargin;
    private JSpinner topMarginSpinner;
    private int bottomMargin;
    private JSpinner bottomMarginSpinner;
    private int addressMargin;
    private JSpinner addressMarginSpinner;
    /**
     * The only margin-tab component that createMarginPanel() does not recreate. That method ticks
     * this constructor instance when PUNCH_HOLE reads true and never unticks it.
     */
    private JCheckBox punchHole;
    JTextField author;
    /**
     * PDF permission boxes, recreated in showDialog() from the pdfAllow flags in AppSettings.
     * save() writes them as PDF_ALLOW_PRINT, PDF_ALLOW_EDIT and PDF_ALLOW_COPY and updates the
     * same flags.
     */
    private JCheckBox allowPrint;
    private JCheckBox allowEdit;
    private JCheckBox allowCopy;
    private JRadioButton writingModeLR;
    private JRadioButton writingModeRL;
    /**
     * Built-in document fonts. createFontPanel() adds custom families to the same ButtonGroup as
     * local buttons. Choosing one of those leaves all four of these unselected, which is the case
     * in which save() looks up docFont instead.
     */
    private JRadioButton docFontHelvetica;
    private JRadioButton docFontTimes;
    private JRadioButton docFontCourier;
    private JRadioButton docFontChinese;
    /**
     * Built-in report fonts, handled like the document fonts but through reportFont and the
     * REPORT_FONT key.
     */
    private JRadioButton reportFontHelvetica;
    private JRadioButton reportFontTimes;
    private JRadioButton reportFontCourier;
    private JRadioButton reportFontChinese;
    /**
     * Seven document font sizes, saved under DOC_FONT_SIZE as EXTRALARGE, LARGER, LARGE, MEDIUM,
     * SMALL, SMALLER or EXTRASMALL. MEDIUM is preselected when the key is empty or unreadable.
     */
    private JRadioButton fontSizeExtraLarge;
    private JRadioButton fontSizeLarger;
    private JRadioButton fontSizeLarge;
    private JRadioButton fontSizeMedium;
    private JRadioButton fontSizeSmall;
    private JRadioButton fontSizeSmaller;
    private JRadioButton fontSizeExtraSmall;
    /**
     * Indexes into the tax base combos for the first, second and third tax. All default to 0, the
     * total.
     */
    int taxCalc1;
    int taxCalc2;
    int taxCalc3;
    /**
     * Tax rate percentages. save() stores their trimmed text without parsing it. createTaxPanel()
     * attaches an InputVerifier to each, and empties them when the third tax or all tax is
     * switched off.
     */
    JTextField taxRate1Field;
    JTextField taxRate2Field;
    JTextField taxRate3Field;
    /**
     * Switches the third tax on. Its selection is saved under SHOW_TAX_RATE3 even while hideAllTax
     * has disabled the box.
     */
    JCheckBox showTaxRate3;
    /**
     * Base selectors for the three taxes, rebuilt in createTaxPanel(). save() writes taxCalc1 to
     * taxCalc3, not these combos' selected indexes, so a change reaches the database only by way
     * of those int fields.
     */
    SizedComboBox taxRate1Combo;
    SizedComboBox taxRate2Combo;
    SizedComboBox taxRate3Combo;
    /**
     * Hides every tax. If it is ticked at save time, save() also switches off the taxable and
     * line-item rate columns of eight document types and moves their widths into the description
     * column.
     */
    JCheckBox hideAllTax;
    /**
     * Whether shipping, packaging and insurance charges are taxable. Each is saved as lower-case
     * true or false under its TAXABLE_ key and mirrored into an AppSettings flag.
     */
    JCheckBox taxableShipping;
    JCheckBox taxablePackaging;
    JCheckBox taxableInsurance;
    /**
     * Decimal places used when rounding tax, limited to 0 to 4 by its model. It is saved under
     * TAX_DECIMAL_POINT and into AppSettings.decimalPlaces.
     */
    private JSpinner taxDecimalSpinner;
    /**
     * Price calculation code such as CALC_UNIT or CALC_VOLUME. save() writes it as
     * PRICE_CALCULATION and into AppSettings.calcUnit exactly as it stands at that moment.
     */
    String priceCalculation;
    /**
     * Deposit percentage, saved as trimmed text under DEPOSIT_RATE with no numeric check in
     * save().
     */
    JTextField depositRateField;
    /**
     * Family name of the chosen custom document font. createFontPanel() sets it only when the
     * stored DOC_FONT equals a family's id, and save() turns it back into an id by matching family
     * names.
     */
    String docFont;
    /**
     * Same role as docFont, for the report font and the REPORT_FONT key.
     */
    String reportFont;
    /**
     * FontFamily entries loaded from the database. The list stays empty if loading fails.
     */
    private ArrayList customFonts;
    /**
     * Print button modes in one ButtonGroup, recreated by createPrintPanel(). Each has its own
     * item listener, constructed with this dialog and the left and right alignment buttons.
     */
    JRadioButton printNone;
    JRadioButton printTwoInOne;
    JRadioButton printDuplicate;
    JRadioButton printTriplicate;
    /**
     * Label texts for the original, duplicate and triplicate copies. These constructor instances
     * are never replaced, and their document listeners are added only after createPrintPanel() has
     * filled them.
     */
    JTextField originalLabelField;
    JTextField duplicateLabelField;
    JTextField triplicateLabelField;
    /**
     * Color swatch buttons whose backgrounds show the parsed color strings. Each has its own
     * action listener constructed with this dialog, and save() stores the color strings, not the
     * button backgrounds.
     */
    IconButton originalColorButton;
    IconButton duplicateColorButton;
    IconButton triplicateColorButton;
    /**
     * The print button mode as stored: DUPLICATE, TRIPLICATE, 2_IN_1, or anything else for none.
     * save() writes this field and the label, color and align strings below as they stand.
     */
    String printMode;
    String originalLabel;
    String duplicateLabel;
    String triplicateLabel;
    String originalColor;
    String duplicateColor;
    String triplicateColor;
    String duplicateAlign;
    /**
     * Print offset in millimetres that seeds printMmSpinner. save() reads the spinner, not this
     * field.
     */
    private int printMm;
    JSpinner printMmSpinner;
    /**
     * Default quantity when an item is loaded. loadItemQtyOne saves "1" and loadItemQtyEmpty saves
     * an empty string under DEFAULT_LOAD_ITEM_QTY.
     */
    private JRadioButton loadItemQtyOne;
    private JRadioButton loadItemQtyEmpty;
    /**
     * Extra blank lines, 0 to 10, and minimum notes height, 20 to 100, saved as plain integers
     * under DEFAULT_EXTRA_BLANK_LINE and MIN_NOTES_HEIGHT.
     */
    private JSpinner extraBlankLineSpinner;
    private JSpinner minNotesSpinner;
    /**
     * Hold only Integer items: grayscale from 1 to 50 and font size from 100 down to 50. save()
     * casts the selected item to int, which depends on that.
     */
    private JComboBox watermarkGrayscaleCombo;
    private JComboBox watermarkFontSizeCombo;
    /**
     * Watermark direction, saved as HORIZONTAL or SLANTED under WATERMARK_DIRECTION and copied to
     * AppSettings.lineStyle.
     */
    private JRadioButton watermarkSlanted;
    private JRadioButton watermarkHorizontal;
    /**
     * Watermark color, saved as RED, BLUE or GRAY under WATERMARK_COLOR and copied to
     * AppSettings.backgroundColor.
     */
    private JRadioButton watermarkRed;
    private JRadioButton watermarkBlue;
    private JRadioButton watermarkGray;
    /**
     * Whether line items allow several lines. It is saved as true or false under
     * LINE_ITEM_MULTILINE and copied to AppSettings.lineItemMultiline.
     */
    private JCheckBox lineItemMultiLine;
    /**
     * Box j and combo j both belong to DocumentRecord.allTypeCodes[j]. The combo lists the fields
     * named in totalFieldNames[j], turned into labels.
     */
    private JCheckBox[] amountInWordsBoxes;
    private SizedComboBox[] amountInWordsFieldCombos;
    /**
     * Row i of the charges grid holds the insurance, packaging and rounding boxes for
     * defaultTypeCodes[i], fallbackTypeCodes[i] and legacyTypeCodes[i] respectively. save() uses
     * the same arrays to rebuild each setting.
     */
    private JCheckBox[] insuranceBoxes;
    private JCheckBox[] packagingBoxes;
    private JCheckBox[] roundingBoxes;
    /**
     * One box per entry of DocumentRecord.shortTypeCodes, labelled from the record found for that
     * code.
     */
    private JCheckBox[] paymentLinkBoxes;
    /**
     * Payment QR switches and their detail fields. save() checks the paypal username and the fps
     * proxy only when the matching box is ticked.
     */
    JCheckBox showPaymentQr;
    JTextField defaultPaymentUrlField;
    JCheckBox paypalQrBox;
    JTextField paypalUsernameField;
    JCheckBox fpsQrBox;
    JTextField fpsProxyField;
    JComboBox fpsTypeCombo;
    /**
     * Title of the first messaging sub-tab, taken before that tab may be retitled for all
     * documents.
     */
    String firstDocumentTitle;
    /**
     * Set from EMAIL_APPLY_ALL. When it is true, save() copies slot 0 of emailSubjects and
     * emailBodies to every document type before writing them.
     */
    boolean applyAllEmail;
    /**
     * Indexed by position in DocumentRecord.documentExts. Slot 0 holds the shared text when
     * applyAllEmail is set.
     */
    String[] emailSubjects;
    /**
     * Same indexing and empty-string start as emailSubjects.
     */
    String[] emailBodies;
    
    /**
     * This only sets field defaults; no tab exists until showDialog(). The create methods replace
     * most of these components when they build the tabs. The instances made here matter only for
     * the fields those methods do not recreate, such as punchHole, the print label fields and the
     * color buttons.
     */
    public PreferencesDialog(final JFrame parent, final Messages bundle) {
        // Modal, with an empty title; showDialog() sets the real title from the bundle once the
        // tabs are built.
        super(parent, "", true);
        this.totalSubunit0 = new JRadioButton();
        this.totalSubunit2 = new JRadioButton();
        this.totalSubunit3 = new JRadioButton();
        this.totalSubunit4 = new JRadioButton();
        this.lineSubunit0 = new JRadioButton();
        this.lineSubunit2 = new JRadioButton();
        this.lineSubunit3 = new JRadioButton();
        this.lineSubunit4 = new JRadioButton();
        // An unloaded Currency2 that createCurrencyPanel() replaces when it finds a currency
        // flagged default.
        this.currency = new Currency2();
        this.thousandSeparator = new JCheckBox();
        this.dateToday = new JRadioButton();
        this.dateEmpty = new JRadioButton();
        this.dateFormatYMD = new JRadioButton();
        this.dateFormatMDY = new JRadioButton();
        this.dateFormatDMY = new JRadioButton();
        this.dateFormatYCD = new JRadioButton();
        this.dateFormatCDY = new JRadioButton();
        this.dateFormatDCY = new JRadioButton();
        this.dateFormatYFD = new JRadioButton();
        this.dateFormatFDY = new JRadioButton();
        this.dateFormatDFY = new JRadioButton();
        this.dateSeparator = "-";
        this.topMarginSpinner = new JSpinner();
        this.bottomMarginSpinner = new JSpinner();
        this.addressMarginSpinner = new JSpinner();
        this.punchHole = new JCheckBox();
        this.writingModeLR = new JRadioButton();
        this.writingModeRL = new JRadioButton();
        this.docFontHelvetica = new JRadioButton();
        this.docFontTimes = new JRadioButton();
        this.docFontCourier = new JRadioButton();
        this.docFontChinese = new JRadioButton();
        this.reportFontHelvetica = new JRadioButton();
        this.reportFontTimes = new JRadioButton();
        this.reportFontCourier = new JRadioButton();
        this.reportFontChinese = new JRadioButton();
        this.fontSizeExtraLarge = new JRadioButton();
        this.fontSizeLarger = new JRadioButton();
        this.fontSizeLarge = new JRadioButton();
        this.fontSizeMedium = new JRadioButton();
        this.fontSizeSmall = new JRadioButton();
        this.fontSizeSmaller = new JRadioButton();
        this.fontSizeExtraSmall = new JRadioButton();
        this.taxCalc1 = 0;
        this.taxCalc2 = 0;
        this.taxCalc3 = 0;
        this.taxRate1Field = new JTextField();
        this.taxRate2Field = new JTextField();
        this.taxRate3Field = new JTextField();
        this.showTaxRate3 = new JCheckBox();
        this.taxRate1Combo = new SizedComboBox();
        this.taxRate2Combo = new SizedComboBox();
        this.taxRate3Combo = new SizedComboBox();
        this.hideAllTax = new JCheckBox();
        this.taxableShipping = new JCheckBox();
        this.taxablePackaging = new JCheckBox();
        this.taxableInsurance = new JCheckBox();
        this.taxDecimalSpinner = new JSpinner();
        // Seeded from AppSettings here. showDialog() reads it again just before building the price
        // tab, so a change made between construction and showing is picked up.
        this.priceCalculation = AppSettings.calcUnit;
        this.depositRateField = new JTextField();
        this.docFont = "";
        this.reportFont = "";
        // While this list is empty, save()'s custom-font loops match nothing. createFontPanel()
        // fills it with the loaded families.
        this.customFonts = new ArrayList();
        this.originalLabelField = new JTextField(20);
        this.duplicateLabelField = new JTextField(20);
        this.triplicateLabelField = new JTextField(20);
        this.originalColorButton = new IconButton();
        this.duplicateColorButton = new IconButton();
        this.triplicateColorButton = new IconButton();
        this.printMode = "";
        this.originalLabel = "";
        this.duplicateLabel = "";
        this.triplicateLabel = "";
        this.originalColor = "000000";
        this.duplicateColor = "000000";
        this.triplicateColor = "000000";
        this.duplicateAlign = "right";
        this.printMm = 3;
        this.printMmSpinner = new JSpinner();
        this.loadItemQtyOne = new JRadioButton();
        this.loadItemQtyEmpty = new JRadioButton();
        this.extraBlankLineSpinner = new JSpinner();
        this.minNotesSpinner = new JSpinner();
        this.watermarkGrayscaleCombo = new JComboBox();
        this.watermarkFontSizeCombo = new JComboBox();
        this.watermarkSlanted = new JRadioButton();
        this.watermarkHorizontal = new JRadioButton();
        this.watermarkRed = new JRadioButton();
        this.watermarkBlue = new JRadioButton();
        this.watermarkGray = new JRadioButton();
        this.lineItemMultiLine = new JCheckBox();
        // These array sizes fix how many keys are read from amountInWordsKeys, insuranceKeys,
        // packagingKeys, roundingKeys and paymentLinkKeys. Those arrays need at least 8, 6, 6, 6
        // and 4 entries.
        this.amountInWordsBoxes = new JCheckBox[8];
        this.amountInWordsFieldCombos = new SizedComboBox[8];
        this.insuranceBoxes = new JCheckBox[6];
        this.packagingBoxes = new JCheckBox[6];
        this.roundingBoxes = new JCheckBox[6];
        this.paymentLinkBoxes = new JCheckBox[4];
        this.showPaymentQr = new JCheckBox();
        this.defaultPaymentUrlField = new JTextField(30);
        this.paypalQrBox = new JCheckBox();
        this.paypalUsernameField = new JTextField(30);
        this.fpsQrBox = new JCheckBox();
        this.fpsProxyField = new JTextField(30);
        this.fpsTypeCombo = new JComboBox();
        this.firstDocumentTitle = "";
        this.applyAllEmail = false;
        // Sized by documentExts so save() can loop over every extension, not only those that get a
        // messaging tab.
        this.emailSubjects = new String[DocumentRecord.documentExts.length];
        this.emailBodies = new String[DocumentRecord.documentExts.length];
        final JRootPane rootPane = this.getRootPane();
        final InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the Escape binding
        // fires while focus is anywhere inside the dialog.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        // The input map names the action "escape" and the action map supplies it under the same
        // name. Both strings must match for the key binding to reach PreferencesCloseAction.
        final ActionMap actionMap = rootPane.getActionMap();
        actionMap.put("escape", new PreferencesCloseAction(this));
        this.saveListener = new ApplyListener(this);
        this.cancelListener = new DisposeActionListener(this);
        // parent was already given to super() as the owner. Storing it here lets showDialog() read
        // its size for centering.
        this.parent = parent;
        this.bundle = bundle;
        // Every slot starts as an empty string. The length checks in createMessagingPanel and the
        // writes in save() therefore never see null, even for document types that get no tab.
        for (int i = 0; i < DocumentRecord.documentExts.length; ++i) {
            this.emailSubjects[i] = "";
            this.emailBodies[i] = "";
        }
    }
    
    /**
     * Builds every tab, each reading its own settings from the database, then sizes and shows the
     * modal dialog; setVisible blocks until the dialog closes. save() reads components that are
     * created only here, such as author and documentToggles, so it depends on this having run
     * first.
     */
    public final void showDialog() {
        // Holds the tab pane in a vertical BoxLayout. It is wrapped again by
        // CustomFieldDao.wrapComponent() before it goes into the content pane.
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        final BottomTabbedPane bottomTabbedPane = new BottomTabbedPane(2);
        // Tabs are added in display order. Each create method reads its own settings and reassigns
        // the fields save() later reads. Without a tab's method, save() would read the
        // constructor's components instead or, for fields such as documentToggles and author, find
        // null.
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.documentName"), CustomFieldDao.wrapComponent(this.createDocumentNamePanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.documentDate"), CustomFieldDao.wrapComponent(this.createDatePanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.currency"), CustomFieldDao.wrapComponent(this.createCurrencyPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.documentFont"), CustomFieldDao.wrapComponent(this.createFontPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.margin"), CustomFieldDao.wrapComponent(this.createMarginPanel()));
        // The PDF properties tab has no create method. It is built inline from the AppSettings
        // flags and the footer text, with no database read of its own.
        final String translate = this.bundle.translate("pdfFrame.pdfProperties");
        final JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(CustomFieldDao.createHelpRow(this.bundle, "textMesg.pdfProperties",
                "https://www.vendor.example/easybilling/support/kb/pdf-properties/",
                "https://www.vendor.example/easybilling/support/chi/pdf-%e6%aa%94%e6%a1%88%e5%b1%ac%e6%80%a7/",
                "https://www.vendor.example/easybilling/support/s_chi/pdf-%e6%a1%a3%e6%a1%88%e5%b1%9e%e6%80%a7/"));
        // Rows in this form are added as a label followed by its component, the same order used by
        // the other FormLayout2 forms in this dialog.
        final JPanel panel2 = new JPanel(new FormLayout2());
        final JButton button = new JButton(this.bundle.translate("pdfFrame.copyFromHeader"));
        button.addActionListener(new InsertTextActionListener(this));
        panel2.add(new JLabel("" + this.bundle.translate("pdfFrame.author") + " : "));
        final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.author = new JTextField(20);
        // The author field is created on each showDialog call and defaults to AppSettings.footerText.
        // save() writes the trimmed text to PDF_AUTHOR and back to that field.
        this.author.setText(AppSettings.footerText);
        panel3.add(this.author);
        panel3.add(button);
        panel2.add(panel3);
        panel2.add(new JLabel("" + this.bundle.translate("pdfFrame.allowPrinting") + " : "));
        // Each box is recreated on every call, so the state shown is taken from AppSettings each
        // time, not kept from an earlier showing.
        this.allowPrint = new JCheckBox();
        // The PDF permission boxes show the EasyDoc flags already in memory, not a fresh database
        // read.
        if (AppSettings.pdfAllowPrint) {
            this.allowPrint.setSelected(true);
        }
        else {
            this.allowPrint.setSelected(false);
        }
        panel2.add(this.allowPrint);
        panel2.add(new JLabel("" + this.bundle.translate("pdfFrame.allowEdit") + " : "));
        this.allowEdit = new JCheckBox();
        if (AppSettings.pdfAllowEdit) {
            this.allowEdit.setSelected(true);
        }
        else {
            this.allowEdit.setSelected(false);
        }
        panel2.add(this.allowEdit);
        panel2.add(new JLabel("" + this.bundle.translate("pdfFrame.allowCopy") + " : "));
        this.allowCopy = new JCheckBox();
        if (AppSettings.pdfAllowCopy) {
            this.allowCopy.setSelected(true);
        }
        else {
            this.allowCopy.setSelected(false);
        }
        panel2.add(this.allowCopy);
        panel2.add(new JLabel(""));
        // The signature settings button has only OpenDialogActionListener, constructed with this
        // dialog. save() reads nothing from this button.
        final JButton signatureButton = new JButton(this.bundle.translate("signature.digitalSignatureSettings"));
        signatureButton.addActionListener(new OpenDialogActionListener(this));
        final JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel4.add(signatureButton);
        panel2.add(panel4);
        panel.add(panel2);
        bottomTabbedPane.add(translate, CustomFieldDao.wrapComponent(panel));
        // The print tab is built after the PDF tab. From here on printMode and the label and color
        // strings hold the stored values that save() will write back.
        bottomTabbedPane.add(this.bundle.translate("printFrame.printDuplicateTriplicate"), CustomFieldDao.wrapComponent(this.createPrintPanel()));
        final String translate2 = this.bundle.translate("price.priceCalculation");
        // Reread here so the tab shows the current AppSettings.calcUnit. save() writes
        // this.priceCalculation and does not read the combo or the radios.
        this.priceCalculation = AppSettings.calcUnit;
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new BoxLayout(panel7, BoxLayout.PAGE_AXIS));
        panel7.add(CustomFieldDao.createHelpRow(this.bundle, "price.priceCalculationMesg",
                "https://www.vendor.example/easybilling/support/kb/price-calculation/",
                "https://www.vendor.example/easybilling/support/chi/%e5%83%b9%e6%a0%bc%e8%a8%88%e7%ae%97/",
                "https://www.vendor.example/easybilling/support/s_chi/%e4%bb%b7%e6%a0%bc%e8%ae%a1%e7%ae%97/"));
        // Thirteen measurement bases at indexes 0 to 12, each matched to one CALC_ code by the
        // switch below.
        final Vector vector = new Vector();
        vector.add(this.bundle.translate("price.byLength"));
        vector.add(this.bundle.translate("price.byWidth"));
        vector.add(this.bundle.translate("price.byHeight"));
        vector.add(this.bundle.translate("price.bySumLW"));
        vector.add(this.bundle.translate("price.bySumLH"));
        vector.add(this.bundle.translate("price.bySumWH"));
        vector.add(this.bundle.translate("price.bySumLWH"));
        vector.add(this.bundle.translate("price.byAreaLW"));
        vector.add(this.bundle.translate("price.byAreaLH"));
        vector.add(this.bundle.translate("price.byAreaWH"));
        vector.add(this.bundle.translate("price.byVolume"));
        vector.add(this.bundle.translate("price.byNW"));
        vector.add(this.bundle.translate("price.byGW"));
        // Local to this method, so only the initial switch and the listeners built below hold it.
        final JComboBox comboBox = new JComboBox(vector);
        final JRadioButton radioButton = new JRadioButton(this.bundle.translate("price.itemUnit"));
        final JRadioButton radioButton2 = new JRadioButton(this.bundle.translate("price.measurement"));
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(radioButton);
        buttonGroup.add(radioButton2);
        // CALC_UNIT prices by item unit and disables the measurement combo; any other code selects
        // the measurement radio. The combo entries above must stay in the same order as the case
        // indexes. An unknown code leaves the combo on its first entry.
        if (this.priceCalculation.equalsIgnoreCase("CALC_UNIT")) {
            radioButton.setSelected(true);
            comboBox.setEnabled(false);
        }
        else {
            radioButton2.setSelected(true);
            comboBox.setEnabled(true);
            // The switch matches codes case-sensitively, while the CALC_UNIT test above ignores
            // case. For example, CALC_AREA_L_H selects index 8. A lower-case calc_length reaches
            // the switch, matches no case, and leaves index 0 selected.
            final String priceCalculation = this.priceCalculation;
            switch (priceCalculation) {
                case "CALC_LENGTH": {
                    comboBox.setSelectedIndex(0);
                    break;
                }
                case "CALC_WIDTH": {
                    comboBox.setSelectedIndex(1);
                    break;
                }
                case "CALC_HEIGHT": {
                    comboBox.setSelectedIndex(2);
                    break;
                }
                case "CALC_SUM_L_W": {
                    comboBox.setSelectedIndex(3);
                    break;
                }
                case "CALC_SUM_L_H": {
                    comboBox.setSelectedIndex(4);
                    break;
                }
                case "CALC_SUM_W_H": {
                    comboBox.setSelectedIndex(5);
                    break;
                }
                case "CALC_SUM_L_W_H": {
                    comboBox.setSelectedIndex(6);
                    break;
                }
                case "CALC_AREA_L_W": {
                    comboBox.setSelectedIndex(7);
                    break;
                }
                case "CALC_AREA_L_H": {
                    comboBox.setSelectedIndex(8);
                    break;
                }
                case "CALC_AREA_W_H": {
                    comboBox.setSelectedIndex(9);
                    break;
                }
                case "CALC_VOLUME": {
                    comboBox.setSelectedIndex(10);
                    break;
                }
                case "CALC_NW": {
                    comboBox.setSelectedIndex(11);
                    break;
                }
                case "CALC_GW": {
                    comboBox.setSelectedIndex(12);
                    break;
                }
            }
        }
        // The listeners are added after the initial selection, so restoring the stored code does
        // not fire them.
        radioButton.addItemListener(new DisableComboItemListener(this, comboBox));
        radioButton2.addItemListener(new EnableComboLengthListener(this, comboBox));
        comboBox.addItemListener(new CalcTypeComboListener(this, comboBox));
        // Each radio sits in its own left-aligned row. The combo and the notes label share a
        // bordered box below them.
        final JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel13.add(radioButton);
        final JPanel panel16 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel16.add(radioButton2);
        panel7.add(panel13);
        panel7.add(panel16);
        final JPanel panel20 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel20.add(comboBox);
        final JPanel panel23 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel23.add(new JLabel(this.bundle.translate("price.notes")));
        final JPanel panel26 = new JPanel();
        panel26.setBorder(Colors.PANEL_BORDER);
        panel26.setLayout(new BoxLayout(panel26, BoxLayout.PAGE_AXIS));
        panel26.add(panel20);
        panel26.add(panel23);
        panel7.add(panel26);
        bottomTabbedPane.add(translate2, CustomFieldDao.wrapComponent(panel7));
        // From here each tab again has its own create method, called once per showDialog() run in
        // this order.
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.taxRate"), CustomFieldDao.wrapComponent(this.createTaxPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.depositRate"), CustomFieldDao.wrapComponent(this.createDepositPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.insurance"), CustomFieldDao.wrapComponent(this.createInsurancePanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.amountInWords"), CustomFieldDao.wrapComponent(this.createAmountInWordsPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.paymentLink"), CustomFieldDao.wrapComponent(this.createPaymentPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.messaging"), CustomFieldDao.wrapComponent(this.createMessagingPanel()));
        bottomTabbedPane.add(this.bundle.translate("preferencesFrame.misc"), CustomFieldDao.wrapComponent(this.createLoadItemPanel()));
        jPanel.add(bottomTabbedPane);
        // The title is set only after every tab is built; the constructor passed an empty one.
        this.setTitle(this.bundle.translate("menu.documentPreferences"));
        this.getContentPane().add(CustomFieldDao.wrapComponent(jPanel), "Center");
        final Container contentPane = this.getContentPane();
        // Save and cancel are built on each call but reuse the listeners made in the constructor.
        final JButton saveButton = new JButton(this.bundle.translate("button.save"));
        saveButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
        saveButton.addActionListener(this.saveListener);
        final JButton cancelButton = new JButton(this.bundle.translate("button.cancel"));
        cancelButton.setIcon(ImageLoader.loadIcon("images/cancel16.png"));
        cancelButton.addActionListener(this.cancelListener);
        contentPane.add(CustomFieldDao.createButtonPanel(saveButton, cancelButton), "South");
        // The packed size plus 50 pixels of height, capped at the screen size minus 20
        // horizontally and minus 30 vertically. For example, on a 1366x768 screen a packed 900x760
        // dialog becomes 900x738.
        this.pack();
        int width = this.getWidth();
        int height = this.getHeight() + 50;
        if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
            width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
        }
        if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
            height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
        }
        // setBounds gives the dialog its computed size at the screen origin. The two location
        // calls below then move it.
        this.setBounds(0, 0, width, height);
        this.setResizable(true);
        // A screen-centered position based on the parent's size. For example, a 1366-pixel-wide
        // screen and an 800-pixel-wide parent give x = 683 − 400 = 283.
        this.setLocation(parent.getToolkit().getScreenSize().width / 2 - parent.getWidth() / 2, parent.getToolkit().getScreenSize().height / 2 - parent.getHeight() / 2);
        // This runs last, so it decides the final position.
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
    }
    
    /**
     * Builds the tax tab, and the order matters. Fields are created, then the stored rates, bases
     * and flags are read, then listeners are attached and the stored bases applied to the combos.
     * Finally the hide-all pass empties and disables the rate fields, overriding anything loaded.
     */
    private JPanel createTaxPanel() {
        final Vector<String> vector = new Vector<String>();
        vector.add(this.bundle.translate("taxRateFrame.againstTotal"));
        final Vector<String> vector2 = new Vector<String>();
        vector2.add(this.bundle.translate("taxRateFrame.againstTotal"));
        vector2.add(this.bundle.translate("taxRateFrame.againstTax1"));
        vector2.add(this.bundle.translate("taxRateFrame.againstTotalTax1"));
        final Vector<String> vector3 = new Vector<String>();
        vector3.add(this.bundle.translate("taxRateFrame.againstTotal"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTax1"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTotalTax1"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTax2"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTotalTax2"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTax1Tax2"));
        vector3.add(this.bundle.translate("taxRateFrame.againstTotalTax1Tax2"));
        // Each tax may be computed on earlier taxes. The first tax offers only the total as its
        // base, the second three bases, and the third seven. The stored TAX_CALC values are
        // indexes into these lists, so TAX_CALC must be 0, TAX_CALC2 0 to 2 and TAX_CALC3 0 to 6;
        // otherwise setSelectedIndex throws IllegalArgumentException.
        this.taxRate1Combo = new SizedComboBox(vector);
        this.taxRate2Combo = new SizedComboBox(vector2);
        this.taxRate3Combo = new SizedComboBox(vector3);
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        this.taxRate1Field = new JTextField(5);
        this.taxRate2Field = new JTextField(5);
        this.taxRate3Field = new JTextField(5);
        // The item listener is attached before SHOW_TAX_RATE3 is read. Ticking the box from the
        // database therefore fires ToggleFieldsItemListener just as a click would.
        this.showTaxRate3 = new JCheckBox();
        this.showTaxRate3.addItemListener(new ToggleFieldsItemListener(this));
        // Unlike showTaxRate3, this box gets its listener only after its initial state is set, so
        // restoring AppSettings.hideAllTax fires nothing.
        this.hideAllTax = new JCheckBox(this.bundle.translate("preferencesFrame.hideAllTax"));
        this.taxableShipping = new JCheckBox();
        this.taxablePackaging = new JCheckBox();
        this.taxableInsurance = new JCheckBox();
        // The [?] label carries a BalloonTipListener as its mouse listener, and the same label is
        // handed to HideTaxTipsListener.
        final JLabel label = new JLabel("[?]");
        label.addMouseListener(new BalloonTipListener(label, this.bundle.translate("preferencesFrame.hideAllTaxTips")));
        label.setForeground(Colors.TIP_COLOR);
        this.hideAllTax.setSelected(AppSettings.hideAllTax);
        this.hideAllTax.addItemListener(new HideTaxTipsListener(this, label));
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            // One ProductInfo is reused for every key. setCode() picks the key, loadFromDb() reads
            // it on this connection, and getValue() returns it, so each read must follow its own
            // setCode().
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("TAX_RATE");
            productInfo.loadFromDb(connectExisting);
            // Rates are shown exactly as stored, untrimmed; save() trims them on the way back.
            this.taxRate1Field.setText(productInfo.getValue());
            productInfo.setCode("TAX_RATE2");
            productInfo.loadFromDb(connectExisting);
            this.taxRate2Field.setText(productInfo.getValue());
            productInfo.setCode("TAX_RATE3");
            productInfo.loadFromDb(connectExisting);
            this.taxRate3Field.setText(productInfo.getValue());
            productInfo.setCode("TAX_CALC");
            productInfo.loadFromDb(connectExisting);
            // An empty stored value keeps the default index 0. A non-numeric value throws
            // NumberFormatException, which skips the remaining reads in this block.
            if (productInfo.getValue().length() > 0) {
                this.taxCalc1 = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("TAX_CALC2");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                this.taxCalc2 = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("TAX_CALC3");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                this.taxCalc3 = Integer.parseInt(productInfo.getValue());
            }
            // Only "true", in any case, turns the third tax on. Anything else, including an empty
            // value, takes the off branch.
            productInfo.setCode("SHOW_TAX_RATE3");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equalsIgnoreCase("true")) {
                this.showTaxRate3.setSelected(true);
                this.taxRate3Field.setEnabled(true);
                this.taxRate3Field.setBackground(Colors.ENABLED_BACKGROUND);
                this.taxRate3Combo.setEnabled(true);
            }
            else {
                this.showTaxRate3.setSelected(false);
                // Turning off the third tax clears its rate, so saving writes an empty TAX_RATE3.
                this.taxRate3Field.setText("");
                this.taxRate3Field.setEnabled(false);
                this.taxRate3Field.setBackground(Colors.DISABLED_BACKGROUND);
                this.taxRate3Combo.setEnabled(false);
            }
            // Each taxable flag is ticked only for "true" in any case. save() writes lower-case
            // true or false back under the same key.
            productInfo.setCode("TAXABLE_SHIPPING");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equalsIgnoreCase("true")) {
                this.taxableShipping.setSelected(true);
            }
            else {
                this.taxableShipping.setSelected(false);
            }
            productInfo.setCode("TAXABLE_PACKAGING");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equalsIgnoreCase("true")) {
                this.taxablePackaging.setSelected(true);
            }
            else {
                this.taxablePackaging.setSelected(false);
            }
            productInfo.setCode("TAXABLE_INSURANCE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equalsIgnoreCase("true")) {
                this.taxableInsurance.setSelected(true);
            }
            else {
                this.taxableInsurance.setSelected(false);
            }
            connectExisting.close();
        }
        catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        catch (SQLException | DatabaseException ex2) {
            ex2.printStackTrace();
        }
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        panel.add(this.hideAllTax);
        panel.add(label);
        jPanel.add(panel);
        jPanel.add(Box.createVerticalStrut(15));
        // A fixed explanatory message for this tab, placed between the hide-all row and the rate
        // form.
        jPanel.add(AppUtils.createMessagePanel("textMesg.taxRateFilled"));
        final JPanel panel4 = new JPanel(new FormLayout2());
        panel4.add(new JLabel("" + this.bundle.translate("taxRateFrame.taxRate") + " : "));
        final JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Each rate field gets its own verifier object, constructed with this dialog. Swing
        // consults an InputVerifier when focus tries to leave the field.
        this.taxRate1Field.setInputVerifier(new TaxAmountVerifier(this));
        panel9.add(this.taxRate1Field);
        panel9.add(new JLabel(this.bundle.translate("taxRateFrame.percent")));
        this.taxRate1Combo.addItemListener(new TaxSelectionListener(this));
        // The listener is attached before the stored index is applied, so it sees that change.
        // Index 0 is already selected, so restoring 0 fires no event.
        this.taxRate1Combo.setSelectedIndex(this.taxCalc1);
        panel9.add(Box.createHorizontalStrut(5));
        panel9.add(this.taxRate1Combo);
        panel4.add(panel9);
        panel4.add(new JLabel("" + this.bundle.translate("taxRateFrame.taxRate2") + " : "));
        final JPanel panel14 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.taxRate2Field.setInputVerifier(new SecondAmountVerifier(this));
        panel14.add(this.taxRate2Field);
        panel14.add(new JLabel(this.bundle.translate("taxRateFrame.percent")));
        panel14.add(Box.createHorizontalStrut(5));
        this.taxRate2Combo.addItemListener(new SecondSelectionListener(this));
        // Same order as the first tax: the listener first, then the stored base. Any index other
        // than 0 therefore fires SecondSelectionListener.
        this.taxRate2Combo.setSelectedIndex(this.taxCalc2);
        panel14.add(this.taxRate2Combo);
        panel4.add(panel14);
        panel4.add(new JLabel(this.bundle.translate("taxRateFrame.showThirdTax")));
        final JPanel panel19 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel19.add(this.showTaxRate3);
        panel4.add(panel19);
        panel4.add(new JLabel("" + this.bundle.translate("taxRateFrame.taxRate3") + " : "));
        final JPanel panel24 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.taxRate3Field.setInputVerifier(new ThirdAmountVerifier(this));
        panel24.add(this.taxRate3Field);
        panel24.add(new JLabel(this.bundle.translate("taxRateFrame.percent")));
        panel24.add(Box.createHorizontalStrut(5));
        this.taxRate3Combo.addItemListener(new ThirdSelectionListener(this));
        // With the third tax off, this combo is disabled but still receives the stored base index,
        // and ThirdSelectionListener sees that change when the index is not 0.
        this.taxRate3Combo.setSelectedIndex(this.taxCalc3);
        panel24.add(this.taxRate3Combo);
        panel4.add(panel24);
        panel4.add(new JLabel("" + this.bundle.translate("taxRateFrame.roundOffTax1") + " : "));
        final JPanel panel29 = new JPanel(new FlowLayout());
        panel29.setLayout(new FlowLayout(FlowLayout.LEADING));
        // SpinnerNumberModel rejects an initial value outside its bounds with
        // IllegalArgumentException, so AppSettings.decimalPlaces must be 0 to 4.
        this.taxDecimalSpinner = new JSpinner(new SpinnerNumberModel(AppSettings.decimalPlaces, 0, 4, 1));
        panel29.add(this.taxDecimalSpinner);
        panel29.add(new JLabel("" + this.bundle.translate("taxRateFrame.roundOffTax2") + " : "));
        panel4.add(panel29);
        // With all tax hidden, the rate fields are emptied. save() then stores those empty texts
        // as TAX_RATE, TAX_RATE2 and TAX_RATE3.
        if (this.hideAllTax.isSelected()) {
            this.taxRate1Field.setText("");
            this.taxRate1Field.setEnabled(false);
            this.taxRate1Field.setBackground(Colors.DISABLED_BACKGROUND);
            this.taxRate1Combo.setEnabled(false);
            this.taxRate2Field.setText("");
            this.taxRate2Field.setEnabled(false);
            this.taxRate2Field.setBackground(Colors.DISABLED_BACKGROUND);
            this.taxRate2Combo.setEnabled(false);
            // The switch is disabled but keeps its selection, so save() still writes
            // SHOW_TAX_RATE3 from it.
            this.showTaxRate3.setEnabled(false);
            this.taxRate3Field.setText("");
            this.taxRate3Field.setEnabled(false);
            this.taxRate3Field.setBackground(Colors.DISABLED_BACKGROUND);
            this.taxRate3Combo.setEnabled(false);
        }
        final JPanel panel33 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JPanel panel39 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JPanel panel42 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel33.add(this.taxableShipping);
        panel39.add(this.taxablePackaging);
        panel42.add(this.taxableInsurance);
        // The three taxable rows follow the rate form in the same grid: a label, then the checkbox
        // in its own row panel.
        panel4.add(new JLabel(this.bundle.translate("preferencesFrame.taxableShipping")));
        panel4.add(panel33);
        panel4.add(new JLabel(this.bundle.translate("preferencesFrame.taxablePackaging")));
        panel4.add(panel39);
        panel4.add(new JLabel(this.bundle.translate("preferencesFrame.taxableInsurance")));
        panel4.add(panel42);
        jPanel.add(panel4);
        return jPanel;
    }
    
    /**
     * Builds the deposit tab: one verified percentage field filled from DEPOSIT_RATE.
     */
    private JPanel createDepositPanel() {
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(AppUtils.createMessagePanel("textMesg.depositRateFilled"));
        jPanel.add(Box.createVerticalStrut(15));
        // An SQLException is ignored and leaves the field empty. save() then writes an empty
        // DEPOSIT_RATE.
        this.depositRateField = new JTextField(6);
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("DEPOSIT_RATE");
            productInfo.loadFromDb(connectExisting);
            // The stored text is shown as is; only save() trims it.
            this.depositRateField.setText(productInfo.getValue());
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex) {}
        final JPanel panel = new JPanel();
        panel.setLayout(new FormLayout2());
        panel.add(new JLabel("" + this.bundle.translate("depositRateFrame.depositRate") + " : "));
        // The verifier is attached after the text is set. The loaded value is checked only if
        // focus enters the field and then tries to leave it.
        this.depositRateField.setInputVerifier(new FourthAmountVerifier(this));
        final JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel5.add(this.depositRateField);
        panel5.add(new JLabel(this.bundle.translate("depositRateFrame.percent")));
        panel.add(panel5);
        jPanel.add(panel);
        return jPanel;
    }
    
    /**
     * Builds the margin tab. The stored values are read first into the int fields and then used as
     * the spinners' initial values, so a bad value fails when its spinner model is made.
     */
    private JPanel createMarginPanel() {
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("ADDRESS_MARGIN");
            productInfo.loadFromDb(connectExisting);
            // Unset values leave the margin fields at 0. A non-numeric value throws
            // NumberFormatException, which is not caught here and propagates out of showDialog.
            if (productInfo.getValue().length() != 0) {
                this.addressMargin = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("TOP_MARGIN");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                this.topMargin = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("BOTTOM_MARGIN");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                this.bottomMargin = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("PUNCH_HOLE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equalsIgnoreCase("true")) {
                // Only "true" in any case ticks the box. save() writes the flag as "true" or
                // "false".
                this.punchHole.setSelected(true);
            }
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex) {}
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(AppUtils.createMessagePanel("textMesg.topBottomMargin"));
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel = new JPanel(new FormLayout2());
        panel.add(new JLabel("" + this.bundle.translate("ccFrame.topMargin") + " : "));
        final JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel5.setAlignmentY(0.0f);
        // Top and bottom margins are limited to 0 to 30 mm and the address margin to 0 to 50 mm. A
        // stored value outside these bounds throws IllegalArgumentException when the model is
        // built.
        this.topMarginSpinner = new JSpinner(new SpinnerNumberModel(this.topMargin, 0, 30, 1));
        panel5.add(this.topMarginSpinner);
        panel5.add(new JLabel("mm"));
        panel.add(panel5);
        panel.add(new JLabel("" + this.bundle.translate("ccFrame.bottomMargin") + " : "));
        final JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel9.setAlignmentY(0.0f);
        this.bottomMarginSpinner = new JSpinner(new SpinnerNumberModel(this.bottomMargin, 0, 30, 1));
        panel9.add(this.bottomMarginSpinner);
        panel9.add(new JLabel("mm"));
        panel.add(panel9);
        panel.add(new JLabel("" + this.bundle.translate("ccFrame.leftMargin") + " : "));
        final JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.addressMarginSpinner = new JSpinner(new SpinnerNumberModel(this.addressMargin, 0, 50, 1));
        panel13.add(this.addressMarginSpinner);
        panel13.add(new JLabel("mm"));
        panel.add(panel13);
        panel.add(new JLabel("" + this.bundle.translate("preferencesFrame.punchHole") + " : "));
        final JPanel panel17 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel17.add(this.punchHole);
        panel.add(panel17);
        jPanel.add(panel);
        return jPanel;
    }
    
    /**
     * Builds the amount-in-words tab: one checkbox and one field combo per entry of allTypeCodes.
     * The combo items come from a label map merged over every document type.
     */
    private JPanel createAmountInWordsPanel() {
        final HashMap hashMap = new HashMap();
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            for (int i = 0; i < DocumentRecord.documentExts.length; ++i) {
                // Labels of all document types are merged into one map. Where two types share a
                // key, the type later in documentExts wins. An SQLException leaves the map partly
                // or wholly empty.
                hashMap.putAll(DocLabel.loadLabelMap(connectExisting, DocumentRecord.documentExts[i]));
            }
            connectExisting.close();
        }
        catch (SQLException ex) {}
        catch (DatabaseException ex2) {
            ex2.printStackTrace();
        }
        for (int j = 0; j < this.amountInWordsBoxes.length; ++j) {
            // amountInWordsKeys must hold an entry for each of the eight boxes. Each entry must
            // resolve through findByExt to a record, since that record's meaning becomes the box
            // text.
            final DocumentRecord byExt = DocumentRecord.findByExt(DocumentRecord.allTypeCodes[j]);
            this.amountInWordsBoxes[j] = new JCheckBox(this.bundle.translate(byExt.getSourceField()));
            // The box starts ticked when chargeSettings' AMOUNT_IN_WORDS entry contains this type
            // code. save() rebuilds that entry from the ticked boxes.
            if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", DocumentRecord.allTypeCodes[j])) {
                this.amountInWordsBoxes[j].setSelected(true);
            }
        }
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(CustomFieldDao.createHelpRow(this.bundle, "textMesg.amountInWords",
                "https://www.vendor.example/easybilling/support/kb/how-to-add-amount-in-words-field-to-invoices/",
                "https://www.vendor.example/easybilling/support/chi/%e5%a6%82%e4%bd%95%e5%9c%a8%e7%99%bc%e7%a5%a8%e5%8a%a0%e8%a8%ad-%e6%96%87%e5%ad%97%e9%87%91%e9%a1%8d/",
                "https://www.vendor.example/easybilling/support/s_chi/%e5%a6%82%e4%bd%95%e5%9c%a8%e5%8f%91%e7%a5%a8%e5%8a%a0%e8%ae%be-%e6%96%87%e5%ad%97%e9%87%91%e9%a2%9d/"));
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel7 = new JPanel(new FormLayout2());
        for (int k = 0; k < this.amountInWordsBoxes.length; ++k) {
            panel7.add(this.amountInWordsBoxes[k]);
            // Filled from the label array below, so combo index i is the i-th key of the entry.
            final Vector items = new Vector();
            // field keys are replaced by their labels
            final String[] split = DocumentRecord.totalFieldNames[k].split(",");
            for (int l = 0; l < split.length; ++l) {
                // A key missing from the merged label map becomes a null item in the combo.
                split[l] = (String) hashMap.get(split[l]);
            }
            // Arrays.asList keeps the split order. For an entry "k1,k2", index 0 shows the label
            // of k1 and index 1 that of k2.
            items.addAll(Arrays.asList(split));
            this.amountInWordsFieldCombos[k] = new SizedComboBox(items);
            // A set entry is restored as index 1. Each amountInWordsFieldKeys entry used here
            // therefore needs at least two comma-separated keys, or setSelectedIndex throws
            // IllegalArgumentException.
            if (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", DocumentRecord.allTypeCodes[k])) {
                this.amountInWordsFieldCombos[k].setSelectedIndex(1);
            }
            panel7.add(this.amountInWordsFieldCombos[k]);
        }
        jPanel.add(panel7);
        return jPanel;
    }
    
    /**
     * Builds the charges tab as a grid. Each row labels one document type and holds its insurance,
     * packaging and rounding boxes, whose state comes from AppSettings.chargeSettings in memory.
     */
    private JPanel createInsurancePanel() {
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            // The boxes are created inside the try, before the grid is laid out. The loop ties box
            // i to defaultTypeCodes[i].
            for (int i = 0; i < this.insuranceBoxes.length; ++i) {
                this.insuranceBoxes[i] = new JCheckBox();
                if (AppSettings.chargeSettings.valueContains("INSURANCE", DocumentRecord.defaultTypeCodes[i])) {
                    this.insuranceBoxes[i].setSelected(true);
                }
            }
            for (int j = 0; j < this.packagingBoxes.length; ++j) {
                this.packagingBoxes[j] = new JCheckBox();
                // Packaging uses fallbackTypeCodes, a different array from the insurance codes.
                if (AppSettings.chargeSettings.valueContains("PACKAGING", DocumentRecord.fallbackTypeCodes[j])) {
                    this.packagingBoxes[j].setSelected(true);
                }
            }
            for (int k = 0; k < this.roundingBoxes.length; ++k) {
                this.roundingBoxes[k] = new JCheckBox();
                // Rounding uses legacyTypeCodes in the same way.
                if (AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", DocumentRecord.legacyTypeCodes[k])) {
                    this.roundingBoxes[k].setSelected(true);
                }
            }
            connectExisting.close();
        }
        catch (SQLException ex) {}
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(AppUtils.createMessagePanel("textMesg.insurance"));
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel = new JPanel();
        // One header row plus six rows of four cells, matching the six-element insurance,
        // packaging and rounding arrays.
        panel.setLayout(new GridLayout(7, 4));
        panel.add(new JLabel());
        // The column headers are fixed English text; only the row labels go through the bundle.
        panel.add(new JLabel("Insurance"));
        panel.add(new JLabel("Packaging"));
        panel.add(new JLabel("Rounding Adjustment"));
        for (int l = 0; l < this.insuranceBoxes.length; ++l) {
            // The row label comes from insuranceKeys only. packagingKeys and roundingKeys must
            // list the same documents in the same order for each row's boxes to belong to its
            // label.
            final DocumentRecord byExt = DocumentRecord.findByExt(DocumentRecord.defaultTypeCodes[l]);
            panel.add(new JLabel(this.bundle.translate(byExt.getSourceField())));
            panel.add(this.insuranceBoxes[l]);
            panel.add(this.packagingBoxes[l]);
            panel.add(this.roundingBoxes[l]);
        }
        jPanel.add(panel);
        return jPanel;
    }
    
    /**
     * Builds the messaging tab. It loads apply-all and every per-type subject and body into the
     * arrays, then adds one sub-tab per DOCUMENT record. Each sub-tab's fields get sync listeners
     * constructed with this dialog and the slot index.
     */
    private JPanel createMessagingPanel() {
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("EMAIL_APPLY_ALL");
            productInfo.loadFromDb(connectExisting);
            // Trimmed and matched case-insensitively. Any other stored value, including empty,
            // leaves apply-all off.
            if (productInfo.getValue().trim().equalsIgnoreCase("true")) {
                this.applyAllEmail = true;
            }
            for (int i = 0; i < DocumentRecord.documentExts.length; ++i) {
                // Each key joins a fixed prefix with the extension. For an extension ext the reads
                // are EMAIL_SUBJECT_ext and EMAIL_BODY_ext, the same keys save() writes.
                productInfo.setCode("EMAIL_SUBJECT_" + DocumentRecord.documentExts[i]);
                productInfo.loadFromDb(connectExisting);
                // Empty stored values keep the constructor's empty string, so the slots are never
                // null when the tabs read their length.
                if (productInfo.getValue().length() > 0) {
                    this.emailSubjects[i] = productInfo.getValue();
                }
                productInfo.setCode("EMAIL_BODY_" + DocumentRecord.documentExts[i]);
                productInfo.loadFromDb(connectExisting);
                if (productInfo.getValue().length() > 0) {
                    this.emailBodies[i] = productInfo.getValue();
                }
            }
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex2) {
            ex2.printStackTrace();
        }
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(CustomFieldDao.createHelpRow(this.bundle, "preferencesFrame.messagingMesg",
                "https://www.vendor.example/easybilling/support/kb/email-messaging/",
                "https://www.vendor.example/easybilling/support/chi/%e9%9b%bb%e9%83%b5%e6%a8%a1%e7%89%88/",
                "https://www.vendor.example/easybilling/support/s_chi/%e7%94%b5%e9%82%ae%e6%a8%a1%e7%89%88/"));
        jPanel.add(Box.createVerticalStrut(15));
        final BottomTabbedPane bottomTabbedPane = new BottomTabbedPane(2);
        // n counts DOCUMENT records only, so records of other types use no array slot.
        int n = 0;
        // Only DOCUMENT-type records get a tab, numbered in registration order. That number
        // indexes emailSubjects and emailBodies, which are sized and saved by documentExts
        // position. The DOCUMENT records must therefore come in the same order as documentExts,
        // and there must be no more of them than it has entries.
        for (final DocumentRecord documentRecord : DocumentRecord.registeredDocuments) {
            if (documentRecord.getType().equalsIgnoreCase("DOCUMENT")) {
                final String s12 = this.bundle.translate(documentRecord.getSourceField());
                // Copied into a final local, so each pair of listeners created below keeps its own
                // slot index.
                final int n2 = n++;
                final JPanel panel7 = new JPanel(new FormLayout2());
                final JTextField subjectField = new JTextField(30);
                if (this.emailSubjects[n2].length() > 0) {
                    subjectField.setText(this.emailSubjects[n2]);
                }
                // The sync listener receives this dialog, the slot and the field. It is added
                // after setText(), so loading the stored text does not trigger it.
                subjectField.getDocument().addDocumentListener(new TextFieldSync(this, n2, subjectField));
                panel7.add(new JLabel(this.bundle.translate("preferencesFrame.messagingSubject")));
                panel7.add(subjectField);
                final JTextArea bodyField = new JTextArea(10, 30);
                if (this.emailBodies[n2].length() > 0) {
                    bodyField.setText(this.emailBodies[n2]);
                }
                bodyField.getDocument().addDocumentListener(new TextAreaSync(this, n2, bodyField));
                panel7.add(new JLabel(this.bundle.translate("preferencesFrame.messagingBody")));
                panel7.add(new JScrollPane(bodyField));
                // Two vertical struts of 200 pixels are added as a final pair of cells in the
                // form.
                panel7.add(Box.createVerticalStrut(200));
                panel7.add(Box.createVerticalStrut(200));
                bottomTabbedPane.add(s12, CustomFieldDao.wrapComponent(panel7));
            }
        }
        // getTitleAt(0) needs at least one DOCUMENT tab; with none it throws
        // IndexOutOfBoundsException. The title is read before tab 0 may be renamed below.
        this.firstDocumentTitle = bottomTabbedPane.getTitleAt(0);
        final JCheckBox applyAll = new JCheckBox(this.bundle.translate("preferencesFrame.messagingApplyAll"));
        // In apply-all mode only the first tab stays enabled, and it is retitled for all
        // documents.
        if (this.applyAllEmail) {
            applyAll.setSelected(true);
            bottomTabbedPane.setTitleAt(0, this.bundle.translate("preferencesFrame.allDocuments"));
            for (int j = 1; j < bottomTabbedPane.getTabCount(); ++j) {
                bottomTabbedPane.setEnabledAt(j, false);
            }
        }
        // AllDocumentsListener gets the checkbox and the sub-tab pane. It is an action listener,
        // which the setSelected() call above does not trigger.
        applyAll.addActionListener(new AllDocumentsListener(this, applyAll, bottomTabbedPane));
        final JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel8.add(applyAll);
        jPanel.add(panel8);
        jPanel.add(bottomTabbedPane);
        return jPanel;
    }
    
    /**
     * Builds the payment tab. All components are recreated first with their detail fields
     * disabled. The stored flags and texts are read next, and only then are the switch listeners
     * attached, so loading does not fire them.
     */
    private JPanel createPaymentPanel() {
        this.showPaymentQr = new JCheckBox();
        this.defaultPaymentUrlField = new JTextField(30);
        // Each detail field starts disabled and is enabled only when its stored flag is "true".
        this.defaultPaymentUrlField.setEnabled(false);
        this.paypalQrBox = new JCheckBox();
        this.paypalUsernameField = new JTextField(25);
        this.paypalUsernameField.setEnabled(false);
        this.fpsQrBox = new JCheckBox();
        this.fpsProxyField = new JTextField(25);
        this.fpsProxyField.setEnabled(false);
        final Vector<String> vector = new Vector<String>();
        vector.add(this.bundle.translate("paymentFrame.fpsTypeMobile"));
        vector.add(this.bundle.translate("paymentFrame.fpsTypeEmail"));
        vector.add(this.bundle.translate("paymentFrame.fpsTypeFPSID"));
        this.fpsTypeCombo = new JComboBox(vector);
        this.fpsTypeCombo.setEnabled(false);
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("SHOW_PAYMENT_QRCODE");
            productInfo.loadFromDb(connectExisting);
            // Matched case-sensitively. save() writes these flags by concatenating a boolean,
            // which gives exactly "true" or "false", so stored values round-trip.
            if (productInfo.getValue().equals("true")) {
                this.showPaymentQr.setSelected(true);
                this.defaultPaymentUrlField.setEnabled(true);
            }
            productInfo.setCode("DEFAULT_PAYMENT_URL");
            productInfo.loadFromDb(connectExisting);
            // Texts are loaded even when their switch is off, so a disabled field can still show a
            // stored value, and save() writes it back.
            if (productInfo.getValue().length() > 0) {
                this.defaultPaymentUrlField.setText(productInfo.getValue());
            }
            productInfo.setCode("SHOW_PAYPAL_QRCODE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equals("true")) {
                this.paypalQrBox.setSelected(true);
                this.paypalUsernameField.setEnabled(true);
            }
            productInfo.setCode("PAYPAL_USERNAME");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                this.paypalUsernameField.setText(productInfo.getValue());
            }
            productInfo.setCode("SHOW_FPS_QRCODE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().equals("true")) {
                this.fpsQrBox.setSelected(true);
                this.fpsProxyField.setEnabled(true);
                this.fpsTypeCombo.setEnabled(true);
            }
            productInfo.setCode("FPS_PROXY");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                this.fpsProxyField.setText(productInfo.getValue());
            }
            productInfo.setCode("FPS_PROXY_TYPE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                // FPS_PROXY_TYPE is an index into the three types above: 0 mobile, 1 email, 2 FPS
                // ID, the same indexes save() checks. A value outside 0 to 2 throws
                // IllegalArgumentException.
                final int n = Integer.parseInt(productInfo.getValue());
                this.fpsTypeCombo.setSelectedIndex(n);
            }
            // Box i takes its label from the record for shortTypeCodes[i] and starts ticked when
            // PAYMENT_LINK contains that code.
            for (int i = 0; i < this.paymentLinkBoxes.length; ++i) {
                final DocumentRecord byExt = DocumentRecord.findByExt(DocumentRecord.shortTypeCodes[i]);
                this.paymentLinkBoxes[i] = new JCheckBox(this.bundle.translate(byExt.getSourceField()));
                if (AppSettings.chargeSettings.valueContains("PAYMENT_LINK", DocumentRecord.shortTypeCodes[i])) {
                    this.paymentLinkBoxes[i].setSelected(true);
                }
            }
            connectExisting.close();
        }
        catch (final SQLException | DatabaseException ex) {}
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(CustomFieldDao.createHelpRow(this.bundle, "textMesg.paymentLink",
                "https://www.vendor.example/easybilling/support/kb/payment-integration/",
                "https://www.vendor.example/easybilling/support/chi/%e4%bb%98%e6%ac%be%e6%95%b4%e5%90%88/",
                "https://www.vendor.example/easybilling/support/s_chi/%e4%bb%98%e6%ac%be%e6%95%b4%e5%90%88/"));
        jPanel.add(Box.createVerticalStrut(15));
        // One row per payment link box, in shortTypeCodes order.
        for (int j = 0; j < this.paymentLinkBoxes.length; ++j) {
            final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING));
            panel7.add(this.paymentLinkBoxes[j]);
            jPanel.add(panel7);
        }
        jPanel.add(Box.createVerticalStrut(30));
        final JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel9.add(new JLabel(this.bundle.translate("paymentFrame.customWebLink")));
        jPanel.add(panel9);
        final JPanel panel12 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel12.add(new JLabel(this.bundle.translate("paymentFrame.customWebLinkText")));
        jPanel.add(panel12);
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel14 = new JPanel(new FormLayout2());
        panel14.setBorder(Colors.PANEL_BORDER);
        panel14.add(new JLabel(this.bundle.translate("paymentFrame.generateQrCode")));
        panel14.add(this.showPaymentQr);
        // Added after the stored flag was applied, so FirstToggleListener sees only later changes.
        // The load code above sets the URL field's enabled state itself for that reason.
        this.showPaymentQr.addItemListener(new FirstToggleListener(this));
        panel14.add(new JLabel("" + this.bundle.translate("preferencesFrame.paymentLinkDefault") + " : "));
        final JPanel panel17 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel17.add(this.defaultPaymentUrlField);
        panel14.add(panel17);
        jPanel.add(panel14);
        jPanel.add(Box.createVerticalStrut(30));
        final JPanel panel19 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel19.add(new JLabel(this.bundle.translate("paymentFrame.directIntegrations")));
        jPanel.add(panel19);
        final JPanel panel22 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel22.add(new JLabel(this.bundle.translate("paymentFrame.directIntegrationsText")));
        jPanel.add(panel22);
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel24 = new JPanel(new FormLayout2());
        panel24.setBorder(Colors.PANEL_BORDER);
        panel24.add(new JLabel(this.bundle.translate("paymentFrame.paypalQrCode")));
        panel24.add(this.paypalQrBox);
        this.paypalQrBox.addItemListener(new SecondToggleListener(this));
        panel24.add(new JLabel("" + this.bundle.translate("paymentFrame.paypalUsername") + " : "));
        final JPanel panel27 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel27.add(this.paypalUsernameField);
        panel24.add(panel27);
        jPanel.add(panel24);
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel29 = new JPanel(new FormLayout2());
        panel29.setBorder(Colors.PANEL_BORDER);
        panel29.add(new JLabel(this.bundle.translate("paymentFrame.fpsQrCode")));
        panel29.add(this.fpsQrBox);
        this.fpsQrBox.addItemListener(new ThirdToggleListener(this));
        panel29.add(new JLabel("" + this.bundle.translate("paymentFrame.fpsProxy") + " : "));
        final JPanel panel32 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel32.add(this.fpsTypeCombo);
        panel32.add(this.fpsProxyField);
        panel29.add(panel32);
        jPanel.add(panel29);
        return jPanel;
    }
    
    /**
     * Builds the duplicate and triplicate print tab. The stored mode, labels, colors, alignment
     * and offset are read into plain fields, which save() writes back. The widgets show them and
     * are wired to listeners constructed with this dialog.
     */
    private JPanel createPrintPanel() {
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("SHOW_PRINT_BUTTON");
            productInfo.loadFromDb(connectExisting);
            // Kept exactly as stored, including case. The comparisons below ignore case, but
            // save() writes this string back unchanged.
            this.printMode = productInfo.getValue();
            productInfo.setCode("PRINT_ORIGINAL_LABEL");
            productInfo.loadFromDb(connectExisting);
            this.originalLabel = productInfo.getValue();
            productInfo.setCode("PRINT_DUPLICATE_LABEL");
            productInfo.loadFromDb(connectExisting);
            this.duplicateLabel = productInfo.getValue();
            productInfo.setCode("PRINT_TRIPLICATE_LABEL");
            productInfo.loadFromDb(connectExisting);
            this.triplicateLabel = productInfo.getValue();
            productInfo.setCode("PRINT_ORIGINAL_LABEL_COLOR");
            productInfo.loadFromDb(connectExisting);
            this.originalColor = productInfo.getValue();
            productInfo.setCode("PRINT_DUPLICATE_LABEL_COLOR");
            productInfo.loadFromDb(connectExisting);
            this.duplicateColor = productInfo.getValue();
            productInfo.setCode("PRINT_TRIPLICATE_LABEL_COLOR");
            productInfo.loadFromDb(connectExisting);
            this.triplicateColor = productInfo.getValue();
            productInfo.setCode("PRINT_DUPLICATE_ALIGN");
            productInfo.loadFromDb(connectExisting);
            this.duplicateAlign = productInfo.getValue();
            productInfo.setCode("PRINT_DUPLICATE_MM");
            productInfo.loadFromDb(connectExisting);
            // An empty value keeps the default of 3 mm.
            if (productInfo.getValue().length() > 0) {
                // A non-numeric PRINT_DUPLICATE_MM throws NumberFormatException, which the catch
                // below does not cover, so it leaves showDialog().
                this.printMm = Integer.parseInt(productInfo.getValue());
            }
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex2) {}
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(CustomFieldDao.createHelpRow(this.bundle, "printFrame.printDuplicateTriplicateMesgText",
                "https://www.vendor.example/easybilling/support/kb/print-duplicate-triplicate/",
                "https://www.vendor.example/easybilling/support/chi/%e5%88%97%e5%8d%b0%e8%a4%87%e4%bb%bd/",
                "https://www.vendor.example/easybilling/support/s_chi/%e5%88%97%e5%8d%b0%e5%a4%8d%e4%bb%bd/"));
        jPanel.add(Box.createVerticalStrut(15));
        this.printNone = new JRadioButton(this.bundle.translate("printFrame.noPrintButton"));
        this.printTwoInOne = new JRadioButton(this.bundle.translate("printFrame.print2In1Button"));
        this.printDuplicate = new JRadioButton(this.bundle.translate("printFrame.printDuplicateButton"));
        this.printTriplicate = new JRadioButton(this.bundle.translate("printFrame.printTriplicateButton"));
        // The left and right buttons are handed to every mode listener below before they are
        // grouped or shown.
        final JRadioButton radioButton = new JRadioButton(this.bundle.translate("printFrame.left"));
        final JRadioButton radioButton2 = new JRadioButton(this.bundle.translate("printFrame.right"));
        // The offset may run from -20 to 8 mm. A stored PRINT_DUPLICATE_MM outside that range
        // throws IllegalArgumentException here.
        this.printMmSpinner = new JSpinner(new SpinnerNumberModel(this.printMm, -20, 8, 1));
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.printNone);
        buttonGroup.add(this.printTwoInOne);
        buttonGroup.add(this.printDuplicate);
        buttonGroup.add(this.printTriplicate);
        // The item listeners are attached before the stored mode is selected below, so they also
        // run for that initial selection.
        this.printNone.addItemListener(new RadioGroupListener(this, radioButton, radioButton2));
        this.printTwoInOne.addItemListener(new Mode2In1ItemListener(this, radioButton, radioButton2));
        this.printDuplicate.addItemListener(new ModeDuplicateItemListener(this, radioButton, radioButton2));
        this.printTriplicate.addItemListener(new ModeTriplicateItemListener(this, radioButton, radioButton2));
        // The stored mode decides which label fields are filled. DUPLICATE and 2_IN_1 fill
        // original and duplicate; TRIPLICATE fills all three. Any other value, including empty,
        // selects no print button and clears all labels.
        if (this.printMode.equalsIgnoreCase("DUPLICATE")) {
            this.printDuplicate.setSelected(true);
            this.originalLabelField.setText(this.originalLabel);
            this.duplicateLabelField.setText(this.duplicateLabel);
        }
        else if (this.printMode.equalsIgnoreCase("TRIPLICATE")) {
            this.originalLabelField.setText(this.originalLabel);
            this.printTriplicate.setSelected(true);
            this.duplicateLabelField.setText(this.duplicateLabel);
            this.triplicateLabelField.setText(this.triplicateLabel);
        }
        else if (this.printMode.equalsIgnoreCase("2_IN_1")) {
            this.originalLabelField.setText(this.originalLabel);
            this.duplicateLabelField.setText(this.duplicateLabel);
            // Only 2_IN_1 clears the triplicate field explicitly. DUPLICATE leaves whatever text
            // that constructor-made field already holds.
            this.triplicateLabelField.setText("");
            this.printTwoInOne.setSelected(true);
        }
        else {
            this.originalLabelField.setText("");
            this.duplicateLabelField.setText("");
            this.triplicateLabelField.setText("");
            this.printNone.setSelected(true);
        }
        final JPanel panel6 = new JPanel(new FormLayout2());
        panel6.add(new JLabel(this.bundle.translate("printFrame.enable")));
        panel6.add(this.printNone);
        panel6.add(new JLabel(""));
        panel6.add(this.printTwoInOne);
        panel6.add(new JLabel(""));
        panel6.add(this.printDuplicate);
        panel6.add(new JLabel(""));
        panel6.add(this.printTriplicate);
        final JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JPanel panel13 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JPanel panel17 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JLabel label = new JLabel(this.bundle.translate("printFrame.printOriginalLabel"));
        final JLabel label4 = new JLabel(this.bundle.translate("printFrame.printDuplicateLabel"));
        final JLabel label7 = new JLabel(this.bundle.translate("printFrame.printTriplicateLabel"));
        // Colors are held as strings and parsed by DateUtils.parseColor. The "000000" defaults
        // apply only until the values read from the database replace them.
        this.originalColorButton.setBackground(DateUtils.parseColor(this.originalColor));
        this.originalColorButton.setPreferredSize(new Dimension(30, 30));
        // Fixed 30 by 30 swatches with the same insets keep the three color buttons the same size.
        this.originalColorButton.setMargin(new Insets(8, 7, 7, 7));
        this.originalColorButton.addActionListener(new FirstColorChooserListener(this));
        this.duplicateColorButton.setBackground(DateUtils.parseColor(this.duplicateColor));
        this.duplicateColorButton.setPreferredSize(new Dimension(30, 30));
        this.duplicateColorButton.setMargin(new Insets(8, 7, 7, 7));
        this.duplicateColorButton.addActionListener(new SecondColorChooserListener(this));
        this.triplicateColorButton.setBackground(DateUtils.parseColor(this.triplicateColor));
        this.triplicateColorButton.setPreferredSize(new Dimension(30, 30));
        this.triplicateColorButton.setMargin(new Insets(8, 7, 7, 7));
        this.triplicateColorButton.addActionListener(new ThirdColorChooserListener(this));
        panel6.add(label);
        panel10.add(this.originalLabelField);
        panel10.add(Box.createHorizontalStrut(5));
        panel10.add(new JLabel(this.bundle.translate("preferencesFrame.color")));
        panel10.add(this.originalColorButton);
        panel6.add(panel10);
        panel6.add(label4);
        panel13.add(this.duplicateLabelField);
        panel13.add(Box.createHorizontalStrut(5));
        panel13.add(new JLabel(this.bundle.translate("preferencesFrame.color")));
        panel13.add(this.duplicateColorButton);
        panel6.add(panel13);
        panel6.add(label7);
        panel17.add(this.triplicateLabelField);
        panel17.add(Box.createHorizontalStrut(5));
        panel17.add(new JLabel(this.bundle.translate("preferencesFrame.color")));
        panel17.add(this.triplicateColorButton);
        panel6.add(panel17);
        // These listeners are attached only after the texts above are set, so filling the fields
        // on load does not trigger them. In the no-button case the fields are cleared while the
        // label strings keep their stored values, and save() writes those strings.
        this.originalLabelField.getDocument().addDocumentListener(new FirstTextSyncListener(this));
        this.duplicateLabelField.getDocument().addDocumentListener(new SecondTextSyncListener(this));
        this.triplicateLabelField.getDocument().addDocumentListener(new ThirdTextSyncListener(this));
        final JPanel panel20 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        radioButton.addItemListener(new LeftAlignItemListener(this));
        radioButton2.addItemListener(new RightAlignItemListener(this));
        // Any value other than LEFT, including empty, selects right. The listeners are attached
        // first, so they also see this initial selection.
        if (this.duplicateAlign.equalsIgnoreCase("LEFT")) {
            radioButton.setSelected(true);
        }
        else {
            radioButton2.setSelected(true);
        }
        // The alignment group is formed after one button was selected. ButtonGroup accepts that,
        // since only one of the two is on.
        final ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(radioButton);
        buttonGroup2.add(radioButton2);
        panel20.add(radioButton);
        panel20.add(radioButton2);
        panel6.add(new JLabel(this.bundle.translate("printFrame.printLeftRight")));
        panel6.add(panel20);
        panel6.add(new JLabel(this.bundle.translate("printFrame.aboveHeader")));
        final JPanel panel24 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel24.add(this.printMmSpinner);
        panel24.add(new JLabel(this.bundle.translate("printFrame.mm")));
        panel24.add(new JLabel(this.bundle.translate("printFrame.aboveHeaderTips")));
        panel6.add(panel24);
        jPanel.add(panel6);
        return jPanel;
    }
    
    /**
     * Builds the font tab. Stored names select the built-in radios. Custom families from
     * FontFamily.loadFamilies() become extra radios in the same groups, matched by id, and each
     * gets an action listener constructed with this dialog and its button.
     */
    private JPanel createFontPanel() {
        String s = "Helvetica";
        String s2 = "Helvetica";
        // These defaults apply when a key is empty or the database cannot be read: Helvetica for
        // both fonts, MEDIUM size, and an empty writing mode, which loads as left-to-right.
        String s3 = "MEDIUM";
        String s4 = "";
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            // Replaces the list that save() searches by family name. If this call throws, the
            // earlier list stays in place.
            this.customFonts = FontFamily.loadFamilies(connectExisting);
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("REPORT_FONT");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                s2 = productInfo.getValue();
            }
            productInfo.setCode("DOC_FONT");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                s = productInfo.getValue();
            }
            productInfo.setCode("DOC_FONT_SIZE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                s3 = productInfo.getValue();
            }
            productInfo.setCode("DOC_WRITING_MODE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                s4 = productInfo.getValue();
            }
            connectExisting.close();
        }
        catch (DatabaseException ex) {
            ex.printStackTrace();
        }
        catch (SQLException ex2) {
            ex2.printStackTrace();
        }
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new FormLayout2());
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.documentFontType") + " : "));
        final JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.docFontHelvetica = new JRadioButton(this.bundle.translate("menu.helvetica"));
        this.docFontTimes = new JRadioButton(this.bundle.translate("menu.times"));
        this.docFontCourier = new JRadioButton(this.bundle.translate("menu.courier"));
        this.docFontChinese = new JRadioButton(this.bundle.translate("menu.chineseFont"));
        // Names are compared case-sensitively. A value that is neither a built-in name nor a
        // custom id leaves every document font radio unselected.
        if (s.equals("Helvetica")) {
            this.docFontHelvetica.setSelected(true);
        }
        else if (s.equals("Times")) {
            this.docFontTimes.setSelected(true);
        }
        else if (s.equals("Courier")) {
            this.docFontCourier.setSelected(true);
        }
        else if (s.equals("ChineseFont")) {
            this.docFontChinese.setSelected(true);
        }
        final ButtonGroup buttonGroup2 = new ButtonGroup();
        buttonGroup2.add(this.docFontHelvetica);
        buttonGroup2.add(this.docFontTimes);
        buttonGroup2.add(this.docFontCourier);
        buttonGroup2.add(this.docFontChinese);
        panel6.add(this.docFontHelvetica);
        panel6.add(this.docFontTimes);
        panel6.add(this.docFontCourier);
        panel6.add(this.docFontChinese);
        // Custom fonts are stored by numeric font id, built-in ones by name. A stored DOC_FONT
        // matches a custom family when it equals the id's decimal text; for example, id 7 matches
        // "7".
        for (final FontFamily fontFamily : (ArrayList<FontFamily>) this.customFonts) {
            final JRadioButton rb = new JRadioButton(fontFamily.getFamily());
            buttonGroup2.add(rb);
            if (s.equals("" + fontFamily.getFontId())) {
                rb.setSelected(true);
                this.docFont = fontFamily.getFamily();
            }
            // An action listener, so the setSelected() call above does not trigger it; only a
            // click does.
            rb.addActionListener(new FirstRadioTextActionListener(this, rb));
            panel6.add(rb);
        }
        jPanel.add(panel6);
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.documentFontSize") + " : "));
        final JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.fontSizeExtraLarge = new JRadioButton(this.bundle.translate("menu.extralarge"));
        this.fontSizeLarger = new JRadioButton(this.bundle.translate("menu.larger"));
        this.fontSizeLarge = new JRadioButton(this.bundle.translate("menu.large"));
        this.fontSizeMedium = new JRadioButton(this.bundle.translate("menu.medium"));
        this.fontSizeSmall = new JRadioButton(this.bundle.translate("menu.small"));
        this.fontSizeSmaller = new JRadioButton(this.bundle.translate("menu.smaller"));
        this.fontSizeExtraSmall = new JRadioButton(this.bundle.translate("menu.extrasmall"));
        // Sizes are matched exactly as well. An unknown DOC_FONT_SIZE leaves no size selected.
        if (s3.equals("EXTRALARGE")) {
            this.fontSizeExtraLarge.setSelected(true);
        }
        else if (s3.equals("LARGER")) {
            this.fontSizeLarger.setSelected(true);
        }
        else if (s3.equals("LARGE")) {
            this.fontSizeLarge.setSelected(true);
        }
        else if (s3.equals("MEDIUM")) {
            this.fontSizeMedium.setSelected(true);
        }
        else if (s3.equals("SMALL")) {
            this.fontSizeSmall.setSelected(true);
        }
        else if (s3.equals("SMALLER")) {
            this.fontSizeSmaller.setSelected(true);
        }
        else if (s3.equals("EXTRASMALL")) {
            this.fontSizeExtraSmall.setSelected(true);
        }
        final ButtonGroup buttonGroup6 = new ButtonGroup();
        buttonGroup6.add(this.fontSizeExtraLarge);
        buttonGroup6.add(this.fontSizeLarger);
        buttonGroup6.add(this.fontSizeLarge);
        buttonGroup6.add(this.fontSizeMedium);
        buttonGroup6.add(this.fontSizeSmall);
        buttonGroup6.add(this.fontSizeSmaller);
        buttonGroup6.add(this.fontSizeExtraSmall);
        panel11.add(this.fontSizeExtraLarge);
        panel11.add(this.fontSizeLarger);
        panel11.add(this.fontSizeLarge);
        panel11.add(this.fontSizeMedium);
        panel11.add(this.fontSizeSmall);
        panel11.add(this.fontSizeSmaller);
        panel11.add(this.fontSizeExtraSmall);
        jPanel.add(panel11);
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.writingMode") + " : "));
        final JPanel panel15 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.writingModeLR = new JRadioButton(this.bundle.translate("preferencesFrame.writingModeLR"));
        this.writingModeRL = new JRadioButton(this.bundle.translate("preferencesFrame.writingModeRL"));
        final ButtonGroup buttonGroup9 = new ButtonGroup();
        buttonGroup9.add(this.writingModeLR);
        buttonGroup9.add(this.writingModeRL);
        // Right-to-left is stored as Document3.suffix. Any other value, including empty, loads as
        // left-to-right, which save() writes as Document3.EMPTY_TEXT.
        if (s4.equals(Document3.suffix)) {
            this.writingModeRL.setSelected(true);
        }
        else {
            this.writingModeLR.setSelected(true);
        }
        panel15.add(this.writingModeLR);
        panel15.add(this.writingModeRL);
        jPanel.add(panel15);
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.reportFont") + " : "));
        final JPanel panel18 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.reportFontHelvetica = new JRadioButton(this.bundle.translate("menu.helvetica"));
        this.reportFontTimes = new JRadioButton(this.bundle.translate("menu.times"));
        this.reportFontCourier = new JRadioButton(this.bundle.translate("menu.courier"));
        this.reportFontChinese = new JRadioButton(this.bundle.translate("menu.chineseFont"));
        // Report font selection follows the same rules, using the REPORT_FONT value.
        if (s2.equals("Helvetica")) {
            this.reportFontHelvetica.setSelected(true);
        }
        else if (s2.equals("Times")) {
            this.reportFontTimes.setSelected(true);
        }
        else if (s2.equals("Courier")) {
            this.reportFontCourier.setSelected(true);
        }
        else if (s2.equals("ChineseFont")) {
            this.reportFontChinese.setSelected(true);
        }
        final ButtonGroup buttonGroup11 = new ButtonGroup();
        buttonGroup11.add(this.reportFontHelvetica);
        buttonGroup11.add(this.reportFontTimes);
        buttonGroup11.add(this.reportFontCourier);
        buttonGroup11.add(this.reportFontChinese);
        panel18.add(this.reportFontHelvetica);
        panel18.add(this.reportFontTimes);
        panel18.add(this.reportFontCourier);
        panel18.add(this.reportFontChinese);
        for (final FontFamily fontFamily2 : (ArrayList<FontFamily>) this.customFonts) {
            final JRadioButton rb2 = new JRadioButton(fontFamily2.getFamily());
            buttonGroup11.add(rb2);
            // For example, a stored REPORT_FONT of "12" selects the family whose getFontId() is 12
            // and puts its name into reportFont.
            if (s2.equals("" + fontFamily2.getFontId())) {
                rb2.setSelected(true);
                this.reportFont = fontFamily2.getFamily();
            }
            rb2.addActionListener(new SecondRadioTextActionListener(this, rb2));
            panel18.add(rb2);
        }
        jPanel.add(panel18);
        return jPanel;
    }
    
    /**
     * Builds the currency tab: a combo of all stored currencies with the default preselected, the
     * two subunit pattern groups and the thousand separator box.
     */
    private JPanel createCurrencyPanel() {
        ArrayList currencies = new ArrayList();
        // Both format strings are taken from AppSettings, not reread from the database.
        final String amountFormat = AppSettings.amountFormat;
        final String quantityFormat = AppSettings.quantityFormat;
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            currencies = Currency2.loadAll(connectExisting);
            connectExisting.close();
        }
        catch (DatabaseException ex) {}
        catch (SQLException ex2) {}
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        final JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new FormLayout2());
        jPanel2.add(new JLabel("" + this.bundle.translate("preferencesFrame.defaultCurrency") + " : "));
        // The combo gets its own Vector copied from the list, so index i still matches
        // currencies.get(i) for the preselection below.
        final SizedComboBox sizedComboBox = new SizedComboBox(new Vector(currencies));
        sizedComboBox.setToolTipText(this.bundle.translate("tip.selectCurrency"));
        // The first currency marked as default is preselected and kept in this.currency. save()
        // marks this.currency as default and writes it back.
        for (int i = 0; i < currencies.size(); ++i) {
            final Currency2 currency = (Currency2) currencies.get(i);
            if (currency.isDefault()) {
                this.currency = currency;
                sizedComboBox.setSelectedIndex(i);
                break;
            }
        }
        // Attached after the preselection, so ComboSelectionListener2 sees only later changes.
        sizedComboBox.addItemListener(new ComboSelectionListener2(this, sizedComboBox));
        jPanel2.add(sizedComboBox);
        jPanel2.add(new JLabel("" + this.bundle.translate("preferencesFrame.currencySubunitLineItem") + " : "));
        final JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        this.lineSubunit0 = new JRadioButton("0");
        this.lineSubunit2 = new JRadioButton("0.00");
        this.lineSubunit3 = new JRadioButton("0.000");
        this.lineSubunit4 = new JRadioButton("0.0000");
        // A stored format other than these four patterns leaves no button in the group selected.
        if (quantityFormat.equals("0")) {
            this.lineSubunit0.setSelected(true);
        }
        else if (quantityFormat.equals("0.00")) {
            this.lineSubunit2.setSelected(true);
        }
        else if (quantityFormat.equals("0.000")) {
            this.lineSubunit3.setSelected(true);
        }
        else if (quantityFormat.equals("0.0000")) {
            this.lineSubunit4.setSelected(true);
        }
        final ButtonGroup buttonGroup3 = new ButtonGroup();
        buttonGroup3.add(this.lineSubunit0);
        buttonGroup3.add(this.lineSubunit2);
        buttonGroup3.add(this.lineSubunit3);
        buttonGroup3.add(this.lineSubunit4);
        panel2.add(this.lineSubunit0);
        panel2.add(this.lineSubunit2);
        panel2.add(this.lineSubunit3);
        panel2.add(this.lineSubunit4);
        jPanel2.add(panel2);
        jPanel2.add(new JLabel("" + this.bundle.translate("preferencesFrame.currencySubunitTotal") + " : "));
        final JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        this.totalSubunit0 = new JRadioButton("0");
        this.totalSubunit2 = new JRadioButton("0.00");
        this.totalSubunit3 = new JRadioButton("0.000");
        this.totalSubunit4 = new JRadioButton("0.0000");
        // For example, an AppSettings.amountFormat of "0.000" selects totalSubunit3, while a
        // pattern such as "#,##0.00" matches none of the four buttons.
        if (amountFormat.equals("0")) {
            this.totalSubunit0.setSelected(true);
        }
        else if (amountFormat.equals("0.00")) {
            this.totalSubunit2.setSelected(true);
        }
        else if (amountFormat.equals("0.000")) {
            this.totalSubunit3.setSelected(true);
        }
        else if (amountFormat.equals("0.0000")) {
            this.totalSubunit4.setSelected(true);
        }
        final ButtonGroup buttonGroup6 = new ButtonGroup();
        buttonGroup6.add(this.totalSubunit0);
        buttonGroup6.add(this.totalSubunit2);
        buttonGroup6.add(this.totalSubunit3);
        buttonGroup6.add(this.totalSubunit4);
        panel5.add(this.totalSubunit0);
        panel5.add(this.totalSubunit2);
        panel5.add(this.totalSubunit3);
        panel5.add(this.totalSubunit4);
        jPanel2.add(panel5);
        jPanel2.add(new JLabel(this.bundle.translate("currencyFrame.thousandSeparator")));
        this.thousandSeparator = new JCheckBox();
        if (AppSettings.currencySeparator.equalsIgnoreCase(",")) {
            this.thousandSeparator.setSelected(true);
        }
        else {
            this.thousandSeparator.setSelected(false);
        }
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.add(this.thousandSeparator);
        jPanel2.add(panel);
        jPanel.add(jPanel2);
        return jPanel;
    }
    
    /**
     * Builds the rename tab: one row per entry of DocumentRecord.documents, each with a rename
     * field and an on/off choice indexed by the row number that save() uses.
     */
    private JPanel createDocumentNamePanel() {
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.PAGE_AXIS));
        jPanel.add(CustomFieldDao.createHelpRow(this.bundle, "zoomFrame.renameDoc",
                "https://www.vendor.example/easybilling/support/kb/how-to-rename-documents-in-easybilling/",
                "https://www.vendor.example/easybilling/support/chi/%e5%a6%82%e4%bd%95%e5%9c%a8-easybilling-%e4%b8%ad%e9%87%8d%e6%96%b0%e5%91%bd%e5%90%8d%e6%96%87%e4%bb%b6/",
                "https://www.vendor.example/easybilling/support/s_chi/%e5%a6%82%e4%bd%95%e5%9c%a8-easybilling-%e4%b8%ad%e9%87%8d%e6%96%b0%e5%91%bd%e5%90%8d%e6%96%87%e4%bb%b6/"));
        jPanel.add(Box.createVerticalStrut(15));
        final JPanel panel8 = new JPanel(new FormLayout2());
        // Both arrays are sized from the current documents list and replaced on each build.
        this.documentNames = new String[DocumentRecord.documents.size()];
        this.documentToggles = new ChoiceButtons[DocumentRecord.documents.size()];
        for (int i = 0; i < DocumentRecord.documents.size(); ++i) {
            final JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
            final DocumentRecord documentRecord = (DocumentRecord) DocumentRecord.documents.get(i);
            this.documentNames[i] = documentRecord.getCustomRename();
            // The label getter depends on the bundle's language code. "it", "gb" and "zh" each use
            // their own getter; every other language uses the subtotal one.
            switch (this.bundle.getLanguage().toLowerCase()) {
                case "it": {
                    panel8.add(new JLabel(documentRecord.getGrandField()));
                    break;
                }
                case "gb": {
                    panel8.add(new JLabel(documentRecord.getDueField()));
                    break;
                }
                case "zh": {
                    panel8.add(new JLabel(documentRecord.getTotalField()));
                    break;
                }
                default: {
                    panel8.add(new JLabel(documentRecord.getSubtotalField()));
                    break;
                }
            }
            final JTextField textField2 = new JTextField(20);
            // Filled before the listener is attached, so the initial text does not trigger it.
            textField2.setText(documentRecord.getCustomRename());
            // The row index passed to the listener is the same index save() uses for documentNames
            // and documents.
            textField2.getDocument().addDocumentListener(new IndexedFieldTextListener(this, i, textField2));
            panel10.add(textField2);
            panel10.add(Box.createHorizontalStrut(20));
            // Index 1 is the "on" choice and 2 the "off" choice. save() maps anything other than 1
            // back to hidden.
            this.documentToggles[i] = new ChoiceButtons(this.bundle.translate("documentFrame.on"), this.bundle.translate("documentFrame.off"), documentRecord.isHidden() ? 2 : 1);
            panel10.add(this.documentToggles[i].buildPanel());
            panel8.add(panel10);
        }
        jPanel.add(panel8);
        final JPanel jPanel2 = new JPanel(new BorderLayout());
        // Placed at the top of a BorderLayout so the form keeps its preferred height instead of
        // stretching with the tab.
        jPanel2.add(jPanel, "North");
        return jPanel2;
    }
    
    /**
     * Builds the date tab: the default-date radios from DOC_DATE, the format radios matched
     * against AppSettings.dateFormat, and a separator combo whose listener is constructed with
     * this dialog.
     */
    private JPanel createDatePanel() {
        final JPanel jPanel = new JPanel();
        jPanel.setLayout(new FormLayout2());
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.documentDateDefault") + " : "));
        final JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.dateToday = new JRadioButton(this.bundle.translate("preferencesFrame.documentDateToday"));
        this.dateEmpty = new JRadioButton(this.bundle.translate("preferencesFrame.documentDateEmpty"));
        // TODAY is kept when the key is empty or the read fails.
        String s2 = "TODAY";
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("DOC_DATE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() != 0) {
                s2 = productInfo.getValue();
            }
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex) {}
        // An empty DOC_DATE defaults to TODAY. Any other unknown value leaves both radios
        // unselected.
        if (s2.equals("TODAY")) {
            this.dateToday.setSelected(true);
        }
        else if (s2.equals("EMPTY")) {
            this.dateEmpty.setSelected(true);
        }
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.dateToday);
        buttonGroup.add(this.dateEmpty);
        panel4.add(this.dateToday);
        panel4.add(this.dateEmpty);
        jPanel.add(panel4);
        jPanel.add(new JLabel("" + this.bundle.translate("preferencesFrame.dateFormat") + " : "));
        final JPanel jPanel3 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        final JPanel jPanel4 = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.dateFormatYMD = new JRadioButton(this.bundle.translate("preferencesFrame.ymd"));
        this.dateFormatMDY = new JRadioButton(this.bundle.translate("preferencesFrame.mdy"));
        this.dateFormatDMY = new JRadioButton(this.bundle.translate("preferencesFrame.dmy"));
        this.dateFormatYCD = new JRadioButton(this.bundle.translate("preferencesFrame.ycd"));
        this.dateFormatCDY = new JRadioButton(this.bundle.translate("preferencesFrame.cdy"));
        this.dateFormatDCY = new JRadioButton(this.bundle.translate("preferencesFrame.dcy"));
        this.dateFormatYFD = new JRadioButton(this.bundle.translate("preferencesFrame.yfd"));
        this.dateFormatFDY = new JRadioButton(this.bundle.translate("preferencesFrame.fdy"));
        this.dateFormatDFY = new JRadioButton(this.bundle.translate("preferencesFrame.dfy"));
        // The separator is taken to be the second character, so the stored format must be single
        // letters joined by one-character separators. For example, "D/M/Y" gives "/" and the
        // pattern "D#M#Y" for the comparisons below. A format shorter than two characters throws
        // StringIndexOutOfBoundsException here.
        this.dateSeparator = AppSettings.dateFormat.substring(1, 2);
        final String b = DateUtils.replace(AppSettings.dateFormat, this.dateSeparator, "#");
        // Letters mark the date parts. M is the numeric month; C and F are the month forms that
        // save() expands to MON and MONTH.
        if (b.equals("Y#M#D")) {
            this.dateFormatYMD.setSelected(true);
        }
        else if (b.equals("M#D#Y")) {
            this.dateFormatMDY.setSelected(true);
        }
        else if (b.equals("D#M#Y")) {
            this.dateFormatDMY.setSelected(true);
        }
        else if (b.equals("Y#C#D")) {
            this.dateFormatYCD.setSelected(true);
        }
        else if (b.equals("C#D#Y")) {
            this.dateFormatCDY.setSelected(true);
        }
        else if (b.equals("D#C#Y")) {
            this.dateFormatDCY.setSelected(true);
        }
        else if (b.equals("Y#F#D")) {
            this.dateFormatYFD.setSelected(true);
        }
        else if (b.equals("F#D#Y")) {
            this.dateFormatFDY.setSelected(true);
        }
        else if (b.equals("D#F#Y")) {
            this.dateFormatDFY.setSelected(true);
        }
        final ButtonGroup buttonGroup6 = new ButtonGroup();
        buttonGroup6.add(this.dateFormatYMD);
        buttonGroup6.add(this.dateFormatMDY);
        buttonGroup6.add(this.dateFormatDMY);
        buttonGroup6.add(this.dateFormatYCD);
        buttonGroup6.add(this.dateFormatCDY);
        buttonGroup6.add(this.dateFormatDCY);
        jPanel3.add(this.dateFormatYMD);
        jPanel3.add(this.dateFormatMDY);
        jPanel3.add(this.dateFormatDMY);
        jPanel4.add(this.dateFormatYCD);
        jPanel4.add(this.dateFormatCDY);
        jPanel4.add(this.dateFormatDCY);
        jPanel.add(jPanel3);
        jPanel.add(new JLabel(""));
        jPanel.add(jPanel4);
        jPanel.add(new JLabel(this.bundle.translate("preferencesFrame.dateSeparator")));
        // Four separators: dash, slash, dot and a space, each padded with one space on both sides.
        final Vector<String> vector = new Vector<String>();
        vector.add(" - ");
        vector.add(" / ");
        vector.add(" . ");
        vector.add("   ");
        final SizedComboBox sizedComboBox = new SizedComboBox(vector);
        // The items are padded with a space on each side, so the separator is wrapped the same way
        // to match. For example, "/" selects " / ", and a space separator selects the three-space
        // item. A separator with no matching item leaves the combo on its first entry.
        sizedComboBox.setSelectedItem(" " + this.dateSeparator + " ");
        // Attached after the initial selection, so restoring the separator fires nothing.
        sizedComboBox.addItemListener(new SelectedStringListener(this, sizedComboBox));
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.add(sizedComboBox);
        jPanel.add(panel);
        return jPanel;
    }
    
    /**
     * Builds the miscellaneous tab. Load quantity, extra blank lines and notes height come from
     * the database. Multi-line items and the watermark grayscale, direction, color and font size
     * come from AppSettings.
     */
    private JPanel createLoadItemPanel() {
        final JPanel jPanel2 = new JPanel();
        jPanel2.setLayout(new FormLayout2());
        jPanel2.add(new JLabel("" + this.bundle.translate("preferencesFrame.defaultLoadItemQty") + " : "));
        final JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        this.loadItemQtyOne = new JRadioButton(this.bundle.translate("preferencesFrame.defaultLoadItemQtyOne"));
        this.loadItemQtyEmpty = new JRadioButton(this.bundle.translate("preferencesFrame.defaultLoadItemQtyEmpty"));
        // Defaults used when a key is empty or unreadable: quantity one, no extra lines and notes
        // height 20. The watermark values start from AppSettings.
        String s2 = "1";
        int int1 = 0;
        int intValue = 20;
        int grayscale = AppSettings.gridSize;
        int watermarkFontSize = AppSettings.watermarkFontSize;
        try {
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            productInfo.setCode("DEFAULT_LOAD_ITEM_QTY");
            productInfo.loadFromDb(connectExisting);
            // Only an empty stored value selects the empty option. Any non-empty value, not just
            // "1", selects the quantity-one option, and save() writes back "1" or "".
            if (productInfo.getValue().length() == 0) {
                s2 = "";
            }
            productInfo.setCode("DEFAULT_EXTRA_BLANK_LINE");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                int1 = Integer.parseInt(productInfo.getValue());
            }
            productInfo.setCode("MIN_NOTES_HEIGHT");
            productInfo.loadFromDb(connectExisting);
            if (productInfo.getValue().length() > 0) {
                intValue = Integer.parseInt(productInfo.getValue());
            }
            connectExisting.close();
        }
        catch (SQLException | DatabaseException ex2) {
            ex2.printStackTrace();
        }
        catch (NumberFormatException ex3) {
            ex3.printStackTrace();
        }
        if (s2.equals("1")) {
            this.loadItemQtyOne.setSelected(true);
        }
        else {
            this.loadItemQtyEmpty.setSelected(true);
        }
        final ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(this.loadItemQtyOne);
        buttonGroup.add(this.loadItemQtyEmpty);
        panel3.add(this.loadItemQtyOne);
        panel3.add(this.loadItemQtyEmpty);
        jPanel2.add(panel3);
        jPanel2.add(new JLabel("" + this.bundle.translate("preferencesFrame.lineItemMultiLine") + " : "));
        this.lineItemMultiLine = new JCheckBox();
        if (AppSettings.lineItemMultiline) {
            this.lineItemMultiLine.setSelected(true);
        }
        jPanel2.add(this.lineItemMultiLine);
        jPanel2.add(new JLabel("" + this.bundle.translate("documentFrame.defaultExtraBlankLine") + " : "));
        // Stored extra blank lines must be 0 to 10 and the minimum notes height 20 to 100, or the
        // spinner model throws IllegalArgumentException. An unset notes height defaults to 20.
        this.extraBlankLineSpinner = new JSpinner(new SpinnerNumberModel(int1, 0, 10, 1));
        final JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        panel5.add(this.extraBlankLineSpinner);
        jPanel2.add(panel5);
        jPanel2.add(new JLabel("" + this.bundle.translate("documentFrame.minNotesField") + " : "));
        this.minNotesSpinner = new JSpinner(new SpinnerNumberModel(intValue, 20, 100, 1));
        final JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        panel7.add(this.minNotesSpinner);
        jPanel2.add(panel7);
        final Vector<Integer> vector = new Vector<Integer>();
        vector.add(1);
        vector.add(2);
        vector.add(3);
        vector.add(4);
        // The grayscale choices are 1 to 4, then 5 to 50 in steps of 5, fourteen entries in all.
        for (int i = 5; i <= 50; i += 5) {
            vector.add(i);
        }
        this.watermarkGrayscaleCombo = new JComboBox(vector);
        // The combo items stay plain integers; PercentCellRenderer only decides how they are
        // shown.
        this.watermarkGrayscaleCombo.setRenderer(new PercentCellRenderer());
        // The int is boxed to an Integer, which equals the matching list entry. A value not in the
        // list leaves the first entry selected, so a stored 7 shows as 1.
        this.watermarkGrayscaleCombo.setSelectedItem(grayscale);
        jPanel2.add(new JLabel(this.bundle.translate("preferencesFrame.watermarkGrayscale")));
        final JPanel jPanel6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        jPanel6.add(this.watermarkGrayscaleCombo);
        jPanel2.add(jPanel6);
        jPanel2.add(new JLabel(this.bundle.translate("preferencesFrame.watermarkDirection")));
        final JPanel jPanel9 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        this.watermarkSlanted = new JRadioButton(this.bundle.translate("preferencesFrame.watermarkSlanted"));
        this.watermarkHorizontal = new JRadioButton(this.bundle.translate("preferencesFrame.watermarkHorizontal"));
        // Any direction other than HORIZONTAL, which save() writes exactly, shows as slanted.
        if (AppSettings.lineStyle.equals("HORIZONTAL")) {
            this.watermarkHorizontal.setSelected(true);
        }
        else {
            this.watermarkSlanted.setSelected(true);
        }
        final ButtonGroup buttonGroup6 = new ButtonGroup();
        buttonGroup6.add(this.watermarkSlanted);
        buttonGroup6.add(this.watermarkHorizontal);
        jPanel9.add(this.watermarkSlanted);
        jPanel9.add(this.watermarkHorizontal);
        jPanel2.add(jPanel9);
        jPanel2.add(new JLabel(this.bundle.translate("preferencesFrame.watermarkColor")));
        final JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        this.watermarkRed = new JRadioButton(this.bundle.translate("preferencesFrame.watermarkRed"));
        this.watermarkBlue = new JRadioButton(this.bundle.translate("preferencesFrame.watermarkBlue"));
        this.watermarkGray = new JRadioButton(this.bundle.translate("preferencesFrame.watermarkGray"));
        // Matched case-insensitively because save() writes RED, BLUE and GRAY in upper case.
        // Anything else shows as gray.
        if (AppSettings.backgroundColor.equalsIgnoreCase("red")) {
            this.watermarkRed.setSelected(true);
        }
        else if (AppSettings.backgroundColor.equalsIgnoreCase("blue")) {
            this.watermarkBlue.setSelected(true);
        }
        else {
            this.watermarkGray.setSelected(true);
        }
        final ButtonGroup buttonGroup9 = new ButtonGroup();
        buttonGroup9.add(this.watermarkRed);
        buttonGroup9.add(this.watermarkBlue);
        buttonGroup9.add(this.watermarkGray);
        // The color buttons are laid out gray, red, blue, a different order from the group. Layout
        // order has no effect on selection.
        panel10.add(this.watermarkGray);
        panel10.add(this.watermarkRed);
        panel10.add(this.watermarkBlue);
        jPanel2.add(panel10);
        final Vector<Integer> vector2 = new Vector<Integer>();
        // Font sizes run down from 100 to 50 in steps of 5, eleven entries. The stored size must
        // be one of them to be shown; otherwise the first entry, 100, stays selected.
        for (int j = 100; j >= 50; j -= 5) {
            vector2.add(j);
        }
        this.watermarkFontSizeCombo = new JComboBox(vector2);
        // Boxed the same way as the grayscale value. For example, a stored 75 selects the sixth
        // entry: 100, 95, 90, 85, 80, 75.
        this.watermarkFontSizeCombo.setSelectedItem(watermarkFontSize);
        jPanel2.add(new JLabel(this.bundle.translate("preferencesFrame.watermarkFontSize")));
        final JPanel jPanel12 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));
        jPanel12.add(this.watermarkFontSizeCombo);
        jPanel2.add(jPanel12);
        return jPanel2;
    }
    
    /**
     * Validates, then writes every setting and commits. A validation failure shows a message and
     * returns before any connection is opened. Any later exception, including a
     * NullPointerException when showDialog() never ran or a bad stored column width, ends in the
     * outer catch: the trace is printed, nothing is committed, and the dialog stays open.
     */
    final void save() {
        try {
            // All checks run before the connection is opened. A rejected save writes nothing and
            // leaves the dialog open.
            boolean b = false;
            for (int i = 0; i < this.documentToggles.length; ++i) {
                if (this.documentToggles[i].getSelectedIndex() == 1) {
                    b = true;
                    break;
                }
            }
            // At least one document must stay switched on. Index 1 of a toggle is the "on" choice.
            if (!b) {
                final String[] array = new String[] { this.bundle.translate("preferencesFrame.atLeastOneDocument") };
                ConfigStore.showMessage(this, this.bundle.translate("menu.documentPreferences"), this.bundle.translate("menu.documentPreferences"), array, null);
                return;
            }
            // When the paypal QR switch is on, a username of only spaces counts as empty and
            // blocks the save.
            if (this.paypalQrBox.isSelected() && this.paypalUsernameField.getText().trim().length() == 0) {
                final String[] array5 = new String[] { this.bundle.translate("paymentFrame.providePayPalUsername") };
                ConfigStore.showMessage(this, this.bundle.translate("menu.documentPreferences"), this.bundle.translate("preferencesFrame.paymentLink"), array5, null);
                return;
            }
            if (this.fpsQrBox.isSelected()) {
                // Type index 0 is a mobile number, and only its length is checked: exactly 8
                // characters after trimming. "91234567" passes; "9123 4567", at 9 characters,
                // fails.
                if (this.fpsTypeCombo.getSelectedIndex() == 0 && this.fpsProxyField.getText().trim().length() != 8) {
                    final String[] array9 = new String[] { this.bundle.translate("paymentFrame.provideValidMobile") };
                    ConfigStore.showMessage(this, this.bundle.translate("menu.documentPreferences"), this.bundle.translate("preferencesFrame.paymentLink"), array9, null);
                    return;
                }
                // For type 1 only emptiness is checked; no address format is tested.
                if (this.fpsTypeCombo.getSelectedIndex() == 1 && this.fpsProxyField.getText().trim().length() == 0) {
                    final String[] array13 = new String[] { this.bundle.translate("paymentFrame.provideValidEmail") };
                    ConfigStore.showMessage(this, this.bundle.translate("menu.documentPreferences"), this.bundle.translate("preferencesFrame.paymentLink"), array13, null);
                    return;
                }
                if (this.fpsTypeCombo.getSelectedIndex() == 2) {
                    final String trim = this.fpsProxyField.getText().trim();
                    // -1 marks a failed parse. An FPS ID must parse as an int and be 7 or 9
                    // characters long after trimming. For example, "1234567" passes, while
                    // "12345678" fails on length and "12a4567" fails to parse.
                    int n = -1;
                    try {
                        n = Integer.parseInt(trim);
                    }
                    catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    if ((this.fpsProxyField.getText().trim().length() != 7 && this.fpsProxyField.getText().trim().length() != 9) || n == -1) {
                        final String[] array17 = new String[] { this.bundle.translate("paymentFrame.provideValidFPSId") };
                        ConfigStore.showMessage(this, this.bundle.translate("menu.documentPreferences"), this.bundle.translate("preferencesFrame.paymentLink"), array17, null);
                        return;
                    }
                }
            }
            // Every key below is written on this one connection and made permanent only by the
            // commit at the end. Any exception jumps to the outer catch, skipping the commit and
            // dispose, so the dialog stays open. Static EasyDoc fields are assigned as each key is
            // written, ahead of that commit.
            final Connection connectExisting = DatabaseManager.connectExisting("easydoc");
            final ProductInfo productInfo = new ProductInfo();
            // documentNames and documentToggles are indexed like DocumentRecord.documents. That
            // list must keep the same size and order between building the tab and saving.
            for (int j = 0; j < DocumentRecord.documents.size(); ++j) {
                final DocumentRecord documentRecord = (DocumentRecord) DocumentRecord.documents.get(j);
                // The rename is passed back as held in documentNames, without trimming.
                documentRecord.setCustomRename(this.documentNames[j]);
                if (this.documentToggles[j].getSelectedIndex() == 1) {
                    documentRecord.setHidden(false);
                }
                else {
                    documentRecord.setHidden(true);
                }
                // Each record is updated on the shared connection, so its rename and visibility
                // become permanent only with the final commit.
                documentRecord.update(connectExisting);
            }
            // Called once, after every document record has been updated and before the currency is
            // written.
            Messages.clearCache();
            this.currency.setDefault(true);
            this.currency.update(connectExisting);
            productInfo.setCode("SUBUNIT");
            // If none of the four is selected, no setValue() runs, and the value saved is whatever
            // productInfo holds after setCode(). The later radio chains, such as those for
            // DOC_DATE and DOC_FONT_SIZE, work the same way.
            if (this.totalSubunit0.isSelected()) {
                productInfo.setValue("0");
            }
            else if (this.totalSubunit2.isSelected()) {
                productInfo.setValue("0.00");
            }
            else if (this.totalSubunit3.isSelected()) {
                productInfo.setValue("0.000");
            }
            else if (this.totalSubunit4.isSelected()) {
                productInfo.setValue("0.0000");
            }
            productInfo.saveToDb(connectExisting);
            // The in-memory pattern is read back from productInfo after the save, so it equals
            // what was written.
            AppSettings.amountFormat = productInfo.getValue();
            productInfo.setCode("SUBUNIT_LINEITEM");
            if (this.lineSubunit0.isSelected()) {
                productInfo.setValue("0");
            }
            else if (this.lineSubunit2.isSelected()) {
                productInfo.setValue("0.00");
            }
            else if (this.lineSubunit3.isSelected()) {
                productInfo.setValue("0.000");
            }
            else if (this.lineSubunit4.isSelected()) {
                productInfo.setValue("0.0000");
            }
            productInfo.saveToDb(connectExisting);
            AppSettings.quantityFormat = productInfo.getValue();
            productInfo.setCode("PRICE_CALCULATION");
            // Whatever code priceCalculation holds at this point is written and mirrored; the
            // price tab's widgets are not consulted.
            productInfo.setValue(this.priceCalculation);
            AppSettings.calcUnit = this.priceCalculation;
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PDF_AUTHOR");
            // Leading and trailing spaces are dropped from the author before both the database and
            // AppSettings.footerText receive it.
            productInfo.setValue(this.author.getText().trim());
            AppSettings.footerText = this.author.getText().trim();
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PDF_ALLOW_PRINT");
            // The PDF permissions are stored as upper-case TRUE or FALSE, unlike most flags here,
            // which use lower case.
            if (this.allowPrint.isSelected()) {
                productInfo.setValue("TRUE");
                AppSettings.pdfAllowPrint = true;
            }
            else {
                productInfo.setValue("FALSE");
                AppSettings.pdfAllowPrint = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PDF_ALLOW_EDIT");
            if (this.allowEdit.isSelected()) {
                productInfo.setValue("TRUE");
                AppSettings.pdfAllowEdit = true;
            }
            else {
                productInfo.setValue("FALSE");
                AppSettings.pdfAllowEdit = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PDF_ALLOW_COPY");
            if (this.allowCopy.isSelected()) {
                productInfo.setValue("TRUE");
                AppSettings.pdfAllowCopy = true;
            }
            else {
                productInfo.setValue("FALSE");
                AppSettings.pdfAllowCopy = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DOC_DATE");
            if (this.dateToday.isSelected()) {
                productInfo.setValue("TODAY");
            }
            else if (this.dateEmpty.isSelected()) {
                productInfo.setValue("EMPTY");
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DATE_FORMAT");
            // Starts empty, so if no format radio is selected the saved DATE_FORMAT is empty and
            // the separator replacement has nothing to act on.
            String s = "";
            if (this.dateFormatYMD.isSelected()) {
                s = "Y#M#D";
            }
            else if (this.dateFormatMDY.isSelected()) {
                s = "M#D#Y";
            }
            else if (this.dateFormatDMY.isSelected()) {
                s = "D#M#Y";
            }
            else if (this.dateFormatYCD.isSelected()) {
                s = "Y#C#D";
            }
            else if (this.dateFormatCDY.isSelected()) {
                s = "C#D#Y";
            }
            else if (this.dateFormatDCY.isSelected()) {
                s = "D#C#Y";
            }
            else if (this.dateFormatYFD.isSelected()) {
                s = "Y#F#D";
            }
            else if (this.dateFormatFDY.isSelected()) {
                s = "F#D#Y";
            }
            else if (this.dateFormatDFY.isSelected()) {
                s = "D#F#Y";
            }
            // The separator is trimmed before use. The all-space item trims to empty and is
            // written as a single space, so "D#M#Y" becomes "D M Y".
            if (this.dateSeparator.trim().length() > 0) {
                s = DateUtils.replace(s, "#", this.dateSeparator.trim());
            }
            else {
                s = DateUtils.replace(s, "#", " ");
            }
            productInfo.setValue(s);
            productInfo.saveToDb(connectExisting);
            // The value read back from productInfo becomes AppSettings.dateFormat, the string
            // createDatePanel() splits on the next showing.
            final String value = productInfo.getValue();
            AppSettings.dateFormat = value;
            // Builds the long date form from the short one. M is expanded before C and F, so the M
            // inside MON and MONTH is not doubled again. D goes last, and none of YYYY, MM, MON or
            // MONTH contains a D, so expanding it last leaves them alone. Example: "C/D/Y" becomes
            // "MON/DD/YYYY", and "D.M.Y" becomes "DD.MM.YYYY".
            AppSettings.dateFormat2 = DateUtils.replaceLetter(DateUtils.replaceLetter(DateUtils.replaceLetter(DateUtils.replaceLetter(DateUtils.replaceLetter(value, "Y", "YYYY"), "M", "MM"), "C", "MON"), "F", "MONTH"), "D", "DD");
            // monthFormat records which month letter the format uses, checked in the order M, C,
            // F.
            if (AppSettings.dateFormat.indexOf("M") >= 0) {
                AppSettings.monthFormat = "M";
            }
            else if (AppSettings.dateFormat.indexOf("C") >= 0) {
                AppSettings.monthFormat = "C";
            }
            else if (AppSettings.dateFormat.indexOf("F") >= 0) {
                AppSettings.monthFormat = "F";
            }
            productInfo.setCode("DEFAULT_LOAD_ITEM_QTY");
            if (this.loadItemQtyOne.isSelected()) {
                productInfo.setValue("1");
            }
            else if (this.loadItemQtyEmpty.isSelected()) {
                productInfo.setValue("");
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("LINE_ITEM_MULTILINE");
            // Concatenating the boolean yields exactly "true" or "false".
            productInfo.setValue("" + this.lineItemMultiLine.isSelected());
            productInfo.saveToDb(connectExisting);
            AppSettings.lineItemMultiline = this.lineItemMultiLine.isSelected();
            productInfo.setCode("DEFAULT_EXTRA_BLANK_LINE");
            // Stored as decimal text, the form createLoadItemPanel() parses with Integer.parseInt
            // on the next showing.
            productInfo.setValue(String.valueOf((int)this.extraBlankLineSpinner.getValue()));
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("MIN_NOTES_HEIGHT");
            productInfo.setValue(String.valueOf((int)this.minNotesSpinner.getValue()));
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("WATERMARK_GRAYSCALE");
            // The selected item is one of the Integer entries, so the cast unboxes it.
            // AppSettings.gridSize then seeds the combo on the next showing.
            final int intValue = (int)this.watermarkGrayscaleCombo.getSelectedItem();
            productInfo.setValue(String.valueOf(intValue));
            productInfo.saveToDb(connectExisting);
            AppSettings.gridSize = intValue;
            productInfo.setCode("WATERMARK_DIRECTION");
            if (this.watermarkHorizontal.isSelected()) {
                productInfo.setValue("HORIZONTAL");
            }
            else {
                productInfo.setValue("SLANTED");
            }
            productInfo.saveToDb(connectExisting);
            // Read back from productInfo, so AppSettings.lineStyle matches the stored word
            // exactly.
            AppSettings.lineStyle = productInfo.getValue();
            productInfo.setCode("WATERMARK_COLOR");
            if (this.watermarkRed.isSelected()) {
                productInfo.setValue("RED");
            }
            else if (this.watermarkBlue.isSelected()) {
                productInfo.setValue("BLUE");
            }
            else if (this.watermarkGray.isSelected()) {
                productInfo.setValue("GRAY");
            }
            productInfo.saveToDb(connectExisting);
            AppSettings.backgroundColor = productInfo.getValue();
            productInfo.setCode("WATERMARK_FONTSIZE");
            final int intValue2 = (int)this.watermarkFontSizeCombo.getSelectedItem();
            productInfo.setValue(String.valueOf(intValue2));
            productInfo.saveToDb(connectExisting);
            // AppSettings.watermarkFontSize is the value the font size combo preselects next time.
            AppSettings.watermarkFontSize = intValue2;
            productInfo.setCode("REPORT_FONT");
            if (this.reportFontHelvetica.isSelected()) {
                productInfo.setValue("Helvetica");
            }
            else if (this.reportFontTimes.isSelected()) {
                productInfo.setValue("Times");
            }
            else if (this.reportFontCourier.isSelected()) {
                productInfo.setValue("Courier");
            }
            else if (this.reportFontChinese.isSelected()) {
                productInfo.setValue("ChineseFont");
            }
            else {
                // A custom report font is found by the family name held in reportFont and stored
                // as its id. If several families share that name, the last one in customFonts
                // wins.
                for (final FontFamily fontFamily : (ArrayList<FontFamily>) this.customFonts) {
                    if (fontFamily.getFamily().equals(this.reportFont)) {
                        productInfo.setValue("" + fontFamily.getFontId());
                    }
                }
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DOC_FONT");
            if (this.docFontHelvetica.isSelected()) {
                productInfo.setValue("Helvetica");
            }
            else if (this.docFontTimes.isSelected()) {
                productInfo.setValue("Times");
            }
            else if (this.docFontCourier.isSelected()) {
                productInfo.setValue("Courier");
            }
            else if (this.docFontChinese.isSelected()) {
                productInfo.setValue("ChineseFont");
            }
            else {
                // Same lookup for the document font, by the family name held in docFont.
                for (final FontFamily fontFamily2 : (ArrayList<FontFamily>) this.customFonts) {
                    if (fontFamily2.getFamily().equals(this.docFont)) {
                        productInfo.setValue("" + fontFamily2.getFontId());
                    }
                }
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DOC_FONT_SIZE");
            if (this.fontSizeExtraLarge.isSelected()) {
                productInfo.setValue("EXTRALARGE");
            }
            else if (this.fontSizeLarger.isSelected()) {
                productInfo.setValue("LARGER");
            }
            else if (this.fontSizeLarge.isSelected()) {
                productInfo.setValue("LARGE");
            }
            else if (this.fontSizeMedium.isSelected()) {
                productInfo.setValue("MEDIUM");
            }
            else if (this.fontSizeSmall.isSelected()) {
                productInfo.setValue("SMALL");
            }
            else if (this.fontSizeSmaller.isSelected()) {
                productInfo.setValue("SMALLER");
            }
            else if (this.fontSizeExtraSmall.isSelected()) {
                productInfo.setValue("EXTRASMALL");
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DOC_WRITING_MODE");
            if (this.writingModeLR.isSelected()) {
                productInfo.setValue(Document3.EMPTY_TEXT);
            }
            else if (this.writingModeRL.isSelected()) {
                productInfo.setValue(Document3.suffix);
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_RATE");
            // Rates are saved as trimmed text with no numeric check here; checking happens only in
            // the field verifiers.
            productInfo.setValue(this.taxRate1Field.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_RATE2");
            productInfo.setValue(this.taxRate2Field.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_RATE3");
            productInfo.setValue(this.taxRate3Field.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_CALC");
            // The bases are written from the taxCalc fields as decimal text, the form
            // createTaxPanel() parses back. The combo indexes are not read here.
            productInfo.setValue("" + this.taxCalc1);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_CALC2");
            productInfo.setValue("" + this.taxCalc2);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_CALC3");
            productInfo.setValue("" + this.taxCalc3);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("SHOW_TAX_RATE3");
            if (this.showTaxRate3.isSelected()) {
                productInfo.setValue("true");
                // The third-tax switch is also mirrored into AppSettings.loading.
                AppSettings.loading = true;
            }
            else {
                productInfo.setValue("false");
                AppSettings.loading = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAX_DECIMAL_POINT");
            // The spinner holds an Integer between 0 and 4, and the cast unboxes it.
            productInfo.setValue("" + (int)this.taxDecimalSpinner.getValue());
            productInfo.saveToDb(connectExisting);
            // Reads the spinner a second time for AppSettings, giving the same value as the text
            // just saved.
            AppSettings.decimalPlaces = (int)this.taxDecimalSpinner.getValue();
            productInfo.setCode("TAXABLE_SHIPPING");
            if (this.taxableShipping.isSelected()) {
                productInfo.setValue("true");
                // Taxable shipping is mirrored into AppSettings.expandAll, packaging into
                // AppSettings.refreshing and insurance into AppSettings.showFooter.
                AppSettings.expandAll = true;
            }
            else {
                productInfo.setValue("false");
                AppSettings.expandAll = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAXABLE_PACKAGING");
            if (this.taxablePackaging.isSelected()) {
                productInfo.setValue("true");
                AppSettings.refreshing = true;
            }
            else {
                productInfo.setValue("false");
                AppSettings.refreshing = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TAXABLE_INSURANCE");
            if (this.taxableInsurance.isSelected()) {
                productInfo.setValue("true");
                AppSettings.showFooter = true;
            }
            else {
                productInfo.setValue("false");
                AppSettings.showFooter = false;
            }
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("HIDE_ALL_TAX");
            if (this.hideAllTax.isSelected()) {
                productInfo.setValue("true");
                AppSettings.hideAllTax = true;
                // The eight document keys are fixed here and do not depend on
                // DocumentRecord.documents. A document type missing from this list keeps its tax
                // columns when all tax is hidden.
                final String[] columnKeys = new String[] { "quo", "inp", "inv", "int", "rec", "puo", "crd", "deb" };
                // hide the tax columns of every document and give their widths to the description column
                for (int l = 0; l < 8; ++l) {
                    // A separate ProductInfo per document, so the outer productInfo keeps the
                    // HIDE_ALL_TAX code and the value "true" for the save after this loop.
                    final ProductInfo productInfo2 = new ProductInfo();
                    productInfo2.setCode("COLUMN_" + columnKeys[l] + "_TAXABLE");
                    productInfo2.loadFromDb(connectExisting);
                    // Only a column currently flagged true is processed, and its flag is set false
                    // at the end. Saving again with all tax hidden therefore finds nothing to move
                    // and does not add the width twice.
                    if (productInfo2.getValue().equalsIgnoreCase("true")) {
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_TAXABLE");
                        productInfo2.loadFromDb(connectExisting);
                        // Widths must be stored as plain integers. An empty or non-numeric width
                        // throws NumberFormatException, which ends save() in the outer catch
                        // before the commit. Example: a taxable width of 10 and a description
                        // width of 40 leave taxable at 0 and description at 50.
                        final int taxableWidth = Integer.parseInt(productInfo2.getValue());
                        // The code is set again before the write, and the width just read is
                        // replaced by 0.
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_TAXABLE");
                        productInfo2.setValue("0");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_DESCRIPTION");
                        productInfo2.loadFromDb(connectExisting);
                        productInfo2.setValue(String.valueOf(Integer.parseInt(productInfo2.getValue()) + taxableWidth));
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("COLUMN_" + columnKeys[l] + "_TAXABLE");
                        productInfo2.setValue("false");
                        productInfo2.saveToDb(connectExisting);
                    }
                    productInfo2.setCode("COLUMN_" + columnKeys[l] + "_LIT_RATE");
                    productInfo2.loadFromDb(connectExisting);
                    if (productInfo2.getValue().equalsIgnoreCase("true")) {
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_RATE");
                        productInfo2.loadFromDb(connectExisting);
                        final int rateWidth = Integer.parseInt(productInfo2.getValue());
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_RATE");
                        productInfo2.setValue("0");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_AMOUNT");
                        productInfo2.loadFromDb(connectExisting);
                        // When the line-item rate column is shown, the rate, amount and total
                        // columns are hidden together, whatever the flags of the last two. All
                        // three widths move to the description column. Example: 8 + 12 + 15 = 35,
                        // added to a description width of 40, gives 75.
                        final int n3 = rateWidth + Integer.parseInt(productInfo2.getValue());
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_AMOUNT");
                        productInfo2.setValue("0");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_TOTAL");
                        productInfo2.loadFromDb(connectExisting);
                        final int n4 = n3 + Integer.parseInt(productInfo2.getValue());
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_LIT_TOTAL");
                        productInfo2.setValue("0");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("WCOLUMN_" + columnKeys[l] + "_DESCRIPTION");
                        productInfo2.loadFromDb(connectExisting);
                        productInfo2.setValue(String.valueOf(Integer.parseInt(productInfo2.getValue()) + n4));
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("COLUMN_" + columnKeys[l] + "_LIT_RATE");
                        productInfo2.setValue("false");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("COLUMN_" + columnKeys[l] + "_LIT_AMOUNT");
                        productInfo2.setValue("false");
                        productInfo2.saveToDb(connectExisting);
                        productInfo2.setCode("COLUMN_" + columnKeys[l] + "_LIT_TOTAL");
                        productInfo2.setValue("false");
                        productInfo2.saveToDb(connectExisting);
                    }
                }
            }
            else {
                productInfo.setValue("false");
                AppSettings.hideAllTax = false;
            }
            // Saves HIDE_ALL_TAX for either branch, using the value set above.
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DEPOSIT_RATE");
            productInfo.setValue(this.depositRateField.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PUNCH_HOLE");
            productInfo.setValue("" + this.punchHole.isSelected());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("TOP_MARGIN");
            // Spinner values are Integers, so toString() gives plain decimal text, which
            // createMarginPanel() parses back with Integer.parseInt.
            productInfo.setValue(this.topMarginSpinner.getValue().toString());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("BOTTOM_MARGIN");
            productInfo.setValue(this.bottomMarginSpinner.getValue().toString());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("ADDRESS_MARGIN");
            productInfo.setValue(this.addressMarginSpinner.getValue().toString());
            productInfo.saveToDb(connectExisting);
            // Each charge setting is stored as a list of keys that starts with a comma and ends
            // each key with a comma. With keys A and B ticked it reads ",A,B,"; with none ticked
            // it is just ",". The same string goes to the database and to AppSettings.chargeSettings,
            // so the in-memory settings match the stored ones.
            String s3 = ",";
            for (int n10 = 0; n10 < this.amountInWordsBoxes.length; ++n10) {
                if (this.amountInWordsBoxes[n10].isSelected()) {
                    s3 = String.valueOf(s3) + DocumentRecord.allTypeCodes[n10] + ",";
                }
            }
            productInfo.setCode("AMOUNT_IN_WORDS");
            productInfo.setValue(s3);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("AMOUNT_IN_WORDS", s3);
            String s4 = ",";
            for (int n11 = 0; n11 < this.amountInWordsFieldCombos.length; ++n11) {
                // Index 0 of a field combo means the default field. Any later index is stored only
                // as "set", not as which field was chosen, and the panel restores a set entry as
                // index 1.
                if (this.amountInWordsFieldCombos[n11].getSelectedIndex() > 0) {
                    s4 = String.valueOf(s4) + DocumentRecord.allTypeCodes[n11] + ",";
                }
            }
            productInfo.setCode("AMOUNT_IN_WORDS_FIELDS");
            productInfo.setValue(s4);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("AMOUNT_IN_WORDS_FIELDS", s4);
            String s5 = ",";
            // Uses defaultTypeCodes, the same array createInsurancePanel() used to restore these
            // boxes.
            for (int n12 = 0; n12 < this.insuranceBoxes.length; ++n12) {
                if (this.insuranceBoxes[n12].isSelected()) {
                    s5 = String.valueOf(s5) + DocumentRecord.defaultTypeCodes[n12] + ",";
                }
            }
            productInfo.setCode("INSURANCE");
            productInfo.setValue(s5);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("INSURANCE", s5);
            String s6 = ",";
            for (int n13 = 0; n13 < this.packagingBoxes.length; ++n13) {
                if (this.packagingBoxes[n13].isSelected()) {
                    s6 = String.valueOf(s6) + DocumentRecord.fallbackTypeCodes[n13] + ",";
                }
            }
            productInfo.setCode("PACKAGING");
            productInfo.setValue(s6);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("PACKAGING", s6);
            String s7 = ",";
            for (int n14 = 0; n14 < this.roundingBoxes.length; ++n14) {
                if (this.roundingBoxes[n14].isSelected()) {
                    s7 = String.valueOf(s7) + DocumentRecord.legacyTypeCodes[n14] + ",";
                }
            }
            productInfo.setCode("ROUNDING_ADJUSTMENT");
            productInfo.setValue(s7);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("ROUNDING_ADJUSTMENT", s7);
            String s8 = ",";
            for (int n15 = 0; n15 < this.paymentLinkBoxes.length; ++n15) {
                if (this.paymentLinkBoxes[n15].isSelected()) {
                    s8 = String.valueOf(s8) + DocumentRecord.shortTypeCodes[n15] + ",";
                }
            }
            productInfo.setCode("PAYMENT_LINK");
            productInfo.setValue(s8);
            productInfo.saveToDb(connectExisting);
            AppSettings.chargeSettings.put("PAYMENT_LINK", s8);
            productInfo.setCode("SHOW_PAYMENT_QRCODE");
            productInfo.setValue("" + this.showPaymentQr.isSelected());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("DEFAULT_PAYMENT_URL");
            productInfo.setValue(this.defaultPaymentUrlField.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("SHOW_PAYPAL_QRCODE");
            productInfo.setValue("" + this.paypalQrBox.isSelected());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PAYPAL_USERNAME");
            productInfo.setValue(this.paypalUsernameField.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("SHOW_FPS_QRCODE");
            productInfo.setValue("" + this.fpsQrBox.isSelected());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("FPS_PROXY");
            productInfo.setValue("" + this.fpsProxyField.getText().trim());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("FPS_PROXY_TYPE");
            // The index of the proxy type, 0 to 2, is saved as decimal text and restored with
            // setSelectedIndex.
            productInfo.setValue("" + this.fpsTypeCombo.getSelectedIndex());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("SHOW_PRINT_BUTTON");
            // save() writes printMode, the label and color strings and duplicateAlign from these
            // fields, not from the radio buttons, text fields or color buttons. Whatever those
            // fields hold at this point is what persists. The print mode is also mirrored into
            // AppSettings.customerName.
            productInfo.setValue(this.printMode);
            productInfo.saveToDb(connectExisting);
            AppSettings.customerName = this.printMode;
            productInfo.setCode("PRINT_ORIGINAL_LABEL");
            productInfo.setValue(this.originalLabel);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_DUPLICATE_LABEL");
            productInfo.setValue(this.duplicateLabel);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_TRIPLICATE_LABEL");
            productInfo.setValue(this.triplicateLabel);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_ORIGINAL_LABEL_COLOR");
            productInfo.setValue(this.originalColor);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_DUPLICATE_LABEL_COLOR");
            productInfo.setValue(this.duplicateColor);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_TRIPLICATE_LABEL_COLOR");
            productInfo.setValue(this.triplicateColor);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_DUPLICATE_ALIGN");
            productInfo.setValue(this.duplicateAlign);
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("PRINT_DUPLICATE_MM");
            // The spinner value is saved, not printMm, so an offset changed on the tab is kept.
            productInfo.setValue(this.printMmSpinner.getValue().toString());
            productInfo.saveToDb(connectExisting);
            productInfo.setCode("EMAIL_APPLY_ALL");
            if (this.applyAllEmail) {
                productInfo.setValue("true");
            }
            else {
                productInfo.setValue("false");
            }
            productInfo.saveToDb(connectExisting);
            if (this.applyAllEmail) {
                // Apply-all copies the first slot to every document type, both in memory and in
                // the database. The per-type subjects and bodies are overwritten on save.
                final String s9 = this.emailSubjects[0];
                for (int n16 = 0; n16 < DocumentRecord.documentExts.length; ++n16) {
                    this.emailSubjects[n16] = s9;
                    productInfo.setCode("EMAIL_SUBJECT_" + DocumentRecord.documentExts[n16]);
                    productInfo.setValue(this.emailSubjects[n16]);
                    productInfo.saveToDb(connectExisting);
                }
            }
            else {
                // Each slot is written as it stands. Slots for extensions without a messaging tab
                // keep their loaded or empty text.
                for (int n17 = 0; n17 < DocumentRecord.documentExts.length; ++n17) {
                    productInfo.setCode("EMAIL_SUBJECT_" + DocumentRecord.documentExts[n17]);
                    productInfo.setValue(this.emailSubjects[n17]);
                    productInfo.saveToDb(connectExisting);
                }
            }
            if (this.applyAllEmail) {
                final String s10 = this.emailBodies[0];
                for (int n18 = 0; n18 < DocumentRecord.documentExts.length; ++n18) {
                    this.emailBodies[n18] = s10;
                    productInfo.setCode("EMAIL_BODY_" + DocumentRecord.documentExts[n18]);
                    productInfo.setValue(this.emailBodies[n18]);
                    productInfo.saveToDb(connectExisting);
                }
            }
            else {
                for (int n19 = 0; n19 < DocumentRecord.documentExts.length; ++n19) {
                    productInfo.setCode("EMAIL_BODY_" + DocumentRecord.documentExts[n19]);
                    productInfo.setValue(this.emailBodies[n19]);
                    productInfo.saveToDb(connectExisting);
                }
            }
            // The writes above become permanent only with this commit. Closing and disposing
            // follow only when it succeeds.
            connectExisting.commit();
            connectExisting.close();
            this.dispose();
        }
        catch (Exception ex4) {
            ex4.printStackTrace();
        }
    }
}
