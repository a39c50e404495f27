/*
 * Edits a packing slip: the window loads the slip from disk or builds a fresh one, shows its
 * ship-to block and line items, and writes user choices back into that one PackingSlip object,
 * which the base class also reaches through settings. Data comes in by three routes: handleRecord
 * copies one customer into the ship-to fields, handleTemplates replaces all rows from templates,
 * and handleResults imports the first file of a list, chosen by extension. After rows change,
 * afterSave is called; it schedules the order and ship totals to be recomputed on the Swing event
 * thread and folds overlapping requests into one follow-up pass. The statusCombo entries and
 * referenceStatuses are kept at matching positions, and imported attachment paths are accepted
 * only if they resolve inside filesDir.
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
import com.garsazo.easydoc.report.PackingSlip;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.Receipt;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.Messages;
import com.garsazo.easydoc.util.SizedComboBox;

/**
 * Packing slip editor built on DocumentFrame; many fields it writes, such as numberField,
 * customerIdField, itemTable, settings, referenceStatuses, filesDir and the refresh flags, are
 * inherited. itemModel must be assigned before afterSave, handleTemplates or handleResults run,
 * since each reads or replaces its rows.
 */
public final class DocumentWindow extends DocumentFrame {
    /**
     * These fields are not final and are assigned in the static block, so they are not
     * compile-time constants. Other classes read their current values at run time.
     */
    public static int CODE_0;
    public static int CODE_1;
    public static int CODE_2;
    public static int CODE_3;
    public static int CODE_4;
    public static int CODE_5;
    public static int CODE_6;
    public static int CODE_7;
    public static int CODE_8;
    public static int CODE_9;
    public static int CODE_10;
    public static int CODE_11;
    public static int CODE_12;
    public static int CODE_13;
    public static int CODE_14;
    public static int CODE_15;
    public static int CODE_16;

    static {
        // Each CODE_n gets the value n, from 0 through 16, so for example CODE_5 reads as 5 and
        // CODE_16 as 16.
        DocumentWindow.CODE_0 = 0;
        DocumentWindow.CODE_1 = 1;
        DocumentWindow.CODE_2 = 2;
        DocumentWindow.CODE_3 = 3;
        DocumentWindow.CODE_4 = 4;
        DocumentWindow.CODE_5 = 5;
        DocumentWindow.CODE_6 = 6;
        DocumentWindow.CODE_7 = 7;
        DocumentWindow.CODE_8 = 8;
        DocumentWindow.CODE_9 = 9;
        DocumentWindow.CODE_10 = 10;
        DocumentWindow.CODE_11 = 11;
        DocumentWindow.CODE_12 = 12;
        DocumentWindow.CODE_13 = 13;
        DocumentWindow.CODE_14 = 14;
        DocumentWindow.CODE_15 = 15;
        DocumentWindow.CODE_16 = 16;
    }

    /**
     * Ship-to name; handleRecord fills it from Customer.getShipTo, and each import branch fills it
     * from the source document's customer.
     */
    JTextField shipToField;
    /**
     * First of six shipping address lines, filled in order from getShippingAddress1 through
     * getShippingAddress6; of the six, only this field gets the multi-line paste binding in the
     * constructor.
     */
    JTextField shipAddress1Field;
    JTextField shipAddress2Field;
    JTextField shipAddress3Field;
    JTextField shipAddress4Field;
    JTextField shipAddress5Field;
    JTextField shipAddress6Field;
    /**
     * When ticked, the customer's shipping tel is put into shipTelField.
     */
    JCheckBox shipTelCheck;
    /**
     * Filled from the customer's shipping tel only while shipTelCheck is ticked when handleRecord
     * runs; otherwise handleRecord blanks it.
     */
    JTextField shipTelField;
    /**
     * When ticked, the customer's shipping VAT is put into shipVatField.
     */
    JCheckBox shipVatCheck;
    /**
     * Follows the same rule as shipTelField, gated by shipVatCheck.
     */
    JTextField shipVatField;
    /**
     * On import this field receives the source document's getNumber value, whatever the source
     * type is.
     */
    JTextField invoiceNumberField;
    /**
     * Set only by the proforma, invoice and tax invoice imports; the quotation and receipt imports
     * leave it as it was.
     */
    JTextField orderNumberField;
    JCheckBox useRecipientCheck;
    JSpinner extraLinesSpinner;
    /**
     * Shows the total order quantity, written by afterSave, despite its name.
     */
    JTextField orderQtyField;
    JCheckBox orderQtyCheck;
    /**
     * Shows the total ship quantity, written by afterSave.
     */
    JTextField shipQtyField;
    JCheckBox shipQtyCheck;
    /**
     * The document being edited; the constructor may swap this blank instance for the loaded one,
     * and settings is then pointed at whichever object is kept.
     */
    PackingSlip packingSlip;
    /**
     * Table model for the line items; afterSave iterates its rows list as LineItem objects, and
     * both handleTemplates and handleResults replace its contents.
     */
    PackingSlipTableModel itemModel;
    /**
     * Holds ReferenceStatus items; handleRecord and the import branches assume item i here is the
     * same entry as referenceStatuses.get(i).
     */
    SizedComboBox statusCombo;
    JCheckBox leftBoxCheck;
    JCheckBox leftDateCheck;
    JCheckBox rightBoxCheck;
    JCheckBox rightDateCheck;
    JTable detailTable;
    JTable summaryTable;
    JCheckBox hideEmptyCheck;
    JCheckBox notesCheck;
    JLabel notesCountLabel;
    PreferencesPropertyListener preferencesListener;
    // set by PackingSlipSetup: the ship-to side is shown, in the second page mode
    boolean customerShown = false;
    String pageMode = "";
    /**
     * The file is read only when newDocument is false; printing, dirty and schedule are passed
     * through unchanged to DocumentFrame.
     */
    public DocumentWindow(final JFrame parent, final Messages messages, final File file, final boolean newDocument, final boolean printing, final boolean dirty, final Schedule schedule) {
        super(parent, messages, file, newDocument, printing, dirty, schedule);
        // Inherited numberField and customerIdField are created here, before any loading, so later
        // steps can write to them at once.
        this.numberField = new JTextField(20);
        this.customerIdField = new JTextField(20);
        this.shipToField = new JTextField(20);
        this.shipAddress1Field = new JTextField(20);
        this.shipAddress2Field = new JTextField(20);
        this.shipAddress3Field = new JTextField(20);
        this.shipAddress4Field = new JTextField(20);
        this.shipAddress5Field = new JTextField(20);
        this.shipAddress6Field = new JTextField(20);
        this.shipTelCheck = new JCheckBox();
        this.shipTelField = new JTextField(20);
        this.shipVatCheck = new JCheckBox();
        this.shipVatField = new JTextField(20);
        this.invoiceNumberField = new JTextField(25);
        this.orderNumberField = new JTextField(25);
        this.statusCombo = new SizedComboBox();
        this.leftBoxCheck = new JCheckBox();
        this.leftDateCheck = new JCheckBox();
        this.rightBoxCheck = new JCheckBox();
        this.rightDateCheck = new JCheckBox();
        // Notes area of five rows by thirty columns; the import branches write base notes into it
        // when includeNotes is true.
        this.baseNotesArea = new JTextArea(5, 30);
        // Line item table built with the window's Messages instance for its texts.
        this.itemTable = new ItemTable(messages);
        this.detailTable = new JTable();
        this.summaryTable = new JTable();
        this.orderQtyField = new JTextField(10);
        this.shipQtyField = new JTextField(10);
        // Blank slip used for new documents; it is also what remains when loading is skipped or
        // fails.
        this.packingSlip = new PackingSlip();
        // The file must hold a PackingSlip, or the cast throws ClassCastException. If loading
        // returns null, the newDocument field is set, but the check below reads the constructor
        // parameter.
        if (!newDocument) {
            // loadDocument returns the parsed document or null; a null result keeps the blank slip
            // created above.
            final Document3 doc = Document3.loadDocument(file);
            if (doc != null) {
                this.packingSlip = (PackingSlip)doc;
                try {
                    // The file system time is stored on the slip so it reflects the file on disk
                    // rather than anything saved inside the document.
                    final FileTime fileTimeMod = Files.getLastModifiedTime(file.toPath());
                    this.packingSlip.setModifiedTime(fileTimeMod);
                }
                catch (IOException e) {
                    // If NIO cannot read the time, the File API is used instead. It yields 0, the
                    // epoch, when the time cannot be read.
                    this.packingSlip.setModifiedTime(FileTime.from(new Timestamp(file.lastModified()).toInstant()));
                }
            }
            else {
                // Marks the window as holding a new document after a failed load, which later base
                // class code can read.
                this.newDocument = true;
            }
        }
        // The base class works through settings, so it must point at the loaded or new packing
        // slip before defaults and columns are set up.
        this.settings = this.packingSlip;
        // Example: newDocument false and load returning null skips this block, so the blank slip
        // is used without setDocVersion or loadDefaults being applied to it.
        if (newDocument) {
            // The version number is stamped on the slip before loadDefaults runs.
            this.packingSlip.setDocVersion(890);
            this.packingSlip.loadDefaults();
        }
        // Column keys and names depend on the subject, so they are read only after the defaults
        // are loaded.
        this.columnKeys = DocLabel.getKeys(this.packingSlip.getDocumentType());
        this.columnNames = DocLabel.getColumnNames(this.packingSlip.getDocumentType());
        // The paste action is bound in the name field's input and action maps under "PASTEMULTI".
        // The mouse listener shares the same action instance.
        final KeyStroke keyStroke1 = DateUtils.keyStrokeFor(86);
        // The action is given this window, so it can act on the window's fields when it fires.
        final PasteClipboardAction action1 = new PasteClipboardAction(this);
        final InputMap inputMap1 = this.shipAddress1Field.getInputMap();
        inputMap1.put(keyStroke1, "PASTEMULTI");
        final ActionMap actionMap1 = this.shipAddress1Field.getActionMap();
        actionMap1.put("PASTEMULTI", action1);
        // The popup listener holds the same action instance, so the menu and the key stroke paste
        // in the same way.
        this.shipAddress1Field.addMouseListener(new TextFieldPopupListener(this, action1));
    }

    /**
     * Saving is always allowed for this window.
     */
    @Override
    public final boolean canSave() {
        // Overrides the base check with a constant true, so nothing in the current state can block
        // a save from this window.
        return true;
    }

    /**
     * Both paths are made canonical first, so ".." segments and symbolic links are resolved before
     * the comparison. Path.startsWith matches whole name elements, so "/docs2/a" does not count as
     * inside "/docs". A path equal to the base counts as inside. If either path cannot be
     * resolved, the answer is false, so the file is rejected.
     */
    private static boolean isWithin(final File base, final File target) {
        try {
            // Example: base "/data/a.quo.files" and target "/data/a.quo.files/../x.png" resolve to
            // "/data/a.quo.files" and "/data/x.png", so startsWith is false and the file is
            // refused.
            return target.getCanonicalFile().toPath().startsWith(base.getCanonicalFile().toPath());
        }
        catch (IOException e) {
            // getCanonicalFile may throw IOException; the answer is then false rather than letting
            // the exception reach the caller.
            return false;
        }
    }

    /**
     * Recomputes the order and ship quantity totals and restores the line table selection. Calls
     * are coalesced. Each call raises refreshCounter. If a refresh is already running, the call only
     * sets refreshPending, and one more refresh runs after the current one ends. The worker thread
     * only queues work on the event thread, so every field read and write below happens there.
     */
    @Override
    public final void afterSave() {
        // The alias is typed as DocumentFrame, so reads of this subclass's own fields below go
        // through casts to DocumentWindow.
        final DocumentFrame applicationWindow;
        final long previousCount = (applicationWindow = this).refreshCounter;
        // Example: a counter of 4 gives previousCount 4 and requestCount 5, and the field now also
        // holds 5; each call owns one such number.
        final long requestCount = applicationWindow.refreshCounter = previousCount + 1L;
        // while a refresh runs, further requests are folded into one follow-up refresh
        if (applicationWindow.refreshing) {
        	applicationWindow.refreshPending = true;
        }
        else {
        	applicationWindow.refreshing = true;
        	applicationWindow.refreshPending = false;
        	// The worker thread does no work of its own; it only posts two tasks, which the event
        	// thread runs in posting order, so the wait cursor is set before the refresh task
        	// begins.
        	final Thread worker = new Thread(() -> {
        		SwingUtilities.invokeLater(() -> {
        			// The finally block below restores the
        			// default cursor.
        			applicationWindow.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        		});
        		// Example of coalescing: call A takes request 5 and starts this thread; call B
        		// arrives first, making the counter 6 and setting refreshPending. A's task sees 5
        		// < 6 and skips the work, clears refreshing, then posts one afterSave, which takes
        		// request 7 and does the actual pass.
        		SwingUtilities.invokeLater(() -> {
        			// skip the work if a newer request has been made meanwhile
        			if (requestCount >= applicationWindow.refreshCounter) {
        				// The flag stays raised for the whole recompute and is lowered only in the
        				// finally block, even when a getter throws.
        				applicationWindow.licenseShown = true;
        				try {
        					// With no saved selection the table selection is left alone.
        					if (applicationWindow.selectedRows != null) {
                                // The indices are copied before clearSelection, so the old
                                // selection is restored from a fixed snapshot taken when this pass
                                // began.
                                final int[] rows;
                                System.arraycopy(applicationWindow.selectedRows, 0, rows = new int[applicationWindow.selectedRows.length], 0, applicationWindow.selectedRows.length);
                                // Each saved index is added back as its own one-row interval, so a
                                // selection with gaps, such as rows 1 and 4, comes back unchanged.
                                applicationWindow.selectionModel.clearSelection();
                                for (int i1 = 0; i1 < rows.length; ++i1) {
                                    applicationWindow.selectionModel.addSelectionInterval(rows[i1], rows[i1]);
                                }
                            }
                            // the total is formatted with as many decimals as the most precise entry
                            int digits = 0;
                            String orderPattern = "0";
                            double orderTotal = 0.0;
        					// Empty line items count toward neither the total nor the decimal
        					// pattern.
        					for (final LineItem item : (ArrayList<LineItem>) ((DocumentWindow)applicationWindow).itemModel.rows) {
                                if (item.isEmpty()) {
                                    continue;
                                }
                                final String orderQty;
                                // The dot is found in the raw text, but the digit count below uses
                                // the trimmed text, so spaces around the value do not count as
                                // digits.
                                if ((orderQty = item.getOrderQty()).indexOf(".") >= 0) {
                                    final int digits2;
                                    // Example: "2.50" trims to length 4 with the dot at 1, giving
                                    // 4 - 1 - 1 = 2 digits and pattern "0.00"; a later "1.5" gives
                                    // 1 digit and leaves the pattern as it is.
                                    if ((digits2 = orderQty.trim().length() - orderQty.trim().indexOf(".") - 1) > digits) {
                                        digits = digits2;
                                        orderPattern = "0.";
                                        for (int i3 = 0; i3 < digits; ++i3) {
                                            orderPattern = String.valueOf(orderPattern) + "0";
                                        }
                                    }
                                }
                                // Every non-empty row is added, with or without a dot; with items
                                // "2.50" and "1" the total is 3.5 and is formatted with "0.00".
                                orderTotal += item.getOrderQtyValue();
        					}
                            // The field and the stored total are set only when the total is shown.
                            // Otherwise both keep their previous values. The document takes the
                            // formatted text back from the field, so it stores exactly what is
                            // displayed.
                            if (((DocumentWindow)applicationWindow).packingSlip.isShowTotalOrderQuantity()) {
                                ((DocumentWindow)applicationWindow).orderQtyField.setText(DateUtils.formatNumber(orderTotal, orderPattern));
                                ((DocumentWindow)applicationWindow).packingSlip.setTotalOrderQuantity(((DocumentWindow)applicationWindow).orderQtyField.getText());
                            }
                            // Same rule as the order total, applied to ship quantities, with a
                            // separate decimal count.
                            int digits3 = 0;
                            String shipPattern = "0";
                            double shipTotal = 0.0;
                            for (final LineItem item2 : (ArrayList<LineItem>) ((DocumentWindow)applicationWindow).itemModel.rows) {
                                if (item2.isEmpty()) {
                                    continue;
                                }
                                String shipQty;
                                if ((shipQty = item2.getShipQty()).indexOf(".") >= 0) {
                                    int i1;
                                    // Example: ship quantities "4" and "0.125" give 3 digits,
                                    // pattern "0.000" and a total of 4.125.
                                    if ((i1 = shipQty.trim().length() - shipQty.trim().indexOf(".") - 1) > digits3) {
                                        digits3 = i1;
                                        shipPattern = "0.";
                                        for (int i2 = 0; i2 < digits3; ++i2) {
                                            shipPattern = String.valueOf(shipPattern) + "0";
                                        }
                                    }
                                }
                                shipTotal += item2.getShipQtyValue();
                            }
                            // Takes effect only when the slip shows the ship total; otherwise
                            // shipQtyField and the stored total keep whatever they held before.
                            if (((DocumentWindow)applicationWindow).packingSlip.isShowTotalShipQuantity()) {
                                ((DocumentWindow)applicationWindow).shipQtyField.setText(DateUtils.formatNumber(shipTotal, shipPattern));
                                ((DocumentWindow)applicationWindow).packingSlip.setTotalShipQuantity(((DocumentWindow)applicationWindow).shipQtyField.getText());
                            }
                            // The fields were changed in code, so layout and painting are
                            // requested once after both totals are written.
                            applicationWindow.revalidate();
                            applicationWindow.repaint();
        				}
        				finally {
        					// Runs only on the path where the work was done; a skipped pass never
        					// changed the cursor back here, which the follow-up pass then does.
        					applicationWindow.licenseShown = false;
        					applicationWindow.setCursor(Cursor.getDefaultCursor());
        				}
        			}
        			// The flag is cleared before the pending check. The follow-up afterSave
        			// therefore starts a new refresh instead of setting refreshPending again.
        			applicationWindow.refreshing = false;
                    // The follow-up is posted instead of called directly, so it runs only after
                    // this task has returned and the event queue has moved on.
                    if (applicationWindow.refreshPending) {
                        applicationWindow.refreshPending = false;
                        SwingUtilities.invokeLater(() -> {
                        	applicationWindow.afterSave();
                        });
                    }
        		});
        	});
        	// The thread ends as soon as both tasks are posted; all further work happens on the
        	// event thread.
        	worker.start();
        }
    }

    /**
     * Does nothing while the number is blank. Otherwise it makes sure referenceStatuses holds an entry
     * whose name matches the document's photo column list, ignoring case. A missing entry is
     * inserted at the front. Only referenceStatuses is changed, not the combo model.
     */
    final void updateScheduleLabel() {
        // A blank number leaves referenceStatuses unchanged.
        if (this.packingSlip.isNumberBlank()) {
            return;
        }
        // Runs before the scan, so the check below also sees whatever this call adds to the list.
        this.ensureDefaultOptions();
        boolean b1 = false;
        // The loop does not stop at a match; b1 only records whether any entry's name equals
        // getShippingTerm, ignoring case.
        for (int i1 = 0; i1 < this.referenceStatuses.size(); ++i1) {
            ReferenceStatus status;
            if ((status = (ReferenceStatus)this.referenceStatuses.get(i1)).getName().equalsIgnoreCase(this.packingSlip.getShippingTerm())) {
                b1 = true;
            }
        }
        if (!b1) {
            ReferenceStatus status;
            (status = new ReferenceStatus()).setName(this.packingSlip.getShippingTerm());
            // Inserting at index 0 moves every existing entry up by one position.
            this.referenceStatuses.add(0, status);
        }
    }

    /**
     * Fills the ship-to fields from a customer. licenseShown stays true while the fields change
     * and is cleared in finally, even if a getter throws.
     */
    @Override
    public final void handleRecord(final Customer customer) {
        this.licenseShown = true;
        try {
            // A blank shipping term leaves the combo selection as it is. Names are compared
            // trimmed and ignoring case.
            if (customer.getCusShippingTerm().trim().length() > 0) {
                boolean b1 = false;
                // The first combo entry whose trimmed name matches wins; example: a customer term
                // " Air " selects an entry named "air".
                for (int i1 = 0; i1 < this.statusCombo.getItemCount(); ++i1) {
                    if (((ReferenceStatus)this.statusCombo.getItemAt(i1)).getName().trim().equalsIgnoreCase(customer.getCusShippingTerm().trim())) {
                        this.statusCombo.setSelectedIndex(i1);
                        b1 = true;
                        break;
                    }
                }
                if (!b1) {
                    // An unknown term is inserted at index 0 in both referenceStatuses and the combo
                    // model, keeping their positions aligned.
                    ReferenceStatus status;
                    (status = new ReferenceStatus()).setName(customer.getCusShippingTerm());
                    this.referenceStatuses.add(0, status);
                    ((DefaultComboBoxModel)this.statusCombo.getModel()).insertElementAt(status, 0);
                    this.statusCombo.setSelectedItem(status);
                }
            }
            // The ship-to name and the six address lines are copied without any checkbox test,
            // even when the customer's values are empty.
            this.shipToField.setText(customer.getShipTo());
            // The customer id, shipping tel and shipping VAT are shown only when their checkbox is
            // ticked. Otherwise the field is cleared.
            if (this.customerIdCheck.isSelected()) {
                this.customerIdField.setText(customer.getCustomerId());
            }
            else {
                this.customerIdField.setText("");
            }
            // Addresses are copied one field each, keeping their numbering, so address 3 always
            // lands in shipAddress3Field.
            this.shipAddress1Field.setText(customer.getShippingAddress1());
            this.shipAddress2Field.setText(customer.getShippingAddress2());
            this.shipAddress3Field.setText(customer.getShippingAddress3());
            this.shipAddress4Field.setText(customer.getShippingAddress4());
            this.shipAddress5Field.setText(customer.getShippingAddress5());
            this.shipAddress6Field.setText(customer.getShippingAddress6());
            if (this.shipTelCheck.isSelected()) {
                this.shipTelField.setText(customer.getShippingTel());
            }
            else {
                this.shipTelField.setText("");
            }
            if (this.shipVatCheck.isSelected()) {
                this.shipVatField.setText(customer.getShippingVat());
            }
            else {
                this.shipVatField.setText("");
            }
            // The customer is stored on the slip only after all fields are filled, so the fields
            // and the slip end up with the same customer.
            this.packingSlip.setCustomer(customer);
            // The missing ship-to warning appears only for customers whose id is not -1. It runs
            // on its own MessageThread.
            if (customer.getId() != -1L && customer.isShippingEmpty()) {
                // The warning text comes from the message bundle key customerFrame.noShipTo;
                // starting a separate MessageThread lets handleRecord return without waiting for
                // it.
                new MessageThread(this, this.messages.translate("customerFrame.noShipTo")).start();
            }
        }
        finally {
            this.licenseShown = false;
        }
    }

    /**
     * Replaces all line items with the converted templates, then calls afterSave so the totals
     * match the new rows.
     */
    @Override
    public final void handleTemplates(final HashMap map, final Item[] items) {
        // The flag is raised while rows are replaced and lowered in finally, even if conversion
        // throws.
        this.licenseShown = true;
        try {
            this.itemModel.setItems(DocumentFrame.convertToItems(map, items, true));
            // The change event is fired before the totals are requested, so the table shows the
            // new rows first.
            this.itemModel.fireTableDataChanged();
            // afterSave only schedules the recompute, so the finally below lowers the flag before
            // the totals are worked out; the refresh raises it again on its own.
            this.afterSave();
        }
        finally {
            this.licenseShown = false;
        }
    }

    /**
     * Imports from the first File in list into this window, choosing the reader by extension. A
     * .pks source is copied setting by setting into packingSlip, while quo, inp, inv, int and rec
     * sources fill the ship-to fields, number, notes and comment when asked, line items and
     * attachments. includeNotes and includeCaption only affect the five non-.pks branches, since
     * the .pks branch copies notes and comment unconditionally.
     */
    @Override
    public final void handleResults(final ArrayList list, final boolean includeNotes, final boolean includeCaption) {
        // The flag is set false both here and again in finally, so the method leaves it false
        // whatever path it takes.
        this.licenseShown = false;
        try {
            if (list.size() <= 0) {
                return;
            }
            // Only the first file in the list is used. An empty list changes nothing.
            // filesDir is reassigned before the extension is checked, so it changes even when
            // the extension matches no branch.
            final File file = (File)list.get(0);
            // Example: "/data/a.quo" gives the attachment folder "/data/a.quo.files".
            this.filesDir = new File(String.valueOf(file.getAbsolutePath()) + ".files");
            // The branch is chosen by extension, compared without regard to case. The cast in each
            // branch assumes the file holds that document type.
            if (DateUtils.fileExtension(file).equalsIgnoreCase("pks")) {
                final PackingSlip source;
                // A failed load returns here, after filesDir has already been changed to the
                // source's folder.
                if ((source = (PackingSlip)Document3.loadDocument(file)) == null) {
                    return;
                }
                int i1 = -1;
                // The picker appears only when the source has more than one entry and the window
                // is not in customer list mode. Cancelling leaves this document untouched. With
                // one entry or none, or in customer list mode, i1 stays -1 and the source's own
                // customer is used.
                if (!this.multiCustomerMode && source.getEntries().size() > 1) {
                    final TemplateDialog templateDialog1;
                    (templateDialog1 = new TemplateDialog(this, this.messages, source.getEntries(), true)).buildLayout();
                    if (!templateDialog1.isConfirmed()) {
                        return;
                    }
                    // The index points into source.getEntries() and is used below to choose which
                    // customer is copied.
                    i1 = templateDialog1.getSelectedIndex();
                }
                // In customer list mode every entry is added. With no entries, the source's single
                // customer is added only if some part of it is filled.
                if (this.multiCustomerMode) {
                    if (source.getEntries().size() > 0) {
                        for (final Customer customer : (ArrayList<Customer>) source.getEntries()) {
                            // Every entry is added to the address list; the table is refreshed
                            // once after the loop instead of once per customer.
                            this.addCustomer(customer, true);
                        }
                    }
                    else if (!source.getCustomer().isBillingEmpty() || !source.getCustomer().isShippingEmpty() || !source.getCustomer().isEmpty()) {
                        this.addCustomer(source.getCustomer(), true);
                    }
                    // Fired even when nothing was added, so the address table is redrawn from its
                    // current data.
                    this.addressTable.fireTableDataChanged();
                }
                // Every layout and content setting is copied from the source packing slip. The
                // customer is taken from the entry picked in the dialog, if one was picked.
                this.packingSlip.setFont2(source.getFont(), true);
                this.packingSlip.setFontSize(source.getFontSize(), true);
                this.packingSlip.setWritingMode(source.getWritingMode(), true);
                this.packingSlip.setHideEmptyField(source.isHideEmptyField(), true);
                this.packingSlip.setStampText(source.getStampText(), true);
                this.packingSlip.setWatermark(source.getWatermark(), true);
                // Every setter here is called with true as its second argument, in the same way
                // for all copied settings.
                this.packingSlip.setInvoiceNumber(source.getInvoiceNumber(), true);
                this.packingSlip.setOrderNumber(source.getOrderNumber(), true);
                this.packingSlip.setShippingTerm(source.getShippingTerm(), true);
                this.packingSlip.setCustomFields(source.getCustomFields(), true);
                this.packingSlip.setShowCustomerId(source.isShowCustomerId(), true);
                this.packingSlip.setShowShipTel(source.isShowShipTel(), true);
                this.packingSlip.setShowShipVat(source.isShowShipVat(), true);
                // -1 means no entry was picked, either because no dialog was shown or because the
                // window is in customer list mode.
                if (i1 != -1) {
                    this.packingSlip.setCustomer((Customer)source.getEntries().get(i1), true);
                }
                else {
                    this.packingSlip.setCustomer(source.getCustomer(), true);
                }
                // Line items are copied into the slip here; afterSave below then works out both
                // totals from them.
                this.packingSlip.setLineItems(source.getLineItems(), true);
                this.packingSlip.setExtraEmptyLine(source.getExtraEmptyLine(), true);
                this.packingSlip.setShowTotalOrderQuantity(source.isShowTotalOrderQuantity(), true);
                this.packingSlip.setShowTotalShipQuantity(source.isShowTotalShipQuantity(), true);
                this.packingSlip.setBreakBeforeNotes(source.isBreakBeforeNotes(), true);
                this.packingSlip.setBreakBeforeCf21(source.isBreakBeforeCf21(), true);
                this.packingSlip.setBreakBeforeCf22(source.isBreakBeforeCf22(), true);
                this.packingSlip.setShowBaseNotes(source.isShowBaseNotes(), true);
                this.packingSlip.setBaseNotes(source.getBaseNotes(), true);
                this.packingSlip.setCustomFields2(source.getCustomFields2(), true);
                this.packingSlip.setShowLeftSignBox(source.isShowLeftSignBox(), true);
                this.packingSlip.setLeftChop(source.getLeftChop(), true);
                this.packingSlip.setLeftSign(source.getLeftSign(), true);
                this.packingSlip.setShowLeftSignDate(source.isShowLeftSignDate(), true);
                this.packingSlip.setLeftSignDate(source.getLeftSignDate(), true);
                this.packingSlip.setShowRightSignBox(source.isShowRightSignBox(), true);
                this.packingSlip.setRightChop(source.getRightChop(), true);
                this.packingSlip.setRightSign(source.getRightSign(), true);
                this.packingSlip.setShowRightSignDate(source.isShowRightSignDate(), true);
                this.packingSlip.setRightSignDate(source.getRightSignDate(), true);
                this.packingSlip.setAttachmentLayout(source.getAttachmentLayout(), true);
                this.packingSlip.setAttachmentBorder(source.isAttachmentBorder(), true);
                this.packingSlip.setAttachmentBorderColor(source.getAttachmentBorderColor(), true);
                this.packingSlip.setAttachments(source.getAttachments(), true);
                this.packingSlip.setAttachmentsPdf(source.getAttachmentsPdf(), true);
                this.packingSlip.setStaId(source.getStaId(), true);
                this.packingSlip.setComment(source.getComment(), true);
                // Totals are recomputed from the copied line items.
                this.afterSave();
            }
            else if (DateUtils.fileExtension(file).equalsIgnoreCase("quo")) {
                final Quotation quotation;
                if ((quotation = (Quotation)Document3.loadDocument(file)) == null) {
                    return;
                }
                // Unlike handleRecord, each text field is filled whatever the source's show flag
                // is; the checkbox only mirrors that flag.
                this.shipToField.setText(quotation.getCustomer().getShipTo());
                this.customerIdCheck.setSelected(quotation.isShowCustomerId());
                this.customerIdField.setText(quotation.getCustomer().getCustomerId());
                this.shipAddress1Field.setText(quotation.getCustomer().getShippingAddress1());
                this.shipAddress2Field.setText(quotation.getCustomer().getShippingAddress2());
                this.shipAddress3Field.setText(quotation.getCustomer().getShippingAddress3());
                this.shipAddress4Field.setText(quotation.getCustomer().getShippingAddress4());
                this.shipAddress5Field.setText(quotation.getCustomer().getShippingAddress5());
                this.shipAddress6Field.setText(quotation.getCustomer().getShippingAddress6());
                this.shipTelCheck.setSelected(quotation.isShowShipTel());
                this.shipTelField.setText(quotation.getCustomer().getShippingTel());
                this.shipVatCheck.setSelected(quotation.isShowShipVat());
                this.shipVatField.setText(quotation.getCustomer().getShippingVat());
                // The quotation's own number goes into the invoice number field.
                this.invoiceNumberField.setText(quotation.getNumber());
                // The loop below selects by matching toString and uses the position in
                // referenceStatuses as the combo index. That holds only while both keep the same
                // entries in the same order. handleRecord preserves this by inserting new entries
                // at index 0 in both.
                this.statusCombo.setSelectedItem(quotation.getShippingTerm());
                // The selection set by setSelectedItem stays unless an entry's toString equals the
                // term's toString; the first such entry is then selected by its index.
                for (int j = 0; j < this.referenceStatuses.size(); ++j) {
                    final ReferenceStatus status;
                    if ((status = (ReferenceStatus)this.referenceStatuses.get(j)).toString().equals(quotation.getShippingTerm().toString())) {
                        this.statusCombo.setSelectedIndex(j);
                        break;
                    }
                }
                // Notes and comment are replaced only when the caller asks; otherwise the window
                // keeps its own.
                if (includeNotes) {
                    this.baseNotesArea.setText(quotation.getBaseNotes());
                }
                if (includeCaption) {
                    this.commentField.setText(quotation.getComment());
                }
                // Rows are replaced, not merged. last is true only for the final row.
                this.itemModel.clear();
                for (int k = 0; k < quotation.getLineItems().size(); ++k) {
                    final LineItem item = (LineItem)quotation.getLineItems().get(k);
                    boolean last = false;
                    if (k == quotation.getLineItems().size() - 1) {
                        last = true;
                    }
                    // the item photo is copied to a temporary file so the source folder stays untouched
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            // The photo name is resolved against filesDir; example: "p.png" with
                            // filesDir "/data/a.quo.files" gives "/data/a.quo.files/p.png".
                            final File photoFile = new File(this.filesDir, item.getLimPhoto());
                            // The temp folder comes from ProductInfo.getDirectory("temp2"), and
                            // the copy is named with a "temp-" prefix, so "p.png" becomes
                            // "temp-p.png" in that folder.
                            final File tempDir = new File(String.valueOf(ProductInfo.getDirectory("temp2")));
                            final File tempFile = new File(tempDir, "temp-" + item.getLimPhoto());
                            // Both the source photo and the temp copy must resolve inside their
                            // folders; if either does not, the throw goes to the catch below and
                            // the item keeps its original photo name.
                            if (!isWithin(this.filesDir, photoFile) || !isWithin(tempDir, tempFile)) {
                                throw new IOException("Photo outside document folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(photoFile, tempFile);
                            // The item now points at the absolute path of the copy, not at the
                            // name relative to filesDir.
                            item.setLimPhoto(tempFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            // A failed copy is only printed; the row is still added below with its
                            // photo unchanged.
                            e.printStackTrace();
                        }
                    }
                    // Each row goes to position k, and last marks the final row so the model knows
                    // the import has finished.
                    this.itemModel.set(k, item, last);
                }
                // PDF and image attachments whose names resolve outside filesDir are skipped
                // without notice.
                for (int l = 0; l < quotation.getAttachmentsPdf().size(); ++l) {
                    final PdfAttachment pdfAttachment = (PdfAttachment)quotation.getAttachmentsPdf().get(l);
                    final File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isWithin(this.filesDir, pdfFile)) {
                        // Accepted PDF files are added in the source's order through the base
                        // class method.
                        this.addPdfAttachment(pdfFile);
                    }
                }
                // The layout is written straight to the slip before the image attachments are
                // added.
                this.packingSlip.setAttachmentLayout(quotation.getAttachmentLayout());
                for (int k2 = 0; k2 < quotation.getAttachments().size(); ++k2) {
                    final Attachment attachment = (Attachment)quotation.getAttachments().get(k2);
                    final File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isWithin(this.filesDir, imageFile)) {
                        // Each image keeps its caption from the source document.
                        this.addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                // Totals are scheduled after rows and attachments are in place, so they count the
                // imported rows.
                this.afterSave();
            }
            else if (DateUtils.fileExtension(file).equalsIgnoreCase("inp")) {
                final ProformaInvoice proforma;
                if ((proforma = (ProformaInvoice)Document3.loadDocument(file)) == null) {
                    return;
                }
                this.shipToField.setText(proforma.getCustomer().getShipTo());
                this.customerIdCheck.setSelected(proforma.isShowCustomerId());
                this.customerIdField.setText(proforma.getCustomer().getCustomerId());
                this.shipAddress1Field.setText(proforma.getCustomer().getShippingAddress1());
                this.shipAddress2Field.setText(proforma.getCustomer().getShippingAddress2());
                this.shipAddress3Field.setText(proforma.getCustomer().getShippingAddress3());
                this.shipAddress4Field.setText(proforma.getCustomer().getShippingAddress4());
                this.shipAddress5Field.setText(proforma.getCustomer().getShippingAddress5());
                this.shipAddress6Field.setText(proforma.getCustomer().getShippingAddress6());
                this.shipTelCheck.setSelected(proforma.isShowShipTel());
                this.shipTelField.setText(proforma.getCustomer().getShippingTel());
                this.shipVatCheck.setSelected(proforma.isShowShipVat());
                this.shipVatField.setText(proforma.getCustomer().getShippingVat());
                this.invoiceNumberField.setText(proforma.getNumber());
                // The order number is copied here, which the quotation branch does not do.
                this.orderNumberField.setText(proforma.getOrderNumber());
                this.statusCombo.setSelectedItem(proforma.getShippingTerm());
                for (int i2 = 0; i2 < this.referenceStatuses.size(); ++i2) {
                    final ReferenceStatus status;
                    if ((status = (ReferenceStatus)this.referenceStatuses.get(i2)).toString().equals(proforma.getShippingTerm().toString())) {
                        this.statusCombo.setSelectedIndex(i2);
                        break;
                    }
                }
                if (includeNotes) {
                    this.baseNotesArea.setText(proforma.getBaseNotes());
                }
                if (includeCaption) {
                    this.commentField.setText(proforma.getComment());
                }
                this.itemModel.clear();
                for (int i4 = 0; i4 < proforma.getLineItems().size(); ++i4) {
                    final LineItem item = (LineItem)proforma.getLineItems().get(i4);
                    boolean last = false;
                    if (i4 == proforma.getLineItems().size() - 1) {
                        last = true;
                    }
                    // Photos go through the same containment check and temp copy as in the
                    // quotation branch.
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File photoFile = new File(this.filesDir, item.getLimPhoto());
                            final File tempDir = new File(String.valueOf(ProductInfo.getDirectory("temp2")));
                            final File tempFile = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(this.filesDir, photoFile) || !isWithin(tempDir, tempFile)) {
                                throw new IOException("Photo outside document folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(photoFile, tempFile);
                            item.setLimPhoto(tempFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rows are placed by index i4, with last true only on the final one.
                    this.itemModel.set(i4, item, last);
                }
                for (int i5 = 0; i5 < proforma.getAttachmentsPdf().size(); ++i5) {
                    final PdfAttachment pdfAttachment = (PdfAttachment)proforma.getAttachmentsPdf().get(i5);
                    final File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isWithin(this.filesDir, pdfFile)) {
                        this.addPdfAttachment(pdfFile);
                    }
                }
                this.packingSlip.setAttachmentLayout(proforma.getAttachmentLayout());
                for (int i6 = 0; i6 < proforma.getAttachments().size(); ++i6) {
                    final Attachment attachment = (Attachment)proforma.getAttachments().get(i6);
                    final File imageFile = new File(this.filesDir, attachment.getFile());
                    // Images whose path resolves outside filesDir are left out with no message.
                    if (isWithin(this.filesDir, imageFile)) {
                        this.addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                // Totals for the imported proforma rows are scheduled here.
                this.afterSave();
            }
            else if (DateUtils.fileExtension(file).equalsIgnoreCase("inv")) {
                final Invoice invoice;
                if ((invoice = (Invoice)Document3.loadDocument(file)) == null) {
                    return;
                }
                this.shipToField.setText(invoice.getCustomer().getShipTo());
                this.customerIdCheck.setSelected(invoice.isShowCustomerId());
                this.customerIdField.setText(invoice.getCustomer().getCustomerId());
                this.shipAddress1Field.setText(invoice.getCustomer().getShippingAddress1());
                this.shipAddress2Field.setText(invoice.getCustomer().getShippingAddress2());
                this.shipAddress3Field.setText(invoice.getCustomer().getShippingAddress3());
                this.shipAddress4Field.setText(invoice.getCustomer().getShippingAddress4());
                this.shipAddress5Field.setText(invoice.getCustomer().getShippingAddress5());
                this.shipAddress6Field.setText(invoice.getCustomer().getShippingAddress6());
                this.shipTelCheck.setSelected(invoice.isShowShipTel());
                this.shipTelField.setText(invoice.getCustomer().getShippingTel());
                this.shipVatCheck.setSelected(invoice.isShowShipVat());
                this.shipVatField.setText(invoice.getCustomer().getShippingVat());
                this.invoiceNumberField.setText(invoice.getNumber());
                this.orderNumberField.setText(invoice.getOrderNumber());
                // The invoice's shipping term is matched to the combo by toString in the same way
                // as the branches above.
                this.statusCombo.setSelectedItem(invoice.getShippingTerm());
                for (int i7 = 0; i7 < this.referenceStatuses.size(); ++i7) {
                    final ReferenceStatus status;
                    if ((status = (ReferenceStatus)this.referenceStatuses.get(i7)).toString().equals(invoice.getShippingTerm().toString())) {
                        this.statusCombo.setSelectedIndex(i7);
                        break;
                    }
                }
                if (includeNotes) {
                    this.baseNotesArea.setText(invoice.getBaseNotes());
                }
                if (includeCaption) {
                    this.commentField.setText(invoice.getComment());
                }
                this.itemModel.clear();
                for (int i8 = 0; i8 < invoice.getLineItems().size(); ++i8) {
                    final LineItem item = (LineItem)invoice.getLineItems().get(i8);
                    boolean last = false;
                    if (i8 == invoice.getLineItems().size() - 1) {
                        last = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File photoFile = new File(this.filesDir, item.getLimPhoto());
                            final File tempDir = new File(String.valueOf(ProductInfo.getDirectory("temp2")));
                            final File tempFile = new File(tempDir, "temp-" + item.getLimPhoto());
                            if (!isWithin(this.filesDir, photoFile) || !isWithin(tempDir, tempFile)) {
                                throw new IOException("Photo outside document folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(photoFile, tempFile);
                            item.setLimPhoto(tempFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.itemModel.set(i8, item, last);
                }
                for (int i9 = 0; i9 < invoice.getAttachmentsPdf().size(); ++i9) {
                    // PDF names are resolved against filesDir and skipped when they escape it.
                    final PdfAttachment pdfAttachment = (PdfAttachment)invoice.getAttachmentsPdf().get(i9);
                    final File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isWithin(this.filesDir, pdfFile)) {
                        this.addPdfAttachment(pdfFile);
                    }
                }
                this.packingSlip.setAttachmentLayout(invoice.getAttachmentLayout());
                for (int i10 = 0; i10 < invoice.getAttachments().size(); ++i10) {
                    final Attachment attachment = (Attachment)invoice.getAttachments().get(i10);
                    final File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isWithin(this.filesDir, imageFile)) {
                        this.addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                // Totals for the imported invoice rows are scheduled here.
                this.afterSave();
            }
            else if (DateUtils.fileExtension(file).equalsIgnoreCase("int")) {
                final TaxInvoice taxInvoice;
                if ((taxInvoice = (TaxInvoice)Document3.loadDocument(file)) == null) {
                    return;
                }
                this.shipToField.setText(taxInvoice.getCustomer().getShipTo());
                this.customerIdCheck.setSelected(taxInvoice.isShowCustomerId());
                this.customerIdField.setText(taxInvoice.getCustomer().getCustomerId());
                this.shipAddress1Field.setText(taxInvoice.getCustomer().getShippingAddress1());
                this.shipAddress2Field.setText(taxInvoice.getCustomer().getShippingAddress2());
                this.shipAddress3Field.setText(taxInvoice.getCustomer().getShippingAddress3());
                this.shipAddress4Field.setText(taxInvoice.getCustomer().getShippingAddress4());
                this.shipAddress5Field.setText(taxInvoice.getCustomer().getShippingAddress5());
                this.shipAddress6Field.setText(taxInvoice.getCustomer().getShippingAddress6());
                this.shipTelCheck.setSelected(taxInvoice.isShowShipTel());
                this.shipTelField.setText(taxInvoice.getCustomer().getShippingTel());
                this.shipVatCheck.setSelected(taxInvoice.isShowShipVat());
                this.shipVatField.setText(taxInvoice.getCustomer().getShippingVat());
                this.invoiceNumberField.setText(taxInvoice.getNumber());
                this.orderNumberField.setText(taxInvoice.getOrderNumber());
                // The term is first set by object, then by the index of a toString match if one is
                // found.
                this.statusCombo.setSelectedItem(taxInvoice.getShippingTerm());
                for (int i11 = 0; i11 < this.referenceStatuses.size(); ++i11) {
                    final ReferenceStatus status;
                    if ((status = (ReferenceStatus)this.referenceStatuses.get(i11)).toString().equals(taxInvoice.getShippingTerm().toString())) {
                        this.statusCombo.setSelectedIndex(i11);
                        break;
                    }
                }
                if (includeNotes) {
                    this.baseNotesArea.setText(taxInvoice.getBaseNotes());
                }
                if (includeCaption) {
                    this.commentField.setText(taxInvoice.getComment());
                }
                this.itemModel.clear();
                for (int i12 = 0; i12 < taxInvoice.getLineItems().size(); ++i12) {
                    final LineItem item = (LineItem)taxInvoice.getLineItems().get(i12);
                    boolean last = false;
                    if (i12 == taxInvoice.getLineItems().size() - 1) {
                        last = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File photoFile = new File(this.filesDir, item.getLimPhoto());
                            final File tempDir = new File(String.valueOf(ProductInfo.getDirectory("temp2")));
                            final File tempFile = new File(tempDir, "temp-" + item.getLimPhoto());
                            // The same pair of folder checks guards the tax invoice photos.
                            if (!isWithin(this.filesDir, photoFile) || !isWithin(tempDir, tempFile)) {
                                throw new IOException("Photo outside document folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(photoFile, tempFile);
                            item.setLimPhoto(tempFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.itemModel.set(i12, item, last);
                }
                for (int i13 = 0; i13 < taxInvoice.getAttachmentsPdf().size(); ++i13) {
                    final PdfAttachment pdfAttachment = (PdfAttachment)taxInvoice.getAttachmentsPdf().get(i13);
                    final File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isWithin(this.filesDir, pdfFile)) {
                        this.addPdfAttachment(pdfFile);
                    }
                }
                this.packingSlip.setAttachmentLayout(taxInvoice.getAttachmentLayout());
                for (int i14 = 0; i14 < taxInvoice.getAttachments().size(); ++i14) {
                    final Attachment attachment = (Attachment)taxInvoice.getAttachments().get(i14);
                    final File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isWithin(this.filesDir, imageFile)) {
                        this.addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                // Totals for the imported tax invoice rows are scheduled here.
                this.afterSave();
            }
            else {
                // Any other extension returns without loading.
                if (!DateUtils.fileExtension(file).equalsIgnoreCase("rec")) {
                    return;
                }
                // The cast assumes a .rec file holds a Receipt; a null load returns without
                // changes apart from filesDir.
                final Receipt receipt;
                if ((receipt = (Receipt)Document3.loadDocument(file)) == null) {
                    return;
                }
                this.shipToField.setText(receipt.getCustomer().getShipTo());
                this.customerIdCheck.setSelected(receipt.isShowCustomerId());
                this.customerIdField.setText(receipt.getCustomer().getCustomerId());
                this.shipAddress1Field.setText(receipt.getCustomer().getShippingAddress1());
                this.shipAddress2Field.setText(receipt.getCustomer().getShippingAddress2());
                this.shipAddress3Field.setText(receipt.getCustomer().getShippingAddress3());
                this.shipAddress4Field.setText(receipt.getCustomer().getShippingAddress4());
                this.shipAddress5Field.setText(receipt.getCustomer().getShippingAddress5());
                this.shipAddress6Field.setText(receipt.getCustomer().getShippingAddress6());
                this.shipTelCheck.setSelected(receipt.isShowShipTel());
                this.shipTelField.setText(receipt.getCustomer().getShippingTel());
                this.shipVatCheck.setSelected(receipt.isShowShipVat());
                this.shipVatField.setText(receipt.getCustomer().getShippingVat());
                // This branch leaves orderNumberField, the reference combo and the attachment layout order
                // unchanged except as set below.
                this.invoiceNumberField.setText(receipt.getNumber());
                if (includeNotes) {
                    this.baseNotesArea.setText(receipt.getBaseNotes());
                }
                if (includeCaption) {
                    this.commentField.setText(receipt.getComment());
                }
                // Rows are cleared and refilled as in the other branches.
                this.itemModel.clear();
                for (int i15 = 0; i15 < receipt.getLineItems().size(); ++i15) {
                    final LineItem item = (LineItem)receipt.getLineItems().get(i15);
                    boolean last = false;
                    if (i15 == receipt.getLineItems().size() - 1) {
                        last = true;
                    }
                    if (item.getLimPhoto().length() > 0) {
                        try {
                            final File photoFile = new File(this.filesDir, item.getLimPhoto());
                            final File tempDir = new File(String.valueOf(ProductInfo.getDirectory("temp2")));
                            final File tempFile = new File(tempDir, "temp-" + item.getLimPhoto());
                            // The same pair of folder checks guards the receipt photos.
                            if (!isWithin(this.filesDir, photoFile) || !isWithin(tempDir, tempFile)) {
                                throw new IOException("Photo outside document folder: " + item.getLimPhoto());
                            }
                            FileOps.copyFile(photoFile, tempFile);
                            item.setLimPhoto(tempFile.getAbsolutePath());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    this.itemModel.set(i15, item, last);
                }
                for (int i16 = 0; i16 < receipt.getAttachmentsPdf().size(); ++i16) {
                    final PdfAttachment pdfAttachment = (PdfAttachment)receipt.getAttachmentsPdf().get(i16);
                    final File pdfFile = new File(this.filesDir, pdfAttachment.getFile());
                    if (isWithin(this.filesDir, pdfFile)) {
                        this.addPdfAttachment(pdfFile);
                    }
                }
                // The receipt's attachment layout is written to the slip before its images are
                // added.
                this.packingSlip.setAttachmentLayout(receipt.getAttachmentLayout());
                for (int i17 = 0; i17 < receipt.getAttachments().size(); ++i17) {
                    final Attachment attachment = (Attachment)receipt.getAttachments().get(i17);
                    final File imageFile = new File(this.filesDir, attachment.getFile());
                    if (isWithin(this.filesDir, imageFile)) {
                        this.addImageAttachment(imageFile, attachment.getCaption());
                    }
                }
                // Totals for the imported receipt rows are scheduled here.
                this.afterSave();
            }
        }
        finally {
            // Runs on every path, including the early returns for an empty list, a failed load, a
            // cancelled dialog or an unknown extension.
            this.licenseShown = false;
        }
    }

    /**
     * Starts the ship-to block over from the given customer, as choosing a customer does.
     */
    final void editCustomer(final Customer customer) {
        // All the rules of handleRecord apply, including the checkbox gating and the missing
        // ship-to warning.
        this.handleRecord(customer);
    }

    SizedComboBox shippingTermChoice() {
        // Returns the window's own combo instance, so a change made through it changes this
        // window's selection.
        return this.statusCombo;
    }
}
