/*
 * Edits a purchase order in a Swing window: the constructor creates the form's fields and either
 * loads the document from its file or starts a new one with defaults. The other methods write
 * incoming data into the form and into the PurchaseOrder together. Supplier and customer records
 * fill the billing and shipping fields, and templates and other saved documents supply line items,
 * attachments and settings; successful imports end in afterSave. afterSave recomputes totals on a
 * background thread and writes the figures back on the event thread, merging overlapping requests
 * through refreshCounter, refreshing and refreshPending. In afterSave, handleRecord, setSupplier
 * and handleTemplates, licenseShown is held true while fields are filled by code and is reset in a
 * finally block.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.SizedComboBox;
import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import com.garsazo.easydoc.report.Currency2;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;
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
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.PurchaseOrder;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.Supplier;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;

/**
 * Extends DocumentFrame; numberField, baseNotesArea, itemTable, labels, the reference lists,
 * filesDir and the refresh counters are used here but not declared in this class.
 */
public final class DocumentEditPanel2 extends DocumentFrame {
    /**
     * Public column positions 0 through 22. Of these, the code below reads only INDEX_15, as the
     * index into columnVisible whose flag handleTemplates passes to convertToItems.
     */
    public static int INDEX_0 = 0;
    public static int INDEX_1 = 1;
    public static int INDEX_2 = 2;
    public static int INDEX_3 = 3;
    public static int INDEX_4 = 4;
    public static int INDEX_5 = 5;
    public static int INDEX_6 = 6;
    public static int INDEX_7 = 7;
    public static int INDEX_8 = 8;
    public static int INDEX_9 = 9;
    public static int INDEX_10 = 10;
    public static int INDEX_11 = 11;
    public static int INDEX_12 = 12;
    public static int INDEX_13 = 13;
    public static int INDEX_14 = 14;
    public static int INDEX_15 = 15;
    public static int INDEX_16 = 16;
    public static int INDEX_17 = 17;
    public static int INDEX_18 = 18;
    public static int INDEX_19 = 19;
    public static int INDEX_20 = 20;
    public static int INDEX_21 = 21;
    public static int INDEX_22 = 22;
    JTextField customerNameField;
    JTextField customerAddressField;
    JTextField customerCityField;
    JTextField customerStateField;
    JTextField customerZipField;
    JTextField customerCountryField;
    JTextField customerPhoneField;
    JCheckBox customerTaxExemptBox;
    /**
     * customerTaxIdField receives the supplier's billing telephone and shipToNameField the billing
     * VAT number. Each is filled only while its checkbox (customerTaxExemptBox, customerShipToBox)
     * is selected, and is emptied otherwise.
     */
    JTextField customerTaxIdField;
    JCheckBox customerShipToBox;
    JTextField shipToNameField;
    JTextField billNameField;
    JTextField billAddressField;
    JTextField billCityField;
    JTextField billStateField;
    JTextField shipAddressField;
    JTextField shipCityField;
    JTextField shipStateField;
    /**
     * shipToBox gates the shipping telephone shown in shipZipField, and shipCountryBox gates the
     * shipping VAT shown in shipPhoneField. With a box cleared, handleRecord writes an empty
     * string to both the field and the document.
     */
    JCheckBox shipToBox;
    JTextField shipZipField;
    JCheckBox shipCountryBox;
    JTextField shipPhoneField;
    JTextField emailField;
    JTextField referenceField;
    JTextArea notesArea;
    JCheckBox notesBox;
    /**
     * When dateBox is selected, afterSave writes the subtotal into dateField, not a date.
     */
    JTextField dateField;
    JCheckBox dateBox;
    /**
     * While discountBox is selected, discountField receives the discount amount. Despite its name,
     * discountAmountField holds the discount label built by showPuoDiscount.
     */
    JTextField discountField;
    JTextField discountAmountField;
    JCheckBox discountBox;
    JTextField taxField;
    JCheckBox taxBox;
    /**
     * tax2Field shows the total before tax when totalBeforeTaxBox is selected. The three tax
     * amounts go to tax1AmountField, tax2AmountField and tax3AmountField, each with its own label
     * field.
     */
    JTextField tax2Field;
    JCheckBox totalBeforeTaxBox;
    JTextField totalField;
    JTextField tax1AmountField;
    JTextField tax1LabelField;
    JCheckBox tax1Box;
    JTextField tax2AmountField;
    JTextField tax2LabelField;
    JCheckBox tax2Box;
    JTextField tax3AmountField;
    JTextField tax3LabelField;
    JCheckBox tax3Box;
    /**
     * Each completed refresh rewrites balanceField with the balance due, whatever the checkboxes
     * hold; most other figures depend on a checkbox.
     */
    JTextField balanceField;
    JSpinner quantitySpinner;
    JTextField paymentField;
    JCheckBox paymentBox;
    JTextField depositField;
    JCheckBox depositBox;
    JTextField dueField;
    JCheckBox dueBox;
    /**
     * When showNotesBox is selected, each completed refresh replaces whatever is typed in
     * notesArea with the document's notes.
     */
    JCheckBox showNotesBox;
    /**
     * The purchase order being edited. It starts as an empty PurchaseOrder, the constructor
     * replaces it with the loaded document, and settings refers to the same object.
     */
    PurchaseOrder document;
    /**
     * The rows shown in the item table. handleTemplates and handleResults replace its contents and
     * then call afterSave so the totals follow.
     */
    LineItemTableModel2 itemTableModel;

    /**
     * codeCombo lists ReferenceCode payment terms and statusCombo lists ReferenceStatus shipping
     * terms; paymentTermChoice and shippingTermChoice return them. A new term goes in at index 0
     * of both the combo model and the matching reference list, keeping the two in the same order.
     */
    SizedComboBox codeCombo;
    SizedComboBox statusCombo;
    JCheckBox noteCheckbox;
    JCheckBox leftSignBox;
    JCheckBox leftSignDateBox;
    JCheckBox rightSignBox;
    JCheckBox rightSignDateBox;
    JTable itemsTable;
    JTable previewTable;
    /**
     * supplierIdBox decides whether setSupplier copies the supplier id into supplierCodeField and
     * into the document customer's id. When it is cleared, both become empty.
     */
    JCheckBox supplierIdBox;
    JTextField supplierCodeField;
    /** Shows the result of loading or storing the base notes in the note storage. */
    JLabel noteStatusLabel;
    SizedComboBox currencyCombo;
    /** The labels of the supplier and ship-to boxes, as renamed by the user. */
    String supplierToLabel;
    String shipToLabel;
    /** Set in supplier mode, where the supplier is shown read-only. */
    boolean supplierMode = false;
    /** Set when a hidden-footer document numbered "DRAFT" was given a generated number. */
    boolean numberIsDraft = false;
    PreferencesChangeListener preferencesListener;
    /** Cleared by the builder before the window is laid out. */
    boolean dirty = false;
    /**
     * Creates every field with its column width, loads the PurchaseOrder or creates a new one,
     * derives the item-table columns from its document type, and binds the paste shortcut on two
     * address fields.
     */
    public DocumentEditPanel2(JFrame frame, Messages messages, File file, boolean isNew, boolean readOnly,
            boolean locked, Schedule schedule) {
        super(frame, messages, file, isNew, readOnly, locked, schedule);
        this.numberField = new JTextField(20);
        this.referenceField = new JTextField(20);
        this.customerNameField = new JTextField(20);
        this.customerAddressField = new JTextField(20);
        this.customerCityField = new JTextField(20);
        this.customerStateField = new JTextField(20);
        this.customerZipField = new JTextField(20);
        this.customerCountryField = new JTextField(20);
        this.customerPhoneField = new JTextField(20);
        this.customerTaxExemptBox = new JCheckBox();
        this.customerTaxIdField = new JTextField(20);
        this.customerShipToBox = new JCheckBox();
        this.shipToNameField = new JTextField(20);
        this.billNameField = new JTextField(20);
        this.billAddressField = new JTextField(20);
        this.billCityField = new JTextField(20);
        this.billStateField = new JTextField(20);
        this.shipAddressField = new JTextField(20);
        this.shipCityField = new JTextField(20);
        this.shipStateField = new JTextField(20);
        this.shipToBox = new JCheckBox();
        this.shipZipField = new JTextField(20);
        this.shipCountryBox = new JCheckBox();
        this.shipPhoneField = new JTextField(20);
        this.emailField = new JTextField(25);
        this.notesArea = new JTextArea();
        this.baseNotesArea = new JTextArea(4, 10);
        this.tax1LabelField = new JTextField(6);
        this.tax2LabelField = new JTextField(6);
        this.tax3LabelField = new JTextField(6);
        this.dateField = new JTextField(9);
        this.noteCheckbox = new JCheckBox();
        this.dateBox = new JCheckBox();
        this.discountField = new JTextField(9);
        this.discountAmountField = new JTextField(6);
        this.discountBox = new JCheckBox();
        this.taxField = new JTextField(9);
        this.taxBox = new JCheckBox();
        this.tax2Field = new JTextField(9);
        this.totalBeforeTaxBox = new JCheckBox();
        this.totalField = new JTextField(9);
        this.tax1AmountField = new JTextField(9);
        this.tax1Box = new JCheckBox();
        this.tax2AmountField = new JTextField(9);
        this.tax2Box = new JCheckBox();
        this.tax3AmountField = new JTextField(9);
        this.tax3Box = new JCheckBox();
        this.leftSignBox = new JCheckBox();
        this.leftSignDateBox = new JCheckBox();
        this.rightSignBox = new JCheckBox();
        this.rightSignDateBox = new JCheckBox();
        this.balanceField = new JTextField(9);
        this.itemTable = new ItemTable(messages);
        this.itemsTable = new JTable();
        this.previewTable = new JTable();
        this.document = new PurchaseOrder();
        this.paymentField = new JTextField(9);
        this.paymentBox = new JCheckBox();
        this.depositField = new JTextField(9);
        this.depositBox = new JCheckBox();
        this.dueField = new JTextField(9);
        this.dueBox = new JCheckBox();
        this.showNotesBox = new JCheckBox();
        this.supplierCodeField = new JTextField(20);
        // An existing file is loaded and its modification time recorded. If loading returns null,
        // loadFailed is set and the fresh empty PurchaseOrder is kept.
        if (!isNew) {
            Document3 document3;
            if ((document3 = Document3.loadDocument(file)) != null) {
                this.document = (PurchaseOrder) document3;
                try {
                    // Files.getLastModifiedTime is tried first. If it throws, the catch falls back
                    // to File.lastModified, which returns 0 for an unreadable file and so gives a
                    // time at the epoch.
                    FileTime lastModifiedTime = Files.getLastModifiedTime(file.toPath());
                    this.document.setModifiedTime(lastModifiedTime);
                } catch (IOException ex) {
                    this.document.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
                }
            } else {
                this.loadFailed = true;
            }
        }
        // Assigned after loading, so settings points at the loaded document and not at the
        // discarded empty one.
        this.settings = this.document;
        // Only new documents get the version stamp and defaults. A document whose load failed is
        // not new, so it keeps the bare PurchaseOrder without defaults.
        if (isNew) {
            this.document.setDocVersion(890);
            this.document.loadDefaults();
        }
        // Keys and headings come from the document's type. They are read after loading so they
        // match the document actually being edited.
        this.columnKeys = DocLabel.getKeys(this.document.getDocumentType());
        this.columnNames = DocLabel.getColumnNames(this.document.getDocumentType());
        // One keystroke is mapped to "PASTEMULTI" on two fields with different actions: the
        // supplier address field pastes through PasteItemsAction and the bill address field
        // through PasteClipboardAction2. Each field's popup listener gets the same action as its
        // key binding.
        final KeyStroke keyStroke = DateUtils.getShortcut(86);
        final PasteItemsAction pasteItemsAction = new PasteItemsAction(this);
        final PasteClipboardAction2 pasteClipboardAction = new PasteClipboardAction2(this);
        this.customerAddressField.getInputMap().put(keyStroke, "PASTEMULTI");
        this.customerAddressField.getActionMap().put("PASTEMULTI", pasteItemsAction);
        this.customerAddressField.addMouseListener(new TextFieldPopupListener(this, pasteItemsAction));
        this.billAddressField.getInputMap().put(keyStroke, "PASTEMULTI");
        this.billAddressField.getActionMap().put("PASTEMULTI", pasteClipboardAction);
        this.billAddressField.addMouseListener(new TextFieldPopupListener(this, pasteClipboardAction));
    }

    /**
     * Returns true whatever readOnly or locked flags reached the constructor.
     */
    @Override
    public final boolean canSave() {
        return true;
    }

    /**
     * Accepts a relative name for a file inside filesDir. The name is normalized only for the
     * check: "a/../b.png" becomes "b.png" and passes, while "../x.png", "a/../../x.png"
     * (normalized to "../x.png") and any path with a root throw IOException. The unnormalized name
     * is returned, and callers resolve it against filesDir. A name that cannot be parsed is
     * rethrown as IOException with the cause attached.
     */
    private static String checkedName(final String name) throws IOException {
        final Path path;
        try {
            path = Paths.get(name).normalize();
        } catch (InvalidPathException e) {
            throw new IOException("Invalid file name: " + name, e);
        }
        // Path.startsWith compares whole name elements, so a name such as "..notes.png" is not
        // caught by this test.
        if (path.getRoot() != null || path.startsWith("..")) {
            throw new IOException("File name outside of document folder: " + name);
        }
        return name;
    }

    /**
     * Recomputes totals and refreshes the displayed figures. Each call takes a new number from
     * refreshCounter, and only one refresh runs at a time; calls made meanwhile set refreshPending
     * and return. For example, call A gets 1 and starts, then call B gets 2 and sets
     * refreshPending. A's update sees 1 < 2 and is skipped, afterSave then reruns and takes 3, and
     * that run's update is applied.
     */
    @Override
    public final void afterSave() {
        // The counter is incremented before the busy check, so even a call that only sets
        // refreshPending makes the running refresh's update obsolete.
        final long lng = ++refreshCounter;
        if (refreshing) {
            refreshPending = true;
            return;
        }
        refreshing = true;
        // Cleared as this run starts, so only calls that arrive after this point trigger another
        // run.
        refreshPending = false;
        Thread thread;
        thread = new Thread(() -> {
            // calculateTotals runs on the worker thread so the form stays responsive; the results
            // are read back in the event-thread task queued below.
            document.calculateTotals();
            // This block is queued before the update block,
            // so the wait cursor shows first. The finally below restores the default cursor.
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            SwingUtilities.invokeLater(() -> {
                // skip the update if a newer refresh was requested meanwhile
                if (lng >= refreshCounter) {
                    // licenseShown stays true while fields are filled in programmatically. The finally
                    // clears it even if a setter throws.
                    licenseShown = true;
                    try {
                        totalField.setText(DateUtils.formatNumber(document.getTotal()));
                        // Each figure is written only while its checkbox is selected. A cleared
                        // box leaves the field's last text as it was.
                        if (dateBox.isSelected()) {
                            dateField.setText(DateUtils.formatNumber(document.getSubtotalAmount()));
                        }
                        if (discountBox.isSelected()) {
                            discountField.setText(DateUtils.formatNumber(document.getDiscountAmount()));
                            // showPuoDiscount appends the percentage to the discount label only
                            // when the percent is above zero.
                            showPuoDiscount(document.getDiscountPercent());
                        }
                        if (totalBeforeTaxBox.isSelected()) {
                            tax2Field.setText(DateUtils.formatNumber(document.getTotalBeforeTax()));
                        }
                        // With AppSettings.hideAllTax set, none of the three tax fields or tax
                        // labels are touched.
                        if (!AppSettings.hideAllTax) {
                            if (tax1Box.isSelected()) {
                                tax1AmountField.setText(DateUtils.formatNumber(document.getBaseTax()));
                                showPuoTax(document.getBaseTaxPercent());
                            }
                            if (tax2Box.isSelected()) {
                                tax2AmountField.setText(DateUtils.formatNumber(document.getBaseTax2()));
                                showPuoTax2(document.getBaseTaxPercent2());
                            }
                            if (AppSettings.loading && tax3Box.isSelected()) {
                                tax3AmountField.setText(DateUtils.formatNumber(document.getBaseTax3()));
                                showPuoTax3(document.getBaseTotal());
                            }
                        }
                        balanceField.setText(DateUtils.formatNumber(document.getBalanceDue()));
                        // templateSettings may be null, in which case only balanceField receives
                        // the balance due.
                        if (templateSettings != null) {
                            templateSettings.setBalanceText(DateUtils.formatNumber(document.getBalanceDue()));
                        }
                        if (showNotesBox.isSelected()) {
                            notesArea.setText(document.getNotes());
                        }
                        // Reapplies the recorded row selection from a copy, so the loop re-adds
                        // exactly the rows recorded before clearSelection, even if
                        // this.selectedRows is replaced while the selection changes. Each row is
                        // added as its own interval, so a selection of rows 2 and 5 stays two
                        // separate rows.
                        if (selectedRows != null) {
                            int[] selectedRows = new int[this.selectedRows.length];
                            System.arraycopy(this.selectedRows, 0, selectedRows, 0, this.selectedRows.length);
                            selectionModel.clearSelection();
                            for (int i = 0; i < selectedRows.length; ++i) {
                                selectionModel.addSelectionInterval(selectedRows[i], selectedRows[i]);
                            }
                        }
                        revalidate();
                        repaint();
                    } finally {
                        licenseShown = false;
                        setCursor(Cursor.getDefaultCursor());
                    }
                }
                // refreshing is cleared whether or not the update ran. It is only ever cleared
                // here on the event thread, as the last step of a run.
                refreshing = false;
                // A pending request is rerun through invokeLater, not called directly, so it
                // starts after the current event-thread task returns. It takes a fresh counter
                // value and recomputes from the document's current state.
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(() -> afterSave());
                }
            });
        });
        // The thread is not kept after starting; its only link to the form is the two tasks it
        // queues.
        thread.start();
    }

    /**
     * Builds the first tax label from the "puoTax" text in labels. A positive rate is appended in
     * brackets, formatted to the document's decimal places; a rate of zero or below leaves just
     * the label. Setting the caret to 0 makes the narrow field show the start of the text.
     */
    public final void showPuoTax(final double n) {
        String string = (String) this.labels.get("puoTax");
        if (n > 0.0) {
            string = String.valueOf(string) + " (" + DateUtils.formatDecimal(n, this.document.getDecimalPlaces())
                    + "%)";
        }
        this.tax1LabelField.setText(string);
        this.tax1LabelField.setCaretPosition(0);
    }

    /**
     * Works like showPuoTax for the second tax, using the "puoTax2" label.
     */
    public final void showPuoTax2(final double n) {
        String string = (String) this.labels.get("puoTax2");
        if (n > 0.0) {
            string = String.valueOf(string) + " (" + DateUtils.formatDecimal(n, this.document.getDecimalPlaces())
                    + "%)";
        }
        this.tax2LabelField.setText(string);
        this.tax2LabelField.setCaretPosition(0);
    }

    /**
     * Works like showPuoTax for the third tax, using "puoTax3"; afterSave passes it the document's
     * base total.
     */
    public final void showPuoTax3(final double n) {
        String string = (String) this.labels.get("puoTax3");
        if (n > 0.0) {
            string = String.valueOf(string) + " (" + DateUtils.formatDecimal(n, this.document.getDecimalPlaces())
                    + "%)";
        }
        this.tax3LabelField.setText(string);
        this.tax3LabelField.setCaretPosition(0);
    }

    /**
     * Builds the discount label from "puoDiscount". Unlike the tax labels, the percent is
     * formatted with formatNumber, not to the document's decimal places.
     */
    public final void showPuoDiscount(final double n) {
        String string = (String) this.labels.get("puoDiscount");
        if (n > 0.0) {
            string = String.valueOf(string) + " (" + DateUtils.formatNumber(n) + "%)";
        }
        this.discountAmountField.setText(string);
        this.discountAmountField.setCaretPosition(0);
    }

    /** The name the purchase order's settings listener and stamp dialog call addStampOption by. */
    public final void addStamp(String text) {
        addStampOption(text);
    }

    /** The name the purchase order's settings listener calls addSecondStampOption by. */
    public final void addWatermark(String text) {
        addSecondStampOption(text);
    }

    /** The name the purchase order's settings listener and currency dialog call addCurrencyOption by. */
    public final void addCurrency(Currency2 currency) {
        addCurrencyOption(currency);
    }

    SizedComboBox currencyChoice() {
        return currencyCombo;
    }

    /**
     * Callers ask for shipping terms by this name and get statusCombo; payment terms come from
     * codeCombo through paymentTermChoice.
     */
    SizedComboBox shippingTermChoice() {
        return statusCombo;
    }

    SizedComboBox paymentTermChoice() {
        return codeCombo;
    }

    /**
     * Ensures that the document's payment term, shipping term and sales rep each appear in
     * referenceCodes, referenceStatuses and referenceTypes. Each list is scanned
     * case-insensitively without trimming, and a missing value is inserted as a new entry at index
     * 0. For example, with "NET 30" in referenceCodes, a payment term of "net 30" adds nothing,
     * but "net 30 " with a trailing space is added. Only the lists change here; the combos are not
     * touched.
     */
    final void updateScheduleLabel() {
        // A document with a blank number returns before ensureDefaultOptions and makes no change
        // to the lists.
        if (this.document.isNumberBlank()) {
            return;
        }
        this.ensureDefaultOptions();
        int n = 0;
        ReferenceCode referenceCode;
        // The scan does not stop at a match; the flag only records that a match was seen.
        for (int j = 0; j < this.referenceCodes.size(); ++j) {
            if ((referenceCode = (ReferenceCode) this.referenceCodes.get(j)).getName().equalsIgnoreCase(
                    this.document.getPaymentTerm())) {
                n = 1;
            }
        }
        // An empty term is treated like any other: if no entry has an empty name, an empty-named
        // entry is added at the front.
        if (n == 0) {
            (referenceCode = new ReferenceCode()).setName(this.document.getPaymentTerm());
            this.referenceCodes.add(0, referenceCode);
        }
        int k = 0;
        ReferenceStatus referenceStatus;
        for (int i = 0; i < this.referenceStatuses.size(); ++i) {
            if ((referenceStatus = (ReferenceStatus) this.referenceStatuses.get(i)).getName().equalsIgnoreCase(
                    this.document.getShippingTerm())) {
                k = 1;
            }
        }
        if (k == 0) {
            (referenceStatus = new ReferenceStatus()).setName(this.document.getShippingTerm());
            this.referenceStatuses.add(0, referenceStatus);
        }
        ReferenceType referenceType;
        int l = 0;
        for (int n2 = 0; n2 < this.referenceTypes.size(); ++n2) {
            if ((referenceType = (ReferenceType) this.referenceTypes.get(n2)).getName().equalsIgnoreCase(
                    this.document.getSalesRep())) {
                l = 1;
            }
        }
        if (l == 0) {
            (referenceType = new ReferenceType()).setName(this.document.getSalesRep());
            this.referenceTypes.add(0, referenceType);
        }
    }

    /**
     * Copies a customer's shipping side into the form and into the document's customer; billing
     * fields come from setSupplier. The customer's shipping term is selected in statusCombo by a
     * trimmed, case-insensitive match, and a blank term leaves the selection unchanged.
     */
    @Override
    public final void handleRecord(final Customer customer) {
        this.licenseShown = true;
        try {
            // Both sides are trimmed here, so a term of "Net 30 " matches a combo entry named "net
            // 30".
            if (customer.getCusShippingTerm().trim().length() > 0) {
                int found = 0;
                for (int i = 0; i < this.statusCombo.getItemCount(); ++i) {
                    if (((ReferenceStatus) this.statusCombo.getItemAt(i)).getName().trim().equalsIgnoreCase(
                            customer.getCusShippingTerm().trim())) {
                        this.statusCombo.setSelectedIndex(i);
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    final ReferenceStatus referenceStatus;
                    (referenceStatus = new ReferenceStatus()).setName(customer.getCusShippingTerm());
                    // An unknown status is added to both referenceStatuses and the combo model at index
                    // 0, so the list and the combo keep the same order. The cast requires the
                    // combo to use a DefaultComboBoxModel.
                    this.referenceStatuses.add(0, referenceStatus);
                    ((DefaultComboBoxModel) this.statusCombo.getModel()).insertElementAt(referenceStatus, 0);
                    this.statusCombo.setSelectedItem(referenceStatus);
                }
            }
            this.billNameField.setText(customer.getShipTo());
            this.billAddressField.setText(customer.getShippingAddress1());
            this.billCityField.setText(customer.getShippingAddress2());
            this.billStateField.setText(customer.getShippingAddress3());
            this.shipAddressField.setText(customer.getShippingAddress4());
            this.shipCityField.setText(customer.getShippingAddress5());
            this.shipStateField.setText(customer.getShippingAddress6());
            if (this.shipToBox.isSelected()) {
                this.shipZipField.setText(customer.getShippingTel());
            } else {
                this.shipZipField.setText("");
            }
            if (this.shipCountryBox.isSelected()) {
                this.shipPhoneField.setText(customer.getShippingVat());
            } else {
                this.shipPhoneField.setText("");
            }
            // The document customer receives the same values as the form, including the emptied
            // telephone and VAT when their boxes are cleared, so what is stored matches what is
            // displayed.
            this.document.getCustomer().setShipTo(customer.getShipTo());
            this.document.getCustomer().setShippingAddress1(customer.getShippingAddress1());
            this.document.getCustomer().setShippingAddress2(customer.getShippingAddress2());
            this.document.getCustomer().setShippingAddress3(customer.getShippingAddress3());
            this.document.getCustomer().setShippingAddress4(customer.getShippingAddress4());
            this.document.getCustomer().setShippingAddress5(customer.getShippingAddress5());
            this.document.getCustomer().setShippingAddress6(customer.getShippingAddress6());
            if (this.shipToBox.isSelected()) {
                this.document.getCustomer().setShippingTel(customer.getShippingTel());
            } else {
                this.document.getCustomer().setShippingTel("");
            }
            if (this.shipCountryBox.isSelected()) {
                this.document.getCustomer().setShippingVat(customer.getShippingVat());
            } else {
                this.document.getCustomer().setShippingVat("");
            }
            // The notice is raised only for a customer whose id is not -1 and whose shipping data
            // is empty. It runs on its own MessageThread, and the copy above has already happened
            // either way.
            if (customer.getId() != -1L && customer.isShippingEmpty()) {
                new MessageThread(this, this.messages.translate("customerFrame.noShipTo")).start();
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Handles the billing side the way handleRecord handles shipping. The supplier's payment term
     * is matched in codeCombo by trimmed, case-insensitive name, or else added at index 0 of both
     * referenceCodes and the combo model. The bill-to name, address lines, id, telephone and VAT
     * then go to the form and to the document's customer; the id, telephone and VAT are copied
     * only while their checkboxes are selected.
     */
    public final void setSupplier(final Supplier supplier) {
        this.licenseShown = true;
        try {
            // A blank payment term leaves codeCombo's selection as it is.
            if (supplier.getPaymentTerm().trim().length() > 0) {
                int found = 0;
                for (int i = 0; i < this.codeCombo.getItemCount(); ++i) {
                    if (((ReferenceCode) this.codeCombo.getItemAt(i)).getName().trim().equalsIgnoreCase(
                            supplier.getPaymentTerm().trim())) {
                        this.codeCombo.setSelectedIndex(i);
                        found = 1;
                        break;
                    }
                }
                if (found == 0) {
                    final ReferenceCode referenceCode;
                    (referenceCode = new ReferenceCode()).setName(supplier.getPaymentTerm());
                    // As for statusCombo in handleRecord, the list and the model get the entry at
                    // the same index, and the cast below requires codeCombo to use a
                    // DefaultComboBoxModel.
                    this.referenceCodes.add(0, referenceCode);
                    ((DefaultComboBoxModel) this.codeCombo.getModel()).insertElementAt(referenceCode, 0);
                    this.codeCombo.setSelectedItem(referenceCode);
                }
            }
            customerNameField.setText(supplier.getBillto());
            // The detail is copied only while supplierIdBox is set, and the document gets the same
            // value as the field.
            if (supplierIdBox.isSelected()) {
                supplierCodeField.setText(supplier.getSupplierId());
            } else {
                supplierCodeField.setText("");
            }
            this.customerAddressField.setText(supplier.getBillingAddress1());
            this.customerCityField.setText(supplier.getBillingAddress2());
            this.customerStateField.setText(supplier.getBillingAddress3());
            this.customerZipField.setText(supplier.getBillingAddress4());
            this.customerCountryField.setText(supplier.getBillingAddress5());
            this.customerPhoneField.setText(supplier.getBillingAddress6());
            // The telephone field follows customerTaxExemptBox (puoBillTel) and the VAT field
            // follows customerShipToBox (puoBillVat); the document's values follow the same boxes.
            if (this.customerTaxExemptBox.isSelected()) {
                this.customerTaxIdField.setText(supplier.getBillingTel());
            } else {
                this.customerTaxIdField.setText("");
            }
            if (this.customerShipToBox.isSelected()) {
                this.shipToNameField.setText(supplier.getBillingVat());
            } else {
                this.shipToNameField.setText("");
            }
            // The document customer mirrors the form exactly, so an id, telephone or VAT emptied
            // in the fields is also emptied here.
            this.document.getCustomer().setBillTo(supplier.getBillto());
            if (supplierIdBox.isSelected()) {
                this.document.getCustomer().setCustomerId(supplier.getSupplierId());
            } else {
                this.document.getCustomer().setCustomerId("");
            }
            this.document.getCustomer().setBillingAddress1(supplier.getBillingAddress1());
            this.document.getCustomer().setBillingAddress2(supplier.getBillingAddress2());
            this.document.getCustomer().setBillingAddress3(supplier.getBillingAddress3());
            this.document.getCustomer().setBillingAddress4(supplier.getBillingAddress4());
            this.document.getCustomer().setBillingAddress5(supplier.getBillingAddress5());
            this.document.getCustomer().setBillingAddress6(supplier.getBillingAddress6());
            if (this.customerTaxExemptBox.isSelected()) {
                this.document.getCustomer().setBillingTel(supplier.getBillingTel());
            } else {
                this.document.getCustomer().setBillingTel("");
            }
            if (this.customerShipToBox.isSelected()) {
                this.document.getCustomer().setBillingVat(supplier.getBillingVat());
            } else {
                this.document.getCustomer().setBillingVat("");
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Replaces the line items with items built from the given templates. Each source item's price
     * is first overwritten with its cost in the caller's array, so the purchase order lists items
     * at cost. convertToItems then builds the rows, the table is notified and afterSave recomputes
     * the totals. An empty source array skips the loop and is passed on empty.
     */
    @Override
    public final void handleTemplates(final HashMap hashMap, final Item[] source) {
        this.licenseShown = true;
        try {
            for (int i = 0; i < source.length; ++i) {
                source[i].setPrice(source[i].getCost());
            }
            // columnVisible[INDEX_15] is passed through to the conversion unchanged.
            this.itemTableModel.setItems(this.convertToItems(hashMap, source, this.columnVisible[INDEX_15]));
            this.itemTableModel.fireTableDataChanged();
            this.afterSave();
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Imports from the first file in the list: an empty list returns at once and any further files
     * are ignored. The extension picks the route. A .puo purchase order is copied into this
     * document setting by setting. A .quo, .inv, .int or .inp document contributes its line items
     * with prices cleared, their photos and its attachments, plus its remark and comment when b
     * and b2 are set. Any other extension, or a file that fails to load, returns having changed
     * only filesDir; each route that loads its file ends in afterSave.
     */
    @Override
    public final void handleResults(final ArrayList list, final boolean b, final boolean b2) {
        this.licenseShown = false;
        try {
            if (list.size() <= 0) {
                return;
            }
            final File file;
            // filesDir is set before the extension and load checks, to the file's absolute path
            // plus ".files"; for example, "/docs/q1.quo" gives "/docs/q1.quo.files". Photo and
            // attachment names are resolved against it.
            this.filesDir = new File(String.valueOf(
                    (file = (File) list.get(0)).getAbsolutePath()) + ".files");
            if (DateUtils.getExtension(file).equalsIgnoreCase(
                    "puo")) {
                PurchaseOrder purchaseOrder;
                if ((purchaseOrder = (PurchaseOrder) Document3.loadDocument(file)) == null) {
                    return;
                }
                int n = -1;
                // Outside multi-customer mode, a source with more than one customer entry asks
                // which to use through TemplateDialog, and cancelling returns before anything is
                // copied. With zero or one entry, n stays -1 and the source's main customer is
                // taken.
                if (!this.multiCustomerMode && purchaseOrder.getEntries().size() > 1) {
                    final TemplateDialog templateDialog;
                    (templateDialog = new TemplateDialog(this, this.messages, purchaseOrder.getEntries(), true))
                            .buildLayout();
                    if (!templateDialog.isConfirmed()) {
                        return;
                    }
                    n = templateDialog.getSelectedIndex();
                }
                // In multi-customer mode every entry is added to the address list. If there are no
                // entries, the main customer is added only when some part of it is not empty.
                if (this.multiCustomerMode) {
                    if (purchaseOrder.getEntries().size() > 0) {
                        for (Customer customer : (ArrayList<Customer>) purchaseOrder.getEntries()) {
                            addCustomer(customer, true);
                        }
                    } else if (!purchaseOrder.getCustomer().isBillingEmpty() ||
                            !purchaseOrder.getCustomer().isShippingEmpty() ||
                            !purchaseOrder.getCustomer().isEmpty()) {
                        addCustomer(purchaseOrder.getCustomer(), true);
                    }
                    this.addressTable.fireTableDataChanged();
                }
                // Every setting is copied from the source purchase order; afterSave at the end refreshes the
                // computed figures. n is the index chosen in the dialog, or -1 to use the source's main customer.
                this.document.setFont2(purchaseOrder.getFont(), true);
                this.document.setFontSize(purchaseOrder.getFontSize(), true);
                this.document.setWritingMode(purchaseOrder.getWritingMode(), true);
                this.document.setHideEmptyField(purchaseOrder.isHideEmptyField(), true);
                this.document.setStampText(purchaseOrder.getStampText(), true);
                this.document.setWatermark(purchaseOrder.getWatermark(), true);
                this.document.setCurrency(purchaseOrder.getCurrency(), true);
                this.document.setOrderNumber(purchaseOrder.getOrderNumber(), true);
                this.document.setSalesRep(purchaseOrder.getSalesRep());
                this.document.setShippingDateText(purchaseOrder.getShippingDateText(), true);
                this.document.setShippingTerm(purchaseOrder.getShippingTerm(), true);
                this.document.setPaymentTerm(purchaseOrder.getPaymentTerm(), true);
                this.document.setCustomFields(purchaseOrder.getCustomFields(), true);
                this.document.setShowCustomerId(purchaseOrder.isShowCustomerId(), true);
                this.document.setShowBillTel(purchaseOrder.isShowBillTel(), true);
                this.document.setShowBillVat(purchaseOrder.isShowBillVat(), true);
                this.document.setShowShipTel(purchaseOrder.isShowShipTel(), true);
                this.document.setShowShipVat(purchaseOrder.isShowShipVat(), true);
                if (n != -1) {
                    this.document.setCustomer((Customer) purchaseOrder.getEntries().get(n), true);
                } else {
                    this.document.setCustomer(purchaseOrder.getCustomer(), true);
                }
                this.document.setLineItems(purchaseOrder.getLineItems(), true);
                this.document.setExtraEmptyLine(purchaseOrder.getExtraEmptyLine(), true);
                this.document.setShowSubtotal(purchaseOrder.isShowSubtotal(), true);
                this.document.setShowDiscount(purchaseOrder.getShowDiscount(), true);
                this.document.setDiscountAmount(purchaseOrder.getDiscountAmount(), true);
                this.document.setDiscountPercent(purchaseOrder.getDiscountPercent(), true);
                this.document.setDiscount(purchaseOrder.getDiscount(), true);
                this.document.setShowShipping(purchaseOrder.isShowShipping(), true);
                this.document.setShipping(purchaseOrder.getShipping(), true);
                this.document.setShowPackaging(purchaseOrder.isShowPackaging(), true);
                this.document.setPackaging(purchaseOrder.getPackaging(), true);
                this.document.setShowInsurance(purchaseOrder.isShowInsurance(), true);
                this.document.setInsurance(purchaseOrder.getInsurance(), true);
                this.document.setShowTotalBeforeTax(purchaseOrder.isShowTotalBeforeTax(), true);
                this.document.setShowTax(purchaseOrder.getShowTax(), true);
                this.document.setBaseTaxAmount(purchaseOrder.getBaseTaxAmount(), true);
                this.document.setBaseTaxPercent(purchaseOrder.getBaseTaxPercent(), true);
                this.document.setBaseTax(purchaseOrder.getBaseTax(), true);
                this.document.setShowTax2(purchaseOrder.getShowTax2(), true);
                this.document.setBaseTaxAmount2(purchaseOrder.getBaseTaxAmount2(), true);
                this.document.setBaseTaxPercent2(purchaseOrder.getBaseTaxPercent2(), true);
                this.document.setBaseTax2(purchaseOrder.getBaseTax2(), true);
                this.document.setShowTax3(purchaseOrder.getShowTax3(), true);
                this.document.setBaseTaxAmount3(purchaseOrder.getBaseTaxAmount3(), true);
                this.document.setBaseTaxPercent3(purchaseOrder.getBaseTotal(), true);
                this.document.setBaseTax3(purchaseOrder.getBaseTax3(), true);
                this.document.setShowRounding(purchaseOrder.isShowRounding(), true);
                this.document.setRounding(purchaseOrder.getRounding(), true);
                this.document.setShowAmountInWords(purchaseOrder.isShowAmountInWords(), true);
                this.document.setBreakBeforeNotes(purchaseOrder.isBreakBeforeNotes(), true);
                this.document.setBreakBeforeCf21(purchaseOrder.isBreakBeforeCf21(), true);
                this.document.setBreakBeforeCf22(purchaseOrder.isBreakBeforeCf22(), true);
                this.document.setShowBaseNotes(purchaseOrder.isShowBaseNotes(), true);
                this.document.setBaseNotes(purchaseOrder.getBaseNotes(), true);
                this.document.setCustomFields2(purchaseOrder.getCustomFields2(), true);
                this.document.setShowLeftSignBox(purchaseOrder.isShowLeftSignBox(), true);
                this.document.setLeftChop(purchaseOrder.getLeftChop(), true);
                this.document.setLeftSign(purchaseOrder.getLeftSign(), true);
                this.document.setShowLeftSignDate(purchaseOrder.isShowLeftSignDate(), true);
                this.document.setLeftSignDate(purchaseOrder.getLeftSignDate(), true);
                this.document.setShowRightSignBox(purchaseOrder.isShowRightSignBox(), true);
                this.document.setRightChop(purchaseOrder.getRightChop(), true);
                this.document.setRightSign(purchaseOrder.getRightSign(), true);
                this.document.setShowRightSignDate(purchaseOrder.isShowRightSignDate(), true);
                this.document.setRightSignDate(purchaseOrder.getRightSignDate(), true);
                this.document.setAttachmentLayout(purchaseOrder.getAttachmentLayout(), true);
                this.document.setAttachmentBorder(purchaseOrder.isAttachmentBorder(), true);
                this.document.setAttachmentBorderColor(purchaseOrder.getAttachmentBorderColor(), true);
                // Attachments are taken over as the source holds them, without the filesDir and
                // checkedName handling used by the other routes.
                this.document.setAttachments(purchaseOrder.getAttachments(), true);
                this.document.setAttachmentsPdf(purchaseOrder.getAttachmentsPdf(), true);
                this.document.setStaId(purchaseOrder.getStaId(), true);
                this.document.setComment(purchaseOrder.getComment(), true);
                this.afterSave();
            } else if (DateUtils.getExtension(file).equalsIgnoreCase(
                    "quo")) {
                Quotation quotation;
                if ((quotation = (Quotation) Document3.loadDocument(file)) == null) {
                    return;
                }
                // When b is set, the source remark goes into baseNotesArea, and when b2 is set,
                // its comment goes into commentField; a false flag leaves that field as it was.
                if (b) {
                    this.baseNotesArea.setText(quotation.getRemark());
                }
                if (b2) {
                    this.commentField.setText(quotation.getComment());
                }
                // Existing rows are cleared first, so the table ends up holding only the source's
                // items, each with its price emptied.
                this.itemTableModel.clear();
                for (int i = 0; i < quotation.getLineItems().size(); ++i) {
                    final LineItem lineItem;
                    (lineItem = (LineItem) quotation.getLineItems().get(i)).setPrice("");
                    boolean b3 = false;
                    // The last argument to set is true only for the final item. For an
                    // empty item list, no insert happens.
                    if (i == quotation.getLineItems().size() - 1) {
                        b3 = true;
                    }
                    // A photo named by the item is copied from filesDir into the "temp2" directory
                    // as "temp-" plus its name, and the item then points at the copy's absolute
                    // path. If checkedName rejects the name or the copy fails, the stack trace is
                    // printed and the item keeps its original photo name.
                    if (lineItem.getLimPhoto().length() > 0) {
                        try {
                            final File file2 = new File(this.filesDir, checkedName(lineItem.getLimPhoto()));
                            final File file3 = new File(ProductInfo.getDirectory("temp2"),
                                    "temp-" + lineItem.getLimPhoto());
                            FileOps.copyFile(file2, file3);
                            lineItem.setLimPhoto(file3.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.itemTableModel.set(i, lineItem, b3);
                }
                // Image attachments keep their captions. Each name is checked and resolved against
                // filesDir; a rejected name is skipped after its stack trace is printed, and the
                // loop continues with the rest.
                for (int i = 0; i < quotation.getAttachments().size(); ++i) {
                    final Attachment attachment = (Attachment) quotation.getAttachments().get(i);
                    try {
                        this.addImageAttachment(new File(this.filesDir, checkedName(attachment.getFile())), attachment.getCaption());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // PDF attachments follow the same rule as the image attachments, without a
                // caption.
                for (int i = 0; i < quotation.getAttachmentsPdf().size(); ++i) {
                    final PdfAttachment pdfAttachment = (PdfAttachment) quotation.getAttachmentsPdf().get(i);
                    try {
                        this.addPdfAttachment(new File(this.filesDir, checkedName(pdfAttachment.getFile())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.afterSave();
            } else if (DateUtils.getExtension(file).equalsIgnoreCase(
                    "inv")) {
                // Takes the same steps as the quotation route, for an invoice: optional remark and
                // comment, cleared prices, photos copied to "temp2", attachments resolved through
                // checkedName, then afterSave.
                Invoice invoice;
                if ((invoice = (Invoice) Document3.loadDocument(file)) == null) {
                    return;
                }
                if (b) {
                    this.baseNotesArea.setText(invoice.getRemark());
                }
                if (b2) {
                    this.commentField.setText(invoice.getComment());
                }
                this.itemTableModel.clear();
                for (int j = 0; j < invoice.getLineItems().size(); ++j) {
                    final LineItem lineItem2;
                    (lineItem2 = (LineItem) invoice.getLineItems().get(j)).setPrice("");
                    boolean b4 = false;
                    if (j == invoice.getLineItems().size() - 1) {
                        b4 = true;
                    }
                    if (lineItem2.getLimPhoto().length() > 0) {
                        try {
                            final File file4 = new File(this.filesDir, checkedName(lineItem2.getLimPhoto()));
                            final File file5 = new File(ProductInfo.getDirectory("temp2"),
                                    "temp-" + lineItem2.getLimPhoto());
                            FileOps.copyFile(file4, file5);
                            lineItem2.setLimPhoto(file5.getAbsolutePath());
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                    this.itemTableModel.set(j, lineItem2, b4);
                }
                for (int j = 0; j < invoice.getAttachments().size(); ++j) {
                    final Attachment attachment = (Attachment) invoice.getAttachments().get(j);
                    try {
                        this.addImageAttachment(new File(this.filesDir, checkedName(attachment.getFile())), attachment.getCaption());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (int j = 0; j < invoice.getAttachmentsPdf().size(); ++j) {
                    final PdfAttachment pdfAttachment = (PdfAttachment) invoice.getAttachmentsPdf().get(j);
                    try {
                        this.addPdfAttachment(new File(this.filesDir, checkedName(pdfAttachment.getFile())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.afterSave();
            } else if (DateUtils.getExtension(file).equalsIgnoreCase(
                    "int")) {
                // Takes the same steps as the quotation route, for a tax invoice.
                TaxInvoice taxInvoice;
                if ((taxInvoice = (TaxInvoice) Document3.loadDocument(file)) == null) {
                    return;
                }
                if (b) {
                    this.baseNotesArea.setText(taxInvoice.getRemark());
                }
                if (b2) {
                    this.commentField.setText(taxInvoice.getComment());
                }
                this.itemTableModel.clear();
                for (int k = 0; k < taxInvoice.getLineItems().size(); ++k) {
                    final LineItem lineItem3;
                    (lineItem3 = (LineItem) taxInvoice.getLineItems().get(k)).setPrice("");
                    boolean b5 = false;
                    if (k == taxInvoice.getLineItems().size() - 1) {
                        b5 = true;
                    }
                    if (lineItem3.getLimPhoto().length() > 0) {
                        try {
                            final File file6 = new File(this.filesDir, checkedName(lineItem3.getLimPhoto()));
                            final File file7 = new File(ProductInfo.getDirectory("temp2"),
                                    "temp-" + lineItem3.getLimPhoto());
                            FileOps.copyFile(file6, file7);
                            lineItem3.setLimPhoto(file7.getAbsolutePath());
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    this.itemTableModel.set(k, lineItem3, b5);
                }
                for (int k = 0; k < taxInvoice.getAttachments().size(); ++k) {
                    final Attachment attachment = (Attachment) taxInvoice.getAttachments().get(k);
                    try {
                        this.addImageAttachment(new File(this.filesDir, checkedName(attachment.getFile())), attachment.getCaption());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (int k = 0; k < taxInvoice.getAttachmentsPdf().size(); ++k) {
                    final PdfAttachment pdfAttachment = (PdfAttachment) taxInvoice.getAttachmentsPdf().get(k);
                    try {
                        this.addPdfAttachment(new File(this.filesDir, checkedName(pdfAttachment.getFile())));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.afterSave();
            } else {
                // A file with none of the known extensions returns here. A .inp proforma invoice
                // takes the quotation route's steps, but only when it loads.
                if (!DateUtils.getExtension(file).equalsIgnoreCase(
                        "inp")) {
                    return;
                }
                ProformaInvoice proformaInvoice;
                if ((proformaInvoice = (ProformaInvoice) Document3.loadDocument(file)) != null) {
                    if (b) {
                        this.baseNotesArea.setText(proformaInvoice.getRemark());
                    }
                    if (b2) {
                        this.commentField.setText(proformaInvoice.getComment());
                    }
                    this.itemTableModel.clear();
                    for (int l = 0; l < proformaInvoice.getLineItems().size(); ++l) {
                        final LineItem lineItem4;
                        (lineItem4 = (LineItem) proformaInvoice.getLineItems().get(l)).setPrice("");
                        boolean b6 = false;
                        if (l == proformaInvoice.getLineItems().size() - 1) {
                            b6 = true;
                        }
                        if (lineItem4.getLimPhoto().length() > 0) {
                            try {
                                final File file8 = new File(this.filesDir, checkedName(lineItem4.getLimPhoto()));
                                final File file9 = new File(ProductInfo.getDirectory("temp2"),
                                        "temp-" + lineItem4.getLimPhoto());
                                FileOps.copyFile(file8, file9);
                                lineItem4.setLimPhoto(file9.getAbsolutePath());
                            } catch (IOException e4) {
                                e4.printStackTrace();
                            }
                        }
                        this.itemTableModel.set(l, lineItem4, b6);
                    }
                    for (int l = 0; l < proformaInvoice.getAttachments().size(); ++l) {
                        final Attachment attachment = (Attachment) proformaInvoice.getAttachments().get(l);
                        try {
                            this.addImageAttachment(new File(this.filesDir, checkedName(attachment.getFile())), attachment.getCaption());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    for (int l = 0; l < proformaInvoice.getAttachmentsPdf().size(); ++l) {
                        final PdfAttachment pdfAttachment = (PdfAttachment) proformaInvoice.getAttachmentsPdf()
                                .get(l);
                        try {
                            this.addPdfAttachment(new File(this.filesDir, checkedName(pdfAttachment.getFile())));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.afterSave();
                }
            }
        } finally {
            this.licenseShown = false;
        }
    }
}
