/*
 * Holds the editing form for a receipt and fills it from four sources: a saved file, a chosen
 * customer record, several invoices picked together, or template items. Each source handler writes
 * form fields and receipt settings, then calls afterSave. afterSave recomputes the receipt totals
 * on a worker thread and writes the figures back into the amount fields on the Swing event thread.
 * The receipt field is the shared state: the constructor loads or creates it, the handlers change
 * it, and afterSave reads it. handleRecord, handleTemplates and the afterSave update raise
 * licenseShown while they set fields and lower it in finally blocks.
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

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

import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Currency2;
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
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;

/**
 * Receipt form built on DocumentFrame. Inherited members used here include itemTable, numberField,
 * labels, currencies, filesDir, multiSelect, refreshCounter and the refresh flags. The document
 * behind the form is always a Receipt.
 */
public final class TransactionFrame extends DocumentFrame {

 /**
  * Index constants 0 through 22. handleTemplates reads columnVisible at FIELD_15. They are public
  * and not final, so assigning one changes the index that every reader uses.
  */
 public static int FIELD_0 = 0;
 public static int FIELD_1 = 1;
 public static int FIELD_2 = 2;
 public static int FIELD_3 = 3;
 public static int FIELD_4 = 4;
 public static int FIELD_5 = 5;
 public static int FIELD_6 = 6;
 public static int FIELD_7 = 7;
 public static int FIELD_8 = 8;
 public static int FIELD_9 = 9;
 public static int FIELD_10 = 10;
 public static int FIELD_11 = 11;
 public static int FIELD_12 = 12;
 public static int FIELD_13 = 13;
 public static int FIELD_14 = 14;
 public static int FIELD_15 = 15;
 public static int FIELD_16 = 16;
 public static int FIELD_17 = 17;
 public static int FIELD_18 = 18;
 public static int FIELD_19 = 19;
 public static int FIELD_20 = 20;
 public static int FIELD_21 = 21;
 public static int FIELD_22 = 22;


 /**
  * Bill-to block: the payer name and six address lines. handleRecord and handleResults fill them
  * from a customer's billing data. addressField1 also carries the multi-field paste binding set up
  * in the constructor.
  */
 JTextField payerField = new JTextField(20);
 JTextField addressField1 = new JTextField(20);
 JTextField addressField2 = new JTextField(20);
 JTextField addressField3 = new JTextField(20);
 JTextField addressField4 = new JTextField(20);
 JTextField addressField5 = new JTextField(20);
 JTextField addressField6 = new JTextField(20);
 /**
  * Each check box decides whether the telephone or VAT number is used. When a check is off,
  * handleRecord writes an empty string to the matching field and to the receipt customer's
  * shipping value instead of the customer's number.
  */
 JCheckBox shipTelCheck = new JCheckBox();
 JTextField shipTelField = new JTextField(20);
 JCheckBox shipVatCheck = new JCheckBox();
 JTextField shipVatField = new JTextField(20);

 /**
  * Receives the receipt's reference number in afterSave. handleResults sets that number on the
  * receipt, built from the source document's number or from the joined numbers of several
  * invoices.
  */
 JTextField referenceField = new JTextField(25);

 /**
  * Each amount field is paired with a check box. afterSave writes an amount only when its check is
  * selected, so an unchecked field keeps the text it last had. handleResults blanks a field when
  * the loaded source hides that amount.
  */
 JTextField subTotalField = new JTextField(9);
 JCheckBox subTotalCheck = new JCheckBox();
 JTextField discountAmountField = new JTextField(9);
 /**
  * Holds label text with an optional percentage in parentheses, built by showRecDiscount. It is
  * not a bare number.
  */
 JTextField discountRateField = new JTextField(6);
 JCheckBox discountCheck = new JCheckBox();
 JTextField shippingField = new JTextField(9);
 JCheckBox shippingCheck = new JCheckBox();
 /**
  * Filled by afterSave with the receipt's amount in words, and only while amountWordsCheck is
  * selected.
  */
 JTextArea amountWordsArea = new JTextArea();
 JCheckBox beforeTaxCheck = new JCheckBox();
 JTextField beforeTaxField = new JTextField(9);
 /**
  * Always refreshed by afterSave with the subtotal, whatever the check boxes say.
  */
 JTextField litSumField = new JTextField(9);
 JTextField tax1AmountField = new JTextField(9);
 /**
  * Each tax rate field shows a label from showRecTax, showRecTax2 or showRecTax3. The matching
  * amount field and check box work like the other amount pairs.
  */
 JTextField tax1RateField = new JTextField(6);
 JCheckBox tax1Check = new JCheckBox();
 JTextField tax2AmountField = new JTextField(9);
 JTextField tax2RateField = new JTextField(6);
 JCheckBox tax2Check = new JCheckBox();
 JTextField tax3AmountField = new JTextField(9);
 JTextField tax3RateField = new JTextField(6);
 JCheckBox tax3Check = new JCheckBox();
 JCheckBox jsonCheck;
 /**
  * Written on every refresh that is not skipped, with no check box gating it. Its text is also
  * passed to templateSettings when that is set.
  */
 JTextField overallTotalField = new JTextField(9);
 JTextField paidField = new JTextField(9);
 JCheckBox paidCheck = new JCheckBox();
 JTextField dueField = new JTextField(9);
 JCheckBox dueCheck = new JCheckBox();

 JSpinner copiesSpinner;

 JTextField packagingField = new JTextField(9);
 JCheckBox packagingCheck = new JCheckBox();
 JTextField insuranceField = new JTextField(9);
 JCheckBox insuranceCheck = new JCheckBox();
 JTextField roundingField = new JTextField(9);
 JCheckBox roundingCheck = new JCheckBox();
 JCheckBox amountWordsCheck = new JCheckBox();

 JCheckBox optionCheck;
 JCheckBox leftSignCheck;
 JCheckBox leftDateCheck;
 JCheckBox rightSignCheck;
 JCheckBox rightDateCheck;
 JTable secondTable;
 JTable headerTable;
 SizedComboBox currencyCombo;

 /**
  * Starts as an empty Receipt. It stays that way for a new file or a failed load, and is replaced
  * by the loaded document when a file reads correctly.
  */
 Receipt receipt = new Receipt();
 /**
  * Table model for the line items. handleResults clears and refills it row by row, and
  * handleTemplates adds converted template items to it.
  */
 ReceiptItemTableModel lineItemModel;

 /** Components the builder (ReceiptFrameInitializer) creates and keeps here. */
 JCheckBox hideEmptyCheck;
 JCheckBox noteCheck;
 JLabel noteInfoLabel;
 JSpinner blankLineSpinner;
 FormPropertyListener2 formListener;
 /** Set by the builder: the payer label, "SECOND" mode once built, and whether the number was a draft. */
 String payerName = "";
 boolean ready = false;
 String mode = "";
 boolean draftFlag = false;



 /**
  * Creates the form components, then the receipt. For an existing file, Document3.loadDocument
  * reads it and the result is cast to Receipt; a null result sets loadFailed and keeps the empty
  * Receipt. A new file gets document version 890 and then loadDefaults. Column names and keys come
  * from the kept receipt's document type.
  */
 public TransactionFrame(JFrame frame, com.garsazo.easydoc.util.Messages messages, File file, boolean newFile, boolean skipCurrency, boolean cloneCustomer, com.garsazo.easydoc.report.Schedule schedule) {
  super(frame, messages, file, newFile, skipCurrency, cloneCustomer, schedule);

  // These components are created after the super call returns. They do not exist yet while the
  // DocumentFrame constructor runs.
  numberField = new JTextField(20);
  customerIdField = new JTextField(20);
  baseNotesArea = new JTextArea(5, 30);
  optionCheck = new JCheckBox();
  leftSignCheck = new JCheckBox();
  leftDateCheck = new JCheckBox();
  rightSignCheck = new JCheckBox();
  rightDateCheck = new JCheckBox();

  itemTable = new ItemTable(messages);
  secondTable = new JTable();
  headerTable = new JTable();

  if (!newFile) {
   Document3 doc3;
   if ((doc3 = Document3.loadDocument(file)) != null) {
    receipt = (Receipt) doc3;

    // The NIO modified time is used first. If reading it throws, File.lastModified supplies the
    // milliseconds, turned into a FileTime through a Timestamp's Instant. lastModified returns 0
    // for an unreadable file, which gives the epoch.
    try {
     FileTime time;
     time = Files.getLastModifiedTime(file.toPath());
     receipt.setModifiedTime(time);
    } catch (IOException e) {
     receipt.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
    }

   } else loadFailed = true;
  }
  // Assigned after loading, so settings refers to the loaded receipt rather than the placeholder
  // made with the field. Reassigning receipt later would leave settings on the old object.
  settings = receipt;

  // Only a new document is stamped and given defaults. A loaded receipt keeps the version and
  // options stored in its file.
  if (newFile) {
   receipt.setDocVersion(890);
   receipt.loadDefaults();
  }
  columnNames = DocLabel.getColumnNames(receipt.getDocumentType());
  columnKeys = DocLabel.getKeys(receipt.getDocumentType());

  // Binds the platform shortcut plus V on addressField1 to the multi-field paste action. The binding
  // sits in the field's own focused InputMap, so it takes precedence over the look-and-feel's
  // plain paste for that key. The popup listener offers the same action by mouse.
  KeyStroke keyStroke = DateUtils.getShortcutKeyStroke(KeyEvent.VK_V);
  PasteFieldsAction3 pasteFieldsAction = new PasteFieldsAction3(this);
  InputMap inputMap = addressField1.getInputMap();
  inputMap.put(keyStroke, "PASTEMULTI");
  ActionMap actionMap = addressField1.getActionMap();
  actionMap.put("PASTEMULTI", pasteFieldsAction);
  addressField1.addMouseListener(new TextFieldPopupListener(this, pasteFieldsAction));
 }

 @Override
 public final boolean canSave() {
  return true;
 }


 @Override
 public final void afterSave() {
  // The counter rises before the busy check, so a call that is only deferred still makes the
  // running refresh's id stale.
  final long thisTryID = ++refreshCounter;

  if (refreshing) {
   refreshPending = true;
   return;
  }

  // Set on the calling thread before the worker starts. A second call made before the worker
  // finishes therefore sees refreshing and defers.
  refreshing = true;
  refreshPending = false;

  Thread thread = new Thread(() -> {
   // Totals are computed off the event thread. The field updates below read the results only after
   // this call returns, because both invokeLater posts are made after it.
   receipt.calculateTotals();

   // Posted before the update runnable. The event queue runs posts in order, so the wait cursor is
   // set before the fields change.
   SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));

   SwingUtilities.invokeLater(() -> {
    // Skips the field update when a newer afterSave call has arrived since this one started.
    // refreshing is still cleared below either way.
    if (thisTryID >= refreshCounter) {

     licenseShown = true;

     try {

      // The reference number is written regardless of any check box. This is where a reference set
      // by handleResults reaches referenceField.
      referenceField.setText(receipt.getRefNumber());
      litSumField.setText(DateUtils.formatAmount(receipt.getSubtotal()));

      if (subTotalCheck.isSelected())
       subTotalField.setText(DateUtils.formatAmount(receipt.getSubtotalAmount()));

      // The discount row shows both the amount and the rate label. showRecDiscount receives the
      // percentage and appends it only when it is positive.
      if (discountCheck.isSelected()) {
       discountAmountField.setText(DateUtils.formatAmount(receipt.getDiscountValue()));
       showRecDiscount(receipt.getDiscountPercent());
      }

      if (beforeTaxCheck.isSelected()) beforeTaxField.setText(DateUtils.formatAmount(receipt.getTotalBeforeTax()));

      // With hideAllTax set, none of the three tax rows is touched, so their fields keep their
      // earlier text.
      if (!AppSettings.hideAllTax) {

       if (tax1Check.isSelected()) {
        tax1AmountField.setText(DateUtils.formatAmount(receipt.getBaseTax()));
        showRecTax(receipt.getBaseTaxPercent());
       }

       if (tax2Check.isSelected()) {
        tax2AmountField.setText(DateUtils.formatAmount(receipt.getBaseTax2()));
        showRecTax2(receipt.getBaseTaxPercent2());
       }

       // The third tax row refreshes only while AppSettings.loading is true. Its label is built
       // from getBaseTotal, which showRecTax3 appends in parentheses with a percent sign when
       // positive.
       if (AppSettings.loading) {
        if (tax3Check.isSelected()) {
         tax3AmountField.setText(DateUtils.formatAmount(receipt.getBaseTax3()));
         showRecTax3(receipt.getBaseTotal());
        }
       }
      }

      overallTotalField.setText(DateUtils.formatAmount(receipt.getTotal()));
      // templateSettings may be null. When it is set, it receives the same formatted total as
      // overallTotalField.
      if (templateSettings != null) templateSettings.updateTotalText(DateUtils.formatAmount(receipt.getTotal()));

      // The amount due and the amount in words follow their check boxes like the other rows. An
      // unchecked row keeps its old text.
      if (dueCheck.isSelected()) dueField.setText(DateUtils.formatAmount(receipt.getTotalDue()));

      if (amountWordsCheck.isSelected()) amountWordsArea.setText(receipt.getAmountInWords());

      // Reapplies the remembered table row selection after the totals change. The loop works on a
      // copy, so it is unaffected if selectedRows is replaced or changed while the selection is
      // cleared and rebuilt.
      if (selectedRows != null) {
       int[] s = new int[selectedRows.length];
       System.arraycopy(selectedRows, 0, s, 0, selectedRows.length);

       selectionModel.clearSelection();
       // Each remembered index is added as a one-row interval. A selection of rows 1 and 3 comes
       // back as two separate rows, not as the range 1 to 3.
       for (int p = 0; p < s.length; p++) selectionModel.addSelectionInterval(s[p], s[p]);
      }

      revalidate();
      repaint();

     } finally {
      // The finally block resets licenseShown and the cursor even when a field update throws, so a
      // failed refresh does not leave the wait cursor up.
      licenseShown = false;
      setCursor(Cursor.getDefaultCursor());
     }
    }


    // Cleared on the event thread. afterSave is also called there, so the check-and-set of
    // refreshing does not race with it.
    refreshing = false;

    // A request deferred during this run is replayed once, through invokeLater. It runs after this
    // event completes and receives a new id higher than any earlier one.
    if (refreshPending) {
     refreshPending = false;
     SwingUtilities.invokeLater(this::afterSave);
    }
   });
  });

  thread.start();
 }

 /**
  * Builds the first tax rate label from the labels entry recTax. A positive value adds the rate,
  * formatted with the receipt's decimal places, in parentheses with a percent sign; zero or a
  * negative value leaves the bare label. The caret goes to 0 so the narrow six-column field shows
  * the start of the label rather than its end.
  */
 public final void showRecTax(double value) {
  String s = (String) labels.get("recTax");
  if (value > 0) s += " (" + DateUtils.formatAmount(value, receipt.getDecimalPlaces()) + "%)";
  tax1RateField.setText(s);
  tax1RateField.setCaretPosition(0);
 }

 /**
  * Same as showRecTax for the second tax row, using the labels entry recTax2 and tax2RateField.
  */
 public final void showRecTax2(double value) {
  String s = (String) labels.get("recTax2");
  if (value > 0) s += " (" + DateUtils.formatAmount(value, receipt.getDecimalPlaces()) + "%)";
  tax2RateField.setText(s);
  tax2RateField.setCaretPosition(0);
 }

 /**
  * Same as showRecTax for the third tax row, using recTax3. afterSave passes the receipt's base
  * total as the value.
  */
 public final void showRecTax3(double value) {
  String s = (String) labels.get("recTax3");
  if (value > 0) s += " (" + DateUtils.formatAmount(value, receipt.getDecimalPlaces()) + "%)";
  tax3RateField.setText(s);
  tax3RateField.setCaretPosition(0);
 }

 /**
  * Discount label from the labels entry recDiscount. Unlike the tax labels, the percentage is
  * formatted by formatAmount's one-argument form, not with the receipt's decimal places.
  */
 public final void showRecDiscount(double value) {
  String s = (String) labels.get("recDiscount");
  if (value > 0) s += " (" + DateUtils.formatAmount(value) + "%)";
  discountRateField.setText(s);
  discountRateField.setCaretPosition(0);
 }

 /**
  * Returns the currency combo box. handleResults selects from it to match a source document's
  * currency.
  */
 SizedComboBox currencyChoice() {
  return currencyCombo;
 }

 /**
  * Does nothing while the receipt number is blank; ensureDefaultOptions runs only once a number is
  * present.
  */
 final void checkDefaults() {
  if (receipt.isNumberBlank()) return;
  ensureDefaultOptions();
 }

 /**
  * Tests containment after turning both paths into canonical form, so ".." segments are resolved
  * before comparing. The added trailing separator keeps a sibling with a shared prefix out: folder
  * /docs/a.files does not contain /docs/a.files2/x.png. An IOException while resolving counts as
  * outside, so callers skip or reject the file.
  */
 private static boolean isInFolder(File file, File folder) {
  try {
   String folderPath = folder.getCanonicalPath();
   if (!folderPath.endsWith(File.separator)) folderPath += File.separator;
   return file.getCanonicalPath().startsWith(folderPath);
  } catch (IOException e) {
   return false;
  }
 }


 @Override
 public final void handleRecord(Customer customer) {
  licenseShown = true;

  try {
   payerField.setText(customer.getBillTo());
   // The customer ID follows customerIdCheck the same way telephone and VAT follow their checks: a
   // cleared check writes an empty string instead of the customer's value.
   if (customerIdCheck.isSelected()) customerIdField.setText(customer.getCustomerId());
   else customerIdField.setText("");
   addressField1.setText(customer.getBillingAddress1());
   addressField2.setText(customer.getBillingAddress2());
   addressField3.setText(customer.getBillingAddress3());
   addressField4.setText(customer.getBillingAddress4());
   addressField5.setText(customer.getBillingAddress5());
   addressField6.setText(customer.getBillingAddress6());
   if (shipTelCheck.isSelected()) shipTelField.setText(customer.getBillingTel());
   else shipTelField.setText("");
   if (shipVatCheck.isSelected()) shipVatField.setText(customer.getBillingVat());
   else shipVatField.setText("");

   // The receipt customer stores the payer under its shipping setters. Each of these lines copies
   // a billing value from the chosen customer.
   receipt.getCustomer().setShipTo(customer.getBillTo());
   receipt.getCustomer().setShippingAddress1(customer.getBillingAddress1());
   receipt.getCustomer().setShippingAddress2(customer.getBillingAddress2());
   receipt.getCustomer().setShippingAddress3(customer.getBillingAddress3());
   receipt.getCustomer().setShippingAddress4(customer.getBillingAddress4());
   receipt.getCustomer().setShippingAddress5(customer.getBillingAddress5());
   receipt.getCustomer().setShippingAddress6(customer.getBillingAddress6());
   if (shipTelCheck.isSelected()) receipt.getCustomer().setShippingTel(customer.getBillingTel());
   else receipt.getCustomer().setShippingTel("");
   if (shipVatCheck.isSelected()) receipt.getCustomer().setShippingVat(customer.getBillingVat());
   else receipt.getCustomer().setShippingVat("");

   receipt.getCustomer().setItmCatId(customer.getItmCatId());
   receipt.getCustomer().setDiscount(customer.getDiscount());
   receipt.getCustomer().setPhone(customer.getPhone());
   receipt.getCustomer().setFax(customer.getFax());
   receipt.getCustomer().setEmail(customer.getEmail());
   receipt.getCustomer().setCusPaymentTerm(customer.getCusPaymentTerm());
   receipt.getCustomer().setCusShippingTerm(customer.getCusShippingTerm());
   receipt.getCustomer().setCatId(customer.getCatId());
   receipt.getCustomer().setCusNotes(customer.getCusNotes());

   // The customer's discount becomes the receipt's percentage only when the discount row is
   // enabled. afterSave then recomputes the totals and refreshes the discount fields.
   if (discountCheck.isSelected()) {
    receipt.setDiscountPercent(customer.getDiscount());
    afterSave();
   }

   // The missing-billing warning appears only for a customer whose id is not -1. It is shown
   // through a MessageThread started as its own thread.
   if (customer.getId() != -1) {
    if (customer.isBillingEmpty()) {
     new MessageThread(this, messages.translate("customerFrame.noBillTo")).start();
    }
   }

  } finally {
   licenseShown = false;
  }
 }


 /**
  * Fills this receipt from the chosen files. The list must hold at least one file. The first
  * file's extension (case-insensitive) decides how the files are read. With multiSelect (several
  * documents picked in LoadDocumentDialog), each invoice or tax invoice in the list becomes one
  * payment line.
  */
 @Override
 public final void handleResults(ArrayList list, boolean update, boolean newPage2) {
  licenseShown = false;
  try {
   // In multi-select mode only the invoice and tax invoice forms are built, one payment line per
   // picked file.
   if (multiSelect) {

    if (multiSelect) {

     // one payment line per selected document, keyed by date and number so they sort in order
     HashMap amounts;
     List keys;
     amounts = new HashMap();
     File inputFile;

     // The first file's extension picks the branch and the cast for every file in the list.
     // Customer, currency, notes and comment come from that first file only; the other files add
     // just their number and amount.
     if (DateUtils.getExtension(inputFile = (File) list.get(0)).equalsIgnoreCase("inv")) {
      Invoice source = (Invoice) Document3.loadDocument(inputFile);
      // If the first file can't be loaded, the form is left unchanged and the finally block still
      // runs.
      if (source == null) return;

      String refNumber = "";

      // Numbers are joined with a comma and a space, and blank numbers are skipped: A1, an empty
      // number and A3 give the reference "A1, A3". A file that fails to load is left out of both
      // the reference and the lines.
      for (int r = 0; r < list.size(); r++) {
       File sourceFile;

       Invoice invoice;
       if ((invoice = (Invoice) Document3.loadDocument(sourceFile = (File) list.get(r))) != null) {

        if (invoice.getNumber().length() > 0) {
         if (refNumber.length() > 0) refNumber += ", ";
         refNumber += invoice.getNumber();
        }

        // Each entry packs the line description and the amount into one string joined by ":_:_:".
        // The rows below split it back apart.
        String amountsItem = messages.format("ccFrame.receivePaymentLineItem", new String[]{
          invoice.getNumber(), DateUtils.formatDate(invoice.getDate(), AppSettings.dateFormat)
        }) + ":_:_:" + invoice.getTotal();

        // With scheduleDirty set (a payment was entered for the picked files), the amount entered
        // for that file in amountByFile replaces the document total. A file with no entry gets 0.
        if (scheduleDirty) {
         double amount;
         amount = 0;
         // amountByFile is looked up by File equality, which compares path text, so its key must
         // use the same path form as the list entry.
         if (amountByFile.containsKey(sourceFile)) amount = (Double) amountByFile.get(sourceFile);
         amountsItem = messages.format("ccFrame.receivePaymentLineItem", new String[]{
           invoice.getNumber(), DateUtils.formatDate(invoice.getDate(), AppSettings.dateFormat)
         }) + ":_:_:" + amount;
        }

        // Keyed by date and number joined by ":_:_:". Two documents with the same date and number
        // share a key, and the later one in the list replaces the earlier line.
        amounts.put(invoice.getDate() + ":_:_:" + invoice.getNumber(), amountsItem);
       }
      }

      // Keys are sorted as strings, so the row order follows the text of each date's string form
      // and then the number.
      keys = new ArrayList(amounts.keySet());
      Collections.sort(keys);

      // Bill-to fields and their check states come from the first loaded invoice, even when the
      // other files belong to different customers.
      payerField.setText(source.getCustomer().getBillTo());
      customerIdCheck.setSelected(source.isShowCustomerId());
      customerIdField.setText(source.getCustomer().getCustomerId());
      addressField1.setText(source.getCustomer().getBillingAddress1());
      addressField2.setText(source.getCustomer().getBillingAddress2());
      addressField3.setText(source.getCustomer().getBillingAddress3());
      addressField4.setText(source.getCustomer().getBillingAddress4());
      addressField5.setText(source.getCustomer().getBillingAddress5());
      addressField6.setText(source.getCustomer().getBillingAddress6());
      shipTelCheck.setSelected(source.isShowBillTel());
      shipTelField.setText(source.getCustomer().getBillingTel());
      shipVatCheck.setSelected(source.isShowBillVat());
      shipVatField.setText(source.getCustomer().getBillingVat());

      // setSelectedItem is tried first. The loop then selects the list entry whose text equals the
      // source currency's text, which also matches a loaded Currency2 that is a different object
      // from the list entry. With no text match, the first call's result stands.
      currencyCombo.setSelectedItem(source.getCurrency());

      for (int c = 0; c < currencies.size(); c++) {
       Currency2 currency;
       if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
        currencyCombo.setSelectedIndex(c);
        break;
       }
      }

      // The joined reference is stored on the receipt; afterSave copies it into referenceField.
      receipt.setRefNumber(refNumber);

      // update controls whether base notes are copied, and newPage2 controls whether the comment
      // is. The other fields are always overwritten.
      if (update) baseNotesArea.setText(source.getBaseNotes());
      if (newPage2) commentField.setText(source.getComment());

      // The table is cleared and rebuilt from the sorted keys. Each row gets quantity 1 and the
      // amount as both price and total, so an amount part of 250.0 gives price 250.0 and total
      // 250.0. lastRow is true only for the final index.
      lineItemModel.clear();
      for (int r = 0; r < keys.size(); r++) {
       boolean lastRow;
       lastRow = false;
       if (r == keys.size() - 1) lastRow = true;
       String i;
       i = (String) amounts.get(keys.get(r));
       String[] s = i.split(":_:_:");
       LineItem lineItem;
       (lineItem = new LineItem()).setDescription(s[0]);
       lineItem.setPrice(s[1]);
       lineItem.setQty("1");
       lineItem.setTotal(s[1]);
       lineItemModel.set(r, lineItem, lastRow);
      }

      // One refresh at the end recomputes the totals from the rebuilt table.
      afterSave();

     } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("int")) {
      // Same flow as the invoice case, with every file read as a TaxInvoice and the first one
      // supplying the customer and currency.
      TaxInvoice source = (TaxInvoice) Document3.loadDocument(inputFile);
      if (source == null) return;

      String refNumber = "";

      for (int r = 0; r < list.size(); r++) {
       File taxInvoiceFile;
       TaxInvoice invoice;
       if ((invoice = (TaxInvoice) Document3.loadDocument(taxInvoiceFile = (File) list.get(r))) != null) {

        if (invoice.getNumber().length() > 0) {
         if (refNumber.length() > 0) refNumber += ", ";
         refNumber += invoice.getNumber();
        }

        String amount;
        amount = messages.format("ccFrame.receivePaymentLineItem", new String[]{
          invoice.getNumber(), DateUtils.formatDate(invoice.getDate(), AppSettings.dateFormat)
        }) + ":_:_:" + invoice.getTotal();

        if (scheduleDirty) {
         double savedAmount;
         savedAmount = 0;
         // A tax invoice missing from amountByFile contributes 0, as in the invoice case.
         if (amountByFile.containsKey(taxInvoiceFile)) savedAmount = (Double) amountByFile.get(taxInvoiceFile);
         amount = messages.format("ccFrame.receivePaymentLineItem", new String[]{
           invoice.getNumber(), DateUtils.formatDate(invoice.getDate(), AppSettings.dateFormat)
         }) + ":_:_:" + savedAmount;
        }

        // Entries from tax invoices use the same date and number key, so equal keys overwrite in
        // list order here too.
        amounts.put(invoice.getDate() + ":_:_:" + invoice.getNumber(), amount);
       }
      }

      keys = new ArrayList(amounts.keySet());
      Collections.sort(keys);

      payerField.setText(source.getCustomer().getBillTo());
      customerIdCheck.setSelected(source.isShowCustomerId());
      customerIdField.setText(source.getCustomer().getCustomerId());
      addressField1.setText(source.getCustomer().getBillingAddress1());
      addressField2.setText(source.getCustomer().getBillingAddress2());
      addressField3.setText(source.getCustomer().getBillingAddress3());
      addressField4.setText(source.getCustomer().getBillingAddress4());
      addressField5.setText(source.getCustomer().getBillingAddress5());
      addressField6.setText(source.getCustomer().getBillingAddress6());
      shipTelCheck.setSelected(source.isShowBillTel());
      shipTelField.setText(source.getCustomer().getBillingTel());
      shipVatCheck.setSelected(source.isShowBillVat());
      shipVatField.setText(source.getCustomer().getBillingVat());

      currencyCombo.setSelectedItem(source.getCurrency());

      for (int c = 0; c < currencies.size(); c++) {
       Currency2 currency;
       if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
        currencyCombo.setSelectedIndex(c);
        break;
       }
      }

      receipt.setRefNumber(refNumber);

      if (update) baseNotesArea.setText(source.getBaseNotes());
      if (newPage2) commentField.setText(source.getComment());

      lineItemModel.clear();
      for (int r = 0; r < keys.size(); r++) {
       boolean lastRow;
       lastRow = false;
       if (r == keys.size() - 1) lastRow = true;
       String value;
       value = (String) amounts.get(keys.get(r));
       String[] a = value.split(":_:_:");
       LineItem lineItem;
       (lineItem = new LineItem()).setDescription(a[0]);
       lineItem.setPrice(a[1]);
       lineItem.setQty("1");
       lineItem.setTotal(a[1]);
       lineItemModel.set(r, lineItem, lastRow);
      }

      afterSave();

     }

    }

    // The multi-select path ends here whatever the first file's type. filesDir is not updated, and
    // a first file that is neither inv nor int leaves the form unchanged.
    return;
   }

   File inputFile;
   inputFile = (File) list.get(0);
   // Attachments and line photos of the source are read from a sibling directory named after the
   // source file plus ".files". For /docs/q1.quo that is /docs/q1.quo.files.
   filesDir = new File(inputFile.getAbsolutePath() + ".files");

   if (DateUtils.getExtension(inputFile).equalsIgnoreCase("rec")) {

    Receipt source;
    // A receipt source that fails to load returns without changes.
    if ((source = (Receipt) Document3.loadDocument(inputFile)) == null) return;

    int entryIndex;
    entryIndex = -1;
    // In single-customer mode with several customer entries, the user picks one entry in
    // TemplateDialog, and cancelling leaves the form untouched. entryIndex stays -1 with one entry
    // or none, which means the source's main customer is used.
    if (!multiCustomerMode && source.getEntries().size() > 1) {
     TemplateDialog templateDialog;
     templateDialog = new TemplateDialog(this, messages, source.getEntries(), true);
     templateDialog.buildLayout();
     if (!templateDialog.isConfirmed()) return;
     entryIndex = templateDialog.getSelectedIndex();
    }

    // In multi-customer mode every entry is added to the address table. With no entries, the main
    // customer is added only if its billing, shipping or other data is non-empty.
    if (multiCustomerMode) {
     if (source.getEntries().size() > 0) {
      for (Customer item : (ArrayList<Customer>) source.getEntries()) addCustomer(item, true);
     } else if (!source.getCustomer().isBillingEmpty() || !source.getCustomer().isShippingEmpty() || !source.getCustomer().isEmpty())
      addCustomer(source.getCustomer(), true);

     addressTable.fireTableDataChanged();
    }


    // A receipt source is copied setting by setting into this receipt, rather than through the
    // form fields as the other types are. afterSave at the end refreshes the computed figures.
    receipt.setFont2(source.getFont(), true);
    receipt.setFontSize(source.getFontSize(), true);
    receipt.setWritingMode(source.getWritingMode(), true);
    receipt.setHideEmptyField(source.isHideEmptyField(), true);
    receipt.setStampText(source.getStampText(), true);
    receipt.setWatermark(source.getWatermark(), true);
    receipt.setCurrency(source.getCurrency(), true);
    receipt.setRefNumber(source.getRefNumber(), true);
    receipt.setCustomFields(source.getCustomFields(), true);
    receipt.setShowCustomerId(source.isShowCustomerId(), true);
    receipt.setShowShipTel(source.isShowShipTel(), true);
    receipt.setShowShipVat(source.isShowShipVat(), true);

    // customer
    if (entryIndex != -1)
     receipt.setCustomer((Customer) source.getEntries().get(entryIndex), true);
    else receipt.setCustomer(source.getCustomer(), true);

    receipt.setLineItems(source.getLineItems(), true);
    receipt.setExtraEmptyLine(source.getExtraEmptyLine(), true);
    receipt.setShowSubtotal(source.getShowSubtotal(), true);

    receipt.setShowDiscount(source.getShowDiscount(), true);
    receipt.setDiscountAmount(source.getDiscountAmount(), true);
    receipt.setDiscountPercent(source.getDiscountPercent(), true);
    receipt.setDiscount(source.getDiscountValue(), true);

    receipt.setShowShipping(source.getShowShipping(), true);
    receipt.setShipping(source.getShipping(), true);
    receipt.setShowPackaging(source.isShowPackaging(), true);
    receipt.setPackaging(source.getPackaging(), true);
    receipt.setShowInsurance(source.isShowInsurance(), true);
    receipt.setInsurance(source.getInsurance(), true);

    receipt.setShowTotalBeforeTax(source.getShowTotalBeforeTax(), true);

    receipt.setShowTax(source.getShowTax(), true);
    receipt.setBaseTaxAmount(source.getBaseTaxAmount(), true);
    receipt.setBaseTaxPercent(source.getBaseTaxPercent(), true);
    receipt.setBaseTax(source.getBaseTax(), true);
    receipt.setShowTax2(source.getShowTax2(), true);

    receipt.setBaseTaxAmount2(source.getBaseTaxAmount2(), true);
    receipt.setBaseTaxPercent2(source.getBaseTaxPercent2(), true);
    receipt.setBaseTax2(source.getBaseTax2(), true);
    receipt.setShowTax3(source.getShowTax3(), true);

    receipt.setBaseTaxAmount3(source.getBaseTaxAmount3(), true);
    receipt.setBaseTotal(source.getBaseTotal());
    receipt.setBaseTax3(source.getBaseTax3(), true);

    receipt.setShowRounding(source.isShowRounding(), true);
    receipt.setRounding(source.getRounding(), true);

    receipt.setShowPaid(source.getShowPaid(), true);
    receipt.setPaid(source.getPaid(), true);
    receipt.setShowTotalDue(source.getShowTotalDue(), true);
    receipt.setShowAmountInWords(source.isShowAmountInWords(), true);

    receipt.setShowBaseNotes(source.isShowBaseNotes(), true);
    receipt.setBaseNotes(source.getBaseNotes(), true);
    receipt.setCustomFields2(source.getCustomFields2(), true);

    receipt.setShowLeftSignBox(source.isShowLeftSignBox(), true);
    receipt.setLeftChop(source.getLeftChop(), true);
    receipt.setLeftSign(source.getLeftSign(), true);
    receipt.setShowLeftSignDate(source.isShowLeftSignDate(), true);
    receipt.setLeftSignDate(source.getLeftSignDate(), true);
    receipt.setShowRightSignBox(source.isShowRightSignBox(), true);
    receipt.setRightChop(source.getRightChop(), true);
    receipt.setRightSign(source.getRightSign(), true);
    receipt.setShowRightSignDate(source.isShowRightSignDate(), true);
    receipt.setRightSignDate(source.getRightSignDate(), true);

    receipt.setAttachmentLayout(source.getAttachmentLayout(), true);
    receipt.setAttachmentBorder(source.isAttachmentBorder(), true);
    receipt.setAttachmentBorderColor(source.getAttachmentBorderColor(), true);
    receipt.setAttachments(source.getAttachments(), true);
    receipt.setAttachmentsPdf(source.getAttachmentsPdf(), true);
    receipt.setStaId(source.getStaId(), true);
    receipt.setComment(source.getComment(), true);

    // The refresh writes the copied totals, discount and tax figures into their fields.
    afterSave();

   } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("quo")) {

    Quotation source;
    // A quotation that fails to load returns with the form unchanged.
    if ((source = (Quotation) Document3.loadDocument(inputFile)) == null) return;

    // The quotation's billing data and its show-ID, telephone and VAT flags fill the bill-to block
    // directly.
    payerField.setText(source.getCustomer().getBillTo());
    customerIdCheck.setSelected(source.isShowCustomerId());
    customerIdField.setText(source.getCustomer().getCustomerId());
    addressField1.setText(source.getCustomer().getBillingAddress1());
    addressField2.setText(source.getCustomer().getBillingAddress2());
    addressField3.setText(source.getCustomer().getBillingAddress3());
    addressField4.setText(source.getCustomer().getBillingAddress4());
    addressField5.setText(source.getCustomer().getBillingAddress5());
    addressField6.setText(source.getCustomer().getBillingAddress6());
    shipTelCheck.setSelected(source.isShowBillTel());
    shipTelField.setText(source.getCustomer().getBillingTel());
    shipVatCheck.setSelected(source.isShowBillVat());
    shipVatField.setText(source.getCustomer().getBillingVat());

    currencyCombo.setSelectedItem(source.getCurrency());

    for (int c = 0; c < currencies.size(); c++) {
     Currency2 currency;
     if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
      currencyCombo.setSelectedIndex(c);
      break;
     }
    }

    // The quotation's own number becomes the receipt reference.
    receipt.setRefNumber(source.getNumber());

    if (update) baseNotesArea.setText(source.getBaseNotes());
    if (newPage2) commentField.setText(source.getComment());

    lineItemModel.clear();
    for (int r = 0; r < source.getLineItems().size(); r++) {
     LineItem lineItem;
     lineItem = (LineItem) source.getLineItems().get(r);
     boolean lastRow;
     lastRow = false;
     if (r == source.getLineItems().size() - 1) lastRow = true;
     // A line photo is copied from the .files directory into the temp2 directory as "temp-" plus
     // the stored name, and the line then points at the copy's absolute path. A name that resolves
     // outside either folder raises an IOException. That error and any copy failure only print a
     // stack trace, and the line keeps its stored photo name.
     if (lineItem.getLimPhoto().length() > 0) {
      try {
       File sourceFile = new File(filesDir, lineItem.getLimPhoto());
       File outputFile;
       outputFile = new File(ProductInfo.getDirectory("temp2"),
         "temp-" + lineItem.getLimPhoto());
       // The output check resolves temp2 through ".", so both sides of the comparison are
       // canonical forms of the same folder.
       if (!isInFolder(sourceFile, filesDir) || !isInFolder(outputFile, new File(ProductInfo.getDirectory("temp2"), ".")))
        throw new IOException("Invalid photo file name: " + lineItem.getLimPhoto());
       FileOps.copyFile(sourceFile, outputFile);
       lineItem.setLimPhoto(outputFile.getAbsolutePath());
      } catch (IOException exception) {
       exception.printStackTrace();
      }
     }
     // The source's line object goes into the table after its photo path may have been rewritten.
     lineItemModel.set(r, lineItem, lastRow);
    }

    // The discount amount and percentage are copied in both branches. Only the check box and the
    // visible amount depend on whether the quotation shows a discount.
    if (source.isShowDiscount()) {
     discountCheck.setSelected(true);
     discountAmountField.setText(DateUtils.formatAmount(source.getDiscount()));
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    } else {
     discountCheck.setSelected(false);
     discountAmountField.setText("");
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    }

    // Tax rows follow the same rule: the amount and rate values always move to the receipt, while
    // the check and field reflect the source's show flag. The third row stores the base total
    // where the first two store a percentage.
    if (source.getShowTax()) {
     tax1Check.setSelected(true);
     tax1AmountField.setText(DateUtils.formatAmount(source.getBaseTax()));
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    } else {
     tax1Check.setSelected(false);
     tax1AmountField.setText("");
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    }

    if (source.getShowTax2()) {
     tax2Check.setSelected(true);
     tax2AmountField.setText(DateUtils.formatAmount(source.getBaseTax2()));
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    } else {
     tax2Check.setSelected(false);
     tax2AmountField.setText("");
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    }

    if (source.getShowTax3()) {
     tax3Check.setSelected(true);
     tax3AmountField.setText(DateUtils.formatAmount(source.getBaseTax3()));
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    } else {
     tax3Check.setSelected(false);
     tax3AmountField.setText("");
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    }

    // shipping
    if (source.isShowShipping()) {
     shippingCheck.setSelected(true);
     shippingField.setText(DateUtils.formatAmount(source.getShipping()));
     receipt.setShipping(source.getShipping());
    } else {
     shippingCheck.setSelected(false);
     shippingField.setText("");
     receipt.setShipping(0);
    }

    // extra
    if (source.isShowPackaging()) {
     packagingCheck.setSelected(true);
     packagingField.setText(DateUtils.formatAmount(source.getPackaging()));
     receipt.setPackaging(source.getPackaging());
    } else {
     packagingCheck.setSelected(false);
     packagingField.setText("");
     receipt.setPackaging(0);
    }

    // extra 2
    if (source.isShowInsurance()) {
     insuranceCheck.setSelected(true);
     insuranceField.setText(DateUtils.formatAmount(source.getInsurance()));
     receipt.setInsurance(source.getInsurance());
    } else {
     insuranceCheck.setSelected(false);
     insuranceField.setText("");
     receipt.setInsurance(0);
    }

    // extra 3
    if (source.isShowRounding()) {
     roundingCheck.setSelected(true);
     roundingField.setText(DateUtils.formatAmount(source.getRounding()));
     receipt.setRounding(source.getRounding());
    } else {
     roundingCheck.setSelected(false);
     roundingField.setText("");
     receipt.setRounding(0);
    }

    // PDF attachments are added before the layout is set, and images after it. An entry whose file
    // lies outside filesDir is skipped without notice.
    for (int a = 0; a < source.getAttachmentsPdf().size(); a++) {
     PdfAttachment pdfAttachment;
     pdfAttachment = (PdfAttachment) source.getAttachmentsPdf().get(a);
     File attachmentFile = new File(filesDir, pdfAttachment.getFile());
     if (!isInFolder(attachmentFile, filesDir)) continue;
     addPdfAttachment(attachmentFile);
    }

    receipt.setAttachmentLayout(source.getAttachmentLayout());

    for (int a = 0; a < source.getAttachments().size(); a++) {
     Attachment image;
     image = (Attachment) source.getAttachments().get(a);
     // Each image keeps its caption from the source, and it is added from the source's .files
     // directory.
     File file = new File(filesDir, image.getFile());
     if (!isInFolder(file, filesDir)) continue;
     addImageAttachment(file, image.getCaption());
    }

    // The refresh recomputes totals from the copied lines and charges and fills the gated fields.
    afterSave();

   } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("inp")) {

    ProformaInvoice source;
    // A proforma invoice that fails to load returns with the form unchanged.
    if ((source = (ProformaInvoice) Document3.loadDocument(inputFile)) == null) return;

    File filesDir;
    // This local filesDir holds the same path as the field set above, so the photo and attachment
    // lookups use the same folder as in the other branches.
    filesDir = new File(inputFile.getAbsolutePath() + ".files");

    payerField.setText(source.getCustomer().getBillTo());
    customerIdCheck.setSelected(source.isShowCustomerId());
    customerIdField.setText(source.getCustomer().getCustomerId());
    addressField1.setText(source.getCustomer().getBillingAddress1());
    addressField2.setText(source.getCustomer().getBillingAddress2());
    addressField3.setText(source.getCustomer().getBillingAddress3());
    addressField4.setText(source.getCustomer().getBillingAddress4());
    addressField5.setText(source.getCustomer().getBillingAddress5());
    addressField6.setText(source.getCustomer().getBillingAddress6());
    shipTelCheck.setSelected(source.isShowBillTel());
    shipTelField.setText(source.getCustomer().getBillingTel());
    shipVatCheck.setSelected(source.isShowBillVat());
    shipVatField.setText(source.getCustomer().getBillingVat());

    currencyCombo.setSelectedItem(source.getCurrency());

    for (int c = 0; c < currencies.size(); c++) {
     Currency2 currency;
     if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
      currencyCombo.setSelectedIndex(c);
      break;
     }
    }

    // The proforma invoice's number becomes the receipt reference.
    receipt.setRefNumber(source.getNumber());

    if (update) baseNotesArea.setText(source.getBaseNotes());
    if (newPage2) commentField.setText(source.getComment());

    lineItemModel.clear();
    for (int r = 0; r < source.getLineItems().size(); r++) {
     LineItem lineItem;
     lineItem = (LineItem) source.getLineItems().get(r);
     boolean lastRow;
     lastRow = false;
     if (r == source.getLineItems().size() - 1) lastRow = true;
     if (lineItem.getLimPhoto().length() > 0) {
      try {
       File sourceFile = new File(filesDir, lineItem.getLimPhoto());
       File outputFile;
       outputFile = new File(ProductInfo.getDirectory("temp2"),
         "temp-" + lineItem.getLimPhoto());
       if (!isInFolder(sourceFile, filesDir) || !isInFolder(outputFile, new File(ProductInfo.getDirectory("temp2"), ".")))
        throw new IOException("Invalid photo file name: " + lineItem.getLimPhoto());
       FileOps.copyFile(sourceFile, outputFile);
       lineItem.setLimPhoto(outputFile.getAbsolutePath());
      } catch (IOException exception) {
       exception.printStackTrace();
      }
     }
     lineItemModel.set(r, lineItem, lastRow);
    }

    // Proforma invoices report the discount flag through isShowDiscount3. Apart from that flag the
    // copying matches the quotation case.
    if (source.isShowDiscount3()) {
     discountCheck.setSelected(true);
     discountAmountField.setText(DateUtils.formatAmount(source.getDiscount()));
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    } else {
     discountCheck.setSelected(false);
     discountAmountField.setText("");
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    }

    if (source.getShowTax()) {
     tax1Check.setSelected(true);
     tax1AmountField.setText(DateUtils.formatAmount(source.getBaseTax()));
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    } else {
     tax1Check.setSelected(false);
     tax1AmountField.setText("");
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    }

    if (source.getShowTax2()) {
     tax2Check.setSelected(true);
     tax2AmountField.setText(DateUtils.formatAmount(source.getBaseTax2()));
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    } else {
     tax2Check.setSelected(false);
     tax2AmountField.setText("");
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    }

    if (source.getShowTax3()) {
     tax3Check.setSelected(true);
     tax3AmountField.setText(DateUtils.formatAmount(source.getBaseTax3()));
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    } else {
     tax3Check.setSelected(false);
     tax3AmountField.setText("");
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    }

    // shipping
    if (source.isShowShipping()) {
     shippingCheck.setSelected(true);
     shippingField.setText(DateUtils.formatAmount(source.getShipping()));
     receipt.setShipping(source.getShipping());
    } else {
     shippingCheck.setSelected(false);
     shippingField.setText("");
     receipt.setShipping(0);
    }

    if (source.isShowPackaging()) {
     packagingCheck.setSelected(true);
     packagingField.setText(DateUtils.formatAmount(source.getPackaging()));
     receipt.setPackaging(source.getPackaging());
    } else {
     packagingCheck.setSelected(false);
     packagingField.setText("");
     receipt.setPackaging(0);
    }

    if (source.isShowInsurance()) {
     insuranceCheck.setSelected(true);
     insuranceField.setText(DateUtils.formatAmount(source.getInsurance()));
     receipt.setInsurance(source.getInsurance());
    } else {
     insuranceCheck.setSelected(false);
     insuranceField.setText("");
     receipt.setInsurance(0);
    }

    // extra 3
    if (source.isShowRounding()) {
     roundingCheck.setSelected(true);
     roundingField.setText(DateUtils.formatAmount(source.getRounding()));
     receipt.setRounding(source.getRounding());
    } else {
     roundingCheck.setSelected(false);
     roundingField.setText("");
     receipt.setRounding(0);
    }

    // Attachments are read from the local filesDir with the same containment check as in the
    // quotation case.
    for (int a = 0; a < source.getAttachmentsPdf().size(); a++) {
     PdfAttachment pdfAttachment;
     pdfAttachment = (PdfAttachment) source.getAttachmentsPdf().get(a);
     File attachmentFile = new File(filesDir, pdfAttachment.getFile());
     if (!isInFolder(attachmentFile, filesDir)) continue;
     addPdfAttachment(attachmentFile);
    }

    receipt.setAttachmentLayout(source.getAttachmentLayout());

    for (int a = 0; a < source.getAttachments().size(); a++) {
     Attachment image;
     image = (Attachment) source.getAttachments().get(a);
     File file = new File(filesDir, image.getFile());
     if (!isInFolder(file, filesDir)) continue;
     addImageAttachment(file, image.getCaption());
    }

    // The refresh recomputes totals from the copied lines and charges.
    afterSave();

   } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("inv")) {

    // An invoice that fails to load returns with the form unchanged.
    Invoice source;
    if ((source = (Invoice) Document3.loadDocument(inputFile)) == null) return;

    payerField.setText(source.getCustomer().getBillTo());
    customerIdCheck.setSelected(source.isShowCustomerId());
    customerIdField.setText(source.getCustomer().getCustomerId());
    addressField1.setText(source.getCustomer().getBillingAddress1());
    addressField2.setText(source.getCustomer().getBillingAddress2());
    addressField3.setText(source.getCustomer().getBillingAddress3());
    addressField4.setText(source.getCustomer().getBillingAddress4());
    addressField5.setText(source.getCustomer().getBillingAddress5());
    addressField6.setText(source.getCustomer().getBillingAddress6());
    shipTelCheck.setSelected(source.isShowBillTel());
    shipTelField.setText(source.getCustomer().getBillingTel());
    shipVatCheck.setSelected(source.isShowBillVat());
    shipVatField.setText(source.getCustomer().getBillingVat());

    currencyCombo.setSelectedItem(source.getCurrency());

    for (int c = 0; c < currencies.size(); c++) {
     Currency2 currency;
     if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
      currencyCombo.setSelectedIndex(c);
      break;
     }
    }

    // The invoice's own number becomes the receipt reference.
    receipt.setRefNumber(source.getNumber());

    if (update) baseNotesArea.setText(source.getBaseNotes());
    if (newPage2) commentField.setText(source.getComment());

    lineItemModel.clear();
    for (int r = 0; r < source.getLineItems().size(); r++) {
     LineItem lineItem;
     lineItem = (LineItem) source.getLineItems().get(r);
     boolean lastRow;
     lastRow = false;
     if (r == source.getLineItems().size() - 1) lastRow = true;
     if (lineItem.getLimPhoto().length() > 0) {
      try {
       File sourceFile = new File(filesDir, lineItem.getLimPhoto());
       File outputFile;
       outputFile = new File(ProductInfo.getDirectory("temp2"),
         "temp-" + lineItem.getLimPhoto());
       if (!isInFolder(sourceFile, filesDir) || !isInFolder(outputFile, new File(ProductInfo.getDirectory("temp2"), ".")))
        throw new IOException("Invalid photo file name: " + lineItem.getLimPhoto());
       FileOps.copyFile(sourceFile, outputFile);
       lineItem.setLimPhoto(outputFile.getAbsolutePath());
      } catch (IOException exception) {
       exception.printStackTrace();
      }
     }
     lineItemModel.set(r, lineItem, lastRow);
    }

    // Invoices report the discount flag through isShowDiscount2. Amount and percentage still move
    // to the receipt whether or not it is set.
    if (source.isShowDiscount2()) {
     discountCheck.setSelected(true);
     discountAmountField.setText(DateUtils.formatAmount(source.getDiscount()));
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    } else {
     discountCheck.setSelected(false);
     discountAmountField.setText("");
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    }

    if (source.getShowTax()) {
     tax1Check.setSelected(true);
     tax1AmountField.setText(DateUtils.formatAmount(source.getBaseTax()));
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    } else {
     tax1Check.setSelected(false);
     tax1AmountField.setText("");
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    }

    if (source.getShowTax2()) {
     tax2Check.setSelected(true);
     tax2AmountField.setText(DateUtils.formatAmount(source.getBaseTax2()));
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    } else {
     tax2Check.setSelected(false);
     tax2AmountField.setText("");
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    }

    if (source.getShowTax3()) {
     tax3Check.setSelected(true);
     tax3AmountField.setText(DateUtils.formatAmount(source.getBaseTax3()));
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    } else {
     tax3Check.setSelected(false);
     tax3AmountField.setText("");
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    }

    // shipping
    if (source.isShowShipping()) {
     shippingCheck.setSelected(true);
     shippingField.setText(DateUtils.formatAmount(source.getShipping()));
     receipt.setShipping(source.getShipping());
    } else {
     shippingCheck.setSelected(false);
     shippingField.setText("");
     receipt.setShipping(0);
    }

    if (source.isShowPackaging()) {
     packagingCheck.setSelected(true);
     packagingField.setText(DateUtils.formatAmount(source.getPackaging()));
     receipt.setPackaging(source.getPackaging());
    } else {
     packagingCheck.setSelected(false);
     packagingField.setText("");
     receipt.setPackaging(0);
    }

    if (source.isShowInsurance()) {
     insuranceCheck.setSelected(true);
     insuranceField.setText(DateUtils.formatAmount(source.getInsurance()));
     receipt.setInsurance(source.getInsurance());
    } else {
     insuranceCheck.setSelected(false);
     insuranceField.setText("");
     receipt.setInsurance(0);
    }

    // extra 3
    if (source.isShowRounding()) {
     roundingCheck.setSelected(true);
     roundingField.setText(DateUtils.formatAmount(source.getRounding()));
     receipt.setRounding(source.getRounding());
    } else {
     roundingCheck.setSelected(false);
     roundingField.setText("");
     receipt.setRounding(0);
    }

    for (int a = 0; a < source.getAttachmentsPdf().size(); a++) {
     PdfAttachment pdf;
     pdf = (PdfAttachment) source.getAttachmentsPdf().get(a);
     File file = new File(filesDir, pdf.getFile());
     if (!isInFolder(file, filesDir)) continue;
     addPdfAttachment(file);
    }

    receipt.setAttachmentLayout(source.getAttachmentLayout());

    for (int a = 0; a < source.getAttachments().size(); a++) {
     Attachment image;
     image = (Attachment) source.getAttachments().get(a);
     File file = new File(filesDir, image.getFile());
     if (!isInFolder(file, filesDir)) continue;
     addImageAttachment(file, image.getCaption());
    }

    // The refresh recomputes totals from the copied lines and charges.
    afterSave();

   } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("int")) {

    TaxInvoice source;
    // A tax invoice that fails to load returns with the form unchanged.
    if ((source = (TaxInvoice) Document3.loadDocument(inputFile)) == null) return;

    payerField.setText(source.getCustomer().getBillTo());
    customerIdCheck.setSelected(source.isShowCustomerId());
    customerIdField.setText(source.getCustomer().getCustomerId());
    addressField1.setText(source.getCustomer().getBillingAddress1());
    addressField2.setText(source.getCustomer().getBillingAddress2());
    addressField3.setText(source.getCustomer().getBillingAddress3());
    addressField4.setText(source.getCustomer().getBillingAddress4());
    addressField5.setText(source.getCustomer().getBillingAddress5());
    addressField6.setText(source.getCustomer().getBillingAddress6());
    shipTelCheck.setSelected(source.isShowBillTel());
    shipTelField.setText(source.getCustomer().getBillingTel());
    shipVatCheck.setSelected(source.isShowBillVat());
    shipVatField.setText(source.getCustomer().getBillingVat());

    currencyCombo.setSelectedItem(source.getCurrency());

    for (int c = 0; c < currencies.size(); c++) {
     Currency2 currency;
     if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
      currencyCombo.setSelectedIndex(c);
      break;
     }
    }

    // The tax invoice's own number becomes the receipt reference.
    receipt.setRefNumber(source.getNumber());

    if (update) baseNotesArea.setText(source.getBaseNotes());
    if (newPage2) commentField.setText(source.getComment());

    lineItemModel.clear();
    for (int r = 0; r < source.getLineItems().size(); r++) {
     LineItem lineItem;
     lineItem = (LineItem) source.getLineItems().get(r);
     boolean lastRow;
     lastRow = false;
     if (r == source.getLineItems().size() - 1) lastRow = true;

     if (lineItem.getLimPhoto().length() > 0) {
      try {
       File sourceFile = new File(filesDir, lineItem.getLimPhoto());
       File outputFile;
       outputFile = new File(ProductInfo.getDirectory("temp2"),
         "temp-" + lineItem.getLimPhoto());
       if (!isInFolder(sourceFile, filesDir) || !isInFolder(outputFile, new File(ProductInfo.getDirectory("temp2"), ".")))
        throw new IOException("Invalid photo file name: " + lineItem.getLimPhoto());
       FileOps.copyFile(sourceFile, outputFile);
       lineItem.setLimPhoto(outputFile.getAbsolutePath());
      } catch (IOException exception) {
       exception.printStackTrace();
      }
     }
     lineItemModel.set(r, lineItem, lastRow);
    }

    // Tax invoices use isShowDiscount2, like invoices.
    if (source.isShowDiscount2()) {
     discountCheck.setSelected(true);
     discountAmountField.setText(DateUtils.formatAmount(source.getDiscount()));
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    } else {
     discountCheck.setSelected(false);
     discountAmountField.setText("");
     receipt.setDiscountAmount(source.getDiscountAmount());
     receipt.setDiscountPercent(source.getDiscountPercent());
    }

    if (source.getShowTax()) {
     tax1Check.setSelected(true);
     tax1AmountField.setText(DateUtils.formatAmount(source.getBaseTax()));
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    } else {
     tax1Check.setSelected(false);
     tax1AmountField.setText("");
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    }

    if (source.getShowTax2()) {
     tax2Check.setSelected(true);
     tax2AmountField.setText(DateUtils.formatAmount(source.getBaseTax2()));
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    } else {
     tax2Check.setSelected(false);
     tax2AmountField.setText("");
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    }

    if (source.getShowTax3()) {
     tax3Check.setSelected(true);
     tax3AmountField.setText(DateUtils.formatAmount(source.getBaseTax3()));
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    } else {
     tax3Check.setSelected(false);
     tax3AmountField.setText("");
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    }

    // shipping
    if (source.isShowShipping()) {
     shippingCheck.setSelected(true);
     shippingField.setText(DateUtils.formatAmount(source.getShipping()));
     receipt.setShipping(source.getShipping());
    } else {
     shippingCheck.setSelected(false);
     shippingField.setText("");
     receipt.setShipping(0);
    }

    if (source.isShowPackaging()) {
     packagingCheck.setSelected(true);
     packagingField.setText(DateUtils.formatAmount(source.getPackaging()));
     receipt.setPackaging(source.getPackaging());
    } else {
     packagingCheck.setSelected(false);
     packagingField.setText("");
     receipt.setPackaging(0);
    }

    if (source.isShowInsurance()) {
     insuranceCheck.setSelected(true);
     insuranceField.setText(DateUtils.formatAmount(source.getInsurance()));
     receipt.setInsurance(source.getInsurance());
    } else {
     insuranceCheck.setSelected(false);
     insuranceField.setText("");
     receipt.setInsurance(0);
    }


    if (source.isShowRounding()) {
     roundingCheck.setSelected(true);
     roundingField.setText(DateUtils.formatAmount(source.getRounding()));
     receipt.setRounding(source.getRounding());
    } else {
     roundingCheck.setSelected(false);
     roundingField.setText("");
     receipt.setRounding(0);
    }

    // Attachment entries that resolve outside the .files directory are skipped, as in the other
    // single-file cases.
    for (int a = 0; a < source.getAttachmentsPdf().size(); a++) {
     PdfAttachment pdf;
     pdf = (PdfAttachment) source.getAttachmentsPdf().get(a);
     File attachmentFile = new File(filesDir, pdf.getFile());
     if (!isInFolder(attachmentFile, filesDir)) continue;
     addPdfAttachment(attachmentFile);
    }

    receipt.setAttachmentLayout(source.getAttachmentLayout());

    for (int a = 0; a < source.getAttachments().size(); a++) {
     Attachment image;
     image = (Attachment) source.getAttachments().get(a);
     File imageFile = new File(filesDir, image.getFile());
     if (!isInFolder(imageFile, filesDir)) continue;
     addImageAttachment(imageFile, image.getCaption());
    }


    // The refresh recomputes totals from the copied lines and charges.
    afterSave();

   } else if (DateUtils.getExtension(inputFile).equalsIgnoreCase("deb")) {

    // A debit note fills the customer, currency, reference, lines, taxes and attachments. It has
    // no discount, shipping, packaging, insurance or rounding step here, so those checks, fields
    // and receipt values keep what they held before.
    DebitNote source;
    if ((source = (DebitNote) Document3.loadDocument(inputFile)) == null) return;

    payerField.setText(source.getCustomer().getBillTo());
    customerIdCheck.setSelected(source.isShowCustomerId());
    customerIdField.setText(source.getCustomer().getCustomerId());
    addressField1.setText(source.getCustomer().getBillingAddress1());
    addressField2.setText(source.getCustomer().getBillingAddress2());
    addressField3.setText(source.getCustomer().getBillingAddress3());
    addressField4.setText(source.getCustomer().getBillingAddress4());
    addressField5.setText(source.getCustomer().getBillingAddress5());
    addressField6.setText(source.getCustomer().getBillingAddress6());
    shipTelCheck.setSelected(source.isShowBillTel());
    shipTelField.setText(source.getCustomer().getBillingTel());
    shipVatCheck.setSelected(source.isShowBillVat());
    shipVatField.setText(source.getCustomer().getBillingVat());

    currencyCombo.setSelectedItem(source.getCurrency());

    for (int c = 0; c < currencies.size(); c++) {
     Currency2 currency;
     if ((currency = (Currency2) currencies.get(c)).toString().equals(source.getCurrency().toString())) {
      currencyCombo.setSelectedIndex(c);
      break;
     }
    }

    // The debit note's own number becomes the receipt reference.
    receipt.setRefNumber(source.getNumber());

    if (update) baseNotesArea.setText(source.getBaseNotes());
    if (newPage2) commentField.setText(source.getComment());

    lineItemModel.clear();
    for (int r = 0; r < source.getLineItems().size(); r++) {
     LineItem lineItem;
     lineItem = (LineItem) source.getLineItems().get(r);
     boolean lastRow;
     lastRow = false;
     if (r == source.getLineItems().size() - 1) lastRow = true;
     if (lineItem.getLimPhoto().length() > 0) {
      try {
       File sourceFile = new File(filesDir, lineItem.getLimPhoto());
       File outputFile;
       outputFile = new File(ProductInfo.getDirectory("temp2"),
         "temp-" + lineItem.getLimPhoto());
       if (!isInFolder(sourceFile, filesDir) || !isInFolder(outputFile, new File(ProductInfo.getDirectory("temp2"), ".")))
        throw new IOException("Invalid photo file name: " + lineItem.getLimPhoto());
       FileOps.copyFile(sourceFile, outputFile);
       lineItem.setLimPhoto(outputFile.getAbsolutePath());
      } catch (IOException exception) {
       exception.printStackTrace();
      }
     }
     lineItemModel.set(r, lineItem, lastRow);
    }

    // The three tax rows copy the same way as for the other document types.
    if (source.getShowTax()) {
     tax1Check.setSelected(true);
     tax1AmountField.setText(DateUtils.formatAmount(source.getBaseTax()));
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    } else {
     tax1Check.setSelected(false);
     tax1AmountField.setText("");
     receipt.setBaseTaxAmountValue(source.getBaseTaxAmount());
     receipt.setBaseTaxPercentValue(source.getBaseTaxPercent());
    }

    if (source.getShowTax2()) {
     tax2Check.setSelected(true);
     tax2AmountField.setText(DateUtils.formatAmount(source.getBaseTax2()));
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    } else {
     tax2Check.setSelected(false);
     tax2AmountField.setText("");
     receipt.setBaseTaxAmount2Value(source.getBaseTaxAmount2());
     receipt.setBaseTaxPercent2Value(source.getBaseTaxPercent2());
    }

    if (source.getShowTax3()) {
     tax3Check.setSelected(true);
     tax3AmountField.setText(DateUtils.formatAmount(source.getBaseTax3()));
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    } else {
     tax3Check.setSelected(false);
     tax3AmountField.setText("");
     receipt.setBaseTaxAmount3Value(source.getBaseTaxAmount3());
     receipt.setBaseTotal(source.getBaseTotal());
    }


    for (int a = 0; a < source.getAttachmentsPdf().size(); a++) {
     PdfAttachment pdf;
     pdf = (PdfAttachment) source.getAttachmentsPdf().get(a);
     File attachmentFile = new File(filesDir, pdf.getFile());
     if (!isInFolder(attachmentFile, filesDir)) continue;
     addPdfAttachment(attachmentFile);
    }

    receipt.setAttachmentLayout(source.getAttachmentLayout());

    for (int a = 0; a < source.getAttachments().size(); a++) {
     Attachment image;
     image = (Attachment) source.getAttachments().get(a);
     File imageFile = new File(filesDir, image.getFile());
     if (!isInFolder(imageFile, filesDir)) continue;
     addImageAttachment(imageFile, image.getCaption());
    }

    // The refresh recomputes totals from the copied lines and taxes.
    afterSave();
   }

  } finally {
   // licenseShown is cleared on every exit, including the early returns after a failed load or a
   // cancelled entry choice.
   licenseShown = false;
  }
 }

 @Override
 public final void handleTemplates(HashMap nodes, Item[] items) {
  licenseShown = true;
  try {
   boolean custom;
   custom = columnVisible[FIELD_15];
   lineItemModel.addAll(convertToItems(nodes, items, custom));
   // Signals a full data change so the table redraws every row, not only the added ones.
   lineItemModel.fireTableDataChanged();
   afterSave();

  } finally {
   licenseShown = false;
  }
 }

}
