/*
 * Builds, reads back and exports a credit-note document. The constructor turns on display options
 * read from AppSettings.products under "OPTBOX_" plus documentType keys, and loads the default
 * notes through Contact.loadByCode. getFormattedText writes the document as a credit_note element:
 * the shared XML from buildXml, then notes, totals, three tax slots and show flags. renderText
 * parses such XML back through SAXBuilder and the recursive parseNode, which builds one CreditNote
 * per credit_note element and calls calculateTotals on it before adding it to the result list.
 * calculateTotals derives discount, total, up to three taxes, grandTotal and the amount in words,
 * and writeSheetRows and writeSheet lay those values out in an XSSF sheet.
 */
package com.garsazo.easydoc.report;
import com.garsazo.easydoc.util.AmountInWords;

import com.garsazo.easydoc.app.AppUtils;
import com.garsazo.easydoc.app.DocumentEditorPanel;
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
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

/**
 * Credit-note document on top of Document3. Most fields it reads or writes, such as baseTax,
 * items2, labels and lastColumn, are inherited, so changes to their meaning there affect every
 * method here.
 */
public final class CreditNote extends Document3 {

  /**
   * Subtotal of the line amounts. calculateTotals writes it only while showSubTotal is on,
   * parseNode sets it from a total element, and getFormattedText lowers it by the shown taxes when
   * AppSettings.hideAllTax is set.
   */
  private double total = 0.0;
  /**
   * Final amount, replaced by every calculateTotals run: the line amounts plus the lit sum plus
   * each computed tax, or only the line amounts under hideAllTax.
   */
  private double grandTotal = 0.0;
  /**
   * Decides whether calculateTotals stores the subtotal in total and whether the sheets get a
   * subtotal row. getFormattedText forces it off under hideAllTax.
   */
  private boolean showSubTotal = false;

  /**
   * Each option is only switched on here, when its setting reads exactly "TRUE"; any other value
   * keeps the inherited default. A SQLException or DatabaseException is caught and dropped, so the
   * flags already set stay and baseNotes keeps its earlier value.
   */
  public CreditNote() {
    try {
      Connection connection = DatabaseManager.connectExisting("easydoc");
      CaseInsensitiveMap prefs = AppSettings.products;
      // Runs before the key lookups below, which are built from documentType.
      super.applySettings(prefs, "crd");
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_NOTE").equals("TRUE")) {
        this.showBaseNotes = true;
      } // if
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_TAX").equals("TRUE")) {
        this.showTax = true;
      } // if
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_TAX2").equals("TRUE")) {
        this.showTax2 = true;
      } // if
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_TAX3").equals("TRUE")) {
        this.showTax3 = true;
      } // if
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_TOTAL").equals("TRUE")) {
        this.showSubTotal = true;
      } // if
      if (prefs.getIgnoreCase(("OPTBOX_"+documentType)+"_AMOUNT_IN_WORDS").equals("TRUE")) {
        this.showAmountInWords = true;
      } // if
      // The default notes text is the name of the contact whose code equals documentType.
      baseNotes = Contact.loadByCode(connection, documentType).getName();
      connection.close();
    } catch (SQLException ex) {
    } catch (DatabaseException ex) {
    }
  }

  @Override
  public final void loadDefaults() {
    super.loadDefaults();
  }

  @Override
  public final String getText(boolean useTemp) {
    return getFormattedText(useTemp, null, null);
  }

  @Override
  public final String getFileText(boolean useTemp, File sourceDir) {
    return getFormattedText(true, sourceDir.getName(), sourceDir);
  }

  @Override
  public final String getFormattedText(boolean isPdf, String xmlName, File tempDir) {
    StringBuffer buff = new StringBuffer();
    // Under hideAllTax the enabled taxes come out of total before it is written. For example, a
    // total of 100 with baseTax 10 and baseTax2 5 both shown becomes 85, and the amount in words
    // is rebuilt from 85.
    if (AppSettings.hideAllTax) {
      double taxTrimmed = 0.0d;
      if (showTax)
        taxTrimmed += baseTax;
      if (showTax2)
        taxTrimmed += baseTax2;
      if (showTax3)
        taxTrimmed += baseTax3;
      this.total -= taxTrimmed;
      if (showAmountInWords) {
        this.amountInWords = AmountInWords.amountInWords(total, currency);
      }
      // Clearing the flags on the instance makes the show_tax and show_subtotal tags below read
      // false. A later call then finds no enabled tax, so it subtracts nothing more.
      showTax = false;
      showTax2 = false;
      showTax3 = false;
      showSubTotal = false;
    }
    // parseNode starts a fresh CreditNote at each element with this name.
    buff.append("<credit_note>");
    buff.append(super.buildXml(isPdf, xmlName, tempDir, documentType));
    // Nested notes go out as markup through NestingChecker.toXml, and plain notes are escaped.
    // parseNode reads both back by printing the element content raw and unescaping it.
    if (NestingChecker.isNested(baseNotes)) {
      buff.append("<notes>" + NestingChecker.toXml(baseNotes) + "</notes>");
    } else {
      buff.append("<notes>" + DateUtils.escapeXml(baseNotes) + "</notes>");
    }
    // Numbers and flags use Java's default string forms, such as "12.5", "1.0E7" or "true".
    // Double.parseDouble and Boolean.valueOf in parseNode accept these forms.
    buff.append("<total>" + total + "</total>");
    buff.append("<tax_calc>" + taxCalc + "</tax_calc>");
    buff.append("<tax_calc2>" + taxCalc2 + "</tax_calc2>");    
    buff.append("<tax_calc3>" + taxCalc3 + "</tax_calc3>");    
    buff.append("<tax>" + baseTax + "</tax>");
    buff.append("<tax_percent>" + baseTaxPercent + "</tax_percent>");
    buff.append("<tax_amount>" + baseTaxAmount + "</tax_amount>");
    buff.append("<tax2>" + baseTax2 + "</tax2>");
    buff.append("<tax_percent2>" + baseTaxPercent2 + "</tax_percent2>");
    buff.append("<tax_amount2>" + baseTaxAmount2 + "</tax_amount2>");
    buff.append("<tax3>" + baseTax3 + "</tax3>");
    buff.append("<tax_percent3>" + baseTaxPercent3 + "</tax_percent3>");
    buff.append("<tax_amount3>" + baseTaxAmount3 + "</tax_amount3>");
    buff.append("<grand_total>" + grandTotal + "</grand_total>");
    buff.append("<show_tax>" + showTax + "</show_tax>");
    buff.append("<show_tax2>" + showTax2 + "</show_tax2>");
    buff.append("<show_tax3>" + showTax3 + "</show_tax3>");
    buff.append("<show_subtotal>" + showSubTotal + "</show_subtotal>");
    buff.append("<show_note>" + showBaseNotes + "</show_note>");
    // parseNode has no case for tax_digit, so this value is not restored when the text is parsed.
    buff.append("<tax_digit>" + getDecimalPlaces() + "</tax_digit>");
    buff.append("</credit_note>");
    return buff.toString();
  }

  /**
   * Returns a raw list of CreditNote objects, one per credit_note element. The list is empty for
   * blank text, and when parsing throws, the stack trace is printed and the list holds whatever
   * was added before the failure.
   */
  public static ArrayList renderText(String xmlText) {
    org.jdom2.Document doc;
    XMLOutputter outputter = new XMLOutputter();
    // The check is a plain substring search, so "number" anywhere in the text, even inside
    // content, skips the sanitizing step.
    if (xmlText.indexOf("number") < 0) {
      xmlText = FileOps.sanitizeXml(xmlText, FileOps.debug);
    }
    ArrayList docList = new ArrayList();
    // Whitespace-only input skips parsing altogether and yields an empty list.
    if (xmlText.trim().length() > 0) {
      try {
        StringReader in;
        // Documents without a writing_mode tag get one with the value "default", placed after the
        // "</font>" text, so parseNode always finds a writing mode when that closing tag is
        // present.
        if (xmlText.indexOf("<writing_mode>") < 0) 
        xmlText = DateUtils.replaceText(xmlText, "</font>", "</font>"+ "<writing_mode>default</writing_mode>");
        in = new StringReader(xmlText);
        SAXBuilder builder = new SAXBuilder();
        // external entities are never resolved
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        doc = builder.build(in);
        // Placeholder passed down to parseNode. Each credit_note element swaps in a new instance,
        // and content found outside any credit_note is written into this placeholder, which is
        // never added to the list. Each construction also runs the database lookup in the
        // constructor.
        CreditNote rpt = new CreditNote();
        // The root starts with an empty parent name, so no Text case matches before an element has
        // been entered.
        parseNode(docList, rpt, "", doc, 0, xmlText);
      } catch (IOException ex) {
        ex.printStackTrace();
      } catch (JDOMException ex) {
        ex.printStackTrace();
      }
    }
    return docList;
  }

  /**
   * Recursive walk over the JDOM tree. The Text case uses the name of the text's immediate parent
   * element to choose which field to set. rpt is passed by value, so a new instance made for
   * credit_note reaches only the calls below that element.
   */
  private static void parseNode(ArrayList docList,
          CreditNote rpt, String parentName, Object object,
          int level, String xmlText) {
    if (object instanceof Element) {
      Element element = (Element) object;
      String elementName = "";
      // Each credit_note gets its own instance, with phone, VAT and tax-id display turned off
      // until matching show_ tags or custom field lists turn them back on.
      if (element.getName().equals("credit_note")) {
        rpt = new CreditNote();
        rpt.setShowBillTel(false);
        rpt.setShowShipTel(false);
        rpt.setShowBillVat(false);
        rpt.setShowShipVat(false);
        rpt.setShowCustomerTaxId(false);
        rpt.setShowShipTaxId(false);
      }
      elementName = element.getName();
      // The element types handled in this chain are consumed whole by their fromXml or parse
      // helpers. Their children are not walked, so the Text cases below never see them.
      if (elementName.equals("header")) {
        rpt.header2 = CompanyLetterhead.fromXml(element);
      } else if (elementName.equals("currency")) {
        rpt.setCurrency(Currency2.fromXml(element));
      } else if (elementName.equals("customer")) {
        rpt.setCustomer(Customer.fromXml(element));
      } else if (elementName.equals("batch_customer_list")) {
        rpt.items = Customer.fromBatchXml(element);
      } else if (elementName.equals("line_item_list")) {
        rpt.setLineItems(LineItem.parseLineItems(element));
      } else if (elementName.equals("writing_mode")) {
          // Takes the value from the whole xmlText through DateUtils.getTagValue rather than from
          // this element's own text.
          rpt.setWritingMode(DateUtils.getTagValue(xmlText,"writing_mode"));
      } else if (elementName.equals("notes")) {
        // Prints the notes content raw, so markup written by NestingChecker.toXml survives, then
        // unescapes it. If printing fails, only the element's plain text is kept and child markup
        // is dropped.
        try {
          XMLOutputter out = new XMLOutputter();
          out.setFormat(Format.getRawFormat());
          StringWriter writer = new StringWriter();
          out.output(element.getContent(), writer);
          rpt.setBaseNotes(DateUtils.unescapeXml(writer.getBuffer().toString()));
        } catch (IOException ex) {
          rpt.setBaseNotes(element.getText());
          ex.printStackTrace();
        }
      } else if (elementName.equals("attachment_list")) {
        rpt.setAttachments(Attachment.parseAttachments(element));
      } else if (elementName.equals("custom_field_list")) {
        // Loading the first custom field list also turns on customer tax-id display, overriding
        // the false set at credit_note.
        rpt.setCustomFields(CustomField.fromXml(element));
        rpt.setShowCustomerTaxId(true);
      } else if (elementName.equals("custom_field2_list")) {
        // Loading the second list likewise turns on ship tax-id display.
        rpt.setCustomFields2(SelectableField.fromXml(element));
        rpt.setShowShipTaxId(true);
      } else if (elementName.equals("attachment_pdf_list")) {
        rpt.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
      } else if (elementName.equals("private_file_list")) {
        rpt.setAttachmentPreviews(PrivateFile.fromXmlList(element));
      } else {
        // Any other element, including credit_note itself, is walked child by child with its name
        // as the parent name, which is what the Text branch matches.
        List children = element.getContent();
        Iterator iterator = children.iterator();
        while (iterator.hasNext()) {
          Object child = iterator.next();
          parseNode(docList, rpt, elementName, child, level + 1, xmlText);
        }
      }
      // Runs after the whole subtree is read, so calculateTotals sees every parsed item and flag.
      // Its results replace parsed values: grandTotal always, total when showSubTotal is on, and
      // each base tax that is shown when hideAllTax is off.
      if (element.getName().equalsIgnoreCase("credit_note")) {
        rpt.calculateTotals();
        docList.add(rpt);
        return;
      }
    } else if (object instanceof org.jdom2.Document) {
      // The document node passes its parent name through unchanged and adds no element of its own.
      List children = ((org.jdom2.Document) object).getContent();
      Iterator iterator = children.iterator();
      while (iterator.hasNext()) {
        Object child = iterator.next();
        parseNode(docList, rpt, parentName, child, level + 1, xmlText);
      }
      return;
    } else if (object instanceof Text) {
      // Whitespace between elements is also a Text node. It reaches this branch with its enclosing
      // element's name, such as credit_note, matches no case, and is ignored.
      Text txtExt = (Text) object;
      if (parentName.equals("doc_name")) {
        rpt.docName = txtExt.getText();
        return;
      } else if (parentName.equals("doc_version")) {
        // This and the other numeric cases print a malformed value and keep the field's earlier
        // value.
        try {
          rpt.docVersion = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("highlight_color")) {
        // Shorter text sets nothing, so the earlier label stays.
        if (txtExt.getText().length() >= 6) {
          rpt.label = txtExt.getText();
          return;
        }
      } else if (parentName.equals("extra_empty_line")) {
        try {
          rpt.setExtraEmptyLine(Integer.parseInt(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("password")) {
        rpt.password = txtExt.getText();
        return;
      } else if (parentName.equals("pdf_password")) {
        rpt.setPdfPassword(txtExt.getText());
        return;
      } else if (parentName.equals("is_draft")) {
        // Boolean.valueOf gives true only for "true" in any letter case; any other text, including
        // "yes", gives false.
        rpt.setHideFooter(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("date")) {
        try {
          // Timestamp.valueOf needs the JDBC form yyyy-mm-dd hh:mm:ss with optional fractional
          // seconds. Other text throws IllegalArgumentException, which is printed, and the
          // timestamp is unchanged.
          rpt.timestamp = Timestamp.valueOf(txtExt.getText());
          return;
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("number")) {
        rpt.number = txtExt.getText();
        return;
      } else if (parentName.equals("status_id")) {
        try {
          rpt.setStaId(Long.parseLong(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("attachment_filename_caption")) {
        rpt.attachmentFilenameCaption = Boolean.valueOf(txtExt.getText());
        return;
      } else if (parentName.equals("attachment_border")) {
        rpt.setAttachmentBorder(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("attachment_border_color")) {
        rpt.setAttachmentBorderColor(txtExt.getText());
        return;
      } else if (parentName.equals("attachment_layout")) {
        rpt.setAttachmentLayout(txtExt.getText());
        return;
      } else if (parentName.equals("tax_calc")) {
        try {
          rpt.taxCalc = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_calc2")) {
        try {
          rpt.taxCalc2 = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_calc3")) {
        try {
          rpt.taxCalc3 = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax")) {
        try {
          rpt.setBaseTaxValue(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_amount")) {
        try {
          rpt.setBaseTaxAmountValue(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_percent")) {
        try {
          rpt.baseTaxPercent = Double.parseDouble(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax2")) {
        try {
          rpt.setBaseTax2Value(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_amount2")) {
        try {
          rpt.setBaseTaxAmount2Value(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_percent2")) {
        try {
          rpt.setBaseTaxPercent2Value(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax3")) {
        try {
          rpt.setBaseTax3Value(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_amount3")) {
        try {
          rpt.setBaseTaxAmount3Value(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("tax_percent3")) {
        try {
          rpt.setBaseTotal(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("grand_total")) {
        try {
          rpt.setGrandTotal(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("total")) {
        try {
          rpt.setTotal(Double.parseDouble(txtExt.getText()));
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("font_size")) {
        rpt.setFontSizeValue(txtExt.getText());
        return;
      } else if (parentName.equals("font")) {
        rpt.setFontValue(txtExt.getText());
        return;
      } else if (parentName.equals("writing_mode")) {
        rpt.setWritingMode(txtExt.getText());
        return;
      } else if (parentName.equals("stamp")) {
        rpt.setStampTextValue(txtExt.getText());
        return;
      } else if (parentName.equals("watermark")) {
        rpt.setWatermark(txtExt.getText());
        return;
      } else if (parentName.equals("comment")) {
        rpt.setComment(txtExt.getText());
        return;
      } else if (parentName.equals("hide_empty_field")) {
        rpt.setHideEmptyField(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_customer_id")) {
        rpt.setShowCustomerId(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_bill_tel")) {
        rpt.setShowBillTel(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_ship_tel")) {
        rpt.setShowShipTel(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_bill_vat")) {
        rpt.setShowBillVat(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_ship_vat")) {
        rpt.setShowShipVat(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_tax")) {
        rpt.setShowTax(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_tax2")) {
        rpt.setShowTax2(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_tax3")) {
        rpt.setShowTax3(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_subtotal")) {
        // Passes false for propagate, so parsing fires no showSubTotal property change.
        rpt.setShowSubTotal(Boolean.valueOf(txtExt.getText()).booleanValue(), false);
        return;
      } else if (parentName.equals("amount_in_words")) {
        rpt.amountInWords = txtExt.getText();
        return;
      } else if (parentName.equals("show_amount_in_words")) {
        rpt.setShowAmountInWords(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_note")) {
        rpt.setShowBaseNotesFlag(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("break_before_notes")) {
        rpt.breakBeforeNotes = Boolean.valueOf(txtExt.getText());
        return;
      } else if (parentName.equals("break_before_cf21")) {
        rpt.breakBeforeCf21 = Boolean.valueOf(txtExt.getText());
        return;
      } else if (parentName.equals("break_before_cf22")) {
        rpt.breakBeforeCf22 = Boolean.valueOf(txtExt.getText());
        return;
      } else if (parentName.equals("show_left_signbox")) {
        rpt.setShowLeftSignBoxFlag(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_right_signbox")) {
        rpt.setShowRightSignBoxFlag(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("left_chop")) {
        // Accepts a file name only when it is non-empty, not "NULL", and resolves to a path
        // strictly inside the temp2 directory. For example, "stamp.png" is copied and stored as
        // the absolute path of temp2/stamp.png, while "../stamp.png" fails isInTempDir and stores
        // "NULL".
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL")) && isInTempDir(txtExt.getText())) {
          copyResourceToTemp(txtExt.getText());
          rpt.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), txtExt.getText()).getAbsolutePath());
        } else {
          rpt.setLeftChopValue("NULL");
        }
        return;
      } else if (parentName.equals("left_sign")) {
        // Same rule as left_chop, for the left signature.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL")) && isInTempDir(txtExt.getText())) {
          copyResourceToTemp(txtExt.getText());
          rpt.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), txtExt.getText()).getAbsolutePath());
        } else {
          rpt.setLeftSignValue("NULL");
        }
        return;
      } else if (parentName.equals("right_chop")) {
        // Same rule as left_chop, for the right chop.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL")) && isInTempDir(txtExt.getText())) {
          copyResourceToTemp(txtExt.getText());
          rpt.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), txtExt.getText()).getAbsolutePath());
        } else {
          rpt.setRightChopValue("NULL");
        }
        return;
      } else if (parentName.equals("right_sign")) {
        // Same rule as left_chop, for the right signature.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL")) && isInTempDir(txtExt.getText())) {
          copyResourceToTemp(txtExt.getText());
          rpt.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), txtExt.getText()).getAbsolutePath());
        } else {
          rpt.setRightSignValue("NULL");
        }
        return;
      } else if (parentName.equals("left_chop_64")) {
        // Decodes the Base64 text into whatever path rpt.leftChop holds at this point, so the
        // result depends on fields set by earlier elements or defaults. A write failure is printed
        // and parsing goes on.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL"))) {
          try {
            Base64Util.decodeToFile(txtExt.getText(), rpt.leftChop);
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        return;
      } else if (parentName.equals("left_sign_64")) {
        // Same decoding as left_chop_64, into rpt.leftSign.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL"))) {
          try {
            Base64Util.decodeToFile(txtExt.getText(), rpt.leftSign);
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        return;
      } else if (parentName.equals("right_chop_64")) {
        // Same decoding as left_chop_64, into rpt.rightChop.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL"))) {
          try {
            Base64Util.decodeToFile(txtExt.getText(), rpt.rightChop);
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        return;
      } else if (parentName.equals("right_sign_64")) {
        // Same decoding as left_chop_64, into rpt.rightSign.
        if ((txtExt.getText().length() > 0) && (!txtExt.getText().equals("NULL"))) {
          try {
            Base64Util.decodeToFile(txtExt.getText(), rpt.rightSign);
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
        return;
      } else if (parentName.equals("editor")) {
        rpt.caption = txtExt.getText();
        return;
      } else if (parentName.equals("left_sign_date")) {
        try {
          // Uses the same Timestamp.valueOf format as date. A bad value is printed and the sign
          // date is left as it was.
          rpt.setLeftSignDate(Timestamp.valueOf(txtExt.getText()));
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
        return;
      } else if (parentName.equals("right_sign_date")) {
        try {
          rpt.setRightSignDate(Timestamp.valueOf(txtExt.getText()));
        } catch (IllegalArgumentException ex) {
          ex.printStackTrace();
        }
        return;
      } else if (parentName.equals("show_left_sign_date")) {
        rpt.setShowLeftSignDate(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("show_right_sign_date")) {
        rpt.setShowRightSignDate(Boolean.valueOf(txtExt.getText()).booleanValue());
        return;
      } else if (parentName.equals("doc_link_id_source")) {
        // Both link ids follow the numeric pattern: text that is not an integer is printed and
        // ignored.
        try {
          rpt.docLinkIdSource = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      } else if (parentName.equals("doc_link_id_manual")) {
        try {
          rpt.docLinkIdManual = Integer.parseInt(txtExt.getText());
          return;
        } catch (NumberFormatException ex) {
          ex.printStackTrace();
          return;
        }
      }
    } // element
  }

  /**
   * getCanonicalFile resolves "..", "." and symbolic links before comparing. Path.startsWith
   * compares whole name elements, so a sibling such as temp2x does not count as inside temp2.
   * Examples: "a/b.png" is true, "../b.png" and "." are false, and any IOException gives false.
   */
  private static boolean isInTempDir(String name) {
    try {
      File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
      File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
      return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    } catch (IOException ex) {
      return false;
    }
  }

  public final double getTotal() {
    return total;
  }

  public final void setTotal(double total) {
    this.total = DateUtils.roundDecimals(this.pageCount, total);
  }

  public final double getGrandTotalAmount() {
    return grandTotal;
  }

  public final void setGrandTotal(double grandTotal) {
    this.grandTotal = DateUtils.roundDecimals(this.pageCount, grandTotal);
  }

  public final boolean isShowSubTotal() {
    return showSubTotal;
  }

  /**
   * This overload never notifies listeners.
   */
  public final void setShowSubTotal(boolean showSubTotal) {
    setShowSubTotal(showSubTotal, false);
  }

  /**
   * Setting the flag always updates the field. An event is fired only when propagate is true, and
   * PropertyChangeSupport skips it when the old and new values are equal.
   */
  public final void setShowSubTotal(boolean showSubTotal, boolean propagate) {
    boolean oldShowSubTotal = this.showSubTotal;
    this.showSubTotal = showSubTotal;
    if (propagate) {
      propertyChangeSupport.firePropertyChange("showSubTotal", oldShowSubTotal, showSubTotal);
    }
  }

  @Override
  public final double getGrandTotal() {
    return grandTotal;
  }

  /**
   * Recomputes every derived amount from items2 and the current flags, rates and fixed amounts. It
   * must run after the line items and tax settings are in place, as parseNode does at the end of
   * each credit_note.
   */
  public final void calculateTotals() {
    double virtualTotal = 0.0d;
    double lineItemSum = 0.0d;
    double taxTotal = 0.0d;
    double definiteTax = 0.0d;
    double definiteTax2 = 0.0d;
    double definiteTax3 = 0.0d;
    String[] tokens = DocLabel.getKeys(documentType);
    String[] columnNames = DocLabel.getColumnNames(documentType);
    CaseInsensitiveMap prefs = AppSettings.preferences;
    // One flag per column key, true where the preference named by that column reads exactly
    // "TRUE". Only the entry at DocumentEditorPanel.INDEX_17 is read below, so the key list must
    // have more entries than that index.
    boolean[] useIndefinite = new boolean[tokens.length];
    for (int i = 0; i < tokens.length; i++) {
      if (prefs.getIgnoreCase(columnNames[i]).equals("TRUE"))
        useIndefinite[i] = true;
    }
    // Each line item adds to three running sums, all for "crd" and docVersion: the lit amount, the
    // amount and the taxable amount. With no items, all three stay 0 and grandTotal becomes 0.
    for (LineItem item : (ArrayList<LineItem>) items2) {
      lineItemSum += item.getLitAmountValue("crd", this.docVersion);
      taxTotal += item.getAmount("crd", this.docVersion);
      virtualTotal += item.getTaxableAmount("crd", this.docVersion);
    } // for
    // The lit sum is kept in discount. The sheets show it in the crdLitSum row.
    this.discount = lineItemSum;
    // When showSubTotal is off, total keeps whatever value it already had.
    if (showSubTotal) setTotal(taxTotal);
    // sum of the line amounts, the base for the percentage taxes
    double subTotal = taxTotal;
    // Under hideAllTax the grand total is only the sum of the line amounts. The lit sum is not
    // added and no tax is recomputed.
    if (!AppSettings.hideAllTax) {
      taxTotal += lineItemSum;
      if (showTax) {
        try {
          // A positive rate wins over a fixed amount. For example, a rate of 0 with baseTaxAmount
          // 15 gives baseTax 15, and a rate of 0 with an amount of 0 gives baseTax 0.
          if ((baseTaxPercent > 0.0d)) {
            double taxBase = subTotal;
            // When the preference for this column is on, the rate applies to the taxable amounts
            // of the items instead of the plain line sum.
            if (useIndefinite[DocumentEditorPanel.INDEX_17]) {
              taxBase = virtualTotal;
            }
            definiteTax = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent, 100.00d), taxBase);
            setBaseTaxValue(definiteTax);
          } else {
            if (baseTaxAmount > 0.0d) {
              setBaseTaxValue(baseTaxAmount);
            } else {
              setBaseTaxValue(0.0d);
            }
          }
          // Adds baseTax as the setter just left it, so the grand total includes this tax exactly
          // as stored.
          taxTotal += baseTax;
        } catch (NumberFormatException nfex) {
          nfex.printStackTrace();
        }
      }
      if (showTax2) {
        try {
          // Same choice between a rate and a fixed amount as the first tax, with the base chosen
          // by taxCalc2.
          if ((baseTaxPercent2 > 0.0d)) {
            double taxBase = subTotal;
            if (useIndefinite[DocumentEditorPanel.INDEX_17]) {
              taxBase = virtualTotal;
            } 
            // taxCalc2 picks the base for the second tax: 0 uses the line base, 1 uses the first tax
            // alone, and 2 uses the base plus the first tax. definiteTax is non-zero only when the
            // first tax is on and percentage-based, so with a fixed first tax, mode 1 gives 0 and
            // mode 2 gives the plain base. Any other taxCalc2 value leaves definiteTax2 at 0.
            if (taxCalc2 == 0) {
              definiteTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.00d), taxBase);
            } else if (taxCalc2 == 1) {
              definiteTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.00d), definiteTax);
            } else if (taxCalc2 == 2) {
              definiteTax2 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent2, 100.00d), taxBase+definiteTax);
            } 
            setBaseTax2Value(definiteTax2);
          } else {
            if (baseTaxAmount2 > 0.0d) {
              setBaseTax2Value(baseTaxAmount2);
            } else {
              setBaseTax2Value(0.0d);
            }
          }
          // Adds the second tax as stored by its setter.
          taxTotal += baseTax2;
        } catch (NumberFormatException nfex) {
          nfex.printStackTrace();
        }
      }
      // The third tax is recomputed and added to the grand total only while AppSettings.loading is
      // set. Otherwise baseTax3 keeps its value and is left out of the total.
      if (AppSettings.loading) {
        if (showTax3) {
          try {
            if ((baseTaxPercent3 > 0.0d)) {
              double taxBase = subTotal;
              if (useIndefinite[DocumentEditorPanel.INDEX_17]) {
                taxBase = virtualTotal;
              } 
              // taxCalc3 extends the same scheme to the third tax: 3 uses the second tax, 4 the base
              // plus the second tax, 5 both taxes, and 6 the base plus both. Values outside 0 to 6
              // give a third tax of 0. For example, with a base of 200, taxes of 20 and 10 and a
              // rate of 5 percent, mode 6 gives 5 percent of 230, which is 11.5.
              if (taxCalc3 == 0) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), taxBase);
              } else if (taxCalc3 == 1) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), definiteTax);
              } else if (taxCalc3 == 2) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), taxBase+definiteTax);
              } else if (taxCalc3 == 3) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), definiteTax2);
              } else if (taxCalc3 == 4) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), taxBase+definiteTax2);
              } else if (taxCalc3 == 5) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), definiteTax+definiteTax2);
              } else if (taxCalc3 == 6) {
                definiteTax3 = AppUtils.multiplyRounded(AppUtils.divideByHundred(baseTaxPercent3, 100.00d), taxBase+definiteTax+definiteTax2);
              }
              setBaseTax3Value(definiteTax3);
            } else {
              if (baseTaxAmount3 > 0.0d) {
                setBaseTax3Value(baseTaxAmount3);
              } else {
                setBaseTax3Value(0.0d);
              }
            }
            // Adds the third tax only in this loading branch.
            taxTotal += baseTax3;
          } catch (NumberFormatException nfex) {
            nfex.printStackTrace();
          }
        }
      }
    }
    // Example: line amounts of 200, a lit sum of 0, a first tax of 20 and a second tax of 10, with
    // the third tax off, give a grandTotal of 230.
    setGrandTotal(taxTotal);
    if (showAmountInWords) {
      // The words are built from the unrounded sum, not from the value stored by setGrandTotal.
      this.amountInWords = AmountInWords.amountInWords(taxTotal, currency);
    }
  }

  @Override
  public final void flush() {
    this.headerText = "creditNote";
    this.footerText = "crdTo";
    this.dateFormat = "";
    this.fontSize = 1;
    this.fontName = "crdNotes";
  }

  @Override
  public final int writeSheetRows(XSSFSheet sheet, int start) {
    String prfx = this.documentType;
    if (!AppSettings.customers.getIgnoreCase(prfx).equalsIgnoreCase("basic")
            && !AppSettings.customers.getIgnoreCase(prfx).equalsIgnoreCase("table")
            && !((hideEmptyField) && (timestamp.getTime() <= DateUtils.cutoffTime))) {
      // Integer division sets the width of the date value. For example, lastColumn 12 gives (12 -
      // 6) / 3 = 2, so the value merges columns 2 to 4.
      int midPoint = (lastColumn - 6) / 3;
      // Leaves one empty row before the date row.
      ++start;
      ++start;
      Row row = sheet.createRow(start);
      CellRangeAddress cellRangeAddress;
      if (!((hideEmptyField) && (timestamp.getTime() <= DateUtils.cutoffTime))) {
        cellRangeAddress = new CellRangeAddress(start, start, 0, 1);
        sheet.addMergedRegion(cellRangeAddress);
        Cell cell = row.createCell(0);
        cell.setCellValue((String) labels.get(prfx + "Date"));
        cell.setCellStyle(centerStyle);
        fillCellRange(sheet, cellRangeAddress, centerStyle);
        cellRangeAddress = new CellRangeAddress(start, start, 2, 2 + midPoint);
        sheet.addMergedRegion(cellRangeAddress);
        cell = row.createCell(2);
        // Timestamp is a java.util.Date, so POI stores a date serial number and footerStyle
        // controls how it shows.
        cell.setCellValue(timestamp);
        cell.setCellStyle(footerStyle);
        fillCellRange(sheet, cellRangeAddress, footerStyle);
      } // if 
    } // if
    return start;
  }

  @Override
  public final int writeSheet(XSSFWorkbook workbook, XSSFSheet sheet,
          int startRow) {
    String prfx = this.documentType;
    XSSFCellStyle labelStyle = workbook.createCellStyle();
    XSSFCellStyle dateStyle = workbook.createCellStyle();
    XSSFCellStyle dateTimeStyle = workbook.createCellStyle();
    labelStyle.cloneStyleFrom(this.labelStyle);
    dateStyle.cloneStyleFrom(this.dateStyle);
    dateTimeStyle.cloneStyleFrom(this.dateTimeStyle);
    XSSFRow row;
    CellRangeAddress cellRangeAddress;
    Cell cell;
    // Fixed before startRow moves, so in the table layout the amount in words starts on the same
    // row as the first totals row.
    int wordsRow = startRow + 1;
    // The table layout merges each label across columns lastColumn-3 to lastColumn-1 and puts the
    // value in lastColumn. rowType counts the totals rows written.
    if (AppSettings.customers.getIgnoreCase(prfx).equalsIgnoreCase("table")) {
      labelStyle.cloneStyleFrom(this.centerStyle);
      boolean showTotals = false;
      boolean showUnitPrice = false;
      for (DisplayItem azView : (ArrayList<DisplayItem>) azList) {
        if (azView.isVisible()) {
          // indexOf of 0 is a prefix test. A visible total column turns on the totals block, and a
          // visible rate column also adds the lit-sum row.
          if (azView.getName().indexOf("crdTotal") == 0) {
            showTotals = true;
          }
          if (azView.getName().indexOf("crdLitRate") == 0) {
            showTotals = true;
            showUnitPrice = true;
          }
        }
      }
      String currencySuffix = " (" + currency.getSymbol() + ")";
      int rowType = 0;
      // If neither column is visible, no totals row is written and rowType stays 0.
      if (showTotals) {
        if (showSubTotal) {
          ++rowType;
          ++startRow;
          // Rows are fetched before being created because earlier output may already hold this
          // row, and createRow would replace it along with its cells.
          row = sheet.getRow(startRow);
          if (row == null) {
            row = sheet.createRow(startRow);
          }
          cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(cellRangeAddress);
          cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String) labels.get("crdOverallTotal") + currencySuffix);
          fillCellRange(sheet, cellRangeAddress, labelStyle);
          cell = row.createCell(lastColumn);
          cell.setCellValue(total);
          fillCellRange(sheet, startRow, lastColumn, dateStyle);
        }
        if (showUnitPrice) {
          ++rowType;
          ++startRow;
          row = sheet.getRow(startRow);
          if (row == null) {
            row = sheet.createRow(startRow);
          }
          cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(cellRangeAddress);
          cell = row.createCell(lastColumn - 3);
          cell.setCellValue((String) labels.get("crdLitSum") + currencySuffix);
          fillCellRange(sheet, cellRangeAddress, labelStyle);
          cell = row.createCell(lastColumn);
          cell.setCellValue(discount);
          fillCellRange(sheet, startRow, lastColumn, dateStyle);
        }
        if (showTax) {
          ++rowType;
          ++startRow;
          row = sheet.getRow(startRow);
          if (row == null) {
            row = sheet.createRow(startRow);
          }
          cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(cellRangeAddress);
          cell = row.createCell(lastColumn - 3);
          // A positive rate shows in the label in Java double form, such as 7.0 or 7.5 followed by
          // a percent sign. Otherwise the currency symbol is shown.
          if (baseTaxPercent > 0.0d) {
            cell.setCellValue((String) labels.get("crdTax") + " (" + baseTaxPercent + "%)");
          } else {
            cell.setCellValue((String) labels.get("crdTax") + currencySuffix);
          }
          fillCellRange(sheet, cellRangeAddress, labelStyle);
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax);
          fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
        }
        if (showTax2) {
          ++rowType;
          ++startRow;
          row = sheet.getRow(startRow);
          if (row == null) {
            row = sheet.createRow(startRow);
          }
          cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
          sheet.addMergedRegion(cellRangeAddress);
          cell = row.createCell(lastColumn - 3);
          if (baseTaxPercent2 > 0.0d) {
            cell.setCellValue((String) labels.get("crdTax2") + " (" + baseTaxPercent2 + "%)");
          } else {
            cell.setCellValue((String) labels.get("crdTax2") + currencySuffix);
          }
          fillCellRange(sheet, cellRangeAddress, labelStyle);
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax2);
          fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
        }
        // Follows calculateTotals: the third tax only has a row while AppSettings.loading is set.
        if (AppSettings.loading) {
          if (showTax3) {
            ++rowType;
            ++startRow;
            row = sheet.getRow(startRow);
            if (row == null) {
              row = sheet.createRow(startRow);
            }
            cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
            sheet.addMergedRegion(cellRangeAddress);
            cell = row.createCell(lastColumn - 3);
            if (baseTaxPercent3 > 0.0d) {
              cell.setCellValue((String) labels.get("crdTax3") + " (" + baseTaxPercent3 + "%)");
            } else {
              cell.setCellValue((String) labels.get("crdTax3") + currencySuffix);
            }
            fillCellRange(sheet, cellRangeAddress, labelStyle);
            cell = row.createCell(lastColumn);
            cell.setCellValue(baseTax3);
            fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
          }
        }
        // The grand total row ends every totals block.
        ++rowType;
        startRow += 1;
        row = sheet.getRow(startRow);
        if (row == null) {
          row = sheet.createRow(startRow);
        }
        cellRangeAddress = new CellRangeAddress(startRow, startRow, lastColumn - 3, lastColumn - 1);
        sheet.addMergedRegion(cellRangeAddress);
        cell = row.createCell(lastColumn - 3);
        cell.setCellValue((String) labels.get("crdGrandTotal") + currencySuffix);
        fillCellRange(sheet, cellRangeAddress, labelStyle);
        cell = row.createCell(lastColumn);
        cell.setCellValue(grandTotal);
        fillCellRange(sheet, startRow, lastColumn, dateStyle);
      }
   
      // The amount in words needs both showAmountInWords and flagY. It uses columns 0 to
      // lastColumn-4, which never overlap the totals columns, so it can share their rows.
      if (!((showAmountInWords) && (flagY))) {
        // do nothing
      } else {
        row = sheet.getRow(wordsRow);
        if (row == null) {
          row = sheet.createRow(wordsRow);
        }
        sheet.addMergedRegion(new CellRangeAddress(wordsRow, wordsRow, 0, lastColumn - 4));
        cell = row.createCell(0);
        cell.setCellValue((String) labels.get(prfx + "AmountWords"));
        fillCellRange(sheet, wordsRow, 0, labelStyle);
        row = sheet.getRow(wordsRow + 1);
        if (row == null) {
          row = sheet.createRow(wordsRow + 1);
        }
        // The text region runs from wordsRow+1 to wordsRow+rowType-1. For example, subtotal, tax
        // and grand total give rowType 3, so the text fills two rows and, with its label, matches
        // the three totals rows.
        cellRangeAddress = new CellRangeAddress(wordsRow + 1, wordsRow + 1 + rowType - 1 - 1, 0, lastColumn - 4);
        sheet.addMergedRegion(cellRangeAddress);
        cell = row.createCell(0);
        cell.setCellValue(amountInWords);
        fillCellRange(sheet, cellRangeAddress, barcodeStyle);
      }
    } else {
      // The basic layout removes the bottom border from the cloned value styles only.
      if (AppSettings.customers.getIgnoreCase(prfx).equalsIgnoreCase("basic")) {
        dateStyle.setBorderBottom(BorderStyle.NONE);
        dateTimeStyle.setBorderBottom(BorderStyle.NONE);
      }
      if (!((showAmountInWords) && (flagY))) {
        // do nothing
      } else {
        // Here the words come first, with the label at startRow+1 and the text merged over the
        // next two rows. The totals below reuse those rows through getRow, not createRow.
        row = sheet.createRow(startRow + 1);
        cell = row.createCell(0);
        cell.setCellValue((String) labels.get(prfx + "AmountWords"));
        fillCellRange(sheet, startRow + 1, 0, labelStyle);
        row = sheet.createRow(startRow + 2);
        cellRangeAddress = new CellRangeAddress(startRow + 2, startRow + 2 + 1, 0, lastColumn - 4);
        sheet.addMergedRegion(cellRangeAddress);
        cell = row.createCell(0);
        cell.setCellValue(amountInWords);
        fillCellRange(sheet, cellRangeAddress, barcodeStyle);
      }
      boolean showTotals = false;
      boolean showUnitPrice = false;
      for (DisplayItem azView : (ArrayList<DisplayItem>) azList) {
        if (azView.isVisible()) {
          if (azView.getName().indexOf("crdTotal") == 0) {
            showTotals = true;
          }
          if (azView.getName().indexOf("crdLitRate") == 0) {
            showTotals = true;
            showUnitPrice = true;
          }
        }
      }
      String currencySuffix = " (" + currency.getSymbol() + ")";
      // In this layout each label is a single cell at lastColumn-1, with no merge, beside its
      // value at lastColumn.
      if (showTotals) {
       if (showSubTotal) {
        ++startRow;
        row = sheet.getRow(startRow);
        if (row == null) {
          row = sheet.createRow(startRow);
        }
        cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String) labels.get("crdOverallTotal") + currencySuffix);
        fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
        cell = row.createCell(lastColumn);
        cell.setCellValue(total);
        fillCellRange(sheet, startRow, lastColumn, dateStyle);
      }
      if (showUnitPrice) {
        ++startRow;
        row = sheet.getRow(startRow);
        if (row == null) {
          row = sheet.createRow(startRow);
        }
        cell = row.createCell(lastColumn - 1);
        cell.setCellValue((String) labels.get("crdLitSum") + currencySuffix);
        fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
        cell = row.createCell(lastColumn);
        cell.setCellValue(discount);
        fillCellRange(sheet, startRow, lastColumn, dateStyle);
      }
      if (showTax) {
        ++startRow;
        row = sheet.getRow(startRow);
        if (row == null) {
          row = sheet.createRow(startRow);
        }
        cell = row.createCell(lastColumn - 1);
        if (baseTaxPercent > 0.0d) {
          cell.setCellValue((String) labels.get("crdTax") + " (" + baseTaxPercent + "%)");
        } else {
          cell.setCellValue((String) labels.get("crdTax") + currencySuffix);
        }
        fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
        cell = row.createCell(lastColumn);
        cell.setCellValue(baseTax);
        fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
      }
      if (showTax2) {
        ++startRow;
        row = sheet.getRow(startRow);
        if (row == null) {
          row = sheet.createRow(startRow);
        }
        cell = row.createCell(lastColumn - 1);
        if (baseTaxPercent2 > 0.0d) {
          cell.setCellValue((String) labels.get("crdTax2") + " (" + baseTaxPercent2 + "%)");
        } else {
          cell.setCellValue((String) labels.get("crdTax2") + currencySuffix);
        }
        fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
        cell = row.createCell(lastColumn);
        cell.setCellValue(baseTax2);
        fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
      }
      if (AppSettings.loading) {
        if (showTax3) {
          ++startRow;
          row = sheet.getRow(startRow);
          if (row == null) {
            row = sheet.createRow(startRow);
          }
          cell = row.createCell(lastColumn - 1);
          if (baseTaxPercent3 > 0.0d) {
            cell.setCellValue((String) labels.get("crdTax3") + " (" + baseTaxPercent3 + "%)");
          } else {
            cell.setCellValue((String) labels.get("crdTax3") + currencySuffix);
          }
          fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
          cell = row.createCell(lastColumn);
          cell.setCellValue(baseTax3);
          fillCellRange(sheet, startRow, lastColumn, dateTimeStyle);
        }
      }
      // The grand total row is written whenever the total or rate column is visible.
      ++startRow;
      row = sheet.getRow(startRow);
      if (row == null) {
        row = sheet.createRow(startRow);
      }
      cell = row.createCell(lastColumn - 1);
      cell.setCellValue((String) labels.get("crdGrandTotal") + currencySuffix);
      fillCellRange(sheet, startRow, lastColumn - 1, labelStyle);
      cell = row.createCell(lastColumn);
      cell.setCellValue(grandTotal);
      fillCellRange(sheet, startRow, lastColumn, dateStyle);
    }
    }
    // Only totals rows move the returned row. Rows used only by the amount in words, such as those
    // written when no totals are shown, are not counted.
    return startRow;
  }
}
