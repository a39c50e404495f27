/*
 * Edits one invoice in a Swing frame and keeps the form and the Invoice model in step. The
 * constructor builds the widgets and then either loads the invoice from its file or starts a blank
 * one from defaults. afterSave recalculates off the event thread, then writes totals, taxes and
 * payment amounts back on the event thread, merging overlapping requests. handleRecord,
 * handleTemplates and handleResults fill the form from a picked customer, from item templates, or
 * from another saved document, and each raises licenseShown while it writes. canSave checks the
 * payment settings before a save, and addPaymentRow builds the check box and detail widgets for
 * one payment option.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.SizedComboBox;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DeliveryNote;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;

/**
 * The invoice form on top of DocumentFrame. Several fields used here come from the base class,
 * among them numberField, baseNotesArea, itemTable, labels, referenceCodes, referenceStatuses,
 * referenceTypes, currencies and filesDir. The widget fields have package access, and the
 * constructor hands this frame to listener objects such as PasteFirstAddressAction and
 * UrlFieldFocusListener.
 */
public final class DocumentEditFrame extends DocumentFrame {

    /**
     * Column indexes 0 to 22 into flags, in the order of the invoice's columns. They are not final, so assigning to one changes the slot
     * that every reader uses.
     */
    public static int PHOTO = 0;
    public static int LINE_NUMBER = 1;
    public static int ID = 2;
    public static int DESCRIPTION = 3;
    public static int SUPPLIER = 4;
    public static int LENGTH = 5;
    public static int WIDTH = 6;
    public static int HEIGHT = 7;
    public static int NET_WEIGHT = 8;
    public static int GROSS_WEIGHT = 9;
    public static int SIZE = 10;
    public static int INFO1 = 11;
    public static int INFO2 = 12;
    public static int INFO3 = 13;
    public static int UNIT = 14;
    /**
     * handleTemplates uses this slot to read columnVisible, so the price column's visibility
     * decides how templates become items.
     */
    public static int PRICE = 15;
    public static int QUANTITY = 16;
    public static int DISCOUNT = 17;
    public static int TAXABLE = 18;
    public static int TOTAL = 19;
    public static int LIT_RATE = 20;
    public static int LIT_AMOUNT = 21;
    public static int LIT_TOTAL = 22;
    /**
     * Filled from the customer's getBillTo by handleRecord and by the quotation, proforma and
     * tax-invoice branches of handleResults.
     */
    JTextField customerNameField;
    JTextField memoField;
    JTextField addressField1;
    JTextField addressField2;
    JTextField cityField;
    JTextField stateField;
    JTextField zipField;
    /**
     * Gates recipientField, which holds the billing telephone. When handleRecord runs with this
     * box cleared, the field is emptied instead of filled.
     */
    JCheckBox useRecipientCheck;
    JTextField recipientField;
    /**
     * Gates shipToField, which holds the billing VAT number. It is emptied by handleRecord when
     * the box is cleared.
     */
    JCheckBox shipToCheck;
    JTextField shipToField;
    JTextField descriptionField;
    JTextField shippingAddress1Field;
    JTextField shippingAddress2Field;
    JTextField shippingAddress3Field;
    JTextField shippingAddress4Field;
    JTextField shippingAddress5Field;
    JTextField shippingAddress6Field;
    JCheckBox shippingTelCheck;
    JTextField shippingTelField;
    JCheckBox shippingVatCheck;
    JTextField shippingVatField;
    JTextField orderNumberField;
    /**
     * Takes either the source document's free-text shipping date or its timestamp formatted by
     * formatDate. For a delivery note it takes the delivery time or delivery date.
     */
    JTextField dateField;
    JCheckBox spareCheck;
    /**
     * afterSave writes subtotalField every time but writes this field only while subtotalCheck is
     * ticked.
     */
    JTextField subtotalAmountField;
    JCheckBox subtotalCheck;
    /**
     * Holds the discount amount. discountDisplayField shows its label with the percent through
     * showDiscount.
     */
    JTextField discountField;
    JTextField discountDisplayField;
    JCheckBox discountCheck;
    JTextField shippingField;
    JCheckBox shippingCheck;
    /**
     * afterSave fills this area with the invoice's amount in words while remarksCheck is ticked.
     */
    JTextArea remarksArea;
    JTextField totalBeforeTaxField;
    JCheckBox totalBeforeTaxCheck;
    JTextField subtotalField;
    /**
     * Each of the three tax rows has an amount field, a display field for the label and percent,
     * and a check box. afterSave refreshes a row only while its box is ticked.
     */
    JTextField tax1AmountField;
    JTextField tax1DisplayField;
    JCheckBox tax1Check;
    JTextField tax2AmountField;
    JTextField tax2DisplayField;
    JCheckBox tax2Check;
    JTextField tax3AmountField;
    JTextField tax3DisplayField;
    JCheckBox tax3Check;
    JTextField totalField;
    /**
     * depositDisplayField shows the label and percent via showDeposit, and depositAmountField
     * shows the deposit sum.
     */
    JTextField depositDisplayField;
    JTextField depositAmountField;
    JCheckBox depositAmountCheck;
    JTextField balanceDueField;
    JCheckBox balanceDueCheck;
    JSpinner copiesSpinner;
    JTextField packagingField;
    JCheckBox packagingCheck;
    JTextField insuranceField;
    JCheckBox insuranceCheck;
    JTextField roundingField;
    JCheckBox roundingCheck;
    /**
     * Status copies of total, deposit and balance. afterSave greys out and empties the deposit and
     * balance copies when the invoice's isShowDeposit or isShowBalanceDue is false.
     */
    JTextField totalStatusField;
    JTextField depositStatusField;
    JTextField balanceStatusField;
    /**
     * Shows the outstanding balance, drawn in red by afterSave when the value is below zero.
     */
    JTextField palOutstandingField;
    JTextField palPaymentReceivedField;
    JTextArea palNotesArea;
    JCheckBox palNotesCheck;
    JCheckBox remarksCheck;
    JComboBox selectCombo;
    /**
     * Holds the amount embedded in the payment QR code. afterSave copies it from the total,
     * deposit or balance field according to invoice.getColumns and stores the same text as
     * format2, which canSave then parses.
     */
    JTextField amountField;
    /**
     * The document being edited. The constructor also assigns it to settings, so the base class
     * works on the same object.
     */
    Invoice invoice;
    /**
     * Table model for the line items. handleResults clears it and refills it by index, and
     * handleTemplates replaces its items wholesale.
     */
    InvoiceTableModel itemModel;
    PaymentTableModel paymentTableModel;
    /** The payments table; selectedPaymentRow is its picked row, which edit and delete act on. */
    JTable paymentTable;
    int selectedPaymentRow = 0;

    /**
     * Payment-term combo. Its entries are kept in the same order as referenceCodes, because
     * handleResults takes an index from that list and selects it here.
     */
    SizedComboBox codeCombo;
    /**
     * Shipping-term combo, kept in the same order as referenceStatuses.
     */
    SizedComboBox statusCombo;
    /**
     * Sales-rep combo, kept in the same order as referenceTypes.
     */
    SizedComboBox typeCombo;
    /**
     * Currency combo. handleResults selects in it by an index taken from currencies, so the two
     * lists share one order.
     */
    SizedComboBox currencyCombo;
    JCheckBox optionCheck;
    JCheckBox optionCheck1;
    JCheckBox optionCheck2;
    JCheckBox optionCheck3;
    JCheckBox optionCheck4;
    JCheckBox optionCheck5;
    JCheckBox optionCheck6;
    JCheckBox optionCheck7;
    JCheckBox optionCheck8;
    JTable table1;
    JTable table2;
    JTable table3;
    /**
     * Container that addPaymentRow adds to, using cellConstraints. It must exist before
     * addPaymentRow is called.
     */
    JPanel detailsPanel;
    /**
     * fpsCheck, paymentLinkCheck, paypalCheck, urlLabel and urlField are created only by
     * addPaymentRow and stay null until the matching option is built.
     */
    JCheckBox fpsCheck;
    JCheckBox paymentLinkCheck;
    JCheckBox paypalCheck;
    JLabel urlLabel;
    JTextField urlField;
    /**
     * When set, addPaymentRow fills the URL field from getPaymentUrl2 and also stores that value
     * as the invoice's payment URL, whatever the QR-code check says.
     */
    boolean urlFromDoc;
    /** Widgets the builder (MainFrame) creates and lays out; its listeners read them here. */
    JLabel nestingLabel;
    JSpinner extraLinesSpinner;
    JCheckBox notesCheckBox;
    /** Left and right sign boxes, and the check boxes for their dates. */
    JCheckBox limitsCheckBox;
    JCheckBox dateRangeCheckBox;
    JCheckBox secondLimitsCheckBox;
    JCheckBox secondDateRangeCheckBox;
    /** Amount-in-words option, kept in step with the invoice by InvoiceFieldSyncListener. */
    JCheckBox showAmountInWordsBox;
    /**
     * Creates every widget before any listener or model work, then loads or creates the invoice.
     * blank chooses a new document. keepLastCommand, keepLastNotes and invoiceEntry are passed on
     * to DocumentFrame unchanged.
     */
    public DocumentEditFrame(JFrame parent, Messages messages, File file,
            boolean blank,
            boolean keepLastCommand,
            boolean keepLastNotes,
            Schedule invoiceEntry) {
        // The base constructor runs first, so the fields it owns, such as messages and the
        // base-class widgets, exist before they are assigned below.
        super(parent, messages, file, blank, keepLastCommand, keepLastNotes, invoiceEntry);
        // numberField, baseNotesArea and itemTable are base-class fields that this constructor
        // creates.
        this.numberField = new JTextField(20);
        this.dateField = new JTextField(20);
        this.customerNameField = new JTextField(20);
        this.memoField = new JTextField(20);
        this.addressField1 = new JTextField(20);
        this.addressField2 = new JTextField(20);
        this.cityField = new JTextField(20);
        this.stateField = new JTextField(20);
        this.zipField = new JTextField(20);
        this.useRecipientCheck = new JCheckBox();
        this.recipientField = new JTextField(20);
        this.shipToCheck = new JCheckBox();
        this.shipToField = new JTextField(20);
        this.descriptionField = new JTextField(20);
        this.shippingAddress1Field = new JTextField(20);
        this.shippingAddress2Field = new JTextField(20);
        this.shippingAddress3Field = new JTextField(20);
        this.shippingAddress4Field = new JTextField(20);
        this.shippingAddress5Field = new JTextField(20);
        this.shippingAddress6Field = new JTextField(20);
        this.shippingTelCheck = new JCheckBox();
        this.shippingTelField = new JTextField(20);
        this.shippingVatCheck = new JCheckBox();
        this.shippingVatField = new JTextField(20);
        this.orderNumberField = new JTextField(25);
        this.baseNotesArea = new JTextArea(4, 30);
        this.tax1DisplayField = new JTextField(6);
        this.tax2DisplayField = new JTextField(6);
        this.tax3DisplayField = new JTextField(6);
        this.subtotalAmountField = new JTextField(9);
        this.optionCheck = new JCheckBox();
        this.subtotalCheck = new JCheckBox();
        this.discountField = new JTextField(9);
        this.discountDisplayField = new JTextField(6);
        this.discountCheck = new JCheckBox();
        this.shippingField = new JTextField(9);
        this.shippingCheck = new JCheckBox();
        this.remarksArea = new JTextArea();
        this.totalBeforeTaxField = new JTextField(9);
        this.totalBeforeTaxCheck = new JCheckBox();
        this.subtotalField = new JTextField(9);
        this.tax1AmountField = new JTextField(9);
        this.tax1Check = new JCheckBox();
        this.tax2AmountField = new JTextField(9);
        this.tax2Check = new JCheckBox();
        this.tax3AmountField = new JTextField(9);
        this.tax3Check = new JCheckBox();
        this.optionCheck1 = new JCheckBox();
        this.optionCheck2 = new JCheckBox();
        this.optionCheck3 = new JCheckBox();
        this.optionCheck4 = new JCheckBox();
        this.optionCheck5 = new JCheckBox();
        this.optionCheck6 = new JCheckBox();
        this.optionCheck7 = new JCheckBox();
        this.optionCheck8 = new JCheckBox();
        this.totalField = new JTextField(9);
        this.depositDisplayField = new JTextField(6);
        this.depositAmountField = new JTextField(9);
        this.depositAmountCheck = new JCheckBox();
        this.balanceDueField = new JTextField(9);
        this.balanceDueCheck = new JCheckBox();
        this.itemTable = new ItemTable(messages);
        this.table1 = new JTable();
        this.table2 = new JTable();
        this.table3 = new JTable();
        // A fresh Invoice is the fallback. It survives when blank is true, and also when loading
        // fails, in which case loadFailed is set.
        this.invoice = new Invoice();
        this.packagingField = new JTextField(9);
        this.packagingCheck = new JCheckBox();
        this.insuranceField = new JTextField(9);
        this.insuranceCheck = new JCheckBox();
        this.roundingField = new JTextField(9);
        this.roundingCheck = new JCheckBox();
        this.totalStatusField = new JTextField(9);
        this.depositStatusField = new JTextField(9);
        this.balanceStatusField = new JTextField(9);
        this.palOutstandingField = new JTextField(9);
        this.palPaymentReceivedField = new JTextField(9);
        this.palNotesArea = new JTextArea(5, 30);
        this.palNotesCheck = new JCheckBox();
        this.remarksCheck = new JCheckBox();
        this.selectCombo = new JComboBox<>();
        this.amountField = new JTextField(10);
        // For an existing document the file must hold an Invoice, because the loaded Document3 is
        // cast straight to that type.
        if (!blank) {
            Document3 loadDocument = Document3.loadDocument(file);
            if (loadDocument != null) {
                this.invoice = ((Invoice) loadDocument);
                try {
                    // The modified time comes from the NIO attributes first. If reading them
                    // throws IOException, File.lastModified is used instead, converted through
                    // Timestamp to an Instant.
                    FileTime lastModifiedTime = Files.getLastModifiedTime(file.toPath());
                    this.invoice.setModifiedTime(lastModifiedTime);
                } catch (IOException e) {
                    this.invoice.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
                }
            } else {
                // The invoice stays the default-constructed one here, and because blank is false,
                // loadDefaults is not applied to it either.
                loadFailed = true;
            }
        }
        // Shares the invoice with the base class, which reads it as settings. It must follow the
        // load so that it sees the loaded object.
        settings = this.invoice;
        // Only a new document gets the version number and the default values. A loaded document
        // keeps what the file held.
        if (blank) {
            this.invoice.setDocVersion(890);
            this.invoice.loadDefaults();
        }
        // Column keys and names depend on the document type, so this must run after the invoice is
        // final.
        columnKeys = DocLabel.getKeys(this.invoice.getDocumentType());
        columnNames = DocLabel.getColumnNames(this.invoice.getDocumentType());

        // Multi-line paste into the first billing and shipping address lines
        KeyStroke localKeyStroke = DateUtils.shortcutKey(86);
        // The two actions target different fields. The first fills the billing address block
        // starting at memoField, and the second fills the shipping block starting at
        // shippingAddress1Field.
        PasteFirstAddressAction localPasteFirstAddressAction =
                new PasteFirstAddressAction(this);
        PasteSecondAddressAction localPasteSecondAddressAction = new PasteSecondAddressAction(
                this);

        // getInputMap() returns the focused-component map, so the paste binding works only while
        // this field has focus. Both fields use the same action name, but each field has its own
        // ActionMap, so the names do not clash.
        InputMap fml = this.memoField.getInputMap();
        fml.put(localKeyStroke, "PASTEMULTI");
        ActionMap localActionMap = this.memoField.getActionMap();
        localActionMap.put("PASTEMULTI", localPasteFirstAddressAction);
        // The same action object is given to the popup listener, so the key stroke and the mouse
        // path run one paste handler.
        this.memoField.addMouseListener(new TextFieldPopupListener(this,
                localPasteFirstAddressAction));
        InputMap fml2 = this.shippingAddress1Field.getInputMap();
        fml2.put(localKeyStroke, "PASTEMULTI");
        ActionMap localActionMap2 = this.shippingAddress1Field.getActionMap();
        localActionMap2.put("PASTEMULTI", localPasteSecondAddressAction);
        this.shippingAddress1Field.addMouseListener(new TextFieldPopupListener(this,
                localPasteSecondAddressAction));
    }

    /**
     * Validates only when the payment section is shown, and returns true at once otherwise. The
     * checks run in a fixed order. The first failure shows one message through
     * ConfigStore.showMessage and returns false, so later checks are not reached.
     */
    @Override
    public final boolean canSave() {
        if (this.invoice.isShowPaymentSection()) {
            // A QR code needs a URL. A URL made only of spaces trims to length 0 and fails, for
            // example "   ".
            if ((this.invoice.isShowPaymentQrcode()) && (this.invoice.getPaymentUrl().trim().length() == 0)) {
                String[] arrayOfString = { this.messages.translate("paymentFrame.emptyUrl") };
                ConfigStore.showMessage(this, this.messages
                        .translate("paymentFrame.paypalQrCode"), this.messages
                        .translate("paymentFrame.paypalQrCode"), arrayOfString,
                        null);
                return false;
            }
            // FPS and PayPal both embed the amount stored as format2, which must parse as a number
            // above zero. "12.50" passes, while "0", "-5", an empty string and "abc" all fail, the
            // last through NumberFormatException.
            if ((this.invoice.isShowFps()) || (this.invoice.isShowPayPal())) {
                boolean bool = true;
                if (this.invoice.getFormat2().trim().length() == 0) {
                    bool = false;
                } else {
                    try {
                        double d;
                        // Double.parseDouble accepts surrounding spaces and forms such as "1e2",
                        // so those count as valid amounts here.
                        if ((d = Double.parseDouble(this.invoice.getFormat2())) <= 0.0D) {
                            bool = false;
                        }
                    } catch (NumberFormatException localNumberFormatException) {
                        bool = false;
                    }
                }
                if (!bool) {
                    String[] arrayOfString = { this.messages.translate("paymentFrame.embedAmountEmpty") };
                    ConfigStore.showMessage(this, this.messages.translate("paymentFrame.embed"), this.messages.translate("paymentFrame.embed"),
                            arrayOfString, null);
                    return false;
                }
            }
            // FPS passes when the ISO code is exactly "HKD" or the currency's country is "Hong
            // Kong" ignoring case; either one is enough. For example, USD with country "hong kong"
            // passes.
            if ((this.invoice.isShowFps()) &&
                    (!this.invoice.getCurrency().getIsoCode().equals("HKD")) && (!this.invoice.getCurrency().getCountry().equalsIgnoreCase("Hong Kong"))) {
                String[] arrayOfString = { this.messages.translate("paymentFrame.fpsHKDOnly") };
                ConfigStore.showMessage(this, this.messages.translate("paymentFrame.embed"), this.messages.translate("paymentFrame.embed"),
                        arrayOfString, null);
                return false;
            }
        }
        return true;
    }

    /**
     * UI refresh.
     */
    @Override
    public final void afterSave() {
        // Refresh requests are coalesced. Each call takes a new id from refreshCounter before
        // anything else, so a call that arrives while a refresh is running still moves the counter
        // on and makes the running refresh's result stale.
        final long currentRefreshId;
        currentRefreshId = refreshCounter += 1L;
        // A call made while a refresh is running only marks a follow-up. Its new id has already
        // made the running result stale.
        if (this.refreshing) {
            this.refreshPending = true;
            return;
        }
        // refreshing stays true until the event-thread task below clears it, so at most one
        // background recalculation runs at a time.
        this.refreshing = true;
        this.refreshPending = false;
        (new Thread(() -> {
            // recalculate runs on the background thread, and the field writes that read its
            // results are queued to the event thread afterwards.
            invoice.recalculate();
            // invokeLater tasks run in the order they are queued, so the wait cursor is set before
            // the write task below runs. That task's finally restores the default cursor.
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            SwingUtilities.invokeLater(() -> {
                    // A newer request has come in when refreshCounter has moved past
                    // currentRefreshId, and the computed values are then not written. For example,
                    // a call takes id 1, and a second call during that run takes id 2 and sets
                    // refreshPending. The first task sees 1 < 2, skips the writes, clears
                    // refreshing and queues afterSave again, which takes id 3 and shows its
                    // result.
                    if (currentRefreshId >= refreshCounter) {
                        // licenseShown stays raised while the fields are written from code, and it is
                        // lowered in finally even when a getter or setter throws.
                        licenseShown = true;
                        try {
                            // The order number and the main subtotal are rewritten on every pass.
                            // Most other rows depend on their check boxes.
                            orderNumberField.setText(invoice.getOrderNumber());
                            subtotalField.setText(DateUtils.formatNumber(invoice
                                    .getSubtotal()));

                            // A cleared box leaves its field holding whatever text it had before,
                            // because that field is not written on this pass.
                            if (subtotalCheck.isSelected()) {
                                subtotalAmountField.setText(DateUtils
                                        .formatNumber(invoice.getSubtotal()));
                            }

                            // The amount and the label with percent are refreshed together, so the
                            // display field always shows the percent behind the amount.
                            if (discountCheck.isSelected()) {
                                discountField.setText(DateUtils.formatNumber(invoice
                                        .getDiscount()));
                                showDiscount(invoice.getDiscountPercent());
                            }

                            if (totalBeforeTaxCheck.isSelected()) {
                                totalBeforeTaxField.setText(DateUtils
                                        .formatNumber(invoice.getTotalBeforeTax()));
                            }

                            // With hideAllTax set, none of the three tax rows is touched, whatever
                            // their check boxes say.
                            if (!AppSettings.hideAllTax) {
                                if (tax1Check.isSelected()) {
                                    tax1AmountField.setText(DateUtils.formatNumber(invoice
                                            .getBaseTax()));
                                    showTax1(invoice.getBaseTaxPercent());
                                }
                                if (tax2Check.isSelected()) {
                                    tax2AmountField.setText(DateUtils.formatNumber(invoice
                                            .getBaseTax2()));
                                    showTax2(invoice.getBaseTaxPercent2());
                                }

                                // The third tax row is refreshed only while AppSettings.loading is
                                // set and tax3Check is ticked. Its label takes the invoice's
                                // getBaseTotal value as the percent.
                                if (AppSettings.loading
                                        && (tax3Check.isSelected())) {
                                    tax3AmountField.setText(DateUtils.formatNumber(invoice
                                            .getBaseTax3()));
                                    showTax3(invoice.getBaseTotal());
                                }

                            }

                            // The total field is written unconditionally, because amountField
                            // below may copy from it.
                            totalField.setText(DateUtils.formatNumber(invoice.getTotal()));
                            // templateSettings may be absent, so it is updated only when set.
                            if (templateSettings != null)
                                templateSettings.updateTotalText(DateUtils.formatNumber(invoice.getTotal()));

                            // The deposit and balance fields are refreshed only while their boxes
                            // are ticked. amountField below reads these fields as they stand.
                            if (depositAmountCheck.isSelected()) {
                                depositAmountField.setText(DateUtils.formatNumber(invoice
                                        .getDeposit()));
                                showDeposit(invoice.getDepositPercent());
                            }

                            if (balanceDueCheck.isSelected()) {
                                balanceDueField.setText(DateUtils.formatNumber(invoice
                                        .getBalanceDue()));
                            }

                            // The amount-in-words text replaces the whole remarks area while
                            // remarksCheck is ticked.
                            if (remarksCheck.isSelected()) {
                                remarksArea.setText(invoice.getAmountInWords());
                            }

                            // The selection is rebuilt from a copy of selectedRows. Each index
                            // becomes a one-row interval, so a selection of rows 1 and 3 becomes
                            // [1,1] and [3,3], not the range 1 to 3.
                            if (selectedRows != null) {
                                int[] arrayOfInt = new int[selectedRows.length];
                                System.arraycopy(selectedRows, 0, arrayOfInt, 0,
                                        selectedRows.length);
                                selectionModel.clearSelection();
                                for (int k = 0; k < arrayOfInt.length; k++) {
                                    selectionModel.addSelectionInterval(arrayOfInt[k],
                                            arrayOfInt[k]);
                                }
                            }

                            // getColumns picks the payment amount: 0 takes the total, 1 the
                            // deposit, and 2 the balance due. Any other value leaves amountField
                            // and format2 unchanged. The text is copied as displayed, so format2
                            // holds the same formatted string the user sees.
                            if (invoice.getColumns() == 0) {
                                amountField.setText(totalField.getText());
                                invoice.setFormat2(amountField.getText());
                            } else if (invoice.getColumns() == 1) {
                                amountField.setText(depositAmountField
                                        .getText());
                                invoice.setFormat2(amountField.getText());
                            } else if (invoice.getColumns() == 2) {
                                amountField.setText(balanceDueField
                                        .getText());
                                invoice.setFormat2(amountField.getText());
                            }

                            // The status copies follow the invoice's show flags rather than the
                            // form's check boxes. The total copy is always written.
                            totalStatusField.setText(DateUtils.formatNumber(invoice.getTotal()));
                            // When isShowDeposit is false, the deposit status field is emptied and
                            // greyed out; otherwise it shows the deposit with the active
                            // background.
                            if (invoice.isShowDeposit()) {
                                depositStatusField
                                        .setBackground(Colors.activeBackground);
                                depositStatusField.setText(DateUtils
                                        .formatNumber(invoice.getDeposit()));
                            } else {
                                depositStatusField
                                        .setBackground(Colors.inactiveBackground);
                                depositStatusField.setText("");
                            }

                            if (invoice.isShowBalanceDue()) {
                                balanceStatusField
                                        .setBackground(Colors.activeBackground);
                                balanceStatusField.setText(DateUtils
                                        .formatNumber(invoice.getBalanceDue()));
                            } else {
                                balanceStatusField
                                        .setBackground(Colors.inactiveBackground);
                                balanceStatusField.setText("");
                            }

                            // The received and outstanding PAL amounts are written on every pass.
                            palPaymentReceivedField
                                    .setText(DateUtils.formatNumber(invoice
                                            .getPalPaymentReceived()));

                            palOutstandingField
                                    .setText(DateUtils.formatNumber(invoice
                                            .getPalOutstandingBalance()));

                            // A negative outstanding balance is shown in red, while zero and
                            // positive values are black. The colour is reset each pass, so a
                            // balance that becomes positive again turns back to black.
                            if (invoice.getPalOutstandingBalance() < 0)
                                palOutstandingField.setForeground(Color.RED);
                            else
                                palOutstandingField.setForeground(Color.BLACK);

                            // revalidate and repaint run after all writes, so layout changes
                            // caused by longer texts take effect in one pass.
                            revalidate();
                            repaint();

                        } finally {
                            // Runs even when a getter or setter throws, so licenseShown cannot
                            // stay raised.
                            licenseShown = false;
                            setCursor(Cursor.getDefaultCursor());
                        }
                    }
                    // Runs for both stale and current passes. Clearing refreshing here, on the
                    // event thread, is what lets the next afterSave start a new thread.
                    refreshing = false;
                    // A follow-up requested during this pass is queued once, however many calls
                    // arrived. All of them are served by the single new refresh.
                    if (refreshPending) {
                        refreshPending = false;
                        SwingUtilities.invokeLater(() -> afterSave());
                    }
                });

        })).start();
    }

    /**
     * Sets the first tax label from labels entry "invTax". A positive percent is appended in
     * brackets, formatted to the invoice's decimal places. Zero or a negative value shows the bare
     * label. With percent 7.5, for example, the text is the label, " (", 7.5 formatted to those
     * places, and "%)".
     */
    public final void showTax1(double paramDouble) {
        String str;
        // Only values strictly above zero get the bracket, so a zero-rate tax shows no "(0%)".
        if (paramDouble > 0.0D) {
            str = (String) this.labels.get("invTax") + " (" + DateUtils.formatNumber(paramDouble, this.invoice.getDecimalPlaces()) + "%)";
        } else {
            str = (String) this.labels.get("invTax");
        }
        this.tax1DisplayField.setText(str);
        // The display field is only 6 columns wide. Moving the caret to 0 keeps the start of the
        // label visible instead of the end.
        this.tax1DisplayField.setCaretPosition(0);
    }

    /**
     * Same rule as showTax1, using labels entry "invTax2" and the invoice's decimal places.
     */
    public final void showTax2(double paramDouble) {
        String str;
        if (paramDouble > 0.0D) {
            str = (String) this.labels.get("invTax2") + " (" + DateUtils.formatNumber(paramDouble, this.invoice.getDecimalPlaces()) + "%)";
        } else {
            str = (String) this.labels.get("invTax2");
        }
        this.tax2DisplayField.setText(str);
        this.tax2DisplayField.setCaretPosition(0);
    }

    /**
     * Same rule as showTax1, using labels entry "invTax3". afterSave passes it the invoice's
     * getBaseTotal value.
     */
    public final void showTax3(double paramDouble) {
        String str;
        if (paramDouble > 0.0D) {
            str = (String) this.labels.get("invTax3") + " (" + DateUtils.formatNumber(paramDouble, this.invoice.getDecimalPlaces()) + "%)";
        } else {
            str = (String) this.labels.get("invTax3");
        }
        this.tax3DisplayField.setText(str);
        this.tax3DisplayField.setCaretPosition(0);
    }

    /**
     * Deposit label from "invDeposit". Unlike the tax labels, the percent uses
     * DateUtils.formatNumber's default format, not the invoice's decimal places.
     */
    public final void showDeposit(double paramDouble) {
        String str;
        if (paramDouble > 0.0D) {
            str = (String) this.labels.get("invDeposit") + " (" + DateUtils.formatNumber(paramDouble) + "%)";
        } else {
            str = (String) this.labels.get("invDeposit");
        }
        this.depositDisplayField.setText(str);
        this.depositDisplayField.setCaretPosition(0);
    }

    /**
     * Discount label from "invDiscount". As with the deposit, the percent uses the default number
     * format, and a percent of zero or less shows the bare label.
     */
    public final void showDiscount(double paramDouble) {
        String str;
        if (paramDouble > 0.0D) {
            str = (String) this.labels.get("invDiscount") + " (" + DateUtils.formatNumber(paramDouble) + "%)";
        } else {
            str = (String) this.labels.get("invDiscount");
        }
        this.discountDisplayField.setText(str);
        this.discountDisplayField.setCaretPosition(0);
    }

    /**
     * Makes sure the combo lists contain the invoice's current values, and does nothing while the
     * invoice number is blank. For referenceCodes, referenceStatuses and referenceTypes in turn, the value from getPaymentTerm,
     * getShippingTerm or getSalesRep is added at index 0 when no entry matches it ignoring
     * case. An existing match, even one differing only in case, leaves the list unchanged.
     */
    final void registerReferences() {
        // With a blank invoice number, none of the three lists is changed.
        if (this.invoice.isNumberBlank()) {
            return;
        }
        // The defaults are ensured before the checks, so a value that matches a default is not
        // added a second time.
        ensureDefaultOptions();
        int i = 0;
        // The scan does not stop at a match. i only records that some entry matched, so a list
        // holding two matching names still leaves i at 1.
        for (int j = 0; j < this.referenceCodes.size(); j++) {
            ReferenceCode localReferenceCode;
            if ((localReferenceCode = (ReferenceCode) this.referenceCodes.get(j)).getName().equalsIgnoreCase(this.invoice.getPaymentTerm()))
                i = 1;
        }
        // An empty list has no match, so the invoice's value becomes its only entry at index 0.
        if (i == 0) {
            ReferenceCode localReferenceCode;
            (localReferenceCode = new ReferenceCode()).setName(this.invoice.getPaymentTerm());
            // Inserting at index 0 moves every later entry down by one, so indexes taken earlier
            // from this list no longer line up with the same entries.
            this.referenceCodes.add(0, localReferenceCode);
        }
        // The same match-or-insert rule is repeated for the shipping term against
        // referenceStatuses and for the sales rep against referenceTypes.
        i = 0;
        for (int j = 0; j < this.referenceStatuses.size(); j++) {
            ReferenceStatus localReferenceStatus;
            if ((localReferenceStatus = (ReferenceStatus) this.referenceStatuses.get(j)).getName().equalsIgnoreCase(this.invoice.getShippingTerm()))
                i = 1;
        }
        if (i == 0) {
            ReferenceStatus localReferenceStatus;
            (localReferenceStatus = new ReferenceStatus()).setName(this.invoice.getShippingTerm());
            this.referenceStatuses.add(0, localReferenceStatus);
        }
        i = 0;
        for (int j = 0; j < this.referenceTypes.size(); j++) {
            ReferenceType localReferenceType;
            if ((localReferenceType = (ReferenceType) this.referenceTypes.get(j)).getName().equalsIgnoreCase(this.invoice.getSalesRep()))
                i = 1;
        }
        if (i == 0) {
            ReferenceType localReferenceType;
            (localReferenceType = new ReferenceType()).setName(this.invoice.getSalesRep());
            this.referenceTypes.add(0, localReferenceType);
        }
    }

    /**
     * Fills the bill-to and ship-to blocks from a picked customer and selects the customer's
     * shipping and payment terms. It then stores the customer on the invoice, sets the discount
     * percent and starts a refresh.
     */
    @Override
    public final void handleRecord(Customer paramInvoice) {
        // licenseShown stays raised while the fields are written from code, and it is lowered in
        // finally.
        this.licenseShown = true;
        try {
            boolean flag;
            // A blank shipping term leaves the combo's selection unchanged.
            if (paramInvoice.getCusShippingTerm().trim().length() > 0) {
                flag = false;
                for (int j = 0; j < this.statusCombo.getItemCount(); j++) {
                    // Both names are trimmed before comparing, so " Net 30 " selects an entry
                    // named "net 30". handleResults compares without trimming.
                    if (((ReferenceStatus) this.statusCombo.getItemAt(j)).getName().trim().equalsIgnoreCase(paramInvoice.getCusShippingTerm().trim())) {
                        this.statusCombo.setSelectedIndex(j);
                        flag = true;
                        break;
                    }
                }
                // No combo entry matched, so a new one is created with the untrimmed term and
                // selected.
                if (!flag) {
                    ReferenceStatus temp;
                    (temp = new ReferenceStatus()).setName(paramInvoice.getCusShippingTerm());
                    // The new entry goes to index 0 of both referenceStatuses and the combo model, keeping
                    // list and combo in the same order. handleResults selects combo indexes from
                    // positions in referenceStatuses, so the two must stay aligned.
                    this.referenceStatuses.add(0, temp);
                    ((DefaultComboBoxModel) this.statusCombo.getModel()).insertElementAt(temp, 0);
                    // Selecting the inserted object itself, rather than index 0, picks that entry
                    // even if other entries share its name.
                    this.statusCombo.setSelectedItem(temp);
                }
            }
            // The payment term follows the same rule against referenceCodes and codeCombo.
            if (paramInvoice.getCusPaymentTerm().trim().length() > 0) {
                // A blank payment term leaves codeCombo's selection as it was.
                flag = false;
                for (int j = 0; j < this.codeCombo.getItemCount(); j++) {
                    if (((ReferenceCode) this.codeCombo.getItemAt(j)).getName().trim()
                            .equalsIgnoreCase(paramInvoice.getCusPaymentTerm().trim())) {
                        this.codeCombo.setSelectedIndex(j);
                        flag = true;
                        break;
                    }
                }
                // Inserted at index 0 of both referenceCodes and the combo model, so the two stay
                // in the same order.
                if (!flag) {
                    ReferenceCode temp2 = new ReferenceCode();
                    temp2.setName(paramInvoice.getCusPaymentTerm());
                    this.referenceCodes.add(0, temp2);
                    ((DefaultComboBoxModel) this.codeCombo.getModel()).insertElementAt(temp2, 0);
                    this.codeCombo.setSelectedItem(temp2);
                }
            }
            // Names and address lines are always overwritten. An empty value in the customer
            // clears the field.
            this.customerNameField.setText(paramInvoice.getBillTo());
            // The customer id, billing telephone, billing VAT, shipping telephone and VAT fields
            // are filled only while their check boxes are ticked, and emptied otherwise. The boxes
            // are read from the form, not from the customer.
            if (this.customerIdCheck.isSelected()) {
                this.customerIdField.setText(paramInvoice.getCustomerId());
            } else {
                this.customerIdField.setText("");
            }
            this.memoField.setText(paramInvoice.getBillingAddress1());
            this.addressField1.setText(paramInvoice.getBillingAddress2());
            this.addressField2.setText(paramInvoice.getBillingAddress3());
            this.cityField.setText(paramInvoice.getBillingAddress4());
            this.stateField.setText(paramInvoice.getBillingAddress5());
            this.zipField.setText(paramInvoice.getBillingAddress6());
            if (this.useRecipientCheck.isSelected()) {
                this.recipientField.setText(paramInvoice.getBillingTel());
            } else {
                this.recipientField.setText("");
            }
            if (this.shipToCheck.isSelected()) {
                this.shipToField.setText(paramInvoice.getBillingVat());
            } else {
                this.shipToField.setText("");
            }
            // The ship-to name and the six shipping lines are copied without any check-box
            // condition.
            this.descriptionField.setText(paramInvoice.getShipTo());
            this.shippingAddress1Field.setText(paramInvoice.getShippingAddress1());
            this.shippingAddress2Field.setText(paramInvoice.getShippingAddress2());
            this.shippingAddress3Field.setText(paramInvoice.getShippingAddress3());
            this.shippingAddress4Field.setText(paramInvoice.getShippingAddress4());
            this.shippingAddress5Field.setText(paramInvoice.getShippingAddress5());
            this.shippingAddress6Field.setText(paramInvoice.getShippingAddress6());
            if (this.shippingTelCheck.isSelected()) {
                this.shippingTelField.setText(paramInvoice.getShippingTel());
            } else {
                this.shippingTelField.setText("");
            }
            if (this.shippingVatCheck.isSelected()) {
                this.shippingVatField.setText(paramInvoice.getShippingVat());
            } else {
                this.shippingVatField.setText("");
            }
            // The invoice takes the customer object after the form has been filled, so the
            // discount step below applies to the new customer.
            this.invoice.setCustomer(paramInvoice);

            // The customer's discount is applied only while the discount box is ticked; otherwise
            // the percent is set to 0. Both branches start a refresh, which only schedules work.
            // Its field writes happen later on the event thread, under their own licenseShown
            // guard.
            if (this.discountCheck.isSelected()) {
                this.invoice.setDiscountPercent(paramInvoice.getDiscount());
                afterSave();
            } else {
                this.invoice.setDiscountPercent(0.0D);
                afterSave();
            }

            // Warnings are given only for a customer whose id is not -1. At most one is shown,
            // checked in this order: isEmpty, then empty billing, then empty shipping.
            if (paramInvoice.getId() != -1L) {
                // Each warning runs in its own MessageThread, so this method returns without
                // waiting for the message.
                if (paramInvoice.isEmpty()) {
                    new MessageThread(this, this.messages
                            .translate("customerFrame.noAddress")).start();
                } else if (paramInvoice.isBillingEmpty()) {
                    new MessageThread(this, this.messages
                            .translate("customerFrame.noBillTo")).start();
                } else if (paramInvoice.isShippingEmpty()) {
                    new MessageThread(this, this.messages
                            .translate("customerFrame.noShipTo")).start();
                }
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Replaces the item table's contents with rows built from the template map and the items. The
     * price column's visibility is passed in, then the table is told to redraw and a refresh is
     * started.
     */
    @Override
    public final void handleTemplates(HashMap paramHashMap, Item[] paramArrayOfItem) {
        this.licenseShown = true;
        try {
            // setItems replaces the whole list, so rows that were typed in before are gone once a
            // template is applied.
            this.itemModel.setItems(convertToItems(paramHashMap, paramArrayOfItem, this.columnVisible[PRICE]));
            // fireTableDataChanged makes the table reread every row. afterSave then recomputes the
            // totals from the new items.
            this.itemModel.fireTableDataChanged();
            afterSave();
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Copies the content of the first chosen document (invoice, quotation,
     * proforma invoice, tax invoice or delivery note) into this invoice.
     */
    @Override
    public final void handleResults(ArrayList results,
            boolean keepLastNotes, boolean keepLastCommand) {
        this.licenseShown = false;
        try {
            // An empty list returns before anything changes. The finally below still runs.
            if (results.size() <= 0) {
                return;
            }
            // Only the first chosen file is used. Any further entries in results are ignored.
            File file = (File) results.get(0);
            // filesDir is replaced before the extension is checked, so it points at
            // "<source>.files" even when the extension matches none of the branches or the load
            // fails.
            this.filesDir = new File(file.getAbsolutePath() + ".files");
            // The extension is matched ignoring case, so ".INV" and ".inv" take the same branch.
            // An unreadable file returns with nothing copied.
            if (DateUtils.fileExtension(file).equalsIgnoreCase("inv")) {
                Invoice sourceInvoice;
                if ((sourceInvoice = (Invoice) Document3.loadDocument(file)) == null) {
                    return;
                }
                // -1 means no entry was chosen, so the source's main customer is used.
                int i = -1;
                // The chooser opens only outside multi-customer mode and only when the source has
                // more than one entry. Cancelling returns before anything is copied. For example,
                // with three entries and the second chosen, i is 1 and entries.get(1) becomes the
                // customer.
                if (!this.multiCustomerMode && sourceInvoice.getEntries().size() > 1) {
                    TemplateDialog chooser;
                    (chooser = new TemplateDialog(this, this.messages, sourceInvoice.getEntries(), true)).buildLayout();
                    if (!chooser.isConfirmed()) {
                        return;
                    }
                    i = chooser.getSelectedIndex();
                }
                // In multi-customer mode every entry is added to the address table. When the
                // source has no entries, its main customer is added if any part of it is
                // non-empty. The table is told to redraw once after the loop.
                if (this.multiCustomerMode) {
                    if (sourceInvoice.getEntries().size() > 0) {
                        for (Customer entry : (ArrayList<Customer>) sourceInvoice.getEntries()) {
                            addCustomer(entry, true);
                        }
                    } else if ((!sourceInvoice.getCustomer().isBillingEmpty()) || (!sourceInvoice.getCustomer().isShippingEmpty()) || (!sourceInvoice.getCustomer().isEmpty())) {
                        addCustomer(sourceInvoice.getCustomer(), true);
                    }
                    this.addressTable.fireTableDataChanged();
                }
                // Unlike the other branches, this one writes only into the invoice model through
                // setters, each given true as a second argument. It does not set the widgets
                // directly, and the refresh at the end brings the computed fields up to date.
                this.invoice.setFont2(sourceInvoice.getFont(), true);
                this.invoice.setFontSize(sourceInvoice.getFontSize(), true);
                this.invoice.setWritingMode(sourceInvoice.getWritingMode(), true);
                this.invoice.setHideEmptyField(sourceInvoice.isHideEmptyField(), true);
                this.invoice.setStampText(sourceInvoice.getStampText(), true);
                this.invoice.setWatermark(sourceInvoice.getWatermark(), true);
                this.invoice.setCurrency(sourceInvoice.getCurrency(), true);
                this.invoice.setOrderNumber(sourceInvoice.getOrderNumber(), true);
                this.invoice.setSalesRep(sourceInvoice.getSalesRep(), true);
                this.invoice.setShippingDateText(sourceInvoice.getShippingDateText(), true);
                this.invoice.setShippingTerm(sourceInvoice.getShippingTerm(), true);
                this.invoice.setPaymentTerm(sourceInvoice.getPaymentTerm(), true);
                this.invoice.setCustomFields(sourceInvoice.getCustomFields(), true);
                this.invoice.setShowCustomerId(sourceInvoice.isShowCustomerId(), true);
                this.invoice.setShowBillTel(sourceInvoice.isShowBillTel(), true);
                this.invoice.setShowBillVat(sourceInvoice.isShowBillVat(), true);
                this.invoice.setShowShipTel(sourceInvoice.isShowShipTel(), true);
                this.invoice.setShowShipVat(sourceInvoice.isShowShipVat(), true);
                // The chosen entry takes the place of the source's main customer when the chooser
                // was used.
                if (i != -1) {
                    this.invoice.setCustomer((Customer) sourceInvoice.getEntries().get(i), true);
                } else {
                    this.invoice.setCustomer(sourceInvoice.getCustomer(), true);
                }
                // The line items and attachments are handed over as lists. This branch does no
                // photo copying and no folder check, unlike the other document types.
                this.invoice.setLineItems(sourceInvoice.getLineItems(), true);
                this.invoice.setExtraEmptyLine(sourceInvoice.getExtraEmptyLine(), true);
                this.invoice.setShowSubtotal(sourceInvoice.isShowSubtotal(), true);
                this.invoice.setShowDiscount(sourceInvoice.isShowDiscount2(), true);
                this.invoice.setDiscountAmount(sourceInvoice.getDiscountAmount(), true);
                this.invoice.setDiscountPercent(sourceInvoice.getDiscountPercent(), true);
                this.invoice.setDiscount(sourceInvoice.getDiscount(), true);
                this.invoice.setShowShipping(sourceInvoice.isShowShipping(), true);
                this.invoice.setShipping(sourceInvoice.getShipping(), true);
                this.invoice.setShowPackaging(sourceInvoice.isShowPackaging(), true);
                this.invoice.setPackaging(sourceInvoice.getPackaging(), true);
                this.invoice.setShowInsurance(sourceInvoice.isShowInsurance(), true);
                this.invoice.setInsurance(sourceInvoice.getInsurance(), true);
                this.invoice.setShowTotalBeforeTax(sourceInvoice.isShowTotalBeforeTax(), true);
                this.invoice.setShowTax(sourceInvoice.getShowTax(), true);
                this.invoice.setBaseTaxAmount(sourceInvoice.getBaseTaxAmount(), true);
                this.invoice.setBaseTaxPercent(sourceInvoice.getBaseTaxPercent(), true);
                this.invoice.setBaseTax(sourceInvoice.getBaseTax(), true);
                this.invoice.setShowTax2(sourceInvoice.getShowTax2(), true);
                this.invoice.setBaseTaxAmount2(sourceInvoice.getBaseTaxAmount2(), true);
                this.invoice.setBaseTaxPercent2(sourceInvoice.getBaseTaxPercent2(), true);
                this.invoice.setBaseTax2(sourceInvoice.getBaseTax2(), true);
                this.invoice.setShowTax3(sourceInvoice.getShowTax3(), true);
                this.invoice.setBaseTaxAmount3(sourceInvoice.getBaseTaxAmount3(), true);
                // The third tax percent uses the base-total slot. setBaseTaxPercent3 receives
                // getBaseTotal here, the other branches store it with setBaseTotal, and afterSave
                // passes getBaseTotal to showTax3.
                this.invoice.setBaseTaxPercent3(sourceInvoice.getBaseTotal(), true);
                this.invoice.setBaseTax3(sourceInvoice.getBaseTax3(), true);
                this.invoice.setShowRounding(sourceInvoice.isShowRounding(), true);
                this.invoice.setRounding(sourceInvoice.getRounding(), true);
                this.invoice.setShowDeposit(sourceInvoice.isShowDeposit(), true);
                this.invoice.setDepositAmount(sourceInvoice.getDepositAmount(), true);
                this.invoice.setDepositPercent(sourceInvoice.getDepositPercent(), true);
                this.invoice.setDeposit(sourceInvoice.getDeposit(), true);
                this.invoice.setShowBalanceDue(sourceInvoice.isShowBalanceDue(), true);
                this.invoice.setShowAmountInWords(sourceInvoice.isShowAmountInWords(), true);
                this.invoice.setBreakBeforeNotes(sourceInvoice.isBreakBeforeNotes(), true);
                this.invoice.setBreakBeforeCf21(sourceInvoice.isBreakBeforeCf21(), true);
                this.invoice.setBreakBeforeCf22(sourceInvoice.isBreakBeforeCf22(), true);
                this.invoice.setShowBaseNotes(sourceInvoice.isShowBaseNotes(), true);
                this.invoice.setBaseNotes(sourceInvoice.getBaseNotes(), true);
                this.invoice.setCustomFields2(sourceInvoice.getCustomFields2(), true);
                this.invoice.setShowPaymentQrcode(sourceInvoice.isShowPaymentQrcode(), true);
                this.invoice.setPaymentUrl(sourceInvoice.getPaymentUrl(), true);
                this.invoice.setShowPayPal(sourceInvoice.isShowPayPal(), true);
                this.invoice.setShowFps(sourceInvoice.isShowFps(), true);
                this.invoice.setShowLeftSignBox(sourceInvoice.isShowLeftSignBox(), true);
                this.invoice.setLeftChop(sourceInvoice.getLeftChop(), true);
                this.invoice.setLeftSign(sourceInvoice.getLeftSign(), true);
                this.invoice.setShowLeftSignDate(sourceInvoice.isShowLeftSignDate(), true);
                this.invoice.setLeftSignDate(sourceInvoice.getLeftSignDate(), true);
                this.invoice.setShowRightSignBox(sourceInvoice.isShowRightSignBox(), true);
                this.invoice.setRightChop(sourceInvoice.getRightChop(), true);
                this.invoice.setRightSign(sourceInvoice.getRightSign(), true);
                this.invoice.setShowRightSignDate(sourceInvoice.isShowRightSignDate(), true);
                this.invoice.setRightSignDate(sourceInvoice.getRightSignDate(), true);
                // The attachment layout, border and colour are copied before the attachment lists
                // themselves.
                this.invoice.setAttachmentLayout(sourceInvoice.getAttachmentLayout(), true);
                this.invoice.setAttachmentBorder(sourceInvoice.isAttachmentBorder(), true);
                this.invoice.setAttachmentBorderColor(sourceInvoice.getAttachmentBorderColor(), true);
                this.invoice.setAttachments(sourceInvoice.getAttachments(), true);
                this.invoice.setAttachmentsPdf(sourceInvoice.getAttachmentsPdf(), true);
                this.invoice.setStaId(sourceInvoice.getStaId(), true);
                this.invoice.setComment(sourceInvoice.getComment(), true);
                // Each branch starts a refresh and returns, so at most one branch runs per call.
                afterSave();
                return;
            }
            // A quotation fills the widgets directly and copies only part of its model into the
            // invoice. The proforma and tax-invoice branches below repeat this pattern.
            if (DateUtils.fileExtension(file).equalsIgnoreCase("quo")) {
                Quotation quotation;
                if ((quotation = (Quotation) Document3.loadDocument(file)) == null) {
                    return;
                }
                // The customer object is set on the invoice first, and then every bill-to and
                // ship-to field is written from it.
                this.invoice.setCustomer(quotation.getCustomer());
                this.customerNameField.setText(quotation.getCustomer().getBillTo());
                // Here the check boxes are set from the source's show flags, and the gated fields
                // are filled regardless. handleRecord does the opposite: it reads the boxes and
                // clears gated fields.
                this.customerIdCheck.setSelected(quotation.isShowCustomerId());
                this.customerIdField.setText(quotation.getCustomer().getCustomerId());
                this.memoField.setText(quotation.getCustomer().getBillingAddress1());
                this.addressField1.setText(quotation.getCustomer().getBillingAddress2());
                this.addressField2.setText(quotation.getCustomer().getBillingAddress3());
                this.cityField.setText(quotation.getCustomer().getBillingAddress4());
                this.stateField.setText(quotation.getCustomer().getBillingAddress5());
                this.zipField.setText(quotation.getCustomer().getBillingAddress6());
                this.useRecipientCheck.setSelected(quotation.isShowBillTel());
                this.recipientField.setText(quotation.getCustomer().getBillingTel());
                this.shipToCheck.setSelected(quotation.isShowBillVat());
                this.shipToField.setText(quotation.getCustomer().getBillingVat());
                this.descriptionField.setText(quotation.getCustomer().getShipTo());
                this.shippingAddress1Field.setText(quotation.getCustomer().getShippingAddress1());
                this.shippingAddress2Field.setText(quotation.getCustomer().getShippingAddress2());
                this.shippingAddress3Field.setText(quotation.getCustomer().getShippingAddress3());
                this.shippingAddress4Field.setText(quotation.getCustomer().getShippingAddress4());
                this.shippingAddress5Field.setText(quotation.getCustomer().getShippingAddress5());
                this.shippingAddress6Field.setText(quotation.getCustomer().getShippingAddress6());
                this.shippingTelCheck.setSelected(quotation.isShowShipTel());
                this.shippingTelField.setText(quotation.getCustomer().getShippingTel());
                this.shippingVatCheck.setSelected(quotation.isShowShipVat());
                this.shippingVatField.setText(quotation.getCustomer().getShippingVat());
                // setSelectedItem is tried first. The loop then matches by toString text, so a
                // currency equal in text but held as a different object is still found, and the
                // first match wins.
                this.currencyCombo.setSelectedItem(quotation.getCurrency());
                // The index comes from currencies and is applied to currencyCombo, which assumes
                // both lists are in the same order.
                for (int i = 0; i < this.currencies.size(); i++) {
                    if (((Currency2) this.currencies.get(i)).toString().equals(quotation.getCurrency().toString())) {
                        this.currencyCombo.setSelectedIndex(i);
                        break;
                    }
                }
                // Names are matched ignoring case, the first match wins, and no match keeps the
                // current selection. The index is taken from referenceCodes and applied to codeCombo, so
                // both must be in the same order.
                for (int i = 0; i < this.referenceCodes.size(); i++) {
                    if (((ReferenceCode) this.referenceCodes.get(i)).getName().equalsIgnoreCase(quotation.getPaymentTerm())) {
                        this.codeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < this.referenceStatuses.size(); i++) {
                    if (((ReferenceStatus) this.referenceStatuses.get(i)).getName().equalsIgnoreCase(quotation.getShippingTerm())) {
                        this.statusCombo.setSelectedIndex(i);
                        break;
                    }
                }
                // A free-text shipping date takes priority. A timestamp is formatted only when it
                // is later than DateUtils.minDate. When neither applies, dateField keeps its
                // current text.
                if (quotation.getShippingDateText().length() > 0) {
                    this.dateField.setText(quotation.getShippingDateText());
                } else if (quotation.getShippingDate().getTime() > DateUtils.minDate) {
                    this.dateField.setText(formatDate(quotation.getShippingDate().getTime()));
                }
                for (int i = 0; i < this.referenceTypes.size(); i++) {
                    if (((ReferenceType) this.referenceTypes.get(i)).getName().equalsIgnoreCase(quotation.getSalesRep())) {
                        this.typeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                // The notes and the comment are copied only when the caller asks for them.
                // Otherwise the current texts stay.
                if (keepLastNotes) {
                    this.baseNotesArea.setText(quotation.getBaseNotes());
                }
                if (keepLastCommand) {
                    this.commentField.setText(quotation.getComment());
                }
                // The model is cleared first, so a source with no items leaves an empty table.
                // Only the last index gets true, so for three items the calls pass false, false
                // and true.
                this.itemModel.clear();
                for (int i = 0; i < quotation.getLineItems().size(); i++) {
                    LineItem lineItem = (LineItem) quotation.getLineItems().get(i);
                    boolean bool1 = false;
                    if (i == quotation.getLineItems().size() - 1) {
                        bool1 = true;
                    }
                    // The photo is copied before the item goes into the model, so the model holds
                    // the temporary path set by copyItemPhoto.
                    copyItemPhoto(lineItem, this.filesDir);
                    this.itemModel.set(i, lineItem, bool1);
                }
                // The discount amount and percent are copied whether or not the source showed
                // them. Only the check box and the displayed amount depend on isShowDiscount.
                if (quotation.isShowDiscount()) {
                    this.discountCheck.setSelected(true);
                    this.discountField.setText(DateUtils.formatNumber(quotation.getDiscount()));
                    this.invoice.setDiscountAmount(quotation.getDiscountAmount());
                    this.invoice.setDiscountPercent(quotation.getDiscountPercent());
                } else {
                    this.discountCheck.setSelected(false);
                    this.discountField.setText("");
                    this.invoice.setDiscountAmount(quotation.getDiscountAmount());
                    this.invoice.setDiscountPercent(quotation.getDiscountPercent());
                }
                // The three tax rows follow the discount rule. The stored values are always
                // copied, while the box and the amount text follow the source's show flags. They
                // use the set...Value setters.
                if (quotation.getShowTax()) {
                    this.tax1Check.setSelected(true);
                    this.tax1AmountField.setText(DateUtils.formatNumber(quotation.getBaseTax()));
                    this.invoice.setBaseTaxAmountValue(quotation.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(quotation.getBaseTaxPercent());
                } else {
                    this.tax1Check.setSelected(false);
                    this.tax1AmountField.setText("");
                    this.invoice.setBaseTaxAmountValue(quotation.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(quotation.getBaseTaxPercent());
                }
                if (quotation.getShowTax2()) {
                    this.tax2Check.setSelected(true);
                    this.tax2AmountField.setText(DateUtils.formatNumber(quotation.getBaseTax2()));
                    this.invoice.setBaseTaxAmount2Value(quotation.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(quotation.getBaseTaxPercent2());
                } else {
                    this.tax2Check.setSelected(false);
                    this.tax2AmountField.setText("");
                    this.invoice.setBaseTaxAmount2Value(quotation.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(quotation.getBaseTaxPercent2());
                }
                if (quotation.getShowTax3()) {
                    this.tax3Check.setSelected(true);
                    this.tax3AmountField.setText(DateUtils.formatNumber(quotation.getBaseTax3()));
                    this.invoice.setBaseTaxAmount3Value(quotation.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(quotation.getBaseTotal());
                } else {
                    this.tax3Check.setSelected(false);
                    this.tax3AmountField.setText("");
                    this.invoice.setBaseTaxAmount3Value(quotation.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(quotation.getBaseTotal());
                }
                // Shipping, packaging, insurance and rounding differ from discount and tax. When
                // the source hides the row, the invoice's value is set to 0, not copied.
                if (quotation.isShowShipping()) {
                    this.shippingCheck.setSelected(true);
                    this.shippingField.setText(DateUtils.formatNumber(quotation.getShipping()));
                    this.invoice.setShipping(quotation.getShipping());
                } else {
                    this.shippingCheck.setSelected(false);
                    this.shippingField.setText("");
                    this.invoice.setShipping(0.0D);
                }
                if (quotation.isShowPackaging()) {
                    this.packagingCheck.setSelected(true);
                    this.packagingField.setText(DateUtils.formatNumber(quotation.getPackaging()));
                    this.invoice.setPackaging(quotation.getPackaging());
                } else {
                    this.packagingCheck.setSelected(false);
                    this.packagingField.setText("");
                    this.invoice.setPackaging(0.0D);
                }
                if (quotation.isShowInsurance()) {
                    this.insuranceCheck.setSelected(true);
                    this.insuranceField.setText(DateUtils.formatNumber(quotation.getInsurance()));
                    this.invoice.setInsurance(quotation.getInsurance());
                } else {
                    this.insuranceCheck.setSelected(false);
                    this.insuranceField.setText("");
                    this.invoice.setInsurance(0.0D);
                }
                if (quotation.isShowRounding()) {
                    this.roundingCheck.setSelected(true);
                    this.roundingField.setText(DateUtils.formatNumber(quotation.getRounding()));
                    this.invoice.setRounding(quotation.getRounding());
                } else {
                    this.roundingCheck.setSelected(false);
                    this.roundingField.setText("");
                    this.invoice.setRounding(0.0D);
                }
                // The source's number replaces the invoice number.
                this.invoice.setNumber(quotation.getNumber());
                // The payment URL and the QR-code, PayPal and FPS flags are copied into the model
                // only. No payment widget is changed here.
                this.invoice.setPaymentUrl(quotation.getPaymentUrl());
                this.invoice.setShowPaymentQrcode(quotation.isShowPaymentQrcode());
                this.invoice.setShowPayPal(quotation.isShowPayPal());
                this.invoice.setShowFps(quotation.isShowFps());
                // Each PDF path is resolved against filesDir. Only files whose canonical path
                // stays inside that folder are added, so a name such as "../x.pdf" is skipped.
                for (int i = 0; i < quotation.getAttachmentsPdf().size(); i++) {
                    PdfAttachment pdfAttachment = (PdfAttachment) quotation.getAttachmentsPdf().get(i);
                    File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isInsideFolder(this.filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                // The layout is set between the PDF loop and the image loop. Image captions are
                // carried over, and the same inside-folder rule applies to images.
                this.invoice.setAttachmentLayout(quotation.getAttachmentLayout());
                for (int i = 0; i < quotation.getAttachments().size(); i++) {
                    Attachment attachment = (Attachment) quotation.getAttachments().get(i);
                    File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isInsideFolder(this.filesDir, imageFile)) {
                        addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                afterSave();
                return;
            }
            // A proforma invoice is handled like a quotation, except that its discount row follows
            // isShowDiscount3.
            if (DateUtils.fileExtension(file).equalsIgnoreCase("inp")) {
                ProformaInvoice proformaInvoice;
                if ((proformaInvoice = (ProformaInvoice) Document3.loadDocument(file)) == null) {
                    return;
                }
                this.invoice.setCustomer(proformaInvoice.getCustomer());
                this.customerNameField.setText(proformaInvoice.getCustomer().getBillTo());
                this.customerIdCheck.setSelected(proformaInvoice.isShowCustomerId());
                this.customerIdField.setText(proformaInvoice.getCustomer().getCustomerId());
                this.memoField.setText(proformaInvoice.getCustomer().getBillingAddress1());
                this.addressField1.setText(proformaInvoice.getCustomer().getBillingAddress2());
                this.addressField2.setText(proformaInvoice.getCustomer().getBillingAddress3());
                this.cityField.setText(proformaInvoice.getCustomer().getBillingAddress4());
                this.stateField.setText(proformaInvoice.getCustomer().getBillingAddress5());
                this.zipField.setText(proformaInvoice.getCustomer().getBillingAddress6());
                this.useRecipientCheck.setSelected(proformaInvoice.isShowBillTel());
                this.recipientField.setText(proformaInvoice.getCustomer().getBillingTel());
                this.shipToCheck.setSelected(proformaInvoice.isShowBillVat());
                this.shipToField.setText(proformaInvoice.getCustomer().getBillingVat());
                this.descriptionField.setText(proformaInvoice.getCustomer().getShipTo());
                this.shippingAddress1Field.setText(proformaInvoice.getCustomer().getShippingAddress1());
                this.shippingAddress2Field.setText(proformaInvoice.getCustomer().getShippingAddress2());
                this.shippingAddress3Field.setText(proformaInvoice.getCustomer().getShippingAddress3());
                this.shippingAddress4Field.setText(proformaInvoice.getCustomer().getShippingAddress4());
                this.shippingAddress5Field.setText(proformaInvoice.getCustomer().getShippingAddress5());
                this.shippingAddress6Field.setText(proformaInvoice.getCustomer().getShippingAddress6());
                this.shippingTelCheck.setSelected(proformaInvoice.isShowShipTel());
                this.shippingTelField.setText(proformaInvoice.getCustomer().getShippingTel());
                this.shippingVatCheck.setSelected(proformaInvoice.isShowShipVat());
                this.shippingVatField.setText(proformaInvoice.getCustomer().getShippingVat());
                this.currencyCombo.setSelectedItem(proformaInvoice.getCurrency());
                for (int i = 0; i < this.currencies.size(); i++) {
                    if (((Currency2) this.currencies.get(i)).toString().equals(proformaInvoice.getCurrency().toString())) {
                        this.currencyCombo.setSelectedIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < this.referenceCodes.size(); i++) {
                    if (((ReferenceCode) this.referenceCodes.get(i)).getName().equalsIgnoreCase(proformaInvoice.getPaymentTerm())) {
                        this.codeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < this.referenceStatuses.size(); i++) {
                    if (((ReferenceStatus) this.referenceStatuses.get(i)).getName().equalsIgnoreCase(proformaInvoice.getShippingTerm())) {
                        this.statusCombo.setSelectedIndex(i);
                        break;
                    }
                }
                if (proformaInvoice.getShippingDateText().length() > 0) {
                    this.dateField.setText(proformaInvoice.getShippingDateText());
                } else if (proformaInvoice.getShippingDate().getTime() > DateUtils.minDate) {
                    this.dateField.setText(formatDate(proformaInvoice.getShippingDate().getTime()));
                }
                for (int i = 0; i < this.referenceTypes.size(); i++) {
                    if (((ReferenceType) this.referenceTypes.get(i)).getName().equalsIgnoreCase(proformaInvoice.getSalesRep())) {
                        this.typeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                if (keepLastNotes) {
                    this.baseNotesArea.setText(proformaInvoice.getBaseNotes());
                }
                if (keepLastCommand) {
                    this.commentField.setText(proformaInvoice.getComment());
                }
                this.itemModel.clear();
                for (int i = 0; i < proformaInvoice.getLineItems().size(); i++) {
                    LineItem lineItem = (LineItem) proformaInvoice.getLineItems().get(i);
                    boolean bool2 = false;
                    if (i == proformaInvoice.getLineItems().size() - 1) {
                        bool2 = true;
                    }
                    copyItemPhoto(lineItem, this.filesDir);
                    this.itemModel.set(i, lineItem, bool2);
                }
                if (proformaInvoice.isShowDiscount3()) {
                    this.discountCheck.setSelected(true);
                    this.discountField.setText(DateUtils.formatNumber(proformaInvoice.getDiscount()));
                    this.invoice.setDiscountAmount(proformaInvoice.getDiscountAmount());
                    this.invoice.setDiscountPercent(proformaInvoice.getDiscountPercent());
                } else {
                    this.discountCheck.setSelected(false);
                    this.discountField.setText("");
                    this.invoice.setDiscountAmount(proformaInvoice.getDiscountAmount());
                    this.invoice.setDiscountPercent(proformaInvoice.getDiscountPercent());
                }
                if (proformaInvoice.getShowTax()) {
                    this.tax1Check.setSelected(true);
                    this.tax1AmountField.setText(DateUtils.formatNumber(proformaInvoice.getBaseTax()));
                    this.invoice.setBaseTaxAmountValue(proformaInvoice.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(proformaInvoice.getBaseTaxPercent());
                } else {
                    this.tax1Check.setSelected(false);
                    this.tax1AmountField.setText("");
                    this.invoice.setBaseTaxAmountValue(proformaInvoice.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(proformaInvoice.getBaseTaxPercent());
                }
                if (proformaInvoice.getShowTax2()) {
                    this.tax2Check.setSelected(true);
                    this.tax2AmountField.setText(DateUtils.formatNumber(proformaInvoice.getBaseTax2()));
                    this.invoice.setBaseTaxAmount2Value(proformaInvoice.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(proformaInvoice.getBaseTaxPercent2());
                } else {
                    this.tax2Check.setSelected(false);
                    this.tax2AmountField.setText("");
                    this.invoice.setBaseTaxAmount2Value(proformaInvoice.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(proformaInvoice.getBaseTaxPercent2());
                }
                if (proformaInvoice.getShowTax3()) {
                    this.tax3Check.setSelected(true);
                    this.tax3AmountField.setText(DateUtils.formatNumber(proformaInvoice.getBaseTax3()));
                    this.invoice.setBaseTaxAmount3Value(proformaInvoice.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(proformaInvoice.getBaseTotal());
                } else {
                    this.tax3Check.setSelected(false);
                    this.tax3AmountField.setText("");
                    this.invoice.setBaseTaxAmount3Value(proformaInvoice.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(proformaInvoice.getBaseTotal());
                }
                if (proformaInvoice.isShowShipping()) {
                    this.shippingCheck.setSelected(true);
                    this.shippingField.setText(DateUtils.formatNumber(proformaInvoice.getShipping()));
                    this.invoice.setShipping(proformaInvoice.getShipping());
                } else {
                    this.shippingCheck.setSelected(false);
                    this.shippingField.setText("");
                    this.invoice.setShipping(0.0D);
                }
                if (proformaInvoice.isShowPackaging()) {
                    this.packagingCheck.setSelected(true);
                    this.packagingField.setText(DateUtils.formatNumber(proformaInvoice.getPackaging()));
                    this.invoice.setPackaging(proformaInvoice.getPackaging());
                } else {
                    this.packagingCheck.setSelected(false);
                    this.packagingField.setText("");
                    this.invoice.setPackaging(0.0D);
                }
                if (proformaInvoice.isShowInsurance()) {
                    this.insuranceCheck.setSelected(true);
                    this.insuranceField.setText(DateUtils.formatNumber(proformaInvoice.getInsurance()));
                    this.invoice.setInsurance(proformaInvoice.getInsurance());
                } else {
                    this.insuranceCheck.setSelected(false);
                    this.insuranceField.setText("");
                    this.invoice.setInsurance(0.0D);
                }
                if (proformaInvoice.isShowRounding()) {
                    this.roundingCheck.setSelected(true);
                    this.roundingField.setText(DateUtils.formatNumber(proformaInvoice.getRounding()));
                    this.invoice.setRounding(proformaInvoice.getRounding());
                } else {
                    this.roundingCheck.setSelected(false);
                    this.roundingField.setText("");
                    this.invoice.setRounding(0.0D);
                }
                this.invoice.setNumber(proformaInvoice.getNumber());
                this.invoice.setPaymentUrl(proformaInvoice.getPaymentUrl());
                this.invoice.setShowPaymentQrcode(proformaInvoice.isShowPaymentQrcode());
                this.invoice.setShowPayPal(proformaInvoice.isShowPayPal());
                this.invoice.setShowFps(proformaInvoice.isShowFps());
                for (int i = 0; i < proformaInvoice.getAttachmentsPdf().size(); i++) {
                    PdfAttachment pdfAttachment = (PdfAttachment) proformaInvoice.getAttachmentsPdf().get(i);
                    File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isInsideFolder(this.filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                this.invoice.setAttachmentLayout(proformaInvoice.getAttachmentLayout());
                for (int i = 0; i < proformaInvoice.getAttachments().size(); i++) {
                    Attachment attachment = (Attachment) proformaInvoice.getAttachments().get(i);
                    File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isInsideFolder(this.filesDir, imageFile)) {
                        addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                afterSave();
                return;
            }
            // This branch follows the quotation branch and reads the tax invoice through the same
            // accessors: getPaymentTerm for referenceCodes, getShippingTerm for
            // referenceStatuses, getShippingDateText and getShippingDate for the date, getSalesRep for
            // referenceTypes; only the discount comes from isShowDiscount2.
            if (DateUtils.fileExtension(file).equalsIgnoreCase("int")) {
                TaxInvoice taxInvoice;
                if ((taxInvoice = (TaxInvoice) Document3.loadDocument(file)) == null) {
                    return;
                }
                this.invoice.setCustomer(taxInvoice.getCustomer());
                this.customerNameField.setText(taxInvoice.getCustomer().getBillTo());
                this.customerIdCheck.setSelected(taxInvoice.isShowCustomerId());
                this.customerIdField.setText(taxInvoice.getCustomer().getCustomerId());
                this.memoField.setText(taxInvoice.getCustomer().getBillingAddress1());
                this.addressField1.setText(taxInvoice.getCustomer().getBillingAddress2());
                this.addressField2.setText(taxInvoice.getCustomer().getBillingAddress3());
                this.cityField.setText(taxInvoice.getCustomer().getBillingAddress4());
                this.stateField.setText(taxInvoice.getCustomer().getBillingAddress5());
                this.zipField.setText(taxInvoice.getCustomer().getBillingAddress6());
                this.useRecipientCheck.setSelected(taxInvoice.isShowBillTel());
                this.recipientField.setText(taxInvoice.getCustomer().getBillingTel());
                this.shipToCheck.setSelected(taxInvoice.isShowBillVat());
                this.shipToField.setText(taxInvoice.getCustomer().getBillingVat());
                this.descriptionField.setText(taxInvoice.getCustomer().getShipTo());
                this.shippingAddress1Field.setText(taxInvoice.getCustomer().getShippingAddress1());
                this.shippingAddress2Field.setText(taxInvoice.getCustomer().getShippingAddress2());
                this.shippingAddress3Field.setText(taxInvoice.getCustomer().getShippingAddress3());
                this.shippingAddress4Field.setText(taxInvoice.getCustomer().getShippingAddress4());
                this.shippingAddress5Field.setText(taxInvoice.getCustomer().getShippingAddress5());
                this.shippingAddress6Field.setText(taxInvoice.getCustomer().getShippingAddress6());
                this.shippingTelCheck.setSelected(taxInvoice.isShowShipTel());
                this.shippingTelField.setText(taxInvoice.getCustomer().getShippingTel());
                this.shippingVatCheck.setSelected(taxInvoice.isShowShipVat());
                this.shippingVatField.setText(taxInvoice.getCustomer().getShippingVat());
                this.currencyCombo.setSelectedItem(taxInvoice.getCurrency());
                for (int i = 0; i < this.currencies.size(); i++) {
                    if (((Currency2) this.currencies.get(i)).toString().equals(taxInvoice.getCurrency().toString())) {
                        this.currencyCombo.setSelectedIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < this.referenceCodes.size(); i++) {
                    if (((ReferenceCode) this.referenceCodes.get(i)).getName().equalsIgnoreCase(taxInvoice.getPaymentTerm())) {
                        this.codeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < this.referenceStatuses.size(); i++) {
                    if (((ReferenceStatus) this.referenceStatuses.get(i)).getName().equalsIgnoreCase(taxInvoice.getShippingTerm())) {
                        this.statusCombo.setSelectedIndex(i);
                        break;
                    }
                }
                if (taxInvoice.getShippingDateText().length() > 0) {
                    this.dateField.setText(taxInvoice.getShippingDateText());
                } else if (taxInvoice.getShippingDate().getTime() > DateUtils.minDate) {
                    this.dateField.setText(formatDate(taxInvoice.getShippingDate().getTime()));
                }
                for (int i = 0; i < this.referenceTypes.size(); i++) {
                    if (((ReferenceType) this.referenceTypes.get(i)).getName().equalsIgnoreCase(taxInvoice.getSalesRep())) {
                        this.typeCombo.setSelectedIndex(i);
                        break;
                    }
                }
                if (keepLastNotes) {
                    this.baseNotesArea.setText(taxInvoice.getBaseNotes());
                }
                if (keepLastCommand) {
                    this.commentField.setText(taxInvoice.getComment());
                }
                this.itemModel.clear();
                for (int i = 0; i < taxInvoice.getLineItems().size(); i++) {
                    LineItem lineItem = (LineItem) taxInvoice.getLineItems().get(i);
                    boolean bool3 = false;
                    if (i == taxInvoice.getLineItems().size() - 1) {
                        bool3 = true;
                    }
                    copyItemPhoto(lineItem, this.filesDir);
                    this.itemModel.set(i, lineItem, bool3);
                }
                if (taxInvoice.isShowDiscount2()) {
                    this.discountCheck.setSelected(true);
                    this.discountField.setText(DateUtils.formatNumber(taxInvoice.getDiscount()));
                    this.invoice.setDiscountAmount(taxInvoice.getDiscountAmount());
                    this.invoice.setDiscountPercent(taxInvoice.getDiscountPercent());
                } else {
                    this.discountCheck.setSelected(false);
                    this.discountField.setText("");
                    this.invoice.setDiscountAmount(taxInvoice.getDiscountAmount());
                    this.invoice.setDiscountPercent(taxInvoice.getDiscountPercent());
                }
                if (taxInvoice.getShowTax()) {
                    this.tax1Check.setSelected(true);
                    this.tax1AmountField.setText(DateUtils.formatNumber(taxInvoice.getBaseTax()));
                    this.invoice.setBaseTaxAmountValue(taxInvoice.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(taxInvoice.getBaseTaxPercent());
                } else {
                    this.tax1Check.setSelected(false);
                    this.tax1AmountField.setText("");
                    this.invoice.setBaseTaxAmountValue(taxInvoice.getBaseTaxAmount());
                    this.invoice.setBaseTaxPercentValue(taxInvoice.getBaseTaxPercent());
                }
                if (taxInvoice.getShowTax2()) {
                    this.tax2Check.setSelected(true);
                    this.tax2AmountField.setText(DateUtils.formatNumber(taxInvoice.getBaseTax2()));
                    this.invoice.setBaseTaxAmount2Value(taxInvoice.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(taxInvoice.getBaseTaxPercent2());
                } else {
                    this.tax2Check.setSelected(false);
                    this.tax2AmountField.setText("");
                    this.invoice.setBaseTaxAmount2Value(taxInvoice.getBaseTaxAmount2());
                    this.invoice.setBaseTaxPercent2Value(taxInvoice.getBaseTaxPercent2());
                }
                if (taxInvoice.getShowTax3()) {
                    this.tax3Check.setSelected(true);
                    this.tax3AmountField.setText(DateUtils.formatNumber(taxInvoice.getBaseTax3()));
                    this.invoice.setBaseTaxAmount3Value(taxInvoice.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(taxInvoice.getBaseTotal());
                } else {
                    this.tax3Check.setSelected(false);
                    this.tax3AmountField.setText("");
                    this.invoice.setBaseTaxAmount3Value(taxInvoice.getBaseTaxAmount3());
                    this.invoice.setBaseTotal(taxInvoice.getBaseTotal());
                }
                if (taxInvoice.isShowShipping()) {
                    this.shippingCheck.setSelected(true);
                    this.shippingField.setText(DateUtils.formatNumber(taxInvoice.getShipping()));
                    this.invoice.setShipping(taxInvoice.getShipping());
                } else {
                    this.shippingCheck.setSelected(false);
                    this.shippingField.setText("");
                    this.invoice.setShipping(0.0D);
                }
                if (taxInvoice.isShowPackaging()) {
                    this.packagingCheck.setSelected(true);
                    this.packagingField.setText(DateUtils.formatNumber(taxInvoice.getPackaging()));
                    this.invoice.setPackaging(taxInvoice.getPackaging());
                } else {
                    this.packagingCheck.setSelected(false);
                    this.packagingField.setText("");
                    this.invoice.setPackaging(0.0D);
                }
                if (taxInvoice.isShowInsurance()) {
                    this.insuranceCheck.setSelected(true);
                    this.insuranceField.setText(DateUtils.formatNumber(taxInvoice.getInsurance()));
                    this.invoice.setInsurance(taxInvoice.getInsurance());
                } else {
                    this.insuranceCheck.setSelected(false);
                    this.insuranceField.setText("");
                    this.invoice.setInsurance(0.0D);
                }
                if (taxInvoice.isShowRounding()) {
                    this.roundingCheck.setSelected(true);
                    this.roundingField.setText(DateUtils.formatNumber(taxInvoice.getRounding()));
                    this.invoice.setRounding(taxInvoice.getRounding());
                } else {
                    this.roundingCheck.setSelected(false);
                    this.roundingField.setText("");
                    this.invoice.setRounding(0.0D);
                }
                this.invoice.setNumber(taxInvoice.getNumber());
                this.invoice.setPaymentUrl(taxInvoice.getPaymentUrl());
                this.invoice.setShowPaymentQrcode(taxInvoice.isShowPaymentQrcode());
                this.invoice.setShowPayPal(taxInvoice.isShowPayPal());
                this.invoice.setShowFps(taxInvoice.isShowFps());
                for (int i = 0; i < taxInvoice.getAttachmentsPdf().size(); i++) {
                    PdfAttachment pdfAttachment = (PdfAttachment) taxInvoice.getAttachmentsPdf().get(i);
                    File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isInsideFolder(this.filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                this.invoice.setAttachmentLayout(taxInvoice.getAttachmentLayout());
                for (int i = 0; i < taxInvoice.getAttachments().size(); i++) {
                    Attachment attachment = (Attachment) taxInvoice.getAttachments().get(i);
                    File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isInsideFolder(this.filesDir, imageFile)) {
                        addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                afterSave();
                return;
            }
            // Any extension other than the four above and "den" returns here, with only filesDir
            // changed.
            if (!DateUtils.fileExtension(file).equalsIgnoreCase("den")) {
                return;
            }
            DeliveryNote deliveryNote;
            // A delivery note that fails to load falls through to the finally with nothing copied.
            if ((deliveryNote = (DeliveryNote) Document3.loadDocument(file)) != null) {
                // deliveryFolder is the same path already stored in filesDir.
                File deliveryFolder = new File(file.getAbsolutePath() + ".files");
                // A delivery note carries less than the other types. Only the customer id and the
                // ship-to block are filled. The billing fields, reference combos, totals, taxes
                // and payment settings are left as they were.
                this.invoice.setCustomer(deliveryNote.getCustomer());
                this.customerIdCheck.setSelected(deliveryNote.isShowCustomerId());
                this.customerIdField.setText(deliveryNote.getCustomer().getCustomerId());
                this.descriptionField.setText(deliveryNote.getCustomer().getShipTo());
                this.shippingAddress1Field.setText(deliveryNote.getCustomer().getShippingAddress1());
                this.shippingAddress2Field.setText(deliveryNote.getCustomer().getShippingAddress2());
                this.shippingAddress3Field.setText(deliveryNote.getCustomer().getShippingAddress3());
                this.shippingAddress4Field.setText(deliveryNote.getCustomer().getShippingAddress4());
                this.shippingAddress5Field.setText(deliveryNote.getCustomer().getShippingAddress5());
                this.shippingAddress6Field.setText(deliveryNote.getCustomer().getShippingAddress6());
                this.shippingTelCheck.setSelected(deliveryNote.isShowShipTel());
                this.shippingTelField.setText(deliveryNote.getCustomer().getShippingTel());
                this.shippingVatCheck.setSelected(deliveryNote.isShowShipVat());
                this.shippingVatField.setText(deliveryNote.getCustomer().getShippingVat());
                // The currency is chosen only by setSelectedItem, without the text-matching loop
                // the other branches use.
                this.currencyCombo.setSelectedItem(deliveryNote.getCurrency());
                if (keepLastNotes) {
                    this.baseNotesArea.setText(deliveryNote.getBaseNotes());
                }
                if (keepLastCommand) {
                    this.commentField.setText(deliveryNote.getComment());
                }
                // A text delivery time takes priority over the getDeliveryDate timestamp, and the
                // same minDate rule applies to the timestamp.
                if (deliveryNote.getDeliveryTime().length() > 0) {
                    this.dateField.setText(deliveryNote.getDeliveryTime());
                } else if (deliveryNote.getDeliveryDate().getTime() > DateUtils.minDate) {
                    this.dateField.setText(formatDate(deliveryNote.getDeliveryDate().getTime()));
                }
                this.itemModel.clear();
                // Items are reloaded with the same last-item flag rule, and their photos are
                // copied from deliveryFolder.
                for (int i = 0; i < deliveryNote.getLineItems().size(); i++) {
                    LineItem lineItem = (LineItem) deliveryNote.getLineItems().get(i);
                    boolean bool4 = false;
                    if (i == deliveryNote.getLineItems().size() - 1) {
                        bool4 = true;
                    }
                    copyItemPhoto(lineItem, deliveryFolder);
                    this.itemModel.set(i, lineItem, bool4);
                }
                // The number is copied before the attachments, and the attachment rules match the
                // other branches.
                this.invoice.setNumber(deliveryNote.getNumber());
                for (int i = 0; i < deliveryNote.getAttachmentsPdf().size(); i++) {
                    PdfAttachment pdfAttachment = (PdfAttachment) deliveryNote.getAttachmentsPdf().get(i);
                    File pdfFile = new File(deliveryFolder, pdfAttachment.getFile());
                    if (isInsideFolder(deliveryFolder, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                this.invoice.setAttachmentLayout(deliveryNote.getAttachmentLayout());
                for (int i = 0; i < deliveryNote.getAttachments().size(); i++) {
                    Attachment attachment = (Attachment) deliveryNote.getAttachments().get(i);
                    File imageFile = new File(deliveryFolder, attachment.getFile());
                    if (isInsideFolder(deliveryFolder, imageFile)) {
                        addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                afterSave();
                return;
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Builds the date text from the first five characters of the configured date format.
     */
    private static String formatDate(long time) {
        // Needs AppSettings.dateFormat to have at least five characters, because charAt reads
        // indexes 0 to 4 without a length check.
        Calendar localCalendar;
        (localCalendar = Calendar.getInstance()).setTimeInMillis(time);
        String str = "";
        // Each of the five characters is either a field code or a literal. With format "Y-M-D" and
        // the fifth of March, the result is the year, "-", formatMonth(2), "-", then formatDay(5).
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'C':
                case 'F':
                case 'M':
                    // Calendar.MONTH is zero-based, so the first month reaches
                    // formatMonth as 0.
                    str = str + DateUtils.formatMonth(localCalendar.get(Calendar.MONTH));
                    break;
                case 'D':
                    str = str + DateUtils.formatDay(localCalendar.get(Calendar.DATE));
                    break;
                case 'Y':
                    str = str + localCalendar.get(Calendar.YEAR);
                    break;
                // Any character that is not a field code, such as '/', '-' or '.', is copied as it
                // stands.
                default:
                    str = str + AppSettings.dateFormat.charAt(i);
                    break;
            }
        }
        return str;
    }

    /**
     * Copies a line item's photo from the document's attachment folder into the
     * temporary folder and points the item at the copy.
     */
    private static void copyItemPhoto(LineItem lineItem, File folder) {
        // An empty photo name leaves the item unchanged.
        if (lineItem.getLimPhoto().length() > 0) {
            try {
                File source = new File(folder, lineItem.getLimPhoto());
                // The copy goes to the directory that ProductInfo.getDirectory returns for
                // "temp2". The "temp-" prefix keeps the copy's name apart from the original, so
                // "a.png" becomes "temp-a.png".
                File tempFolder = new File(ProductInfo.getDirectory("temp2"), "");
                File target = new File(tempFolder, "temp-" + lineItem.getLimPhoto());
                // Both the source and the target must resolve inside their folders, otherwise the
                // item keeps its original photo name. A name such as "../b.png" fails the source
                // check.
                if (!isInsideFolder(folder, source) || !isInsideFolder(tempFolder, target)) {
                    return;
                }
                FileOps.copyFile(source, target);
                // The item is pointed at the copy only after copyFile returns. If it throws, the
                // item keeps its old name.
                lineItem.setLimPhoto(target.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy is printed and then ignored, so the caller goes on with the item's
                // original photo name.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so "." and ".." segments and links are resolved first.
     * Path.startsWith matches whole name elements, so "/x/files2" is not inside "/x/files", while
     * the folder itself counts as inside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // getCanonicalFile can throw IOException, and that is treated as not inside.
            return file.getCanonicalFile().toPath().startsWith(folder.getCanonicalFile().toPath());
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds one payment option in detailsPanel: a check box in row 3 and its detail in row 4.
     * paramInt2 picks the column, paramString picks the option, and paramInt1 is not read.
     */
    private void addPaymentRow(int paramInt1, int paramInt2, String paramString) {
        // Slot 1 maps to column 2, slot 2 to column 4 and slot 3 to column 6. Any other value also
        // falls back to column 2.
        int i = 2;
        if (paramInt2 == 1) {
            i = 2;
        } else if (paramInt2 == 2) {
            i = 4;
        } else if (paramInt2 == 3) {
            i = 6;
        }
        String str;
        // Each case label is followed by an equals check, so only the exact strings "PayPal",
        // "Fps" and "PaymentLink" get past it. Any other string returns without adding anything.
        switch ((str = paramString).hashCode()) {
            case -1911368973:
                if (!str.equals("PayPal")) {
                    return;
                }
                // Only PayPal leaves the switch with break. Its widgets are built after the
                // switch, while the other cases return from inside it.
                break;
            case 70857:
                if (!str.equals("Fps")) {
                    return;
                }
                this.fpsCheck = new JCheckBox(this.messages.translate("paymentFrame.fpsQrCode"));
                // The listener is attached before setSelected, so restoring a ticked state from
                // the invoice fires it once. The PayPal box below does the same.
                this.fpsCheck.addItemListener(new OtherOptionToggleListener(this));
                this.fpsCheck.setSelected(this.invoice.isShowFps());
                String captionTypeName = this.messages.translate("paymentFrame.fpsTypeFPSID");
                // The FPS caption depends on the invoice's remark: "0" means mobile, "1" means
                // email, and any other value keeps the FPS-ID caption. The label then shows the
                // invoice's notes after the caption.
                if (this.invoice.getRemark().equals("0")) {
                    captionTypeName = this.messages.translate("paymentFrame.fpsTypeMobile");
                } else if (this.invoice.getRemark().equals("1")) {
                    captionTypeName = this.messages.translate("paymentFrame.fpsTypeEmail");
                }
                // The 10-pixel left border indents the detail under the check box.
                JLabel fpsLabel = new JLabel(captionTypeName + " : " + this.invoice.getNotes());
                fpsLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
                // The check box and its detail share the column chosen above, in rows 3 and 4.
                this.detailsPanel.add(this.fpsCheck, this.cellConstraints.xyw(i, 3, 1));
                this.detailsPanel.add(fpsLabel, this.cellConstraints.xyw(i, 4, 1));
                return;
            case 127240960:
                if (!str.equals("PaymentLink")) {
                    return;
                }
                this.paymentLinkCheck = new JCheckBox(this.messages.translate("paymentFrame.generateQrCode"));
                this.urlLabel = new JLabel("URL : ");
                this.urlField = new JTextField(25);
                this.urlField.addFocusListener(new UrlFieldFocusListener(this));
                // With the QR code on, the field is editable and shows any saved URL. With it off,
                // the field is empty, greyed out and read-only.
                if (this.invoice.isShowPaymentQrcode()) {
                    this.paymentLinkCheck.setSelected(true);
                    if (this.invoice.getPaymentUrl().length() > 0) {
                        this.urlField.setText(this.invoice.getPaymentUrl());
                    }
                    this.urlField.setBackground(Colors.editableBackground);
                    this.urlField.setEditable(true);
                } else {
                    this.paymentLinkCheck.setSelected(false);
                    this.urlField.setText("");
                    this.urlField.setBackground(Colors.inactiveBackground);
                    this.urlField.setEditable(false);
                }
                // Applied after the QR-code state, so the URL from getPaymentUrl2 replaces the
                // field text and the invoice's payment URL even when the box is cleared.
                if (this.urlFromDoc) {
                    this.urlField.setText(this.invoice.getPaymentUrl2());
                    this.invoice.setPaymentUrl(this.invoice.getPaymentUrl2());
                }
                // Both listeners are added after the initial state and text are set, so setting up
                // does not trigger them.
                this.paymentLinkCheck.addItemListener(new UrlEnableListener(this));
                this.urlField.getDocument().addDocumentListener(new UrlDocumentListener(this));
                // Left alignment, with no gaps. The 10-pixel left
                // border indents the detail under the check box.
                JPanel previewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                previewPanel.add(this.urlLabel);
                previewPanel.add(Box.createHorizontalStrut(5));
                previewPanel.add(this.urlField);
                previewPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
                this.detailsPanel.add(this.paymentLinkCheck, this.cellConstraints.xyw(i, 3, 1));
                this.detailsPanel.add(previewPanel, this.cellConstraints.xyw(i, 4, 1));
                return;
            default:
                return;
        }
        // The PayPal row shows the username stored on the invoice next to a check box that
        // reflects isShowPayPal.
        this.paypalCheck = new JCheckBox(this.messages.translate("paymentFrame.paypalQrCode"));
        // PayPal uses OptionToggleListener, while FPS uses OtherOptionToggleListener.
        this.paypalCheck.addItemListener(new OptionToggleListener(this));
        this.paypalCheck.setSelected(this.invoice.isShowPayPal());
        JLabel captionLabel = new JLabel(this.messages.translate("paymentFrame.paypalUsername") + " : " + this.invoice.getPaypalUsername());
        captionLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
        this.detailsPanel.add(this.paypalCheck, this.cellConstraints.xyw(i, 3, 1));
        this.detailsPanel.add(captionLabel, this.cellConstraints.xyw(i, 4, 1));
    }

    /**
     * Returns statusCombo, which holds the shipping terms: handleRecord matches the customer's
     * shipping term against it.
     */
    SizedComboBox shippingTermChoice() {
        return statusCombo;
    }

    /**
     * Returns codeCombo, the combo that handleRecord matches the customer's payment term against.
     */
    SizedComboBox paymentTermChoice() {
        return codeCombo;
    }

    /**
     * Returns typeCombo, whose selection handleResults sets from the source's sales rep.
     */
    SizedComboBox salesRepChoice() {
        return typeCombo;
    }

    /**
     * Returns currencyCombo, whose selection handleResults sets from the source document's
     * currency.
     */
    SizedComboBox currencyChoice() {
        return currencyCombo;
    }
}
