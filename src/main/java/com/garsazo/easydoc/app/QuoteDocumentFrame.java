/*
 * Swing editor frame for one quotation. It holds a Quotation as its data model, creates the text
 * fields and check boxes that show it, and keeps those controls in step with the model. Data comes
 * in through the constructor (a saved file or defaults), handleRecord (a picked customer),
 * handleTemplates (template rows) and handleResults (settings imported from another quotation
 * file), and these handlers call afterSave once the model has changed. afterSave recalculates
 * totals on a worker thread and writes the formatted amounts back on the event thread, merging
 * overlapping requests through refreshCounter, refreshing and refreshPending. canSave gates saving
 * on the payment options, and addPaymentControls lays the payment check boxes onto optionsPanel.
 */
package com.garsazo.easydoc.app;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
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

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import java.awt.event.KeyEvent;

public final class QuoteDocumentFrame extends DocumentFrame {

    /**
     * These are public, non-final statics used as indexes, for example columnVisible[paramSlot15].
     * Assigning one changes the index for every frame.
     */
    public static int paramSlot0 = 0;

    public static int paramSlot1 = 1;

    public static int paramSlot2 = 2;

    public static int paramSlot3 = 3;

    public static int paramSlot4 = 4;

    public static int paramSlot5 = 5;

    public static int paramSlot6 = 6;

    public static int paramSlot7 = 7;

    public static int paramSlot8 = 8;

    public static int paramSlot9 = 9;

    public static int paramSlot10 = 10;

    public static int paramSlot11 = 11;

    public static int paramSlot12 = 12;

    public static int paramSlot13 = 13;

    public static int paramSlot14 = 14;

    /**
     * handleTemplates reads columnVisible at this index when converting template rows.
     */
    public static int paramSlot15 = 15;

    public static int paramSlot16 = 16;

    public static int paramSlot17 = 17;

    public static int paramSlot18 = 18;

    public static int paramSlot19 = 19;

    public static int paramSlot20 = 20;

    public static int paramSlot21 = 21;

    public static int paramSlot22 = 22;

    JTextField nameField;

    JTextField addressField;

    JTextField cityField;

    JTextField stateField;

    JTextField zipField;

    JTextField countryField;

    JTextField phoneField;

    /**
     * Like the other enable check boxes paired with a field, its selection decides whether
     * handleRecord copies the customer value into the field or clears it.
     */
    JCheckBox enableBillToCheck;

    JTextField billToField;

    JCheckBox enableShipToCheck;

    JTextField shipToField;

    JTextField emailField;

    JTextField secondAddressField;

    JTextField line2Field;

    JTextField line3Field;

    JTextField contactField;

    JTextField faxField;

    JTextField websiteField;

    JCheckBox enableTaxIdCheck;

    JTextField taxIdField;

    JCheckBox enablePoCheck;

    JTextField poField;

    JTextField shippingField;

    JCheckBox enableShippingCheck;

    /**
     * Receives the formatted discount amount in afterSave while enableDiscountCheck is selected.
     * discountField beside it holds the discount label and rate.
     */
    JTextField shippingAmountField;

    JTextField discountField;

    JCheckBox enableDiscountCheck;

    JTextField depositField;

    JCheckBox enableDepositCheck;

    JTextArea notesArea;

    JTextField paymentTermsField;

    JCheckBox enablePaymentTermsCheck;

    /**
     * Rewritten by every afterSave pass that is still the newest, whatever the check boxes say.
     */
    JTextField subtotalField;

    JTextField taxAmountField;

    JTextField taxLabelField;

    JCheckBox enableTax1Check;

    /**
     * In afterSave this field holds the second tax amount. taxAmountField holds the first and
     * tax2AmountField the third.
     */
    JTextField tax1AmountField;

    JTextField tax2LabelField;

    JCheckBox enableTax2Check;

    JTextField tax2AmountField;

    JTextField tax3LabelField;

    JCheckBox enableTax3Check;

    JCheckBox enableRoundingCheck;

    /**
     * Written only while the model's isShowTotal is true. When getColumns() is 0, its text is also
     * copied into totalCopyField.
     */
    JTextField totalField;

    JCheckBox enableCurrencyCheck;

    JTextField linkField;

    JSpinner quantitySpinner;

    JTextField unitPriceField;

    JCheckBox enableUnitCheck;

    JTextField dueDateField;

    JCheckBox enableDueDateCheck;

    JTextField validUntilField;

    JCheckBox enableValidCheck;

    JCheckBox enableNotesCheck;
    JCheckBox enableBaseNotesCheck;
    JLabel noteInfoLabel;

    JComboBox statusComboBox;

    /**
     * Mirror of totalField. afterSave stores its text as the model's format2, which is the amount
     * canSave checks for the FPS and PayPal codes.
     */
    JTextField totalCopyField;

    /**
     * The document model. The constructor replaces the empty instance with the loaded one, and
     * settings refers to the same object.
     */
    Quotation quoteData;

    /**
     * Row model for the line items. handleTemplates replaces all of its rows and then fires a full
     * data change.
     */
    QuotationTableModel itemTableModel;
    JTextField titleField;
    JTextArea descriptionArea;
    JCheckBox enableFooterCheck;
    JCheckBox enableHeaderCheck;
    JCheckBox enableAddressCheck;
    JCheckBox enableLogoCheck;
    JCheckBox enableTermsCheck;
    JTable summaryTable;
    JTable detailTable;
    /**
     * Holds ReferenceCode entries for the payment term. handleRecord inserts an unknown term at
     * index 0 and selects it.
     */
    SizedComboBox codeCombo;
    /**
     * Grid panel that addPaymentControls fills, placing each option's check box at row 3 and its
     * description at row 4.
     */
    JPanel optionsPanel;
    JCheckBox paymentLinkCheck;
    JTextField urlField;
    JLabel urlLabel;
    JCheckBox paypalCheck;
    JCheckBox fpsCheck;
    /**
     * When true, addPaymentControls overwrites both the URL field and the model's payment URL with
     * getPaymentUrl2.
     */
    boolean autoFillUrl;
    /**
     * Set by handleResults to the imported file's path with .files appended. filesDir is given the
     * same File.
     */
    File attachmentFolder;
    SizedComboBox currencyBox;
    SizedComboBox typeCombo;
    /**
     * Holds ReferenceStatus entries that handleRecord matches against the customer's shipping
     * term. shippingTermChoice returns it.
     */
    SizedComboBox statusCombo;
    QuotationPropertyListener settingsListener;
    JCheckBox enableCheckBox;
    JTextField nestedField;
    JLabel nestingLabel;
    JCheckBox remarkCheck;
    JTextArea remarkField;
    JCheckBox firstExpiryCheckBox;
    JCheckBox firstDateCheckBox;
    JCheckBox secondExpiryCheckBox;
    JCheckBox secondDateCheckBox;

    /**
     * Creates the frame's components, settles the model (loaded file or fresh defaults), reads the
     * column keys for that document type and binds the paste shortcuts of the two address fields.
     */
    public QuoteDocumentFrame(
            JFrame owner,
            Messages messages,
            File file,
            boolean newDocument,
            boolean fromTemplate,
            boolean fromSchedule,
            Schedule schedule) {
        super(owner, messages, file, newDocument, fromTemplate, fromSchedule, schedule);

        // Components are created before the model is chosen. codeCombo, statusCombo, typeCombo and
        // optionsPanel are not built here, and they must exist before handleRecord or
        // addPaymentControls use them.
        this.titleField = new JTextField(20);
        this.nameField = new JTextField(20);
        this.addressField = new JTextField(20);
        this.cityField = new JTextField(20);
        this.stateField = new JTextField(20);
        this.zipField = new JTextField(20);
        this.countryField = new JTextField(20);
        this.phoneField = new JTextField(20);
        this.enableBillToCheck = new JCheckBox();
        this.billToField = new JTextField(20);
        this.enableShipToCheck = new JCheckBox();
        this.shipToField = new JTextField(20);
        this.emailField = new JTextField(20);
        this.secondAddressField = new JTextField(20);
        this.line2Field = new JTextField(20);
        this.line3Field = new JTextField(20);
        this.contactField = new JTextField(20);
        this.faxField = new JTextField(20);
        this.websiteField = new JTextField(20);
        this.enableTaxIdCheck = new JCheckBox();
        this.taxIdField = new JTextField(20);
        this.enablePoCheck = new JCheckBox();
        this.poField = new JTextField(20);
        this.descriptionArea = new JTextArea(5, 30);
        this.taxLabelField = new JTextField(6);
        this.tax2LabelField = new JTextField(6);
        this.tax3LabelField = new JTextField(6);
        this.shippingField = new JTextField(9);
        this.enableFooterCheck = new JCheckBox();
        this.enableCurrencyCheck = new JCheckBox();
        this.enableShippingCheck = new JCheckBox();
        this.shippingAmountField = new JTextField(9);
        this.discountField = new JTextField(6);
        this.enableDiscountCheck = new JCheckBox();
        this.depositField = new JTextField(9);
        this.enableDepositCheck = new JCheckBox();
        this.notesArea = new JTextArea();
        this.enablePaymentTermsCheck = new JCheckBox();
        this.paymentTermsField = new JTextField(9);
        this.subtotalField = new JTextField(9);
        this.taxAmountField = new JTextField(9);
        this.enableTax1Check = new JCheckBox();
        this.tax1AmountField = new JTextField(9);
        this.enableTax2Check = new JCheckBox();
        this.tax2AmountField = new JTextField(9);
        this.enableTax3Check = new JCheckBox();
        this.enableRoundingCheck = new JCheckBox();
        this.enableHeaderCheck = new JCheckBox();
        this.enableAddressCheck = new JCheckBox();
        this.enableLogoCheck = new JCheckBox();
        this.enableTermsCheck = new JCheckBox();
        this.totalField = new JTextField(9);
        this.linkField = new JTextField(25);
        this.itemTable = new ItemTable(messages);
        this.summaryTable = new JTable();
        this.detailTable = new JTable();
        this.quoteData = new Quotation();
        this.dueDateField = new JTextField(9);
        this.enableDueDateCheck = new JCheckBox();
        this.unitPriceField = new JTextField(9);
        this.enableUnitCheck = new JCheckBox();
        this.validUntilField = new JTextField(9);
        this.enableValidCheck = new JCheckBox();
        this.enableNotesCheck = new JCheckBox();
        this.enableBaseNotesCheck = new JCheckBox();
        this.noteInfoLabel = new JLabel("");
        this.statusComboBox = new JComboBox();
        this.totalCopyField = new JTextField(10);
        this.enableCheckBox = new JCheckBox();
        this.nestedField = new JTextField(20);
        this.nestingLabel = new JLabel();
        this.remarkCheck = new JCheckBox();
        this.remarkField = new JTextArea(5, 30);
        this.firstExpiryCheckBox = new JCheckBox();
        this.firstDateCheckBox = new JCheckBox();
        this.secondExpiryCheckBox = new JCheckBox();
        this.secondDateCheckBox = new JCheckBox();

        // Load existing document from file
        if (!newDocument) {
            // A null result from loadDocument sets loadFailed, and the frame keeps the empty
            // Quotation created above.
            Document3 loaded = Document3.loadDocument(file);
            if (loaded != null) {
                this.quoteData = (Quotation) loaded;
                try {
                    // The modified time comes from the file system. If reading it throws,
                    // File.lastModified is used instead, and that returns 0 (the epoch) when the
                    // time cannot be read.
                    FileTime lastModified = Files.getLastModifiedTime(file.toPath());
                    this.quoteData.setModifiedTime(lastModified);
                } catch (IOException e) {
                    this.quoteData.setModifiedTime(FileTime.from(
                            new Timestamp(file.lastModified()).toInstant()));
                }
            } else {
                this.loadFailed = true;
            }
        }

        // settings and quoteData name the same object, so a change made through either one is seen
        // by both.
        this.settings = this.quoteData;

        // Only a new document gets the fixed version stamp and the defaults. A loaded document
        // keeps what its file stored.
        if (newDocument) {
            this.quoteData.setDocVersion(890);
            this.quoteData.loadDefaults();
        }

        // Column keys and names depend on the document type, so they are read only after the model
        // is final.
        this.columnKeys = DocLabel.getKeys(this.quoteData.getDocumentType());
        this.columnNames = DocLabel.getColumnNames(this.quoteData.getDocumentType());

        KeyStroke pasteKey = DateUtils.getKeyStroke(KeyEvent.VK_V);
        PasteFieldsAction2 multiRowPaste = new PasteFieldsAction2(this);
        ClipboardPasteAction singleRowPaste = new ClipboardPasteAction(this);

        // Both address fields bind the paste keystroke to the same action name, but each field has
        // its own ActionMap. addressField runs the multi-row paste and secondAddressField the
        // single-row paste.
        InputMap inputMap1 = this.addressField.getInputMap();
        inputMap1.put(pasteKey, "PASTEMULTI");

        ActionMap actionMap1 = this.addressField.getActionMap();
        actionMap1.put("PASTEMULTI", multiRowPaste);

        // The right-click popup listener gets the same action as the key binding, so keyboard and
        // mouse paste behave alike.
        this.addressField.addMouseListener(new TextFieldPopupListener(this, multiRowPaste));

        InputMap inputMap2 = this.secondAddressField.getInputMap();
        inputMap2.put(pasteKey, "PASTEMULTI");

        ActionMap actionMap2 = this.secondAddressField.getActionMap();
        actionMap2.put("PASTEMULTI", singleRowPaste);

        this.secondAddressField.addMouseListener(new TextFieldPopupListener(this, singleRowPaste));
    }

    /**
     * Checks run in a fixed order, and the first failure shows one message and returns false. The
     * order is: QR code with a blank URL, then FPS or PayPal without a positive amount, then FPS
     * outside Hong Kong dollars. When the payment section is hidden, saving is always allowed.
     */
    @Override
    public final boolean canSave() {
        if (this.quoteData.isShowPaymentSection()) {
            if (this.quoteData.isShowPaymentQrcode()
                    && this.quoteData.getPaymentUrl().trim().length() == 0) {
                String[] lines = new String[1];
                lines[0] = this.messages.translate("paymentFrame.emptyUrl");
                ConfigStore.showMessage(this,
                        this.messages.translate("paymentFrame.paypalQrCode"),
                        this.messages.translate("paymentFrame.paypalQrCode"), lines, null);
                return false;
            }
            if (this.quoteData.isShowFps() || this.quoteData.isShowPayPal()) {
                boolean hasAmount = true;
                // format2 must parse as a double greater than zero. An empty string, "0", "-3" and
                // "abc" all fail, while "12.5" passes. afterSave fills format2 from the total when
                // getColumns() is 0.
                if (this.quoteData.getFormat2().trim().length() == 0) {
                    hasAmount = false;
                } else {
                    try {
                        double amount = Double.parseDouble(this.quoteData.getFormat2());
                        if (amount <= 0.0) {
                            hasAmount = false;
                        }
                    } catch (NumberFormatException e) {
                        hasAmount = false;
                    }
                }
                if (!hasAmount) {
                    String[] lines = new String[1];
                    lines[0] = this.messages.translate("paymentFrame.embedAmountEmpty");
                    ConfigStore.showMessage(this,
                            this.messages.translate("paymentFrame.embed"),
                            this.messages.translate("paymentFrame.embed"), lines, null);
                    return false;
                }
            }
            // FPS passes when either the currency code is exactly HKD or the currency's country
            // equals Hong Kong ignoring case. Saving is refused only when both differ.
            if (this.quoteData.isShowFps()
                    && !this.quoteData.getCurrency().getCode().equals("HKD")
                    && !this.quoteData.getCurrency().getCountry().equalsIgnoreCase("Hong Kong")) {
                String[] lines = new String[1];
                lines[0] = this.messages.translate("paymentFrame.fpsHKDOnly");
                ConfigStore.showMessage(this,
                        this.messages.translate("paymentFrame.embed"),
                        this.messages.translate("paymentFrame.embed"), lines, null);
                return false;
            }
        }
        return true;
    }

    @Override
    public final void afterSave() {
        // A request arriving while a refresh runs is replayed once the current one finishes
        final long version = ++this.refreshCounter;
        if (this.refreshing) {
            this.refreshPending = true;
            return;
        }
        this.refreshing = true;
        this.refreshPending = false;
        // Totals are computed on the worker thread. Both follow-up tasks go through invokeLater,
        // which runs them in posting order, so the wait cursor is set before the fields are
        // written and the finally block restores the default cursor.
        Thread worker = new Thread(() -> {
            this.quoteData.calculateTotals();
            SwingUtilities.invokeLater(() -> {
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            });
            SwingUtilities.invokeLater(() -> {
                // Only the newest request writes to the fields. A stale pass still clears
                // refreshing below and triggers the replay, so requests never pile up.
                if (version >= this.refreshCounter) {
                    // licenseShown stays true while the fields are rewritten and is reset in
                    // finally, even if a setter throws.
                    this.licenseShown = true;
                    try {
                        this.subtotalField.setText(DateUtils.formatNumber(this.quoteData.getSubtotal()));
                        if (this.enableShippingCheck.isSelected()) {
                            this.shippingField.setText(DateUtils.formatNumber(this.quoteData.getSubtotal()));
                        }
                        if (this.enableDiscountCheck.isSelected()) {
                            this.shippingAmountField.setText(DateUtils.formatNumber(this.quoteData.getDiscount()));
                            // Each label is rebuilt from the current percentage, so the rate shown
                            // matches the amount just recalculated.
                            this.updateDiscountLabel(this.quoteData.getDiscountPercent());
                        }
                        if (this.enablePaymentTermsCheck.isSelected()) {
                            this.paymentTermsField.setText(DateUtils.formatNumber(this.quoteData.getTotalBeforeTax()));
                        }
                        // With AppSettings.hideAllTax set, no tax amount field or tax label is
                        // touched.
                        if (!AppSettings.hideAllTax) {
                            if (this.enableTax1Check.isSelected()) {
                                this.taxAmountField.setText(DateUtils.formatNumber(this.quoteData.getBaseTax()));
                                this.updateTax1Label(this.quoteData.getBaseTaxPercent());
                            }
                            if (this.enableTax2Check.isSelected()) {
                                this.tax1AmountField.setText(DateUtils.formatNumber(this.quoteData.getBaseTax2()));
                                this.updateTax2Label(this.quoteData.getBaseTaxPercent2());
                            }
                            // The third tax refreshes only while AppSettings.loading is also true.
                            // Its label rate comes from getBaseTotal(), the same value import
                            // copies into the third tax percent.
                            if (AppSettings.loading && this.enableTax3Check.isSelected()) {
                                this.tax2AmountField.setText(DateUtils.formatNumber(this.quoteData.getBaseTax3()));
                                this.updateTax3Label(this.quoteData.getBaseTotal());
                            }
                        }
                        if (this.quoteData.isShowTotal()) {
                            this.totalField.setText(DateUtils.formatNumber(this.quoteData.getTotal()));
                            // templateSettings is optional. When it is present, it receives the
                            // same formatted total text.
                            if (this.templateSettings != null) {
                                this.templateSettings.setTotalText(DateUtils.formatNumber(this.quoteData.getTotal()));
                            }
                        }
                        if (this.enableNotesCheck.isSelected()) {
                            this.notesArea.setText(this.quoteData.getAmountInWords());
                        }
                        if (this.selectedRows != null) {
                            // The loop works on a copy. Whatever selection listeners do to
                            // selectedRows during clearSelection cannot change which rows get
                            // reselected.
                            int[] rowsCopy = new int[this.selectedRows.length];
                            System.arraycopy(this.selectedRows, 0, rowsCopy, 0, this.selectedRows.length);
                            this.selectionModel.clearSelection();
                            for (int i = 0; i < rowsCopy.length; i++) {
                                this.selectionModel.addSelectionInterval(rowsCopy[i], rowsCopy[i]);
                            }
                        }
                        // When getColumns() is 0, the displayed total becomes format2. canSave
                        // then accepts FPS or PayPal only if that formatted text still parses as a
                        // positive double.
                        if (this.quoteData.getColumns() == 0) {
                            this.totalCopyField.setText(this.totalField.getText());
                            this.quoteData.setFormat2(this.totalCopyField.getText());
                        }
                        // Layout and painting are requested once, after all text changes, so new
                        // text widths are picked up together.
                        this.revalidate();
                        this.repaint();
                    } finally {
                        this.licenseShown = false;
                        this.setCursor(Cursor.getDefaultCursor());
                    }
                }
                // refreshing is cleared on every pass, stale or not. A pending request is posted
                // as a fresh afterSave rather than run inline, so it takes a new version number.
                this.refreshing = false;
                if (this.refreshPending) {
                    this.refreshPending = false;
                    SwingUtilities.invokeLater(() -> {
                        this.afterSave();
                    });
                }
            });
        });
        worker.start();
    }

    /**
     * Builds the first tax label from the quoTax text in labels. A rate above zero appends the
     * rate, formatted to the document's decimal places, in parentheses with a percent sign; zero
     * or negative rates leave the bare text. Moving the caret to 0 keeps the start of the label
     * visible in the six-column field.
     */
    public final void updateTax1Label(double rate) {
        String label = (String) this.labels.get("quoTax");
        if (rate > 0.0) {
            label = label + " (" + DateUtils.formatDecimal(rate, this.quoteData.getDecimalPlaces()) + "%)";
        }
        this.taxLabelField.setText(label);
        this.taxLabelField.setCaretPosition(0);
    }

    /**
     * Same rule as updateTax1Label, using the quoTax2 text and tax2LabelField.
     */
    public final void updateTax2Label(double rate) {
        String label = (String) this.labels.get("quoTax2");
        if (rate > 0.0) {
            label = label + " (" + DateUtils.formatDecimal(rate, this.quoteData.getDecimalPlaces()) + "%)";
        }
        this.tax2LabelField.setText(label);
        this.tax2LabelField.setCaretPosition(0);
    }

    /**
     * Same rule with the quoTax3 text. afterSave passes getBaseTotal() as the rate.
     */
    public final void updateTax3Label(double rate) {
        String label = (String) this.labels.get("quoTax3");
        if (rate > 0.0) {
            label = label + " (" + DateUtils.formatDecimal(rate, this.quoteData.getDecimalPlaces()) + "%)";
        }
        this.tax3LabelField.setText(label);
        this.tax3LabelField.setCaretPosition(0);
    }

    /**
     * Unlike the tax labels, the discount rate goes through formatNumber and ignores the
     * document's decimal places. A rate of 0 or below leaves only the quoDiscount text.
     */
    public final void updateDiscountLabel(double rate) {
        String label = (String) this.labels.get("quoDiscount");
        if (rate > 0.0) {
            label = label + " (" + DateUtils.formatNumber(rate) + "%)";
        }
        this.discountField.setText(label);
        this.discountField.setCaretPosition(0);
    }

    /**
     * Puts the document's payment term (getPaymentTerm), shipping term (getShippingTerm) and photo column
     * list into the pick lists. Each goes at the front if no entry matches it ignoring case.
     * Nothing happens when the number is blank.
     */
    final void updateScheduleLabel() {
        if (this.quoteData.isNumberBlank()) {
            return;
        }
        this.ensureDefaultOptions();
        boolean found = false;
        // Each scan checks every entry and never breaks early. Matching ignores case but not
        // surrounding spaces, unlike handleRecord, which trims both sides. A term already listed
        // is not inserted again, so repeated calls add nothing new.
        for (int i = 0; i < this.referenceCodes.size(); i++) {
            ReferenceCode code = (ReferenceCode) this.referenceCodes.get(i);
            if (code.getName().equalsIgnoreCase(this.quoteData.getPaymentTerm())) {
                found = true;
            }
        }
        if (!found) {
            ReferenceCode newCode = new ReferenceCode();
            newCode.setName(this.quoteData.getPaymentTerm());
            // Inserting at index 0 puts the document's own term ahead of the stored choices.
            this.referenceCodes.add(0, newCode);
        }
        found = false;
        for (int i = 0; i < this.referenceStatuses.size(); i++) {
            ReferenceStatus status = (ReferenceStatus) this.referenceStatuses.get(i);
            if (status.getName().equalsIgnoreCase(this.quoteData.getShippingTerm())) {
                found = true;
            }
        }
        if (!found) {
            ReferenceStatus newStatus = new ReferenceStatus();
            newStatus.setName(this.quoteData.getShippingTerm());
            this.referenceStatuses.add(0, newStatus);
        }
        found = false;
        for (int i = 0; i < this.referenceTypes.size(); i++) {
            ReferenceType type = (ReferenceType) this.referenceTypes.get(i);
            if (type.getName().equalsIgnoreCase(this.quoteData.getSalesRep())) {
                found = true;
            }
        }
        if (!found) {
            ReferenceType newType = new ReferenceType();
            newType.setName(this.quoteData.getSalesRep());
            this.referenceTypes.add(0, newType);
        }
    }

    /**
     * Applies a customer picked from the address book. It selects or adds the customer's shipping
     * and payment terms in the combos, copies the billing and shipping lines into the fields,
     * stores the customer in the model and recalculates with the customer's discount.
     */
    @Override
    public final void handleRecord(Customer customer) {
        this.licenseShown = true;
        try {
            // A blank term leaves the combo as it is. A match, compared trimmed and ignoring case,
            // is selected. Otherwise a new entry goes to index 0 of both the backing list and the
            // combo model, keeping them aligned, and is then selected.
            if (customer.getCusShippingTerm().trim().length() > 0) {
                boolean found = false;
                for (int i = 0; i < this.statusCombo.getItemCount(); i++) {
                    ReferenceStatus status = (ReferenceStatus) this.statusCombo.getItemAt(i);
                    if (status.getName().trim().equalsIgnoreCase(customer.getCusShippingTerm().trim())) {
                        this.statusCombo.setSelectedIndex(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ReferenceStatus newStatus = new ReferenceStatus();
                    newStatus.setName(customer.getCusShippingTerm());
                    this.referenceStatuses.add(0, newStatus);
                    ((DefaultComboBoxModel) this.statusCombo.getModel()).insertElementAt(newStatus, 0);
                    this.statusCombo.setSelectedItem(newStatus);
                }
            }
            if (customer.getCusPaymentTerm().trim().length() > 0) {
                boolean found = false;
                for (int i = 0; i < this.codeCombo.getItemCount(); i++) {
                    ReferenceCode code = (ReferenceCode) this.codeCombo.getItemAt(i);
                    if (code.getName().trim().equalsIgnoreCase(customer.getCusPaymentTerm().trim())) {
                        this.codeCombo.setSelectedIndex(i);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    ReferenceCode newCode = new ReferenceCode();
                    newCode.setName(customer.getCusPaymentTerm());
                    this.referenceCodes.add(0, newCode);
                    ((DefaultComboBoxModel) this.codeCombo.getModel()).insertElementAt(newCode, 0);
                    this.codeCombo.setSelectedItem(newCode);
                }
            }
            this.nameField.setText(customer.getBillTo());
            // Optional values are copied only when their check box is selected, and the field is
            // cleared otherwise. This way a previous customer's value does not stay on screen.
            if (this.customerIdCheck.isSelected()) {
                this.customerIdField.setText(customer.getCustomerId());
            } else {
                this.customerIdField.setText("");
            }
            this.addressField.setText(customer.getBillingAddress1());
            this.cityField.setText(customer.getBillingAddress2());
            this.stateField.setText(customer.getBillingAddress3());
            this.zipField.setText(customer.getBillingAddress4());
            this.countryField.setText(customer.getBillingAddress5());
            this.phoneField.setText(customer.getBillingAddress6());
            if (this.enableBillToCheck.isSelected()) {
                this.billToField.setText(customer.getBillingTel());
            } else {
                this.billToField.setText("");
            }
            if (this.enableShipToCheck.isSelected()) {
                this.shipToField.setText(customer.getBillingVat());
            } else {
                this.shipToField.setText("");
            }
            this.emailField.setText(customer.getShipTo());
            this.secondAddressField.setText(customer.getShippingAddress1());
            this.line2Field.setText(customer.getShippingAddress2());
            this.line3Field.setText(customer.getShippingAddress3());
            this.contactField.setText(customer.getShippingAddress4());
            this.faxField.setText(customer.getShippingAddress5());
            this.websiteField.setText(customer.getShippingAddress6());
            if (this.enableTaxIdCheck.isSelected()) {
                this.taxIdField.setText(customer.getShippingTel());
            } else {
                this.taxIdField.setText("");
            }
            if (this.enablePoCheck.isSelected()) {
                this.poField.setText(customer.getShippingVat());
            } else {
                this.poField.setText("");
            }
            this.quoteData.setCustomer(customer);
            // The discount percent is the customer's while discount is enabled and 0 otherwise.
            // Both paths recalculate through afterSave before any warning appears.
            if (this.enableDiscountCheck.isSelected()) {
                this.quoteData.setDiscountPercent(customer.getDiscount());
                this.afterSave();
            } else {
                this.quoteData.setDiscountPercent(0.0);
                this.afterSave();
            }
            // Warnings are skipped when the id is -1, and at most one is shown: no address at all,
            // else no billing, else no shipping. Each message runs on its own MessageThread.
            if (customer.getId() != -1L) {
                if (customer.isEmpty()) {
                    new MessageThread(this, this.messages.translate("customerFrame.noAddress")).start();
                } else if (customer.isBillingEmpty()) {
                    new MessageThread(this, this.messages.translate("customerFrame.noBillTo")).start();
                } else if (customer.isShippingEmpty()) {
                    new MessageThread(this, this.messages.translate("customerFrame.noShipTo")).start();
                }
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Rebuilds the item rows from the template parameters and items, passing
     * columnVisible[paramSlot15] as the third argument. Reassigning paramSlot15 therefore changes
     * which visibility flag is used. The table is refreshed before afterSave recalculates.
     */
    @Override
    public final void handleTemplates(HashMap paramsMap, Item[] templateItems) {
        this.licenseShown = true;
        try {
            this.itemTableModel.setItems(this.convertToItems(paramsMap, templateItems, this.columnVisible[paramSlot15]));
            this.itemTableModel.fireTableDataChanged();
            this.afterSave();
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Imports settings from another quotation file. Only the first file is read, and only when its
     * extension is quo, ignoring case. An unreadable file or a cancelled customer choice returns
     * with the model unchanged, and the finally block still runs.
     */
    @Override
    public final void handleResults(ArrayList files, boolean differentDocument, boolean append) {
        this.licenseShown = false;
        try {
            if (files.size() > 0) {
                File selected = (File) files.get(0);
                // The attachment folder is the selected file's absolute path with .files appended,
                // so a.quo gives a.quo.files. It is set even when the import then stops early.
                this.attachmentFolder = new File(selected.getAbsolutePath() + ".files");
                this.filesDir = this.attachmentFolder;
                String fileType = DateUtils.getExtension(selected);
                if (fileType.equalsIgnoreCase("quo")) {
                    Quotation imported = (Quotation) Document3.loadDocument(selected);
                    if (imported == null) {
                        return;
                    }
                    int multiIndex = -1;
                    // Outside multi-customer mode, a file with several entries opens a dialog
                    // asking which one to use, and its index picks the customer later. With zero
                    // or one entry, multiIndex stays -1 and the file's own customer is used.
                    if (!this.multiCustomerMode && imported.getEntries().size() > 1) {
                        TemplateDialog dialog = new TemplateDialog(this, this.messages, imported.getEntries(), true);
                        dialog.buildLayout();
                        if (!dialog.isConfirmed()) {
                            return;
                        }
                        multiIndex = dialog.getSelectedIndex();
                    }
                    // In multi-customer mode, every entry is added to the address table. A file
                    // without entries contributes its single customer only if some part of it is
                    // non-empty.
                    if (this.multiCustomerMode) {
                        if (imported.getEntries().size() > 0) {
                            for (Object obj : imported.getEntries()) {
                                Customer c = (Customer) obj;
                                this.addCustomer(c, true);
                            }
                        } else if (!imported.getCustomer().isBillingEmpty()
                                || !imported.getCustomer().isShippingEmpty()
                                || !imported.getCustomer().isEmpty()) {
                            this.addCustomer(imported.getCustomer(), true);
                        }
                        this.addressTable.fireTableDataChanged();
                    }
                    // Each setter receives true as its second argument. The copy covers fonts,
                    // terms, customer, items, totals, taxes, notes, payment, signature and
                    // attachment settings, and afterSave recomputes afterwards.
                    this.quoteData.setFont2(imported.getFont(), true);
                    this.quoteData.setFontSize(imported.getFontSize(), true);
                    this.quoteData.setWritingMode(imported.getWritingMode(), true);
                    this.quoteData.setHideEmptyField(imported.isHideEmptyField(), true);
                    this.quoteData.setStampText(imported.getStampText(), true);
                    this.quoteData.setWatermark(imported.getWatermark(), true);
                    this.quoteData.setCurrency(imported.getCurrency(), true);
                    this.quoteData.setSalesRep(imported.getSalesRep(), true);
                    this.quoteData.setCusRefNumber(imported.getCusRefNumber(), true);
                    this.quoteData.setShippingDateText(imported.getShippingDateText(), true);
                    this.quoteData.setShippingTerm(imported.getShippingTerm(), true);
                    this.quoteData.setPaymentTerm(imported.getPaymentTerm(), true);
                    this.quoteData.setCustomFields(imported.getCustomFields(), true);
                    this.quoteData.setShowBillTel(imported.isShowBillTel(), true);
                    this.quoteData.setShowCustomerId(imported.isShowCustomerId(), true);
                    this.quoteData.setShowShipTel(imported.isShowShipTel(), true);
                    this.quoteData.setShowBillVat(imported.isShowBillVat(), true);
                    this.quoteData.setShowShipVat(imported.isShowShipVat(), true);
                    if (multiIndex != -1) {
                        this.quoteData.setCustomer((Customer) imported.getEntries().get(multiIndex), true);
                    } else {
                        this.quoteData.setCustomer(imported.getCustomer(), true);
                    }
                    this.quoteData.setLineItems(imported.getLineItems(), true);
                    this.quoteData.setExtraEmptyLine(imported.getExtraEmptyLine(), true);
                    this.quoteData.setShowSubTotal(imported.isShowSubTotal(), true);
                    this.quoteData.setShowDiscount(imported.isShowDiscount(), true);
                    this.quoteData.setDiscountAmount(imported.getDiscountAmount(), true);
                    this.quoteData.setDiscountPercent(imported.getDiscountPercent(), true);
                    this.quoteData.setDiscount(imported.getDiscount(), true);
                    this.quoteData.setShowShipping(imported.isShowShipping(), true);
                    this.quoteData.setShipping(imported.getShipping(), true);
                    this.quoteData.setShowPackaging(imported.isShowPackaging(), true);
                    this.quoteData.setPackaging(imported.getPackaging(), true);
                    this.quoteData.setShowInsurance(imported.isShowInsurance(), true);
                    this.quoteData.setInsurance(imported.getInsurance(), true);
                    this.quoteData.setShowTotalBeforeTax(imported.isShowTotalBeforeTax(), true);
                    this.quoteData.setShowTax(imported.getShowTax(), true);
                    this.quoteData.setBaseTaxAmount(imported.getBaseTaxAmount(), true);
                    this.quoteData.setBaseTaxPercent(imported.getBaseTaxPercent(), true);
                    this.quoteData.setBaseTax(imported.getBaseTax(), true);
                    this.quoteData.setShowTax2(imported.getShowTax2(), true);
                    this.quoteData.setBaseTaxAmount2(imported.getBaseTaxAmount2(), true);
                    this.quoteData.setBaseTaxPercent2(imported.getBaseTaxPercent2(), true);
                    this.quoteData.setBaseTax2(imported.getBaseTax2(), true);
                    this.quoteData.setShowTax3(imported.getShowTax3(), true);
                    this.quoteData.setBaseTaxAmount3(imported.getBaseTaxAmount3(), true);
                    this.quoteData.setBaseTaxPercent3(imported.getBaseTotal(), true);
                    this.quoteData.setBaseTax3(imported.getBaseTax3(), true);
                    this.quoteData.setRounding(imported.getRounding(), true);
                    this.quoteData.setShowRounding(imported.isShowRounding(), true);
                    this.quoteData.setShowTotal(imported.isShowTotal(), true);
                    this.quoteData.setShowAmountInWords(imported.isShowAmountInWords(), true);
                    this.quoteData.setBreakBeforeNotes(imported.isBreakBeforeNotes(), true);
                    this.quoteData.setBreakBeforeCf21(imported.isBreakBeforeCf21(), true);
                    this.quoteData.setBreakBeforeCf22(imported.isBreakBeforeCf22(), true);
                    this.quoteData.setShowBaseNotes(imported.isShowBaseNotes(), true);
                    this.quoteData.setBaseNotes(imported.getBaseNotes(), true);
                    this.quoteData.setCustomFields2(imported.getCustomFields2(), true);
                    this.quoteData.setShowPaymentQrcode(imported.isShowPaymentQrcode(), true);
                    this.quoteData.setPaymentUrl(imported.getPaymentUrl(), true);
                    this.quoteData.setShowPayPal(imported.isShowPayPal(), true);
                    this.quoteData.setShowFps(imported.isShowFps(), true);
                    this.quoteData.setShowLeftSignBox(imported.isShowLeftSignBox(), true);
                    this.quoteData.setLeftChop(imported.getLeftChop(), true);
                    this.quoteData.setLeftSign(imported.getLeftSign(), true);
                    this.quoteData.setShowLeftSignDate(imported.isShowLeftSignDate(), true);
                    this.quoteData.setLeftSignDate(imported.getLeftSignDate(), true);
                    this.quoteData.setShowRightSignBox(imported.isShowRightSignBox(), true);
                    this.quoteData.setRightChop(imported.getRightChop(), true);
                    this.quoteData.setRightSign(imported.getRightSign(), true);
                    this.quoteData.setShowRightSignDate(imported.isShowRightSignDate(), true);
                    this.quoteData.setRightSignDate(imported.getRightSignDate(), true);
                    this.quoteData.setAttachmentLayout(imported.getAttachmentLayout(), true);
                    this.quoteData.setAttachmentBorder(imported.isAttachmentBorder(), true);
                    this.quoteData.setAttachmentBorderColor(imported.getAttachmentBorderColor(), true);
                    this.quoteData.setAttachments(imported.getAttachments(), true);
                    this.quoteData.setAttachmentsPdf(imported.getAttachmentsPdf(), true);
                    this.quoteData.setStaId(imported.getStaId(), true);
                    this.quoteData.setComment(imported.getComment(), true);
                    this.afterSave();
                }
            }
        } finally {
            this.licenseShown = false;
        }
    }

    /**
     * Adds one payment option to optionsPanel: its check box at grid row 3 and its description at
     * row 4, both in a grid column chosen from column. Column 1 maps to 2, 2 to 4, 3 to 6, and any
     * other value to 2.
     */
    private void addPaymentControls(int row, int column, String checkpointId) {
        int col;
        if (column == 1) {
            col = 2;
        } else {
            if (column == 2) {
                col = 4;
            } else {
                if (column == 3) {
                    col = 6;
                } else {
                    col = 2;
                }
            }
        }
        // Dispatch uses the string's hash code, and each case confirms the exact text with equals.
        // An id that shares a hash but has different text, or any unknown id, adds nothing.
        switch (checkpointId.hashCode()) {
            case 70857:
                if (checkpointId.equals("Fps")) {
                    this.fpsCheck = new JCheckBox(this.messages.translate("paymentFrame.fpsQrCode"));
                    // The item listener is registered before setSelected, so restoring a stored
                    // true state fires it.
                    this.fpsCheck.addItemListener(new FpsToggleListener(this));
                    this.fpsCheck.setSelected(this.quoteData.isShowFps());
                    String typeDesc = this.messages.translate("paymentFrame.fpsTypeFPSID");
                    // The remark picks the FPS id type shown: "0" means mobile, "1" means email,
                    // and any other value means FPS id. The label then shows that type followed by
                    // getNotes().
                    if (this.quoteData.getRemark().equals("0")) {
                        typeDesc = this.messages.translate("paymentFrame.fpsTypeMobile");
                    } else if (this.quoteData.getRemark().equals("1")) {
                        typeDesc = this.messages.translate("paymentFrame.fpsTypeEmail");
                    }
                    JLabel fpsLabel = new JLabel(typeDesc + " : " + this.quoteData.getNotes());
                    fpsLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
                    this.optionsPanel.add(this.fpsCheck, this.cellConstraints.xyw(col, 3, 1));
                    this.optionsPanel.add(fpsLabel, this.cellConstraints.xyw(col, 4, 1));
                    return;
                }
                return;
            case 127240960:
                if (checkpointId.equals("PaymentLink")) {
                    this.paymentLinkCheck = new JCheckBox(this.messages.translate("paymentFrame.generateQrCode"));
                    this.urlLabel = new JLabel("URL : ");
                    this.urlField = new JTextField(25);
                    this.urlField.addFocusListener(new PaymentUrlFocusListener(this));
                    // The URL field is editable, with the editable background, only while the QR
                    // option is on. Otherwise it is emptied and shown read-only.
                    if (this.quoteData.isShowPaymentQrcode()) {
                        this.paymentLinkCheck.setSelected(true);
                        if (this.quoteData.getPaymentUrl().length() > 0) {
                            this.urlField.setText(this.quoteData.getPaymentUrl());
                        }
                        this.urlField.setBackground(Colors.editableBackground);
                        this.urlField.setEditable(true);
                    } else {
                        this.paymentLinkCheck.setSelected(false);
                        this.urlField.setText("");
                        this.urlField.setBackground(Colors.readOnlyBackground);
                        this.urlField.setEditable(false);
                    }
                    // autoFillUrl overrides both the field and the model with getPaymentUrl2, even
                    // when the QR option is off.
                    if (autoFillUrl) {
                        this.urlField.setText(this.quoteData.getPaymentUrl2());
                        this.quoteData.setPaymentUrl(this.quoteData.getPaymentUrl2());
                    }
                    // Both listeners are attached after the initial check state and text are set,
                    // so that setup does not trigger them.
                    this.paymentLinkCheck.addItemListener(new PaymentUrlToggleListener(this));
                    this.urlField.getDocument().addDocumentListener(new PaymentUrlDocumentListener(this));
                    // The URL label and field share one left-aligned row with a 5-pixel gap and a
                    // 10-pixel left inset. This matches the indent of the FPS and PayPal
                    // descriptions.
                    JPanel urlRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
                    urlRow.add(this.urlLabel);
                    urlRow.add(Box.createHorizontalStrut(5));
                    urlRow.add(this.urlField);
                    urlRow.setBorder(new EmptyBorder(0, 10, 0, 0));
                    this.optionsPanel.add(this.paymentLinkCheck, this.cellConstraints.xyw(col, 3, 1));
                    this.optionsPanel.add(urlRow, this.cellConstraints.xyw(col, 4, 1));
                    return;
                }
                return;
            case -1911368973:
                if (checkpointId.equals("PayPal")) {
                    this.paypalCheck = new JCheckBox(this.messages.translate("paymentFrame.paypalQrCode"));
                    // As with FPS, setSelected comes after the listener is registered and fires it
                    // when PayPal is stored as shown.
                    this.paypalCheck.addItemListener(new PayPalToggleListener(this));
                    this.paypalCheck.setSelected(this.quoteData.isShowPayPal());
                    // The description pairs the translated username caption with the model's
                    // PayPal username.
                    JLabel paypalLabel = new JLabel(this.messages.translate("paymentFrame.paypalUsername") + " : " + this.quoteData.getPaypalUsername());
                    paypalLabel.setBorder(new EmptyBorder(0, 10, 0, 0));
                    this.optionsPanel.add(this.paypalCheck, this.cellConstraints.xyw(col, 3, 1));
                    this.optionsPanel.add(paypalLabel, this.cellConstraints.xyw(col, 4, 1));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Gives other code access to the currency combo. The three accessors below return the
     * shipping-term (statusCombo), payment-term (codeCombo) and sales-rep (typeCombo) combos.
     */
    SizedComboBox currencyChoice() {
        return currencyBox;
    }

    SizedComboBox shippingTermChoice() {
        return statusCombo;
    }

    SizedComboBox paymentTermChoice() {
        return codeCombo;
    }

    SizedComboBox salesRepChoice() {
        return typeCombo;
    }
}
