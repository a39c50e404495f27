/*
 * Builds a debit note, keeps its subtotal, up to three taxes and grand total, and moves it between
 * XML text, in-memory objects and an Excel sheet. renderText parses XML with JDOM and hands the
 * tree to parseNode. parseNode walks it recursively, starts a fresh DebitNote at each debit_note
 * element, fills it from child elements and text nodes, then runs calculateTotals and adds the
 * note to the result list. getFormattedText writes the same fields back out as a debit_note
 * fragment, and writeSheetRows and writeSheet write the date row and the totals block with Apache
 * POI. The fields total, grandTotal, discount and the show flags are shared by all of these, so
 * totals must be calculated before the note is written out. When AppSettings.hideAllTax is set,
 * getFormattedText changes that state: it lowers total and clears the tax flags, so later output
 * omits the tax rows.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.DocumentPanel;
import com.garsazo.easydoc.app.AppSettings;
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
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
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
 * Adds subtotal, grand total and a subtotal display flag to the Document3 fields. It fills the
 * three tax slots from the line items held by the base class.
 */
public final class DebitNote extends Document3
{
    /**
     * Subtotal of the line items, stored through setTotal's rounding. calculateTotals updates it
     * only while showSubTotal is set. getFormattedText lowers it by the shown taxes when taxes are
     * hidden globally.
     */
    private double total = 0.0D;

    /**
     * Line-item sum plus the lit-amount sum plus each shown tax, set by calculateTotals through
     * setGrandTotal. When AppSettings.hideAllTax is set, only the line-item sum is used.
     */
    private double grandTotal = 0.0D;

    /**
     * Comes from the OPTBOX_<type>_TOTAL setting and can be overwritten by a parsed show_subtotal
     * element. It decides whether calculateTotals refreshes total and whether the sheet shows the
     * overall-total row.
     */
    private boolean showSubTotal = false;

    /**
     * Reads the display flags for this document type from AppSettings.products and loads the notes
     * for the type from the database.
     */
    public DebitNote() {
        try {
            Connection con = DatabaseManager.connectExisting("easydoc");

            CaseInsensitiveMap preferences = AppSettings.products;
            // The keys read below are built as OPTBOX_ + documentType + a suffix, so they use
            // whatever documentType holds after this call.
            applySettings(preferences, "deb");

            // Only the exact, case-sensitive string TRUE switches a flag on. Any other value
            // leaves the flag as it was, so these reads can set flags but never clear them.
            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE").equals("TRUE")) {
                this.showBaseNotes = true;
            }

            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX").equals("TRUE")) {
                this.showTax = true;
            }

            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX2").equals("TRUE")) {
                this.showTax2 = true;
            }

            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_TAX3").equals("TRUE")) {
                this.showTax3 = true;
            }

            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL").equals("TRUE")) {
                this.showSubTotal = true;
            }

            if (preferences.getIgnoreCase("OPTBOX_" + this.documentType + "_AMOUNT_IN_WORDS").equals("TRUE")) {
                this.showAmountInWords = true;
            }

            // The default notes text is the name of the record whose code equals the document
            // type. If the database throws before this point, baseNotes and any flags not yet read
            // stay at their previous values.
            this.baseNotes = Contact.loadByCode(con, this.documentType).getName();
            con.close();
        }
        catch (SQLException e)
        {
        }
        catch (DatabaseException e)
        {
        }
    }

    @Override
    public final void loadDefaults() {
        super.loadDefaults();
    }

    /**
     * Interactive or batch text without a PDF: both the encrypted file name and the PDF file are
     * passed as null.
     */
    @Override
    public final String getText(boolean batch)
    {
        return getFormattedText(batch, null, null);
    }

    /**
     * Always formats in batch mode and uses the PDF's own file name as the encrypted file name.
     * pdf must be non-null because its name is read first.
     */
    @Override
    public final String getFileText(boolean benchmark, File pdf) {
        return getFormattedText(true, pdf.getName(), pdf);
    }

    /**
     * Assembles the debit_note XML in a fixed element order. Every element name written here
     * matches a prefix that parseNode looks for, so the fragment can be read back by renderText.
     */
    @Override
    public final String getFormattedText(boolean batch, String encryptedPdfFilename, File pdf) {
        StringBuffer buf = new StringBuffer();

        // With taxes hidden globally, the taxes that would have shown are taken back out of the
        // subtotal. Example: total 100, showTax with baseTax 10 and showTax2 with baseTax2 5 give
        // tax 15 and a total of 85. The amount in words is then rebuilt from 85.
        if (AppSettings.hideAllTax) {
            double tax = 0.0D;

            if (this.showTax) {
                tax += this.baseTax;
            }

            if (this.showTax2) {
                tax += this.baseTax2;
            }

            if (this.showTax3) {
                tax += this.baseTax3;
            }

            this.total -= tax;
            if (this.showAmountInWords) {
                this.amountInWords = AmountInWords.amountInWords(this.total, this.currency);
            }

            // The flags are cleared on the object itself, not just for this output. The show_tax
            // elements below therefore write false, a repeat call finds no tax left to subtract,
            // and writeSheet skips the tax rows afterwards.
            this.showTax = false;
            this.showTax2 = false;
            this.showTax3 = false;
            this.showSubTotal = false;
        }

        // parseNode treats this root name as the start of a new note.
        buf.append("<" + "debit_note" + ">");

        // The base class writes the common fields first, so they appear before the debit-note
        // specific elements.
        buf.append(super.buildXml(batch, encryptedPdfFilename, pdf, this.documentType));

        // Notes that NestingChecker.isNested accepts go through its toXml. All other notes pass
        // through DateUtils.escapeXml, so their characters stay element text.
        if (NestingChecker.isNested(this.baseNotes))
            buf.append("<" + "notes" + ">" + NestingChecker.toXml(this.baseNotes) + "</" + "notes" + ">");
        else {
            buf.append("<" + "notes" + ">" + DateUtils.escapeXml(this.baseNotes) + "</" + "notes" + ">");
        }

        // Numbers use Java's default double and boolean text, for example 85.0 or true. parseNode
        // reads them back with Double.parseDouble and Boolean.valueOf.
        buf.append("<" + "total" + ">" + this.total + "</" + "total" + ">");
        buf.append("<" + "tax_calc" + ">" + this.taxCalc + "</" + "tax_calc" + ">");
        buf.append("<" + "tax_calc2" + ">" + this.taxCalc2 + "</" + "tax_calc2" + ">");
        buf.append("<" + "tax_calc3" + ">" + this.taxCalc3 + "</" + "tax_calc3" + ">");
        buf.append("<" + "tax" + ">" + this.baseTax + "</" + "tax" + ">");
        buf.append("<" + "tax_percent" + ">" + this.baseTaxPercent + "</" + "tax_percent" + ">");
        buf.append("<" + "tax_amount" + ">" + this.baseTaxAmount + "</" + "tax_amount" + ">");
        buf.append("<" + "tax2" + ">" + this.baseTax2 + "</" + "tax2" + ">");
        buf.append("<" + "tax_percent2" + ">" + this.baseTaxPercent2 + "</" + "tax_percent2" + ">");
        buf.append("<" + "tax_amount2" + ">" + this.baseTaxAmount2 + "</" + "tax_amount2" + ">");
        buf.append("<" + "tax3" + ">" + this.baseTax3 + "</" + "tax3" + ">");
        buf.append("<" + "tax_percent3" + ">" + this.baseTaxPercent3 + "</" + "tax_percent3" + ">");
        buf.append("<" + "tax_amount3" + ">" + this.baseTaxAmount3 + "</" + "tax_amount3" + ">");
        buf.append("<" + "grand_total" + ">" + this.grandTotal + "</" + "grand_total" + ">");
        buf.append("<" + "show_tax" + ">" + this.showTax + "</" + "show_tax" + ">");
        buf.append("<" + "show_tax2" + ">" + this.showTax2 + "</" + "show_tax2" + ">");
        buf.append("<" + "show_tax3" + ">" + this.showTax3 + "</" + "show_tax3" + ">");
        buf.append("<" + "show_subtotal" + ">" + this.showSubTotal + "</" + "show_subtotal" + ">");
        buf.append("<" + "show_note" + ">" + this.showBaseNotes + "</" + "show_note" + ">");
        // The decimal places value follows the show flags as the last element before the closing
        // tag.
        buf.append("<" + "tax_digit" + ">" + getDecimalPlaces() + "</" + "tax_digit" + ">");
        buf.append("</" + "debit_note" + ">");

        return buf.toString();
    }

    /**
     * Turns a string holding one or more debit_note elements into a list of DebitNote objects, in
     * document order. Blank input, or XML that fails to parse, gives an empty list, and the parse
     * error is only printed.
     */
    public static ArrayList renderText(String xml) {
        new XMLOutputter();
        // This is a plain substring search. If the text number appears anywhere, in a tag or in
        // content, the input skips FileOps.sanitizeXml.
        if (xml.indexOf("number") < 0)
        {
            xml = FileOps.sanitizeXml(xml, FileOps.debug);
        }
        ArrayList list = new ArrayList();
        // Whitespace-only input is returned as an empty list without parsing.
        if (xml.trim().length() > 0)
            try {
                // For input that has no writing_mode tag, a writing_mode element with the value
                // default is inserted after each closing font tag. Input with no closing font tag
                // gets nothing inserted.
                if (xml.indexOf("<writing_mode>") < 0) {
                    xml = DateUtils.replaceText(xml, "</font>", "</font><" + "writing_mode" + ">default</" + "writing_mode" + ">");
                }

                StringReader reader = new StringReader(xml);
                SAXBuilder builder = new SAXBuilder();
                // no external entities or DTDs are loaded while parsing
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Document doc = builder.build(reader);

                // Starts at the Document with an empty prefix and depth 0. The DebitNote passed in
                // here only stands until the first debit_note element, where parseNode replaces
                // it. Its constructor still reads the settings and queries the database.
                parseNode(list, new DebitNote(), "", doc, 0, xml);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JDOMException e) {
                e.printStackTrace();
            }
        return list;
    }

    /**
     * Recursive tree walk. list collects finished notes. debName is the note currently being
     * filled. prefix is the name of the element that encloses a text node. fullXml is the whole
     * input, used for writing_mode. Elements with a dedicated parser are consumed whole, other
     * elements recurse, and text nodes are routed by prefix.
     */
    private static void parseNode(ArrayList list, DebitNote debName, String prefix, Object domObj, int indent, String fullXml) {
        if ((domObj instanceof Element)) {
            Element node = (Element)domObj;
            String name = "";
            // Each debit_note element gets a new object whose telephone, VAT and tax-id flags
            // start off. Child elements can turn them on again. The new object is what the
            // recursive calls below receive, so siblings under this element all fill the same
            // note.
            if (node.getName().equals("debit_note")) {
                debName = new DebitNote();
                debName.setShowBillTel(false);
                debName.setShowShipTel(false);
                debName.setShowBillVat(false);
                debName.setShowShipVat(false);
                debName.setShowCustomerTaxId(false);
                debName.setShowShipTaxId(false);
            }
            name = node.getName();
            // The header, currency, customer, list and notes branches hand the whole element to a
            // helper parser. They do not recurse, so text nodes inside them never reach the prefix
            // branches.
            if (name.equals("header")) {
                CompanyLetterhead letterhead = CompanyLetterhead.fromXml(node);
                debName.header2 = letterhead;
            } else if (name.equals("currency"))
                debName.setCurrency(Currency2.fromXml(node));
            else if (name.equals("customer"))
                debName.setCustomer(Customer.fromXml(node));
            else if (name.equals("batch_customer_list")) {
                ArrayList ilist = Customer.fromBatchXml(node);
                debName.items = ilist;
            } else if (name.equals("line_item_list"))
                debName.setLineItems(LineItem.parseLineItems(node));
            else if (name.equals("writing_mode"))
                debName.setWritingMode(DateUtils.extractTag(fullXml, "writing_mode"));
            else if (name.equals("notes")) {
                // The notes' child content is serialized raw, so nested markup inside notes
                // survives before DateUtils.decodeNotes runs. If output fails, only the plain text
                // of the element is kept.
                try {
                    XMLOutputter outputter = new XMLOutputter();
                    outputter.setFormat(Format.getRawFormat());
                    StringWriter writer = new StringWriter();

                    outputter.output(node.getContent(), writer);
                    debName.setBaseNotes(DateUtils.decodeNotes(writer.getBuffer().toString()));
                } catch (IOException e) {
                    debName.setBaseNotes(node.getText());
                    e.printStackTrace();
                }
            } else if (name.equals("attachment_list")) {
                debName.setAttachments(Attachment.parseAttachments(node));
            } else if (name.equals("custom_field_list")) {
                // Having the first custom-field list also turns on the customer tax id. The second
                // list, handled just below, turns on the shipping tax id.
                debName.setCustomFields(CustomField.fromXml(node));
                debName.setShowCustomerTaxId(true);
            } else if (name.equals("custom_field2_list")) {
                debName.setCustomFields2(SelectableField.fromXml(node));
                debName.setShowShipTaxId(true);
            } else if (name.equals("attachment_pdf_list")) {
                debName.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(node));
            } else if (!name.equals("private_file_list"))
            {
                List list1 = node.getContent();
                for (Iterator i = list1.iterator(); i.hasNext(); ) {
                    Object obj = i.next();

                    parseNode(list, debName, name, obj, indent + 1, fullXml);
                }
            } else {
                debName.setAttachmentPreviews(PrivateFile.fromXmlList(node));
            }

            // This runs after all children are handled, so the note is complete here.
            // calculateTotals then recomputes the grand total, and the taxes when they are set by
            // percent, which replaces the parsed grand_total and tax values.
            if (node.getName().equalsIgnoreCase("debit_note")) {
                debName.calculateTotals();
                list.add(debName);
            }
        } else if ((domObj instanceof Document)) {
            Object node = (Document)domObj;
            List list1 = ((Document)node).getContent();
            for (Iterator i = list1.iterator(); i.hasNext(); ) {
                Object obj = i.next();

                parseNode(list, debName, prefix, obj, indent + 1, fullXml);
            }
        } else if ((domObj instanceof Text)) {
            Text term = (Text)domObj;
            if (prefix.equals("doc_name")) {
                debName.docName = term.getText();
            } else if (prefix.equals("doc_version")) {
                try {
                    // A value that fails to parse is printed and the field keeps its previous
                    // value. The numeric branches below follow the same rule.
                    debName.docVersion = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("highlight_color")) {
                // Colour text shorter than six characters is ignored, so label keeps its earlier
                // value.
                if (term.getText().length() >= 6)
                    debName.label = term.getText();
            } else if (prefix.equals("extra_empty_line")) {
                try {
                    debName.setExtraEmptyLine(Integer.parseInt(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("password")) {
                debName.password = term.getText();
            } else if (prefix.equals("pdf_password")) {
                debName.setPdfPassword(term.getText());
            } else if (prefix.equals("is_draft")) {
                // Boolean.valueOf returns true only for the text true in any letter case. Anything
                // else, including yes or 1, gives false. The same holds for every flag below.
                debName.setHideFooter(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("date")) {
                try {
                    // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form with an optional
                    // fraction. Other forms throw IllegalArgumentException, which is printed, and
                    // timestamp is left unchanged.
                    debName.timestamp = Timestamp.valueOf(term.getText());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("number")) {
                debName.number = term.getText();
            } else if (prefix.equals("status_id")) {
                try {
                    debName.setStaId(Long.parseLong(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("attachment_filename_caption")) {
                debName.attachmentFilenameCaption = Boolean.valueOf(term.getText()).booleanValue();
            } else if (prefix.equals("attachment_border")) {
                debName.setAttachmentBorder(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("attachment_border_color")) {
                debName.setAttachmentBorderColor(term.getText());
            } else if (prefix.equals("attachment_layout")) {
                debName.setAttachmentLayout(term.getText());
            } else if (prefix.equals("tax_calc")) {
                try {
                    debName.taxCalc = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_calc2")) {
                try {
                    debName.taxCalc2 = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_calc3")) {
                try {
                    debName.taxCalc3 = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax")) {
                // Prefixes are compared exactly, so tax, tax2 and tax3 never match each other's
                // elements.
                try {
                    debName.setBaseTaxValue(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_amount")) {
                try {
                    debName.setBaseTaxAmountValue(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_percent")) {
                try {
                    debName.baseTaxPercent = Double.parseDouble(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax2")) {
                try {
                    debName.setBaseTax2Value(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_amount2")) {
                try {
                    debName.setBaseTaxAmount2Value(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_percent2")) {
                try {
                    debName.setBaseTaxPercent2Value(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax3")) {
                try {
                    debName.setBaseTax3Value(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_amount3")) {
                try {
                    debName.setBaseTaxAmount3Value(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("tax_percent3")) {
                try {
                    debName.setBaseTotal(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("grand_total")) {
                try {
                    debName.setGrandTotal(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("total")) {
                try {
                    debName.setTotal(Double.parseDouble(term.getText()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("font_size")) {
                debName.setFontSizeValue(term.getText());
            } else if (prefix.equals("font")) {
                debName.setFontValue(term.getText());
            } else if (prefix.equals("writing_mode")) {
                debName.setWritingMode(term.getText());
            } else if (prefix.equals("stamp")) {
                debName.setStampTextValue(term.getText());
            } else if (prefix.equals("watermark")) {
                debName.setWatermark(term.getText());
            } else if (prefix.equals("comment")) {
                debName.setComment(term.getText());
            } else if (prefix.equals("hide_empty_field")) {
                debName.setHideEmptyField(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_customer_id")) {
                debName.setShowCustomerId(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_bill_tel")) {
                debName.setShowBillTel(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_ship_tel")) {
                debName.setShowShipTel(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_bill_vat")) {
                debName.setShowBillVat(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_ship_vat")) {
                debName.setShowShipVat(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_tax")) {
                debName.setShowTax(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_tax2")) {
                debName.setShowTax2(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_tax3")) {
                debName.setShowTax3(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_subtotal")) {
                // The parsed flag is applied without firing a property change event.
                debName.setShowSubTotal(Boolean.valueOf(term.getText()).booleanValue(), false);
            } else if (prefix.equals("amount_in_words")) {
                debName.amountInWords = term.getText();
            } else if (prefix.equals("show_amount_in_words")) {
                debName.setShowAmountInWords(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_note")) {
                debName.setShowBaseNotesFlag(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("break_before_notes")) {
                debName.breakBeforeNotes = Boolean.valueOf(term.getText()).booleanValue();
            } else if (prefix.equals("break_before_cf21")) {
                debName.breakBeforeCf21 = Boolean.valueOf(term.getText()).booleanValue();
            } else if (prefix.equals("break_before_cf22")) {
                debName.breakBeforeCf22 = Boolean.valueOf(term.getText()).booleanValue();
            } else if (prefix.equals("show_left_signbox")) {
                debName.setShowLeftSignBoxFlag(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_right_signbox")) {
                debName.setShowRightSignBoxFlag(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("left_chop")) {
                // An empty value, the text NULL, or a name that resolves outside the temp2
                // directory stores NULL. Otherwise the image is copied and the absolute path
                // inside temp2 is stored. Example: sign/a.png is accepted as temp2/sign/a.png,
                // while ../a.png resolves outside and becomes NULL. The three branches below use
                // the same rule.
                if ((term.getText().length() <= 0) || (term.getText().equals("NULL")) || (!isInTempDirectory(term.getText())))
                    debName.setLeftChopValue("NULL");
                else {
                    copyResourceToTemp(term.getText());
                    debName.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), term.getText()).getAbsolutePath());
                }
            } else if (prefix.equals("left_sign")) {
                if ((term.getText().length() <= 0) || (term.getText().equals("NULL")) || (!isInTempDirectory(term.getText())))
                    debName.setLeftSignValue("NULL");
                else {
                    copyResourceToTemp(term.getText());
                    debName.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), term.getText()).getAbsolutePath());
                }
            } else if (prefix.equals("right_chop")) {
                if ((term.getText().length() <= 0) || (term.getText().equals("NULL")) || (!isInTempDirectory(term.getText())))
                    debName.setRightChopValue("NULL");
                else {
                    copyResourceToTemp(term.getText());
                    debName.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), term.getText()).getAbsolutePath());
                }
            } else if (prefix.equals("right_sign")) {
                if ((term.getText().length() <= 0) || (term.getText().equals("NULL")) || (!isInTempDirectory(term.getText())))
                    debName.setRightSignValue("NULL");
                else {
                    copyResourceToTemp(term.getText());
                    debName.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), term.getText()).getAbsolutePath());
                }
            }
            else if (prefix.equals("left_chop_64")) {
                // The Base64 text is decoded into the file named by the current value of the
                // leftChop field. The result therefore depends on what was stored there before
                // this element is reached. An empty value or NULL writes nothing.
                if ((term.getText().length() > 0) && (!term.getText().equals("NULL")))
                    try {
                        Base64Util.decodeToFile(term.getText(), debName.leftChop);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            else if (prefix.equals("left_sign_64")) {
                // Same rule as left_chop_64, but written to the file named by the leftSign field.
                if ((term.getText().length() > 0) && (!term.getText().equals("NULL")))
                    try {
                        Base64Util.decodeToFile(term.getText(), debName.leftSign);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            else if (prefix.equals("right_chop_64")) {
                // Same rule as left_chop_64, but written to the file named by the rightChop field.
                if ((term.getText().length() > 0) && (!term.getText().equals("NULL")))
                    try {
                        Base64Util.decodeToFile(term.getText(), debName.rightChop);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            else if (prefix.equals("right_sign_64")) {
                // Same rule as left_chop_64, but written to the file named by the rightSign field.
                if ((term.getText().length() > 0) && (!term.getText().equals("NULL"))) {
                    try {
                        Base64Util.decodeToFile(term.getText(), debName.rightSign);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            else if (prefix.equals("editor")) {
                debName.caption = term.getText();
            } else if (prefix.equals("left_sign_date")) {
                try {
                    // Uses the same Timestamp format as the date element. A bad value is printed
                    // and the sign date is left unchanged.
                    debName.setLeftSignDate(Timestamp.valueOf(term.getText()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("right_sign_date")) {
                try {
                    debName.setRightSignDate(Timestamp.valueOf(term.getText()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("show_left_sign_date")) {
                debName.setShowLeftSignDate(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("show_right_sign_date")) {
                debName.setShowRightSignDate(Boolean.valueOf(term.getText()).booleanValue());
            } else if (prefix.equals("doc_link_id_source")) {
                // Link ids must be plain integers. Text such as 12.0 throws and is printed, and
                // the field keeps its value.
                try {
                    debName.docLinkIdSource = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (prefix.equals("doc_link_id_manual")) {
                try {
                    debName.docLinkIdManual = Integer.parseInt(term.getText());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts a name only if its canonical path lies strictly below the canonical temp2 directory.
     * Path.startsWith compares whole path elements, so a sibling folder whose name only begins
     * with the same letters does not match. An empty name or . resolves to the base itself and is
     * rejected. Example: x/../a.png becomes temp2/a.png and is accepted. Any IOException gives
     * false.
     */
    private static boolean isInTempDirectory(String name) {
        try {
            File base = new File(ProductInfo.getDirectory("temp2"), "").getCanonicalFile();
            File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
            return target.toPath().startsWith(base.toPath()) && !target.equals(base);
        } catch (IOException e) {
            return false;
        }
    }

    public final double getTotal() {
        return this.total;
    }

    /**
     * Stored after rounding with DateUtils.roundTo, using pageCount as its first argument.
     * setGrandTotal below does the same.
     */
    public final void setTotal(double total) {
        this.total = DateUtils.roundTo(this.pageCount, total);
    }

    /**
     * Returns the same field as getTotal.
     */
    public final double getSubtotalAmount() {
        return this.total;
    }

    public final double getGrandTotalAmount() {
        return this.grandTotal;
    }

    public final void setGrandTotal(double grandTotal) {
        this.grandTotal = DateUtils.roundTo(this.pageCount, grandTotal);
    }

    public final boolean isShowSubTotal() {
        return this.showSubTotal;
    }

    /**
     * Changes the flag without notifying listeners.
     */
    public final void setShowSubTotal(boolean showSubTotal) {
        setShowSubTotal(showSubTotal, false);
    }

    /**
     * With fire set, listeners get a showSubTotal event. PropertyChangeSupport sends nothing when
     * the old and new values are equal.
     */
    public final void setShowSubTotal(boolean showSubTotal, boolean fire) {
        boolean oldValue = this.showSubTotal;
        this.showSubTotal = showSubTotal;
        if (fire)
            this.propertyChangeSupport.firePropertyChange("showSubTotal", oldValue, showSubTotal);
    }

    @Override
    public final double getGrandTotal()
    {
        return this.grandTotal;
    }

    /**
     * Recomputes the lit-amount sum, the optional subtotal, each shown tax, the grand total and
     * the amount in words from the line items. Taxes are computed in order 1, 2, 3, because taxes
     * 2 and 3 can be based on earlier taxes.
     */
    public final void calculateTotals() {
        // A column counts as visible when the preference named by its header text is exactly TRUE.
        // headers must have at least as many entries as columnKeys, because it is indexed by the
        // key count.
        String[] columnKeys = DocLabel.getKeys(this.documentType);
        String[] headers = DocLabel.getColumnNames(this.documentType);
        CaseInsensitiveMap preferences = AppSettings.preferences;
        boolean[] visible = new boolean[columnKeys.length];
        for (int i = 0; i < columnKeys.length; i++) {
            if (preferences.getIgnoreCase(headers[i]).equals("TRUE")) {
                visible[i] = true;
            }
        }
        // For each line item, temp collects the lit amounts, itemTotal the amounts, and innerTotal
        // the taxable amounts.
        double itemTotal = 0.0D;
        double innerTotal = 0.0D;
        double temp = 0.0D;
        for (LineItem li : (ArrayList<LineItem>) this.items2) {
            temp += li.getLitAmountValue("deb", this.docVersion);
            itemTotal += li.getAmount("deb", this.docVersion);
            innerTotal += li.getTaxableAmount("deb", this.docVersion);
        }
        // discount holds the lit-amount sum. writeSheet shows it on the lit-sum row.
        this.discount = temp;
        // When the flag is off, total keeps whatever it held before, for example a parsed total
        // element.
        if (this.showSubTotal) {
            this.total = DateUtils.roundTo(this.pageCount, itemTotal);
        }
        // This is the pure line-item sum, taken before lit amounts and taxes are added. It is the
        // default tax base.
        double subtotal = itemTotal;
        double afterTax1 = 0.0D;
        double afterTax2 = 0.0D;
        double afterTax3 = 0.0D;

        // With taxes hidden globally, the grand total is just the line-item sum. Example: items
        // 200 and lit amounts 30 give 200, not 230.
        if (!AppSettings.hideAllTax) {
            // The lit amounts count toward the grand total but never toward any tax base.
            itemTotal += temp;
            if (this.showTax)
            {
                try
                {
                    // Precedence is a positive percentage, then a positive fixed amount, then
                    // zero. Example: baseTaxPercent 0 and baseTaxAmount 15 make tax 1 the fixed
                    // 15.
                    if (this.baseTaxPercent > 0.0D) {
                        double base = subtotal;
                        // When the taxable column is shown, taxes use the sum of taxable amounts
                        // instead of the plain subtotal. This needs DocumentPanel.COLUMN_17 to
                        // be a valid index into visible.
                        if (visible[DocumentPanel.COLUMN_17]) {
                            base = innerTotal;
                        }
                        afterTax1 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent, 100.0D), base);
                        setBaseTaxValue(afterTax1);
                    } else if (this.baseTaxAmount > 0.0D) {
                        setBaseTaxValue(this.baseTaxAmount);
                    } else {
                        setBaseTaxValue(0.0D);
                    }
                    // Adds the value as stored by setBaseTaxValue, not the local afterTax1.
                    itemTotal += this.baseTax;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            // afterTax1 is set only on the percentage path for tax 1. When tax 1 is hidden or uses
            // a fixed amount, afterTax1 stays 0, so modes 1 and 2 here see no first tax.
            if (this.showTax2)
            {
                try {
                    if (this.baseTaxPercent2 > 0.0D) {
                        double base = subtotal;
                        if (visible[DocumentPanel.COLUMN_17]) {
                            base = innerTotal;
                        }

                        // taxCalc2 picks what the second rate applies to. 0 uses the base, 1 uses
                        // only the first tax, and 2 uses the base plus the first tax. Example:
                        // base 200 and a first tax of 20 give 220 for mode 2. Any other taxCalc2
                        // leaves afterTax2 at 0.
                        if (this.taxCalc2 == 0)
                            afterTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0D), base);
                        else if (this.taxCalc2 == 1)
                            afterTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0D), afterTax1);
                        else if (this.taxCalc2 == 2) {
                            afterTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent2, 100.0D), base + afterTax1);
                        }

                        setBaseTax2Value(afterTax2);
                    } else if (this.baseTaxAmount2 > 0.0D) {
                        setBaseTax2Value(this.baseTaxAmount2);
                    } else {
                        setBaseTax2Value(0.0D);
                    }
                    // Adds the second tax as stored by setBaseTax2Value.
                    itemTotal += this.baseTax2;
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            // The third tax is computed and added only while AppSettings.loading is set. writeSheet
            // uses the same condition for its row.
            if ((AppSettings.loading) && (this.showTax3))
            {
                try
                {
                    // Same precedence as tax 1. afterTax1 and afterTax2 are 0 whenever their tax
                    // did not come from a percentage.
                    if (this.baseTaxPercent3 > 0.0D) {
                        double base = subtotal;
                        if (visible[DocumentPanel.COLUMN_17]) {
                            base = innerTotal;
                        }

                        // taxCalc3 picks what the third rate applies to. 0 uses the base, 1 tax 1, 3
                        // tax 2, 5 tax 1 + tax 2, 2 base + tax 1, 4 base + tax 2, and 6 base + tax
                        // 1 + tax 2. Any other value leaves afterTax3 at 0. Example: base 200, tax
                        // 1 of 20 and tax 2 of 11 give 231 for mode 6.
                        if (this.taxCalc3 == 0)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), base);
                        else if (this.taxCalc3 == 1)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), afterTax1);
                        else if (this.taxCalc3 == 3)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), afterTax2);
                        else if (this.taxCalc3 == 5)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), afterTax1 + afterTax2);
                        else if (this.taxCalc3 == 2)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), base + afterTax1);
                        else if (this.taxCalc3 == 4)
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), base + afterTax2);
                        else if (this.taxCalc3 == 6) {
                            afterTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(this.baseTaxPercent3, 100.0D), base + afterTax1 + afterTax2);
                        }

                        setBaseTax3Value(afterTax3);
                    } else if (this.baseTaxAmount3 > 0.0D) {
                        setBaseTax3Value(this.baseTaxAmount3);
                    } else {
                        setBaseTax3Value(0.0D);
                    }
                    itemTotal += this.baseTax3;
                }
                catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        // Example: items 200, lit amounts 30, tax 1 of 20 and tax 2 of 11 give a grand total of
        // 261, before setGrandTotal rounds it.
        setGrandTotal(itemTotal);
        if (this.showAmountInWords)
        {
            // The words come from the unrounded sum, not from grandTotal after setGrandTotal
            // rounds it.
            this.amountInWords = AmountInWords.amountInWords(itemTotal, this.currency);
        }
    }

    @Override
    public final void flush() {
        this.headerText = "debitNote";
        this.footerText = "debTo";
        this.dateFormat = "";

        this.fontSize = 1;
        this.fontName = "debNotes";
    }

    @Override
    public final int writeSheetRows(XSSFSheet sheet, int rowStart)
    {
        String prefix = this.documentType;
        if ((AppSettings.customers.getIgnoreCase(prefix).equalsIgnoreCase("basic")) || (AppSettings.customers.getIgnoreCase(prefix).equalsIgnoreCase("table"))) {
            return rowStart;
        }

        // A date at or before DateUtils.cutoffMillis is treated as empty when hideEmptyField is
        // set. timestamp must be non-null on this path.
        if ((this.hideEmptyField) && (this.timestamp.getTime() <= DateUtils.cutoffMillis)) {
            return rowStart;
        }

        // Integer division sets how many extra columns the date spans. Example: lastColumn 12
        // gives 2, so the date is merged over columns 2 to 4. lastColumn 10 gives 1.
        int dateWidth = (this.lastColumn - 6) / 3;

        rowStart++;

        rowStart++;
        Row row = sheet.createRow(rowStart);

        if ((this.hideEmptyField) && (this.timestamp.getTime() <= DateUtils.cutoffMillis)) {
            return rowStart;
        }

        CellRangeAddress range = new CellRangeAddress(rowStart, rowStart, 0, 1);
        sheet.addMergedRegion(range);
        Cell cell = row.createCell(0);
        // The label is looked up as documentType followed by Date, and merged over the first two
        // columns.
        cell.setCellValue((String)this.labels.get(prefix + "Date"));
        cell.setCellStyle(this.centerStyle);
        fillCellRange(sheet, range, this.centerStyle);

        CellRangeAddress dateRange = new CellRangeAddress(rowStart, rowStart, 2, 2 + dateWidth);
        sheet.addMergedRegion(dateRange);
        cell = row.createCell(2);
        cell.setCellValue(this.timestamp);
        cell.setCellStyle(this.footerStyle);
        fillCellRange(sheet, dateRange, this.footerStyle);

        return rowStart;
    }

    @Override
    public final int writeSheet(XSSFWorkbook workbook, XSSFSheet sheet, int rowStart)
    {
        String prefix = this.documentType;

        // Private copies of the shared styles. The table-layout label change and the basic-layout
        // border removal below then affect only this block.
        XSSFCellStyle labelStyle = workbook.createCellStyle();
        XSSFCellStyle euroStyle = workbook.createCellStyle();
        XSSFCellStyle percentStyle = workbook.createCellStyle();
        labelStyle.cloneStyleFrom(this.labelStyle);
        euroStyle.cloneStyleFrom(this.dateStyle);
        percentStyle.cloneStyleFrom(this.dateTimeStyle);

        Cell cell = null;
        int currentRow = rowStart;
        // in the table layout the amount in words starts on the row after rowStart
        int wordsRow = rowStart + 1;
        // The table layout merges each label over the three columns to the left of the value,
        // which sits in lastColumn.
        if (AppSettings.customers.getIgnoreCase(prefix).equalsIgnoreCase("table")) {
            labelStyle.cloneStyleFrom(this.centerStyle);
            int displayedRows = 0;
            int displayedColumns = 0;
            // A visible item whose name starts with debTotal enables the totals block. One
            // starting with debLitRate enables the block and the lit-sum row as well.
            for (DisplayItem di : (ArrayList<DisplayItem>) this.azList) {
                if (!di.isVisible()) {
                    continue;
                }
                if (di.getName().indexOf("debTotal") == 0) {
                    displayedRows = 1;
                }
                if (di.getName().indexOf("debLitRate") != 0) {
                    continue;
                }
                displayedRows = 1;
                displayedColumns = 1;
            }

            String currencyLabel = " (" + this.currency.getSymbol() + ")";
            int rowSpan = 0;
            // The rows follow in fixed order: subtotal, lit sum, tax 1, tax 2, tax 3 and grand
            // total. Each row reuses an existing sheet row when there is one, so its cells join
            // content already written there. rowSpan counts the rows added.
            if (displayedRows != 0) {
                if (this.showSubTotal) {
                    currentRow++;
                    Row row = sheet.getRow(currentRow);
                    if (row == null) {
                        row = sheet.createRow(currentRow);
                    }
                    CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(this.lastColumn - 3);
                    cell.setCellValue((String)this.labels.get("debOverallTotal") + currencyLabel);
                    fillCellRange(sheet, range, labelStyle);
                    cell = row.createCell(this.lastColumn);
                    cell.setCellValue(this.total);
                    fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
                    rowSpan++;
                }
                if (displayedColumns != 0) {
                    currentRow++;
                    Row row = sheet.getRow(currentRow);
                    if (row == null) {
                        row = sheet.createRow(currentRow);
                    }
                    CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(this.lastColumn - 3);
                    cell.setCellValue((String)this.labels.get("debLitSum") + currencyLabel);
                    fillCellRange(sheet, range, labelStyle);
                    cell = row.createCell(this.lastColumn);
                    cell.setCellValue(this.discount);
                    fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
                    rowSpan++;
                }
                if (this.showTax) {
                    currentRow++;
                    Row row = sheet.getRow(currentRow);
                    if (row == null) {
                        row = sheet.createRow(currentRow);
                    }
                    CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(this.lastColumn - 3);
                    // A percentage tax shows its rate in the label, for example Tax (10.0%). A
                    // fixed-amount tax shows the currency symbol instead.
                    if (this.baseTaxPercent > 0.0D)
                        cell.setCellValue((String)this.labels.get("debTax") + " (" + this.baseTaxPercent + "%)");
                    else {
                        cell.setCellValue((String)this.labels.get("debTax") + currencyLabel);
                    }
                    fillCellRange(sheet, range, labelStyle);
                    cell = row.createCell(this.lastColumn);
                    cell.setCellValue(this.baseTax);
                    fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
                    rowSpan++;
                }
                if (this.showTax2) {
                    currentRow++;
                    Row row = sheet.getRow(currentRow);
                    if (row == null) {
                        row = sheet.createRow(currentRow);
                    }
                    CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(this.lastColumn - 3);
                    if (this.baseTaxPercent2 > 0.0D)
                        cell.setCellValue((String)this.labels.get("debTax2") + " (" + this.baseTaxPercent2 + "%)");
                    else {
                        cell.setCellValue((String)this.labels.get("debTax2") + currencyLabel);
                    }
                    fillCellRange(sheet, range, labelStyle);
                    cell = row.createCell(this.lastColumn);
                    cell.setCellValue(this.baseTax2);
                    fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
                    rowSpan++;
                }
                if ((AppSettings.loading) && (this.showTax3)) {
                    currentRow++;
                    Row row = sheet.getRow(currentRow);
                    if (row == null) {
                        row = sheet.createRow(currentRow);
                    }
                    CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                    sheet.addMergedRegion(range);
                    cell = row.createCell(this.lastColumn - 3);
                    if (this.baseTaxPercent3 > 0.0D)
                        cell.setCellValue((String)this.labels.get("debTax3") + " (" + this.baseTaxPercent3 + "%)");
                    else {
                        cell.setCellValue((String)this.labels.get("debTax3") + currencyLabel);
                    }
                    fillCellRange(sheet, range, labelStyle);
                    cell = row.createCell(this.lastColumn);
                    cell.setCellValue(this.baseTax3);
                    fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
                    rowSpan++;
                }

                currentRow++;
                Row row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                CellRangeAddress range = new CellRangeAddress(currentRow, currentRow, this.lastColumn - 3, this.lastColumn - 1);
                sheet.addMergedRegion(range);
                cell = row.createCell(this.lastColumn - 3);
                cell.setCellValue((String)this.labels.get("debGrandTotal") + currencyLabel);
                fillCellRange(sheet, range, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.grandTotal);
                fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
                rowSpan++;
            }
            // The words block needs both showAmountInWords and flagY. The label goes on wordsRow.
            // The value is merged from the next row down to wordsRow + rowSpan - 1. Example:
            // rowSpan 3 (subtotal, tax, grand total) with rowStart 10 gives the label on row 11
            // and the value over rows 12 to 13.
            if ((this.showAmountInWords) && (this.flagY))
            {
                Row row = sheet.getRow(wordsRow);
                if (row == null) {
                    row = sheet.createRow(wordsRow);
                }
                sheet.addMergedRegion(new CellRangeAddress(wordsRow, wordsRow, 0, this.lastColumn - 4));
                cell = row.createCell(0);
                cell.setCellValue((String)this.labels.get(prefix + "AmountWords"));
                fillCellRange(sheet, wordsRow, 0, labelStyle);

                row = sheet.getRow(wordsRow + 1);
                if (row == null) {
                    row = sheet.createRow(wordsRow + 1);
                }
                CellRangeAddress range = new CellRangeAddress(wordsRow + 1, wordsRow + 1 + rowSpan - 1 - 1, 0, this.lastColumn - 4);
                sheet.addMergedRegion(range);
                cell = row.createCell(0);
                cell.setCellValue(this.amountInWords);
                fillCellRange(sheet, range, this.barcodeStyle);
            }

            // The words rows are not part of the returned index.
            return currentRow;
        }if (AppSettings.customers.getIgnoreCase(prefix).equalsIgnoreCase("basic")) {
            euroStyle.setBorderBottom(BorderStyle.NONE);
            percentStyle.setBorderBottom(BorderStyle.NONE);
        }
        // Outside the table layout, the words label goes on rowStart + 1 and the value is merged
        // over rowStart + 2 to rowStart + 3. These rows are made with createRow, while the totals
        // rows below use getRow, so the totals share these rows in columns that lie beyond the
        // merge, which ends at lastColumn - 4.
        if ((this.showAmountInWords) && (this.flagY)) {
            XSSFRow xssfRow = sheet.createRow(rowStart + 1);
            cell = xssfRow.createCell(0);
            cell.setCellValue((String)this.labels.get(prefix + "AmountWords"));
            fillCellRange(sheet, rowStart + 1, 0, labelStyle);

            Row wordsValueRow = sheet.createRow(rowStart + 2);
            CellRangeAddress range = new CellRangeAddress(rowStart + 2, rowStart + 3, 0, this.lastColumn - 4);
            sheet.addMergedRegion(range);
            cell = wordsValueRow.createCell(0);
            cell.setCellValue(this.amountInWords);
            fillCellRange(sheet, range, this.barcodeStyle);
        }
        boolean showRows = false;
        boolean showColumns = false;
        // Uses the same visibility test as the table layout: debTotal enables the block, and
        // debLitRate enables the lit-sum row too.
        for (DisplayItem di : (ArrayList<DisplayItem>) this.azList) {
            if (!di.isVisible()) {
                continue;
            }
            if (di.getName().indexOf("debTotal") == 0) {
                showRows = true;
            }
            if (di.getName().indexOf("debLitRate") != 0) {
                continue;
            }
            showRows = true;
            showColumns = true;
        }

        String currencyLabel = " (" + this.currency.getSymbol() + ")";
        Row row;
        // Here each label takes the single cell at lastColumn - 1 without merging, and the rows
        // follow the same order as in the table layout.
        if (showRows) {
            if (this.showSubTotal) {
                currentRow++;
                row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                cell = row.createCell(this.lastColumn - 1);
                cell.setCellValue((String)this.labels.get("debOverallTotal") + currencyLabel);
                fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.total);
                fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
            }
            if (showColumns) {
                currentRow++;
                row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                cell = row.createCell(this.lastColumn - 1);
                cell.setCellValue((String)this.labels.get("debLitSum") + currencyLabel);
                fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.discount);
                fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
            }
            if (this.showTax) {
                currentRow++;
                row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                cell = row.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent > 0.0D)
                    cell.setCellValue((String)this.labels.get("debTax") + " (" + this.baseTaxPercent + "%)");
                else {
                    cell.setCellValue((String)this.labels.get("debTax") + currencyLabel);
                }
                fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.baseTax);
                fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
            }
            if (this.showTax2) {
                currentRow++;
                row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                cell = row.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent2 > 0.0D)
                    cell.setCellValue((String)this.labels.get("debTax2") + " (" + this.baseTaxPercent2 + "%)");
                else {
                    cell.setCellValue((String)this.labels.get("debTax2") + currencyLabel);
                }
                fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.baseTax2);
                fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
            }
            // The third tax row depends on AppSettings.loading, as in calculateTotals.
            if ((AppSettings.loading) && (this.showTax3)) {
                currentRow++;
                row = sheet.getRow(currentRow);
                if (row == null) {
                    row = sheet.createRow(currentRow);
                }
                cell = row.createCell(this.lastColumn - 1);
                if (this.baseTaxPercent3 > 0.0D)
                    cell.setCellValue((String)this.labels.get("debTax3") + " (" + this.baseTaxPercent3 + "%)");
                else {
                    cell.setCellValue((String)this.labels.get("debTax3") + currencyLabel);
                }
                fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
                cell = row.createCell(this.lastColumn);
                cell.setCellValue(this.baseTax3);
                fillCellRange(sheet, currentRow, this.lastColumn, percentStyle);
            }

            currentRow++;
            row = sheet.getRow(currentRow);
            if (row == null) {
                row = sheet.createRow(currentRow);
            }
            cell = row.createCell(this.lastColumn - 1);
            cell.setCellValue((String)this.labels.get("debGrandTotal") + currencyLabel);
            fillCellRange(sheet, currentRow, this.lastColumn - 1, labelStyle);
            cell = row.createCell(this.lastColumn);
            cell.setCellValue(this.grandTotal);
            fillCellRange(sheet, currentRow, this.lastColumn, euroStyle);
        }

        // Returns rowStart when no totals block was written.
        return currentRow;
    }
}
