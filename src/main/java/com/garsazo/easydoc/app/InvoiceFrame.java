/*
 * Presents a proforma invoice for editing: it creates the form's Swing fields, loads the
 * ProformaInvoice from its file or gives a new one its defaults, and keeps the totals area in step
 * with the model. Edits and imports write into the document and then call afterSave. afterSave
 * recalculates on a background thread, writes the results back into the totals fields on the event
 * thread, and merges calls that arrive while an update runs. Customer records, template items and
 * saved invoices or quotations come in through handleRecord, handleTemplates and handleResults.
 * canSave vets the payment options before a save, and addPaymentOption builds the QR link, PayPal
 * and FPS controls. handleResults selects combo entries by their position in the option lists, and
 * handleRecord inserts new terms at the front of both list and combo, so each list and its combo
 * stay in the same order.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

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
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;

/**
 * Holds much of its state twice, once in the Swing fields and once in the ProformaInvoice
 * document. afterSave copies model totals into the fields, handleRecord and the quotation import
 * write to the fields, and the invoice import writes straight into the document.
 */
public final class InvoiceFrame extends DocumentFrame {

    /**
     * COLUMN_15 is used as an index into columnVisible when template items are converted.
     */
    public static int COLUMN_0 = 0;
    /**
     * Each constant equals its own position, from 0 to 22, and serves as a column index into
     * per-column arrays.
     */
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
    public static int COLUMN_22 = 22;
    
    JTextField customerName;
    JTextField addressLine1;
    JTextField addressLine2;
    JTextField addressCity;
    JTextField addressState;
    JTextField addressPostcode;
    JTextField addressCountry;
    /**
     * When this box is cleared, handleRecord empties billingTelField instead of copying the
     * customer's number; billingVatCheck and the two shipping boxes rule their fields the same
     * way.
     */
    JCheckBox billingTelCheck;
    JTextField billingTelField;
    JCheckBox billingVatCheck;
    JTextField billingVatField;
    /**
     * The ship-to name and the six ship-to lines take getShipTo and getShippingAddress1 to 6 one
     * for one, both in handleRecord and in the quotation import.
     */
    JTextField shipToNameField;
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
    JTextField shippingDateField;
    /**
     * While balanceCheck is selected, afterSave writes the subtotal into this field as well, so it
     * mirrors subtotalField rather than holding a figure of its own.
     */
    JTextField balanceField;
    JCheckBox balanceAmountCheck;
    /**
     * discountAmountField holds the amount. discountField is a narrow caption that
     * updateDiscountLabel fills with the label and, for a percent above zero, the percent.
     */
    JTextField discountAmountField;
    JTextField discountField;
    JCheckBox discountCheck;
    JCheckBox balanceCheck;
    JTextField insuranceField;
    JCheckBox insuranceCheck;
    JTextField packagingField;
    JCheckBox packagingCheck;
    /**
     * afterSave writes the document's amount in words here only while amountWordsCheck is
     * selected; otherwise the area keeps whatever text it last had.
     */
    JTextArea amountWordsArea;
    JTextField totalBeforeTaxField;
    JCheckBox totalBeforeTaxCheck;
    JTextField subtotalField;
    /**
     * Each tax has an amount field, a caption field filled by its updateTaxNLabel method, and a
     * check box; afterSave touches a pair only while its box is selected and hideAllTax is off.
     */
    JTextField tax1Amount;
    JTextField tax1Display;
    JCheckBox tax1Check;
    JTextField tax2Amount;
    JTextField tax2Display;
    JCheckBox tax2Check;
    JTextField tax3Amount;
    JTextField tax3Display;
    JCheckBox tax3Check;
    /**
     * afterSave rewrites this field on every current update. Its text is also handed to
     * templateSettings and, when the payment amount choice is 0, copied into scanToPayField.
     */
    JTextField overallTotalField;
    /**
     * depositDisplay is the caption with the deposit percent and depositField the amount; both are
     * refreshed only while depositCheck is selected.
     */
    JTextField depositDisplay;
    JTextField depositField;
    JCheckBox depositCheck;
    JTextField balanceDueField;
    JCheckBox balanceDueCheck;
    
    JSpinner roundingSpinner;
    /**
     * In the quotation import, a cleared shipping or rounding box blanks its field and sets the
     * document's value to 0, so a hidden charge adds nothing to the total.
     */
    JTextField shippingField;
    JCheckBox shippingCheck;
    JTextField roundingField;
    JCheckBox roundingCheck;
    JCheckBox amountWordsCheck;
    /**
     * The quotation import finds a currency by its position in the currencies list and selects
     * that same index here, so the combo's entries follow the list's order.
     */
    JComboBox currencyCombo;
    /**
     * Holds the amount for the payment QR codes. afterSave copies the total, deposit or balance
     * due text into it and into the document's format2 value, which canSave then parses.
     */
    JTextField scanToPayField;
    /** Picks which amount becomes the payment amount: total, deposit or balance due. */
    JComboBox selectCombo;
    /**
     * Starts as an empty ProformaInvoice and is replaced by the loaded one when an existing file
     * reads correctly. The same object is also stored in the inherited settings field.
     */
    ProformaInvoice document;
    /**
     * Its rows are replaced all at once by handleTemplates and rebuilt row by row by the quotation
     * import.
     */
    ProformaItemTableModel itemTableModel;
    /** Shows or hides the base notes; built by InvoiceLayout with the note storage buttons. */
    JCheckBox baseNotesCheck;
    /** Tells when the base notes are not nested; built by InvoiceLayout. */
    JLabel nestedWarning;
    /** Payment term, shipping term and sales rep choices; built by InvoiceLayout. */
    JComboBox paymentTermCombo;
    JComboBox shippingTermCombo;
    JComboBox salesRepCombo;
    /** Payment options (QR payment link, PayPal, FPS), filled by addPaymentOption. */
    JPanel paymentPanel;
    JCheckBox paymentLinkCheck;
    JLabel urlLabel;
    JTextField urlField;
    JCheckBox paypalCheck;
    JCheckBox fpsCheck;
    /** The hide-empty-field option and the sign boxes with their sign dates; InvoiceLayout makes them. */
    JCheckBox hideEmptyCheck;
    JCheckBox leftSignBoxCheck;
    JCheckBox leftSignDateCheck;
    JCheckBox rightSignBoxCheck;
    JCheckBox rightSignDateCheck;
    /** Made with the other fields; the proforma form doesn't lay them out. */
    JTextField contactField;
    JCheckBox flagCheck1;
    JCheckBox flagCheck2;
    JCheckBox flagCheck3;
    JCheckBox flagCheck4;
    JTable lineItemsTable;
    JTable paymentTable;
    
    /**
     * Loads or defaults the document before anything reads it. The column keys and names depend on
     * its document type, and the paste bindings come last, once the address fields exist.
     */
    public InvoiceFrame(JFrame parent, Messages messages, File file, boolean isNew, boolean isCopy, boolean isReadOnly, Schedule schedule) {
        super(parent, messages, file, isNew, isCopy, isReadOnly, schedule);

        // The editing fields are created here with their display widths in columns. The term,
        // sales rep, payment and sign controls are not created here and stay null until the layout
        // code builds them.
        contactField = new JTextField(20);
        customerIdCheck = new JCheckBox();
        customerIdField = new JTextField(20);
        shippingDateField = new JTextField(20);
        customerName = new JTextField(20);
        addressLine1 = new JTextField(20);
        addressLine2 = new JTextField(20);
        addressCity = new JTextField(20);
        addressState = new JTextField(20);
        addressPostcode = new JTextField(20);
        addressCountry = new JTextField(20);
        billingTelCheck = new JCheckBox();
        billingTelField = new JTextField(20);
        billingVatCheck = new JCheckBox();
        billingVatField = new JTextField(20);
        shipToNameField = new JTextField(20);
        shippingAddress1Field = new JTextField(20);
        shippingAddress2Field = new JTextField(20);
        shippingAddress3Field = new JTextField(20);
        shippingAddress4Field = new JTextField(20);
        shippingAddress5Field = new JTextField(20);
        shippingAddress6Field = new JTextField(20);
        shippingTelCheck = new JCheckBox();
        shippingTelField = new JTextField(20);
        shippingVatCheck = new JCheckBox();
        shippingVatField = new JTextField(20);

        orderNumberField = new JTextField(25);
        baseNotesArea = new JTextArea(4, 30);
        tax1Display = new JTextField(6);
        tax2Display = new JTextField(6);
        tax3Display = new JTextField(6);
        balanceField = new JTextField(9);
        balanceCheck = new JCheckBox();
        discountAmountField = new JTextField(9);
        discountField = new JTextField(6);
        discountCheck = new JCheckBox();
        insuranceField = new JTextField(9);
        insuranceCheck = new JCheckBox();
        packagingField = new JTextField(9);
        packagingCheck = new JCheckBox();
        amountWordsArea = new JTextArea();
        numberField = new JTextField(20);
        totalBeforeTaxField = new JTextField(9);
        totalBeforeTaxCheck = new JCheckBox();
        subtotalField = new JTextField(9);
        tax1Amount = new JTextField(9);
        tax1Check = new JCheckBox();
        tax2Amount = new JTextField(9);
        tax2Check = new JCheckBox();
        tax3Amount = new JTextField(9);
        tax3Check = new JCheckBox();
        flagCheck1 = new JCheckBox();
        flagCheck2 = new JCheckBox();
        flagCheck3 = new JCheckBox();
        flagCheck4 = new JCheckBox();
        overallTotalField = new JTextField(9);
        depositDisplay = new JTextField(6);
        depositField = new JTextField(9);
        depositCheck = new JCheckBox();
        balanceDueField = new JTextField(9);
        balanceDueCheck = new JCheckBox();

        itemTable = new ItemTable(messages);
        lineItemsTable = new JTable();
        paymentTable = new JTable();
        
        // This default stays in place for a new document and also when loading fails, so later
        // code has a document object to work on.
        document = new ProformaInvoice();
        shippingField = new JTextField(9);
        shippingCheck = new JCheckBox();
        roundingField = new JTextField(9);
        roundingCheck = new JCheckBox();
        amountWordsCheck = new JCheckBox();
        currencyCombo = new JComboBox();
        scanToPayField = new JTextField(10);
        selectCombo = new JComboBox();
        
        if (!isNew) {
            // loadDocument returns null when the file cannot be read. The cast expects the file to
            // hold a ProformaInvoice; any other Document3 type would raise ClassCastException
            // here.
            Document3 document3 = Document3.loadDocument(file);
            if (document3 != null) {
                document = (ProformaInvoice)document3;
                try {
                    // The file system's modification time is used first. If reading it throws,
                    // File.lastModified is used instead, and that gives 0, the epoch, when the
                    // time cannot be read.
                    FileTime modifiedTime = Files.getLastModifiedTime(file.toPath());
                    document.setModifiedTime(modifiedTime);
                } catch (IOException ignore) {
                    document.setModifiedTime(FileTime.from((new Timestamp(file.lastModified())).toInstant()));
                }
            } else {
                // The frame is still built with the empty default document; loadFailed records
                // that the file could not be read.
                loadFailed = true;
            }
        }
        // settings and document refer to the same object, so a change made through either is seen
        // through both.
        settings = document;
        // setDocVersion runs before loadDefaults, so the defaults are loaded with that version already
        // set.
        if (isNew) {
            // This branch runs only for new documents, so a loaded file keeps whatever version it
            // carries.
            document.setDocVersion(890);
            document.loadDefaults();
        }
        // Column keys and display names come from the document type, so they are looked up only
        // after the document is final.
        columnKeys = DocLabel.getKeys(document.getDocumentType());
        columnNames = DocLabel.getColumnNames(document.getDocumentType());
        
        KeyStroke ctrlV = DateUtils.shortcutKey(KeyEvent.VK_V);
        PasteFieldsAction pasteFieldsAction = new PasteFieldsAction(this);
        PasteSecondaryFieldsAction pasteSecondaryFieldsAction = new PasteSecondaryFieldsAction(this);
        
        InputMap inputMap;
        ActionMap actionMap;
        // In the first address line, the paste key and the popup menu share one action that fills
        // several fields at once. The first ship-to address line below uses the secondary variant
        // in the same way.
        inputMap = this.addressLine1.getInputMap();
        // Only this field's own input map is changed. Fields other than the two first address
        // lines keep the standard single-field paste on the same shortcut.
        inputMap.put(ctrlV, "PASTEMULTI");
        actionMap = this.addressLine1.getActionMap();
        actionMap.put("PASTEMULTI", pasteFieldsAction);
        this.addressLine1.addMouseListener(new TextFieldPopupListener(this, pasteFieldsAction));
        
        inputMap = this.shippingAddress1Field.getInputMap();
        inputMap.put(ctrlV, "PASTEMULTI");
        actionMap = this.shippingAddress1Field.getActionMap();
        actionMap.put("PASTEMULTI", pasteSecondaryFieldsAction);
        this.shippingAddress1Field.addMouseListener(new TextFieldPopupListener(this, pasteSecondaryFieldsAction));
    }

    /**
     * Returns false after showing one message for the first payment check that fails, in this
     * order: a QR link without a URL, PayPal or FPS without a usable amount, and FPS in a currency
     * that is neither HKD nor a Hong Kong currency. All checks are skipped when the payment
     * section is hidden.
     */
    @Override
    public final boolean canSave() {
        if (document.isShowPaymentSection()) {
            // The URL is trimmed first, so a URL made only of spaces counts as missing.
            if (document.isShowPaymentQrcode() && document.getPaymentUrl().trim().length() == 0) {
                String[] options = {messages.translate("paymentFrame.emptyUrl")};
                ConfigStore.showMessage(this, messages.translate("paymentFrame.paypalQrCode"), messages.translate("paymentFrame.paypalQrCode"), options, null);
                return false;
            }
            if (document.isShowFps() || document.isShowPayPal()) {
                // An empty amount is invalid at once; any other text must parse as a number above
                // zero.
                boolean invalidAmount = document.getFormat2().trim().length() == 0;
                if (!invalidAmount) {
                    try {
                        // Example: "12.50" passes, "0" and "-3" fail the sign test, and "1,200.00"
                        // or "abc" throw NumberFormatException and are rejected too, so an amount
                        // string with grouping commas does not pass.
                        double amount = Double.parseDouble(document.getFormat2());
                        invalidAmount = amount <= 0;
                    } catch (NumberFormatException numberFormatException) {
                        invalidAmount = true;
                    }
                }
                if (invalidAmount) {
                    String[] options = {messages.translate("paymentFrame.embedAmountEmpty")};
                    ConfigStore.showMessage(this, messages.translate("paymentFrame.embed"), messages.translate("paymentFrame.embed"), options, null);
                    return false;
                }
            }
            // FPS passes when either the ISO code is HKD or the currency's country is Hong Kong,
            // compared without case; a currency with code USD and country United States is
            // refused.
            if (document.isShowFps() && !document.getCurrency().getIsoCode().equals("HKD") && !document.getCurrency().getCountry().equalsIgnoreCase("Hong Kong")) {
                String[] options = {messages.translate("paymentFrame.fpsHKDOnly")};
                ConfigStore.showMessage(this, messages.translate("paymentFrame.embed"), messages.translate("paymentFrame.embed"), options, null);
                return false;
            }
        }
        return true;
    }
    
    // Recalculates on a worker thread and refreshes the totals on the EDT;
    // a call made while an update runs is replayed once it has finished.
    @Override
    public final void afterSave() {
        // Every call takes a new token, even one that is only queued. An update started earlier
        // therefore sees a larger counter and knows a newer request exists.
        final long token = ++refreshCounter;
        // While an update runs, further calls only mark a replay, so any number of calls in that
        // window collapse into one replay.
        if (refreshing) {
            refreshPending = true;
            return;
        }
        // refreshing is cleared inside the event-thread task below, not on the worker, so the next
        // update cannot start until this one's results have been applied or dropped.
        refreshing = true;
        refreshPending = false;
        new Thread(() -> {
            // Only the recalculation runs on the worker thread; the document's results are read
            // back inside the event-thread task.
            document.recalculate();
            // The finally block below puts the default cursor
            // back.
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            SwingUtilities.invokeLater(() -> {
                // A stale update is dropped. Example: call A holds token 1, and call B arrives
                // during A's work, so the counter reaches 2. A skips its writes, and B's replay
                // takes token 3 and does them.
                if (token >= refreshCounter) {
                    // licenseShown is raised while the fields are written from code and lowered in
                    // the finally block, even if a write throws.
                    licenseShown = true;
                    try {
                        // The subtotal and overall total are written on every current update; each
                        // other figure is written only while its check box is selected.
                        subtotalField.setText(DateUtils.formatNumber(document.getSubtotal()));
                        if (balanceCheck.isSelected()) {
                            balanceField.setText(DateUtils.formatNumber(document.getSubtotal()));
                        }
                        if (discountCheck.isSelected()) {
                            discountAmountField.setText(DateUtils.formatNumber(document.getDiscount()));
                            updateDiscountLabel(document.getDiscountPercent());
                        }
                        if (totalBeforeTaxCheck.isSelected()) {
                            totalBeforeTaxField.setText(DateUtils.formatNumber(document.getTotalBeforeTax()));
                        }
                        // When hideAllTax is set, none of the three tax amounts or captions is
                        // touched.
                        if (!AppSettings.hideAllTax) {
                            if (tax1Check.isSelected()) {
                                tax1Amount.setText(DateUtils.formatNumber(document.getBaseTax()));
                                updateTax1Label(document.getBaseTaxPercent());
                            }
                            if (tax2Check.isSelected()) {
                                tax2Amount.setText(DateUtils.formatNumber(document.getBaseTax2()));
                                updateTax2Label(document.getBaseTaxPercent2());
                            }
                            if (AppSettings.loading && tax3Check.isSelected()) {
                                tax3Amount.setText(DateUtils.formatNumber(document.getBaseTax3()));
                                updateTax3Label(document.getBaseTotal());
                            }
                        }
                        overallTotalField.setText(DateUtils.formatNumber(document.getTotal()));
                        // templateSettings may be absent; the total is passed on only when it
                        // exists.
                        if (templateSettings != null) {
                            templateSettings.setTotalText(DateUtils.formatNumber(document.getTotal()));
                        }
                        if (depositCheck.isSelected()) {
                            depositField.setText(DateUtils.formatNumber(document.getDeposit()));
                            updateDepositLabel(document.getDepositPercent());
                        }
                        if (balanceDueCheck.isSelected()) {
                            balanceDueField.setText(DateUtils.formatNumber(document.getBalanceDue()));
                        }
                        if (amountWordsCheck.isSelected()) {
                            amountWordsArea.setText(document.getAmountInWords());
                        }
                        // The selection is rebuilt from a copy of selectedRows, one single-row
                        // interval per index. A selection of rows 1 and 4 therefore comes back as
                        // two intervals, not as the range 1 to 4.
                        if (selectedRows != null) {
                            int[] rows = new int[selectedRows.length];
                            System.arraycopy(selectedRows, 0, rows, 0, selectedRows.length);
                            selectionModel.clearSelection();
                            for (int i = 0; i < rows.length; i++) {
                                selectionModel.addSelectionInterval(rows[i], rows[i]);
                            }
                        }
                        // getColumns picks the payment amount: 0 takes the total, 1 the deposit
                        // and 2 the balance due; any other value leaves scanToPayField and format2
                        // unchanged. The text is copied as displayed, and the deposit and balance
                        // due fields hold current figures only while their boxes are selected.
                        if (document.getColumns() == 0) {
                            scanToPayField.setText(overallTotalField.getText());
                            document.setFormat2(scanToPayField.getText());
                        } else if (document.getColumns() == 1) {
                            scanToPayField.setText(depositField.getText());
                            document.setFormat2(scanToPayField.getText());
                        } else if (document.getColumns() == 2) {
                            scanToPayField.setText(balanceDueField.getText());
                            document.setFormat2(scanToPayField.getText());
                        }
                        // revalidate and repaint let the panel take in any size change caused by
                        // the new texts.
                        revalidate();
                        repaint();
                    } finally {
                        // The default cursor comes back here whether the update finishes or
                        // throws, undoing the wait cursor posted earlier.
                        licenseShown = false;
                        setCursor(Cursor.getDefaultCursor());
                    }
                }
                // This line runs for stale and current updates alike, so the flag is released
                // either way.
                refreshing = false;
                // The replay is posted rather than called directly, so it starts after the current
                // task returns and takes a fresh token.
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(() -> afterSave());
                }
            });
        }).start();
    }

    /**
     * Returns the shipping term combo as the layout built it; the constructor does not create it,
     * so it is null before then. The next three accessors work the same way, except that
     * currencyCombo is created in the constructor.
     */
    JComboBox shippingTermChoice() {
        return shippingTermCombo;
    }

    JComboBox paymentTermChoice() {
        return paymentTermCombo;
    }

    JComboBox currencyChoice() {
        return currencyCombo;
    }

    JComboBox salesRepChoice() {
        return salesRepCombo;
    }

    /**
     * Writes the first tax caption: the "inpTax" label alone, or the label followed by the percent
     * in brackets when the percent is above zero, formatted to the document's decimal places.
     * Caret position 0 keeps the start of a long caption visible in the six-column field.
     */
    public final void updateTax1Label(double percent) {
        String label = (String)labels.get("inpTax");
        if (percent > 0.0D) {
            label = label + " (" + DateUtils.formatDecimal(percent, document.getDecimalPlaces()) + "%)";
        }
        tax1Display.setText(label);
        tax1Display.setCaretPosition(0);
    }
    
    /**
     * Works like updateTax1Label for the second tax, using the "inpTax2" label.
     */
    public final void updateTax2Label(double percent) {
        String label = (String)labels.get("inpTax2");
        if (percent > 0.0D) {
            label = label + " (" + DateUtils.formatDecimal(percent, document.getDecimalPlaces()) + "%)";
        }
        tax2Display.setText(label);
        tax2Display.setCaretPosition(0);
    }
    
    /**
     * Works like updateTax1Label for the third tax, using the "inpTax3" label.
     */
    public final void updateTax3Label(double percent) {
        String label = (String)labels.get("inpTax3");
        if (percent > 0.0D) {
            label = label + " (" + DateUtils.formatDecimal(percent, document.getDecimalPlaces()) + "%)";
        }
        tax3Display.setText(label);
        tax3Display.setCaretPosition(0);
    }

    /**
     * Works like the tax captions, but the percent goes through formatNumber instead of the
     * document's decimal places, so deposit and tax percents can show different precision.
     */
    public final void updateDepositLabel(double percent) {
        String label = (String)labels.get("inpDeposit");
        if (percent > 0.0D) {
            label = label + " (" + DateUtils.formatNumber(percent) + "%)";
        }
        depositDisplay.setText(label);
        depositDisplay.setCaretPosition(0);
    }

    /**
     * Works like updateDepositLabel for the discount caption; a discount of 0 percent shows the
     * bare label.
     */
    public final void updateDiscountLabel(double percent) {
        String label = (String)labels.get("inpDiscount");
        if (percent > 0.0D) {
            label = label + " (" + DateUtils.formatNumber(percent) + "%)";
        }
        discountField.setText(label);
        discountField.setCaretPosition(0);
    }

    // Makes sure the document's current terms are present in the option lists.
    final void updateScheduleLabel() {
        // A document without a number is left alone, and no options are added.
        if (document.isNumberBlank()) {
            return;
        }
        int i;
        // ensureDefaultOptions runs before the searches, so they see whatever it puts into the
        // lists.
        ensureDefaultOptions();
        boolean alreadyExists = false;
        // Names compare without case but untrimmed. "Net 30" matches "net 30", while "Net 30 "
        // with a trailing space is added as a new option.
        for (i = 0; i < referenceCodes.size(); i++) {
            ReferenceCode ref = (ReferenceCode)referenceCodes.get(i);
            if (ref.getName().equalsIgnoreCase(document.getPaymentTerm())) {
                alreadyExists = true;
            }
        }
        if (!alreadyExists) {
            ReferenceCode ref = new ReferenceCode();
            ref.setName(document.getPaymentTerm());
            // A missing term is inserted at index 0 and becomes the first entry. Only the lists
            // change here, not the combo boxes.
            referenceCodes.add(0, ref);
        }
        alreadyExists = false;
        for (i = 0; i < referenceStatuses.size(); i++) {
            ReferenceStatus rs = (ReferenceStatus)referenceStatuses.get(i);
            if (rs.getName().equalsIgnoreCase(document.getShippingTerm())) {
                alreadyExists = true;
            }
        }
        if (!alreadyExists) {
            ReferenceStatus rs = new ReferenceStatus();
            rs.setName(document.getShippingTerm());
            referenceStatuses.add(0, rs);
        }
        alreadyExists = false;
        for (i = 0; i < referenceTypes.size(); i++) {
            ReferenceType rt = (ReferenceType)referenceTypes.get(i);
            if (rt.getName().equalsIgnoreCase(document.getSalesRep())) {
                alreadyExists = true;
            }
        }
        if (!alreadyExists) {
            ReferenceType rt = new ReferenceType();
            rt.setName(document.getSalesRep());
            referenceTypes.add(0, rt);
        }
    }

    /**
     * Fills the billing and shipping fields from a chosen customer record and selects or adds its
     * shipping and payment terms. It then stores the customer in the document and recalculates so
     * the customer's discount takes effect.
     */
    @Override
    public final void handleRecord(Customer customer) {
        boolean found;
        ReferenceStatus refStatus;
        int index;
        licenseShown = true;
        try {
            // A blank shipping term leaves the combo selection as it is.
            if (customer.getCusShippingTerm().trim().length() > 0) {
                found = false;
                for (index = 0; index < shippingTermCombo.getItemCount(); index++) {
                    refStatus = (ReferenceStatus)shippingTermCombo.getItemAt(index);
                    // Both the combo names and the customer's term are trimmed and compared
                    // without case, so " FOB " selects an existing "fob".
                    if (refStatus.getName().trim().equalsIgnoreCase(customer.getCusShippingTerm().trim())) {
                        shippingTermCombo.setSelectedIndex(index);
                        found = true;
                        break;
                    }
                }
                // An unknown term is inserted at index 0 in both referenceStatuses and the combo
                // model. This keeps list and combo in the same order for code that selects by list
                // index.
                if (!found) {
                    refStatus = new ReferenceStatus();
                    refStatus.setName(customer.getCusShippingTerm());
                    referenceStatuses.add(0, refStatus);
                    ((DefaultComboBoxModel)shippingTermCombo.getModel()).insertElementAt(refStatus, 0);
                    shippingTermCombo.setSelectedItem(refStatus);
                }
            }
            // The payment term goes through the same steps against paymentTermCombo and
            // referenceCodes.
            if (customer.getCusPaymentTerm().trim().length() > 0) {
                found = false;
                for (index = 0; index < paymentTermCombo.getItemCount(); index++) {
                    ReferenceCode refCode = (ReferenceCode)paymentTermCombo.getItemAt(index);
                    if (refCode.getName().trim().equalsIgnoreCase(customer.getCusPaymentTerm().trim())) {
                        paymentTermCombo.setSelectedIndex(index);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ReferenceCode refCode = new ReferenceCode();
                    refCode.setName(customer.getCusPaymentTerm());
                    referenceCodes.add(0, refCode);
                    ((DefaultComboBoxModel)paymentTermCombo.getModel()).insertElementAt(refCode, 0);
                    paymentTermCombo.setSelectedItem(refCode);
                }
            }
            customerName.setText(customer.getBillTo());
            // The customer ID, phone numbers and VAT numbers are copied only while their check
            // boxes are selected. Otherwise the fields are cleared, so a value from an earlier
            // customer does not remain.
            if (this.customerIdCheck.isSelected()) {
                this.customerIdField.setText(customer.getCustomerId());
            } else {
                this.customerIdField.setText("");
            }
            addressLine1.setText(customer.getBillingAddress1());
            addressLine2.setText(customer.getBillingAddress2());
            addressCity.setText(customer.getBillingAddress3());
            addressState.setText(customer.getBillingAddress4());
            addressPostcode.setText(customer.getBillingAddress5());
            addressCountry.setText(customer.getBillingAddress6());
            if (billingTelCheck.isSelected()) {
                billingTelField.setText(customer.getBillingTel());
            } else {
                billingTelField.setText("");
            }
            if (billingVatCheck.isSelected()) {
                billingVatField.setText(customer.getBillingVat());
            } else {
                billingVatField.setText("");
            }
            shipToNameField.setText(customer.getShipTo());
            shippingAddress1Field.setText(customer.getShippingAddress1());
            shippingAddress2Field.setText(customer.getShippingAddress2());
            shippingAddress3Field.setText(customer.getShippingAddress3());
            shippingAddress4Field.setText(customer.getShippingAddress4());
            shippingAddress5Field.setText(customer.getShippingAddress5());
            shippingAddress6Field.setText(customer.getShippingAddress6());
            if (shippingTelCheck.isSelected()) {
                shippingTelField.setText(customer.getShippingTel());
            } else {
                shippingTelField.setText("");
            }
            if (shippingVatCheck.isSelected()) {
                shippingVatField.setText(customer.getShippingVat());
            } else {
                shippingVatField.setText("");
            }
            // The record is stored after the fields are written, and the discount step below then
            // recalculates with it.
            document.setCustomer(customer);
            // With the discount box selected, the customer's discount percent applies; otherwise
            // the percent is reset to 0. Both paths recalculate.
            if (discountCheck.isSelected()) {
                document.setDiscountPercent(customer.getDiscount());
                afterSave();
            } else {
                document.setDiscountPercent(0.0D);
                afterSave();
            }
            // A record with ID -1 gets no warning. Any other record gets at most one message on
            // its own thread: the first that applies of no address at all, no billing address and
            // no shipping address.
            if (customer.getId() != -1L) {
                if (customer.isEmpty()) {
                   (new MessageThread(this, messages.translate("customerFrame.noAddress"))).start();
                } else if (customer.isBillingEmpty()) {
                   (new MessageThread(this, messages.translate("customerFrame.noBillTo"))).start();
                } else if (customer.isShippingEmpty()) {
                   (new MessageThread(this, messages.translate("customerFrame.noShipTo"))).start();
                }
            }
        } finally {
            licenseShown = false;
        }
    }

    /**
     * Replaces all item rows with the template items. columnVisible[COLUMN_15] is passed on to the
     * conversion.
     */
    @Override
    public final void handleTemplates(HashMap hashMap, Item[] items) {
        // licenseShown is held while the rows are replaced and released in finally.
        licenseShown = true;
        try {
            // All current rows are replaced, not added to. The table is then told its data
            // changed, and the totals are recalculated from the new rows.
            itemTableModel.setItems(convertToItems(hashMap, items, columnVisible[COLUMN_15]));
            itemTableModel.fireTableDataChanged();
            afterSave();
        } finally {
            licenseShown = false;
        }
    }

    // Imports settings from a saved invoice (.inp), or customer, items and totals from a quotation (.quo).
    @Override
    public final void handleResults(ArrayList results, boolean includeBaseNotes, boolean includeComment) {
        licenseShown = false;
        try {
            // An empty list imports nothing; with several files, only the first one is used.
            if (results.size() <= 0) {
                return;
            }
            File file = (File)results.get(0);
            // The companion directory is the file's absolute path plus ".files", so "/docs/a.quo"
            // gives "/docs/a.quo.files", and photos and attachments are looked up there. It is set
            // before the type check, so it changes even when nothing is imported.
            filesDir = new File(file.getAbsolutePath() + ".files");
            // The extension, compared without case, decides the import: "inp" is a saved invoice
            // and "quo" a quotation. Any other extension imports nothing.
            if (DateUtils.getExtension(file).equalsIgnoreCase("inp")) {
                ProformaInvoice pi = (ProformaInvoice)Document3.loadDocument(file);
                // An invoice file that cannot be read ends the import before the document changes.
                if (pi == null) {
                    return;
                }
                int selected = -1;
                // An invoice with more than one customer entry asks which one to use, unless the
                // frame is in multi-customer mode.
                if (!multiCustomerMode && pi.getEntries().size() > 1) {
                    TemplateDialog entryDialog = new TemplateDialog(this, messages, pi.getEntries(), true);
                    entryDialog.buildLayout();
                    // Cancelling the dialog leaves the document as it was.
                    if (!entryDialog.isConfirmed()) {
                        return;
                    }
                    selected = entryDialog.getSelectedIndex();
                }
                // In multi-customer mode every entry is added to the address table. An invoice
                // without entries adds its single customer only when some part of its address is
                // filled.
                if (multiCustomerMode) {
                    if (pi.getEntries().size() > 0) {
                        Iterator itr = pi.getEntries().iterator();
                        while (itr.hasNext()) {
                            Customer customer = (Customer)itr.next();
                            addCustomer(customer, true);
                        }
                    } else if (!pi.getCustomer().isBillingEmpty() || !pi.getCustomer().isShippingEmpty() || !pi.getCustomer().isEmpty()) {
                        addCustomer(pi.getCustomer(), true);
                    }
                    addressTable.fireTableDataChanged();
                }
                // From here on, the settings, customer, line items, totals, notes, payment
                // options, sign boxes and attachments are copied from the loaded invoice into this
                // document, each with a second argument of true.
                document.setFont2(pi.getFont(), true);
                document.setFontSize(pi.getFontSize(), true);
                document.setWritingMode(pi.getWritingMode(), true);
                document.setHideEmptyField(pi.isHideEmptyField(), true);
                document.setStampText(pi.getStampText(), true);
                document.setWatermark(pi.getWatermark(), true);
                document.setCurrency(pi.getCurrency(), true);
                document.setOrderNumber(pi.getOrderNumber(), true);
                document.setSalesRep(pi.getSalesRep(), true);
                document.setShippingDateText(pi.getShippingDateText(), true);
                document.setShippingTerm(pi.getShippingTerm(), true);
                document.setPaymentTerm(pi.getPaymentTerm(), true);
                document.setCustomFields(pi.getCustomFields(), true);
                document.setShowCustomerId(pi.isShowCustomerId(), true);
                document.setShowBillTel(pi.isShowBillTel(), true);
                document.setShowBillVat(pi.isShowBillVat(), true);
                document.setShowShipTel(pi.isShowShipTel(), true);
                document.setShowShipVat(pi.isShowShipVat(), true);
                // The entry picked in the dialog becomes the customer; without a pick, the
                // invoice's own customer is used.
                if (selected != -1) {
                    document.setCustomer((Customer)pi.getEntries().get(selected), true);
                } else {
                    document.setCustomer(pi.getCustomer(), true);
                }
                document.setLineItems(pi.getLineItems(), true);
                document.setExtraEmptyLine(pi.getExtraEmptyLine(), true);
                document.setShowSubtotal(pi.isShowSubtotal(), true);
                document.setShowDiscount(pi.isShowDiscount3(), true);
                document.setDiscountAmount(pi.getDiscountAmount(), true);
                document.setDiscountPercent(pi.getDiscountPercent(), true);
                document.setDiscount(pi.getDiscount(), true);
                document.setShowInsurance(pi.isShowInsurance(), true);
                document.setInsurance(pi.getInsurance(), true);
                document.setShowPackaging(pi.isShowPackaging(), true);
                document.setPackaging(pi.getPackaging(), true);
                document.setShowShipping(pi.isShowShipping(), true);
                document.setShipping(pi.getShipping(), true);
                document.setShowTotalBeforeTax(pi.isShowTotalBeforeTax(), true);
                document.setShowTax(pi.getShowTax(), true);
                document.setBaseTaxAmount(pi.getBaseTaxAmount(), true);
                document.setBaseTaxPercent(pi.getBaseTaxPercent(), true);
                document.setBaseTax(pi.getBaseTax(), true);
                document.setShowTax2(pi.getShowTax2(), true);
                document.setBaseTaxAmount2(pi.getBaseTaxAmount2(), true);
                document.setBaseTaxPercent2(pi.getBaseTaxPercent2(), true);
                document.setBaseTax2(pi.getBaseTax2(), true);
                document.setShowTax3(pi.getShowTax3(), true);
                document.setBaseTaxAmount3(pi.getBaseTaxAmount3(), true);
                document.setBaseTaxPercent3(pi.getBaseTotal(), true);
                document.setBaseTax3(pi.getBaseTax3(), true);
                document.setShowRounding(pi.isShowRounding(), true);
                document.setRounding(pi.getRounding(), true);
                document.setShowDeposit(pi.isShowDeposit(), true);
                document.setDepositAmount(pi.getDepositAmount(), true);
                document.setDepositPercent(pi.getDepositPercent(), true);
                document.setDeposit(pi.getDeposit(), true);
                document.setShowBalanceDue(pi.isShowBalanceDue(), true);
                document.setShowBaseNotes(pi.isShowBaseNotes(), true);
                document.setBreakBeforeNotes(pi.isBreakBeforeNotes(), true);
                document.setBreakBeforeCf21(pi.isBreakBeforeCf21(), true);
                document.setBreakBeforeCf22(pi.isBreakBeforeCf22(), true);
                document.setCustomFields2(pi.getCustomFields2(), true);
                document.setBaseNotes(pi.getBaseNotes(), true);
                document.setShowPaymentQrcode(pi.isShowPaymentQrcode(), true);
                document.setPaymentUrl(pi.getPaymentUrl(), true);
                document.setShowPayPal(pi.isShowPayPal(), true);
                document.setShowFps(pi.isShowFps(), true);
                document.setShowLeftSignBox(pi.isShowLeftSignBox(), true);
                document.setLeftChop(pi.getLeftChop(), true);
                document.setLeftSign(pi.getLeftSign(), true);
                document.setShowLeftSignDate(pi.isShowLeftSignDate(), true);
                document.setLeftSignDate(pi.getLeftSignDate(), true);
                document.setShowRightSignBox(pi.isShowRightSignBox(), true);
                document.setRightChop(pi.getRightChop(), true);
                document.setRightSign(pi.getRightSign(), true);
                document.setShowRightSignDate(pi.isShowRightSignDate(), true);
                document.setRightSignDate(pi.getRightSignDate(), true);
                document.setAttachmentLayout(pi.getAttachmentLayout(), true);
                document.setAttachmentBorder(pi.isAttachmentBorder(), true);
                document.setAttachmentBorderColor(pi.getAttachmentBorderColor(), true);
                document.setAttachments(pi.getAttachments(), true);
                document.setAttachmentsPdf(pi.getAttachmentsPdf(), true);
                document.setStaId(pi.getStaId(), true);
                document.setComment(pi.getComment(), true);
                // Recalculates and refreshes the totals once, after everything has been copied.
                afterSave();
            } else if (DateUtils.getExtension(file).equalsIgnoreCase("quo")) {
                Quotation quotation = (Quotation)Document3.loadDocument(file);
                // A quotation that cannot be read imports nothing.
                if (quotation != null) {
                    // Unlike the invoice import, this branch writes most values into the form
                    // fields, including each show flag into its check box. Only the customer is
                    // set on the document directly.
                    document.setCustomer(quotation.getCustomer());
                    this.customerName.setText(quotation.getCustomer().getBillTo());
                    this.customerIdCheck.setSelected(quotation.isShowCustomerId());
                    this.customerIdField.setText(quotation.getCustomer().getCustomerId());
                    this.addressLine1.setText(quotation.getCustomer().getBillingAddress1());
                    this.addressLine2.setText(quotation.getCustomer().getBillingAddress2());
                    this.addressCity.setText(quotation.getCustomer().getBillingAddress3());
                    this.addressState.setText(quotation.getCustomer().getBillingAddress4());
                    this.addressPostcode.setText(quotation.getCustomer().getBillingAddress5());
                    this.addressCountry.setText(quotation.getCustomer().getBillingAddress6());
                    this.billingTelCheck.setSelected(quotation.isShowBillTel());
                    this.billingTelField.setText(quotation.getCustomer().getBillingTel());
                    this.billingVatCheck.setSelected(quotation.isShowBillVat());
                    this.billingVatField.setText(quotation.getCustomer().getBillingVat());
                    this.shipToNameField.setText(quotation.getCustomer().getShipTo());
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
                    // The currency is selected twice: first by object, then by matching toString
                    // text against the currencies list and selecting the same index in the combo.
                    // A currency with equal text held in a different object is still selected this
                    // way.
                    currencyCombo.setSelectedItem(quotation.getCurrency());
                    int i;
                    for (i = 0; i < currencies.size(); i++) {
                        Currency2 currency = (Currency2)currencies.get(i);
                        if (currency.toString().equals(quotation.getCurrency().toString())) {
                            currencyCombo.setSelectedIndex(i);
                            break;
                        }
                    }
                    // Terms and sales rep are matched by name without case; when no list entry
                    // matches, the combo keeps its current selection.
                    for (i = 0; i < referenceCodes.size(); i++) {
                        ReferenceCode rc = (ReferenceCode)referenceCodes.get(i);
                        if (rc.getName().equalsIgnoreCase(quotation.getPaymentTerm())) {
                            paymentTermCombo.setSelectedIndex(i);
                            break;
                        }
                    }
                    for (i = 0; i < referenceStatuses.size(); i++) {
                        ReferenceStatus rs = (ReferenceStatus)referenceStatuses.get(i);
                        if (rs.getName().equalsIgnoreCase(quotation.getShippingTerm())) {
                            shippingTermCombo.setSelectedIndex(i);
                            break;
                        }
                    }
                    // Stored date text comes first. Otherwise a date later than minDateMillis is
                    // formatted, and an earlier date leaves the field unchanged.
                    if (quotation.getShippingDateText().length() > 0) {
                        shippingDateField.setText(quotation.getShippingDateText());
                    } else if (quotation.getShippingDate().getTime() > DateUtils.minDateMillis) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(quotation.getShippingDate().getTime());
                        String value = "";
                        // Only the first five characters of AppSettings.dateFormat are read, so
                        // the format must be at least that long. D gives the day, C, F or M the
                        // month and Y the year; any other character is copied as is, so "D/M/Y"
                        // gives day, slash, month, slash, year.
                        for (i = 0; i < 5; i++) {
                            switch(AppSettings.dateFormat.charAt(i)) {
                                case 'D':
                                    value = value + DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH));
                                    break;
                                case 'C':
                                case 'F':
                                case 'M':
                                    value = value + DateUtils.formatMonth(cal.get(Calendar.MONTH));
                                    break;
                                case 'Y':
                                    value = value + cal.get(Calendar.YEAR);
                                    break;
                                default:
                                    value = value + AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        shippingDateField.setText(value);
                    }
                    for (i = 0; i < referenceTypes.size(); i++) {
                        ReferenceType rt = (ReferenceType)referenceTypes.get(i);
                        if (rt.getName().equalsIgnoreCase(quotation.getSalesRep())) {
                            salesRepCombo.setSelectedIndex(i);
                            break;
                        }
                    }
                    // Base notes and comment are copied only when the caller asked for them.
                    if (includeBaseNotes) {
                        this.baseNotesArea.setText(quotation.getBaseNotes());
                    }
                    if (includeComment) {
                        commentField.setText(quotation.getComment());
                    }
                    // The table is cleared first, and row i is then set from quotation item i.
                    itemTableModel.clear();
                    boolean lastItem = false;
                    for (i = 0; i < quotation.getLineItems().size(); i++) {
                        LineItem item = (LineItem)quotation.getLineItems().get(i);
                        lastItem = false;
                        // lastItem is true only for the final row, so that row alone is set with
                        // the flag.
                        if (i == quotation.getLineItems().size() - 1) {
                           lastItem = true;
                        }
                        // A photo is copied from the companion directory into the temp2 directory
                        // as "temp-" plus its name, and the item is pointed at the copy's absolute
                        // path.
                        if (item.getLimPhoto().length() > 0) {
                            try {
                                File srcFile = new File(filesDir, item.getLimPhoto());
                                if (isWithinDirectory(filesDir, srcFile)) {
                                    File destFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + srcFile.getName());
                                    FileOps.copyFile(srcFile, destFile);
                                    item.setLimPhoto(destFile.getAbsolutePath());
                                } else {
                                    // A photo name that resolves outside the companion directory,
                                    // such as "../other/p.png", is cleared, so no file outside
                                    // that directory is read.
                                    item.setLimPhoto("");
                                }
                            } catch (IOException e) {
                                // If the copy fails, the trace is printed and the item keeps its
                                // original photo name.
                                e.printStackTrace();
                            }
                        }
                        itemTableModel.set(i, item, lastItem);
                    }
                    // The discount amount and percent go into the document in both branches, so
                    // they are kept even while the discount is hidden.
                    if (quotation.isShowDiscount()) {
                        this.discountCheck.setSelected(true);
                        this.discountAmountField.setText(DateUtils.formatNumber(quotation.getDiscount()));
                        document.setDiscountAmount(quotation.getDiscountAmount());
                        document.setDiscountPercent(quotation.getDiscountPercent());
                    } else {
                        this.discountCheck.setSelected(false);
                        this.discountAmountField.setText("");
                        document.setDiscountAmount(quotation.getDiscountAmount());
                        document.setDiscountPercent(quotation.getDiscountPercent());
                    }
                    // Each tax works like the discount: amount and percent are stored either way,
                    // and only the check box and displayed amount follow the show flag.
                    if (quotation.getShowTax()) {
                        this.tax1Check.setSelected(true);
                        this.tax1Amount.setText(DateUtils.formatNumber(quotation.getBaseTax()));
                        document.setBaseTaxAmountValue(quotation.getBaseTaxAmount());
                        document.setBaseTaxPercentValue(quotation.getBaseTaxPercent());
                    } else {
                        this.tax1Check.setSelected(false);
                        this.tax1Amount.setText("");
                        document.setBaseTaxAmountValue(quotation.getBaseTaxAmount());
                        document.setBaseTaxPercentValue(quotation.getBaseTaxPercent());
                    }
                    if (quotation.getShowTax2()) {
                        this.tax2Check.setSelected(true);
                        this.tax2Amount.setText(DateUtils.formatNumber(quotation.getBaseTax2()));
                        document.setBaseTaxAmount2Value(quotation.getBaseTaxAmount2());
                        document.setBaseTaxPercent2Value(quotation.getBaseTaxPercent2());
                    } else {
                        tax2Check.setSelected(false);
                        tax2Amount.setText("");
                        document.setBaseTaxAmount2Value(quotation.getBaseTaxAmount2());
                        document.setBaseTaxPercent2Value(quotation.getBaseTaxPercent2());
                    }
                    if (quotation.getShowTax3()) {
                        tax3Check.setSelected(true);
                        tax3Amount.setText(DateUtils.formatNumber(quotation.getBaseTax3()));
                        document.setBaseTaxAmount3Value(quotation.getBaseTaxAmount3());
                        document.setBaseTaxPercent3(quotation.getBaseTotal(), false);
                    } else {
                        tax3Check.setSelected(false);
                        tax3Amount.setText("");
                        document.setBaseTaxAmount3Value(quotation.getBaseTaxAmount3());
                        document.setBaseTaxPercent3(quotation.getBaseTotal(), false);
                    }
                    // Insurance, packaging, shipping and rounding work differently: when hidden,
                    // the document value is set to 0 instead of the quotation's value.
                    if (quotation.isShowInsurance()) {
                        this.insuranceCheck.setSelected(true);
                        this.insuranceField.setText(DateUtils.formatNumber(quotation.getInsurance()));
                        document.setInsurance(quotation.getInsurance());
                    } else {
                        this.insuranceCheck.setSelected(false);
                        this.insuranceField.setText("");
                        document.setInsurance(0.0D);
                    }
                    if (quotation.isShowPackaging()) {
                        this.packagingCheck.setSelected(true);
                        this.packagingField.setText(DateUtils.formatNumber(quotation.getPackaging()));
                        document.setPackaging(quotation.getPackaging());
                    } else {
                        this.packagingCheck.setSelected(false);
                        this.packagingField.setText("");
                        document.setPackaging(0.0D);
                    }
                    if (quotation.isShowShipping()) {
                        this.shippingCheck.setSelected(true);
                        this.shippingField.setText(DateUtils.formatNumber(quotation.getShipping()));
                        document.setShipping(quotation.getShipping());
                    } else {
                        this.shippingCheck.setSelected(false);
                        this.shippingField.setText("");
                        document.setShipping(0.0D);
                    }
                    if (quotation.isShowRounding()) {
                        this.roundingCheck.setSelected(true);
                        this.roundingField.setText(DateUtils.formatNumber(quotation.getRounding()));
                        document.setRounding(quotation.getRounding());
                    } else {
                        this.roundingCheck.setSelected(false);
                        this.roundingField.setText("");
                        document.setRounding(0.0D);
                    }
                    // The payment URL and the QR, PayPal and FPS flags are copied as they are;
                    // canSave checks them on the next save.
                    document.setPaymentUrl(quotation.getPaymentUrl());
                    document.setShowPaymentQrcode(quotation.isShowPaymentQrcode());
                    document.setShowPayPal(quotation.isShowPayPal());
                    document.setShowFps(quotation.isShowFps());
                    // A PDF attachment is added only if its file lies inside the companion
                    // directory; any other is skipped without a message.
                    for (i = 0; i < quotation.getAttachmentsPdf().size(); i++) {
                        PdfAttachment photoAttachment = (PdfAttachment)quotation.getAttachmentsPdf().get(i);
                        File file2 = new File(filesDir, photoAttachment.getFile());
                        if (isWithinDirectory(filesDir, file2)) {
                            addPdfAttachment(file2);
                        }
                    }
                    document.setAttachmentLayout(quotation.getAttachmentLayout());
                    // Image attachments follow the same rule and keep their captions; the
                    // attachment layout is set before they are added.
                    for (i = 0; i < quotation.getAttachments().size(); i++) {
                        Attachment photoAttachment = (Attachment)quotation.getAttachments().get(i);
                        File file2 = new File(filesDir, photoAttachment.getFile());
                        if (isWithinDirectory(filesDir, file2)) {
                            addImageAttachment(file2, photoAttachment.getCaption());
                        }
                    }
                    // One recalculation covers all the values written above.
                    afterSave();
                }
            } 
        } finally {
            licenseShown = false;
        }
    }

    /**
     * Adds one payment option to paymentPanel, with the check box in row 3 and its detail line in
     * row 4 of layout column 2, 4 or 6. The code picks the option: "PaymentLink", "PayPal" or
     * "Fps". Any other code adds nothing, and a null code throws NullPointerException from the
     * string switch.
     */
    private void addPaymentOption(int addOptionCount, int col, String code) {
        // Option columns 1 to 3 sit in layout columns 2, 4 and 6.
        int columnIndex = 2;
        // A col outside 1 to 3 keeps the default column 2, which option 1 also uses.
        if (col == 1) {
            columnIndex = 2;
        } else if (col == 2) {
            columnIndex = 4;
        } else if (col == 3) {
            columnIndex = 6;
        }
        switch(code) {
            case "PaymentLink":
                this.paymentLinkCheck = new JCheckBox(messages.translate("paymentFrame.generateQrCode"));
                this.urlLabel = new JLabel("URL : ");
                this.urlField = new JTextField(25);
                this.urlField.addFocusListener(new UrlFieldFocusListener2(this));
                // The URL field is editable only while the QR option is on; otherwise it is
                // blanked and shown with the disabled background.
                if (this.document.isShowPaymentQrcode()) {
                    this.paymentLinkCheck.setSelected(true);
                    if (this.document.getPaymentUrl().length() > 0) {
                        this.urlField.setText(this.document.getPaymentUrl());
                    }
                    this.urlField.setBackground(Colors.editableBackground);
                    this.urlField.setEditable(true);
                } else {
                    this.paymentLinkCheck.setSelected(false);
                    this.urlField.setText("");
                    this.urlField.setBackground(Colors.disabledBackground);
                    this.urlField.setEditable(false);
                }
                // A new document takes getPaymentUrl2 for both field and document. This happens
                // after the enable step, so a disabled field can still show that text.
                if (this.newDocument) {
                    this.urlField.setText(this.document.getPaymentUrl2());
                    this.document.setPaymentUrl(this.document.getPaymentUrl2());
                }
                // The listeners are added after the initial state is set, so that setup does not
                // trigger them.
                this.paymentLinkCheck.addItemListener(new UrlEnableListener2(this));
                this.urlField.getDocument().addDocumentListener(new UrlDocumentListener2(this));
                // The URL label and field sit in a left-aligned sub-panel indented 10 pixels, so
                // they line up under the check box.
                JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                subPanel.add(this.urlLabel);
                subPanel.add(Box.createHorizontalStrut(5));
                subPanel.add(this.urlField);
                subPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
                this.paymentPanel.add(this.paymentLinkCheck, cellConstraints.xyw(columnIndex, 3, 1));
                this.paymentPanel.add(subPanel, cellConstraints.xyw(columnIndex, 4, 1));
                break;
            case "PayPal":
                this.paypalCheck = new JCheckBox(messages.translate("paymentFrame.paypalQrCode"));
                // Here the listener is attached before setSelected. When isShowPayPal is true, the
                // change from unchecked to checked fires it during setup.
                this.paypalCheck.addItemListener(new BypassToggleListener(this));
                this.paypalCheck.setSelected(this.document.isShowPayPal());
                JLabel paylabel = new JLabel(messages.translate("paymentFrame.paypalUsername") + " : " + document.getPaypalUsername());
                paylabel.setBorder(new EmptyBorder(0, 10, 0, 0));
                this.paymentPanel.add(this.paypalCheck, cellConstraints.xyw(columnIndex, 3, 1));
                this.paymentPanel.add(paylabel, cellConstraints.xyw(columnIndex, 4, 1));
                break;
            case "Fps":
                this.fpsCheck = new JCheckBox(messages.translate("paymentFrame.fpsQrCode"));
                // As with PayPal, a true isShowFps fires this listener during setup.
                this.fpsCheck.addItemListener(new ForceToggleListener(this));
                this.fpsCheck.setSelected(this.document.isShowFps());
                String fpsType = messages.translate("paymentFrame.fpsTypeFPSID");
                // The remark picks the caption: "0" means mobile number, "1" e-mail, and any other
                // value an FPS ID. The label then shows the document's notes after that caption.
                if (document.getRemark().equals("0"))
                    fpsType = messages.translate("paymentFrame.fpsTypeMobile");
                else if (document.getRemark().equals("1"))
                    fpsType = messages.translate("paymentFrame.fpsTypeEmail");
                JLabel fpsLabel = new JLabel(fpsType + " : " + document.getNotes());
                fpsLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
                this.paymentPanel.add(this.fpsCheck, cellConstraints.xyw(columnIndex, 3, 1));
                this.paymentPanel.add(fpsLabel, cellConstraints.xyw(columnIndex, 4, 1));
                break;
        }
    }

    /**
     * Tells whether a file lies strictly inside dir after both paths are resolved.
     */
    private static boolean isWithinDirectory(File dir, File file) {
        try {
            // Canonical paths resolve "." and ".." parts and symbolic links, so "files/../p.png"
            // is judged by where it really points.
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended before the prefix test. "/a/x.files2/p" is therefore not
            // taken as inside "/a/x.files", and dir is not counted as inside itself.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside.
            return false;
        }
    }
}
