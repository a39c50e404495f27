/*
 * Edits a packing list made of ship-to fields, a line-item table, and quantity and weight totals.
 * The constructor builds every field, loads the file or applies defaults, and binds a multi-line
 * paste to the description field. Customer picks come in through handleRecord, templates through
 * handleTemplates, and imported documents through handleResults, and all of them write into the
 * fields and the shared document; template and import paths finish by calling afterSave to
 * recompute totals. handleRecord and handleTemplates raise the shared licenseShown flag while they
 * fill fields, so field listeners that test it skip writing back. File names read from imported
 * documents are used only when isInside places them under the expected folder.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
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
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.GeneralPackingList;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

public final class DocumentEditPanel3
  extends DocumentFrame
{
  /**
   * Index constants into columnVisible; afterSave reads FLAG_12 and FLAG_15 to choose how row
   * weights become totals.
   */
  public static int FLAG_0 = 0;
  public static int FLAG_1 = 1;
  public static int FLAG_2 = 2;
  public static int FLAG_3 = 3;
  public static int FLAG_4 = 4;
  public static int FLAG_5 = 5;
  public static int FLAG_6 = 6;
  public static int FLAG_7 = 7;
  public static int FLAG_8 = 8;
  public static int FLAG_9 = 9;
  public static int FLAG_10 = 10;
  public static int FLAG_11 = 11;
  public static int FLAG_12 = 12;
  public static int FLAG_13 = 13;
  public static int FLAG_14 = 14;
  public static int FLAG_15 = 15;
  public static int FLAG_16 = 16;
  JTextField shipToNameField;
  JTextField descriptionField;
  JTextField line2Field;
  JTextField line3Field;
  JTextField cityField;
  JTextField stateField;
  JTextField zipField;
  /**
   * Each of these checkboxes decides whether the field after it is filled from a customer; when a
   * box is unchecked, handleRecord clears that field instead.
   */
  JCheckBox shipToCheckBox;
  JTextField shipToField;
  JCheckBox contactCheckBox;
  JTextField contactField;
  JTextField refField;
  JTextField firstNoteField;
  JTextField secondNoteField;
  /**
   * Output fields written by afterSave, holding total quantity, total net weight and total weight
   * in that order.
   */
  JTextField subtotalField;
  JTextField taxField;
  JTextField totalField;
  JCheckBox lockCheckBox;
  JCheckBox printCheckBox;
  JCheckBox sendCheckBox;
  JCheckBox flagCheckBox;
  JSpinner quantitySpinner;
  /**
   * Starts as a blank packing list and is replaced by the loaded one; the constructor also assigns
   * it to settings, so both names point at one object.
   */
  GeneralPackingList document;
  /**
   * Its rows are the LineItem objects that afterSave walks to build the totals.
   */
  WeightListModel tableModel;
  
  /**
   * Its entries line up by index with referenceTypes, which handleResults relies on when it
   * selects the entry whose name matches an imported sales rep.
   */
  SizedComboBox referenceTypeCombo;
  JCheckBox lhsSignCheckBox;
  JCheckBox leftSignDateCheckBox;
  JCheckBox rhsSignCheckBox;
  JCheckBox rightSignDateCheckBox;
  JTable lineTable;
  JTable summaryTable;
  /** The base notes checkbox, and the label that shows the result of the note storage. */
  JCheckBox notesCheckBox;
  JLabel notesHint;
  /** The label of the ship-to box, as renamed by the user. */
  String shipToName;
  boolean layoutReady = false;
  String layoutMode = "";
  /** Set when a hidden-footer document numbered "DRAFT" was given a generated number. */
  boolean draftFlag = false;
  /** Set when the ship-to address is shown read-only in an address panel. */
  boolean useAddressPanel = false;
  SettingsPropertyListener settingsListener;
  /**
   * All fields are created before the document is loaded. If the file cannot be loaded,
   * loadFailed is set and a blank packing list stays in place.
   */
  public DocumentEditPanel3(JFrame parent, Messages messages, File documentFile, boolean isNew, boolean secondFlag, boolean thirdFlag, Schedule schedule)
  {
    super(parent, messages, documentFile, isNew, secondFlag, thirdFlag, schedule);
    // Inherited fields such as numberField and baseNotesArea are also created here, so every field
    // exists before any loading is attempted.
    this.numberField = new JTextField(20);
    this.customerIdField = new JTextField(20);
    this.shipToNameField = new JTextField(20);
    this.descriptionField = new JTextField(20);
    this.line2Field = new JTextField(20);
    this.line3Field = new JTextField(20);
    this.cityField = new JTextField(20);
    this.stateField = new JTextField(20);
    this.zipField = new JTextField(20);
    this.shipToCheckBox = new JCheckBox();
    this.shipToField = new JTextField(20);
    this.contactCheckBox = new JCheckBox();
    this.contactField = new JTextField(20);
    this.refField = new JTextField(25);
    this.firstNoteField = new JTextField(25);
    this.secondNoteField = new JTextField(25);
    this.referenceTypeCombo = new SizedComboBox();
    this.subtotalField = new JTextField(25);
    this.taxField = new JTextField(25);
    this.totalField = new JTextField(25);
    this.lhsSignCheckBox = new JCheckBox();
    this.leftSignDateCheckBox = new JCheckBox();
    this.rhsSignCheckBox = new JCheckBox();
    this.rightSignDateCheckBox = new JCheckBox();
    this.baseNotesArea = new JTextArea(5, 30);
    this.itemTable = new ItemTable(messages);
    this.lineTable = new JTable();
    this.summaryTable = new JTable();
    this.document = new GeneralPackingList();
    if (!isNew)
    {
      // The loaded object is cast to GeneralPackingList, so the file must hold that document type.
      Document3 loaded = Document3.loadDocument(documentFile);
      if (loaded != null)
      {
        this.document = ((GeneralPackingList)loaded);
        try
        {
          // The file system's modification time is stored on the document; if reading it throws,
          // File.lastModified is used instead, which gives 0 for a missing file.
          FileTime lastModifiedTime = Files.getLastModifiedTime(documentFile.toPath());
          this.document.setModifiedTime(lastModifiedTime);
        }
        catch (IOException e)
        {
          this.document.setModifiedTime(FileTime.from(new Timestamp(documentFile.lastModified()).toInstant()));
        }
      }
      else
      {
        this.loadFailed = true;
      }
    }
    // Set only after loading, so settings and the panel work on the same final document object.
    this.settings = this.document;
    if (isNew)
    {
      // Only a new document gets the version number and the defaults; a loaded one keeps the
      // values from its file.
      this.document.setDocVersion(890);
      this.document.loadDefaults();
    }
    // Column keys and names depend on the document type, so they are read after the document is
    // final.
    this.columnKeys = DocLabel.getKeys(this.document.getDocumentType());
    this.columnNames = DocLabel.getColumnNames(this.document.getDocumentType());
    // The key stroke is mapped under the name PASTEMULTI in the description field's input map, and
    // that name is mapped to the paste action, overriding any default binding of that stroke in
    // this field only; the popup listener offers the same action by mouse.
    KeyStroke pasteKeyStroke = DateUtils.ctrlKeyStroke(86);
    PasteMultiLineAction pasteAction = new PasteMultiLineAction(this);
    InputMap inputMap = this.descriptionField.getInputMap();
    inputMap.put(pasteKeyStroke, "PASTEMULTI");
    ActionMap actionMap = this.descriptionField.getActionMap();
    actionMap.put("PASTEMULTI", pasteAction);
    this.descriptionField.addMouseListener(new TextFieldPopupListener(this, pasteAction));
  }
  
  /**
   * Saving is never refused for this document.
   */
  @Override
  public final boolean canSave()
  {
    return true;
  }
  
  /**
   * Recalculates quantity and weight totals on the event thread. The started thread only queues
   * the work, first switching to the wait cursor.
   */
  @Override
  public final void afterSave()
  {
    // Requests arriving while a recalculation runs are folded into one follow-up run
    long version = ++this.refreshCounter;
    // refreshCounter rises with every call, including one that is deferred here; the queued task
    // compares the version it captured with the counter to tell whether a newer request came in.
    if (this.refreshing)
    {
      this.refreshPending = true;
      return;
    }
    // refreshing stays true until the queued task on the event thread ends, so any call made
    // before then only sets refreshPending.
    this.refreshing = true;
    this.refreshPending = false;
    // The thread does no work of its own: it queues the wait cursor and then the recalculation,
    // and both run on the event thread in that order.
    Thread thread = new Thread(() -> 
    {
      SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
      SwingUtilities.invokeLater(() ->
        {
          // Example: a call captures version 1; a second call before the task runs raises the
          // counter to 2 and sets pending; the task sees 1 < 2, skips the totals and queues
          // afterSave again, which captures 3 and does the work.
          if (version >= this.refreshCounter)
          {
            // Raised so field listeners that test licenseShown ignore the setText calls below; the
            // finally block lowers it even if an exception is thrown.
            this.licenseShown = true;
            try
            {
              double totalQuantity = 0.0D;
              double totalNetWeight = 0.0D;
              double totalWeight = 0.0D;
              for (LineItem item : (ArrayList<LineItem>)this.tableModel.rows)
              {
                // Empty rows are skipped entirely, so they add nothing to any total and their
                // weight texts are not rewritten.
                if (!item.isEmpty())
                {
                  // When the column at FLAG_15 is hidden, each row's own total weights are summed
                  // and written back as plain numbers; a blank total weight skips the row's net
                  // total as well.
                  if (!this.columnVisible[FLAG_15])
                  {
                    if (item.getTotalWeight().trim().length() > 0)
                    {
                      totalWeight += item.getTotalWeightValue();
                      totalNetWeight += item.getTotalNetWeightValue();
                      item.setTotalWeight("" + item.getTotalWeightValue());
                      item.setTotalNetWeight("" + item.getTotalNetWeightValue());
                    }
                  }
                  else if (!this.columnVisible[FLAG_12])
                  {
                    // With FLAG_15 shown and FLAG_12 hidden, unit weights count as row totals
                    // without multiplying by quantity; net and gross weight are checked
                    // separately.
                    if (item.getNetWeight().trim().length() > 0)
                    {
                      totalNetWeight += item.getNetWeightValue();
                      item.setTotalNetWeight("" + item.getNetWeightValue());
                    }
                    if (item.getWeight().trim().length() > 0)
                    {
                      totalWeight += item.getWeightValue();
                      item.setTotalWeight("" + item.getWeightValue());
                    }
                  }
                  else
                  {
                    // With both columns shown, a row total is quantity times unit weight: quantity
                    // 3 and net weight 2.5 give a net total of 7.5. A blank quantity or weight
                    // skips that product.
                    if ((item.getQty().trim().length() > 0) && (item.getNetWeight().trim().length() > 0))
                    {
                      totalNetWeight += item.getQtyValue() * item.getNetWeightValue();
                      item.setTotalNetWeight("" + item.getQtyValue() * item.getNetWeightValue());
                    }
                    if ((item.getQty().trim().length() > 0) && (item.getWeight().trim().length() > 0))
                    {
                      totalWeight += item.getQtyValue() * item.getWeightValue();
                      item.setTotalWeight("" + item.getQtyValue() * item.getWeightValue());
                    }
                  }
                  // Quantity is summed for every non-empty row, whichever weight mode applied.
                  totalQuantity += item.getQtyValue();
                }
              }
              // The quantity total gets as many decimals as the longest quantity entered
              int decimals = 0;
              String pattern = "0";
              for (LineItem item : (ArrayList<LineItem>)this.tableModel.rows)
              {
                if (!item.isEmpty())
                {
                  String qty = item.getQty();
                  // Example: quantities 2, 1.5 and 0.125 give decimals 3 and pattern 0.000, so the
                  // total 3.625 keeps every place; if no quantity has a dot, the pattern stays 0.
                  int dot = qty.indexOf(".");
                  if (dot >= 0)
                  {
                    int places = qty.trim().length() - qty.trim().indexOf(".") - 1;
                    if (places > decimals)
                    {
                      decimals = places;
                      pattern = "0.";
                      for (int i = 0; i < decimals; i++) {
                        pattern = pattern + "0";
                      }
                    }
                  }
                }
              }
              // Each total is written only when the document is set to show it; a hidden total
              // keeps its old field text and stored value.
              if (this.document.isShowTotalQuantity())
              {
                this.subtotalField.setText(DateUtils.formatQuantity(totalQuantity, pattern));
                // The quantity total is stored as the formatted field text, while the two weight
                // totals are stored as raw doubles.
                this.document.setTotalQuantity(this.subtotalField.getText());
              }
              if (this.document.isShowTotalNetWeight())
              {
                this.taxField.setText(DateUtils.formatMoney(totalNetWeight));
                this.document.setTotalNetWeight(totalNetWeight);
              }
              if (this.document.isShowTotalWeight())
              {
                this.totalField.setText(DateUtils.formatMoney(totalWeight));
                this.document.setTotalWeight(totalWeight);
              }
              // The indices are copied before clearSelection, so the reselect loop uses a fixed
              // snapshot rather than selectedRows after the selection changes.
              if (this.selectedRows != null)
              {
                int[] rows = new int[this.selectedRows.length];
                System.arraycopy(this.selectedRows, 0, rows, 0, this.selectedRows.length);
                this.selectionModel.clearSelection();
                for (int i = 0; i < rows.length; i++) {
                  this.selectionModel.addSelectionInterval(rows[i], rows[i]);
                }
              }
              revalidate();
              repaint();
            }
            finally
            {
              // Both are reset in finally, so an exception during the totals cannot leave the
              // guard raised or the wait cursor showing.
              this.licenseShown = false;
              setCursor(Cursor.getDefaultCursor());
            }
          }
          // Cleared even when this run skipped the totals, so the follow-up below can start a new
          // pass instead of being deferred again.
          this.refreshing = false;
          if (this.refreshPending)
          {
            this.refreshPending = false;
            // Queued rather than called directly, so the follow-up runs after the events already
            // waiting on the event thread.
            SwingUtilities.invokeLater(() -> afterSave());
          }
        });
    });
    thread.start();
  }

  /** The name the packing list's settings listener and watermark dialog call addSecondStampOption by. */
  public final void addWatermarkOption(String text) {
    addSecondStampOption(text);
  }

  /**
   * Returns the same combo whose selection SelectedItemListener3 writes into the document as the
   * salesman.
   */
  SizedComboBox salesRepChoice() {
    return referenceTypeCombo;
  }

  final void updateScheduleLabel()
  {
    // Nothing is ensured while the document number is blank.
    if (this.document.isNumberBlank()) {
      return;
    }
    ensureDefaultOptions();
  }
  
  @Override
  public final void handleRecord(Customer customer)
  {
    // The guard stays raised for the whole fill, so field listeners do not write each setText
    // back; the customer object itself is then stored with setCustomer.
    this.licenseShown = true;
    try
    {
      this.shipToNameField.setText(customer.getShipTo());
      // Optional values follow their checkboxes: an unchecked box clears its field rather than
      // leaving the previous customer's value.
      if (this.customerIdCheck.isSelected()) {
        this.customerIdField.setText(customer.getCustomerId());
      } else {
        this.customerIdField.setText("");
      }
      this.descriptionField.setText(customer.getShippingAddress1());
      this.line2Field.setText(customer.getShippingAddress2());
      this.line3Field.setText(customer.getShippingAddress3());
      this.cityField.setText(customer.getShippingAddress4());
      this.stateField.setText(customer.getShippingAddress5());
      this.zipField.setText(customer.getShippingAddress6());
      if (this.shipToCheckBox.isSelected()) {
        this.shipToField.setText(customer.getShippingTel());
      } else {
        this.shipToField.setText("");
      }
      if (this.contactCheckBox.isSelected()) {
        this.contactField.setText(customer.getShippingVat());
      } else {
        this.contactField.setText("");
      }
      this.document.setCustomer(customer);
      // A customer whose id is not -1 and whose shipping data is empty triggers a warning on a
      // separate MessageThread; the fill is already done by then.
      if ((customer.getId() != -1L) && (customer.isShippingEmpty())) {
        new MessageThread(this, this.messages.translate("customerFrame.noShipTo")).start();
      }
    }
    finally
    {
      this.licenseShown = false;
    }
  }
  
  @Override
  public final void handleTemplates(HashMap entries, Item[] items)
  {
    // Template rows are appended after the existing rows, then the table is refreshed and totals
    // are recomputed through afterSave.
    this.licenseShown = true;
    try
    {
      this.tableModel.addAll(DocumentFrame.convertToItems(entries, items, true));
      this.tableModel.fireTableDataChanged();
      afterSave();
    }
    finally
    {
      this.licenseShown = false;
    }
  }
  
  @Override
  public final void handleResults(ArrayList files, boolean includeNotes, boolean includeComment)
  {
    this.licenseShown = false;
    try
    {
      // An empty list returns at once; when several files are given, only index 0 is used.
      if (files.size() <= 0) {
        return;
      }
      File file = (File)files.get(0);
      // Names of photos and attachments in the imported document are resolved against this sibling
      // folder, so orders/a.inv uses orders/a.inv.files.
      this.filesDir = new File(file.getAbsolutePath() + ".files");
      // The branch is picked by a case-insensitive extension: gpl, inv or int. Any other
      // extension, or a file that fails to load, changes nothing except filesDir.
      if (DateUtils.fileExtension(file).equalsIgnoreCase("gpl"))
      {
        GeneralPackingList source = (GeneralPackingList)Document3.loadDocument(file);
        if (source == null) {
          return;
        }
        int selected = -1;
        // Outside multi-customer mode, a source with several entries needs the user to pick one;
        // cancelling the dialog ends the import before any setting is copied.
        if ((!this.multiCustomerMode) && (source.getEntries().size() > 1))
        {
          TemplateDialog dialog = new TemplateDialog(this, this.messages, source.getEntries(), true);
          dialog.buildLayout();
          if (!dialog.isConfirmed()) {
            return;
          }
          selected = dialog.getSelectedIndex();
        }
        // In multi-customer mode every entry goes into the address table; a source without entries
        // adds its single customer only if some part of it is filled.
        if (this.multiCustomerMode)
        {
          if (source.getEntries().size() > 0)
          {
            for (Customer customer : (ArrayList<Customer>)source.getEntries()) {
              addCustomer(customer, true);
            }
          }
          else if ((!source.getCustomer().isBillingEmpty()) || (!source.getCustomer().isShippingEmpty()) || (!source.getCustomer().isEmpty()))
          {
            addCustomer(source.getCustomer(), true);
          }
          this.addressTable.fireTableDataChanged();
        }
        // Values are copied one by one onto the open document rather than replacing it, so
        // settings still refers to the same object.
        this.document.setFont2(source.getFont(), true);
        this.document.setFontSize(source.getFontSize(), true);
        this.document.setWritingMode(source.getWritingMode(), true);
        this.document.setHideEmptyField(source.isHideEmptyField(), true);
        this.document.setStampText(source.getStampText(), true);
        this.document.setWatermark(source.getWatermark(), true);
        this.document.setInvoiceNumber(source.getInvoiceNumber(), true);
        this.document.setRefNumber(source.getRefNumber(), true);
        this.document.setPoNumber(source.getPoNumber(), true);
        this.document.setSalesman(source.getSalesman(), true);
        this.document.setCustomFields(source.getCustomFields(), true);
        this.document.setShowCustomerId(source.isShowCustomerId(), true);
        this.document.setShowShipTel(source.isShowShipTel(), true);
        this.document.setShowShipVat(source.isShowShipVat(), true);
        // An entry chosen in the dialog replaces the source's own customer.
        if (selected != -1) {
          this.document.setCustomer((Customer)source.getEntries().get(selected), true);
        } else {
          this.document.setCustomer(source.getCustomer(), true);
        }
        this.document.setLineItems(source.getLineItems(), true);
        this.document.setCurrency(source.getCurrency(), true);
        this.document.setShowTotalQuantity(source.isShowTotalQuantity(), true);
        this.document.setShowTotalNetWeight(source.isShowTotalNetWeight(), true);
        this.document.setShowTotalWeight(source.isShowTotalWeight(), true);
        this.document.setBreakBeforeNotes(source.isBreakBeforeNotes(), true);
        this.document.setBreakBeforeCf21(source.isBreakBeforeCf21(), true);
        this.document.setBreakBeforeCf22(source.isBreakBeforeCf22(), true);
        this.document.setShowBaseNotes(source.isShowBaseNotes(), true);
        this.document.setBaseNotes(source.getBaseNotes(), true);
        this.document.setCustomFields2(source.getCustomFields2(), true);
        this.document.setShowLeftSignBox(source.isShowLeftSignBox(), true);
        this.document.setLeftChop(source.getLeftChop(), true);
        this.document.setLeftSign(source.getLeftSign(), true);
        this.document.setShowCustomerTaxId(source.isShowCustomerTaxId());
        this.document.setShowRightSignDate(source.isShowRightSignDate(), true);
        this.document.setRightSignDate(source.getRightSignDate(), true);
        this.document.setAttachmentLayout(source.getAttachmentLayout(), true);
        this.document.setAttachmentBorder(source.isAttachmentBorder(), true);
        this.document.setAttachmentBorderColor(source.getAttachmentBorderColor(), true);
        this.document.setAttachments(source.getAttachments(), true);
        this.document.setAttachmentsPdf(source.getAttachmentsPdf(), true);
        this.document.setStaId(source.getStaId(), true);
        this.document.setComment(source.getComment(), true);
        this.document.setRightChop(source.getRightChop(), true);
        this.document.setRightSign(source.getRightSign(), true);
        this.document.setShowRightSignBox(source.isShowRightSignBox(), true);
        this.document.setShowLeftSignDate(source.isShowLeftSignDate(), true);
        afterSave();
      }
      else if (DateUtils.fileExtension(file).equalsIgnoreCase("inv"))
      {
        Invoice invoice = (Invoice)Document3.loadDocument(file);
        if (invoice == null) {
          return;
        }
        // The invoice branch fills the form fields, not the document, and restores each
        // show-checkbox together with its value.
        this.shipToNameField.setText(invoice.getCustomer().getShipTo());
        this.customerIdCheck.setSelected(invoice.isShowCustomerId());
        this.customerIdField.setText(invoice.getCustomer().getCustomerId());
        this.descriptionField.setText(invoice.getCustomer().getShippingAddress1());
        this.line2Field.setText(invoice.getCustomer().getShippingAddress2());
        this.line3Field.setText(invoice.getCustomer().getShippingAddress3());
        this.cityField.setText(invoice.getCustomer().getShippingAddress4());
        this.stateField.setText(invoice.getCustomer().getShippingAddress5());
        this.zipField.setText(invoice.getCustomer().getShippingAddress6());
        this.shipToCheckBox.setSelected(invoice.isShowShipTel());
        this.shipToField.setText(invoice.getCustomer().getShippingTel());
        this.contactCheckBox.setSelected(invoice.isShowShipVat());
        this.contactField.setText(invoice.getCustomer().getShippingVat());
        // The combo entry is found by a case-insensitive name match against referenceTypes. The
        // first match is selected, and if nothing matches the current selection stays as it is.
        for (int i = 0; i < this.referenceTypes.size(); i++)
        {
          ReferenceType referenceType = (ReferenceType)this.referenceTypes.get(i);
          if (referenceType.getName().equalsIgnoreCase(invoice.getSalesRep()))
          {
            this.referenceTypeCombo.setSelectedIndex(i);
            break;
          }
        }
        this.refField.setText(invoice.getReference());
        // Notes and comment are imported only when the caller asks for them; otherwise the current
        // text stays.
        if (includeNotes) {
          this.baseNotesArea.setText(invoice.getNotes());
        }
        if (includeComment) {
          this.commentField.setText(invoice.getComment());
        }
        // The table is cleared first, so the invoice's rows replace the current ones; last is true
        // only for the final index passed to set.
        this.tableModel.clear();
        for (int i = 0; i < invoice.getLineItems().size(); i++)
        {
          LineItem item = (LineItem)invoice.getLineItems().get(i);
          boolean last = false;
          if (i == invoice.getLineItems().size() - 1) {
            last = true;
          }
          // Each row photo is copied from filesDir into the temp2 directory as temp- plus its
          // name, and the row then points at the copy's absolute path. Both paths must pass
          // isInside; a name that escapes either folder, or a failed copy, is printed, and the row
          // keeps its original photo name.
          if (item.getLimPhoto().length() > 0) {
            try
            {
              File photo = new File(this.filesDir, item.getLimPhoto());
              File tempCopy = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
              if (!isInside(this.filesDir, photo) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), tempCopy)) {
                throw new IOException("Invalid photo file name: " + item.getLimPhoto());
              }
              FileOps.copyFile(photo, tempCopy);
              item.setLimPhoto(tempCopy.getAbsolutePath());
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
          this.tableModel.set(i, item, last);
        }
        // PDF and image attachments that resolve outside filesDir are skipped without notice; the
        // others are added in their stored order.
        for (int i = 0; i < invoice.getAttachmentsPdf().size(); i++) {
          File pdfFile = new File(this.filesDir, ((PdfAttachment)invoice.getAttachmentsPdf().get(i)).getFile());
          if (isInside(this.filesDir, pdfFile)) {
            addPdfAttachment(pdfFile);
          }
        }
        this.document.setAttachmentLayout(invoice.getAttachmentLayout());
        for (int i = 0; i < invoice.getAttachments().size(); i++)
        {
          Attachment attachment = (Attachment)invoice.getAttachments().get(i);
          File imageFile = new File(this.filesDir, attachment.getFile());
          if (isInside(this.filesDir, imageFile)) {
            addImageAttachment(imageFile, attachment.getCaption());
          }
        }
        afterSave();
      }
      else
      {
        // A tax invoice is read the same way as an invoice, the reference type (sales rep) included.
        if (!DateUtils.fileExtension(file).equalsIgnoreCase("int")) {
          return;
        }
        // From here on this branch matches the invoice branch step for step, reading every value
        // from the tax invoice.
        TaxInvoice taxInvoice = (TaxInvoice)Document3.loadDocument(file);
        if (taxInvoice == null) {
          return;
        }
        this.shipToNameField.setText(taxInvoice.getCustomer().getShipTo());
        this.customerIdCheck.setSelected(taxInvoice.isShowCustomerId());
        this.customerIdField.setText(taxInvoice.getCustomer().getCustomerId());
        this.descriptionField.setText(taxInvoice.getCustomer().getShippingAddress1());
        this.line2Field.setText(taxInvoice.getCustomer().getShippingAddress2());
        this.line3Field.setText(taxInvoice.getCustomer().getShippingAddress3());
        this.cityField.setText(taxInvoice.getCustomer().getShippingAddress4());
        this.stateField.setText(taxInvoice.getCustomer().getShippingAddress5());
        this.zipField.setText(taxInvoice.getCustomer().getShippingAddress6());
        this.shipToCheckBox.setSelected(taxInvoice.isShowShipTel());
        this.shipToField.setText(taxInvoice.getCustomer().getShippingTel());
        this.contactCheckBox.setSelected(taxInvoice.isShowShipVat());
        this.contactField.setText(taxInvoice.getCustomer().getShippingVat());
        for (int i = 0; i < this.referenceTypes.size(); i++)
        {
          ReferenceType referenceType = (ReferenceType)this.referenceTypes.get(i);
          if (referenceType.getName().equalsIgnoreCase(taxInvoice.getSalesRep()))
          {
            this.referenceTypeCombo.setSelectedIndex(i);
            break;
          }
        }
        this.refField.setText(taxInvoice.getReference());
        if (includeNotes) {
          this.baseNotesArea.setText(taxInvoice.getNotes());
        }
        if (includeComment) {
          this.commentField.setText(taxInvoice.getComment());
        }
        this.tableModel.clear();
        for (int i = 0; i < taxInvoice.getLineItems().size(); i++)
        {
          LineItem item = (LineItem)taxInvoice.getLineItems().get(i);
          boolean last = false;
          if (i == taxInvoice.getLineItems().size() - 1) {
            last = true;
          }
          // Uses the same temp2 copy and the same two containment checks as the invoice branch.
          if (item.getLimPhoto().length() > 0) {
            try
            {
              File photo = new File(this.filesDir, item.getLimPhoto());
              File tempCopy = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
              if (!isInside(this.filesDir, photo) || !isInside(new File(ProductInfo.getDirectory("temp2"), "."), tempCopy)) {
                throw new IOException("Invalid photo file name: " + item.getLimPhoto());
              }
              FileOps.copyFile(photo, tempCopy);
              item.setLimPhoto(tempCopy.getAbsolutePath());
            }
            catch (IOException e)
            {
              e.printStackTrace();
            }
          }
          this.tableModel.set(i, item, last);
        }
        // Attachments outside filesDir are skipped here too.
        for (int i = 0; i < taxInvoice.getAttachmentsPdf().size(); i++) {
          File pdfFile = new File(this.filesDir, ((PdfAttachment)taxInvoice.getAttachmentsPdf().get(i)).getFile());
          if (isInside(this.filesDir, pdfFile)) {
            addPdfAttachment(pdfFile);
          }
        }
        this.document.setAttachmentLayout(taxInvoice.getAttachmentLayout());
        for (int i = 0; i < taxInvoice.getAttachments().size(); i++)
        {
          Attachment attachment = (Attachment)taxInvoice.getAttachments().get(i);
          File imageFile = new File(this.filesDir, attachment.getFile());
          if (isInside(this.filesDir, imageFile)) {
            addImageAttachment(imageFile, attachment.getCaption());
          }
        }
        afterSave();
      }
    }
    finally
    {
      // Runs on every exit path, including the early returns above.
      this.licenseShown = false;
    }
  }
  
  /**
   * Tells whether file lies strictly below base once both are canonical, which removes . and ..
   * segments and resolves links. The prefix test adds a trailing separator, so base /a/files does
   * not accept /a/files2/x, and base itself does not count as inside. Any IOException counts as
   * outside.
   */
  private static boolean isInside(File base, File file)
  {
    try
    {
      String basePath = base.getCanonicalPath();
      String path = file.getCanonicalPath();
      return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
