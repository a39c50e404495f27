package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.jdom2.output.XMLOutputter;

public abstract class Document3 implements SheetWriter
{
    protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public static String EMPTY_TEXT = "";
    public static String suffix = "-rl";
    /**
     * Six-digit RGB hex without a leading '#', whereas attachmentBorderColor uses the '#' form.
     */
    public static final String chartColors[] = {"FBFBB3", "FFA0A0", "FFCC99", "BCDBF9", "CCFFCC", "784E84", "97440C", "797683"};

    int count = 0;
    String documentType;
    String docName;
    String documentReference;
    Timestamp timestamp;
    String number;
    CompanyLetterhead header2;
    Customer customer;
    ArrayList items = new ArrayList();
    ArrayList items2;
    ArrayList sections;
    ArrayList attachments2;
    private ArrayList attachments;
    private ArrayList attachmentPreviews;
    private boolean attachmentBorder;
    boolean attachmentFilenameCaption;
    private String attachmentBorderColor;
    String attachmentLayout;
    private String decimalFormat;
    int pageCount;
    boolean hideEmptyField;
    protected String headerText = "";
    protected String footerText = "";
    private boolean showCustomerId;
    private boolean showSupplierId;
    private boolean showBillTel;
    private boolean showShipTel;
    private boolean showBillVat;
    private boolean showShipVat;
    private String header;
    private String watermark;
    private String fontSize2;
    private String font;
    private String writingMode;
    private boolean hasHyperlink;
    String language;
    private boolean autoFit;
    private boolean fitToPage;
    private String paymentUrl = "";
    private String paymentUrl2;
    private boolean hasPayPal;
    private boolean hasHeader;
    private String caption2;
    private boolean showFps;
    private boolean landscape;
    private String fpsId;
    private String fpsIdType;
    private String extraText;
    private boolean hasLeftSign;
    private boolean hasRightSign;
    private boolean showLeftSignDate;
    private boolean showRightSignDate;
    private Timestamp leftSignDate;
    private Timestamp rightSignDate;
    Currency2 currency;
    String leftChop;
    String leftSign;
    String rightChop;
    String rightSign;
    private FileTime modifiedTime;
    String caption;
    protected String dateFormat = "";
    protected int fontSize = 0;
    protected String fontName = "";
    double discount = 0.0;
    double freight = 0.0;
    double discount2 = 0.0;
    double deposit = 0.0;
    int taxCalc = 0;
    int taxCalc2 = 0;
    int taxCalc3 = 0;
    boolean taxFlag;
    boolean taxFlag2;
    boolean taxFlag3;
    double baseTax;
    double baseTaxAmount;
    double baseTaxPercent;
    double baseTax2;
    double baseTaxAmount2;
    double baseTaxPercent2;
    double baseTotal;
    double baseTaxAmount3;
    double baseTaxPercent3;
    int columns;
    String format;
    private String comment;
    private long statusId;
    String amountInWords;
    boolean showAmountInWords;
    boolean showAmountInWordsDefault;
    double insurance = 0.0;
    boolean showInsurance;
    private boolean showInsuranceDefault;
    double packaging = 0.0;
    boolean showPackaging;
    private boolean showPackagingDefault;
    double rounding = 0.0;
    boolean showRounding;
    private boolean showDiscount;
    String label;
    private int extraEmptyLine = 0;
    private int minNotesHeight = 20;
    String pendingContent = new String();
    boolean contentReady = false;
    /**
     * Static, so every instance shares this one lock object.
     */
    static Object lock = new Object();
    private boolean changed = false;

    private ArrayList billItems = new ArrayList();
    private ArrayList customFields2 = new ArrayList();
    private boolean showCustomerTaxId;
    private boolean showDocumentNumber;
    private String cachedContent = "";
    private String cf22Text = "";
    boolean ready;
    boolean sent;
    boolean locked;
    boolean cancelled;
    Timestamp createdAt;
    Timestamp rightSignDatePal;
    String customerId;
    String leftSignPal;
    String reference;
    String rightSignPal;
    String baseNotes;
    boolean hasSummary;
    boolean breakBeforeNotes;
    boolean breakBeforeCf21;
    boolean breakBeforeCf22;
    int docLinkIdSource = -1;
    int docLinkIdManual = -1;
    /**
     * Shared by all instances and created once in the static initializer.
     */
    private static HashMap fontCache;
    private HashMap cellStyleMap = new HashMap();

    int lastColumn = 0;
    private String shadowEnabled = "TRUE";
    private String borderRgb = "FF0000";
    private String companyInfoColor = "000000";
    private String borderColor = "000000";
    private String alignment = "right";
    private String borderColor2 = "000000";
    private String altFillRgb = "E9E9E9";
    private String itemRowColor = "FFFFFF";
    private String itemLineColor = "FFFFFF";
    private String boldStyle = "normal";
    private String italicStyle = "normal";
    private String entryBoldStyleName = "normal";
    private String enabledState = "enable";
    private String enabledFlag = "enable";
    HashMap labels = new HashMap();
    private HashMap colorCache = new HashMap();
    ArrayList azList = new ArrayList();
    private XSSFCellStyle cellStyle;
    private XSSFCellStyle titleCellStyle;
    XSSFCellStyle labelStyle;

    private XSSFCellStyle headerStyle;
    XSSFCellStyle valueStyle;
    private XSSFCellStyle noteStyle;
    private XSSFCellStyle labelBorderStyle;
    XSSFCellStyle centerStyle;

    XSSFCellStyle barcodeStyle;
    private XSSFCellStyle imageStyle;
    private XSSFCellStyle valueStyle2;
    private XSSFCellStyle lineStyle;
    private XSSFCellStyle dateStyle2;
    XSSFCellStyle footerStyle;
    private XSSFCellStyle headerStyle2;
    private XSSFCellStyle entryBorderStyle;
    private XSSFCellStyle entryAlternateStyle;
    private XSSFCellStyle numberStyle;
    private XSSFCellStyle numberAlternateStyle;
    private XSSFCellStyle amountStyle;
    private XSSFCellStyle amountAlternateStyle;
    XSSFCellStyle dateStyle;
    XSSFCellStyle dateTimeStyle;

    private XSSFCellStyle linkStyle;
    /**
     * Field initializers run in declaration order, so borderColor2 must stay declared above this
     * line. The colour is built once from "000000" and does not follow later changes to
     * borderColor2.
     */
    private XSSFColor borderColor3 = new XSSFColor(DateUtils.parseColor(borderColor2), new DefaultIndexedColorMap());
    private SheetWriter3 sheetWriter;
    private HashMap centeredStyleCache = new HashMap();
    private static volatile int[] cachedIndexes;

    static
    {
        new XMLOutputter();
        fontCache = new HashMap();
    }

    public Document3()
    {
        documentType = "";
        docName = "";
        documentReference = "";
        timestamp = new Timestamp(System.currentTimeMillis());
        number = "";
        // The letterhead is built from the company that is current when the instance is
        // constructed.
        header2 = new CompanyLetterhead(MainFrame2.currentCompany);
        customer = new Customer();
        items2 = new ArrayList();
        sections = new ArrayList();
        attachments2 = new ArrayList();
        attachments = new ArrayList();
        attachmentPreviews = new ArrayList();
        attachmentBorder = false;
        attachmentFilenameCaption = false;
        attachmentBorderColor = "#000000";
        attachmentLayout = "1x1";
        hideEmptyField = false;
        showBillTel = false;
        showShipTel = false;
        showBillVat = false;
        showShipVat = false;
        header = "";
        watermark = "";
        docName = "";
        documentReference = "";
        hasHyperlink = false;
        language = "";
        autoFit = false;
        fitToPage = false;
        paymentUrl2 = "";
        hasPayPal = false;
        hasHeader = false;
        caption2 = "";
        showFps = false;
        landscape = false;
        fpsId = "";
        fpsIdType = "";
        hasLeftSign = false;
        hasRightSign = false;
        showLeftSignDate = false;
        showRightSignDate = false;
        leftSignDate = new Timestamp(0);
        rightSignDate = new Timestamp(0);
        currency = new Currency2();
        leftChop = "";
        leftSign = "";
        rightChop = "";
        rightSign = "";
        decimalFormat = "0.00";
        // applySettings later overwrites currency, decimalFormat and pageCount.
        pageCount = 2;
        modifiedTime = FileTime.from(Instant.now());
        caption = "";
        taxFlag = false;
        taxFlag2 = false;
        taxFlag3 = false;
        baseTax = 0.0;
        baseTaxAmount = 0.0;
        baseTaxPercent = 0.0;
        baseTax2 = 0.0;
        baseTaxAmount2 = 0.0;
        baseTaxPercent2 = 0.0;
        baseTotal = 0.0;
        baseTaxAmount3 = 0.0;
        baseTaxPercent3 = 0.0;
        columns = 0;
        format = "0.00";
        comment = "";
        statusId = -1;
        amountInWords = "";
        showAmountInWords = false;
        showAmountInWordsDefault = false;
        insurance = 0.0;
        showInsurance = false;
        showInsuranceDefault = false;
        packaging = 0.0;
        showPackaging = false;
        showPackagingDefault = false;
        rounding = 0.0;
        showRounding = false;
        showDiscount = false;
        label = "";
        extraEmptyLine = 0;
        minNotesHeight = 20;
        writingMode = "";
        extraText = "";
        // These two flags start as true, unlike the other show flags.
        showCustomerTaxId = true;
        showDocumentNumber = true;
        ready = false;
        sent = false;
        locked = false;
        cancelled = false;
        createdAt = new Timestamp(0);
        rightSignDatePal = new Timestamp(0);
        customerId = "";
        leftSignPal = "";
        reference = "";
        rightSignPal = "";
        baseNotes = "";
        hasSummary = false;
        breakBeforeNotes = false;
        breakBeforeCf21 = false;
        breakBeforeCf22 = false;
    }

    // Reads the settings that apply to the given document type
	final void applySettings(CaseInsensitiveMap settings, String s)
    {
        // Every flag in this method is only switched on, never back off, so a second call keeps
        // any true value from the first call. Keys are built from the document type, as in
        // "OPTBOX_" + s + "_HIDE".
        documentType = s;
        // Font size, font and writing mode collect in these locals and are stored only at the end
        // of the method, so an empty setting leaves "MEDIUM", "Helvetica" and "". An exception
        // thrown before the end leaves the old font fields in place.
        String s2 = "MEDIUM";
        String s3 = "Helvetica";
        String s4 = "";
        // These values replace the constructor defaults with application-wide ones. pageCount
        // takes the price decimal count rather than the constructor's 2.
        currency = MainFrame2.companyInfo;
        decimalFormat = MainFrame2.amountFormat;
        pageCount = MainFrame2.getPriceDecimals();
        // "EMPTY", in any case, replaces the construction-time timestamp with Timestamp(0).
        if(settings.getIgnoreCase("DOC_DATE").equalsIgnoreCase("EMPTY"))
        {
            timestamp = new Timestamp(0);
        }
        if(settings.getIgnoreCase("DOC_FONT_SIZE").length() != 0)
        {
            s2 = settings.getIgnoreCase("DOC_FONT_SIZE");
        }
        if(settings.getIgnoreCase("DOC_FONT").length() != 0)
        {
            s3 = settings.getIgnoreCase("DOC_FONT");
        }
        
        if(settings.getIgnoreCase("DOC_WRITING_MODE").length() != 0)
        {
            s4 = settings.getIgnoreCase("DOC_WRITING_MODE");
        }
        
        // An empty value keeps the current rate, which is 0.0 on a new instance. A non-numeric
        // value throws NumberFormatException out of the method, unlike the blank-line and
        // notes-height settings below, which catch it.
        if(settings.getIgnoreCase("TAX_RATE").length() > 0)
        {
            freight = Double.parseDouble(settings.getIgnoreCase("TAX_RATE"));
        }
        
        if(settings.getIgnoreCase("TAX_RATE2").length() > 0)
        {
            discount2 = Double.parseDouble(settings.getIgnoreCase("TAX_RATE2"));
        }
        
        if(settings.getIgnoreCase("TAX_RATE3").length() > 0)
        {
            deposit = Double.parseDouble(settings.getIgnoreCase("TAX_RATE3"));
        }
        
        if(settings.getIgnoreCase("TAX_CALC").length() > 0)
        {
            taxCalc = Integer.parseInt(settings.getIgnoreCase("TAX_CALC"));
        }
        
        if(settings.getIgnoreCase("TAX_CALC2").length() > 0)
        {
            taxCalc2 = Integer.parseInt(settings.getIgnoreCase("TAX_CALC2"));
        }
        
        if(settings.getIgnoreCase("TAX_CALC3").length() > 0)
        {
            taxCalc3 = Integer.parseInt(settings.getIgnoreCase("TAX_CALC3"));
        }
        
        // The three rates read above, held in freight, discount2 and deposit, are copied into the
        // base percentage fields.
        baseTaxPercent = freight;
        baseTaxPercent2 = discount2;
        baseTaxPercent3 = deposit;
        
        // The image path is resolved against the resource directory. The _APPLY value is compared
        // in any case: "left" or "right" sets one side, "both" sets both sides, and any other
        // value sets neither. Each side's path is stored in two fields.
        if(settings.getIgnoreCase("CHOP_".concat(String.valueOf(s))).length() > 0)
        {
            if (settings.getIgnoreCase("CHOP_" + s + "_APPLY").equalsIgnoreCase("left") ||
                settings.getIgnoreCase("CHOP_" + s + "_APPLY").equalsIgnoreCase("both"))
            {
                leftChop = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("CHOP_".concat(String.valueOf(s)))).getAbsolutePath();
                customerId = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("CHOP_".concat(String.valueOf(s)))).getAbsolutePath();
            }
            
            if (settings.getIgnoreCase("CHOP_" + s + "_APPLY").equalsIgnoreCase("right")
                || settings.getIgnoreCase("CHOP_" + s + "_APPLY").equalsIgnoreCase("both"))
            {
                rightChop = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("CHOP_".concat(String.valueOf(s)))).getAbsolutePath();
                reference = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("CHOP_".concat(String.valueOf(s)))).getAbsolutePath();
            }
        }
        
        if(settings.getIgnoreCase("SIGN_".concat(String.valueOf(s))).length() > 0)
        {
            if(settings.getIgnoreCase("SIGN_" + s + "_APPLY").equalsIgnoreCase("left") ||
                settings.getIgnoreCase("SIGN_" + s + "_APPLY").equalsIgnoreCase("both"))
            {
                leftSign = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("SIGN_".concat(String.valueOf(s)))).getAbsolutePath();
                leftSignPal = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("SIGN_".concat(String.valueOf(s)))).getAbsolutePath();
            }
            
            if(settings.getIgnoreCase("SIGN_" + s + "_APPLY").equalsIgnoreCase("right") ||
                settings.getIgnoreCase("SIGN_" + s + "_APPLY").equalsIgnoreCase("both"))
            {
                rightSign = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("SIGN_".concat(String.valueOf(s)))).getAbsolutePath();
                rightSignPal = new File(ProductInfo.getDirectory("resource"), settings.getIgnoreCase("SIGN_".concat(String.valueOf(s)))).getAbsolutePath();
            }
        }
        
        // OPTBOX values are matched case-sensitively, so only "TRUE" turns an option on and "true"
        // is ignored. The SHOW_*_QRCODE keys below match in any case.
        if(settings.getIgnoreCase("OPTBOX_" + s + "_HIDE").equals("TRUE"))
        {
            hideEmptyField = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_CUSTOMER_ID").equals("TRUE"))
        {
            showCustomerId = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_SUPPLIER_ID").equals("TRUE"))
        {
            showSupplierId = true;
        }
        
        // Each signature option also sets a companion flag (ready, locked, sent, cancelled), so
        // each pair stays in step.
        if(settings.getIgnoreCase("OPTBOX_" + s + "_LEFT_SIGNATURE").equals("TRUE"))
        {
            hasLeftSign = true;
            ready = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_LEFT_SIGNATURE_DATE").equals("TRUE"))
        {
            showLeftSignDate = true;
            locked = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_RIGHT_SIGNATURE").equals("TRUE"))
        {
            hasRightSign = true;
            sent = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_RIGHT_SIGNATURE_DATE").equals("TRUE"))
        {
            showRightSignDate = true;
            cancelled = true;
        }
        
        if(MainFrame2.chargeSettings.isEnabled("AMOUNT_IN_WORDS", s))
        {
            showAmountInWordsDefault = true;
        }
        
        if(MainFrame2.chargeSettings.isEnabled("INSURANCE", s))
        {
            showInsuranceDefault = true;
        }
        
        if(MainFrame2.chargeSettings.isEnabled("PACKAGING", s))
        {
            showPackagingDefault = true;
        }
        
        // The rounding adjustment setting drives showDiscount. showRounding is not touched here.
        if(MainFrame2.chargeSettings.isEnabled("ROUNDING_ADJUSTMENT", s))
        {
            showDiscount = true;
        }
        
        // The QR and FPS settings are read only when the payment link is enabled. Otherwise
        // fitToPage, hasHeader and landscape keep their values, and loadDefaults copies them
        // unchanged.
        if(MainFrame2.chargeSettings.isEnabled("PAYMENT_LINK", s))
        {
            hasHyperlink = true;
            if(settings.getIgnoreCase("SHOW_PAYMENT_QRCODE").equalsIgnoreCase("TRUE"))
            {
                fitToPage = true;
            }
            
            if(settings.getIgnoreCase("SHOW_PAYPAL_QRCODE").equalsIgnoreCase("TRUE"))
            {
                hasHeader = true;
            }
                
            caption2 = settings.getIgnoreCase("PAYPAL_USERNAME");
            if(settings.getIgnoreCase("SHOW_FPS_QRCODE").equalsIgnoreCase("TRUE"))
            {
                landscape = true;
            }
            
            fpsId = settings.getIgnoreCase("FPS_PROXY");
            fpsIdType = settings.getIgnoreCase("FPS_PROXY_TYPE");
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_BILL_TEL").equals("TRUE"))
        {
            showBillTel = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_SHIP_TEL").equals("TRUE"))
        {
            showShipTel = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_BILL_VAT").equals("TRUE"))
        {
            showBillVat = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_SHIP_VAT").equals("TRUE"))
        {
            showShipVat = true;
        }
        
        // A non-numeric value prints the stack trace and keeps the current value, which on a new
        // instance is 0 extra lines here and 20 for the notes height below.
        if(settings.getIgnoreCase("DEFAULT_EXTRA_BLANK_LINE").length() != 0)
        {
            try
            {
                extraEmptyLine = Integer.parseInt(settings.getIgnoreCase("DEFAULT_EXTRA_BLANK_LINE"));
            }
            catch (NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }
        }
        
        if(settings.getIgnoreCase("MIN_NOTES_HEIGHT").length() != 0)
        {
            try
            {
                minNotesHeight = Integer.parseInt(settings.getIgnoreCase("MIN_NOTES_HEIGHT"));
            }
            catch (NumberFormatException nfe)
            {
                nfe.printStackTrace();
            }
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_BREAK_BEFORE_NOTE").equals("TRUE"))
        {
            breakBeforeNotes = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_BREAK_BEFORE_CF21").equals("TRUE"))
        {
            breakBeforeCf21 = true;
        }
        
        if(settings.getIgnoreCase("OPTBOX_" + s + "_BREAK_BEFORE_CF22").equals("TRUE"))
        {
            breakBeforeCf22 = true;
        }
        
        // The per-type field lists and the default payment URL load only when isNumberBlank()
        // holds. The lists are rebuilt from the MainFrame2 entries for this document type, so an
        // entry for s has to exist before size() is called on it.
        if(isNumberBlank())
        {
            int index;
            billItems = new ArrayList();
            for(index = 0; index < ((ArrayList)MainFrame2.pendingRequests.get(s)).size(); index++)
            {
                billItems.add(CustomField.copy((CustomField)((ArrayList)MainFrame2.pendingRequests.get(s)).get(index)));
            }
            
            customFields2 = new ArrayList();
            for(index = 0; index < ((ArrayList)MainFrame2.numberingByDocType.get(s)).size(); index++)
            {
                customFields2.add(SelectableField.copy((SelectableField)((ArrayList)MainFrame2.numberingByDocType.get(s)).get(index)));
            }
            
            // These calls come after both lists are rebuilt. CF21 uses index 0 and CF22 uses index
            // 1.
            if(settings.getIgnoreCase("OPTBOX_" + s + "_CF21").equals("TRUE"))
            {
                setCustomField2Flag(0, true);
            }
            
            if(settings.getIgnoreCase("OPTBOX_" + s + "_CF22").equals("TRUE"))
            {
                setCustomField2Flag(1, true);
            }
            
            if(settings.getIgnoreCase("DEFAULT_PAYMENT_URL").length() > 0)
            {
                // Trimmed so that spaces around the setting do not reach the stored URL.
                paymentUrl = settings.getIgnoreCase("DEFAULT_PAYMENT_URL").trim();
            }
        }
        
        // Stored last so the defaults chosen at the top apply to any empty setting.
        fontSize2 = s2;
        font = s3;
        writingMode = s4;
    }
    
    /**
     * Returns paymentUrl. It stays "" unless applySettings found a DEFAULT_PAYMENT_URL while
     * isNumberBlank() held.
     */
    public final String getPaymentUrl2()
    {
        return paymentUrl;
    }
    
    /**
     * Reads the global header and footer values and copies the QR flags set by applySettings.
     * Those flags only carry settings once applySettings has run first.
     */
    public void loadDefaults()
    {
        header = MainFrame2.headerSettings.getValue();
        watermark = MainFrame2.footerSettings.getValue();
        autoFit = fitToPage;
        hasPayPal = hasHeader;
        showFps = landscape;
    }
    
    /**
     * These base versions ignore their arguments and return an empty string.
     */
    public String getText(boolean b)
    {
        return "";
    }
    
    public String getFileText(boolean b, File file)
    {
        return "";
    }
    
    public String getFormattedText(boolean b, String s, File file2)
    {
        return "";
    }

}
