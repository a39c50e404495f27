/*
 * Models a packing slip on top of Document3, adding an invoice number, an order number, a shipping
 * term and two quantity totals, each total with its own show flag. The constructor and
 * loadDefaults read option flags, notes and a shipping term from the easydoc database and the
 * application settings. getFormattedText writes the slip as a packing_slip XML fragment, and the
 * static renderText and parseNode pair reads that XML back into a list of PackingSlip objects,
 * matching each text node by the name of its parent element. writeSheetRows and writeSheet lay out
 * the header fields and the totals as merged cells in an XSSF sheet; each takes the next row index
 * and returns the last one it used.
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

public final class PackingSlip extends Document3 {
   /**
    * Header values start as empty strings rather than null, because getFormattedText escapes them
    * and writeSheetRows tests their length when hideEmptyField is on.
    */
   private String invoiceNumber = "";
   private String orderNumber = "";
   private String shippingTerm = "";
   /**
    * Totals are kept as text and written into the XML unchanged; only writeSheet parses them to a
    * double, and the default "0" becomes 0.0 there.
    */
   private String totalOrderQuantity = "0";
   /**
    * Show flags start false. The constructor turns them on from OPTBOX settings, and parseNode
    * overwrites them from show_total_* elements.
    */
   private boolean showTotalOrderQuantity = false;
   private String totalShipQuantity = "0";
   private boolean showTotalShipQuantity = false;

   /**
    * Fills the slip from the easydoc connection in this order: base settings under the pks prefix,
    * then the note and total-quantity flags, then the notes text looked up by document type. A
    * SQLException or DatabaseException ends the sequence at the failing step and leaves every
    * later field at its initial value; the exception does not reach the caller.
    */
   public PackingSlip() {
      super();

      try {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         CaseInsensitiveMap settings = AppSettings.products;
         super.applySettings(settings, "pks");
         // Keys take the form OPTBOX_<documentType>_NOTE. Only the exact upper-case text TRUE
         // turns a flag on; any other value, such as true, leaves it off.
         String option = settings.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE");
         if (option.equals("TRUE")) {
            super.showBaseNotes = true;
         }

         option = settings.getIgnoreCase("OPTBOX_" + this.documentType + "_" + "TOTAL_ORDER_QUANTITY");
         if (option.equals("TRUE")) {
            this.showTotalOrderQuantity = true;
         }

         option = settings.getIgnoreCase("OPTBOX_" + this.documentType + "_" + "TOTAL_SHIP_QUANTITY");
         if (option.equals("TRUE")) {
            this.showTotalShipQuantity = true;
         }

         // The notes text is the name of the Contact whose code equals documentType, and it
         // replaces whatever applySettings put in baseNotes.
         super.baseNotes = Contact.loadByCode(connection, this.documentType).getName();
         connection.close();
      } catch (SQLException e) {
         ;
      } catch (DatabaseException e) {
         ;
      }
   }

   @Override
   public final void loadDefaults() {
      super.loadDefaults();

      try {
         Connection connection = DatabaseManager.connectExisting("easydoc");
         // After the inherited defaults, shippingTerm takes the name returned by
         // ReferenceStatus.load. If a database call fails, shippingTerm keeps its previous value.
         this.shippingTerm = ReferenceStatus.load(connection).getName();
         connection.close();
      } catch (SQLException e) {
         ;
      } catch (DatabaseException e) {
         ;
      }
   }

   @Override
   public final String getText(boolean includeAll) {
      // Passes null for both the file name and the file, so buildXml receives no file information.
      return this.getFormattedText(includeAll, (String)null, (File)null);
   }

   @Override
   public final String getFileText(boolean includeAll, File file) {
      // Always writes with includeAll true and names the output after the given file. The file
      // must not be null, because its name is read before anything else.
      return this.getFormattedText(true, file.getName(), file);
   }

   @Override
   public final String getFormattedText(boolean includeAll, String fileName, File file) {
      // Wraps the inherited fragment from buildXml in a packing_slip element and appends this
      // class's elements. These tag names are the ones parseNode matches, so renaming one here
      // stops that value from being read back. Text fields pass through escapeXml, and the totals
      // and flags are appended as they are.
      StringBuffer buffer = new StringBuffer();
      buffer.append("<packing_slip>");
      buffer.append(super.buildXml(includeAll, fileName, file, this.documentType));
      buffer.append("<invoice_number>" + DateUtils.escapeXml(this.invoiceNumber) + "</invoice_number>");
      buffer.append("<order_number>" + DateUtils.escapeXml(this.orderNumber) + "</order_number>");
      buffer.append("<shipping_term>" + DateUtils.escapeXml(this.shippingTerm) + "</shipping_term>");
      // Notes that NestingChecker reports as nested are written as markup through toXml. parseNode
      // reads the raw content of the notes element and unescapes it, so both forms come back as a
      // single string.
      if (NestingChecker.isNested(super.baseNotes)) {
         buffer.append("<notes>" + NestingChecker.toXml(super.baseNotes) + "</notes>");
      } else {
         buffer.append("<notes>" + DateUtils.escapeXml(super.baseNotes) + "</notes>");
      }

      // Boolean flags print as true or false, which is the text Boolean.valueOf reads back as true
      // in parseNode.
      buffer.append("<show_note>" + super.showBaseNotes + "</show_note>");
      buffer.append("<total_order_quantity>" + this.totalOrderQuantity + "</total_order_quantity>");
      buffer.append("<show_total_order_quantity>" + this.showTotalOrderQuantity + "</show_total_order_quantity>");
      buffer.append("<total_ship_quantity>" + this.totalShipQuantity + "</total_ship_quantity>");
      buffer.append("<show_total_ship_quantity>" + this.showTotalShipQuantity + "</show_total_ship_quantity>");
      buffer.append("</packing_slip>");
      return buffer.toString();
   }

   /**
    * Turns stored XML into packing slips and returns them as a list. An IOException or
    * JDOMException from the builder is printed. It is thrown before parseNode adds anything, so
    * the list comes back empty.
    */
   public static ArrayList renderText(String xml) {
      new XMLOutputter();
      // Encoded input is recognised only by the absence of the substring number. Any XML from
      // getFormattedText contains it through the invoice_number and order_number tags, so that XML
      // is never decoded.
      if (xml.indexOf("number") < 0) {
         xml = FileOps.decode(xml, FileOps.DEFAULT_CODEC);
      }

      ArrayList slips = new ArrayList();
      // Empty or whitespace-only input skips parsing and returns the empty list.
      if (xml.trim().length() > 0) {
         try {
            // XML that has no writing_mode element gets one with the value default after the
            // closing font tag. This makes the writing_mode branch of parseNode run and set the
            // mode.
            if (xml.indexOf("<writing_mode>") < 0) {
               xml = DateUtils.replace(xml, "</font>", "</font><writing_mode>default</writing_mode>");
            }

            StringReader reader = new StringReader(xml);
            SAXBuilder builder = new SAXBuilder();
            // Switching off external general and parameter entities stops the SAX parser from
            // fetching or expanding entities that point to outside resources.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = builder.build(reader);
            // The starting PackingSlip only receives text nodes that sit outside any packing_slip
            // element. Each packing_slip element replaces it with a fresh slip, and only those
            // fresh slips are added to the list. Every construction goes through the
            // database-reading constructor.
            parseNode(slips, new PackingSlip(), "", document, 0, xml);
         } catch (IOException e) {
            e.printStackTrace();
         } catch (JDOMException e) {
            e.printStackTrace();
         }
      }

      return slips;
   }

   /**
    * Walks the JDOM tree recursively. An element is either parsed whole by a helper class or has
    * its children visited with its own name as parentName; a text node is then read according to
    * that parent name. Because the same slip reference is handed to every child, all values under
    * one packing_slip element end up on one object.
    */
   private static void parseNode(ArrayList slips, PackingSlip slip, String parentName, Object node, int depth, String xml) {
      String content;
      String value;
      if (node instanceof Element) {
         Element element = (Element)node;
         // Each packing_slip element starts a new slip with the telephone, VAT and both tax-id
         // displays switched off. They come back on only through the show_* elements or the custom
         // field lists below.
         if (element.getName().equals("packing_slip")) {
            slip = new PackingSlip();
            slip.setShowBillTel(false);
            slip.setShowShipTel(false);
            slip.setShowBillVat(false);
            slip.setShowShipVat(false);
            slip.setShowCustomerTaxId(false);
            slip.setShowShipTaxId(false);
         }

         String name = element.getName();
         // Elements matched in this chain are consumed whole by their parsing helpers and their
         // children are not visited, so text nested inside them never reaches the Text branch.
         if (name.equals("header")) {
            CompanyLetterhead header = CompanyLetterhead.fromXml(element);
            slip.header2 = header;
         } else if (name.equals("customer")) {
            slip.setCustomer(Customer.fromXml(element));
         } else if (name.equals("batch_customer_list")) {
            ArrayList customers = Customer.fromBatchXml(element);
            // A batch customer list replaces slip.items with the parsed list of customers.
            slip.items = customers;
         } else if (name.equals("line_item_list")) {
            slip.setLineItems(LineItem.parseLineItems(element));
         } else if (name.equals("writing_mode")) {
            // The writing mode is taken from the whole raw xml string through extractTag, not from
            // this element's own content.
            slip.setWritingMode(DateUtils.extractTag(xml, "writing_mode"));
         } else if (name.equals("notes")) {
            try {
               XMLOutputter outputter = new XMLOutputter();
               outputter.setFormat(Format.getRawFormat());
               StringWriter writer = new StringWriter();
               // The children of notes are serialised raw and then unescaped. Markup written for
               // nested notes therefore comes back as one string instead of being flattened to
               // plain text.
               outputter.output(element.getContent(), writer);
               StringBuffer notesBuffer = writer.getBuffer();
               slip.setBaseNotes(DateUtils.unescapeXml(notesBuffer.toString()));
            } catch (IOException e) {
               // If serialisation fails, only the element's direct text is kept, and any markup
               // inside notes is dropped.
               slip.setBaseNotes(element.getText());
               e.printStackTrace();
            }
         } else if (name.equals("attachment_list")) {
            slip.setAttachments(Attachment.parseAttachments(element));
         } else if (name.equals("custom_field_list")) {
            slip.setCustomFields(CustomField.fromXml(element));
            // Reading the first custom field list turns the customer tax-id display back on after
            // the packing_slip branch switched it off. The second list does the same for the
            // shipping tax id.
            slip.setShowCustomerTaxId(true);
         } else if (name.equals("custom_field2_list")) {
            slip.setCustomFields2(SelectableField.fromXml(element));
            slip.setShowShipTaxId(true);
         } else if (name.equals("attachment_pdf_list")) {
            slip.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(element));
         } else if (name.equals("private_file_list")) {
            slip.setAttachmentPreviews(PrivateFile.fromXmlList(element));
         } else {
            // Any other element, including packing_slip itself, has each child visited with this
            // element's name as the parent name.
            for(Object child : element.getContent()) {
               parseNode(slips, slip, name, child, depth + 1, xml);
            }
         }

         // Only a packing_slip element adds its slip. It does so after all its children have been
         // visited, so the list holds fully filled slips in document order.
         if (!element.getName().equalsIgnoreCase("packing_slip")) {
            return;
         }

         slips.add(slip);
      } else if (node instanceof Document) {
         Document document = (Document)node;

         // The Document node passes along the current parentName, the empty string at the top, so
         // its root element is handled like any other element.
         for(Object child : document.getContent()) {
            parseNode(slips, slip, parentName, child, depth + 1, xml);
         }
      } else if (node instanceof Text) {
         // Text nodes are matched only by the name of their immediate parent. Unknown names, and
         // whitespace between elements whose parent is, for example, packing_slip, fall through
         // every branch and are ignored.
         Text textNode = (Text)node;
         if (parentName.equals("doc_name")) {
            content = textNode.getText();
            slip.docName = content;
         } else if (parentName.equals("doc_version")) {
            try {
               // Text that is not a plain integer, such as " 3" with a leading space, makes
               // parseInt throw. The stack trace is printed and docVersion keeps its previous
               // value; the other numeric fields below behave the same way.
               int version = Integer.parseInt(textNode.getText());
               slip.docVersion = version;
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("highlight_color")) {
            // highlight_color is stored in label only when it has at least six characters, so
            // abcdef is kept and abc is skipped.
            if (textNode.getText().length() >= 6) {
               content = textNode.getText();
               slip.label = content;
            }
         } else if (parentName.equals("extra_empty_line")) {
            try {
               slip.setExtraEmptyLine(Integer.parseInt(textNode.getText()));
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("password")) {
            content = textNode.getText();
            slip.password = content;
         } else if (parentName.equals("pdf_password")) {
            value = textNode.getText();
            slip.setPdfPassword(value);
         } else if (parentName.equals("is_draft")) {
            value = textNode.getText();
            // Boolean.valueOf yields true only for the text true in any letter case, so an
            // is_draft value of yes or 1 leaves hideFooter false.
            slip.setHideFooter(Boolean.valueOf(value).booleanValue());
         } else if (parentName.equals("date")) {
            try {
               // Timestamp.valueOf accepts only the JDBC form yyyy-mm-dd hh:mm:ss with optional
               // fractional seconds. Any other text raises IllegalArgumentException, which is
               // printed, and timestamp stays as it was.
               Timestamp date = Timestamp.valueOf(textNode.getText());
               slip.timestamp = date;
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("number")) {
            content = textNode.getText();
            slip.number = content;
         } else if (parentName.equals("status_id")) {
            try {
               // status_id is parsed as a long and passed to setStaId.
               slip.setStaId(Long.parseLong(textNode.getText()));
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("attachment_filename_caption")) {
            content = textNode.getText();
            slip.attachmentFilenameCaption = Boolean.valueOf(content).booleanValue();
         } else if (parentName.equals("attachment_border")) {
            content = textNode.getText();
            slip.setAttachmentBorder(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("attachment_border_color")) {
            content = textNode.getText();
            slip.setAttachmentBorderColor(content);
         } else if (parentName.equals("attachment_layout")) {
            content = textNode.getText();
            slip.setAttachmentLayout(content);
         } else if (parentName.equals("invoice_number")) {
            content = textNode.getText();
            // Setters are called with fireEvent false, so reading XML raises no property change
            // events.
            slip.setInvoiceNumber(content, false);
         } else if (parentName.equals("order_number")) {
            content = textNode.getText();
            slip.setOrderNumber(content, false);
         } else if (parentName.equals("shipping_term")) {
            content = textNode.getText();
            slip.setShippingTerm(content, false);
         } else if (parentName.equals("font_size")) {
            content = textNode.getText();
            slip.setFontSizeValue(content);
         } else if (parentName.equals("font")) {
            content = textNode.getText();
            slip.setFontValue(content);
         } else if (parentName.equals("writing_mode")) {
            content = textNode.getText();
            slip.setWritingMode(content);
         } else if (parentName.equals("stamp")) {
            content = textNode.getText();
            slip.setStampTextValue(content);
         } else if (parentName.equals("watermark")) {
            content = textNode.getText();
            slip.setWatermark(content);
         } else if (parentName.equals("comment")) {
            content = textNode.getText();
            slip.setComment(content);
         } else if (parentName.equals("show_note")) {
            content = textNode.getText();
            slip.setShowBaseNotesFlag(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("break_before_notes")) {
            content = textNode.getText();
            slip.breakBeforeNotes = Boolean.valueOf(content).booleanValue();
         } else if (parentName.equals("break_before_cf21")) {
            content = textNode.getText();
            slip.breakBeforeCf21 = Boolean.valueOf(content).booleanValue();
         } else if (parentName.equals("break_before_cf22")) {
            content = textNode.getText();
            slip.breakBeforeCf22 = Boolean.valueOf(content).booleanValue();
         } else if (parentName.equals("hide_empty_field")) {
            content = textNode.getText();
            slip.setHideEmptyField(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_customer_id")) {
            content = textNode.getText();
            slip.setShowCustomerId(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_bill_tel")) {
            content = textNode.getText();
            slip.setShowBillTel(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_ship_tel")) {
            content = textNode.getText();
            slip.setShowShipTel(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_bill_vat")) {
            content = textNode.getText();
            slip.setShowBillVat(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_ship_vat")) {
            content = textNode.getText();
            slip.setShowShipVat(Boolean.valueOf(content).booleanValue());
         } else if (parentName.equals("show_left_signbox")) {
            value = textNode.getText();
            slip.setShowLeftSignBoxFlag(Boolean.valueOf(value).booleanValue());
         } else if (parentName.equals("show_right_signbox")) {
            value = textNode.getText();
            slip.setShowRightSignBoxFlag(Boolean.valueOf(value).booleanValue());
         } else if (parentName.equals("left_chop")) {
            // An image name is accepted only when it is non-empty, is not the literal NULL, and
            // resolves inside the temp2 directory. It is then passed to copyResourceToTemp and
            // stored as an absolute path under temp2; any other value stores the literal NULL. For
            // example, a.png becomes the absolute path of temp2/a.png, while ../x.png stores NULL.
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL") && isInTempDirectory(textNode.getText())) {
               copyResourceToTemp(textNode.getText());
               value = (new File(ProductInfo.getDirectory("temp2"), textNode.getText())).getAbsolutePath();
               slip.setLeftChopValue(value);
            } else {
               value = "NULL";
               slip.setLeftChopValue(value);
            }
         } else if (parentName.equals("left_sign")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL") && isInTempDirectory(textNode.getText())) {
               copyResourceToTemp(textNode.getText());
               value = (new File(ProductInfo.getDirectory("temp2"), textNode.getText())).getAbsolutePath();
               slip.setLeftSignValue(value);
            } else {
               value = "NULL";
               slip.setLeftSignValue(value);
            }
         } else if (parentName.equals("right_chop")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL") && isInTempDirectory(textNode.getText())) {
               copyResourceToTemp(textNode.getText());
               value = (new File(ProductInfo.getDirectory("temp2"), textNode.getText())).getAbsolutePath();
               slip.setRightChopValue(value);
            } else {
               value = "NULL";
               slip.setRightChopValue(value);
            }
         } else if (parentName.equals("right_sign")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL") && isInTempDirectory(textNode.getText())) {
               copyResourceToTemp(textNode.getText());
               value = (new File(ProductInfo.getDirectory("temp2"), textNode.getText())).getAbsolutePath();
               slip.setRightSignValue(value);
            } else {
               value = "NULL";
               slip.setRightSignValue(value);
            }
         } else if (parentName.equals("left_chop_64")) {
            // The text is handed to Base64Util.decodeToFile together with the value slip.leftChop
            // holds at that moment. The destination therefore depends on whether a left_chop
            // element was read earlier in the same slip; the other three _64 branches follow the
            // same pattern.
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL")) {
               try {
                  value = textNode.getText();
                  Base64Util.decodeToFile(value, slip.leftChop);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         } else if (parentName.equals("left_sign_64")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL")) {
               try {
                  value = textNode.getText();
                  Base64Util.decodeToFile(value, slip.leftSign);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         } else if (parentName.equals("right_chop_64")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL")) {
               try {
                  value = textNode.getText();
                  Base64Util.decodeToFile(value, slip.rightChop);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         } else if (parentName.equals("right_sign_64")) {
            if (textNode.getText().length() > 0 && !textNode.getText().equals("NULL")) {
               try {
                  value = textNode.getText();
                  Base64Util.decodeToFile(value, slip.rightSign);
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }
         } else if (parentName.equals("editor")) {
            content = textNode.getText();
            slip.caption = content;
         } else if (parentName.equals("left_sign_date")) {
            try {
               Timestamp signDate = Timestamp.valueOf(textNode.getText());
               slip.setLeftSignDate(signDate);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("right_sign_date")) {
            try {
               Timestamp signDate = Timestamp.valueOf(textNode.getText());
               slip.setRightSignDate(signDate);
            } catch (IllegalArgumentException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("show_left_sign_date")) {
            value = textNode.getText();
            slip.setShowLeftSignDate(Boolean.valueOf(value).booleanValue());
         } else if (parentName.equals("show_right_sign_date")) {
            value = textNode.getText();
            slip.setShowRightSignDate(Boolean.valueOf(value).booleanValue());
         } else if (parentName.equals("total_order_quantity")) {
            content = textNode.getText();
            // Totals are copied as raw text without a numeric check; writeSheet later leaves the
            // value cell without a value when parsing fails.
            slip.totalOrderQuantity = content;
         } else if (parentName.equals("total_ship_quantity")) {
            content = textNode.getText();
            slip.totalShipQuantity = content;
         } else if (parentName.equals("show_total_order_quantity")) {
            content = textNode.getText();
            // Total flags go through the setters with fireEvent false, like the header fields
            // above.
            slip.setShowTotalOrderQuantity(Boolean.valueOf(content).booleanValue(), false);
         } else if (parentName.equals("show_total_ship_quantity")) {
            content = textNode.getText();
            slip.setShowTotalShipQuantity(Boolean.valueOf(content).booleanValue(), false);
         } else if (parentName.equals("doc_link_id_source")) {
            try {
               int linkId = Integer.parseInt(textNode.getText());
               slip.docLinkIdSource = linkId;
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         } else if (parentName.equals("doc_link_id_manual")) {
            try {
               int linkId = Integer.parseInt(textNode.getText());
               slip.docLinkIdManual = linkId;
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      }

   }

   /**
    * Resolves name against temp2 and canonicalises both paths, which resolves .. segments, then
    * walks up the target's parents looking for the canonical temp2 directory. Because only parents
    * are compared, a name that resolves to temp2 itself, such as ".", returns false, while
    * sub/a.png returns true. An IOException during canonicalisation is printed and the result is
    * false.
    */
   private static boolean isInTempDirectory(String name) {
      try {
         File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
         File target = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
         for (File parent = target.getParentFile(); parent != null; parent = parent.getParentFile()) {
            if (parent.equals(base)) {
               return true;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

      return false;
   }

   public final String getInvoiceNumber() {
      return this.invoiceNumber;
   }

   public final void setInvoiceNumber(String invoiceNumber) {
      this.setInvoiceNumber(invoiceNumber, false);
   }

   /**
    * Stores the value and notifies propertyChangeSupport listeners under pksInvoiceNumber only
    * when fireEvent is true. PropertyChangeSupport sends nothing when the old and new values are
    * equal and non-null, and the one-argument overload never fires.
    */
   public final void setInvoiceNumber(String invoiceNumber, boolean fireEvent) {
      String oldValue = this.invoiceNumber;
      this.invoiceNumber = invoiceNumber;
      if (fireEvent) {
         super.propertyChangeSupport.firePropertyChange("pksInvoiceNumber", oldValue, invoiceNumber);
      }

   }

   public final String getOrderNumber() {
      return this.orderNumber;
   }

   public final void setOrderNumber(String orderNumber) {
      this.setOrderNumber(orderNumber, false);
   }

   /**
    * Same store-then-optionally-fire pattern as setInvoiceNumber, using the event name
    * pksOrderNumber.
    */
   public final void setOrderNumber(String orderNumber, boolean fireEvent) {
      String oldValue = this.orderNumber;
      this.orderNumber = orderNumber;
      if (fireEvent) {
         super.propertyChangeSupport.firePropertyChange("pksOrderNumber", oldValue, orderNumber);
      }

   }

   public final String getShippingTerm() {
      return this.shippingTerm;
   }

   public final void setShippingTerm(String shippingTerm) {
      this.setShippingTerm(shippingTerm, false);
   }

   /**
    * Same pattern again, using the event name pksShippingTerm.
    */
   public final void setShippingTerm(String shippingTerm, boolean fireEvent) {
      String oldValue = this.shippingTerm;
      this.shippingTerm = shippingTerm;
      if (fireEvent) {
         super.propertyChangeSupport.firePropertyChange("pksShippingTerm", oldValue, shippingTerm);
      }

   }

   @Override
   public final double getGrandTotal() {
      // Returns the fixed value -1.0 instead of computing a total.
      return -1.0D;
   }

   public final String getTotalOrderQuantity() {
      return this.totalOrderQuantity;
   }

   public final void setTotalOrderQuantity(String totalOrderQuantity) {
      // The totals have no event-firing setter, so changing them notifies no listener.
      this.totalOrderQuantity = totalOrderQuantity;
   }

   public final boolean isShowTotalOrderQuantity() {
      return this.showTotalOrderQuantity;
   }

   public final void setShowTotalOrderQuantity(boolean show) {
      this.setShowTotalOrderQuantity(show, false);
   }

   /**
    * The boolean firePropertyChange overload sends nothing when the old and new flags are equal.
    */
   public final void setShowTotalOrderQuantity(boolean show, boolean fireEvent) {
      boolean oldValue = this.showTotalOrderQuantity;
      this.showTotalOrderQuantity = show;
      if (fireEvent) {
         super.propertyChangeSupport.firePropertyChange("showTotalOrderQuantity", oldValue, show);
      }

   }

   public final String getTotalShipQuantity() {
      return this.totalShipQuantity;
   }

   public final void setTotalShipQuantity(String totalShipQuantity) {
      this.totalShipQuantity = totalShipQuantity;
   }

   public final boolean isShowTotalShipQuantity() {
      return this.showTotalShipQuantity;
   }

   public final void setShowTotalShipQuantity(boolean show) {
      this.setShowTotalShipQuantity(show, false);
   }

   public final void setShowTotalShipQuantity(boolean show, boolean fireEvent) {
      boolean oldValue = this.showTotalShipQuantity;
      this.showTotalShipQuantity = show;
      if (fireEvent) {
         super.propertyChangeSupport.firePropertyChange("showTotalShipQuantity", oldValue, show);
      }

   }

   @Override
   public final void flush() {
      // Overwrites five inherited fields with fixed values, including a font size of 2, whatever
      // they held before.
      super.headerText = "packingSlip";
      super.footerText = "";
      super.dateFormat = "pksShipTo";
      super.fontSize = 2;
      super.fontName = "pksNotes";
   }

   @Override
   public final int writeSheetRows(XSSFSheet sheet, int rowIndex) {
      String type = this.documentType;
      // The layout value is compared with equalsIgnoreCase, so Basic and BASIC choose the same
      // layout.
      if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("basic")) {
         // Each value spans valueSpan+1 columns after a two-column label. With lastColumn 11,
         // valueSpan is (11-7+1)/3 = 1, giving label 0-1 and value 2-3, then label 4-5 and value
         // 6-7, then label 8-9 and value 10-11.
         int valueSpan = (super.lastColumn - 7 + 1) / 3;
         // When every field is empty and hidden, no row is added and rowIndex comes back
         // unchanged.
         if (super.hideEmptyField) {
            if (this.invoiceNumber.length() <= 0) {
               if (this.orderNumber.length() <= 0) {
                  if (this.shippingTerm.length() <= 0) {
                     return rowIndex;
                  }
               }
            }
         }

         // The two increments leave one empty row between the previous content and the field row.
         ++rowIndex;
         ++rowIndex;
         Row row = sheet.createRow(rowIndex);
         int column = 0;
         int fieldCount = 0;
         if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
            ++fieldCount;
            CellRangeAddress labelRange = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
            sheet.addMergedRegion(labelRange);
            Cell labelCell = row.createCell(column);
            labelCell.setCellValue((String)super.labels.get("pksInvNumber"));
            labelCell.setCellStyle(super.centerStyle);
            super.fillCellRange(sheet, labelRange, super.centerStyle);
            // If the invoice is hidden, column is still 0 when the order block runs, so the order
            // label starts at column 0 and every remaining field shifts left.
            column = 2;
            CellRangeAddress valueRange = new CellRangeAddress(rowIndex, rowIndex, column, column + valueSpan);
            sheet.addMergedRegion(valueRange);
            Cell valueCell;
            valueCell = row.createCell(column);
            valueCell.setCellValue(this.invoiceNumber);
            valueCell.setCellStyle(super.barcodeStyle);
            super.fillCellRange(sheet, valueRange, super.barcodeStyle);
            column = column + (valueSpan + 1);
         }

         if (!super.hideEmptyField || this.orderNumber.length() > 0) {
            ++fieldCount;
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, column, column + 1);
            sheet.addMergedRegion(range);
            Cell labelCell = row.createCell(column);
            labelCell.setCellValue((String)super.labels.get("pksOrderNumber"));
            labelCell.setCellStyle(super.centerStyle);
            super.fillCellRange(sheet, range, super.centerStyle);
            column += 2;
            range = new CellRangeAddress(rowIndex, rowIndex, column, column + valueSpan);
            sheet.addMergedRegion(range);
            Cell valueCell;
            valueCell = row.createCell(column);
            valueCell.setCellValue(this.orderNumber);
            valueCell.setCellStyle(super.barcodeStyle);
            super.fillCellRange(sheet, range, super.barcodeStyle);
            column = column + (valueSpan + 1);
         }

         if (!super.hideEmptyField || this.shippingTerm.length() > 0) {
            ++fieldCount;
            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, column, column + 1);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(column);
            cell.setCellValue((String)super.labels.get("pksShippingTerm"));
            cell.setCellStyle(super.centerStyle);
            super.fillCellRange(sheet, range, super.centerStyle);
            column += 2;
            // The shipping value stretches to lastColumn only when all three fields are shown;
            // with fewer fields it keeps the valueSpan width.
            if (fieldCount == 3) {
               range = new CellRangeAddress(rowIndex, rowIndex, column, super.lastColumn);
               sheet.addMergedRegion(range);
            } else {
               range = new CellRangeAddress(rowIndex, rowIndex, column, column + valueSpan);
               sheet.addMergedRegion(range);
            }

            cell = row.createCell(column);
            cell.setCellValue(this.shippingTerm);
            cell.setCellStyle(super.barcodeStyle);
            super.fillCellRange(sheet, range, super.barcodeStyle);
         }
      } else if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("table")) {
         // This layout advances one row before the empty check, so even when all fields are hidden
         // the returned index is one past the incoming rowIndex.
         ++rowIndex;
         if (super.hideEmptyField) {
            if (this.invoiceNumber.length() <= 0) {
               if (this.orderNumber.length() <= 0) {
                  if (this.shippingTerm.length() <= 0) {
                     return rowIndex;
                  }
               }
            }
         }

         int fieldCount = 0;
         if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
            ++fieldCount;
         }

         if (!super.hideEmptyField || this.orderNumber.length() > 0) {
            ++fieldCount;
         }

         if (!super.hideEmptyField || this.shippingTerm.length() > 0) {
            ++fieldCount;
         }

         if (fieldCount > 0) {
            // Columns are split evenly among the shown fields by integer division, and the last
            // field stretches to lastColumn to take the remainder. With lastColumn 11 and three
            // fields, each gets 4 columns (0-3, 4-7, 8-11); with lastColumn 10 the width is 3,
            // giving 0-2, 3-5 and 6-10.
            int columnWidth = (super.lastColumn + 1) / fieldCount;
            Row labelRow = sheet.createRow(rowIndex);
            int labelColumn = 0;
            int labelCount = 0;
            if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
               ++labelCount;
               int lastCol = labelColumn + (columnWidth - 1);
               // For the first field, being last is the same as being the only field shown.
               if (1 == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, labelColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = labelRow.createCell(labelColumn);
               cell.setCellValue((String)super.labels.get("pksInvNumber"));
               cell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, range, super.centerStyle);
               labelColumn += columnWidth;
            }

            if (!super.hideEmptyField || this.orderNumber.length() > 0) {
               ++labelCount;
               int lastCol = labelColumn + (columnWidth - 1);
               if (labelCount == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, labelColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = labelRow.createCell(labelColumn);
               cell.setCellValue((String)super.labels.get("pksOrderNumber"));
               cell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, range, super.centerStyle);
               labelColumn += columnWidth;
            }

            if (!super.hideEmptyField || this.shippingTerm.length() > 0) {
               ++labelCount;
               int lastCol = labelColumn + (columnWidth - 1);
               if (labelCount == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, labelColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = labelRow.createCell(labelColumn);
               cell.setCellValue((String)super.labels.get("pksShippingTerm"));
               cell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, range, super.centerStyle);
            }

            // Values go on the row directly under their labels with the same column ranges, and
            // this value row is the index returned.
            ++rowIndex;
            Row valueRow = sheet.createRow(rowIndex);
            int valueColumn = 0;
            int valueCount = 0;
            if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
               ++valueCount;
               int lastCol = valueColumn + (columnWidth - 1);
               if (1 == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, valueColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = valueRow.createCell(valueColumn);
               cell.setCellValue(this.invoiceNumber);
               cell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, range, super.barcodeStyle);
               valueColumn += columnWidth;
            }

            if (!super.hideEmptyField || this.orderNumber.length() > 0) {
               ++valueCount;
               int lastCol = valueColumn + (columnWidth - 1);
               if (valueCount == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, valueColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = valueRow.createCell(valueColumn);
               cell.setCellValue(this.orderNumber);
               cell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, range, super.barcodeStyle);
               valueColumn += columnWidth;
            }

            if (!super.hideEmptyField || this.shippingTerm.length() > 0) {
               ++valueCount;
               int lastCol = valueColumn + (columnWidth - 1);
               if (valueCount == fieldCount) {
                  lastCol = super.lastColumn;
               }

               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, valueColumn, lastCol);
               sheet.addMergedRegion(range);
               Cell cell = valueRow.createCell(valueColumn);
               cell.setCellValue(this.shippingTerm);
               cell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, range, super.barcodeStyle);
            }
         }
      } else {
         // One spacer row is added when the date, invoice, order or shipping term will be shown,
         // and always when hideEmptyField is off.
         if (super.hideEmptyField) {
            if (super.timestamp.getTime() > DateUtils.EMPTY_DATE_TIME) {
               ++rowIndex;
            } else if (this.invoiceNumber.length() > 0) {
               ++rowIndex;
            } else if (this.orderNumber.length() > 0) {
               ++rowIndex;
            } else if (this.shippingTerm.length() > 0) {
               ++rowIndex;
            }
         } else {
            ++rowIndex;
         }

         // Values span columns 2 to valueSpan+2. With lastColumn 11, valueSpan is (11-6)/3 = 1, so
         // values sit in 2-3 and the shipping term uses 4-5 for its label and 6-7 for its value.
         int valueSpan = (super.lastColumn - 6) / 3;
         // The date row is written unless hideEmptyField is on and timestamp is not after
         // DateUtils.EMPTY_DATE_TIME. Its label key is documentType plus Date, and its value is
         // written as a date cell with footerStyle.
         if (!super.hideEmptyField || super.timestamp.getTime() > DateUtils.EMPTY_DATE_TIME) {
            ++rowIndex;
            Row row = sheet.createRow(rowIndex);
            if (!super.hideEmptyField || super.timestamp.getTime() > DateUtils.EMPTY_DATE_TIME) {
               CellRangeAddress labelRange = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
               sheet.addMergedRegion(labelRange);
               Cell labelCell = row.createCell(0);
               labelCell.setCellValue((String)super.labels.get(this.documentType + "Date"));
               labelCell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, labelRange, super.centerStyle);
               CellRangeAddress valueRange = new CellRangeAddress(rowIndex, rowIndex, 2, valueSpan + 2);
               sheet.addMergedRegion(valueRange);
               Cell valueCell = row.createCell(2);
               valueCell.setCellValue(super.timestamp);
               valueCell.setCellStyle(super.footerStyle);
               super.fillCellRange(sheet, valueRange, super.footerStyle);
            }
         }

         if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
            ++rowIndex;
            Row row = sheet.createRow(rowIndex);
            if (!super.hideEmptyField || this.invoiceNumber.length() > 0) {
               CellRangeAddress labelRange = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
               sheet.addMergedRegion(labelRange);
               Cell labelCell = row.createCell(0);
               labelCell.setCellValue((String)super.labels.get("pksInvNumber"));
               labelCell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, labelRange, super.centerStyle);
               CellRangeAddress valueRange = new CellRangeAddress(rowIndex, rowIndex, 2, valueSpan + 2);
               sheet.addMergedRegion(valueRange);
               Cell valueCell;
               valueCell = row.createCell(2);
               valueCell.setCellValue(this.invoiceNumber);
               valueCell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, valueRange, super.barcodeStyle);
            }
         }

         // The order number and shipping term share one row, which is written when either of them
         // is to be shown.
         if (!super.hideEmptyField || this.orderNumber.length() > 0 || this.shippingTerm.length() > 0) {
            ++rowIndex;
            Row row = sheet.createRow(rowIndex);
            int column = 0;
            if (!super.hideEmptyField || this.orderNumber.length() > 0) {
               CellRangeAddress labelRange = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
               sheet.addMergedRegion(labelRange);
               Cell labelCell = row.createCell(0);
               labelCell.setCellValue((String)super.labels.get("pksOrderNumber"));
               labelCell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, labelRange, super.centerStyle);
               CellRangeAddress valueRange = new CellRangeAddress(rowIndex, rowIndex, 2, valueSpan + 2);
               sheet.addMergedRegion(valueRange);
               Cell valueCell;
               valueCell = row.createCell(2);
               valueCell.setCellValue(this.orderNumber);
               valueCell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, valueRange, super.barcodeStyle);
               // The shipping term label follows the order value. If the order number is hidden,
               // column stays 0 and the shipping term takes the left side.
               column = 2 + (valueSpan + 1);
            }

            if (!super.hideEmptyField || this.shippingTerm.length() > 0) {
               CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, column, column + 1);
               sheet.addMergedRegion(range);
               Cell labelCell = row.createCell(column);
               labelCell.setCellValue((String)super.labels.get("pksShippingTerm"));
               labelCell.setCellStyle(super.centerStyle);
               super.fillCellRange(sheet, range, super.centerStyle);
               column += 2;
               range = new CellRangeAddress(rowIndex, rowIndex, column, column + valueSpan);
               sheet.addMergedRegion(range);
               Cell valueCell;
               valueCell = row.createCell(column);
               valueCell.setCellValue(this.shippingTerm);
               valueCell.setCellStyle(super.barcodeStyle);
               super.fillCellRange(sheet, range, super.barcodeStyle);
            }
         }
      }

      // Returns the last row written or skipped, so the caller continues below it.
      return rowIndex;
   }

   @Override
   public final int writeSheet(XSSFWorkbook workbook, XSSFSheet sheet, int rowIndex) {
      String type = this.documentType;
      // Each total goes on the next row, and an existing row at that index is reused rather than
      // recreated.
      if (this.showTotalOrderQuantity) {
         ++rowIndex;
         if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("basic")) {
            // The basic layout clones the inherited label and value styles into two new workbook
            // styles and removes their bottom border, so each call adds styles to the workbook and
            // leaves the shared ones unchanged.
            XSSFCellStyle labelStyle = workbook.createCellStyle();
            XSSFCellStyle valueStyle = workbook.createCellStyle();
            labelStyle.cloneStyleFrom(super.labelStyle);
            valueStyle.cloneStyleFrom(super.valueStyle);
            labelStyle.setBorderBottom(BorderStyle.NONE);
            valueStyle.setBorderBottom(BorderStyle.NONE);
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalOrderQuantity"));
            super.fillCellRange(sheet, range, labelStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            // A total that does not parse as a double, such as an empty string, leaves the value
            // cell without a value, though its range is still styled; "12" is written as 12.0.
            try {
               cell.setCellValue(Double.parseDouble(this.totalOrderQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, valueStyle);
         } else if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("table")) {
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalOrderQuantity"));
            super.fillCellRange(sheet, range, super.centerStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            try {
               cell.setCellValue(Double.parseDouble(this.totalOrderQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, super.valueStyle);
            // In the table layout the rest of the row, columns 6 to lastColumn, is merged and
            // given barcodeStyle so the row spans the full width.
            CellRangeAddress restRange = new CellRangeAddress(rowIndex, rowIndex, 6, super.lastColumn);
            sheet.addMergedRegion(restRange);
            super.fillCellRange(sheet, restRange, super.barcodeStyle);
         } else {
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalOrderQuantity"));
            super.fillCellRange(sheet, range, super.centerStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            try {
               cell.setCellValue(Double.parseDouble(this.totalOrderQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, super.valueStyle);
         }
      }

      // The ship total repeats the order total's layout on the following row. In the table and
      // other layouts its value range is given barcodeStyle.
      if (this.showTotalShipQuantity) {
         ++rowIndex;
         if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("basic")) {
            XSSFCellStyle labelStyle = workbook.createCellStyle();
            XSSFCellStyle valueStyle = workbook.createCellStyle();
            labelStyle.cloneStyleFrom(super.labelStyle);
            valueStyle.cloneStyleFrom(super.valueStyle);
            labelStyle.setBorderBottom(BorderStyle.NONE);
            valueStyle.setBorderBottom(BorderStyle.NONE);
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalShipQuantity"));
            super.fillCellRange(sheet, range, labelStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            try {
               cell.setCellValue(Double.parseDouble(this.totalShipQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, valueStyle);
         } else if (AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("table")) {
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalShipQuantity"));
            super.fillCellRange(sheet, range, super.centerStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            try {
               cell.setCellValue(Double.parseDouble(this.totalShipQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, super.barcodeStyle);
            CellRangeAddress restRange = new CellRangeAddress(rowIndex, rowIndex, 6, super.lastColumn);
            sheet.addMergedRegion(restRange);
            super.fillCellRange(sheet, restRange, super.barcodeStyle);
         } else {
            Row row;
            if ((row = sheet.getRow(rowIndex)) == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress range = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(range);
            Cell cell = row.createCell(0);
            cell.setCellValue((String)super.labels.get("pksTotalShipQuantity"));
            super.fillCellRange(sheet, range, super.centerStyle);
            range = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(range);
            cell = row.createCell(3);

            try {
               cell.setCellValue(Double.parseDouble(this.totalShipQuantity));
            } catch (NumberFormatException e) {
               ;
            }

            super.fillCellRange(sheet, range, super.barcodeStyle);
         }
      }

      // Returns the last row used, so later sections start below the totals.
      return rowIndex;
   }
}
