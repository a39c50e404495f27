/*
 * Models a proforma invoice on top of Document3: shipping, payment, discount, deposit and balance
 * fields with their show flags, the totals math, and conversion to XML and to an XSSF sheet. The
 * constructor and loadDefaults fill fields from AppSettings and the easydoc database. recalculate
 * derives subtotal, discount, taxes, total, deposit and balance from the line items and the flags.
 * getFormattedText writes XML that renderText parses back through parseNode, which builds one
 * invoice per proforma_invoice element and recalculates it. writeSheetRows and writeSheet lay out
 * the header fields and the totals, reading the same flags and AppSettings switches as
 * recalculate, so the sheet lists what the total contains.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.InvoiceFrame;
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

import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public final class ProformaInvoice extends Document3
    {
    
    /**
     * Shipping term, payment term and sales rep start empty, get their defaults in loadDefaults
     * and are written escaped into the XML; an empty string counts as an absent field when
     * hideEmptyField is set in writeSheetRows.
     */
    private String shippingTerm = "";
    /**
     * Starts at the epoch and round-trips through the XML as its Timestamp text; the sheet never
     * shows it and uses shippingDateText instead.
     */
    private Timestamp shippingDate = new Timestamp(0);
    private String shippingDateText = "";
    private String paymentTerm = "";
    private String salesRep = "";
    /**
     * Free text shown beside the sales rep in the header rows; unlike the terms it gets no value
     * from loadDefaults.
     */
    private String orderNumber = "";
    /**
     * subtotal, totalBeforeTax, total and balanceDue are outputs of recalculate; subtotal,
     * totalBeforeTax and balanceDue change there only while their show flag is set, and otherwise
     * keep whatever value they last had.
     */
    private double subtotal = 0.0;
    /**
     * The discount in money that recalculate derives from discountPercent or, failing that,
     * discountAmount; the XML stores it as discount and the sheet lists it on the inpDiscount row.
     */
    private double discount4 = 0.0;
    /**
     * discountAmount and discountPercent are the user's inputs; a positive percent always wins and
     * the fixed amount is used only when the percent is 0 or less.
     */
    private double discountAmount =0.0;
    private double discountPercent =0.0;
    /**
     * An input amount added once to the total, before the taxes when AppSettings.expandAll is on
     * and after them when it is off.
     */
    private double shipping = 0.0;
    private double totalBeforeTax = 0.0;
    private double total = 0.0;
    /**
     * deposit3 is the derived deposit, taken from depositPercent of the total or else from
     * depositAmount; depositPercent starts from the DEPOSIT_RATE setting in the constructor.
     */
    private double deposit3= 0.0;
    private double depositAmount =0.0;
    private double depositPercent =0.0;
    private double balanceDue = 0.0;
    /**
     * Show flags start false and are turned on by OPTBOX settings, the XML or the setters; each
     * one gates both what recalculate adds and which row the sheet writes, so changing one means
     * recalculating before output.
     */
    private boolean showSubTotal = false;
    private boolean showDiscount3 = false;
    private boolean showShipping = false;
    private boolean showTotalBeforeTax = false;
    private boolean showDeposit = false;
    private boolean showBalanceDue = false;

    /**
     * Builds an invoice with its show flags taken from AppSettings.products and its notes from the
     * database. Flags are keyed as OPTBOX_ followed by documentType and the option name, and each
     * check can only turn a flag on for the exact text TRUE, leaving it untouched otherwise.
     * parseNode and renderText call this for every invoice they create, so each parse opens a
     * database connection here.
     */
    public ProformaInvoice ()
    {
       try
        {
            Connection c = DatabaseManager.connectExisting("easydoc");
            // The products map holds both the deposit rate and the per-document-type option boxes
            // read below.
            CaseInsensitiveMap settings = AppSettings.products;
            super.applySettings(settings,"inp");
            // An empty DEPOSIT_RATE keeps depositPercent at 0, so recalculate falls back to
            // depositAmount. A value that is not a number makes parseDouble throw
            // NumberFormatException, which neither catch below handles, so it leaves the
            // constructor.
            if (settings.getIgnoreCase("DEPOSIT_RATE").length() > 0)
            {
                depositPercent =Double.parseDouble(settings.getIgnoreCase("DEPOSIT_RATE"));
            }
            // default options
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_NOTE").equals("TRUE"))
            {
                // showBaseNotes and the tax, amount-in-words, insurance, packaging and rounding
                // flags set in this chain are inherited; the subtotal, discount, shipping,
                // total-before-tax, deposit and balance flags are this class's own fields.
                showBaseNotes = true;
            }

            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_SUBTOTAL").equals("TRUE"))
            {
               showSubTotal = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_DISCOUNT").equals("TRUE"))
            {
                showDiscount3 = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_SHIPPING").equals("TRUE"))
            {
                showShipping = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_TOTAL_BEFORE_TAX").equals("TRUE"))
            {
                showTotalBeforeTax = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_TAX").equals("TRUE"))
            {
                showTax = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_TAX2").equals("TRUE"))
            {
               showTax2 = true;
            }

            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_TAX3").equals("TRUE"))
            {
               showTax3 = true;
            }

            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_DEPOSIT").equals("TRUE"))
            {
                showDeposit = true;
            }

            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_BALANCE").equals("TRUE"))
            {
                showBalanceDue = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_AMOUNT_IN_WORDS").equals("TRUE"))
            {
                showAmountInWords = true;
            }

            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_INSURANCE").equals("TRUE"))
            {
                showInsurance = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_PACKAGING").equals("TRUE"))
            {
                showPackaging = true;
            }
            if(settings.getIgnoreCase("OPTBOX_"+documentType+"_ROUNDING_ADJUSTMENT").equals("TRUE"))
            {
               showRounding = true;
            }
            
            // The notes come from the contact whose code equals documentType. If this or any
            // earlier step throws DatabaseException or SQLException, the empty catches below end
            // the constructor quietly, so every flag after the failing step stays at its default.
            baseNotes = Contact.loadByCode(c,documentType).getName();
            c.close();
        }
        catch (DatabaseException e)
        {}
        catch (SQLException se)
        {}
    }
    
    /**
     * Runs the inherited defaults first, then fills sales rep, shipping term and payment term with
     * the names loaded from ReferenceType, ReferenceStatus and ReferenceCode. The catches swallow
     * any error, so a failed load leaves that field and every later one at its previous value.
     */
    @Override
    public void loadDefaults()
    {
        super.loadDefaults();
        try
        {
            Connection c = DatabaseManager.connectExisting("easydoc");
            salesRep =ReferenceType.load(c).getName();
            shippingTerm = ReferenceStatus.load(c).getName();
            paymentTerm =ReferenceCode.load(c).getName();
            c.close();
        }
        catch (SQLException se)
        {}
        catch (DatabaseException e)
        {}
    }
    
    /**
     * Gives the XML with no attachment directory, passing null for both directory arguments of
     * getFormattedText.
     */
    @Override
    public String getText(boolean hideAttachment)
    {
        return getFormattedText(hideAttachment,null,null);
    }
    
    /**
     * Gives the XML for saving next to an attachment directory; its name and the directory itself
     * go to getFormattedText, so attachmentDirectory must not be null or getName throws.
     */
    @Override
    public String getFileText(boolean hideAttachment, File attachmentDirectory)
    {
        return getFormattedText(true,attachmentDirectory.getName(), attachmentDirectory);
    }
    
    /**
     * Builds the proforma_invoice XML that renderText and parseNode read back, so each element
     * name here must match a case in parseNode. When AppSettings.hideAllTax is set, this call also
     * changes the invoice: the shown taxes are taken off total and balanceDue, and the tax flags
     * are cleared.
     */
    @Override
    public String getFormattedText(boolean hideAttachment,String attachmentDirectoryName,File attachmentDirectory)
    {
        StringBuffer buf = new StringBuffer();
        // Because the tax flags are cleared at the end of this block, a second call with
        // hideAllTax set subtracts nothing more. Example: total 110 and balanceDue 60 with one
        // shown tax of 10 become 100 and 50.
        if (AppSettings.hideAllTax)
        {
            double tax = 0.0;
            if (showTax)
                tax += baseTax;
            if (showTax2)
                tax += baseTax2;
            if (showTax3)
                tax += baseTax3;
            total = total - tax;
            balanceDue = balanceDue - tax;
            if (showAmountInWords)
            {
                // The words follow balanceDue when the AMOUNT_IN_WORDS_FIELDS setting lists this
                // document type and total otherwise, the same choice recalculate makes; both are
                // read after the tax was taken off.
                amountInWords = AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", documentType) ? AmountInWords.amountInWords(balanceDue,currency)
                        : AmountInWords.amountInWords(total,currency);
            }
            showTax = false;
            showTax2 = false;
            showTax3 = false;
            showTotalBeforeTax = false;
        }
        
        buf.append("<proforma_invoice>");
        // The inherited elements come first; parseNode reads them back too, so any element emitted
        // there needs a case in parseNode or its text is dropped on reload.
        buf.append(super.buildXml(hideAttachment, attachmentDirectoryName, attachmentDirectory,documentType));
        // Free-text fields are escaped with DateUtils.escapeXml, while the numbers and flags
        // further down are written raw.
        buf.append("<shipping_term>" + DateUtils.escapeXml(shippingTerm) + "</shipping_term>");
        // The Timestamp is written through its toString form, yyyy-mm-dd hh:mm:ss.fffffffff, which
        // is the form Timestamp.valueOf accepts when parseNode reads shipping_date back.
        buf.append("<shipping_date>" + shippingDate + "</shipping_date>");
        buf.append("<shipping_date_text>" + DateUtils.escapeXml(shippingDateText) + "</shipping_date_text>");
        buf.append("<payment_term>" + DateUtils.escapeXml(paymentTerm) + "</payment_term>");
        buf.append("<order_number>" + DateUtils.escapeXml(orderNumber) + "</order_number>");
        buf.append("<sales_rep>" + DateUtils.escapeXml(salesRep) + "</sales_rep>");
        // -------------------------------- nesting checking
        if (NestingChecker.isNested(baseNotes))
        {
            // Nested notes are inserted as markup without escaping, so parseNode's notes case
            // serializes the element's content back to text and unescapes it; plain notes are
            // escaped here instead.
            buf.append("<notes>" + NestingChecker.toXml(baseNotes) + "</notes>");
        }
        else
        {
            buf.append("<notes>" + DateUtils.escapeXml(baseNotes) + "</notes>");
        }
        // -------------------------------- nesting checking end
        buf.append("<subtotal>" + subtotal + "</subtotal>");
        // The discount element carries discount4, the computed money amount, and parseNode feeds
        // it back through setDiscount. Doubles use Java's default text form, such as 12.5 or
        // 1.0E7, which Double.parseDouble accepts on reload.
        buf.append("<discount>" + discount4 + "</discount>");
        buf.append("<discount_amount>" + discountAmount + "</discount_amount>");
        buf.append("<discount_percent>" + discountPercent + "</discount_percent>");
        buf.append("<shipping>" + shipping + "</shipping>");
        buf.append("<total_before_tax>" + totalBeforeTax + "</total_before_tax>");
        // The tax_calc values are plain ints; taxCalc2 and taxCalc3 choose in recalculate which
        // amounts tax 2 and tax 3 are computed on.
        buf.append("<tax_calc>" + taxCalc + "</tax_calc>");
        buf.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");
        buf.append("<tax_calc3>" + taxCalc3 + "</tax_calc3>");
        // The tax values are the computed ones; after parsing, recalculate recomputes every tax it
        // handles, so a stored value survives only when that tax is hidden, or for tax 3 when
        // AppSettings.loading is off.
        buf.append("<tax>" + baseTax + "</tax>");
        buf.append("<tax_amount>" + baseTaxAmount+ "</tax_amount>");
        buf.append("<tax_percent>" + baseTaxPercent+ "</tax_percent>");
        buf.append("<tax2>" + baseTax2 + "</tax2>");
        buf.append("<tax_amount2>" + baseTaxAmount2+ "</tax_amount2>");
        buf.append("<tax_percent2>" + baseTaxPercent2+ "</tax_percent2>");
        buf.append("<tax3>" + baseTax3 + "</tax3>");
        buf.append("<tax_amount3>" + baseTaxAmount3+ "</tax_amount3>");
        buf.append("<tax_percent3>" + baseTaxPercent3+ "</tax_percent3>");
        buf.append("<total>" + total + "</total>");
        buf.append("<deposit>" + deposit3 + "</deposit>");
        buf.append("<deposit_amount>" + depositAmount + "</deposit_amount>");
        buf.append("<deposit_percent>" + depositPercent + "</deposit_percent>");
        buf.append("<balance_due>" + balanceDue + "</balance_due>");
        // Flags are written as true or false; parseNode reads them with Boolean.valueOf, which
        // maps anything other than a case-insensitive true to false.
        buf.append("<show_note>" + showBaseNotes + "</show_note>");
        buf.append("<show_subtotal>" + showSubTotal+ "</show_subtotal>");
        buf.append("<show_discount>" + showDiscount3+ "</show_discount>");
        buf.append("<show_shipping>" + showShipping+ "</show_shipping>");
        buf.append("<show_total_before_tax>" + showTotalBeforeTax+ "</show_total_before_tax>");
        buf.append("<show_tax>" + showTax+ "</show_tax>");
        buf.append("<show_tax2>" + showTax2+ "</show_tax2>");
        buf.append("<show_tax3>" + showTax3+ "</show_tax3>");
        buf.append("<show_deposit>" + showDeposit+ "</show_deposit>");
        buf.append("<show_balance_due>" +showBalanceDue+ "</show_balance_due>");
        buf.append("<tax_digit>" + getDecimalPlaces()+ "</tax_digit>");
        buf.append("</proforma_invoice>");
       
        return buf.toString();
    }
    
    /**
     * Parses invoice XML into a list of ProformaInvoice objects, one per proforma_invoice element.
     * Blank input gives an empty list, and a parse failure prints the stack trace and also gives
     * an empty list.
     */
    public static ArrayList renderText(String xml)
    {
        XMLOutputter outputter = new XMLOutputter();
        
        // Only text with no number substring anywhere goes through FileOps.sanitizeXml; output of
        // getFormattedText always contains order_number, so it goes straight to the parser.
        if (xml.indexOf("number") < 0)
            xml = FileOps.sanitizeXml(xml, FileOps.debug);
        
        ArrayList l = new ArrayList();
        if (xml.trim().length() > 0) {
            try
            {
                // add a default writing mode when it is missing
                if((xml.indexOf("<writing_mode>")<0))
                {
                    String invalid="</font>";
                    String valid="</font><writing_mode>default</writing_mode>";
                    xml = DateUtils.replace(xml,invalid,valid);
                }
                StringReader reader = new StringReader(xml);
               org.jdom2.Document jdomDocument = null;
                SAXBuilder saxBuilder = new SAXBuilder();
                // do not resolve external entities or DTDs
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Malformed XML makes build throw JDOMException, which the catch below prints, so
                // the list stays empty and no invoice is returned.
                jdomDocument = saxBuilder.build(reader);
                
                // The invoice passed here is only a placeholder until a proforma_invoice element
                // replaces it; constructing it still runs the settings and database lookups.
                parseNode(l,new ProformaInvoice(),"",jdomDocument,0,xml);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JDOMException e)
            {
                e.printStackTrace();
            }
        }
        return l;
        
    }
    
    /* this method walks through the xml tree in depth first order */
    private static void parseNode(ArrayList l,ProformaInvoice invoice,String currentName,Object jdomNode,int level,String xml)
    {
        /* if it is an element, recursively check its child(sub-nodes) */
        if (jdomNode instanceof org.jdom2.Element)
        {
            /* it is an element the name can be branch names or specific fields, the names are
             * always branch names unless they are leafs, thus start a new object in such a case
             */
            Element e = (Element)jdomNode;
            String name = e.getName();
            // Each proforma_invoice element starts a fresh invoice that its whole subtree fills,
            // so several such elements in one document give separate invoices in the list.
            if (name.equals("proforma_invoice"))
            {
                invoice = new ProformaInvoice();
                /* default the optional columns/boxes to hidden */
                invoice.setShowBillTel(false);
                // These telephone, VAT and tax id flags are reset before any child is read, so the
                // show flags in the XML, or a custom field list, can turn them back on.
                invoice.setShowShipTel(false);
                invoice.setShowBillVat(false);
                invoice.setShowShipVat(false);
                invoice.setShowCustomerTaxId(false);
                invoice.setShowShipTaxId(false);
            }
            /* now check the branches one by one */
            name = e.getName();
            // The listed branch elements are handed whole to their own parsers and not walked
            // further; every other element is walked child by child with its own name as
            // currentName, so a leaf's text reaches the Text case under that name.
            if (name.equals("header"))
            {
                invoice.header2 = CompanyLetterhead.fromXml(e);
            }
            else if (name.equals("currency"))
            {
                invoice.setCurrency(Currency2.fromXml(e));
            }
            else if (name.equals("customer"))
            {
                invoice.setCustomer(Customer.fromXml(e));
            }
            else if (name.equals("batch_customer_list"))
            {
                invoice.items = Customer.fromBatchXml(e);
            }
            else if (name.equals("line_item_list"))
            {
                invoice.setLineItems(LineItem.parseLineItems(e));
            }
            else if (name.equals("writing_mode"))
            {   
                // The value is read from the whole XML string with DateUtils.getTagValue rather
                // than from this element, so the first writing_mode tag in the text decides it.
                invoice.setWritingMode(DateUtils.getTagValue(xml,"writing_mode"));
            }
            
            else if (name.equals("notes"))
            {
                try
                {
                    // Raw format keeps the notes' whitespace and child markup as written, so
                    // nested notes come back in the markup getFormattedText put in before
                    // unescaping.
                    XMLOutputter outputter2 = new XMLOutputter();
                    outputter2.setFormat(Format.getRawFormat());
                    StringWriter sw = new StringWriter();
                    outputter2.output(e.getContent(), sw);
                    StringBuffer xmlBuffer = sw.getBuffer();
                    String xmlString = xmlBuffer.toString();
                    invoice.setBaseNotes(DateUtils.unescapeXml(xmlString));
                } catch (IOException e1) {
                    // If serializing fails, only the element's direct text is kept and any nested
                    // markup inside the notes is lost.
                    invoice.setBaseNotes(e.getText());
                    e1.printStackTrace();
                }
            }
            
            else if (name.equals("attachment_list"))
            {
                invoice.setAttachments(Attachment.parseAttachments(e));
            }
            else if (name.equals("custom_field_list"))
            {
                invoice.setCustomFields(CustomField.fromXml(e));
                // A custom field list also turns on the customer tax id, and custom_field2_list
                // the ship tax id, overriding the false set when the invoice was created.
                invoice.setShowCustomerTaxId(true);
            }
            else if (name.equals("custom_field2_list"))
            {
                invoice.setCustomFields2(SelectableField.fromXml(e));
                invoice.setShowShipTaxId(true);
            }
            else if (name.equals("attachment_pdf_list"))
            {
                invoice.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(e));
            }
            else if (name.equals("private_file_list"))
            {
                invoice.setAttachmentPreviews(PrivateFile.fromXmlList(e));
            }

            else
            {
                // Children are visited in document order, so a later element with the same name
                // overwrites what an earlier one set on the invoice.
                java.util.List children = e.getContent();
                Iterator it = children.iterator();
                while (it.hasNext())
                {
                    Object child = it.next();
                    parseNode(l, invoice, name, child, level + 1, xml);
                }
            }
            
            /* after retrieving all branch information, check if it comes to the root, if it comes, add the
             * new object to the list and returns
             */
            if (e.getName().equalsIgnoreCase("proforma_invoice"))
            {
                /* re-calculate the total */
                invoice.recalculate();
                // recalculate has just replaced the stored totals with values from the line items,
                // flags and the current AppSettings, so an entry can differ from the numbers in
                // the XML when those settings changed. The test comes after the children were
                // walked, so the invoice is complete when it is added.
                l.add(invoice);
            }
        }
        /* if it is not an element, it must be a document, thus recursively check its child */
        else if (jdomNode instanceof org.jdom2.Document)
        {
            // The document node passes currentName unchanged to its content, whose element child
            // is the root.
            org.jdom2.Document d = (org.jdom2.Document)jdomNode;
            java.util.List children = d.getContent();
            Iterator it = children.iterator();
            while (it.hasNext())
            {
                Object child = it.next();
                parseNode(l, invoice, currentName, child, level + 1, xml);
            }
        }
        /* it is neither an element, nor a document, must be a text field */
        else if (jdomNode instanceof org.jdom2.Text)
        {
            // Text nodes include the whitespace between elements, whose currentName is the parent
            // element's name, such as proforma_invoice; no case matches those names, so they are
            // ignored. Comments and other node kinds match none of the three branches and are
            // skipped.
            org.jdom2.Text t = (org.jdom2.Text)jdomNode;
            /* check their names */
            if (currentName.equals("doc_name"))
            {
                invoice.docName = t.getText();
            }
            else if (currentName.equals("doc_version"))
            {
                try
                {
                    // A number that does not parse leaves docVersion as the constructor set it;
                    // every numeric case below behaves the same way, printing the stack trace and
                    // keeping the old value.
                    int c = Integer.parseInt(t.getText());
                    invoice.docVersion = c;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("highlight_color"))
            {
                // Colors shorter than six characters are ignored, leaving label as it was.
                if (t.getText().length() >= 6)
                {
                    invoice.label = t.getText();
                }
            }
            else if (currentName.equals("extra_empty_line"))
                {
                    try
                    {
                        invoice.setExtraEmptyLine(Integer.parseInt(t.getText()));
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
            else if (currentName.equals("password"))
            {
                invoice.password = t.getText();
            }
            else if (currentName.equals("pdf_password"))
            {
                invoice.setPdfPassword(t.getText());
            }
            else if (currentName.equals("is_draft"))
            {
                invoice.setHideFooter(Boolean.valueOf(t.getText()).booleanValue());
            }
            
            
            else if (currentName.equals("date"))
            {
                try
                {
                    // Timestamp.valueOf needs the yyyy-[m]m-[d]d hh:mm:ss[.f...] form that
                    // getFormattedText writes; a date with no time part throws
                    // IllegalArgumentException and the old timestamp stays.
                    Timestamp d = Timestamp.valueOf(t.getText());
                    invoice.timestamp = d;
                }
                catch (IllegalArgumentException e1)
                {
                    e1.printStackTrace();
                }
            }
            else if (currentName.equals("number"))
            {
                invoice.number = t.getText();
            }
            else if (currentName.equals("status_id"))
            {
                try
                {
                    long staId = Long.parseLong(t.getText());
                    invoice.setStaId(staId);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            
            else if (currentName.equals("attachment_filename_caption"))
            {
                // Boolean.valueOf gives true only for true in any letter case; yes, 1 or an empty
                // string all give false.
                boolean able = Boolean.valueOf(t.getText());
                invoice.attachmentFilenameCaption = able;
            }
            
            else if (currentName.equals("attachment_border"))
            {
                invoice.setAttachmentBorder(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("attachment_border_color"))
            {
                invoice.setAttachmentBorderColor(t.getText());
            }
            else if (currentName.equals("attachment_layout"))
            {
                invoice.setAttachmentLayout(t.getText());
            }
            
            else if (currentName.equals("shipping_term"))
            {
                // The terms, sales rep and order number go through the one-argument setters, which
                // never fire property change events.
                invoice.setShippingTerm(t.getText());
            }
            else if (currentName.equals("shipping_date"))
            {
                try
                {
                    Timestamp timestamp = Timestamp.valueOf(t.getText());
                    // Same Timestamp text rule as the date case; the text null, which a null
                    // shippingDate is written as, fails to parse and is skipped.
                    invoice.setShippingDate(timestamp);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("shipping_date_text"))
            {
                try
                {
                    String shippingDateText = t.getText();
                    invoice.setShippingDateText(shippingDateText);
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("payment_term"))
            {
                invoice.setPaymentTerm(t.getText());
            }
            else if (currentName.equals("sales_rep"))
            {
                invoice.setSalesRep(t.getText());
            }
            else if (currentName.equals("order_number"))
            {
                invoice.setOrderNumber(t.getText());
            }
           else if (currentName.equals("payment_text"))
            {
                invoice.language = t.getText();
            }
            else if (currentName.equals("payment_url"))
            {
                invoice.setPaymentUrl(t.getText());
            }
            else if (currentName.equals("show_payment_link"))
            {
                invoice.setShowPaymentQrcode(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_paypal"))
            {
                invoice.setShowPayPal(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_fps"))
            {
                invoice.setShowFps(Boolean.valueOf(t.getText()).booleanValue());
            }
            
            else if (currentName.equals("embed_amount"))
            {
              
               invoice.format = t.getText();
            }
            else if (currentName.equals("embed_type"))
            {
               try
                {
                    int embedType = Integer.parseInt(t.getText());
                    invoice.columns = embedType;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            
            else if (currentName.equals("subtotal"))
            {
                try
                {
                    double subtotal = Double.parseDouble(t.getText());
                    // The amount setters round what they store with DateUtils.round, so a reloaded
                    // amount can differ in its last digits from the text; discount_percent and
                    // deposit_percent below are stored as parsed.
                    invoice.setSubtotal(subtotal);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("discount"))
            {
                try
                {
                    double discount = Double.parseDouble(t.getText());
                    // The discount element holds discount4; recalculate overwrites it when
                    // showDiscount3 is set, so this value is kept only while the discount is
                    // hidden.
                    invoice.setDiscount(discount);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("discount_amount"))
            {
                try
                {
                    double discountAmount = Double.parseDouble(t.getText());
                    // discountAmount is used by recalculate only when discountPercent is 0 or
                    // less.
                    invoice.setDiscountAmount(discountAmount);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("discount_percent"))
            {
                try
                {
                    double discountPercent = Double.parseDouble(t.getText());
                    invoice.setDiscountPercent(discountPercent);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("shipping"))
            {
                try
                {
                    double shipping = Double.parseDouble(t.getText());
                    // shipping is an input to recalculate, added before or after the taxes
                    // depending on AppSettings.expandAll.
                    invoice.setShipping(shipping);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("total_before_tax"))
            {
                try
                {
                    double totalBeforeTax = Double.parseDouble(t.getText());
                    invoice.setTotalBeforeTax(totalBeforeTax);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_calc"))
            {
                try
                {
                    int cX = Integer.parseInt(t.getText());
                    invoice.taxCalc = cX;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_calc2"))
            {
                try
                {
                    int cY = Integer.parseInt(t.getText());
                    invoice.taxCalc2 = cY;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_calc3"))
            {
                try
                {
                    int cZ = Integer.parseInt(t.getText());
                    invoice.taxCalc3 = cZ;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax"))
            {
                try
                {
                    double baseTax = Double.parseDouble(t.getText());
                    invoice.setBaseTaxValue(baseTax);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_amount"))
            {
                try
                {
                    double baseTaxAmount = Double.parseDouble(t.getText());
                    // tax_amount is the fixed tax used when tax_percent is 0 or less; the same
                    // holds for the second and third tax amounts below.
                    invoice.setBaseTaxAmountValue(baseTaxAmount);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_percent"))
            {
                try
                {
                    double baseTaxPercent = Double.parseDouble(t.getText());
                    invoice.baseTaxPercent = baseTaxPercent;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax2"))
            {
                try
                {
                    double baseTax2 = Double.parseDouble(t.getText());
                    invoice.setBaseTax2Value(baseTax2);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_amount2"))
            {
                try
                {
                    double baseTaxAmount2 = Double.parseDouble(t.getText());
                    invoice.setBaseTaxAmount2Value(baseTaxAmount2);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_percent2"))
            {
                try
                {
                    double baseTaxPercent2 = Double.parseDouble(t.getText());
                    invoice.setBaseTaxPercent2Value(baseTaxPercent2);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax3"))
            {
                try
                {
                    double baseTax3 = Double.parseDouble(t.getText());
                    invoice.setBaseTax3Value(baseTax3);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_amount3"))
            {
                try
                {
                    double baseTaxAmount3 = Double.parseDouble(t.getText());
                    invoice.setBaseTaxAmount3Value(baseTaxAmount3);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("tax_percent3"))
            {
                try
                {
                    double baseTaxPercent3 = Double.parseDouble(t.getText());
                    invoice.setBaseTotal(baseTaxPercent3);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("total"))
            {
                try
                {
                    double total = Double.parseDouble(t.getText());
                    // total and balance_due are restored here, but recalculate replaces total
                    // after the walk, and balanceDue as well when showBalanceDue is set.
                    invoice.setTotal(total);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("deposit"))
            {
                try
                {
                    double deposit = Double.parseDouble(t.getText());
                    // deposit holds deposit3; recalculate recomputes it whenever showDeposit is
                    // set.
                    invoice.setDeposit(deposit);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("deposit_amount"))
            {
                try
                {
                    double depositAmount = Double.parseDouble(t.getText());
                    invoice.setDepositAmount(depositAmount);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            else if (currentName.equals("deposit_percent"))
            {
                try
                {
                    double depositPercent = Double.parseDouble(t.getText());
                    // A deposit_percent in the file replaces the DEPOSIT_RATE the constructor
                    // loaded, so the saved rate is the one recalculate applies after reload.
                    invoice.setDepositPercent(depositPercent);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("balance_due"))
            {
                try
                {
                    double balance = Double.parseDouble(t.getText());
                    invoice.setBalanceDue(balance);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            else if (currentName.equals("amount_in_words"))
            {
               // recalculate regenerates the words when showAmountInWords is set, so this text is
               // kept only while that flag is off.
               invoice.amountInWords = t.getText();
            }
            else if (currentName.equals("show_amount_in_words"))
            {
              invoice.setShowAmountInWords(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("insurance"))
            {
                try
                {
                    double insurance = Double.parseDouble(t.getText());
                    // insurance, packaging and rounding are inputs to recalculate; rounding is
                    // always added after the taxes, while insurance and packaging follow their
                    // AppSettings switches.
                    invoice.setInsurance(insurance);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            else if (currentName.equals("show_insurance"))
            {
                invoice.setShowInsurance(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("packaging"))
            {
                try
                {
                    double packaging = Double.parseDouble(t.getText());
                    invoice.setPackaging(packaging);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            else if (currentName.equals("show_packaging"))
            {
                invoice.setShowPackaging(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("rounding_adjustment"))
            {
                try
                {
                    double rounding = Double.parseDouble(t.getText());
                    invoice.setRounding(rounding);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }

            else if (currentName.equals("show_rounding_adjustment"))
            {
                invoice.setShowRounding(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("show_note"))
            {
                invoice.setShowBaseNotesFlag(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("break_before_notes"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.breakBeforeNotes = able;
            }
            else if (currentName.equals("break_before_cf21"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.breakBeforeCf21 = able;
            }
            else if (currentName.equals("break_before_cf22"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.breakBeforeCf22 = able;
            }
            else if (currentName.equals("show_subtotal"))
            {
                boolean able = Boolean.valueOf(t.getText());
                // The subtotal, discount, shipping, total-before-tax, deposit and balance flags
                // decide both what recalculate adds and which rows writeSheet lists.
                invoice.setShowSubtotal(able);
            }
            else if (currentName.equals("show_discount"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.setShowDiscount(able);
            }
            else if (currentName.equals("show_shipping"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.setShowShipping(able);
            }
            else if (currentName.equals("show_total_before_tax"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.setShowTotalBeforeTax(able);
            }
            else if (currentName.equals("show_tax"))
            {
                invoice.setShowTax(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_tax2"))
            {
                invoice.setShowTax2(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_tax3"))
            {
                invoice.setShowTax3(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("font_size"))
            {
                invoice.setFontSizeValue(t.getText());
            }
            else if (currentName.equals("font"))
            {
                invoice.setFontValue(t.getText());
            }
            else if (currentName.equals("writing_mode"))
            {
                invoice.setWritingMode(t.getText());
            }
            else if (currentName.equals("show_deposit"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.setShowDeposit(able);
            }
            else if (currentName.equals("show_balance_due"))
            {
                boolean able = Boolean.valueOf(t.getText());
                invoice.setShowBalanceDue(able);
            }
            
            else if (currentName.equals("hide_empty_field"))
            {
                invoice.setHideEmptyField(Boolean.valueOf(t.getText()).booleanValue());
            }
            
             else if (currentName.equals("show_customer_id"))
            {
                invoice.setShowCustomerId(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("show_bill_tel"))
            {
                invoice.setShowBillTel(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("show_ship_tel"))
            {
                invoice.setShowShipTel(Boolean.valueOf(t.getText()).booleanValue());
            }

             else if (currentName.equals("show_bill_vat"))
            {
                invoice.setShowBillVat(Boolean.valueOf(t.getText()).booleanValue());
            }

            else if (currentName.equals("show_ship_vat"))
            {
                invoice.setShowShipVat(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("stamp"))
            {
                invoice.setStampTextValue(t.getText());
            }
            
            else if (currentName.equals("watermark"))
            {
                invoice.setWatermark(t.getText());
            }
            else if (currentName.equals("comment"))
            {
                invoice.setComment(t.getText());
            }
            else if (currentName.equals("show_left_signbox"))
            {
                invoice.setShowLeftSignBoxFlag(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_right_signbox"))
            {
                invoice.setShowRightSignBoxFlag(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("left_chop"))
            {
                // A chop or sign image is accepted only when its name is non-empty, not the NULL
                // marker and resolves inside the temp2 directory; copyResourceToTemp then runs on
                // it and the absolute path under temp2 is stored. Any other value stores the NULL
                // marker, so a rejected name leaves no image.
                if (t.getText().length() > 0 && !t.getText().equals("NULL") && isInTempDirectory(t.getText()))
                {
                    copyResourceToTemp(t.getText());
                    invoice.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
                }
                else
                {
                    invoice.setLeftChopValue("NULL");
                }
            }
            else if (currentName.equals("left_sign"))
            {
                // Same acceptance rule as left_chop, for the left sign image.
                if (t.getText().length() > 0 && !t.getText().equals("NULL") && isInTempDirectory(t.getText()))
                {
                    copyResourceToTemp(t.getText());
                    invoice.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
                }
                else
                {
                    invoice.setLeftSignValue("NULL");
                }
            }
            else if (currentName.equals("right_chop"))
            {
                // Same acceptance rule as left_chop, for the right chop image.
                if (t.getText().length() > 0 && !t.getText().equals("NULL") && isInTempDirectory(t.getText()))
                {
                    copyResourceToTemp(t.getText());
                    invoice.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
                }
                else
                {
                    invoice.setRightChopValue("NULL");
                }
            }
            else if (currentName.equals("right_sign"))
            {
                // Same acceptance rule as left_chop, for the right sign image.
                if (t.getText().length() > 0 && !t.getText().equals("NULL") && isInTempDirectory(t.getText()))
                {
                    copyResourceToTemp(t.getText());
                    invoice.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), t.getText()).getAbsolutePath());
                }
                else
                {
                    invoice.setRightSignValue("NULL");
                }
            }
            else if (currentName.equals("left_chop_64"))
            {
                if (t.getText().length() > 0 && !t.getText().equals("NULL"))
                {
                    try
                    {
                        // The Base64 text is decoded into the file named by invoice.leftChop as it
                        // stands at this point of the walk, so the result depends on what set that
                        // field before this element; decoding errors are printed and skipped.
                        Base64Util.decodeToFile(t.getText(), invoice.leftChop);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else if (currentName.equals("left_sign_64"))
            {
                if (t.getText().length() > 0 && !t.getText().equals("NULL"))
                {
                    try
                    {
                        // Same as left_chop_64, writing to the file named by invoice.leftSign at
                        // this point of the walk.
                        Base64Util.decodeToFile(t.getText(), invoice.leftSign);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else if (currentName.equals("right_chop_64"))
            {
                if (t.getText().length() > 0 && !t.getText().equals("NULL"))
                {
                    try
                    {
                        // Same as left_chop_64, writing to the file named by invoice.rightChop at
                        // this point of the walk.
                        Base64Util.decodeToFile(t.getText(), invoice.rightChop);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else if (currentName.equals("right_sign_64"))
            {
                if (t.getText().length() > 0 && !t.getText().equals("NULL"))
                {
                    try
                    {
                        // Same as left_chop_64, writing to the file named by invoice.rightSign at
                        // this point of the walk.
                        Base64Util.decodeToFile(t.getText(), invoice.rightSign);
                    }
                    catch (IOException e1)
                    {
                        e1.printStackTrace();
                    }
                }
            }
            else if (currentName.equals("editor"))
            {
                invoice.caption = t.getText();
            }
            
            else if (currentName.equals("left_sign_date"))
            {
                try
                {
                    // Sign dates use the same Timestamp text form as the document date; a value
                    // that does not parse leaves the old date in place.
                    invoice.setLeftSignDate(Timestamp.valueOf(t.getText()));
                }
                catch (IllegalArgumentException e1)
                {
                    e1.printStackTrace();
                }
            }
            else if (currentName.equals("right_sign_date"))
            {
                try
                {
                    invoice.setRightSignDate(Timestamp.valueOf(t.getText()));
                }
                catch (IllegalArgumentException e1)
                {
                    e1.printStackTrace();
                }
            }
            else if (currentName.equals("show_left_sign_date"))
            {
                invoice.setShowLeftSignDate(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("show_right_sign_date"))
            {
                invoice.setShowRightSignDate(Boolean.valueOf(t.getText()).booleanValue());
            }
            else if (currentName.equals("doc_link_id_source"))
            {
                try
                {
                    // Both link ids must be whole numbers in int range; anything else is printed
                    // and the field keeps its value.
                    int docLinkIdSource = Integer.parseInt(t.getText());
                    invoice.docLinkIdSource = docLinkIdSource;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
            
            else if (currentName.equals("doc_link_id_manual"))
            {
                try
                {
                    int docLinkIdManual = Integer.parseInt(t.getText());
                    invoice.docLinkIdManual = docLinkIdManual;
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                }
            }
           
        }
    }

    /* checks that a file name from the document resolves to a file inside the temp directory */
    private static boolean isInTempDirectory(String name)
    {
        try
        {
            // Both paths are made canonical, which resolves . and .. parts and symbolic links,
            // before the prefix test. Example: a.png resolves inside and passes, while ../a.png
            // resolves beside the directory and fails.
            File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
            File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
            // Path.startsWith compares whole name elements, so a sibling whose name only begins
            // with the directory's name does not pass; the directory itself, reached by an empty
            // name or a dot, is rejected too.
            return target.toPath().startsWith(base.toPath()) && !target.equals(base);
        }
        catch (IOException e)
        {
            // A name that cannot be resolved counts as outside, so the caller stores the NULL
            // marker.
            return false;
        }
    }

    public Timestamp getShippingDate()
    {
        return shippingDate;
    }
    
    /**
     * Stored as given; getFormattedText writes a null value as the text null, which parseNode then
     * fails to read back.
     */
    public void setShippingDate(Timestamp shippingDate)
    {
        this.shippingDate = shippingDate;
    }


    public String getPaymentTerm()
    {
        return paymentTerm;
    }
    
    public void setPaymentTerm(String paymentTerm)
    {
        setPaymentTerm(paymentTerm, false);
    }
    
    /**
     * The one-argument setters call this with false, so only callers passing true notify
     * listeners, under the name inpPaymentTerm; the old value is captured before the assignment so
     * the event carries both.
     */
    public void setPaymentTerm(String paymentTerm, boolean isFirePropertyChangeEvent)
    {
        String old = this.paymentTerm;
        this.paymentTerm = paymentTerm;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("inpPaymentTerm", old, this.paymentTerm);
        }
    }
    
    public String getSalesRep()
    {
        return salesRep;
    }
    
    public void setSalesRep(String salesRep)
    {
        setSalesRep(salesRep, false);
    }
    
    /**
     * Same pattern as the payment term, firing inpSalesRep only when asked.
     */
    public void setSalesRep(String salesRep, boolean isFirePropertyChangeEvent)
    {
        String old = this.salesRep;
        this.salesRep = salesRep;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("inpSalesRep", old, this.salesRep);
        }
    }
    
    public String getShippingTerm()
    {
        return shippingTerm;
    }
    
    public void setShippingTerm(String shippingTerm)
    {
        setShippingTerm(shippingTerm, false);
    }

    /**
     * Same pattern as the payment term, firing inpShippingTerm only when asked.
     */
    public void setShippingTerm(String shippingTerm, boolean isFirePropertyChangeEvent)
    {
        String old = this.shippingTerm;
        this.shippingTerm = shippingTerm;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("inpShippingTerm", old, this.shippingTerm);
        }
    }
    
    public double getDeposit()
    {
        return deposit3;
    }

    public void setDeposit(double deposit)
    {
        setDeposit(deposit,false);
    }
    
    /**
     * The stored deposit is rounded through DateUtils.round with pageCount as its first argument,
     * the same call every amount setter here uses; recalculate calls this with false so no event
     * fires during a recalculation.
     */
    public void setDeposit(double deposit ,boolean needFire)
    {
        double old = deposit3;
        deposit3 = DateUtils.round(pageCount, deposit);
        if (needFire)
        {
            propertyChangeSupport.firePropertyChange("inpDeposit", old, deposit3);
        }
    }

    public double getShipping()
    {
        return shipping;
    }
    
    public void setShipping(double shipping)
    {
        setShipping(shipping,false);
    }
    
    /**
     * Rounded the same way as the deposit; changing shipping does not recalculate, so callers must
     * call recalculate for total and taxes to follow.
     */
    public void setShipping(double shipping,boolean needFire)
    {
        double old = this.shipping;
        this.shipping = DateUtils.round(pageCount, shipping);
        if (needFire)
        {
            propertyChangeSupport.firePropertyChange("inpShipping", old, this.shipping);
        }
    }
    
     public double getBalanceDue()
    {
        return balanceDue;
    }

    /**
     * Rounded like the other amounts and never fires an event; recalculate calls it only when
     * showBalanceDue is set.
     */
    public void setBalanceDue(double balanceDueValue)
    {
        balanceDue = DateUtils.round(pageCount, balanceDueValue );
    }
    
    public double getSubtotal()
    {
        return subtotal;
    }
    
    /**
     * Rounded and silent; recalculate stores the line item sum here only while showSubTotal is
     * set.
     */
    public void setSubtotal(double subtotal)
    {
        this.subtotal = DateUtils.round(pageCount, subtotal);
    }
    public double getTotal ()
    {
        return total;
    }
    
    /**
     * Rounded and silent; getGrandTotal returns this value, and recalculate sets it on every run.
     */
    public void setTotal(double total)
    {
        this.total = DateUtils.round(pageCount, total);
    }
    
     public boolean isShowBalanceDue()
    {
        return showBalanceDue ;
    }
    
    public void setShowBalanceDue(boolean showBalanceDue )
    {
        setShowBalanceDue(showBalanceDue , false);
    }
    
    /**
     * Setting a show flag does not recalculate; the totals and the listed sheet rows change only
     * after recalculate runs again.
     */
    public void setShowBalanceDue(boolean showBalanceDue , boolean isFirePropertyChangeEvent)
    {
        boolean old = this.showBalanceDue ;
        this.showBalanceDue  = showBalanceDue ;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("showBalanceDue", old, this.showBalanceDue );
        }
    }

    public boolean isShowDeposit()
    {
        return showDeposit ;
    }
    
    public void setShowDeposit(boolean showDeposit)
    {
        setShowDeposit(showDeposit, false);
    }
 
    /**
     * With showDeposit off, recalculate leaves deposit3 as it was and the balance equals the
     * total.
     */
    public void setShowDeposit(boolean showDeposit, boolean isFirePropertyChangeEvent)
    {
        boolean old = this.showDeposit;
        this.showDeposit = showDeposit;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("showDeposit", old, this.showDeposit);
        }
    }
                                                                                                    
    public boolean isShowShipping()
    {
        return showShipping;
    }

    public void setShowShipping(boolean showShip)
    {
        setShowShipping(showShip, false);
    }

    /**
     * Whether shipping is counted before or after the taxes depends on AppSettings.expandAll, not
     * on this flag; the flag only decides whether it is counted at all.
     */
    public void setShowShipping(boolean showShip, boolean isFirePropertyChangeEvent)
    {
        boolean old = this.showShipping;
        this.showShipping = showShip;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("showShipping", old, this.showShipping);
        }
    }
    public boolean isShowSubtotal()
    {
        return showSubTotal;
    }
    
    public void setShowSubtotal(boolean showSubtotal)
    {
        setShowSubtotal(showSubtotal, false);
    }
    
    /**
     * Only changes whether recalculate updates subtotal and whether the sheet lists it; the total
     * is built from the line items either way.
     */
    public void setShowSubtotal(boolean showSubtotal, boolean isFirePropertyChangeEvent)
    {
        boolean old = this.showSubTotal;
        this.showSubTotal = showSubtotal;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("showSubTotal", old, this.showSubTotal);
        }
    }
    
  public String getOrderNumber()
   {
		return orderNumber;
   }
    public void setOrderNumber(String orderNumber)
	{
		setOrderNumber(orderNumber, false);
	}
	
	/**
	 * Same event pattern as the other text setters, firing inpOrderNumber only when asked.
	 */
	public void setOrderNumber(String orderNumber, boolean isFirePropertyChangeEvent)
	{
		String old = this.orderNumber ;
		this.orderNumber = orderNumber;
		if (isFirePropertyChangeEvent)
		{
			propertyChangeSupport.firePropertyChange("inpOrderNumber", old, this.orderNumber);
		}
	}
	
	public double getDiscount()
	{
	  return discount4;
	}
    
	public void setDiscount(double discount)
	{
		setDiscount(discount,false);
	}
	
	/**
	 * recalculate writes the computed discount here; a value loaded from XML is replaced on the
	 * next recalculate whenever showDiscount3 is set.
	 */
	public void setDiscount(double discount ,boolean needFire)
	{
		double old = discount4 ;
		discount4 = DateUtils.round(pageCount, discount);
		if (needFire)
		{
			propertyChangeSupport.firePropertyChange("inpDiscount", old, discount);
		}
	}
     public boolean isShowDiscount3()
	{
		return showDiscount3;
	}
    
	public void setShowDiscount(boolean showDiscount)
	{
		setShowDiscount(showDiscount,false);
	}
    
	/**
	 * Turning this off makes recalculate skip the discount step, so discount4 keeps its last value
	 * but is no longer subtracted from the total.
	 */
	public void setShowDiscount(boolean showDiscount ,boolean needFire)
	{
		boolean old = showDiscount3;
		showDiscount3 = showDiscount;
		if (needFire)
		{
			propertyChangeSupport.firePropertyChange("showDiscount", old, showDiscount);
		}
	}
    public double getDiscountAmount()
    {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount)
    {
        setDiscountAmount(discountAmount,false);
    }

    /**
     * The fixed discount, rounded when stored; recalculate uses it only while discountPercent is 0
     * or less.
     */
    public void setDiscountAmount(double discountAmount ,boolean needFire)
    {
            double old = this.discountAmount;
            this.discountAmount= DateUtils.round(pageCount, discountAmount);
            if(needFire)
                {
                propertyChangeSupport.firePropertyChange("inpDiscountAmount", old, discountAmount);
            }
    }

    public double getDiscountPercent()
    {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent)
    {
        setDiscountPercent(discountPercent, false);
    }

    /**
     * Stored without rounding; any value above 0 makes recalculate take the discount as this
     * percent of the line item total and ignore discountAmount.
     */
    public void setDiscountPercent(double discountPercent, boolean needFire)
    {
        double old = this.discountPercent;
        this.discountPercent = discountPercent;
        if (needFire)
        {
            propertyChangeSupport.firePropertyChange("inpDiscountPercent", old, discountPercent);
        }
    }

    public double getTotalBeforeTax()
    {
    	return totalBeforeTax;
    }
    
    /**
     * Rounded and silent; recalculate writes here only when showTotalBeforeTax is set, but always
     * uses its own local value as the tax base.
     */
    public void setTotalBeforeTax(double totalBeforeTax)
    {
    	this.totalBeforeTax = DateUtils.round(pageCount, totalBeforeTax);
    }
    
    public boolean isShowTotalBeforeTax()
    {
        return showTotalBeforeTax;
    }

    public void setShowTotalBeforeTax(boolean showTotalBeforeTax)
    {
        setShowTotalBeforeTax(showTotalBeforeTax,false);
    }

    /**
     * Hiding this row does not change the tax base, which recalculate takes from its local amount
     * either way.
     */
    public void setShowTotalBeforeTax(boolean showTotalBeforeTax ,boolean needFire)
    {
        boolean old = this.showTotalBeforeTax;
        this.showTotalBeforeTax  = showTotalBeforeTax;
        if (needFire)
        {
            propertyChangeSupport.firePropertyChange("showTotalBeforeTax", old, showTotalBeforeTax);
        }
    }

    public double getDepositAmount()
    {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount)
    {
        setDepositAmount(depositAmount,false);
    }

    /**
     * The fixed deposit, rounded when stored; recalculate uses it only while depositPercent is 0
     * or less.
     */
    public void setDepositAmount(double depositAmount, boolean isFireEvent)
    {
            double old = this.depositAmount;
            this.depositAmount = DateUtils.round(pageCount, depositAmount);
            if (isFireEvent)
            {
                propertyChangeSupport.firePropertyChange("inpDepositAmount", old, depositAmount);
            }
    }

    public double getDepositPercent()
    {
        return depositPercent;
    }

    public void setDepositPercent(double depositPercent)
    {
        setDepositPercent(depositPercent,false);
    }

    /**
     * Stored without rounding; any value above 0 makes recalculate take this percent of the total
     * as the deposit.
     */
    public void setDepositPercent(double depositPercent, boolean isFireEvent)
    {
        double old = this.depositPercent;
        this.depositPercent = depositPercent;
        if (isFireEvent)
        {
            propertyChangeSupport.firePropertyChange("inpDepositPercent", old, depositPercent);
        }
    }
    
    /**
     * Returns total, which includes the taxes and extras but not the deposit; the amount left
     * after the deposit is balanceDue.
     */
    @Override
    public double getGrandTotal()
    {
    	return total;
    }

    public String getShippingDateText()
    {
        return shippingDateText;
    }

    public void setShippingDateText(String shippingDateText)
    {
        setShippingDateText(shippingDateText, false);
    }

    /**
     * This text, not shippingDate, is what writeSheetRows shows under the shipping date label.
     */
    public void setShippingDateText(String shippingDateText, boolean isFirePropertyChangeEvent)
    {
        String old = this.shippingDateText;
        this.shippingDateText = shippingDateText;
        if (isFirePropertyChangeEvent)
        {
            propertyChangeSupport.firePropertyChange("inpShippingDateText", old, this.shippingDateText);
        }
    }
    /**
     * Recomputes subtotal, discount, taxes, total, deposit, balance and amount in words from the
     * line items, the show flags and AppSettings, writing results through the setters without
     * events. Worked example with AppSettings.expandAll on, no discount and no percent taxes:
     * items summing 200 with litSum 0, shown shipping 15, a fixed tax of 10, rounding of -0.5 and
     * a fixed deposit of 100 give totalBeforeTax 215, total 224.5 and balance 124.5.
     */
    public void recalculate()
        {
            ProformaInvoice i = this;
            String[] keys = null;
            // keys and colNames are parallel arrays for this document type; isChecked gets one
            // slot per key, so colNames must be at least as long as keys and COLUMN_18 must be a
            // valid index.
            keys = DocLabel.getKeys(i.documentType);
        // preference names of the columns for the keys
            String[] colNames = null;
            colNames = DocLabel.getColumnNames(i.documentType);
        
            CaseInsensitiveMap oldLmap = AppSettings.preferences;
            CaseInsensitiveMap lmap = oldLmap;
            boolean[] isChecked = new boolean[keys.length] ;
            // mark selected column
            for (int k = 0; k < keys.length; k++)
            {
                // Only the exact text TRUE marks a column; the COLUMN_18 slot decides below
                // whether percent taxes use the taxable-amount sum instead of totalBeforeTax.
                if (lmap.getIgnoreCase(colNames[k]).equals("TRUE") == true)
                {
                    isChecked[k] = true;
                }
            }
        double total = 0.0;
        double tax2 = 0.0;
        double litSum = 0.0;
        double amount = 0.0;
        // One pass gives three sums: litSum from getLitAmountValue, total from getAmount and tax2
        // from getTaxableAmount. An invoice with no line items gives 0 for all three.
        for (LineItem li : (ArrayList<LineItem>) items2)
        {
            litSum = litSum + li.getLitAmountValue("inp", docVersion);
            total = total + li.getAmount("inp", docVersion);
            tax2 = tax2 +li.getTaxableAmount("inp", docVersion);
        }
        
        // The inherited discount field receives litSum; writeSheet shows it on the inpLitSum row.
        discount = litSum;
        
        // With showSubTotal off, subtotal keeps its previous value; the total is built from the
        // local sum either way.
        if (showSubTotal)
        {
            // set but don't fire prop change
            setSubtotal(total);
        }
        
        // total is the subtotal of all line items
        amount = total;
        // The discount is taken off only while shown; otherwise discount4 keeps its old value and
        // nothing is subtracted.
        if (showDiscount3)
        {
            try
            {
                // calculate discount amount
                if (discountPercent> 0)
               {
                    // A positive discountPercent wins over discountAmount; the percent is scaled
                    // by divideByHundred and applied to the line item total with multiplyRounded.
                    double a = AppUtils.multiplyRounded( AppUtils.divideByHundred(discountPercent , 100.0), total);
                    // set the amount
                    setDiscount(a, false);
                    if (isChecked[InvoiceFrame.COLUMN_18])
                    {
                        // With COLUMN_18 checked, the taxable sum is cut by the same percent, but
                        // a fixed discountAmount leaves it whole.
                        tax2 = tax2 - AppUtils.multiplyRounded( AppUtils.divideByHundred(discountPercent  , 100.0),tax2);
                    }
                }
                else if (discountAmount >0)
                {
                    double a= discountAmount;
                    // set the amount
                    setDiscount(a, false);
                }
                else
                {
                    setDiscount(0.0, false);
                }
                // Uses the rounded value setDiscount stored. Example: a line item total of 200
                // with a fixed discount of 20 leaves amount 180.
                amount = total - discount4;
            }
            catch (NumberFormatException e)
            {
            }
        }

        // Shipping, packaging and insurance are each added exactly once. They are added here,
        // before tax, when the matching AppSettings switch (expandAll, refreshing, showFooter) is
        // on, and after the taxes further down when it is off. Only the pre-tax placement puts
        // them into totalBeforeTax and the tax base. writeSheet lists the rows in the same two
        // places, so keep both methods in step.
        if (AppSettings.expandAll && showShipping)
        {
            try
            {
                // compute shipping
                amount = amount + shipping;
            }
            catch (NumberFormatException e)
            {
            }
        }
        
        if (AppSettings.refreshing && showPackaging)
        {
            try
            {
                // compute packaging
                amount = amount + packaging;
            }
            catch (NumberFormatException e)
            {
            }
        }
        
        if (AppSettings.showFooter && showInsurance)
        {
            try
            {
                // compute insurance
                amount = amount + insurance;
            }
            catch (NumberFormatException e)
            {
            }
        }
        // total before tax
        double totalBeforeTax = amount;
        // The local totalBeforeTax is the tax base even when the field is not updated because the
        // row is hidden.
        if (showTotalBeforeTax)
        {
            setTotalBeforeTax(amount);
        }
        
        // With hideAllTax set, litSum and all three taxes stay out of the total, and the tax
        // fields keep their previous values.
        if (!AppSettings.hideAllTax)
        {
            // litSum is added after totalBeforeTax was taken, so it never enters any tax base.
            amount = amount + litSum;
            // compute tax 1
            double tax1 = 0.0;
            if ( showTax)
            {
                try
                {
                    // A positive percent wins over a fixed baseTaxAmount; with neither, the tax is
                    // set to 0 and that 0 is still added.
                    if (baseTaxPercent> 0)
                    {
                        
                         double taxBase = totalBeforeTax;
                        
                        // With COLUMN_18 checked, the pre-tax extras whose switches are on are
                        // added into tax2 here, so the percent applies to the taxable sum plus
                        // those extras. tax2 keeps these additions, and the tax 2 and tax 3 bases
                        // read it afterwards.
                        if (isChecked[InvoiceFrame.COLUMN_18])
                        {
                            taxBase = tax2;
                            if (AppSettings.expandAll)
                            {
                            // compute shipping
                                if (showShipping)
                                {
                                    try
                                 {
                                       tax2 =tax2+ shipping;
                                    }
                                    catch (NumberFormatException e)
                                    {}
                                }
                            }
                            
                            if (AppSettings.refreshing )
                            {
                            // compute packaging
                                if (showPackaging)
                                {
                                    try
                                 {
                                       tax2 =tax2+ packaging;
                                    }
                                    catch (NumberFormatException e)
                                    {}
                                }
                            }
                           
                            if ( AppSettings.showFooter )
                            {
                            // compute insurance
                                if (showInsurance)
                                {
                                    try
                                 {
                                       tax2 =tax2+ insurance;
                                    }
                                    catch (NumberFormatException e)
                                    {}
                                }
                            }
                        }
                        // This product uses taxBase, which took tax2 before the extras were added;
                        // with COLUMN_18 checked it is replaced right after by the product on
                        // tax2.
                        tax1 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent ,100.0), taxBase);
                    
                        if (isChecked[InvoiceFrame.COLUMN_18])
                        {
                            tax1 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent  ,100.0), tax2);
                        }
                        setBaseTaxValue(tax1);
                    }
                    else if (baseTaxAmount > 0)
                    {
                        setBaseTaxValue(baseTaxAmount);
                    }
                    else
                    {
                        setBaseTaxValue(0.0);
                    }
                    
                    // baseTax, not tax1, is added, so a fixed tax amount counts toward the total
                    // as well.
                    amount = amount+baseTax;
                }
                catch (NumberFormatException e)
                {}
            }
            
            // compute tax 2
            double tax2value = 0.0;
            // tax1 is non-zero only when tax 1 is shown with a positive percent, so compounding on
            // tax 1 gives 0 when tax 1 is hidden or a fixed amount.
            if (showTax2)
            {
                try
                {
                    if (baseTaxPercent2 > 0)
                    {

                        double taxBase = totalBeforeTax;
                         if (isChecked[InvoiceFrame.COLUMN_18])
                        {
                            taxBase = tax2;
                        }
                        // check if it is compounding
                        if (taxCalc2 == 0)
                        {
                            // taxCalc2 0 applies the percent to the base, 1 to tax 1 alone and 2
                            // to the base plus tax 1; any other value leaves tax2value at 0, so
                            // tax 2 becomes 0.
                            tax2value = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent2  ,100.0), taxBase);
                        }
                        else  if (taxCalc2 == 1)
                        {
                            tax2value = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent2  ,100.0), tax1);
                        }
                        else  if (taxCalc2 == 2)
                        {
                            tax2value = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent2  ,100.0), taxBase+tax1);
                        }
                        setBaseTax2Value(tax2value);
                    }
                    else if (baseTaxAmount2 > 0)
                    {
                        setBaseTax2Value(baseTaxAmount2);
                    }
                    else
                    {
                        setBaseTax2Value(0.0);
                    }
                    
                    amount = amount + baseTax2;
                }
                catch (NumberFormatException e)
                {}
            }
            
            // compute tax 3
            double tax3 = 0.0;
            // Tax 3 is computed only when AppSettings.tax3Enabled is set; otherwise baseTax3 keeps
            // its previous value and is not added.
            if (AppSettings.loading)
            {
                if ( showTax3)
                {
                    try
                    {
                     if (baseTaxPercent3 > 0)
                     {
                            double taxBase = totalBeforeTax;
                            if (isChecked[InvoiceFrame.COLUMN_18])
                            {
                                taxBase = tax2;
                            }
                            // check if it is compounding
                            if (taxCalc3 == 0)
                            {
                                // taxCalc3 picks the base for tax 3: 0 base, 1 tax 1, 2 base plus
                                // tax 1, 3 tax 2, 4 base plus tax 2, 5 tax 1 plus tax 2, 6 base
                                // plus both taxes; other values give 0. Tax 2 here is tax2value,
                                // which is 0 unless tax 2 is shown with a positive percent.
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3  ,100.0), taxBase);
                            }
                            else if (taxCalc3 == 1)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), tax1);
                            }
                            else if (taxCalc3 == 3)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), tax2value);
                            }
                            else if (taxCalc3 == 5)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), tax1+ tax2value);
                            }
                            else if (taxCalc3 == 2)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), taxBase+tax1);
                            }
                            else if (taxCalc3 == 4)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), taxBase+tax2value);
                            }
                            else if (taxCalc3 ==6)
                            {
                                tax3 = AppUtils.multiplyRounded( AppUtils.divideByHundred(baseTaxPercent3, 100.0), taxBase+tax1+ tax2value);
                            }
                                setBaseTax3Value(tax3);
                            }
                            else if (baseTaxAmount3 > 0)
                            {
                                setBaseTax3Value(baseTaxAmount3);
                            }
                            else
                            {
                                setBaseTax3Value(0.0);
                            }
                            amount = amount +baseTax3;
                     }
                            
                    catch (NumberFormatException e)
                    {}
                }
            }
        }

        if (!AppSettings.expandAll && showShipping)
        {
            try
            {
                // compute shipping
                amount = amount + shipping;
            }
            catch (NumberFormatException e)
            {
            }
        }

         if (!AppSettings.refreshing &&  showPackaging)
        {
            try
            {
                // compute  packaging
                amount = amount + packaging;
            }
            catch (NumberFormatException e)
            {
            }
        }

       if (!AppSettings.showFooter && showInsurance)
        {
            try
            {
                // compute insurance
                amount = amount + insurance;
            }
            catch (NumberFormatException e)
            {
            }
        }

        // rounding is added last, after every tax and extra, and only when shown.
        if (showRounding)
        {
            try
            {
                amount = amount + rounding;
            }
            catch (NumberFormatException e)
            {
            }
        }
        
        // total is stored rounded, while the deposit percent below applies to the unrounded local
        // amount.
        setTotal(amount);
            
        // calculate balance due
        double balance = amount;
        // Same precedence as the discount: a positive depositPercent wins over depositAmount.
        // Example: amount 500 with a fixed deposit of 100 leaves balance 400. With showDeposit
        // off, balance equals the total and deposit3 keeps its old value.
        if (showDeposit)
        {
            
           try
                {
                    // calculate deposit amount
                    if (depositPercent  > 0)
                    {
                        double a = AppUtils.multiplyRounded( AppUtils.divideByHundred(depositPercent , 100.0), amount);
                        // set the amount
                        setDeposit(a, false);
                    }
                    else if (depositAmount > 0)
                    {
                        double a=depositAmount ;
                        // set the amount
                        setDeposit(a, false);
                    }
                    else
                    {
                        setDeposit(0.0, false);
                    }
                    balance = amount - deposit3;
                }
                catch (NumberFormatException e)
                {
                }
        }
        // With showBalanceDue off, balanceDue keeps its old value.
        if (showBalanceDue)
        {
            // set but don't fire prop change
            setBalanceDue(balance);
        }
            
        if (showAmountInWords)
        {
            // The balance branch reads the balanceDue field as set just above, or its earlier
            // value when showBalanceDue is off.
            amountInWords = AppSettings.chargeSettings.valueContains("AMOUNT_IN_WORDS_FIELDS", documentType) ? AmountInWords.amountInWords(balanceDue,currency) : AmountInWords.amountInWords(this.total,currency);
        }
            
    }
    
    
    /**
     * Sets five inherited fields to fixed values: fontSize to 12 and the four text fields to the
     * given strings.
     */
    @Override
    public void flush()
    {
        headerText = "proformaInvoice";
        footerText = "inpBillTo";
        dateFormat = "inpShipTo";
        fontSize = 12;
        fontName = "inpNotes";
    }

    /**
     * Writes the order number, sales rep, shipping date, shipping term and payment term after row
     * and returns the last row used. AppSettings.customers picks the layout for the document type:
     * basic, table, or any other value, which also shows the document date. With hideEmptyField
     * set, empty fields and rows are skipped and the remaining fields move left.
     */
    @Override
    public int writeSheetRows(XSSFSheet s,  int row)
    {
        String docType = documentType ;
        
        // The layout name is looked up per document type in AppSettings.customers and compared
        // without regard to case.
        if (AppSettings.customers.getIgnoreCase(docType).equalsIgnoreCase("basic"))
        {
            // In this layout the spacer row is skipped only when hideEmptyField is set and all
            // five fields are empty; otherwise row moves down one before the field rows.
            if (hideEmptyField && orderNumber.length() <= 0 && salesRep.length() <= 0 && shippingDateText.length() <= 0&& shippingTerm.length() <= 0 && paymentTerm.length() <= 0)
            {
                
            }
            else
            {
                row++;
            }
            // Each field takes a two-column label merge and a value merge of width + 1 columns.
            // Example: lastColumn 12 gives width 2, so the order number fills columns 0-1 and 2-4,
            // and the sales rep label 5-6 with its value spanning 7-12.
            int width = (lastColumn - 6) / 3;
            if (!hideEmptyField || orderNumber.length() > 0 || salesRep.length() > 0)
            {
            // add a row
                row++;
                // start at column
                Row r = s.createRow(row);
                // mCol is the next free column; a hidden field takes no columns, so the next field
                // shifts left.
                int mCol = 0;
                if (!hideEmptyField || orderNumber.length() > 0)
                 {
                    // start at a new column
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue((String) labels.get("inpOrderNumber"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;
             
                    rn = new CellRangeAddress(row, row, mCol, mCol + width);
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(orderNumber );
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width+1;
                 }
                 if (!hideEmptyField || salesRep.length() > 0)
                 {
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue((String) labels.get("inpSalesRep"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;

                     
                    rn = new CellRangeAddress(row, row, mCol, mCol + width + width + 1);
                     s.addMergedRegion(rn);
                     c = r.createCell(mCol);
                     c.setCellValue(salesRep);
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                    
                 }
             }

            if (hideEmptyField && shippingDateText.length() <= 0 && shippingTerm.length() <= 0 && paymentTerm.length() <= 0)
            {
                
            }
            else
            {
                // add a row
                row++;
                // start at column
                Row r = s.createRow(row);
                int  mCol = 0;
                // cnt counts the fields placed in this row; payment term stretches to lastColumn
                // only when all three are placed. Example: lastColumn 12 and width 2 put shipping
                // date at 0-1 and 2-4, shipping term at 5-6 and 7-9, and payment term at 10-11 and
                // 12.
                int cnt  = 0 ;
                if (!hideEmptyField || shippingDateText.length() > 0)
                {
                    cnt = cnt + 1;
                    // start at a new column
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue((String) labels.get("inpShippingDate"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;
                    rn = new CellRangeAddress(row, row, mCol, mCol + width );
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(shippingDateText );
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width+1;

                }
                if (!hideEmptyField || shippingTerm.length() > 0)
                {
                    // start at a new column
                    cnt = cnt + 1;
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue((String) labels.get("inpShippingTerm"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;
                    rn = new CellRangeAddress(row, row, mCol, mCol + width);
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(shippingTerm);
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width+1;
          
                }
                if (!hideEmptyField || paymentTerm.length() > 0)
                {
                     cnt = cnt + 1;
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                     s.addMergedRegion(rn);
                     Cell c = r.createCell(mCol);
                     c.setCellValue((String) labels.get("inpPaymentTerm"));
                     c.setCellStyle(centerStyle);
                     fillCellRange(s, rn, centerStyle);
                     mCol = mCol + 2;
                     if( cnt == 3)
                        {
                          rn = new CellRangeAddress(row, row, mCol, lastColumn);
                          s.addMergedRegion(rn);
                        }
                    else
                    {
                          rn = new CellRangeAddress(row, row, mCol, mCol + width);
                          s.addMergedRegion(rn);
                    }
                 
                    c = r.createCell(mCol);
                    c.setCellValue(paymentTerm);
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                }
                    
            }
          }
        else if ((AppSettings.customers.getIgnoreCase(docType)).equalsIgnoreCase("table"))
        {
            // The table layout always moves one row down first, even when it then returns early
            // because hideEmptyField is set and all five fields are empty.
            row++;
            if (hideEmptyField && salesRep.length() <= 0 && orderNumber.length() <= 0  && shippingDateText.length() <= 0 )
            {
                if (shippingTerm.length() <= 0 && paymentTerm.length() <= 0)
                {
                    return row;
                }
            }
            // cnt is the number of fields shown; each gets an equal share of the lastColumn + 1
            // columns, with a label row above a value row.
            int cnt = 0;
            int width = 0;
            if (!hideEmptyField || orderNumber.length() > 0)
            {
                cnt = cnt + 1;
            }
            if (!hideEmptyField || salesRep.length() > 0)
            {
                cnt = cnt + 1;
            }
            if (!hideEmptyField || shippingDateText.length() > 0)
            {
                cnt = cnt + 1;
            }
            if (!hideEmptyField || shippingTerm.length() > 0)
            {
                cnt = cnt + 1;
            }
            if (!hideEmptyField || paymentTerm.length() > 0)
            {
                cnt = cnt + 1;
            }
            if (cnt > 0)
                {
                // Integer division leaves spare columns, which the last shown field takes by
                // stretching to lastColumn. Example: lastColumn 11 and five fields give width 2,
                // so the fields sit at 0-1, 2-3, 4-5, 6-7 and 8-11.
                width = (lastColumn +1) / cnt;
                // start at a new row
                Row r = s.createRow(row);
                // start at column
                int mCol = 0;
                // number of columns written so far
                int mCol2 = 0;
                    // mCol2 counts fields written so far, so the field where it reaches cnt is the
                    // last one and ends at lastColumn.
                    if (!hideEmptyField || orderNumber.length() > 0)
                    {
                        mCol2 = mCol2 + 1;
                        int m = 0 + (width - 1);
                        // For the first field mCol2 is 1, so this is the same last-field test the
                        // later fields make.
                        if (1 == cnt)
                            m = lastColumn;
                        // start at a new column
                        CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                        s.addMergedRegion(rn);
                        Cell c = r.createCell(mCol);
                        c.setCellValue((String) labels.get("inpOrderNumber"));
                        c.setCellStyle(centerStyle);
                        fillCellRange(s, rn, centerStyle);
                        mCol = mCol + width;
                    }
                    if (!hideEmptyField || salesRep.length() > 0)
                    {
                        mCol2 = mCol2 + 1;
                        int m = mCol + (width - 1);
                        if ( mCol2 == cnt)
                            m = lastColumn;
                        // start at a new column
                        CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                        s.addMergedRegion(rn);
                        Cell c = r.createCell(mCol);
                        c.setCellValue((String) labels.get("inpSalesRep"));
                        c.setCellStyle(centerStyle);
                        fillCellRange(s, rn, centerStyle);
                        mCol = mCol + width;
                     }
                    if (!hideEmptyField || shippingDateText.length() > 0)
                    {
                        mCol2 = mCol2 + 1;
                        int m = mCol + (width - 1);
                        if ( mCol2 == cnt)
                            m = lastColumn;

                        // start at a new column
                        CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                        s.addMergedRegion(rn);
                        Cell c = r.createCell(mCol);
                        c.setCellValue((String) labels.get("inpShippingDate"));
                        c.setCellStyle(centerStyle);
                        fillCellRange(s, rn, centerStyle);
                        mCol = mCol +width;
                    }
                    if (!hideEmptyField || shippingTerm.length() > 0)
                    {
                        mCol2 = mCol2 + 1;
                        int m = mCol + (width - 1);
                        if ( mCol2 == cnt)
                            m = lastColumn;
                        // start at a new column
                        CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                        s.addMergedRegion(rn);
                        Cell c = r.createCell(mCol);
                        c.setCellValue((String) labels.get("inpShippingTerm"));
                        c.setCellStyle(centerStyle);
                        fillCellRange(s, rn, centerStyle);
                        mCol = mCol + width;
                    }
                    if (!hideEmptyField || paymentTerm.length() > 0)
                    {
                        mCol2 = mCol2 + 1;
                        int m = mCol + (width - 1);
                        if ( mCol2 == cnt)
                            m =  lastColumn;
                        // start at a new column
                        CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                        s.addMergedRegion(rn);
                        Cell c = r.createCell(mCol);
                        c.setCellValue((String) labels.get("inpPaymentTerm"));
                        c.setCellStyle(centerStyle);
                        fillCellRange(s, rn, centerStyle);
                 }
                // The value row repeats the label row's column spans so each value sits under its
                // label.
                row++;
                
                r = s.createRow(row);
                // start at column
                mCol = 0;

                 mCol2 = 0;
                if (!hideEmptyField || orderNumber.length() > 0)
                 {
                    mCol2 = mCol2 + 1;
                    int m = 0 + (width - 1);
                    if ( 1 == cnt)
                        m = lastColumn;
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                     s.addMergedRegion(rn);
                     Cell c = r.createCell(mCol);
                     c.setCellValue(orderNumber );
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                     mCol = mCol + width;

                     
                 }
                 if (!hideEmptyField || salesRep.length() > 0)
                {
                    mCol2 = mCol2 + 1;
                    int m = mCol + (width - 1);
                    if ( mCol2 == cnt)
                        m = lastColumn;
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m) ;
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue(salesRep);
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width;
                    
                 } 
                 if (!hideEmptyField || shippingDateText.length() > 0) 
                			
                {
                    mCol2 = mCol2 + 1;
                    int m = mCol + (width - 1);
                    if ( mCol2 == cnt)
                        m = lastColumn;
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue(shippingDateText );
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol +width;
                    
                 }
                    
                
                if (!hideEmptyField || shippingTerm.length() > 0)
                 {
                    mCol2 = mCol2 + 1;
                    int m = mCol + (width - 1);
                    if ( mCol2 == cnt)
                        m = lastColumn;
 
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m);
                     s.addMergedRegion(rn);
                     Cell c = r.createCell(mCol);
                     c.setCellValue(shippingTerm);
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                     mCol = mCol +width;

                     
                 }
                 if (!hideEmptyField || paymentTerm.length() > 0)
                 {
                    mCol2 = mCol2 + 1;
                    int m = mCol + (width - 1);
                    if ( mCol2 == cnt)
                        m = lastColumn;
 
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, m );
                     s.addMergedRegion(rn);
                     Cell c = r.createCell(mCol);
                     c.setCellValue(paymentTerm);
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                     
                 }
             }
          }
        else 
        {
            // The default layout adds the document date as a third field in the first row; the
            // date counts as present when timestamp is later than DateUtils.minDateTime.
            if (!hideEmptyField || timestamp.getTime() > DateUtils.minDateTime || orderNumber.length() > 0 || salesRep.length() > 0|| shippingDateText.length() > 0|| shippingTerm.length() > 0|| paymentTerm.length() > 0)
            {
                row++;
            }
            // Same width rule as the basic layout: two label columns plus width + 1 value columns
            // per field.
            int width = (lastColumn - 6) / 3;
            if (!hideEmptyField || timestamp.getTime() > DateUtils.minDateTime || orderNumber.length() > 0 || salesRep.length() > 0)
             {
             // add a row
                row++;
                // start at column
                Row r = s.createRow(row);
                int mCol = 0;
                int cnt = 0;
                if (!hideEmptyField || timestamp.getTime() > DateUtils.minDateTime)
                 {
                    cnt = cnt + 1;
                    // start at a new column
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    // The date label key is the document type followed by Date, and the cell
                    // receives the Timestamp itself, styled with footerStyle, rather than text.
                    c.setCellValue((String) labels.get(docType + "Date"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;

                    rn = new CellRangeAddress(row, row, mCol, mCol + width);
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(timestamp );
                    c.setCellStyle(footerStyle);
                    fillCellRange(s, rn, footerStyle);
                    mCol = mCol + width+1;
                 }
                if (!hideEmptyField || orderNumber.length() > 0)
                 {
                    cnt = cnt + 1;
                    // start at a new column
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                    c.setCellValue((String) labels.get("inpOrderNumber"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;
              
                    rn = new CellRangeAddress(row, row, mCol, mCol + width );
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(orderNumber);
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width+1;

                    
                 }
                 if (!hideEmptyField || salesRep.length() > 0)
                 {
                    cnt = cnt + 1;
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1) ;
                     s.addMergedRegion(rn);
                     Cell c = r.createCell(mCol);
                     c.setCellValue((String) labels.get("inpSalesRep"));
                     c.setCellStyle(centerStyle);
                     fillCellRange(s, rn, centerStyle);
                     mCol = mCol +2;
                     // Sales rep stretches to lastColumn only when date, order number and sales
                     // rep are all placed; with fewer it keeps width + 1 columns.
                     if ( cnt == 3)
                        {
                          rn = new CellRangeAddress(row, row, mCol, lastColumn);
                          s.addMergedRegion(rn);
                        }
                     else
                     {
                        rn = new CellRangeAddress(row, row, mCol, mCol + width);
                         s.addMergedRegion(rn);
                     }
                     c = r.createCell(mCol);
                     c.setCellValue(salesRep);
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                 }
             }

             // The second row holds shipping date, shipping term and payment term with the same
             // label and value widths.
             if (!hideEmptyField || shippingDateText.length() > 0 || shippingTerm.length() > 0 || paymentTerm.length() > 0)
            {
                // add a row
                row++;
                // start at column
                Row r = s.createRow(row);
                 int mCol = 0;
                 
                int cnt = 0;
                if (!hideEmptyField || shippingDateText.length() > 0)
                 {
                    cnt = cnt + 1;
                    // start at a new column
                    CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                   Cell c = r.createCell(mCol);

                    c.setCellValue((String) labels.get("inpShippingDate"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2;
       
                    rn = new CellRangeAddress(row, row, mCol, mCol + width );
                    s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(shippingDateText );
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle);
                    mCol = mCol + width+1;

                    
                 }
                 if (!hideEmptyField || shippingTerm.length() > 0)
                 {
                    cnt = cnt + 1;
                     // start at a new column
                     CellRangeAddress rn = new CellRangeAddress(row, row, mCol, mCol + 1);
                     s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);

                     c.setCellValue((String) labels.get("inpShippingTerm"));
                     c.setCellStyle(centerStyle);
                     fillCellRange(s, rn, centerStyle);
                     mCol = mCol + 2 ;
       
                    rn = new CellRangeAddress(row, row, mCol,  mCol + width );
                     s.addMergedRegion(rn);
                    c = r.createCell(mCol);
                    c.setCellValue(shippingTerm );
                     c.setCellStyle(barcodeStyle);
                     fillCellRange(s, rn, barcodeStyle);
                     mCol = mCol + width+1 ;

                    
                 }
                
                if (!hideEmptyField || paymentTerm.length() > 0)
                {
                    cnt = cnt + 1;
                    // start at a new column
                    CellRangeAddress rn =  new CellRangeAddress(row, row, mCol, mCol + 1);
                    s.addMergedRegion(rn);
                    Cell c = r.createCell(mCol);
                                        
                    c.setCellValue((String) labels.get("inpPaymentTerm"));
                    c.setCellStyle(centerStyle);
                    fillCellRange(s, rn, centerStyle);
                    mCol = mCol + 2  ;
       
                   // As in the first row, payment term stretches to lastColumn only when all three
                   // fields of this row are placed.
                   if( cnt == 3)
                    {
                      rn = new CellRangeAddress(row, row, mCol, lastColumn);
                      s.addMergedRegion(rn);
                    }
                    else
                    {
                        rn = new CellRangeAddress(row, row, mCol,  mCol + width);
                         s.addMergedRegion(rn);
                    }
                    c = r.createCell(mCol);
                    c.setCellValue(paymentTerm);
                    c.setCellStyle(barcodeStyle);
                    fillCellRange(s, rn, barcodeStyle); 
                }
                   
             }
         }

        // Returns the last row this method moved to, which the caller continues below.
        return row;
    }
    
    /**
     * Writes the totals block below row and returns the last row used. Rows follow recalculate's
     * order, with shipping, packaging and insurance placed before or after the taxes by the same
     * AppSettings switches, so the sheet adds up the way the total was built. No totals are listed
     * unless a visible custom amount named inpTotal or inpLitRate is present, but the amount in
     * words is written either way.
     */
    @Override
    public int writeSheet(XSSFWorkbook w, XSSFSheet s,  int row)
    {
        String docType = documentType ;
        // The three styles are clones, so the border changes made for the basic layout touch only
        // these copies and not the shared labelStyle, dateStyle or dateTimeStyle.
        XSSFCellStyle noBoderLabelStyle = w.createCellStyle();
        XSSFCellStyle noBoderDateStyle = w.createCellStyle();
        XSSFCellStyle noBoderDateStyle2 = w.createCellStyle(); 
        noBoderLabelStyle.cloneStyleFrom(labelStyle);
        noBoderDateStyle.cloneStyleFrom(dateStyle);
        noBoderDateStyle2.cloneStyleFrom(dateTimeStyle);
        // first row below the current one
        int firstRow = row + 1;
        XSSFRow r;
        XSSFCell c;
        
        // In the table layout each label is merged across lastColumn-3 to lastColumn-1 with the
        // value in lastColumn; the other layouts use one label cell in lastColumn-1.
        if((AppSettings.customers.getIgnoreCase(docType)).equalsIgnoreCase("table"))
        {
            // The table layout replaces the label clone's formatting with a copy of centerStyle.
            noBoderLabelStyle.cloneStyleFrom(centerStyle);
            ArrayList azList = this.azList;
            // i counts the summary rows written here and later sizes the amount-in-words merge.
            int i = 0;
            // find total
            boolean foundTotal = false;
            boolean foundTotalWeight = false;
            int listSize = azList.size();
            // A visible display item whose name begins with inpTotal enables the totals; one
            // beginning with inpLitRate enables them and also adds the inpLitSum row.
            for (int k = 0; k < listSize; k++)
            {
                DisplayItem a = (DisplayItem)azList.get(k);
                if (a.isVisible())
                {
                    if (a.getName().indexOf("inpTotal") == 0)
                    {
                        foundTotal = true;
                    }
                    if (a.getName().indexOf("inpLitRate") == 0)
                    {
                        foundTotal =true;
                        foundTotalWeight = true;
                    }
                }
            }
            // Example: a currency symbol of $ gives each amount label the suffix ' ($)'.
            String currencyPostFix = " ("+currency.getSymbol()+")";
            // write the summary rows
            if(foundTotal  )
            {
                if(showSubTotal)
                {
                    row++;
                    // getRow is tried first so a row that already exists is reused instead of
                    // being created again.
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpSubTotal")+ currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(subtotal);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(showDiscount3)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                     CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpDiscount")+ currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(discount4);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                // Shipping, packaging and insurance rows appear here, before the tax rows, under
                // the switches that put them before tax in recalculate, and after the taxes in the
                // opposite case, so each is listed once.
                if(AppSettings.expandAll && showShipping)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpShipping")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(shipping);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(AppSettings.refreshing && showPackaging)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpPackaging")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(packaging);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(AppSettings.showFooter && showInsurance)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpInsurance")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(insurance);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(showTotalBeforeTax)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpTotalBeforeTax")+ currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(totalBeforeTax);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                // This row shows the inherited discount field, which recalculate set to the sum of
                // getLitAmountValue over the line items.
                if (foundTotalWeight)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpLitSum") + currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(discount);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if ( showTax)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    // A percent tax shows its rate in the label, for example ' (5.0%)' for a rate
                    // of 5, since a double prints with a decimal point; a fixed tax shows the
                    // currency suffix instead.
                    if(baseTaxPercent > 0)
                    	c.setCellValue((String) labels.get("inpTax")+" ("+baseTaxPercent +"%)");
                    else
                    	c.setCellValue((String) labels.get("inpTax")+currencyPostFix);
                    
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(baseTax);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle2);
                    i++;
                }
                if ( showTax2)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    if(baseTaxPercent2 > 0)
                    	c.setCellValue((String) labels.get("inpTax2")+" ("+baseTaxPercent2 +"%)");
                    else
                    	c.setCellValue((String) labels.get("inpTax2")+currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(baseTax2);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle2);
                    i++;
                }
                // Tax 3 is listed only under AppSettings.loading, the same check that lets
                // recalculate compute and add it.
                if (AppSettings.loading)
                {
                    if ( showTax3)
                        {
                            row++;
                            r = s.getRow(row);
                            if (r == null)
                                r = s.createRow(row);
                            CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                            s.addMergedRegion(rn);
                            
                            c = r.createCell(lastColumn-3);
                            if(baseTaxPercent3  > 0)
                            	c.setCellValue((String) labels.get("inpTax3")+ " ("+baseTaxPercent3  +"%)");
                            else
                            	c.setCellValue((String) labels.get("inpTax3") + currencyPostFix);
                            fillCellRange(s, rn, noBoderLabelStyle);
                            c = r.createCell(lastColumn);
                            c.setCellValue(baseTax3 );
                            fillCellRange(s, row, lastColumn, noBoderDateStyle2);
                            i++;
                        }
                }
               
                if(!AppSettings.expandAll && showShipping)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpShipping")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(shipping);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(!AppSettings.refreshing && showPackaging)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpPackaging")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(packaging);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if(!AppSettings.showFooter && showInsurance)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpInsurance")+  currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(insurance);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                if( showRounding)
                {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue((String) labels.get("inpRoundingAdjustment")+ currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(rounding);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;
                }
                
               // Whenever totals are listed the overall total row is written, followed by the
               // deposit and balance rows when shown.
               row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    CellRangeAddress rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                    s.addMergedRegion(rn);
                    
                    c = r.createCell(lastColumn-3);
                    c.setCellValue( (String) labels.get("inpOverallTotal")+ currencyPostFix);
                    fillCellRange(s, rn, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(total);
                    fillCellRange(s, row, lastColumn, noBoderDateStyle);
                    i++;

               if(showDeposit)
                   {
                       row++;
                       r = s.getRow(row);
                       if (r == null)
                           r = s.createRow(row);
                       rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                       s.addMergedRegion(rn);
                       
                       c = r.createCell(lastColumn-3);
                       c.setCellValue((String) labels.get("inpDeposit") + currencyPostFix);
                       fillCellRange(s, rn, noBoderLabelStyle);
                       c = r.createCell(lastColumn);
                       c.setCellValue(deposit3);
                       fillCellRange(s,row, lastColumn,noBoderDateStyle);
                       i++;
                   }
              
              if(showBalanceDue)
                   {
                       row++;
                       r = s.getRow(row);
                       if (r == null)
                           r = s.createRow(row);
                       rn = new CellRangeAddress(row, row, lastColumn-3, (lastColumn-1));
                       s.addMergedRegion(rn);
                       
                       c = r.createCell(lastColumn-3);
                       c.setCellValue((String) labels.get("inpBalanceDue") + currencyPostFix);
                       fillCellRange(s, rn, noBoderLabelStyle);
                       c = r.createCell(lastColumn);
                       c.setCellValue(balanceDue);
                       fillCellRange(s,row, lastColumn,noBoderDateStyle);
                       i++;
            }
        }

          // The amount in words is written even when no totals rows were, starting at firstRow in
          // columns 0 to lastColumn-4, which keeps it clear of the label merges starting at
          // lastColumn-3.
          if(showAmountInWords && showAmountInWordsDefault)
            {
              r =  s.getRow(firstRow);
              if (r == null)
                {
                     r = s.createRow(firstRow);
                }
              s.addMergedRegion(new CellRangeAddress(firstRow, firstRow, 0, lastColumn-4));
              c = r.createCell(0);
              c.setCellValue((String) labels.get(docType+ "AmountWords")  );
              fillCellRange(s, firstRow, 0, noBoderLabelStyle);
              
                r =  s.getRow(firstRow+1);
                if (r == null)
                     {
                       r = s.createRow(firstRow+1);
                     }
                
                // The merge covers rows firstRow + 1 to firstRow + i - 1, and at least row
                // firstRow + 1 when fewer than two summary rows exist. Example: with four
                // summary rows, the label is at firstRow and the words span firstRow + 1 to
                // firstRow + 3.
                CellRangeAddress rn = new CellRangeAddress(firstRow+1,Math.max(firstRow+1, firstRow+1+i-1-1), 0, lastColumn-4);
                s.addMergedRegion(rn);
                
                c = r.createCell(0);
                c.setCellValue(amountInWords );
                fillCellRange(s, rn, barcodeStyle);
                // row is raised to at least firstRow + 1 so the returned row covers the words when
                // fewer summary rows were written.
                row = Math.max(row, firstRow + 1);
               
            }
        }
        else
        {
            // The basic layout drops the bottom border from the value styles; only the cloned
            // copies change.
            if ((AppSettings.customers.getIgnoreCase(docType)).equalsIgnoreCase("basic"))
            {
                noBoderDateStyle.setBorderBottom(BorderStyle.NONE);
                noBoderDateStyle2.setBorderBottom(BorderStyle.NONE);
            }
            // Here the words come first: the label at row+1 in column 0 and the text merged over
            // row+2 to row+3 across columns 0 to lastColumn-4.
            if(showAmountInWords&& showAmountInWordsDefault)
            {
                   
                   r =  s.createRow(row+1);
                   c = r.createCell(0);
                   c.setCellValue((String) labels.get(docType+ "AmountWords")  );
                   fillCellRange(s, row+1, 0, noBoderLabelStyle);
                   r =  s.createRow(row+2);
                   CellRangeAddress rn = new CellRangeAddress(row+2,row+3, 0, lastColumn-4);
                   s.addMergedRegion(rn);
                    
                   c = r.createCell(0);
                   c.setCellValue(amountInWords );
                   fillCellRange(s, rn, barcodeStyle);
            }
        
        ArrayList azList = this.azList;
        // find total
        boolean foundTotal = false;
        boolean foundTotalWeight = false;
        int listSize = azList.size();
        for (int j = 0; j < listSize; j++)
        {
            DisplayItem a = (DisplayItem)azList.get(j);
            if (a.isVisible())
            {
                if (a.getName().indexOf("inpTotal") == 0)
                {
                    foundTotal = true;
                }
                if (a.getName().indexOf("inpLitRate") == 0)
                {
                    foundTotal =true;
                    foundTotalWeight = true;
                }
                
            }
        }
        String currencyPostFix = " ("+currency.getSymbol()+")";
        // write the summary rows
        if(foundTotal)
        {
             // Outside the table layout each summary row puts the label in lastColumn-1 and the
             // value in lastColumn, with no merge, reusing any row that exists.
             if(showSubTotal)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                     r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpSubTotal")+ currencyPostFix);
                 fillCellRange(s,row,lastColumn-1, noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(subtotal);
                 fillCellRange(s, row,lastColumn,noBoderDateStyle);
              }
             if(showDiscount3)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                     r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpDiscount")+ currencyPostFix);
                 fillCellRange(s, row, lastColumn-1,noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(discount4);
                 fillCellRange(s,row, lastColumn,noBoderDateStyle);
             }
            if(AppSettings.expandAll && showShipping)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                    r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpShipping")+ currencyPostFix);
                 fillCellRange(s,row,lastColumn-1, noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(shipping);
                 fillCellRange(s,row,lastColumn,noBoderDateStyle);
             }

            if(AppSettings.refreshing && showPackaging)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                     r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpPackaging")+ currencyPostFix);
                 fillCellRange(s, row,lastColumn-1,noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(packaging);
                 fillCellRange(s, row,lastColumn,noBoderDateStyle);
             }
          if(AppSettings.showFooter && showInsurance)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                     r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpInsurance")+ currencyPostFix);
                 fillCellRange(s, row,lastColumn-1,noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(insurance);
                 fillCellRange(s, row,lastColumn,noBoderDateStyle);
             }
            
          if(showTotalBeforeTax)
             {
                 row++;
                 r = s.getRow(row);
                 if (r == null)
                     r = s.createRow(row);
                 c = r.createCell(lastColumn-1);
                 c.setCellValue( (String) labels.get("inpTotalBeforeTax")+ currencyPostFix);
                 fillCellRange(s, row,lastColumn-1,noBoderLabelStyle);
                 c = r.createCell(lastColumn);
                 c.setCellValue(totalBeforeTax);
                 fillCellRange(s, row,lastColumn,noBoderDateStyle);
             }

              if (foundTotalWeight)
                 {
                row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                    c.setCellValue( (String) labels.get("inpLitSum") + currencyPostFix);
                    fillCellRange(s, row , lastColumn-1,noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(discount);
                    fillCellRange(s, row, lastColumn,noBoderDateStyle);
                 }


            // Tax rows use the clone of dateTimeStyle, while the other amounts use the clone of
            // dateStyle.
            if ( showTax)
            {
                row++;
                r = s.getRow(row);
                if (r == null)
                    r = s.createRow(row);
                c = r.createCell(lastColumn-1);
                if(baseTaxPercent > 0)
                	c.setCellValue((String) labels.get("inpTax")+" ("+baseTaxPercent +"%)");
                else
                	c.setCellValue((String) labels.get("inpTax")+currencyPostFix);
                fillCellRange(s, row , lastColumn-1,noBoderLabelStyle);
                c = r.createCell(lastColumn);
                c.setCellValue(baseTax);
                fillCellRange(s,row,lastColumn,noBoderDateStyle2);
             }
              if ( showTax2)
             {
                row++;
                r = s.getRow(row);
                if (r == null)
                    r = s.createRow(row);
                c = r.createCell(lastColumn-1);
                if(baseTaxPercent2 > 0)
                	c.setCellValue((String) labels.get("inpTax2")+" ("+baseTaxPercent2 +"%)");
                else
                	c.setCellValue((String) labels.get("inpTax2")+ currencyPostFix);
                fillCellRange(s, row ,lastColumn-1,noBoderLabelStyle);
                c = r.createCell(lastColumn);
                c.setCellValue(baseTax2);
                fillCellRange(s, row,lastColumn,noBoderDateStyle2);
            }
              if (AppSettings.loading)
              {
                  if ( showTax3)
                  {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                     if(baseTaxPercent3  > 0)
                    	 c.setCellValue((String) labels.get("inpTax3")+ " ("+baseTaxPercent3  +"%)");
                     else
                    	 c.setCellValue((String) labels.get("inpTax3") + currencyPostFix);
                    fillCellRange(s,row,lastColumn-1,noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(baseTax3 );
                    fillCellRange(s,row,lastColumn,noBoderDateStyle2);
                  }
              }

              if(!AppSettings.expandAll && showShipping)
               {
                   row++;
                   r = s.getRow(row);
                   if (r == null)
                     r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                    c.setCellValue( (String) labels.get("inpShipping")+ currencyPostFix);
                    fillCellRange(s, row,lastColumn-1, noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(shipping);
                   fillCellRange(s, row,lastColumn,noBoderDateStyle);
               }

            if(!AppSettings.refreshing &&  showPackaging)
               {
                   row++;
                   r = s.getRow(row);
                   if (r == null)
                       r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                     c.setCellValue( (String) labels.get("inpPackaging")+ currencyPostFix);
                    fillCellRange(s,row,lastColumn-1,noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(packaging);
                  fillCellRange(s, row,lastColumn,noBoderDateStyle);
               }

           if(!AppSettings.showFooter && showInsurance)
               {
                   row++;
                   r = s.getRow(row);
                   if (r == null)
                       r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                    c.setCellValue( (String) labels.get("inpInsurance")+ currencyPostFix);
                   fillCellRange(s,row,lastColumn-1,noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(insurance);
                    fillCellRange(s, row ,lastColumn,noBoderDateStyle);
               }

          if( showRounding)
                 {
                    row++;
                    r = s.getRow(row);
                    if (r == null)
                        r = s.createRow(row);
                    c = r.createCell(lastColumn-1);
                    c.setCellValue((String) labels.get("inpRoundingAdjustment")+ currencyPostFix);
                    fillCellRange(s, row,lastColumn-1,noBoderLabelStyle);
                    c = r.createCell(lastColumn);
                    c.setCellValue(rounding);
                    fillCellRange(s, row,lastColumn,noBoderDateStyle);
                }
            // The overall total row is written whenever totals are listed, followed by deposit and
            // balance.
            row++;
            r = s.getRow(row);
            if (r == null)
                r = s.createRow(row);
             c = r.createCell(lastColumn-1);
             c.setCellValue( (String) labels.get("inpOverallTotal")+ currencyPostFix);
             fillCellRange(s, row,lastColumn-1,noBoderLabelStyle);
             c = r.createCell(lastColumn);
             c.setCellValue(total);
             fillCellRange(s, row,lastColumn,noBoderDateStyle);

            if(showDeposit)
                   {
                       row++;
                       r = s.getRow(row);
                       if (r == null)
                           r = s.createRow(row);
                       c = r.createCell(lastColumn-1);
                       c.setCellValue((String) labels.get("inpDeposit") + currencyPostFix);
                       fillCellRange(s,row,lastColumn-1,noBoderLabelStyle);
                       c = r.createCell(lastColumn);
                       c.setCellValue(deposit3);
                       fillCellRange(s,  row,lastColumn,noBoderDateStyle);
                   }
              if(showBalanceDue)
                   {
                       row++;
                       r = s.getRow(row);
                       if (r == null)
                           r = s.createRow(row);
                       c = r.createCell(lastColumn-1);
                       c.setCellValue((String) labels.get("inpBalanceDue") + currencyPostFix);
                       fillCellRange(s,  row,lastColumn-1,noBoderLabelStyle);
                       c = r.createCell(lastColumn);
                       c.setCellValue(balanceDue);
                       fillCellRange(s,row,lastColumn,noBoderDateStyle);
                   }
        }
        }
        // Returns the last summary row written, or in the table layout at least firstRow + 1 when
        // the words were written; with no totals and no words, row comes back unchanged.
        return row;
    }
    
}
