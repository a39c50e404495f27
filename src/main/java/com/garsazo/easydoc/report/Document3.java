package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppSettings;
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
import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.util.Base64Util;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.PdfDocuments;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Set;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.PagePrintJob;
import com.garsazo.easydoc.util.ReportRenderer;
import java.awt.print.PrinterJob;
import java.util.Calendar;
import java.util.Iterator;
import javax.swing.JFrame;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONObject;
import com.garsazo.easydoc.util.Messages;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.extensions.XSSFCellBorder.BorderSide;
import org.apache.poi.common.usermodel.HyperlinkType;
import org.apache.poi.ss.usermodel.Hyperlink;
import java.io.UnsupportedEncodingException;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.SheetUtil;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.XsltTransformer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.io.StringWriter;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

public abstract class Document3 implements SheetWriter
{
    /**
     * Every change event names this document as its source.
     */
    protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
   
   
   public static String EMPTY_TEXT = "";
    /**
     * Inside writeLineItems, local variables named suffix hide this field.
     */
    public static String suffix = "-rl";
    /**
     * Six-digit RGB hex without a leading '#', whereas attachmentBorderColor uses the '#' form.
     */
    public static final String chartColors[] = {"FBFBB3", "FFA0A0", "FFCC99", "BCDBF9", "CCFFCC", "784E84", "97440C", "797683"};
    
    /**
     * Passed to the amount formatters when Total, LitAmount and LitTotal cells are written.
     */
    int docVersion = 0;

    String documentType;
    String docName;
    String password;
    Timestamp                   timestamp;
    String number;
    CompanyLetterhead           header2;
    Customer customer;
    ArrayList items = new ArrayList();
    ArrayList items2;
    ArrayList payments;
    ArrayList attachments2;
    private ArrayList attachments;
    private ArrayList attachmentPreviews;
    private boolean attachmentBorder;
    boolean attachmentFilenameCaption;
    private String attachmentBorderColor;
    String attachmentLayout;
    private String decimalFormat;
    int                         pageCount;
    boolean hideEmptyField;
    protected String headerText = "";
    protected String footerText = "";
    private boolean showCustomerId;
    private boolean showSupplierId;
    private boolean showBillTel;
    private boolean showShipTel;
    private boolean showBillVat;
    private boolean showShipVat;
   
   private String stampText;
    private String watermark;
    private String fontSize2;
    private String font;
    private String writingMode;

    private boolean             showPaymentSection;
    String language;
    private boolean             autoFit;
    private boolean fitToPage;
    private String paymentUrl = "";
    private String              paymentUrl2;
    private boolean             hasPayPal;
    private boolean hasHeader;
    private String              paypalUsername;
    private boolean             showFps;
    private boolean landscape;
    private String              fpsId;
    private String              fpsIdType;
    private String extraText;
    private boolean hasLeftSign;
    private boolean hasRightSign;
    private boolean showLeftSignDate;
    private boolean showRightSignDate;
    private Timestamp leftSignDate;
    private Timestamp rightSignDate;
    Currency2                    currency;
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
    boolean hasTax;
    boolean hasTax2;
    boolean hasTax3;
    double baseTax;
    double baseTaxAmount;
    double baseTaxPercent;
    double baseTax2;
    double baseTaxAmount2;
    double baseTaxPercent2;
    double baseTax3;
    double baseTaxAmount3;
    double baseTaxPercent3;
    int columns;
    String                      format;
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
    String                      label;
    
    // Extra empty rows written after the last line item
    private int extraEmptyLine = 0;
    private int minNotesHeight = 20;

	/**
	 * The static lock guards pendingContent and contentReady and is shared by every Document3
	 * instance. buildXml waits on it until contentReady is true, so something must set the flag
	 * under this lock and notify, or that wait never ends.
	 */
	String pendingContent = new String();
    boolean contentReady = false;
    /**
     * Static, so every instance shares this one lock object.
     */
    static Object lock = new Object();
    private boolean changed = false;

    private ArrayList customFields = new ArrayList();    
    private ArrayList customFields2 = new ArrayList();
    private boolean showCustomerTaxId;
    private boolean showDocumentNumber;
    private String cachedContent = "";
    private String pdfPassword = "";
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
    String            baseNotes;
    boolean           showBaseNotes;
    boolean breakBeforeNotes;
    boolean breakBeforeCf21;
    boolean breakBeforeCf22;
    int docLinkIdSource = -1;
    int docLinkIdManual = -1;
    /**
     * Shared by all instances and created once in the static initializer.
     */
    private static HashMap fontCache;
    private HashMap   placeholders = new HashMap();
    /**
     * This is the rightmost column used by the address block: every merge ends here, and the
     * column splits are derived from it. With lastColumn below 5, maxCol is 0 and the left ranges
     * end before they start. With lastColumn below 2, the table columns have width 0.
     */
    int lastColumn = 0;
    private String shadowEnabled = "TRUE";
    private String borderRgb = "FF0000";
    private String companyInfoColor = "000000";
    private String borderColor = "000000";
   /**
    * Only "center" and "left" are checked, ignoring case; any other value gives the right-aligned
    * title.
    */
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
    /**
     * Keys are documentType followed by a suffix such as "BillTel" or "Date". The values are the
     * strings written into the sheet.
     */
    HashMap labels = new HashMap(); 
   
   private HashMap colorCache = new HashMap();
    ArrayList azList = new ArrayList();
    private XSSFCellStyle cellStyle;
    private XSSFCellStyle titleCellStyle;
    XSSFCellStyle         labelStyle;

    private XSSFCellStyle headerStyle;
    
    XSSFCellStyle valueStyle;
    private XSSFCellStyle noteStyle;
    private XSSFCellStyle labelBorderStyle;
    XSSFCellStyle         centerStyle;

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
    XSSFCellStyle amountStyle;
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
    private SheetWriter sheetWriter;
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
        password = "";
        timestamp = new Timestamp(System.currentTimeMillis());
        number = "";
        // The letterhead is built from the company that is current when the instance is
        // constructed.
        header2 = new CompanyLetterhead(AppSettings.activeDocument);
        customer = new Customer();
        items2 = new ArrayList();
        payments = new ArrayList();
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
        stampText = "";
        watermark = "";
        docName = "";
        password = "";
        showPaymentSection = false;
        language = "";
        autoFit = false;
        fitToPage = false;
        paymentUrl2 = "";
        hasPayPal = false;
        hasHeader = false;
        paypalUsername = "";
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
        hasTax = false;
        hasTax2 = false;
        hasTax3 = false;
        baseTax = 0.0;
        baseTaxAmount = 0.0;
        baseTaxPercent = 0.0;
        baseTax2 = 0.0;
        baseTaxAmount2 = 0.0;
        baseTaxPercent2 = 0.0;
        baseTax3 = 0.0;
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
        showBaseNotes = false;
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
        currency = AppSettings.companyInfo;
        decimalFormat = AppSettings.amountFormat;
        pageCount = AppSettings.getPriceDecimals();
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
        
        if(AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS", s))
        {
            showAmountInWordsDefault = true;
        }
        
        if(AppSettings.chargeSettings.valueContains("INSURANCE", s))
        {
            showInsuranceDefault = true;
        }
        
        if(AppSettings.chargeSettings.valueContains("PACKAGING", s))
        {
            showPackagingDefault = true;
        }
        
        // The rounding adjustment setting drives showDiscount. showRounding is not touched here.
        if(AppSettings.chargeSettings.valueContains("ROUNDING_ADJUSTMENT", s))
        {
            showDiscount = true;
        }
        
        // The QR and FPS settings are read only when the payment link is enabled. Otherwise
        // fitToPage, hasHeader and landscape keep their values, and loadDefaults copies them
        // unchanged.
        if(AppSettings.chargeSettings.valueContains("PAYMENT_LINK", s))
        {
            showPaymentSection = true;
            if(settings.getIgnoreCase("SHOW_PAYMENT_QRCODE").equalsIgnoreCase("TRUE"))
            {
                fitToPage = true;
            }
            
            if(settings.getIgnoreCase("SHOW_PAYPAL_QRCODE").equalsIgnoreCase("TRUE"))
            {
                hasHeader = true;
            }
                
            paypalUsername = settings.getIgnoreCase("PAYPAL_USERNAME");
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
        // holds. The lists are rebuilt from the AppSettings entries for this document type, so an
        // entry for s has to exist before size() is called on it.
        if(isNumberBlank())
        {
            int index;
            customFields = new ArrayList();
            for(index = 0; index < ((ArrayList)AppSettings.pendingRequests.get(s)).size(); index++)
            {
                customFields.add(CustomField.copy((CustomField)((ArrayList)AppSettings.pendingRequests.get(s)).get(index)));
            }
            
            customFields2 = new ArrayList();
            for(index = 0; index < ((ArrayList)AppSettings.numberingByDocType.get(s)).size(); index++)
            {
                customFields2.add(SelectableField.copy((SelectableField)((ArrayList)AppSettings.numberingByDocType.get(s)).get(index)));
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
        stampText = AppSettings.headerSettings.getName();
        watermark = AppSettings.footerSettings.getName();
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
	private String duplicateLabel;
    int countF = 0;

	private boolean hideFooter = false;

	/**
	 * Builds this document as one flat run of XML elements with no root element, in the order they
	 * are appended. An IOException, SQLException or DatabaseException thrown inside the try stops
	 * the build, and the text appended so far is still returned. Any other exception, such as a
	 * NullPointerException from currency, customer, the attachment lists or the image names below,
	 * propagates to the caller.
	 */
	public final String buildXml( boolean extended, String attachmentFilename, File docFilePath, String docExt) {
		
		// getSeparator is called on the result without a check. The separator is the suffix of
		// every FONT_COLOR_* key read further down.
		DocumentRecord documentHeader = DocumentRecord.findByExt(docExt);
		String separator = documentHeader.getSeparator();
		
		// The thread starts before any XML is built and runs alongside the rest of this method. It
		// is never joined here.
		final IndexThread han = new IndexThread(this, docFilePath);
		han.start();
		
		final StringBuffer documentXml = new StringBuffer();
		// If items is null or empty, no customer batch XML is written at all.
		if (this.items != null && this.items.size() > 0) {
			String customerXml = Customer.toBatchXml(this.items);
			documentXml.append(customerXml);
		}
		
		String json = toJson();
		// The JSON is escaped so that characters such as < and & in its values cannot end the
		// element early.
		documentXml.append("<dynamic_json>").append(DateUtils.escapeXml(json)).append("</dynamic_json>");
		
		if (PdfDocuments.hasSignature()) {
			documentXml.append("<digital_signature>true</digital_signature>");
			
			// A signing option other than SL or SR turns on the signature flag but shows neither
			// box.
			if(PdfDocuments.getSigningOption().equals("SL")) {
				documentXml.append("<show_left_digitalbox>true</show_left_digitalbox>");
			} else if(PdfDocuments.getSigningOption().equals("SR")) {
				documentXml.append("<show_right_digitalbox>true</show_right_digitalbox>");
			}
		}
		
		documentXml.append("<doc_version>").append(this.docVersion).append("</doc_version>");
		
		ArrayList fields = new ArrayList();
		try {
			File attachmentFile = null;
			String attachmentName = null;
			// When an attachment file name is given, docFilePath must be non-null and have a
			// parent directory, because the parent's name is written below.
			if (attachmentFilename != null) {
				attachmentFile = new File(attachmentFilename);
				attachmentName = DateUtils.joinName(attachmentFile.getName(), "."+ DateUtils.getExtension(attachmentFile), ".files");
				
				documentXml.append("<dot_file_path>").append(DateUtils.escapeXml(attachmentName)).append("</dot_file_path>");
				documentXml.append("<folder_path>").append(docFilePath.getParentFile().getName()).append("</folder_path>");
				documentXml.append("<photo_path>").append(attachmentFile.getName()).append(".files</photo_path>");
			}
			// String.valueOf maps a null number to the text "null", so trimNumber is never null.
			// Every character other than a letter, digit, underscore or hyphen is removed. For
			// example, "INV/00 12#" becomes "INV0012", written as INV0012.png.
			String trimNumber = String.valueOf(this.number).replaceAll("[^a-zA-Z0-9_-]", "");
			documentXml.append("<trim_number>").append(DateUtils.escapeXml(trimNumber)).append(".png</trim_number>");
			Connection conn;
			CaseInsensitiveMap product;
			// From here on, items means the display-item list loaded from the database, not the
			// field this.items. The column order loop below iterates this local list.
			ArrayList items;
			// Each branch opens its own connection and closes it as soon as the lists are loaded.
			// Only the extended form also loads and writes the label list. The other form writes a
			// fixed placeholder instead.
			if (extended) {
				ArrayList l = new ArrayList();
				conn = DatabaseManager.connectDefault();
				product = AppSettings.products;
				items = DisplayItem.loadItems(conn, docExt.toLowerCase());
				ArrayList labels = DocLabel.loadLabels(conn, docExt.toLowerCase());
				conn.close();
				
				DocumentRecord docHeader = DocumentRecord.findByExt(docExt.toLowerCase());
				documentXml.append(docHeader.toXml());
				documentXml.append(DocLabel.toLabelListXml(labels));
			} else {
				conn = DatabaseManager.connectDefault();
				product = AppSettings.products;
				items = DisplayItem.loadItems(conn, docExt.toLowerCase());
				conn.close();
				documentXml.append(DocumentRecord.findByExt(docExt.toLowerCase()).toXml());
				documentXml.append("<label_list>dummy</label_list>");
			}
			
			PaperSize paper = PaperSize.defaultPaperSize();
			// The first paper size whose key equals docExt, ignoring case, is used. If none
			// matches, or the type has no paper set (null), the default paper size is used.
			for (String key : (Set<String>) AppSettings.backupFolder.keySet()) {
				PaperSize temp = (PaperSize) AppSettings.backupFolder.get(key);
				if (key.equalsIgnoreCase(docExt) && temp != null) {
					paper = temp;
					break;
				}
			}
			
			// A5 portrait writes a fixed width of 210 and height of 297 instead of the paper's own
			// size, and zero buffer and side margin. Only the scale comes from the paper.
			if (paper.getName().equalsIgnoreCase("A5 PORTRAIT")) {
				documentXml.append("<width>").append(210).append("</width>");
				documentXml.append("<height>").append(297).append("</height>");
	            documentXml.append("<paper_scale>").append(paper.getScale()).append("</paper_scale>");
	            documentXml.append("<buffer_space>").append(0).append("</buffer_space>");
	            documentXml.append("<side_margin>").append(0).append("</side_margin>");
			} else {
				documentXml.append("<width>").append(paper.getWidth()).append("</width>");
				documentXml.append("<height>").append(paper.getHeight()).append("</height>");
	             
	            documentXml.append("<paper_scale>").append(paper.getScale()).append("</paper_scale>");
	            if(paper.getName().equalsIgnoreCase("A4 LANDSCAPE")) {
	            	documentXml.append("<buffer_space>").append(87).append("</buffer_space>");
	            } else {
	            	documentXml.append("<buffer_space>").append(0).append("</buffer_space>");
	            }
	            
	            if(paper.getName().equalsIgnoreCase("Letter") || paper.getName().equalsIgnoreCase("Legal")) {
	            	// This centres a 210-wide layout on the wider sheet. A width of 216 gives a
	            	// side margin of 3 on each side.
	            	documentXml.append("<side_margin>").append((paper.getWidth()-210)/2).append("</side_margin>");
	            } else {
	            	documentXml.append("<side_margin>").append(0).append("</side_margin>");
	            }
			}
			
			documentXml.append("<doc_name>").append(DateUtils.escapeXml(this.docName)).append("</doc_name>");
			
			documentXml.append("<password>").append(DateUtils.escapeXml(this.password)).append("</password>");
			documentXml.append("<pdf_password>").append(DateUtils.escapeXml(this.pdfPassword)).append("</pdf_password>");
			
			documentXml.append("<is_draft>").append(this.hideFooter).append("</is_draft>");
			documentXml.append("<date>").append(this.timestamp).append("</date>");

			// The document type must not be null. Subjects pai and pat, in any case, get no watermark
			// element.
			if (!getDocumentType().equalsIgnoreCase("pai") && !getDocumentType().equalsIgnoreCase("pat")) {
				documentXml.append("<watermark>").append(DateUtils.escapeXml(this.watermark)).append("</watermark>");
			}
			
			documentXml.append("<number>").append(DateUtils.escapeXml(this.number)).append("</number>");

			// The letterhead is rebuilt from the active document on every call, replacing whatever
			// header2 held before.
			this.header2 = new CompanyLetterhead(AppSettings.activeDocument);
			documentXml.append(this.header2.toXml());

			documentXml.append(this.currency.toXml());
			documentXml.append(this.customer.toXml());

			documentXml.append(CustomField.toXml(this.customFields, this.hideEmptyField));
			documentXml.append(SelectableField.toXml(this.customFields2, this.hideEmptyField));

			// Payment records are written only for the int and inv extensions, in any case.
			if (docExt.toLowerCase().equalsIgnoreCase("int") || docExt.toLowerCase().equalsIgnoreCase("inv")) {
				documentXml.append(PaymentRecord.toXml(this.payments));
			}
			documentXml.append(LineItem.toLineItemListXml(this.items2, docExt.toLowerCase(), this.docVersion));
			// This is the only point where the method waits for another thread. It happens only
			// when attachments2 is non-empty, and attachments2 must not be null.
			if (this.attachments2.size() > 0) {
				synchronized (lock) {
					try {
						// The flag is checked again after each wake-up because wait() can return
						// without a notify. pendingContent is appended while the lock is still
						// held, so it is read under the same lock that guards the flag.
						while (!contentReady) {
							lock.wait();// thread will pause wait for signal
						}
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					documentXml.append(pendingContent);
				}
			}
			if (this.attachments.size() > 0) {
				String pdfXml = PdfAttachment.buildPdfXml(this.attachments);
				documentXml.append(pdfXml);
			}
			if (this.attachmentPreviews.size() > 0) {
				String imageXml = PrivateFile.toXmlList(this.attachmentPreviews);
				documentXml.append(imageXml);
			}

			documentXml.append("<attachment_filename_caption>").append(this.attachmentFilenameCaption)
					.append("</attachment_filename_caption>");
			documentXml.append("<attachment_border>").append(this.attachmentBorder).append("</attachment_border>");
			documentXml.append("<attachment_border_color>").append(this.attachmentBorderColor)
					.append("</attachment_border_color>");
			documentXml.append("<attachment_layout>").append(this.attachmentLayout).append("</attachment_layout>");
			
            documentXml.append("<number_item_line>").append(this.countItemLines()).append("</number_item_line>");
            documentXml.append("<extra_empty_line>").append(this.extraEmptyLine).append("</extra_empty_line>");
            documentXml.append("<min_notes_height>").append(this.minNotesHeight).append("</min_notes_height>");
            documentXml.append("<eml_list>");
            // A zero or negative extraEmptyLine gives an empty eml_list. A value of 3 gives three
            // <eml/> elements.
            for (int r = 0; r < this.extraEmptyLine; ++r) {
                documentXml.append("<eml/>");
            }
            documentXml.append("</eml_list>");
            
            // column order list keeps the order of the visible columns
	        documentXml.append("<column_order_list>");
	        // Only columns that are visible and have a positive label width are listed. Their
	        // order is the order the list was loaded in.
	        for (DisplayItem di : (ArrayList<DisplayItem>) items) {
	            if (di.isVisible() && DocLabel.getColumnWidth(di.getName()) > 0) {
	            	documentXml.append("<column_order>").append(di.getName()).append("</column_order>");
	            }
	        }
	        documentXml.append("</column_order_list>");
			
			documentXml.append("<hide_empty_field>").append(this.hideEmptyField).append("</hide_empty_field>");
			
			documentXml.append("<show_customer_id>").append(this.showCustomerId).append("</show_customer_id>");
			documentXml.append("<show_supplier_id>").append(this.showSupplierId).append("</show_supplier_id>");

			documentXml.append("<show_bill_tel>").append(this.showBillTel).append("</show_bill_tel>");
			documentXml.append("<show_bill_vat>").append(this.showBillVat).append("</show_bill_vat>");
			
			documentXml.append("<show_ship_tel>").append(this.showShipTel).append("</show_ship_tel>");
			documentXml.append("<show_ship_vat>").append(this.showShipVat).append("</show_ship_vat>");
			
			documentXml.append("<stamp>").append(DateUtils.escapeXml(this.stampText)).append("</stamp>");

			documentXml.append("<status_id>").append(this.statusId).append("</status_id>");
			
			documentXml.append("<font_size>").append(this.fontSize2).append("</font_size>");
			documentXml.append("<font>").append(this.font).append("</font>");
			
			documentXml.append("<duplicate_label>").append(DateUtils.escapeXml(this.duplicateLabel)).append("</duplicate_label>");
			
			documentXml.append("<writing_mode>").append(this.writingMode).append("</writing_mode>");

			documentXml.append("<show_payment_section>").append(this.showPaymentSection).append("</show_payment_section>");
			// Payment codes are numbered from 1, in the fixed order PaymentLink, PayPal, Fps, and
			// only enabled methods get a number. For example, with autoFit false and PayPal and
			// FPS on, the result is payment_code_1 = PayPal, payment_code_2 = Fps and a count of
			// 2.
			if (showPaymentSection) {
				List paymentDescription = new ArrayList();
				if (autoFit) {
					paymentDescription.add("PaymentLink");
				}
				if (hasPayPal) {
					paymentDescription.add("PayPal");
				}
				if (showFps) {
					paymentDescription.add("Fps");
				}

				for (int n = 0; n < paymentDescription.size(); n++) {
					String pt = (String) paymentDescription.get(n);
					documentXml.append("<payment_code_").append(n + 1).append(">").append(pt).append("</payment_code_").append(n + 1).append(">");
				}

				documentXml.append("<payment_code_count>").append(paymentDescription.size()).append("</payment_code_count>");
				
				documentXml.append("<show_payment_link>").append(this.autoFit).append("</show_payment_link>");
				documentXml.append("<payment_text>").append(DateUtils.escapeXml(this.language)).append("</payment_text>");
				documentXml.append("<payment_url>").append(DateUtils.escapeXml(this.paymentUrl2)).append("</payment_url>");

				documentXml.append("<show_paypal>").append(this.hasPayPal).append("</show_paypal>");
				documentXml.append("<paypal_username>").append(DateUtils.escapeXml(this.paypalUsername)).append("</paypal_username>");
				String paypalUrl = AppUtils.buildPaypalUrl(this.paypalUsername, DateUtils.encodeUrl(this.getGrandTotal()), this.getCurrency().getIsoCode());
				documentXml.append("<paypal_url>").append(paypalUrl).append("</paypal_url>");

				documentXml.append("<show_fps>").append(this.showFps).append("</show_fps>");
				documentXml.append("<fps_proxy_id>").append(DateUtils.escapeXml(this.fpsId)).append("</fps_proxy_id>");
				documentXml.append("<fps_proxy_type>").append(DateUtils.escapeXml(this.fpsIdType)).append("</fps_proxy_type>");

				String fpsString = "";
				// fpsIdType and fpsId must be non-null whenever the payment section is shown. Type "0"
				// adds "+852-" unless it is already there, so "12345678" becomes "Mobile:
				// +852-12345678". Any type other than 0, 1 or 2 gets no label and shows just the
				// id.
				if (this.fpsIdType.equals("0")) {
					fpsString = "Mobile: ";
					if (this.fpsId.startsWith("+852-") == false) {
						fpsString += "+852-";
					}

				} else if (this.fpsIdType.equals("1")) {
					fpsString = "Email: ";
				} else if (this.fpsIdType.equals("2")) {
					fpsString = "FPS ID: ";
				}
				fpsString += this.fpsId;
				documentXml.append("<fps_string>").append(fpsString).append("</fps_string>");

				documentXml.append("<embed_amount>").append(this.format).append("</embed_amount>");
				documentXml.append("<embed_type>").append(this.columns).append("</embed_type>");
			}
			
			documentXml.append("<show_left_signbox>").append(this.hasLeftSign).append("</show_left_signbox>");
			documentXml.append("<show_right_signbox>").append(this.hasRightSign).append("</show_right_signbox>");
			
			documentXml.append("<show_left_sign_date>").append(this.showLeftSignDate).append("</show_left_sign_date>");
			documentXml.append("<show_right_sign_date>").append(this.showRightSignDate).append("</show_right_sign_date>");
			
			documentXml.append("<left_sign_date>").append(this.leftSignDate).append("</left_sign_date>");
			documentXml.append("<right_sign_date>").append(this.rightSignDate).append("</right_sign_date>");

			documentXml.append("<show_left_signbox_pal>").append(this.ready).append("</show_left_signbox_pal>");
			documentXml.append("<show_right_signbox_pal>").append(this.sent).append("</show_right_signbox_pal>");

			documentXml.append("<show_left_sign_date_pal>").append(this.locked).append("</show_left_sign_date_pal>");
			documentXml.append("<show_right_sign_date_pal>").append(this.cancelled).append("</show_right_sign_date_pal>");

			documentXml.append("<left_sign_date_pal>").append(this.createdAt).append("</left_sign_date_pal>");
			documentXml.append("<right_sign_date_pal>").append(this.rightSignDatePal).append("</right_sign_date_pal>");

			
			documentXml.append("<editor>").append(DateUtils.escapeXml(this.caption)).append("</editor>");

			
			documentXml.append("<show_third_tax>").append(AppSettings.loading).append("</show_third_tax>");
			
			documentXml.append("<price_calculation>").append(AppSettings.calcUnit).append("</price_calculation>");
			documentXml.append("<date_format>").append(AppSettings.dateFormat).append("</date_format>");
			
			// A month format other than C or F writes no months element at all.
			if (AppSettings.monthFormat.equalsIgnoreCase("C")) {
				documentXml.append("<months>");
				documentXml.append("<month id=\"01\">Jan</month>");
				documentXml.append("<month id=\"02\">Feb</month>");
				documentXml.append("<month id=\"03\">Mar</month>");
				documentXml.append("<month id=\"04\">Apr</month>");
				documentXml.append("<month id=\"05\">May</month>");
				documentXml.append("<month id=\"06\">Jun</month>");
				documentXml.append("<month id=\"07\">Jul</month>");
				documentXml.append("<month id=\"08\">Aug</month>");
				documentXml.append("<month id=\"09\">Sep</month>");
				documentXml.append("<month id=\"10\">Oct</month>");
				documentXml.append("<month id=\"11\">Nov</month>");
				documentXml.append("<month id=\"12\">Dec</month>");
				documentXml.append("</months>");
			} else if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
				documentXml.append("<months>");
				documentXml.append("<month id=\"01\">January</month>");
				documentXml.append("<month id=\"02\">February</month>");
				documentXml.append("<month id=\"03\">March</month>");
				documentXml.append("<month id=\"04\">April</month>");
				documentXml.append("<month id=\"05\">May</month>");
				documentXml.append("<month id=\"06\">June</month>");
				documentXml.append("<month id=\"07\">July</month>");
				documentXml.append("<month id=\"08\">August</month>");
				documentXml.append("<month id=\"09\">September</month>");
				documentXml.append("<month id=\"10\">October</month>");
				documentXml.append("<month id=\"11\">November</month>");
				documentXml.append("<month id=\"12\">December</month>");

				documentXml.append("</months>");
			}
			documentXml.append("<comment>").append(DateUtils.escapeXml(this.comment)).append("</comment>");
			
			// colour print settings
			String border = "TRUE";
			// These defaults are kept unless the settings map holds a non-empty value for the
			// matching key.
			String shadow = "TRUE";
			String colorStamp = "FF0000";
			String colorStampCorner = "0";
			
			String colorCompanyInfo = "000000";
			String colorDocumentNumber = "000000";
			
			String colorDocumentLine = "000000";
			String colorDocumentLineAlign = "right";
			
			String colorBorder = "000000";
			String colorShadow = "E9E9E9";
			String colorLabel = "000000";
			String colorLabelShade = "000000";
			String colorEntry = "000000";
			String colorPage = "000000";
			
			String itemRowColor = "FFFFFF";
			String itemLineColor = "FFFFFF";
			
			String colorLabelBold = "normal";
			String colorLabelShadeBold = "normal";
			String colorEntryBold ="normal";
			
			String hasBorder = "enable";
			String hasShadow = "enable";
			String hasAlternate = "enable";
			String hasLine = "enable";
			
			final int DEFAULT_MARGIN_LEFT_RIGHT = 10;
			final int DEFAULT_MARGIN_TOP_BOTTOM = 0;
			
			int marginLeft = DEFAULT_MARGIN_LEFT_RIGHT;
			int marginRight = DEFAULT_MARGIN_LEFT_RIGHT;
			int addressMargin = DEFAULT_MARGIN_TOP_BOTTOM;
			int topMargin = DEFAULT_MARGIN_TOP_BOTTOM;
			int bottomMargin = DEFAULT_MARGIN_TOP_BOTTOM;

			// Every lookup result is dereferenced, so the map must return a non-null value for a
			// missing key. An empty string means "not set" and keeps the default.
			CaseInsensitiveMap products = product;
			// a punched hole needs a wider left margin
			String punchHole = products.getIgnoreCase("PUNCH_HOLE");
			// A punched hole moves 6 units of margin from the right side to the left side. The
			// split becomes 16/4 instead of 10/10, and the total of 20 is unchanged.
			if (punchHole.equalsIgnoreCase("true")) {
				marginLeft = 16;
				marginRight = 4;
			}
			
            String top_margin = products.getIgnoreCase("TOP_MARGIN");
            // Integer.parseInt throws NumberFormatException for a non-numeric setting. None of the
            // catch clauses below handle it, so it reaches the caller. An empty value keeps the
            // default.
            if (top_margin.length() != 0) {
            	topMargin = Integer.parseInt(top_margin);
            }
            String bottom_margin = products.getIgnoreCase("BOTTOM_MARGIN");
            if (bottom_margin.length() != 0) {
            	bottomMargin = Integer.parseInt(bottom_margin);
            }
			
            String address_margin = products.getIgnoreCase("ADDRESS_MARGIN");
            if (address_margin.length() != 0) {
            	addressMargin = Integer.parseInt(address_margin);
            }
            
            // These keys use docExt exactly as passed in, and match stored keys only because the
            // lookup ignores case. The colour keys below are built from the record's separator
            // instead.
            String border_key = docExt+"_BORDER";
            if (products.getIgnoreCase(border_key).length() != 0) {
            	border = products.getIgnoreCase(border_key);
            }
            String shadow_key = docExt+"_SHADOW";
            if (products.getIgnoreCase(shadow_key).length() != 0) {
            	shadow = products.getIgnoreCase(shadow_key);
            }
			
			String strTemp = "";

			// String.valueOf turns a null separator into "null", so a key is always formed. For
			// example, separator "X" gives the key FONT_COLOR_STAMP_X.
			strTemp = "FONT_COLOR_STAMP_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0) {
				colorStamp = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_STAMP_CORNER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0) {
				colorStampCorner = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_COMPANY_INFO_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorCompanyInfo = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_DOCUMENT_NUMBER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentNumber = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_DOCUMENT_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentLine = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_DOCUMENT_LINE_ALIGN_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorDocumentLineAlign = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_BORDER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorBorder = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_SHADOW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorShadow = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABEL_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabel = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABELSHADE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelShade = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_ENTRY_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorEntry = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_PAGE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorPage = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_ITEM_ROW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				itemRowColor = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_ITEM_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				itemLineColor = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_LABEL_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelBold = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_LABELSHADE_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorLabelShadeBold = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_ENTRY_BOLD_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				colorEntryBold = products.getIgnoreCase(strTemp);
			}
			
			strTemp = "FONT_COLOR_HAS_BORDER_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasBorder = products.getIgnoreCase(strTemp);
			}
			strTemp = "FONT_COLOR_HAS_SHADOW_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasShadow = products.getIgnoreCase(strTemp);
			}
			strTemp = "FONT_COLOR_HAS_ALTERNATE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasAlternate = products.getIgnoreCase(strTemp);
			}

			strTemp = "FONT_COLOR_HAS_LINE_".concat(String.valueOf(separator));
			if (products.getIgnoreCase(strTemp).length() != 0 ) {
				hasLine = products.getIgnoreCase(strTemp);
			}
			documentXml.append("<margin_left>").append(marginLeft).append("</margin_left>");
			documentXml.append("<margin_right>").append(marginRight).append("</margin_right>");
			documentXml.append("<address_margin>").append(addressMargin).append("</address_margin>");
			documentXml.append("<top_margin>").append(topMargin).append("</top_margin>");
			documentXml.append("<bottom_margin>").append(bottomMargin).append("</bottom_margin>");
			
			documentXml.append("<border>").append(border).append("</border>");
			documentXml.append("<shadow>").append(shadow).append("</shadow>");
			// Colour values are stored as hex digits without "#", and the "#" is added here. Stamp
			// corner, line align, the bold settings and the has_* switches are written without it.
			documentXml.append("<color_company_info>#").append(colorCompanyInfo).append("</color_company_info>");
			documentXml.append("<color_document_number>#").append(colorDocumentNumber).append("</color_document_number>");
			documentXml.append("<color_document_line>#").append(colorDocumentLine).append("</color_document_line>");
			documentXml.append("<color_document_line_align>").append(colorDocumentLineAlign).append("</color_document_line_align>");
			documentXml.append("<has_border>").append(hasBorder).append("</has_border>");
			documentXml.append("<has_shadow>").append(hasShadow).append("</has_shadow>");
			documentXml.append("<has_alternate>").append(hasAlternate).append("</has_alternate>");
			documentXml.append("<has_line>").append(hasLine).append("</has_line>");

			documentXml.append("<color_stamp>#").append(colorStamp).append("</color_stamp>");
			documentXml.append("<color_stamp_corner>").append(colorStampCorner).append("</color_stamp_corner>");
			documentXml.append("<color_border>#").append(colorBorder).append("</color_border>");
			documentXml.append("<color_shadow>#").append(colorShadow).append("</color_shadow>");
			documentXml.append("<color_label>#").append(colorLabel).append("</color_label>");
			documentXml.append("<color_labelshade>#").append(colorLabelShade).append("</color_labelshade>");
			documentXml.append("<color_entry>#").append(colorEntry).append("</color_entry>");
			documentXml.append("<color_label_bold>").append(colorLabelBold).append("</color_label_bold>");
			documentXml.append("<color_labelshade_bold>").append(colorLabelShadeBold).append("</color_labelshade_bold>");
			documentXml.append("<color_entry_bold>").append(colorEntryBold).append("</color_entry_bold>");
			documentXml.append("<color_item_row>#").append(itemRowColor).append("</color_item_row>");
			documentXml.append("<color_item_line>#").append(itemLineColor).append("</color_item_line>");
			documentXml.append("<color_page>#").append(colorPage).append("</color_page>");

			documentXml.append("<left_chop_pal>").append(DateUtils.escapeXml(this.customerId)).append("</left_chop_pal>");
			// Each of the eight images (a full path as the chop settings and the editors store it,
			// or a bare name inside the temp2 directory) is inlined as Base64. A null name makes
			// the File constructor throw NullPointerException, so none of these fields may be null.
			File customerFile = imageFile(this.customerId);
			String customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_chop_64_pal>").append(customerBase64).append("</left_chop_64_pal>");

			documentXml.append("<left_sign_pal>").append(DateUtils.escapeXml(this.leftSignPal)).append("</left_sign_pal>");
			customerFile = imageFile(this.leftSignPal);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_sign_64_pal>").append(customerBase64).append("</left_sign_64_pal>");

			documentXml.append("<right_chop_pal>").append(DateUtils.escapeXml(this.reference)).append("</right_chop_pal>");
			customerFile = imageFile(this.reference);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_chop_64_pal>").append(customerBase64).append("</right_chop_64_pal>");

			documentXml.append("<right_sign_pal>").append(DateUtils.escapeXml(this.rightSignPal)).append("</right_sign_pal>");
			customerFile = imageFile(this.rightSignPal);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_sign_64_pal>").append(customerBase64).append("</right_sign_64_pal>");

			documentXml.append("<left_chop>").append(DateUtils.escapeXml(this.leftChop)).append("</left_chop>");
			customerFile = imageFile(this.leftChop);

			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_chop_64>").append(customerBase64).append("</left_chop_64>");

			documentXml.append("<left_sign>").append(DateUtils.escapeXml(this.leftSign)).append("</left_sign>");
			customerFile = imageFile(this.leftSign);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<left_sign_64>").append(customerBase64).append("</left_sign_64>");

			documentXml.append("<right_chop>").append(DateUtils.escapeXml(this.rightChop)).append("</right_chop>");
			customerFile = imageFile(this.rightChop);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_chop_64>").append(customerBase64).append("</right_chop_64>");

			documentXml.append("<right_sign>").append(DateUtils.escapeXml(this.rightSign)).append("</right_sign>");
			customerFile = imageFile(this.rightSign);
			customerBase64 = Base64Util.encodeFile(customerFile.getAbsolutePath());
			documentXml.append("<right_sign_64>").append(customerBase64).append("</right_sign_64>");

			String footer_l = products.getIgnoreCase("FOOTER_" + docExt + "_L");
			String footer_c = products.getIgnoreCase("FOOTER_" + docExt + "_C");
			String footer_r = products.getIgnoreCase("FOOTER_" + docExt + "_R");
			// The footer counts as empty only when every footer, address and contact value is
			// blank and USE_FOOTER_IMAGE is exactly "false", ignoring case. Only then is
			// footer_empty emitted. In every other case the full footer block is emitted.
			String addressSet = footer_l + footer_c + footer_r;
			addressSet += products.getIgnoreCase("ADDRESS1_".concat(docExt));
			addressSet += products.getIgnoreCase("ADDRESS2_".concat(docExt));
			addressSet += products.getIgnoreCase("ADDRESS3_".concat(docExt));

			addressSet += products.getIgnoreCase("TEL_".concat(docExt));
			addressSet += products.getIgnoreCase("FAX_".concat(docExt));
			addressSet += products.getIgnoreCase("EMAIL_".concat(docExt));
			addressSet += products.getIgnoreCase("WEBSITE_".concat(docExt));

			addressSet = addressSet.trim();
			if (0 == addressSet.length()
					&& products.getIgnoreCase("USE_FOOTER_IMAGE_".concat(docExt)).equalsIgnoreCase("false")) {
				documentXml.append("<footer_empty>").append("true").append("</footer_empty>");
			} else {
				documentXml.append("<footer_l>").append(DateUtils.escapeXml(footer_l)).append("</footer_l>");
				documentXml.append("<footer_c>").append(DateUtils.escapeXml(footer_c)).append("</footer_c>");
				documentXml.append("<footer_r>").append(DateUtils.escapeXml(footer_r)).append("</footer_r>");

				// Both layouts add up to 190 (50+90+50 and 80+30+80). A centre footer that is only
				// a page number, a date or blank gets the narrow 30, which gives the sides more
				// room.
				int footerWidthL = 50;
				int footerWidthC = 90;
				int footerWidthR = 50;

				// a short centre footer (page number, date or nothing) leaves more room on the sides
				if (!footer_c.equals("{$page}")
						&& !footer_c.equals("{$pageXY}")
						&& !footer_c.equals("{$date}")
						&& !footer_c.trim().equals("")) {

				} else {
					footerWidthC = 30;
					footerWidthL = 80;
					footerWidthR = 80;

				}
				documentXml.append("<footer_width_l>").append(footerWidthL).append("</footer_width_l>");
				documentXml.append("<footer_width_c>").append(footerWidthC).append("</footer_width_c>");
				documentXml.append("<footer_width_r>").append(footerWidthR).append("</footer_width_r>");

				documentXml.append("<footer_address1>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS1_".concat(docExt)))).append("</footer_address1>");
				documentXml.append("<footer_address2>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS2_".concat(docExt)))).append("</footer_address2>");
				documentXml.append("<footer_address3>").append(DateUtils.escapeXml(products.getIgnoreCase("ADDRESS3_".concat(docExt)))).append("</footer_address3>");
				
				documentXml.append("<footer_tel>").append(DateUtils.escapeXml(products.getIgnoreCase("TEL_".concat(docExt)))).append("</footer_tel>");
				documentXml.append("<footer_fax>").append(DateUtils.escapeXml(products.getIgnoreCase("FAX_".concat(docExt)))).append("</footer_fax>");
				documentXml.append("<footer_email>").append(DateUtils.escapeXml(products.getIgnoreCase("EMAIL_".concat(docExt)))).append("</footer_email>");
				documentXml.append("<footer_website>").append(DateUtils.escapeXml(products.getIgnoreCase("WEBSITE_".concat(docExt)))).append("</footer_website>");

				documentXml.append("<footer_use_image>").append(DateUtils.escapeXml(products.getIgnoreCase("USE_FOOTER_IMAGE_".concat(docExt)))).append("</footer_use_image>");
				// Only the file name is written. Whether the file exists is not checked here.
				File imagePath = new File(ProductInfo.getDirectory("resource") + File.separator + "footer_" + docExt + ".jpg");
				documentXml.append("<footer_image>").append(imagePath.getName()).append("</footer_image>");
			}

			documentXml.append("<amount_in_words>").append(this.amountInWords).append("</amount_in_words>");
			documentXml.append("<show_amount_in_words>").append(this.showAmountInWords).append("</show_amount_in_words>");

			documentXml.append("<show_amount_in_words_default>").append(this.showAmountInWordsDefault).append("</show_amount_in_words_default>");
			
			documentXml.append("<lit_sum>").append(this.discount).append("</lit_sum>");
			documentXml.append("<insurance>").append(this.insurance).append("</insurance>");
			
			documentXml.append("<show_insurance>").append(this.showInsurance).append("</show_insurance>");
			documentXml.append("<show_insurance_default>").append(this.showInsuranceDefault).append("</show_insurance_default>");
			
			documentXml.append("<packaging>").append(this.packaging).append("</packaging>");
			documentXml.append("<show_packaging>").append(this.showPackaging).append("</show_packaging>");
			
			documentXml.append("<show_packaging_default>").append(this.showPackagingDefault).append("</show_packaging_default>");
			
			documentXml.append("<taxable_shipping>").append(AppSettings.expandAll).append("</taxable_shipping>");
			documentXml.append("<taxable_packaging>").append(AppSettings.refreshing).append("</taxable_packaging>");
			documentXml.append("<taxable_insurance>").append(AppSettings.showFooter).append("</taxable_insurance>");
			documentXml.append("<rounding_adjustment>").append(this.rounding).append("</rounding_adjustment>");
			documentXml.append("<show_rounding_adjustment>").append(this.showRounding).append("</show_rounding_adjustment>");
			
			documentXml.append("<show_rounding_adjustment_default>").append(this.showDiscount).append("</show_rounding_adjustment_default>");
			documentXml.append("<highlight_color>").append(this.label).append("</highlight_color>");

			// page break options
			documentXml.append("<break_before_notes>").append(this.breakBeforeNotes).append("</break_before_notes>");
			documentXml.append("<break_before_cf21>").append(this.breakBeforeCf21).append("</break_before_cf21>");
			documentXml.append("<break_before_cf22>").append(this.breakBeforeCf22).append("</break_before_cf22>");

			// links between documents
			documentXml.append("<doc_link_id_source>").append(this.docLinkIdSource).append("</doc_link_id_source>");
			documentXml.append("<doc_link_id_manual>").append(this.docLinkIdManual).append("</doc_link_id_manual>");

		} catch (IOException ex2) {
		} catch (SQLException ex3) {
		} catch (DatabaseException ex4) {
		}
		return documentXml.toString();
	}
	int firstCount = 0;
	int secondCount = 0;
	boolean firstFlag;
	boolean secondFlag;
	
	/*
	 * Prints the document once per configured label (original, duplicate, triplicate)
	 */
	public final void printWithLabels(final File inputFile, PrinterJob printerJob, int option) {

		// Retrieve print configuration
		String labelOriginal = null;
		String labelDuplicate = null;
		String labelTriplicate = null;


		// Default label colors
		String colorOriginal = "000000";
		String colorDuplicate = "000000";
		String colorTriplicate = "000000";

		// Default alignment values
		String alignment = "right";
		String offset = "3";

		// Only an option above 1 reads labels from the database. With option 1 every label stays
		// null, so exactly one unlabeled copy is printed. Only option 3 also reads the triplicate
		// label and color.
		if (option > 1) {
			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				ProductInfo info = new ProductInfo();
				info.setCode("PRINT_ORIGINAL_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelOriginal = info.getValue();
				}
				info.setCode("PRINT_ORIGINAL_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorOriginal = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorDuplicate = info.getValue();
				}
				if (option == 3) {
					info.setCode("PRINT_TRIPLICATE_LABEL");
					info.loadFromDb(conn);
					if (info.getValue().length() >= 0) {
						labelTriplicate = info.getValue();
					}
					info.setCode("PRINT_TRIPLICATE_LABEL_COLOR");
					info.loadFromDb(conn);
					if (info.getValue().length() >= 0) {
						colorTriplicate = info.getValue();
					}
				}
				info.setCode("PRINT_DUPLICATE_ALIGN");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					alignment = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_MM");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					offset = info.getValue();
				}

				conn.close();

			} catch (SQLException | DatabaseException e) {
				// defaults above stay in effect
			}
		}

		String paperSize = DateUtils.getPaperSize(inputFile);


		// The license check only shows a message. Printing or export continues either way.
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];


			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);

		}
		try {
			// Appending "" turns a null number into "null". Every character other than a letter,
			// digit, underscore or hyphen is dropped, so "INV/07 A" becomes "INV07A", which is
			// used as the barcode image file name.
			String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

			final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
			writeBarcodeImage(barcodeFile);

			// When no printer job is given, the user picks one. Cancelling the dialog returns
			// without printing, but the barcode image has already been written.
			if (printerJob == null) {
				printerJob = PrinterJob.getPrinterJob();
				printerJob.setJobName("EasyBilling Printing");

				if (!printerJob.printDialog()) {
					return;
				}
			}

			boolean manualPrint = false;


			PaperSize paperSizeConstants = AppSettings.paperSizes;

			// The paper size name is matched case-insensitively. If nothing matches (a type with
			// no DEFAULT_PAPER_ setting is stored with null), the AppSettings.paperSizes value is used.
			for (String sizeName : (Set<String>) AppSettings.backupFolder.keySet()) {
				PaperSize size = (PaperSize) AppSettings.backupFolder.get(sizeName);
				if (sizeName.equalsIgnoreCase(paperSize) && size != null) {
					paperSizeConstants = size;
					break;
				}
			}
			// A5 portrait always takes the file-based branch, and PagePrintJob is told to print
			// manually.
			if (paperSizeConstants.getName().equalsIgnoreCase("A5 PORTRAIT")) {
				manualPrint = true;
			}

			// Here the XML is rendered and sent straight to the printer through the XSL. The other
			// branch first writes a PDF file per copy and prints the collected list in one job.
			if (!manualPrint && DateUtils.isUseLabelTemplate()) {

				String xmlData = getFileText(true, inputFile);

				if (ProductInfo.isEnabled(AppSettings.products.getIgnoreCase("CFG_CACHE"))) {
					xmlData = AppUtils.replaceFooter(xmlData);
				}



				final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));


				if (labelOriginal != null) {
					// The pattern uses greedy .* without DOTALL. It therefore matches only within
					// one line, from the first <duplicate_label to the last </duplicate_label> on
					// that line.
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorOriginal + "\">" + DateUtils.escapeXml(labelOriginal) + "</duplicate_label>");
				}
				String orgResult = renderPdf(xmlData);
				ReportRenderer.printDocument(orgResult, xslFile, printerJob);

				// The attachments are printed after each copy, giving the order: copy, its
				// attachments, next copy.
				if (attachments.size() > 0) {
					Iterator it = attachments.iterator();
					while (it.hasNext()) {
						PdfAttachment attachment = (PdfAttachment) it.next();
						// Attachments are read from a sibling folder named after the input file
						// plus ".files". For example, "a.xml" uses "a.xml.files".
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						File metaFile = new File(dataFolder, attachment.getFile());
						String name = "EasyBilling Printing - " + attachment.getFile();
						PdfDocuments.printPdf(metaFile, printerJob);
					}
				}

				if (labelDuplicate != null) {
					// Later copies start from the rendered result of the previous copy, not from
					// the source XML. The label swap only changes anything if that rendered text
					// still holds a duplicate_label element.
					xmlData = orgResult;
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorDuplicate + "\">" + DateUtils.escapeXml(labelDuplicate) + "</duplicate_label>");

					orgResult = renderPdf(xmlData);
					ReportRenderer.printDocument(orgResult, xslFile, printerJob);
					if (attachments.size() > 0) {
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
							File metaFile = new File(dataFolder, attachment.getFile());
							String name = "EasyBilling Printing - " + attachment.getFile();
							PdfDocuments.printPdf(metaFile, printerJob);
						}
					}
				}
				if (labelTriplicate != null) {
					xmlData = orgResult;
					xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
							+ "\" duplicate_color=\"" + colorTriplicate + "\">" + DateUtils.escapeXml(labelTriplicate) + "</duplicate_label>");

					orgResult = renderPdf(xmlData);
					ReportRenderer.printDocument(orgResult, xslFile, printerJob);
					if (attachments.size() > 0) {
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
							File metaFile = new File(dataFolder, attachment.getFile());
							String name = "EasyBilling Printing - " + attachment.getFile();
							PdfDocuments.printPdf(metaFile, printerJob);
						}
					}
				}

				final ConditionalTaskThread task = new ConditionalTaskThread(this,inputFile);
				task.start();
			} else {
				final File tempPdfFile = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + ".pdf");

				if (labelOriginal != null) {
					exportLabelPdf(tempPdfFile.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelOriginal, colorOriginal);
				} else {
					exportPdfSimple(tempPdfFile.getAbsolutePath(), inputFile, "", DateUtils.getPaperSize(inputFile));
				}
				ArrayList result = new ArrayList();
				result.add(tempPdfFile);
				if (attachments.size() > 0) {
					File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
					Iterator it = attachments.iterator();
					while (it.hasNext()) {
						PdfAttachment attachment = (PdfAttachment) it.next();
						result.add(new File(dataFolder, attachment.getFile()));
					}
				}
				if (labelDuplicate != null) {
					// The "d" and "t" suffixes keep the duplicate and triplicate files apart from
					// the original when they are created in the same millisecond.
					File tempPdfFile2 = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "d" + ".pdf");
					exportLabelPdf(tempPdfFile2.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelDuplicate, colorDuplicate);
					result.add(tempPdfFile2);
					if (attachments.size() > 0) {
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							result.add(new File(dataFolder, attachment.getFile()));
						}
					}
				}
				if (labelTriplicate != null) {
					File tempPdfFile3 = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "t" + ".pdf");
					exportLabelPdf(tempPdfFile3.getAbsolutePath(), inputFile, DateUtils.getPaperSize(inputFile), alignment, offset, labelTriplicate, colorTriplicate);
					result.add(tempPdfFile3);
					if (attachments.size() > 0) {
						File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
						Iterator it = attachments.iterator();
						while (it.hasNext()) {
							PdfAttachment attachment = (PdfAttachment) it.next();
							result.add(new File(dataFolder, attachment.getFile()));
						}
					}
				}

				PagePrintJob printJob = new PagePrintJob(result, printerJob, manualPrint);
				printJob.printPages();
				final ConditionalFileThread task = new ConditionalFileThread(this,inputFile);
				task.start();
			}
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

	}

	public final void printDocumentPair(File inputFile, PrinterJob printerJob) {
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];


			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);

		}
		// Unlike printWithLabels, the printer dialog comes before any settings are read or files
		// are rendered.
		if (printerJob == null) {
			printerJob = PrinterJob.getPrinterJob();
			printerJob.setJobName("EasyBilling Printing");

			if (!printerJob.printDialog()) {
				return;
			}
		}
		try {
			// Retrieve print configuration
			String labelOriginal = null;
			String labelDuplicate = null;
			String colorOriginal = "000000";
			String colorDuplicate = "000000";
			String alignment = "right";
			String offset = "3";

			try {
				Connection conn = DatabaseManager.connectExisting("easydoc");
				ProductInfo info = new ProductInfo();
				info.setCode("PRINT_ORIGINAL_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelOriginal = info.getValue();
				}
				info.setCode("PRINT_ORIGINAL_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorOriginal = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					labelDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_LABEL_COLOR");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					colorDuplicate = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_ALIGN");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					alignment = info.getValue();
				}
				info.setCode("PRINT_DUPLICATE_MM");
				info.loadFromDb(conn);
				if (info.getValue().length() >= 0) {
					offset = info.getValue();
				}

				conn.close();

			} catch (SQLException | DatabaseException e) {
				// defaults above stay in effect
			}
			String paperSize = DateUtils.getPaperSize(inputFile);
			String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

			final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
			writeBarcodeImage(barcodeFile);

			// Create two temp pdf files
			File inputFilea = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "A" + ".pdf");
			inputFilea.getParentFile().mkdirs();
			File inputFileb = new File(ProductInfo.getDirectory("temp2"), System.currentTimeMillis() + "B" + ".pdf");
			inputFileb.getParentFile().mkdirs();

			final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
			ArrayList result1 = new ArrayList();
			ArrayList result2 = new ArrayList();



			String xmlData = getFileText(true, inputFile);

			// Both copies get fixed page geometry before rendering: width 210, height 297, scale
			// 1, and zero buffer space and side margin. The paper size read from the file still
			// selects the XSL.
			String xmlDataFile1 = xmlData.replaceAll("</label_list><width.*</side_margin>",
					"</label_list><width>210</width><height>297</height><paper_scale>1</paper_scale><buffer_space>0</buffer_space><side_margin>0</side_margin>");
			if (labelOriginal != null) {
				xmlDataFile1 = xmlDataFile1.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
						+ "\" duplicate_color=\"" + colorOriginal + "\">" + DateUtils.escapeXml(labelOriginal) + "</duplicate_label>");
			}

			ReportRenderer.renderPdf(renderPdf(xmlDataFile1), xslFile, inputFilea);

			String xmlDataFile2 = xmlData.replaceAll("</label_list><width.*</side_margin>",
					"</label_list><width>210</width><height>297</height><paper_scale>1</paper_scale><buffer_space>0</buffer_space><side_margin>0</side_margin>");
			if (labelDuplicate != null) {
				xmlDataFile2 = xmlDataFile2.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset
						+ "\" duplicate_color=\"" + colorDuplicate + "\">" + DateUtils.escapeXml(labelDuplicate) + "</duplicate_label>");
			}

			ReportRenderer.renderPdf(renderPdf(xmlDataFile2), xslFile, inputFileb);

			result1.add(inputFilea);
			result2.add(inputFileb);

			if (attachments.size() > 0) {
				File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
				Iterator it = attachments.iterator();
				while (it.hasNext()) {
					PdfAttachment attachment = (PdfAttachment) it.next();
					File fileA = new File(dataFolder, attachment.getFile());
					// Both lists get an entry for every attachment so that result1 and result2
					// stay the same length. The loop below pairs their entries by index.
					File fileB = new File(dataFolder, attachment.getFile());

					result1.add(fileA);
					result2.add(fileB);
				}
			}

			// Each pass compares entry n of the original list with entry n of the duplicate list:
			// first the two rendered documents, then each attachment against itself.
			for (int n = 0; n < result1.size(); n++) {
				File fileA = (File) result1.get(n);
				File fileB = (File) result2.get(n);

				PdfDocuments.printComparison(fileA, fileB, printerJob);
			}
			final ConditionalExportThread task = new ConditionalExportThread(this,inputFile);
			task.start();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}

	}

	/**
	 * Exports the document to a PDF file, appends attachments and sets the PDF metadata.
	 */
	public final void exportPdf(String output, File inputFile, String subject, String paperSize) throws IOException {
		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];
			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);
		}
		File outputFile = new File(output);
		outputFile.getParentFile().mkdirs();

		String invoiceNumberClean = (number + "").replaceAll("[^a-zA-Z0-9_-]", "");

		final File barcodeFile = new File(ProductInfo.getDirectory("temp2"), invoiceNumberClean + ".png");
		writeBarcodeImage(barcodeFile);
		// Rendering goes to "_" plus the output name in the same folder. The real output name
		// appears only after the final move, once attachments and metadata are in place.
		final File newFile = new File(outputFile.getParent(), "_" + outputFile.getName());

		String xmlData = getFileText(true, inputFile);
		final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
		String xmlFormat = renderPdf(xmlData);
		ReportRenderer.renderPdf(xmlFormat, xslFile, newFile);
		if (attachments.size() > 0) {
			// Merging writes into newFile, so the rendered document is first copied to a second
			// name to serve as the merge's first source. For example, "inv.pdf" is rendered to
			// "_inv.pdf" and copied to "__inv.pdf".
			final File newFile2 = new File(newFile.getParent(), "_" + newFile.getName());
			FileOps.copyFile(newFile, newFile2);
			ArrayList srcFiles = new ArrayList();
			srcFiles.add(newFile2);
			File dataFolder = new File(inputFile.getParent(), inputFile.getName() + ".files");
			Iterator it = attachments.iterator();
			while (it.hasNext()) {
				PdfAttachment attachment = (PdfAttachment) it.next();
				srcFiles.add(new File(dataFolder, attachment.getFile()));
			}

			PdfDocuments.mergePdfs(srcFiles, newFile);

			newFile2.delete();
		}

		final Calendar today = Calendar.getInstance();
		// The creation and modification dates are both set to the moment of export.
		PdfDocuments.setMetadataAndProtect(newFile, today, today,
				"EasyBilling Software", subject, number
				.trim(), AppSettings.footerText, AppSettings.pdfAllowCopy,
				AppSettings.pdfAllowPrint, AppSettings.pdfAllowEdit, pdfPassword);

		FileOps.moveFile(newFile, outputFile);
	}

	/** A chop or signature image: a full path as it stands, a bare name inside the temp2 directory. */
	private static File imageFile(String name) {
		File file = new File(name);
		return file.isAbsolute() ? file : new File(ProductInfo.getDirectory("temp2"), name);
	}

	public final void exportPdfSimple(String output, File inputFile, String subject, String paperSize) throws IOException {
		// Passing a null label with the same alignment, offset and color defaults as
		// printWithLabels renders the document without a configured label text.
		exportLabelPdf(output, inputFile, paperSize, "right", "3", null, "000000");
	}


	private void exportLabelPdf(String output, File inputFile, String paperSize,
			String alignment, String offset, String orgText, String colorOriginal) {

		if (!AppUtils.checkLicense()) {
			String[] msgs = new String[1];
			msgs[0] = "If you found this software useful, please consider purchase a license.";

			ConfigStore.showMessage(new JFrame(), "Order now", "Order now and get a full version", msgs, null);
		}
		File outputFile = new File(output);
		outputFile.getParentFile().mkdirs();
		String xmlData = getFileText(true, inputFile);
		// The label is swapped only when text was read from the input file.
		if (xmlData != null) {
			xmlData = xmlData.replaceAll("<duplicate_label.*</duplicate_label>", "<duplicate_label label_align=\"" + alignment + "\" label_mm=\"" + offset + "\" duplicate_color=\"" + colorOriginal + "\" >" + DateUtils.escapeXml(orgText) + "</duplicate_label>");
		}

		final File xslFile = new File(ProductInfo.resolveXslFile("pdf", paperSize.toLowerCase() + ".xsl"));
		String res = renderPdf(xmlData);
		ReportRenderer.renderPdf(res, xslFile, outputFile);

	}
    ArrayList lineItems = new ArrayList<>();
    ArrayList sections2;
    String note;
    int docLinkId = -1;
    ArrayList entries = new ArrayList<>();

    private String renderText(String content) {
        String newContent;
        // Delivery-type documents (ord, rec, gpl, epl, pks, den) address the ship-to name; all
        // other types use the bill-to name. documentType, customer and timestamp must be non-null
        // here, or the call throws.
        switch (documentType.toLowerCase()) {
            case "ord":
            case "rec":
            case "gpl":
            case "epl":
            case "pks":
            case "den":
                newContent = DateUtils.replacePlaceholder(content, "[CUSTOMER_NAME]", DateUtils.sanitize(customer.getShipTo()));
                break;
            default:
                newContent = DateUtils.replacePlaceholder(content, "[CUSTOMER_NAME]", DateUtils.sanitize(customer.getBillTo()));
                break;
        }
        // [CUSTOMER_ID] and [SUPPLIER_ID] both receive the customer's id.
        newContent = DateUtils.replacePlaceholder(newContent, "[CUSTOMER_ID]", DateUtils.sanitize(customer.getCustomerId()));
        newContent = DateUtils.replacePlaceholder(newContent, "[SUPPLIER_ID]", DateUtils.sanitize(customer.getCustomerId()));
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_NUMBER]", DateUtils.sanitize(number));

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp.getTime());
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_DATE]", DateUtils.sanitize(DateUtils.formatDate(timestamp, AppSettings.dateFormat)));

        // Totals appear only for types whose record reports isRegistered(). Otherwise both amount
        // placeholders are blanked, so no raw bracket text reaches the output.
        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", DateUtils.sanitize(DateUtils.formatAmount(getGrandTotal())));
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", DateUtils.sanitize(AmountInWords.amountInWords(getGrandTotal(), currency)));
        } else {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", "");
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", "");
        }
        return newContent;
    }

    /**
     * The "pdf" type goes to the fallback branch of render, so newline markers become &#10;.
     */
    public final String renderPdf(String html) {
        return render(html, "pdf");
    }

    /**
     * Fills the document placeholders in a template. The type is compared case-insensitively. TEXT
     * output skips newline conversion, and mimeType must be non-null.
     */
    public final String render(String contents, String mimeType) {
        if (mimeType.equalsIgnoreCase("TEXT")) {
            return renderText(contents);
        }
        // Newline markers are converted before any values are inserted, so inserted names and
        // numbers are never passed through this step.
        if (mimeType.equalsIgnoreCase("HTML")) {
            contents = DateUtils.replacePlaceholder(contents, "\\n", "<br/>");
        } else if (mimeType.equalsIgnoreCase("XLSX")) {
            contents = DateUtils.replacePlaceholder(contents, "\\n", "<br/>");
        } else {
            // Any type other than HTML or XLSX gets &#10;, the character reference for a line
            // feed, which keeps the break inside attribute or XML text.
            contents = DateUtils.replacePlaceholder(contents, "\\n", "&#10;");
        }
        String newContent;
        switch (documentType.toLowerCase()) {
            case "ord":
            case "rec":
            case "gpl":
            case "epl":
            case "pks":
            case "den":
                newContent = DateUtils.replacePlaceholder(contents, "[CUSTOMER_NAME]", DateUtils.sanitize(customer.getShipTo()));
                break;
            default:
                newContent = DateUtils.replacePlaceholder(contents, "[CUSTOMER_NAME]", DateUtils.sanitize(customer.getBillTo()));
                break;
        }
        newContent = DateUtils.replacePlaceholder(newContent, "[CUSTOMER_ID]", DateUtils.sanitize(customer.getCustomerId()));
        newContent = DateUtils.replacePlaceholder(newContent, "[SUPPLIER_ID]", DateUtils.sanitize(customer.getCustomerId()));
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_NUMBER]", DateUtils.sanitize(number));

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp.getTime());
        // The date is written in the application-wide format held in AppSettings.dateFormat, not in
        // a per-document format.
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_DATE]", DateUtils.sanitize(DateUtils.formatDate(timestamp, AppSettings.dateFormat)));

        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", DateUtils.sanitize(DateUtils.formatAmount(getGrandTotal())));
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", DateUtils.sanitize(AmountInWords.amountInWords(getGrandTotal(), currency)));
        } else {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", "");
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", "");
        }
        return newContent;
    }

    /**
     * Fills placeholders from the first <dynamic_json>…</dynamic_json> block, whose JSON keys are
     * the bracketed placeholder names that toJson writes. Keys missing from the JSON leave their
     * placeholders untouched. Because '.' does not match line breaks here, the block must sit on
     * one line.
     */
    public static String fillDynamicJson(String contents) {
        try {
            Pattern regexCustomerId = Pattern.compile("<dynamic_json>.*?</dynamic_json>");
            Matcher matcher = regexCustomerId.matcher(contents);
            if (matcher.find()) {
                String customerId = matcher.group(0);
                // Unescaping happens before the tags are stripped and the text is parsed, so an
                // escaped JSON body can still be read.
                customerId = DateUtils.unescape(customerId);
                customerId = DateUtils.replaceMarker(customerId, "<dynamic_json>", "");
                customerId = DateUtils.replaceMarker(customerId, "</dynamic_json>", "");
                JSONObject contentMap = new JSONObject(customerId);
                if (contentMap.has("[CUSTOMER_ID]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[CUSTOMER_ID]",  contentMap.getString("[CUSTOMER_ID]"));
                }
                if (contentMap.has("[CUSTOMER_NAME]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[CUSTOMER_NAME]",  contentMap.getString("[CUSTOMER_NAME]"));
                }
                if (contentMap.has("[DOCUMENT_NUMBER]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[DOCUMENT_NUMBER]",  contentMap.getString("[DOCUMENT_NUMBER]"));
                }
                if (contentMap.has("[DOCUMENT_DATE]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[DOCUMENT_DATE]",  contentMap.getString("[DOCUMENT_DATE]"));
                }
                if (contentMap.has("[TOTAL_AMOUNT]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[TOTAL_AMOUNT]",  contentMap.getString("[TOTAL_AMOUNT]"));
                }
                if (contentMap.has("[TOTAL_AMOUNT_IN_WORDS]")) {
                    contents = DateUtils.replacePlaceholder(contents, "[TOTAL_AMOUNT_IN_WORDS]",  contentMap.getString("[TOTAL_AMOUNT_IN_WORDS]"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removes every block, including any after the first, which are not read.
        return contents.replaceAll("<dynamic_json>.+?</dynamic_json>", "");
    }

    /**
     * Builds the JSON read by fillDynamicJson, using the same keys and the same ship-to/bill-to
     * rule as render. Values are not sanitized, and there is no [SUPPLIER_ID] key.
     */
    private String toJson() {
        JSONObject json = new JSONObject();
        switch (documentType.toLowerCase()) {
            case "ord":
            case "rec":
            case "gpl":
            case "epl":
            case "pks":
            case "den":
                // With org.json, putting a null value removes the key, so a null name or id leaves
                // its placeholder unfilled when the JSON is read back.
                json.put("[CUSTOMER_NAME]", customer.getShipTo());
                break;
            default:
                json.put("[CUSTOMER_NAME]", customer.getBillTo());
                break;
        }
        json.put("[CUSTOMER_ID]", customer.getCustomerId());
        json.put("[DOCUMENT_NUMBER]", number);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp.getTime());
        json.put("[DOCUMENT_DATE]", DateUtils.formatDate(timestamp, AppSettings.dateFormat));

        // Registered types carry the amount and the amount in words. Other types carry empty
        // strings, which blank the placeholders when read back.
        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            json.put("[TOTAL_AMOUNT]", DateUtils.formatAmount(getGrandTotal()));
            json.put("[TOTAL_AMOUNT_IN_WORDS]", AmountInWords.amountInWords(getGrandTotal(), currency));
        } else {
            json.put("[TOTAL_AMOUNT]", "");
            json.put("[TOTAL_AMOUNT_IN_WORDS]", "");
        }
        return json.toString();
    }

    /**
     * Replaces each [name] in the text with the map value stored under the full bracketed key.
     * Example: "Dear [CUSTOMER_NAME], ref [X]" with {"[CUSTOMER_NAME]" -> "Ann"} gives "Dear Ann,
     * ref [X]". Inserted values are not scanned again, so a placeholder inside a value stays
     * literal.
     */
    private static String replacePlaceholders(String text, HashMap replacements) {
        if (text == null || replacements == null || replacements.isEmpty()) {
            return text; // Return the original text if there's nothing to replace
        }

        // Pattern to find [anything] within square brackets
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(text);

        StringBuilder resultString = new StringBuilder();
        while (matcher.find()) {
            String placeholder = matcher.group();
            // Values must be Strings; any other type makes this cast fail.
            String replacement = (String) replacements.get(placeholder);

            if (replacement != null) {
                // If a replacement exists, append the replacement to the result
                matcher.appendReplacement(resultString, Matcher.quoteReplacement(replacement));
            } else {
                // If no replacement exists, append the original match (e.g., [Customer Name])
                matcher.appendReplacement(resultString, Matcher.quoteReplacement(matcher.group()));
            }
        }
        // Append the rest of the string after the last match
        matcher.appendTail(resultString);

        return resultString.toString();
    }

    /**
     * The document version, saved as doc_version.
     */
    public final int getDocVersion() {
        return this.docVersion;
    }

    public final void setDocVersion(int value) {
        this.docVersion = value;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void setReady(boolean value) {
        this.ready = value;
    }

    public final boolean isSent() {
        return this.sent;
    }

    public final void setSent(boolean value) {
        this.sent = value;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLocked(boolean value) {
        this.locked = value;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void setCancelled(boolean value) {
        this.cancelled = value;
    }

    public final Timestamp getCreatedAt() {
        return this.createdAt;
    }

    public final void setCreatedAt(Timestamp value) {
        this.createdAt = value;
    }

    /**
     * Backed by the rightSignDatePal field.
     */
    public final Timestamp getRightSignDatePal() {
        return this.rightSignDatePal;
    }

    public final void setRightSignDatePal(Timestamp value) {
        this.rightSignDatePal = value;
    }

    public final String getCustomerId() {
        return this.customerId;
    }

    public final void setCustomerId(String value) {
        this.customerId = value;
    }

    /**
     * Backed by the leftSignPal field.
     */
    public final String getLeftSignPal() {
        return this.leftSignPal;
    }

    public final void setLeftSignPal(String value) {
        this.leftSignPal = value;
    }

    public final String getReference() {
        return this.reference;
    }

    public final void setReference(String value) {
        this.reference = value;
    }

    /**
     * Backed by the rightSignPal field.
     */
    public final String getRightSignPal() {
        return this.rightSignPal;
    }

    public final void setRightSignPal(String value) {
        this.rightSignPal = value;
    }

    public final String getBaseNotes() {
        return this.baseNotes;
    }

    public final void setBaseNotes(String value) {
        this.setBaseNotes(value, false);
    }

    public final void setBaseNotes(String value, boolean notify) {
        Object oldValue = this.baseNotes;
        this.baseNotes = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseNotes", oldValue, value);
        }

    }

    /**
     * Its change event is named "showBaseNotes".
     */
    public final boolean isShowBaseNotes() {
        return this.showBaseNotes;
    }

    public final void setShowBaseNotesFlag(boolean value) {
        this.setShowBaseNotes(value, false);
    }

    public final void setShowBaseNotes(boolean value, boolean notify) {
        boolean oldValue = this.showBaseNotes;
        this.showBaseNotes = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("showBaseNotes", oldValue, value);
        }

    }

    public final boolean isBreakBeforeNotes() {
        return this.breakBeforeNotes;
    }

    public final void setBreakBeforeNotesFlag(boolean value) {
        this.breakBeforeNotes = value;
    }

    public final void setBreakBeforeNotes(boolean value, boolean notify) {
        boolean oldValue = this.breakBeforeNotes;
        this.breakBeforeNotes = value;
        this.propertyChangeSupport.firePropertyChange("breakBeforeNotes", oldValue, value);
    }

    public final boolean isBreakBeforeCf21() {
        return this.breakBeforeCf21;
    }

    public final void setBreakBeforeCf21Flag(boolean value) {
        this.breakBeforeCf21 = value;
    }

    public final void setBreakBeforeCf21(boolean value, boolean notify) {
        boolean oldValue = this.breakBeforeCf21;
        this.breakBeforeCf21 = value;
        this.propertyChangeSupport.firePropertyChange("breakBeforeCf21", oldValue, value);
    }

    public final boolean isBreakBeforeCf22() {
        return this.breakBeforeCf22;
    }

    public final void setBreakBeforeCf22Flag(boolean value) {
        this.breakBeforeCf22 = value;
    }

    public final void setBreakBeforeCf22(boolean value, boolean notify) {
        boolean oldValue = this.breakBeforeCf22;
        this.breakBeforeCf22 = value;
        this.propertyChangeSupport.firePropertyChange("breakBeforeCf22", oldValue, value);
    }

    /**
     * Returns the discount field.
     */
    public double getSubtotal() {
        return this.discount;
    }

    public final Customer getCustomer() {
        return this.customer;
    }

    public final void setCustomer(Customer value) {
        this.setCustomer(value, false);
    }

    public final void setCustomer(Customer value, boolean notify) {
        Object oldValue = this.customer;
        this.customer = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("customer", oldValue, value);
        }

    }

    public final Timestamp getDate() {
        return this.timestamp;
    }

    public final void setDate(Timestamp value) {
        this.timestamp = value;
    }

    /**
     * Returns items2, not the lineItems field that is created with the object; this is null until
     * setLineItems is called.
     */
    public final ArrayList getLineItems() {
        return this.items2;
    }

    public final void setLineItems(ArrayList value) {
        this.setLineItems(value, false);
    }

    public final void setLineItems(ArrayList value, boolean notify) {
        Object oldValue = this.items2;
        this.items2 = value;
        if (notify) {
            // Listeners must register for "lineItem", not "lineItems".
            this.propertyChangeSupport.firePropertyChange("lineItem", oldValue, this.items2);
        }

    }

    /**
     * Returns the list of payment records, saved as pal_list.
     */
    public final ArrayList getPayments() {
        return this.payments;
    }

    /**
     * Trims surrounding spaces; a null number throws here.
     */
    public final String getNumber() {
        return this.number.trim();
    }

    public final void setNumber(String value) {
        this.number = value;
    }

    /**
     * The document password, saved as the password element.
     */
    public final String getPassword() {
        return this.password;
    }

    public final void setPassword(String value) {
        this.password = value;
    }

    /**
     * Saved as the stamp element; its change event is named "stamp".
     */
    public final String getStampText() {
        return this.stampText;
    }

    public final void setStampTextValue(String value) {
        this.setStampText(value, false);
    }

    public final void setStampText(String value, boolean notify) {
        Object oldValue = this.stampText;
        this.stampText = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("stamp", oldValue, value);
        }

    }

    public final boolean isShowLeftSignBox() {
        return this.hasLeftSign;
    }

    public final void setShowLeftSignBoxFlag(boolean value) {
        this.setShowLeftSignBox(value, false);
    }

    public final void setShowLeftSignBox(boolean value, boolean notify) {
        boolean oldValue = this.hasLeftSign;
        this.hasLeftSign = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("showLeftSignBox", oldValue, value);
        }

    }

    public final boolean isShowRightSignBox() {
        return this.hasRightSign;
    }

    public final void setShowRightSignBoxFlag(boolean value) {
        this.setShowRightSignBox(value, false);
    }

    public final void setShowRightSignBox(boolean value, boolean notify) {
        boolean oldValue = this.hasRightSign;
        this.hasRightSign = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("showRightSignBox", oldValue, value);
        }

    }

    /**
     * The size is kept as a String in fontSize2, apart from the int fontSize field.
     */
    public final String getFontSize() {
        return this.fontSize2;
    }

    public final void setFontSizeValue(String value) {
        this.setFontSize(value, false);
    }

    public final void setFontSize(String value, boolean notify) {
        Object oldValue = this.fontSize2;
        this.fontSize2 = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("fontSize", oldValue, value);
        }

    }

    public final String getFont() {
        return this.font;
    }

    public final void setFontValue(String value) {
        this.setFont2(value, false);
    }

    public final void setFont2(String value, boolean notify) {
        Object oldValue = this.font;
        this.font = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("font", oldValue, value);
        }

    }

    public final Currency2 getCurrency() {
        return this.currency;
    }

    public final void setCurrency(Currency2 value) {
        this.setCurrency(value, false);
    }

    public final void setCurrency(Currency2 value, boolean notify) {
        Currency2 oldValue = this.currency;
        this.currency = value;
        this.changed = oldValue == null || value == null ? oldValue != value : !oldValue.toXml().equals(value.toXml());
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("currency", oldValue, value);
        }

    }

    public final String getLeftChop() {
        return this.leftChop;
    }

    /**
     * True when the last setCurrency call replaced the currency with a different one.
     */
    public final boolean isCurrencyChanged() {
        return this.changed;
    }

    public final void setLeftChopValue(String value) {
        this.setLeftChop(value, false);
    }

    public final void setLeftChop(String value, boolean notify) {
        Object oldValue = this.leftChop;
        this.leftChop = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("leftChop", oldValue, value);
        }

    }

    public final String getLeftSign() {
        return this.leftSign;
    }

    public final void setLeftSignValue(String value) {
        this.setLeftSign(value, false);
    }

    public final void setLeftSign(String value, boolean notify) {
        Object oldValue = this.leftSign;
        this.leftSign = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("leftSign", oldValue, value);
        }

    }

    public final String getRightChop() {
        return this.rightChop;
    }

    public final void setRightChopValue(String value) {
        this.setRightChop(value, false);
    }

    public final void setRightChop(String value, boolean notify) {
        Object oldValue = this.rightChop;
        this.rightChop = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("rightChop", oldValue, value);
        }

    }

    public final String getRightSign() {
        return this.rightSign;
    }

    public final void setRightSignValue(String value) {
        this.setRightSign(value, false);
    }

    public final void setRightSign(String value, boolean notify) {
        Object oldValue = this.rightSign;
        this.rightSign = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("rightSign", oldValue, value);
        }

    }

    /**
     * Backed by baseTax.
     */
    public final double getBaseTax() {
        return this.baseTax;
    }

    public final void setBaseTaxValue(double value) {
        this.setBaseTax(value, false);
    }

    /**
     * The stored value is rounded to AppSettings.decimalPlaces, but the event carries the unrounded
     * argument. With 2 places, an old value of 10.0 and an argument of 10.004 store 10.0, yet an
     * event still fires from 10.0 to 10.004. Listeners that need the stored figure should read it
     * through the getter.
     */
    public final void setBaseTax(double value, boolean notify) {
        double oldValue = this.baseTax;
        this.baseTax = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTax", oldValue, value);
        }

    }

    public final double getBaseTaxAmount() {
        return this.baseTaxAmount;
    }

    public final void setBaseTaxAmountValue(double value) {
        this.setBaseTaxAmount(value, false);
    }

    /**
     * Rounded like setBaseTax; the event also carries the unrounded argument.
     */
    public final void setBaseTaxAmount(double value, boolean notify) {
        double oldValue = this.baseTaxAmount;
        this.baseTaxAmount = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTaxAmount", oldValue, value);
        }

    }

    public final double getBaseTaxPercent() {
        return this.baseTaxPercent;
    }

    /**
     * Percentages are stored exactly as given, without rounding.
     */
    public final void setBaseTaxPercentValue(double value) {
        this.baseTaxPercent = value;
    }

    public final void setBaseTaxPercent(double value, boolean notify) {
        double oldValue = this.baseTaxPercent;
        this.baseTaxPercent = value;
        this.propertyChangeSupport.firePropertyChange("baseTaxPercent", oldValue, value);
    }

    /**
     * What the first tax is worked out on (TAX_CALC of the settings, tax_calc of the document).
     */
    public final int getTaxCalc() {
        return this.taxCalc;
    }

    public final void setTaxCalcValue(int value) {
        this.setTaxCalc(value, false);
    }

    public final void setTaxCalc(int value, boolean notify) {
        int oldValue = this.taxCalc;
        this.taxCalc = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("taxCalc", oldValue, value);
        }
    }

    /**
     * What the second tax is worked out on (TAX_CALC2 of the settings, tax_calc2 of the document).
     */
    public final int getTaxCalc2() {
        return this.taxCalc2;
    }

    public final void setTaxCalc2Value(int value) {
        this.setTaxCalc2(value, false);
    }

    public final void setTaxCalc2(int value, boolean notify) {
        int oldValue = this.taxCalc2;
        this.taxCalc2 = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("taxCalc2", oldValue, value);
        }
    }

    /**
     * What the third tax is worked out on (TAX_CALC3 of the settings, tax_calc3 of the document).
     */
    public final int getTaxCalc3() {
        return this.taxCalc3;
    }

    public final void setTaxCalc3Value(int value) {
        this.setTaxCalc3(value, false);
    }

    public final void setTaxCalc3(int value, boolean notify) {
        int oldValue = this.taxCalc3;
        this.taxCalc3 = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("taxCalc3", oldValue, value);
        }
    }

    public final double getBaseTax2() {
        return this.baseTax2;
    }

    public final void setBaseTax2Value(double value) {
        this.setBaseTax2(value, false);
    }

    /**
     * Rounded to AppSettings.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTax2(double value, boolean notify) {
        double oldValue = this.baseTax2;
        this.baseTax2 = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTax2", oldValue, value);
        }

    }

    public final double getBaseTaxAmount2() {
        return this.baseTaxAmount2;
    }

    public final void setBaseTaxAmount2Value(double value) {
        this.setBaseTaxAmount2(value, false);
    }

    /**
     * Rounded to AppSettings.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTaxAmount2(double value, boolean notify) {
        double oldValue = this.baseTaxAmount2;
        this.baseTaxAmount2 = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTaxAmount2", oldValue, value);
        }

    }

    public final double getBaseTaxPercent2() {
        return this.baseTaxPercent2;
    }

    public final void setBaseTaxPercent2Value(double value) {
        this.setBaseTaxPercent2(value, false);
    }

    public final void setBaseTaxPercent2(double value, boolean notify) {
        double oldValue = this.baseTaxPercent2;
        this.baseTaxPercent2 = value;
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTaxPercent2", oldValue, value);
        }

    }

    public final double getBaseTax3() {
        return this.baseTax3;
    }

    public final void setBaseTax3Value(double value) {
        this.setBaseTax3(value, false);
    }

    /**
     * Rounded to AppSettings.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTax3(double value, boolean notify) {
        double oldValue = this.baseTax3;
        this.baseTax3 = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTax3", oldValue, value);
        }

    }

    public final double getBaseTaxAmount3() {
        return this.baseTaxAmount3;
    }

    public final void setBaseTaxAmount3Value(double value) {
        this.setBaseTaxAmount3(value, false);
    }

    /**
     * Rounded to AppSettings.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTaxAmount3(double value, boolean notify) {
        double oldValue = this.baseTaxAmount3;
        this.baseTaxAmount3 = DateUtils.round(AppSettings.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTaxAmount3", oldValue, value);
        }

    }

    /**
     * The third tax percent; the one-argument setter writes through setBaseTaxPercent3
     * without notifying.
     */
    public final double getBaseTotal() {
        return this.baseTaxPercent3;
    }

    public final void setBaseTotal(double value) {
        this.setBaseTaxPercent3(value, false);
    }


	boolean showTax;
	boolean showTax2;
	boolean showTax3;
    /**
     * Column order on the sheet follows the order of this list.
     */
    ArrayList displayItems = new ArrayList<>();

	public final void setBaseTaxPercent3(double value, boolean bool) {
		double prev = baseTaxPercent3;
		this.baseTaxPercent3 = value;
		if (bool) {
			propertyChangeSupport.firePropertyChange("baseTaxPercent3", Double.valueOf(prev), Double.valueOf(value));
		}
	}


	public final boolean getShowTax() {
		return showTax;
	}

	public final void setShowTax(boolean flag) {
		this.setShowTax(flag, false);
	}

	/**
	 * PropertyChangeSupport sends nothing when the old and new values are equal. The one-argument
	 * setter never notifies.
	 */
	public final void setShowTax(boolean flag, boolean notify) {
		boolean before = showTax;
		this.showTax = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax", before, flag);
		}
	}

	public final boolean getShowTax2() {
		return showTax2;
	}

	public final void setShowTax2(boolean flag) {
		this.setShowTax2(flag, false);
	}

	public final void setShowTax2(boolean flag, boolean notify) {
		boolean before = showTax2;
		this.showTax2 = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax2", before, flag);
		}
	}

	public final boolean getShowTax3() {
		return showTax3;
	}

	public final void setShowTax3(boolean flag) {
		this.setShowTax3(flag, false);
	}

	public final void setShowTax3(boolean flag, boolean notify) {
		boolean before = showTax3;
		this.showTax3 = flag;
		if (notify) {
			propertyChangeSupport.firePropertyChange("showTax3", before, flag);
		}
	}

	public final void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * Returns without writing anything if the format, name mode or directory setting is blank, or
	 * if the directory does not exist. An unrecognised format also writes nothing, and an
	 * IOException is swallowed.
	 */
	public final void exportToFile(File file) {

		String dir = AppSettings.headerLine1;
		String format = AppSettings.footerLine1;
		String exactName = AppSettings.footerLine2;

		if (format.trim().length() == 0 || exactName.trim().length() == 0 || dir.trim().length() == 0)
			return;
		if (!new File(dir).exists()) return;
		Document3 document = this;

		File saveFile;
		String baseName = number.trim().replaceAll("[^a-zA-Z0-9_-]", ""); // sanitize filename
		saveFile = new File(dir, baseName + "." + format.toLowerCase());
		// With "false", an existing file is kept and a numeric suffix is tried until a free name
		// is found, for example 42.pdf, then 42-1.pdf, then 42-2.pdf. Any other value overwrites
		// the existing file.
		if (exactName.equalsIgnoreCase("false")) {
			int filenameCounter = 1;
			while (saveFile.exists()) {
				saveFile = new File(dir, baseName + "-" + (filenameCounter++) + "." + format.toLowerCase());
			}
		}
		try {
			if (format.equalsIgnoreCase("PDF")) {
				DocumentRecord documentRecord = DocumentRecord.findByExt(Document3.this.documentType);
				Messages messages = new Messages();
				String title = messages.translate(documentRecord.getSourceField());
				exportPdf(saveFile.getAbsolutePath(), file, title, DateUtils.getExtension(file));
			} else if (format.equalsIgnoreCase("HTML")) {
				exportBundle(saveFile.getAbsolutePath(), file, DateUtils.getExtension(file));
			} else {
				if (format.equalsIgnoreCase("XLSX")) {
					exportXlsx(saveFile.getAbsolutePath(), file, DateUtils.getExtension(file));
				} 
			}
		} catch (IOException e) {
			return;
		}
	}
	
	/**
	 * Builds the workbook in sheet order: each write step takes the next free row index and
	 * returns the row after what it wrote. Column sizing runs before photos are added, because
	 * addPhoto places images from the current column widths and row heights.
	 */
	public final void exportXlsx(String exportPath, File imagesDir, String imagesDirShort) throws IOException {
		try (XSSFWorkbook workbook = new XSSFWorkbook()) {
			XSSFSheet sheet = workbook.createSheet();

			initializeSheet(workbook, sheet, imagesDirShort);
			// The sheet takes the document's title, as initializeSheet found its record.
			// createSafeSheetName replaces characters Excel forbids in sheet names and cuts the
			// name to 31 characters.
			workbook.setSheetName(0, WorkbookUtil.createSafeSheetName(this.printer.getRename()));

			int r = 0;
			r = writeHeader(workbook, sheet, r);
			r = writeDocumentBlock(workbook, sheet, r, headerText);

			r = writeAddressBlock(workbook, sheet, r, footerText, dateFormat, fontSize);
			r = writeSheetRows(sheet, r);
			r = writeRows(sheet, r);
			int itemsStartRow = r;
			int itemsEndRow = writeLineItems(workbook, sheet, itemsStartRow, imagesDir);
			r = writeSheet(workbook, sheet, itemsEndRow);
			r = writeEntries(workbook, sheet, r);
			r = writeSummary(workbook, sheet, r, fontName);
			r = writePaymentSection(workbook, sheet, r);
			writeSignatureRows(workbook, sheet, r);

			int pictureColumnIndex = lastColumn;
			String mergedColumnList = getMergedColumnList();
			autoSizeColumns(sheet, itemsStartRow, itemsEndRow, pictureColumnIndex + 1, mergedColumnList);

			addPhotos(workbook, imagesDir);
			addPdfs(workbook, imagesDir, exportPath);

			try (FileOutputStream out = new FileOutputStream(exportPath)) {
				workbook.write(out);
			}
		}
	}

	/**
	 * Returns zero-based column offsets of visible items, with a comma before and after each one,
	 * for example ",2,3,4,5,".
	 */
	private String getMergedColumnList() {
		String s;
		s = ",";
		int cc = 0;
		for (DisplayItem displayItem : (ArrayList<DisplayItem>) displayItems) {
			if (displayItem.isVisible()) {
				if (DocLabel.getColumnWidth(displayItem.getName()) > 0) {
					++cc;
				}
			}
		}
		// This is the number of columns the Description spans. For example, lastColumn 7 and 5
		// sized columns gives 8 - 4 = 4, so the Description covers its own offset plus the next 3.
		int rightWidth = (lastColumn + 1) - (cc - 1);
		// The span is clamped so the Description column itself is always listed.
		if (rightWidth <= 0) rightWidth = 1;
		int offset = 0;
		for (DisplayItem displayItem : (ArrayList<DisplayItem>) displayItems) {
			if (displayItem.isVisible()) {
				if (displayItem.getName().indexOf("Photo") > 0) {
					s += offset + ",";
				}
				if (displayItem.getName().indexOf("Description") > 0) {
					s += offset + ",";
					for (int i = 0; i < rightWidth - 1; ++i) {
						s += (offset + i+1) + ",";
					}
				}
				offset++;
			}
		}
		return s;
	}


	/**
	 * Any value other than "bold" gives a plain 12pt font.
	 */
	private static XSSFCellStyle createFont(XSSFWorkbook workbook, String s) {
		XSSFFont font = workbook.createFont();
		if (s.equals("bold")) {
			font.setBold(true);
		}
		font.setFontHeightInPoints((short) 12);
		XSSFCellStyle style = workbook.createCellStyle();
		style.setFont(font);
		return style;
	}

	private static XSSFCellStyle createTitleStyle(XSSFWorkbook workbook, String documentColor) {
		XSSFFont font = workbook.createFont();
		font.setFontHeightInPoints((short) 18);
		font.setBold(true);
		// textColor
		font.setColor(new XSSFColor(DateUtils.parseColor(documentColor), new DefaultIndexedColorMap()));
		XSSFCellStyle titleStyle = workbook.createCellStyle();
		titleStyle.setAlignment(HorizontalAlignment.CENTER);
		titleStyle.setVerticalAlignment(VerticalAlignment.CENTER);
		titleStyle.setFont(font);
		return titleStyle;
	}

	private static XSSFCellStyle createDateStyle(XSSFWorkbook workbook, XSSFCellStyle bodyCellStyle) {
		XSSFCellStyle customStyle = workbook.createCellStyle();
		customStyle.cloneStyleFrom(bodyCellStyle);
		CreationHelper createHelper = workbook.getCreationHelper();
		String dateFormatPattern = DateUtils.replaceToken(AppSettings.dateFormat2, "MON", "MM");
		dateFormatPattern = DateUtils.replaceToken(AppSettings.dateFormat2, "MONTH", "MM");
		int index = createHelper.createDataFormat().getFormat(dateFormatPattern);
		customStyle.setDataFormat(index);
		return customStyle;
	}

	protected final void fillCellRange(XSSFSheet sheet, int rowIndex, int columnIndex, XSSFCellStyle bodyCellStyle) {
		CellRangeAddress cellRangeAddress = new CellRangeAddress(rowIndex, rowIndex, columnIndex, columnIndex);
		fillCellRange(sheet, cellRangeAddress, bodyCellStyle);
	}

	/**
	 * Creates missing rows and cells so every cell in the range gets the style. Styles already on
	 * those cells are replaced.
	 */
	protected static void fillCellRange(XSSFSheet sheet, CellRangeAddress cellRangeAddress, XSSFCellStyle bodyCellStyle) {
		for (int i = cellRangeAddress.getFirstRow(); i <= cellRangeAddress.getLastRow(); i++) {
			Row row = sheet.getRow(i);
			if (row == null) {
				row = sheet.createRow(i);
			}
			for (int j = cellRangeAddress.getFirstColumn(); j <= cellRangeAddress.getLastColumn(); j++) {
				Cell cell = row.getCell(j);
				if (cell == null) {
					cell = row.createCell(j);
				}
				cell.setCellStyle(bodyCellStyle);
			}
		}
	}

	/**
	 * Border colours are set as indexed colours, so the RGB value is mapped to the nearest entry
	 * in this palette.
	 */
	private void setBorders(XSSFSheet sheet, CellRangeAddress cellRangeAddress, BorderStyle newStyle, XSSFColor newColor) {
		final Object[][] colorDistances = new Object[][]{
				{IndexedColors.BLACK, 0, 0, 0},
				{IndexedColors.WHITE, 255, 255, 255},
				{IndexedColors.RED, 255, 0, 0},
				{IndexedColors.BRIGHT_GREEN, 0, 255, 0},
				{IndexedColors.BLUE, 0, 0, 255},
				{IndexedColors.YELLOW, 255, 255, 0},
				{IndexedColors.ORANGE, 255, 165, 0},
				{IndexedColors.GREY_50_PERCENT, 128, 128, 128},
				{IndexedColors.GOLD, 255, 204, 0},
				{IndexedColors.TEAL, 0, 128, 128},
				{IndexedColors.DARK_BLUE, 0, 0, 128},
				{IndexedColors.DARK_RED, 128, 0, 0}
		};


		IndexedColors closestColor;
		
		byte[] rgb = newColor.getRGB();
		if (rgb != null) {
		    int red = Byte.toUnsignedInt(rgb[0]);
		    int green = Byte.toUnsignedInt(rgb[1]);
		    int blue = Byte.toUnsignedInt(rgb[2]);

		    IndexedColors _closestColor = IndexedColors.BLACK;
		    double minDistance = Double.MAX_VALUE;

		    for (Object[] entry : colorDistances) {
		        IndexedColors indexedColor = (IndexedColors) entry[0];
		        int r = (int) entry[1];
		        int g = (int) entry[2];
		        int b = (int) entry[3];

		        // Squared RGB distance; the square root is not needed to compare distances. For
		        // example, (250,160,10) is 150 from ORANGE, so ORANGE is chosen. On a tie the
		        // earlier entry wins.
		        double distance = Math.pow(red - r, 2) + Math.pow(green - g, 2) + Math.pow(blue - b, 2);

		        if (distance < minDistance) {
		            minDistance = distance;
		            _closestColor = indexedColor;
		        }
		    }
		    closestColor = _closestColor;
		}
		else closestColor = IndexedColors.BLACK;

		RegionUtil.setBorderTop(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderBottom(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderLeft(newStyle, cellRangeAddress, sheet);
		RegionUtil.setBorderRight(newStyle, cellRangeAddress, sheet);

		RegionUtil.setTopBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setBottomBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setLeftBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
		RegionUtil.setRightBorderColor(closestColor.getIndex(), cellRangeAddress, sheet);
	}

	/**
	 * Any failure, such as an unreadable file or a non-image, is swallowed, and the photo is
	 * simply left out. The picture is always registered as PNG data.
	 */
	private static void addPhoto(XSSFWorkbook workbook, XSSFSheet sheet, File imagesDir, int firstRow, int firstCol, int lastRow, int lastCol) {
		File outputFile = imagesDir;
		// Inside the "Folder" directory, a "t-" thumbnail is replaced by its full-size sibling
		// when that file exists.
		if (imagesDir.getAbsolutePath().startsWith(ProductInfo.getDirectory("Folder"))) {
			if (outputFile.getName().startsWith("t-")) {
				File sizableFile = new File(imagesDir.getParentFile(), outputFile.getName().substring(2));
				if (sizableFile.exists()) {
					outputFile = sizableFile;
				}
			}
		}

		try {
			try (InputStream inputStream = new FileInputStream(outputFile)) {
				int pictureIdx = workbook.addPicture(IOUtils.toByteArray(inputStream), Workbook.PICTURE_TYPE_PNG);
				CreationHelper helper = workbook.getCreationHelper();
				Drawing drawing = sheet.createDrawingPatriarch();
				ClientAnchor anchor = helper.createClientAnchor();

				// compute full cell area (EMUs)
				long cellAreaWidthEMU = 0L;
				for (int c = firstCol; c <= lastCol; c++) {
                    cellAreaWidthEMU += (long) (sheet.getColumnWidthInPixels(c) * 9525f); // 1px = 9525 EMU
                }

				long cellAreaHeightEMU = 0L;
				for (int r = firstRow; r <= lastRow; r++) {
					Row row = sheet.getRow(r);
					float heightInPt = (row != null) ? row.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
					long hEMU = (long) (heightInPt * 12700f); // 1pt = 12700 EMU
					cellAreaHeightEMU += hEMU;
				}
				// read image dimensions
				java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(outputFile);
				int imgWidth = img.getWidth();
				int imgHeight = img.getHeight();

				long imgWidthEMU = imgWidth * 9525;
				long imgHeightEMU = imgHeight * 9525;

				// compute scale to fit, but only scale <= 1 (do not upscale)
				double scaleX = (double) cellAreaWidthEMU / (double) imgWidthEMU;
				double scaleY = (double) cellAreaHeightEMU / (double) imgHeightEMU;
				double scale = Math.min(scaleX, scaleY);
				if (scale > 1) scale = 1.0; // do not upscale

				long scaledWidthEMU = (long) (imgWidthEMU * scale);
				long scaledHeightEMU = (long) (imgHeightEMU * scale);

				// center the scaled image inside the cell area
				long padX = (cellAreaWidthEMU - scaledWidthEMU) / 2L;
				long padY = (cellAreaHeightEMU - scaledHeightEMU) / 2L;
				// compute column accum and find col/dx
				int localStartCol = firstCol;
				int localStartDX = 0;
				{
					long acc = 0L;
					for (int c = firstCol; c <= lastCol; c++) {
						long w = (long) (sheet.getColumnWidthInPixels(c) * 9525f);
						// The start edge uses > so that a padding that ends exactly on a column
						// boundary starts in the next column at offset 0. If no column is found,
						// the anchor stays at firstCol with offset 0.
						if (acc + w > padX) {
							localStartCol = c;
							localStartDX = (int) (padX - acc);
							break;
						}
						acc += w;
					}
				}
				long rightEdgeEMU = padX + scaledWidthEMU;
				int localEndCol = firstCol;
				int localEndDX = 0;
				{
					long acc = 0L;
					for (int c = firstCol; c <= lastCol; c++) {
						long w = (long) (sheet.getColumnWidthInPixels(c) * 9525f);
						// The end edge uses >= so that an edge exactly on a boundary ends inside
						// that column at its full width, not at offset 0 of a column past the
						// area.
						if (acc + w >= rightEdgeEMU) {
							localEndCol = c;
							localEndDX = (int) (rightEdgeEMU - acc);
							break;
						}
						acc += w;
					}
				}

				// compute row accum and find row/dy for top and bottom
				int localStartRow = firstRow;
				int localStartDY = 0;
				{
					long acc = 0L;
					for (int r = firstRow; r <= lastRow; r++) {
						Row rr = sheet.getRow(r);
						float hPt = (rr != null) ? rr.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
						long hEMU = (long) (hPt * 12700f);
						if (acc + hEMU > padY) {
							localStartRow = r;
							localStartDY = (int) (padY - acc);
							break;
						}
						acc += hEMU;
					}
				}
				long bottomEdgeEMU = padY + scaledHeightEMU;
				int localEndRow = firstRow;
				int localEndDY = 0;
				{
					long acc = 0L;
					for (int r = firstRow; r <= lastRow; r++) {
						Row rr = sheet.getRow(r);
						float hPt = (rr != null) ? rr.getHeightInPoints() : sheet.getDefaultRowHeightInPoints();
						long hEMU = (long) (hPt * 12700f);
						if (acc + hEMU >= bottomEdgeEMU) {
							localEndRow = r;
							localEndDY = (int) (bottomEdgeEMU - acc);
							break;
						}
						acc += hEMU;
					}
				}

				anchor.setCol1(localStartCol);
				anchor.setRow1(localStartRow);
				anchor.setDx1(localStartDX);
				anchor.setDy1(localStartDY);

				anchor.setCol2(localEndCol);
				anchor.setRow2(localEndRow);
				anchor.setDx2(localEndDX);
				anchor.setDy2(localEndDY);

				// The picture moves with its cells but keeps its size when rows or columns are
				// resized.
				anchor.setAnchorType(ClientAnchor.AnchorType.MOVE_DONT_RESIZE);

				drawing.createPicture(anchor, pictureIdx);
			}
		} catch (Exception ignored) {
		}
	}

	private void setRichTextValue(XSSFWorkbook workbook, Cell cell, String input) {
		XSSFRichTextString richText = new XSSFRichTextString();
		XSSFFont baseFont = workbook.createFont();
		baseFont.setFontHeightInPoints((short) 11);
		baseFont.setFontName("Calibri");
		Pattern tagPattern;
		// Only a matching close tag ends a span; the backreference enforces this. Nested tags are
		// not interpreted, and a tag without its close stays as literal text. Tag names are
		// case-insensitive.
		tagPattern = Pattern.compile("<(b|i|large|small|red|yellow)>(.*?)</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
		Matcher matcher = tagPattern.matcher(input);

		int lastEnd = 0;
		while (matcher.find()) {
			String rawPart = input.substring(lastEnd, matcher.start());
			if (!rawPart.isEmpty()) {
				richText.append(rawPart, baseFont);
			}
			// The tag is lower-cased so that <B> and <b> share one cached font.
			String tag = matcher.group(1).toLowerCase();
			String tagged = matcher.group(2);
			XSSFFont font;
			if (fontCache.containsKey(tag)) {
				font = (XSSFFont) fontCache.get(tag);
			} else {
				font = workbook.createFont();
				font.setFontName(baseFont.getFontName());
				font.setFontHeightInPoints(baseFont.getFontHeightInPoints());
				switch (tag) {
					case "b":
						font.setBold(true);
						break;
					case "i":
						font.setItalic(true);
						break;
					case "large":
						font.setFontHeightInPoints((short) 16);
						break;
					case "small":
						font.setFontHeightInPoints((short) 10);
						break;
					case "red":
						font.setColor(IndexedColors.RED.getIndex());
						break;
					case "yellow":
						font.setColor(IndexedColors.GOLD.getIndex());
						break;
				}
				fontCache.put(tag, font);
			}
			richText.append(tagged, font);
			lastEnd = matcher.end();
		}
		// Text after the last tagged span keeps the base 11pt Calibri font.
		if (lastEnd < input.length()) {
			richText.append(input.substring(lastEnd), baseFont);
		}
		cell.setCellValue(richText);
	}

	/**
	 * One centred copy is cached per original style index. Without the cache, every centred cell
	 * would add a new style to the workbook, and workbooks have a fixed limit on the number of
	 * styles.
	 */
	private void setCenteredStyle(XSSFWorkbook workbook, Cell cell) {
		XSSFCellStyle originalStyle = (XSSFCellStyle) cell.getCellStyle();
		String cacheKey = originalStyle.getIndex() + "_CENTERED";
		if (!centeredStyleCache.containsKey(cacheKey)) {
			XSSFCellStyle newStyle = workbook.createCellStyle();
			newStyle.cloneStyleFrom(originalStyle);
			newStyle.setAlignment(HorizontalAlignment.CENTER);
			centeredStyleCache.put(cacheKey, newStyle);
		}
		cell.setCellStyle((CellStyle) centeredStyleCache.get(cacheKey));
	}

	private DocumentRecord printer;

	/**
	 * Rebuilds all per-sheet state for tableName: placeholder values, colour and flag settings,
	 * labels and items from the "easydoc" database, every cell style, and the logo and photo
	 * column widths. documentType, customer, timestamp and header2 must be set, and tableName must
	 * resolve to a DocumentRecord.
	 */
	private void initializeSheet(XSSFWorkbook wb, XSSFSheet sheet, String tableName) {
		flush();
		this.centeredStyleCache = new HashMap();

		// Placeholder values substituted into the label texts
		HashMap placeholders = new HashMap();

		// Matching is done on the lower-cased document type. These six types address the ship-to
		// party, and all others the bill-to party.
		switch (this.documentType.toLowerCase()) {
			case "den":
			case "epl":
			case "gpl":
			case "ord":
			case "pks":
			case "rec":
				placeholders.put("[CUSTOMER_NAME]", this.customer.getShipTo());
				break;
			default:
				placeholders.put("[CUSTOMER_NAME]", this.customer.getBillTo());
				break;
		}

		placeholders.put("[CUSTOMER_ID]", this.customer.getCustomerId());
		placeholders.put("[DOCUMENT_NUMBER]", this.number);

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(this.timestamp.getTime());

		placeholders.put("[DOCUMENT_DATE]", DateUtils.formatDate(this.timestamp, AppSettings.dateFormat));

		// When the record is not registered, the total placeholders map to empty text instead of
		// being absent from the map.
		DocumentRecord dr = DocumentRecord.findByExt(this.documentType);

		if (dr.isRegistered()) {
			placeholders.put("[TOTAL_AMOUNT]", DateUtils.formatAmount(getGrandTotal()));
			placeholders.put("[TOTAL_AMOUNT_IN_WORDS]",
					AmountInWords.amountInWords(getGrandTotal(), this.currency));
		} else {
			placeholders.put("[TOTAL_AMOUNT]", "");
			placeholders.put("[TOTAL_AMOUNT_IN_WORDS]", "");
		}

		// The placeholder map is replaced as a whole on each call, so no values carry over from a
		// previous sheet.
		this.placeholders = placeholders;

		// The reset is needed because lastColumn is only incremented further down. Without it,
		// repeated calls would keep growing it.
		this.lastColumn = 0;

		CaseInsensitiveMap products = AppSettings.products;
		DocumentRecord docRecord = DocumentRecord.findByExt(tableName);

		this.printer = docRecord;

		String separator = docRecord.getSeparator();

		// Overrides are applied only when a setting is non-empty. These fields are never reset, so
		// a value set for one table stays in effect for the next table whose setting is empty. The
		// first two keys are built from tableName, and the rest from the table's separator.
		if (products.getIgnoreCase(tableName + "_BORDER").length() != 0) {
			products.getIgnoreCase(tableName + "_BORDER");
		}

		if (products.getIgnoreCase(tableName + "_SHADOW").length() != 0) {
			this.shadowEnabled = products.getIgnoreCase(tableName + "_SHADOW");
		}

		if (products.getIgnoreCase("FONT_COLOR_STAMP_" + separator).length() != 0) {
			this.borderRgb = products.getIgnoreCase("FONT_COLOR_STAMP_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_STAMP_CORNER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_STAMP_CORNER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_COMPANY_INFO_" + separator).length() != 0) {
			this.companyInfoColor = products.getIgnoreCase("FONT_COLOR_COMPANY_INFO_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_NUMBER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_DOCUMENT_NUMBER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_" + separator).length() != 0) {
			this.borderColor = products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator).length() != 0) {
			this.alignment = products.getIgnoreCase("FONT_COLOR_DOCUMENT_LINE_ALIGN_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_BORDER_" + separator).length() != 0) {
			this.borderColor2 = products.getIgnoreCase("FONT_COLOR_BORDER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_SHADOW_" + separator).length() != 0) {
			this.altFillRgb = products.getIgnoreCase("FONT_COLOR_SHADOW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABEL_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_LABEL_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABELSHADE_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_LABELSHADE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ENTRY_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_ENTRY_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABEL_BOLD_" + separator).length() != 0) {
			this.boldStyle = products.getIgnoreCase("FONT_COLOR_LABEL_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_LABELSHADE_BOLD_" + separator).length() != 0) {
			this.italicStyle = products.getIgnoreCase("FONT_COLOR_LABELSHADE_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ENTRY_BOLD_" + separator).length() != 0) {
			this.entryBoldStyleName = products.getIgnoreCase("FONT_COLOR_ENTRY_BOLD_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_PAGE_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_PAGE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ITEM_ROW_" + separator).length() != 0) {
			this.itemRowColor = products.getIgnoreCase("FONT_COLOR_ITEM_ROW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_ITEM_LINE_" + separator).length() != 0) {
			this.itemLineColor = products.getIgnoreCase("FONT_COLOR_ITEM_LINE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_BORDER_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_HAS_BORDER_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_SHADOW_" + separator).length() != 0) {
			products.getIgnoreCase("FONT_COLOR_HAS_SHADOW_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_ALTERNATE_" + separator).length() != 0) {
			this.enabledState = products.getIgnoreCase("FONT_COLOR_HAS_ALTERNATE_" + separator);
		}

		if (products.getIgnoreCase("FONT_COLOR_HAS_LINE_" + separator).length() != 0) {
			this.enabledFlag = products.getIgnoreCase("FONT_COLOR_HAS_LINE_" + separator);
		}

		// If loading fails, the stack trace is printed and the previous labels, header map and
		// item list stay in place. Before the first successful load these are the empty initial
		// collections.
		try {
			Connection conn = DatabaseManager.connectExisting("easydoc");

			HashMap colorCache = DocLabel.loadHeaderMap(conn);

			this.colorCache = colorCache;

			HashMap labels = DocLabel.loadLabelMapWithMode(conn, tableName, true);

			this.labels = labels;

			ArrayList azList = DisplayItem.loadItems(conn, tableName.toLowerCase());

			this.azList = azList;
			this.displayItems = azList;

			conn.close();
		} catch (DatabaseException dbe) {
			dbe.printStackTrace();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		// Replacing the value of a key that already exists is not a structural change to the
		// HashMap, so writing back during this keySet iteration does not throw
		// ConcurrentModificationException. Each label has its placeholders substituted, then every
		// literal backslash-n pair becomes a real line break.
		for (Iterator it = this.labels.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			String value = (String) this.labels.get(key);
			value = replacePlaceholders(value, this.placeholders);

			value = value.replace("\\n", "\n");
			this.labels.put(key, value);
		}

		String companyFontColor = this.companyInfoColor;
		XSSFCellStyle cellStyle = wb.createCellStyle();
		XSSFFont cellFont = wb.createFont();

		// Company information is 12 pt and the title is 16 pt bold, both in the company-info
		// colour.
		cellFont.setFontHeightInPoints((short) 12);
		cellFont.setColor(new XSSFColor(DateUtils.parseHexColor(companyFontColor), new DefaultIndexedColorMap()));
		cellStyle.setFont(cellFont);
		this.cellStyle = cellStyle;

		String titleFontColor = this.companyInfoColor;
		XSSFCellStyle title = wb.createCellStyle();
		XSSFFont titleFont = wb.createFont();

		titleFont.setBold(true);
		titleFont.setFontHeightInPoints((short) 16);
		titleFont.setColor(new XSSFColor(DateUtils.parseHexColor(titleFontColor), new DefaultIndexedColorMap()));
		title.setFont(titleFont);
		this.titleCellStyle = title;

		this.labelStyle = createFont(wb, this.boldStyle);
		this.headerStyle = createFont(wb, this.italicStyle);
		// headerStyle2 is cloned before headerStyle gets any shading. It is then always filled,
		// whatever the shadow setting and style name are.
		this.headerStyle2 = wb.createCellStyle();
		this.headerStyle2.cloneStyleFrom(this.headerStyle);

		XSSFColor fillColor = new XSSFColor(DateUtils.parseHexColor(this.altFillRgb), new DefaultIndexedColorMap());

		// Only headerStyle is made conditional. It is shaded only when the shadow setting is
		// "true" and the table's style is not "basic".
		if (this.shadowEnabled.equalsIgnoreCase("true")
				&& !AppSettings.customers.getIgnoreCase(tableName).equalsIgnoreCase("basic")) {
			this.headerStyle.setFillForegroundColor(fillColor);
			this.headerStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}

		this.headerStyle2.setFillForegroundColor(fillColor);
		this.headerStyle2.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		this.valueStyle = createFont(wb, this.entryBoldStyleName);
		this.dateStyle2 = createDateStyle(wb, this.valueStyle);
		this.valueStyle2 = createFont(wb, this.entryBoldStyleName);
		this.valueStyle2.setVerticalAlignment(VerticalAlignment.TOP);
		this.valueStyle2.setWrapText(true);
		this.labelBorderStyle = wb.createCellStyle();
		this.centerStyle = wb.createCellStyle();
		this.barcodeStyle = wb.createCellStyle();
		this.footerStyle = wb.createCellStyle();
		this.lineStyle = wb.createCellStyle();
		this.noteStyle = wb.createCellStyle();
		this.imageStyle = wb.createCellStyle();
		// The clones are taken before any borders are set, so the borders below apply only to the
		// copies. The base label, header and value styles stay without borders.
		this.labelBorderStyle.cloneStyleFrom(this.labelStyle);
		this.centerStyle.cloneStyleFrom(this.headerStyle);
		this.barcodeStyle.cloneStyleFrom(this.valueStyle);
		this.footerStyle.cloneStyleFrom(this.dateStyle2);
		this.lineStyle.cloneStyleFrom(this.valueStyle2);
		// This replaces the style created a few lines above. The stamp style gets a thick
		// four-sided border in the stamp colour borderRgb.
		this.noteStyle = createTitleStyle(wb, this.borderRgb);

		XSSFColor borderRgb = new XSSFColor(DateUtils.parseHexColor(this.borderRgb), new DefaultIndexedColorMap());
		this.noteStyle.setBorderTop(BorderStyle.THICK);
		this.noteStyle.setTopBorderColor(borderRgb);
		this.noteStyle.setBorderRight(BorderStyle.THICK);
		this.noteStyle.setRightBorderColor(borderRgb);
		this.noteStyle.setBorderBottom(BorderStyle.THICK);
		this.noteStyle.setBottomBorderColor(borderRgb);
		this.noteStyle.setBorderLeft(BorderStyle.THICK);
		this.noteStyle.setLeftBorderColor(borderRgb);
		// A "basic" table gets only thin bottom borders on four styles. Every other table gets a
		// full thin box on six styles, all in borderColor2.
		if (AppSettings.customers.getIgnoreCase(tableName).equalsIgnoreCase("basic")) {
			XSSFColor color = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
			this.barcodeStyle.setBorderBottom(BorderStyle.THIN);
			this.barcodeStyle.setBottomBorderColor(color);
			this.footerStyle.setBorderBottom(BorderStyle.THIN);
			this.footerStyle.setBottomBorderColor(color);
			this.lineStyle.setBorderBottom(BorderStyle.THIN);
			this.lineStyle.setBottomBorderColor(color);
			this.headerStyle2.setBorderBottom(BorderStyle.THIN);
			this.headerStyle2.setBottomBorderColor(color);
		} else {
			XSSFColor color = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
			this.labelBorderStyle.setBorderTop(BorderStyle.THIN);
			this.labelBorderStyle.setTopBorderColor(color);
			this.centerStyle.setBorderTop(BorderStyle.THIN);
			this.centerStyle.setTopBorderColor(color);
			this.barcodeStyle.setBorderTop(BorderStyle.THIN);
			this.barcodeStyle.setTopBorderColor(color);
			this.footerStyle.setBorderTop(BorderStyle.THIN);
			this.footerStyle.setTopBorderColor(color);
			this.lineStyle.setBorderTop(BorderStyle.THIN);
			this.lineStyle.setTopBorderColor(color);
			this.headerStyle2.setBorderTop(BorderStyle.THIN);
			this.headerStyle2.setTopBorderColor(color);
			this.labelBorderStyle.setBorderRight(BorderStyle.THIN);
			this.labelBorderStyle.setRightBorderColor(color);
			this.centerStyle.setBorderRight(BorderStyle.THIN);
			this.centerStyle.setRightBorderColor(color);
			this.barcodeStyle.setBorderRight(BorderStyle.THIN);
			this.barcodeStyle.setRightBorderColor(color);
			this.footerStyle.setBorderRight(BorderStyle.THIN);
			this.footerStyle.setRightBorderColor(color);
			this.lineStyle.setBorderRight(BorderStyle.THIN);
			this.lineStyle.setRightBorderColor(color);
			this.headerStyle2.setBorderRight(BorderStyle.THIN);
			this.headerStyle2.setRightBorderColor(color);
			this.labelBorderStyle.setBorderBottom(BorderStyle.THIN);
			this.labelBorderStyle.setBottomBorderColor(color);
			this.centerStyle.setBorderBottom(BorderStyle.THIN);
			this.centerStyle.setBottomBorderColor(color);
			this.barcodeStyle.setBorderBottom(BorderStyle.THIN);
			this.barcodeStyle.setBottomBorderColor(color);
			this.footerStyle.setBorderBottom(BorderStyle.THIN);
			this.footerStyle.setBottomBorderColor(color);
			this.lineStyle.setBorderBottom(BorderStyle.THIN);
			this.lineStyle.setBottomBorderColor(color);
			this.headerStyle2.setBorderBottom(BorderStyle.THIN);
			this.headerStyle2.setBottomBorderColor(color);
			this.labelBorderStyle.setBorderLeft(BorderStyle.THIN);
			this.labelBorderStyle.setLeftBorderColor(color);
			this.centerStyle.setBorderLeft(BorderStyle.THIN);
			this.centerStyle.setLeftBorderColor(color);
			this.barcodeStyle.setBorderLeft(BorderStyle.THIN);
			this.barcodeStyle.setLeftBorderColor(color);
			this.footerStyle.setBorderLeft(BorderStyle.THIN);
			this.footerStyle.setLeftBorderColor(color);
			this.lineStyle.setBorderLeft(BorderStyle.THIN);
			this.lineStyle.setLeftBorderColor(color);
			this.headerStyle2.setBorderLeft(BorderStyle.THIN);
			this.headerStyle2.setLeftBorderColor(color);
		}

		// This is recomputed because borderColor2 may have just been overridden. The field
		// initializer only ever saw the default "000000".
		this.borderColor3 = new XSSFColor(DateUtils.parseHexColor(this.borderColor2), new DefaultIndexedColorMap());
		XSSFColor rowFillXlsx = new XSSFColor(DateUtils.parseHexColor(this.itemRowColor), new DefaultIndexedColorMap());

		XSSFColor rowColorXlsx = new XSSFColor(DateUtils.parseHexColor(this.itemLineColor), new DefaultIndexedColorMap());

		// Item rows
		this.entryBorderStyle = wb.createCellStyle();
		this.entryBorderStyle.cloneStyleFrom(this.valueStyle);
		if (!AppSettings.customers.getIgnoreCase(tableName).equalsIgnoreCase("basic")) {
			this.entryBorderStyle.setBorderLeft(BorderStyle.THIN);
			this.entryBorderStyle.setLeftBorderColor(this.borderColor3);
			this.entryBorderStyle.setBorderRight(BorderStyle.THIN);
			this.entryBorderStyle.setRightBorderColor(this.borderColor3);
		}
		// The bottom rule between item rows appears only when the has-line setting is "enable",
		// drawn in itemLineColor. Side borders are added for every style except "basic".
		if (this.enabledFlag.equalsIgnoreCase("enable")) {
			this.entryBorderStyle.setBorderBottom(BorderStyle.THIN);
			this.entryBorderStyle.setBottomBorderColor(rowColorXlsx);
		}
		// Alternate item rows
		this.entryAlternateStyle = wb.createCellStyle();
		this.entryAlternateStyle.cloneStyleFrom(this.valueStyle);
		if (!AppSettings.customers.getIgnoreCase(tableName).equalsIgnoreCase("basic")) {
			this.entryAlternateStyle.setBorderLeft(BorderStyle.THIN);
			this.entryAlternateStyle.setLeftBorderColor(this.borderColor3);
			this.entryAlternateStyle.setBorderRight(BorderStyle.THIN);
			this.entryAlternateStyle.setRightBorderColor(this.borderColor3);
		}
		if (this.enabledFlag.equalsIgnoreCase("enable")) {
			this.entryAlternateStyle.setBorderBottom(BorderStyle.THIN);
			this.entryAlternateStyle.setBottomBorderColor(rowColorXlsx);
		}
		// Only alternate rows are filled, in itemRowColor, and only when the has-alternate setting
		// is "enable".
		if (this.enabledState.equalsIgnoreCase("enable")) {
			this.entryAlternateStyle.setFillForegroundColor(rowFillXlsx);
			this.entryAlternateStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		}
		// Item numbers
		DataFormat fmt = wb.createDataFormat();
		this.numberStyle = wb.createCellStyle();
		// The number and amount styles are cloned after the entry styles have their borders and
		// fill, so they inherit both. Moving these lines above that setup would drop them.
		this.numberStyle.cloneStyleFrom(this.entryBorderStyle);
		this.numberStyle.setDataFormat(fmt.getFormat(DateUtils.getNumberFormat()));
		this.numberAlternateStyle = wb.createCellStyle();
		this.numberAlternateStyle.cloneStyleFrom(this.entryAlternateStyle);
		this.numberAlternateStyle.setDataFormat(fmt.getFormat(DateUtils.getNumberFormat()));
		// Amounts
		this.amountStyle = wb.createCellStyle();
		this.amountStyle.cloneStyleFrom(this.entryBorderStyle);
		this.amountStyle = createDateStyle(wb, this.amountStyle);
		this.amountAlternateStyle = wb.createCellStyle();
		this.amountAlternateStyle.cloneStyleFrom(this.entryAlternateStyle);
		this.amountAlternateStyle = createDateStyle(wb, this.amountAlternateStyle);
		this.dateStyle = wb.createCellStyle();
		this.dateTimeStyle = wb.createCellStyle();
		// Both styles clone barcodeStyle and so carry its borders. Neither holds dates (those take
		// footerStyle): dateStyle gets the amount format of the totals, dateTimeStyle the decimal
		// format for getDecimalPlaces() of the taxes.
		this.dateStyle.cloneStyleFrom(this.barcodeStyle);
		this.dateTimeStyle.cloneStyleFrom(this.barcodeStyle);
		DataFormat fmt2 = wb.createDataFormat();
		this.dateStyle.setDataFormat(fmt2.getFormat(DateUtils.getNumberFormat()));
		DataFormat fmt3 = wb.createDataFormat();
		this.dateTimeStyle.setDataFormat(fmt3.getFormat(DateUtils.getDecimalFormat(getDecimalPlaces())));
		this.imageStyle.cloneStyleFrom(this.barcodeStyle);
		this.imageStyle.setWrapText(true);
		this.linkStyle = wb.createCellStyle();
		XSSFFont linkFont = wb.createFont();
		// An underline value of 1 is a single underline.
		linkFont.setUnderline((byte) 1);
		linkFont.setColor(IndexedColors.BLUE.getIndex());
		this.linkStyle.setFont(linkFont);

		boolean logoExists1 = false;
		boolean logoExists2 = false;
		boolean photoExists = false;
		int photoIndex = -1;

		// lastColumn is one column per logo present plus 13 fixed columns. Example: both logos
		// give 15, and neither gives 13.
		if (this.header2.getLogo().length() > 0) {
			this.lastColumn++;
			logoExists1 = true;
		}

		if (this.header2.getLogo2().length() > 0) {
			this.lastColumn++;
			logoExists2 = true;
		}

		this.lastColumn += 13;
		// photoIndex counts the visible items up to and including the first one whose name
		// contains "Photo" after its first character. Example: visible items "A", "B", "XPhoto"
		// give photoIndex 2.
		for (int i = 0; i < this.azList.size(); i++) {

			DisplayItem azItem = (DisplayItem) this.azList.get(i);

			if (!azItem.isVisible())
				continue;
			if (!photoExists) {
				photoIndex++;
			}
			if (azItem.getName().indexOf("Photo") > 0) {
				photoExists = true;
			}
		}

		if (logoExists1) {

			// POI column widths are in 1/256 of a character width, so 4096 is 16 characters.
			int width = 4096;

			sheet.setColumnWidth(0, width);
		}

		if (logoExists2) {

			int width = 4096;

			// The second logo sits in the column right after the fixed ones. Example: with both
			// logos that is column 15.
			sheet.setColumnWidth(this.lastColumn, width);
		}

		if (photoExists) {

			int width = 4096;

			// If no visible item matched, photoExists stays false and the -1 start value is never
			// used as a column.
			sheet.setColumnWidth(photoIndex, width);
		}

	}



   /**
    * With a letterhead image, rows 0-7 across all columns hold the picture. With neither
    * letterhead nor image, the text header is written. With a plain letterhead, nothing is written
    * and rowNr comes back unchanged.
    */
   private int writeHeader(final XSSFWorkbook workbook, final XSSFSheet sheet, int rowNr) {
       if (this.header2.isLetterheadImage()) {
           sheet.addMergedRegion(new CellRangeAddress(0, 7, 0, this.lastColumn));
           this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLetterheadImagePath()), 0, 0, 7, this.lastColumn);
           rowNr = 7;
       }
       else if (!this.header2.isLetterhead() && !this.header2.isLetterheadImage()) {
           // szerokość nagłówka w kolumnach:
           final int max = 14;
           int minPoz = 0, maxPoz = 0;
           
           maxPoz = 0 + max - 1;
           // A logo takes column 0, so the text block shifts from columns 0-13 to 1-14 and its
           // merges stay clear of the logo merge.
           if (this.header2.getLogo().length() > 0) {
              minPoz += 1;
              maxPoz += 1;
           }
           // The company name is pinned to row 0 and the second name to row 1 without moving rowNr
           // for row 0. Later rows follow rowNr, so they line up only when rowNr enters as 0.
           if (this.header2.getCompanyName().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 0, minPoz, maxPoz));
              final Row row2 = sheet.createRow(0);
              final Cell cell4 = row2.createCell(minPoz);
              cell4.setCellValue(this.header2.getCompanyName());
              cell4.setCellStyle(this.titleCellStyle);
           }
           if (this.header2.getCompanyName2().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(1, 1, minPoz, maxPoz));
              final Row row3 = sheet.createRow(1);
              final Cell cell5 = row3.createCell(minPoz);
              cell5.setCellValue(this.header2.getCompanyName2());
              cell5.setCellStyle(this.titleCellStyle);
           }
           if (this.header2.getAddress1().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row4 = sheet.createRow(rowNr);
              final Cell cell6 = row4.createCell(minPoz);
              cell6.setCellValue(this.header2.getAddress1());
              cell6.setCellStyle(this.cellStyle);
           }
           if (this.header2.getAddress2().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row5 = sheet.createRow(rowNr);
              final Cell cell7 = row5.createCell(minPoz);
              cell7.setCellValue(this.header2.getAddress2());
              cell7.setCellStyle(this.cellStyle);
           }
           if (this.header2.getAddress3().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz, maxPoz));
              final Row row6 = sheet.createRow(rowNr);
              final Cell cell8 = row6.createCell(minPoz);
              cell8.setCellValue(this.header2.getAddress3());
              cell8.setCellStyle(this.cellStyle);
           }
           if (this.header2.getPhone().length() > 0 || this.header2.getFax().length() > 0) {
              ++rowNr;
              // Two halves of 7 columns. With minPoz 0: phone label in 0, value merged 1-6, fax
              // label in 7, value merged 8-13. Without a phone, fax takes the first half.
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, minPoz + (max >> 1) - 1));
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + (max >> 1) + 1, maxPoz));
              int x = 0;
              final Row row7 = sheet.createRow(rowNr);
              if (this.header2.getPhone().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 // The caption texts come from colorCache under the "hed..." keys.
                 cell9.setCellValue((String)this.colorCache.get("hedTel"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cel1x = row7.createCell(minPoz + x + 1);
                 cel1x.setCellValue(this.header2.getPhone());
                 cel1x.setCellStyle(this.cellStyle);
                 x += (max >> 1);
              }
              if (this.header2.getFax().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedFax"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cel1x = row7.createCell(minPoz + x + 1);
                 cel1x.setCellValue(this.header2.getFax());
                 cel1x.setCellStyle(this.cellStyle);
              }
           }
           if (this.header2.getEmail().length() > 0) {
              ++rowNr;
              // The label sits in minPoz and the value is merged to the right edge of the text
              // block.
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, maxPoz));
              final Row row8 = sheet.createRow(rowNr);
              final Cell cell10 = row8.createCell(minPoz);
              cell10.setCellValue((String)this.colorCache.get("hedEmail"));
              cell10.setCellStyle(this.cellStyle);
              final Cell cel2 = row8.createCell(minPoz + 1);
              cel2.setCellValue(this.header2.getEmail());
              cel2.setCellStyle(this.cellStyle);
           }
           if (this.header2.getWebsite().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, maxPoz));
              final Row row9 = sheet.createRow(rowNr);
              final Cell cell11 = row9.createCell(minPoz);
              cell11.setCellValue((String)this.colorCache.get("hedWebsite"));
              cell11.setCellStyle(this.cellStyle);
              final Cell cel3 = row9.createCell(minPoz + 1);
              cel3.setCellValue(this.header2.getWebsite());
              cel3.setCellStyle(this.cellStyle);
           }
           if (this.header2.getVat().length() > 0 || this.header2.getReg().length() > 0) {
              ++rowNr;
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + 1, minPoz + (max >> 1) - 1));
              sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, minPoz + (max >> 1) + 1, maxPoz));
              int x = 0;
              final Row row7 = sheet.createRow(rowNr);
              if (this.header2.getVat().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedVat"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cell12 = row7.createCell(minPoz + x + 1);
                 cell12.setCellValue(this.header2.getVat());
                 cell12.setCellStyle(this.cellStyle);
                 x += (max >> 1);
              }
              if (this.header2.getReg().length() > 0) {
                 final Cell cell9 = row7.createCell(minPoz + x);
                 cell9.setCellValue((String)this.colorCache.get("hedRegNo"));
                 cell9.setCellStyle(this.cellStyle);
                 final Cell cell12 = row7.createCell(minPoz + x + 1);
                 cell12.setCellValue(this.header2.getReg());
                 cell12.setCellStyle(this.cellStyle);
              }
           }

           
           // wysokość pięciu rzędów logotypu wynika z szerokości pierwszej kolumny:
           if (this.header2.getLogo().length() > 0 || this.header2.getLogo2().length() > 0) {
              final float maxCellWidth = sheet.getColumnWidthInPixels(0);
              // Pixels times 0.75 gives points, so five rows together are as tall as column 0 is
              // wide, and the logo cell is square. For example, 64 px gives 48 pt, so each row is
              // 9.6 pt.
              final float maxRowHeight = (float)(maxCellWidth * 0.75d);
              final float rowHeight = maxRowHeight / 5.0F;
              
              for (int i = 0; i < 5; i++) {
              // ustawia przynajmniej 5 rzędów dla logotypów:
                 Row row = sheet.getRow(i);
                 if (row == null) {
                    row = sheet.createRow(i);
                 }
                 row.setHeightInPoints(rowHeight);
              }
           }
           
           
           // ustawia logo i logo2 w obrys kwadratu:
           if (this.header2.getLogo().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 4, 0, 0));
              this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLogo()), 0, 0, 4, 0);
           }
           if (this.header2.getLogo2().length() > 0) {
              sheet.addMergedRegion(new CellRangeAddress(0, 4, this.lastColumn, this.lastColumn));
              // minPoz + max is column 14, or 15 beside a left logo, just right of the text block.
              this.addPhoto(workbook, sheet, new File(String.valueOf(ProductInfo.getDirectory("resource")) + File.separator + this.header2.getLogo2()), 0, minPoz + max, 4, minPoz + max);
           }
           // When logos are shown and the text ended by row 5, the result is 4, the last logo row.
           if ((this.header2.getLogo().length() > 0 || this.header2.getLogo2().length() > 0) && rowNr <= 5) {
              rowNr = 4;
           }
           
           
        }
        return rowNr;
    
    }





    /**
     * Writes the title block starting two rows below rowNr. The layout comes from the customer's
     * setting for this document type.
     */
    private int writeDocumentBlock(final XSSFWorkbook workbook, final XSSFSheet sheet, int rowNr, final String label) {
        // The folder name is the document number with everything but ASCII letters and digits
        // removed.
        final File exportDirectory = new File(ProductInfo.getDirectory("temp2"), this.number.trim().replaceAll("[^a-zA-Z0-9]", ""));
        // File.delete removes only an empty directory, so files already inside it remain.
        exportDirectory.delete();
        exportDirectory.mkdirs();
        // Two increments leave one blank row under the header.
        ++rowNr;
        ++rowNr;
        final String documentType2 = this.documentType;
        final String basicLayout = "basic";
        final String tableLayout = "table";
        
    // "basic" and "table" are matched ignoring case; any other layout falls to the last branch.
    if (AppSettings.customers.getIgnoreCase(documentType2).equalsIgnoreCase(basicLayout)) {
       final Row row = sheet.createRow(rowNr);
       final Row row2 = sheet.createRow(rowNr + 1);
       // Date and number fill the last two columns of two rows, with labels keyed by document type
       // plus "Date" or "Number".
       Cell cell = row.createCell(this.lastColumn - 1);
       cell.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Date"));
       cell.setCellStyle(this.labelStyle);
       cell = row.createCell(this.lastColumn);
       cell.setCellValue(this.timestamp);
       cell.setCellStyle(this.dateStyle2);
       cell = row2.createCell(this.lastColumn - 1);
       cell.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Number"));
       cell.setCellStyle(this.labelStyle);
       cell = row2.createCell(this.lastColumn);
       cell.setCellValue(this.number.trim());
       cell.setCellStyle(this.valueStyle);
       // The note spans columns 0-3 over both rows.
       if (this.stampText.length() > 0) {
          final CellRangeAddress rangeAddress = new CellRangeAddress(rowNr, rowNr + 1, 0, 3);
          sheet.addMergedRegion(rangeAddress);
          final Cell cell2 = row.createCell(0);
          cell2.setCellValue(this.stampText);
          this.fillCellRange(sheet, rangeAddress, this.noteStyle);
       }
       final int h = 6;
       // The 6-column title is centred. For lastColumn 15: k = (16 - 6) / 2 = 5, spanning 5-10.
       // With a note it stays clear of columns 0-3 only while lastColumn is at least 13, since
       // overlapping merges are rejected.
       final int k = (this.lastColumn + 1 - h) / 2;
       final CellRangeAddress rangeAddress2 = new CellRangeAddress(rowNr, rowNr + 1, k, k + h - 1);
       sheet.addMergedRegion(rangeAddress2);
       final Cell cell3 = row.createCell(k);
       cell3.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress2, this.createTitleStyle(workbook, this.borderColor));
       // The barcode goes straight below the two-row block, and here the returned row is that
       // barcode row.
       rowNr += 2;
       this.writeBarcodeImage(new File(exportDirectory, "document-barcode.png"));
       final File barcode2 = new File(exportDirectory, "document-barcode.png");
       // The barcode is placed only if the file exists after writing.
       if (barcode2.exists()) {
          final Row row3 = sheet.createRow(rowNr);
          if (DocumentRecord.findByExt(this.documentType.toLowerCase()).getBarcode().equalsIgnoreCase("QRCode")) {
             // A QR code gets a taller row, 60 pt against 40 pt, in the same last two columns.
             row3.setHeightInPoints(60.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          else {
             row3.setHeightInPoints(40.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
       }
    }
    else if (AppSettings.customers.getIgnoreCase(documentType2).equalsIgnoreCase(tableLayout)) {
       final int left = 2;
       int h2 = 6;
       int v = left;
       // Right alignment by default. For lastColumn 15: filler 0-7, title 8-13, v = 2 columns
       // 14-15.
       int k = this.lastColumn + 1 - left - h2;
       if (this.alignment.equalsIgnoreCase("center")) {
          // For lastColumn 15: k = v = 5, so 0-4, 5-10, 11-15. When lastColumn + 1 - 6 is odd, the
          // last column falls outside the right filler.
          k = (this.lastColumn + 1 - h2) / 2;
          v = (this.lastColumn + 1 - h2) / 2;
       }
       else if (this.alignment.equalsIgnoreCase("left")) {
          // Title at 2-7. The right filler takes v = lastColumn - 7 columns and ends exactly at
          // lastColumn.
          k = left;
          v = this.lastColumn + 1 - left - h2;
       }
       final Row row4 = sheet.createRow(rowNr);
       final CellRangeAddress rangeAddress3 = new CellRangeAddress(rowNr, rowNr + 1, 0, k - 1);
       sheet.addMergedRegion(rangeAddress3);
       final CellRangeAddress rangeAddress4 = new CellRangeAddress(rowNr, rowNr + 1, k, k + h2 - 1);
       sheet.addMergedRegion(rangeAddress4);
       final Cell cell4 = row4.createCell(k);
       cell4.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress4, this.createTitleStyle(workbook, this.borderColor));
       final CellRangeAddress rangeAddress5 = new CellRangeAddress(rowNr, rowNr + 1, k + h2, k + h2 + v - 1);
       sheet.addMergedRegion(rangeAddress5);
       ++rowNr;
    }
    else {
       // Default layout: optional note and number, then the barcode, a blank row and the ruled
       // title.
       this.writeBarcodeImage(new File(exportDirectory, "document-barcode.png"));
       final File barcode2 = new File(exportDirectory, "document-barcode.png");
       final Row row3 = sheet.createRow(rowNr);
       if (this.stampText.length() > 0) {
          final CellRangeAddress rangeAddress = new CellRangeAddress(rowNr, rowNr + 1, 0, 3);
          sheet.addMergedRegion(rangeAddress);
          final Cell cell2 = row3.createCell(0);
          cell2.setCellValue(this.stampText);
          this.fillCellRange(sheet, rangeAddress, this.noteStyle);
          // Moves rowNr onto the note's second row so the barcode falls below the note.
          ++rowNr;
       }
       // The number stays on row3, the block's first row, even after a note.
       Cell cell5 = row3.createCell(this.lastColumn - 1);
       cell5.setCellValue((String)this.labels.get(String.valueOf(documentType2) + "Number"));
       cell5.setCellStyle(this.cellStyle);
       cell5 = row3.createCell(this.lastColumn);
       cell5.setCellValue(this.number.trim());
       cell5.setCellStyle(this.cellStyle);
       if (barcode2.exists()) {
          ++rowNr;
          final Row row4 = sheet.createRow(rowNr);
          if (DocumentRecord.findByExt(this.documentType.toLowerCase()).getBarcode().equalsIgnoreCase("QRCode")) {
             row4.setHeightInPoints(60.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          else {
             row4.setHeightInPoints(40.0f);
             sheet.addMergedRegion(new CellRangeAddress(rowNr, rowNr, this.lastColumn - 1, this.lastColumn));
             this.addPhoto(workbook, sheet, barcode2, rowNr, this.lastColumn - 1, rowNr, this.lastColumn);
          }
          ++rowNr;
       }
       // Leaves a blank row before the title.
       ++rowNr;
       int left2 = 2;
       int h3 = 6;
       int v2 = left2;
       int k2 = this.lastColumn + 1 - left2 - h3;
       if (this.alignment.equalsIgnoreCase("center")) {
          k2 = (this.lastColumn + 1 - h3) / 2;
          v2 = (this.lastColumn + 1 - h3) / 2;
       }
       else if (this.alignment.equalsIgnoreCase("left")) {
          k2 = left2;
          v2 = this.lastColumn + 1 - left2 - h3;
       }
       final Row row5 = sheet.createRow(rowNr);
       // Each side filler is two single-row merges, so only the upper one takes the border style.
       final CellRangeAddress rangeAddress6 = new CellRangeAddress(rowNr, rowNr, 0, k2 - 1);
       sheet.addMergedRegion(rangeAddress6);
       final CellRangeAddress rangeAddress7 = new CellRangeAddress(rowNr + 1, rowNr + 1, 0, k2 - 1);
       sheet.addMergedRegion(rangeAddress7);
       final XSSFCellStyle xSSFCellStyle = workbook.createCellStyle();
       final XSSFColor color = new XSSFColor(DateUtils.hexToRgb(this.borderColor), new DefaultIndexedColorMap());
       // The thick bottom border on the upper row draws a line meeting the two-row title box at
       // half its height.
       xSSFCellStyle.setBorderBottom(BorderStyle.THICK);
       xSSFCellStyle.setBorderColor(XSSFCellBorder.BorderSide.BOTTOM, color);
       fillCellRange(sheet, rangeAddress6, xSSFCellStyle);
       final CellRangeAddress rangeAddress4 = new CellRangeAddress(rowNr, rowNr + 1, k2, k2 + h3 - 1);
       sheet.addMergedRegion(rangeAddress4);
       final Cell cell6 = row5.createCell(k2);
       cell6.setCellValue((String)this.labels.get(label));
       this.fillCellRange(sheet, rangeAddress4, this.createTitleStyle(workbook, this.borderColor));
       final CellRangeAddress rangeAddress5 = new CellRangeAddress(rowNr, rowNr, k2 + h3, k2 + h3 + v2 - 1);
       sheet.addMergedRegion(rangeAddress5);
       final CellRangeAddress rangeAddress8 = new CellRangeAddress(rowNr + 1, rowNr + 1, k2 + h3, k2 + h3 + v2 - 1);
       sheet.addMergedRegion(rangeAddress8);
       fillCellRange(sheet, rangeAddress5, xSSFCellStyle);
       ++rowNr;
    }
        
    // Returns the second row of the title in the table layout and the default layout.
    return rowNr;
  }
    boolean flagY;

    /**
     * Writes the billing and shipping address block. The layout is 1 for billing only,
     * 2 for shipping only and 12 for both; returns the row index the block ends at.
     */
    private int writeAddressBlock(XSSFWorkbook workbook, XSSFSheet sheet, int rowIndex, String leftLabelKey, String rightLabelKey, int layout) {
        // The block starts two rows below the index passed in.
        rowIndex += 2;
        // The layout setting is compared case-insensitively. "basic" writes one merged row for
        // each address line.
        if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
            // The left column gets half of what is left after a four-column gap. With lastColumn
            // 11 this is (12 - 4) / 2 = 4, so left lines merge columns 0-3 and right lines run
            // from column 8 to lastColumn. An odd remainder goes to the right side.
            int maxCol = (this.lastColumn + 1 - 4) / 2;
            int rightColIndex = maxCol + 4;
            ArrayList leftLines = new ArrayList();
            ArrayList rightLines = new ArrayList();
            if (this.customer.getBillTo().length() > 0) {
                leftLines.add(this.customer.getBillTo());
            }
            // Labelled fields follow one rule: they appear only when their show flag is set, and
            // even an empty value appears unless hideEmptyField is set. Plain address lines are
            // skipped whenever they are empty, whatever hideEmptyField says.
            if ((this.showCustomerId) && ((!this.hideEmptyField) || (this.customer.getCustomerId().length() != 0))) {
                // Label keys are documentType followed by a suffix, so documentType "Invoice"
                // looks up "InvoiceCustomerId". A key absent from labels makes HashMap.get return
                // null, and the line then starts with the text "null".
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + this.customer.getCustomerId());
            }
            if ((this.showSupplierId) && ((!this.hideEmptyField) || (this.customer.getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + this.customer.getCustomerId());
            }
            if (this.customer.getBillingAddress1().length() > 0) {
                leftLines.add(this.customer.getBillingAddress1());
            }
            if (this.customer.getBillingAddress2().length() > 0) {
                leftLines.add(this.customer.getBillingAddress2());
            }
            if (this.customer.getBillingAddress3().length() > 0) {
                leftLines.add(this.customer.getBillingAddress3());
            }
            if (this.customer.getBillingAddress4().length() > 0) {
                leftLines.add(this.customer.getBillingAddress4());
            }
            if (this.customer.getBillingAddress5().length() > 0) {
                leftLines.add(this.customer.getBillingAddress5());
            }
            if (this.customer.getBillingAddress6().length() > 0) {
                leftLines.add(this.customer.getBillingAddress6());
            }
            if ((this.showBillTel) && ((!this.hideEmptyField) || (this.customer.getBillingTel().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + this.customer.getBillingTel());
            }
            if ((this.showBillVat) && ((!this.hideEmptyField) || (this.customer.getBillingVat().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + this.customer.getBillingVat());
            }
            if (this.customer.getShipTo().length() > 0) {
                rightLines.add(this.customer.getShipTo());
            }
            if (this.customer.getShippingAddress1().length() > 0) {
                rightLines.add(this.customer.getShippingAddress1());
            }
            if (this.customer.getShippingAddress2().length() > 0) {
                rightLines.add(this.customer.getShippingAddress2());
            }
            if (this.customer.getShippingAddress3().length() > 0) {
                rightLines.add(this.customer.getShippingAddress3());
            }
            if (this.customer.getShippingAddress4().length() > 0) {
                rightLines.add(this.customer.getShippingAddress4());
            }
            if (this.customer.getShippingAddress5().length() > 0) {
                rightLines.add(this.customer.getShippingAddress5());
            }
            if (this.customer.getShippingAddress6().length() > 0) {
                rightLines.add(this.customer.getShippingAddress6());
            }
            if ((this.showShipTel) && ((!this.hideEmptyField) || (this.customer.getShippingTel().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + this.customer.getShippingTel());
            }
            if ((this.showShipVat) && ((!this.hideEmptyField) || (this.customer.getShippingVat().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + this.customer.getShippingVat());
            }
            // Lines are gathered for both sides first, and the side this layout does not show is
            // discarded here. This happens before the row count and the fallback below are worked
            // out.
            if (layout == 1) {
                rightLines.clear();
            } else if (layout == 2) {
                leftLines.clear();
            }
            int count = Math.max(leftLines.size(), rightLines.size());
            // When empty fields are hidden, a two-sided block with nothing on one side drops to
            // the single-sided layout, so no header is written over an empty side. Without
            // hideEmptyField, both headers are written even when one side is empty. count is
            // unaffected, since the empty side contributed no lines.
            if ((layout == 12) && (this.hideEmptyField) && (leftLines.size() == 0)) {
                layout = 2;
            }
            if ((layout == 12) && (this.hideEmptyField) && (rightLines.size() == 0)) {
                layout = 1;
            }
            // A single-sided block always starts at column 0 and uses only the left width,
            // including shipping-only layout 2.
            if (layout == 1) {
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(0);
                cell.setCellValue((String) this.labels.get(leftLabelKey));
                cell.setCellStyle(this.labelStyle);
                for (int j = 0; j < leftLines.size(); j++) {
                    rowIndex++;
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(0);
                    cell.setCellValue((String) leftLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                // Returns the last row written. With no lines, this is the header row itself.
                return rowIndex;
            }
            if (layout == 2) {
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(0);
                cell.setCellValue((String) this.labels.get(rightLabelKey));
                cell.setCellStyle(this.labelStyle);
                for (int j = 0; j < rightLines.size(); j++) {
                    rowIndex++;
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(0);
                    cell.setCellValue((String) rightLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                return rowIndex;
            }
            // Layout 12 puts both headers on one row, with the shipping header at rightColIndex.
            Row row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            cell = row.createCell(rightColIndex);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            for (int j = 0; j < count; j++) {
                rowIndex++;
                row = sheet.createRow(rowIndex);
                if (j < leftLines.size()) {
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, maxCol - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(0);
                    cell.setCellValue((String) leftLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
                if (j < rightLines.size()) {
                    CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, rightColIndex, this.lastColumn);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(rightColIndex);
                    cell.setCellValue((String) rightLines.get(j));
                    cell.setCellStyle(this.valueStyle2);
                    fillCellRange(sheet, range, this.lineStyle);
                }
            }
            // rowIndex is the last row used. When the sides differ in length, the shorter side
            // leaves its lower rows without cells or merges.
            return rowIndex;
        }
        if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("table")) {
            // The folder name keeps only the letters and digits of the document number, so it can
            // be used as a directory name; "A-12/3" gives "A123".
            File temporaryFolder = new File(ProductInfo.getDirectory("temp2"), getNumber().replaceAll("[^a-zA-Z0-9]", ""));
            // Neither call throws on failure; each only returns false, for example when the folder
            // already exists.
            temporaryFolder.delete();
            temporaryFolder.mkdirs();
            ArrayList leftLines = new ArrayList();
            ArrayList rightLines = new ArrayList();
            if (getCustomer().getBillTo().length() > 0) {
                leftLines.add(getCustomer().getBillTo());
            }
            if ((isShowCustomerId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId());
            }
            if ((isShowSupplierId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId());
            }
            if (getCustomer().getBillingAddress1().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress1());
            }
            if (getCustomer().getBillingAddress2().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress2());
            }
            if (getCustomer().getBillingAddress3().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress3());
            }
            if (getCustomer().getBillingAddress4().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress4());
            }
            if (getCustomer().getBillingAddress5().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress5());
            }
            if (getCustomer().getBillingAddress6().length() > 0) {
                leftLines.add(getCustomer().getBillingAddress6());
            }
            if ((isShowBillTel()) && ((!isHideEmptyField()) || (getCustomer().getBillingTel().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + getCustomer().getBillingTel());
            }
            if ((isShowBillVat()) && ((!isHideEmptyField()) || (getCustomer().getBillingVat().length() != 0))) {
                leftLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + getCustomer().getBillingVat());
            }
            if (getCustomer().getShipTo().length() > 0) {
                rightLines.add(getCustomer().getShipTo());
            }
            if (getCustomer().getShippingAddress1().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress1());
            }
            if (getCustomer().getShippingAddress2().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress2());
            }
            if (getCustomer().getShippingAddress3().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress3());
            }
            if (getCustomer().getShippingAddress4().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress4());
            }
            if (getCustomer().getShippingAddress5().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress5());
            }
            if (getCustomer().getShippingAddress6().length() > 0) {
                rightLines.add(getCustomer().getShippingAddress6());
            }
            if ((isShowShipTel()) && ((!isHideEmptyField()) || (getCustomer().getShippingTel().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + getCustomer().getShippingTel());
            }
            if ((isShowShipVat()) && ((!isHideEmptyField()) || (getCustomer().getShippingVat().length() != 0))) {
                rightLines.add((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + getCustomer().getShippingVat());
            }
            if (layout == 1) {
                rightLines.clear();
            } else if (layout == 2) {
                leftLines.clear();
            }
            // Each side is joined into one newline-separated string because it is written into a
            // single tall merged cell. An empty side gives an empty string.
            String addressString1 = "";
            for (int j = 0; j < leftLines.size(); j++) {
                if (addressString1.length() > 0) {
                    addressString1 = addressString1 + "\n";
                }
                addressString1 = addressString1 + (String) leftLines.get(j);
            }
            String addressString2 = "";
            for (int j = 0; j < rightLines.size(); j++) {
                if (addressString2.length() > 0) {
                    addressString2 = addressString2 + "\n";
                }
                addressString2 = addressString2 + (String) rightLines.get(j);
            }
            // The right column needs 3 rows under its header: the date value, the number label and
            // the number value. An image adds 2 rows and a stamp text adds 2 more, so at most 7
            // rows are needed.
            int count = 2 + 1;
            // Rows for the image are reserved only when a file exists at this path after the call.
            // If no image was written, the block is 2 rows shorter.
            writeBarcodeImage(new File(temporaryFolder, "document-barcode.png"));
            File qrcodeFile = new File(temporaryFolder, "document-barcode.png");
            if (qrcodeFile.exists()) {
                count += 2;
            }
            if (getStampText().length() > 0) {
                count += 2;
            }
            // The block is at least as tall as the right column needs. The stacked date, number,
            // image and stamp rows therefore never pass endRow, and the filler merge at the end
            // never gets its start after its end.
            int total = Math.max(Math.max(leftLines.size(), rightLines.size()), count);
            if ((layout == 12) && (isHideEmptyField()) && (leftLines.size() == 0)) {
                layout = 2;
            }
            if ((layout == 12) && (isHideEmptyField()) && (rightLines.size() == 0)) {
                layout = 1;
            }
            // endRow is the last row of the tall address cells. The header sits at rowIndex and
            // the cells span rowIndex+1 to rowIndex+total, so a block whose header is row 10 and
            // whose total is 5 ends at row 15.
            int endRow = rowIndex + total;
            // The table layout splits the width into three equal columns: billing, shipping, and
            // date/number. With lastColumn 11 the width is 4, giving columns 0-3, 4-7 and 8-11.
            // With lastColumn 12 the third column also takes the spare column, giving 8-12.
            int columnWidth = (this.lastColumn + 1) / 3;
            int col1 = 0;
            int col2 = columnWidth;
            if (layout == 12) {
                // The header row has three one-row merges, for the billing, shipping and date
                // headers.
                CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, columnWidth - 1);
                sheet.addMergedRegion(range);
                CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex, col2, col2 + columnWidth - 1);
                sheet.addMergedRegion(range2);
                CellRangeAddress range3 = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range3);
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(col1);
                cell.setCellValue((String) this.labels.get(leftLabelKey));
                fillCellRange(sheet, range, this.centerStyle);
                cell = row.createCell(col2);
                cell.setCellValue((String) this.labels.get(rightLabelKey));
                fillCellRange(sheet, range2, this.centerStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Date").toString()));
                fillCellRange(sheet, range3, this.centerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex + total - 1, col1, col2 - 1);
                sheet.addMergedRegion(range);
                range2 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2, col2 + columnWidth - 1);
                sheet.addMergedRegion(range2);
                // The date value gets its own one-row merge at the top of the right column, so the
                // number and image rows below it can be merged separately.
                sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn));
                // range3 is not merged. It only carries the footer style down the whole right
                // column, which is split into the separate merges that follow.
                range3 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2 + columnWidth, this.lastColumn);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col1);
                cell.setCellValue(addressString1);
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range, this.lineStyle);
                cell = row.createCell(col2);
                cell.setCellValue(addressString2);
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range2, this.lineStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getDate());
                cell.setCellStyle(this.dateStyle2);
                fillCellRange(sheet, range3, this.footerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Number").toString()));
                fillCellRange(sheet, range, this.centerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getNumber());
                cell.setCellStyle(this.valueStyle);
                fillCellRange(sheet, range, this.barcodeStyle);
                // This uses the same exists() check as the row reservation above, so the rows used
                // here match the 2 rows added to count. After the two-row merge, rowIndex ends on
                // the second of those rows.
                if (qrcodeFile.exists()) {
                    rowIndex++;
                    DocumentRecord documentRecord = DocumentRecord.findByExt(getDocumentType().toLowerCase());
                    if (documentRecord.getBarcode().equalsIgnoreCase("QRCode")) {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    } else {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    }
                    rowIndex++;
                }
                // The stamp text takes two merged rows, matching the 2 rows reserved for it in
                // count.
                if (getStampText().length() > 0) {
                    rowIndex++;
                    range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(col2 + columnWidth);
                    cell.setCellValue(getStampText());
                    fillCellRange(sheet, range, this.noteStyle);
                    rowIndex++;
                }
                // Merges the rows left between the last stacked right-column cell and endRow, so
                // the right column ends level with the address cells. For example, with header row
                // 10, count 3 and 6 address lines, rows 14 to 16 are merged here.
                if (rowIndex != endRow) {
                    sheet.addMergedRegion(new CellRangeAddress(rowIndex + 1, endRow, col2 + columnWidth, this.lastColumn));
                }
            } else {
                // In the single-sided table layout, the shown address takes the first two thirds
                // of the width, columns 0 to 2*columnWidth-1, and the date/number column keeps the
                // last third.
                CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, columnWidth + columnWidth - 1);
                sheet.addMergedRegion(range);
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                XSSFRow row = sheet.createRow(rowIndex);
                Cell cell = row.createCell(col1);
                // For any layout other than 1 or 2, the header and address cells stay blank. This
                // header uses headerStyle, unlike the centred headers of the two-sided table.
                if (layout == 1) {
                    cell.setCellValue((String) this.labels.get(leftLabelKey));
                } else if (layout == 2) {
                    cell.setCellValue((String) this.labels.get(rightLabelKey));
                }
                cell.setCellStyle(this.headerStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Date").toString()));
                cell.setCellStyle(this.headerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex + total - 1, col1, columnWidth + columnWidth - 1);
                sheet.addMergedRegion(range);
                sheet.addMergedRegion(new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn));
                CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex + total - 1, col2 + columnWidth, this.lastColumn);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col1);
                if (layout == 1) {
                    cell.setCellValue(addressString1);
                } else if (layout == 2) {
                    cell.setCellValue(addressString2);
                }
                cell.setCellStyle(this.valueStyle2);
                fillCellRange(sheet, range, this.lineStyle);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getDate());
                cell.setCellStyle(this.dateStyle2);
                fillCellRange(sheet, range2, this.footerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue((String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Number").toString()));
                fillCellRange(sheet, range, this.headerStyle);
                rowIndex++;
                range = new CellRangeAddress(rowIndex, rowIndex, col2 + columnWidth, this.lastColumn);
                sheet.addMergedRegion(range);
                row = sheet.createRow(rowIndex);
                cell = row.createCell(col2 + columnWidth);
                cell.setCellValue(getNumber());
                fillCellRange(sheet, range, this.barcodeStyle);
                if (qrcodeFile.exists()) {
                    rowIndex++;
                    DocumentRecord documentRecord = DocumentRecord.findByExt(getDocumentType().toLowerCase());
                    if (documentRecord.getBarcode().equalsIgnoreCase("QRCode")) {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    } else {
                        range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                        sheet.addMergedRegion(range);
                        row = sheet.createRow(rowIndex);
                        addPhoto(workbook, sheet, qrcodeFile, rowIndex, this.lastColumn - 2, rowIndex + 1, this.lastColumn);
                        fillCellRange(sheet, range, this.lineStyle);
                    }
                    rowIndex++;
                }
                if (getStampText().length() > 0) {
                    rowIndex++;
                    range = new CellRangeAddress(rowIndex, rowIndex + 1, col2 + columnWidth, this.lastColumn);
                    sheet.addMergedRegion(range);
                    row = sheet.createRow(rowIndex);
                    cell = row.createCell(col2 + columnWidth);
                    cell.setCellValue(getStampText());
                    fillCellRange(sheet, range, this.noteStyle);
                    rowIndex++;
                }
                if (rowIndex != endRow) {
                    sheet.addMergedRegion(new CellRangeAddress(rowIndex + 1, endRow, col2 + columnWidth, this.lastColumn));
                }
            }
            // Returns endRow, the last row of the address cells, however many right-column rows
            // were filled.
            return endRow;
        }
        // This is the layout used for any address layout setting other than "basic" or "table".
        // Each side becomes one multi-line string in a single merged cell, instead of one row per
        // line, and the columns are split the same way as in the basic layout.
        int maxCol = (this.lastColumn + 1 - 4) / 2;
        int rightColIndex = maxCol + 4;
        String addressString1 = "";
        String addressString2 = "";
        if (getCustomer().getBillTo().length() > 0) {
            addressString1 = addressString1 + getCustomer().getBillTo();
        }
        if ((isShowCustomerId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId();
        }
        if ((isShowSupplierId()) && ((!isHideEmptyField()) || (getCustomer().getCustomerId().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("CustomerId").toString()) + " " + getCustomer().getCustomerId();
        }
        if (getCustomer().getBillingAddress1().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress1();
        }
        if (getCustomer().getBillingAddress2().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress2();
        }
        if (getCustomer().getBillingAddress3().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress3();
        }
        if (getCustomer().getBillingAddress4().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress4();
        }
        if (getCustomer().getBillingAddress5().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress5();
        }
        if (getCustomer().getBillingAddress6().length() > 0) {
            addressString1 = addressString1 + "\n" + getCustomer().getBillingAddress6();
        }
        if ((isShowBillTel()) && ((!isHideEmptyField()) || (getCustomer().getBillingTel().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillTel").toString()) + " " + getCustomer().getBillingTel();
        }
        if ((isShowBillVat()) && ((!isHideEmptyField()) || (getCustomer().getBillingVat().length() != 0))) {
            addressString1 = addressString1 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("BillVat").toString()) + " " + getCustomer().getBillingVat();
        }
        if (getCustomer().getShipTo().length() > 0) {
            addressString2 = addressString2 + getCustomer().getShipTo();
        }
        if (getCustomer().getShippingAddress1().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress1();
        }
        if (getCustomer().getShippingAddress2().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress2();
        }
        if (getCustomer().getShippingAddress3().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress3();
        }
        if (getCustomer().getShippingAddress4().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress4();
        }
        if (getCustomer().getShippingAddress5().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress5();
        }
        if (getCustomer().getShippingAddress6().length() > 0) {
            addressString2 = addressString2 + "\n" + getCustomer().getShippingAddress6();
        }
        if ((isShowShipTel()) && ((!isHideEmptyField()) || (getCustomer().getShippingTel().length() != 0))) {
            addressString2 = addressString2 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipTel").toString()) + " " + getCustomer().getShippingTel();
        }
        if ((isShowShipVat()) && ((!isHideEmptyField()) || (getCustomer().getShippingVat().length() != 0))) {
            addressString2 = addressString2 + "\n" + (String) this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("ShipVat").toString()) + " " + getCustomer().getShippingVat();
        }
        // Every part after BillTo or ShipTo is appended with a leading newline. When BillTo or
        // ShipTo is empty, the string would therefore start with "\n", and trimming removes it
        // along with any trailing whitespace.
        addressString1 = addressString1.trim();
        addressString2 = addressString2.trim();
        if (layout == 1) {
            addressString2 = "";
        } else if (layout == 2) {
            addressString1 = "";
        }
        // The limit -1 keeps trailing empty parts, and an empty string still splits into one
        // element. So count is at least 1 and every merge below covers at least one row. For 3
        // billing lines and 5 shipping lines, count is 5.
        int count = Math.max(addressString1.split("\n", -1).length, addressString2.split("\n", -1).length);
        // This is taken before rowIndex moves. The header takes rowIndex and the address cell
        // takes the count rows after it, so this value is the last row of the block.
        int nextRowIndex = rowIndex + count;
        if ((layout == 12) && (isHideEmptyField()) && (addressString1.length() == 0)) {
            layout = 2;
        }
        if ((layout == 12) && (isHideEmptyField()) && (addressString2.length() == 0)) {
            layout = 1;
        }
        if (layout == 1) {
            XSSFRow row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            Row row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            cell = row2.createCell(0);
            cell.setCellValue(addressString1);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
        } else if (layout == 2) {
            XSSFRow row = sheet.createRow(rowIndex);
            Cell cell = row.createCell(0);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            Row row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            cell = row2.createCell(0);
            cell.setCellValue(addressString2);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
        } else {
            Row row2 = sheet.createRow(rowIndex);
            Cell cell = row2.createCell(0);
            cell.setCellValue((String) this.labels.get(leftLabelKey));
            cell.setCellStyle(this.labelStyle);
            cell = row2.createCell(rightColIndex);
            cell.setCellValue((String) this.labels.get(rightLabelKey));
            cell.setCellStyle(this.labelStyle);
            rowIndex++;
            row2 = sheet.createRow(rowIndex);
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex + count - 1, 0, maxCol - 1);
            sheet.addMergedRegion(range);
            CellRangeAddress range2 = new CellRangeAddress(rowIndex, rowIndex + count - 1, rightColIndex, this.lastColumn);
            sheet.addMergedRegion(range2);
            cell = row2.createCell(0);
            cell.setCellValue(addressString1);
            cell.setCellStyle(this.valueStyle2);
            cell = row2.createCell(rightColIndex);
            cell.setCellValue(addressString2);
            cell.setCellStyle(this.valueStyle2);
            fillCellRange(sheet, range, this.lineStyle);
            fillCellRange(sheet, range2, this.lineStyle);
        }
        return nextRowIndex;
    }
    
    ArrayList items1;
    
    // Writes the custom fields into the sheet, up to three width units per row; returns the last row used
    private int writeRows(XSSFSheet sheet, int currentRow) {  
        // With hideEmptyField set, the section is written only if at least one field has a
        // non-empty value. getValue() is dereferenced here, so values must be non-null.
        boolean hasValue = false;
        if (!this.hideEmptyField && customFields.size() > 0){
            hasValue = true;
        } else {
            for (int i = 0; i < customFields.size(); i++) {
                CustomField cf = (CustomField) customFields.get(i);
                if (cf.getValue().length() > 0) {
                    hasValue = true;
                }
            }
        }
        if (hasValue) {
            // Writing starts on the row after the one passed in.
            currentRow++;
            String label = AppSettings.customers.getIgnoreCase(documentType);
            // The label configured for documentType selects the layout; "table" matches regardless
            // of case.
            if (label.equalsIgnoreCase("table")) {
                
                Row row = null, row2 = null;
                int startColumn = 0;
                int endColumn = 0;
                // Each width unit gets a third of the columns. For example, lastColumn 11 gives 12
                // columns, so a unit is 4 columns wide: 0-3, 4-7 and 8-11.
                int columnWidth = (lastColumn + 1) / 3;

                int totalWidth = 0;

                row = sheet.createRow(currentRow);
                row2 = sheet.createRow(currentRow + 1);
                for (int i = 0; i < customFields.size(); i++) {
                    CustomField cf = (CustomField) customFields.get(i);
                    if (!this.hideEmptyField || cf.getValue().length() > 0) {
                        // Before adding, check whether this field still fits in the current band.
                        // With one unit used, a width-3 field can't fit; with two units used,
                        // anything wider than 1 can't. The leftover columns up to lastColumn are
                        // merged into one blank two-row block and styled, so the band is closed
                        // before wrapping.
                        if ((totalWidth == 1) && (cf.getWidth() > 2) || (totalWidth == 2) && (cf.getWidth() > 1)) {

                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, lastColumn);
                            sheet.addMergedRegion(cra);
                            fillCellRange(sheet, cra, barcodeStyle);
                        }
                        totalWidth += cf.getWidth();
                        // Wrap to a new band. The step is two rows, because a band holds a label
                        // row and a value row.
                        if (totalWidth > 3) {
                            totalWidth = cf.getWidth();
                            currentRow += 2;
                            startColumn = 0;
                            row = sheet.createRow(currentRow);
                            row2 = sheet.createRow(currentRow + 1);
                        }
                        endColumn = startColumn + columnWidth - 1;

                        if (cf.getWidth() == 2) {
                            endColumn += columnWidth;
                        } else if (cf.getWidth() == 3) {
                            endColumn = lastColumn;
                        }
                        // A field that completes the band stretches to lastColumn. This absorbs
                        // the remainder of the integer division: with lastColumn 10 the unit is 3,
                        // yet the third unit ends at 10, not 8.
                        if (totalWidth == 3) {
                            endColumn = lastColumn;
                        }
                        if (cf.getType().equals("TEXT_NO_LABEL")) {
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getValue());
                            cell.setCellStyle(valueStyle);

                            fillCellRange(sheet, cra, barcodeStyle);
                        } else {
                            // A labeled field puts its label on the first row and its value on the
                            // row below, over the same columns.
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            CellRangeAddress cra2 = new CellRangeAddress(currentRow + 1, currentRow + 1, startColumn, endColumn);
                            sheet.addMergedRegion(cra2);

                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getName());
                            cell.setCellStyle(centerStyle);

                            fillCellRange(sheet, cra, centerStyle);
                            Cell cell2 = row2.createCell(startColumn);
                            // Numeric types are stored as numbers. If the text doesn't parse, the
                            // cell keeps no value but still gets its style and filled range.
                            if (cf.getType().equals("DECIMAL") || cf.getType().equals("INTEGER")) {
                                try {
                                    cell2.setCellValue(Double.parseDouble(cf.getValue()));
                                } catch (NumberFormatException e) {

                                }
                                cell2.setCellStyle(dateStyle);
                                fillCellRange(sheet, cra2, dateStyle);
                            } else {
                                cell2.setCellValue(cf.getValue());
                                cell2.setCellStyle(valueStyle);
                                fillCellRange(sheet, cra2, barcodeStyle);
                            }
                        }
                        startColumn = endColumn + 1;
                    }
                }
                // Close a partly filled last band with a blank merged block so its borders reach
                // lastColumn.
                if ((totalWidth == 1) || (totalWidth == 2)) {
                    CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow + 1, startColumn, lastColumn);
                    sheet.addMergedRegion(cra);
                    fillCellRange(sheet, cra, barcodeStyle);
                }
                // Move to the value row of the last band, so the caller gets the last row actually
                // written.
                currentRow++;
            } else {
                int startColumn = 0;
                int endColumn = 0;
                // Each labeled field uses a 2-column label, so three labels take 6 columns and the
                // rest is split by 3. For example, lastColumn 17 gives a unit of 4: label 0-1 and
                // value 2-5.
                int columnWidth = (lastColumn + 1 - 6) / 3;

                int totalWidth = 0;

                Row row = sheet.createRow(currentRow);

                for (int i = 0; i < customFields.size(); i++) {
                    CustomField cf = (CustomField) customFields.get(i);
                    if (!this.hideEmptyField || cf.getValue().length() > 0) {
                        totalWidth += cf.getWidth();
                        if (totalWidth > 3) {
                            totalWidth = cf.getWidth();
                            currentRow++;
                            startColumn = 0;
                            row = sheet.createRow(currentRow);
                        }
                        if (cf.getType().equals("TEXT_NO_LABEL")) {
                            endColumn = startColumn + 1 + columnWidth - 1;
                            if (cf.getWidth() == 2) {
                                endColumn += columnWidth + 2;
                            } else if (cf.getWidth() == 3) {
                                endColumn = lastColumn;
                            }
                            if (totalWidth == 3) {
                                endColumn = lastColumn;
                            }
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getValue());
                            cell.setCellStyle(valueStyle);

                            fillCellRange(sheet, cra, barcodeStyle);
                        } else {
                            CellRangeAddress cra = new CellRangeAddress(currentRow, currentRow, startColumn, startColumn + 1);
                            sheet.addMergedRegion(cra);
                            Cell cell = row.createCell(startColumn);
                            cell.setCellValue(cf.getName());
                            cell.setCellStyle(centerStyle);

                            fillCellRange(sheet, cra, centerStyle);
                            // The label occupies two columns; the value starts after them.
                            startColumn = startColumn + 2;
                            endColumn = startColumn + columnWidth - 1;
                            if (cf.getWidth() == 2) {
                                // A width-2 field also covers the next unit's label and value
                                // columns. With a unit of 4, label 0-1 is followed by a value
                                // ending at 5 + 6 = 11.
                                endColumn += columnWidth + 2;
                            } else if (cf.getWidth() == 3) {
                                endColumn = lastColumn;
                            }
                            if (totalWidth == 3) {
                                endColumn = lastColumn;
                            }
                            CellRangeAddress cra2 = new CellRangeAddress(currentRow, currentRow, startColumn, endColumn);
                            sheet.addMergedRegion(cra2);
                            Cell cell2 = row.createCell(startColumn);
                            if (cf.getType().equals("DECIMAL") || cf.getType().equals("INTEGER")) {
                                try {
                                    cell2.setCellValue(Double.parseDouble(cf.getValue()));
                                } catch (NumberFormatException e) {

                                }
                                cell2.setCellStyle(dateStyle);
                                fillCellRange(sheet, cra2, dateStyle);
                            } else {
                                cell2.setCellValue(cf.getValue());
                                cell2.setCellStyle(valueStyle);
                                fillCellRange(sheet, cra2, barcodeStyle);
                            }
                        }
                        startColumn = endColumn + 1;
                    }
                }
            }
        }
        return currentRow;
    }
    
    String customItemLabel;
    int countG = 0;
    int countH = 0;
    
    
    /**
     * This method writes the header row and the line item rows.
     * 
     * @param wb The Excel Spreadsheet workbook object reference
     * @param sheet The Excel Spreadsheet workbook sheet object reference
     * @param row The row to start with
     * @param f The exported file; photos are looked up in its ".files" folder
     * @return The index of the last row written
     */        
    private int writeLineItems(XSSFWorkbook wb, XSSFSheet sheet, int row, File f) {
        // This local holds the same value as the field and is passed to formatAmount,
        // formatLitAmount and formatLitTotal.
        String documentType = this.documentType;
        // Pre-process some columns
        String getDisplayedName;
        boolean hasPhoto = false;
        int columnCount = 0;
        for (Object object : displayItems) {
            DisplayItem column  = (DisplayItem)object;
            if (column.isVisible()) {
                getDisplayedName = column.getName();
                // The name must contain Photo after the first character. This is checked for every
                // visible column, whatever its width.
                if (getDisplayedName.indexOf("Photo") > 0) {
                    hasPhoto = true;
                }                       
                // Only visible columns with a positive width count toward the description span.
                // The header and body loops apply the same test.
                if (DocLabel.getColumnWidth(column.getName()) > 0) {
                    columnCount++;
                }
            }
        }

        // Number of columns the description spans
        int skip = lastColumn + 1 - (columnCount - 1);
        // skip is the number of cells the description takes once every other counted column has
        // one cell, so the row fills columns 0 to lastColumn. For example, with lastColumn 7 and
        // five counted columns, skip is 8 - 4 = 4. If there are more counted columns than fit, the
        // value drops to zero or below and is clamped to 1. The row then runs past lastColumn.
        if (skip <= 0) {
            skip = 1;
        }

        // Insert an empty line? Find out where the next line will be
        row++;
        // row arrives as the last row already used. Table layout writes the header on the next
        // row, and every other layout leaves one blank row first. The layout name is compared
        // case-insensitively.
        if (!AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {
            row++;
        }

        // Create the header row
        Row row1 = sheet.createRow(row);   
        
        // Create table headers; the description header may span merged cells
        Cell cell;
        // Reset for each description column so that a region from an earlier column is never
        // reused.
        CellRangeAddress region = null;
        int column = 0;
        String header = "";
        for (Object object : displayItems) {
            DisplayItem column2 = (DisplayItem)object;
            // Proceed if the column is marked visible on screen
            if (column2.isVisible()) {
                if (DocLabel.getColumnWidth(column2.getName()) > 0) {
                    // This local shadows the static field suffix. Only Price, Total and LitAmount
                    // headers get the currency symbol.
                    String suffix = "";
                    // Determine the suffix for this header
                    if (column2.getName().substring(3).equals("Price") ||
                        column2.getName().substring(3).equals("Total") ||
                        column2.getName().substring(3).equals("LitAmount")) 
                    {
                        suffix = " (" + currency.getSymbol() + ")";
                    }

                    // Do something if this is a description field
                    if (column2.getName().indexOf("Description") > 0) {
                        
                        // The width depends on the number of ordinary columns defined
                        region = null;
                        // columns > column holds only when skip > 1. POI rejects a merged region
                        // of a single cell, so a one-cell description is styled as a plain cell
                        // instead.
                        int columns = column + skip - 1;
                        if (columns > column) {
                            // Merge the header cells horizontally
                            region = new CellRangeAddress(row, row, column, column + skip - 1);
                            // Each merge covers a new row, so it cannot overlap a region added for
                            // an earlier row.
                            sheet.addMergedRegion(region); 
                        }                    
                        
                        cell = row1.createCell(column);
                        // The description header gets no currency suffix and no centring.
                        header = (String)labels.get(column2.getName());
                        cell.setCellValue(header);
                        if ((columns > column) && (region != null)) {
                            this.fillCellRange(sheet, region, headerStyle2);
                        } else {
                            // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                            this.fillCellRange(sheet, row, column, headerStyle2);
                        }   

                        // Increment the column by the skip count
                        column += skip;

                    } else {

                        // This is not a description field.
                        // Create a single cell with the correct header label                    
                        cell = row1.createCell(column);
                        header = (String)labels.get(column2.getName());
                        // Description headers never carry the currency suffix. Only this branch
                        // appends it.
                        cell.setCellValue(header+suffix); 
                        // Centring below matches by substring after the first character, so names
                        // such as GWTotal or LitTotal are centred through "Total".
                        this.fillCellRange(sheet, row, column, headerStyle2);
                        
                        // Centre the label
                        if ((column2.getName().indexOf("LineNumber") > 0) ||
                           (column2.getName().indexOf("Size") > 0) ||
                           (column2.getName().indexOf("Info1") > 0) ||
                           (column2.getName().indexOf("Info2") > 0) ||
                           (column2.getName().indexOf("Info3") > 0) ||
                           (column2.getName().indexOf("Length") >  0) ||
                           (column2.getName().indexOf("Width") > 0) ||
                           (column2.getName().indexOf("Height") > 0) ||
                           (column2.getName().indexOf("NW") > 0) ||
                           (column2.getName().indexOf("GW") > 0) ||
                           (column2.getName().indexOf("Unit") > 0) ||   
                           (column2.getName().indexOf("Price") > 0) ||
                           (column2.getName().indexOf("Qty") > 0) ||
                           (column2.getName().indexOf("DiscountColumn") > 0) ||
                           (column2.getName().indexOf("Taxable") > 0) ||
                           (column2.getName().indexOf("OrderQuantity") > 0) ||
                           (column2.getName().indexOf("ShipQuantity") > 0) ||
                           (column2.getName().indexOf("DateOrdered") > 0) ||
                           (column2.getName().indexOf("DateReceived") > 0) ||
                           (column2.getName().indexOf("Marks") > 0) ||
                           (column2.getName().indexOf("CartonNo") > 0) ||
                           (column2.getName().indexOf("BarCode") > 0) || 
                           (column2.getName().indexOf("NoCTN") > 0) || 
                           (column2.getName().indexOf("Quantity") > 0) ||
                           (column2.getName().indexOf("QtyPerCTN") > 0) ||
                           (column2.getName().indexOf("NetWeight") > 0) ||
                           (column2.getName().indexOf("SubtotalNetWeight") > 0) ||
                           (column2.getName().indexOf("Weight") > 0) ||
                           (column2.getName().indexOf("SubtotalWeight") > 0) ||
                           (column2.getName().indexOf("Total") > 0) ||
                           (column2.getName().indexOf("LitRate") > 0) ||
                           (column2.getName().indexOf("LitAmount") > 0) ||
                           (column2.getName().indexOf("LitTotal") > 0)) {
                            // e.g LineNumber, Size, Info1, Qty, 
                            setCenteredStyle(wb, cell);
                        }    
                        
                        // Increment a single column
                        column++;                        
                    }
                    
                } // has a column width > 0 
                                               
            } // is visible check            
        
        } // column loop     
        
        // Determine the last non-empty line item
        int lastIndex = 0;
        // Scans from the end for the last non-empty item. Empty items before it are still written
        // as ordinary rows.
        for (int i=items2.size() - 1; i>=0; i--) {
            LineItem item = (LineItem)items2.get(i);    
            if (item.isEmpty() == false) {
                lastIndex = i;
                break;
            }            
        }   
        // lastIndex becomes a row count. For example, five items where only 0 to 2 are filled give
        // lastIndex 3. If nothing is filled, or the list is empty, it stays at 0 and becomes 1, so
        // at least one row is always written.
        lastIndex++;   
           
        // Loop through the line items plus the extra empty rows
        int zebraOffset =0;   
        // Writes lastIndex rows plus extraEmptyLine blank rows. With lastIndex 3 and
        // extraEmptyLine 2, that is five rows.
        for (int i=0; i<(lastIndex+extraEmptyLine); i++) {
            row++;
            row1 = sheet.createRow(row);       

            // set a taller height for pictures
            if (hasPhoto == true) {
                // Every row gets 80 points of height if any visible column has Photo in its name,
                // even a column that is not written.
                row1.setHeightInPoints(80);
            }
            
            XSSFCellStyle border = entryBorderStyle;
            XSSFCellStyle border2 = numberStyle;
            XSSFCellStyle border3 = amountStyle;            
            
            // zebraOffset equals i on every pass, so the first row uses the plain styles and every
            // second row after it uses the alternate ones.
            if (zebraOffset % 2 == 1) {
                border = entryAlternateStyle;
                border2 = numberAlternateStyle;
                border3 = amountAlternateStyle;
            }
            
            // Add a border to the last line
            if (i == (lastIndex + extraEmptyLine - 1)) {
                // Three new workbook styles are made per call, and only for the final row of the
                // block.
                XSSFCellStyle newBorder = wb.createCellStyle();
                XSSFCellStyle newBorder2 = wb.createCellStyle();
                XSSFCellStyle newBorder3 = wb.createCellStyle();
                // The shared entry styles are copied before the bottom border is set. Setting the
                // border on a shared style would put it under every row that uses that style.
                newBorder.cloneStyleFrom(border);
                newBorder.setBorderBottom(BorderStyle.THIN);
                newBorder.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border = newBorder;
                newBorder2.cloneStyleFrom(border2);
                newBorder2.setBorderBottom(BorderStyle.THIN);
                newBorder2.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border2 = newBorder2;
                newBorder3.cloneStyleFrom(border3);
                newBorder3.setBorderBottom(BorderStyle.THIN);
                newBorder3.setBorderColor(BorderSide.BOTTOM, borderColor3);   
                border3 = newBorder3;
            }
            
            // Defaults to a blank item for rows past the end of items2.
            LineItem item = new LineItem();
            if (i < items2.size()) {
                item = (LineItem)items2.get(i);
            }
            
            // Rows past the last filled line item stay empty
            if (i >= lastIndex) {
                // Trailing empty items that are still inside items2 are replaced by a fresh
                // LineItem, the same as rows past the end of the list.
                item = new LineItem();
            }
                
            // Write out each field
            column = 0;
            for (Object object : displayItems) {
                DisplayItem column2 = (DisplayItem)object;            
                
                // Get the displayed name without its three-letter prefix (e.g. "epl")
                String suffix = column2.getName().substring(3);
                
                // The prefix is stripped before this check, so every display item, hidden or not,
                // needs a name of at least three characters.
                if (column2.isVisible()) {
                    if (DocLabel.getColumnWidth(column2.getName()) > 0) {
                        switch(suffix) {
                            case "LineNumber":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getLineNumber());
                                this.fillCellRange(sheet, row, column, border);   
                                setCenteredStyle(wb, cell);
                                column++;
                                break;        
                            case "ID":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInputId());
                                this.fillCellRange(sheet, row, column, border);  
                                column++;
                                break;
                            case "Description":
                                // This could be a merged cell
                                CellRangeAddress region2 = null;
                                // eplDescription and any other name ending in Description read
                                // getDescription. Both span the same skip cells.
                                if (column2.getName().equals("eplDescription")) {
                                    // The width depends on the number of ordinary columns defined
                                    int columns = column + skip - 1;
                            
                                    if (columns > column) {                        
                                        region2 = new CellRangeAddress(row, row, column, column + skip - 1);
                                        sheet.addMergedRegion(region2); 
                                    }
                                    
                                    cell = row1.createCell(column);
                                    cell.setCellValue(item.getDescription());    

                                    // Add border onto the multiple cells if the merged cell code was executed    
                                    if ((columns > column) && (region2 != null)) {
                                        this.fillCellRange(sheet, region2, border);
                                    } else {
                                        // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                                        this.fillCellRange(sheet, row, column, border);
                                    }                                    
                                    
                                    // Increment the column by the skip count
                                    column += skip;                       
                                        
                                } else {    

                                    // The width depends on the number of ordinary columns defined
                                    int columns = column + skip - 1;
                            
                                    if (columns > column) {                        
                                        region2 = new CellRangeAddress(row, row, column, column + skip - 1);
                                        sheet.addMergedRegion(region2);   
                                    }
                                    
                                    cell = row1.createCell(column);
                                    cell.setCellValue(item.getDescription());  

                                    // Add border onto the multiple cells if the merged cell code was executed    
                                    if ((columns > column) && (region2 != null)) {
                                        this.fillCellRange(sheet, region2, border);
                                    } else {
                                        // No skip columns found so the CellRangeAddress is null. Style single cell instead.
                                        this.fillCellRange(sheet, row, column, border);
                                    }                                    
                                    
                                    // Increment the column by the skip count
                                    column += skip;                      
                                    
                                }                                
                                
                                break;
                            case "GW":
                                cell = row1.createCell(column);
                                try {
                                    // A value that does not parse leaves the cell blank, but the
                                    // cell is still created and bordered so the grid stays
                                    // unbroken.
                                    cell.setCellValue(Double.parseDouble(item.getGw()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "NW":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getNw()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "GWTotal":
                                cell = row1.createCell(column);
                                int cartons = 0;
                                try {                               
                                    cartons = Integer.parseInt(item.getNoCtn());
                                } catch (NumberFormatException ex) {}
                            
                                // Gross weight is multiplied by the carton count. For example, a
                                // GW value of 2.5 with NoCtn "4" gives 10.0. A carton count that
                                // is not a whole number, such as "4.5" or blank, parses to 0 and
                                // the total becomes 0.
                                cell.setCellValue(item.getGwValue() * cartons);
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "NWTotal":
                                cell = row1.createCell(column);
                                int qty = 0;
                                try {                               
                                    qty = Integer.parseInt(item.getNoCtn());
                                } catch (NumberFormatException ex) {}
                            
                                // The multiplier comes from NoCtn, as in GWTotal. For example, an
                                // NW value of 1.2 with NoCtn "5" gives 6.0, and an unparsable
                                // count gives 0.
                                cell.setCellValue(item.getNwValue() * qty);
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break; 
                            case "Price":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getPrice()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "Total":
                                cell = row1.createCell(column);
                                try {
                                    // The formatted amount is parsed back to a number. Text that
                                    // is not plain numeric, such as a value with grouping commas,
                                    // leaves the cell blank, though it still gets its border.
                                    cell.setCellValue(Double.parseDouble(item.formatAmount(documentType, this.docVersion)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "Size":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getSize());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;  
                            case "Length":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getLength()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;    
                            case "Width":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getWidth()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                             
                            case "Height":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getHeight()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "Qty":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getQty()));
                                } catch (NumberFormatException ex) {}
                            
                                // Qty uses the text style and is centred, unlike the other numeric
                                // columns, which use the number style.
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "ShipQuantity":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getShipQtyValue());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "BarCode":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getBarcode());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "NoCTN":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getNoCtn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "QtyPerCTN":
                                cell = row1.createCell(column);
                                try {                               
                                    cell.setCellValue(Double.parseDouble(item.getQuantityPerCtn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;  
                            case "NetWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getNetWeightValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;     
                            case "SubtotalNetWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getTotalNetWeightValue());      
                                                
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            case "Weight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getWeightValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;
                            case "SubtotalWeight":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getTotalWeightValue());      
                                                
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                               
                            case "Quantity":
                                // Only eplQuantity and gplQuantity write a cell. Any other name
                                // ending in Quantity writes nothing and leaves column unchanged.
                                if (column2.getName().equals("eplQuantity")) {
                                    cell = row1.createCell(column);
                                    try {
                                        cell.setCellValue(Double.parseDouble(item.getQuantity()));
                                    } catch (NumberFormatException ex) {}
                            
                                    this.fillCellRange(sheet, row, column, border);
                                    column++;
                                } else if (column2.getName().equals("gplQuantity")) {
                                    cell = row1.createCell(column);
                                    try {
                                        cell.setCellValue(Double.parseDouble(item.getQty()));
                                    } catch (NumberFormatException ex) {}
                            
                                    this.fillCellRange(sheet, row, column, border);
                                    setCenteredStyle(wb, cell); 
                                    column++;
                                }
                                break;
                            case "CBM":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCbmValue());
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                            
                            case "CBMPerCTN":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCbmPerCtnValue());                                
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;                
                            case "Unit":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getUnit());
                           
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell); 
                                column++;
                                break;
                            case "Info1":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo1());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "Info2":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo2());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "Info3":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getInfo3());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "OrderQuantity":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getOrderQtyValue());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "CartonNo":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getCartonNo());
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "Marks":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getMarks());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "DateOrdered":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getDateOrdered());
                                // Date columns use the amount style rather than the text or number
                                // style.
                                this.fillCellRange(sheet, row, column, border3);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "DateReceived":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getDateReceived());
                                this.fillCellRange(sheet, row, column, border3);
                                setCenteredStyle(wb, cell);
                                column++;
                                break;
                            case "Supplier":
                                cell = row1.createCell(column);
                                cell.setCellValue(item.getSupplier());
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;
                            case "DiscountColumn":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getDiscountColumn()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                            case "Taxable":
                                String str;
                                if (item.isTaxable() == false) {
                                    // Yes and No texts come from labels under the column name plus
                                    // "Yes" or "No".
                                    str = (String)labels.get(column2.getName()+"No");
                                } else {
                                    str = (String)labels.get(column2.getName()+"Yes");
                                }                                
                                cell = row1.createCell(column);
                                cell.setCellValue(str);
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                                
                            // LitRate uses the text style and is centred. LitAmount and LitTotal
                            // use the number style.
                            case "LitRate":
                                cell = row1.createCell(column);
                                try {
                                    cell.setCellValue(Double.parseDouble(item.getLitRate()));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border);
                                setCenteredStyle(wb, cell);
                                column++;
                                break; 
                            
                            case "LitAmount":
                                cell = row1.createCell(column);
                                
                                try {
                                    cell.setCellValue(Double.parseDouble(item.formatLitAmount(documentType, this.docVersion)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;  
                            
                            case "LitTotal":
                                cell = row1.createCell(column);
                                
                                try {
                                    cell.setCellValue(Double.parseDouble(item.formatLitTotal(documentType, this.docVersion)));
                                } catch (NumberFormatException ex) {}
                            
                                this.fillCellRange(sheet, row, column, border2);
                                column++;
                                break;       

                            case "Photo":
                                // Photos are kept in the "<file>.files" folder next to the exported file
                                String procDir = new File(f.getParent(), f.getName() + ".files").getAbsolutePath();
                                File img;

                                String str2 = item.getLimPhoto();
                                if ((str2 != null) && (str2.length() > 0)) {
                                    // Otherwise the photo name is used as a path as it is
                                    img = new File(str2);
                                    File thumbnailFile = null;

                                    // Names of the form item-...-photo.* are resolved inside
                                    // procDir. Any other non-empty name is used as a path as
                                    // written, and a relative path resolves against the process
                                    // working directory.
                                    if (str2.startsWith("item-") && (str2.indexOf("-photo.") > 0)) {
                                        // Full-sized image
                                        img = new File(procDir, str2);
                                        
                                        // Also try and find a thumbnail for smaller display
                                        thumbnailFile = new File(procDir, "t-" + str2);
                                    }

                                    // Add either the thumbnail or original photo file (default) 
                                    if ((thumbnailFile != null) && (thumbnailFile.exists() == true)) {
                                        // A "t-" thumbnail next to the photo is used in preference
                                        // to the full image. The picture is anchored to this
                                        // single cell.
                                        addPhoto(wb, sheet, new File(thumbnailFile.getAbsolutePath()), row, column, row, column);
                                    } else if (img.exists() == true) {
                                         addPhoto(wb, sheet, img, row, column, row, column);
                                    }
                                }

                                // The photo column is bordered and advanced even when there is no
                                // photo or the file is missing.
                                this.fillCellRange(sheet, row, column, border);
                                column++;
                                break;  

                            // A suffix not listed here writes no cell and does not advance column.
                            // The header loop advances for every visible column with a width, so
                            // each new column needs a case here.
                            default:
                                break;
                            
                        } // switch statement

                    } // the column must have positive width before logic writes to it

                } // must be visible rule
                
            } // column loop for each line item
        
            // Toggle the zebra, but not on the last row
            if (i < (lastIndex + extraEmptyLine - 1)) {
                // On the last pass the increment would have no effect, since the loop ends there.
                zebraOffset++;
            }
            
        } // loop for each line item excl. heading

        // This is the index of the last line-item row. Because at least one row is always written,
        // it is at least two past the incoming row.
        return row;        
        
    }

    
    /**
     * Writes each selected custom field as a label row followed by a 120-point value row. Returns
     * the index of the last row written, or currentRow unchanged when no field is selected, so the
     * next writer starts one row further down.
     */
    private int writeEntries( XSSFWorkbook book, XSSFSheet sheet, int currentRow )
            {
        
        String        docType      = documentType;
        
        if ( customFields2.size() > 0 )
        {
            // The layout name is compared ignoring case, and any value other than "table" takes
            // the second branch.
            if ( AppSettings.customers.getIgnoreCase( docType ).equalsIgnoreCase( "table" ) )
            {
                for ( int k = 0; k < customFields2.size(); k++ )
                {
                    SelectableField field = (SelectableField) customFields2.get( k );
                    if ( field.isSelected() )
                    {
                        String text = replacePlaceholders( field.getValue(), placeholders );
                        currentRow++;

                        Row row = sheet.createRow( currentRow );
                        // In table layout the field name spans columns 0 to lastColumn in the
                        // centered style with no gap row before it, so each field takes two rows.
                        CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        Cell cell = row.createCell( 0 );
                        cell.setCellValue( field.getName() );
                        // The style is applied over the whole merged range rather than only the
                        // first cell, so borders and fill reach every column the range covers.
                        fillCellRange( sheet, mergedCells, centerStyle );

                        currentRow++;
                        row = sheet.createRow( currentRow );
                        row.setHeightInPoints( (float) 120 );

                        mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        cell = row.createCell( 0 );

                        setRichTextValue( book, cell, text );
                        fillCellRange( sheet, mergedCells, imageStyle );
                    }
                }
            }
            else
            {
                for ( int k = 0; k < customFields2.size(); k++ )
                {
                    SelectableField field = (SelectableField) customFields2.get( k );
                    if ( field.isSelected() )
                                        {
                        String text = replacePlaceholders( field.getValue(), placeholders );
                        // In the other layout one blank row precedes the name, which sits in
                        // column 0 only, so each field takes three rows.
                        currentRow++;
                        currentRow++;

                        Row row = sheet.createRow( currentRow );
                        Cell cell = row.createCell( 0 );
                        cell.setCellValue( field.getName() );
                        fillCellRange( sheet, currentRow, 0, labelStyle);

                        currentRow++;
                        row = sheet.createRow( currentRow );
                        row.setHeightInPoints( (float) 120);

                        CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                        sheet.addMergedRegion( mergedCells );                        
                        cell = row.createCell( 0 );
                        setRichTextValue( book, cell, text );
                        fillCellRange( sheet, mergedCells, imageStyle );                            
                        }                    
                    }
                }
            }
    
    
        return currentRow;
    }


    /**
     * Writes the summary label and the notes text below currentRow and returns the last row used.
     * Without the base notes flag nothing is written and currentRow comes back unchanged.
     */
    private int writeSummary( XSSFWorkbook book, XSSFSheet sheet, int currentRow, String documentType )
    {
        String text = replacePlaceholders( baseNotes, placeholders );
        
        if ( showBaseNotes )
        {
            currentRow++;
            
            // the layout follows the document's own type, the label the given key
            if ( AppSettings.customers.getIgnoreCase( this.documentType ).equalsIgnoreCase( "table" ) )
            {
                Row row = sheet.createRow( currentRow );
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                Cell cell = row.createCell( 0 );
                // The label is looked up by the documentType parameter, not the field.
                cell.setCellValue( (String) labels.get( documentType ) );
                fillCellRange( sheet, mergedCells, centerStyle );

                currentRow++;
                
                row = sheet.createRow( currentRow );
                row.setHeightInPoints( (float) 120);
                
                mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                cell = row.createCell( 0 );
                setRichTextValue( book, cell, text );
                fillCellRange( sheet, mergedCells, imageStyle);
            }
            else
            {
                // This second increment leaves a blank row between what came before and the
                // summary label.
                currentRow++;
                Row row = sheet.createRow( currentRow );
                Cell cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( documentType ) );
                fillCellRange( sheet, currentRow, 0, labelStyle);

                currentRow++;
                row = sheet.createRow( currentRow );
                row.setHeightInPoints( (float) 120);
                
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );
                
                cell = row.createCell( 0 );
                setRichTextValue( book, cell, text );
                fillCellRange( sheet, mergedCells, imageStyle);
                }
            }
        return currentRow;
        }


    /**
     * Writes the payment section only when it is shown: the payment link label, then a row
     * of barcode images with a row of links or ids beneath, then the scan label. Returns the scan
     * label row, or currentRow unchanged when the section is not shown.
     */
    private int writePaymentSection( XSSFWorkbook book, XSSFSheet sheet, int currentRow )
    {
        Cell cell;
        Row  row;

        String dockumentType = documentType;

        if ( showPaymentSection )
        {
            currentRow++;
            
            CreationHelper helper       = book.getCreationHelper();
            Hyperlink      hyperlink    = helper.createHyperlink( HyperlinkType.URL );

            hyperlink.setAddress( paymentUrl2 );
            
            if ( AppSettings.customers.getIgnoreCase( dockumentType ).equalsIgnoreCase( "table" ) )
                            {
                row = sheet.createRow( currentRow );
                CellRangeAddress mergedCells = new CellRangeAddress( currentRow, currentRow, 0, lastColumn );
                sheet.addMergedRegion( mergedCells );                
                cell = row.createCell( 0 );
                // Labels are keyed by document type plus a suffix, so each document type needs its
                // own "PaymentLink" and "ScanToPay" entries.
                cell.setCellValue( (String) labels.get( dockumentType + "PaymentLink" ) );
                fillCellRange( sheet, mergedCells, centerStyle );
                
                int bottomRowPos = currentRow + 1;
                
                // Options are laid out left to right in this fixed order, each only when its flag
                // is set. The list index plus one is the position passed on.
                List paymentWays = new ArrayList();
                if ( autoFit )
                {
                    paymentWays.add( "PaymentLink" );
                }
                if ( hasPayPal )
                {
                    paymentWays.add( "PayPal" );
                }
                if ( showFps )
                {
                    paymentWays.add( "Fps" );
                }
                for ( int k = 0; k < paymentWays.size(); k++ )
                {
                    writePaymentOption( book, sheet, currentRow, k+1, (String) paymentWays.get( k ) );
                }
                // Skips past the image row and the link row whatever options were written, so the
                // scan label always lands three rows below the payment link label. Entering at 10
                // in table layout, the label is row 11, images row 12, links row 13 and the scan
                // label row 14, which is returned.
                currentRow += 3;
                
                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "ScanToPay" ) );
                fillCellRange( sheet, currentRow, 0, labelStyle);                
                // The border spans the image row, the link row and the scan label row, from column
                // 0 to lastColumn. In the example above that is rows 12 to 14.
                setBorders( sheet, new CellRangeAddress( bottomRowPos, bottomRowPos + 2, 0, lastColumn ), BorderStyle.THIN, borderColor3 );                
                    }
                    else
                    {
                // The non-table layout leaves one blank row before the payment link label.
                currentRow++;
                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "PaymentLink" ) );
                fillCellRange( sheet, currentRow, 0, labelStyle);                
                
                List paymentWays = new ArrayList();
                if ( autoFit )
                {
                    paymentWays.add( "PaymentLink" );
                }
                if ( hasPayPal )
                {
                    paymentWays.add( "PayPal" );
                }
                if ( showFps )
                {
                    paymentWays.add( "Fps" );
                }
                            
                for ( int k = 0; k < paymentWays.size(); k++ )
                {
                    writePaymentOption( book, sheet, currentRow, k+1, (String) paymentWays.get( k ) );
                }                
                currentRow += 3;

                row = sheet.createRow( currentRow );
                cell = row.createCell( 0 );
                cell.setCellValue( (String) labels.get( dockumentType + "ScanToPay" ) );
                fillCellRange( sheet, currentRow, 0, labelStyle);                                
            }
        }
        return currentRow;
    }


    // Each payment option fills a block of four columns: its barcode image in the
    // first row, its link or id in the row below.
    private void writePaymentOption( XSSFWorkbook book, XSSFSheet sheet, int currentRow, int pos, String type )
    {
        // Callers pass a 1-based position and after this it is 0-based, so the option's cells sit
        // at column pos * 4 + 1. Position 2 becomes 1 and uses columns 5 and 6, and column 0 stays
        // empty.
        pos--;
                                        
        String dirPath = ProductInfo.getDirectory( "temp2" );
        // Each document gets one directory under the temp2 directory, named from number with
        // everything but ASCII letters and digits removed, so " INV-001/A " becomes "INV001A".
        // number must not be null.
        File   dir     = new File( dirPath, number.trim().replaceAll( "[^a-zA-Z0-9]", "" ) );
        File   img;
        Row    row;
        Cell   cell;

        switch( type )
        {
            case "PaymentLink":
                CreationHelper helper = book.getCreationHelper();
                Hyperlink hyperlink = helper.createHyperlink( HyperlinkType.URL );
                hyperlink.setAddress( paymentUrl2 );
                                            
                img = new File( dir, "paymentdocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "document-barcode.png") );
                }
                // An option whose image file is absent writes nothing, yet the caller still
                // reserves its rows, which leaves an empty block.
                if ( img.exists() )
                {
                    currentRow++;
                    // Every option writes into the same two rows, so an existing row is fetched
                    // before one is created. Calling createRow on a row number already in use
                    // would start that row afresh and drop the image or link an earlier option
                    // placed there.
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );

                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    cell.setHyperlink( hyperlink );
                    cell.setCellValue( paymentUrl2 );
                    fillCellRange( sheet, currentRow, (pos << 2) + 1, linkStyle );                    
                }
                break;
                
            case "PayPal":
                helper = book.getCreationHelper();
                            
                // currency must be set when PayPal is shown, because its ISO code goes into the
                // link together with the PayPal username and format.
                String url1 = AppUtils.buildPaypalUrl( paypalUsername, format, currency.getIsoCode() );
                hyperlink = helper.createHyperlink( HyperlinkType.URL );
                hyperlink.setAddress( url1 );                    

                img = new File( dir, "paymentPayPaldocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "PayPaldocument-barcode.png") );
                    
                }
                if ( img.exists() )
                {
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );
                    
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    cell.setHyperlink( hyperlink );
                    cell.setCellValue( url1 );
                    fillCellRange( sheet, currentRow, (pos << 2) + 1, linkStyle );                    
                }
                                        break;
                                    
            case "Fps":
                String fpsIdType = "FPS ID";
                // this.fpsIdType must not be null when Fps is shown. "0" shows as Mobile, "1" as
                // Email and anything else as FPS ID, and the local of the same name holds that
                // display text.
                if ( this.fpsIdType.equals( "0" ) )
                {
                    fpsIdType = "Mobile";
                }
                else if ( this.fpsIdType.equals( "1" ) )
                {
                    fpsIdType = "Email";
                }
                
                img = new File( dir, "paymentFpsdocument-barcode.png" );
                if ( !img.exists() )
                {
                    dir.delete();
                    dir.mkdirs();
                    writeBarcodeImage( new File( dir, "Fpsdocument-barcode.png") );                    
                }
                if ( img.exists() )
                {
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                {                
                        row  = sheet.createRow( currentRow );
                    }
                    row.setHeightInPoints( (float)120 );
                    cell = row.createCell( (pos << 2) + 1 );
                    addPhoto( book, sheet, img, currentRow, (pos << 2) + 1, currentRow, (pos << 2) + 2 );
                    
                    currentRow++;
                    row  = sheet.getRow( currentRow );
                    if ( row == null )
                    {
                        row  = sheet.createRow( currentRow );
                    }
                    cell = row.createCell( (pos << 2) + 1 );
                    // The Fps option shows plain text in the label style with no hyperlink, unlike
                    // the other two options.
                    cell.setCellValue( fpsIdType + " : " + fpsId );
                    fillCellRange( sheet, currentRow, (pos << 2) + 1, labelStyle );                    
                }
                                        break;
                                }
                            }
	boolean enabled;

	private int writeSignatureRows(XSSFWorkbook wb, XSSFSheet sheet, int row0) {
		String documentType = this.documentType;

		if (!this.hasLeftSign && !this.hasRightSign) {
			return row0;
		}

		// Pre-increment then increment leaves one blank spacer row; row marks the top of the
		// block, and the table border later spans row to row + 7, which is this spacer through the
		// date row.
		int row = ++row0;

		row0++;

		CellRangeAddress range;
		Cell cell;

		// The sheet's columns are split into two signature blocks of 2 * width columns each, with
		// a gap of mod columns between them. For example, lastColumn 9 gives x 10, mod 2 and width
		// 2, so the left block is columns 0-3 and the right block is columns 6-9. When x is a
		// multiple of 4, mod becomes 4 rather than 0, so the gap never vanishes. For example, x 12
		// gives width 2 and a right block at columns 8-11.
		int x = this.lastColumn + 1;
		int mod = x % 4;

		if (mod == 0) {
			mod = 4;
		}

		int width = (x - mod) / 4;

		XSSFCellStyle style = wb.createCellStyle();

		style.cloneStyleFrom(this.labelStyle);
		style.setWrapText(true);

		Row row2 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0, 0, 0 + width + width - 1);

			sheet.addMergedRegion(range);
			cell = row2.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtL1")));
			// The row height is the default height times the label's line count. When both sides
			// are drawn, the right label's height is set last and wins.
			row2.setHeightInPoints(sheet.getDefaultRowHeightInPoints()
					* ((String) this.labels.get(documentType + "SignStmtL1"))
							.lines().count());
			fillCellRange(sheet, range, style);
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0, 0 + width + width + mod,
					0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);
			cell = row2.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtR1")));
			row2.setHeightInPoints(sheet.getDefaultRowHeightInPoints()
					* ((String) this.labels.get(documentType + "SignStmtR1"))
							.lines().count());
			fillCellRange(sheet, range, style);
		}

		XSSFCellStyle styleL = wb.createCellStyle();

		styleL.setBorderBottom(BorderStyle.THIN);

		row0++;

		int col = 0;

		Row row3 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0 + 3, 0, 0 + width - 1);
			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);
			range = new CellRangeAddress(row0, row0 + 3, 0 + width,
					0 + width + width - 1);
			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);

			// A name containing "\temp2\" is used as a full path; any other name is resolved
			// inside the temp2 directory. An empty name or the text "NULL" means no image.
			File f = new File(ProductInfo.getDirectory("temp2"), this.leftChop);

			if (this.leftChop.indexOf("\\temp2\\") >= 0) {
				f = new File(this.leftChop);
			}
			if ((this.leftChop.length() > 0) && (!this.leftChop.equals("NULL"))
					&& (f.exists())) {
				addPhoto(wb, sheet, f, row0, 0, row0 + 3, 0 + width - 1);
				// The signature image moves right by one half-block only when a chop image was
				// placed; otherwise it takes the chop's slot at column 0.
				col = 0 + width;
			}

			f = new File(ProductInfo.getDirectory("temp2"), this.leftSign);

			if (this.leftSign.indexOf("\\temp2\\") >= 0) {
				f = new File(this.leftSign);
			}
			if ((this.leftSign.length() > 0) && (!this.leftSign.equals("NULL"))
					&& (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
			}
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0 + 3, 0 + width + width
					+ mod, 0 + width + width + mod + width - 1);

			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);
			range = new CellRangeAddress(row0, row0 + 3, 0 + width + width
					+ mod + width, 0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);
			fillCellRange(sheet, range, styleL);

			File f = new File(ProductInfo.getDirectory("temp2"),
					this.rightChop);

			// The right side starts at the first column of its block and follows the same
			// chop-then-signature placement.
			col = 0 + width + width + mod;

			if (this.rightChop.indexOf("\\temp2\\") >= 0) {
				f = new File(this.rightChop);
			}
			if ((this.rightChop.length() > 0)
					&& (!this.rightChop.equals("NULL")) && (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
				col += width;
			}

			f = new File(ProductInfo.getDirectory("temp2"), this.rightSign);
			if (this.rightSign.indexOf("\\temp2\\") >= 0) {
				f = new File(this.rightSign);
			}
			if ((this.rightSign.length() > 0)
					&& (!this.rightSign.equals("NULL")) && (f.exists())) {
				addPhoto(wb, sheet, f, row0, col, row0 + 3, col + width - 1);
			}

		}

		// The images above occupy four merged rows, row0 to row0 + 3.
		row0 += 4;
		Row row4 = sheet.createRow(row0);

		if (this.hasLeftSign) {
			range = new CellRangeAddress(row0, row0, 0, 0 + width + width - 1);
			sheet.addMergedRegion(range);

			cell = row4.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtL2")));
			fillCellRange(sheet, range, this.labelStyle);
		}

		if (this.hasRightSign) {
			range = new CellRangeAddress(row0, row0, 0 + width + width + mod,
					0 + width + width + mod + width + width - 1);

			sheet.addMergedRegion(range);

			cell = row4.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignStmtR2")));
			fillCellRange(sheet, range, this.labelStyle);
		}

		row0++;
		Row row5 = sheet.createRow(row0);

		if ((this.hasLeftSign) && (this.showLeftSignDate)) {
			cell = row5.createCell(0);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignDateL")));
			fillCellRange(sheet, row0, 0, this.labelStyle);

			// A date earlier than DateUtils.minTime is left out, so only the label is written.
			if (this.leftSignDate.getTime() >= DateUtils.minTime) {
				cell = row5.createCell(1);
				cell.setCellValue(this.leftSignDate);
				cell.setCellStyle(this.dateStyle2);
			}
		}

		if ((this.hasRightSign) && (this.showRightSignDate)) {
			cell = row5.createCell(0 + width + width + mod);
			cell.setCellValue(((String) this.labels.get(documentType
					+ "SignDateR")));
			fillCellRange(sheet, row0, 0 + width + width + mod, this.labelStyle);

			if (this.rightSignDate.getTime() >= DateUtils.minTime) {
				cell = row5.createCell(0 + width + width + mod + 1);
				cell.setCellValue(this.rightSignDate);
				cell.setCellStyle(this.dateStyle2);
			}
		}

		if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {
			range = new CellRangeAddress(row, row + 7, 0, this.lastColumn);

			setBorders(sheet, range, BorderStyle.THIN, this.borderColor3);
		}

		// This returns the last row written (the date row), not the next free row.
		return row0;
	}

	private void addPhotos(XSSFWorkbook wb, File xls) {
		if (this.attachments2.size() > 0) {
			String layout = this.attachmentLayout;

			// layouts look like "2x3": columns x rows
			if ((layout.indexOf("x") <= 0) || (layout.length() != 3)) {
				return;
			}
			String[] mn = layout.split("x");
			int width = 1;
			int height = 1;
			int m = Integer.parseInt(mn[0]);
			int n = Integer.parseInt(mn[1]);
			int k = m * n;
			int i = 0;

			// Layouts not listed here keep a width and height of 1. For example, "2x3" gives 6
			// columns by 10 rows per photo.
			if (layout.equals("1x1")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("1x2")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("2x3")) {
				width = 12 / m;
				height = 30 / n;
			} else if (layout.equals("2x4")) {
				width = 12 / m;
				height = 32 / n;
			} else if (layout.equals("2x5")) {
				width = 12 / m;
				height = 30 / n;
			} else if (layout.equals("3x4")) {
				width = 12 / m;
				height = 32 / n;
			}

			XSSFSheet sheet = null;
			int cow = 0;
			int col = 0;
			int t = 0;

			for (int u = 0; u < this.attachments2.size(); u++) {
				Attachment a = (Attachment) this.attachments2.get(u);
				// Attachments are looked up by file name only, inside "<xls name>.files" next to
				// xls.
				File pf = new File(xls.getParent(),
						new StringBuilder(String.valueOf(xls.getName()))
								.append(".files").toString());

				pf = new File(pf, new File(a.getFile()).getName());

				// Missing files are skipped and do not take up a grid slot.
				if (pf.exists()) {
					i++;

					// A new sheet is started whenever a grid of m * n photos has been filled.
					if (i == 1) {
						t++;
						sheet = wb.createSheet("Photo Attachment "
								+ String.valueOf(t));
					}

					sheet.addMergedRegion(new CellRangeAddress(cow, cow
							+ height - 1, col, col + width - 1));
					addPhoto(wb, sheet, pf, cow, col, cow + height - 1, col
							+ width - 1);

					// One blank column separates photos across a row, and one blank row separates
					// grid rows.
					if (i % m != 0) {
						col += width + 1;
					}
					else if (i % m == 0) {
						col = 0;
						cow += height + 1;
					}

					if (i == k) {
						i = 0;
						cow = 0;
						col = 0;
					}

				}

			}

		}

	}

	private void addPdfs(XSSFWorkbook wb, File xls, String fileName) {
		int row = 0;
		CreationHelper createHelper = wb.getCreationHelper();
		XSSFSheet sheet = null;
		File parent = new File(fileName).getParentFile();

		for (int i = 0; i < this.attachments.size(); i++) {
			PdfAttachment a = (PdfAttachment) this.attachments.get(i);
			File pf = new File(xls.getParent(),
					new StringBuilder(String.valueOf(xls.getName()))
							.append(".files").toString());

			pf = new File(pf, new File(a.getFile()).getName());

			if (pf.exists()) {
				try {
					// A failed copy is ignored; the link row is still written.
					FileOps.copyFile(pf, new File(parent, pf.getName()));
				} catch (IOException e) {
				}

				// The sheet is created only once the first attachment file is found, so no empty
				// sheet appears.
				if (sheet == null) {
					sheet = wb.createSheet("PDF Attachment");
				}

				XSSFRow row2 = sheet.createRow(row);
				Cell cell = row2.createCell(0);
				cell.setCellValue(a.getFile());

				Hyperlink link = createHelper
						.createHyperlink(HyperlinkType.FILE);
				// The link points to the stored attachment name, not to the copied file.
				link.setAddress(a.getFile());
				cell.setHyperlink(link);
				cell.setCellStyle(this.linkStyle);
				row++;
			}
		}
	}

	// Columns listed in useWidth as ",n," keep their width.
	private void autoSizeColumns(XSSFSheet sheet, int row0, int rown,
			int maxColumns, String useWidth) {
		for (int col = 0; col < maxColumns; col++) {
			// The list must have commas on both sides of each number, as in ",0,3,", so the first
			// and last entries match too.
			if (useWidth.indexOf("," + col + ",") >= 0) {
				continue;
			}
			// Widths are in 1/256 of a character, so 2560 is a minimum of 10 characters.
			int width = 2560;
			Row row = sheet.getRow(row0);
			Cell c = null;

			if ((row != null) && ((c = row.getCell(col)) != null)) {
				String value = cellText(c);
				try {
					// The GBK byte count counts a CJK character as two, so wide text gets a wider
					// column.
					int n = value.getBytes("GBK").length;
					// Shift binds looser than +, so this is (n + 4) * 256. For example, "Total"
					// gives 9 * 256 = 2304, which is raised to 2560 below.
					width = n + 4 << 8;
				}
				catch (UnsupportedEncodingException e) {
					double d = SheetUtil.getCellWidth(c,
							sheet.getDefaultColumnWidth(), null, true);
					width = (int) ((d + 3.0D) * 256.0D);
				}
			}
			width = Math.max(2560, width);

			int f = 0;

			// Rows below row0 get 3 characters of padding instead of the 4 given to row row0.
			for (int r = row0 + 1; r <= rown; r++) {
				row = sheet.getRow(r);

				if (row == null) {
					continue;
				}
				c = row.getCell(col);
				if (c == null) {
					continue;
				}
				String value = cellText(c);
				int n;
				try {
					n = value.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {
					n = value.length();
				}

				if (n > f) {
					f = n;
				}
			}

			width = Math.max(f + 3 << 8, width);
			sheet.setColumnWidth(col, width);
		}
	}

	private static String cellText(Cell c) {
		if (c == null)
			return "";
		switch (c.getCellType()) {
		case BLANK:
			return "";
		case NUMERIC:
			if (DateUtil.isCellDateFormatted(c)) {
				return c.getDateCellValue().toString();
			}
			double d = c.getNumericCellValue();
			// A whole number is shown without ".0", so 3.0 becomes "3".
			return d == (long) d ? String.valueOf((long) d) : String
					.valueOf(d);
		case STRING:
			return c.getStringCellValue();
		case FORMULA:
			try {
				// The string result is tried first; if that throws, the numeric result is used.
				return c.getStringCellValue();
			} catch (Exception ex) {
				return String.valueOf(c.getNumericCellValue());
			}
		case BOOLEAN:
			return String.valueOf(c.getBooleanCellValue());
		case ERROR:
			return "";
		}
		return "";
	}

	public final String getPaypalUsername() {
		return this.paypalUsername;
	}

	public final String getNotes() {
		return this.fpsId;
	}

	public final String getRemark() {
		return this.fpsIdType;
	}

	public final boolean isShowPaymentSection() {
		return this.showPaymentSection;
	}

	public final boolean isFitToPage() {
		return this.fitToPage;
	}

	public final boolean hasHeader() {
		return this.hasHeader;
	}

	public final boolean isLandscape() {
		return this.landscape;
	}

	public final String getFormat2() {
		return this.format;
	}

	public final void setFormat2(String format) {
		this.format = format;
	}

	public final int getColumns() {
		return this.columns;
	}

	public final void setColumns(int columns) {
		this.columns = columns;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final ArrayList getEntries() {
		return this.items;
	}

	public final void setEntries(ArrayList entries) {
		this.items = entries;
	}

	/**
	 * This replaces the list instead of clearing it, so a list returned earlier by getEntries
	 * keeps its items.
	 */
	public final void clearEntries() {
		this.items = new ArrayList();
	}


	/**
	 * The suffix parameter hides the static field of the same name. It picks the stylesheet
	 * "<suffix>.xsl". When that stylesheet is absent, the output file is still written with empty
	 * HTML.
	 */
	public final void exportBundle(String outputFilePath, File baseBundleFile, String suffix) throws IOException {
		try {
                        File xslFile=new File(ProductInfo.resolveXslFile("html",suffix.toLowerCase()+".xsl"));
                        File outputFile=new File(outputFilePath);
                        String html="";
												
                        if (xslFile.exists()) {	
                                html=XsltTransformer.transformToString(render(getFormattedText(true,outputFile.getName(),baseBundleFile),"html"),xslFile,new StringWriter());
                        }
                        // Example: "report.html" gets its images in "report.files" in the same
                        // directory.
                        String folder=DateUtils.replaceLiteral(outputFile.getName(),"."+DateUtils.getExtension(outputFile),".files");
                        File filesFolder=new File(outputFile.getParentFile(),folder);
                        filesFolder.mkdirs();
                        // The folder is emptied after creation so files from an earlier export of
                        // the same name do not remain.
                        FileOps.deleteContents(filesFolder);
                        LineItem item;
												for(Iterator it=items2.iterator(); it.hasNext() ;)  {
														item = (LineItem) it.next();
														if (item.getLimPhoto().length()>0) {
																// Line photos are looked up in the source bundle's
																// own ".files" folder, not in the output folder.
																File imageFile=new File(new File(baseBundleFile.getParent(),baseBundleFile.getName()+".files"),item.getLimPhoto());
																if (imageFile.exists()) {
																		FileOps.copyFileToDir(imageFile,filesFolder);
																}
														}
                        }
                        ArrayList list=new ArrayList();
                        FileOps.collectFiles(new File(ProductInfo.getDirectory("temp")),list);
												for(Iterator it=list.iterator(); it.hasNext() ;) {
														File file = (File) it.next();
														// Everything in the temp directory except PDFs is
														// copied into the bundle.
														if (!file.toString().toLowerCase().endsWith(".pdf")) {
														FileOps.copyFileToDir(file, filesFolder);
														}
                        }
						if (attachments.size()>0) {
							for(Iterator it=attachments.iterator(); it.hasNext() ;) {
								PdfAttachment attachment = (PdfAttachment) it.next();
								File imageFile=new File(new File(baseBundleFile.getParent(),baseBundleFile.getName()+".files"),attachment.getFile());
								FileOps.copyFileToDir(imageFile,filesFolder);
							}
						}
                        if (header2.isLetterheadImage()) {
                                FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLetterheadImagePath()),filesFolder);
                        } else {
                                if (header2.getLogo().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo()),filesFolder);
                                }
                                if (header2.getLogo2().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo2()),filesFolder);
                                }
                        }
                        
                        if (header2.isLetterheadImage()) {
                                FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLetterheadImagePath()),filesFolder);
                        } else {
                                if (header2.getLogo().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo()),filesFolder);
                                }
                                if (header2.getLogo2().length()>0) {
                                        FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource"),header2.getLogo2()),filesFolder);
                                }
                        }
			writeBarcodeImage(new File(filesFolder,"document-barcode.png"));
                try {
                    
                               		// The footer image is copied only when the setting
                               		// USE_FOOTER_IMAGE_<SUFFIX> is "true". A database error is
                               		// only logged, so the export goes on without the footer.
                               		Connection conn = DatabaseManager.connectExisting("easydoc");
									ProductInfo prod = new ProductInfo();
									prod.setCode("USE_FOOTER_IMAGE_"+suffix.toLowerCase());
									prod.loadFromDb(conn);
									if (prod.getValue().equalsIgnoreCase("true")) {
										FileOps.copyFileToDir(new File(ProductInfo.getDirectory("resource")+File.separator+"footer_"+suffix.toLowerCase()+".jpg"),filesFolder);
									}                   
									conn.close();

			} catch (DatabaseException e) {
					e.printStackTrace();
			} catch (SQLException e) {
					e.printStackTrace();
			}


                        // A path containing "\temp2\" is used as given. Anything else is resolved
                        // against the temp2 directory. An empty name means no image.
                        for (String image : new String[] { leftChop, rightChop, leftSign, rightSign }) {
                                if (image.length() > 0) {
                                        FileOps.copyFileToDir(image.indexOf("\\temp2\\")>=0?new File(image):new File(ProductInfo.getDirectory("temp2"),image),filesFolder);
                                }
                        }

						list = new ArrayList();
						FileOps.collectFiles(filesFolder, list);
						// The folder is removed only when nothing was copied into it.
						if (list.size() == 0) {
								filesFolder.delete();
						}
                        outputFile.getParentFile().mkdirs();
                        FileOps.writeText(outputFile,html);
                } catch (DatabaseException e) {
                        e.printStackTrace();
                }
        }

	public final int getDecimalPlaces() {
		return findMaxDecimals(baseTaxPercent, baseTaxPercent2, baseTaxPercent3);

	}

	// Widest non-zero fraction among the given values, but never fewer than the configured price decimals.
	private static int findMaxDecimals(double value1, double value2, double value3) {
		// Example with 2 configured decimals: 7.0, 8.125 and 0.5 give 3. The fraction "0" of 7.0
		// never counts.
		int maxDecimals = AppSettings.getPriceDecimals();
		for (double value : new double[] {value1, value2, value3}) {
			String valueStr = String.valueOf(value);
			String[] parts = valueStr.split("\\.");
			// The zero check runs only for fractions longer than the current maximum, so a digit
			// run like "00" is ignored.
			if (parts[1].length() > maxDecimals && Integer.parseInt(parts[1]) > 0) {
				maxDecimals = parts[1].length();
			}
		}
		return maxDecimals;
	}

	/**
	 * A number made only of whitespace counts as blank.
	 */
	public final boolean isNumberBlank() {
		if (number.trim().length()==0) {
				return true;
		}
		return false;
	}

	/**
	 * Only the file name of the logo path is used. An existing temp copy is never overwritten, and
	 * a copy error is only logged.
	 */
	public static void copyResourceToTemp(String logo) {

		File tempLogo=new File(ProductInfo.getDirectory("temp2"),new File(logo).getName());
		File resourceLogo=new File(ProductInfo.getDirectory("resource"),new File(logo).getName());
		if (resourceLogo.exists() && !tempLogo.exists()) {
			try {
					FileOps.copyFile(resourceLogo,tempLogo);
			} catch (IOException e) {
					e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the index just past the last non-empty item. An empty list or all-empty items give
	 * 1, the same as a single item at index 0.
	 */
	private int countItemLines() {
		int resumeFrom=0;
		for (int x=items2.size()-1; x >= 0;x--) {
			LineItem item=(LineItem)items2.get(x);
			if (!item.isEmpty()) {
				resumeFrom=x;
				break;
			}
		}
		return resumeFrom+1;
	}

	/**
	 * The image is deleted first so that a document type without a barcode leaves no old image
	 * behind. "QRCode" and "Code 128" are matched case-insensitively, and any other non-empty type
	 * falls back to Code 39.
	 */
	public final void writeBarcodeImage(File outputImageFile) {
		try {
			DocumentRecord dr = DocumentRecord.findByExt(documentType.toLowerCase());
			
			outputImageFile.delete();
			if (dr.getBarcode().length() > 0) {
				if (dr.getBarcode().equalsIgnoreCase("QRCode")) {
					OutputStream qrFile=new FileOutputStream(outputImageFile);

					ImageUtil.writeJpeg(AppUtils.createQrImage(number, 300, Color.black, Color.white, null),1.0f,qrFile);
					qrFile.close();
				} else if (dr.getBarcode().equalsIgnoreCase("Code 128")) {
					Code128Bean code128 = new Code128Bean();
					// barcode4j sizes are in millimetres. The image is rendered at 300 dpi with no
					// human-readable text.
					code128.setHeight(16.00);
					code128.setQuietZone(0.5);
					code128.doQuietZone(true);
					code128.setMsgPosition(HumanReadablePlacement.HRP_NONE);

					OutputStream code128File=new FileOutputStream(outputImageFile);
					BitmapCanvasProvider barcode128CanvasProvider = new BitmapCanvasProvider(
							code128File, "image/x-png", 300,
							BufferedImage.TYPE_BYTE_GRAY, true, 0);
					code128.generateBarcode(barcode128CanvasProvider, number);
					barcode128CanvasProvider.finish();
					code128File.close();
				} else {
					Code39Bean code39 = new Code39Bean();
					code39.setHeight(16.00);
					code39.setQuietZone(0.5);
					code39.doQuietZone(true);
					code39.setMsgPosition(HumanReadablePlacement.HRP_NONE);
					OutputStream code39File=new FileOutputStream(outputImageFile);
					BitmapCanvasProvider barcode39CanvasProvider = new BitmapCanvasProvider(
							code39File, "image/x-png", 300,
							BufferedImage.TYPE_BYTE_GRAY, true, 0);
					code39.generateBarcode(barcode39CanvasProvider, number);
					barcode39CanvasProvider.finish();
					code39File.close();
				}
			}
			if (autoFit && paymentUrl2.trim().length() > 0) {
				// Payment images sit beside the barcode, named by prefixing its file name, e.g.
				// "paymentdocument-barcode.png".
				File paymentQrFile = new File(outputImageFile.getParent(),"payment" + outputImageFile.getName());
				OutputStream paymentQr = new FileOutputStream(paymentQrFile);
				ImageUtil.writeJpeg(AppUtils.createQrImage(paymentUrl2, 300,
						Color.black, Color.white, null), 1.0f, paymentQr);
				paymentQr.close();
			}
			if (hasPayPal && this.paypalUsername.length()>0) {
				File paypalQrFile = new File(outputImageFile.getParent(), "paymentPayPal" + outputImageFile.getName());
				OutputStream paypalQr = new FileOutputStream(paypalQrFile);
				ImageUtil.writeJpeg(AppUtils.createQrImage(AppUtils.buildPaypalUrl(this.paypalUsername, format, currency.getIsoCode()), 300, Color.black, Color.white, ImageLoader.loadImage("images/paypal-logo.jpg")),1.0f,paypalQr);
				paypalQr.close();
			}
			if (showFps && fpsId.length()>0 && fpsIdType.length()>0) {
				File fpsQrFile = new File(outputImageFile.getParent(), "paymentFps" + outputImageFile.getName());
				OutputStream fpsQr = new FileOutputStream(fpsQrFile);
				// "0" maps to MOBILE, "1" to EMAIL, and any other value to ID.
				String fpsIdType2 = "ID"; if (fpsIdType.equals("0")) { fpsIdType2="MOBILE";} else if (fpsIdType.equals("1")) { fpsIdType2="EMAIL";}
				ImageUtil.writeJpeg(AppUtils.createQrImage(AppUtils.buildFpsPayload(this.fpsId, fpsIdType2, format), 300, Color.black, Color.white, ImageLoader.loadImage("images/fps-logo.jpg")),1.0f,fpsQr);
				fpsQr.close();
			}

			if (!watermark.trim().equals("")) {
				// The default paper size is overridden by the first backupFolder entry whose key
				// equals the document type, ignoring case.
				PaperSize foundPaperSize=AppSettings.paperSizes;
				for (Iterator iter=AppSettings.backupFolder.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					PaperSize paperSize = (PaperSize) AppSettings.backupFolder.get(key);
					if (key.equalsIgnoreCase(documentType)) {
						foundPaperSize=paperSize;
						break;
					}	
				}
				
				ImageUtil.drawWatermark(new File(outputImageFile.getParent(),"watermark" + outputImageFile.getName()),watermark,foundPaperSize);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The seven listed types, compared case-sensitively, use the bill-to address. Every other type
	 * uses ship-to.
	 */
	public final String getLabelForType(String DocumentType) {
        if (DocumentType.equals("quo") || DocumentType.equals("inp") || DocumentType.equals("inv") || DocumentType.equals("int")|| DocumentType.equals("puo") || DocumentType.equals("crd") || DocumentType.equals("deb")) {
            return customer.getBillTo();
        } 
        return customer.getShipTo();
	}

	/**
	 * Record header fields are joined by ":_:_:" and followed by a newline and the document XML,
	 * e.g. "A1:_:_:<timestamp>:_:_:<bill-to>:_:_:STATUS-3:_:_:COLOR-red". The number is trimmed
	 * first. A null timestamp or label is written as the text "null".
	 */
	public final String toRecordLine() {
        return number.trim() + ":_:_:"
                + timestamp + ":_:_:"
                + getLabelForType(documentType) + ":_:_:"
                + "STATUS-"+statusId + ":_:_:"
                + "COLOR-"+label + "\n"
                + FileOps.sanitizeXml(getText(false),FileOps.enabled);
	}

	
	/**
	 * Returns null when the file is missing, unreadable or empty, because read errors are
	 * swallowed. The class is chosen by file extension, and the parsed list must hold exactly one
	 * document.
	 */
	public static Document3 loadDocument(File f) {
		String content = "";
		if (f.exists()) {
				try {
					content = FileOps.readText(f);
				} catch (IOException e) {
				}
		}
		String typeExtension = DateUtils.getExtension(f);
		if (content.length() > 0) {
				// the first line is the record header, the document XML follows it
				String xml = FileOps.sanitizeXml(content.substring(content.indexOf("\n")).trim(), FileOps.debug);
				Document3 doc = null;
				if (typeExtension.equals("inv")) {
					ArrayList list = Invoice.renderText(xml);
					if (list.size() == 1) {
						doc = (Invoice) list.get(0);
					}
				} else if (typeExtension.equals("int")) {
					ArrayList list = TaxInvoice.renderText(xml);
					if (list.size() == 1) {
						doc = (TaxInvoice) list.get(0);
					}
				} else if (typeExtension.equals("inp")) {
					ArrayList list = ProformaInvoice.renderText(xml);
					if (list.size() == 1) {
						doc = (ProformaInvoice) list.get(0);
					}
				} else if (typeExtension.equals("quo")) {
					ArrayList list = Quotation.renderText(xml);
					if (list.size() == 1) {
						doc = (Quotation) list.get(0);
					}
				} else if (typeExtension.equals("rec")) {
					ArrayList list = Receipt.renderText(xml);
					if (list.size() == 1) {
						doc = (Receipt) list.get(0);
					}
				} else if (typeExtension.equals("puo")) {
					ArrayList list = PurchaseOrder.renderText(xml);
					if (list.size() == 1) {
						doc = (PurchaseOrder) list.get(0);
					}
				} else if (typeExtension.equals("den")) {
					ArrayList list = DeliveryNote.renderText(xml);
					if (list.size() == 1) {
						doc = (DeliveryNote) list.get(0);
					}
				} else if (typeExtension.equals("pks")) {
					ArrayList list = PackingSlip.renderText(xml);
					if (list.size() == 1) {
						doc = (PackingSlip) list.get(0);
					}

				} else if (typeExtension.equals("ord")) {
					ArrayList list = OrderingDocument.renderText(xml);
					if (list.size() == 1) {
						doc = (OrderingDocument) list.get(0);
					}

                                } else if (typeExtension.equals("crd")) {
					ArrayList list = CreditNote.renderText(xml);
					if (list.size() == 1) {
						doc = (CreditNote) list.get(0);
					}

                                } else if (typeExtension.equals("deb")) {
					ArrayList list = DebitNote.renderText(xml);
					if (list.size() == 1) {
						doc = (DebitNote) list.get(0);
					}
                                } else if (typeExtension.equals("epl")) {
					ArrayList list = PackingList.renderText(xml);
					if (list.size() == 1) {
						doc = (PackingList) list.get(0);
					}
                                } else if (typeExtension.equals("gpl")) {
					ArrayList list = GeneralPackingList.renderText(xml);
					if (list.size() == 1) {
						doc = (GeneralPackingList) list.get(0);
					}
                                }
				if (doc == null) {
					return null;
				}
				// Keeps the text as loaded in cachedContent.
				doc.cachedContent = doc.getText(false);
				return doc;
		}
		return null;
	}
	double adjustment = 0;
	
	int decimalPlaces2 = 0;
	int decimalPlacesQty = 0;
	int decimalPlacesPrice = 0;
	boolean taxEnabled;
	boolean tax2Enabled;
	boolean tax3Enabled;
	double rounding2;
	boolean showTotalVat;

	// Sets the highlight colour in both the header line and the XML body of a saved document file
	public static String markHighlight(File file, String highlightColor){
		String content = "";
		String newContent = "";
		String xml = "";
		String firstLine = "";
        if (file.exists()){
            try {
            	content = FileOps.readText(file);
			} catch (IOException e) {
				content = "";
			}
        }        
        if (content.length() > 0){
			// The header is everything before the first newline, and the XML body is everything
			// after it. Both parts are rewritten and saved together.
			firstLine = content.substring(0, content.indexOf("\n"));
			// Both tokens are appended when missing so the loop below always finds a COLOR- token
			// to replace. A header without a status gets STATUS- plus -1, which gives STATUS--1.
			if (firstLine.indexOf(":_:_:STATUS-") < 0){
				firstLine += ":_:_:STATUS--1";
			}
			if (firstLine.indexOf(":_:_:COLOR-") < 0){
				firstLine += ":_:_:COLOR-";
			}
			newContent = "";
			// A limit of -1 keeps trailing empty tokens, so empty fields at the end of the header
			// survive the rejoin.
			String[] tokens = firstLine.split(":_:_:", -1);
			for (int i = 0; i < tokens.length; i ++){
				if (newContent.length() > 0){
					newContent += ":_:_:";
				}
				// Any token containing COLOR- is rewritten. For example,
				// INV-1:_:_:STATUS-2:_:_:COLOR-red with colour blue becomes
				// INV-1:_:_:STATUS-2:_:_:COLOR-blue.
				if (tokens[i].indexOf("COLOR-") >= 0){
					newContent += "COLOR-" + highlightColor;
				}
				else{
					newContent += tokens[i];
				}
			}
			firstLine = newContent;
			// The substring starts at the newline itself. The trim on the next line removes it
			// along with any surrounding whitespace.
			xml = content.substring(content.indexOf("\n"));
			
	     	// The body is sanitised with FileOps.debug before matching, and again with
	     	// FileOps.enabled before writing.
	     	xml = FileOps.sanitizeXml(xml.trim(), FileOps.debug);
	     	
	     	// The reluctant .*? matches each tag pair separately. Because . does not match line
	     	// breaks, a tag split across lines is not found and a second tag gets inserted
	     	// instead.
	     	String regex = "<highlight_color>.*?</highlight_color>";
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(xml);
	        if (matcher.find()){
	            // replaceAll rewrites every occurrence. A '$' or '\' in highlightColor is read as
	            // replacement syntax, not as literal text.
	            xml = matcher.replaceAll("<highlight_color>" + highlightColor +
	            	"</highlight_color>");
	        }
	        else{
	        	// When no tag exists, it is placed right after the closing number tag.
	        	xml = DateUtils.replace(xml, "</number>",
	        		"</number><highlight_color>" + highlightColor +
		        	"</highlight_color>");
	        }
	        
			try {
				FileOps.writeText(file, firstLine + "\n" +
	        		FileOps.sanitizeXml(xml, FileOps.enabled));
			} 
            catch (IOException e) {
            	// A failed write returns the same empty string as a missing, unreadable or empty
            	// file, so callers cannot tell these cases apart.
            	return "";
            }
			// The returned text holds the body before the second sanitise pass, so it can differ
			// from what was written to the file.
			xml = firstLine + "\n" + xml;
        }
        else{
        	xml = "";
        }        
		return xml;
	}
	
	/**
	 * Rewrites the STATUS- and COLOR- header fields and the <status_id> and <highlight_color> XML
	 * elements in place. Missing header fields are appended first, with status -1 and an empty
	 * color. Returns the new content, or "" when the file is missing, unreadable, empty or cannot
	 * be written.
	 */
	public static String updateStatusAndColor(File file, long statusId,String labelColor) {
		String content = "";
		if (file.exists()) {
				try {
					content = FileOps.readText(file);
				} catch (IOException e) {
				}
		}
		if (content.length() > 0) {
				String firstLine=content.substring(0,content.indexOf("\n"));
				if (firstLine.indexOf(":_:_:STATUS-") < 0) {
					firstLine += ":_:_:STATUS--1";
				}
				if (firstLine.indexOf(":_:_:COLOR-") < 0) {
					firstLine += ":_:_:COLOR-";
				}
				
				String firstLineUpdated="";
	            // The -1 limit keeps trailing empty fields, so the header keeps its field count,
	            // including an empty "COLOR-".
	            String[] info=firstLine.split(":_:_:", -1);
	            for (int x=0; x < info.length; x++) {
	                if (firstLineUpdated.length()>0) {
	                    firstLineUpdated+=":_:_:";
	                }
	                if (info[x].indexOf("STATUS-")>=0) {
	                	firstLineUpdated+="STATUS-"+statusId;
	                } else if (info[x].indexOf("COLOR-")>=0) {
	                	firstLineUpdated+="COLOR-"+labelColor;
	                } else {
	                	firstLineUpdated+=info[x];	                	
	                }
	            }
	            
				String xml = FileOps.sanitizeXml(content.substring(content.indexOf("\n")).trim(), FileOps.debug);
				String withStatus;
				// The match is reluctant, so each element is replaced separately, and replaceAll
				// rewrites every occurrence. When the element is absent it is inserted after the
				// </number> closing tag.
				Pattern p=Pattern.compile("<status_id>.*?</status_id>");
				Matcher m = p.matcher(xml);
				if (m.find()) {
					withStatus = m.replaceAll("<status_id>"+statusId+"</status_id>");
				} else {
					withStatus = DateUtils.replaceLiteral(xml,"</number>","</number><status_id>"+statusId+"</status_id>");
				}

                String withLabelColor;
                p = Pattern.compile("<highlight_color>.*?</highlight_color>");
                m = p.matcher(withStatus);
				if (m.find()) {
					withLabelColor = m.replaceAll("<highlight_color>"+labelColor+"</highlight_color>");
				} else {
					withLabelColor = DateUtils.replaceLiteral(withStatus,"</number>","</number><highlight_color>"+labelColor+"</highlight_color>");
				}
				try {
					// Only the file copy goes through sanitizeXml with FileOps.enabled. The
					// returned string carries the unsanitized XML.
					FileOps.writeText(file, firstLineUpdated + "\n"+FileOps.sanitizeXml(withLabelColor,FileOps.enabled));
					return firstLineUpdated + "\n"+withLabelColor;
				} catch (IOException e) {
				}
		}
		return "";
	}

	// Sets the status id in both the header line and the XML body of a saved document file
	public static String markStatus(File file, long staId){
		String content = "";
		String newContent = "";
		String xml = "";
		String firstLine = "";
        if (file.exists()){
            try {
            	content = FileOps.readText(file);
			} catch (IOException e) {
				content = "";
			}
        }        
        if (content.length() > 0){
			// Same header and body split as markHighlight. Only the STATUS- token and the
			// status_id tag are rewritten here.
			firstLine = content.substring(0, content.indexOf("\n"));
			if (firstLine.indexOf(":_:_:STATUS-") < 0){
				firstLine += ":_:_:STATUS--1";
			}
			if (firstLine.indexOf(":_:_:COLOR-") < 0){
				firstLine += ":_:_:COLOR-";
			}
			newContent = "";
			String[] tokens = firstLine.split(":_:_:", -1);
			for (int i = 0; i < tokens.length; i ++){
				if (newContent.length() > 0){
					newContent += ":_:_:";
				}
				// Any token containing STATUS- is rewritten, including the STATUS--1 default added
				// above. For example, STATUS--1 with staId 3 becomes STATUS-3.
				if (tokens[i].indexOf("STATUS-") >= 0){
					newContent += "STATUS-" + staId;
				}
				else{
					newContent += tokens[i];
				}
			}
			firstLine = newContent;
			xml = content.substring(content.indexOf("\n"));
			
	     	xml = FileOps.sanitizeXml(xml.trim(), FileOps.debug);
	     	
	     	String regex = "<status_id>.*?</status_id>";
	        Pattern pattern = Pattern.compile(regex);
	        Matcher matcher = pattern.matcher(xml);
	        if (matcher.find()){
	            xml = matcher.replaceAll("<status_id>" + staId +
	            	"</status_id>");
	        }
	        else{
	        	// When no status_id tag exists, it is inserted right after the closing number tag.
	        	// This puts it ahead of any highlight_color tag that markHighlight placed there
	        	// earlier.
	        	xml = DateUtils.replace(xml, "</number>",
		        	"</number><status_id>" + staId + "</status_id>");
	        }
	        
			try {
				FileOps.writeText(file, firstLine + "\n" +
	        		FileOps.sanitizeXml(xml, FileOps.enabled));
			} 
            catch (IOException e) {
            	// A failed write returns an empty string, the same as a missing or empty file.
            	return "";
            }
			xml = firstLine + "\n" + xml;
        }
        else{
        	xml = "";
        }        
		return xml;
	}
	
	public final boolean isHideEmptyField(){
		return this.hideEmptyField;
	}
	public final void setHideEmptyField(boolean enabled){
		setHideEmptyField(enabled, false);
	}
	/**
	 * PropertyChangeSupport skips the event when the old and new values are equal and non-null.
	 * Setting an unchanged value with sync therefore notifies no one.
	 */
	public final void setHideEmptyField(boolean enabled, boolean sync){
		boolean oldValue = this.hideEmptyField;
		this.hideEmptyField = enabled;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"hideEmptyField", oldValue, enabled);
		}
	}
	public final ArrayList getAttachments(){
		// Starts null, because no list is created for this field here.
		return this.attachments2;
	}
	public final void setAttachments(ArrayList attachments){
		setAttachments(attachments, false);
	}
	/**
	 * Listeners receive the property name "attachment".
	 */
	public final void setAttachments(ArrayList attachments, boolean sync){
		ArrayList oldValue = this.attachments2;
		this.attachments2 = attachments;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachment", oldValue, attachments);
		}
	}	
	public final ArrayList getAttachmentsPdf(){
		return this.attachments;
	}
	public final void setAttachmentsPdf(ArrayList attachments2){
		setAttachmentsPdf(attachments2, false);
	}
	/**
	 * Listeners receive the property name "attachmentPDF".
	 */
	public final void setAttachmentsPdf(ArrayList attachments2, boolean sync){
		ArrayList oldValue = this.attachments;
		this.attachments = attachments2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
					"attachmentPDF", oldValue, this.attachments);
		}
	}
	public final ArrayList getAttachmentPreviews(){
		return this.attachmentPreviews;
	}
	public final void setAttachmentPreviews(ArrayList attachmentPreviews){
		this.attachmentPreviews = attachmentPreviews;
	}
	public final String getAttachmentLayout(){
		return this.attachmentLayout;
	}
	public final void setAttachmentLayout(String value){
		setAttachmentLayout(value, false);
	}
	public final void setAttachmentLayout(String value, boolean sync){
		String oldValue = this.attachmentLayout;
		this.attachmentLayout = value;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
					"attachmentLayout", oldValue, value);
		}
	}
	
	public final FileTime getModifiedTime(){
		return this.modifiedTime;
	}
	public final void setModifiedTime(FileTime modifiedTime){
		this.modifiedTime = modifiedTime;
	}
	
	public final void setRemark(String remark){
		this.caption = remark;
	}
	
	public final String getComment(){
		return this.comment;
	}
	public final void setComment(String comment){
		setComment(comment, false);
	}
	public final void setComment(String comment, boolean sync){
		String oldValue = this.comment;
		this.comment = comment;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"comment", oldValue, comment);
		}
	}
	public final long getStaId(){
		return this.statusId;
	}
	public final void setStaId(long staId){
		setStaId(staId, false);
	}
	public final void setStaId(long staId, boolean sync){
		long oldValue = this.statusId;
		this.statusId = staId;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"staId", oldValue, staId);
		}
	}
	public final boolean isShowAmountInWords(){
		return this.showAmountInWords;
	}
	public final void setShowAmountInWords(boolean showAmountInWords){
		setShowAmountInWords(showAmountInWords, false);
	}
	public final void setShowAmountInWords(boolean showAmountInWords, boolean sync){
		boolean oldValue = this.showAmountInWords;
		this.showAmountInWords = showAmountInWords;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showAmountInWords", oldValue, showAmountInWords);
		}
	}
	public final String getAmountInWords(){
		return this.amountInWords;
	}
	public final boolean isShowTotalVat(){
		return this.showTotalVat;
	}
	public final int getDecimalPlaces2(){
		return this.decimalPlaces2;
	}
	public final int getDecimalPlacesQty(){
		return this.decimalPlacesQty;
	}
	public final int getDecimalPlacesPrice(){
		return this.decimalPlacesPrice;
	}
	/**
	 * Not final, so a subclass can return its own value. The base class returns -1.
	 */
	public double getGrandTotal(){
		return -1;
	}
	public final int getExtraEmptyLine(){
		return this.extraEmptyLine;
	}
	public final void setExtraEmptyLine(int extraEmptyLine){
		setExtraEmptyLine(extraEmptyLine, false);
	}
	public final void setExtraEmptyLine(int extraEmptyLine, boolean sync){
		int oldValue = this.extraEmptyLine;
		this.extraEmptyLine = extraEmptyLine;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"extraEmptyLine", oldValue, this.extraEmptyLine);
		}
	}
	public final boolean isShowLeftSignDate(){
		return this.showLeftSignDate;
	}
	public final void setShowLeftSignDate(boolean showLeftSignDate){
		setShowLeftSignDate(showLeftSignDate, false);
	}
	public final void setShowLeftSignDate(boolean showLeftSignDate, boolean sync){
		boolean oldValue = this.showLeftSignDate;
		this.showLeftSignDate = showLeftSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showLeftSignDate", oldValue, showLeftSignDate);
		}
	}
	public final boolean isShowRightSignDate(){
		return this.showRightSignDate;
	}
	public final void setShowRightSignDate(boolean showRightSignDate){
		setShowRightSignDate(showRightSignDate, false);
	}
	public final void setShowRightSignDate(boolean showRightSignDate, boolean sync){
		boolean oldValue = this.showRightSignDate;
		this.showRightSignDate = showRightSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showRightSignDate", oldValue, showRightSignDate);
		}
	}
	public final Timestamp getLeftSignDate(){
		return this.leftSignDate;
	}
	public final void setLeftSignDate(Timestamp leftSignDate){
		setLeftSignDate(leftSignDate, false);
	}
	public final void setLeftSignDate(Timestamp leftSignDate, boolean sync){
		Timestamp oldValue = this.leftSignDate;
		this.leftSignDate = leftSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"leftSignDate", oldValue, leftSignDate);
		}
	}
	public final Timestamp getRightSignDate(){
		return this.rightSignDate;
	}
	public final void setRightSignDate(Timestamp rightSignDate){
		setRightSignDate(rightSignDate, false);
	}
	public final void setRightSignDate(Timestamp rightSignDate, boolean sync){
		Timestamp oldValue = this.rightSignDate;
		this.rightSignDate = rightSignDate;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"rightSignDate", oldValue, rightSignDate);
		}
	}	
	/** The colour the document is marked with: COLOR- of its record line, highlight_color of its XML. */
	public final String getLabel(){
		return this.label;
	}
	public final void setLabel(String label){
		this.label = label;
	}
	public final String getWritingMode(){
		return this.writingMode;
	}
	public final void setWritingMode(String writingMode){
		setWritingMode(writingMode, false);
	}
	public final void setWritingMode(String writingMode, boolean sync){
		String oldValue = this.writingMode;
		// Only suffix, matched case-insensitively, is kept; every other value is stored as
		// EMPTY_TEXT. A null argument throws NullPointerException here.
		if (writingMode.equalsIgnoreCase(suffix)){
			this.writingMode = suffix;
		}
		else{
			this.writingMode = EMPTY_TEXT;
		}
		if (sync){
			// The event carries the raw argument, not the normalised value. After passing "-RL",
			// the field holds "-rl" but listeners see "-RL".
			this.propertyChangeSupport.firePropertyChange(
				"writingMode", oldValue, writingMode);
		}
	}
	public final boolean isShowPaymentQrcode(){
		return this.autoFit;
	}
	public final void setShowPaymentQrcode(boolean showPaymentQrcode){
		setShowPaymentQrcode(showPaymentQrcode, false);
	}
	public final void setShowPaymentQrcode(boolean showPaymentQrcode, boolean sync){
		boolean oldValue = this.autoFit;
		this.autoFit = showPaymentQrcode;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPaymentQrcode", oldValue, showPaymentQrcode);
		}
	}
	public final String getPaymentUrl(){
		return this.paymentUrl2;
	}
	public final void setPaymentUrl(String paymentUrl2){
		setPaymentUrl(paymentUrl2, false);
	}
	public final void setPaymentUrl(String paymentUrl2, boolean sync){
		String oldValue = this.paymentUrl2;
		this.paymentUrl2 = paymentUrl2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"paymentUrl", oldValue, paymentUrl2);
		}
	}
	public final boolean isShowPayPal(){
		return this.hasPayPal;
	}
	public final void setShowPayPal(boolean showPayPal){
		setShowPayPal(showPayPal, false);
	}
	public final void setShowPayPal(boolean showPayPal, boolean sync){
		boolean oldValue = this.hasPayPal;
		this.hasPayPal = showPayPal;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPayPal", oldValue, showPayPal);
		}
	}
	public final boolean isShowFps(){
		return this.showFps;
	}
	public final void setShowFps(boolean showFps){
		setShowFps(showFps, false);
	}
	public final void setShowFps(boolean showFps, boolean sync){
		boolean oldValue = this.showFps;
		this.showFps = showFps;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showFps", oldValue, showFps);
		}
	}
	public final double getInsurance(){
		return this.insurance;
	}
	public final void setInsurance(double insurance){
		setInsurance(insurance, false);
	}
	public final void setInsurance(double insurance, boolean sync){
		double oldValue = this.insurance;
		this.insurance = insurance;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"insurance", oldValue, insurance);
		}
	}
	
	public final boolean isShowInsurance(){
		return this.showInsurance;
	}
	public final void setShowInsurance(boolean showInsurance){
		setShowInsurance(showInsurance, false);
	}
	public final void setShowInsurance(boolean showInsurance, boolean sync){
		boolean oldValue = this.showInsurance;
		this.showInsurance = showInsurance;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showInsurance", oldValue, showInsurance);
		}
	}
	public final boolean isShowInsuranceDefault(){
		return this.showInsuranceDefault;
	}
	public final ArrayList getCustomFields(){
		return this.customFields;
	}
	public final void setCustomFields(ArrayList customFields2){
		setCustomFields(customFields2, false);
	}
	public final void setCustomFields(ArrayList customFields2, boolean sync){
		ArrayList oldValue = this.customFields;
		this.customFields = customFields2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"customField", oldValue, customFields2);
		}
	}
	public final ArrayList getCustomFields2(){
		return this.customFields2;
	}
	public final void setCustomFields2(ArrayList customFields2){
		setCustomFields2(customFields2, false);
	}
	public final void setCustomFields2(ArrayList customFields2, boolean sync){
		ArrayList oldValue = this.customFields2;
		this.customFields2 = customFields2;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"customField2", oldValue, customFields2);
		}
	}
	/**
	 * Out-of-range indexes at the top are ignored, negative ones throw.
	 */
	public final void setCustomFieldValue(int index, String value){
		CustomField cf;
		if (this.customFields.size() > index){
			cf = (CustomField)this.customFields.get(index);
			cf.setValue(value);
			this.customFields.set(index, cf);
		}
	}
	public final void setCustomField2Value(int index, String value){
		SelectableField cf;
		if (this.customFields2.size() > index){
			cf = (SelectableField)this.customFields2.get(index);
			cf.setValue(value);
			this.customFields2.set(index, cf);
		}
	}
	public final void setCustomField2Flag(int index, boolean showOnInvoice){
		SelectableField cf;
		// Same bounds rule as setCustomField2Value: out-of-range indexes at the top are ignored,
		// negative ones throw.
		if (this.customFields2.size() > index){
			cf = (SelectableField)this.customFields2.get(index);
			cf.setSelected(showOnInvoice);
			this.customFields2.set(index, cf);
		}
	}	
	public final double getRounding(){
		return this.rounding;
	}
	public final void setRounding(double rounding){
		setRounding(rounding, false);
	}
	public final void setRounding(double rounding, boolean sync){
		double oldValue = this.rounding;
		this.rounding = rounding;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"rounding", oldValue, rounding);
		}
	}
	public final boolean isShowRounding(){
		return this.showRounding;
	}
	public final void setShowRounding(boolean showRounding){
		setShowRounding(showRounding, false);
	}
	public final void setShowRounding(boolean showRounding, boolean sync){
		boolean oldValue = this.showRounding;
		this.showRounding = showRounding;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showRounding", oldValue, showRounding);
		}
	}
	public boolean isShowDiscount(){
		return this.showDiscount;
	}
	public final double getPackaging(){
		return this.packaging;
	}
	public final void setPackaging(double packaging){
		setPackaging(packaging, false);
	}
	public final void setPackaging(double packaging, boolean sync){
		double oldValue = this.packaging;
		this.packaging = packaging;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"packaging", oldValue, packaging);
		}
	}
	
	public final boolean isShowPackaging(){
		return this.showPackaging;
	}
	public final void setShowPackaging(boolean showPackaging){
		setShowPackaging(showPackaging, false);
	}
	public final void setShowPackaging(boolean showPackaging, boolean sync){
		boolean oldValue = this.showPackaging;
		this.showPackaging = showPackaging;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showPackaging", oldValue, showPackaging);
		}
	}
	public final boolean isShowPackagingDefault(){
		return this.showPackagingDefault;
	}		
	public final boolean isHideFooter(){
		return this.hideFooter;
	}
	public final void setHideFooter(boolean hideFooter){
		this.hideFooter = hideFooter;
	}
	public final boolean isShowBillTel() {
		return showBillTel;
	}
	public final void setShowBillTel(boolean showBillTel) {
		setShowBillTel(showBillTel, false);
	}
	public final void setShowBillTel(boolean showBillTel, boolean sync){
		boolean oldValue = this.showBillTel;
		this.showBillTel = showBillTel;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showBillTel", oldValue, showBillTel);
		}
	}
	public final boolean isShowCustomerId() {
		return showCustomerId;
	}
	public final void setShowCustomerId(boolean showCustomerId) {
		setShowCustomerId(showCustomerId, false);
	}
	public final void setShowCustomerId(boolean showCustomerId, boolean sync){
		boolean oldValue = this.showCustomerId;
		this.showCustomerId = showCustomerId;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showCustomerId", oldValue, showCustomerId);
		}
	}
	public final boolean isShowSupplierId() {
		return showSupplierId;
	}
	public final void setShowSupplierId(boolean showSupplierId) {
		this.showSupplierId = showSupplierId;
	}
	public final boolean isShowShipTel() {
		return showShipTel;
	}	
	public final void setShowShipTel(boolean showShipTel) {
		setShowShipTel(showShipTel, false);
	}
	public final void setShowShipTel(boolean showShipTel, boolean sync){
		boolean oldValue = this.showShipTel;
		this.showShipTel = showShipTel;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showShipTel", oldValue, showShipTel);
		}
	}
	public final boolean isShowShipTaxId() {
		return showDocumentNumber;
	}
	public final void setShowShipTaxId(boolean showDocumentNumber) {
		this.showDocumentNumber = showDocumentNumber;
	}
	public final boolean isShowCustomerTaxId() {
		return showCustomerTaxId;
	}
	public final void setShowCustomerTaxId(boolean showCustomerTaxId){
		this.showCustomerTaxId = showCustomerTaxId;
	}	
	
	public final boolean isShowBillVat() {
		return showBillVat;
	}
	public final void setShowBillVat(boolean showBillVat) {
		setShowBillVat(showBillVat, false);
	}
	public final void setShowBillVat(boolean showBillVat, boolean sync){
		boolean oldValue = this.showBillVat;
		this.showBillVat = showBillVat;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showBillVat", oldValue, showBillVat);
		}
	}
	public final boolean isShowShipVat() {
		return showShipVat;
	}
	public final void setShowShipVat(boolean showShipVat) {
		setShowShipVat(showShipVat, false);
	}
	public final void setShowShipVat(boolean showShipVat, boolean sync){
		boolean oldValue = this.showShipVat;
		this.showShipVat = showShipVat;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"showShipVat", oldValue, showShipVat);
		}
	}
	public final String getDocumentType(){
		return this.documentType;
	}
	public final String getWatermark(){
		return this.watermark;
	}
	public final void setWatermark(String watermark){
		setWatermark(watermark, false);
	}
	public final void setWatermark(String watermark, boolean sync){
		String oldValue = this.watermark;
		this.watermark = watermark;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"watermark", oldValue, watermark);
		}
	}
	

	public final String getSavedXml() {
		return cachedContent;
	}
	/**
	 * Compares with the saved XML, ignoring the date of today and treating an empty embedded amount
	 * as zero.
	 */
	public final boolean isUnchanged(String xml) {
		String xml2 = xml;
		
		// The greedy .+ removes everything from the first <today> to the last </today> on one
		// line. An empty <today></today> is not removed because .+ needs at least one character.
		xml2 = xml2.replaceAll("<today>.+</today>", "");
		// An empty embedded amount and 0.00 compare equal. For example,
		// <embed_amount></embed_amount> matches a saved <embed_amount>0.00</embed_amount>.
		xml2 = xml2.replaceAll("<embed_amount></embed_amount>",
			"<embed_amount>0.00</embed_amount>");
		
		// The stored copy is normalised in place, so getSavedXml returns the stripped text after
		// this call. Running the normalisation again on the same text changes nothing further.
		cachedContent = cachedContent.replaceAll("<today>.+</today>", "");
		cachedContent = cachedContent.replaceAll("<embed_amount></embed_amount>",
			"<embed_amount>0.00</embed_amount>");
		
		// The comparison ignores letter case in both tags and values. A null xml throws
		// NullPointerException before this point.
		if (xml2.equalsIgnoreCase(cachedContent)){
			return true;
		}
		else{
			return false;
		}
	}
	public final void setSavedXml(String savedXml) {
		this.cachedContent = savedXml;
	}
	public final String getPdfPassword() {
		return pdfPassword;
	}
	public final void setPdfPassword(String savedHtml) {
		this.pdfPassword = savedHtml;
	}
	public final boolean isAttachmentBorder() {
		return attachmentBorder;
	}
	public final void setAttachmentBorder(boolean attachmentBorder) {
		setAttachmentBorder(attachmentBorder, false);
	}
	public final void setAttachmentBorder(boolean attachmentBorder, boolean sync){
		boolean oldValue = this.attachmentBorder;
		this.attachmentBorder = attachmentBorder;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachmentBorder", oldValue, attachmentBorder);
		}
	}
	public final String getAttachmentBorderColor() {
		return attachmentBorderColor;
	}
	public final void setAttachmentBorderColor(String attachmentBorderColor){
		setAttachmentBorderColor(attachmentBorderColor, false);
	}
	public final void setAttachmentBorderColor(String attachmentBorderColor, boolean sync){
		String oldValue = this.attachmentBorderColor;
		this.attachmentBorderColor = attachmentBorderColor;
		if (sync){
			this.propertyChangeSupport.firePropertyChange(
				"attachmentBorderColor", oldValue, attachmentBorderColor);
		}
	}

}
