/*
 * Turns an ordering document into XML and back, and writes its ordering-specific fields into an
 * XSSF spreadsheet. getFormattedText wraps the inherited XML from buildXml in an <ordering>
 * element and appends the delivery, payment, invoice, notes and total-quantity fields. renderText
 * parses such text with SAXBuilder and hands the tree to collectOrderings, which builds one
 * document per <ordering> element by matching element names and the names of text parents.
 * writeSheetRows and writeSheet read the same fields and pick one of three layouts from the
 * customers setting keyed by documentType. The constructor must run applySettings before it reads
 * the option keys built from documentType.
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

/**
 * Adds delivery, payment-term, invoice-number, notes and total-quantity fields to the inherited
 * Document3 state, and reports a fixed grand total of -1.0.
 */
public final class OrderingDocument extends Document3 {
   /**
    * Starts empty. loadDefaults replaces it with the name of the loaded ReferenceStatus, and
    * parsed <delivery_term> text replaces it through setDeliveryTerm.
    */
   private String deliveryTerm = "";
   /**
    * Starts at epoch millisecond 0. getFormattedText writes it with Timestamp.toString, and
    * collectOrderings reads it back with Timestamp.valueOf, which accepts that same yyyy-mm-dd
    * hh:mm:ss.f form.
    */
   private Timestamp deliveryDate = new Timestamp(0);
   private String deliveryTime;
   /**
    * The constructor copies this initial empty string into deliveryTime, paymentTerm,
    * invoiceNumber and notes. A fresh document therefore holds no null text for the length()
    * checks in writeSheetRows.
    */
   private String deliveryDateText = "";
   private String paymentTerm;
   private String invoiceNumber;
   private String notes;
   /**
    * Kept as text. writeSheet parses it with Double.parseDouble, so the default "0" becomes 0.0
    * and a non-numeric value leaves the total cell without a value.
    */
   private String totalQuantity;
   /**
    * Controls whether writeSheet adds the total-quantity row. It is also written as
    * <show_total_quantity> and switched on in the constructor by the OPTBOX_..._TOTAL_QUANTITY
    * option.
    */
   private boolean showTotalQuantity;

   /**
    * Sets the field defaults, then reads the two option flags and the base notes through one
    * database connection. If a SQLException or DatabaseException is thrown at any step, the later
    * steps are skipped and showBaseNotes, showTotalQuantity and baseNotes keep the values they had
    * before.
    */
   public OrderingDocument() {
      this.deliveryTime = this.deliveryDateText;
      this.paymentTerm = this.deliveryDateText;
      this.invoiceNumber = this.deliveryDateText;
      this.notes = this.deliveryDateText;
      this.totalQuantity = "0";
      this.showTotalQuantity = false;

      try {
         Connection con = DatabaseManager.connectExisting("easydoc");
         this.applySettings(AppSettings.products, "ord");
         // The key is matched ignoring case, but the value must be exactly "TRUE"; "true" leaves
         // the option off. The key is built from documentType, so this runs after applySettings.
         if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_NOTE2").equals("TRUE")) {
            this.showBaseNotes = true;
         }

         if(AppSettings.products.getIgnoreCase("OPTBOX_" + this.documentType + "_TOTAL_QUANTITY").equals("TRUE")) {
            this.showTotalQuantity = true;
         }

         // baseNotes becomes the name of the Contact whose code equals documentType. Together with
         // the option above, it feeds <notes2> and <show_note2> in the XML.
         this.baseNotes = Contact.loadByCode(con, this.documentType).getName();
         con.close();
      } catch (SQLException e) {
         ;
      } catch (DatabaseException e) {
         ;
      }

   }

   /**
    * Runs the inherited defaults first, then replaces deliveryTerm with the name of the
    * ReferenceStatus loaded from the easydoc database. On a SQLException or DatabaseException,
    * deliveryTerm keeps its current value.
    */
   @Override
   public final void loadDefaults() {
      super.loadDefaults();

      try {
         Connection con = DatabaseManager.connectExisting("easydoc");
         this.deliveryTerm = ReferenceStatus.load(con).getName();
         con.close();
      } catch (SQLException e) {
         ;
      } catch (DatabaseException e) {
         ;
      }

   }

   /**
    * Plain text form: no archive path and no file are passed, and writeIds is forwarded unchanged.
    */
   @Override
   public final String getText(boolean writeIds) {
      return this.getFormattedText(writeIds, (String)null, (File)null);
   }

   /**
    * File form: passes true for writeIds whatever the argument is, and uses the file's bare name
    * as the archive path.
    */
   @Override
   public final String getFileText(boolean writeIds, File file) {
      return this.getFormattedText(true, file.getName(), file);
   }

   /**
    * Builds the <ordering> XML that renderText parses. The element order is fixed: inherited
    * content, delivery_term, delivery_date, delivery_time, delivery_date_text, payment_term,
    * invoice_number, notes, notes2, show_note2, total_quantity, show_total_quantity. Text fields
    * go through DateUtils.escape unless the notes hold nested markup. totalQuantity and the two
    * flags are appended as they are; for example a true flag writes
    * <show_total_quantity>true</show_total_quantity>, which Boolean.valueOf reads back as true.
    */
   @Override
   public final String getFormattedText(boolean writeIds, String archivePath, File file) {
      StringBuffer result = new StringBuffer();
      result.append("<ordering>");
      // documentType is passed to buildXml together with the caller's id, archive-path and file
      // arguments.
      result.append(super.buildXml(writeIds, archivePath, file, this.documentType));
      result.append("<delivery_term>" + DateUtils.escape(this.deliveryTerm) + "</delivery_term>");
      // Uses Timestamp.toString. For new Timestamp(0) in a UTC zone this gives "1970-01-01
      // 00:00:00.0", which Timestamp.valueOf parses back to the same instant in that zone.
      result.append("<delivery_date>" + this.deliveryDate + "</delivery_date>");
      result.append("<delivery_time>" + DateUtils.escape(this.deliveryTime) + "</delivery_time>");
      result.append("<delivery_date_text>" + DateUtils.escape(this.deliveryDateText) + "</delivery_date_text>");
      result.append("<payment_term>" + DateUtils.escape(this.paymentTerm) + "</payment_term>");
      result.append("<invoice_number>" + DateUtils.escape(this.invoiceNumber) + "</invoice_number>");
      // Notes that NestingChecker reports as nested are written through toXml instead of being
      // escaped, so their markup stays as child elements. collectOrderings later serializes those
      // children back into a string with a raw XMLOutputter.
      if(NestingChecker.isNested(this.notes)) {
         result.append("<notes>" + NestingChecker.toXml(this.notes) + "</notes>");
      } else {
         result.append("<notes>" + DateUtils.escape(this.notes) + "</notes>");
      }

      // Same rule for the base notes. They are written as <notes2> and read back through
      // setBaseNotes.
      if(NestingChecker.isNested(this.baseNotes)) {
         result.append("<notes2>" + NestingChecker.toXml(this.baseNotes) + "</notes2>");
      } else {
         result.append("<notes2>" + DateUtils.escape(this.baseNotes) + "</notes2>");
      }

      // Written from showBaseNotes. The constructor sets that flag from the OPTBOX_..._NOTE2
      // option, and the parser sets it from <show_note2>.
      result.append("<show_note2>" + this.showBaseNotes + "</show_note2>");
      result.append("<total_quantity>" + this.totalQuantity + "</total_quantity>");
      result.append("<show_total_quantity>" + this.showTotalQuantity + "</show_total_quantity>");
      result.append("</ordering>");
      return result.toString();
   }

   /**
    * Parses XML text into a raw ArrayList of OrderingDocument, one for each <ordering> element.
    * Empty or whitespace-only text gives an empty list. An IOException or JDOMException is printed
    * and also gives an empty list, because collection starts only after the whole tree has been
    * built.
    */
   public static ArrayList renderText(String text2) {
      new XMLOutputter();
      // The sanitize step runs only when the substring "number" appears nowhere in the text. Text
      // that contains it, for example inside a <number> element, is parsed as given.
      if(text2.indexOf("number") < 0) {
         text2 = FileOps.sanitizeXml(text2, FileOps.debug);
      }

      ArrayList list = new ArrayList();
      if(text2.trim().length() > 0) {
         try {
            // Input without a <writing_mode> element gets one with the value default, inserted by
            // replaceOnce after a </font> closing tag. This lets the walk set a writing mode.
            if(text2.indexOf("<writing_mode>") < 0) {
               String marker = "</font>";
               String replacement = "</font><writing_mode>default</writing_mode>";
               text2 = DateUtils.replaceOnce(text2, marker, replacement);
            }

            StringReader reader = new StringReader(text2);
            SAXBuilder builder = new SAXBuilder();
            // These two SAX features turn off resolution of external general and external
            // parameter entities while the text is parsed.
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(reader);
            // The OrderingDocument passed here receives only values found outside any <ordering>
            // element, and it is never added to the list. Each <ordering> element gets its own new
            // document. Every construction opens a database connection in the constructor.
            collectOrderings(list, new OrderingDocument(), "", doc, 0, text2);
         } catch (IOException e) {
            e.printStackTrace();
         } catch (JDOMException e) {
            e.printStackTrace();
         }
      }

      return list;
   }

   // Walks the parsed tree; every <ordering> element yields one document added to out.
   private static void collectOrderings(ArrayList out, OrderingDocument latestGreat, String parentName, Object o, int depth, String text) {
      // Handles three node kinds: elements, the document root and text nodes. Other content, such
      // as XML comments, matches no branch and is ignored.
      if(o instanceof Element) {
         Element e = (Element)o;
         // A new document replaces latestGreat for this element's subtree only. Because the
         // reference is a parameter, the caller's variable is unchanged, and siblings after this
         // <ordering> see the caller's document again. The six telephone, VAT and tax-id flags are
         // switched off, so each one is on only if later content turns it on.
         if(e.getName().equals("ordering")) {
            latestGreat = new OrderingDocument();
            latestGreat.setShowBillTel(false);
            latestGreat.setShowShipTel(false);
            latestGreat.setShowBillVat(false);
            latestGreat.setShowShipVat(false);
            latestGreat.setShowCustomerTaxId(false);
            latestGreat.setShowShipTaxId(false);
         }

         String name = e.getName();
         // Elements that have their own parser are consumed here, and their children are not
         // visited. The final else recurses into any other element and passes its name, so its
         // text children are matched in the Text branch below.
         if(name.equals("header")) {
            latestGreat.header2 = CompanyLetterhead.fromXml(e);
         } else if(name.equals("customer")) {
            latestGreat.setCustomer(Customer.fromXml(e));
         } else if(name.equals("batch_customer_list")) {
            latestGreat.items = Customer.fromBatchXml(e);
         } else if(name.equals("line_item_list")) {
            latestGreat.setLineItems(LineItem.parseLineItems(e));
         } else if(name.equals("writing_mode")) {
            latestGreat.setWritingMode(DateUtils.extractTag(text, "writing_mode"));
         } else if(name.equals("notes")) {
            try {
               XMLOutputter out2 = new XMLOutputter();
               out2.setFormat(Format.getRawFormat());
               StringWriter writer = new StringWriter();
               out2.output(e.getContent(), writer);
               latestGreat.setNotes(DateUtils.normalize(writer.getBuffer().toString()));
            } catch (IOException ex) {
               latestGreat.setNotes(e.getText());
               ex.printStackTrace();
            }
         } else if(name.equals("notes2")) {
            try {
               XMLOutputter out2 = new XMLOutputter();
               out2.setFormat(Format.getRawFormat());
               StringWriter writer = new StringWriter();
               out2.output(e.getContent(), writer);
               latestGreat.setBaseNotes(DateUtils.normalize(writer.getBuffer().toString()));
            } catch (IOException ex) {
               latestGreat.setBaseNotes(e.getText());
               ex.printStackTrace();
            }
         } else if(name.equals("attachment_list")) {
            latestGreat.setAttachments(Attachment.parseAttachments(e));
         } else if(name.equals("custom_field_list")) {
            latestGreat.setCustomFields(CustomField.fromXml(e));
            latestGreat.setShowCustomerTaxId(true);
         } else if(name.equals("custom_field2_list")) {
            latestGreat.setCustomFields2(SelectableField.fromXml(e));
            latestGreat.setShowShipTaxId(true);
         } else if(name.equals("attachment_pdf_list")) {
            latestGreat.setAttachmentsPdf(PdfAttachment.parsePdfAttachments(e));
         } else if(name.equals("private_file_list")) {
            latestGreat.setAttachmentPreviews(PrivateFile.fromXmlList(e));
         } else {
            // Any element not matched above, including <ordering> itself, is walked child by child
            // with its own name as the new parentName and the depth one deeper.
            Iterator iter = e.getContent().iterator();

            while(iter.hasNext()) {
               collectOrderings(out, latestGreat, name, iter.next(), depth + 1, text);
            }
         }

         // The document is added only after its whole subtree has been walked, so the list follows
         // the order of the <ordering> elements in the text.
         if(e.getName().equalsIgnoreCase("ordering")) {
            out.add(latestGreat);
         }
      } else if(o instanceof Document) {
         Iterator iter2 = ((Document)o).getContent().iterator();

         while(iter2.hasNext()) {
            collectOrderings(out, latestGreat, parentName, iter2.next(), depth + 1, text);
         }
      } else if(o instanceof Text) {
         Text n = (Text)o;
         if(parentName.equals("doc_name")) {
            latestGreat.docName = n.getText();
         } else if(parentName.equals("doc_version")) {
            try {
               latestGreat.docVersion = Integer.parseInt(n.getText());
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("highlight_color")) {
            // A highlight color is kept only when it has at least six characters. For example,
            // "FF0000" is stored and "F00" is dropped.
            if(n.getText().length() >= 6) {
               latestGreat.label = n.getText();
            }
         } else if(parentName.equals("extra_empty_line")) {
            try {
               latestGreat.setExtraEmptyLine(Integer.parseInt(n.getText()));
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("password")) {
            latestGreat.password = n.getText();
         } else if(parentName.equals("pdf_password")) {
            latestGreat.setPdfPassword(n.getText());
         } else if(parentName.equals("is_draft")) {
            latestGreat.setHideFooter(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("date")) {
            try {
               latestGreat.timestamp = Timestamp.valueOf(n.getText());
            } catch (IllegalArgumentException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("number")) {
            latestGreat.number = n.getText();
         } else if(parentName.equals("status_id")) {
            try {
               latestGreat.setStaId(Long.parseLong(n.getText()));
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("attachment_filename_caption")) {
            latestGreat.attachmentFilenameCaption = Boolean.valueOf(n.getText()).booleanValue();
         } else if(parentName.equals("attachment_border")) {
            latestGreat.setAttachmentBorder(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("attachment_border_color")) {
            latestGreat.setAttachmentBorderColor(n.getText());
         } else if(parentName.equals("attachment_layout")) {
            latestGreat.setAttachmentLayout(n.getText());
         } else if(parentName.equals("delivery_term")) {
            latestGreat.setDeliveryTerm(n.getText());
         } else if(parentName.equals("delivery_date")) {
            try {
               latestGreat.deliveryDate = Timestamp.valueOf(n.getText());
            } catch (IllegalArgumentException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("delivery_time")) {
            // delivery_time and payment_term are assigned directly. The other delivery fields go
            // through one-argument setters, which do not notify listeners either.
            latestGreat.deliveryTime = n.getText();
         } else if(parentName.equals("delivery_date_text")) {
            try {
               latestGreat.setDeliveryDateText(n.getText());
            } catch (IllegalArgumentException ex) {
               ex.printStackTrace();
            }
         } else if(parentName.equals("payment_term")) {
            latestGreat.paymentTerm = n.getText();
         } else if(parentName.equals("invoice_number")) {
            latestGreat.setInvoiceNumber(n.getText());
         } else if(parentName.equals("font_size")) {
            latestGreat.setFontSizeValue(n.getText());
         } else if(parentName.equals("font")) {
            latestGreat.setFontValue(n.getText());
         } else if(parentName.equals("writing_mode")) {
            latestGreat.setWritingMode(n.getText());
         } else if(parentName.equals("stamp")) {
            latestGreat.setStampTextValue(n.getText());
         } else if(parentName.equals("watermark")) {
            latestGreat.setWatermark(n.getText());
         } else if(parentName.equals("comment")) {
            latestGreat.setComment(n.getText());
         } else if(parentName.equals("show_note2")) {
            latestGreat.setShowBaseNotesFlag(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("break_before_notes")) {
            latestGreat.breakBeforeNotes = Boolean.valueOf(n.getText()).booleanValue();
         } else if(parentName.equals("break_before_cf21")) {
            latestGreat.breakBeforeCf21 = Boolean.valueOf(n.getText()).booleanValue();
         } else if(parentName.equals("break_before_cf22")) {
            latestGreat.breakBeforeCf22 = Boolean.valueOf(n.getText()).booleanValue();
         } else if(parentName.equals("hide_empty_field")) {
            latestGreat.setHideEmptyField(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_customer_id")) {
            latestGreat.setShowCustomerId(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_bill_tel")) {
            latestGreat.setShowBillTel(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_ship_tel")) {
            latestGreat.setShowShipTel(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_bill_vat")) {
            latestGreat.setShowBillVat(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_ship_vat")) {
            latestGreat.setShowShipVat(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_left_signbox")) {
            latestGreat.setShowLeftSignBoxFlag(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("show_right_signbox")) {
            latestGreat.setShowRightSignBoxFlag(Boolean.valueOf(n.getText()).booleanValue());
         } else if(parentName.equals("left_chop")) {
            // A chop or sign image name is used only when it is non-empty, is not the literal
            // NULL, and resolves inside the temp2 directory according to isInTempFolder. In that
            // case copyResourceToTemp is called with the name and the absolute path under temp2 is
            // stored. Otherwise the field is set to the string NULL; for example, both "" and
            // "../a.png" store NULL.
            if(n.getText().length() > 0 && !n.getText().equals("NULL") && isInTempFolder(n.getText())) {
               copyResourceToTemp(n.getText());
               File f = new File(ProductInfo.getDirectory("temp2"), n.getText());
               latestGreat.setLeftChopValue(f.getAbsolutePath());
            } else {
               latestGreat.setLeftChopValue("NULL");
            }
         } else if(parentName.equals("left_sign")) {
            // Same rule as left_chop, applied to the left signature.
            if(n.getText().length() > 0 && !n.getText().equals("NULL") && isInTempFolder(n.getText())) {
               copyResourceToTemp(n.getText());
               File f = new File(ProductInfo.getDirectory("temp2"), n.getText());
               latestGreat.setLeftSignValue(f.getAbsolutePath());
            } else {
               latestGreat.setLeftSignValue("NULL");
            }
         } else if(parentName.equals("right_chop")) {
            if(n.getText().length() > 0 && !n.getText().equals("NULL") && isInTempFolder(n.getText())) {
               copyResourceToTemp(n.getText());
               File f = new File(ProductInfo.getDirectory("temp2"), n.getText());
               latestGreat.setRightChopValue(f.getAbsolutePath());
            } else {
               latestGreat.setRightChopValue("NULL");
            }
         } else if(parentName.equals("right_sign")) {
            if(n.getText().length() > 0 && !n.getText().equals("NULL") && isInTempFolder(n.getText())) {
               copyResourceToTemp(n.getText());
               File f = new File(ProductInfo.getDirectory("temp2"), n.getText());
               latestGreat.setRightSignValue(f.getAbsolutePath());
            } else {
               latestGreat.setRightSignValue("NULL");
            }
         } else {
            // The remaining keys share one try block. An IOException from decoding or a
            // NumberFormatException from the link ids is printed, and only that one value is lost.
            try {
               if(parentName.equals("left_chop_64")) {
                  // The Base64 text is decoded through Base64Util.decodeToFile into the target
                  // held in leftChop at this point of the walk. The result therefore depends on
                  // what earlier content set; empty text and NULL are skipped.
                  if(n.getText().length() > 0 && !n.getText().equals("NULL")) {
                     Base64Util.decodeToFile(n.getText(), latestGreat.leftChop);
                  }
               } else if(parentName.equals("left_sign_64")) {
                  if(n.getText().length() > 0 && !n.getText().equals("NULL")) {
                     Base64Util.decodeToFile(n.getText(), latestGreat.leftSign);
                  }
               } else if(parentName.equals("right_chop_64")) {
                  if(n.getText().length() > 0 && !n.getText().equals("NULL")) {
                     Base64Util.decodeToFile(n.getText(), latestGreat.rightChop);
                  }
               } else if(parentName.equals("right_sign_64")) {
                  if(n.getText().length() > 0 && !n.getText().equals("NULL")) {
                     Base64Util.decodeToFile(n.getText(), latestGreat.rightSign);
                  }
               } else if(parentName.equals("editor")) {
                  // The <editor> text is stored in caption.
                  latestGreat.caption = n.getText();
               } else if(parentName.equals("left_sign_date")) {
                  try {
                     latestGreat.setLeftSignDate(Timestamp.valueOf(n.getText()));
                  } catch (IllegalArgumentException ex) {
                     ex.printStackTrace();
                  }
               } else if(parentName.equals("right_sign_date")) {
                  try {
                     latestGreat.setRightSignDate(Timestamp.valueOf(n.getText()));
                  } catch (IllegalArgumentException ex) {
                     ex.printStackTrace();
                  }
               } else if(parentName.equals("show_left_sign_date")) {
                  latestGreat.setShowLeftSignDate(Boolean.valueOf(n.getText()).booleanValue());
               } else if(parentName.equals("show_right_sign_date")) {
                  latestGreat.setShowRightSignDate(Boolean.valueOf(n.getText()).booleanValue());
               } else if(parentName.equals("total_quantity")) {
                  latestGreat.totalQuantity = n.getText();
               } else if(parentName.equals("show_total_quantity")) {
                  latestGreat.setShowTotalQuantity(Boolean.valueOf(n.getText()).booleanValue());
               } else if(parentName.equals("doc_link_id_source")) {
                  // A bad value such as "abc" is printed by the shared catch below, and the id
                  // keeps its value.
                  latestGreat.docLinkIdSource = Integer.parseInt(n.getText());
               } else if(parentName.equals("doc_link_id_manual")) {
                  latestGreat.docLinkIdManual = Integer.parseInt(n.getText());
               }
            } catch (IOException ex) {
               ex.printStackTrace();
            } catch (NumberFormatException ex) {
               ex.printStackTrace();
            }
         }
      }

   }

   /**
    * Returns true only when name, resolved against temp2 and canonicalized, lies strictly inside
    * the canonical temp2 directory. "sig.png" gives a file inside temp2 and true. "../sig.png"
    * resolves above temp2 and gives false. "." resolves to the directory itself and gives false
    * because of the equality check. Any IOException from canonicalizing gives false.
    */
   private static boolean isInTempFolder(String name) {
      try {
         File base = new File(ProductInfo.getDirectory("temp2"), ".").getCanonicalFile();
         File candidate = new File(ProductInfo.getDirectory("temp2"), name).getCanonicalFile();
         // Path.startsWith compares whole name elements, so a sibling directory whose name merely
         // begins with the same characters does not count as inside.
         return !candidate.equals(base) && candidate.toPath().startsWith(base.toPath());
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * paymentTerm has no notifying overload; this only stores the value.
    */
   public final void setPaymentTerm(String paymentTerm) {
      this.paymentTerm = paymentTerm;
   }

   public final String getInvoiceNumber() {
      return this.invoiceNumber;
   }

   /**
    * The one-argument setters pass false, so values set during parsing or loading fire no property
    * change. Pass true to the two-argument form to notify listeners.
    */
   public final void setInvoiceNumber(String invoiceNumber) {
      this.setInvoiceNumber(invoiceNumber, false);
   }

   /**
    * Stores the value first, then notifies under the property name ordInvoiceNumber, with the
    * previous value as the old value.
    */
   public final void setInvoiceNumber(String invoiceNumber, boolean isVisible) {
      String oldVal = this.invoiceNumber;
      this.invoiceNumber = invoiceNumber;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("ordInvoiceNumber", oldVal, invoiceNumber);
      }

   }

   public final String getDeliveryTerm() {
      return this.deliveryTerm;
   }

   public final void setDeliveryTerm(String deliveryTerm) {
      this.setDeliveryTerm(deliveryTerm, false);
   }

   public final void setDeliveryTerm(String deliveryTerm, boolean isVisible) {
      String oldVal = this.deliveryTerm;
      this.deliveryTerm = deliveryTerm;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("ordDeliveryTerm", oldVal, deliveryTerm);
      }

   }

   public final Timestamp getDeliveryDate() {
      return this.deliveryDate;
   }

   /**
    * Stores the timestamp without notification; getFormattedText writes whatever is held here.
    */
   public final void setDeliveryDate(Timestamp deliveryDate) {
      this.deliveryDate = deliveryDate;
   }

   public final String getNotesText() {
      return this.notes;
   }

   public final void setNotes(String notes) {
      this.setNotes(notes, false);
   }

   public final void setNotes(String notes, boolean isVisible) {
      String oldVal = this.notes;
      this.notes = notes;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("ordNotes", oldVal, notes);
      }

   }

   public final String getDeliveryTime() {
      return this.deliveryTime;
   }

   public final void setDeliveryTime(String deliveryTime) {
      this.setDeliveryTime(deliveryTime, false);
   }

   public final void setDeliveryTime(String deliveryTime, boolean isVisible) {
      String oldVal = this.deliveryTime;
      this.deliveryTime = deliveryTime;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("ordDeliveryTime", oldVal, deliveryTime);
      }

   }

   /**
    * Returns the fixed value -1.0 and does not sum the line items.
    */
   @Override
   public final double getGrandTotal() {
      return -1.0D;
   }

   public final String getDeliveryDateText() {
      return this.deliveryDateText;
   }

   public final void setDeliveryDateText(String deliveryDate) {
      this.setDeliveryDateText(deliveryDate, false);
   }

   public final void setDeliveryDateText(String deliveryDate, boolean isVisible) {
      String oldVal = this.deliveryDateText;
      this.deliveryDateText = deliveryDate;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("ordDeliveryDateText", oldVal, deliveryDate);
      }

   }

   public final String getTotalQuantity() {
      return this.totalQuantity;
   }

   /**
    * Stored as text with no check. A non-numeric value only shows up in writeSheet, as a total
    * cell with no value.
    */
   public final void setTotalQuantity(String totalQuantity) {
      this.totalQuantity = totalQuantity;
   }

   public final boolean isShowTotalQuantity() {
      return this.showTotalQuantity;
   }

   public final void setShowTotalQuantity(boolean showTotalQuantity) {
      this.setShowTotalQuantity(showTotalQuantity, false);
   }

   /**
    * Fires under the name showTotalQuantity, the same as the field's name, when isVisible is true.
    */
   public final void setShowTotalQuantity(boolean showTotalQuantity, boolean isVisible) {
      boolean oldVal = this.showTotalQuantity;
      this.showTotalQuantity = showTotalQuantity;
      if(isVisible) {
         this.propertyChangeSupport.firePropertyChange("showTotalQuantity", oldVal, showTotalQuantity);
      }

   }

   /**
    * Sets headerText, footerText, dateFormat, fontSize and fontName to the fixed values below and
    * changes no other state.
    */
   @Override
   public final void flush() {
      this.headerText = "ordering";
      this.footerText = "";
      this.dateFormat = "ordDeliveryTo";
      this.fontSize = 2;
      this.fontName = "ordNotes2";
   }

   /**
    * Writes the invoice number, delivery date text, delivery term and notes below rowIndex, then
    * returns the index of the last row used. The layout comes from the customers setting keyed by
    * documentType: basic, table, or any other value. With hideEmptyField false, every block is
    * written even when its text is empty; with it true, a label and value pair appears only when
    * its text is non-empty. In the basic and fallback layouts, an all-empty result returns
    * rowIndex unchanged, while the table layout always advances one row.
    */
   @Override
   public final int writeSheetRows(XSSFSheet sheet, int rowIndex) {
      String type = this.documentType;
      if(AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("basic")) {
         // One blank spacer row is skipped before the block whenever anything in the block will be
         // shown.
         if(!this.hideEmptyField || this.invoiceNumber.length() > 0 || this.deliveryDateText.length() > 0 || this.deliveryTerm.length() > 0 || this.notes.length() > 0) {
            ++rowIndex;
         }

         // Each of up to three pairs has a two-column label and a value of width+1 columns. With
         // lastColumn 15, width is 3: invoice label 0-1 and value 2-5, date label 6-7 and value
         // 8-11, term label 12-13 and value 14-15.
         int width = (this.lastColumn - 6) / 3;
         if(!this.hideEmptyField || this.invoiceNumber.length() > 0 || this.deliveryDateText.length() > 0 || this.deliveryTerm.length() > 0) {
            ++rowIndex;
            Row row = sheet.createRow(rowIndex);
            // termLabel counts the pairs written so far, and termValue holds the next free column.
            // A hidden pair leaves termValue unchanged; for example, with no invoice number the
            // date label starts at column 0.
            int termLabel = 0;
            int termValue = 0;
            if(!this.hideEmptyField || this.invoiceNumber.length() > 0) {
               ++termLabel;
               CellRangeAddress label = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
               sheet.addMergedRegion(label);
               Cell labelCell = row.createCell(0);
               labelCell.setCellValue((String)this.labels.get("ordInvNumber"));
               labelCell.setCellStyle(this.centerStyle);
               this.fillCellRange(sheet, label, this.centerStyle);
               CellRangeAddress value = new CellRangeAddress(rowIndex, rowIndex, 2, 2 + width);
               sheet.addMergedRegion(value);
               Cell valueCell = row.createCell(2);
               valueCell.setCellValue(this.invoiceNumber);
               valueCell.setCellStyle(this.barcodeStyle);
               this.fillCellRange(sheet, value, this.barcodeStyle);
               termValue = 2 + (width + 1);
            }

            if(!this.hideEmptyField || this.deliveryDateText.length() > 0) {
               ++termLabel;
               CellRangeAddress label1 = new CellRangeAddress(rowIndex, rowIndex, termValue, termValue + 1);
               sheet.addMergedRegion(label1);
               Cell labelCell1 = row.createCell(termValue);
               labelCell1.setCellValue((String)this.labels.get("ordDeliveryDate"));
               labelCell1.setCellStyle(this.centerStyle);
               this.fillCellRange(sheet, label1, this.centerStyle);
               termValue += 2;
               CellRangeAddress value1 = new CellRangeAddress(rowIndex, rowIndex, termValue, termValue + width);
               sheet.addMergedRegion(value1);
               Cell valueCell1 = row.createCell(termValue);
               valueCell1.setCellValue(this.deliveryDateText);
               valueCell1.setCellStyle(this.barcodeStyle);
               this.fillCellRange(sheet, value1, this.barcodeStyle);
               termValue += width + 1;
            }

            if(!this.hideEmptyField || this.deliveryTerm.length() > 0) {
               ++termLabel;
               CellRangeAddress label2 = new CellRangeAddress(rowIndex, rowIndex, termValue, termValue + 1);
               sheet.addMergedRegion(label2);
               Cell labelCell2 = row.createCell(termValue);
               labelCell2.setCellValue((String)this.labels.get("ordDeliveryTerm"));
               labelCell2.setCellStyle(this.centerStyle);
               this.fillCellRange(sheet, label2, this.centerStyle);
               termValue += 2;
               CellRangeAddress value2;
               // The term value stretches to lastColumn only when all three pairs are present.
               // With fewer pairs it spans width+1 columns like the others.
               if(termLabel == 3) {
                  value2 = new CellRangeAddress(rowIndex, rowIndex, termValue, this.lastColumn);
                  sheet.addMergedRegion(value2);
               } else {
                  value2 = new CellRangeAddress(rowIndex, rowIndex, termValue, termValue + width);
                  sheet.addMergedRegion(value2);
               }

               Cell valueCell2 = row.createCell(termValue);
               valueCell2.setCellValue(this.deliveryTerm);
               valueCell2.setCellStyle(this.barcodeStyle);
               this.fillCellRange(sheet, value2, this.barcodeStyle);
            }
         }

         // The notes label takes columns 0-1, and the value runs from column 2 to lastColumn.
         if(!this.hideEmptyField || this.notes.length() > 0) {
            ++rowIndex;
            Row notesRow = sheet.createRow(rowIndex);
            if(!this.hideEmptyField || this.notes.length() > 0) {
               CellRangeAddress notesLabel = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
               sheet.addMergedRegion(notesLabel);
               Cell notesLabelCell = notesRow.createCell(0);
               notesLabelCell.setCellValue((String)this.labels.get("ordNotes"));
               notesLabelCell.setCellStyle(this.centerStyle);
               this.fillCellRange(sheet, notesLabel, this.centerStyle);
               CellRangeAddress notesValue = new CellRangeAddress(rowIndex, rowIndex, 2, this.lastColumn);
               sheet.addMergedRegion(notesValue);
               Cell notesValueCell = notesRow.createCell(2);
               notesValueCell.setCellValue(this.notes);
               notesValueCell.setCellStyle(this.barcodeStyle);
               this.fillCellRange(sheet, notesValue, this.barcodeStyle);
            }
         }
      } else {
         // Table layout: a row of labels followed by a row of values, with the visible items
         // sharing the width equally.
         if(AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("table")) {
            // This spacer row is skipped even when nothing in the block is shown.
            ++rowIndex;
            if(!this.hideEmptyField || this.invoiceNumber.length() > 0 || this.deliveryDateText.length() > 0 || this.deliveryTerm.length() > 0) {
               int columns = 0;
               if(!this.hideEmptyField || this.invoiceNumber.length() > 0) {
                  ++columns;
               }

               if(!this.hideEmptyField || this.deliveryDateText.length() > 0) {
                  ++columns;
               }

               if(!this.hideEmptyField || this.deliveryTerm.length() > 0) {
                  ++columns;
               }

               if(columns > 0) {
                  // Each visible item gets width1 columns, and the last visible item stretches to
                  // lastColumn. With lastColumn 15, three items give width1 5 and spans 0-4, 5-9
                  // and 10-15. Two items give width1 8 and spans 0-7 and 8-15. One item spans
                  // 0-15.
                  int width1 = (this.lastColumn + 1) / columns;
                  Row row = sheet.createRow(rowIndex);
                  int column = 0;
                  int position = 0;
                  Cell label;
                  if(!this.hideEmptyField || this.invoiceNumber.length() > 0) {
                     ++position;
                     // position counts the items placed so far. When it reaches columns, this is
                     // the last visible item and its span ends at lastColumn.
                     int label3 = 0 + (width1 - 1);
                     if(1 == columns) {
                        label3 = this.lastColumn;
                     }

                     CellRangeAddress label1 = new CellRangeAddress(rowIndex, rowIndex, 0, label3);
                     sheet.addMergedRegion(label1);
                     label = row.createCell(0);
                     label.setCellValue((String)this.labels.get("ordInvNumber"));
                     label.setCellStyle(this.centerStyle);
                     this.fillCellRange(sheet, label1, this.centerStyle);
                     column += width1;
                  }

                  if(!this.hideEmptyField || this.deliveryDateText.length() > 0) {
                     ++position;
                     int label4 = column + (width1 - 1);
                     if(position == columns) {
                        label4 = this.lastColumn;
                     }

                     CellRangeAddress label2 = new CellRangeAddress(rowIndex, rowIndex, column, label4);
                     sheet.addMergedRegion(label2);
                     label = row.createCell(column);
                     label.setCellValue((String)this.labels.get("ordDeliveryDate"));
                     label.setCellStyle(this.centerStyle);
                     this.fillCellRange(sheet, label2, this.centerStyle);
                     column += width1;
                  }

                  if(!this.hideEmptyField || this.deliveryTerm.length() > 0) {
                     ++position;
                     int lastCell = column + (width1 - 1);
                     if(position == columns) {
                        lastCell = this.lastColumn;
                     }

                     CellRangeAddress termLabel = new CellRangeAddress(rowIndex, rowIndex, column, lastCell);
                     sheet.addMergedRegion(termLabel);
                     Cell termLabelCell = row.createCell(column);
                     termLabelCell.setCellValue((String)this.labels.get("ordDeliveryTerm"));
                     termLabelCell.setCellStyle(this.centerStyle);
                     this.fillCellRange(sheet, termLabel, this.centerStyle);
                  }

                  // The value row repeats the label row's span arithmetic, so each value sits
                  // under its label.
                  ++rowIndex;
                  Row valueRow = sheet.createRow(rowIndex);
                  column = 0;
                  position = 0;
                  if(!this.hideEmptyField || this.invoiceNumber.length() > 0) {
                     ++position;
                     int lastCell = 0 + (width1 - 1);
                     if(1 == columns) {
                        lastCell = this.lastColumn;
                     }

                     CellRangeAddress invoiceValue = new CellRangeAddress(rowIndex, rowIndex, 0, lastCell);
                     sheet.addMergedRegion(invoiceValue);
                     Cell invoiceCell = valueRow.createCell(0);
                     invoiceCell.setCellValue(this.invoiceNumber);
                     invoiceCell.setCellStyle(this.barcodeStyle);
                     this.fillCellRange(sheet, invoiceValue, this.barcodeStyle);
                     column += width1;
                  }

                  if(!this.hideEmptyField || this.deliveryDateText.length() > 0) {
                     ++position;
                     int lastCell = column + (width1 - 1);
                     if(position == columns) {
                        lastCell = this.lastColumn;
                     }

                     CellRangeAddress dateValue = new CellRangeAddress(rowIndex, rowIndex, column, lastCell);
                     sheet.addMergedRegion(dateValue);
                     Cell dateCell = valueRow.createCell(column);
                     dateCell.setCellValue(this.deliveryDateText);
                     dateCell.setCellStyle(this.barcodeStyle);
                     this.fillCellRange(sheet, dateValue, this.barcodeStyle);
                     column += width1;
                  }

                  if(!this.hideEmptyField || this.deliveryTerm.length() > 0) {
                     ++position;
                     int lastCell = column + (width1 - 1);
                     if(position == columns) {
                        lastCell = this.lastColumn;
                     }

                     CellRangeAddress termValue = new CellRangeAddress(rowIndex, rowIndex, column, lastCell);
                     sheet.addMergedRegion(termValue);
                     Cell termCell = valueRow.createCell(column);
                     termCell.setCellValue(this.deliveryTerm);
                     termCell.setCellStyle(this.barcodeStyle);
                     this.fillCellRange(sheet, termValue, this.barcodeStyle);
                  }
               }
            }

            // Table notes take two full-width rows: the label, then the text.
            if(!this.hideEmptyField || this.notes.length() > 0) {
               ++rowIndex;
               Row notesLabelRow = sheet.createRow(rowIndex);
               CellRangeAddress notesLabel = new CellRangeAddress(rowIndex, rowIndex, 0, this.lastColumn);
               sheet.addMergedRegion(notesLabel);
               Cell notesLabelCell = notesLabelRow.createCell(0);
               notesLabelCell.setCellValue((String)this.labels.get("ordNotes"));
               notesLabelCell.setCellStyle(this.centerStyle);
               this.fillCellRange(sheet, notesLabel, this.centerStyle);
               ++rowIndex;
               Row notesValueRow = sheet.createRow(rowIndex);
               CellRangeAddress notesValue = new CellRangeAddress(rowIndex, rowIndex, 0, this.lastColumn);
               sheet.addMergedRegion(notesValue);
               Cell notesValueCell = notesValueRow.createCell(0);
               notesValueCell.setCellValue(this.notes);
               notesValueCell.setCellStyle(this.barcodeStyle);
               this.fillCellRange(sheet, notesValue, this.barcodeStyle);
            }
         } else {
            // Fallback layout: like basic, but adds the document date with the invoice number on
            // the first row and moves the delivery date text and term to a second row. The date
            // counts as present when timestamp is later than DateUtils.cutoffTime.
            if(!this.hideEmptyField || this.timestamp.getTime() > DateUtils.cutoffTime || this.invoiceNumber.length() > 0 || this.deliveryDateText.length() > 0 || this.deliveryTerm.length() > 0 || this.notes.length() > 0) {
               ++rowIndex;
            }

            // Computed as in basic. With lastColumn 15 it is 3, giving date label 0-1, date 2-5,
            // invoice label 6-7 and invoice 8-11.
            int width2 = (this.lastColumn - 6) / 3;
            if(!this.hideEmptyField || this.timestamp.getTime() > DateUtils.cutoffTime || this.invoiceNumber.length() > 0) {
               ++rowIndex;
               Row row = sheet.createRow(rowIndex);
               int nextColumn = 0;
               if(!this.hideEmptyField || this.timestamp.getTime() > DateUtils.cutoffTime) {
                  CellRangeAddress dateLabel = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
                  sheet.addMergedRegion(dateLabel);
                  Cell dateLabelCell = row.createCell(0);
                  // The label key is documentType followed by Date. The value cell holds the
                  // Timestamp itself, with footerStyle instead of the text style.
                  dateLabelCell.setCellValue((String)this.labels.get(this.documentType + "Date"));
                  dateLabelCell.setCellStyle(this.centerStyle);
                  this.fillCellRange(sheet, dateLabel, this.centerStyle);
                  CellRangeAddress dateValue = new CellRangeAddress(rowIndex, rowIndex, 2, 2 + width2);
                  sheet.addMergedRegion(dateValue);
                  Cell dateValueCell = row.createCell(2);
                  dateValueCell.setCellValue(this.timestamp);
                  dateValueCell.setCellStyle(this.footerStyle);
                  this.fillCellRange(sheet, dateValue, this.footerStyle);
                  nextColumn = 2 + (width2 + 1);
               }

               if(!this.hideEmptyField || this.invoiceNumber.length() > 0) {
                  CellRangeAddress invoiceLabel = new CellRangeAddress(rowIndex, rowIndex, nextColumn, nextColumn + 1);
                  sheet.addMergedRegion(invoiceLabel);
                  Cell invoiceLabelCell = row.createCell(nextColumn);
                  invoiceLabelCell.setCellValue((String)this.labels.get("ordInvNumber"));
                  invoiceLabelCell.setCellStyle(this.centerStyle);
                  this.fillCellRange(sheet, invoiceLabel, this.centerStyle);
                  nextColumn += 2;
                  CellRangeAddress invoiceValue = new CellRangeAddress(rowIndex, rowIndex, nextColumn, nextColumn + width2);
                  sheet.addMergedRegion(invoiceValue);
                  Cell invoiceValueCell = row.createCell(nextColumn);
                  invoiceValueCell.setCellValue(this.invoiceNumber);
                  invoiceValueCell.setCellStyle(this.barcodeStyle);
                  this.fillCellRange(sheet, invoiceValue, this.barcodeStyle);
               }
            }

            // Second row: the delivery date text label takes 0-1 and its value runs from 2 to
            // 2+width2. The term pair then starts at 2+width2+1, or at column 0 when the date text
            // is hidden.
            if(!this.hideEmptyField || this.deliveryDateText.length() > 0 || this.deliveryTerm.length() > 0) {
               ++rowIndex;
               Row deliveryRow = sheet.createRow(rowIndex);
               int column = 0;
               if(!this.hideEmptyField || this.deliveryDateText.length() > 0) {
                  CellRangeAddress dateLabel = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
                  sheet.addMergedRegion(dateLabel);
                  Cell dateLabelCell = deliveryRow.createCell(0);
                  dateLabelCell.setCellValue((String)this.labels.get("ordDeliveryDate"));
                  dateLabelCell.setCellStyle(this.centerStyle);
                  this.fillCellRange(sheet, dateLabel, this.centerStyle);
                  CellRangeAddress dateValue = new CellRangeAddress(rowIndex, rowIndex, 2, 2 + width2);
                  sheet.addMergedRegion(dateValue);
                  Cell dateValueCell = deliveryRow.createCell(2);
                  dateValueCell.setCellValue(this.deliveryDateText);
                  dateValueCell.setCellStyle(this.barcodeStyle);
                  this.fillCellRange(sheet, dateValue, this.barcodeStyle);
                  column = 2 + (width2 + 1);
               }

               if(!this.hideEmptyField || this.deliveryTerm.length() > 0) {
                  CellRangeAddress termLabel = new CellRangeAddress(rowIndex, rowIndex, column, column + 1);
                  sheet.addMergedRegion(termLabel);
                  Cell termLabelCell = deliveryRow.createCell(column);
                  termLabelCell.setCellValue((String)this.labels.get("ordDeliveryTerm"));
                  termLabelCell.setCellStyle(this.centerStyle);
                  this.fillCellRange(sheet, termLabel, this.centerStyle);
                  column += 2;
                  CellRangeAddress termValue = new CellRangeAddress(rowIndex, rowIndex, column, column + width2);
                  sheet.addMergedRegion(termValue);
                  Cell termValueCell = deliveryRow.createCell(column);
                  termValueCell.setCellValue(this.deliveryTerm);
                  termValueCell.setCellStyle(this.barcodeStyle);
                  this.fillCellRange(sheet, termValue, this.barcodeStyle);
               }
            }

            if(!this.hideEmptyField || this.notes.length() > 0) {
               ++rowIndex;
               Row notesRow = sheet.createRow(rowIndex);
               if(!this.hideEmptyField || this.notes.length() > 0) {
                  CellRangeAddress notesLabel = new CellRangeAddress(rowIndex, rowIndex, 0, 1);
                  sheet.addMergedRegion(notesLabel);
                  Cell notesLabelCell = notesRow.createCell(0);
                  notesLabelCell.setCellValue((String)this.labels.get("ordNotes"));
                  notesLabelCell.setCellStyle(this.centerStyle);
                  this.fillCellRange(sheet, notesLabel, this.centerStyle);
                  CellRangeAddress notesValue = new CellRangeAddress(rowIndex, rowIndex, 2, this.lastColumn);
                  sheet.addMergedRegion(notesValue);
                  Cell notesValueCell = notesRow.createCell(2);
                  notesValueCell.setCellValue(this.notes);
                  notesValueCell.setCellStyle(this.barcodeStyle);
                  this.fillCellRange(sheet, notesValue, this.barcodeStyle);
               }
            }
         }
      }

      // rowIndex now points at the last row written, so the caller continues from the next row.
      return rowIndex;
   }

   /**
    * When showTotalQuantity is true, adds a single total-quantity row after rowIndex and returns
    * its index; otherwise returns rowIndex unchanged. In every layout the label spans columns 0-2
    * and the numeric value spans columns 3-5.
    */
   @Override
   public final int writeSheet(XSSFWorkbook wb, XSSFSheet sheet, int rowIndex) {
      if(this.showTotalQuantity) {
         ++rowIndex;
         String type = this.documentType;
         Cell amountCell;
         if(AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("basic")) {
            // The basic layout uses copies of labelStyle and valueStyle with the bottom border
            // removed. Each call creates two new styles in the workbook.
            XSSFCellStyle tLabelStyle = wb.createCellStyle();
            XSSFCellStyle tValueStyle = wb.createCellStyle();
            tLabelStyle.cloneStyleFrom(this.labelStyle);
            tValueStyle.cloneStyleFrom(this.valueStyle);
            tLabelStyle.setBorderBottom(BorderStyle.NONE);
            tValueStyle.setBorderBottom(BorderStyle.NONE);
            // The row is reused if it already exists and created only when missing.
            Row row = sheet.getRow(rowIndex);
            if(row == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress totalLabelCell1 = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(totalLabelCell1);
            Cell totalCell1 = row.createCell(0);
            totalCell1.setCellValue((String)this.labels.get("ordTotalQuantity"));
            this.fillCellRange(sheet, totalLabelCell1, tLabelStyle);
            CellRangeAddress totalValueCell1 = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(totalValueCell1);
            amountCell = row.createCell(3);

            try {
               // For example, "12.5" stores 12.5 and "0" stores 0.0.
               amountCell.setCellValue(Double.parseDouble(this.totalQuantity));
            } catch (NumberFormatException e) {
               // not a number: the cell stays empty
            }

            this.fillCellRange(sheet, totalValueCell1, tValueStyle);
         } else if(AppSettings.customers.getIgnoreCase(type).equalsIgnoreCase("table")) {
            Row row = sheet.getRow(rowIndex);
            if(row == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress totalLabelCell2 = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(totalLabelCell2);
            Cell totalCell2 = row.createCell(0);
            totalCell2.setCellValue((String)this.labels.get("ordTotalQuantity"));
            this.fillCellRange(sheet, totalLabelCell2, this.centerStyle);
            CellRangeAddress totalValueCell2 = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(totalValueCell2);
            amountCell = row.createCell(3);

            try {
               amountCell.setCellValue(Double.parseDouble(this.totalQuantity));
            } catch (NumberFormatException e) {
               // not a number: the cell stays empty
            }

            this.fillCellRange(sheet, totalValueCell2, this.barcodeStyle);
            CellRangeAddress dummyLabelCell2 = new CellRangeAddress(rowIndex, rowIndex, 6, this.lastColumn);
            sheet.addMergedRegion(dummyLabelCell2);
            this.fillCellRange(sheet, dummyLabelCell2, this.barcodeStyle);
         } else {
            Row row = sheet.getRow(rowIndex);
            if(row == null) {
               row = sheet.createRow(rowIndex);
            }

            CellRangeAddress totalLabelCell3 = new CellRangeAddress(rowIndex, rowIndex, 0, 2);
            sheet.addMergedRegion(totalLabelCell3);
            Cell totalCell3 = row.createCell(0);
            totalCell3.setCellValue((String)this.labels.get("ordTotalQuantity"));
            this.fillCellRange(sheet, totalLabelCell3, this.centerStyle);
            CellRangeAddress totalValueCell3 = new CellRangeAddress(rowIndex, rowIndex, 3, 5);
            sheet.addMergedRegion(totalValueCell3);
            amountCell = row.createCell(3);

            try {
               amountCell.setCellValue(Double.parseDouble(this.totalQuantity));
            } catch (NumberFormatException e) {
               // not a number: the cell stays empty
            }

            this.fillCellRange(sheet, totalValueCell3, this.barcodeStyle);
         }
      }

      // Returns the index of the total row, or the unchanged index when the row is switched off.
      return rowIndex;
   }
}
