/*
 * Backs the editing window for a debit note. The constructor loads or creates one DebitNote,
 * shares it as the frame's settings, and binds a paste action that knows six address fields to the
 * first bill-to field. afterSave recalculates totals on a worker thread and writes the formatted
 * amounts back on the Swing event thread, merging overlapping requests through refreshCounter,
 * refreshing and refreshPending. handleRecord, handleTemplates and handleResults bring in a chosen
 * customer, item templates, or a saved document of one of six types, and successful imports end
 * with afterSave so the totals match. isInside keeps photo and attachment files read from a loaded
 * document within its companion directory.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DebitNote;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.Receipt;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Builds on DocumentFrame, whose inherited fields (numberField, labels, itemTable, selectionModel,
 * filesDir, licenseShown and others) this class fills in and reads.
 */
public final class DocumentPanel extends DocumentFrame {
   /**
    * Column indices 0 to 21 for the item table. This class reads COLUMN_15 as an index into the
    * inherited columnVisible array in handleTemplates.
    */
   public static int COLUMN_0 = 0;
   public static int COLUMN_1 = 1;
   public static int COLUMN_2 = 2;
   public static int COLUMN_3 = 3;
   public static int COLUMN_4 = 4;
   public static int COLUMN_5 = 5;
   public static int COLUMN_6 = 6;
   public static int COLUMN_7 = 7;
   public static int COLUMN_8 = 8;
   public static int COLUMN_9 = 9;
   public static int COLUMN_10 = 10;
   public static int COLUMN_11 = 11;
   public static int COLUMN_12 = 12;
   public static int COLUMN_13 = 13;
   public static int COLUMN_14 = 14;
   public static int COLUMN_15 = 15;
   public static int COLUMN_16 = 16;
   public static int COLUMN_17 = 17;
   public static int COLUMN_18 = 18;
   public static int COLUMN_19 = 19;
   public static int COLUMN_20 = 20;
   public static int COLUMN_21 = 21;
   JTextField customerNameField;
   JTextField billToField1;
   JTextField billToField2;
   JTextField billToField3;
   JTextField shipToField1;
   JTextField shipToField2;
   JTextField shipToField3;
   JCheckBox useShipToBox;
   JTextField shipToField4;
   JCheckBox useBillToBox;
   JTextField billToField4;
   JTextArea notesArea;
   JCheckBox showDateBox;
   JTextField dateField;
   /**
    * How afterSave uses these fields: amountField1 shows the subtotal, dateField the subtotal
    * amount, and taxField1, amountField2 and amountField3 the three tax amounts. taxAmountField1
    * to 3 hold the tax captions built by showTax1 to showTax3.
    */
   JTextField amountField1;
   JTextField taxField1;
   JTextField taxAmountField1;
   JTextField amountField2;
   JTextField taxAmountField2;
   JTextField amountField3;
   JTextField taxAmountField3;
   JCheckBox applyTax1Box;
   JCheckBox applyTax2Box;
   JCheckBox applyTax3Box;
   JTextField totalField;
   JCheckBox extraBox;
   JSpinner extraLineSpinner;
   JCheckBox lockBox;
   /**
    * The single DebitNote this panel edits. The constructor replaces the blank instance with the
    * loaded one and stores the same reference in settings, so writes through either name reach one
    * object.
    */
   DebitNote document;
   /**
    * Line-item table model. handleTemplates appends to it, and the import branches of
    * handleResults clear it and refill it row by row.
    */
   DebitNoteTableModel itemModel;

   JCheckBox leftSignBox;
   JCheckBox leftSignDateBox;
   JCheckBox rightSignBox;
   JCheckBox rightSignDateBox;
   JCheckBox optionBox5;
   JTable summaryTable;
   JTable detailTable;
   JCheckBox hideEmptyBox;
   JCheckBox baseNotesBox;
   JCheckBox amountInWordsBox;
   JLabel noteInfoLabel;
   SizedComboBox currencyCombo;
   // set by DebitNoteWindowBuilder once the frame is built
   boolean loaded = false;
   public DocumentPanel(JFrame parent, Messages languageSettings, File sourceFile, boolean newFile, boolean loadTemplateLocalSettings, boolean autoReuseValues, Schedule schedule) {
      super(parent, languageSettings, sourceFile, newFile, loadTemplateLocalSettings, autoReuseValues, schedule);
      this.numberField = new JTextField(20);
      this.customerNameField = new JTextField(20);
      this.billToField1 = new JTextField(20);
      this.billToField2 = new JTextField(20);
      this.billToField3 = new JTextField(20);
      this.billToField4 = new JTextField(20);
      this.shipToField1 = new JTextField(20);
      this.shipToField2 = new JTextField(20);
      this.shipToField3 = new JTextField(20);
      this.useShipToBox = new JCheckBox();
      this.shipToField4 = new JTextField(20);
      this.useBillToBox = new JCheckBox();
      this.taxAmountField1 = new JTextField(6);
      this.taxAmountField2 = new JTextField(6);
      this.taxAmountField3 = new JTextField(6);
      this.showDateBox = new JCheckBox();
      this.amountField1 = new JTextField(9);
      this.taxField1 = new JTextField(9);
      this.amountField2 = new JTextField(9);
      this.amountField3 = new JTextField(9);
      this.applyTax1Box = new JCheckBox();
      this.applyTax2Box = new JCheckBox();
      this.applyTax3Box = new JCheckBox();
      this.totalField = new JTextField(9);
      this.baseNotesArea = new JTextArea(5, 30);
      this.notesArea = new JTextArea();
      this.leftSignBox = new JCheckBox();
      this.leftSignDateBox = new JCheckBox();
      this.rightSignBox = new JCheckBox();
      this.rightSignDateBox = new JCheckBox();
      this.optionBox5 = new JCheckBox();
      this.lockBox = new JCheckBox();
      this.dateField = new JTextField(9);
      this.itemTable = new ItemTable(languageSettings);
      this.summaryTable = new JTable();
      this.detailTable = new JTable();
      this.document = new DebitNote();
      // For an existing file, the saved document replaces the blank one. The cast means a file
      // holding another document type ends in a ClassCastException rather than loadFailed.
      if (!newFile) {
         Document3 templateObject = Document3.loadDocument(sourceFile);
         if (templateObject != null) {
            this.document = (DebitNote)templateObject;

            try {
               // The file's modification time is recorded on the document. If NIO cannot read it,
               // the fallback uses File.lastModified, which gives 0 (the epoch) when the time is
               // unavailable.
               FileTime modifiedTime = Files.getLastModifiedTime(sourceFile.toPath());
               this.document.setModifiedTime(modifiedTime);
            } catch (IOException e) {
               this.document.setModifiedTime(FileTime.from((new Timestamp(sourceFile.lastModified())).toInstant()));
            }
         } else {
            this.loadFailed = true;
         }
      }

      // Done after loading, so settings points at the loaded document and not at the discarded
      // blank one.
      this.settings = this.document;
      // Only new documents get a version stamp and defaults. The version is set before
      // loadDefaults runs, and loaded documents keep their saved version.
      if (newFile) {
         this.document.setDocVersion(890);
         this.document.loadDefaults();
      }

      // Column keys and names follow the type the document reports, so they are computed only
      // after the final document object is known.
      this.columnKeys = DocLabel.getKeys(this.document.getDocumentType());
      this.columnNames = DocLabel.getColumnNames(this.document.getDocumentType());
      KeyStroke paste = DateUtils.getKeyStroke(KeyEvent.VK_V);
      // The action gets bill-to fields 1 to 3 and ship-to fields 1 to 3 in that order. It is
      // reachable only from billToField1, through the key binding below and the popup listener.
      PasteClipboardAction pasteAction = new PasteClipboardAction(this, new JTextField[] { billToField1, billToField2, billToField3, shipToField1, shipToField2, shipToField3 });
      InputMap imap = this.billToField1.getInputMap();
      // A binding in the field's own input map takes precedence over inherited ones for the same
      // keystroke, so this key runs PASTEMULTI in this field and not the standard paste.
      imap.put(paste, "PASTEMULTI");
      ActionMap amap = this.billToField1.getActionMap();
      amap.put("PASTEMULTI", pasteAction);
      // The popup listener offers the same action instance as the keyboard binding, so both paths
      // paste through one object.
      this.billToField1.addMouseListener(new TextFieldPopupListener(this, pasteAction));
   }

   @Override
   public final boolean canSave() {
      return true;
   }

   // Recalculates totals off the EDT; requests arriving while one is running are coalesced into a single rerun.
   @Override
   public final void afterSave() {
      // Each call takes a new id. For example, call 1 gets id 1 and starts a thread, then call 2
      // raises the counter to 2 and only sets refreshPending. When thread 1's callback runs, 1 >=
      // 2 is false, so its field writes are skipped. refreshing is cleared, and the pending flag
      // schedules afterSave again, which gets id 3 and redraws from fresh totals.
      long requestId = ++this.refreshCounter;
      // refreshing is cleared only inside the event-thread callback below. Until then, further
      // calls only mark refreshPending.
      if (this.refreshing) {
         this.refreshPending = true;
      } else {
         this.refreshing = true;
         this.refreshPending = false;
         // calculateTotals runs on this worker thread, and every component write below is posted
         // to the event thread with invokeLater.
         Thread recalcThread = new Thread(() -> {
            this.document.calculateTotals();
            // The wait cursor is queued ahead of the update task, and the
            // finally block restores the default cursor.
            SwingUtilities.invokeLater(() -> this.setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            SwingUtilities.invokeLater(() -> {
               // A callback whose id is older than the latest request does not touch the fields,
               // because a newer request will repaint them.
               if (requestId >= this.refreshCounter) {
                  this.licenseShown = true;

                  try {
                     // licenseShown stays true for the whole block of field writes and is reset in
                     // finally, so it is false again even if a formatter or getter throws.
                     this.amountField1.setText(DateUtils.formatAmount(this.document.getSubtotal()));
                     // The subtotal amount goes to dateField only while showDateBox is ticked.
                     // Otherwise that field keeps its previous text.
                     if (this.showDateBox.isSelected()) {
                        this.dateField.setText(DateUtils.formatAmount(this.document.getSubtotalAmount()));
                     }

                     // When AppSettings.hideAllTax is set, none of the three tax rows is
                     // refreshed. Otherwise each row is refreshed only if its apply box is ticked,
                     // and the third row also needs AppSettings.loading to be true.
                     if (!AppSettings.hideAllTax) {
                        if (this.applyTax1Box.isSelected()) {
                           this.taxField1.setText(DateUtils.formatAmount(this.document.getBaseTax()));
                           this.showTax1(this.document.getBaseTaxPercent());
                        }

                        if (this.applyTax2Box.isSelected()) {
                           this.amountField2.setText(DateUtils.formatAmount(this.document.getBaseTax2()));
                           this.showTax2(this.document.getBaseTaxPercent2());
                        }

                        if (AppSettings.loading && this.applyTax3Box.isSelected()) {
                           this.amountField3.setText(DateUtils.formatAmount(this.document.getBaseTax3()));
                           // The third caption is built from getBaseTotal, while the first two use
                           // their percent getters.
                           this.showTax3(this.document.getBaseTotal());
                        }
                     }

                     this.totalField.setText(DateUtils.formatAmount(this.document.getGrandTotalAmount()));
                     // templateSettings may be null, and the grand total is mirrored into it only
                     // when it is present.
                     if (this.templateSettings != null) {
                        this.templateSettings.setTotalText(DateUtils.formatAmount(this.document.getGrandTotalAmount()));
                     }

                     // When amount-in-words is on, notesArea is overwritten with the document's
                     // words text on each refresh, replacing anything typed there.
                     if (this.document.isShowAmountInWords()) {
                        this.notesArea.setText(this.document.getAmountInWords());
                     }

                     if (this.selectedRows != null) {
                        // The selected indices are copied before clearSelection, and the loop
                        // re-adds each row as its own single-row interval. For example, {2, 5}
                        // becomes [2,2] and [5,5], restoring the selection after revalidate.
                        int[] previousSelectedRows = new int[this.selectedRows.length];
                        System.arraycopy(this.selectedRows, 0, previousSelectedRows, 0, this.selectedRows.length);
                        this.selectionModel.clearSelection();

                        for(int i = 0; i < previousSelectedRows.length; ++i) {
                           this.selectionModel.addSelectionInterval(previousSelectedRows[i], previousSelectedRows[i]);
                        }
                     }

                     this.revalidate();
                     this.repaint();
                  } finally {
                     this.licenseShown = false;
                     this.setCursor(Cursor.getDefaultCursor());
                  }
               }

               // This runs whether or not the callback was stale, so a newer request can start. A
               // pending request is re-queued with invokeLater instead of run here, so it starts
               // after this callback ends and takes a fresh id.
               this.refreshing = false;
               if (this.refreshPending) {
                  this.refreshPending = false;
                  SwingUtilities.invokeLater(() -> {
                     this.afterSave();
                  });
               }

            });
         });
         recalcThread.start();
      }
   }

   /**
    * Builds the first tax caption from the "debTax" label. The rate is appended only when it is
    * positive. A rate of 0 gives the bare label, and a rate of 7.5 gives the label, a space, and
    * the rate in brackets followed by "%", formatted with the document's decimal places. The caret
    * is reset to 0 so a long caption shows its start.
    */
   public final void showTax1(double taxRateValue) {
      String taxTitle = (String)this.labels.get("debTax");
      if (taxRateValue > 0.0) {
         taxTitle = taxTitle + " (" + DateUtils.formatRate(taxRateValue, this.document.getDecimalPlaces()) + "%)";
      }

      this.taxAmountField1.setText(taxTitle);
      this.taxAmountField1.setCaretPosition(0);
   }

   /**
    * Same as showTax1, but uses the "debTax2" label and writes taxAmountField2.
    */
   public final void showTax2(double taxRateValue) {
      String taxTitle = (String)this.labels.get("debTax2");
      if (taxRateValue > 0.0) {
         taxTitle = taxTitle + " (" + DateUtils.formatRate(taxRateValue, this.document.getDecimalPlaces()) + "%)";
      }

      this.taxAmountField2.setText(taxTitle);
      this.taxAmountField2.setCaretPosition(0);
   }

   /**
    * Same as showTax1, but uses the "debTax3" label and writes taxAmountField3.
    */
   public final void showTax3(double taxRateValue) {
      String taxTitle = (String)this.labels.get("debTax3");
      if (taxRateValue > 0.0) {
         taxTitle = taxTitle + " (" + DateUtils.formatRate(taxRateValue, this.document.getDecimalPlaces()) + "%)";
      }

      this.taxAmountField3.setText(taxTitle);
      this.taxAmountField3.setCaretPosition(0);
   }

   /**
    * ensureDefaultOptions runs only once the document has a number, and a blank number leaves
    * everything unchanged.
    */
   final void updateScheduleLabel() {
      if (!this.document.isNumberBlank()) {
         this.ensureDefaultOptions();
      }
   }

   @Override
   public final void handleRecord(Customer result) {
      this.licenseShown = true;

      try {
         this.customerNameField.setText(result.getBillTo());
         // The customer id is shown only while customerIdCheck is ticked, and is cleared
         // otherwise. The phone and VAT fields below follow the same pattern with useShipToBox and
         // useBillToBox.
         if (this.customerIdCheck.isSelected()) {
            this.customerIdField.setText(result.getCustomerId());
         } else {
            this.customerIdField.setText("");
         }

         this.billToField1.setText(result.getBillingAddress1());
         this.billToField2.setText(result.getBillingAddress2());
         this.billToField3.setText(result.getBillingAddress3());
         this.shipToField1.setText(result.getBillingAddress4());
         this.shipToField2.setText(result.getBillingAddress5());
         this.shipToField3.setText(result.getBillingAddress6());
         if (this.useShipToBox.isSelected()) {
            this.shipToField4.setText(result.getBillingTel());
         } else {
            this.shipToField4.setText("");
         }

         if (this.useBillToBox.isSelected()) {
            this.billToField4.setText(result.getBillingVat());
         } else {
            this.billToField4.setText("");
         }

         // The document's customer is set after the fields are written, still inside the
         // licenseShown window.
         this.document.setCustomer(result);
         // The warning is shown only for a customer whose id is not -1 and whose billing side is
         // empty. It is shown from a separate MessageThread, so this method does not wait for it.
         if (result.getId() != -1L && result.isBillingEmpty()) {
            new MessageThread(this, this.messages.translate("customerFrame.noBillTo")).start();
         }
      } finally {
         this.licenseShown = false;
      }

   }

   @Override
   public final void handleTemplates(HashMap flagsByLabel, Item[] selectedTemplates) {
      this.licenseShown = true;

      try {
         this.itemModel.addAll(this.convertToItems(flagsByLabel, selectedTemplates, this.columnVisible[COLUMN_15]));
         // The table is told its data changed before afterSave runs, so the grid redraws and
         // totals are recalculated from the new rows.
         this.itemModel.fireTableDataChanged();
         this.afterSave();
      } finally {
         this.licenseShown = false;
      }

   }

   @Override
   public final void handleResults(ArrayList selectedTemplates, boolean applyRemarks, boolean applyComment) {
      this.licenseShown = false;

      try {
         // An empty selection returns at once. Only element 0 is used when several files are
         // chosen.
         if (selectedTemplates.size() <= 0) {
            return;
         }

         File sourceFile = (File)selectedTemplates.get(0);
         // filesDir is set before the extension is checked or the file is loaded, so it changes
         // even when the import then returns early.
         this.filesDir = new File(sourceFile.getAbsolutePath() + ".files");
         if (DateUtils.fileExtension(sourceFile).equalsIgnoreCase("deb")) {
            DebitNote templateObject;
            // The deb branch copies settings straight into the document through its setters with a
            // true flag, and not into the Swing fields. A null load returns before any change and
            // without afterSave.
            if ((templateObject = (DebitNote)Document3.loadDocument(sourceFile)) == null) {
               return;
            }

            int templateIndex = -1;
            TemplateDialog templateDialog;
            // The entry picker is shown only outside multi-customer mode and only when the saved
            // note holds more than one entry. Cancelling returns before any setter has run.
            if (!this.multiCustomerMode && templateObject.getEntries().size() > 1) {
               templateDialog = new TemplateDialog(this, this.messages, templateObject.getEntries(), true);
               templateDialog.buildLayout();
               if (!templateDialog.isConfirmed()) {
                  return;
               }

               templateIndex = templateDialog.getSelectedIndex();
            }

            // In multi-customer mode every saved entry is added. With no entries, the single
            // customer is added only if its billing, shipping or general data is not empty.
            if (this.multiCustomerMode) {
               if (templateObject.getEntries().size() > 0) {
                  for (Customer record : (ArrayList<Customer>)templateObject.getEntries()) {
                     this.addCustomer(record, true);
                  }
               } else if (!templateObject.getCustomer().isBillingEmpty() || !templateObject.getCustomer().isShippingEmpty() || !templateObject.getCustomer().isEmpty()) {
                  this.addCustomer(templateObject.getCustomer(), true);
               }

               this.addressTable.fireTableDataChanged();
            }

            this.document.setFont2(templateObject.getFont(), true);
            this.document.setFontSize(templateObject.getFontSize(), true);
            this.document.setWritingMode(templateObject.getWritingMode(), true);
            this.document.setHideEmptyField(templateObject.isHideEmptyField(), true);
            this.document.setStampText(templateObject.getStampText(), true);
            this.document.setWatermark(templateObject.getWatermark(), true);
            this.document.setCurrency(templateObject.getCurrency(), true);
            this.document.setCustomFields(templateObject.getCustomFields(), true);
            this.document.setShowCustomerId(templateObject.isShowCustomerId(), true);
            this.document.setShowBillTel(templateObject.isShowBillTel(), true);
            this.document.setShowBillVat(templateObject.isShowBillVat(), true);
            // The entry picked in the dialog becomes the customer. Otherwise, including in
            // multi-customer mode, the saved note's own customer is used.
            if (templateIndex != -1) {
               this.document.setCustomer((Customer)templateObject.getEntries().get(templateIndex), true);
            } else {
               this.document.setCustomer(templateObject.getCustomer(), true);
            }

            // Line items are handed to the document directly here, while the other branches
            // rebuild itemModel row by row.
            this.document.setLineItems(templateObject.getLineItems(), true);
            this.document.setExtraEmptyLine(templateObject.getExtraEmptyLine(), true);
            this.document.setShowSubTotal(templateObject.isShowSubTotal(), true);
            this.document.setShowTax(templateObject.getShowTax(), true);
            this.document.setBaseTaxAmount(templateObject.getBaseTaxAmount(), true);
            this.document.setBaseTaxPercent(templateObject.getBaseTaxPercent(), true);
            this.document.setBaseTax(templateObject.getBaseTax(), true);
            this.document.setShowTax2(templateObject.getShowTax2(), true);
            this.document.setBaseTaxAmount2(templateObject.getBaseTaxAmount2(), true);
            this.document.setBaseTaxPercent2(templateObject.getBaseTaxPercent2(), true);
            this.document.setBaseTax2(templateObject.getBaseTax2(), true);
            this.document.setShowTax3(templateObject.getShowTax3(), true);
            this.document.setBaseTaxAmount3(templateObject.getBaseTaxAmount3(), true);
            // The third tax percent is taken from the saved note's getBaseTotal, matching how
            // afterSave captions the third tax.
            this.document.setBaseTaxPercent3(templateObject.getBaseTotal(), true);
            this.document.setBaseTax3(templateObject.getBaseTax3(), true);
            this.document.setShowAmountInWords(templateObject.isShowAmountInWords(), true);
            this.document.setBreakBeforeNotes(templateObject.isBreakBeforeNotes(), true);
            this.document.setBreakBeforeCf21(templateObject.isBreakBeforeCf21(), true);
            this.document.setBreakBeforeCf22(templateObject.isBreakBeforeCf22(), true);
            this.document.setShowBaseNotes(templateObject.isShowBaseNotes(), true);
            this.document.setBaseNotes(templateObject.getBaseNotes(), true);
            this.document.setCustomFields2(templateObject.getCustomFields2(), true);
            this.document.setShowLeftSignBox(templateObject.isShowLeftSignBox(), true);
            this.document.setLeftChop(templateObject.getLeftChop(), true);
            this.document.setLeftSign(templateObject.getLeftSign(), true);
            this.document.setShowLeftSignDate(templateObject.isShowLeftSignDate(), true);
            this.document.setLeftSignDate(templateObject.getLeftSignDate(), true);
            this.document.setShowRightSignBox(templateObject.isShowRightSignBox(), true);
            this.document.setRightChop(templateObject.getRightChop(), true);
            this.document.setRightSign(templateObject.getRightSign(), true);
            this.document.setShowRightSignDate(templateObject.isShowRightSignDate(), true);
            this.document.setRightSignDate(templateObject.getRightSignDate(), true);
            this.document.setAttachmentLayout(templateObject.getAttachmentLayout(), true);
            this.document.setAttachmentBorder(templateObject.isAttachmentBorder(), true);
            this.document.setAttachmentBorderColor(templateObject.getAttachmentBorderColor(), true);
            this.document.setAttachments(templateObject.getAttachments(), true);
            this.document.setAttachmentsPdf(templateObject.getAttachmentsPdf(), true);
            this.document.setStaId(templateObject.getStaId(), true);
            this.document.setComment(templateObject.getComment(), true);
            this.afterSave();
            return;
         } else if (DateUtils.fileExtension(sourceFile).equalsIgnoreCase("quo")) {
            Quotation templateObject;
            if ((templateObject = (Quotation)Document3.loadDocument(sourceFile)) == null) {
               return;
            }

            this.customerNameField.setText(templateObject.getCustomer().getBillTo());
            this.customerIdCheck.setSelected(templateObject.isShowCustomerId());
            this.customerIdField.setText(templateObject.getCustomer().getCustomerId());
            this.billToField1.setText(templateObject.getCustomer().getBillingAddress1());
            this.billToField2.setText(templateObject.getCustomer().getBillingAddress2());
            this.billToField3.setText(templateObject.getCustomer().getBillingAddress3());
            this.shipToField1.setText(templateObject.getCustomer().getBillingAddress4());
            this.shipToField2.setText(templateObject.getCustomer().getBillingAddress5());
            this.shipToField3.setText(templateObject.getCustomer().getBillingAddress6());
            this.useShipToBox.setSelected(templateObject.isShowBillTel());
            this.shipToField4.setText(templateObject.getCustomer().getBillingTel());
            this.useBillToBox.setSelected(templateObject.isShowBillVat());
            this.billToField4.setText(templateObject.getCustomer().getBillingVat());
            if (applyRemarks) {
               this.baseNotesArea.setText(templateObject.getBaseNotes());
            }

            if (applyComment) {
               this.commentField.setText(templateObject.getComment());
            }

            // Existing rows are cleared before the saved items are written at the same indices.
            // The last index is passed with lastRow set to true.
            this.itemModel.clear();

            for(int i = 0; i < templateObject.getLineItems().size(); ++i) {
               LineItem item = (LineItem)templateObject.getLineItems().get(i);
               boolean lastRow = false;
               if (i == templateObject.getLineItems().size() - 1) {
                  lastRow = true;
               }

               // Each photo is copied from the companion directory into the temp2 directory with a
               // "temp-" prefix, and the item is repointed to the copy. For "p.png" the copy is
               // temp2/temp-p.png. A name such as "../x.png" resolves outside filesDir and raises
               // an IOException, which is only printed, so the row keeps its original photo name
               // and is still added.
               if (item.getLimPhoto().length() > 0) {
                  try {
                     File imageFile = new File(this.filesDir, item.getLimPhoto());
                     File targetImageFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     // Appending "." to temp2 makes the base resolve, after canonicalisation, to
                     // the temp2 directory itself.
                     if (!isInside(this.filesDir, imageFile) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), targetImageFile)) {
                        throw new IOException("Invalid photo file name: " + item.getLimPhoto());
                     }
                     FileOps.copyFile(imageFile, targetImageFile);
                     item.setLimPhoto(targetImageFile.getAbsolutePath());
                  } catch (IOException exception) {
                     exception.printStackTrace();
                  }
               }

               this.itemModel.set(i, item, lastRow);
            }

            // PDF attachments whose path resolves outside the companion directory are skipped
            // without a message.
            for(int i = 0; i < templateObject.getAttachmentsPdf().size(); ++i) {
               PdfAttachment attachment = (PdfAttachment)templateObject.getAttachmentsPdf().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addPdfAttachment(attachmentFile);
               }
            }

            // The layout is written to the document between the PDF and image attachments, and
            // image attachments keep their saved captions.
            this.document.setAttachmentLayout(templateObject.getAttachmentLayout());

            for(int i = 0; i < templateObject.getAttachments().size(); ++i) {
               Attachment attachment = (Attachment)templateObject.getAttachments().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addImageAttachment(attachmentFile, attachment.getCaption());
               }
            }

            this.afterSave();
            return;
         } else if (DateUtils.fileExtension(sourceFile).equalsIgnoreCase("inp")) {
            ProformaInvoice templateObject;
            if ((templateObject = (ProformaInvoice)Document3.loadDocument(sourceFile)) == null) {
               return;
            }

            this.customerNameField.setText(templateObject.getCustomer().getBillTo());
            this.customerIdCheck.setSelected(templateObject.isShowCustomerId());
            this.customerIdField.setText(templateObject.getCustomer().getCustomerId());
            this.billToField1.setText(templateObject.getCustomer().getBillingAddress1());
            this.billToField2.setText(templateObject.getCustomer().getBillingAddress2());
            this.billToField3.setText(templateObject.getCustomer().getBillingAddress3());
            this.shipToField1.setText(templateObject.getCustomer().getBillingAddress4());
            this.shipToField2.setText(templateObject.getCustomer().getBillingAddress5());
            this.shipToField3.setText(templateObject.getCustomer().getBillingAddress6());
            this.useShipToBox.setSelected(templateObject.isShowBillTel());
            this.shipToField4.setText(templateObject.getCustomer().getBillingTel());
            this.useBillToBox.setSelected(templateObject.isShowBillVat());
            this.billToField4.setText(templateObject.getCustomer().getBillingVat());
            if (applyRemarks) {
               this.baseNotesArea.setText(templateObject.getBaseNotes());
            }

            if (applyComment) {
               this.commentField.setText(templateObject.getComment());
            }

            this.itemModel.clear();

            for(int i = 0; i < templateObject.getLineItems().size(); ++i) {
               LineItem item = (LineItem)templateObject.getLineItems().get(i);
               boolean lastRow = false;
               if (i == templateObject.getLineItems().size() - 1) {
                  lastRow = true;
               }

               if (item.getLimPhoto().length() > 0) {
                  try {
                     File imageFile = new File(this.filesDir, item.getLimPhoto());
                     File targetImageFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     if (!isInside(this.filesDir, imageFile) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), targetImageFile)) {
                        throw new IOException("Invalid photo file name: " + item.getLimPhoto());
                     }
                     FileOps.copyFile(imageFile, targetImageFile);
                     item.setLimPhoto(targetImageFile.getAbsolutePath());
                  } catch (IOException exception) {
                     exception.printStackTrace();
                  }
               }

               this.itemModel.set(i, item, lastRow);
            }

            for(int i = 0; i < templateObject.getAttachmentsPdf().size(); ++i) {
               PdfAttachment attachment = (PdfAttachment)templateObject.getAttachmentsPdf().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addPdfAttachment(attachmentFile);
               }
            }

            this.document.setAttachmentLayout(templateObject.getAttachmentLayout());

            for(int i = 0; i < templateObject.getAttachments().size(); ++i) {
               Attachment attachment = (Attachment)templateObject.getAttachments().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addImageAttachment(attachmentFile, attachment.getCaption());
               }
            }

            this.afterSave();
            return;
         } else if (DateUtils.fileExtension(sourceFile).equalsIgnoreCase("inv")) {
            Invoice templateObject;
            if ((templateObject = (Invoice)Document3.loadDocument(sourceFile)) == null) {
               return;
            }

            this.customerNameField.setText(templateObject.getCustomer().getBillTo());
            this.customerIdCheck.setSelected(templateObject.isShowCustomerId());
            this.customerIdField.setText(templateObject.getCustomer().getCustomerId());
            this.billToField1.setText(templateObject.getCustomer().getBillingAddress1());
            this.billToField2.setText(templateObject.getCustomer().getBillingAddress2());
            this.billToField3.setText(templateObject.getCustomer().getBillingAddress3());
            this.shipToField1.setText(templateObject.getCustomer().getBillingAddress4());
            this.shipToField2.setText(templateObject.getCustomer().getBillingAddress5());
            this.shipToField3.setText(templateObject.getCustomer().getBillingAddress6());
            this.useShipToBox.setSelected(templateObject.isShowBillTel());
            this.shipToField4.setText(templateObject.getCustomer().getBillingTel());
            this.useBillToBox.setSelected(templateObject.isShowBillVat());
            this.billToField4.setText(templateObject.getCustomer().getBillingVat());
            if (applyRemarks) {
               this.baseNotesArea.setText(templateObject.getBaseNotes());
            }

            if (applyComment) {
               this.commentField.setText(templateObject.getComment());
            }

            this.itemModel.clear();

            for(int i = 0; i < templateObject.getLineItems().size(); ++i) {
               LineItem item = (LineItem)templateObject.getLineItems().get(i);
               boolean lastRow = false;
               if (i == templateObject.getLineItems().size() - 1) {
                  lastRow = true;
               }

               if (item.getLimPhoto().length() > 0) {
                  try {
                     File imageFile = new File(this.filesDir, item.getLimPhoto());
                     File targetImageFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     if (!isInside(this.filesDir, imageFile) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), targetImageFile)) {
                        throw new IOException("Invalid photo file name: " + item.getLimPhoto());
                     }
                     FileOps.copyFile(imageFile, targetImageFile);
                     item.setLimPhoto(targetImageFile.getAbsolutePath());
                  } catch (IOException exception) {
                     exception.printStackTrace();
                  }
               }

               this.itemModel.set(i, item, lastRow);
            }

            for(int i = 0; i < templateObject.getAttachmentsPdf().size(); ++i) {
               PdfAttachment attachment = (PdfAttachment)templateObject.getAttachmentsPdf().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addPdfAttachment(attachmentFile);
               }
            }

            this.document.setAttachmentLayout(templateObject.getAttachmentLayout());

            for(int i = 0; i < templateObject.getAttachments().size(); ++i) {
               Attachment attachment = (Attachment)templateObject.getAttachments().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addImageAttachment(attachmentFile, attachment.getCaption());
               }
            }

            this.afterSave();
            return;
         } else if (DateUtils.fileExtension(sourceFile).equalsIgnoreCase("int")) {
            TaxInvoice templateObject;
            if ((templateObject = (TaxInvoice)Document3.loadDocument(sourceFile)) == null) {
               return;
            }

            this.customerNameField.setText(templateObject.getCustomer().getBillTo());
            this.customerIdCheck.setSelected(templateObject.isShowCustomerId());
            this.customerIdField.setText(templateObject.getCustomer().getCustomerId());
            this.billToField1.setText(templateObject.getCustomer().getBillingAddress1());
            this.billToField2.setText(templateObject.getCustomer().getBillingAddress2());
            this.billToField3.setText(templateObject.getCustomer().getBillingAddress3());
            this.shipToField1.setText(templateObject.getCustomer().getBillingAddress4());
            this.shipToField2.setText(templateObject.getCustomer().getBillingAddress5());
            this.shipToField3.setText(templateObject.getCustomer().getBillingAddress6());
            this.useShipToBox.setSelected(templateObject.isShowBillTel());
            this.shipToField4.setText(templateObject.getCustomer().getBillingTel());
            this.useBillToBox.setSelected(templateObject.isShowBillVat());
            this.billToField4.setText(templateObject.getCustomer().getBillingVat());
            if (applyRemarks) {
               this.baseNotesArea.setText(templateObject.getBaseNotes());
            }

            if (applyComment) {
               this.commentField.setText(templateObject.getComment());
            }

            this.itemModel.clear();

            for(int i = 0; i < templateObject.getLineItems().size(); ++i) {
               LineItem item = (LineItem)templateObject.getLineItems().get(i);
               boolean lastRow = false;
               if (i == templateObject.getLineItems().size() - 1) {
                  lastRow = true;
               }

               if (item.getLimPhoto().length() > 0) {
                  try {
                     File imageFile = new File(sourceFile.getAbsolutePath() + ".files", item.getLimPhoto());
                     File targetImageFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     if (!isInside(new File(sourceFile.getAbsolutePath() + ".files"), imageFile) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), targetImageFile)) {
                        throw new IOException("Invalid photo file name: " + item.getLimPhoto());
                     }
                     FileOps.copyFile(imageFile, targetImageFile);
                     item.setLimPhoto(targetImageFile.getAbsolutePath());
                  } catch (IOException exception) {
                     exception.printStackTrace();
                  }
               }

               this.itemModel.set(i, item, lastRow);
            }

            for(int i = 0; i < templateObject.getAttachmentsPdf().size(); ++i) {
               PdfAttachment attachment = (PdfAttachment)templateObject.getAttachmentsPdf().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addPdfAttachment(attachmentFile);
               }
            }

            this.document.setAttachmentLayout(templateObject.getAttachmentLayout());

            for(int i = 0; i < templateObject.getAttachments().size(); ++i) {
               Attachment attachment = (Attachment)templateObject.getAttachments().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addImageAttachment(attachmentFile, attachment.getCaption());
               }
            }

            this.afterSave();
            return;
         } else if (!DateUtils.fileExtension(sourceFile).equalsIgnoreCase("rec")) {
            return;
         }

         Receipt templateObject;
         if ((templateObject = (Receipt)Document3.loadDocument(sourceFile)) != null) {
            this.customerNameField.setText(templateObject.getCustomer().getShipTo());
            this.customerIdCheck.setSelected(templateObject.isShowCustomerId());
            this.customerIdField.setText(templateObject.getCustomer().getCustomerId());
            this.billToField1.setText(templateObject.getCustomer().getShippingAddress1());
            this.billToField2.setText(templateObject.getCustomer().getShippingAddress2());
            this.billToField3.setText(templateObject.getCustomer().getShippingAddress3());
            this.shipToField1.setText(templateObject.getCustomer().getShippingAddress4());
            this.shipToField2.setText(templateObject.getCustomer().getShippingAddress5());
            this.shipToField3.setText(templateObject.getCustomer().getShippingAddress6());
            this.useShipToBox.setSelected(templateObject.isShowShipTel());
            this.shipToField4.setText(templateObject.getCustomer().getShippingTel());
            this.useBillToBox.setSelected(templateObject.isShowShipVat());
            this.billToField4.setText(templateObject.getCustomer().getShippingVat());
            if (applyRemarks) {
               this.baseNotesArea.setText(templateObject.getBaseNotes());
            }

            if (applyComment) {
               this.commentField.setText(templateObject.getComment());
            }

            this.itemModel.clear();

            for(int i = 0; i < templateObject.getLineItems().size(); ++i) {
               LineItem item = (LineItem)templateObject.getLineItems().get(i);
               boolean lastRow = false;
               if (i == templateObject.getLineItems().size() - 1) {
                  lastRow = true;
               }

               if (item.getLimPhoto().length() > 0) {
                  try {
                     File imageFile = new File(this.filesDir, item.getLimPhoto());
                     File targetImageFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     if (!isInside(this.filesDir, imageFile) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), targetImageFile)) {
                        throw new IOException("Invalid photo file name: " + item.getLimPhoto());
                     }
                     FileOps.copyFile(imageFile, targetImageFile);
                     item.setLimPhoto(targetImageFile.getAbsolutePath());
                  } catch (IOException exception) {
                     exception.printStackTrace();
                  }
               }

               this.itemModel.set(i, item, lastRow);
            }

            for(int i = 0; i < templateObject.getAttachmentsPdf().size(); ++i) {
               PdfAttachment attachment = (PdfAttachment)templateObject.getAttachmentsPdf().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addPdfAttachment(attachmentFile);
               }
            }

            this.document.setAttachmentLayout(templateObject.getAttachmentLayout());

            for(int i = 0; i < templateObject.getAttachments().size(); ++i) {
               Attachment attachment = (Attachment)templateObject.getAttachments().get(i);
               File attachmentFile = new File(this.filesDir, attachment.getFile());
               if (isInside(this.filesDir, attachmentFile)) {
                  this.addImageAttachment(attachmentFile, attachment.getCaption());
               }
            }

            this.afterSave();
            return;
         }
      } finally {
         // Runs on every exit, including the early returns, so licenseShown ends false however the
         // import finishes.
         this.licenseShown = false;
      }

   }

   /**
    * Tests whether file lies inside baseDir after both paths are resolved canonically, so ".."
    * segments and symbolic links are followed before the comparison. For example, with base
    * /data/a.deb.files, the file /data/a.deb.files/../x.png resolves to /data/x.png and fails.
    */
   private static boolean isInside(File baseDir, File file) {
      try {
         String basePath = baseDir.getCanonicalPath();
         // The trailing separator stops a sibling that shares the prefix from matching. Without
         // it, /data/a.deb.files2/x.png would pass for the base /data/a.deb.files.
         if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
         }
         return file.getCanonicalPath().startsWith(basePath);
      } catch (IOException e) {
         return false;
      }
   }

   SizedComboBox currencyChoice() {
      return this.currencyCombo;
   }
}
