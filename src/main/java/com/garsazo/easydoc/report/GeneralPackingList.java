/*
 * Models a packing-list document: it holds invoice, reference, PO and salesman text plus three
 * totals with show flags, saves them as XML, reads that XML back into documents and writes them
 * into an XLSX sheet. The constructor seeds the show flags and notes from settings and the
 * database. getFormattedText appends these fields to the superclass XML under the root tag.
 * renderText walks a parsed JDOM tree through parseElement, which starts a fresh document at each
 * root-tag element and routes every text node by the name of its enclosing element. writeSheetRows
 * and writeSheet lay out the header fields and totals in one of three layouts picked by a
 * per-document-type setting, and each returns the updated row index so the caller can continue
 * below. Subclasses reuse all of this by passing their own type code, root tag and header key and
 * by overriding newDocument, appendTotals and readTotal.
 */
package com.garsazo.easydoc.report;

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
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class GeneralPackingList extends Document3 {
    /**
     * Header fields shared by the XML and the sheet. Each starts as an empty string, and with
     * hideEmptyField the sheet layouts test their lengths to decide which labels, value cells and
     * whole rows to leave out.
     */
    private String invoiceNumber;
    private String refNumber;
    private String poNumber;
    private String salesman;
    /**
     * Kept as text, unlike the two weights. It is parsed with Double.parseDouble only when written
     * to a sheet, and text that does not parse leaves the value cell empty.
     */
    private String totalQuantity;
    private double totalNetWeight;
    private double totalWeight;
    /**
     * Show flags for the three total rows that writeSheet can append. They start false, and the
     * constructor turns each one on from its own settings key.
     */
    private boolean showTotalQuantity;
    private boolean showTotalNetWeight;
    private boolean showTotalWeight;
    // The type code ("gpl") that prefixes the settings and label keys, the root tag of the saved
    // XML and the label key of the heading; PackingList passes its own.
    private final String typeCode;
    /**
     * Name of the XML element that wraps one saved document. getFormattedText writes it around the
     * output, and parseElement starts a new document at each element with this name.
     */
    private final String rootTag;
    /**
     * Label key that flush copies into headerText.
     */
    private final String headerKey;
    
    /**
     * Plain packing list: type code gpl, root tag general_packing_list and heading key weightList.
     */
    public GeneralPackingList() {
        this("gpl", "general_packing_list", "weightList");
    }
    
    /**
     * Every field gets its empty default before any settings are read, so a failed settings or
     * database read below still leaves a usable document.
     */
    protected GeneralPackingList(final String typeCode, final String rootTag, final String headerKey) {
        this.typeCode = typeCode;
        this.rootTag = rootTag;
        this.headerKey = headerKey;
        this.invoiceNumber = "";
    	this.refNumber = "";
        this.poNumber = "";
        this.salesman = "";
        this.totalQuantity = "0";
        this.totalNetWeight = 0.0;
        this.totalWeight = 0.0;
        this.showTotalQuantity = false;
        this.showTotalNetWeight = false;
        this.showTotalWeight = false;
        
        // The connection is opened before applySettings, so if it cannot be opened, none of the
        // setting reads below run and all defaults stay in place.
        try {
            final Connection connection = DatabaseManager.connectExisting("easydoc");
            super.applySettings(AppSettings.products, typeCode);
            
            // The OPTBOX keys are built from documentType, as in OPTBOX_<documentType>_NOTE. Each
            // flag turns on only for the exact uppercase text TRUE; any other value, lowercase
            // true included, leaves it false.
            if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE").equals("TRUE")) {
                this.showBaseNotes = true;
            }
            
            if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_QUANTITY").equals("TRUE")) {
                this.showTotalQuantity = true;
            }
            
            if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_NET_WEIGHT").equals("TRUE")) {
                this.showTotalNetWeight = true;
            }
            
            if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_WEIGHT").equals("TRUE")) {
                this.showTotalWeight = true;
            }
            
            // The notes text comes from the contact stored under the document type code. If this
            // load throws, the flags already set above stay set and the notes keep whatever value
            // they had.
            this.baseNotes = Contact.loadByCode(connection, this.documentType).getName();
            
            connection.close();
        } catch (SQLException e) {
        	// the document keeps its defaults when the settings cannot be read
        } catch (DatabaseException e) {
        }
    }
    
    @Override
    public final void loadDefaults() {
        super.loadDefaults();
    }
    
    @Override
    public final String getText(final boolean includePreview) {
        // Preview text without a destination. Both file arguments are null, so getFormattedText
        // passes nulls on to buildXml.
        return getFormattedText(includePreview, null, null);
    }
    
    @Override
    public final String getFileText(final boolean copy, final File destinationFile) {
        // File output always includes the preview and passes both the destination file and its
        // bare name on to the superclass XML.
        return getFormattedText(true, destinationFile.getName(), destinationFile);
    }
    
    @Override
    public final String getFormattedText(final boolean includePreview, final String destinationFileName, final File destinationFile) {
        // The XML is built by string concatenation, in this order: root tag, superclass part, the
        // four header fields, notes, notes flag, then the totals through the overridable
        // appendTotals.
        final StringBuffer buffer = new StringBuffer();
        // Opening root tag. renderText later treats every element with this name as one document.
        buffer.append("<" + this.rootTag + ">");
        buffer.append(super.buildXml(includePreview, destinationFileName, destinationFile, this.documentType));
        // Escaping stops characters such as < or & in user text from breaking the element
        // structure that renderText parses back.
        buffer.append("<invoice_number>" + DateUtils.escapeXml(this.invoiceNumber) + "</invoice_number>");
        buffer.append("<ref_number>" + DateUtils.escapeXml(this.refNumber) + "</ref_number>");
        buffer.append("<po_number>" + DateUtils.escapeXml(this.poNumber) + "</po_number>");
        buffer.append("<salesman>" + DateUtils.escapeXml(this.salesman) + "</salesman>");
        // Notes that NestingChecker reports as nested are written through toXml rather than
        // escaped, so their markup stays as child elements. When reading back, parseElement
        // re-serializes the raw content of the notes element.
        if (NestingChecker.isNested(this.baseNotes)) {
            buffer.append("<notes>" + NestingChecker.toXml(this.baseNotes) + "</notes>");
        }
        else {
            buffer.append("<notes>" + DateUtils.escapeXml(this.baseNotes) + "</notes>");
        }
        // Written as true or false, which Boolean.valueOf reads back in parseElement.
        buffer.append("<show_note>" + this.showBaseNotes + "</show_note>");
        // Subclasses add or change totals here. Whatever they write must be accepted either by the
        // built-in names in parseElement or by their own readTotal.
        this.appendTotals(buffer);
        buffer.append("</" + this.rootTag + ">");
        return buffer.toString();
    }
    
    /** Writes the total values and their show flags, in the order parseElement reads them. */
    protected void appendTotals(final StringBuffer buffer) {
        // The values are not escaped. totalQuantity goes out exactly as stored, and the doubles
        // use Java's default form, e.g. 12.5 as 12.5 and zero as 0.0, which Double.parseDouble
        // reads back to the same value.
        buffer.append("<total_quantity>" + this.totalQuantity + "</total_quantity>");
        buffer.append("<total_net_weight>" + this.totalNetWeight + "</total_net_weight>");
        buffer.append("<total_weight>" + this.totalWeight + "</total_weight>");
        buffer.append("<show_total_quantity>" + this.showTotalQuantity + "</show_total_quantity>");
        buffer.append("<show_total_net_weight>" + this.showTotalNetWeight + "</show_total_net_weight>");
        buffer.append("<show_total_weight>" + this.showTotalWeight + "</show_total_weight>");
    }
    
    /**
     * Reads a total that only a subclass writes; true when elementName was one of them.
     */
    protected boolean readTotal(final String elementName, final String text) {
        // Returning false lets parseElement go on to its later checks, such as font_size. A
        // subclass that returns true for a name stops those checks for that name. It is asked only
        // after the built-in total names, so it cannot take over names such as total_weight.
        return false;
    }
    
    /** A new empty document of this class, for each root element that renderText finds. */
    protected GeneralPackingList newDocument() {
        // renderText relies on this to produce objects of the caller's class. A subclass that does
        // not override it gets GeneralPackingList instances.
        return new GeneralPackingList();
    }
    
    /**
     * Parses saved XML into one document per element of the root tag (general_packing_list here),
     * in document order. Blank input, or input that fails to parse, yields an empty list; the error is
     * printed.
     */
    public static ArrayList renderText(String xml) {
        // The instance passed here supplies the root tag to match and, through newDocument, the
        // class of every result.
        return renderText(xml, new GeneralPackingList());
    }
    
    /** Parses every element named like first's root tag into a new document of first's class. */
    protected static ArrayList renderText(String xml, final GeneralPackingList first) {
        new XMLOutputter();
        // Input that does not contain the text number anywhere is first passed through
        // FileOps.sanitizeXml. Input that contains it is parsed as given.
        if (xml.indexOf("number") < 0) {
            xml = FileOps.sanitizeXml(xml, FileOps.debug);
        }
        
        final ArrayList documents = new ArrayList();
        
        // Whitespace-only input is never parsed and gives the empty list.
        if(xml.trim().length() > 0) {
            try {
                // When no writing_mode element exists, one with the value default is inserted
                // after every closing font tag, so older input still yields a writing mode. Input
                // without any closing font tag is left unchanged.
                if (xml.indexOf("<writing_mode>") < 0) {
                    xml = DateUtils.replaceAll(xml, "</font>", "</font><writing_mode>default</writing_mode>");
                }
                
                final StringReader source = new StringReader(xml);
                final SAXBuilder saxBuilder = new SAXBuilder();
                // external entities and DTDs are never loaded from document data
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                // Malformed XML throws here, before any traversal. The trace is printed and the
                // empty list is returned.
                final Document jdomDocument = saxBuilder.build(source);
                // This first instance only receives values found outside any root-tag element
                // (general_packing_list here), and it is never added to the result.
                parseElement(documents, first, "", jdomDocument, 0, xml);
            } catch (IOException e) {
            	e.printStackTrace();
            } catch (JDOMException e) {
            	e.printStackTrace();
            }
        }
        
        // Documents appear in the order in which their root-tag elements close. For root-tag
        // elements that are not nested inside each other, that is document order.
        return documents;
    }
    
    /**
     * Recursive walk over the JDOM tree. document is the object being filled, and elementName is
     * the name of the element whose children are being visited. Element nodes are either handed to
     * a dedicated parser or descended into. Text nodes are stored according to elementName.
     */
    private static void parseElement(final ArrayList documents, GeneralPackingList document, final String elementName, final Object content, final int indentSpace, final String xmlData) {
        if (content instanceof Element) {
            Element element = (Element)content;
            // A root-tag element swaps in a fresh document for its own subtree only. The caller
            // still holds the outer object, so text found after this element closes goes to the
            // outer one. The six tel, VAT and tax ID flags are forced false here, so they turn on
            // only from what the file contains.
            if (element.getName().equals(document.rootTag)) {
                document = document.newDocument();
                document.setShowBillTel(false);
                document.setShowShipTel(false);
                document.setShowBillVat(false);
                document.setShowShipVat(false);
                document.setShowCustomerTaxId(false);
                document.setShowShipTaxId(false);
            }
            
            // Dispatch is on the element's own name. Each listed element is handed whole to its
            // parser, and its children are not visited again here.
            final String cleanElementName = element.getName();
            if (cleanElementName.equals("header")) {
                document.header2 = CompanyLetterhead.fromXml(element);
            }
            else if (cleanElementName.equals("customer")) {
                document.setCustomer(Customer.fromXml(element));
            }
            else if (cleanElementName.equals("batch_customer_list")) {
                document.items = Customer.fromBatchXml(element);
            }
            else if (cleanElementName.equals("line_item_list")) {
                document.setLineItems(LineItem.parseLineItems(element));
            }
            else if (cleanElementName.equals("writing_mode")) {
                // The value is taken from the whole input string by tag name, not from this
                // element's own text.
                document.setWritingMode(DateUtils.extractTagValue(xmlData, "writing_mode"));
            }
            else if (cleanElementName.equals("notes")) {
                // Notes keep their inner markup: the element's children are serialized without
                // reformatting and then passed through cleanNotes. If that output fails, the
                // element's plain text is stored instead.
                try {
                    final XMLOutputter xmlOutputter = new XMLOutputter();
                    xmlOutputter.setFormat(Format.getRawFormat());
                    final StringWriter stringWriter = new StringWriter();
                    xmlOutputter.output(element.getContent(), stringWriter);
                    final StringBuffer printablePlainText = stringWriter.getBuffer();
                    document.setBaseNotes(DateUtils.cleanNotes(printablePlainText.toString()));
                }
                catch (IOException e) {
                    document.setBaseNotes(element.getText());
                    e.printStackTrace();
                }
            }
            else if (cleanElementName.equals("attachment_list")) {
                document.setAttachments(Attachment.parseAttachments(element));
            }
            else if (cleanElementName.equals("custom_field_list")) {
                document.setCustomFields(CustomField.fromXml(element));
                // Finding a custom field list turns the customer tax ID flag on, overriding the
                // false set when the document was created. The second list does the same for the
                // ship tax ID flag.
                document.setShowCustomerTaxId(true);
            }
            else if (cleanElementName.equals("custom_field2_list")) {
                document.setCustomFields2(SelectableField.fromXml(element));
                document.setShowShipTaxId(true);
            }
            else if (cleanElementName.equals("attachment_pdf_list")) {
                document.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
            }
            else if (!cleanElementName.equals("private_file_list")) {
                final List children;
                final Iterator iterator = (children = element.getContent()).iterator();
                while (iterator.hasNext()) {
                    parseElement(documents, document, cleanElementName, iterator.next(), indentSpace + 1, xmlData);
                }
            }
            else {
                document.setAttachmentPreviews(PrivateFile.fromXmlList(element));
            }
            
            // The document is added only after all of its children have been read, so each list
            // entry is complete when added.
            if (element.getName().equalsIgnoreCase(document.rootTag)) {
            	documents.add(document);
            }
            
            return;
        }
        // The Document node itself. Its top-level children, including the root element, are
        // visited with the same elementName, which is empty when called from renderText.
        if (content instanceof Document) {
            final Document sourceDocument = (Document)content;
            final List children;
            final Iterator iterator = (children = sourceDocument.getContent()).iterator();
            while (iterator.hasNext()) {
                parseElement(documents, document, elementName, iterator.next(), indentSpace + 1, xmlData);
            }
            return;
        }
        // Comments, processing instructions and other non-text nodes are ignored. JDOM's CDATA
        // class extends Text, so CDATA content is read like plain text.
        if (!(content instanceof Text)) {
            return;
        }
        // Each text node is stored according to the name of its enclosing element. Whitespace
        // between elements arrives with the parent's name, such as the root tag, matches none of
        // the names, and is dropped once readTotal returns false.
        final Text text = (Text)content;
        if (elementName.equals("doc_name")) {
            document.docName = text.getText();
        }
        else if (elementName.equals("doc_version")) {
            try {
                // A value that does not parse prints its stack trace and leaves the previous
                // value. The same holds for every numeric and timestamp field below.
                document.docVersion = Integer.parseInt(text.getText());
            }
            catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        else if (elementName.equals("highlight_color")) {
            // Text shorter than six characters is ignored, and label keeps its previous value.
            if (text.getText().length() >= 6) {
                document.label = text.getText();
            }
        }
        else if (elementName.equals("extra_empty_line")) {
            try {
                document.setExtraEmptyLine(Integer.parseInt(text.getText()));
            }
            catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }
        else if (elementName.equals("password")) {
            document.password = text.getText();
        }
        else if (elementName.equals("pdf_password")) {
            document.setPdfPassword(text.getText());
        }
        else if (elementName.equals("is_draft")) {
            // The is_draft value drives the footer: true hides it.
            document.setHideFooter(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("date")) {
            try {
                // Timestamp.valueOf accepts only the JDBC form yyyy-mm-dd hh:mm:ss, with an
                // optional fraction. Any other text throws, and the date stays unchanged.
                document.timestamp = Timestamp.valueOf(text.getText());
            }
            catch (IllegalArgumentException e2) {
                e2.printStackTrace();
            }
        }
        else if (elementName.equals("number")) {
            document.number = text.getText();
        }
        else if (elementName.equals("status_id")) {
            try {
                document.setStaId(Long.parseLong(text.getText()));
            }
            catch (NumberFormatException e3) {
                e3.printStackTrace();
            }
        }
        else if (elementName.equals("attachment_filename_caption")) {
            document.attachmentFilenameCaption = Boolean.valueOf(text.getText());
        }
        else if (elementName.equals("attachment_border")) {
            document.setAttachmentBorder(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("attachment_border_color")) {
            document.setAttachmentBorderColor(text.getText());
        }
        else if (elementName.equals("attachment_layout")) {
            document.setAttachmentLayout(text.getText());
        }
        else if (elementName.equals("invoice_number")) {
            document.setInvoiceNumber(text.getText());
        }
        else if (elementName.equals("ref_number")) {
            document.setRefNumber(text.getText());
        }
        else if (elementName.equals("po_number")) {
            document.setPoNumber(text.getText());
        }
        else if (elementName.equals("salesman")) {
            document.setSalesman(text.getText());
        }
        else if (elementName.equals("total_quantity")) {
            // The quantity is stored as text without any check. A value that is not a number shows
            // up only when writeSheet leaves its cell blank.
            document.setTotalQuantity(text.getText());
        }
        else if (elementName.equals("total_net_weight")) {
            try {
                document.setTotalNetWeight(Double.parseDouble(text.getText()));
            }
            catch (NumberFormatException e4) {
                e4.printStackTrace();
            }
        }
        else if (elementName.equals("total_weight")) {
            try {
                document.setTotalWeight(Double.parseDouble(text.getText()));
            }
            catch (NumberFormatException e5) {
                e5.printStackTrace();
            }
        }
        else if (elementName.equals("show_total_quantity")) {
            // Boolean.valueOf gives true only for the word true in any letter case. Other text,
            // such as 1 or yes, gives false.
            document.setShowTotalQuantity(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_total_net_weight")) {
            document.setShowTotalNetWeight(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_total_weight")) {
            document.setShowTotalWeight(Boolean.valueOf(text.getText()));
        }
        else if (document.readTotal(elementName, text.getText())) {
            // a total of the subclass, read by readTotal
        }
        else if (elementName.equals("font_size")) {
            document.setFontSizeValue(text.getText());
        }
        else if (elementName.equals("font")) {
            document.setFontValue(text.getText());
        }
        else if (elementName.equals("writing_mode")) {
            document.setWritingMode(text.getText());
        }
        else if (elementName.equals("stamp")) {
            document.setStampTextValue(text.getText());
        }
        else if (elementName.equals("watermark")) {
            document.setWatermark(text.getText());
        }
        else if (elementName.equals("comment")) {
            document.setComment(text.getText());
        }
        else if (elementName.equals("show_note")) {
            document.setShowBaseNotesFlag(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("break_before_notes")) {
            document.breakBeforeNotes = Boolean.valueOf(text.getText());
        }
        else if (elementName.equals("break_before_cf21")) {
            document.breakBeforeCf21 = Boolean.valueOf(text.getText());
        }
        else if (elementName.equals("break_before_cf22")) {
            document.breakBeforeCf22 = Boolean.valueOf(text.getText());
        }
        else if (elementName.equals("hide_empty_field")) {
            document.setHideEmptyField(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_customer_id")) {
            document.setShowCustomerId(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_bill_tel")) {
            document.setShowBillTel(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_ship_tel")) {
            document.setShowShipTel(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_bill_vat")) {
            document.setShowBillVat(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_ship_vat")) {
            document.setShowShipVat(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_left_signbox")) {
            document.setShowLeftSignBoxFlag(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_right_signbox")) {
            document.setShowRightSignBoxFlag(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("left_chop")) {
            // An image name is accepted only when it is non-empty, not the text NULL, and resolves
            // inside the temp2 directory. It is then passed to copyResourceToTemp and stored as an
            // absolute path under temp2. Anything else stores the text NULL. The three branches
            // below apply the same rule to the other chop and sign images.
            if (text.getText().length() > 0 && !text.getText().equals("NULL") && isInTempDirectory(text.getText())) {
                copyResourceToTemp(text.getText());
                document.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
            }
            else {
                document.setLeftChopValue("NULL");
            }
        }
        else if (elementName.equals("left_sign")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL") && isInTempDirectory(text.getText())) {
                copyResourceToTemp(text.getText());
                document.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
            }
            else {
                document.setLeftSignValue("NULL");
            }
        }
        else if (elementName.equals("right_chop")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL") && isInTempDirectory(text.getText())) {
                copyResourceToTemp(text.getText());
                document.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
            }
            else {
                document.setRightChopValue("NULL");
            }
        }
        else if (elementName.equals("right_sign")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL") && isInTempDirectory(text.getText())) {
                copyResourceToTemp(text.getText());
                document.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
            }
            else {
                document.setRightSignValue("NULL");
            }
        }
        else if (elementName.equals("left_chop_64")) {
            // Base64 image data is decoded into the file named by the document's leftChop field.
            // Empty text and NULL are skipped, and a write failure only prints its trace. The next
            // three branches do the same for the other images.
            if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                try {
                    Base64Util.decodeToFile(text.getText(), document.leftChop);
                }
                catch (IOException e6) {
                    e6.printStackTrace();
                }
            }
        }
        else if (elementName.equals("left_sign_64")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                try {
                    Base64Util.decodeToFile(text.getText(), document.leftSign);
                }
                catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        }
        else if (elementName.equals("right_chop_64")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                try {
                    Base64Util.decodeToFile(text.getText(), document.rightChop);
                }
                catch (IOException e8) {
                    e8.printStackTrace();
                }
            }
        }
        else if (elementName.equals("right_sign_64")) {
            if (text.getText().length() > 0 && !text.getText().equals("NULL")) {
                try {
                    Base64Util.decodeToFile(text.getText(), document.rightSign);
                }
                catch (IOException e9) {
                    e9.printStackTrace();
                }
            }
        }
        else if (elementName.equals("editor")) {
            document.caption = text.getText();
        }
        else if (elementName.equals("left_sign_date")) {
            try {
                document.setLeftSignDate(Timestamp.valueOf(text.getText()));
            }
            catch (IllegalArgumentException e10) {
                e10.printStackTrace();
            }
        }
        else if (elementName.equals("right_sign_date")) {
            try {
                document.setRightSignDate(Timestamp.valueOf(text.getText()));
            }
            catch (IllegalArgumentException e11) {
                e11.printStackTrace();
            }
        }
        else if (elementName.equals("show_left_sign_date")) {
            document.setShowLeftSignDate(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("show_right_sign_date")) {
            document.setShowRightSignDate(Boolean.valueOf(text.getText()));
        }
        else if (elementName.equals("doc_link_id_source")) {
            try {
                document.docLinkIdSource = Integer.parseInt(text.getText());
            }
            catch (NumberFormatException e12) {
                e12.printStackTrace();
            }
        }
        else if (elementName.equals("doc_link_id_manual")) {
            try {
                document.docLinkIdManual = Integer.parseInt(text.getText());
            }
            catch (NumberFormatException e13) {
                e13.printStackTrace();
            }
        }
    }
    
    /**
     * Both the temp2 directory and the candidate name are resolved to canonical paths, which
     * removes . and .. segments. The candidate must then lie below the directory. With temp2 at
     * /a/temp2, sub/x.png passes, and ../x.png becomes /a/x.png and fails. An I/O error while
     * resolving counts as outside.
     */
    private static boolean isInTempDirectory(final String fileName) {
        try {
            final String basePath = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalPath();
            final String filePath = new File(ProductInfo.getDirectory("temp2"), fileName).getCanonicalPath();
            // The separator is appended only when the base lacks one, so a base such as a root
            // directory is not doubled. Requiring it rejects a sibling such as /a/temp2b/x.png. A
            // name that resolves to the directory itself also fails, because it lacks the trailing
            // separator.
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }
    
    public final String getInvoiceNumber() {
        return this.invoiceNumber;
    }
    
    public final void setInvoiceNumber(final String invoiceNumber) {
        // The one-argument setters, which parseElement uses, never fire a property change.
        this.setInvoiceNumber(invoiceNumber, false);
    }
    
    public final void setInvoiceNumber(final String newText, final boolean fire) {
        final String oldText = this.invoiceNumber;
        this.invoiceNumber = newText;
        if (fire) {
            // Event names carry the type code, e.g. gplInvoiceNumber for this class. The same
            // pattern holds for RefNumber, PONumber and Salesman below.
            this.propertyChangeSupport.firePropertyChange(this.typeCode + "InvoiceNumber", oldText, newText);
        }
    }
    
    public final String getRefNumber() {
        return this.refNumber;
    }
    
    public final void setRefNumber(final String refNumber) {
        this.setRefNumber(refNumber, false);
    }
    
    public final void setRefNumber(final String newText, final boolean fire) {
        final String oldText = this.refNumber;
        this.refNumber = newText;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange(this.typeCode + "RefNumber", oldText, newText);
        }
    }
    
    public final String getPoNumber() {
        return this.poNumber;
    }
    
    public final void setPoNumber(final String poNumber) {
        this.setPoNumber(poNumber, false);
    }
    
    public final void setPoNumber(final String newText, final boolean fire) {
        final String oldText = this.poNumber;
        this.poNumber = newText;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange(this.typeCode + "PONumber", oldText, newText);
        }
    }
    
    public final String getSalesman() {
        return this.salesman;
    }
    
    public final void setSalesman(final String salesman) {
        this.setSalesman(salesman, false);
    }
    
    public final void setSalesman(final String newText, final boolean fire) {
        final String oldText = this.salesman;
        this.salesman = newText;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange(this.typeCode + "Salesman", oldText, newText);
        }
    }
    
    public final String getTotalQuantity() {
        return this.totalQuantity;
    }
    
    public final void setTotalQuantity(final String totalQuantity) {
        // No property change is fired for the total values themselves, only for their show flags.
        this.totalQuantity = totalQuantity;
    }
    
    public final double getTotalWeight() {
        return this.totalWeight;
    }
    
    public final void setTotalWeight(final double totalWeight) {
        this.totalWeight = totalWeight;
    }
    
    public final boolean isShowTotalQuantity() {
        return this.showTotalQuantity;
    }
    
    public final void setShowTotalQuantity(final boolean showTotalQuantity) {
        this.setShowTotalQuantity(showTotalQuantity, false);
    }
    
    public final void setShowTotalQuantity(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalQuantity;
        this.showTotalQuantity = newFlag;
        if (fire) {
            // Unlike the header fields, the show-flag event names have no type-code prefix.
            this.propertyChangeSupport.firePropertyChange("showTotalQuantity", oldFlag, newFlag);
        }
    }
    
    public final boolean isShowTotalWeight() {
        return this.showTotalWeight;
    }
    
    public final void setShowTotalWeight(final boolean showTotalWeight) {
        this.setShowTotalWeight(showTotalWeight, false);
    }
    
    public final void setShowTotalWeight(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalWeight;
        this.showTotalWeight = newFlag;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalWeight", oldFlag, newFlag);
        }
    }
    
    public final double getTotalNetWeight() {
        return this.totalNetWeight;
    }
    
    public final void setTotalNetWeight(final double totalNetWeight) {
        this.totalNetWeight = totalNetWeight;
    }
    
    public final boolean isShowTotalNetWeight() {
        return this.showTotalNetWeight;
    }
    
    public final void setShowTotalNetWeight(final boolean showTotalNetWeight) {
        this.setShowTotalNetWeight(showTotalNetWeight, false);
    }
    
    public final void setShowTotalNetWeight(final boolean newFlag, final boolean fire) {
        final boolean oldFlag = this.showTotalNetWeight;
        this.showTotalNetWeight = newFlag;
        if (fire) {
            this.propertyChangeSupport.firePropertyChange("showTotalNetWeight", oldFlag, newFlag);
        }
    }
    
    @Override
    public final void flush() {
        // Resets superclass text fields from this document's keys. The heading gets headerKey and
        // the footer is cleared. dateFormat and fontName receive keys built from the type code,
        // e.g. gplShipTo and gplNotes for this class, and fontSize is set to 2.
        this.headerText = this.headerKey;
        this.footerText = "";
        this.dateFormat = this.typeCode + "ShipTo";
        this.fontSize = 2;
        this.fontName = this.typeCode + "Notes";
    }
  
    @Override
    public final int writeSheetRows(final XSSFSheet workSheet, int currentRow) {
		// The layout comes from the customers setting for this document type: basic, table, or any
		// other value for the default layout, which adds a date row. Each branch advances
		// currentRow for each row it uses and returns the last index.
		if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
    	   // The increment without createRow leaves one blank spacer row above the fields. With
    	   // hideEmptyField it is skipped when all four fields are empty, and then this branch
    	   // writes nothing at all.
    	   if(this.hideEmptyField) {
    		   if(this.invoiceNumber.length() > 0 || this.refNumber.length() > 0 || this.poNumber.length() > 0 || this.salesman.length() > 0) {
    			   currentRow++;
    		   }
    	   } else {
    		   currentRow++;
    	   }
    	   
    	   // Width unit for the value cells: each label takes two columns, and what remains is
    	   // split in thirds. With lastColumn 12, middleSize is 2. Integer division drops the
    	   // remainder, so lastColumn 11 gives 1.
    	   final int middleSize = (this.lastColumn - 6) / 3;
    	   
    	   // The row is written when either of its fields is shown. A hidden field leaves its
    	   // columns empty.
    	   if( !this.hideEmptyField || (this.invoiceNumber.length() > 0 || this.refNumber.length() > 0) ) {
    		   currentRow++;
               final Row row3 = workSheet.createRow(currentRow);
               
               int lastCellIndex = 0;
               
               if( !this.hideEmptyField || this.invoiceNumber.length() > 0 ) {
                   // Invoice label in columns 0-1 and its value from 2 to 2+middleSize. With
                   // middleSize 2 that is 2-4, and the next cell starts at 5.
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, 0, 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row3.createCell(0);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "InvNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   region3 = new CellRangeAddress(currentRow, currentRow, 2, 2 + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row3.createCell(2);
                   cell3.setCellValue(this.invoiceNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
                   lastCellIndex = 2 + middleSize + 1;
               }
               // The reference pair starts at lastCellIndex, which stays 0 when the invoice pair
               // was hidden, so it then moves to the left edge. Its value spans 2*middleSize+2
               // columns. With lastColumn 12, the label takes 5-6 and the value 7-12, ending at
               // lastColumn whenever lastColumn-6 divides by 3.
               if( !this.hideEmptyField || this.refNumber.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row3.createCell(lastCellIndex);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "RefNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   lastCellIndex += 2;
                   region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + middleSize + middleSize + 1);
                   workSheet.addMergedRegion(region3);
                   cell3 = row3.createCell(lastCellIndex);
                   cell3.setCellValue(this.refNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
               }
    	   }
    	   
    	   // PO number and salesman use the same column plan as the invoice and reference row
    	   // above.
    	   if( !this.hideEmptyField || (this.poNumber.length() > 0 || this.salesman.length() > 0) ) {
    		   currentRow++;
               final Row row2 = workSheet.createRow(currentRow);
               
               int lastCellIndex = 0;
               
               if( !this.hideEmptyField || this.poNumber.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, 0, 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row2.createCell(0);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "PONumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   region3 = new CellRangeAddress(currentRow, currentRow, 2, 2 + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(2);
                   cell3.setCellValue(this.poNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
                   lastCellIndex = 2 + middleSize + 1;
               }
               if( !this.hideEmptyField || this.salesman.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row2.createCell(lastCellIndex);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "Salesman"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   lastCellIndex += 2;
                   region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + middleSize + middleSize + 1);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(lastCellIndex);
                   cell3.setCellValue(this.salesman);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
               }
    	   }
		}else if(AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("table")) {
    	   // The table layout always advances one row first, even when it then returns early with
    	   // nothing written.
    	   currentRow++;
    	   
    	   // With hideEmptyField set and all four fields empty, the method returns here after that
    	   // single increment.
    	   if(this.hideEmptyField) {
    		   if(this.invoiceNumber.length() > 0 || this.refNumber.length() > 0 || this.poNumber.length() > 0 || this.salesman.length() > 0) {
    		   
    		   }else {
    			   return currentRow;
    		   }
    	   }
    	   
    	   // Counts the table columns. A field counts when it is shown, so without hideEmptyField
    	   // all four count.
    	   int visibleCells = 0;
    	   
    	   if(this.hideEmptyField) {
    		   if(this.invoiceNumber.length() > 0)
    			   visibleCells++;
    	   } else {
    		   visibleCells++;
    	   }
    	   
    	   if(this.hideEmptyField) {
    		   if(this.refNumber.length() > 0)
    			   visibleCells++;
    	   } else {
    		   visibleCells++;
    	   }
    	   
    	   if(this.hideEmptyField) {
    		   if(this.poNumber.length() > 0)
    			   visibleCells++;
    	   } else {
    		   visibleCells++;
    	   }
    	   
    	   if(this.hideEmptyField) {
    		   if(this.salesman.length() > 0)
    			   visibleCells++;
    	   } else {
    		   visibleCells++;
    	   }
    	   
    	   int dimension = 0;
    	   
    	   // visibleCells is at least one at this point, because the early return covers the
    	   // all-empty case. This check also keeps the division below from dividing by zero.
    	   if(visibleCells > 0) {
    		   // Each cell gets an equal share of the lastColumn+1 columns, and the last shown
    		   // cell stretches to lastColumn to take the remainder. With lastColumn 12 and three
    		   // cells, dimension is 4, giving 0-3, 4-7 and 8-12. With four cells and lastColumn
    		   // 11, it is 3, giving 0-2, 3-5, 6-8 and 9-11.
    		   dimension = (this.lastColumn + 1) / visibleCells;
        	   
        	   // rowIndex counts the cells written so far, startColumn is the first column of the next cell
        	   int rowIndex = 0;
        	   int startColumn = 0;
        	   
        	   // First of two rows: labels go here, and the values go on the next row in the same
        	   // column spans.
        	   Row row2 =  workSheet.createRow(currentRow);
        	   CellRangeAddress region3 = null;
        	   Cell cell3 = null;
        	   
        	   if(!this.hideEmptyField || (this.invoiceNumber.length() > 0) ) {
        		   rowIndex++;
        		   
        		   int endRange = 0 + dimension - 1;
        		   
        		   // rowIndex is always 1 for the invoice cell, so this test matches the rowIndex
        		   // == visibleCells test the other cells use.
        		   if(1 == visibleCells) {
        			   endRange = this.lastColumn;
        		   }
        		   
        		   region3 = new CellRangeAddress(currentRow, currentRow, 0, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(0);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "InvNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
        		   
                   startColumn = dimension + 0;
        	   }
        	   
        	   if(!this.hideEmptyField || (this.refNumber.length() > 0) ) {
        		   rowIndex++;
        		   
        		   int endRange = startColumn + dimension - 1;
        		   
        		   if(rowIndex == visibleCells) {
        			   endRange = this.lastColumn;
        		   }
        		   
        		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "RefNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
        		   
                   startColumn += dimension;
        	   }
        	   
        	   if(!this.hideEmptyField || (this.poNumber.length() > 0) ) {
        		   rowIndex++;
        		   
        		   int endRange = startColumn + dimension - 1;
        		   
        		   if(rowIndex == visibleCells) {
        			   endRange = this.lastColumn;
        		   }
        		   
        		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "PONumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
        		   
                   startColumn += dimension;
        	   }
        	   
        	   if(!this.hideEmptyField || (this.salesman.length() > 0) ) {
        		   rowIndex++;
        		   
        		   int endRange = startColumn + dimension - 1;
        		   
        		   if(rowIndex == visibleCells) {
        			   endRange = this.lastColumn;
        		   }
        		   
        		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "Salesman"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
        	   }
        	   
        	   // The value row repeats the plan. rowIndex and startColumn are reset so that each
        	   // value lands under its label.
        	   currentRow++;
        	   
        	   row2 =  workSheet.createRow(currentRow);
        	   
        	   rowIndex = 0;
        	   startColumn = 0;
        	   
               if(!this.hideEmptyField || (this.invoiceNumber.length() > 0) ) {
            	   rowIndex++;
         		   
         		   int endRange = 0 + dimension - 1;
         		   
         		   if(1 == visibleCells) {
         			   endRange = this.lastColumn;
         		   }
            	   
         		   region3 = new CellRangeAddress(currentRow, currentRow, 0, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(0);
                   cell3.setCellValue(this.invoiceNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
         		   
                   startColumn = dimension + 0;
         	   }
         	   
         	   if(!this.hideEmptyField || (this.refNumber.length() > 0) ) {
         		   rowIndex++;
         		   
         		   int endRange = startColumn + dimension - 1;
         		   
         		   if(rowIndex == visibleCells) {
         			   endRange = this.lastColumn;
         		   }
         		   
         		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue(this.refNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
         		   
                   startColumn += dimension;
         	   }
         	   
         	   if(!this.hideEmptyField || (this.poNumber.length() > 0) ) {
         		   rowIndex++;
         		   
         		   int endRange = startColumn + dimension - 1;
         		   
         		   if(rowIndex == visibleCells) {
         			   endRange = this.lastColumn;
         		   }
         		   
         		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue(this.poNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
         		   
                   startColumn += dimension;
         	   }
         	  
         	   if(!this.hideEmptyField || (this.salesman.length() > 0) ) {
         		   rowIndex++;
         		   
         		   int endRange = startColumn + dimension - 1;
         		   
         		   if(rowIndex == visibleCells) {
         			   endRange = this.lastColumn;
         		   }
         		   
         		   region3 = new CellRangeAddress(currentRow, currentRow, startColumn, endRange);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(startColumn);
                   cell3.setCellValue(this.salesman);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
         	   }
    	   }	   
    	   
		}else {
    	   
    	   // The default layout also counts the document date. A timestamp later than
    	   // DateUtils.EMPTY_DATE_TIME counts as set, and both the spacer row and the date row
    	   // depend on it as well as on the four text fields.
    	   if(this.hideEmptyField) {
    		   if(this.timestamp.getTime() > DateUtils.EMPTY_DATE_TIME 
    				   || this.invoiceNumber.length() > 0 
    				   || this.refNumber.length() > 0 
    				   || this.poNumber.length() > 0 
    				   || this.salesman.length() > 0) {
        		   currentRow++;
    		   }
    	   } 
    	   else {
    		   currentRow++;
    	   }
    	   
    	   // Same column unit as the basic layout.
    	   final int middleSize = (this.lastColumn - 6) / 3;
    	   
    	   if( !this.hideEmptyField || (this.timestamp.getTime() > DateUtils.EMPTY_DATE_TIME) ) {
    		   currentRow++;
               final Row row3 = workSheet.createRow(currentRow);
               CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, 0, 1);
               workSheet.addMergedRegion(region3);
               Cell cell3 = row3.createCell(0);
               // The date label key is built from documentType, whereas the other labels use the
               // type code.
               cell3.setCellValue((String)this.labels.get(String.valueOf(this.documentType) + "Date"));
               cell3.setCellStyle(this.centerStyle);
               this.fillCellRange(workSheet, region3, this.centerStyle);
               region3 = new CellRangeAddress(currentRow, currentRow, 2, 2 + middleSize);
               workSheet.addMergedRegion(region3);
               cell3 = row3.createCell(2);
               // Timestamp is a java.util.Date, so the cell stores a spreadsheet date number, and
               // its display depends on footerStyle's format.
               cell3.setCellValue(this.timestamp);
               cell3.setCellStyle(this.footerStyle);
               this.fillCellRange(workSheet, region3, this.footerStyle);
    	   }
    	   
    	   if( !this.hideEmptyField || (this.invoiceNumber.length() > 0 || this.refNumber.length() > 0) ) {
    		   currentRow++;
               final Row row3 = workSheet.createRow(currentRow);
               
               int lastCellIndex = 0;
               
               if( !this.hideEmptyField || this.invoiceNumber.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, 0, 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row3.createCell(0);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "InvNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   region3 = new CellRangeAddress(currentRow, currentRow, 2, 2 + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row3.createCell(2);
                   cell3.setCellValue(this.invoiceNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
                   lastCellIndex = 2 + middleSize + 1;
               }
               if( !this.hideEmptyField || this.refNumber.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row3.createCell(lastCellIndex);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "RefNumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   lastCellIndex += 2;
                   // Unlike the basic layout, the reference value spans only middleSize+1 columns.
                   // With lastColumn 12 it takes 7-9, and the row stops short of lastColumn.
                   region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row3.createCell(lastCellIndex);
                   cell3.setCellValue(this.refNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
               }
    	   }
    	   
    	   if( !this.hideEmptyField || (this.poNumber.length() > 0 || this.salesman.length() > 0) ) {
    		   currentRow++;
               final Row row2 = workSheet.createRow(currentRow);
               
               int lastCellIndex = 0;
               
               if( !this.hideEmptyField || this.poNumber.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, 0, 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row2.createCell(0);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "PONumber"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   region3 = new CellRangeAddress(currentRow, currentRow, 2, 2 + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(2);
                   cell3.setCellValue(this.poNumber);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
                   lastCellIndex = 2 + middleSize + 1;
               }
               if( !this.hideEmptyField || this.salesman.length() > 0 ) {
                   CellRangeAddress region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + 1);
                   workSheet.addMergedRegion(region3);
                   Cell cell3 = row2.createCell(lastCellIndex);
                   cell3.setCellValue((String)this.labels.get(this.typeCode + "Salesman"));
                   cell3.setCellStyle(this.centerStyle);
                   this.fillCellRange(workSheet, region3, this.centerStyle);
                   lastCellIndex += 2;
                   // The salesman value uses the same narrower span as the reference value above.
                   region3 = new CellRangeAddress(currentRow, currentRow, lastCellIndex, lastCellIndex + middleSize);
                   workSheet.addMergedRegion(region3);
                   cell3 = row2.createCell(lastCellIndex);
                   cell3.setCellValue(this.salesman);
                   cell3.setCellStyle(this.barcodeStyle);
                   this.fillCellRange(workSheet, region3, this.barcodeStyle);
               }
    	   }
		}
		
    	return currentRow;
    }
    
    @Override
    public int writeSheet(final XSSFWorkbook workBook, final XSSFSheet workSheet, int currentRow) {
		// Appends up to three total rows below currentRow, in the order quantity, net weight and
		// total weight, each only when its show flag is set. It uses the same layout setting as
		// writeSheetRows. The result is the last row index written, or the input index when no
		// flag is set.
		if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
    	   
    	   // The basic layout uses copies of the shared label, date and value styles with the
    	   // bottom border removed, so the shared styles are not changed. Each call adds these
    	   // three styles to the workbook.
    	   final XSSFCellStyle localeLabelStyle = workBook.createCellStyle();
    	   final XSSFCellStyle localeDateStyle = workBook.createCellStyle();
    	   final XSSFCellStyle localeNumberStyle = workBook.createCellStyle();
    	   localeLabelStyle.cloneStyleFrom(this.labelStyle);
    	   localeDateStyle.cloneStyleFrom(this.dateStyle);
    	   localeNumberStyle.cloneStyleFrom(this.valueStyle);
    	   localeLabelStyle.setBorderBottom(BorderStyle.NONE);
    	   localeDateStyle.setBorderBottom(BorderStyle.NONE);
    	   localeNumberStyle.setBorderBottom(BorderStyle.NONE);
    	   
    	    if (this.showTotalQuantity) {
            	currentRow++;
            	// A row already present at this index is reused instead of a new one being
            	// created.
            	Row currentRow2 = workSheet.getRow(currentRow);
            	if (currentRow2 == null) {
            		currentRow2 = workSheet.createRow(currentRow);
            	}
            	// The label is merged over columns 0-2 and the value over 3-5. fillCellRange
            	// applies the style across each merged range.
            	CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
            	workSheet.addMergedRegion(region2);
            	Cell cell2 = currentRow2.createCell(0);
            	cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalQuantity"));
            	this.fillCellRange(workSheet, region2, localeLabelStyle);
            	region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
            	workSheet.addMergedRegion(region2);
            	cell2 = currentRow2.createCell(3);
            	// totalQuantity is text. When it does not parse, e.g. an empty string, the value
            	// cell stays blank but is still styled.
            	try {
                	cell2.setCellValue(Double.parseDouble(this.totalQuantity));
            	}
            	catch (NumberFormatException ex7) {}
            	this.fillCellRange(workSheet, region2, localeNumberStyle);
            }
            if (this.showTotalNetWeight) {
            	currentRow++;
            	Row currentRow2 = workSheet.getRow(currentRow);
            	if (currentRow2 == null) {
            		currentRow2 = workSheet.createRow(currentRow);
            	}
            	CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
            	workSheet.addMergedRegion(region2);
            	Cell cell2 = currentRow2.createCell(0);
            	cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalNetWeight"));
            	this.fillCellRange(workSheet, region2, localeLabelStyle);
            	region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
            	workSheet.addMergedRegion(region2);
            	cell2 = currentRow2.createCell(3);
            	cell2.setCellValue(this.totalNetWeight);
            	// The weights use the cloned date style, while the quantity uses the cloned value
            	// style.
            	this.fillCellRange(workSheet, region2, localeDateStyle);
            }
            if (this.showTotalWeight) {
            	currentRow++;
            	Row currentRow2 = workSheet.getRow(currentRow);
            	if (currentRow2 == null) {
            		currentRow2 = workSheet.createRow(currentRow);
            	}
            	CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
            	workSheet.addMergedRegion(region2);
            	Cell cell2 = currentRow2.createCell(0);
            	cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalWeight"));
            	this.fillCellRange(workSheet, region2, localeLabelStyle);
            	region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
            	workSheet.addMergedRegion(region2);
            	cell2 = currentRow2.createCell(3);
            	cell2.setCellValue(this.totalWeight);
            	this.fillCellRange(workSheet, region2, localeDateStyle);
            }
		}else if(AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("table")) {
    	   if (this.showTotalQuantity) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalQuantity"));
    		   // The table layout uses the shared centre and barcode styles directly, keeping
    		   // their borders.
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   try {
    			   cell2.setCellValue(Double.parseDouble(this.totalQuantity));
    		   }
    		   catch (NumberFormatException ex8) {}
    		   this.fillCellRange(workSheet, region2, this.barcodeStyle);
    		   // Columns 6 to lastColumn are merged and styled as an empty cell, so each total row
    		   // spans the full table width.
    		   region2 = new CellRangeAddress(currentRow, currentRow, 6, this.lastColumn);
    		   workSheet.addMergedRegion(region2);
    		   this.fillCellRange(workSheet, region2, this.barcodeStyle);
    	   }
    	   if (this.showTotalNetWeight) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalNetWeight"));
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   cell2.setCellValue(this.totalNetWeight);
    		   this.fillCellRange(workSheet, region2, this.dateStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 6, this.lastColumn);
    		   workSheet.addMergedRegion(region2);
    		   this.fillCellRange(workSheet, region2, this.barcodeStyle);
    	   }
    	   if (this.showTotalWeight) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalWeight"));
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   cell2.setCellValue(this.totalWeight);
    		   this.fillCellRange(workSheet, region2, this.dateStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 6, this.lastColumn);
    		   workSheet.addMergedRegion(region2);
    		   this.fillCellRange(workSheet, region2, this.barcodeStyle);
    	   }
		}else {
    	   // The default layout writes the same label and value cells as the table layout, but
    	   // nothing past column 5.
    	   if (this.showTotalQuantity) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalQuantity"));
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   try {
    			   cell2.setCellValue(Double.parseDouble(this.totalQuantity));
    		   }
    		   catch (NumberFormatException ex9) {}
    		   this.fillCellRange(workSheet, region2, this.barcodeStyle);
    	   }
    	   if (this.showTotalNetWeight) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalNetWeight"));
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   cell2.setCellValue(this.totalNetWeight);
    		   this.fillCellRange(workSheet, region2, this.dateStyle);
    	   }
    	   if (this.showTotalWeight) {
    		   currentRow++;
    		   Row currentRow2 = workSheet.getRow(currentRow);
    		   if (currentRow2 == null) {
    			   currentRow2 = workSheet.createRow(currentRow);
    		   }
    		   CellRangeAddress region2 = new CellRangeAddress(currentRow, currentRow, 0, 2);
    		   workSheet.addMergedRegion(region2);
    		   Cell cell2 = currentRow2.createCell(0);
    		   cell2.setCellValue((String)this.labels.get(this.typeCode + "TotalWeight"));
    		   this.fillCellRange(workSheet, region2, this.centerStyle);
    		   region2 = new CellRangeAddress(currentRow, currentRow, 3, 5);
    		   workSheet.addMergedRegion(region2);
    		   cell2 = currentRow2.createCell(3);
    		   cell2.setCellValue(this.totalWeight);
    		   this.fillCellRange(workSheet, region2, this.dateStyle);
    	   }
		}
    	   
    	return currentRow;
    }
}
