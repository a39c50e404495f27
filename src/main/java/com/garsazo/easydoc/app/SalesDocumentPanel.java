/*
 * Swing form for an ordering document. It holds ship-to fields, a status combo, a line-item table
 * and attachments, and mirrors them into an OrderingDocument. The constructor either loads that
 * document from its file or fills defaults for an untitled one, and it wires a custom paste action
 * on the address field. handleRecord, handleTemplates and handleResults fill the form or the
 * document from a chosen customer, from template items, or from another saved document picked by
 * file extension; the paths that change line items finish with afterSave. afterSave recomputes the
 * quantity total on the event thread and merges bursts of calls through the shared refreshCounter,
 * refreshing and refreshPending fields.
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
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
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
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.OrderingDocument;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.Receipt;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;

/**
 * Ordering document form.
 */
public final class SalesDocumentPanel extends DocumentFrame {

    JTextField nameField;
    JTextField addressField;
    JTextField address2Field;
    JTextField cityField;
    JTextField stateField;
    JTextField postalField;
    JTextField countryField;
    /**
     * In handleRecord this box decides whether shipToField receives the customer's shipping
     * telephone or is cleared. handleResults instead copies the box state from the source
     * document's show-ship-tel flag.
     */
    JCheckBox shipToBox;
    JTextField shipToField;
    /**
     * In handleRecord this box decides whether contactField receives the customer's shipping VAT
     * text or is cleared. handleResults copies its state from the source's show-ship-VAT flag.
     */
    JCheckBox contactBox;
    JTextField contactField;
    /**
     * handleResults puts the source document's number here, not a subject text.
     */
    JTextField subjectField;
    JTextArea memoArea;
    JCheckBox hideEmptyBox;
    JSpinner spinner;
    /**
     * Holds the shipping date as text. handleResults either copies the source's stored text or
     * builds the text from the stored date using AppSettings.dateFormat.
     */
    JTextField dateField;
    /**
     * Shows the quantity sum that afterSave computes, and only while the document's
     * show-total-quantity flag is on. Its text is then copied into the document, so the document
     * stores exactly what is displayed.
     */
    JTextField totalField;
    JCheckBox totalQuantityBox;
    JCheckBox lhsSignBox;
    JCheckBox lhsDateBox;
    JCheckBox rhsSignBox;
    JCheckBox rhsDateBox;
    JTable detailTable;
    JTable summaryTable;
    /**
     * Entries are ReferenceStatus objects, as the casts in handleRecord show. handleRecord also
     * casts the model to DefaultComboBoxModel to insert into it, so the model must be of that
     * class.
     */
    SizedComboBox statusCombo;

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

    /**
     * Every setter in this class writes to this model. The constructor replaces it with the loaded
     * document and also assigns it to the inherited settings field.
     */
    OrderingDocument document;
    /**
     * Line-item table model. afterSave reads its rows list as LineItem objects, and the
     * non-ordering branches of handleResults clear it and refill it row by row.
     */
    OrderTableModel items;

    /** Components the builder (OrderingFrameInitializer) creates and keeps here. */
    JSpinner quantitySpinner;
    JCheckBox notesCheckBox;
    JLabel infoLabel;
    WindowStateListener2 settingsListener;
    /** Set by the builder: the delivery-to label, "SECOND" step once built, and whether the number was a draft. */
    String deliveryTo = "";
    boolean ordered = false;
    String orderStep = "";
    boolean draftMode = false;

    /**
     * When untitled is false, file is read with Document3.loadDocument. A null result sets
     * loadFailed and keeps a fresh empty OrderingDocument, so the form still has a model to write
     * to.
     */
    public SalesDocumentPanel(final JFrame parentFrame,
                              final Messages messages,
                              final File file,
                              final boolean untitled,
                              final boolean location,
                              final boolean loadDummy,
                              final Schedule parentReport) {

        super(parentFrame, messages, file, untitled, location, loadDummy, parentReport);

        // All components are created before any document is loaded, so they exist whatever the
        // outcome of the load.
        numberField = new JTextField(20);
        customerIdField = new JTextField(20);
        nameField = new JTextField(20);
        addressField = new JTextField(20);
        address2Field = new JTextField(20);
        cityField = new JTextField(20);
        stateField = new JTextField(20);
        postalField = new JTextField(20);
        countryField = new JTextField(20);
        shipToBox = new JCheckBox();
        shipToField = new JTextField(20);
        contactBox = new JCheckBox();
        contactField = new JTextField(20);
        subjectField = new JTextField(25);
        dateField = new JTextField(20);
        lhsSignBox = new JCheckBox();
        lhsDateBox = new JCheckBox();
        rhsSignBox = new JCheckBox();
        rhsDateBox = new JCheckBox();
        memoArea = new JTextArea(3, 30);
        baseNotesArea = new JTextArea(3, 30);
        itemTable = new ItemTable(messages);
        detailTable = new JTable();
        summaryTable = new JTable();
        totalField = new JTextField(10);

        // Starts from an empty document, so document is never null, even when loading fails or
        // nothing is loaded.
        document = new OrderingDocument();
        if (!untitled) {
            Document3 document_ = Document3.loadDocument(file);
            if (document_ != null) {
                // The cast assumes the file holds an ordering document. Any other Document3
                // subtype makes it throw ClassCastException out of the constructor.
                document = (OrderingDocument) document_;
                try {
                    // Records the file's modification time on the document. If NIO cannot read it,
                    // File.lastModified is used instead; that call returns 0 when the time is
                    // unavailable, which gives the epoch instant.
                    FileTime fileTime = Files.getLastModifiedTime(file.toPath());
                    document.setModifiedTime(fileTime);
                } catch (IOException ignored) {
                    FileTime fileTime = FileTime.from(new Timestamp(file.lastModified()).toInstant());
                    document.setModifiedTime(fileTime);
                }
            } else {
                loadFailed = true;
            }
        }
        // From here on, settings and document refer to the same object, so a change made through
        // either one is seen through both.
        settings = document;
        if (untitled) {
            // Only untitled documents get a version set and defaults loaded. A loaded document
            // keeps the version and values read from its file.
            document.setDocVersion(890);
            document.loadDefaults();
        }

        // Column keys and names are looked up by document type after loading, so they follow the
        // loaded file's type rather than that of the empty starting document.
        columnKeys = DocLabel.getKeys(document.getDocumentType());
        columnNames = DocLabel.getColumnNames(document.getDocumentType());

        // The keystroke that DateUtils.keyStroke builds for V is bound, in addressField's focused
        // input map, to the name PASTEMULTI, and that name maps to the PasteAction. This replaces
        // the field's own binding for that keystroke. The popup listener gets the same PasteAction
        // instance, so the keyboard and the popup menu paste the same way.
        final KeyStroke keyStroke = DateUtils.keyStroke(KeyEvent.VK_V);
        final PasteAction pasteAction = new PasteAction(SalesDocumentPanel.this);
        InputMap inputMap = addressField.getInputMap();
        inputMap.put(keyStroke, "PASTEMULTI");
        ActionMap actionMap = addressField.getActionMap();
        actionMap.put("PASTEMULTI", pasteAction);
        addressField.addMouseListener(new TextFieldPopupListener(SalesDocumentPanel.this, pasteAction));

    }

    @Override
    public final boolean canSave() {
        return true;
    }

    /**
     * Recomputes the shown quantity total and restores the table selection. Calls are coalesced:
     * each one bumps refreshCounter, and while a refresh is queued, further calls only set
     * refreshPending.
     */
    @Override
    public final void afterSave() {
        // The counter is bumped before the refreshing check. This way a call made while a refresh
        // is queued still marks the queued request as stale.
        refreshCounter++;
        final long request = refreshCounter;

        // While a refresh is queued, a call only raises refreshPending. The queued task calls
        // afterSave again when it ends, so any number of calls during one refresh collapse into a
        // single rerun.
        if (refreshing) {
            refreshPending = true;
            return;
        }
        refreshing = true;
        refreshPending = false;

        // The worker thread only posts two tasks, and both run on the event thread in posting
        // order, so the wait cursor is set before the body runs. When the body is skipped as
        // stale, the wait cursor stays on until the rerun's finally restores the default cursor.
        final Thread thread = new Thread(() -> {
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            SwingUtilities.invokeLater(() -> {
                // The body is skipped when another call arrived after this one was queued. That
                // call set refreshPending, so the rerun below works on the newest state.
                if (request >= refreshCounter) {
                    // licenseShown stays true for the whole body and is reset in finally, even if
                    // the body throws.
                    licenseShown = true;
                    try {
                        // The saved rows are copied first, then the selection is cleared and each
                        // row is added back as its own one-row interval. For example, saved rows
                        // {1, 4} end up as exactly rows 1 and 4 selected. A null selectedRows
                        // leaves the current selection untouched.
                        if (selectedRows != null) {
                            int[] rows = new int[selectedRows.length];
                            System.arraycopy(selectedRows, 0, rows, 0, selectedRows.length);
                            selectionModel.clearSelection();
                            for (int i = 0; i < rows.length; i++) {
                                selectionModel.addSelectionInterval(rows[i], rows[i]);
                            }
                        }
                        // decimals and pattern start at whole numbers. A quantity with more digits
                        // after its dot widens the pattern, and the pattern never narrows, so the
                        // widest quantity decides how the total is formatted.
                        int decimals = 0;
                        String pattern = "0";
                        double total = 0;
                        for (LineItem item : (ArrayList<LineItem>) items.rows) {
                            if (!item.isEmpty()) {
                                final String numText = item.getQty();
                                // The dot is found in the raw text, but the digits are counted on
                                // the trimmed text. For " 1.25 ", the trimmed length is 4 and the
                                // dot is at index 1, so 4 - 1 - 1 = 2 decimals and the pattern
                                // becomes "0.00". Text like "3." counts 0 decimals and changes
                                // nothing.
                                if (numText.indexOf(".") >= 0) {
                                    final int d = numText.trim().length() - numText.trim().indexOf(".") - 1;
                                    if (d > decimals) {
                                        decimals = d;
                                        pattern = "0.";
                                        for (int i = 0; i < decimals; i++) {
                                            pattern += "0";
                                        }
                                    }
                                }
                                // The sum uses getQtyValue, not the text, so the text only affects
                                // formatting. For quantities "2", "1.5" and "0.25" the pattern
                                // ends as "0.00" and the total 3.75 shows as "3.75". Empty items
                                // add nothing and do not affect the pattern.
                                total += item.getQtyValue();
                            }
                        }
                        // With the show-total flag off, neither totalField nor the document's
                        // total quantity is touched, and both keep their earlier values.
                        if (document.isShowTotalQuantity()) {
                            totalField.setText(DateUtils.formatNumber(total, pattern));
                            document.setTotalQuantity(totalField.getText());
                        }
                        // revalidate and repaint run even when no total is shown, so the restored
                        // selection is still redrawn.
                        revalidate();
                        repaint();
                    } finally {
                        licenseShown = false;
                        setCursor(Cursor.getDefaultCursor());
                    }
                }
                // refreshing is cleared whether the body ran or was skipped, so the next afterSave
                // can start. The rerun is posted rather than called directly, so it begins only
                // after this task returns.
                refreshing = false;
                if (refreshPending) {
                    refreshPending = false;
                    SwingUtilities.invokeLater(this::afterSave);
                }
            });
        });
        thread.start();
    }

    /** The name the order's settings listener and delivery term dialog call addShippingOption by. */
    public final void addDeliveryTerm(final String text) {
        addShippingOption(text);
    }

    /**
     * Returns the same combo in which handleRecord and handleResults select shipping terms.
     */
    SizedComboBox shippingTermChoice() {
        return statusCombo;
    }

    /**
     * Adds an entry named after the document's getDeliveryTerm text to the front of referenceStatuses, unless an
     * entry with that name, ignoring case, is already there. Does nothing while the document
     * number is blank.
     */
    final void updateScheduleLabel() {
        if (document.isNumberBlank()) {
            return;
        }
        // ensureDefaultOptions runs before the search, so whatever it puts in referenceStatuses is
        // included in the duplicate check.
        ensureDefaultOptions();
        boolean exists = false;
        // The loop does not stop at the first match. Only whether any entry matches decides the
        // outcome; the comparison ignores case but not surrounding spaces.
        for (int i = 0; i < referenceStatuses.size(); i++) {
            final ReferenceStatus item = (ReferenceStatus) referenceStatuses.get(i);
            if (item.getName().equalsIgnoreCase(document.getDeliveryTerm())) {
                exists = true;
            }
        }
        if (!exists) {
            final ReferenceStatus item = new ReferenceStatus();
            item.setName(document.getDeliveryTerm());
            // Only referenceStatuses changes here, and statusCombo's model is not touched.
            // handleRecord, by contrast, inserts into both.
            referenceStatuses.add(0, item);
        }
    }

    /**
     * Handle selected customer.
     */
    @Override
    public final void handleRecord(final Customer customer) {
        // licenseShown is held true while the fields are filled and reset in finally, even if a
        // customer getter throws.
        licenseShown = true;

        try {
            // A blank or whitespace-only shipping term skips the combo step entirely and leaves
            // the current selection as it was.
            if (customer.getCusShippingTerm().trim().length() > 0) {
                boolean exists = false;
                // Matching trims both sides and ignores case, and the first match is selected. For
                // example, a customer term " air " selects an existing entry named "AIR", and no
                // new entry is added.
                for (int i = 0; i < statusCombo.getItemCount(); i++) {
                    final ReferenceStatus item = (ReferenceStatus) statusCombo.getItemAt(i);
                    if (item.getName().trim().equalsIgnoreCase(customer.getCusShippingTerm().trim())) {
                        exists = true;
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }
                // An unknown term is put at index 0 of both referenceStatuses and the combo model, which
                // keeps the two in the same order, and is then selected.
                if (!exists) {
                    final ReferenceStatus term = new ReferenceStatus();
                    term.setName(customer.getCusShippingTerm());
                    referenceStatuses.add(0, term);
                    ((DefaultComboBoxModel) statusCombo.getModel()).insertElementAt(term, 0);
                    statusCombo.setSelectedItem(term);
                }
            }

            nameField.setText(customer.getShipTo());
            // The customer id is copied only while customerIdCheck is ticked; otherwise the field
            // is cleared so an earlier id does not stay visible.
            if (customerIdCheck.isSelected()) {
                customerIdField.setText(customer.getCustomerId());
            } else {
                customerIdField.setText("");
            }
            addressField.setText(customer.getShippingAddress1());
            address2Field.setText(customer.getShippingAddress2());
            cityField.setText(customer.getShippingAddress3());
            stateField.setText(customer.getShippingAddress4());
            postalField.setText(customer.getShippingAddress5());
            countryField.setText(customer.getShippingAddress6());
            // Telephone and VAT follow the same rule: each is copied only while its box is ticked
            // and cleared otherwise.
            if (shipToBox.isSelected()) {
                shipToField.setText(customer.getShippingTel());
            } else {
                shipToField.setText("");
            }
            if (contactBox.isSelected()) {
                contactField.setText(customer.getShippingVat());
            } else {
                contactField.setText("");
            }

            // The whole customer is stored on the document after the fields are set, whatever the
            // check boxes say. So the document can hold an id, telephone or VAT value that the
            // form shows empty.
            document.setCustomer(customer);

            // The notice runs on its own MessageThread and only for a customer whose id is not -1
            // and whose shipping details are empty. A customer with id -1 never gets it.
            if (customer.getId() != -1L && customer.isShippingEmpty()) {
                final MessageThread messageThread = new MessageThread(SalesDocumentPanel.this, messages.translate("customerFrame.noShipTo"));
                messageThread.start();
            }

        } finally {
            licenseShown = false;
        }
    }

    /**
     * Handle selected templates.
     */
    @Override
    public final void handleTemplates(final HashMap carton, final Item[] list) {
        // licenseShown is set for the update and reset in finally, even when the conversion
        // throws.
        licenseShown = true;

        try {
            // Template items are appended after the existing rows rather than replacing them.
            // fireTableDataChanged makes the table redraw every row, and afterSave then recomputes
            // the quantity total and restores the selection.
            items.addAll(convertToItems(carton, list, true));
            items.fireTableDataChanged();
            afterSave();
        } finally {
            licenseShown = false;
        }

    }

    @Override
    @SuppressWarnings("unchecked")
    public final void handleResults(final ArrayList results, final boolean notes, final boolean comment) {
        licenseShown = false;
        try {
            // An empty list returns at once. Only the first element is used, and it must be a
            // File, since the cast throws otherwise.
            if (results.size() <= 0) {
                return;
            }
            final File findFile = (File) results.get(0);
            // filesDir becomes the companion folder named after the chosen file plus ".files"; for
            // example "/docs/a.quo" gives "/docs/a.quo.files". It is set before the extension
            // check, so it changes even when a branch later returns early or no extension matches.
            filesDir = new File(findFile.getAbsolutePath() + ".files");
            // The branch is chosen by extension, ignoring case: ord, quo, inp, inv, int or rec.
            // Any other extension does nothing beyond setting filesDir. Each branch casts the
            // loaded document to its own type and returns without changes when loading gives null.
            if (DateUtils.extensionOf(findFile).equalsIgnoreCase("ord")) {
                final OrderingDocument find = (OrderingDocument) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }

                int customerNumber = -1;
                // The entry dialog appears only in single-customer mode when the source holds more
                // than one entry. Cancelling returns with nothing copied. In every other case
                // customerNumber stays -1.
                if (!multiCustomerMode && find.getEntries().size() > 1) {
                    final TemplateDialog templateDialog = new TemplateDialog(SalesDocumentPanel.this, messages, find.getEntries(), true);
                    templateDialog.buildLayout();
                    if (!templateDialog.isConfirmed()) {
                        return;
                    }
                    customerNumber = templateDialog.getSelectedIndex();
                }
                // In multi-customer mode, every source entry is added to the address list. When
                // there are no entries, the source's main customer is added only if its billing,
                // shipping or general part has content. addressTable is notified once, after all
                // additions.
                if (multiCustomerMode) {
                    if (find.getEntries().size() > 0) {
                        for (Customer entry : (Iterable<Customer>) find.getEntries()) {
                            addCustomer(entry, true);
                        }
                    } else {
                        if (!find.getCustomer().isBillingEmpty() ||
                                !find.getCustomer().isShippingEmpty() ||
                                !find.getCustomer().isEmpty()) {
                            addCustomer(find.getCustomer(), true);
                        }
                    }
                    addressTable.fireTableDataChanged();
                }
                // The source's settings are copied onto this document one setter at a time. This
                // branch does not write to the form's text fields.
                document.setFont2(find.getFont(), true);
                document.setFontSize(find.getFontSize(), true);
                document.setWritingMode(find.getWritingMode(), true);
                document.setHideEmptyField(find.isHideEmptyField(), true);
                document.setStampText(find.getStampText(), true);
                document.setWatermark(find.getWatermark(), true);
                document.setInvoiceNumber(find.getInvoiceNumber(), true);
                document.setDeliveryDateText(find.getDeliveryDateText(), true);
                document.setDeliveryTerm(find.getDeliveryTerm(), true);
                document.setNotes(find.getNotesText(), true);
                document.setCustomFields(find.getCustomFields(), true);
                document.setShowCustomerId(find.isShowCustomerId(), true);
                document.setShowShipTel(find.isShowShipTel(), true);
                document.setShowShipVat(find.isShowShipVat(), true);
                // Uses the entry picked in the dialog if there was one; otherwise it uses the
                // source's main customer, which also covers multi-customer mode.
                if (customerNumber != -1) {
                    document.setCustomer((Customer) find.getEntries().get(customerNumber), true);
                } else {
                    document.setCustomer(find.getCustomer(), true);
                }

                // Line items go only to the document. Unlike the other branches, this one does not
                // clear or refill the items table model.
                document.setLineItems(find.getLineItems(), true);
                document.setDeliveryTime(find.getDeliveryTime(), true);
                document.setShowTotalQuantity(find.isShowTotalQuantity(), true);
                document.setBreakBeforeNotes(find.isBreakBeforeNotes(), true);
                document.setBreakBeforeCf21(find.isBreakBeforeCf21(), true);
                document.setBreakBeforeCf22(find.isBreakBeforeCf22(), true);
                document.setShowBaseNotes(find.isShowBaseNotes(), true);
                document.setBaseNotes(find.getBaseNotes(), true);
                document.setCustomFields2(find.getCustomFields2(), true);
                document.setShowLeftSignBox(find.isShowLeftSignBox(), true);
                document.setLeftChop(find.getLeftChop(), true);
                document.setLeftSign(find.getLeftSign(), true);
                document.setShowLeftSignDate(find.isShowLeftSignDate(), true);
                document.setLeftSignDate(find.getLeftSignDate(), true);
                document.setShowRightSignBox(find.isShowRightSignBox(), true);
                document.setRightChop(find.getRightChop(), true);
                document.setRightSign(find.getRightSign(), true);
                document.setShowRightSignDate(find.isShowRightSignDate(), true);
                document.setRightSignDate(find.getRightSignDate(), true);
                document.setAttachmentLayout(find.getAttachmentLayout(), true);
                document.setAttachmentBorder(find.isAttachmentBorder(), true);
                document.setAttachmentBorderColor(find.getAttachmentBorderColor(), true);
                document.setAttachments(find.getAttachments(), true);
                document.setAttachmentsPdf(find.getAttachmentsPdf(), true);
                document.setStaId(find.getStaId(), true);
                document.setComment(find.getComment(), true);
                afterSave();
            } else if (DateUtils.extensionOf(findFile).equalsIgnoreCase("quo")) {
                final Quotation find = (Quotation) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }
                // The fields take the source customer's shipping side. Unlike handleRecord, the
                // id, telephone and VAT are always copied into their fields, even when the source
                // leaves the matching box unticked.
                nameField.setText(find.getCustomer().getShipTo());
                customerIdCheck.setSelected(find.isShowCustomerId());
                customerIdField.setText(find.getCustomer().getCustomerId());
                addressField.setText(find.getCustomer().getShippingAddress1());
                address2Field.setText(find.getCustomer().getShippingAddress2());
                cityField.setText(find.getCustomer().getShippingAddress3());
                stateField.setText(find.getCustomer().getShippingAddress4());
                postalField.setText(find.getCustomer().getShippingAddress5());
                countryField.setText(find.getCustomer().getShippingAddress6());
                shipToBox.setSelected(find.isShowShipTel());
                shipToField.setText(find.getCustomer().getShippingTel());
                contactBox.setSelected(find.isShowShipVat());
                contactField.setText(find.getCustomer().getShippingVat());
                subjectField.setText(find.getNumber());
                // setSelectedItem runs first. The loop then compares the toString of each
                // referenceStatuses entry with the source term's and selects that same index in
                // statusCombo, which picks the right row only while the list and the combo model
                // share order. With no match, whatever setSelectedItem did stays in effect.
                statusCombo.setSelectedItem(find.getShippingTerm());
                for (int i = 0; i < referenceStatuses.size(); i++) {
                    final ReferenceStatus status = (ReferenceStatus) referenceStatuses.get(i);
                    if (status.toString().equals(find.getShippingTerm().toString())) {
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }

                // Stored date text takes priority. Otherwise the text is built only when the
                // stored time is later than DateUtils.minDate; at or before it, dateField is left
                // unchanged.
                if (find.getShippingDateText().length() > 0) {
                    dateField.setText(find.getShippingDateText());
                } else {
                    if (find.getShippingDate().getTime() > DateUtils.minDate) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(find.getShippingDate().getTime());
                        // Build the date text following the configured five-character pattern
                        String t = "";
                        // Exactly five characters of AppSettings.dateFormat are read, so a shorter
                        // setting throws StringIndexOutOfBoundsException. C, F and M append
                        // formatMonth of Calendar's zero-based month, Y appends the year, D
                        // appends formatDay of the day of month, and any other character is copied
                        // as is. For example, "Y/M/D" yields the year, "/", the month text, "/"
                        // and the day text.
                        for (int i = 0; i < 5; i++) {
                            switch (AppSettings.dateFormat.charAt(i)) {
                                case 'C':
                                case 'F':
                                case 'M':
                                    t += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
                                    break;
                                case 'Y':
                                    t += calendar.get(Calendar.YEAR);
                                    break;
                                case 'D':
                                    t += DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH));
                                    break;
                                default:
                                    t += AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        dateField.setText(t);
                    }
                }
                // The notes and comment arguments decide whether the source's base notes and
                // comment replace the current ones; when false, the current text stays.
                if (notes) {
                    baseNotesArea.setText(find.getBaseNotes());
                }
                if (comment) {
                    commentField.setText(find.getComment());
                }

                // The table is emptied first. Each source item is then placed at its own index,
                // and lastRow is true only for the final one, so an empty source leaves an empty
                // table.
                items.clear();
                for (int i = 0; i < find.getLineItems().size(); i++) {
                    final LineItem item = (LineItem) find.getLineItems().get(i);
                    boolean lastRow = false;
                    if (i == find.getLineItems().size() - 1) {
                        lastRow = true;
                    }
                    // The photo named in the item is resolved inside filesDir and copied into the
                    // temp2 folder as "temp-" plus its name, and the item then points to the
                    // absolute path of that copy. Both paths must pass isWithin. A name that
                    // escapes either folder, or a failed copy, is only printed, and the item keeps
                    // its original name but is still added. The item object belongs to the loaded
                    // source and is changed in place.
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File file1 = new File(filesDir, item.getLimPhoto());
                            final File tempDir = new File(ProductInfo.getDirectory("temp2").toString());
                            final File file2 = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(filesDir, file1) || !isWithin(tempDir, file2)) {
                                throw new IOException("Photo file is outside its folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(file1, file2);
                            item.setLimPhoto(file2.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    items.set(i, item, lastRow);
                }

                // Attachments are added only when their stored name resolves strictly inside
                // filesDir; others are skipped without notice. PDFs are added first, then the
                // layout is copied, then the image attachments with their captions.
                for (int i = 0; i < find.getAttachmentsPdf().size(); i++) {
                    final PdfAttachment pdf = (PdfAttachment) find.getAttachmentsPdf().get(i);
                    final File pdfFile = new File(filesDir, pdf.getFile());
                    if (isWithin(filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                document.setAttachmentLayout(find.getAttachmentLayout());
                for (int i = 0; i < find.getAttachments().size(); i++) {
                    final Attachment photo = (Attachment) find.getAttachments().get(i);
                    final File photoFile = new File(filesDir, photo.getFile());
                    if (isWithin(filesDir, photoFile)) {
                        addImageAttachment(photoFile, photo.getCaption());
                    }
                }

                // afterSave recomputes the total over the refilled table.
                afterSave();
            } else if (DateUtils.extensionOf(findFile).equalsIgnoreCase("inp")) {
                // Proforma invoice branch: the same steps as the quotation branch, using the same
                // getters for customer, status, date, notes, items and attachments.
                final ProformaInvoice find = (ProformaInvoice) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }

                nameField.setText(find.getCustomer().getShipTo());
                customerIdCheck.setSelected(find.isShowCustomerId());
                customerIdField.setText(find.getCustomer().getCustomerId());
                addressField.setText(find.getCustomer().getShippingAddress1());
                address2Field.setText(find.getCustomer().getShippingAddress2());
                cityField.setText(find.getCustomer().getShippingAddress3());
                stateField.setText(find.getCustomer().getShippingAddress4());
                postalField.setText(find.getCustomer().getShippingAddress5());
                countryField.setText(find.getCustomer().getShippingAddress6());
                shipToBox.setSelected(find.isShowShipTel());
                shipToField.setText(find.getCustomer().getShippingTel());
                contactBox.setSelected(find.isShowShipVat());
                contactField.setText(find.getCustomer().getShippingVat());
                subjectField.setText(find.getNumber());
                statusCombo.setSelectedItem(find.getShippingTerm());
                for (int i = 0; i < referenceStatuses.size(); i++) {
                    final ReferenceStatus status = (ReferenceStatus) referenceStatuses.get(i);
                    if (status.toString().equals(find.getShippingTerm().toString())) {
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }

                if (find.getShippingDateText().length() > 0) {
                    dateField.setText(find.getShippingDateText());
                } else {
                    if (find.getShippingDate().getTime() > DateUtils.minDate) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(find.getShippingDate().getTime());
                        // Build the date text following the configured five-character pattern
                        String t = "";
                        for (int i = 0; i < 5; i++) {
                            switch (AppSettings.dateFormat.charAt(i)) {
                                case 'C':
                                case 'F':
                                case 'M':
                                    t += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
                                    break;
                                case 'Y':
                                    t += calendar.get(Calendar.YEAR);
                                    break;
                                case 'D':
                                    t += DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH));
                                    break;
                                default:
                                    t += AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        dateField.setText(t);
                    }
                }
                if (notes) {
                    baseNotesArea.setText(find.getBaseNotes());
                }
                if (comment) {
                    commentField.setText(find.getComment());
                }

                items.clear();
                for (int i = 0; i < find.getLineItems().size(); i++) {
                    final LineItem item = (LineItem) find.getLineItems().get(i);
                    boolean lastRow = false;
                    if (i == find.getLineItems().size() - 1) {
                        lastRow = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File file1 = new File(filesDir, item.getLimPhoto());
                            final File tempDir = new File(ProductInfo.getDirectory("temp2").toString());
                            final File file2 = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(filesDir, file1) || !isWithin(tempDir, file2)) {
                                throw new IOException("Photo file is outside its folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(file1, file2);
                            item.setLimPhoto(file2.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    items.set(i, item, lastRow);
                }

                for (int i = 0; i < find.getAttachmentsPdf().size(); i++) {
                    final PdfAttachment pdf = (PdfAttachment) find.getAttachmentsPdf().get(i);
                    final File pdfFile = new File(filesDir, pdf.getFile());
                    if (isWithin(filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                document.setAttachmentLayout(find.getAttachmentLayout());
                for (int i = 0; i < find.getAttachments().size(); i++) {
                    final Attachment photo = (Attachment) find.getAttachments().get(i);
                    final File photoFile = new File(filesDir, photo.getFile());
                    if (isWithin(filesDir, photoFile)) {
                        addImageAttachment(photoFile, photo.getCaption());
                    }
                }

                afterSave();
            } else if (DateUtils.extensionOf(findFile).equalsIgnoreCase("inv")) {
                // Invoice branch: the same steps as the quotation branch, using the same getters.
                final Invoice find = (Invoice) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }

                nameField.setText(find.getCustomer().getShipTo());
                customerIdCheck.setSelected(find.isShowCustomerId());
                customerIdField.setText(find.getCustomer().getCustomerId());
                addressField.setText(find.getCustomer().getShippingAddress1());
                address2Field.setText(find.getCustomer().getShippingAddress2());
                cityField.setText(find.getCustomer().getShippingAddress3());
                stateField.setText(find.getCustomer().getShippingAddress4());
                postalField.setText(find.getCustomer().getShippingAddress5());
                countryField.setText(find.getCustomer().getShippingAddress6());
                shipToBox.setSelected(find.isShowShipTel());
                shipToField.setText(find.getCustomer().getShippingTel());
                contactBox.setSelected(find.isShowShipVat());
                contactField.setText(find.getCustomer().getShippingVat());
                subjectField.setText(find.getNumber());
                statusCombo.setSelectedItem(find.getShippingTerm());
                for (int i = 0; i < referenceStatuses.size(); i++) {
                    final ReferenceStatus status = (ReferenceStatus) referenceStatuses.get(i);
                    if (status.toString().equals(find.getShippingTerm().toString())) {
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }

                if (find.getShippingDateText().length() > 0) {
                    dateField.setText(find.getShippingDateText());
                } else {
                    if (find.getShippingDate().getTime() > DateUtils.minDate) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(find.getShippingDate().getTime());
                        // Build the date text following the configured five-character pattern
                        String t = "";
                        for (int i = 0; i < 5; i++) {
                            switch (AppSettings.dateFormat.charAt(i)) {
                                case 'C':
                                case 'F':
                                case 'M':
                                    t += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
                                    break;
                                case 'Y':
                                    t += calendar.get(Calendar.YEAR);
                                    break;
                                case 'D':
                                    t += DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH));
                                    break;
                                default:
                                    t += AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        dateField.setText(t);
                    }
                }
                if (notes) {
                    baseNotesArea.setText(find.getBaseNotes());
                }
                if (comment) {
                    commentField.setText(find.getComment());
                }

                items.clear();
                for (int i = 0; i < find.getLineItems().size(); i++) {
                    final LineItem item = (LineItem) find.getLineItems().get(i);
                    boolean lastRow = false;
                    if (i == find.getLineItems().size() - 1) {
                        lastRow = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File file1 = new File(filesDir, item.getLimPhoto());
                            final File tempDir = new File(ProductInfo.getDirectory("temp2").toString());
                            final File file2 = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(filesDir, file1) || !isWithin(tempDir, file2)) {
                                throw new IOException("Photo file is outside its folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(file1, file2);
                            item.setLimPhoto(file2.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    items.set(i, item, lastRow);
                }

                for (int i = 0; i < find.getAttachmentsPdf().size(); i++) {
                    final PdfAttachment pdf = (PdfAttachment) find.getAttachmentsPdf().get(i);
                    final File pdfFile = new File(filesDir, pdf.getFile());
                    if (isWithin(filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                document.setAttachmentLayout(find.getAttachmentLayout());
                for (int i = 0; i < find.getAttachments().size(); i++) {
                    final Attachment photo = (Attachment) find.getAttachments().get(i);
                    final File photoFile = new File(filesDir, photo.getFile());
                    if (isWithin(filesDir, photoFile)) {
                        addImageAttachment(photoFile, photo.getCaption());
                    }
                }

                afterSave();
            } else if (DateUtils.extensionOf(findFile).equalsIgnoreCase("int")) {
                // Same steps as the quotation branch, but this type gives the status through
                // getShippingTerm, the date text through getShippingDateText and the date through
                // getShippingDate.
                final TaxInvoice find = (TaxInvoice) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }

                nameField.setText(find.getCustomer().getShipTo());
                customerIdCheck.setSelected(find.isShowCustomerId());
                customerIdField.setText(find.getCustomer().getCustomerId());
                addressField.setText(find.getCustomer().getShippingAddress1());
                address2Field.setText(find.getCustomer().getShippingAddress2());
                cityField.setText(find.getCustomer().getShippingAddress3());
                stateField.setText(find.getCustomer().getShippingAddress4());
                postalField.setText(find.getCustomer().getShippingAddress5());
                countryField.setText(find.getCustomer().getShippingAddress6());
                shipToBox.setSelected(find.isShowShipTel());
                shipToField.setText(find.getCustomer().getShippingTel());
                contactBox.setSelected(find.isShowShipVat());
                contactField.setText(find.getCustomer().getShippingVat());
                subjectField.setText(find.getNumber());
                statusCombo.setSelectedItem(find.getShippingTerm());
                for (int i = 0; i < referenceStatuses.size(); i++) {
                    final ReferenceStatus status = (ReferenceStatus) referenceStatuses.get(i);
                    if (status.toString().equals(find.getShippingTerm().toString())) {
                        statusCombo.setSelectedIndex(i);
                        break;
                    }
                }

                if (find.getShippingDateText().length() > 0) {
                    dateField.setText(find.getShippingDateText());
                } else {
                    if (find.getShippingDate().getTime() > DateUtils.minDate) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(find.getShippingDate().getTime());
                        // Build the date text following the configured five-character pattern
                        String t = "";
                        for (int i = 0; i < 5; i++) {
                            switch (AppSettings.dateFormat.charAt(i)) {
                                case 'C':
                                case 'F':
                                case 'M':
                                    t += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
                                    break;
                                case 'Y':
                                    t += calendar.get(Calendar.YEAR);
                                    break;
                                case 'D':
                                    t += DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH));
                                    break;
                                default:
                                    t += AppSettings.dateFormat.charAt(i);
                                    break;
                            }
                        }
                        dateField.setText(t);
                    }
                }
                if (notes) {
                    baseNotesArea.setText(find.getBaseNotes());
                }
                if (comment) {
                    commentField.setText(find.getComment());
                }

                items.clear();
                for (int i = 0; i < find.getLineItems().size(); i++) {
                    final LineItem item = (LineItem) find.getLineItems().get(i);
                    boolean lastRow = false;
                    if (i == find.getLineItems().size() - 1) {
                        lastRow = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File file1 = new File(filesDir, item.getLimPhoto());
                            final File tempDir = new File(ProductInfo.getDirectory("temp2").toString());
                            final File file2 = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(filesDir, file1) || !isWithin(tempDir, file2)) {
                                throw new IOException("Photo file is outside its folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(file1, file2);
                            item.setLimPhoto(file2.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    items.set(i, item, lastRow);
                }

                for (int i = 0; i < find.getAttachmentsPdf().size(); i++) {
                    final PdfAttachment pdf = (PdfAttachment) find.getAttachmentsPdf().get(i);
                    final File pdfFile = new File(filesDir, pdf.getFile());
                    if (isWithin(filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                document.setAttachmentLayout(find.getAttachmentLayout());
                for (int i = 0; i < find.getAttachments().size(); i++) {
                    final Attachment photo = (Attachment) find.getAttachments().get(i);
                    final File photoFile = new File(filesDir, photo.getFile());
                    if (isWithin(filesDir, photoFile)) {
                        addImageAttachment(photoFile, photo.getCaption());
                    }
                }

                afterSave();
            } else if (DateUtils.extensionOf(findFile).equalsIgnoreCase("rec")) {
                // Receipt branch: copies the customer fields, number, notes, comment, line items
                // and attachments like the other branches, but takes no status and no date from
                // the source.
                final Receipt find = (Receipt) Document3.loadDocument(findFile);
                if (find == null) {
                    return;
                }

                nameField.setText(find.getCustomer().getShipTo());
                customerIdCheck.setSelected(find.isShowCustomerId());
                customerIdField.setText(find.getCustomer().getCustomerId());
                addressField.setText(find.getCustomer().getShippingAddress1());
                address2Field.setText(find.getCustomer().getShippingAddress2());
                cityField.setText(find.getCustomer().getShippingAddress3());
                stateField.setText(find.getCustomer().getShippingAddress4());
                postalField.setText(find.getCustomer().getShippingAddress5());
                countryField.setText(find.getCustomer().getShippingAddress6());
                shipToBox.setSelected(find.isShowShipTel());
                shipToField.setText(find.getCustomer().getShippingTel());
                contactBox.setSelected(find.isShowShipVat());
                contactField.setText(find.getCustomer().getShippingVat());
                subjectField.setText(find.getNumber());
                if (notes) {
                    baseNotesArea.setText(find.getBaseNotes());
                }
                if (comment) {
                    commentField.setText(find.getComment());
                }

                items.clear();
                for (int i = 0; i < find.getLineItems().size(); i++) {
                    final LineItem item = (LineItem) find.getLineItems().get(i);
                    boolean lastRow = false;
                    if (i == find.getLineItems().size() - 1) {
                        lastRow = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File file1 = new File(filesDir, item.getLimPhoto());
                            final File tempDir = new File(ProductInfo.getDirectory("temp2").toString());
                            final File file2 = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(filesDir, file1) || !isWithin(tempDir, file2)) {
                                throw new IOException("Photo file is outside its folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(file1, file2);
                            item.setLimPhoto(file2.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                    items.set(i, item, lastRow);
                }

                for (int i = 0; i < find.getAttachmentsPdf().size(); i++) {
                    final PdfAttachment pdf = (PdfAttachment) find.getAttachmentsPdf().get(i);
                    final File pdfFile = new File(filesDir, pdf.getFile());
                    if (isWithin(filesDir, pdfFile)) {
                        addPdfAttachment(pdfFile);
                    }
                }
                document.setAttachmentLayout(find.getAttachmentLayout());
                for (int i = 0; i < find.getAttachments().size(); i++) {
                    final Attachment photo = (Attachment) find.getAttachments().get(i);
                    final File photoFile = new File(filesDir, photo.getFile());
                    if (isWithin(filesDir, photoFile)) {
                        addImageAttachment(photoFile, photo.getCaption());
                    }
                }

                afterSave();
            }
        } finally {
            // licenseShown ends false on every exit, including the early returns.
            licenseShown = false;
        }
    }

    /**
     * Tells whether file lies strictly below baseDir after both are made canonical, which resolves
     * ".." segments and links. baseDir itself does not count, so an empty stored name resolves to
     * the folder and is rejected.
     */
    private static boolean isWithin(final File baseDir, final File file) {
        try {
            final File base = baseDir.getCanonicalFile();
            final File target = file.getCanonicalFile();
            // Path.startsWith compares whole name elements. "/d/a.files/p.png" counts as inside
            // "/d/a.files", but "/d/a.files2/p.png" does not, and "../x.png" resolves next to the
            // folder and fails the check.
            return !target.equals(base) && target.toPath().startsWith(base.toPath());
        } catch (IOException ex) {
            // If either path cannot be made canonical, the answer is false, so callers skip or
            // refuse that file.
            return false;
        }
    }

}
