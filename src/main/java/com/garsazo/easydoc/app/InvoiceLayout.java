/*
 * Assembles an invoice editor inside its InvoiceFrame in one pass of run. It builds the top block
 * (options bar, customer fields or customer list, terms), the item table, and a lower block of
 * item buttons, totals, notes and sign boxes; the table and the lower block share a split pane in
 * the invoice tab. Each create method stores its components on the frame, sets them from the
 * document and mostly attaches its listeners only afterwards; the listeners receive this builder.
 * Where a listener is attached first, that is done so the initial selection runs it. After the
 * toolbar is added, the frame is sized, shown and given a saved XML copy if it had none, and only
 * then is FormPropertyListener registered on the settings.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.DatePickerDialog;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.SizedComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Builds the proforma invoice window of an {@link InvoiceFrame}: the stamp, currency and rounding
 * bar, the customer block, the line item table with its buttons, the totals and the notes, and
 * hooks the listeners that keep the fields and the {@code document} model in step.
 */
final class InvoiceLayout implements Runnable {

    /**
     * Every component built here is stored on this frame. The listeners receive the builder and
     * reach the frame through it.
     */
    InvoiceFrame frame;

    /** The sign section's chop and sign buttons and sign-date fields, handed to FormPropertyListener. */
    private final JButton leftChopButton = new JButton();
    private final JButton leftSignButton = new JButton();
    private final JTextField leftSignYear = new JTextField(5);
    private final JTextField leftSignMonth = new JTextField(3);
    private final JTextField leftSignDay = new JTextField(3);
    private final JButton rightChopButton = new JButton();
    private final JButton rightSignButton = new JButton();
    private final JTextField rightSignYear = new JTextField(5);
    private final JTextField rightSignMonth = new JTextField(3);
    private final JTextField rightSignDay = new JTextField(3);

    /**
     * Only stores the frame. run adds tabs, a toolbar and listeners each time it is called, so it
     * is to be called once per frame.
     */
    InvoiceLayout(InvoiceFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        // A password-protected document that the user does not unlock closes the frame; nothing is
        // built then.
        if (!frame.confirmPassword()) return;

        // Both run before any panel is built, because createTermsPanel fills its combos from the
        // option lists as they stand when it runs.
        frame.ensureDefaultOptions();
        frame.updateScheduleLabel();

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(createOptionsBar(), BorderLayout.NORTH);
        // The customer panel is built even when the address list replaces it, so its fields, check
        // boxes and listeners exist in both modes.
        JPanel customerPanel = createCustomerPanel();
        // A batch template shows the list of its customers in place of the customer fields.
        topPanel.add(frame.useAddressPanel ? frame.buildCustomerListPanel("inp", "inpBillTo") : customerPanel, BorderLayout.CENTER);
        topPanel.add(createTermsPanel(), BorderLayout.SOUTH);

        // Attachments live in a sibling directory named after the document file plus ".files".
        String filepath = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
        frame.itemTableModel = new ProformaItemTableModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), filepath);
        frame.itemTable = new ItemTable(frame.itemTableModel, frame.messages);
        // selectionModel is taken from the new table, so the listener below hears this table's
        // selection and no other.
        frame.selectionModel = frame.itemTable.getSelectionModel();
        // The move and remove buttons work on selectedRows, which follows the table selection in
        // ascending order; an empty selection gives an empty array.
        frame.selectionModel.addListSelectionListener(new TableSelectionListener4(this));
        // Runs after itemTable exists; frame.tableScroll is read only after this call.
        CreditNoteLayout.layoutItemColumns(frame, filepath);
        JScrollPane tableScroll = frame.tableScroll;

        JPanel lowerPanel = new JPanel(new BorderLayout());
        lowerPanel.add(createItemButtons(), BorderLayout.NORTH);
        lowerPanel.add(createTotalsPanel(), BorderLayout.CENTER);
        JPanel bottomPanel = new JPanel(new BorderLayout());
        bottomPanel.add(createNotesPanel(), BorderLayout.NORTH);
        bottomPanel.add(createSignPanel(), BorderLayout.SOUTH);
        lowerPanel.add(bottomPanel, BorderLayout.SOUTH);

        // A resize weight of 0.5 gives the table and the lower block equal shares of any extra
        // height, and the one-touch arrows let either side be collapsed.
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tableScroll, new JScrollPane(lowerPanel));
        split.setResizeWeight(0.5);
        split.setOneTouchExpandable(true);

        // The document toolbar sits above the tabs, as in the sibling editors; the options bar,
        // customer block and line items make the first tab.
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(topPanel, BorderLayout.NORTH);
        mainPanel.add(split, BorderLayout.CENTER);
        // The template tab, when present, is added before the invoice tab.
        if (frame.templateMode) frame.addTab("templateFrame.template", frame.buildTemplatePanel());
        frame.addTab("proformaInvoiceFrame.proformaInvoice", mainPanel);
        frame.addAttachmentTabs("attachmentFrame.photoAttachment", "attachmentFrame.pdfAttachment");
        // initToolbar runs before documentToolBar is used to build the toolbar on the next line.
        frame.initToolbar();
        frame.getContentPane().add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle), BorderLayout.NORTH);
        frame.getContentPane().add(new FastScrollPane(frame.tabbedPane), BorderLayout.CENTER);

        // The customer block is filled from the document's customer; handleRecord keeps the
        // document in step.
        frame.handleRecord(frame.document.getCustomer());
        // afterSave runs once every total field exists and the customer has been loaded, so the
        // first totals land in real fields.
        frame.afterSave();

        // pack gives the preferred size that the else branch below clamps to the screen.
        frame.pack();
        // The size kept from the last editor of this type wins over the packed size; a maximized
        // last editor opens this one maximized too.
        if (frame.savedWidth > 0 && frame.savedHeight > 0) {
            frame.setSize(frame.savedWidth, frame.savedHeight);
        } else {
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            frame.setSize(Math.min(frame.getWidth(), screen.width), Math.min(frame.getHeight(), screen.height - 40));
        }
        // Placement comes after sizing, so centring on the parent uses the final size.
        frame.setLocationRelativeTo(frame.parentFrame);
        // Maximizing comes after setSize and placement, so leaving the maximized state returns to
        // that size and position. windowState must not be null, as equals is called on it.
        if (frame.windowState.equals("MAX")) {
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
        }
        frame.setVisible(true);

        // The saved copy is taken after the number, customer and totals have been applied above,
        // so those initial values count as saved.
        if (frame.document.getSavedXml().length() == 0)
            frame.document.setSavedXml(frame.document.getText(false));

        // From here on, a value the document changes (an import, a customer pick) is shown in
        // the form.
        frame.settingsListener = new FormPropertyListener(this, leftChopButton, leftSignButton, leftSignYear, leftSignMonth, leftSignDay, rightChopButton, rightSignButton, rightSignYear, rightSignMonth, rightSignDay);
        // Registered last, after the frame is visible, so none of the setup above reaches the form
        // through this listener.
        frame.settings.addPropertyChangeListener(frame.settingsListener);
    }

    /** Stamp and watermark quick-add, currency and rounding places. */
    private JPanel createOptionsBar() {
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEADING));
        bar.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        frame.hideEmptyCheck = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
        frame.hideEmptyCheck.setSelected(frame.document.isHideEmptyField());
        // The check box is set from the document before its listener is added, so loading does not
        // fire it.
        frame.hideEmptyCheck.addItemListener(new ToggleOptionListener(frame, frame.hideEmptyCheck));
        bar.add(frame.hideEmptyCheck);
        bar.add(frame.sourceDocumentsPanel());
        bar.add(Box.createHorizontalStrut(30));

        // The number is read-only, changed through the number dialog only. The listener is added
        // before a new document gets its number, so that number reaches the document.
        bar.add(new JLabel((String) frame.labels.get("inpNumber")));
        frame.numberField.setText(frame.document.getNumber());
        frame.numberField.getDocument().addDocumentListener(new CurrentTextSyncListener(this));
        // nextNumber is called only when the document has no number, so opening an existing
        // document never draws a new one.
        if (frame.document.getNumber().length() == 0) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
        }
        frame.numberField.setEditable(false);
        bar.add(frame.numberField);
        // Templates carry no number.
        if (frame.templateMode) {
            // The number is emptied in both the document and the field, after a new number may
            // already have been drawn above.
            frame.document.setNumber("");
            frame.numberField.setText("");
            frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
        }
        // With AppSettings.busy set, the edit button is never created, so the number cannot be
        // changed from this bar.
        if (!AppSettings.busy) {
            JButton editNumber = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
            editNumber.setToolTipText(frame.messages.translate("tip2.editNumber"));
            editNumber.addActionListener(new TextEditActionListener(this));
            editNumber.setMargin(new Insets(0, 0, 0, 0));
            editNumber.setRequestFocusEnabled(false);
            // In template mode the button is shown but disabled.
            editNumber.setEnabled(!frame.templateMode);
            bar.add(editNumber);
        }
        bar.add(Box.createHorizontalStrut(30));

        bar.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
        // The stamp and watermark combos are each built from their own new Vector of frame.stamps,
        // in the list's order.
        frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // The stamp is matched by name, ignoring case, and the first match wins.
        for (int t = 0; t < frame.stamps.size(); t++) {
            PrintSettings stamp = (PrintSettings) frame.stamps.get(t);
            if (stamp.getName().equalsIgnoreCase(frame.document.getStampText())) {
                // Index t in frame.stamps is index t in the combo only because the combo was just
                // built from that list. A blank or unmatched stamp text leaves the combo's
                // starting selection.
                frame.stampCombo.setSelectedIndex(t);
                break;
            }
        }
        // Added after the initial selection, so restoring the saved stamp does not fire it.
        frame.stampCombo.addItemListener(new ProductSelectionListener(this));
        bar.add(frame.stampCombo);
        bar.add(createQuickAddButton("tip.quickAddStamp", new PrintListener(this)));

        bar.add(Box.createHorizontalStrut(30));
        bar.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
        frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
        // The same case-insensitive first match as for the stamp, this time against the document's
        // watermark name.
        for (int t = 0; t < frame.stamps.size(); t++) {
            PrintSettings stamp = (PrintSettings) frame.stamps.get(t);
            if (stamp.getName().equalsIgnoreCase(frame.document.getWatermark())) {
                frame.watermarkCombo.setSelectedIndex(t);
                break;
            }
        }
        frame.watermarkCombo.addItemListener(new ChoiceSelectionListener(this));
        bar.add(frame.watermarkCombo);
        bar.add(createQuickAddButton("tip.quickAddStamp", new InvoiceWatermarkAddListener(this)));

        bar.add(Box.createHorizontalStrut(30));
        // The currency combo already exists on the frame and only gets a new model here.
        frame.currencyCombo.setModel(new DefaultComboBoxModel(new Vector(frame.currencies)));
        for (int t = 0; t < frame.currencies.size(); t++) {
            Currency2 currency = (Currency2) frame.currencies.get(t);
            // Currencies match on their exact toString, case-sensitive, unlike the stamp and term
            // names.
            if (currency.toString().equals(frame.document.getCurrency().toString())) {
                frame.currencyCombo.setSelectedIndex(t);
                break;
            }
        }
        frame.currencyCombo.setToolTipText(frame.messages.translate("tip.selectCurrency"));
        frame.currencyCombo.addItemListener(new ItemListener6(this));
        bar.add(frame.currencyCombo);
        bar.add(createQuickAddButton("tip.quickAddCurrency", new QuickAddCurrencyAction(this)));

        bar.add(Box.createHorizontalStrut(30));
        // The initial value must lie within 0 to 6, or SpinnerNumberModel throws
        // IllegalArgumentException.
        frame.roundingSpinner = new JSpinner(new SpinnerNumberModel(Math.max(0, Math.min(6, frame.document.getDecimalPlaces())), 0, 6, 1));
        // Example: a stored 8 opens the spinner at 6, and a stored -1 at 0; the clamping does not
        // write back to the document.
        frame.roundingSpinner.addChangeListener(new QuantityChangeListener(this));
        bar.add(frame.roundingSpinner);
        return bar;
    }

    /**
     * setRequestFocusEnabled(false) keeps a mouse click on the button from taking the focus away
     * from the field being edited.
     */
    private JButton createQuickAddButton(String tip, java.awt.event.ActionListener listener) {
        JButton button = new JButton(ImageLoader.loadIcon("images/more24.png"));
        button.setToolTipText(frame.messages.translate(tip));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.addActionListener(listener);
        return button;
    }

    /** Bill-to block on the left, ship-to block on the right, customer buttons below. */
    private JPanel createCustomerPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // One constraints object serves every cell: addRow rewrites gridx, gridy, gridwidth and
        // weightx each time, while anchor, fill and insets stay as set here.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(1, 2, 1, 2);

        // The bill-to rows fill grid columns 0 and 1 in rows 0 to 9; the ship-to rows below fill
        // columns 2 and 3 in the same rows.
        int row = 0;
        addRow(panel, c, 0, row++, new JLabel(frame.messages.translate("customerFrame.billTo")), frame.customerName);
        addRow(panel, c, 0, row++, frame.customerIdCheck, frame.customerIdField);
        addRow(panel, c, 0, row++, new JLabel(frame.messages.translate("customerFrame.billingAddress")), frame.addressLine1);
        addRow(panel, c, 0, row++, new JLabel(""), frame.addressLine2);
        addRow(panel, c, 0, row++, new JLabel(""), frame.addressCity);
        addRow(panel, c, 0, row++, new JLabel(""), frame.addressState);
        addRow(panel, c, 0, row++, new JLabel(""), frame.addressPostcode);
        addRow(panel, c, 0, row++, new JLabel(""), frame.addressCountry);
        addRow(panel, c, 0, row++, frame.billingTelCheck, frame.billingTelField);
        addRow(panel, c, 0, row++, frame.billingVatCheck, frame.billingVatField);

        row = 0;
        addRow(panel, c, 2, row++, new JLabel(frame.messages.translate("customerFrame.shipTo")), frame.shipToNameField);
        // This pair of empty labels keeps the ship-to rows level with the bill-to customer id row.
        addRow(panel, c, 2, row++, new JLabel(""), new JLabel(""));
        addRow(panel, c, 2, row++, new JLabel(frame.messages.translate("customerFrame.shippingAddress")), frame.shippingAddress1Field);
        addRow(panel, c, 2, row++, new JLabel(""), frame.shippingAddress2Field);
        addRow(panel, c, 2, row++, new JLabel(""), frame.shippingAddress3Field);
        addRow(panel, c, 2, row++, new JLabel(""), frame.shippingAddress4Field);
        addRow(panel, c, 2, row++, new JLabel(""), frame.shippingAddress5Field);
        addRow(panel, c, 2, row++, new JLabel(""), frame.shippingAddress6Field);
        addRow(panel, c, 2, row++, frame.shippingTelCheck, frame.shippingTelField);
        addRow(panel, c, 2, row++, frame.shippingVatCheck, frame.shippingVatField);

        // The check boxes were already placed above. Their texts and states are filled in
        // afterwards, which is fine because the placed objects are the same ones.
        frame.customerIdCheck.setText(frame.messages.translate("customerFrame.customerId"));
        frame.customerIdCheck.setSelected(frame.document.isShowCustomerId());
        frame.billingTelCheck.setText(frame.messages.translate("customerFrame.billingTel"));
        frame.billingTelCheck.setSelected(frame.document.isShowBillTel());
        frame.billingVatCheck.setText(frame.messages.translate("customerFrame.billingVat"));
        frame.billingVatCheck.setSelected(frame.document.isShowBillVat());
        frame.shippingTelCheck.setText(frame.messages.translate("customerFrame.shippingTel"));
        frame.shippingTelCheck.setSelected(frame.document.isShowShipTel());
        frame.shippingVatCheck.setText(frame.messages.translate("customerFrame.shippingVat"));
        frame.shippingVatCheck.setSelected(frame.document.isShowShipVat());
        // A phone or tax field is editable only while its checkbox is on.
        enableField(frame.billingTelField, frame.billingTelCheck.isSelected());
        enableField(frame.billingVatField, frame.billingVatCheck.isSelected());
        enableField(frame.shippingTelField, frame.shippingTelCheck.isSelected());
        enableField(frame.shippingVatField, frame.shippingVatCheck.isSelected());

        // Every field writes its trimmed text into the document's customer: the bill-to fields on
        // the left, the ship-to fields on the right. The checkboxes are hooked after their initial
        // selection, so restoring it does not fire.
        frame.customerName.getDocument().addDocumentListener(new FirstNameSyncListener(this));
        frame.addressLine1.getDocument().addDocumentListener(new MiddleNameSyncListener(this));
        frame.addressLine2.getDocument().addDocumentListener(new AddressSyncListener(this));
        frame.addressCity.getDocument().addDocumentListener(new CitySyncListener(this));
        frame.addressState.getDocument().addDocumentListener(new ZipSyncListener(this));
        frame.addressPostcode.getDocument().addDocumentListener(new PhoneSyncListener(this));
        frame.addressCountry.getDocument().addDocumentListener(new CountrySyncListener(this));
        frame.billingTelField.getDocument().addDocumentListener(new NoteTextSyncListener(this));
        frame.billingVatField.getDocument().addDocumentListener(new BillingVatSyncListener(this));
        frame.billingTelCheck.addItemListener(new NoteToggleListener2(this));
        frame.billingVatCheck.addItemListener(new BillingVatToggleListener(this));
        frame.shipToNameField.getDocument().addDocumentListener(new ShipToNameCopyListener(this));
        frame.shippingAddress1Field.getDocument().addDocumentListener(new MiddleNameCopyListener(this));
        frame.shippingAddress2Field.getDocument().addDocumentListener(new AddressCopyListener(this));
        frame.shippingAddress3Field.getDocument().addDocumentListener(new ShippingAddress3CopyListener(this));
        frame.shippingAddress4Field.getDocument().addDocumentListener(new ZipCopyListener(this));
        frame.shippingAddress5Field.getDocument().addDocumentListener(new PhoneCopyListener(this));
        frame.shippingAddress6Field.getDocument().addDocumentListener(new ShippingAddress6CopyListener(this));
        frame.shippingTelField.getDocument().addDocumentListener(new NoteCopyTextListener(this));
        frame.shippingVatField.getDocument().addDocumentListener(new SearchFieldListener2(this));
        frame.shippingTelCheck.addItemListener(new NoteToggleCopyListener(this));
        frame.shippingVatCheck.addItemListener(new ExtraToggleCopyListener(this));

        JPanel customerButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JButton loadCustomerButton = new JButton(frame.messages.translate("deliveryNoteFrame.loadFromCustomerList"));
        loadCustomerButton.setRequestFocusEnabled(false);
        loadCustomerButton.addActionListener(new OpenItemPickerListener(this));
        customerButtons.add(loadCustomerButton);
        JButton addCustomerButton = new JButton(frame.messages.translate("deliveryNoteFrame.addToCustomerList"));
        addCustomerButton.setRequestFocusEnabled(false);
        addCustomerButton.addActionListener(new SaveInvoiceListener(this));
        // When LockOverlay reports a lock, the add-to-list button is still created and wired, but
        // hidden.
        if (LockOverlay.isLocked()) addCustomerButton.setVisible(false);
        customerButtons.add(addCustomerButton);
        JButton clearButton = new JButton(frame.messages.translate("customerFrame.clear"));
        clearButton.setRequestFocusEnabled(false);
        clearButton.addActionListener(new NewInvoiceListener(this));
        customerButtons.add(clearButton);
        // Copies the bill-to block into the ship-to block, or back.
        JButton copyToShipping = new JButton(ImageLoader.loadIcon("images/arrowRight16.png"));
        copyToShipping.addActionListener(new CopyToFormActionListener(this));
        copyToShipping.setRequestFocusEnabled(false);
        customerButtons.add(copyToShipping);
        JButton copyToBilling = new JButton(ImageLoader.loadIcon("images/arrowLeft16.png"));
        copyToBilling.addActionListener(new CopyFromFormActionListener(this));
        copyToBilling.setRequestFocusEnabled(false);
        customerButtons.add(copyToBilling);

        // addRow left gridx at 3 and gridwidth at 1, so both are reset. Row 10 is the first row
        // after the ten customer rows, and a width of 4 spans both blocks.
        c.gridx = 0;
        c.gridy = 10;
        c.gridwidth = 4;
        panel.add(customerButtons, c);
        return panel;
    }

    /**
     * Document date, order number, shipping date, payment and shipping terms and the sales rep.
     * The combos are filled from the option lists, which updateScheduleLabel has made hold the
     * document's own terms; each listener is added after the initial selection, so restoring it
     * does not fire.
     */
    private JPanel createTermsPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));

        // Document date, as the invoice has it.
        panel.add(new JLabel((String) frame.labels.get("inpDate")));
        panel.add(MainFrame.documentDateRow(frame));

        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel((String) frame.labels.get("inpOrderNumber")));
        frame.orderNumberField.setText(frame.document.getOrderNumber());
        // Text first, listener second, as for every field in this panel, so loading the order
        // number does not fire the listener.
        frame.orderNumberField.getDocument().addDocumentListener(new OrderNumberListener(this));
        panel.add(frame.orderNumberField);

        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel((String) frame.labels.get("inpShippingDate")));
        frame.shippingDateField.setText(frame.document.getShippingDateText());
        frame.shippingDateField.getDocument().addDocumentListener(new ShippingDateListener(this));
        panel.add(frame.shippingDateField);
        JButton datePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        datePickButton.setMargin(new Insets(0, 0, 0, 0));
        datePickButton.setRequestFocusEnabled(false);
        datePickButton.addActionListener(new DatePickerAction5(this));
        panel.add(datePickButton);

        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel((String) frame.labels.get("inpPaymentTerm")));
        // DefaultComboBoxModel selects its first option when built from a non-empty list, so an
        // unmatched or blank term leaves that first option shown; an empty list leaves nothing
        // selected.
        frame.paymentTermCombo = new JComboBox(new DefaultComboBoxModel(new Vector(frame.referenceCodes)));
        for (int t = 0; t < frame.referenceCodes.size(); t++) {
            if (((ReferenceCode) frame.referenceCodes.get(t)).getName().equalsIgnoreCase(frame.document.getPaymentTerm())) {
                // Index t is valid in the combo because the model was just built from
                // referenceCodes in the same order.
                frame.paymentTermCombo.setSelectedIndex(t);
                break;
            }
        }
        frame.paymentTermCombo.addItemListener(new ItemSelectionListener2(this));
        panel.add(frame.paymentTermCombo);
        panel.add(createQuickAddButton("tip.quickAddPayment", new PaymentActionListener(this)));

        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel((String) frame.labels.get("inpShippingTerm")));
        frame.shippingTermCombo = new JComboBox(new DefaultComboBoxModel(new Vector(frame.referenceStatuses)));
        for (int t = 0; t < frame.referenceStatuses.size(); t++) {
            if (((ReferenceStatus) frame.referenceStatuses.get(t)).getName().equalsIgnoreCase(frame.document.getShippingTerm())) {
                frame.shippingTermCombo.setSelectedIndex(t);
                break;
            }
        }
        frame.shippingTermCombo.addItemListener(new ShippingTermListener2(this));
        panel.add(frame.shippingTermCombo);
        panel.add(createQuickAddButton("tip.quickAddShipping", new ShippingDialogAction2(this)));

        panel.add(Box.createHorizontalStrut(10));
        panel.add(new JLabel((String) frame.labels.get("inpSalesRep")));
        // Sales reps come from referenceTypes and match on name ignoring case, like the two terms
        // above.
        frame.salesRepCombo = new JComboBox(new DefaultComboBoxModel(new Vector(frame.referenceTypes)));
        for (int t = 0; t < frame.referenceTypes.size(); t++) {
            if (((ReferenceType) frame.referenceTypes.get(t)).getName().equalsIgnoreCase(frame.document.getSalesRep())) {
                frame.salesRepCombo.setSelectedIndex(t);
                break;
            }
        }
        frame.salesRepCombo.addItemListener(new SalesRepListener(this));
        panel.add(frame.salesRepCombo);
        panel.add(createQuickAddButton("tip.quickAddSalesman", new CustomerSearchAction(this)));
        return panel;
    }

    /**
     * Puts a label and a field side by side in one grid row. The label column gets weight 0 and
     * the field column weight 1, so extra width goes to the fields. Example: column 2, row 3 puts
     * the label at (2, 3) and the field at (3, 3).
     */
    private static void addRow(JPanel panel, GridBagConstraints c, int column, int row, JComponent label, JComponent field) {
        c.gridwidth = 1;
        c.gridy = row;
        c.gridx = column;
        c.weightx = 0;
        panel.add(label, c);
        c.gridx = column + 1;
        c.weightx = 1;
        panel.add(field, c);
    }

    /** Move, add, remove, clear and clear-all buttons of the line item table. */
    private JPanel createItemButtons() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));

        // The arrow buttons carry only an icon and a tooltip and get tight margins; the other
        // buttons are text buttons.
        JButton upButton = new JButton();
        upButton.setToolTipText(frame.messages.translate("tip2.up"));
        upButton.setMargin(new Insets(2, 5, 2, 5));
        upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
        upButton.addActionListener(new MoveItemUpListener(this));
        panel.add(upButton);

        JButton downButton = new JButton();
        downButton.setToolTipText(frame.messages.translate("tip2.down"));
        downButton.setMargin(new Insets(2, 5, 2, 5));
        downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
        downButton.addActionListener(new MoveItemDownListener(this));
        panel.add(downButton);

        JButton addButton = new JButton(frame.messages.translate("button.add"));
        addButton.setToolTipText(frame.messages.translate("tip2.add"));
        addButton.addActionListener(new DueDateListener(this));
        panel.add(addButton);

        JButton removeButton = new JButton(frame.messages.translate("button.remove"));
        removeButton.setToolTipText(frame.messages.translate("tip2.remove"));
        removeButton.addActionListener(new RemoveSelectedItemsListener(this));
        panel.add(removeButton);

        JButton clearButton = new JButton(frame.messages.translate("button.clear"));
        clearButton.setToolTipText(frame.messages.translate("tip2.clear"));
        clearButton.addActionListener(new DeleteSelectedListener2(this));
        panel.add(clearButton);

        JButton clearAllButton = new JButton(frame.messages.translate("button.clearAll"));
        clearAllButton.setToolTipText(frame.messages.translate("tip2.clearAll"));
        clearAllButton.addActionListener(new ClearAllEntriesListener2(this));
        panel.add(clearAllButton);
        return panel;
    }

    /**
     * The totals column. Amounts that afterSave computes are read-only; the extra charges
     * (insurance, packaging, shipping, rounding) are typed in and checked by their verifiers.
     */
    private JPanel createTotalsPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // Rows follow the order of the addTotalRow and addChargeRow calls below, rows 0 to 14:
        // subtotal, total, discount, total before tax, the three taxes, insurance, packaging,
        // shipping, rounding, overall total, deposit, balance due and scan to pay.
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.EAST;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(1, 2, 1, 2);
        int row = 0;

        readOnly(frame.subtotalField);
        addTotalRow(panel, c, row++, new JLabel((String) frame.labels.get("inpSubTotal")), frame.subtotalField, null);

        readOnly(frame.balanceField);
        frame.balanceCheck.setText((String) frame.labels.get("inpTotal"));
        // The Total check box follows isShowSubtotal. Its listener is added only after
        // setSelected, so an unticked box greys the field here by hand.
        frame.balanceCheck.setSelected(frame.document.isShowSubtotal());
        if (!frame.balanceCheck.isSelected()) {
            frame.balanceField.setBackground(Colors.DISABLED_BACKGROUND);
        }
        frame.balanceCheck.addItemListener(new OptionalFieldToggleListener(this));
        addTotalRow(panel, c, row++, frame.balanceCheck, frame.balanceField, null);

        readOnly(frame.discountField);
        readOnly(frame.discountAmountField);
        frame.discountCheck.setSelected(frame.document.isShowDiscount());
        // The edit button is made before the listener, because the listener is handed the button.
        JButton discountButton = createEditButton("tip2.editDiscount", new EditDiscountListener(this));
        frame.discountCheck.addItemListener(new SecondaryToggleListener2(this, discountButton));
        if (!frame.discountCheck.isSelected()) {
            frame.discountAmountField.setBackground(Colors.DISABLED_BACKGROUND);
            discountButton.setEnabled(false);
        }
        // The read-only percent field stands beside the check box as its label;
        // updateDiscountLabel then runs with the stored percent.
        addTotalRow(panel, c, row++, checkAndLabel(frame.discountCheck, frame.discountField), frame.discountAmountField, discountButton);
        frame.updateDiscountLabel(frame.document.getDiscountPercent());

        readOnly(frame.totalBeforeTaxField);
        frame.totalBeforeTaxCheck.setText((String) frame.labels.get("inpTotalBeforeTax"));
        frame.totalBeforeTaxCheck.setSelected(frame.document.isShowTotalBeforeTax());
        if (!frame.totalBeforeTaxCheck.isSelected()) {
            frame.totalBeforeTaxField.setBackground(Colors.DISABLED_BACKGROUND);
        }
        frame.totalBeforeTaxCheck.addItemListener(new BeforeTaxToggleListener(this));
        addTotalRow(panel, c, row++, frame.totalBeforeTaxCheck, frame.totalBeforeTaxField, null);

        readOnly(frame.tax1Display);
        readOnly(frame.tax1Amount);
        frame.tax1Check.setSelected(frame.document.getShowTax());
        JButton tax1Button = createEditButton("tip2.editTax", new EditTaxListener(this));
        frame.tax1Check.addItemListener(new TaxToggleListener2(this, tax1Button));
        if (!frame.tax1Check.isSelected()) {
            frame.tax1Amount.setBackground(Colors.DISABLED_BACKGROUND);
            tax1Button.setEnabled(false);
        }
        addTotalRow(panel, c, row++, checkAndLabel(frame.tax1Check, frame.tax1Display), frame.tax1Amount, tax1Button);
        frame.updateTax1Label(frame.document.getBaseTaxPercent());

        readOnly(frame.tax2Display);
        readOnly(frame.tax2Amount);
        frame.tax2Check.setSelected(frame.document.getShowTax2());
        JButton tax2Button = createEditButton("tip2.editTax", new EditWithholdingListener(this));
        frame.tax2Check.addItemListener(new WithholdingToggleListener(this, tax2Button));
        if (!frame.tax2Check.isSelected()) {
            frame.tax2Amount.setBackground(Colors.DISABLED_BACKGROUND);
            tax2Button.setEnabled(false);
        }
        addTotalRow(panel, c, row++, checkAndLabel(frame.tax2Check, frame.tax2Display), frame.tax2Amount, tax2Button);
        frame.updateTax2Label(frame.document.getBaseTaxPercent2());

        readOnly(frame.tax3Display);
        readOnly(frame.tax3Amount);
        frame.tax3Check.setSelected(frame.document.getShowTax3());
        JButton tax3Button = createEditButton("tip2.editTax", new InputTaxAction(this));
        frame.tax3Check.addItemListener(new OwnerCheckBoxListener(this, tax3Button));
        addTotalRow(panel, c, row++, checkAndLabel(frame.tax3Check, frame.tax3Display), frame.tax3Amount, tax3Button);
        frame.updateTax3Label(frame.document.getBaseTotal());
        if (!frame.tax3Check.isSelected()) {
            frame.tax3Amount.setBackground(Colors.DISABLED_BACKGROUND);
            tax3Button.setEnabled(false);
        }
        // With every tax hidden the three tax rows are not shown at all.
        if (AppSettings.hideAllTax) {
            // Only visibility changes here: the check boxes keep their loaded states and
            // listeners, and the document's show flags are left untouched.
            frame.tax1Check.setVisible(false);
            frame.tax1Display.setVisible(false);
            frame.tax1Amount.setVisible(false);
            tax1Button.setVisible(false);
            frame.tax2Check.setVisible(false);
            frame.tax2Display.setVisible(false);
            frame.tax2Amount.setVisible(false);
            tax2Button.setVisible(false);
            frame.tax3Check.setVisible(false);
            frame.tax3Display.setVisible(false);
            frame.tax3Amount.setVisible(false);
            tax3Button.setVisible(false);
        }

        // Insurance, packaging, shipping and rounding: the check box is set before its listener
        // is added, and an unticked box greys its field by hand.
        row = addChargeRow(panel, c, row, frame.insuranceCheck, (String) frame.labels.get("inpInsurance"), frame.insuranceField,
                frame.document.isShowInsurance(), frame.document.getInsurance(), new InputVerifier2(this));
        frame.insuranceCheck.addItemListener(new ItemListener2(this));
        row = addChargeRow(panel, c, row, frame.packagingCheck, (String) frame.labels.get("inpPackaging"), frame.packagingField,
                frame.document.isShowPackaging(), frame.document.getPackaging(), new InputVerifier3(this));
        frame.packagingCheck.addItemListener(new ItemListener3(this));
        row = addChargeRow(panel, c, row, frame.shippingCheck, (String) frame.labels.get("inpShipping"), frame.shippingField,
                frame.document.isShowShipping(), frame.document.getShipping(), new InputVerifier4(this));
        frame.shippingCheck.addItemListener(new ItemListener4(this));
        row = addChargeRow(panel, c, row, frame.roundingCheck, (String) frame.labels.get("inpRoundingAdjustment"), frame.roundingField,
                frame.document.isShowRounding(), frame.document.getRounding(), new InputVerifier5(this));
        frame.roundingCheck.addItemListener(new ItemListener5(this));

        readOnly(frame.overallTotalField);
        addTotalRow(panel, c, row++, new JLabel((String) frame.labels.get("inpOverallTotal")), frame.overallTotalField, null);

        readOnly(frame.depositDisplay);
        JButton depositButton = createEditButton("tip2.editDeposit", new InputDepositAction(this));
        frame.depositCheck.setSelected(frame.document.isShowDeposit());
        // The deposit field takes typed input checked by InputVerifier6, while depositDisplay
        // beside the check box is read-only.
        frame.depositField.setInputVerifier(new InputVerifier6(this));
        frame.depositField.setHorizontalAlignment(JTextField.RIGHT);
        if (!frame.depositCheck.isSelected()) {
            frame.depositField.setBackground(Colors.DISABLED_BACKGROUND);
            depositButton.setEnabled(false);
        }
        frame.depositCheck.addItemListener(new ItemListener7(this, depositButton));
        addTotalRow(panel, c, row++, checkAndLabel(frame.depositCheck, frame.depositDisplay), frame.depositField, depositButton);
        frame.updateDepositLabel(frame.document.getDepositPercent());

        readOnly(frame.balanceDueField);
        frame.balanceDueCheck.setText((String) frame.labels.get("inpBalanceDue"));
        frame.balanceDueCheck.setSelected(frame.document.isShowBalanceDue());
        if (!frame.balanceDueCheck.isSelected()) {
            frame.balanceDueField.setBackground(Colors.DISABLED_BACKGROUND);
        }
        frame.balanceDueCheck.addItemListener(new ItemListener8(this));
        addTotalRow(panel, c, row++, frame.balanceDueCheck, frame.balanceDueField, null);

        readOnly(frame.scanToPayField);
        // The order of these entries fixes the index: 0 is total, 1 deposit, 2 balance due.
        frame.selectCombo.addItem((String) frame.labels.get("inpTotal"));
        frame.selectCombo.addItem((String) frame.labels.get("inpDeposit"));
        frame.selectCombo.addItem((String) frame.labels.get("inpBalanceDue"));
        // getColumns is used as that index only when it is in range: 1 selects deposit, while -1
        // or 3 leaves the combo's starting selection.
        if (frame.document.getColumns() >= 0 && frame.document.getColumns() < frame.selectCombo.getItemCount()) {
            frame.selectCombo.setSelectedIndex(frame.document.getColumns());
        }
        frame.selectCombo.addItemListener(new SourceSelectionListener(this));
        // The combo takes the button column of the scan-to-pay row.
        addTotalRow(panel, c, row++, new JLabel((String) frame.labels.get("inpScanToPay")), frame.scanToPayField, frame.selectCombo);
        return panel;
    }

    /**
     * Sets one optional charge row from its stored show flag and amount, and returns the next free
     * row. A shown charge gets its amount through DateUtils.formatNumber and becomes editable; a
     * hidden one is emptied, greyed and locked, whatever amount is stored. Example: row 9 with
     * shown false leaves an empty read-only field in row 9 and returns 10.
     */
    private int addChargeRow(JPanel panel, GridBagConstraints c, int row, JCheckBox check, String label, JTextField field,
            boolean shown, double amount, javax.swing.InputVerifier verifier) {
        check.setText(label);
        field.setHorizontalAlignment(JTextField.RIGHT);
        if (shown) {
            check.setSelected(true);
            field.setText(DateUtils.formatNumber(amount));
            field.setBackground(Colors.EDITABLE_BACKGROUND);
            field.setEditable(true);
        } else {
            check.setSelected(false);
            field.setText("");
            field.setBackground(Colors.DISABLED_BACKGROUND);
            field.setEditable(false);
        }
        // The verifier is set in both cases, so a field that starts hidden already has it.
        field.setInputVerifier(verifier);
        addTotalRow(panel, c, row, check, field, null);
        return row + 1;
    }

    /**
     * The left and right sign boxes: a check box each, chop and sign images with their remove
     * buttons, and the sign date with its picker. Turning a box off clears its date, as turning
     * its date off does.
     */
    private JPanel createSignPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(1, 2, 1, 2);

        // These check boxes are created here, so frame.leftSignBoxCheck and its siblings exist
        // only once run has reached the sign panel.
        frame.leftSignBoxCheck = new JCheckBox(frame.messages.translate("creditNoteFrame.lhsSignBox"));
        frame.leftSignDateCheck = new JCheckBox((String) frame.labels.get("inpSignDateL"));
        // The left box takes columns 0 and 1 and the right box columns 2 and 3; the last argument
        // picks the document's left or right getters and setters.
        addSignBox(panel, c, 0, frame.leftSignBoxCheck, frame.leftSignDateCheck, leftChopButton, leftSignButton,
                leftSignYear, leftSignMonth, leftSignDay, true);
        frame.rightSignBoxCheck = new JCheckBox(frame.messages.translate("creditNoteFrame.rhsSignBox"));
        frame.rightSignDateCheck = new JCheckBox((String) frame.labels.get("inpSignDateR"));
        addSignBox(panel, c, 2, frame.rightSignBoxCheck, frame.rightSignDateCheck, rightChopButton, rightSignButton,
                rightSignYear, rightSignMonth, rightSignDay, false);
        return panel;
    }

    /**
     * Builds one sign box in columns column and column + 1, with left choosing which side of the
     * document is read and written. Enabled states follow the stored flags: with the box off, the
     * chop and sign buttons, both remove buttons and the date check are disabled, and the picker
     * is enabled only while the date is shown.
     */
    private void addSignBox(JPanel panel, GridBagConstraints c, int column, JCheckBox boxCheck, JCheckBox dateCheck,
            JButton chopButton, JButton signButton, JTextField year, JTextField month, JTextField day, boolean left) {
        JButton chopClearButton = new JButton(frame.messages.translate("button.remove"));
        JButton signClearButton = new JButton(frame.messages.translate("button.remove"));
        JButton dateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        dateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        dateButton.setMargin(new Insets(0, 0, 0, 0));
        dateButton.setRequestFocusEnabled(false);

        // The callback stores the chosen path on the side given by left; left is a parameter that
        // is never reassigned, so the lambda can capture it.
        MainFrame.imageButton(frame, chopButton, left ? frame.document.getLeftChop() : frame.document.getRightChop(), "preferencesFrame.addChop",
                path -> { if (left) frame.document.setLeftChopValue(path); else frame.document.setRightChopValue(path); });
        MainFrame.imageButton(frame, signButton, left ? frame.document.getLeftSign() : frame.document.getRightSign(), "preferencesFrame.addSign",
                path -> { if (left) frame.document.setLeftSignValue(path); else frame.document.setRightSignValue(path); });
        // A removed image is stored as the literal "NULL", and the button goes back to its add label.
        chopClearButton.addActionListener(left ? new ClearChopAction2(this, chopButton) : new ResetChopAction2(this, chopButton));
        signClearButton.addActionListener(left ? new ClearSignAction2(this, signButton) : new ResetSignAction2(this, signButton));

        boolean boxShown = left ? frame.document.isShowLeftSignBox() : frame.document.isShowRightSignBox();
        boolean dateShown = left ? frame.document.isShowLeftSignDate() : frame.document.isShowRightSignDate();
        boxCheck.setSelected(boxShown);
        dateCheck.setSelected(dateShown);
        dateCheck.setEnabled(boxShown);
        for (JButton button : new JButton[] { chopButton, chopClearButton, signButton, signClearButton })
            button.setEnabled(boxShown);
        dateButton.setEnabled(dateShown);
        for (JTextField field : new JTextField[] { year, month, day }) {
            // The three date fields are made read-only, so only code fills them.
            field.setEditable(false);
            field.setHorizontalAlignment(JTextField.CENTER);
        }
        showSignDate(left ? frame.document.getLeftSignDate() : frame.document.getRightSignDate(), year, month, day);

        // Turning the box off also turns its sign date off and clears it.
        boxCheck.addItemListener(left ? new ChopToggleListener(this, chopButton, chopClearButton, signButton, signClearButton, dateButton, year, month, day)
                : new SignToggleListener(this, chopButton, chopClearButton, signButton, signClearButton, dateButton, year, month, day));
        if (left) dateCheck.addItemListener(new DateToggleListener3(this, dateButton, day, month, year));
        else dateCheck.addItemListener(e -> {
            boolean on = dateCheck.isSelected();
            frame.document.setShowRightSignDate(on);
            dateButton.setEnabled(on);
            if (!on) {
                frame.document.setRightSignDate(new Timestamp(0));
                showSignDate(new Timestamp(0), year, month, day);
            }
        });
        // The right picker starts on the stored day, or today when none is stored; the day is kept
        // as its noon.
        if (left) dateButton.addActionListener(new DatePickerAction6(this, year, month, day));
        else dateButton.addActionListener(e -> {
            // Reducing the stored time to year, month and day opens the picker on that day's
            // midnight in the default time zone.
            Timestamp stored = frame.document.getRightSignDate();
            GregorianCalendar date = new GregorianCalendar();
            if (stored.getTime() >= DateUtils.MIN_DATE) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(stored.getTime());
                date = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
            }
            DatePickerDialog picker = new DatePickerDialog(frame, date);
            // Only a return of 1 changes the date; any other return leaves the document and the
            // fields as they were.
            if (picker.showDialog() == 1) {
                GregorianCalendar picked = picker.getSelectedDate();
                // A null pick stores Timestamp(0). Otherwise 12 hours go onto the picked midnight,
                // so 00:00 on the 5th is kept as 12:00 on the 5th, and reading it in a zone up to
                // 11 hours away still gives the 5th.
                Timestamp value = picked == null ? new Timestamp(0) : new Timestamp(picked.getTimeInMillis() + 12 * 60 * 60 * 1000);
                frame.document.setRightSignDate(value);
                showSignDate(value, year, month, day);
            }
        });

        // Rows 0 to 3 of the column pair hold, in order: the box check across both columns, the
        // chop and sign images, their remove buttons, and the date row across both columns.
        c.gridx = column;
        c.gridy = 0;
        c.gridwidth = 2;
        panel.add(boxCheck, c);
        c.gridwidth = 1;
        c.gridy = 1;
        panel.add(chopButton, c);
        c.gridx = column + 1;
        panel.add(signButton, c);
        c.gridx = column;
        c.gridy = 2;
        panel.add(chopClearButton, c);
        c.gridx = column + 1;
        panel.add(signClearButton, c);
        JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
        dateRow.add(dateCheck);
        // The first five characters of AppSettings.dateFormat order the date row: M, C or F place
        // the month, D the day and Y the year, and any other character becomes a separator label.
        // The format needs at least five characters, or charAt throws. Example: D/M/Y gives day,
        // "/", month, "/", year.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'M': case 'C': case 'F': dateRow.add(month); break;
                case 'D': dateRow.add(day); break;
                case 'Y': dateRow.add(year); break;
                default: dateRow.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
            }
        }
        dateRow.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
        dateRow.add(dateButton);
        c.gridx = column;
        c.gridy = 3;
        c.gridwidth = 2;
        panel.add(dateRow, c);
        // Resets the width so the shared constraints are not left spanning two columns.
        c.gridwidth = 1;
    }

    /** Shows a date in the three fields; a date before DateUtils.MIN_DATE shows empty. */
    private static void showSignDate(Timestamp date, JTextField year, JTextField month, JTextField day) {
        // A null date also shows empty. Otherwise the fields follow the default time zone: the
        // year as plain digits, and the month and day through DateUtils' formatters, with the
        // month passed as Calendar's zero-based value.
        if (date == null || date.getTime() < DateUtils.MIN_DATE) {
            year.setText("");
            month.setText("");
            day.setText("");
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(date.getTime());
            year.setText("" + cal.get(Calendar.YEAR));
            month.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
            day.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
        }
    }

    /**
     * Unlike readOnly, this disables the field, so it takes no focus or input, and sets the
     * background to match.
     */
    private static void enableField(JTextField field, boolean enabled) {
        field.setEnabled(enabled);
        field.setBackground(enabled ? Colors.enabledBackground : Colors.disabledBackground);
    }

    /**
     * A read-only field can still take focus and have its text selected and copied, which a
     * disabled field cannot.
     */
    private static void readOnly(JTextField field) {
        field.setEditable(false);
        field.setHorizontalAlignment(JTextField.RIGHT);
        field.setBackground(Colors.readOnlyBackground);
    }

    /**
     * Pairs a check box with a text field used as its label. Removing the field's border makes it
     * read as plain text, and TRAILING with no gaps keeps the pair against the amount column.
     */
    private static JPanel checkAndLabel(JCheckBox check, JTextField label) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
        label.setBorder(BorderFactory.createEmptyBorder());
        label.setHorizontalAlignment(JTextField.LEFT);
        panel.add(check);
        panel.add(label);
        return panel;
    }

    /**
     * The same small icon button as createQuickAddButton, but with the edit icon.
     */
    private JButton createEditButton(String tip, java.awt.event.ActionListener listener) {
        JButton button = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
        button.setToolTipText(frame.messages.translate(tip));
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setRequestFocusEnabled(false);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Here the label column takes the extra width and the field none, the reverse of addRow, so
     * the amounts line up in one column at the right. A button, when given, goes in column 2;
     * gridwidth is never set here and stays at 1 from the fresh constraints.
     */
    private static void addTotalRow(JPanel panel, GridBagConstraints c, int row, JComponent label, JComponent field, JComponent button) {
        c.gridy = row;
        c.gridx = 0;
        c.weightx = 1;
        panel.add(label, c);
        c.gridx = 1;
        c.weightx = 0;
        panel.add(field, c);
        if (button != null) {
            c.gridx = 2;
            panel.add(button, c);
        }
    }

    /**
     * The amount-in-words line and the base notes with their note storage buttons and the
     * nesting warning.
     */
    private JPanel createNotesPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        JPanel wordsPanel = new JPanel(new BorderLayout());
        frame.amountWordsCheck.setText((String) frame.labels.get("inpAmountWords"));
        frame.amountWordsArea.setEditable(false);
        frame.amountWordsArea.setLineWrap(true);
        frame.amountWordsArea.setWrapStyleWord(true);
        // The listener is added before setSelected(true), so a document that shows the amount in
        // words gets it filled on load; an unticked box greys the area by hand.
        frame.amountWordsCheck.addItemListener(new ItemListener9(this));
        if (frame.document.isShowAmountInWords()) {
            frame.amountWordsCheck.setSelected(true);
        } else {
            frame.amountWordsArea.setBackground(Colors.DISABLED_BACKGROUND);
        }
        wordsPanel.add(frame.amountWordsCheck, BorderLayout.NORTH);
        wordsPanel.add(new JScrollPane(frame.amountWordsArea), BorderLayout.CENTER);
        panel.add(wordsPanel, BorderLayout.NORTH);

        JButton loadNoteButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
        JButton addNoteButton = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));

        frame.baseNotesCheck = new JCheckBox((String) frame.labels.get("inpNotes"));
        // The listener is registered before setSelected(true), so loading a document with notes
        // shown runs it. An unselected box fires no event, so the else branch sets the disabled
        // state by hand.
        frame.baseNotesCheck.addItemListener(new ItemListener10(this, loadNoteButton, addNoteButton));
        if (frame.document.isShowBaseNotes()) {
            frame.baseNotesCheck.setSelected(true);
        } else {
            // The area is emptied here but refilled with the stored notes below, so hidden notes
            // still show their text, greyed and read-only.
            frame.baseNotesArea.setText("");
            frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
            frame.baseNotesArea.setEditable(false);
            loadNoteButton.setEnabled(false);
            addNoteButton.setEnabled(false);
        }

        // The warning label starts empty and is kept on the frame so its text can be set later; it
        // uses italics at the label font's own size.
        frame.nestedWarning = new JLabel("");
        Font f = frame.nestedWarning.getFont();
        frame.nestedWarning.setFont(new Font(f.getName(), Font.ITALIC, f.getSize()));

        JPanel notesBar = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        notesBar.add(frame.baseNotesCheck);
        notesBar.add(Box.createHorizontalStrut(10));
        notesBar.add(loadNoteButton);
        notesBar.add(addNoteButton);
        notesBar.add(Box.createHorizontalStrut(10));
        notesBar.add(frame.nestedWarning);
        panel.add(notesBar, BorderLayout.CENTER);

        // The stored notes are loaded before notesListener is attached, so the initial text does
        // not trigger it.
        frame.baseNotesArea.setText(frame.document.getBaseNotes());
        frame.notesListener = new DelayedDocumentListener(1000, new ActionListener2(this));
        frame.baseNotesArea.addFocusListener(new FocusListener2(this));
        frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
        panel.add(new FastScrollPane(frame.baseNotesArea), BorderLayout.SOUTH);

        // The load and add buttons get their actions last; their enabled state was already set by
        // the notes check branch above.
        loadNoteButton.addActionListener(new ActionListener3(this));
        addNoteButton.addActionListener(new SearchAction(this));
        // When the workspace is locked, the add-to-storage button is built but hidden.
        if (LockOverlay.isLocked()) addNoteButton.setVisible(false);
        return panel;
    }
}
