/*
 * Models a delivery note: it keeps a delivery term, delivery date and time, free date text,
 * payment term, invoice number, notes and a total quantity on top of the inherited document
 * fields, and moves them between memory, an XML string and an Excel sheet. The constructor and
 * loadDefaults fill defaults from AppSettings and the "easydoc" database. getFormattedText writes
 * each field as an XML element whose tag is the same one parseElement matches, so renderText can
 * rebuild one DeliveryNote per delivery_note element. writeSheetRows and writeSheet write the
 * fields into an XSSF sheet below a given row, picking one of three layouts from a
 * per-document-type setting. Both return the last row used so the caller can keep appending.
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

public final class DeliveryNote extends Document3
{
  /**
   * Starts empty; loadDefaults replaces it with the name of the loaded ReferenceStatus when the
   * database read succeeds.
   */
  private String deliveryTerm = "";

  /**
   * Epoch-zero timestamp until set. It is written with Timestamp.toString and read back with
   * Timestamp.valueOf, so its text form must stay in that JDBC format. The sheet writers never
   * print this value; they print deliveryDateText.
   */
  private Timestamp deliveryDate = new Timestamp(0L);

  private String deliveryTime = "";

  /**
   * Free text shown in the sheet as the delivery date, kept apart from the deliveryDate timestamp.
   */
  private String deliveryDateText = "";

  private String paymentTerm = "";

  private String invoiceNumber = "";

  private String notes = "";

  /**
   * Kept as text; writeSheet parses it with Double.parseDouble, and a value that is not a number
   * leaves the quantity cell without a value.
   */
  private String totalQuantity = "0";
  /**
   * Controls whether writeSheet adds the total-quantity row; set from settings in the constructor
   * or from show_total_quantity when parsed.
   */
  private boolean showTotalQuantity = false;

  @Override
  public void loadDefaults()
  {
    // Inherited defaults come first; deliveryTerm is private to this class, so only the lines
    // below set it.
    super.loadDefaults();
    // A SQLException or DatabaseException is swallowed, leaving deliveryTerm as it was before the
    // call.
    try {
      Connection conn = DatabaseManager.connectExisting("easydoc");
      ReferenceStatus stat = ReferenceStatus.load(conn);
      this.deliveryTerm = stat.getName();
      conn.close();
    }
    catch (SQLException localSQLException)
    {
    }
    catch (DatabaseException localDatabaseException)
    {
    }
  }

  

  /**
   * Options are read from AppSettings.products under keys built from documentType. Notes2 text
   * comes from the Contact whose code is documentType. A database error leaves both at their
   * defaults.
   */
  public DeliveryNote()
  {
    // The connection is opened first, so a failure there also skips applySettings and both option
    // flags, which then stay false.
    try
    {
      Connection c = DatabaseManager.connectExisting("easydoc");
      CaseInsensitiveMap map = AppSettings.products;
      super.applySettings(map, "den");
      // Only the exact value "TRUE" switches the flag on; the key lookup ignores case but this
      // comparison does not, and no value switches it back off.
      if (map.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE2").equals("TRUE")) {
        this.showBaseNotes = true;
      }
      if (map.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_QUANTITY").equals("TRUE")) {
        this.showTotalQuantity = true;
      }
      // Runs after the flags are read, so a failed contact lookup that jumps to the catch still
      // keeps the flags already set.
      this.baseNotes = Contact.loadByCode(c, this.documentType).getName();
      
      c.close();
    } catch (SQLException e) {     
    } catch (DatabaseException e) {
    }
  }

  @Override
  public String getText(boolean crypt)
  {
    // No file name or output file is passed, so buildXml receives null for both.
    return getFormattedText(crypt, null, null);
  }

  @Override
  public String getFileText(boolean crypt, File outputFile)
  {
    // Passes true for crypt whatever the argument is, and the output file's name as the text
    // argument.
    return getFormattedText(true, outputFile.getName(), outputFile);
  }

  @Override
  public String getFormattedText(boolean crypt, String text, File outputFile)
  {
    // Builds one delivery_note element: the shared part from buildXml, then each delivery field as
    // a child whose tag parseElement matches when reading back.
    StringBuffer ret = new StringBuffer();
    ret.append("<delivery_note>");
    ret.append(super.buildXml(crypt, text, outputFile, this.documentType));
    ret.append("<delivery_term>" + DateUtils.escapeXml(this.deliveryTerm) +
      "</delivery_term>");
    // Not escaped: Timestamp.toString yields only digits, dashes, colons, a space and a dot, and
    // that is the form Timestamp.valueOf parses in parseElement.
    ret.append("<delivery_date>" + this.deliveryDate + "</delivery_date>");
    ret.append("<delivery_time>" + DateUtils.escapeXml(this.deliveryTime) +
      "</delivery_time>");
    ret.append("<delivery_date_text>" +
      DateUtils.escapeXml(this.deliveryDateText) +
      "</delivery_date_text>");

    ret.append("<payment_term>" + DateUtils.escapeXml(this.paymentTerm) +
      "</payment_term>");

    ret.append("<invoice_number>" +
      DateUtils.escapeXml(this.invoiceNumber) + "</invoice_number>");

    // Notes holding nested markup go through NestingChecker.toXml so the markup stays as child
    // content; other text is escaped. parseElement reads notes back by serializing the element
    // content raw, which accepts both forms.
    if (NestingChecker.isNested(this.notes))
      ret.append("<notes>" + NestingChecker.toXml(this.notes) + "</notes>");
    else {
      ret.append("<notes>" + DateUtils.escapeXml(this.notes) + "</notes>");
    }
    if (NestingChecker.isNested(this.baseNotes)) {
      ret.append("<notes2>" + NestingChecker.toXml(this.baseNotes) + "</notes2>");
    }
    else {
      ret.append("<notes2>" + DateUtils.escapeXml(this.baseNotes) + "</notes2>");
    }
    // Booleans print as true or false, which Boolean.valueOf reads back; totalQuantity is written
    // without escaping.
    ret.append("<show_note2>" + this.showBaseNotes + "</show_note2>");
    ret.append("<total_quantity>" + this.totalQuantity + "</total_quantity>");
    ret.append("<show_total_quantity>" + this.showTotalQuantity + "</show_total_quantity>");

    ret.append("</delivery_note>");
    return ret.toString();
  }

  /**
   * Parses a delivery-note XML string into a raw list holding one DeliveryNote per delivery_note
   * element, in document order.
   */
  public static ArrayList renderText(String xml)
  {
    Object doc;
    new XMLOutputter();
    // Input lacking the substring "number" anywhere is first passed through FileOps.sanitizeXml;
    // input that contains it is parsed as given.
    if (xml.indexOf("number") < 0) {
      xml = FileOps.sanitizeXml(xml, FileOps.debug);
    }

    ArrayList documents = new ArrayList();
    // Blank or whitespace-only input returns an empty list without parsing.
    if (xml.trim().length() > 0) {
      try {
        if (xml.indexOf("<writing_mode>") < 0) {
          // Input with no writing_mode tag gets a default one inserted after the "</font>" closing
          // tag, so the parsed note receives a default writing mode when a font element is
          // present.
          xml = DateUtils.replace(xml, "</font>", "</font><writing_mode>default</writing_mode>");
        }
        StringReader stringReader = new StringReader(xml);
        SAXBuilder builder = new SAXBuilder();
        // keep external entities and DTDs from being loaded
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Build errors land in the catches below, which print the trace and return the list as
        // collected; a failed build leaves it empty.
        doc = builder.build(stringReader);
        // This note is only a placeholder for the walk; each delivery_note element creates its own
        // note, and only those are added to the list.
        DeliveryNote note = new DeliveryNote();
        parseElement(documents, note, "", doc, 0, xml);
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      catch (JDOMException e) {
        e.printStackTrace();
      }

    }

    return documents;
  }

  /**
   * Walks the JDOM tree depth first. Elements are dispatched by name; those not handled whole pass
   * their own name down as the name argument, so a Text node is read by its parent's tag. Because
   * n is a parameter, the note made at a delivery_note element is seen only by that element's
   * descendants and is added to docs after all of them are handled.
   */
  private static void parseElement(ArrayList docs, DeliveryNote n, String name, Object obj, int level, String xml)
  {
    String s2;
    if ((obj instanceof Element))
    {
      Element element = (Element)obj;
      // A fresh note per delivery_note element, with the telephone, VAT and tax-id options off.
      // new DeliveryNote() runs the constructor, so each note opens a database connection and
      // reads settings.
      if (element.getName().equals("delivery_note")) {
        n = new DeliveryNote();
        n.setShowBillTel(false);
        n.setShowShipTel(false);
        n.setShowBillVat(false);
        n.setShowShipVat(false);
        n.setShowCustomerTaxId(false);
        n.setShowShipTaxId(false);
      }
      String s = element.getName();
      // The branches from here through private_file_list consume their element's whole subtree and
      // do not recurse, so text inside them never reaches the Text branch.
      if (s.equals("header")) { n.header2 = CompanyLetterhead.fromXml(element); }
      else if (s.equals("customer")) {
        n.setCustomer(Customer.fromXml(element)); } else {
        if (s.equals("batch_customer_list")) {
          n.items = Customer.fromBatchXml(element);
        }
        else if (s.equals("line_item_list")) {
          n.setLineItems(LineItem.parseLineItems(element));
        }
        else if (s.equals("writing_mode")) {
          // The value is read from the full xml string with getTagValue, not from this element's
          // own text.
          n.setWritingMode(DateUtils.getTagValue(xml, "writing_mode")); } else {
          if (s.equals("notes")) {
            // The content is serialized raw so nested markup is kept, then unescaped; an
            // IOException falls back to the element's plain text, which drops any child elements.
            // notify is false, so loading fires no property change.
            try {
              XMLOutputter outp = new XMLOutputter();
              outp.setFormat(Format.getRawFormat());
              StringWriter sw = new StringWriter();
              outp.output(element.getContent(), sw);
              s2 = DateUtils.unescapeXml(sw.getBuffer().toString());
              n.setNotes(s2, false);
            }
            catch (IOException e) {
              s2 = element.getText();
              n.setNotes(s2, false);
              e.printStackTrace();
            }

          }
          else if (s.equals("notes2")) {
            try {
              XMLOutputter outp = new XMLOutputter();
              outp.setFormat(Format.getRawFormat());
              StringWriter sw = new StringWriter();
              outp.output(element.getContent(), sw);
              String tx = DateUtils.unescapeXml(sw.getBuffer().toString());
              n.setBaseNotes(tx);
            } catch (IOException e) {
              n.setBaseNotes(element.getText());
              e.printStackTrace();
            }
          }

          else if (s.equals("attachment_list")) {
            n.setAttachments(Attachment.parseAttachments(element));
          }
          else if (s.equals("custom_field_list")) {
            // A custom field list re-enables the customer tax-id option switched off when the note
            // was created; the second list does the same for the ship tax-id option.
            n.setCustomFields(CustomField.fromXml(element));
            n.setShowCustomerTaxId(true);
          }
          else if (s.equals("custom_field2_list")) {
            n.setCustomFields2(SelectableField.fromXml(element));
            n.setShowShipTaxId(true);
          }
          else if (s.equals("attachment_pdf_list")) {
            n.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
          }
          else if (s.equals("private_file_list")) {
            n.setAttachmentPreviews(PrivateFile.fromXmlList(element));
          }
          else {
            // Any other element, delivery_note itself included, is descended into with its own
            // name as the context for its children.
            Object o;
            for (Iterator iterator = element.getContent().iterator(); iterator.hasNext(); ) {
              o = iterator.next();
              parseElement(docs, n, s, o, level + 1, xml);
            }
          }
        } } if (element.getName().equalsIgnoreCase("delivery_note"))
        docs.add(n);
    } else {
      Object o;
      Iterator iterator;
      // The Document root is walked with the name unchanged; its non-element children match no
      // branch.
      if ((obj instanceof Document)) {
        Document domDoc = (Document)obj;
        for (iterator = domDoc.getContent().iterator(); iterator.hasNext(); ) {
          o = iterator.next();
          parseElement(docs, n, name, o, level + 1, xml);
        }
      }
      else if ((obj instanceof Text)) {
        // Text under tags not listed below, including whitespace between elements, is ignored.
        Text text = (Text)obj;
        String s1;
        if (name.equals("doc_name")) {
          s1 = text.getText();
          n.docName = s1;
        }
        else if (name.equals("doc_version")) {
          // A non-numeric version prints a trace and keeps the earlier value; the other numeric
          // and timestamp fields below behave the same way.
          try {
            int s3 = Integer.parseInt(text.getText());
            n.docVersion = s3; } catch (NumberFormatException e) {
            e.printStackTrace();
          }

        }
        else if (name.equals("highlight_color")) {
          // Colour strings shorter than six characters are ignored and label keeps its earlier
          // value.
          if (text.getText().length() >= 6) {
            s1 = text.getText();
            n.label = s1;
          }
        }
        else if (name.equals("extra_empty_line")) {
          try {
            n.setExtraEmptyLine(Integer.parseInt(text.getText())); } catch (NumberFormatException e) {
            e.printStackTrace();
          }
        }

        else if (name.equals("password")) {
          s1 = text.getText();
          n.password = s1;
        }
        else if (name.equals("pdf_password"))
          n.setPdfPassword(text.getText());
        else if (name.equals("is_draft")) {
          n.setHideFooter(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("date")) {
          // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form that
          // getFormattedText writes; anything else throws IllegalArgumentException and the
          // previous timestamp stays.
          try { Timestamp stamp = Timestamp.valueOf(text.getText());
            n.timestamp = stamp;
          }
          catch (IllegalArgumentException iller) {
            iller.printStackTrace();
          }

        }
        else if (name.equals("number")) {
          s1 = text.getText();
          n.number = s1;
        }
        else if (name.equals("status_id")) {
          try {
            n.setStaId(Long.parseLong(text.getText()));
          } catch (NumberFormatException iller) {
            iller.printStackTrace();
          }
        }
        else if (name.equals("attachment_filename_caption")) {
          boolean caption = Boolean.valueOf(text.getText()).booleanValue();
          n.attachmentFilenameCaption = caption;
        } else if (name.equals("attachment_border")) {
          n.setAttachmentBorder(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("attachment_border_color")) {
          n.setAttachmentBorderColor(text.getText());
        } else if (name.equals("attachment_layout")) {
          n.setAttachmentLayout(text.getText());
        }

        else if (name.equals("delivery_term")) {
          s1 = text.getText();
          // Set without notification, like the other two-argument setters used while loading.
          n.setDeliveryTerm(s1, false);
        } else if (name.equals("delivery_date")) {
          try {
            Timestamp stamp = Timestamp.valueOf(text.getText());
            n.deliveryDate = stamp; } catch (IllegalArgumentException iller) {
            iller.printStackTrace();
          }

        }
        else if (name.equals("delivery_time")) {
          s1 = text.getText();
          n.deliveryTime = s1;
        }
        else if (name.equals("delivery_date_text")) {
          try {
            s1 = text.getText();
            n.setDeliveryDateText(s1, false); } catch (IllegalArgumentException iller) {
            iller.printStackTrace();
          }

        }
        else if (name.equals("payment_term")) {
          s1 = text.getText();
          n.paymentTerm = s1;
        } else if (name.equals("total_quantity")) {
          s1 = text.getText();
          n.totalQuantity = s1;
        } else if (name.equals("show_total_quantity")) {
          boolean show_total_quantity = Boolean.valueOf(text.getText()).booleanValue();
          n.setShowTotalQuantity(show_total_quantity,false);
        }
        else if (name.equals("invoice_number")) {
          s1 = text.getText();
          n.setInvoiceNumber(s1, false);
        }
        else if (name.equals("font_size")) {
          n.setFontSizeValue(text.getText());
        } else if (name.equals("font")) {
          n.setFontValue(text.getText());
        } else if (name.equals("writing_mode")) {
          n.setWritingMode(text.getText());
        } else if (name.equals("stamp")) {
          n.setStampTextValue(text.getText());
        } else if (name.equals("watermark")) {
          n.setWatermark(text.getText());
        } else if (name.equals("comment")) {
          n.setComment(text.getText());
        }

        else if (name.equals("show_note2")) {
          n.setShowBaseNotesFlag(Boolean.valueOf(text
            .getText()).booleanValue());
        } else if (name.equals("break_before_notes")) {
          boolean breakx = Boolean.valueOf(text.getText()).booleanValue();
          n.breakBeforeNotes = breakx;
        }
        else if (name.equals("break_before_cf21")) {
          boolean breakx = Boolean.valueOf(text.getText()).booleanValue();
          n.breakBeforeCf21 = breakx;
        }
        else if (name.equals("break_before_cf22")) {
          boolean breakx = Boolean.valueOf(text.getText()).booleanValue();
          n.breakBeforeCf22 = breakx;
        }
        else if (name.equals("hide_empty_field")) {
          n.setHideEmptyField(Boolean.valueOf(text.getText())
            .booleanValue());
        }
        else if (name.equals("show_customer_id")) {
          n.setShowCustomerId(Boolean.valueOf(text.getText())
            .booleanValue());
        }
        else if (name.equals("show_bill_tel")) {
          n.setShowBillTel(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("show_ship_tel")) {
          n.setShowShipTel(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("show_bill_vat")) {
          n.setShowBillVat(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("show_ship_vat")) {
          n.setShowShipVat(Boolean.valueOf(text.getText()).booleanValue());
        }
        else if (name.equals("show_left_signbox")) {
          n.setShowLeftSignBoxFlag(Boolean.valueOf(text
            .getText()).booleanValue());
        } else if (name.equals("show_right_signbox")) {
          n.setShowRightSignBoxFlag(Boolean.valueOf(text
            .getText()).booleanValue());
        }
        else if (name.equals("left_chop")) {
          // A picture name is taken only when it is non-empty, not the literal NULL, and resolves
          // to a file inside temp2; for example "../x.png" fails the check and the field becomes
          // NULL. An accepted name is copied by copyResourceToTemp and stored as an absolute path
          // under temp2. The three branches after this one repeat the rule.
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInsideTempDirectory(text.getText())) {
            copyResourceToTemp(text.getText());
            n.setLeftChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
          } else {
            n.setLeftChopValue("NULL");
          }
        } else if (name.equals("left_sign")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInsideTempDirectory(text.getText())) {
            copyResourceToTemp(text.getText());
            n.setLeftSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
          } else {
            n.setLeftSignValue("NULL");
          }
        } else if (name.equals("right_chop")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInsideTempDirectory(text.getText())) {
            copyResourceToTemp(text.getText());
            n.setRightChopValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
          } else {
            n.setRightChopValue("NULL");
          }
        } else if (name.equals("right_sign")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL")) && isInsideTempDirectory(text.getText())) {
            copyResourceToTemp(text.getText());
            n.setRightSignValue(new File(ProductInfo.getDirectory("temp2"), text.getText()).getAbsolutePath());
          } else {
            n.setRightSignValue("NULL");
          }
        }
        else if (name.equals("left_chop_64")) {
          // Decodes into whatever file n.leftChop holds when this text is reached, so the result
          // depends on whether the left_chop tag came earlier in the document; the other _64 tags
          // work the same way with their own fields.
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL"))) {
            try {
              String base64 = text.getText();
              Base64Util.decodeToFile(base64, n.leftChop);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        } else if (name.equals("left_sign_64")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL"))) {
            try {
              String base64 = text.getText();
              Base64Util.decodeToFile(base64, n.leftSign);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        } else if (name.equals("right_chop_64")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL"))) {
            try {
              String base64 = text.getText();
              Base64Util.decodeToFile(base64, n.rightChop);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        } else if (name.equals("right_sign_64")) {
          if ((text.getText().length() > 0) && (!text.getText().equals("NULL"))) {
            try {
              String base64 = text.getText();
              Base64Util.decodeToFile(base64, n.rightSign);
            }
            catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        else if (name.equals("editor")) {
          s1 = text.getText();
          n.caption = s1;
        } else if (name.equals("left_sign_date")) {
          try {
            Timestamp stamp = Timestamp.valueOf(text.getText());
            n.setLeftSignDate(stamp);
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        }
        else if (name.equals("right_sign_date")) {
          try {
            Timestamp stamp = Timestamp.valueOf(text.getText());
            n.setRightSignDate(stamp);
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        }
        else if (name.equals("show_left_sign_date")) {
          n.setShowLeftSignDate(Boolean.valueOf(text
            .getText()).booleanValue());
        } else if (name.equals("show_right_sign_date")) {
          n.setShowRightSignDate(Boolean.valueOf(text
            .getText()).booleanValue());
        } else if (name.equals("doc_link_id_source"))
          try {
            // doc_link_id_source and doc_link_id_manual keep their earlier value on non-numeric
            // text.
            int doc_link_id = Integer.parseInt(text.getText());
            n.docLinkIdSource = doc_link_id; } catch (NumberFormatException iller) {
            iller.printStackTrace();
          }
        else if (name.equals("doc_link_id_manual"))
          try {
            int doc_link_id = Integer.parseInt(text.getText());
            n.docLinkIdManual = doc_link_id; } catch (NumberFormatException iller) {
            iller.printStackTrace();
          }
      }
    }
  }

  /**
   * Both paths are made canonical, which resolves . and .. segments, before comparing.
   * Path.startsWith compares whole name elements, so "../temp2x/a" is not counted as inside temp2.
   * A name resolving to the directory itself, such as ".", returns false, as does any IOException
   * while resolving.
   */
  private static boolean isInsideTempDirectory(String fileName)
  {
    try {
      File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
      File target = new File(ProductInfo.getDirectory("temp2"), fileName).getCanonicalFile();
      return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    } catch (IOException e) {
      return false;
    }
  }

  public Timestamp getDeliveryDate()
  {
    return this.deliveryDate;
  }

  public void setDeliveryDate(Timestamp deliveryDate)
  {
    this.deliveryDate = deliveryDate;
  }

  public String getPaymentTerm()
  {
    return this.paymentTerm;
  }

  public void setPaymentTerm(String paymentTerm)
  {
    this.paymentTerm = paymentTerm;
  }

  /**
   * Returns the stored invoice number as it is.
   */
  public String getInvoiceNumber()
  {
    return this.invoiceNumber;
  }

  /**
   * The one-argument setters never notify listeners.
   */
  public void setInvoiceNumber(String invoiceNumber) {
    setInvoiceNumber(invoiceNumber, false);
  }

  /**
   * Fires "denInvoiceNumber" only when notify is true; PropertyChangeSupport sends nothing when
   * the old and new values are equal and non-null.
   */
  public void setInvoiceNumber(String invoiceNumber, boolean notify) {
    String oldInvoiceNumber = this.invoiceNumber;
    this.invoiceNumber = invoiceNumber;
    if (notify)
      this.propertyChangeSupport.firePropertyChange("denInvoiceNumber", oldInvoiceNumber, invoiceNumber);
  }

  public String getDeliveryTerm() {
    return this.deliveryTerm;
  }

  public void setDeliveryTerm(String deliveryTerm) {
    setDeliveryTerm(deliveryTerm, false);
  }

  public void setDeliveryTerm(String deliveryTerm, boolean notify) {
    String oldDeliveryTerm = this.deliveryTerm;
    this.deliveryTerm = deliveryTerm;
    if (notify)
      this.propertyChangeSupport.firePropertyChange("denDeliveryTerm", oldDeliveryTerm, deliveryTerm);
  }

  /**
   * Returns the stored notes as they are, which may include nested markup that getFormattedText
   * writes through NestingChecker.
   */
  public String getNotesText() {
    return this.notes;
  }

  public void setNotes(String notes) {
    setNotes(notes, false);
  }

  public void setNotes(String notes, boolean notify) {
    String oldNotes = this.notes;
    this.notes = notes;
    if (notify)
      this.propertyChangeSupport.firePropertyChange("denNotes", oldNotes, notes);
  }

  public String getDeliveryTime()
  {
    return this.deliveryTime;
  }

  /**
   * Always returns -1.0; no amount is summed from the line items.
   */
  @Override
  public double getGrandTotal()
  {
    return -1.0D;
  }

  public String getDeliveryDateText() {
    return this.deliveryDateText;
  }

  public void setDeliveryDateText(String deliveryDateText) {
    setDeliveryDateText(deliveryDateText, false);
  }

  public void setShowTotalQuantity(boolean showTotalQuantity) {
    setShowTotalQuantity(showTotalQuantity, false);
  }

  public void setDeliveryDateText(String deliveryDateText, boolean notify) {
    String oldDeliveryDateText = this.deliveryDateText;
    this.deliveryDateText = deliveryDateText;
    if (notify)
      this.propertyChangeSupport.firePropertyChange("denDeliveryDateText", oldDeliveryDateText, deliveryDateText);
  }

  public String getTotalQuantity() {
    return this.totalQuantity;
  }

  public void setTotalQuantity(String totalQuantity) {
    this.totalQuantity = totalQuantity;
  }

  public boolean isShowTotalQuantity() {
    return this.showTotalQuantity;
  }

  /**
   * Fires under "showTotalQuantity", without the den prefix the other properties here use; the
   * booleans are boxed for the event.
   */
  public void setShowTotalQuantity(boolean showTotalQuantity, boolean notify) {
	boolean oldShowTotalQuantity = this.showTotalQuantity;
	this.showTotalQuantity = showTotalQuantity;
    if (notify)
      this.propertyChangeSupport.firePropertyChange("showTotalQuantity", oldShowTotalQuantity, showTotalQuantity);
  }

  // resource keys and settings specific to delivery notes
  @Override
  public void flush()
  {
    // Each call overwrites these inherited fields outright; whatever they held before is lost.
    this.headerText = "deliveryNote";
    this.footerText = "";
    this.dateFormat = "denDeliveryTo";
    this.fontSize = 2;
    this.fontName = "denNotes2";
  }

  /**
   * Writes the delivery fields below lastRow and returns the last row used. The layout is chosen
   * by the "basic" or "table" value stored under documentType in AppSettings.customers. Any other
   * value uses the default layout. With hideEmptyField, empty fields take no cells, and rows left
   * with no visible field are not written.
   */
  @Override
  public int writeSheetRows(XSSFSheet sheet, int lastRow)
  {
    // Basic layout: a blank spacer row, one row with up to three label/value pairs, then a notes
    // row.
    if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
      if (this.hideEmptyField) {
        // Advances past a blank spacer row without creating it; with hideEmptyField it is skipped
        // when none of the four fields has text.
        if ((this.invoiceNumber.length() > 0) ||
          (this.deliveryDateText.length() > 0) ||
          (this.deliveryTerm.length() > 0) ||
          (this.notes.length() > 0))
          lastRow++;
      } else {
        lastRow++;
      }

      // Example: lastColumn 12 gives propWidth 2. The invoice label spans 0-1 and its value 2-4,
      // the date label 5-6 and value 7-9, the term label 10-11, and with all three shown the term
      // value stretches to column 12. Integer division drops the remainder, so with fewer fields
      // shown the row ends short of lastColumn.
      int propWidth = (this.lastColumn - 6) / 3;
      int count;
      if ((!this.hideEmptyField) || 
        (this.invoiceNumber.length() > 0) || 
        (this.deliveryDateText.length() > 0) || 
        (this.deliveryTerm.length() > 0)) {
        lastRow++;
        count = 0;
        Row r = sheet.createRow(lastRow);
        int i = 0;
        if ((!this.hideEmptyField) || (this.invoiceNumber.length() > 0)) {
          count++;
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(0);
          c.setCellValue((String)this.labels.get("denInvNumber"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);

          cr = new CellRangeAddress(lastRow, lastRow, 2, 2 + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(2);
          c.setCellValue(this.invoiceNumber);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);

          i = 2 + (propWidth + 1);
        }
        if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0)) {
          count++;
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, i, i + 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(i);
          c.setCellValue((String)this.labels.get("denDeliveryDate"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);
          i += 2;
          cr = new CellRangeAddress(lastRow, lastRow, i, i + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(i);
          c.setCellValue(this.deliveryDateText);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);

          i += propWidth + 1;
        }
        if ((!this.hideEmptyField) || (this.deliveryTerm.length() > 0)) {
          count++;
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, i, i + 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(i);
          c.setCellValue((String)this.labels.get("denDeliveryTerm"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);
          i += 2;
          // count reaches 3 only when all three fields are visible; only then does the last value
          // span to lastColumn.
          if (count == 3)
            cr = new CellRangeAddress(lastRow, lastRow, i, this.lastColumn);
          else {
            cr = new CellRangeAddress(lastRow, lastRow, i, i + propWidth);
          }
          sheet.addMergedRegion(cr);
          c = r.createCell(i);
          c.setCellValue(this.deliveryTerm);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);
        }
      }
      // With hideEmptyField and empty notes the method stops here and returns the last row written
      // so far.
      if ((this.hideEmptyField) && (this.notes.length() <= 0)) {
        return lastRow;
      }
      lastRow++;
      Row r = sheet.createRow(lastRow);
      if ((this.hideEmptyField) && (this.notes.length() <= 0)) {
        return lastRow;
      }
      CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 1);
      sheet.addMergedRegion(cr);
      Cell c = r.createCell(0);
      c.setCellValue((String)this.labels.get("denNotes"));
      c.setCellStyle(this.centerStyle);
      fillCellRange(sheet, cr, this.centerStyle);
      // The notes value spans from column 2 to lastColumn.
      cr = new CellRangeAddress(lastRow, lastRow, 2, this.lastColumn);
      sheet.addMergedRegion(cr);
      c = r.createCell(2);
      c.setCellValue(this.notes);
      c.setCellStyle(this.barcodeStyle);
      fillCellRange(sheet, cr, this.barcodeStyle);
    } else if (AppSettings.customers.getIgnoreCase(this.documentType)
      .equalsIgnoreCase("table")) {
      // Table layout: the spacer row is always skipped here, then a label row and a value row
      // share the same column spans, then a notes label row and a notes value row each span the
      // full width.
      lastRow++;
      if ((!this.hideEmptyField) || 
        (this.invoiceNumber.length() > 0) || 
        (this.deliveryDateText.length() > 0) || (this.deliveryTerm
        .length() > 0)) {
        // i counts the visible fields, from 1 to 3 here because the outer test ensures at least
        // one.
        int i = 0;
        if ((!this.hideEmptyField) || (this.invoiceNumber.length() > 0))
          i++;
        if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0))
          i++;
        if ((!this.hideEmptyField) || (this.deliveryTerm.length() > 0)) {
          i++;
        }
        if (i > 0) {
          // Columns are split evenly among the visible fields and the last one absorbs the
          // remainder. For example lastColumn 12 and i = 3 give propWidth 4: spans 0-3, 4-7 and
          // 8-12. With i = 1 the single field covers 0 to lastColumn.
          int propWidth = (this.lastColumn + 1) / i;
          Row r = sheet.createRow(lastRow);
          CellRangeAddress cr = null;
          int j = 0;
          int count = 0;

          if ((!this.hideEmptyField) || (this.invoiceNumber.length() > 0)) {
            count++;
            int end = 0 + (propWidth - 1);
            if (1 == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, 0, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(0);
            c.setCellValue((String)this.labels.get("denInvNumber"));
            c.setCellStyle(this.centerStyle);
            fillCellRange(sheet, cr, this.centerStyle);

            j = propWidth + 0;
          }

          if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0)) {
            count++;
            int end = j + (propWidth - 1);
            if (count == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, j, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(j);
            c.setCellValue((String)this.labels.get("denDeliveryDate"));
            c.setCellStyle(this.centerStyle);
            fillCellRange(sheet, cr, this.centerStyle);
            j += propWidth;
          }
          if ((!this.hideEmptyField) || (this.deliveryTerm.length() > 0)) {
            count++;
            int end = j + (propWidth - 1);
            if (count == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, j, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(j);
            c.setCellValue((String)this.labels.get("denDeliveryTerm"));
            c.setCellStyle(this.centerStyle);
            fillCellRange(sheet, cr, this.centerStyle);
          }
          // The value row repeats the span arithmetic of the label row so each value sits under
          // its label.
          lastRow++;
          r = sheet.createRow(lastRow);
          j = 0;
          count = 0;
          if ((!this.hideEmptyField) || (this.invoiceNumber.length() > 0)) {
            count++;
            int end = 0 + (propWidth - 1);
            if (1 == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, 0, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(0);
            c.setCellValue(this.invoiceNumber);
            c.setCellStyle(this.barcodeStyle);
            fillCellRange(sheet, cr, this.barcodeStyle);

            j = propWidth + 0;
          }
          if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0)) {
            count++;
            int end = j + (propWidth - 1);
            if (count == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, j, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(j);
            c.setCellValue(this.deliveryDateText);
            c.setCellStyle(this.barcodeStyle);
            fillCellRange(sheet, cr, this.barcodeStyle);
            j += propWidth;
          }
          if ((!this.hideEmptyField) || (this.deliveryTerm.length() > 0)) {
            count++;
            int end = j + (propWidth - 1);
            if (count == i) {
              end = this.lastColumn;
            }
            cr = new CellRangeAddress(lastRow, lastRow, j, end);
            sheet.addMergedRegion(cr);
            Cell c = r.createCell(j);
            c.setCellValue(this.deliveryTerm);
            c.setCellStyle(this.barcodeStyle);
            fillCellRange(sheet, cr, this.barcodeStyle);
          }
        }
      }
      // Notes take two full-width rows, label then text, unless hidden because they are empty.
      if ((this.hideEmptyField) && (this.notes.length() <= 0)) {
        return lastRow;
      }
      lastRow++;
      Row r = sheet.createRow(lastRow);
      CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, this.lastColumn);
      sheet.addMergedRegion(cr);
      Cell c = r.createCell(0);
      c.setCellValue((String)this.labels.get("denNotes"));
      c.setCellStyle(this.centerStyle);
      fillCellRange(sheet, cr, this.centerStyle);

      lastRow++;
      r = sheet.createRow(lastRow);
      cr = new CellRangeAddress(lastRow, lastRow, 0, this.lastColumn);
      sheet.addMergedRegion(cr);
      c = r.createCell(0);
      c.setCellValue(this.notes);
      c.setCellStyle(this.barcodeStyle);
      fillCellRange(sheet, cr, this.barcodeStyle);
    } else {
      // Default layout: spacer row, a row for the document date and invoice number, a row for
      // delivery date text and delivery term, then the notes row. The document timestamp counts as
      // filled only when later than DateUtils.EMPTY_TIME.
      if ((!this.hideEmptyField) || 
        (this.timestamp.getTime() > DateUtils.EMPTY_TIME) || 
        (this.invoiceNumber.length() > 0) || 
        (this.deliveryDateText.length() > 0) || 
        (this.deliveryTerm.length() > 0) ||
        (this.notes.length() > 0)) {
        lastRow++;
      }

      // Same widths as the basic layout, but no value is stretched to lastColumn.
      int propWidth = (this.lastColumn - 6) / 3;
      if ((!this.hideEmptyField) || (this.timestamp.getTime() > DateUtils.EMPTY_TIME) || (this.invoiceNumber.length() > 0)) {
        lastRow++;
        Row r = sheet.createRow(lastRow);
        int i = 0;
        if ((!this.hideEmptyField) || (this.timestamp.getTime() > DateUtils.EMPTY_TIME)) {
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(0);
          // The label key is documentType followed by "Date".
          c.setCellValue((String)this.labels.get(new StringBuilder(String.valueOf(this.documentType)).append("Date").toString()));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);

          cr = new CellRangeAddress(lastRow, lastRow, 2, 2 + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(2);
          // Stored as a date cell value with footerStyle, unlike the text fields, which use
          // barcodeStyle.
          c.setCellValue(this.timestamp);
          c.setCellStyle(this.footerStyle);
          fillCellRange(sheet, cr, this.footerStyle);

          i = 2 + (propWidth + 1);
        }
        if ((!this.hideEmptyField) || (this.invoiceNumber.length() > 0)) {
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, i, i + 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(i);
          c.setCellValue((String)this.labels.get("denInvNumber"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);
          i += 2;
          cr = new CellRangeAddress(lastRow, lastRow, i, i + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(i);
          c.setCellValue(this.invoiceNumber);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);
        }
      }
      if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0) || (this.deliveryTerm.length() > 0)) {
        lastRow++;
        Row r = sheet.createRow(lastRow);
        int i = 0;
        if ((!this.hideEmptyField) || (this.deliveryDateText.length() > 0)) {
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(0);
          c.setCellValue((String)this.labels.get("denDeliveryDate"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);

          cr = new CellRangeAddress(lastRow, lastRow, 2, 2 + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(2);
          c.setCellValue(this.deliveryDateText);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);

          i = 2 + (propWidth + 1);
        }
        if ((!this.hideEmptyField) || (this.deliveryTerm.length() > 0)) {
          CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, i, i + 1);
          sheet.addMergedRegion(cr);
          Cell c = r.createCell(i);
          c.setCellValue((String)this.labels.get("denDeliveryTerm"));
          c.setCellStyle(this.centerStyle);
          fillCellRange(sheet, cr, this.centerStyle);
          i += 2;
          cr = new CellRangeAddress(lastRow, lastRow, i, i + propWidth);
          sheet.addMergedRegion(cr);
          c = r.createCell(i);
          c.setCellValue(this.deliveryTerm);
          c.setCellStyle(this.barcodeStyle);
          fillCellRange(sheet, cr, this.barcodeStyle);
        }
      }
      if ((this.hideEmptyField) && (this.notes.length() <= 0)) {
        return lastRow;
      }
      lastRow++;
      Row r = sheet.createRow(lastRow);
      if ((this.hideEmptyField) && (this.notes.length() <= 0)) {
        return lastRow;
      }
      CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 1);
      sheet.addMergedRegion(cr);
      Cell c = r.createCell(0);
      c.setCellValue((String)this.labels.get("denNotes"));
      c.setCellStyle(this.centerStyle);
      fillCellRange(sheet, cr, this.centerStyle);
      cr = new CellRangeAddress(lastRow, lastRow, 2, this.lastColumn);
      sheet.addMergedRegion(cr);
      c = r.createCell(2);
      c.setCellValue(this.notes);
      c.setCellStyle(this.barcodeStyle);
      fillCellRange(sheet, cr, this.barcodeStyle);
    }

    // A branch not stopped early returns the notes row as the last row used.
    return lastRow;
  }

  @Override
  public int writeSheet(XSSFWorkbook wb, XSSFSheet sheet, int lastRow)
  {
	// Unless the total quantity is enabled nothing is written and lastRow comes back unchanged;
	// otherwise the row just below lastRow is used and its index returned.
	if (this.showTotalQuantity) {
	  lastRow++;
	  if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("basic")) {
	    // Basic layout uses two new styles cloned from labelStyle and dateStyle with the bottom
	    // border removed; each call adds two more styles to the workbook.
	    XSSFCellStyle labelCellStyle = wb.createCellStyle();
	    XSSFCellStyle fieldCellStyle = wb.createCellStyle();

	    labelCellStyle.cloneStyleFrom(this.labelStyle);
	    fieldCellStyle.cloneStyleFrom(this.dateStyle);

	    labelCellStyle.setBorderBottom(BorderStyle.NONE);
	    fieldCellStyle.setBorderBottom(BorderStyle.NONE);

	    // An existing row is reused so cells already in it are kept; the merges below still cover
	    // columns 0 to 5.
	    Row r = sheet.getRow(lastRow);
	    if (r == null)
	      r = sheet.createRow(lastRow);
	    CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 2);
	    sheet.addMergedRegion(cr);
	    Cell c = r.createCell(0);
	    c.setCellValue((String)this.labels.get("denTotalQuantity"));
	    fillCellRange(sheet, cr, labelCellStyle);
	    cr = new CellRangeAddress(lastRow, lastRow, 3, 5);
	    sheet.addMergedRegion(cr);
	    c = r.createCell(3);
	    try{
	    	// A quantity that is not a number leaves the cell created but empty; for example
	    	// "12.5" is stored as the number 12.5.
	    	c.setCellValue(Double.parseDouble(totalQuantity));
	    }catch(NumberFormatException e) {
	    }	
	    fillCellRange(sheet, cr, fieldCellStyle);
	  } else if (AppSettings.customers.getIgnoreCase(this.documentType).equalsIgnoreCase("table")) {
	    Row r = sheet.getRow(lastRow);
	    if (r == null)
	      r = sheet.createRow(lastRow);
	    CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 2);
	    sheet.addMergedRegion(cr);
	    Cell c = r.createCell(0);
	    c.setCellValue((String)this.labels.get("denTotalQuantity"));
	    fillCellRange(sheet, cr, this.centerStyle);
	    cr = new CellRangeAddress(lastRow, lastRow, 3, 5);
	    sheet.addMergedRegion(cr);
	    c = r.createCell(3);
	    try{
	    	c.setCellValue(Double.parseDouble(totalQuantity));
	      }catch(NumberFormatException e) {
	      }
	    fillCellRange(sheet, cr, this.dateStyle);

	    // The table layout also merges columns 6 to lastColumn, filling the rest of the row with
	    // barcodeStyle.
	    cr = new CellRangeAddress(lastRow, lastRow, 6, this.lastColumn);
	    sheet.addMergedRegion(cr);
	    fillCellRange(sheet, cr, this.barcodeStyle);
	  } else {
	    // Any other layout value gets the same label and number spans as the table layout, without
	    // the filler.
	    Row r = sheet.getRow(lastRow);
	    if (r == null)
	      r = sheet.createRow(lastRow);
	    CellRangeAddress cr = new CellRangeAddress(lastRow, lastRow, 0, 2);
	    sheet.addMergedRegion(cr);
	    Cell c = r.createCell(0);
	    c.setCellValue((String)this.labels.get("denTotalQuantity"));
	    fillCellRange(sheet, cr, this.centerStyle);
	    cr = new CellRangeAddress(lastRow, lastRow, 3, 5);
	    sheet.addMergedRegion(cr);
	    c = r.createCell(3);
	    try{
	      c.setCellValue(Double.parseDouble(totalQuantity));
	      }catch(NumberFormatException e) {
	      }
	    fillCellRange(sheet, cr, this.dateStyle);
	  }
	}
    return lastRow;
  }
}
