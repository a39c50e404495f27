/*
 * Models a purchase order on top of Document3. It holds shipping, payment and order fields plus a
 * chain of discount, shipping and three taxes, and moves that state between XML, object and
 * spreadsheet. getFormattedText writes the object as a purchase_order XML fragment. renderText
 * parses such XML back through the recursive parseNode, which builds one PurchaseOrder per
 * purchase_order element and calls calculateTotals before collecting it. calculateTotals derives
 * the stored amounts from the line items and show flags; writeSheetRows and writeSheet then lay
 * those stored amounts into an Excel sheet with Apache POI. The constructor seeds display flags
 * from AppSettings, and parsed XML can override them.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.DocumentEditPanel2;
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
 * Final subclass of Document3. Most of the state that calculateTotals and writeSheet read comes
 * from Document3: items2, labels, lastColumn, the tax fields, packaging, insurance, rounding and
 * the styles.
 */
public final class PurchaseOrder
  extends Document3
{
  /**
   * Free text, filled from the database by loadDefaults or from shipping_term in XML. When
   * hideEmptyField is set, an empty value means writeSheetRows writes no cell for it.
   */
  private String shippingTerm = "";
  private String orderNumber = "";
  /**
   * Starts at the epoch. getFormattedText writes it with Timestamp.toString, and parseNode reads
   * it back with Timestamp.valueOf, which accepts that yyyy-mm-dd hh:mm:ss.fffffffff form.
   */
  private Timestamp shippingDate = new Timestamp(0L);
  /**
   * Text form of the shipping date. writeSheetRows prints this field, never the Timestamp above.
   */
  private String shippingDateText = "";
  private String paymentTerm = "";
  private String salesRep = "";
  /**
   * Sum of line amounts, stored by calculateTotals only while showSubtotal is on. Otherwise it
   * keeps the value parsed from XML or set earlier.
   */
  private double subtotal = 0.0D;
  /**
   * The discount actually subtracted from the running total. calculateTotals derives it from
   * discountPercent, or else discountAmount, while showDiscount4 is set.
   */
  private double discount5 = 0.0D;
  /**
   * Fixed discount that calculateTotals consults only when discountPercent is not above zero, so a
   * positive percent always takes precedence over it.
   */
  private double discountAmount = 0.0D;
  /**
   * Discount percentage as entered. Its setter stores it unrounded, unlike the amount fields.
   */
  private double discountPercent = 0.0D;
  private double shipping = 0.0D;
  /**
   * Snapshot of the running total before the lit total and taxes are added. It is stored only when
   * showTotalBeforeTax is on.
   */
  private double totalBeforeTax = 0.0D;
  /**
   * Grand total, also returned by getGrandTotal. calculateTotals always overwrites it, and
   * getFormattedText lowers it in place when AppSettings.hideAllTax is set.
   */
  private double total = 0.0D;
  /**
   * calculateTotals neither reads nor derives deposit4 or balanceDue. Both hold only what was
   * parsed from XML or set through their setters.
   */
  private double deposit4 = 0.0D;
  private double balanceDue = 0.0D;
  
  /**
   * Display switches. The constructor turns them on from AppSettings and parsed XML may override
   * them. They decide both which amounts calculateTotals adds and which rows writeSheet emits.
   */
  private boolean showSubtotal = false;
  private boolean showDiscount4 = false;
  private boolean showShipping = false;
  private boolean showTotalBeforeTax = false;
  private boolean showDeposit = false;
  private boolean showBalanceDue = false;
  
  /**
   * Reads per-type display flags from AppSettings.products, using keys of the form
   * OPTBOX_<documentType>_<NAME>. A flag is switched on only when the value equals "TRUE" exactly.
   * Every instance opens a database connection, including the temporary ones created while
   * parsing.
   */
  public PurchaseOrder()
  {
    // Either exception ends construction silently. Flags not yet read stay at their defaults, and
    // baseNotes keeps whatever Document3 gave it.
    try
    {
      // The connection opens before anything else, so if it fails none of the flag checks below
      // run.
      Connection connection = DatabaseManager.connectExisting("easydoc");
      // The option keys below are built from documentType as it stands after this call. Each check
      // only turns a flag on, so a flag already set true by applySettings is never cleared here.
      super.applySettings(AppSettings.products, "puo");
      // The comparison is case-sensitive. A stored value of true or True leaves the flag off, and
      // getIgnoreCase must return a non-null string or this line throws.
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_NOTE").equals("TRUE")) {
        showBaseNotes = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_SUBTOTAL").equals("TRUE")) {
        showSubtotal = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_DISCOUNT").equals("TRUE")) {
        showDiscount4 = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_SHIPPING").equals("TRUE")) {
        showShipping = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_TOTAL_BEFORE_TAX").equals("TRUE")) {
        showTotalBeforeTax = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_TAX").equals("TRUE")) {
        showTax = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_TAX2").equals("TRUE")) {
        showTax2 = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_TAX3").equals("TRUE")) {
        showTax3 = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_DEPOSIT").equals("TRUE")) {
        showDeposit = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_BALANCE").equals("TRUE")) {
        showBalanceDue = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_AMOUNT_IN_WORDS").equals("TRUE")) {
        showAmountInWords = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_INSURANCE").equals("TRUE")) {
        showInsurance = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_PACKAGING").equals("TRUE")) {
        showPackaging = true;
      }
      if (AppSettings.products.getIgnoreCase("OPTBOX_" + documentType + "_ROUNDING_ADJUSTMENT").equals("TRUE")) {
        showRounding = true;
      }
      // The default notes become the name of the contact whose code equals documentType, loaded
      // over the same connection.
      baseNotes = Contact.loadByCode(connection, documentType).getName();
      connection.close();
    }
    catch (SQLException ex)
    {
      return;
    }
    catch (DatabaseException ex)
    {
      return;
    }
  }
  
  @Override
  public final void loadDefaults()
  {
    // Base defaults are applied first. If the database step below fails, they stay applied while
    // the two terms keep their previous values.
    super.loadDefaults();
    try
    {
      Connection connection = DatabaseManager.connectExisting("easydoc");
      // shippingTerm takes the name of the record that ReferenceStatus.load returns, and
      // paymentTerm the name from ReferenceCode.load.
      shippingTerm = ReferenceStatus.load(connection).getName();
      paymentTerm = ReferenceCode.load(connection).getName();
      connection.close();
    }
    catch (SQLException ex)
    {
      return;
    }
    catch (DatabaseException ex)
    {
      return;
    }
  }
  
  @Override
  public final String getText(boolean expand)
  {
    // Delegates with a null autoEmail and a null file, passing the caller's expand flag through.
    return getFormattedText(expand, null, null);
  }
  
  @Override
  public final String getFileText(boolean expand, File newDir)
  {
    // Always expands and passes the directory's name as the autoEmail argument together with the
    // directory itself. newDir must not be null, since its name is read first.
    return getFormattedText(true, newDir.getName(), newDir);
  }
  
  @Override
  public final String getFormattedText(boolean expand, String autoEmail, File file)
  {
    // The element names written here are the same names parseNode dispatches on. Renaming one side
    // without the other breaks reading back a saved order.
    StringBuffer xml = new StringBuffer();
    double deduct = 0.0D;
    
    // With hideAllTax set, the shown taxes are subtracted from the stored total and the tax flags
    // are cleared on this object, not only in the output. Later output and getGrandTotal see the
    // reduced total. Example: total 115 with showTax on and baseTax 15 leaves total at 100 and
    // show_tax written as false.
    if (AppSettings.hideAllTax)
    {
      if (showTax) {
        deduct += baseTax;
      }
      if (showTax2) {
        deduct += baseTax2;
      }
      if (showTax3) {
        deduct += baseTax3;
      }
      total -= deduct;
      // The amount in words is rebuilt from the reduced total so it agrees with the total element
      // written below.
      if (showAmountInWords) {
        amountInWords = AmountInWords.amountInWords(total, currency);
      }
      showTax = false;
      showTax2 = false;
      showTax3 = false;
      showTotalBeforeTax = false;
    }
    
    xml.append("<purchase_order>");
    // Fields shared with other document types come from Document3 and sit inside the same
    // purchase_order root.
    xml.append(super.buildXml(expand, autoEmail, file, documentType));
    xml.append("<shipping_term>" + DateUtils.escapeXml(shippingTerm) + "</shipping_term>");
    // Written with Timestamp.toString, so an order that never had a date still writes the epoch in
    // local time. parseNode reads it back with Timestamp.valueOf.
    xml.append("<shipping_date>" + shippingDate + "</shipping_date>");
    xml.append("<shipping_date_text>" + DateUtils.escapeXml(shippingDateText) + "</shipping_date_text>");
    xml.append("<payment_term>" + DateUtils.escapeXml(paymentTerm) + "</payment_term>");
    xml.append("<order_number>" + DateUtils.escapeXml(orderNumber) + "</order_number>");
    xml.append("<sales_rep>" + DateUtils.escapeXml(salesRep) + "</sales_rep>");
    // Notes that NestingChecker reports as nested keep their markup through toXml; plain notes are
    // escaped. parseNode serializes the notes element's content raw, so both forms come back as
    // text.
    if (NestingChecker.isNested(baseNotes)) {
      xml.append("<notes>" + NestingChecker.toXml(baseNotes) + "</notes>");
    } else {
      xml.append("<notes>" + DateUtils.escapeXml(baseNotes) + "</notes>");
    }
    // Doubles are concatenated through Double.toString, so 12345678.0 is written as 1.2345678E7.
    // Double.parseDouble in parseNode accepts both plain and exponent forms.
    xml.append("<subtotal>" + subtotal + "</subtotal>");
    xml.append("<discount>" + discount5 + "</discount>");
    xml.append("<discount_percent>" + discountPercent + "</discount_percent>");
    xml.append("<discount_amount>" + discountAmount + "</discount_amount>");
    xml.append("<shipping>" + shipping + "</shipping>");
    xml.append("<total_before_tax>" + totalBeforeTax + "</total_before_tax>");
    // taxCalc, taxCalc2 and taxCalc3 are the mode codes that calculateTotals uses to choose the
    // base of each tax.
    xml.append("<tax_calc>" + taxCalc + "</tax_calc>");
    xml.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");
    xml.append("<tax_calc3>" + taxCalc3 + "</tax_calc3>");
    xml.append("<tax>" + baseTax + "</tax>");
    xml.append("<tax_percent>" + baseTaxPercent + "</tax_percent>");
    xml.append("<tax_amount>" + baseTaxAmount + "</tax_amount>");
    xml.append("<tax2>" + baseTax2 + "</tax2>");
    xml.append("<tax_percent2>" + baseTaxPercent2 + "</tax_percent2>");
    xml.append("<tax_amount2>" + baseTaxAmount2 + "</tax_amount2>");
    xml.append("<tax3>" + baseTax3 + "</tax3>");
    xml.append("<tax_percent3>" + baseTaxPercent3 + "</tax_percent3>");
    xml.append("<tax_amount3>" + baseTaxAmount3 + "</tax_amount3>");
    xml.append("<total>" + total + "</total>");
    xml.append("<deposit>" + deposit4 + "</deposit>");
    xml.append("<balance_due>" + balanceDue + "</balance_due>");
    
    // Flags are written as true or false, which Boolean.valueOf in parseNode reads back. Any other
    // text would read as false.
    xml.append("<show_note>" + showBaseNotes + "</show_note>");
    xml.append("<show_subtotal>" + showSubtotal + "</show_subtotal>");
    xml.append("<show_discount>" + showDiscount4 + "</show_discount>");
    xml.append("<show_shipping>" + showShipping + "</show_shipping>");
    xml.append("<show_total_before_tax>" + showTotalBeforeTax + "</show_total_before_tax>");
    xml.append("<show_tax>" + showTax + "</show_tax>");
    xml.append("<show_tax2>" + showTax2 + "</show_tax2>");
    xml.append("<show_tax3>" + showTax3 + "</show_tax3>");
    xml.append("<show_deposit>" + showDeposit + "</show_deposit>");
    xml.append("<show_balance_due>" + showBalanceDue + "</show_balance_due>");
    
    // The decimal places are written under tax_digit. parseNode has no branch for this name, so it
    // is ignored when read back.
    xml.append("<tax_digit>" + getDecimalPlaces() + "</tax_digit>");
    xml.append("</purchase_order>");
    return xml.toString();
  }
  
  /**
   * Returns one recalculated PurchaseOrder per purchase_order element, in document order. Returns
   * an empty list for blank input, and a partial or empty list when parsing throws, after printing
   * the stack trace.
   */
  public static ArrayList renderText(String xmlContent)
  {
    new XMLOutputter();
    // Content that contains the substring number nowhere is first passed through
    // FileOps.sanitizeXml. The test is a plain substring search, so any occurrence, even inside
    // text, skips sanitizing.
    if (xmlContent.indexOf("number") < 0)
      xmlContent = FileOps.sanitizeXml(xmlContent, FileOps.debug);
    ArrayList documents = new ArrayList();
    // Whitespace-only content skips parsing altogether and yields the empty list.
    if (xmlContent.trim().length() > 0) {
      try
      {
        // Content without any writing_mode element is given one with the value default, through
        // DateUtils.replaceText keyed on the closing font tag.
        if (xmlContent.indexOf("<writing_mode>") < 0) {
          xmlContent = DateUtils.replaceText(xmlContent, "</font>", "</font><writing_mode>default</writing_mode>");
        }
        
        StringReader stringReader = new StringReader(xmlContent);
        SAXBuilder saxBuilder = new SAXBuilder();
        // document XML must not pull in external entities or DTDs
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document rootElement = saxBuilder.build(stringReader);
        // The order passed here is only a placeholder for nodes outside any purchase_order
        // element, and parseNode replaces it when it meets one. Constructing it still opens a
        // database connection.
        parseNode(documents, new PurchaseOrder(), "", rootElement, 0, xmlContent);
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      } catch (JDOMException ex) {
        ex.printStackTrace();
      }
    }
    return documents;
  }
  
  /**
   * Walks the JDOM tree depth first. An element's children are visited with that element's name as
   * parentName, so each Text node is handled by the name of its immediate parent. ite2 is a
   * parameter, so a fresh order created for a purchase_order element reaches only this call and
   * its descendants. That is why the same call finalizes and adds it.
   */
  private static void parseNode(ArrayList documents, PurchaseOrder ite2, String parentName, Object node, int level, String content)
  {
    if ((node instanceof Element))
    {
      Element element = (Element)node;
      
      // Each purchase_order element starts a new order. The six telephone, VAT and tax-id flags
      // start off and only come back on through show_* text or the custom field lists.
      if (element.getName().equals("purchase_order"))
      {
        ite2 = new PurchaseOrder();
        ite2.setShowBillTel(false);
        ite2.setShowShipTel(false);
        ite2.setShowBillVat(false);
        ite2.setShowShipVat(false);
        ite2.setShowCustomerTaxId(false);
        ite2.setShowShipTaxId(false);
      }
      
      // Elements named in the branches below are handed whole to their parsers and their children
      // are not visited. Every other element falls through to the recursive walk at the end.
      String nodeName = element.getName();
      if (nodeName.equals("header"))
      {
        ite2.header2 = CompanyLetterhead.fromXml(element);
      }
      else if (nodeName.equals("currency"))
      {
        ite2.setCurrency(Currency2.fromXml(element));
      }
      else if (nodeName.equals("customer"))
      {
        ite2.setCustomer(Customer.fromXml(element));
      }
      else if (nodeName.equals("batch_customer_list"))
      {
        // A batch customer list is stored in items rather than through setCustomer, so both can be
        // present on one order.
        ite2.items = Customer.fromBatchXml(element);
      }
      else if (nodeName.equals("line_item_list"))
      {
        ite2.setLineItems(LineItem.parseLineItems(element));
      }
      else if (nodeName.equals("writing_mode"))
      {
        // The value comes from the whole raw XML string through DateUtils.extractTag, not from
        // this element's own text.
        ite2.setWritingMode(DateUtils.extractTag(content, "writing_mode"));
      }
      else if (nodeName.equals("notes"))
      {
        // The notes content is serialized raw so that nested markup inside the notes survives as
        // text. On an IOException only the element's plain text is kept.
        try
        {
          XMLOutputter xmlOutputter = new XMLOutputter();
          xmlOutputter.setFormat(Format.getRawFormat());
          StringWriter stringWriter = new StringWriter();
          xmlOutputter.output(element.getContent(), stringWriter);
          StringBuffer buffer = stringWriter.getBuffer();
          
          ite2.setBaseNotes(DateUtils.cleanText(buffer.toString()));
        }
        catch (IOException ex)
        {
          ite2.setBaseNotes(element.getText());
          ex.printStackTrace();
        }
      }
      else if (nodeName.equals("attachment_list"))
      {
        ite2.setAttachments(Attachment.parseAttachments(element));
      }
      else if (nodeName.equals("custom_field_list"))
      {
        // Reading the custom field list also turns the customer tax-id flag back on after it was
        // cleared when the order started.
        ite2.setCustomFields(CustomField.fromXml(element));
        ite2.setShowCustomerTaxId(true);
      }
      else if (nodeName.equals("custom_field2_list"))
      {
        ite2.setCustomFields2(SelectableField.fromXml(element));
        // Same pattern for the second list, which turns the ship tax-id flag back on.
        ite2.setShowShipTaxId(true);
      }
      else if (nodeName.equals("attachment_pdf_list"))
      {
        ite2.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
      }
      else if (nodeName.equals("private_file_list"))
      {
        ite2.setAttachmentPreviews(PrivateFile.fromXmlList(element));
      }
      else
      {
        // Unrecognized elements are containers or value holders. Their children are visited with
        // this element's name, so a value element's text lands in the Text branch below.
        Iterator iterator = element.getContent().iterator();
        
        while (iterator.hasNext())
        {
          Object obj = iterator.next();
          parseNode(documents, ite2, nodeName, obj, level + 1, content);
        }
      }
      
      // Runs after all children are parsed. Totals are recalculated from the parsed items and
      // flags before the order is added. Any subtotal, discount, tax or total read from XML is
      // therefore replaced whenever its show flag lets calculateTotals compute it.
      if (element.getName().equalsIgnoreCase("purchase_order"))
      {
        ite2.calculateTotals();
        documents.add(ite2);
      }
    } else if ((node instanceof Document))
    {
      // The Document root only forwards its top-level content and keeps the empty parentName, so
      // none of the Text branches match at that level.
      Document document = (Document)node;
      
      Iterator iterator = document.getContent().iterator();
      
      while (iterator.hasNext())
      {
        Object obj = iterator.next();
        parseNode(documents, ite2, parentName, obj, level + 1, content);
      }
      
    } else if ((node instanceof Text))
    {
      // Every Text node arrives here, including whitespace between elements. Only the parent names
      // listed below have an effect, and any other text is ignored.
      Text text = (Text)node;
      
      if (parentName.equals("doc_name"))
      {
        ite2.docName = text.getText();
      } else if (parentName.equals("doc_version")) {
        try
        {
          // In this and every following numeric branch, malformed text prints a stack trace and
          // leaves the field at its previous value, so the rest of the document is still parsed.
          ite2.docVersion = Integer.parseInt(text.getText());
        }
        catch (NumberFormatException ex)
        {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("highlight_color"))
      {
        // A colour shorter than six characters is ignored, and label keeps its previous value.
        if (text.getText().length() >= 6) {
          ite2.label = text.getText();
        }
      } else if (parentName.equals("extra_empty_line")) {
        try
        {
          ite2.setExtraEmptyLine(Integer.parseInt(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("password"))
      {
        ite2.password = text.getText();
      }
      else if (parentName.equals("pdf_password"))
      {
        ite2.setPdfPassword(text.getText());
      }
      else if (parentName.equals("is_draft"))
      {
        // The is_draft value drives hideFooter, so a draft order has its footer hidden.
        ite2.setHideFooter(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("date"))
      {
        try
        {
          // Timestamp.valueOf needs the yyyy-mm-dd hh:mm:ss form that getFormattedText writes. Any
          // other text keeps the previous timestamp and prints the exception.
          ite2.timestamp = Timestamp.valueOf(text.getText());
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("number"))
      {
        ite2.number = text.getText();
      }
      else if (parentName.equals("status_id"))
      {
        try
        {
          ite2.setStaId(Long.parseLong(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("attachment_filename_caption"))
      {
        ite2.attachmentFilenameCaption = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("attachment_border"))
      {
        ite2.setAttachmentBorder(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("attachment_border_color"))
      {
        ite2.setAttachmentBorderColor(text.getText());
      }
      else if (parentName.equals("attachment_layout"))
      {
        ite2.setAttachmentLayout(text.getText());
      }
      else if (parentName.equals("shipping_term"))
      {
        // Setters called with false here and below raise no property-change events while parsing.
        ite2.setShippingTerm(text.getText(), false);
      }
      else if (parentName.equals("shipping_date"))
      {
        try
        {
          ite2.shippingDate = Timestamp.valueOf(text.getText());
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("shipping_date_text"))
      {
        try
        {
          // The catch mirrors the date branches, although a plain text setter is called here.
          ite2.setShippingDateText(text.getText(), false);
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("payment_term"))
      {
        ite2.setPaymentTerm(text.getText(), false);
      }
      else if (parentName.equals("sales_rep"))
      {
        ite2.salesRep = text.getText();
      }
      else if (parentName.equals("order_number"))
      {
        ite2.setOrderNumber(text.getText(), false);
      }
      else if (parentName.equals("subtotal"))
      {
        try
        {
          // Amount setters round through DateUtils.roundValue, so the stored value may differ
          // slightly from the text.
          ite2.setSubtotal(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("discount"))
      {
        try
        {
          // The discount read here is overwritten by calculateTotals whenever showDiscount4 ends
          // up on.
          ite2.setDiscount(Double.parseDouble(text.getText()), false);
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("discount_amount"))
      {
        try
        {
          ite2.setDiscountAmount(Double.parseDouble(text.getText()), false);
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("discount_percent"))
      {
        try
        {
          ite2.setDiscountPercent(Double.parseDouble(text.getText()), false);
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("shipping"))
      {
        try
        {
          ite2.setShipping(Double.parseDouble(text.getText()), false);
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("total_before_tax"))
      {
        try
        {
          ite2.setTotalBeforeTax(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_calc"))
      {
        try
        {
          // Tax mode codes are read as plain ints. A code that calculateTotals does not list
          // leaves that tax at zero.
          ite2.taxCalc = Integer.parseInt(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_calc2"))
      {
        try
        {
          ite2.taxCalc2 = Integer.parseInt(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_calc3"))
      {
        try
        {
          ite2.taxCalc3 = Integer.parseInt(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax"))
      {
        try
        {
          // The tax values read here survive only if calculateTotals does not recompute them, that
          // is, when hideAllTax is set or the matching show flag is off.
          ite2.setBaseTaxValue(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_amount"))
      {
        try
        {
          ite2.setBaseTaxAmountValue(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_percent"))
      {
        try
        {
          ite2.baseTaxPercent = Double.parseDouble(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax2"))
      {
        try
        {
          ite2.setBaseTax2Value(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_amount2"))
      {
        try
        {
          ite2.setBaseTaxAmount2Value(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_percent2"))
      {
        try
        {
          ite2.setBaseTaxPercent2Value(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax3"))
      {
        try
        {
          ite2.setBaseTax3Value(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_amount3"))
      {
        try
        {
          ite2.setBaseTaxAmount3Value(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("tax_percent3"))
      {
        try
        {
          ite2.setBaseTotal(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("total"))
      {
        try
        {
          // total is always replaced when the purchase_order element closes, because
          // calculateTotals ends by setting it.
          ite2.setTotal(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("deposit"))
      {
        try
        {
          ite2.setDeposit(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("balance_due"))
      {
        try
        {
          ite2.setBalanceDue(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("amount_in_words"))
      {
        ite2.amountInWords = text.getText();
      }
      else if (parentName.equals("show_amount_in_words"))
      {
        ite2.setShowAmountInWords(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("insurance"))
      {
        try
        {
          ite2.setInsurance(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("show_insurance"))
      {
        ite2.setShowInsurance(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("packaging"))
      {
        try
        {
          ite2.setPackaging(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("show_packaging"))
      {
        ite2.setShowPackaging(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("rounding_adjustment"))
      {
        try
        {
          ite2.setRounding(Double.parseDouble(text.getText()));
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("show_rounding_adjustment"))
      {
        ite2.setShowRounding(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_note"))
      {
        ite2.setShowBaseNotesFlag(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("break_before_notes"))
      {
        ite2.breakBeforeNotes = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("break_before_cf21"))
      {
        ite2.breakBeforeCf21 = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("break_before_cf22"))
      {
        ite2.breakBeforeCf22 = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("show_subtotal"))
      {
        // The show_* flags parsed here decide what calculateTotals includes once the order closes,
        // since it runs after all of them.
        ite2.setShowSubtotal(Boolean.valueOf(text.getText()).booleanValue(), false);
      }
      else if (parentName.equals("show_discount"))
      {
        ite2.setShowDiscount(Boolean.valueOf(text.getText()).booleanValue(), false);
      }
      else if (parentName.equals("show_shipping"))
      {
        ite2.setShowShipping(Boolean.valueOf(text.getText()).booleanValue(), false);
      }
      else if (parentName.equals("show_total_before_tax"))
      {
        ite2.setShowTotalBeforeTax(Boolean.valueOf(text.getText()).booleanValue(), false);
      }
      else if (parentName.equals("show_tax"))
      {
        ite2.setShowTax(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_tax2"))
      {
        ite2.setShowTax2(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_tax3"))
      {
        ite2.setShowTax3(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("hide_empty_field"))
      {
        ite2.setHideEmptyField(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_customer_id"))
      {
        ite2.setShowCustomerId(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_bill_tel"))
      {
        ite2.setShowBillTel(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_ship_tel"))
      {
        ite2.setShowShipTel(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_bill_vat"))
      {
        ite2.setShowBillVat(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_ship_vat"))
      {
        ite2.setShowShipVat(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("font_size"))
      {
        ite2.setFontSizeValue(text.getText());
      }
      else if (parentName.equals("font"))
      {
        ite2.setFontValue(text.getText());
      }
      else if (parentName.equals("writing_mode"))
      {
        ite2.setWritingMode(text.getText());
      }
      else if (parentName.equals("show_deposit"))
      {
        // These two flags are assigned directly; they raise no event and feed only the XML and
        // sheet output.
        ite2.showDeposit = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("show_balance_due"))
      {
        ite2.showBalanceDue = Boolean.valueOf(text.getText()).booleanValue();
      }
      else if (parentName.equals("stamp"))
      {
        ite2.setStampTextValue(text.getText());
      }
      else if (parentName.equals("watermark"))
      {
        ite2.setWatermark(text.getText());
      }
      else if (parentName.equals("comment"))
      {
        ite2.setComment(text.getText());
      }
      else if (parentName.equals("show_left_signbox"))
      {
        ite2.setShowLeftSignBoxFlag(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_right_signbox"))
      {
        ite2.setShowRightSignBoxFlag(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("left_chop"))
      {
        // A chop or signature name is accepted only if it is non-empty, not the literal NULL and
        // resolves inside temp2. It is then copied there and stored as an absolute path; any other
        // value stores the NULL marker.
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInTempDirectory(text.getText()))
        {
          copyResourceToTemp(text.getText());
          ite2.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
        }
        else
        {
          ite2.setLeftChopValue("NULL");
        }
      }
      else if (parentName.equals("left_sign"))
      {
        // Same acceptance rule as the left chop, applied to the left signature.
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInTempDirectory(text.getText()))
        {
          copyResourceToTemp(text.getText());
          ite2.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
        }
        else
        {
          ite2.setLeftSignValue("NULL");
        }
      }
      else if (parentName.equals("right_chop"))
      {
        // Same acceptance rule, applied to the right chop.
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInTempDirectory(text.getText()))
        {
          copyResourceToTemp(text.getText());
          ite2.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
        }
        else
        {
          ite2.setRightChopValue("NULL");
        }
      }
      else if (parentName.equals("right_sign"))
      {
        // Same acceptance rule, applied to the right signature.
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInTempDirectory(text.getText()))
        {
          copyResourceToTemp(text.getText());
          ite2.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
        }
        else
        {
          ite2.setRightSignValue("NULL");
        }
      }
      else if (parentName.equals("left_chop_64"))
      {
        // The Base64 image data is decoded into the file that ite2.leftChop holds when this text
        // is reached, so the target depends on what was parsed before it in the same order.
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")))
        {
          try {
            Base64Util.decodeToFile(text.getText(), ite2.leftChop);
          }
          catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
      else if (parentName.equals("left_sign_64")) {
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")))
        {
          try {
            Base64Util.decodeToFile(text.getText(), ite2.leftSign);
          }
          catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
      else if (parentName.equals("right_chop_64")) {
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")))
        {
          try {
            Base64Util.decodeToFile(text.getText(), ite2.rightChop);
          }
          catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
      else if (parentName.equals("right_sign_64")) {
        if ((text.getText().length() > 0) && (!text.getText().equals("NULL")))
        {
          try {
            Base64Util.decodeToFile(text.getText(), ite2.rightSign);
          }
          catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
      else if (parentName.equals("editor"))
      {
        // The editor text is stored in caption.
        ite2.caption = text.getText();
      }
      else if (parentName.equals("left_sign_date"))
      {
        try
        {
          // Signature dates use the same Timestamp.valueOf form as the document date. Malformed
          // text keeps the previous value.
          ite2.setLeftSignDate(Timestamp.valueOf(text.getText()));
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("right_sign_date"))
      {
        try
        {
          ite2.setRightSignDate(Timestamp.valueOf(text.getText()));
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("show_left_sign_date"))
      {
        ite2.setShowLeftSignDate(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("show_right_sign_date"))
      {
        ite2.setShowRightSignDate(Boolean.valueOf(text.getText()).booleanValue());
      }
      else if (parentName.equals("doc_link_id_source"))
      {
        try
        {
          // Document link ids are parsed as ints. Malformed text keeps the previous id.
          ite2.docLinkIdSource = Integer.parseInt(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
      else if (parentName.equals("doc_link_id_manual"))
      {
        try
        {
          ite2.docLinkIdManual = Integer.parseInt(text.getText());
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
        }
      }
    }
  }
  
  /**
   * Compares canonical paths, which resolves dot-dot segments and symbolic links. Example:
   * sign.png stays inside temp2 and returns true, while ../sign.png resolves to temp2's parent and
   * returns false. Path.startsWith compares whole name elements, so a sibling directory whose name
   * merely begins with temp2's name is not accepted. Any IOException while resolving returns
   * false.
   */
  private static boolean isInTempDirectory(String name)
  {
    try
    {
      File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
      File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
      return target.toPath().startsWith(base.toPath());
    }
    catch (IOException ex)
    {
      return false;
    }
  }
  
  /**
   * Returns the applied discount discount5, not the inherited discount field, which
   * calculateTotals sets to the lit total.
   */
  public final double getDiscount()
  {
    return discount5;
  }
  
  /**
   * This one-argument setter, like the others in this class, delegates with fireEvents false, so
   * only callers passing true notify listeners.
   */
  public final void setDiscount(double discount)
  {
    setDiscount(discount, false);
  }
  
  public final void setDiscount(double discount, boolean afireEvents)
  {
    double oldValue = this.discount5;
    // Rounding goes through DateUtils.roundValue with pageCount as its first argument, as in every
    // amount setter here. The event's new value is the argument as passed, before rounding.
    this.discount5 = DateUtils.roundValue(pageCount, discount);
    if (afireEvents) {
      propertyChangeSupport.firePropertyChange("puoDiscount", Double.valueOf(oldValue), Double.valueOf(discount));
    }
  }
  
  public final boolean getShowDiscount()
  {
    return showDiscount4;
  }
  
  public final void setShowDiscount(boolean showDiscount)
  {
    setShowDiscount(showDiscount, false);
  }
  
  /**
   * Fires showDiscount on request. calculateTotals applies a discount only while this flag is on.
   */
  public final void setShowDiscount(boolean showDiscount, boolean afireEvents)
  {
    boolean oldValue = this.showDiscount4;
    this.showDiscount4 = showDiscount;
    if (afireEvents) {
      propertyChangeSupport.firePropertyChange("showDiscount", oldValue, showDiscount);
    }
  }
  
  public final double getDiscountAmount(){
	return discountAmount;
	}
  
  public final void setDiscountAmount(double discountAmount){
	setDiscountAmount(discountAmount, false);
  }
  
  /**
   * Rounded like the other amounts, and fires puoDiscountAmount on request.
   */
  public final void setDiscountAmount(double discountAmount, boolean fireEvents){
	double oldValue = this.discountAmount;
	this.discountAmount = DateUtils.roundValue(pageCount, discountAmount);
	if (fireEvents)
		propertyChangeSupport.firePropertyChange("puoDiscountAmount", Double.valueOf(oldValue), Double.valueOf(discountAmount));
  }

  public final double getDiscountPercent()
  {
    return discountPercent;
  }
  
  public final void setDiscountPercent(double discountPercent){
	  setDiscountPercent(discountPercent, false);
  }
  
  /**
   * Keeps the value unrounded. Any positive value makes calculateTotals derive the discount from
   * the percentage instead of discountAmount.
   */
  public final void setDiscountPercent(double discountPercent, boolean fireEvents)
  {
    double oldValue = this.discountPercent;
    this.discountPercent = discountPercent;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("puoDiscountPercent", Double.valueOf(oldValue), Double.valueOf(discountPercent));
    }
  }
  
  public final String getOrderNumber() {
    return orderNumber;
  }
  
  public final void setOrderNumber(String orderNumber)
  {
    setOrderNumber(orderNumber, false);
  }
  
  /**
   * Stores the string as given and fires puoOrderNumber on request. writeSheetRows treats an empty
   * string as a missing field when hideEmptyField is set.
   */
  public final void setOrderNumber(String orderNumber, boolean fireEvents)
  {
    String oldValue = this.orderNumber;
    this.orderNumber = orderNumber;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("puoOrderNumber", oldValue, orderNumber);
    }
  }
  
  public final String getPaymentTerm() {
    return paymentTerm;
  }
  
  public final void setPaymentTerm(String paymentTerm)
  {
    setPaymentTerm(paymentTerm, false);
  }
  
  /**
   * Stores as given and fires puoPaymentTerm on request.
   */
  public final void setPaymentTerm(String paymentTerm, boolean fireEvents)
  {
    String oldValue = this.paymentTerm;
    this.paymentTerm = paymentTerm;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("puoPaymentTerm", oldValue, paymentTerm);
    }
  }
  
  public final String getSalesRep()
  {
    return salesRep;
  }
  
  /**
   * Has no event variant; the value is stored as given.
   */
  public final void setSalesRep(String salesRep)
  {
    this.salesRep = salesRep;
  }
  
  public final String getShippingTerm() {
    return shippingTerm;
  }
  
  public final void setShippingTerm(String shippingTerm){
	  setShippingTerm(shippingTerm, false);
  }
  
  /**
   * Stores as given and fires puoShippingTerm on request.
   */
  public final void setShippingTerm(String shippingTerm, boolean fireEvents){
    String oldValue = this.shippingTerm;
    this.shippingTerm = shippingTerm;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("puoShippingTerm", oldValue, shippingTerm);
    }
  }
  
  /**
   * Rounded through DateUtils.roundValue with no event. This class offers no getter for it.
   */
  public final void setDeposit(double deposit4){
	this.deposit4 = DateUtils.roundValue(pageCount, deposit4);
  }

  public final double getShipping(){
	return shipping;
  }
  
  public final void setShipping(double shipping){
	  setShipping(shipping, false);
  }
  
  /**
   * Where shipping enters the total, before or after the taxes, is decided by
   * AppSettings.expandAll inside calculateTotals.
   */
  public final void setShipping(double shipping, boolean fireEvents){
	double oldValue = this.shipping;
	this.shipping = DateUtils.roundValue(pageCount, shipping);
	if (fireEvents)
		propertyChangeSupport.firePropertyChange("puoShipping", Double.valueOf(oldValue), Double.valueOf(shipping));
  }
  
  public final double getBalanceDue(){
	return balanceDue;
  }

  /**
   * Stored rounded as given. Nothing in this class derives it from total and deposit.
   */
  public final void setBalanceDue(double balanceDue){
	this.balanceDue = DateUtils.roundValue(pageCount, balanceDue);
  }
  
  /**
   * Returns the stored subtotal, which lags behind the line items until calculateTotals runs with
   * showSubtotal on.
   */
  public final double getSubtotalAmount(){
	return subtotal;
   }

  /**
   * calculateTotals calls this with the raw item sum, so the sheet shows the rounded value.
   */
  public final void setSubtotal(double subtotal){
	this.subtotal = DateUtils.roundValue(pageCount, subtotal);
  }

  public final double getTotal(){
	return total;
  }
  
  /**
   * calculateTotals ends by calling this, so XML and sheet output show the rounded total.
   */
  public final void setTotal(double total){
	this.total = DateUtils.roundValue(pageCount, total);
  }
  
  /**
   * Neither this flag nor showDeposit below fires an event.
   */
  public final void setShowBalanceDue(boolean showBalanceDue){
	this.showBalanceDue = showBalanceDue;
  }
  
  public final void setShowDeposit(boolean showDeposit){
	this.showDeposit = showDeposit;
  }
  
  public final boolean isShowShipping()
  {
    return showShipping;
  }
  
  public final void setShowShipping(boolean showShipping)
  {
    setShowShipping(showShipping, false);
  }
  
  /**
   * Fires showShipping on request.
   */
  public final void setShowShipping(boolean showShipping, boolean fireEvents)
  {
    boolean oldValue = this.showShipping;
    this.showShipping = showShipping;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("showShipping", oldValue, showShipping);
    }
  }
  
  public final boolean isShowSubtotal() {
    return showSubtotal;
  }
  
  public final void setShowSubtotal(boolean showSubtotal)
  {
    setShowSubtotal(showSubtotal, false);
  }
  
  /**
   * Fires its event under the name showSubTotal, with a capital T.
   */
  public final void setShowSubtotal(boolean showSubtotal, boolean fireEvents)
  {
    boolean oldValue = this.showSubtotal;
    this.showSubtotal = showSubtotal;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("showSubTotal", oldValue, showSubtotal);
    }
  }
  
  public final Timestamp getShippingDate()
  {
    return shippingDate;
  }
  
  /**
   * Stored as given. A null value would be written as the text null by getFormattedText.
   */
  public final void setShippingDate(Timestamp shippingDate)
  {
    this.shippingDate = shippingDate;
  }
  
  public final double getTotalBeforeTax() {
    return totalBeforeTax;
  }
  
  /**
   * Rounded through DateUtils.roundValue; calculateTotals calls it only while showTotalBeforeTax
   * is on.
   */
  public final void setTotalBeforeTax(double totalBeforeTax) {
    this.totalBeforeTax = DateUtils.roundValue(pageCount, totalBeforeTax);
  }
  
  public final boolean isShowTotalBeforeTax()
  {
    return showTotalBeforeTax;
  }
  
  public final void setShowTotalBeforeTax(boolean showTotalBeforeTax)
  {
    setShowTotalBeforeTax(showTotalBeforeTax, false);
  }
  
  /**
   * Fires showTotalBeforeTax on request. getFormattedText clears this flag when hideAllTax is set.
   */
  public final void setShowTotalBeforeTax(boolean showTotalBeforeTax, boolean fireEvents)
  {
    boolean oldValue = this.showTotalBeforeTax;
    this.showTotalBeforeTax = showTotalBeforeTax;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("showTotalBeforeTax", oldValue, showTotalBeforeTax);
    }
  }
  
  /**
   * Returns the same stored total as getTotal, including any reduction that getFormattedText made
   * under hideAllTax.
   */
  @Override
  public final double getGrandTotal() {
    return total;
  }
  
  public final String getShippingDateText()
  {
    return shippingDateText;
  }
  
  public final void setShippingDateText(String shippingDate)
  {
    setShippingDateText(shippingDate, false);
  }
  
  /**
   * Fires puoShippingDateText on request. The parameter holds the text form, not the Timestamp
   * field.
   */
  public final void setShippingDateText(String shippingDate, boolean fireEvents)
  {
    String oldValue = this.shippingDateText;
    this.shippingDateText = shippingDate;
    if (fireEvents)
    {
      propertyChangeSupport.firePropertyChange("puoShippingDateText", oldValue, shippingDate);
    }
  }
  
  /**
   * Recomputes discount5, subtotal, totalBeforeTax, the three taxes, total and amountInWords from
   * the line items and the show flags. Order matters here. Whatever is added to total before the
   * pre-tax snapshot becomes part of the tax base. The lit total, and everything added after the
   * taxes, is never taxed. writeSheet emits its rows in the same order under the same AppSettings
   * flags, so a reordering here must be mirrored there.
   */
  public final void calculateTotals()
  {
    // azShow[i] is on when the preference named by the i-th column name equals TRUE. The keys
    // array only sets the length, so the column names must be at least as many and aligned. Entry
    // DocumentEditPanel2.INDEX_18 switches taxes to the per-item taxable subtotal.
    String[] aiKeys = DocLabel.getKeys(documentType);
    String[] aiLabels = DocLabel.getColumnNames(documentType);
    CaseInsensitiveMap preferences = AppSettings.preferences;
    boolean[] azShow = new boolean[aiKeys.length];
    for (int i = 0; i < aiKeys.length; i++) {
      if (preferences.getIgnoreCase(aiLabels[i]).equals("TRUE")) {
        azShow[i] = true;
      }
    }
    // Three sums from the line items, each valued for the puo type and docVersion: the lit amount,
    // the plain amount and the taxable amount.
    double subtotal = 0.0D;
    double taxSubtotal = 0.0D;
    double litTotal = 0.0D;
    
    Iterator iterator = items2.iterator();
    while (iterator.hasNext())
    {
      LineItem lineItem = (LineItem)iterator.next();
      // docVersion is passed to every line, so a version read from XML changes how each line is
      // valued.
      litTotal += lineItem.getLitAmountValue("puo", docVersion);
      subtotal += lineItem.getAmount("puo", docVersion);
      taxSubtotal += lineItem.getTaxableAmount("puo", docVersion);
    }
    
    // The inherited discount field is reused to hold the lit total, which writeSheet prints as the
    // lit sum row.
    discount = litTotal;
    // subtotal is stored only when shown, but the running total below always starts from the
    // computed sum.
    if (showSubtotal) {
      setSubtotal(subtotal);
    }
    double total = subtotal;
    if (showDiscount4) {
      try {
        // A positive percent wins over a fixed amount; with neither positive the discount is zero.
        // Example: subtotal 200, discountPercent 0 and discountAmount 15 give discount5 of 15 and
        // a running total of 185.
        if (discountPercent > 0.0D) {
          double discountValue = AppUtils.multiplyRounded(AppUtils.divideByHundred(discountPercent, 100.0D), total);
          setDiscount(discountValue, false);
          
          // In taxable-subtotal mode the same percentage comes off taxSubtotal, so the taxes see a
          // discounted base. A fixed discountAmount does not reduce taxSubtotal.
          if (azShow[DocumentEditPanel2.INDEX_18]) {
            taxSubtotal -= AppUtils.multiplyRounded(AppUtils.divideByHundred(discountPercent, 100.0D), taxSubtotal);
          }
        }
        else if (discountAmount > 0.0D) {
          setDiscount(discountAmount, false);
        }
        else {
          setDiscount(0.0D, false);
        }
        // Subtracts discount5 as rounded by setDiscount, not the raw product.
        total -= discount5;
      } catch (NumberFormatException ex) {}
    }
    // Shipping is added before tax only when AppSettings.expandAll is set. Otherwise the same
    // amount is added after the taxes further down. Exactly one of the two places applies, so
    // shipping is counted once. Packaging follows AppSettings.refreshing and insurance follows
    // AppSettings.showFooter in the same way.
    if (AppSettings.expandAll) {
      if (showShipping) {
        try
        {
          total += shipping;
        } catch (NumberFormatException ex) {}
      }
    }
    if (AppSettings.refreshing) {
      if (showPackaging) {
        try
        {
          total += packaging;
        } catch (NumberFormatException ex) {}
      }
    }
    if (AppSettings.showFooter) {
      if (showInsurance) {
        try
        {
          total += insurance;
        } catch (NumberFormatException ex) {}
      }
    }
    // With INDEX_18 off, this snapshot is the tax base. Continuing the example with expandAll on
    // and shipping 10: 185 plus 10 gives 195.
    double totalBeforeTax = total;
    if (showTotalBeforeTax) {
      setTotalBeforeTax(total);
    }
    // With hideAllTax set, neither the lit total nor any tax is added, and the stored tax values
    // keep whatever they held.
    if (!AppSettings.hideAllTax) {
      // The lit total joins the total after the snapshot, so it never enters the base of any tax.
      total += litTotal;
      double tax1 = 0.0D;
      if (showTax) {
        try
        {
          // Tax 1 is a percentage of the base when baseTaxPercent is positive, else the fixed
          // baseTaxAmount, else zero. Only the stored baseTax is added to the total.
          if (baseTaxPercent > 0.0D) {
            double runningTotal = totalBeforeTax;
            // In taxable-subtotal mode the pre-tax extras join taxSubtotal only inside this
            // branch. Tax 2 and tax 3 see them only when tax 1 is shown and percentage-based.
            // runningTotal is copied before the extras are added.
            if (azShow[DocumentEditPanel2.INDEX_18]) {
              runningTotal = taxSubtotal;
              if (AppSettings.expandAll) {
                if (showShipping) {
                  try
                  {
                    taxSubtotal += shipping;
                  } catch (NumberFormatException ex) {}
                }
              }
              
              if (AppSettings.refreshing) {
                if (showPackaging) {
                  try
                  {
                    taxSubtotal += packaging;
                  } catch (NumberFormatException ex) {}
                }
              }
              
              if (AppSettings.showFooter) {
                if (showInsurance) {
                  try
                  {
                    taxSubtotal += insurance;
                  } catch (NumberFormatException ex) {}
                }
              }
            }
            // In taxable-subtotal mode this first product is replaced just below by the one
            // computed on the updated taxSubtotal.
            tax1 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent, 100.0D), runningTotal);
            if (azShow[DocumentEditPanel2.INDEX_18]) {
              tax1 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent, 100.0D), taxSubtotal);
            }
            setBaseTaxValue(tax1);
          }
          else if (baseTaxAmount > 0.0D) {
            setBaseTaxValue(baseTaxAmount);
          }
          else {
            setBaseTaxValue(0.0D);
          }
          total += baseTax;
        }
        catch (NumberFormatException ex) {}
      }
      
      // The local tax1 holds only a percentage result. It stays zero when tax 1 is hidden or a
      // fixed amount, so tax 2 modes that build on tax 1 then use no tax 1 part.
      double tax2 = 0.0D;
      if (showTax2) {
        try
        {
          if (baseTaxPercent2 > 0.0D) {
            double runningTotal = totalBeforeTax;
            if (azShow[DocumentEditPanel2.INDEX_18]) {
              runningTotal = taxSubtotal;
            }
            // taxCalc2: 0 = on the base, 1 = on tax 1, 2 = on the base plus tax 1
            if (taxCalc2 == 0) {
              tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.0D), runningTotal);
            } else if (taxCalc2 == 1) {
              tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.0D), tax1);
            } else if (taxCalc2 == 2) {
              tax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.0D), runningTotal + tax1);
            }
            // A taxCalc2 outside 0 to 2 leaves tax2 at zero, and that zero is stored.
            setBaseTax2Value(tax2);
          }
          else if (baseTaxAmount2 > 0.0D) {
            setBaseTax2Value(baseTaxAmount2);
          }
          else {
            setBaseTax2Value(0.0D);
          }
          total += baseTax2;
        } catch (NumberFormatException ex) {}
      }
      
      double tax3 = 0.0D;
      // Tax 3 is computed and added to total only while AppSettings.loading is set. Otherwise
      // baseTax3 keeps its previous value and is not part of total.
      if (AppSettings.loading) {
        if (showTax3) {
          try
          {
            if (baseTaxPercent3 > 0.0D) {
              double runningTotal = totalBeforeTax;
              if (azShow[DocumentEditPanel2.INDEX_18]) {
                runningTotal = taxSubtotal;
              }
              // taxCalc3 codes: 0 base, 1 tax 1, 2 base plus tax 1, 3 tax 2, 4 base plus tax 2, 5
              // tax 1 plus tax 2, 6 base plus both. Any other code stores zero. tax1 and tax2 are
              // the local results, zero when those taxes were fixed amounts or hidden.
              if (taxCalc3 == 0) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), runningTotal);
              } else if (taxCalc3 == 1) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), tax1);
              } else if (taxCalc3 == 3) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), tax2);
              } else if (taxCalc3 == 5) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), tax1 + tax2);
              } else if (taxCalc3 == 2) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), runningTotal + tax1);
              } else if (taxCalc3 == 4) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), runningTotal + tax2);
              } else if (taxCalc3 == 6) {
                tax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.0D), runningTotal + tax1 + tax2);
              }
              setBaseTax3Value(tax3);
            }
            else if (baseTaxAmount3 > 0.0D) {
              setBaseTax3Value(baseTaxAmount3);
            }
            else {
              setBaseTax3Value(0.0D);
            }
            total += baseTax3;
          } catch (NumberFormatException ex) {}
        }
      }
    }
    
    // The post-tax additions use the inverted flags. Example: with expandAll off and shipping 10,
    // the base of 185 stays free of shipping and the 10 is added here instead.
    if (!AppSettings.expandAll) {
      if (showShipping) {
        try
        {
          total += shipping;
        } catch (NumberFormatException ex) {}
      }
    }
    if (!AppSettings.refreshing) {
      if (showPackaging) {
        try
        {
          total += packaging;
        } catch (NumberFormatException ex) {}
      }
    }
    if (!AppSettings.showFooter) {
      if (showInsurance) {
        try
        {
          total += insurance;
        } catch (NumberFormatException ex) {}
      }
    }
    // The rounding adjustment is added last, after every tax and extra.
    if (showRounding) {
      try
      {
        total += rounding;
      } catch (NumberFormatException ex) {}
    }
    // setTotal rounds the result, while the amount in words is built from the unrounded local
    // total.
    setTotal(total);
    if (showAmountInWords)
      amountInWords = AmountInWords.amountInWords(total, currency);
  }
  
  @Override
  public final void flush() {
    // Resets five inherited fields to fixed values: four strings and a font size of 12.
    headerText = "purchaseOrder";
    footerText = "puoSupplierTo";
    dateFormat = "puoShipTo";
    fontSize = 12;
    fontName = "puoNotes";
  }
  
  /**
   * Writes the order-specific header rows (order number, shipping date, shipping term, payment
   * term) and returns the last row used. The layout depends on the AppSettings.customers value for
   * documentType: "basic", "table", or anything else. With hideEmptyField set, an empty field gets
   * no cell. With it off, every field is written even when empty.
   */
  @Override
  public final int writeSheetRows(XSSFSheet sheet, int rowNum)
  {
    // The layout name is looked up in AppSettings.customers and compared ignoring case. Anything
    // other than basic or table uses the last branch.
    String documentType = this.documentType;
    if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic"))
    {
      // Advances one row without creating it, leaving a blank spacer. With hideEmptyField on, this
      // happens only when one of the four fields has text.
      if (hideEmptyField) {
        if ((getOrderNumber().length() > 0) || (getShippingDateText().length() > 0) || (getShippingTerm().length() > 0) || (getPaymentTerm().length() > 0)) {
          rowNum += 1;
        }
      }
      else
      {
        rowNum += 1;
      }
      
      // Width of each value span in the three-pair row. Example: lastColumn 12 gives (12 - 6) / 3
      // = 2, so the pairs take columns 0-1 with 2-4, 5-6 with 7-9, and 10-11 with 12. Integer
      // division drops any remainder.
      int labelWidth = (lastColumn - 6) / 3;
      
      if ((!hideEmptyField) || (getOrderNumber().length() > 0))
      {
        rowNum += 1;
        Row row = sheet.createRow(rowNum);
        if ((!hideEmptyField) || (getOrderNumber().length() > 0))
        {
          // The order number row spans the full width: label in columns 0-1, value merged from
          // column 2 to lastColumn.
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, 0, 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(0);
          cell.setCellValue((String)labels.get("puoSuppliersReference"));
          
          cell.setCellStyle(centerStyle);
          fillCellRange(sheet, region, centerStyle);
          
          region = new CellRangeAddress(rowNum, rowNum, 2, lastColumn);
          sheet.addMergedRegion(region);
          cell = row.createCell(2);
          cell.setCellValue(getOrderNumber());
          cell.setCellStyle(barcodeStyle);
          fillCellRange(sheet, region, barcodeStyle);
        }
      }
      
      if (((!hideEmptyField) || (getShippingDateText().length() > 0)) || ((!hideEmptyField) || (getShippingTerm().length() > 0)) || ((!hideEmptyField) || (getPaymentTerm().length() > 0)))
      {
        rowNum += 1;
        Row row = sheet.createRow(rowNum);
        
        // a is the next free column and b counts the pairs placed so far. A hidden pair adds no
        // columns, so the pairs after it shift left.
        int a = 0;
        int b = 0;
        
        if (((!hideEmptyField) || (getShippingDateText().length() > 0)) || ((!hideEmptyField) || (getShippingTerm().length() > 0)) || ((!hideEmptyField) || (getPaymentTerm().length() > 0)))
        {
          if ((!hideEmptyField) || (getShippingDateText().length() > 0))
          {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, 0, 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)labels.get("puoShippingDate"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            region = new CellRangeAddress(rowNum, rowNum, 2, 2 + labelWidth);
            sheet.addMergedRegion(region);
            cell = row.createCell(2);
            cell.setCellValue(getShippingDateText());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            // Skips the two label columns plus labelWidth + 1 value columns. With lastColumn 12
            // that puts a at 5.
            a = (2 + (labelWidth + 1));
          }
          
          Cell cell;
          if ((!hideEmptyField) || (getShippingTerm().length() > 0)) {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, a, a + 1);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue((String)labels.get("puoShippingTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            a += 2;
            region = new CellRangeAddress(rowNum, rowNum, a, a + labelWidth);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue(getShippingTerm());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            a += labelWidth + 1;
          }
          
          if ((!hideEmptyField) || (getPaymentTerm().length() > 0)) {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, a, a + 1);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue((String)labels.get("puoPaymentTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            a += 2;
            // The payment value stretches to lastColumn only when all three pairs are present;
            // otherwise it keeps labelWidth + 1 columns.
            if (b == 3) {
              region = new CellRangeAddress(rowNum, rowNum, a, lastColumn);
              sheet.addMergedRegion(region);
            }
            else {
              region = new CellRangeAddress(rowNum, rowNum, a, a + labelWidth);
              sheet.addMergedRegion(region);
            }
            cell = row.createCell(a);
            cell.setCellValue(getPaymentTerm());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
          }
        }
      }
    }
    else if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table"))
    {
      // The table layout always advances one row first, then writes a label row and a value row
      // with one equal-width block per visible field.
      rowNum += 1;
      
      if (((!hideEmptyField) || (getOrderNumber().length() > 0)) || ((!hideEmptyField) || (getShippingDateText().length() > 0)) || ((!hideEmptyField) || (getShippingTerm().length() > 0)) || ((!hideEmptyField) || (getPaymentTerm().length() > 0)))
      {
        // With hideEmptyField off, all four fields count, so itemCount is 4.
        int itemCount = 0;
        if ((!hideEmptyField) || (getOrderNumber().length() > 0)) {
          itemCount++;
        }
        if ((!hideEmptyField) || (getShippingDateText().length() > 0)) {
          itemCount++;
        }
        if ((!hideEmptyField) || (getShippingTerm().length() > 0)) {
          itemCount++;
        }
        if ((!hideEmptyField) || (getPaymentTerm().length() > 0)) {
          itemCount++;
        }
        
        if (itemCount > 0) {
          // Example: lastColumn 12 with four fields gives cellWidth 13 / 4 = 3, so the blocks
          // cover 0-2, 3-5 and 6-8, and the last one 9-12 absorbs the remainder.
          int cellWidth = (lastColumn + 1) / itemCount;
          
          Row row = sheet.createRow(rowNum);
          
          int x = 0;
          int y = 0;
          if ((!hideEmptyField) || (getOrderNumber().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            // The order number block is always first, so it is also the last block only when
            // itemCount is 1.
            if (1 == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(x);
            cell.setCellValue((String)labels.get("puoSuppliersReference"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getShippingDateText().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(x);
            cell.setCellValue((String)labels.get("puoShippingDate"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getShippingTerm().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(x);
            cell.setCellValue((String)labels.get("puoShippingTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getPaymentTerm().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(x);
            cell.setCellValue((String)labels.get("puoPaymentTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
          }
          
          // The value row repeats the same block positions. x and y are reset so that each value
          // sits under its label.
          rowNum += 1;
          Row row2 = sheet.createRow(rowNum);
          x = 0;
          y = 0;
          if ((!hideEmptyField) || (getOrderNumber().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (1 == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row2.createCell(x);
            cell.setCellValue(getOrderNumber());
            
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getShippingDateText().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row2.createCell(x);
            cell.setCellValue(getShippingDateText());
            
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getShippingTerm().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row2.createCell(x);
            cell.setCellValue(getShippingTerm());
            
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            x += cellWidth;
          }
          
          if ((!hideEmptyField) || (getPaymentTerm().length() > 0)) {
            y++;
            
            int endColumn = x + (cellWidth - 1);
            if (y == itemCount) {
              endColumn = lastColumn;
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, x, endColumn);
            sheet.addMergedRegion(region);
            Cell cell = row2.createCell(x);
            cell.setCellValue(getPaymentTerm());
            
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
          }
        }
      }
    } else {
      // Default layout: like basic, but the first row pairs the document date with the order
      // number.
      if (hideEmptyField) {
        // The date counts as present when timestamp is later than DateUtils.cutoffTime.
        if ((timestamp.getTime() > DateUtils.cutoffTime) || (getOrderNumber().length() > 0) || (getShippingDateText().length() > 0) || (getShippingTerm().length() > 0) || (getPaymentTerm().length() > 0)) {
          rowNum += 1;
        }
      }
      else
      {
        rowNum += 1;
      }
      
      int labelWidth = (lastColumn - 6) / 3;
      
      if ((!hideEmptyField) || (timestamp.getTime() > DateUtils.cutoffTime) || (getOrderNumber().length() > 0))
      {
        rowNum += 1;
        Row row = sheet.createRow(rowNum);
        
        int b = 0;
        if ((!hideEmptyField) || (timestamp.getTime() > DateUtils.cutoffTime))
        {
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, 0, 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(0);
          // The label key is documentType followed by Date. The value is written as a Timestamp in
          // footerStyle rather than as text.
          cell.setCellValue((String)labels.get(new StringBuilder().append(documentType).append("Date").toString()));
          
          cell.setCellStyle(centerStyle);
          fillCellRange(sheet, region, centerStyle);
          
          region = new CellRangeAddress(rowNum, rowNum, 2, 2 + labelWidth);
          sheet.addMergedRegion(region);
          cell = row.createCell(2);
          cell.setCellValue(timestamp);
          cell.setCellStyle(footerStyle);
          fillCellRange(sheet, region, footerStyle);
          // b becomes the next free column after the date pair; with the date hidden, the order
          // number pair starts at column 0. Unlike the basic layout, its value spans labelWidth +
          // 1 columns instead of reaching lastColumn.
          b = (2 + (labelWidth + 1));
        }
        
        if ((!hideEmptyField) || (getOrderNumber().length() > 0)) {
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, b, b + 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(b);
          cell.setCellValue((String)labels.get("puoSuppliersReference"));
          
          cell.setCellStyle(centerStyle);
          fillCellRange(sheet, region, centerStyle);
          
          b += 2;
          region = new CellRangeAddress(rowNum, rowNum, b, b + labelWidth);
          sheet.addMergedRegion(region);
          cell = row.createCell(b);
          cell.setCellValue(getOrderNumber());
          cell.setCellStyle(barcodeStyle);
          fillCellRange(sheet, region, barcodeStyle);
        }
      }
      
      if (((!hideEmptyField) || (getShippingDateText().length() > 0)) || ((!hideEmptyField) || (getShippingTerm().length() > 0)) || ((!hideEmptyField) || (getPaymentTerm().length() > 0)))
      {
        rowNum += 1;
        Row row = sheet.createRow(rowNum);
        
        int a = 0;
        int b = 0;
        
        if (((!hideEmptyField) || (getShippingDateText().length() > 0)) || ((!hideEmptyField) || (getShippingTerm().length() > 0)) || ((!hideEmptyField) || (getPaymentTerm().length() > 0)))
        {
          if ((!hideEmptyField) || (getShippingDateText().length() > 0))
          {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, 0, 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)labels.get("puoShippingDate"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            region = new CellRangeAddress(rowNum, rowNum, 2, 2 + labelWidth);
            sheet.addMergedRegion(region);
            cell = row.createCell(2);
            cell.setCellValue(getShippingDateText());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            a = (2 + (labelWidth + 1));
          }
          
          Cell cell;
          if ((!hideEmptyField) || (getShippingTerm().length() > 0)) {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, a, a + 1);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue((String)labels.get("puoShippingTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            a += 2;
            region = new CellRangeAddress(rowNum, rowNum, a, a + labelWidth);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue(getShippingTerm());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
            a += labelWidth + 1;
          }
          
          if ((!hideEmptyField) || (getPaymentTerm().length() > 0)) {
            b++;
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, a, a + 1);
            sheet.addMergedRegion(region);
            cell = row.createCell(a);
            cell.setCellValue((String)labels.get("puoPaymentTerm"));
            
            cell.setCellStyle(centerStyle);
            fillCellRange(sheet, region, centerStyle);
            
            a += 2;
            if (b == 3) {
              region = new CellRangeAddress(rowNum, rowNum, a, lastColumn);
              sheet.addMergedRegion(region);
            }
            else {
              region = new CellRangeAddress(rowNum, rowNum, a, a + labelWidth);
              sheet.addMergedRegion(region);
            }
            cell = row.createCell(a);
            cell.setCellValue(getPaymentTerm());
            cell.setCellStyle(barcodeStyle);
            fillCellRange(sheet, region, barcodeStyle);
          }
        }
      }
    }
    // The caller continues from this row. It can be a blank spacer row when no field row followed.
    return rowNum;
  }
  
  /**
   * Writes the totals block, and optionally the amount in words, below row rowNum, and returns the
   * last row written. Row order follows calculateTotals. Shipping, packaging and insurance appear
   * before or after the taxes under the same AppSettings flags, and tax 3 appears only while
   * AppSettings.loading is set.
   */
  @Override
  public final int writeSheet(XSSFWorkbook workbook, XSSFSheet sheet, int rowNum)
  {
    String documentType = this.documentType;
    
    // New styles are created on each call and copied from the inherited labelStyle, dateStyle and
    // dateTimeStyle. The border and style changes below touch only these copies.
    XSSFCellStyle amountStyle = workbook.createCellStyle();
    XSSFCellStyle taxStyle = workbook.createCellStyle();
    XSSFCellStyle taxDateTimeStyle = workbook.createCellStyle();
    
    amountStyle.cloneStyleFrom(labelStyle);
    taxStyle.cloneStyleFrom(this.dateStyle);
    taxDateTimeStyle.cloneStyleFrom(dateTimeStyle);
    // wordsRow is the first row the totals block will use. The table layout places the amount in
    // words beside the totals starting there.
    int wordsRow = rowNum + 1;
    
    if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("table"))
    {
      // In the table layout the labels use centerStyle instead of labelStyle.
      amountStyle.cloneStyleFrom(centerStyle);
      boolean azShow = false;
      boolean dtTotal = false;
      
      // The totals block is written only when a visible display item's name starts with puoTotal
      // or puoLitRate. A puoLitRate item also adds the lit sum row.
      Iterator cs = displayItems.iterator();
      while (cs.hasNext()) {
        DisplayItem item = (DisplayItem)cs.next();
        if (item.isVisible()) {
          if (item.getName().indexOf("puoTotal") == 0) {
            azShow = true;
          }
          if (item.getName().indexOf("puoLitRate") == 0) {
            azShow = true;
            dtTotal = true;
          }
        }
      }
      
      // Labels without a percentage end with the currency symbol in parentheses.
      String currencySuffix = " (" + currency.getSymbol() + ")";
      // Counts the rows written, so the amount in words can be merged to the same height.
      int tableRowCount = 0;
      
      if (azShow) {
        if (showSubtotal) {
          rowNum += 1;
          // Rows the line item table already created are reused, and only missing ones are
          // created, so cells written earlier on them survive.
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          // Each label spans the three columns left of lastColumn, and the value goes in
          // lastColumn.
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String)labels.get("puoSubTotal") + currencySuffix);
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(subtotal);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
          tableRowCount++;
        }
        if (showDiscount4) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String)labels.get("puoDiscount") + currencySuffix);
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(discount5);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
          tableRowCount++;
        }
        if (AppSettings.expandAll) {
          if (showShipping) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoShipping") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(shipping);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (AppSettings.refreshing) {
          if (showPackaging) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoPackaging") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(packaging);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (AppSettings.showFooter) {
          if (showInsurance) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoInsurance") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(insurance);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (showTotalBeforeTax) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String)labels.get("puoTotalBeforeTax") + currencySuffix);
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(totalBeforeTax);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
          tableRowCount++;
        }
        
        if (dtTotal) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String)labels.get("puoLitSum") + currencySuffix);
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          // discount holds the lit total set by calculateTotals, not the applied discount
          // discount5.
          cell.setCellValue(discount);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
          tableRowCount++;
        }
        
        if (showTax) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          // A percentage tax shows its rate in the label, for example 10.0% through
          // Double.toString. A fixed tax shows the currency instead.
          if (baseTaxPercent > 0.0D) {
            cell.setCellValue((String)labels.get("puoTax") + " (" + baseTaxPercent + "%)");
          }
          else {
            cell.setCellValue((String)labels.get("puoTax") + currencySuffix);
          }
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax);
          // Tax values use the copy of dateTimeStyle; other amounts use the copy of dateStyle.
          fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
          tableRowCount++;
        }
        
        if (showTax2) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          if (baseTaxPercent2 > 0.0D) {
            cell.setCellValue((String)labels.get("puoTax2") + " (" + baseTaxPercent2 + "%)");
          }
          else {
            cell.setCellValue((String)labels.get("puoTax2") + currencySuffix);
          }
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax2);
          fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
          tableRowCount++;
        }
        
        if (AppSettings.loading) {
          if (showTax3) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            if (baseTaxPercent3 > 0.0D) {
              cell.setCellValue((String)labels.get("puoTax3") + " (" + baseTaxPercent3 + "%)");
            }
            else {
              cell.setCellValue((String)labels.get("puoTax3") + currencySuffix);
            }
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(baseTax3);
            fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
            tableRowCount++;
          }
        }
        
        if (!AppSettings.expandAll) {
          if (showShipping) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoShipping") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(shipping);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (!AppSettings.refreshing) {
          if (showPackaging) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoPackaging") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(packaging);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (!AppSettings.showFooter) {
          if (showInsurance) {
            rowNum += 1;
            Row row = sheet.getRow(rowNum);
            if (row == null) {
              row = sheet.createRow(rowNum);
            }
            CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(region);
            Cell cell = row.createCell(lastColumn - 3);
            cell.setCellValue((String)labels.get("puoInsurance") + currencySuffix);
            fillCellRange(sheet, region, amountStyle);
            
            cell = row.createCell(lastColumn);
            cell.setCellValue(insurance);
            fillCellRange(sheet, rowNum, lastColumn, taxStyle);
            tableRowCount++;
          }
        }
        
        if (showRounding) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(region);
          Cell cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String)labels.get("puoRoundingAdjustment") + currencySuffix);
          fillCellRange(sheet, region, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(rounding);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
          tableRowCount++;
        }
        
        // Whenever the block is shown, the overall total row is written.
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        CellRangeAddress region = new CellRangeAddress(rowNum, rowNum, lastColumn - 3, lastColumn - 1);
        sheet.addMergedRegion(region);
        Cell cell = row.createCell(lastColumn - 3);
        cell.setCellValue((String)labels.get("puoOverallTotal") + currencySuffix);
        fillCellRange(sheet, region, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(total);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        tableRowCount++;
      }
      
      // Needs both the document's flag and showAmountInWordsDefault.
      if ((showAmountInWords) && (showAmountInWordsDefault)) {
        Row row = sheet.getRow(wordsRow);
        if (row == null) {
          row = sheet.createRow(wordsRow);
        }
        // The words label sits in wordsRow, across columns 0 to lastColumn - 4, just left of the
        // totals labels that start at lastColumn - 3.
        CellRangeAddress region = new CellRangeAddress(wordsRow, wordsRow, 0, lastColumn - 4);
        sheet.addMergedRegion(region);
        Cell cell = row.createCell(0);
        cell.setCellValue((String)labels.get(new StringBuilder().append(documentType).append("AmountWords").toString()));
        fillCellRange(sheet, wordsRow, 0, amountStyle);
        
        row = sheet.getRow(wordsRow + 1);
        if (row == null) {
          row = sheet.createRow(wordsRow + 1);
        }
        // The words text is merged from wordsRow + 1 down to wordsRow + tableRowCount - 1, at
        // least one row. Example: four totals rows occupy wordsRow to wordsRow + 3, so the text
        // spans wordsRow + 1 to wordsRow + 3 and ends level with the total.
        region = new CellRangeAddress(wordsRow + 1, Math.max(wordsRow + 1, wordsRow + 1 + tableRowCount - 1 - 1), 0, lastColumn - 4);
        sheet.addMergedRegion(region);
        cell = row.createCell(0);
        cell.setCellValue(amountInWords);
        
        fillCellRange(sheet, region, barcodeStyle);
        // Keeps the returned row below the words block even when no totals rows were written.
        rowNum = Math.max(rowNum, wordsRow + 1);
      }
      
      return rowNum;
    }
    
    // The basic layout drops the bottom border from the two value styles; only the local copies
    // change.
    if (AppSettings.customers.getIgnoreCase(documentType).equalsIgnoreCase("basic")) {
      taxStyle.setBorderBottom(BorderStyle.NONE);
      taxDateTimeStyle.setBorderBottom(BorderStyle.NONE);
    }
    
    // Here the amount in words goes first: label in rowNum + 1, text merged over rowNum + 2 and
    // rowNum + 3 in columns 0 to lastColumn - 4. The totals rows written next reuse those rows
    // through getRow, and rowNum advances only for totals rows.
    if ((showAmountInWords) && (showAmountInWordsDefault)) {
      XSSFRow secondRow = sheet.createRow(rowNum + 1);
      Cell cell = secondRow.createCell(0);
      cell.setCellValue((String)labels.get(new StringBuilder().append(documentType).append("AmountWords").toString()));
      fillCellRange(sheet, rowNum + 1, 0, amountStyle);
      
      Row row = sheet.createRow(rowNum + 2);
      CellRangeAddress region = new CellRangeAddress(rowNum + 2, rowNum + 3, 0, lastColumn - 4);
      sheet.addMergedRegion(region);
      cell = row.createCell(0);
      cell.setCellValue(amountInWords);
      
      fillCellRange(sheet, region, barcodeStyle);
    }
    
    // Same visibility test as the table layout, with the same display item name prefixes.
    boolean azShow = false;
    boolean dtTotal = false;
    Iterator cs = displayItems.iterator();
    while (cs.hasNext()) {
      DisplayItem item = (DisplayItem)cs.next();
      if (item.isVisible()) {
        if (item.getName().indexOf("puoTotal") == 0) {
          azShow = true;
        }
        if (item.getName().indexOf("puoLitRate") == 0) {
          azShow = true;
          dtTotal = true;
        }
      }
    }
    // The non-table layout puts each label unmerged in lastColumn - 1 and the value in lastColumn.
    String currencySuffix = " (" + currency.getSymbol() + ")";
    if (azShow) {
      if (showSubtotal) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String)labels.get("puoSubTotal") + currencySuffix);
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(subtotal);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
      }
      if (showDiscount4) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String)labels.get("puoDiscount") + currencySuffix);
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(discount5);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
      }
      if (AppSettings.expandAll) {
        if (showShipping) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoShipping") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(shipping);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (AppSettings.refreshing) {
        if (showPackaging) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoPackaging") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(packaging);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (AppSettings.showFooter) {
        if (showInsurance) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoInsurance") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(insurance);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (showTotalBeforeTax) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String)labels.get("puoTotalBeforeTax") + currencySuffix);
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(totalBeforeTax);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
      }
      
      if (dtTotal) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String)labels.get("puoLitSum") + currencySuffix);
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(discount);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
      }
      
      if (showTax) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        if (baseTaxPercent > 0.0D) {
          cell.setCellValue((String)labels.get("puoTax") + " (" + baseTaxPercent + "%)");
        }
        else {
          cell.setCellValue((String)labels.get("puoTax") + currencySuffix);
        }
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(baseTax);
        fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
      }
      
      if (showTax2) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        if (baseTaxPercent2 > 0.0D) {
          cell.setCellValue((String)labels.get("puoTax2") + " (" + baseTaxPercent2 + "%)");
        }
        else {
          cell.setCellValue((String)labels.get("puoTax2") + currencySuffix);
        }
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(baseTax2);
        fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
      }
      
      if (AppSettings.loading) {
        if (showTax3) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          if (baseTaxPercent3 > 0.0D) {
            cell.setCellValue((String)labels.get("puoTax3") + " (" + baseTaxPercent3 + "%)");
          }
          else {
            cell.setCellValue((String)labels.get("puoTax3") + currencySuffix);
          }
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax3);
          fillCellRange(sheet, rowNum, lastColumn, taxDateTimeStyle);
        }
      }
      if (!AppSettings.expandAll) {
        if (showShipping) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoShipping") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(shipping);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (!AppSettings.refreshing) {
        if (showPackaging) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoPackaging") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(packaging);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (!AppSettings.showFooter) {
        if (showInsurance) {
          rowNum += 1;
          Row row = sheet.getRow(rowNum);
          if (row == null) {
            row = sheet.createRow(rowNum);
          }
          Cell cell = row.createCell(lastColumn - 1);
          cell.setCellValue((String)labels.get("puoInsurance") + currencySuffix);
          fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
          
          cell = row.createCell(lastColumn);
          cell.setCellValue(insurance);
          fillCellRange(sheet, rowNum, lastColumn, taxStyle);
        }
      }
      
      if (showRounding) {
        rowNum += 1;
        Row row = sheet.getRow(rowNum);
        if (row == null) {
          row = sheet.createRow(rowNum);
        }
        Cell cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String)labels.get("puoRoundingAdjustment") + currencySuffix);
        fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
        
        cell = row.createCell(lastColumn);
        cell.setCellValue(rounding);
        fillCellRange(sheet, rowNum, lastColumn, taxStyle);
      }
      
      // The overall total row closes the block and shows the stored total.
      rowNum += 1;
      Row row = sheet.getRow(rowNum);
      if (row == null) {
        row = sheet.createRow(rowNum);
      }
      Cell cell = row.createCell(lastColumn - 1);
      cell.setCellValue((String)labels.get("puoOverallTotal") + currencySuffix);
      fillCellRange(sheet, rowNum, lastColumn - 1, amountStyle);
      
      cell = row.createCell(lastColumn);
      cell.setCellValue(total);
      fillCellRange(sheet, rowNum, lastColumn, taxStyle);
    }
    // Returns the last totals row, or rowNum unchanged when the block is hidden, even if the
    // amount in words was written below it.
    return rowNum;
  }
}
