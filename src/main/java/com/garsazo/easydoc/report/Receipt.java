/*
 * Models a receipt on top of Document3 and turns it into XML records and spreadsheet rows. The
 * constructor reads per-type display switches and default notes. calculateTotals derives subtotal,
 * discount, up to three taxes, extra charges, total and total due from the line items.
 * getFormattedText writes a flat <receipt> XML record, and renderText and parseNode read such
 * records back into new Receipt objects and recompute their totals; writeSheet and writeSheetRows
 * lay the figures out on an XSSF spreadsheet. The show flags are shared state: each one decides
 * whether an amount is recomputed or added to the running total and whether its sheet row appears,
 * and charges are placed before or after tax by AppSettings switches that calculation and sheet
 * output read the same way.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.AppSettings;
import com.garsazo.easydoc.app.TransactionFrame;
import com.garsazo.easydoc.util.Base64Util;
import com.garsazo.easydoc.util.DatabaseException;
import com.garsazo.easydoc.util.DatabaseManager;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.NestingChecker;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Holds the receipt-specific amounts and show flags. Taxes, notes, packaging, insurance, rounding
 * and the amount in words live in superclass fields, which this class reads and writes directly.
 */
public final class Receipt extends Document3
{
    /**
     * Reference number printed in the reference row. It starts empty, and under hideEmptyField in
     * writeSheetRows an empty value counts as missing, so no reference row is written.
     */
    private String refNumber = "";
    /**
     * Sum of the line item amounts. calculateTotals refreshes it only while showSubtotal is on, so
     * a hidden subtotal keeps whatever was last stored or parsed.
     */
    private double subtotal = 0.0;
    /**
     * Discount actually subtracted from the running total. calculateTotals derives it from
     * discountPercent when that is positive, otherwise copies discountAmount when that is
     * positive, otherwise sets zero.
     */
    private double discountValue = 0.0;
    /**
     * Fixed discount, used by calculateTotals only when discountPercent is not positive.
     */
    private double discountAmount = 0.0;
    /**
     * Percentage discount. When positive it takes priority over discountAmount, and
     * setDiscountPercent stores it as given, without the rounding the amount setters apply.
     */
    private double discountPercent = 0.0;
    /**
     * Shipping charge, stored by setShipping without rounding. AppSettings.expandAll decides
     * whether it is added before or after tax, in both calculateTotals and writeSheet.
     */
    private double shipping = 0.0;
    /**
     * Running total after the discount and the pre-tax charges, taken before the getLitAmountValue
     * sum and the taxes are added. Set only while showTotalBeforeTax is on.
     */
    private double totalBeforeTax = 0.0;
    /**
     * Grand total, stored on every calculateTotals call and also returned by getGrandTotal.
     */
    private double total = 0.0;
    /**
     * Amount already paid. It is subtracted from the total to give totalDue only while showPaid is
     * on.
     */
    private double paid = 0.0;
    /**
     * Total less paid, written only while showTotalDue is on; otherwise it keeps its previous
     * value, which the amount in words may still be built from.
     */
    private double totalDue = 0.0;
    /**
     * Show flags start off. The constructor turns them on from OPTBOX_ settings and the XML parser
     * restores them. calculateTotals and writeSheet both read them, so one flag decides both the
     * calculation and the sheet row.
     */
    private boolean showSubtotal = false;
    private boolean showDiscount = false;
    private boolean showShipping = false;
    /**
     * Also cleared by getFormattedText under hideAllTax, together with the three tax flags.
     */
    private boolean showTotalBeforeTax = false;
    private boolean showPaid = false;
    private boolean showTotalDue = false;

    /**
     * Reads this document type's option switches from AppSettings.products, and the default notes
     * from the contact stored under the document type code. If connecting fails, setup is skipped
     * as well and every option keeps its default. A later database error keeps the switches
     * already read.
     */
    public Receipt() {
        super();
        try {
            final Connection connect = DatabaseManager.connectExisting("easydoc");
            final CaseInsensitiveMap productLabels = AppSettings.products;
            // Runs the shared settings step with the "rec" code. documentType is read only after
            // this call, when the OPTBOX_ keys below are built.
            super.applySettings(productLabels, "rec");
            // Seeds the three tax percentages from freight, discount2 and deposit as they stand
            // after applySettings.
            this.baseTaxPercent = this.freight;
            this.baseTaxPercent2 = this.discount2;
            this.baseTaxPercent3 = this.deposit;
            // Each switch turns on only when the value equals "TRUE" exactly. The key lookup
            // ignores case but equals does not, so a stored "true" leaves the flag off. Nothing in
            // this constructor sets a flag back to false.
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_SUBTOTAL").equals("TRUE")) {
                this.showSubtotal = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_DISCOUNT").equals("TRUE")) {
                this.showDiscount = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_SHIPPING").equals("TRUE")) {
                this.showShipping = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_BEFORE_TAX").equals("TRUE")) {
                this.showTotalBeforeTax = true;
            }
            // The tax flags live in Document3. Turning them on here lets calculateTotals compute
            // taxes 1 and 2 from the start, while tax 3 also needs AppSettings.loading.
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX").equals("TRUE")) {
                this.showTax = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX2").equals("TRUE")) {
                this.showTax2 = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX3").equals("TRUE")) {
                this.showTax3 = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_PAID").equals("TRUE")) {
                this.showPaid = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_DUE").equals("TRUE")) {
                this.showTotalDue = true;
            }
            // The note, amount-in-words, insurance, packaging and rounding switches set superclass
            // flags that calculateTotals and writeSheet read.
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE").equals("TRUE")) {
                this.showBaseNotes = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_AMOUNT_IN_WORDS").equals("TRUE")) {
                this.showAmountInWords = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_INSURANCE").equals("TRUE")) {
                this.showInsurance = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_PACKAGING").equals("TRUE")) {
                this.showPackaging = true;
            }
            if (productLabels.getIgnoreCase("OPTBOX_" + this.documentType + "_ROUNDING_ADJUSTMENT").equals("TRUE")) {
                this.showRounding = true;
            }
            // Default notes are the name of the contact whose code equals the document type. This
            // runs after every switch, so a database error here keeps the switches already set.
            this.baseNotes = Contact.loadByCode(connect, this.documentType).getName();
            connect.close();
        }
        catch (SQLException ex) {
            return;
        }
        catch (DatabaseException ex2) {
            return;
        }
    }

    @Override
    public final void loadDefaults() {
        // Only defers to Document3; this class adds nothing of its own to reset.
        super.loadDefaults();
    }

    @Override
    public final String getText(final boolean b) {
        // Text form without a file: null goes in for both the name and the file, so buildXml gets
        // no file context.
        return this.getFormattedText(b, null, null);
    }

    @Override
    public final String getFileText(final boolean b, final File file) {
        // File form: the flag argument is ignored and true is always passed. The file's name goes
        // to buildXml along with the file, so file must not be null.
        return this.getFormattedText(true, file.getName(), file);
    }

    /**
     * Builds the receipt XML that renderText reads back, so the tag names here must match the ones
     * parseNode looks for. Under AppSettings.hideAllTax the method changes the object itself. Shown
     * taxes are taken out of total and totalDue, and the tax flags are cleared. A second call
     * therefore subtracts nothing more, and the flags stay off until set again.
     */
    @Override
    public final String getFormattedText(final boolean b, final String s, final File file) {
        // The record is assembled flat, one tag per value, in the order parseNode does not depend
        // on, since parseNode matches tags by name.
        final StringBuffer sb = new StringBuffer();
        // Example: with showTax and showTax2 on, baseTax 5 and baseTax2 2, a total of 107 and
        // totalDue of 57 become 100 and 50. The tax amounts themselves are still written out in
        // <tax> and <tax2> below.
        if (AppSettings.hideAllTax) {
            double total = 0.0;
            if (this.showTax) {
                total += this.baseTax;
            }
            if (this.showTax2) {
                total += this.baseTax2;
            }
            if (this.showTax3) {
                total += this.baseTax3;
            }
            this.total -= total;
            this.totalDue -= total;
            // The amount in words is rebuilt from the reduced figure. It uses totalDue when
            // AMOUNT_IN_WORDS_FIELDS contains this document type and total otherwise, the same
            // rule calculateTotals applies.
            if (this.showAmountInWords) {
                this.amountInWords = (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", this.documentType) ? AmountInWords.amountInWords(this.totalDue, this.currency) : AmountInWords.amountInWords(this.total, this.currency));
            }
            this.showTax = false;
            this.showTax2 = false;
            this.showTax3 = false;
            // Total before tax is switched off along with the taxes, so its show tag goes out
            // false.
            this.showTotalBeforeTax = false;
        }
        sb.append("<receipt>");
        // Common document fields come first, from the superclass, with the same flag, name and
        // file this method received.
        sb.append(super.buildXml(b, s, file, this.documentType));
        // Notes that NestingChecker reports as nested markup are written as XML; plain notes are
        // escaped. parseNode reads either form back by re-serialising the raw content and
        // unescaping it.
        if (NestingChecker.isNested(this.baseNotes)) {
            sb.append("<notes>").append(NestingChecker.toXml(this.baseNotes)).append("</notes>");
        }
        else {
            sb.append("<notes>").append(DateUtils.escapeXml(this.baseNotes)).append("</notes>");
        }
        sb.append("<ref_number>").append(DateUtils.escapeXml(this.refNumber)).append("</ref_number>");
        // Amounts go through StringBuffer.append(double), which uses Double.toString. So 12.5 is
        // written as 12.5, and very large or very small values come out in E notation;
        // Double.parseDouble in parseNode reads both.
        sb.append("<subtotal>").append(this.subtotal).append("</subtotal>");
        sb.append("<discount>").append(this.discountValue).append("</discount>");
        sb.append("<discount_amount>").append(this.discountAmount).append("</discount_amount>");
        sb.append("<discount_percent>").append(this.discountPercent).append("</discount_percent>");
        sb.append("<shipping>").append(this.shipping).append("</shipping>");
        sb.append("<total_before_tax>").append(this.totalBeforeTax).append("</total_before_tax>");
        // Tax calculation modes are written as integers and read back with Integer.parseInt.
        // calculateTotals uses them to decide how taxes 2 and 3 stack.
        sb.append("<tax_calc>").append(this.taxCalc).append("</tax_calc>");
        sb.append("<tax_calc2>").append(this.taxCalc2).append("</tax_calc2>");
        sb.append("<tax_calc3>").append(this.taxCalc3).append("</tax_calc3>");
        sb.append("<tax>").append(this.baseTax).append("</tax>");
        sb.append("<tax_amount>").append(this.baseTaxAmount).append("</tax_amount>");
        sb.append("<tax_percent>").append(this.baseTaxPercent).append("</tax_percent>");
        sb.append("<tax2>").append(this.baseTax2).append("</tax2>");
        sb.append("<tax_amount2>").append(this.baseTaxAmount2).append("</tax_amount2>");
        sb.append("<tax_percent2>").append(this.baseTaxPercent2).append("</tax_percent2>");
        sb.append("<tax3>").append(this.baseTax3).append("</tax3>");
        sb.append("<tax_amount3>").append(this.baseTaxAmount3).append("</tax_amount3>");
        sb.append("<tax_percent3>").append(this.baseTaxPercent3).append("</tax_percent3>");
        sb.append("<total>").append(this.total).append("</total>");
        sb.append("<paid>").append(this.paid).append("</paid>");
        sb.append("<total_due>").append(this.totalDue).append("</total_due>");
        // Flags go out as true or false, which Boolean.valueOf reads back; any other text would
        // read as false.
        sb.append("<show_subtotal>").append(this.showSubtotal).append("</show_subtotal>");
        sb.append("<show_discount>").append(this.showDiscount).append("</show_discount>");
        sb.append("<show_shipping>").append(this.showShipping).append("</show_shipping>");
        sb.append("<show_total_before_tax>").append(this.showTotalBeforeTax).append("</show_total_before_tax>");
        sb.append("<show_tax>").append(this.showTax).append("</show_tax>");
        sb.append("<show_tax2>").append(this.showTax2).append("</show_tax2>");
        sb.append("<show_tax3>").append(this.showTax3).append("</show_tax3>");
        sb.append("<show_note>").append(this.showBaseNotes).append("</show_note>");
        sb.append("<show_paid>").append(this.showPaid).append("</show_paid>");
        sb.append("<show_total_due>").append(this.showTotalDue).append("</show_total_due>");
        // The precision written here comes from getDecimalPlaces at the time of writing.
        sb.append("<tax_digit>").append(this.getDecimalPlaces()).append("</tax_digit>");
        sb.append("</receipt>");
        return sb.toString();
    }

    /**
     * Parses a string holding zero or more <receipt> records and returns one Receipt per record,
     * in document order. Parse errors are printed, not thrown.
     */
    public static ArrayList renderText(String a) {
        new XMLOutputter();
        // Input with no "number" substring anywhere is passed through FileOps.sanitizeXml first;
        // input that contains it is parsed as given.
        if (a.indexOf("number") < 0) {
            a = FileOps.sanitizeXml(a, FileOps.debug);
        }
        final ArrayList<Receipt> list = new ArrayList<Receipt>();
        // Blank or whitespace-only input skips parsing entirely and returns the empty list.
        if (a.trim().length() > 0) {
            try {
                // Text without any writing_mode tag gets <writing_mode>default</writing_mode>
                // inserted after </font>, so parseNode finds a writing mode; text without </font>
                // is unchanged by this step.
                if (a.indexOf("<writing_mode>") < 0) {
                    a = DateUtils.replace(a, "</font>", "</font><writing_mode>default</writing_mode>");
                }
                final StringReader in = new StringReader(a);
                final SAXBuilder saxBuilder = new SAXBuilder();
                // external entities and DTDs are never resolved
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // The Receipt passed in is only the target for nodes outside any <receipt>; each
                // <receipt> element gets its own fresh object. Every construction runs the
                // constructor's settings and database reads.
                parseNode(list, new Receipt(), "", saxBuilder.build(in), 0, a);
            }
            catch (IOException ex) {
                // Building fails before parseNode runs, so on an I/O or parse error the returned
                // list is empty.
                ex.printStackTrace();
            }
            catch (JDOMException ex2) {
                ex2.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Recursive walk over the JDOM tree. receipt is the object the current subtree fills in, name
     * is the parent element's name and selects the field for a text node, n is the depth and s is
     * the whole input, used for writing_mode. A receipt is added to the list once its element's
     * children are all processed.
     */
    private static void parseNode(final ArrayList list, Receipt receipt, final String name, final Object o, final int n, final String s) {
        String elementName;
        if (o instanceof Element) {
            Element element;
            // A <receipt> element swaps in a new Receipt for its own subtree. The telephone, VAT
            // and tax-id flags start off, so they are on only if the record says so; the custom
            // field lists below turn the tax-id ones back on.
            if ((element = (Element)o).getName().equals("receipt")) {
                receipt = new Receipt();
                receipt.setShowBillTel(false);
                receipt.setShowShipTel(false);
                receipt.setShowBillVat(false);
                receipt.setShowShipVat(false);
                receipt.setShowCustomerTaxId(false);
                receipt.setShowShipTaxId(false);
            }
            // These container elements are handed whole to their own fromXml parsers and are not
            // descended into, so their text children never reach the Text branch below.
            if ((elementName = element.getName()).equals("header")) {
                receipt.header2 = CompanyLetterhead.fromXml(element);
            }
            else if (elementName.equals("currency")) {
                receipt.setCurrency(Currency2.fromXml(element));
            }
            else if (elementName.equals("customer")) {
                receipt.setCustomer(Customer.fromXml(element));
            }
            else if (elementName.equals("batch_customer_list")) {
                // A batch customer list fills items, separate from the single customer set just
                // above.
                receipt.items = Customer.fromBatchXml(element);
            }
            else if (elementName.equals("line_item_list")) {
                receipt.setLineItems(LineItem.parseLineItems(element));
            }
            else if (elementName.equals("writing_mode")) {
                // The value comes from the raw input string through DateUtils.getTagValue, not
                // from this element's text. Because the element is not descended into, its text
                // node does not reach the Text branch's writing_mode case.
                receipt.setWritingMode(DateUtils.getTagValue(s, "writing_mode"));
            }
            else if (elementName.equals("notes")) {
                // Notes are re-serialised raw, so nested markup written by getFormattedText
                // survives, and then unescaped. If output fails, the element's plain text is used
                // instead.
                try {
                    final XMLOutputter xmlOutputter = new XMLOutputter();
                    xmlOutputter.setFormat(Format.getRawFormat());
                    final StringWriter out = new StringWriter();
                    xmlOutputter.output(element.getContent(), out);
                    receipt.setBaseNotes(DateUtils.unescapeXml(out.getBuffer().toString()));
                }
                catch (IOException ex) {
                    receipt.setBaseNotes(element.getText());
                    ex.printStackTrace();
                }
            }
            else if (elementName.equals("attachment_list")) {
                receipt.setAttachments(Attachment.parseAttachments(element));
            }
            else if (elementName.equals("custom_field_list")) {
                // Reading custom fields also shows the customer tax id, overriding the false set
                // when the receipt element began.
                receipt.setCustomFields(CustomField.fromXml(element));
                receipt.setShowCustomerTaxId(true);
            }
            else if (elementName.equals("custom_field2_list")) {
                // Likewise, the second custom field list turns the ship tax id back on.
                receipt.setCustomFields2(SelectableField.fromXml(element));
                receipt.setShowShipTaxId(true);
            }
            else if (elementName.equals("attachment_pdf_list")) {
                receipt.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
            }
            else if (elementName.equals("private_file_list")) {
                receipt.setAttachmentPreviews(PrivateFile.fromXmlList(element));
            }
            else {
                // Any other element, including <receipt> itself, is descended into with its own
                // name as context. So <subtotal>12.5</subtotal> reaches the Text branch with name
                // "subtotal".
                for (final Object child : element.getContent()) {
                    parseNode(list, receipt, elementName, child, n + 1, s);
                }
            }
            // Once the whole record is read, totals are recomputed from the parsed line items and
            // flags, replacing stored values wherever calculateTotals writes. Example: a stored
            // total of 110 with line items summing 100, a zero getLitAmountValue sum and nothing
            // else switched on becomes 100.
            if (element.getName().equalsIgnoreCase("receipt")) {
                receipt.calculateTotals();
                list.add(receipt);
            }
        }
        else {
            // The Document root is walked with the context name unchanged, which renderText passes
            // as empty.
            if (o instanceof Document) {
                for (final Object child : ((Document)o).getContent()) {
                    parseNode(list, receipt, name, child, n + 1, s);
                }
            }
            else if (o instanceof Text) {
                // Text nodes are matched on their parent element's name. Whitespace between
                // elements and text under unlisted names fall through every branch and are
                // dropped.
                final Text text = (Text)o;
                if (name.equals("doc_name")) {
                    // doc_name and doc_version set superclass fields directly. A non-numeric
                    // version is printed, and the current value is kept.
                    receipt.docName = text.getText();
                }
                else if (name.equals("doc_version")) {
                    try {
                        receipt.docVersion = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex2) {
                        ex2.printStackTrace();
                    }
                }
                else if (name.equals("highlight_color")) {
                    // Colours shorter than six characters are ignored, leaving the current label.
                    if (text.getText().length() >= 6) {
                        receipt.label = text.getText();
                    }
                }
                else if (name.equals("extra_empty_line")) {
                    try {
                        receipt.setExtraEmptyLine(Integer.parseInt(text.getText()));
                    }
                    catch (NumberFormatException ex3) {
                        ex3.printStackTrace();
                    }
                }
                else if (name.equals("password")) {
                    // Password fields are stored exactly as read.
                    receipt.password = text.getText();
                }
                else if (name.equals("pdf_password")) {
                    receipt.setPdfPassword(text.getText());
                }
                else if (name.equals("is_draft")) {
                    // is_draft maps onto the hide-footer flag.
                    receipt.setHideFooter(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("date")) {
                    try {
                        // Timestamp.valueOf needs the JDBC form yyyy-mm-dd hh:mm:ss with optional
                        // fractional seconds. Any other text prints a trace and keeps the current
                        // timestamp.
                        receipt.timestamp = Timestamp.valueOf(text.getText());
                    }
                    catch (IllegalArgumentException ex4) {
                        ex4.printStackTrace();
                    }
                }
                else if (name.equals("number")) {
                    receipt.number = text.getText();
                }
                else if (name.equals("status_id")) {
                    try {
                        receipt.setStaId(Long.parseLong(text.getText()));
                    }
                    catch (NumberFormatException ex5) {
                        ex5.printStackTrace();
                    }
                }
                else if (name.equals("attachment_filename_caption")) {
                    receipt.attachmentFilenameCaption = Boolean.valueOf(text.getText());
                }
                else if (name.equals("attachment_border")) {
                    receipt.setAttachmentBorder(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("attachment_border_color")) {
                    receipt.setAttachmentBorderColor(text.getText());
                }
                else if (name.equals("attachment_layout")) {
                    receipt.setAttachmentLayout(text.getText());
                }
                else if (name.equals("ref_number")) {
                    // Setters called with false as the second argument fire no property change
                    // events while loading.
                    receipt.setRefNumber(text.getText(), false);
                }
                else if (name.equals("subtotal")) {
                    try {
                        // Every numeric field uses the same pattern: text that Double.parseDouble
                        // rejects is printed, and the field keeps its constructor value. The
                        // amount setters round through DateUtils.round with pageCount.
                        receipt.setSubtotal(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex6) {
                        ex6.printStackTrace();
                    }
                }
                else if (name.equals("discount")) {
                    try {
                        receipt.setDiscount(Double.parseDouble(text.getText()), false);
                    }
                    catch (NumberFormatException ex7) {
                        ex7.printStackTrace();
                    }
                }
                else if (name.equals("discount_amount")) {
                    try {
                        receipt.setDiscountAmount(Double.parseDouble(text.getText()), false);
                    }
                    catch (NumberFormatException ex8) {
                        ex8.printStackTrace();
                    }
                }
                else if (name.equals("discount_percent")) {
                    try {
                        receipt.setDiscountPercent(Double.parseDouble(text.getText()), false);
                    }
                    catch (NumberFormatException ex9) {
                        ex9.printStackTrace();
                    }
                }
                else if (name.equals("shipping")) {
                    try {
                        receipt.setShipping(Double.parseDouble(text.getText()), false);
                    }
                    catch (NumberFormatException ex10) {
                        ex10.printStackTrace();
                    }
                }
                else if (name.equals("total_before_tax")) {
                    try {
                        receipt.setTotalBeforeTax(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex11) {
                        ex11.printStackTrace();
                    }
                }
                else if (name.equals("tax_calc")) {
                    try {
                        // Mode integers go straight into the superclass fields. In calculateTotals
                        // a mode it does not list produces a zero percentage tax.
                        receipt.taxCalc = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex12) {
                        ex12.printStackTrace();
                    }
                }
                else if (name.equals("tax_calc2")) {
                    try {
                        receipt.taxCalc2 = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex13) {
                        ex13.printStackTrace();
                    }
                }
                else if (name.equals("tax_calc3")) {
                    try {
                        receipt.taxCalc3 = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex14) {
                        ex14.printStackTrace();
                    }
                }
                else if (name.equals("tax")) {
                    try {
                        receipt.setBaseTaxValue(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex15) {
                        ex15.printStackTrace();
                    }
                }
                else if (name.equals("tax_amount")) {
                    try {
                        receipt.setBaseTaxAmountValue(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex16) {
                        ex16.printStackTrace();
                    }
                }
                else if (name.equals("tax_percent")) {
                    try {
                        // The first tax percentage is assigned directly, without a setter.
                        receipt.baseTaxPercent = Double.parseDouble(text.getText());
                    }
                    catch (NumberFormatException ex17) {
                        ex17.printStackTrace();
                    }
                }
                else if (name.equals("tax2")) {
                    try {
                        receipt.setBaseTax2Value(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex18) {
                        ex18.printStackTrace();
                    }
                }
                else if (name.equals("tax_amount2")) {
                    try {
                        receipt.setBaseTaxAmount2Value(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex19) {
                        ex19.printStackTrace();
                    }
                }
                else if (name.equals("tax_percent2")) {
                    try {
                        receipt.setBaseTaxPercent2Value(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex20) {
                        ex20.printStackTrace();
                    }
                }
                else if (name.equals("tax3")) {
                    try {
                        receipt.setBaseTax3Value(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex21) {
                        ex21.printStackTrace();
                    }
                }
                else if (name.equals("tax_amount3")) {
                    try {
                        receipt.setBaseTaxAmount3Value(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex22) {
                        ex22.printStackTrace();
                    }
                }
                else if (name.equals("tax_percent3")) {
                    try {
                        receipt.setBaseTotal(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex23) {
                        ex23.printStackTrace();
                    }
                }
                else if (name.equals("total")) {
                    try {
                        // calculateTotals overwrites total when the record closes. It overwrites
                        // totalDue only while showTotalDue is on, and it subtracts paid only while
                        // showPaid is on.
                        receipt.setTotal(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex24) {
                        ex24.printStackTrace();
                    }
                }
                else if (name.equals("paid")) {
                    try {
                        receipt.setPaid(Double.parseDouble(text.getText()), false);
                    }
                    catch (NumberFormatException ex25) {
                        ex25.printStackTrace();
                    }
                }
                else if (name.equals("total_due")) {
                    try {
                        receipt.setTotalDue(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex26) {
                        ex26.printStackTrace();
                    }
                }
                else if (name.equals("show_subtotal")) {
                    // Show flags from the record replace those the constructor read from settings,
                    // since each <receipt> starts from a freshly constructed Receipt.
                    receipt.setShowSubtotal(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("show_discount")) {
                    receipt.setShowDiscount(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("show_shipping")) {
                    receipt.setShowShipping(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("show_total_before_tax")) {
                    receipt.setShowTotalBeforeTax(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("show_tax")) {
                    receipt.setShowTax(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_tax2")) {
                    receipt.setShowTax2(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_tax3")) {
                    receipt.setShowTax3(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_paid")) {
                    receipt.setShowPaid(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("show_total_due")) {
                    receipt.setShowTotalDue(Boolean.valueOf(text.getText()), false);
                }
                else if (name.equals("amount_in_words")) {
                    // The stored words are replaced by calculateTotals if showAmountInWords ends
                    // up on.
                    receipt.amountInWords = text.getText();
                }
                else if (name.equals("show_amount_in_words")) {
                    receipt.setShowAmountInWords(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("insurance")) {
                    try {
                        receipt.setInsurance(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex27) {
                        ex27.printStackTrace();
                    }
                }
                else if (name.equals("show_insurance")) {
                    receipt.setShowInsurance(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("packaging")) {
                    try {
                        receipt.setPackaging(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex28) {
                        ex28.printStackTrace();
                    }
                }
                else if (name.equals("show_packaging")) {
                    receipt.setShowPackaging(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("rounding_adjustment")) {
                    try {
                        receipt.setRounding(Double.parseDouble(text.getText()));
                    }
                    catch (NumberFormatException ex29) {
                        ex29.printStackTrace();
                    }
                }
                else if (name.equals("show_rounding_adjustment")) {
                    receipt.setShowRounding(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_note")) {
                    // show_note restores the base notes flag.
                    receipt.setShowBaseNotesFlag(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("break_before_notes")) {
                    // Page break flags are plain fields. Boolean.valueOf gives false for anything
                    // but a case-insensitive "true".
                    receipt.breakBeforeNotes = Boolean.valueOf(text.getText());
                }
                else if (name.equals("break_before_cf21")) {
                    receipt.breakBeforeCf21 = Boolean.valueOf(text.getText());
                }
                else if (name.equals("break_before_cf22")) {
                    receipt.breakBeforeCf22 = Boolean.valueOf(text.getText());
                }
                else if (name.equals("hide_empty_field")) {
                    receipt.setHideEmptyField(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_customer_id")) {
                    receipt.setShowCustomerId(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_bill_tel")) {
                    receipt.setShowBillTel(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_ship_tel")) {
                    receipt.setShowShipTel(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_bill_vat")) {
                    receipt.setShowBillVat(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_ship_vat")) {
                    receipt.setShowShipVat(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("font_size")) {
                    receipt.setFontSizeValue(text.getText());
                }
                else if (name.equals("font")) {
                    receipt.setFontValue(text.getText());
                }
                else if (name.equals("writing_mode")) {
                    receipt.setWritingMode(text.getText());
                }
                else if (name.equals("stamp")) {
                    receipt.setStampTextValue(text.getText());
                }
                else if (name.equals("watermark")) {
                    receipt.setWatermark(text.getText());
                }
                else if (name.equals("comment")) {
                    receipt.setComment(text.getText());
                }
                else if (name.equals("show_left_signbox")) {
                    receipt.setShowLeftSignBoxFlag(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_right_signbox")) {
                    receipt.setShowRightSignBoxFlag(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("left_chop")) {
                    // A stamp or signature file name is accepted only when it is non-empty, is not
                    // "NULL" and resolves inside the temp2 directory; it is then passed to
                    // copyResourceToTemp and stored as an absolute path. Anything else, such as
                    // "../x.png", stores the "NULL" marker.
                    if (text.getText().length() > 0 && !text.getText().equals("NULL") && isTempFileName(text.getText())) {
                        copyResourceToTemp(text.getText());
                        receipt.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
                    }
                    else {
                        receipt.setLeftChopValue("NULL");
                    }
                }
                else if (name.equals("left_sign")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL") && isTempFileName(text.getText())) {
                        copyResourceToTemp(text.getText());
                        receipt.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
                    }
                    else {
                        receipt.setLeftSignValue("NULL");
                    }
                }
                else if (name.equals("right_chop")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL") && isTempFileName(text.getText())) {
                        copyResourceToTemp(text.getText());
                        receipt.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
                    }
                    else {
                        receipt.setRightChopValue("NULL");
                    }
                }
                else if (name.equals("right_sign")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL") && isTempFileName(text.getText())) {
                        copyResourceToTemp(text.getText());
                        receipt.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
                    }
                    else {
                        receipt.setRightSignValue("NULL");
                    }
                }
                else if (name.equals("left_chop_64")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                        try {
                            // Base64 image data is decoded into whatever receipt.leftChop holds
                            // when this text is reached, so the result depends on what came
                            // earlier in the record. Empty or "NULL" text does nothing.
                            Base64Util.decodeToFile(text.getText(), receipt.leftChop);
                        }
                        catch (IOException ex30) {
                            ex30.printStackTrace();
                        }
                    }
                }
                else if (name.equals("left_sign_64")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                        try {
                            Base64Util.decodeToFile(text.getText(), receipt.leftSign);
                        }
                        catch (IOException ex31) {
                            ex31.printStackTrace();
                        }
                    }
                }
                else if (name.equals("right_chop_64")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                        try {
                            Base64Util.decodeToFile(text.getText(), receipt.rightChop);
                        }
                        catch (IOException ex32) {
                            ex32.printStackTrace();
                        }
                    }
                }
                else if (name.equals("right_sign_64")) {
                    if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                        try {
                            Base64Util.decodeToFile(text.getText(), receipt.rightSign);
                        }
                        catch (IOException ex33) {
                            ex33.printStackTrace();
                        }
                    }
                }
                else if (name.equals("editor")) {
                    // editor text goes into caption.
                    receipt.caption = text.getText();
                }
                else if (name.equals("left_sign_date")) {
                    try {
                        // Sign dates use the same Timestamp.valueOf format as date; bad text keeps
                        // the current value.
                        receipt.setLeftSignDate(Timestamp.valueOf(text.getText()));
                    }
                    catch (IllegalArgumentException ex34) {
                        ex34.printStackTrace();
                    }
                }
                else if (name.equals("right_sign_date")) {
                    try {
                        receipt.setRightSignDate(Timestamp.valueOf(text.getText()));
                    }
                    catch (IllegalArgumentException ex35) {
                        ex35.printStackTrace();
                    }
                }
                else if (name.equals("show_left_sign_date")) {
                    receipt.setShowLeftSignDate(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("show_right_sign_date")) {
                    receipt.setShowRightSignDate(Boolean.valueOf(text.getText()));
                }
                else if (name.equals("doc_link_id_source")) {
                    try {
                        // Document link ids are parsed as int; bad text is printed and ignored.
                        receipt.docLinkIdSource = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex36) {
                        ex36.printStackTrace();
                    }
                }
                else if (name.equals("doc_link_id_manual")) {
                    try {
                        receipt.docLinkIdManual = Integer.parseInt(text.getText());
                    }
                    catch (NumberFormatException ex37) {
                        ex37.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Checks that fileName, joined to the temp2 directory, stays inside it after canonical
     * resolution of "..", "." and links. The separator is appended to the base before the prefix
     * test, so a sibling directory is not accepted: base /d/temp2 with name ../temp2x/f gives
     * /d/temp2x/f, which fails the /d/temp2/ test.
     */
    private static boolean isTempFileName(final String fileName) {
        try {
            final String base = new File(String.valueOf(ProductInfo.getDirectory("temp2"))).getCanonicalPath();
            final String path = new File(base, fileName).getCanonicalPath();
            // An empty name resolves to the base itself, which lacks the trailing separator, so
            // the result is false.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        }
        catch (IOException ex) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    public final double getSubtotalAmount() {
        return this.subtotal;
    }

    public final void setSubtotal(final double n) {
        // Rounds through DateUtils.round with pageCount as the first argument. Every rounding
        // amount setter in this class makes the same call.
        this.subtotal = DateUtils.round(this.pageCount, n);
    }

    /**
     * Returns the stored total, the same value getGrandTotal returns.
     */
    public final double getTotal() {
        return this.total;
    }

    public final void setTotal(final double n) {
        this.total = DateUtils.round(this.pageCount, n);
    }

    public final boolean getShowSubtotal() {
        return this.showSubtotal;
    }

    public final void setShowSubtotal(final boolean showSubtotal) {
        // The single-argument form fires no property change event.
        this.setShowSubtotal(showSubtotal, false);
    }

    public final void setShowSubtotal(final boolean showSubtotal, final boolean b) {
        final boolean showSubtotal2 = this.showSubtotal;
        this.showSubtotal = showSubtotal;
        if (b) {
            // The event name is "showSubTotal" with a capital T, unlike the field; listeners must
            // use this spelling.
            this.propertyChangeSupport.firePropertyChange("showSubTotal", showSubtotal2, showSubtotal);
        }
    }

    public final double getDiscountValue() {
        return this.discountValue;
    }

    public final void setDiscount(final double n) {
        this.setDiscount(n, false);
    }

    public final void setDiscount(final double n, final boolean b) {
        final double discountValue = this.discountValue;
        // The stored value is rounded, but the event reports the unrounded argument as the new
        // value. The old value is the rounded one stored before.
        this.discountValue = DateUtils.round(this.pageCount, n);
        if (b) {
            this.propertyChangeSupport.firePropertyChange("recDiscount", discountValue, n);
        }
    }

    public final boolean getShowDiscount() {
        return this.showDiscount;
    }

    public final void setShowDiscount(final boolean b) {
        this.setShowDiscount(b, false);
    }

    public final void setShowDiscount(final boolean showDiscount, final boolean b) {
        final boolean showDiscount2 = this.showDiscount;
        this.showDiscount = showDiscount;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("showDiscount", showDiscount2, showDiscount);
        }
    }

    public final double getDiscountAmount() {
        return this.discountAmount;
    }

    public final void setDiscountAmount(final double n) {
        this.setDiscountAmount(n, false);
    }

    public final void setDiscountAmount(final double n, final boolean b) {
        final double discountAmount = this.discountAmount;
        this.discountAmount = DateUtils.round(this.pageCount, n);
        if (b) {
            this.propertyChangeSupport.firePropertyChange("recDiscountAmount", discountAmount, n);
        }
    }

    public final double getDiscountPercent() {
        return this.discountPercent;
    }

    public final void setDiscountPercent(final double n) {
        this.setDiscountPercent(n, false);
    }

    public final void setDiscountPercent(final double discountPercent, final boolean b) {
        final double discountPercent2 = this.discountPercent;
        // The percentage is stored without rounding.
        this.discountPercent = discountPercent;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("recDiscountPercent", discountPercent2, discountPercent);
        }
    }

    public final double getTotalBeforeTax() {
        return this.totalBeforeTax;
    }

    public final void setTotalBeforeTax(final double n) {
        this.totalBeforeTax = DateUtils.round(this.pageCount, n);
    }

    public final boolean getShowTotalBeforeTax() {
        return this.showTotalBeforeTax;
    }

    public final void setShowTotalBeforeTax(final boolean b) {
        this.setShowTotalBeforeTax(b, false);
    }

    public final void setShowTotalBeforeTax(final boolean showTotalBeforeTax, final boolean b) {
        final boolean showTotalBeforeTax2 = this.showTotalBeforeTax;
        this.showTotalBeforeTax = showTotalBeforeTax;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("showTotalBeforeTax", showTotalBeforeTax2, showTotalBeforeTax);
        }
    }

    public final double getPaid() {
        return this.paid;
    }

    public final void setPaid(final double n) {
        this.setPaid(n, false);
    }

    public final void setPaid(final double n, final boolean b) {
        final double paid = this.paid;
        this.paid = DateUtils.round(this.pageCount, n);
        if (b) {
            // As with the discount, the recPaid event carries the unrounded argument.
            this.propertyChangeSupport.firePropertyChange("recPaid", paid, n);
        }
    }

    public final double getTotalDue() {
        return this.totalDue;
    }

    /**
     * Private: total due is written only by calculateTotals and the XML parser. Callers change it
     * by changing paid or the amounts that feed the total.
     */
    private void setTotalDue(final double n) {
        this.totalDue = DateUtils.round(this.pageCount, n);
    }

    public final boolean getShowPaid() {
        return this.showPaid;
    }

    public final void setShowPaid(final boolean b) {
        this.setShowPaid(b, false);
    }

    public final void setShowPaid(final boolean showPaid, final boolean b) {
        final boolean showPaid2 = this.showPaid;
        this.showPaid = showPaid;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("showPaid", showPaid2, showPaid);
        }
    }

    public final boolean getShowTotalDue() {
        return this.showTotalDue;
    }

    public final void setShowTotalDue(final boolean b) {
        this.setShowTotalDue(b, false);
    }

    public final void setShowTotalDue(final boolean showTotalDue, final boolean b) {
        final boolean showTotalDue2 = this.showTotalDue;
        this.showTotalDue = showTotalDue;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("showTotalDue", showTotalDue2, showTotalDue);
        }
    }

    @Override
    public final double getGrandTotal() {
        // Same field as getTotal; there is no separate grand total.
        return this.total;
    }

    public final double getShipping() {
        return this.shipping;
    }

    public final void setShipping(final double n) {
        this.setShipping(n, false);
    }

    public final void setShipping(final double shipping, final boolean b) {
        final double shipping2 = this.shipping;
        // Stored as given, without the rounding the other amount setters apply.
        this.shipping = shipping;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("recShipping", shipping2, shipping);
        }
    }

    public final boolean getShowShipping() {
        return this.showShipping;
    }

    public final void setShowShipping(final boolean b) {
        this.setShowShipping(b, false);
    }

    public final void setShowShipping(final boolean showShipping, final boolean b) {
        final boolean showShipping2 = this.showShipping;
        this.showShipping = showShipping;
        if (b) {
            this.propertyChangeSupport.firePropertyChange("showShipping", showShipping2, showShipping);
        }
    }

    /**
     * Recomputes every derived amount from the line items in a fixed order: line sums, discount,
     * charges placed before tax, taxes 1, 2 and 3, charges placed after tax, rounding, then total,
     * paid and total due. Each of shipping, packaging and insurance is added exactly once. It goes
     * in before tax when its AppSettings switch (expandAll, refreshing, showFooter) is true, and
     * after tax when the switch is false. writeSheet lists the rows in the same positions, so the
     * two must change together. An amount whose show flag is off is left as it was, not zeroed.
     */
    public final void calculateTotals() {
        // Keys and column names are looked up for the same document type and are read index by
        // index together below.
        final String[] keys = DocLabel.getKeys(this.documentType);
        final String[] columnNames = DocLabel.getColumnNames(this.documentType);
        final CaseInsensitiveMap preferences = AppSettings.preferences;
        // Holds one flag per column key, true only where the preference under the matching column
        // name equals "TRUE". columnNames must be at least as long as keys, and
        // TransactionFrame.FIELD_18 must be below keys.length, or the lookups throw
        // ArrayIndexOutOfBoundsException.
        final boolean[] array = new boolean[keys.length];
        for (int i = 0; i < keys.length; ++i) {
            if (preferences.getIgnoreCase(columnNames[i]).equals("TRUE")) {
                array[i] = true;
            }
        }
        // Three sums over the line items. lineTotal drives the subtotal and discount. taxableTotal
        // is the base for percentage taxes when the FIELD_18 column is on. litTotal is added after
        // the tax base is fixed.
        double lineTotal = 0.0;
        double taxableTotal = 0.0;
        double litTotal = 0.0;
        // Each item is asked with the "rec" code and this receipt's docVersion, so results follow
        // the version parsed from XML.
        for (final LineItem lineItem : (ArrayList<LineItem>) this.items2) {
            litTotal += lineItem.getLitAmountValue("rec", this.docVersion);
            lineTotal += lineItem.getAmount("rec", this.docVersion);
            taxableTotal += lineItem.getTaxableAmount("rec", this.docVersion);
        }
        // The getLitAmountValue sum is kept in the superclass discount field, which writeSheet
        // prints as the recLitSum row.
        this.discount = litTotal;
        if (this.showSubtotal) {
            this.setSubtotal(lineTotal);
        }
        // n is the running total. Example with those flags on and no percentages: line items 100,
        // discountAmount 10, shipping 5 after tax, a fixed tax of 8 and paid 50 give n = 90 after
        // the discount, 98 after the tax and 103 after shipping, so total is 103 and totalDue is
        // 53.
        double n = lineTotal;
        if (this.showDiscount) {
            try {
                // A positive percentage wins over a fixed amount. The percentage discount is taken
                // of lineTotal through AppUtils.
                if (this.discountPercent > 0.0) {
                    this.setDiscount(AppUtils.multiplyRounded(AppUtils.divideByHundred(this.discountPercent, 100.0), lineTotal), false);
                    // With the FIELD_18 column on, the taxable base shrinks by the same
                    // percentage. A fixed discountAmount leaves taxableTotal unchanged.
                    if (array[TransactionFrame.FIELD_18]) {
                        taxableTotal -= AppUtils.multiplyRounded(AppUtils.divideByHundred(this.discountPercent, 100.0), taxableTotal);
                    }
                }
                else if (this.discountAmount > 0.0) {
                    this.setDiscount(this.discountAmount, false);
                }
                else {
                    // Without a positive percentage or a positive amount the discount is zero, so
                    // negative inputs never enter the total.
                    this.setDiscount(0.0, false);
                }
                n -= this.discountValue;
            }
            catch (NumberFormatException ex) {}
        }
        // Pre-tax charges: each is added here only when its switch is true. The matching block
        // after the taxes handles the false case.
        if (AppSettings.expandAll && this.showShipping) {
            try {
                n += this.shipping;
            }
            catch (NumberFormatException ex2) {}
        }
        if (AppSettings.refreshing && this.showPackaging) {
            try {
                n += this.packaging;
            }
            catch (NumberFormatException ex3) {}
        }
        if (AppSettings.showFooter && this.showInsurance) {
            try {
                n += this.insurance;
            }
            catch (NumberFormatException ex4) {}
        }
        // base for percentage taxes, taken before line item amounts are added
        final double n2 = n;
        // totalBeforeTax is n at this point, after the discount and pre-tax charges but before
        // litTotal and the taxes; in the example above it is 90.
        if (this.showTotalBeforeTax) {
            this.setTotalBeforeTax(n);
        }
        // With hideAllTax, litTotal and all three taxes are left out of n, and the tax fields keep
        // their previous values.
        if (!AppSettings.hideAllTax) {
            // litTotal joins the running total after n2 was taken, so percentage taxes are not
            // charged on it.
            n += litTotal;
            double taxAmount = 0.0;
            if (this.showTax) {
                try {
                    // A positive percentage wins over a fixed baseTaxAmount; when neither is
                    // positive, the tax is zero.
                    if (this.baseTaxPercent > 0.0) {
                        double n4 = n2;
                        // With the FIELD_18 column on, the pre-tax charges are added into
                        // taxableTotal here and nowhere else. So taxes 2 and 3 see the charges in
                        // their taxable base only when tax 1 is shown and percentage based.
                        if (array[TransactionFrame.FIELD_18]) {
                            n4 = taxableTotal;
                            if (AppSettings.expandAll && this.showShipping) {
                                try {
                                    taxableTotal += this.shipping;
                                }
                                catch (NumberFormatException ex5) {}
                            }
                            if (AppSettings.refreshing && this.showPackaging) {
                                try {
                                    taxableTotal += this.packaging;
                                }
                                catch (NumberFormatException ex6) {}
                            }
                            if (AppSettings.showFooter && this.showInsurance) {
                                try {
                                    taxableTotal += this.insurance;
                                }
                                catch (NumberFormatException ex7) {}
                            }
                        }
                        // With the column off, tax 1 is taken of n2. With it on, this result is
                        // replaced on the next line by the tax on taxableTotal, which now includes
                        // the charges.
                        taxAmount = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent, 100.0), n4);
                        if (array[TransactionFrame.FIELD_18]) {
                            taxAmount = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent, 100.0), taxableTotal);
                        }
                        this.setBaseTaxValue(taxAmount);
                    }
                    else if (this.baseTaxAmount > 0.0) {
                        this.setBaseTaxValue(this.baseTaxAmount);
                    }
                    else {
                        this.setBaseTaxValue(0.0);
                    }
                    // Adds the stored baseTax. The local taxAmount, which the compound modes of
                    // taxes 2 and 3 use, is set only in the percentage branch, so with a fixed tax
                    // 1 amount those modes build on zero.
                    n += this.baseTax;
                }
                catch (NumberFormatException ex8) {
                    ex8.printStackTrace();
                }
            }
            double taxAmount2 = 0.0;
            if (this.showTax2) {
                try {
                    if (this.baseTaxPercent2 > 0.0) {
                        double n6 = n2;
                        if (array[TransactionFrame.FIELD_18]) {
                            n6 = taxableTotal;
                        }
                        // taxCalc2 chooses the base: 0 is the same base as tax 1, 1 is the tax 1
                        // amount alone, 2 is base plus tax 1. Any other value leaves taxAmount2 at
                        // zero, so tax 2 is stored as 0.
                        if (this.taxCalc2 == 0) {
                            taxAmount2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), n6);
                        }
                        else if (this.taxCalc2 == 1) {
                            taxAmount2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), taxAmount);
                        }
                        else if (this.taxCalc2 == 2) {
                            taxAmount2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0), n6 + taxAmount);
                        }
                        this.setBaseTax2Value(taxAmount2);
                    }
                    else if (this.baseTaxAmount2 > 0.0) {
                        this.setBaseTax2Value(this.baseTaxAmount2);
                    }
                    else {
                        this.setBaseTax2Value(0.0);
                    }
                    n += this.baseTax2;
                }
                catch (NumberFormatException ex9) {
                    ex9.printStackTrace();
                }
            }
            double taxAmount3 = 0.0;
            // Tax 3 is computed only while AppSettings.loading is set. Otherwise baseTax3 keeps its
            // previous value and is not added to n. writeSheet uses the same condition for its
            // row.
            if (AppSettings.loading && this.showTax3) {
                try {
                    if (this.baseTaxPercent3 > 0.0) {
                        double n8 = n2;
                        if (array[TransactionFrame.FIELD_18]) {
                            n8 = taxableTotal;
                        }
                        // taxCalc3 chooses the base: 0 base, 1 tax 1, 2 base plus tax 1, 3 tax 2,
                        // 4 base plus tax 2, 5 tax 1 plus tax 2, 6 all three. Any other value
                        // stores tax 3 as zero. The tax amounts here are the locals from the
                        // percentage branches above.
                        if (this.taxCalc3 == 0) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), n8);
                        }
                        else if (this.taxCalc3 == 1) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxAmount);
                        }
                        else if (this.taxCalc3 == 3) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxAmount2);
                        }
                        else if (this.taxCalc3 == 5) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), taxAmount + taxAmount2);
                        }
                        else if (this.taxCalc3 == 2) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), n8 + taxAmount);
                        }
                        else if (this.taxCalc3 == 4) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), n8 + taxAmount2);
                        }
                        else if (this.taxCalc3 == 6) {
                            taxAmount3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0), n8 + taxAmount + taxAmount2);
                        }
                        this.setBaseTax3Value(taxAmount3);
                    }
                    else if (this.baseTaxAmount3 > 0.0) {
                        this.setBaseTax3Value(this.baseTaxAmount3);
                    }
                    else {
                        this.setBaseTax3Value(0.0);
                    }
                    n += this.baseTax3;
                }
                catch (NumberFormatException ex10) {
                    ex10.printStackTrace();
                }
            }
        }
        // Post-tax charges, the complement of the pre-tax blocks. A charge whose switch is false
        // is added here, after the taxes, so it is part of no tax base.
        if (!AppSettings.expandAll && this.showShipping) {
            try {
                n += this.shipping;
            }
            catch (NumberFormatException ex11) {}
        }
        if (!AppSettings.refreshing && this.showPackaging) {
            try {
                n += this.packaging;
            }
            catch (NumberFormatException ex12) {}
        }
        if (!AppSettings.showFooter && this.showInsurance) {
            try {
                n += this.insurance;
            }
            catch (NumberFormatException ex13) {}
        }
        // The rounding adjustment is the last amount added before the total is stored.
        if (this.showRounding) {
            try {
                n += this.rounding;
            }
            catch (NumberFormatException ex14) {}
        }
        // The total is stored on every call, whatever the show flags.
        this.setTotal(n);
        double n9 = n;
        // Paid is subtracted only when shown; otherwise the due figure equals the total.
        if (this.showPaid) {
            try {
                n9 -= this.paid;
            }
            catch (NumberFormatException ex15) {}
        }
        // A hidden total due keeps its previous value.
        if (this.showTotalDue) {
            this.setTotalDue(n9);
        }
        if (this.showAmountInWords) {
            this.amountInWords = (AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", this.documentType) ? AmountInWords.amountInWords(this.totalDue, this.currency) : AmountInWords.amountInWords(this.total, this.currency));
        }
    }

    @Override
    public final void flush() {
        // Overwrites the superclass text, format and font fields with the fixed receipt values
        // below.
        this.headerText = "receipt";
        this.footerText = "";
        this.dateFormat = "recPayer";
        this.fontSize = 2;
        this.fontName = "recNotes";
    }

    /**
     * Writes the date and reference rows after row n and returns the last row index used. The
     * layout follows AppSettings.customers for the document type: basic, table or any other value.
     * With hideEmptyField, a date at or before DateUtils.MIN_DATE_MILLIS and an empty reference
     * count as empty.
     */
    @Override
    public final int writeSheetRows(final XSSFSheet xssfSheet, int n) {
        final String documentType = this.documentType;
        // Three layouts: "basic" goes to the final else block, "table" to the block after the
        // inner if, and any other value writes the date-and-reference row directly below.
        if (!AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic")) {
            if (!AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {
                // Under hideEmptyField, nothing is written when both date and reference count as
                // empty, and n is returned unchanged.
                if (this.hideEmptyField && this.timestamp.getTime() <= DateUtils.MIN_DATE_MILLIS && this.refNumber.length() <= 0) {
                    return n;
                }
                // Width of each value span, from the free columns. Example: lastColumn 12 gives
                // (12 - 6) / 3 = 2, so the date label spans columns 0-1, the date 2-4, the
                // reference label 5-6 and the reference 7-9.
                final int n2 = (this.lastColumn - 6) / 3;
                // The two increments leave one blank row above the date and reference row.
                ++n;
                ++n;
                final Row row = xssfSheet.createRow(n);
                int n5 = 0;
                if (!this.hideEmptyField || this.timestamp.getTime() > DateUtils.MIN_DATE_MILLIS) {
                    // The date label is merged over columns 0-1 and the date value from column 2
                    // over n2 + 1 columns. Each region and its style are passed to fillCellRange.
                    final CellRangeAddress cellRangeAddress = new CellRangeAddress(n, n, 0, 1);
                    xssfSheet.addMergedRegion(cellRangeAddress);
                    final Cell cell = row.createCell(0);
                    cell.setCellValue((String) this.labels.get(documentType + "Date"));
                    cell.setCellStyle(this.centerStyle);
                    this.fillCellRange(xssfSheet, cellRangeAddress, this.centerStyle);
                    final CellRangeAddress cellRangeAddress2 = new CellRangeAddress(n, n, 2, n2 + 2);
                    xssfSheet.addMergedRegion(cellRangeAddress2);
                    final Cell cell2 = row.createCell(2);
                    cell2.setCellValue(this.timestamp);
                    cell2.setCellStyle(this.footerStyle);
                    this.fillCellRange(xssfSheet, cellRangeAddress2, this.footerStyle);
                    // The reference starts right after the date value. When the date is hidden it
                    // stays at column 0: label 0-1 and value 2-4 in the example.
                    n5 = 2 + (n2 + 1);
                }
                // An empty reference under hideEmptyField ends the row after the date.
                if (this.hideEmptyField && this.refNumber.length() <= 0) {
                    return n;
                }
                final CellRangeAddress cellRangeAddress3 = new CellRangeAddress(n, n, n5, n5 + 1);
                xssfSheet.addMergedRegion(cellRangeAddress3);
                final Cell cell3 = row.createCell(n5);
                cell3.setCellValue((String) this.labels.get(documentType + "RefNumber"));
                cell3.setCellStyle(this.centerStyle);
                this.fillCellRange(xssfSheet, cellRangeAddress3, this.centerStyle);
                final int n6 = n5 + 2;
                final CellRangeAddress cellRangeAddress4 = new CellRangeAddress(n, n, n6, n6 + n2);
                xssfSheet.addMergedRegion(cellRangeAddress4);
                final Cell cell4 = row.createCell(n6);
                cell4.setCellValue(this.refNumber);
                cell4.setCellStyle(this.barcodeStyle);
                this.fillCellRange(xssfSheet, cellRangeAddress4, this.barcodeStyle);
                return n;
            }
            // Table layout: one step down, then a full-width label row with a full-width value row
            // below it.
            ++n;
            if (this.hideEmptyField && this.refNumber.length() <= 0) {
                return n;
            }
            // Reaching this point means hideEmptyField is off or the reference is non-empty, so
            // exactly one reference is counted.
            int n8 = 0;
            if (this.hideEmptyField) {
                if (this.refNumber.length() > 0) {
                    ++n8;
                }
            }
            else {
                ++n8;
            }
            if (n8 > 0) {
                final Row row = xssfSheet.createRow(n);
                if (!this.hideEmptyField || this.refNumber.length() > 0) {
                    final int lastColumn = this.lastColumn;
                    final CellRangeAddress cellRangeAddress5 = new CellRangeAddress(n, n, 0, lastColumn);
                    xssfSheet.addMergedRegion(cellRangeAddress5);
                    final Cell cell5 = row.createCell(0);
                    cell5.setCellValue((String) this.labels.get("recRefNumber"));
                    cell5.setCellStyle(this.centerStyle);
                    this.fillCellRange(xssfSheet, cellRangeAddress5, this.centerStyle);
                }
                // The value row sits directly under the label, and its index is what the method
                // returns.
                ++n;
                final Row row2 = xssfSheet.createRow(n);
                if (this.hideEmptyField && this.refNumber.length() <= 0) {
                    return n;
                }
                final int lastColumn2 = this.lastColumn;
                final CellRangeAddress cellRangeAddress6 = new CellRangeAddress(n, n, 0, lastColumn2);
                xssfSheet.addMergedRegion(cellRangeAddress6);
                final Cell cell6 = row2.createCell(0);
                cell6.setCellValue(this.refNumber);
                cell6.setCellStyle(this.barcodeStyle);
                this.fillCellRange(xssfSheet, cellRangeAddress6, this.barcodeStyle);
            }
        }
        else {
            // Basic layout: a blank spacer row is taken only when the reference will be printed.
            if (this.hideEmptyField) {
                if (this.refNumber.length() > 0) {
                    ++n;
                }
            }
            else {
                ++n;
            }
            final int n10 = (this.lastColumn - 6) / 3;
            if (this.hideEmptyField && this.refNumber.length() <= 0) {
                return n;
            }
            // Example: n = 10 with hideEmptyField off becomes 11 for the spacer, and the reference
            // row is 12, which is also returned.
            final int n11 = ++n;
            final Row row3 = xssfSheet.createRow(n11);
            final CellRangeAddress cellRangeAddress7 = new CellRangeAddress(n11, n11, 0, 1);
            xssfSheet.addMergedRegion(cellRangeAddress7);
            final Cell cell7 = row3.createCell(0);
            cell7.setCellValue((String) this.labels.get("recRefNumber"));
            cell7.setCellStyle(this.centerStyle);
            this.fillCellRange(xssfSheet, cellRangeAddress7, this.centerStyle);
            final CellRangeAddress cellRangeAddress8 = new CellRangeAddress(n11, n11, 2, n10 + 2);
            xssfSheet.addMergedRegion(cellRangeAddress8);
            final Cell cell8 = row3.createCell(2);
            cell8.setCellValue(this.refNumber);
            cell8.setCellStyle(this.barcodeStyle);
            this.fillCellRange(xssfSheet, cellRangeAddress8, this.barcodeStyle);
        }
        // Returns the last row touched, or the incoming row plus any spacer when nothing was
        // printed.
        return n;
    }

    /**
     * Writes the totals block below row n and returns the last row index used. Amount rows follow
     * the order of calculateTotals. The table layout merges each label over three columns and can
     * add an amount-in-words box beside the totals; the other layouts write single label cells.
     */
    @Override
    public final int writeSheet(final XSSFWorkbook xssfWorkbook, final XSSFSheet xssfSheet, int n) {
        final String documentType = this.documentType;
        // Working copies of the shared label, date and date-time styles. The basic-layout border
        // change and the table label override therefore alter only these copies.
        final XSSFCellStyle cellStyle = xssfWorkbook.createCellStyle();
        final XSSFCellStyle cellStyle2 = xssfWorkbook.createCellStyle();
        final XSSFCellStyle cellStyle3 = xssfWorkbook.createCellStyle();
        cellStyle.cloneStyleFrom(this.labelStyle);
        cellStyle2.cloneStyleFrom(this.dateStyle);
        cellStyle3.cloneStyleFrom(this.dateTimeStyle);
        // Row just below the starting point, where the amount-in-words label goes in the table
        // layout.
        final int n2 = n + 1;
        if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table")) {
            // In the table layout, labels use a copy of the centred style instead of the label
            // style.
            cellStyle.cloneStyleFrom(this.centerStyle);
            int n3 = 0;
            int n4 = 0;
            // The totals block is written only if a visible display item's name starts with
            // recTotal or recLitRate. recLitRate also adds the recLitSum row.
            for (final DisplayItem displayItem : (ArrayList<DisplayItem>) this.displayItems) {
                if (displayItem.isVisible()) {
                    if (displayItem.getName().indexOf("recTotal") == 0) {
                        n3 = 1;
                    }
                    if (displayItem.getName().indexOf("recLitRate") == 0) {
                        n3 = 1;
                        n4 = 1;
                    }
                }
            }
            // The currency symbol is appended to each amount label, for example " ($)" for a
            // dollar symbol.
            final String s = " (" + this.currency.getSymbol() + ")";
            // number of total rows written, used to size the amount-in-words box
            int n9 = 0;
            if (n3 != 0) {
                if (this.showSubtotal) {
                    // Rows may already exist from earlier output, so each row is fetched first and
                    // created only if missing. The value goes in lastColumn, and the label is
                    // merged over the three columns before it.
                    Row row = xssfSheet.getRow(++n);
                    if (row == null) {
                        row = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress);
                    final Cell cell = row.createCell(this.lastColumn - 3);
                    cell.setCellValue((String) this.labels.get("recSubTotal") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress, cellStyle);
                    final Cell cell2 = row.createCell(this.lastColumn);
                    cell2.setCellValue(this.subtotal);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (this.showDiscount) {
                    Row row2 = xssfSheet.getRow(++n);
                    if (row2 == null) {
                        row2 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress2 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress2);
                    final Cell cell3 = row2.createCell(this.lastColumn - 3);
                    cell3.setCellValue((String) this.labels.get("recDiscount") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress2, cellStyle);
                    final Cell cell4 = row2.createCell(this.lastColumn);
                    cell4.setCellValue(this.discountValue);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                // Pre-tax charge rows appear here under the same AppSettings switches that
                // calculateTotals uses. The post-tax rows further down take the opposite case, so
                // each charge gets one row, placed where it was added.
                if (AppSettings.expandAll && this.showShipping) {
                    Row row3 = xssfSheet.getRow(++n);
                    if (row3 == null) {
                        row3 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress3 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress3);
                    final Cell cell5 = row3.createCell(this.lastColumn - 3);
                    cell5.setCellValue((String) this.labels.get("recShipping") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress3, cellStyle);
                    final Cell cell6 = row3.createCell(this.lastColumn);
                    cell6.setCellValue(this.shipping);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (AppSettings.refreshing && this.showPackaging) {
                    Row row4 = xssfSheet.getRow(++n);
                    if (row4 == null) {
                        row4 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress4 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress4);
                    final Cell cell7 = row4.createCell(this.lastColumn - 3);
                    cell7.setCellValue((String) this.labels.get("recPackaging") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress4, cellStyle);
                    final Cell cell8 = row4.createCell(this.lastColumn);
                    cell8.setCellValue(this.packaging);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (AppSettings.showFooter && this.showInsurance) {
                    Row row5 = xssfSheet.getRow(++n);
                    if (row5 == null) {
                        row5 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress5 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress5);
                    final Cell cell9 = row5.createCell(this.lastColumn - 3);
                    cell9.setCellValue((String) this.labels.get("recInsurance") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress5, cellStyle);
                    final Cell cell10 = row5.createCell(this.lastColumn);
                    cell10.setCellValue(this.insurance);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (this.showTotalBeforeTax) {
                    Row row6 = xssfSheet.getRow(++n);
                    if (row6 == null) {
                        row6 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress6 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress6);
                    final Cell cell11 = row6.createCell(this.lastColumn - 3);
                    cell11.setCellValue((String) this.labels.get("recTotalBeforeTax") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress6, cellStyle);
                    final Cell cell12 = row6.createCell(this.lastColumn);
                    cell12.setCellValue(this.totalBeforeTax);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (n4 != 0) {
                    Row row7 = xssfSheet.getRow(++n);
                    if (row7 == null) {
                        row7 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress7 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress7);
                    final Cell cell13 = row7.createCell(this.lastColumn - 3);
                    cell13.setCellValue((String) this.labels.get("recLitSum") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress7, cellStyle);
                    final Cell cell14 = row7.createCell(this.lastColumn);
                    // The recLitSum value is the discount field, which calculateTotals fills with
                    // the getLitAmountValue sum.
                    cell14.setCellValue(this.discount);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (this.showTax) {
                    Row row8 = xssfSheet.getRow(++n);
                    if (row8 == null) {
                        row8 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress8 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress8);
                    final Cell cell15 = row8.createCell(this.lastColumn - 3);
                    // A percentage tax shows its rate in the label in place of the currency. The
                    // tax value cell uses the copy of the date-time style rather than the date
                    // one.
                    if (this.baseTaxPercent > 0.0) {
                        cell15.setCellValue((String) this.labels.get("recTax") + " (" + this.baseTaxPercent + "%)");
                    }
                    else {
                        cell15.setCellValue((String) this.labels.get("recTax") + s);
                    }
                    this.fillCellRange(xssfSheet, cellRangeAddress8, cellStyle);
                    final Cell cell16 = row8.createCell(this.lastColumn);
                    cell16.setCellValue(this.baseTax);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
                    ++n9;
                }
                if (this.showTax2) {
                    Row row9 = xssfSheet.getRow(++n);
                    if (row9 == null) {
                        row9 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress9 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress9);
                    final Cell cell17 = row9.createCell(this.lastColumn - 3);
                    if (this.baseTaxPercent2 > 0.0) {
                        cell17.setCellValue((String) this.labels.get("recTax2") + " (" + this.baseTaxPercent2 + "%)");
                    }
                    else {
                        cell17.setCellValue((String) this.labels.get("recTax2") + s);
                    }
                    this.fillCellRange(xssfSheet, cellRangeAddress9, cellStyle);
                    final Cell cell18 = row9.createCell(this.lastColumn);
                    cell18.setCellValue(this.baseTax2);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
                    ++n9;
                }
                // Uses the same AppSettings.loading condition as the tax 3 calculation.
                if (AppSettings.loading && this.showTax3) {
                    Row row10 = xssfSheet.getRow(++n);
                    if (row10 == null) {
                        row10 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress10 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress10);
                    final Cell cell19 = row10.createCell(this.lastColumn - 3);
                    if (this.baseTaxPercent3 > 0.0) {
                        cell19.setCellValue((String) this.labels.get("recTax3") + " (" + this.baseTaxPercent3 + "%)");
                    }
                    else {
                        cell19.setCellValue((String) this.labels.get("recTax3") + s);
                    }
                    this.fillCellRange(xssfSheet, cellRangeAddress10, cellStyle);
                    final Cell cell20 = row10.createCell(this.lastColumn);
                    cell20.setCellValue(this.baseTax3);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
                    ++n9;
                }
                if (!AppSettings.expandAll && this.showShipping) {
                    Row row11 = xssfSheet.getRow(++n);
                    if (row11 == null) {
                        row11 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress11 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress11);
                    final Cell cell21 = row11.createCell(this.lastColumn - 3);
                    cell21.setCellValue((String) this.labels.get("recShipping") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress11, cellStyle);
                    final Cell cell22 = row11.createCell(this.lastColumn);
                    cell22.setCellValue(this.shipping);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (!AppSettings.refreshing && this.showPackaging) {
                    Row row12 = xssfSheet.getRow(++n);
                    if (row12 == null) {
                        row12 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress12 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress12);
                    final Cell cell23 = row12.createCell(this.lastColumn - 3);
                    cell23.setCellValue((String) this.labels.get("recPackaging") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress12, cellStyle);
                    final Cell cell24 = row12.createCell(this.lastColumn);
                    cell24.setCellValue(this.packaging);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (!AppSettings.showFooter && this.showInsurance) {
                    Row row13 = xssfSheet.getRow(++n);
                    if (row13 == null) {
                        row13 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress13 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress13);
                    final Cell cell25 = row13.createCell(this.lastColumn - 3);
                    cell25.setCellValue((String) this.labels.get("recInsurance") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress13, cellStyle);
                    final Cell cell26 = row13.createCell(this.lastColumn);
                    cell26.setCellValue(this.insurance);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (this.showRounding) {
                    Row row14 = xssfSheet.getRow(++n);
                    if (row14 == null) {
                        row14 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress14 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress14);
                    final Cell cell27 = row14.createCell(this.lastColumn - 3);
                    cell27.setCellValue((String) this.labels.get("recRoundingAdjustment") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress14, cellStyle);
                    final Cell cell28 = row14.createCell(this.lastColumn);
                    cell28.setCellValue(this.rounding);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                // The overall total row is written whenever the block is, regardless of the show
                // flags.
                Row row15 = xssfSheet.getRow(++n);
                if (row15 == null) {
                    row15 = xssfSheet.createRow(n);
                }
                final CellRangeAddress cellRangeAddress15 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                xssfSheet.addMergedRegion(cellRangeAddress15);
                final Cell cell29 = row15.createCell(this.lastColumn - 3);
                cell29.setCellValue((String) this.labels.get("recOverallTotal") + s);
                this.fillCellRange(xssfSheet, cellRangeAddress15, cellStyle);
                final Cell cell30 = row15.createCell(this.lastColumn);
                cell30.setCellValue(this.total);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                ++n9;
                if (this.showPaid) {
                    Row row16 = xssfSheet.getRow(++n);
                    if (row16 == null) {
                        row16 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress16 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress16);
                    final Cell cell31 = row16.createCell(this.lastColumn - 3);
                    cell31.setCellValue((String) this.labels.get("recPaid") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress16, cellStyle);
                    final Cell cell32 = row16.createCell(this.lastColumn);
                    cell32.setCellValue(this.paid);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
                if (this.showTotalDue) {
                    Row row17 = xssfSheet.getRow(++n);
                    if (row17 == null) {
                        row17 = xssfSheet.createRow(n);
                    }
                    final CellRangeAddress cellRangeAddress17 = new CellRangeAddress(n, n, this.lastColumn - 3, this.lastColumn - 1);
                    xssfSheet.addMergedRegion(cellRangeAddress17);
                    final Cell cell33 = row17.createCell(this.lastColumn - 3);
                    cell33.setCellValue((String) this.labels.get("recTotalDue") + s);
                    this.fillCellRange(xssfSheet, cellRangeAddress17, cellStyle);
                    final Cell cell34 = row17.createCell(this.lastColumn);
                    cell34.setCellValue(this.totalDue);
                    this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
                    ++n9;
                }
            }
            // Needs both the document's flag and showAmountInWordsDefault. The label goes on the
            // first row after the starting point, over the left columns up to lastColumn - 4,
            // beside the totals.
            if (this.showAmountInWords && this.showAmountInWordsDefault) {
                Row row18 = xssfSheet.getRow(n2);
                if (row18 == null) {
                    row18 = xssfSheet.createRow(n2);
                }
                xssfSheet.addMergedRegion(new CellRangeAddress(n2, n2, 0, this.lastColumn - 4));
                final Cell cell35 = row18.createCell(0);
                cell35.setCellValue((String) this.labels.get(documentType + "AmountWords"));
                this.fillCellRange(xssfSheet, n2, 0, cellStyle);
                final int n12 = n2 + 1;
                Row row19 = xssfSheet.getRow(n12);
                if (row19 == null) {
                    row19 = xssfSheet.createRow(n12);
                }
                // The box ends n9 - 2 rows below its first row but always spans at least one row,
                // so with two or more total rows label and box together cover as many rows as the
                // totals. Example: four total rows from row 20 put the label on row 20 and the box
                // on rows 21 to 23.
                final CellRangeAddress cellRangeAddress18 = new CellRangeAddress(n12, Math.max(n12, n12 + n9 - 1 - 1), 0, this.lastColumn - 4);
                xssfSheet.addMergedRegion(cellRangeAddress18);
                final Cell cell36 = row19.createCell(0);
                cell36.setCellValue(this.amountInWords);
                this.fillCellRange(xssfSheet, cellRangeAddress18, this.barcodeStyle);
                // Returns the later of the last total row and the box's first row, so the caller
                // continues below both.
                return Math.max(n, n12);
            }
            return n;
        }
        // The basic layout drops the bottom border from the value styles.
        if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic")) {
            cellStyle2.setBorderBottom(BorderStyle.NONE);
            cellStyle3.setBorderBottom(BorderStyle.NONE);
        }
        // Outside the table layout, the amount-in-words label goes at n + 1 and a box is merged
        // over rows n + 2 and n + 3. These are written before the totals, which then reuse the
        // same rows through getRow.
        if (this.showAmountInWords && this.showAmountInWordsDefault) {
            final Row row20 = xssfSheet.createRow(n + 1);
            final Cell cell37 = row20.createCell(0);
            cell37.setCellValue((String) this.labels.get(documentType + "AmountWords"));
            this.fillCellRange(xssfSheet, n + 1, 0, cellStyle);
            final Row row21 = xssfSheet.createRow(n + 2);
            final CellRangeAddress cellRangeAddress19 = new CellRangeAddress(n + 2, n + 3, 0, this.lastColumn - 4);
            xssfSheet.addMergedRegion(cellRangeAddress19);
            final Cell cell38 = row21.createCell(0);
            cell38.setCellValue(this.amountInWords);
            this.fillCellRange(xssfSheet, cellRangeAddress19, this.barcodeStyle);
        }
        int n14 = 0;
        int n15 = 0;
        for (final DisplayItem displayItem2 : (ArrayList<DisplayItem>) this.displayItems) {
            if (displayItem2.isVisible()) {
                if (displayItem2.getName().indexOf("recTotal") == 0) {
                    n14 = 1;
                }
                if (displayItem2.getName().indexOf("recLitRate") == 0) {
                    n14 = 1;
                    n15 = 1;
                }
            }
        }
        final String s2 = " (" + this.currency.getSymbol() + ")";
        if (n14 != 0) {
            if (this.showSubtotal) {
                Row row22 = xssfSheet.getRow(++n);
                if (row22 == null) {
                    row22 = xssfSheet.createRow(n);
                }
                // Here each label is a single cell at lastColumn - 1, with no merge, next to its
                // value in lastColumn.
                final Cell cell39 = row22.createCell(this.lastColumn - 1);
                cell39.setCellValue((String) this.labels.get("recSubTotal") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell40 = row22.createCell(this.lastColumn);
                cell40.setCellValue(this.subtotal);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (this.showDiscount) {
                Row row23 = xssfSheet.getRow(++n);
                if (row23 == null) {
                    row23 = xssfSheet.createRow(n);
                }
                final Cell cell41 = row23.createCell(this.lastColumn - 1);
                cell41.setCellValue((String) this.labels.get("recDiscount") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell42 = row23.createCell(this.lastColumn);
                cell42.setCellValue(this.discountValue);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (AppSettings.expandAll && this.showShipping) {
                Row row24 = xssfSheet.getRow(++n);
                if (row24 == null) {
                    row24 = xssfSheet.createRow(n);
                }
                final Cell cell43 = row24.createCell(this.lastColumn - 1);
                cell43.setCellValue((String) this.labels.get("recShipping") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell44 = row24.createCell(this.lastColumn);
                cell44.setCellValue(this.shipping);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (AppSettings.refreshing && this.showPackaging) {
                Row row25 = xssfSheet.getRow(++n);
                if (row25 == null) {
                    row25 = xssfSheet.createRow(n);
                }
                final Cell cell45 = row25.createCell(this.lastColumn - 1);
                cell45.setCellValue((String) this.labels.get("recPackaging") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell46 = row25.createCell(this.lastColumn);
                cell46.setCellValue(this.packaging);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (AppSettings.showFooter && this.showInsurance) {
                Row row26 = xssfSheet.getRow(++n);
                if (row26 == null) {
                    row26 = xssfSheet.createRow(n);
                }
                final Cell cell47 = row26.createCell(this.lastColumn - 1);
                cell47.setCellValue((String) this.labels.get("recInsurance") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell48 = row26.createCell(this.lastColumn);
                cell48.setCellValue(this.insurance);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (this.showTotalBeforeTax) {
                Row row27 = xssfSheet.getRow(++n);
                if (row27 == null) {
                    row27 = xssfSheet.createRow(n);
                }
                final Cell cell49 = row27.createCell(this.lastColumn - 1);
                cell49.setCellValue((String) this.labels.get("recTotalBeforeTax") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell50 = row27.createCell(this.lastColumn);
                cell50.setCellValue(this.totalBeforeTax);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (n15 != 0) {
                Row row28 = xssfSheet.getRow(++n);
                if (row28 == null) {
                    row28 = xssfSheet.createRow(n);
                }
                final Cell cell51 = row28.createCell(this.lastColumn - 1);
                cell51.setCellValue((String) this.labels.get("recLitSum") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell52 = row28.createCell(this.lastColumn);
                cell52.setCellValue(this.discount);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (this.showTax) {
                Row row29 = xssfSheet.getRow(++n);
                if (row29 == null) {
                    row29 = xssfSheet.createRow(n);
                }
                final Cell cell53 = row29.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent > 0.0) {
                    cell53.setCellValue((String) this.labels.get("recTax") + " (" + this.baseTaxPercent + "%)");
                }
                else {
                    cell53.setCellValue((String) this.labels.get("recTax") + s2);
                }
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell54 = row29.createCell(this.lastColumn);
                cell54.setCellValue(this.baseTax);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
            }
            if (this.showTax2) {
                Row row30 = xssfSheet.getRow(++n);
                if (row30 == null) {
                    row30 = xssfSheet.createRow(n);
                }
                final Cell cell55 = row30.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent2 > 0.0) {
                    cell55.setCellValue((String) this.labels.get("recTax2") + " (" + this.baseTaxPercent2 + "%)");
                }
                else {
                    cell55.setCellValue((String) this.labels.get("recTax2") + s2);
                }
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell56 = row30.createCell(this.lastColumn);
                cell56.setCellValue(this.baseTax2);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
            }
            if (AppSettings.loading && this.showTax3) {
                Row row31 = xssfSheet.getRow(++n);
                if (row31 == null) {
                    row31 = xssfSheet.createRow(n);
                }
                final Cell cell57 = row31.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent3 > 0.0) {
                    cell57.setCellValue((String) this.labels.get("recTax3") + " (" + this.baseTaxPercent3 + "%)");
                }
                else {
                    cell57.setCellValue((String) this.labels.get("recTax3") + s2);
                }
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell58 = row31.createCell(this.lastColumn);
                cell58.setCellValue(this.baseTax3);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle3);
            }
            if (!AppSettings.expandAll && this.showShipping) {
                Row row32 = xssfSheet.getRow(++n);
                if (row32 == null) {
                    row32 = xssfSheet.createRow(n);
                }
                final Cell cell59 = row32.createCell(this.lastColumn - 1);
                cell59.setCellValue((String) this.labels.get("recShipping") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell60 = row32.createCell(this.lastColumn);
                cell60.setCellValue(this.shipping);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (!AppSettings.refreshing && this.showPackaging) {
                Row row33 = xssfSheet.getRow(++n);
                if (row33 == null) {
                    row33 = xssfSheet.createRow(n);
                }
                final Cell cell61 = row33.createCell(this.lastColumn - 1);
                cell61.setCellValue((String) this.labels.get("recPackaging") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell62 = row33.createCell(this.lastColumn);
                cell62.setCellValue(this.packaging);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (!AppSettings.showFooter && this.showInsurance) {
                Row row34 = xssfSheet.getRow(++n);
                if (row34 == null) {
                    row34 = xssfSheet.createRow(n);
                }
                final Cell cell63 = row34.createCell(this.lastColumn - 1);
                cell63.setCellValue((String) this.labels.get("recInsurance") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell64 = row34.createCell(this.lastColumn);
                cell64.setCellValue(this.insurance);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (this.showRounding) {
                Row row35 = xssfSheet.getRow(++n);
                if (row35 == null) {
                    row35 = xssfSheet.createRow(n);
                }
                final Cell cell65 = row35.createCell(this.lastColumn - 1);
                cell65.setCellValue((String) this.labels.get("recRoundingAdjustment") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell66 = row35.createCell(this.lastColumn);
                cell66.setCellValue(this.rounding);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            // As in the table layout, the overall total row is written whenever the block is.
            Row row36 = xssfSheet.getRow(++n);
            if (row36 == null) {
                row36 = xssfSheet.createRow(n);
            }
            final Cell cell67 = row36.createCell(this.lastColumn - 1);
            cell67.setCellValue((String) this.labels.get("recOverallTotal") + s2);
            this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
            final Cell cell68 = row36.createCell(this.lastColumn);
            cell68.setCellValue(this.total);
            this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            if (this.showPaid) {
                Row row37 = xssfSheet.getRow(++n);
                if (row37 == null) {
                    row37 = xssfSheet.createRow(n);
                }
                final Cell cell69 = row37.createCell(this.lastColumn - 1);
                cell69.setCellValue((String) this.labels.get("recPaid") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell70 = row37.createCell(this.lastColumn);
                cell70.setCellValue(this.paid);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
            if (this.showTotalDue) {
                Row row38 = xssfSheet.getRow(++n);
                if (row38 == null) {
                    row38 = xssfSheet.createRow(n);
                }
                final Cell cell71 = row38.createCell(this.lastColumn - 1);
                cell71.setCellValue((String) this.labels.get("recTotalDue") + s2);
                this.fillCellRange(xssfSheet, n, this.lastColumn - 1, cellStyle);
                final Cell cell72 = row38.createCell(this.lastColumn);
                cell72.setCellValue(this.totalDue);
                this.fillCellRange(xssfSheet, n, this.lastColumn, cellStyle2);
            }
        }
        // Last row used by the totals, or n unchanged when no display item enables them.
        return n;
    }

    public final String getRefNumber() {
        return this.refNumber;
    }

    public final void setRefNumber(final String s) {
        this.setRefNumber(s, false);
    }

    public final void setRefNumber(final String refNumber, final boolean b) {
        final String refNumber2 = this.refNumber;
        this.refNumber = refNumber;
        if (b) {
            // Fires "recRefNumber" only when asked; the XML parser passes false.
            this.propertyChangeSupport.firePropertyChange("recRefNumber", refNumber2, refNumber);
        }
    }
}
