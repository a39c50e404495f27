/*
 * Edits a packing list. The constructor builds the widgets and then either loads the document from
 * its file or gives a new one its defaults. The other methods push data into the fields, the
 * line-item model and the PackingList held in document. afterSave recomputes the carton, quantity,
 * measurement and weight totals on the Swing event thread, and calls that arrive while a refresh
 * is queued are merged into one more pass. handleRecord fills the ship-to block from a customer,
 * handleTemplates appends line items built from items, and handleResults imports from the first
 * file of a list (a packing list, invoice or tax invoice) and then calls afterSave. The static
 * licenseShown flag is raised while afterSave, handleRecord and handleTemplates set fields, and
 * the reference field listeners skip their write-back while it is up.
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
import java.util.Iterator;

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
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PackingList;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.DateUtils;

/**
 * Edit panel for a packing list.
 */
public final class DocumentEditPanel extends DocumentFrame
{
  /**
   * Column positions 0 through 20 are public static fields that are not final, so a value changed
   * through one panel is seen by every panel.
   */
  public static int columnIndex0 = 0;
  public static int columnIndex1 = 1;
  public static int columnIndex2 = 2;
  public static int columnIndex3 = 3;
  public static int columnIndex4 = 4;
  public static int columnIndex5 = 5;
  public static int columnIndex6 = 6;
  public static int columnIndex7 = 7;
  public static int columnIndex8 = 8;
  public static int columnIndex9 = 9;
  public static int columnIndex10 = 10;
  public static int columnIndex11 = 11;
  public static int columnIndex12 = 12;
  public static int columnIndex13 = 13;
  public static int columnIndex14 = 14;
  public static int columnIndex15 = 15;
  public static int columnIndex16 = 16;
  public static int columnIndex17 = 17;
  public static int columnIndex18 = 18;
  public static int columnIndex19 = 19;
  public static int columnIndex20 = 20;

  JTextField customerNameField;
  JTextField addressLine1Field;
  JTextField addressLine2Field;
  JTextField addressLine3Field;
  JTextField addressLine4Field;
  JTextField addressLine5Field;
  JTextField addressLine6Field;
  JCheckBox shipToCheckBox;
  JTextField shipToField;
  JCheckBox taxExemptCheckBox;
  JTextField taxExemptField;
  JTextField documentDateField;
  JTextField referenceField;
  JTextField secondaryReferenceField;
  JTextField totalCartonField;
  JTextField totalQuantityField;
  JTextField totalMeasurementField;
  JTextField totalGrossWeightField;
  JTextField totalNetWeightField;
  JCheckBox flagCheckBox1;
  JCheckBox flagCheckBox2;
  JCheckBox flagCheckBox3;
  JCheckBox flagCheckBox4;
  JCheckBox flagCheckBox5;
  /**
   * flagCheckBox6 is read by ToggleFlagListener, which copies its state into the document's
   * hide-empty-field setting.
   */
  JCheckBox flagCheckBox6;
  JSpinner quantitySpinner;
  /**
   * The constructor also assigns this object to settings, so both names reach the same
   * PackingList.
   */
  PackingList document;
  /**
   * Rows of this model are summed by afterSave and filled by handleTemplates and handleResults.
   */
  PackingListTableModel lineItemsModel;
  /**
   * Items are ReferenceType objects in the order of referenceTypes: handleResults selects a combo
   * index found in referenceTypes, and SelectionChangeListener casts the selected item to
   * ReferenceType.
   */
  SizedComboBox salesCombo;
  JCheckBox leftSignCheckBox;
  JCheckBox leftSignDateCheckBox;
  JCheckBox rightSignCheckBox;
  JCheckBox rightSignDateCheckBox;
  JTable previewTable;
  JTable summaryTable;
  /** The base notes checkbox, and the label that shows the result of the note storage. */
  JCheckBox notesCheckBox;
  JLabel notesLabel;
  JCheckBox customerIdCheckBox;
  /** The label of the ship-to box, as renamed by the user. */
  String shipToLabel;
  boolean detailedMode = false;
  String layoutMode = "";
  /** Set when a hidden-footer document numbered "DRAFT" was given a generated number. */
  boolean draftFlag = false;
  /** Set in ship-address mode, where the ship-to address is shown read-only. */
  boolean shipAddressMode = false;
  PropertyFormUpdater formUpdater;

  /**
   * All widgets are created before the document is loaded. If loading an existing file returns
   * null, the blank PackingList is kept and loadFailed is set.
   */
  public DocumentEditPanel(JFrame frame, Messages messages, File file, boolean isNew, boolean firstFlag, boolean secondFlag, Schedule schedule) {
    super(frame, messages, file, isNew, firstFlag, secondFlag, schedule);
    this.numberField = new JTextField(20);
    this.customerIdField = new JTextField(20);
    this.customerNameField = new JTextField(20);
    this.addressLine1Field = new JTextField(20);
    this.addressLine2Field = new JTextField(20);
    this.addressLine3Field = new JTextField(20);
    this.addressLine4Field = new JTextField(20);
    this.addressLine5Field = new JTextField(20);
    this.addressLine6Field = new JTextField(20);
    this.shipToCheckBox = new JCheckBox();
    this.shipToField = new JTextField(20);
    this.taxExemptCheckBox = new JCheckBox();
    this.taxExemptField = new JTextField(20);
    this.documentDateField = new JTextField(25);
    this.referenceField = new JTextField(25);
    this.secondaryReferenceField = new JTextField(25);
    this.salesCombo = new SizedComboBox();
    this.totalCartonField = new JTextField(25);
    this.totalQuantityField = new JTextField(25);
    this.totalMeasurementField = new JTextField(25);
    this.totalGrossWeightField = new JTextField(25);
    this.totalNetWeightField = new JTextField(25);
    this.leftSignCheckBox = new JCheckBox();
    this.leftSignDateCheckBox = new JCheckBox();
    this.rightSignCheckBox = new JCheckBox();
    this.rightSignDateCheckBox = new JCheckBox();
    this.baseNotesArea = new JTextArea(5, 30);
    this.itemTable = new ItemTable(messages);
    this.previewTable = new JTable();
    this.summaryTable = new JTable();
    this.document = new PackingList();
    if(!isNew) {
      Document3 loaded;
      // The loaded object is cast to PackingList, so a file holding another document type makes
      // the cast throw ClassCastException instead of setting loadFailed.
      if((loaded = Document3.loadDocument(file)) != null) {
        this.document = (PackingList)loaded;

        try {
          // The document's modified time comes from the file system through NIO first.
          FileTime modifiedTime = Files.getLastModifiedTime(file.toPath());
          this.document.setModifiedTime(modifiedTime);
        } catch (IOException e) {
          // If the NIO call fails, File.lastModified is used instead; it gives 0 when the time
          // cannot be read, so the stored time is then the Unix epoch.
          FileTime fallbackTime = FileTime.from(new Timestamp(file.lastModified()).toInstant());
          this.document.setModifiedTime(fallbackTime);
        }
      } else {
        this.loadFailed = true;
      }
    }

    // From here on, settings and document are one object, so edits made through settings show up
    // in the packing list and the other way round.
    this.settings = this.document;
    if(isNew) {
      // Only new documents get version 890 and the defaults; a loaded document keeps what its file
      // stored.
      this.document.setDocVersion(890);
      this.document.loadDefaults();
    }

    // Keys and names are read after loading, so they follow the loaded document's type rather than
    // the blank one's.
    this.columnKeys = DocLabel.getKeys(this.document.getDocumentType());
    this.columnNames = DocLabel.getColumnNames(this.document.getDocumentType());
    // The paste keystroke that DateUtils builds for V is rebound on the first address line only,
    // to PasteMultiAction, which spreads clipboard lines over all six address fields; the same
    // action is offered through that field's popup listener.
    KeyStroke pasteStroke = DateUtils.getKeyStroke(KeyEvent.VK_V);
    PasteMultiAction pasteAction = new PasteMultiAction(this);
    this.addressLine1Field.getInputMap().put(pasteStroke, "PASTEMULTI");
    this.addressLine1Field.getActionMap().put("PASTEMULTI", pasteAction);
    this.addressLine1Field.addMouseListener(new TextFieldPopupListener(this, pasteAction));
  }

  @Override
  public final boolean canSave() {
    // Saving is never blocked from this panel.
    return true;
  }

  @Override
  public final void afterSave() {
    // Each call takes a new request number, and a refresh does its work only if no later call has
    // raised refreshCounter past that number.
    long requestId = ++refreshCounter;
    // A refresh already running picks up the request once it is done.
    if(refreshing) {
      refreshPending = true;
    } else {
      refreshing = true;
      refreshPending = false;
      (new Thread(() -> {
        // The new thread only posts two tasks to the event thread, so the wait cursor is set first
        // and every field, model and document access below then runs on the Swing event thread.
        SwingUtilities.invokeLater(() -> {
          this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        });
        SwingUtilities.invokeLater(() -> {
          // A stale request, for example request 4 after a later call has moved refreshCounter to
          // 5, skips the recompute and its finally block, so the wait cursor stays until a later
          // pass reaches that block.
          if(requestId >= refreshCounter) {
            // Raised so the reference field listeners do not write back while fields are set here;
            // the finally block lowers it even if a getter throws.
            licenseShown = true;

            try {
              double totalCarton = 0.0D;
              double totalQuantity = 0.0D;
              double totalMeasurement = 0.0D;
              double totalGw = 0.0D;
              double totalNw = 0.0D;

              LineItem item;
              // Rows whose isEmpty is true add nothing. Cartons, quantity and measurement are
              // plain sums, while gross and net weight are per-carton values times the carton
              // count, so a row of 3 cartons at gross 12.5 adds 37.5 to the gross total.
              for(Iterator rows = this.lineItemsModel.rows.iterator(); rows.hasNext(); ) {
                if(!(item = (LineItem)rows.next()).isEmpty()) {
                  totalCarton += item.getNoCtnValue();
                  totalQuantity += item.getQuantityValue();
                  totalMeasurement += item.getCbmValue();
                  totalGw += item.getNoCtnValue() * item.getGwValue();
                  totalNw += item.getNoCtnValue() * item.getNwValue();
                }
              }

              // Each total reaches its field and the document only when its show flag is on, and a
              // hidden total keeps whatever value the document already held. Cartons and quantity
              // use formatNumber; the other three use formatDecimal.
              if(this.document.isShowTotalCarton()) {
                this.totalCartonField.setText(DateUtils.formatNumber(totalCarton, ""));
                this.document.setTotalCarton(totalCarton);
              }

              if(this.document.isShowTotalQuantity()) {
                this.totalQuantityField.setText(DateUtils.formatNumber(totalQuantity, ""));
                this.document.setTotalQuantity(totalQuantity);
              }

              if(this.document.isShowTotalMeasurement()) {
                this.totalMeasurementField.setText(DateUtils.formatDecimal(totalMeasurement));
                this.document.setTotalMeasurement(totalMeasurement);
              }

              if(this.document.isShowTotalGw()) {
                this.totalGrossWeightField.setText(DateUtils.formatDecimal(totalGw));
                this.document.setTotalGw(totalGw);
              }

              if(this.document.isShowTotalNw()) {
                this.totalNetWeightField.setText(DateUtils.formatDecimal(totalNw));
                this.document.setTotalNw(totalNw);
              }

              if(this.selectedRows != null) {
                int[] selection;
                // The selection is copied before clearSelection, so the loop re-adds rows from a
                // snapshot. Each index becomes its own one-row interval, so a selection of rows 2
                // and 5 is rebuilt as 2 and 5 without rows 3 and 4.
                System.arraycopy(this.selectedRows, 0, selection = new int[this.selectedRows.length], 0, this.selectedRows.length);
                this.selectionModel.clearSelection();

                for(int index = 0; index < selection.length; ++index) {
                  this.selectionModel.addSelectionInterval(selection[index], selection[index]);
                }
              }

              this.revalidate();
              this.repaint();
            } finally {
              licenseShown = false;
              this.setCursor(Cursor.getDefaultCursor());
            }
          }

          // This runs for stale and current requests alike: the panel leaves the refreshing state,
          // and if a call arrived meanwhile, one more afterSave is posted, which takes a new
          // request number and recomputes from the rows as they are then.
          refreshing = false;
          if(refreshPending) {
            refreshPending = false;
            SwingUtilities.invokeLater(() -> {
              this.afterSave();
            });
          }

        });
      })).start();
    }
  }

  SizedComboBox salesRepChoice() {
    return salesCombo;
  }

final void updateScheduleLabel() {
    // Default options are ensured only when the document has a number; a blank number leaves them
    // untouched.
    if(!this.document.isNumberBlank()) {
      this.ensureDefaultOptions();
    }
  }

  @Override
  public final void handleRecord(Customer customer) {
    // Raised so the field listeners ignore these programmatic edits, and lowered in finally even
    // if a getter of the customer throws.
    licenseShown = true;

    try {
      this.customerNameField.setText(customer.getShipTo());
      // The customer id, getShippingTel and getShippingVat values are copied only when their
      // checkbox is ticked; an unticked box clears its field, so no value from an earlier customer
      // is left behind.
      if(this.customerIdCheckBox.isSelected()) {
        this.customerIdField.setText(customer.getCustomerId());
      } else {
        this.customerIdField.setText("");
      }

      this.addressLine1Field.setText(customer.getShippingAddress1());
      this.addressLine2Field.setText(customer.getShippingAddress2());
      this.addressLine3Field.setText(customer.getShippingAddress3());
      this.addressLine4Field.setText(customer.getShippingAddress4());
      this.addressLine5Field.setText(customer.getShippingAddress5());
      this.addressLine6Field.setText(customer.getShippingAddress6());
      if(this.shipToCheckBox.isSelected()) {
        this.shipToField.setText(customer.getShippingTel());
      } else {
        this.shipToField.setText("");
      }

      if(this.taxExemptCheckBox.isSelected()) {
        this.taxExemptField.setText(customer.getShippingVat());
      } else {
        this.taxExemptField.setText("");
      }

      // The customer is stored on the document after the fields are set, whichever boxes are
      // ticked.
      this.document.setCustomer(customer);
      // A customer whose id is not -1 and whose shipping part is empty gets the
      // customerFrame.noShipTo message on a separate MessageThread, after its data has already
      // been applied.
      if(customer.getId() != -1L && customer.isShippingEmpty()) {
        (new MessageThread(this, this.messages.translate("customerFrame.noShipTo"))).start();
      }
    } finally {
      licenseShown = false;
    }

  }

  @Override
  public final void handleTemplates(HashMap templates, Item[] items) {
    licenseShown = true;

    try {
      // Items become LineItem rows in array order and are appended after any rows the model
      // already holds.
      for(int index = 0; index < items.length; ++index) {
        String[] lines;
        LineItem item;
        // A multi-line description becomes one line item per line unless multi-line items are allowed.
        if(items[index].getDescription().indexOf("\n") > 0 && !AppSettings.lineItemMultiline) {
          // The split needs a newline after the first character: "A\nB" gives rows "A" and "B",
          // while "\nB" has its newline at index 0 and stays one row. split drops trailing empty
          // strings, so "A\nB\n" also gives two rows.
          lines = items[index].getDescription().split("\n");

          for(int line = 0; line < lines.length; ++line) {
            // Each split row repeats the item's photo, barcode, size, dimensions, info fields and
            // weights; only the description differs.
            item = new LineItem();
            item.setLimPhoto(items[index].getPhotoPath());
            item.setBarcode(items[index].getInputId());
            item.setSize(items[index].getSize());
            item.setLength(items[index].getItemLength());
            item.setWidth(items[index].getItemWidth());
            item.setHeight(items[index].getItemHeight());
            item.setInfo1(items[index].getInfo1());
            item.setInfo2(items[index].getInfo2());
            item.setInfo3(items[index].getInfo3());
            // Gw and weight both take getWeight, and Nw and netWeight both take getNetWeight.
            item.setGw(items[index].getWeight());
            item.setNw(items[index].getNetWeight());
            item.setWeight(items[index].getWeight());
            item.setNetWeight(items[index].getNetWeight());
            item.setDescription(lines[line]);
            this.lineItemsModel.add(item);
          }
        } else {
          item = new LineItem();
          item.setLimPhoto(items[index].getPhotoPath());
          item.setBarcode(items[index].getInputId());
          item.setSize(items[index].getSize());
          item.setLength(items[index].getItemLength());
          item.setWidth(items[index].getItemWidth());
          item.setHeight(items[index].getItemHeight());
          item.setInfo1(items[index].getInfo1());
          item.setInfo2(items[index].getInfo2());
          item.setInfo3(items[index].getInfo3());
          item.setGw(items[index].getWeight());
          item.setNw(items[index].getNetWeight());
          item.setWeight(items[index].getWeight());
          item.setNetWeight(items[index].getNetWeight());
          item.setDescription(items[index].getDescription());
          this.lineItemsModel.add(item);
        }
      }

      // One table change event is fired after all rows are added, and afterSave then recomputes
      // the totals including the new rows.
      this.lineItemsModel.fireTableDataChanged();
      this.afterSave();
    } finally {
      licenseShown = false;
    }

  }

  @Override
  public final void handleResults(ArrayList files, boolean loadNotes, boolean loadComment) {
    licenseShown = false;

    try {
      // An empty list imports nothing and leaves filesDir as it was.
      if(files.size() <= 0) {
        return;
      }

      // Only the first file is read, and its extension, compared without case, picks one of three
      // import branches.
      File file = (File)files.get(0);
      // filesDir changes to "<path>.files" before the type check or a cancelled dialog, so it
      // is updated even when nothing is imported.
      this.filesDir = new File(file.getAbsolutePath() + ".files");
      File target;

      if(DateUtils.extensionOf(file).equalsIgnoreCase("epl")) {
        PackingList packingList;
        if((packingList = (PackingList)Document3.loadDocument(file)) == null) {
          return;
        }

        // -1 means no entry was picked, which is the case in multi-customer mode and when the
        // packing list has at most one entry.
        int selectedIndex = -1;
        // With several entries and only one customer allowed, the user picks an entry; cancelling
        // returns before any setting is copied.
        if(!this.multiCustomerMode && packingList.getEntries().size() > 1) {
          TemplateDialog dialog = new TemplateDialog(this, this.messages, packingList.getEntries(), true);
          dialog.buildLayout();
          if(!dialog.isConfirmed()) {
            return;
          }

          selectedIndex = dialog.getSelectedIndex();
        }

        // In multi-customer mode every entry is added to the address table. A file with no entries
        // adds its single customer unless billing, shipping and the whole customer are all empty.
        if(this.multiCustomerMode) {
          if(packingList.getEntries().size() > 0) {
            Iterator entries = packingList.getEntries().iterator();

            while(entries.hasNext()) {
              Customer entry = (Customer)entries.next();
              this.addCustomer(entry, true);
            }
          } else if(!packingList.getCustomer().isBillingEmpty() || !packingList.getCustomer().isShippingEmpty() || !packingList.getCustomer().isEmpty()) {
            this.addCustomer(packingList.getCustomer(), true);
          }

          this.addressTable.fireTableDataChanged();
        }

        // Layout, reference numbers, line items, totals flags, notes, signature boxes and
        // attachments are copied one by one from the loaded packing list, each setter given true
        // as its second argument.
        this.document.setFont2(packingList.getFont(), true);
        this.document.setFontSize(packingList.getFontSize(), true);
        this.document.setWritingMode(packingList.getWritingMode(), true);
        this.document.setHideEmptyField(packingList.isHideEmptyField(), true);
        this.document.setStampText(packingList.getStampText(), true);
        this.document.setWatermark(packingList.getWatermark(), true);
        this.document.setInvoiceNumber(packingList.getInvoiceNumber(), true);
        this.document.setRefNumber(packingList.getRefNumber(), true);
        this.document.setPoNumber(packingList.getPoNumber(), true);
        this.document.setSalesman(packingList.getSalesman(), true);
        this.document.setCustomFields(packingList.getCustomFields(), true);
        this.document.setShowCustomerId(packingList.isShowCustomerId(), true);
        this.document.setShowShipTel(packingList.isShowShipTel(), true);
        this.document.setShowShipVat(packingList.isShowShipVat(), true);
        // The picked entry, when there is one, becomes the document customer; otherwise the loaded
        // document's own customer does.
        if(selectedIndex != -1) {
          this.document.setCustomer((Customer)packingList.getEntries().get(selectedIndex), true);
        } else {
          this.document.setCustomer(packingList.getCustomer(), true);
        }

        this.document.setLineItems(packingList.getLineItems(), true);
        this.document.setExtraEmptyLine(packingList.getExtraEmptyLine(), true);
        this.document.setShowTotalCarton(packingList.isShowTotalCarton(), true);
        this.document.setShowTotalQuantity(packingList.isShowTotalQuantity(), true);
        this.document.setShowTotalMeasurement(packingList.isShowTotalMeasurement(), true);
        this.document.setShowTotalGw(packingList.isShowTotalGw(), true);
        this.document.setShowTotalNw(packingList.isShowTotalNw(), true);
        this.document.setBreakBeforeNotes(packingList.isBreakBeforeNotes(), true);
        this.document.setBreakBeforeCf21(packingList.isBreakBeforeCf21(), true);
        this.document.setBreakBeforeCf22(packingList.isBreakBeforeCf22(), true);
        this.document.setShowBaseNotes(packingList.isShowBaseNotes(), true);
        this.document.setBaseNotes(packingList.getBaseNotes(), true);
        this.document.setCustomFields2(packingList.getCustomFields2(), true);
        this.document.setShowLeftSignBox(packingList.isShowLeftSignBox(), true);
        this.document.setLeftChop(packingList.getLeftChop(), true);
        this.document.setLeftSign(packingList.getLeftSign(), true);
        this.document.setShowLeftSignDate(packingList.isShowLeftSignDate(), true);
        this.document.setLeftSignDate(packingList.getLeftSignDate(), true);
        this.document.setShowRightSignBox(packingList.isShowRightSignBox(), true);
        this.document.setRightChop(packingList.getRightChop(), true);
        this.document.setRightSign(packingList.getRightSign(), true);
        this.document.setShowRightSignDate(packingList.isShowRightSignDate(), true);
        this.document.setRightSignDate(packingList.getRightSignDate(), true);
        this.document.setAttachmentLayout(packingList.getAttachmentLayout(), true);
        this.document.setStaId(packingList.getStaId(), true);
        this.document.setAttachmentsPdf(packingList.getAttachmentsPdf(), true);
        this.document.setAttachments(packingList.getAttachments(), true);
        this.document.setAttachmentBorder(packingList.isAttachmentBorder(), true);
        this.document.setAttachmentBorderColor(packingList.getAttachmentBorderColor(), true);
        // The totals are recomputed from the model's rows once the copy is done.
        this.afterSave();
        return;
      }

      if(DateUtils.extensionOf(file).equalsIgnoreCase("inv")) {
        Invoice invoice;
        if((invoice = (Invoice)Document3.loadDocument(file)) == null) {
          return;
        }

        // The invoice's shipping name, id and six address lines go straight into the fields, and
        // the three show checkboxes follow the invoice's flags.
        this.customerNameField.setText(invoice.getCustomer().getShipTo());
        this.customerIdCheckBox.setSelected(invoice.isShowCustomerId());
        this.customerIdField.setText(invoice.getCustomer().getCustomerId());
        this.addressLine1Field.setText(invoice.getCustomer().getShippingAddress1());
        this.addressLine2Field.setText(invoice.getCustomer().getShippingAddress2());
        this.addressLine3Field.setText(invoice.getCustomer().getShippingAddress3());
        this.addressLine4Field.setText(invoice.getCustomer().getShippingAddress4());
        this.addressLine5Field.setText(invoice.getCustomer().getShippingAddress5());
        this.addressLine6Field.setText(invoice.getCustomer().getShippingAddress6());
        this.shipToCheckBox.setSelected(invoice.isShowShipTel());
        this.shipToField.setText(invoice.getCustomer().getShippingTel());
        this.taxExemptCheckBox.setSelected(invoice.isShowShipVat());
        this.taxExemptField.setText(invoice.getCustomer().getShippingVat());

        // The first reference type whose name matches getSalesRep, ignoring case, is
        // selected. If none matches, the combo stays as it is.
        for(int index = 0; index < this.referenceTypes.size(); ++index) {
          ReferenceType referenceType;
          if((referenceType = (ReferenceType)this.referenceTypes.get(index)).getName().equalsIgnoreCase(invoice.getSalesRep())) {
            this.salesCombo.setSelectedIndex(index);
            break;
          }
        }

        // The invoice's getNumber value goes into documentDateField.
        this.documentDateField.setText(invoice.getNumber());
        // Notes and comment are replaced only when the caller asks for them; otherwise the current
        // text stays.
        if(loadNotes) {
          this.baseNotesArea.setText(invoice.getBaseNotes());
        }

        if(loadComment) {
          this.commentField.setText(invoice.getComment());
        }

        // Existing rows are removed before the invoice lines are written in.
        this.lineItemsModel.clear();

        for(int index = 0; index < invoice.getLineItems().size(); ++index) {
          LineItem item = (LineItem)invoice.getLineItems().get(index);
          // lastRow is true only for the final index, so a 3-line invoice passes false, false,
          // true to refreshRow.
          boolean lastRow = false;
          if(index == invoice.getLineItems().size() - 1) {
            lastRow = true;
          }

          // Photos are copied out of the document's files folder into the temp folder.
          if(item.getLimPhoto().length() > 0) {
            try {
              File source = new File(this.filesDir, item.getLimPhoto());
              target = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
              // Both paths must resolve inside their folders. If either check fails or the copy
              // throws, the item keeps its original photo name; on success it points at the
              // absolute path of the temp copy.
              if(isInside(this.filesDir, source) && isInside(new File(ProductInfo.getDirectory("temp2"), "."), target)) {
                FileOps.copyFile(source, target);
                item.setLimPhoto(target.getAbsolutePath());
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          PackingListTableModel model = this.lineItemsModel;
          DocumentEditPanel panel = this;
          boolean pending = this.refreshPending;
          // refreshRow receives the item with its photo path possibly rewritten above.
          model.refreshRow(index, item, lastRow);
        }

        for(int index = 0; index < invoice.getAttachmentsPdf().size(); ++index) {
          PdfAttachment pdfAttachment = (PdfAttachment)invoice.getAttachmentsPdf().get(index);
          File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
          // Attachments whose path resolves outside filesDir are dropped.
          if(isInside(this.filesDir, pdfFile)) {
            this.addPdfAttachment(pdfFile);
          }
        }

        // The invoice's attachment layout is set between the PDF and image attachment loops.
        this.document.setAttachmentLayout(invoice.getAttachmentLayout());

        for(int index = 0; index < invoice.getAttachments().size(); ++index) {
          Attachment attachment = (Attachment)invoice.getAttachments().get(index);
          File imageFile = new File(this.filesDir, attachment.getFile());
          // Image attachments keep their captions and, like PDFs, are dropped when their path
          // resolves outside filesDir.
          if(isInside(this.filesDir, imageFile)) {
            this.addImageAttachment(imageFile, attachment.getCaption());
          }
        }

        this.afterSave();
        return;
      }

      // Any extension other than epl, inv or int ends the import here.
      if(!DateUtils.extensionOf(file).equalsIgnoreCase("int")) {
        return;
      }

      TaxInvoice taxInvoice;
      // A tax invoice follows the same steps as the invoice branch, and a file that fails to load
      // leaves every field as it was.
      if((taxInvoice = (TaxInvoice)Document3.loadDocument(file)) != null) {
        this.customerNameField.setText(taxInvoice.getCustomer().getShipTo());
        this.customerIdCheckBox.setSelected(taxInvoice.isShowCustomerId());
        this.customerIdField.setText(taxInvoice.getCustomer().getCustomerId());
        this.addressLine1Field.setText(taxInvoice.getCustomer().getShippingAddress1());
        this.addressLine2Field.setText(taxInvoice.getCustomer().getShippingAddress2());
        this.addressLine3Field.setText(taxInvoice.getCustomer().getShippingAddress3());
        this.addressLine4Field.setText(taxInvoice.getCustomer().getShippingAddress4());
        this.addressLine5Field.setText(taxInvoice.getCustomer().getShippingAddress5());
        this.addressLine6Field.setText(taxInvoice.getCustomer().getShippingAddress6());
        this.shipToCheckBox.setSelected(taxInvoice.isShowShipTel());
        this.shipToField.setText(taxInvoice.getCustomer().getShippingTel());
        this.taxExemptCheckBox.setSelected(taxInvoice.isShowShipVat());
        this.taxExemptField.setText(taxInvoice.getCustomer().getShippingVat());

        for(int index = 0; index < this.referenceTypes.size(); ++index) {
          ReferenceType referenceType;
          // As for the invoice, the reference type is matched on getSalesRep (the sales rep).
          if((referenceType = (ReferenceType)this.referenceTypes.get(index)).getName().equalsIgnoreCase(taxInvoice.getSalesRep())) {
            this.salesCombo.setSelectedIndex(index);
            break;
          }
        }

        this.documentDateField.setText(taxInvoice.getNumber());
        if(loadNotes) {
          this.baseNotesArea.setText(taxInvoice.getBaseNotes());
        }

        if(loadComment) {
          this.commentField.setText(taxInvoice.getComment());
        }

        this.lineItemsModel.clear();

        for(int index = 0; index < taxInvoice.getLineItems().size(); ++index) {
          LineItem item = (LineItem)taxInvoice.getLineItems().get(index);
          boolean lastRow = false;
          if(index == taxInvoice.getLineItems().size() - 1) {
            lastRow = true;
          }

          if(item.getLimPhoto().length() > 0) {
            try {
              File source = new File(this.filesDir, item.getLimPhoto());
              target = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
              // As for invoices, the photo is copied, and its path rewritten, only when both paths
              // pass isInside.
              if(isInside(this.filesDir, source) && isInside(new File(ProductInfo.getDirectory("temp2"), "."), target)) {
                FileOps.copyFile(source, target);
                item.setLimPhoto(target.getAbsolutePath());
              }
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          PackingListTableModel model = this.lineItemsModel;
          DocumentEditPanel panel = this;
          boolean pending = this.refreshPending;
          model.refreshRow(index, item, lastRow);
        }

        for(int index = 0; index < taxInvoice.getAttachmentsPdf().size(); ++index) {
          PdfAttachment pdfAttachment = (PdfAttachment)taxInvoice.getAttachmentsPdf().get(index);
          File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
          if(isInside(this.filesDir, pdfFile)) {
            this.addPdfAttachment(pdfFile);
          }
        }

        this.document.setAttachmentLayout(taxInvoice.getAttachmentLayout());

        for(int index = 0; index < taxInvoice.getAttachments().size(); ++index) {
          Attachment attachment = (Attachment)taxInvoice.getAttachments().get(index);
          File imageFile = new File(this.filesDir, attachment.getFile());
          if(isInside(this.filesDir, imageFile)) {
            this.addImageAttachment(imageFile, attachment.getCaption());
          }
        }

        this.afterSave();
        return;
      }
    } finally {
      licenseShown = false;
    }

  }

  /**
   * Both paths are resolved canonically, which removes . and .. parts, before the prefix test; any
   * IOException counts as outside.
   */
  private static boolean isInside(File folder, File file) {
    try {
      String folderPath = folder.getCanonicalPath();
      String filePath = file.getCanonicalPath();
      // The separator is appended so a sibling folder with a longer name is not taken as inside:
      // for folder /data/doc the prefix is /data/doc/, so /data/docs/a.png fails, and the folder
      // itself fails too.
      String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
      return filePath.startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
}
