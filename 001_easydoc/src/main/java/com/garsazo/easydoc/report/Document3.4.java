package com.garsazo.easydoc.report;

import com.garsazo.easydoc.app.MainFrame2;
import com.garsazo.easydoc.util.DateUtils;
import java.beans.PropertyChangeSupport;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.json.JSONObject;

/**
 * Abstract base for a document: it holds the header, customer, line items, tax figures and layout
 * options, and fills bracketed placeholders in templates from those values. Setters that take a
 * notify flag report the change through propertyChangeSupport; the one-argument setters never
 * notify.
 */
public abstract class Document3 implements SheetWriter {
    /**
     * Every change event names this document as its source.
     */
    protected final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    public static String EMPTY_TEXT = "";
    public static String suffix = "-rl";
    int count = 0;
    String documentType;
    String documentReference;
    Timestamp timestamp;
    String number;
    CompanyLetterhead header2;
    Customer customer;
    ArrayList lineItems = new ArrayList<>();
    ArrayList items2;
    ArrayList sections;
    ArrayList sections2;
    private ArrayList attachments;
    private ArrayList attachmentPreviews;
    private boolean attachmentBorder;
    boolean attachmentFilenameCaption;
    private String attachmentBorderColor;
    String attachmentLayout;
    private String decimalFormat;
    int pageCount;
    boolean hideEmptyField;
    private boolean showCustomerId;
    private String header;
    private String fontSize2;
    private String font;
    String language;
    private String caption;
    private boolean hasLeftSign;
    private boolean hasRightSign;
    Currency2 currency;
    String leftChop;
    String leftSign;
    String rightChop;
    String rightSign;
    String note;
    double discount = 0.0;
    double freight = 0.0;
    double discount2 = 0.0;
    double deposit = 0.0;
    double baseAmt;
    double baseTaxAmount;
    double baseTaxPercent;
    double baseAmt2;
    double baseTaxAmount2;
    double baseTaxPercent2;
    double baseAmt3;
    double baseTaxAmount3;
    double baseTaxPercent3;
    String label;
    String pendingContent = new String();
    boolean contentReady = false;
    static Object lock = new Object();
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
    int docLinkId = -1;
    int lastColumn = 0;
    HashMap labels = new HashMap<>();
    ArrayList entries = new ArrayList<>();
    XSSFCellStyle labelStyle;
    XSSFCellStyle valueStyle;
    XSSFCellStyle centerStyle;
    XSSFCellStyle barcodeStyle;
    XSSFCellStyle footerStyle;
    XSSFCellStyle dateStyle;
    XSSFCellStyle dateTimeStyle;
    protected String headerText = "";
    protected String footerText = "";
    protected String dateFormat = "";
    protected int fontSize = 0;
    protected String fontName = "";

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
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_DATE]", DateUtils.sanitize(DateUtils.formatDate(timestamp, MainFrame2.dateFormat)));

        // Totals appear only for types whose record reports isRegistered(). Otherwise both amount
        // placeholders are blanked, so no raw bracket text reaches the output.
        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", DateUtils.sanitize(DateUtils.formatAmount(getDefaultTax())));
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", DateUtils.sanitize(DateUtils.amountInWords(getDefaultTax(), currency)));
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
        // The date is written in the application-wide format held in MainFrame2.dateFormat, not in
        // a per-document format.
        newContent = DateUtils.replacePlaceholder(newContent, "[DOCUMENT_DATE]", DateUtils.sanitize(DateUtils.formatDate(timestamp, MainFrame2.dateFormat)));

        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT]", DateUtils.sanitize(DateUtils.formatAmount(getDefaultTax())));
            newContent = DateUtils.replacePlaceholder(newContent, "[TOTAL_AMOUNT_IN_WORDS]", DateUtils.sanitize(DateUtils.amountInWords(getDefaultTax(), currency)));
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
        json.put("[DOCUMENT_DATE]", DateUtils.formatDate(timestamp, MainFrame2.dateFormat));

        // Registered types carry the amount and the amount in words. Other types carry empty
        // strings, which blank the placeholders when read back.
        DocumentRecord mod = DocumentRecord.findByExt(documentType);
        if (mod.isRegistered()) {
            json.put("[TOTAL_AMOUNT]", DateUtils.formatAmount(getDefaultTax()));
            json.put("[TOTAL_AMOUNT_IN_WORDS]", DateUtils.amountInWords(getDefaultTax(), currency));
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
     * The index is kept in the count field.
     */
    public final int getIndex() {
        return this.count;
    }

    public final void setIndex(int value) {
        this.count = value;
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
    public final Timestamp getUpdatedAt() {
        return this.rightSignDatePal;
    }

    public final void setUpdatedAt(Timestamp value) {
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
    public final String getSupplierId() {
        return this.leftSignPal;
    }

    public final void setSupplierId(String value) {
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
    public final String getShippingMethod() {
        return this.rightSignPal;
    }

    public final void setShippingMethod(String value) {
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
     * Backed by the hasSummary field; its change event is named "showBaseNotes".
     */
    public final boolean isShowBaseNotes() {
        return this.hasSummary;
    }

    public final void setShowBaseNotesFlag(boolean value) {
        this.setShowBaseNotes(value, false);
    }

    public final void setShowBaseNotes(boolean value, boolean notify) {
        boolean oldValue = this.hasSummary;
        this.hasSummary = value;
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
    public final double getSubtotal() {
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
     * Returns the sections list, which is null until it is assigned.
     */
    public final ArrayList getPayments() {
        return this.sections;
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
     * Backed by the documentReference field.
     */
    public final String getTitle() {
        return this.documentReference;
    }

    public final void setTitle(String value) {
        this.documentReference = value;
    }

    /**
     * Backed by the header field; its change event is named "stamp".
     */
    public final String getStampText() {
        return this.header;
    }

    public final void setStampTextValue(String value) {
        this.setStampText(value, false);
    }

    public final void setStampText(String value, boolean notify) {
        Object oldValue = this.header;
        this.header = value;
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
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("currency", oldValue, value);
        }

    }

    public final String getLeftChop() {
        return this.leftChop;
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
     * Backed by baseAmt.
     */
    public final double getBaseTax() {
        return this.baseAmt;
    }

    public final void setBaseTaxValue(double value) {
        this.setBaseTax(value, false);
    }

    /**
     * The stored value is rounded to MainFrame2.decimalPlaces, but the event carries the unrounded
     * argument. With 2 places, an old value of 10.0 and an argument of 10.004 store 10.0, yet an
     * event still fires from 10.0 to 10.004. Listeners that need the stored figure should read it
     * through the getter.
     */
    public final void setBaseTax(double value, boolean notify) {
        double oldValue = this.baseAmt;
        this.baseAmt = DateUtils.round(MainFrame2.decimalPlaces, value);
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
        this.baseTaxAmount = DateUtils.round(MainFrame2.decimalPlaces, value);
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

    public final double getBaseTax2() {
        return this.baseAmt2;
    }

    public final void setBaseTax2Value(double value) {
        this.setBaseTax2(value, false);
    }

    /**
     * Rounded to MainFrame2.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTax2(double value, boolean notify) {
        double oldValue = this.baseAmt2;
        this.baseAmt2 = DateUtils.round(MainFrame2.decimalPlaces, value);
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
     * Rounded to MainFrame2.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTaxAmount2(double value, boolean notify) {
        double oldValue = this.baseTaxAmount2;
        this.baseTaxAmount2 = DateUtils.round(MainFrame2.decimalPlaces, value);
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
        return this.baseAmt3;
    }

    public final void setBaseTax3Value(double value) {
        this.setBaseTax3(value, false);
    }

    /**
     * Rounded to MainFrame2.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTax3(double value, boolean notify) {
        double oldValue = this.baseAmt3;
        this.baseAmt3 = DateUtils.round(MainFrame2.decimalPlaces, value);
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
     * Rounded to MainFrame2.decimalPlaces; the event carries the unrounded argument.
     */
    public final void setBaseTaxAmount3(double value, boolean notify) {
        double oldValue = this.baseTaxAmount3;
        this.baseTaxAmount3 = DateUtils.round(MainFrame2.decimalPlaces, value);
        if (notify) {
            this.propertyChangeSupport.firePropertyChange("baseTaxAmount3", oldValue, value);
        }

    }

    /**
     * Returns the baseTaxPercent3 field, and setBaseTotal writes through setBaseTaxPercent3
     * without notifying.
     */
    public final double getBaseTotal() {
        return this.baseTaxPercent3;
    }

    public final void setBaseTotal(double value) {
        this.setBaseTaxPercent3(value, false);
    }
}
