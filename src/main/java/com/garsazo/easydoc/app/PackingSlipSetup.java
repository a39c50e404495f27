/*
 * Builds the packing slip editor inside a DocumentWindow when run. After a password check it fills
 * the window's shared fields from the frame's packingSlip model, attaches listener objects to each
 * control, and lays everything out in tabs: an info tab, a line item tab with the table above a
 * detail form, photo and PDF attachment tabs, and a private tab. Nearly all state lives on the
 * frame, so this class holds only that reference. The local sign box buttons and date fields are
 * handed to listeners and, at the very end, to a preferences listener. Order matters in places:
 * some listeners are attached before saved values are applied and others after, and table columns
 * are sized before hidden ones are removed.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.GradientPanel;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.PhotoCellEditor;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.StripedTableCellRenderer;
import com.garsazo.easydoc.util.TextAreaCellEditor;
import com.garsazo.easydoc.util.TextAreaCellRenderer;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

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
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Runnable that does the whole build in one run call. It keeps no state besides the frame it
 * writes into.
 */
final class PackingSlipSetup implements Runnable {

    /**
     * Window being filled. Every control, model and flag created here is stored on it, so
     * listeners and the frame's own methods can reach them after run returns.
     */
    DocumentWindow frame;

    /**
     * Only stores the window; nothing is built until run is called.
     */
    PackingSlipSetup(DocumentWindow frame) {
        this.frame = frame;
    }

    /**
     * Returns at once when confirmPassword reports false. Otherwise it builds from top to bottom:
     * header, customer panel, item table, detail form, sign boxes, tabs and toolbar, and then
     * sizes and shows the window.
     */
    @Override
    public final void run() {
        // initialize
        if (!this.frame.confirmPassword()) {
            // No frame field has been touched yet, so a refused password leaves the window exactly
            // as it was.
            return;
        }
        // These frame fields are set before updateScheduleLabel so the title reflects the packing slip
        // mode.
        this.frame.shipToLabel = (String) this.frame.labels.get("pksShipTo");
        this.frame.customerShown = true;
        this.frame.pageMode = "SECOND";

        this.frame.updateScheduleLabel();

        // build header fields
        int monthWidth = 3;
        // An F in monthFormat, in either case, selects full month names. The three month fields
        // then get eight columns instead of three, and the same width is reused for the header
        // date and both signing dates.
        if (AppSettings.monthFormat.equalsIgnoreCase("F")) { // full name of month
            monthWidth = 8;
        }

        // button for left sign box
        JButton leftChopButton = new JButton();
        // The chop and sign buttons for both boxes are created up front because the sign box
        // checkbox listeners and the preferences listener built at the end take references to them
        // before they are configured.
        JButton leftChopRemoveButton = new JButton(this.frame.messages.translate("button.remove"));
        JButton leftSignButton = new JButton();
        JButton leftSignRemoveButton = new JButton(this.frame.messages.translate("button.remove"));

        // button for right sign box
        JButton rightChopButton = new JButton();
        JButton rightChopRemoveButton = new JButton(this.frame.messages.translate("button.remove"));
        JButton rightSignButton = new JButton();
        JButton rightSignRemoveButton = new JButton(this.frame.messages.translate("button.remove"));

        // build date picker panel
        JButton leftDatePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        // The left and right signing-date fields are created here but only filled much later. They
        // follow the header's width rule: five columns for the year, three for the day and
        // monthWidth for the month.
        JTextField leftYearField = new JTextField(5);
        JTextField leftMonthField = new JTextField(monthWidth);
        JTextField leftDayField = new JTextField(3);
        // right sign panel
        JButton rightDatePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        JTextField rightYearField = new JTextField(5);
        JTextField rightMonthField = new JTextField(monthWidth);
        JTextField rightDayField = new JTextField(3);

        // info panel
        JPanel topPanel = new JPanel(new GridBagLayout());
        // One constraints object serves every child of topPanel: full width with weightx 1, pinned
        // to the top, starting at row 0. GridBagLayout copies the constraints on each add, so
        // later rows only change gridy, and weighty for the customer panel.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridy = 0;
        topPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        // header panel
        JPanel headerPanel = new JPanel(new FormLayout2(-1, 10, 0));
        headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // blank space
        JLabel blankLine = new JLabel("");
        // headerPanel takes components in label-then-component pairs. The empty label fills the
        // caption slot for the hide-empty row, which has no caption of its own.
        headerPanel.add(blankLine);
        // hide empty fields
        JPanel hideEmptyPanel = new JPanel(new BorderLayout());
        //checkbox
        this.frame.hideEmptyCheck = new JCheckBox(this.frame.messages.translate("documentFrame.hideEmptyField"));
        // The saved flag is applied before the item listener is attached, so loading the checkbox
        // does not fire SelectionToggleListener2.
        if (this.frame.packingSlip.isHideEmptyField()) {
            this.frame.hideEmptyCheck.setSelected(true);
        }
        this.frame.hideEmptyCheck.addItemListener(new SelectionToggleListener2(this));
        hideEmptyPanel.add(this.frame.hideEmptyCheck, BorderLayout.WEST);
        // The hide-empty checkbox sits on the left and the frame's source documents panel on the
        // right of the same row.
        hideEmptyPanel.add(this.frame.sourceDocumentsPanel(), BorderLayout.EAST);
        headerPanel.add(hideEmptyPanel);
        // number label
        JLabel numberLabel = new JLabel((String) this.frame.labels.get("pksNumber"));
        headerPanel.add(numberLabel);
        // number panel
        JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // number Field
        this.frame.numberField.setText(this.frame.packingSlip.getNumber());
        // The first setText above runs before this document listener exists, so loading the stored
        // number is not reported. Every later setText on numberField in this method comes after it
        // and does reach SearchTextListener4.
        this.frame.numberField.getDocument().addDocumentListener(new SearchTextListener4(this));
        // An empty stored number means a new slip. The field is prefilled from numberGenerator,
        // and under LockOverlay the footer is also hidden. Only the field text changes;
        // packingSlip keeps its empty number.
        if (this.frame.packingSlip.getNumber().length() == 0) {
            this.frame.numberField.setText(this.frame.numberGenerator.nextNumber());
            if (LockOverlay.isLocked()) {
                this.frame.packingSlip.setHideFooter(true);
            }
        }
        // A slip that has a hidden footer and the number DRAFT, in any letter case, gets a freshly
        // generated number in the field, and the frame is flagged with draftNumber.
        if (this.frame.packingSlip.isHideFooter() && this.frame.packingSlip.getNumber().equalsIgnoreCase("DRAFT")) {
            this.frame.numberField.setText(this.frame.numberGenerator.nextNumber());
            this.frame.draftNumber = true;
        }
        // The number cannot be typed in. It can only change through the edit button below, when
        // that button is built.
        this.frame.numberField.setEditable(false);
        numberPanel.add(this.frame.numberField);
        // template case
        if (this.frame.templateMode) {
            // clear number
            this.frame.packingSlip.setNumber("");
            // Templates carry no number. Both the model and the field are cleared, even if a
            // generated number was shown just above, and the tooltip gives the reason.
            this.frame.numberField.setText("");
            this.frame.numberField.setToolTipText(this.frame.messages.translate("templateFrame.noNumber"));
        }
        // button to edit the number
        if (!AppSettings.busy) {
            // No edit button is built at all while AppSettings.busy is set. In template mode it is
            // built but disabled.
            JButton editNumberButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
            editNumberButton.setToolTipText(this.frame.messages.translate("tip2.editNumber"));
            editNumberButton.addActionListener(new EditNoteAction2(this));
            editNumberButton.setSize(20, 20);
            editNumberButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
            editNumberButton.setRequestFocusEnabled(false);
            // template case
            if (this.frame.templateMode) {
                editNumberButton.setToolTipText(this.frame.messages.translate("templateFrame.noNumber"));
                editNumberButton.setEnabled(false);
            }
            numberPanel.add(editNumberButton);
        }
        // gap
        numberPanel.add(Box.createHorizontalStrut(30));
        // stamp label
        JLabel stampLabel = new JLabel(this.frame.messages.translate("ccFrame.stamp"));
        numberPanel.add(stampLabel);
        // stamp panel
        JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // combo box for selecting stamp
        this.frame.stampCombo = new SizedComboBox(new Vector(this.frame.stamps));
        // combo box for selecting watermark
        this.frame.watermarkCombo = new SizedComboBox(new Vector(this.frame.stamps));
        // select stamp
        this.frame.stampCombo.setToolTipText(this.frame.messages.translate("tip.selectStamp"));
        // Both combos list the same stamps, each built from its own Vector copy. The loop selects
        // the first stamp whose name equals the saved stamp text, ignoring case. With no match,
        // the combo keeps the selection it was created with.
        for (int t = 0; t < this.frame.stamps.size(); t++) {
            PrintSettings stampSetting = (PrintSettings) this.frame.stamps.get(t);
            if (stampSetting.getName().equalsIgnoreCase(this.frame.packingSlip.getStampText())) {
                this.frame.stampCombo.setSelectedIndex(t);
                break;
            }
        }
        // The listener is added after the saved selection is applied, so the setSelectedIndex call
        // above is not reported to it.
        this.frame.stampCombo.addItemListener(new ComboBoxSelectionListener(this));
        stampPanel.add(this.frame.stampCombo);
        // more stamp button
        JButton stampButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        stampButton.setToolTipText(this.frame.messages.translate("tip.quickAddStamp"));
        stampButton.setSize(20, 20);
        stampButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        stampButton.setRequestFocusEnabled(false);
        // The quick-add button next to the stamp combo is wired to PickLeftImageAction; the one
        // next to the watermark combo uses PickRightImageAction.
        stampButton.addActionListener(new PickLeftImageAction(this));
        stampPanel.add(stampButton);
        numberPanel.add(stampPanel);
        // gap
        numberPanel.add(Box.createHorizontalStrut(30));
        // rhs watermark label
        JLabel watermarkLabel = new JLabel(this.frame.messages.translate("ccFrame.watermark"));
        numberPanel.add(watermarkLabel);
        // watermark panel
        JPanel watermarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // select watermark
        this.frame.watermarkCombo.setToolTipText(this.frame.messages.translate("tip.selectStamp"));
        // The watermark combo uses the same first-match, case-ignoring lookup, this time against
        // the saved watermark name.
        for (int t = 0; t < this.frame.stamps.size(); t++) {
            PrintSettings stampSetting = (PrintSettings) this.frame.stamps.get(t);
            if (stampSetting.getName().equalsIgnoreCase(this.frame.packingSlip.getWatermark())) {
                this.frame.watermarkCombo.setSelectedIndex(t);
                break;
            }
        }
        // As with the stamp combo, the listener comes after the saved selection, so loading does
        // not fire it.
        this.frame.watermarkCombo.addItemListener(new WatermarkSelectionListener2(this));
        watermarkPanel.add(this.frame.watermarkCombo);
        // more watermark button
        JButton watermarkButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        watermarkButton.setToolTipText(this.frame.messages.translate("tip.quickAddStamp"));
        watermarkButton.setSize(20, 20);
        watermarkButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        watermarkButton.setRequestFocusEnabled(false);
        watermarkButton.addActionListener(new PickRightImageAction(this));
        watermarkPanel.add(watermarkButton);
        numberPanel.add(watermarkPanel);
        headerPanel.add(numberPanel);
        // date label
        JLabel dateLabel = new JLabel((String) this.frame.labels.get("pksDate"));
        headerPanel.add(dateLabel);
        // date panel
        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The document date is shown as three separate fields rather than one formatted field, so
        // that they can be placed in the order dateFormat gives.
        JTextField yearField = new JTextField(5);
        JTextField monthField = new JTextField(monthWidth);
        JTextField dayField = new JTextField(3);
        yearField.setHorizontalAlignment(JTextField.CENTER);
        monthField.setHorizontalAlignment(JTextField.CENTER);
        dayField.setHorizontalAlignment(JTextField.CENTER);
        // A stored date earlier than DateUtils.MIN_DATE counts as unset and shows as three blank
        // fields.
        if (this.frame.packingSlip.getDate().getTime() < DateUtils.MIN_DATE) {
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
        } else {
            // Calendar.getInstance uses the default time zone. MONTH is zero-based, so a March
            // date passes 2 to monthName, and DATE is the day of the month passed to dayName.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(this.frame.packingSlip.getDate().getTime());
            yearField.setText("" + calendar.get(Calendar.YEAR));
            monthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
            dayField.setText(DateUtils.dayName(calendar.get(Calendar.DATE)));
        }
        // The three fields are read-only, so a date cannot be typed in. The picker button below
        // receives all three fields.
        yearField.setEditable(false);
        monthField.setEditable(false);
        dayField.setEditable(false);
        // rearrange date panel
        for (int i = 0; i < 5; i++) {
            // This reads exactly the first five characters of dateFormat, so the format must be at
            // least that long or charAt throws. Y places the year, D the day, and M, C or F the
            // month; any other character becomes a literal label. For example, Y-M-D gives year,
            // dash, month, dash, day.
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'Y' -> datePanel.add(yearField);
                case 'D' -> datePanel.add(dayField);
                case 'M', 'C', 'F' -> datePanel.add(monthField);
                default -> datePanel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
            }
        }
        // The dateFormat2 text follows the fields in parentheses.
        datePanel.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
        // button for calendar pop-up
        JButton datePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        datePickButton.setToolTipText(this.frame.messages.translate("tip2.pickDate"));
        datePickButton.addActionListener(new DateSelectListener2(this, yearField, monthField, dayField));
        datePickButton.setSize(20, 20);
        datePickButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        datePickButton.setRequestFocusEnabled(false);
        // template case
        if (this.frame.templateMode) {
            // For templates the fields are blanked, the model date is set to the zero timestamp,
            // and the picker is disabled, so no date can be chosen.
            yearField.setText("");
            monthField.setText("");
            dayField.setText("");
            this.frame.packingSlip.setDate(new Timestamp(0)); // 1970-01-01 00:00:00
            datePickButton.setEnabled(false);
            datePickButton.setToolTipText(this.frame.messages.translate("templateFrame.noDate"));
        }
        datePanel.add(datePickButton);
        headerPanel.add(datePanel);
        // invoice number label
        JLabel invoiceNumberLabel = new JLabel((String) this.frame.labels.get("pksInvNumber"));
        headerPanel.add(invoiceNumberLabel);
        // invoice number panel
        JPanel invoiceNumberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // invoiceNumber Field
        this.frame.invoiceNumberField.setText(this.frame.packingSlip.getInvoiceNumber());
        // The stored invoice and order numbers are loaded before their document listeners are
        // attached, so only user edits reach FilterTextListener2 and ReferenceTextListener.
        this.frame.invoiceNumberField.getDocument().addDocumentListener(new FilterTextListener2(this));
        invoiceNumberPanel.add(this.frame.invoiceNumberField);
        // add to header panel
        headerPanel.add(invoiceNumberPanel);
        // order number label
        JLabel orderNumberLabel = new JLabel((String) this.frame.labels.get("pksOrderNumber"));
        headerPanel.add(orderNumberLabel);
        // order number panel
        JPanel orderNumberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // orderNumber Field
        this.frame.orderNumberField.setText(this.frame.packingSlip.getOrderNumber());
        this.frame.orderNumberField.getDocument().addDocumentListener(new ReferenceTextListener(this));
        orderNumberPanel.add(this.frame.orderNumberField);
        // add to header panel
        headerPanel.add(orderNumberPanel);
        // shipping term label
        JLabel shippingTermLabel = new JLabel((String) this.frame.labels.get("pksShippingTerm"));
        headerPanel.add(shippingTermLabel);
        // shipping term panel
        JPanel shippingTermPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // combo box for selecting shipping term
        this.frame.statusCombo = new SizedComboBox(new Vector(this.frame.referenceStatuses), true);
        // select shipping term
        for (int p = 0; p < this.frame.referenceStatuses.size(); p++) {
            // Shipping terms come from referenceStatuses. The first status whose name matches the
            // saved term, ignoring case, is selected, and ComboSelectionListener6 is attached only
            // afterwards.
            ReferenceStatus referenceStatus = (ReferenceStatus) this.frame.referenceStatuses.get(p);
            if (referenceStatus.getName().equalsIgnoreCase(this.frame.packingSlip.getShippingTerm())) {
                this.frame.statusCombo.setSelectedIndex(p);
                break;
            }
        }
        this.frame.statusCombo.addItemListener(new ComboSelectionListener6(this));
        this.frame.statusCombo.setToolTipText(this.frame.messages.translate("tip.selectShippingTerm"));
        shippingTermPanel.add(this.frame.statusCombo);
        // more shipping term button
        JButton shippingTermButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        shippingTermButton.setToolTipText(this.frame.messages.translate("tip.quickAddShippingTerm"));
        shippingTermButton.setSize(20, 20);
        shippingTermButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        shippingTermButton.setRequestFocusEnabled(false);
        shippingTermButton.addActionListener(new ShippingActionListener(this));
        shippingTermPanel.add(shippingTermButton);
        // add to header panel
        headerPanel.add(shippingTermPanel);
        // add header panel
        topPanel.add(headerPanel, gridBagConstraints);
        // add header fields
        this.frame.addCustomFields(this.frame, headerPanel);
        // build panel for customer address
        if (this.frame.useAddressPanel) {
            // The array for buildAddressPanel has ten entries: the panel title, four empty
            // strings, then the ship-to, address, telephone, VAT and customer ID captions. Their
            // use is up to buildAddressPanel.
            String shipInfo[] = {this.frame.messages.translate("packingSlipFrame.customerInfo"), "",
                "", "", "", //empty strings
                (String) this.frame.labels.get("pksShipTo"),
                this.frame.messages.translate("packingSlipFrame.address"),
                (String) this.frame.labels.get("pksShipTel"),
                (String) this.frame.labels.get("pksShipVat"),
                (String) this.frame.labels.get("pksCustomerId")};
            // build panel for customerInfo
            gridBagConstraints.gridx = 0;
            // The address panel takes row 1 under the header but keeps weighty 0. The hand-built
            // customer panel in the other branch sets weighty 1, so it takes any extra height.
            gridBagConstraints.gridy = 1;
            JPanel shippingPanel = this.frame.buildAddressPanel(shipInfo, "SHIP");
            topPanel.add(shippingPanel, gridBagConstraints);
        } else {
            // panel for customer info
            JPanel customerPanel = new JPanel(new FormLayout2());
            customerPanel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(this.frame.messages.translate("packingSlipFrame.customerInfo")),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));
            // customer name
            JLabel customerLabel = new JLabel((String) this.frame.labels.get("pksShipTo"));
            customerPanel.add(customerLabel);
            // Each customer field is loaded from packingSlip.getCustomer() before its own document
            // listener is attached, so loading is not reported as an edit.
            this.frame.shipToField.setText(this.frame.packingSlip.getCustomer().getShipTo());
            this.frame.shipToField.getDocument().addDocumentListener(new HeaderTextListener3(this));
            customerPanel.add(this.frame.shipToField);
            // show customer ID checkbox
            this.frame.customerIdCheck = new JCheckBox((String) this.frame.labels.get("pksCustomerId"));
            // The checkbox state is set before CheckToggleListener is attached, so the listener
            // does not run here. That is why the customer ID field's enabled state and background
            // are set directly below to match.
            this.frame.customerIdCheck.setSelected(this.frame.packingSlip.isShowCustomerId());
            this.frame.customerIdCheck.addItemListener(new CheckToggleListener(this));
            customerPanel.add(this.frame.customerIdCheck);
            // customer ID field
            if (this.frame.packingSlip.isShowCustomerId()) {
                this.frame.customerIdField.setEnabled(true);
                this.frame.customerIdField.setBackground(Colors.ENABLED_BACKGROUND);
            } else {
                this.frame.customerIdField.setEnabled(false);
                this.frame.customerIdField.setBackground(Colors.DISABLED_BACKGROUND);
            }
            this.frame.customerIdField.setText(this.frame.packingSlip.getCustomer().getCustomerId());
            this.frame.customerIdField.getDocument().addDocumentListener(new ValueTextListener2(this));
            customerPanel.add(this.frame.customerIdField);
            // address label and field
            JLabel addressLabel = new JLabel(this.frame.messages.translate("packingSlipFrame.address"));
            customerPanel.add(addressLabel);
            this.frame.shipAddress1Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress1());
            this.frame.shipAddress1Field.getDocument().addDocumentListener(new ShipAddress1TextListener(this));
            customerPanel.add(this.frame.shipAddress1Field);
            // address field 2
            JLabel nameLabel = new JLabel("");
            // Address fields 2 to 6 have no caption. An empty label before each one keeps the
            // customer panel's label-then-field order.
            customerPanel.add(nameLabel);
            this.frame.shipAddress2Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress2());
            this.frame.shipAddress2Field.getDocument().addDocumentListener(new ValueFilterListener(this));
            customerPanel.add(this.frame.shipAddress2Field);
            // address field 3
            nameLabel = new JLabel("");
            customerPanel.add(nameLabel);
            this.frame.shipAddress3Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress3());
            this.frame.shipAddress3Field.getDocument().addDocumentListener(new CodeFilterListener(this));
            customerPanel.add(this.frame.shipAddress3Field);
            // address field 4
            nameLabel = new JLabel("");
            customerPanel.add(nameLabel);
            this.frame.shipAddress4Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress4());
            this.frame.shipAddress4Field.getDocument().addDocumentListener(new ShipAddress4FieldListener(this));
            customerPanel.add(this.frame.shipAddress4Field);
            // address field 5
            nameLabel = new JLabel("");
            customerPanel.add(nameLabel);
            this.frame.shipAddress5Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress5());
            this.frame.shipAddress5Field.getDocument().addDocumentListener(new NoteFilterListener(this));
            customerPanel.add(this.frame.shipAddress5Field);
            // address field 6
            nameLabel = new JLabel("");
            customerPanel.add(nameLabel);
            this.frame.shipAddress6Field.setText(this.frame.packingSlip.getCustomer().getShippingAddress6());
            this.frame.shipAddress6Field.getDocument().addDocumentListener(new ReferenceFilterListener(this));
            customerPanel.add(this.frame.shipAddress6Field);
            // show ship telephone number checkbox
            this.frame.shipTelCheck = new JCheckBox((String) this.frame.labels.get("pksShipTel"));
            // The telephone pair follows the same pattern: the saved flag is applied first,
            // PrefixToggleListener is added after it, and the field's enabled state and color are
            // set directly to match.
            this.frame.shipTelCheck.setSelected(this.frame.packingSlip.isShowShipTel());
            this.frame.shipTelCheck.addItemListener(new PrefixToggleListener(this));
            customerPanel.add(this.frame.shipTelCheck);
            if (this.frame.packingSlip.isShowShipTel()) {
                this.frame.shipTelField.setEnabled(true);
                this.frame.shipTelField.setBackground(Colors.ENABLED_BACKGROUND);
            } else {
                this.frame.shipTelField.setEnabled(false);
                this.frame.shipTelField.setBackground(Colors.DISABLED_BACKGROUND);
            }
            this.frame.shipTelField.setText(this.frame.packingSlip.getCustomer().getShippingTel());
            this.frame.shipTelField.getDocument().addDocumentListener(new PrefixTextListener(this));
            customerPanel.add(this.frame.shipTelField);
            // show ship vat number checkbox
            this.frame.shipVatCheck = new JCheckBox((String) this.frame.labels.get("pksShipVat"));
            // The VAT pair follows the same pattern with ShipVatToggleListener.
            this.frame.shipVatCheck.setSelected(this.frame.packingSlip.isShowShipVat());
            this.frame.shipVatCheck.addItemListener(new ShipVatToggleListener(this));
            customerPanel.add(this.frame.shipVatCheck);

            if (this.frame.packingSlip.isShowShipVat()) {
                this.frame.shipVatField.setEnabled(true);
                this.frame.shipVatField.setBackground(Colors.ENABLED_BACKGROUND);
            } else {
                this.frame.shipVatField.setEnabled(false);
                this.frame.shipVatField.setBackground(Colors.DISABLED_BACKGROUND);
            }
            this.frame.shipVatField.setText(this.frame.packingSlip.getCustomer().getShippingVat());
            this.frame.shipVatField.getDocument().addDocumentListener(new SuffixTextListener(this));
            customerPanel.add(this.frame.shipVatField);
            // hide tax fields?
            if (AppSettings.hideAllTax) {
                // With AppSettings.hideAllTax, the VAT line is forced off in the model and both
                // controls are hidden. This runs after their enabled state was set from the saved
                // flag, so it overrides that flag.
                this.frame.packingSlip.setShowShipVat(false);
                this.frame.shipVatCheck.setVisible(false);
                this.frame.shipVatField.setVisible(false);
            }
            // filler
            nameLabel = new JLabel("");
            // This filler takes the caption slot, so the button panel lands in the field position.
            customerPanel.add(nameLabel);

            // button panel for 3 buttons
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            // button for loading customer info
            JButton loadCustomerButton = new JButton(this.frame.messages.translate("packingSlipFrame.loadFromCustomerList"));
            loadCustomerButton.addActionListener(new OpenPackingSlipAction(this));
            loadCustomerButton.setRequestFocusEnabled(false);
            buttonPanel.add(loadCustomerButton);
            // button to save customer info
            JButton saveCustomerButton = new JButton(this.frame.messages.translate("packingSlipFrame.addToCustomerList"));
            saveCustomerButton.addActionListener(new SavePackingSlipAction(this));
            saveCustomerButton.setRequestFocusEnabled(false);
            // Under LockOverlay the add-to-customer-list button is hidden. Loading and clearing
            // stay available.
            if (LockOverlay.isLocked()) {
                saveCustomerButton.setVisible(false);
            }
            buttonPanel.add(saveCustomerButton);
            // button for clear fields
            JButton newCustomerButton = new JButton(this.frame.messages.translate("customerFrame.clear"));
            newCustomerButton.addActionListener(new NewPackingSlipAction(this));
            buttonPanel.add(newCustomerButton);
            // add buttons
            customerPanel.add(buttonPanel);
            // add customer panel
            gridBagConstraints.weighty = 1;
            gridBagConstraints.gridy = 1;
            topPanel.add(customerPanel, gridBagConstraints);
        }
        // panel for line item table
        String filePath = new File(this.frame.documentFile.getParent(), this.frame.documentFile.getName() + ".files").getAbsolutePath();
        // The table model receives the slip's line items, the labels, the document version and
        // that folder. The table, its selection model and the selection listener are all kept on
        // the frame.
        this.frame.itemModel = new PackingSlipTableModel(this.frame, this.frame.messages, this.frame.packingSlip.getLineItems(), this.frame.labels, this.frame.packingSlip.getDocVersion(), filePath);
        this.frame.itemTable = new ItemTable(this.frame.itemModel, this.frame.messages);
        this.frame.selectionModel = this.frame.itemTable.getSelectionModel();
        this.frame.selectionModel.addListSelectionListener(new TableSelectionListener3(this));

        // set column size according to table width
        int defaultTableWidth = 0;
        // The sum of the weights is the reference width: each column gets its weight's share of
        // tableWidth. At least one weight must be non-zero, since the sum is used as a divisor
        // below.
        for (int t = 0; t < this.frame.columnWeights.length; t++) {
            defaultTableWidth += this.frame.columnWeights[t];
        }
        // photo renderer and editor
        PhotoCellEditor photoRenderer = new PhotoCellEditor(filePath);
        PhotoCellEditor photoEditor = new PhotoCellEditor(filePath);
        TableColumnModel columnModel = this.frame.itemTable.getColumnModel();
        this.frame.itemTable.addComponentListener(new ItemColumnSizer(this.frame));
        int offWidth = 0;
        // A saved width larger than the current tableWidth replaces it, and the minimum column
        // width then switches to defaultColumnWidth.
        if (this.frame.savedWidth > this.frame.tableWidth) {
            this.frame.minColumnWidth = this.frame.defaultColumnWidth;
            this.frame.tableWidth = this.frame.savedWidth;
        }
        for (int t = 0; t < columnModel.getColumnCount(); t++) {
            TableColumn column = columnModel.getColumn(t);
            // Worked example: weights 10, 30 and 60 (sum 100) at a tableWidth of 800 give 80, 240
            // and 480 before rounding. With a minColumnWidth of 100, the first column is raised to
            // 100 and offWidth grows by 20. Columns with weight zero are never raised.
            int width = (int) DateUtils.roundTo(this.frame.columnWeights[t] * this.frame.tableWidth / defaultTableWidth, 0);
            if (this.frame.columnWeights[t] != 0 && width < this.frame.minColumnWidth) {
                offWidth = offWidth + (this.frame.minColumnWidth - width);
                width = this.frame.minColumnWidth;
            }
            column.setPreferredWidth(width);
            // Every column except photo and description gets its computed width as a maximum, so
            // it cannot widen. Photo gets a fixed minimum of 190, and description uses its
            // computed width as a minimum; neither of the two gets a maximum.
            if (t == DocumentWindow.CODE_1) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (t == DocumentWindow.CODE_0) { //photo
                column.setMinWidth(190);
                column.setCellRenderer(photoRenderer);
                column.setCellEditor(photoEditor);
            } else if (t == DocumentWindow.CODE_2) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (t == DocumentWindow.CODE_3) { // description
                column.setMinWidth(width);
                // With lineItemMultiline, the description column uses a text-area renderer and
                // editor. Otherwise only the striped renderer is set and the table's default
                // editor stays.
                if (AppSettings.lineItemMultiline) { // multiline enabled
                    column.setCellRenderer(new TextAreaCellRenderer());
                    column.setCellEditor(new TextAreaCellEditor());
                } else {
                    column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
                }
            } else if (t == DocumentWindow.CODE_4) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (t == DocumentWindow.CODE_5) {
                column.setMaxWidth(width);
                // Right alignment applies to CODE_5 through CODE_9, CODE_15 and CODE_16. CODE_1,
                // CODE_10 and CODE_14 are centered, and the remaining striped columns are
                // left-aligned.
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_6) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_7) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_8) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_9) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_10) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (t == DocumentWindow.CODE_11) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (t == DocumentWindow.CODE_12) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (t == DocumentWindow.CODE_13) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (t == DocumentWindow.CODE_14) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (t == DocumentWindow.CODE_15) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (t == DocumentWindow.CODE_16) {
                column.setMaxWidth(width);
                column.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            }
        }
        // adjust description column
        TableColumn descriptionColumn = columnModel.getColumn(DocumentWindow.CODE_3);
        // Description gives back the width the minimum rule added elsewhere. getWidth returns the
        // current width, which the loop's setMinWidth raised to at least the computed value. For
        // example, 480 with an offWidth of 20 sets both the preferred and the minimum width to
        // 460.
        int preferredWidth = descriptionColumn.getWidth();
        descriptionColumn.setPreferredWidth(preferredWidth - offWidth);
        descriptionColumn.setMinWidth(preferredWidth - offWidth);
        // remove invisible columns
        for (int t = this.frame.columnVisible.length - 1; t >= 0; t--) {
            // Removal runs from the last index down because removeColumn shifts later columns
            // left. Going backwards keeps each remaining index t pointing at the column that
            // columnVisible[t] describes. This step must come after the sizing loop, which indexes
            // columns by their full model position.
            if (!this.frame.columnVisible[t]) {
                columnModel.removeColumn(columnModel.getColumn(t));
            }
        }
        // set row height
        if (this.frame.columnVisible[DocumentWindow.CODE_0]
                || AppSettings.lineItemMultiline) {
            // Rows become DateUtils.scaleHeight(60) tall, with padding 5, when the photo column is
            // shown or descriptions are multiline. The flag is read from columnVisible, not from
            // the column model.
            this.frame.itemTable.setRowHeight(DateUtils.scaleHeight(60));
            DateUtils.getInstance();
            DateUtils.applyRowPadding(this.frame.itemTable, 5);
        }
        // add table to table scroll panel
        this.frame.tableScroll.getViewport().setBackground(this.frame.itemTable.getBackground());
        this.frame.tableScroll.getViewport().add(this.frame.itemTable);
        // build item panel
        FormLayout layout = new FormLayout(
                "pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu",
                DateUtils.headerRowSpec() + ", p, p, p, p, pref:grow, 3dlu, p, 8dlu, p");
        // The layout above has fifteen columns. The button row uses columns 1, 2, 4, 6, 8 and 10,
        // with 3dlu gaps in between. The spinner panel spans 11 to 13, and full-width rows span
        // all fifteen. Rows start with DateUtils.headerRowSpec, and cellConstraints positions are
        // one-based.
        this.frame.formBuilder = new PanelBuilder(layout);
        this.frame.formBuilder.setDefaultDialogBorder();
        this.frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
        // Move up bar
        JButton moveTopButton = new JButton();
        moveTopButton.setToolTipText(this.frame.messages.translate("tip2.up"));
        moveTopButton.setMargin(new Insets(2, 5, 2, 5));
        moveTopButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
        moveTopButton.addActionListener(new MoveUpAction4(this));
        this.frame.formBuilder.add(moveTopButton, this.frame.cellConstraints.xy(1, 1));
        // move down bar
        JButton moveDownButton = new JButton();
        moveDownButton.setToolTipText(this.frame.messages.translate("tip2.down"));
        moveDownButton.setMargin(new Insets(2, 5, 2, 5));
        moveDownButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
        moveDownButton.addActionListener(new MoveDownAction4(this));
        this.frame.formBuilder.add(moveDownButton, this.frame.cellConstraints.xy(2, 1));
        // add line button
        JButton addLineButton = new JButton(this.frame.messages.translate("button.add"));
        addLineButton.setToolTipText(this.frame.messages.translate("tip2.add"));
        addLineButton.addActionListener(new PackingSlipItemListAction(this));
        this.frame.formBuilder.add(addLineButton, this.frame.cellConstraints.xy(4, 1));
        // button for remove selected lines
        JButton removeLineButton = new JButton(this.frame.messages.translate("button.remove"));
        removeLineButton.setToolTipText(this.frame.messages.translate("tip2.remove"));
        removeLineButton.addActionListener(new RemoveSelectedAction4(this));
        this.frame.formBuilder.add(removeLineButton, this.frame.cellConstraints.xy(6, 1));
        // button for clear selected lines
        JButton clearLineButton = new JButton(this.frame.messages.translate("button.clear"));
        clearLineButton.setToolTipText(this.frame.messages.translate("tip2.clear"));
        clearLineButton.addActionListener(new DeleteSelectedAction4(this));
        this.frame.formBuilder.add(clearLineButton, this.frame.cellConstraints.xy(8, 1));
        // button for remove all lines
        JButton clearAllButton = new JButton(this.frame.messages.translate("button.clearAll"));
        clearAllButton.setToolTipText(this.frame.messages.translate("tip2.clearAll"));
        clearAllButton.addActionListener(new ClearAllAction3(this));
        this.frame.formBuilder.add(clearAllButton, this.frame.cellConstraints.xy(10, 1));
        // extra empty lines
        SpinnerNumberModel model = new SpinnerNumberModel((this.frame.packingSlip.getExtraEmptyLine()), 0, 100, 1);
        // The spinner runs from 0 to 100 in steps of 1. SpinnerNumberModel throws
        // IllegalArgumentException when the saved extra-line count lies outside that range, so the
        // stored value must already fit.
        this.frame.extraLinesSpinner = new JSpinner(model);
        this.frame.extraLinesSpinner.addChangeListener(new QuantitySpinnerListener(this));
        JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        emptyPanel.add(new JLabel(this.frame.messages.translate("documentFrame.extraBlankLine")));
        emptyPanel.add(this.frame.extraLinesSpinner);
        this.frame.formBuilder.add(emptyPanel, this.frame.cellConstraints.xyw(11, 1, 3));
        // jCheckBox for show total Order quantity
        this.frame.orderQtyCheck = new JCheckBox((String) this.frame.labels.get("pksTotalOrderQuantity"));
        // ToggleFieldOneListener is attached before the saved state is applied, so the
        // setSelected(true) below does reach it, unlike the header checkboxes.
        this.frame.orderQtyCheck.addItemListener(new ToggleFieldOneListener(this));
        // text field for total Order quantity
        this.frame.orderQtyField.setBackground(Colors.READ_ONLY_BACKGROUND);
        this.frame.orderQtyField.setEditable(false);
        this.frame.orderQtyField.setHorizontalAlignment(JTextField.RIGHT);
        this.frame.orderQtyField.setText("" + this.frame.packingSlip.getTotalOrderQuantity());
        // The total is shown only when the option is on. Otherwise the text is blanked and the
        // field gets the disabled background; the total stays in the model.
        if (this.frame.packingSlip.isShowTotalOrderQuantity()) {
            this.frame.orderQtyCheck.setSelected(true);
        } else {
            this.frame.orderQtyField.setText("");
            this.frame.orderQtyField.setBackground(Colors.DISABLED_BACKGROUND);
        }
        // add jCheckBox and text field for total quantity
        JPanel orderQtyCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel orderQtyFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        orderQtyCheckPanel.add(this.frame.orderQtyCheck);
        orderQtyFieldPanel.add(this.frame.orderQtyField);
        // The checkbox and the total share row 3: the checkbox spans columns 1 to 4 and the field
        // sits in column 6. The ship-quantity pair repeats this on row 4.
        this.frame.formBuilder.add(orderQtyCheckPanel, this.frame.cellConstraints.xyw(1, 3, 4));
        this.frame.formBuilder.add(orderQtyFieldPanel, this.frame.cellConstraints.xy(6, 3));

        // jCheckBox for show total quantity
        this.frame.shipQtyCheck = new JCheckBox((String) this.frame.labels.get("pksTotalShipQuantity"));
        // Same order as the order-quantity pair: the listener comes first, so a saved checked
        // state fires ToggleFieldTwoListener.
        this.frame.shipQtyCheck.addItemListener(new ToggleFieldTwoListener(this));
        // text field for total quantity
        this.frame.shipQtyField.setBackground(Colors.READ_ONLY_BACKGROUND);
        this.frame.shipQtyField.setEditable(false);
        this.frame.shipQtyField.setHorizontalAlignment(JTextField.RIGHT);
        this.frame.shipQtyField.setText("" + this.frame.packingSlip.getTotalShipQuantity());
        if (this.frame.packingSlip.isShowTotalShipQuantity()) {
            this.frame.shipQtyCheck.setSelected(true);
        } else {
            this.frame.shipQtyField.setText("");
            this.frame.shipQtyField.setBackground(Colors.DISABLED_BACKGROUND);
        }
        // add jCheckBox and text field for total quantity
        JPanel shipQtyCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        JPanel shipQtyFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        shipQtyCheckPanel.add(this.frame.shipQtyCheck);
        shipQtyFieldPanel.add(this.frame.shipQtyField);
        this.frame.formBuilder.add(shipQtyCheckPanel, this.frame.cellConstraints.xyw(1, 4, 4));
        this.frame.formBuilder.add(shipQtyFieldPanel, this.frame.cellConstraints.xy(6, 4));
        // button for loading note
        JButton openNoteButton = new JButton(this.frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
        JButton saveNoteButton = new JButton(this.frame.messages.translate("invoiceFrame.addToNoteStorage"));
        // jCheckBox to show Note
        this.frame.notesCheck = new JCheckBox((String) this.frame.labels.get("pksNotes"));
        // The two note buttons are created before this listener because it is given both of them.
        // When notes are off, the area is cleared, greyed and made read-only, and both buttons are
        // disabled.
        this.frame.notesCheck.addItemListener(new EditableToggleListener2(this, openNoteButton, saveNoteButton));
        if (this.frame.packingSlip.isShowBaseNotes()) {
            this.frame.notesCheck.setSelected(true);
        } else {
            this.frame.baseNotesArea.setText("");
            this.frame.baseNotesArea.setBackground(Colors.DISABLED_BACKGROUND);
            this.frame.baseNotesArea.setEditable(false);
            // disable buttons
            openNoteButton.setEnabled(false);
            saveNoteButton.setEnabled(false);
        }
        // label for note count
        this.frame.notesCountLabel = new JLabel("");
        Font font = this.frame.notesCountLabel.getFont();
        // The count label uses an italic copy of its own default font at the same size.
        this.frame.notesCountLabel.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
        // add jCheckBox, button, text for note(count)
        JPanel checkAndNotePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        checkAndNotePanel.add(this.frame.notesCheck);
        checkAndNotePanel.add(Box.createHorizontalStrut(10));

        // add note storage panel
        checkAndNotePanel.add(this.frame.buildNoteButtons());

        checkAndNotePanel.add(Box.createHorizontalStrut(10));
        checkAndNotePanel.add(this.frame.notesCountLabel);
        // The checkbox, note storage buttons and count label fill row 5 across all fifteen
        // columns.
        this.frame.formBuilder.add(checkAndNotePanel, this.frame.cellConstraints.xyw(1, 5, 15));
        // The stored notes are written after the checkbox branch. The area therefore holds them
        // even when notes are off, though it stays read-only with the disabled background.
        this.frame.baseNotesArea.setText(this.frame.packingSlip.getBaseNotes());
        this.frame.notesListener = new DelayedDocumentListener(1000, new NestedTextListener2(this));
        this.frame.baseNotesArea.addFocusListener(new FocusHandlerListener(this));
        // The document listener is attached only after the text is loaded, so loading does not
        // pass through notesListener.
        this.frame.baseNotesArea.getDocument().addDocumentListener(this.frame.notesListener);
        FastScrollPane notesScrollPane = new FastScrollPane(this.frame.baseNotesArea);
        // The notes scroll pane spans rows 6 and 7 across all columns.
        this.frame.formBuilder.add(notesScrollPane, this.frame.cellConstraints.xywh(1, 6, 15, 2));
        // add listeners
        openNoteButton.addActionListener(new OpenDialogAction3(this));
        saveNoteButton.addActionListener(new PrintPackingSlipAction(this));
        if (LockOverlay.isLocked()) {
            // Under LockOverlay the add-to-note-storage button is hidden; loading notes stays
            // available.
            saveNoteButton.setVisible(false);
        }
        JPanel noteButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        noteButtonPanel.add(openNoteButton);
        noteButtonPanel.add(Box.createHorizontalStrut(3));
        noteButtonPanel.add(saveNoteButton);
        this.frame.formBuilder.add(noteButtonPanel, this.frame.cellConstraints.xyw(1, 8, 15));
        // sign box panel
        FormLayout signLayout = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
        // Columns 1, 3, 5 and 7 form one group, so JGoodies gives the four image buttons equal
        // widths. Column 4 grows with weight 5 and separates the left box (columns 1 to 3) from
        // the right box (columns 5 to 7).
        signLayout.setColumnGroups(new int[][]{{1, 3, 5, 7}});
        this.frame.signBuilder = new PanelBuilder(signLayout);
        this.frame.signBuilder.setDefaultDialogBorder();
        this.frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

        // leftBoxCheck
        this.frame.leftBoxCheck.setText(this.frame.messages.translate("packingSlipFrame.lhsSignBox"));
        // DetailToggleListener receives the left box's four image buttons, its date picker and its
        // date fields. It is attached before setSelected(true), so a saved shown box fires it. The
        // left date checkbox is enabled only together with the box.
        this.frame.leftBoxCheck.addItemListener(new DetailToggleListener(this, leftChopButton, leftChopRemoveButton, leftSignButton, leftSignRemoveButton, leftDatePickButton, leftYearField, leftMonthField, leftDayField));
        if (this.frame.packingSlip.isShowLeftSignBox()) {
            this.frame.leftBoxCheck.setSelected(true);
            this.frame.leftDateCheck.setEnabled(true);
        } else {
            this.frame.leftDateCheck.setEnabled(false);
        }
        this.frame.signBuilder.add(this.frame.leftBoxCheck, this.frame.cellConstraints.xyw(1, 1, 3));
        //rightBoxCheck
        this.frame.rightBoxCheck.setText(this.frame.messages.translate("packingSlipFrame.rhsSignBox"));
        // The right box mirrors the left one, using RightSignBoxListener and columns 5 to 7.
        this.frame.rightBoxCheck.addItemListener(new RightSignBoxListener(this, rightChopButton, rightChopRemoveButton, rightSignButton, rightSignRemoveButton, rightDatePickButton, rightYearField, rightMonthField, rightDayField));
        if (this.frame.packingSlip.isShowRightSignBox()) {
            this.frame.rightBoxCheck.setSelected(true);
            this.frame.rightDateCheck.setEnabled(true);
        } else {
            this.frame.rightDateCheck.setEnabled(false);
        }
        this.frame.signBuilder.add(this.frame.rightBoxCheck, this.frame.cellConstraints.xyw(5, 1, 3));
        // left chop button
        if (this.frame.packingSlip.getLeftChop().length() > 0
                && !this.frame.packingSlip.getLeftChop().equals("NULL")
                && new File(this.frame.packingSlip.getLeftChop()).exists()) {
            // A thumbnail sized by 120 is shown only when the saved path is non-empty, is not the
            // literal NULL, and names an existing file. Otherwise the button shows the add-chop
            // text as both label and tooltip.
            leftChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(this.frame.packingSlip.getLeftChop()), 120));
        } else {
            leftChopButton.setText(this.frame.messages.translate("preferencesFrame.addChop"));
            leftChopButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addChop"));
        }
        leftChopButton.setBorderPainted(true);
        leftChopButton.setMargin(new Insets(2, 2, 2, 2));
        leftChopButton.addActionListener(new FileChooserAction(this.frame, this.frame.messages,
                ImageUtil.getImageExtensions(), this.frame.messages.translate("preferencesFrame.addChop"), "", f -> {
                    // The chosen file's absolute path goes into the model, and the button shows
                    // its thumbnail. FILES_ONLY keeps directories from being picked.
                    this.frame.packingSlip.setLeftChopValue(f.getAbsolutePath());
                    leftChopButton.setIcon(ImageUtil.createThumbnailIcon(f, 120));
                }, JFileChooser.FILES_ONLY));
        // The image buttons request 80 by 60, while the thumbnails are built with 120.
        leftChopButton.setPreferredSize(new java.awt.Dimension(80, 60));
        this.frame.signBuilder.add(leftChopButton, this.frame.cellConstraints.xy(1, 2));
        // clear left chop
        leftChopRemoveButton.addActionListener(new ResetLeftChopAction(this, leftChopButton));
        this.frame.signBuilder.add(leftChopRemoveButton, this.frame.cellConstraints.xy(1, 3));
        // left sign button
        if (this.frame.packingSlip.getLeftSign().length() > 0
                && !this.frame.packingSlip.getLeftSign().equals("NULL")
                && new File(this.frame.packingSlip.getLeftSign()).exists()) {
            // The left sign image uses the same three-part test and chooser wiring, storing into
            // the left sign value.
            leftSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(this.frame.packingSlip.getLeftSign()), 120));
        } else {
            leftSignButton.setText(this.frame.messages.translate("preferencesFrame.addSign"));
            leftSignButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addSign"));
        }
        leftSignButton.setBorderPainted(true);
        leftSignButton.setMargin(new Insets(2, 2, 2, 2));
        leftSignButton.addActionListener(new FileChooserAction(this.frame, this.frame.messages,
                ImageUtil.getImageExtensions(), this.frame.messages.translate("preferencesFrame.addSign"), "", f -> {
                    this.frame.packingSlip.setLeftSignValue(f.getAbsolutePath());
                    leftSignButton.setIcon(ImageUtil.createThumbnailIcon(f, 120));

                }, JFileChooser.FILES_ONLY));
        leftSignButton.setPreferredSize(new java.awt.Dimension(80, 60));
        this.frame.signBuilder.add(leftSignButton, this.frame.cellConstraints.xy(3, 2));
        // clear left sign
        leftSignRemoveButton.addActionListener(new ResetLeftSignAction(this, leftSignButton));
        this.frame.signBuilder.add(leftSignRemoveButton, this.frame.cellConstraints.xy(3, 3));
        // enable left buttons only when the left sign box is shown
        leftChopButton.setEnabled(false);
        // The four buttons start disabled and are switched on together from the same flag that set
        // leftBoxCheck above, so the buttons and the checkbox agree at load.
        leftChopRemoveButton.setEnabled(false);
        leftSignButton.setEnabled(false);
        leftSignRemoveButton.setEnabled(false);
        if (this.frame.packingSlip.isShowLeftSignBox()) {
            leftChopButton.setEnabled(true);
            leftChopRemoveButton.setEnabled(true);
            leftSignButton.setEnabled(true);
            leftSignRemoveButton.setEnabled(true);
        }
        // right chop button
        if (this.frame.packingSlip.getRightChop().length() > 0
                && !this.frame.packingSlip.getRightChop().equals("NULL")
                && new File(this.frame.packingSlip.getRightChop()).exists()) {
            // The right chop and sign images repeat the left-side test and chooser wiring, in
            // columns 5 and 7, storing into the right-side values.
            rightChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(this.frame.packingSlip.getRightChop()), 120));
        } else {
            rightChopButton.setText(this.frame.messages.translate("preferencesFrame.addChop"));
            rightChopButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addChop"));
        }
        rightChopButton.setBorderPainted(true);
        rightChopButton.setMargin(new Insets(2, 2, 2, 2));
        rightChopButton.addActionListener(new FileChooserAction(this.frame, this.frame.messages,
                ImageUtil.getImageExtensions(), this.frame.messages.translate("preferencesFrame.addChop"), "", f -> {
                    this.frame.packingSlip.setRightChopValue(f.getAbsolutePath());
                    rightChopButton.setIcon(ImageUtil.createThumbnailIcon(f, 120));
                }, JFileChooser.FILES_ONLY));
        rightChopButton.setPreferredSize(new java.awt.Dimension(80, 60));
        this.frame.signBuilder.add(rightChopButton, this.frame.cellConstraints.xy(5, 2));
        // clear right chop
        rightChopRemoveButton.addActionListener(new ResetRightChopAction(this, rightChopButton));
        this.frame.signBuilder.add(rightChopRemoveButton, this.frame.cellConstraints.xy(5, 3));
        // right sign button
        if (this.frame.packingSlip.getRightSign().length() > 0
                && !this.frame.packingSlip.getRightSign().equals("NULL")
                && new File(this.frame.packingSlip.getRightSign()).exists()) {
            rightSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(this.frame.packingSlip.getRightSign()), 120));
        } else {
            rightSignButton.setText(this.frame.messages.translate("preferencesFrame.addSign"));
            rightSignButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addSign"));
        }
        rightSignButton.setBorderPainted(true);
        rightSignButton.setMargin(new Insets(2, 2, 2, 2));
        rightSignButton.addActionListener(new FileChooserAction(this.frame, this.frame.messages,
                ImageUtil.getImageExtensions(), this.frame.messages.translate("preferencesFrame.addSign"), "", f -> {
                    this.frame.packingSlip.setRightSignValue(f.getAbsolutePath());
                    rightSignButton.setIcon(ImageUtil.createThumbnailIcon(f, 120));
                }, JFileChooser.FILES_ONLY));
        rightSignButton.setPreferredSize(new java.awt.Dimension(80, 60));
        this.frame.signBuilder.add(rightSignButton, this.frame.cellConstraints.xy(7, 2));
        // clear right sign
        rightSignRemoveButton.addActionListener(new ResetRightSignAction(this, rightSignButton));
        this.frame.signBuilder.add(rightSignRemoveButton, this.frame.cellConstraints.xy(7, 3));
        // enable right buttons only when the right sign box is shown
        rightChopButton.setEnabled(false);
        // As on the left, the right buttons start disabled and are enabled together from
        // isShowRightSignBox.
        rightChopRemoveButton.setEnabled(false);
        rightSignButton.setEnabled(false);
        rightSignRemoveButton.setEnabled(false);
        if (this.frame.packingSlip.isShowRightSignBox()) {
            rightChopButton.setEnabled(true);
            rightChopRemoveButton.setEnabled(true);
            rightSignButton.setEnabled(true);
            rightSignRemoveButton.setEnabled(true);
        }
        // panel for date and left sign
        // left sign date
        JPanel leftSignTimePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The left and right date checkboxes both use the pksSignDateL label.
        this.frame.leftDateCheck.setText((String) this.frame.labels.get("pksSignDateL"));
        this.frame.leftDateCheck.addItemListener(new LeftSignDateToggleListener(this,
                leftDatePickButton, leftYearField, leftMonthField, leftDayField));
        // The listener is attached first, then the saved flag is applied, so a shown date fires
        // LeftSignDateToggleListener. The picker is enabled from the date flag alone, without
        // regard to the box checkbox.
        this.frame.leftDateCheck.setSelected(this.frame.packingSlip.isShowLeftSignDate());
        leftDatePickButton.setEnabled(this.frame.packingSlip.isShowLeftSignDate());
        leftSignTimePanel.add(this.frame.leftDateCheck);
        leftYearField.setHorizontalAlignment(JTextField.CENTER);
        leftMonthField.setHorizontalAlignment(JTextField.CENTER);
        leftDayField.setHorizontalAlignment(JTextField.CENTER);
        // fill in left sign date
        if (this.frame.packingSlip.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
            // Like the document date, a signing date earlier than MIN_DATE is shown as blank
            // fields.
            leftYearField.setText("");
            leftMonthField.setText("");
            leftDayField.setText("");
        } else {
            Calendar leftDate = Calendar.getInstance();
            leftDate.setTimeInMillis(this.frame.packingSlip.getLeftSignDate().getTime());
            leftYearField.setText("" + leftDate.get(Calendar.YEAR));
            leftMonthField.setText(DateUtils.monthName(leftDate.get(Calendar.MONTH)));
            leftDayField.setText(DateUtils.dayName(leftDate.get(Calendar.DATE)));
        }
        leftYearField.setEditable(false);
        leftMonthField.setEditable(false);
        leftDayField.setEditable(false);
        // The same five-character walk of dateFormat places the left signing-date fields and
        // separators.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'Y' -> leftSignTimePanel.add(leftYearField);
                case 'D' -> leftSignTimePanel.add(leftDayField);
                case 'M', 'C', 'F' -> leftSignTimePanel.add(leftMonthField);
                default -> leftSignTimePanel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
            }
        }
        // left date pick button
        leftDatePickButton.setToolTipText(this.frame.messages.translate("tip2.pickDate"));
        // LeftSignDatePickAction receives the three left fields, which are otherwise read-only.
        leftDatePickButton.addActionListener(new LeftSignDatePickAction(this, leftYearField, leftMonthField, leftDayField));
        leftDatePickButton.setSize(20, 20);
        leftDatePickButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        leftDatePickButton.setRequestFocusEnabled(false);
        leftSignTimePanel.add(leftDatePickButton);
        // With fill, fill the panel stretches both ways over columns 1 to 3 of row 5 of the sign
        // layout.
        this.frame.signBuilder.add(leftSignTimePanel, this.frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));
        // right sign date
        JPanel rightSignTimePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        this.frame.rightDateCheck.setText((String) this.frame.labels.get("pksSignDateL"));
        this.frame.rightDateCheck.addItemListener(new RightSignDateToggleListener(this,
                rightDatePickButton, rightYearField, rightMonthField, rightDayField));
        // The right signing date mirrors the left: listener first, then the saved flag, and the
        // picker is enabled from that flag.
        this.frame.rightDateCheck.setSelected(this.frame.packingSlip.isShowRightSignDate());
        rightDatePickButton.setEnabled(this.frame.packingSlip.isShowRightSignDate());
        rightSignTimePanel.add(this.frame.rightDateCheck);
        rightYearField.setHorizontalAlignment(JTextField.CENTER);
        rightMonthField.setHorizontalAlignment(JTextField.CENTER);
        rightDayField.setHorizontalAlignment(JTextField.CENTER);
        // fill in right sign date
        if (this.frame.packingSlip.getRightSignDate().getTime() < DateUtils.MIN_DATE) {
            rightYearField.setText("");
            rightMonthField.setText("");
            rightDayField.setText("");
        } else {
            Calendar rightDate = Calendar.getInstance();
            rightDate.setTimeInMillis(this.frame.packingSlip.getRightSignDate().getTime());
            rightYearField.setText("" + rightDate.get(Calendar.YEAR));
            rightMonthField.setText(DateUtils.monthName(rightDate.get(Calendar.MONTH)));
            rightDayField.setText(DateUtils.dayName(rightDate.get(Calendar.DATE)));
        }
        rightYearField.setEditable(false);
        rightMonthField.setEditable(false);
        rightDayField.setEditable(false);
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'Y' -> rightSignTimePanel.add(rightYearField);
                case 'D' -> rightSignTimePanel.add(rightDayField);
                case 'M', 'C', 'F' -> rightSignTimePanel.add(rightMonthField);
                default -> rightSignTimePanel.add(new JLabel("" + AppSettings.dateFormat.charAt(i)));
            }
        }
        // right date pick button
        rightDatePickButton.setToolTipText(this.frame.messages.translate("tip2.pickDate"));
        rightDatePickButton.addActionListener(new RightSignDatePickAction(this, rightYearField, rightMonthField, rightDayField));
        rightDatePickButton.setSize(20, 20);
        rightDatePickButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rightDatePickButton.setRequestFocusEnabled(false);
        rightSignTimePanel.add(rightDatePickButton);
        this.frame.signBuilder.add(rightSignTimePanel, this.frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
        // The finished sign panel is nested into the detail form at row 10, spanning all fifteen
        // columns.
        this.frame.formBuilder.add(this.frame.signBuilder.getPanel(), this.frame.cellConstraints.xyw(1, 10, 15));

        // add panels and tabs
        if (this.frame.templateMode) {
            // Template mode adds a template tab first and wraps every tab with
            // LockOverlay.wrapPanel using the current lock state. Normal mode adds the remaining
            // tabs in the same order without wrapping.
            this.frame.tabbedPane.add(this.frame.messages.translate("templateFrame.template"), LockOverlay.wrapPanel(this.frame.buildTemplatePanel(), LockOverlay.isLocked()));
            this.frame.tabbedPane.add(this.frame.messages.translate("packingSlipFrame.info"), LockOverlay.wrapPanel(topPanel, LockOverlay.isLocked()));
            // vertical split table and detail
            JScrollPane detailScroll = new JScrollPane(this.frame.formBuilder.getPanel());
            // The table scroll sits above the scrolled detail form in a vertical split, so the two
            // can be resized against each other.
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.frame.tableScroll, detailScroll);
            JPanel lineItemPanel = new JPanel(new BorderLayout());
            lineItemPanel.add(splitPane, BorderLayout.CENTER);
            this.frame.tabbedPane.add(this.frame.messages.translate("packingSlipFrame.lineItem"), LockOverlay.wrapPanel(lineItemPanel, LockOverlay.isLocked()));
            this.frame.tabbedPane.add(this.frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(this.frame.buildPhotoPanel(), LockOverlay.isLocked()));
            this.frame.tabbedPane.add(this.frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay.wrapPanel(this.frame.buildPdfPanel(), LockOverlay.isLocked()));
            this.frame.tabbedPane.add(this.frame.messages.translate("documentFrame.private"), LockOverlay.wrapPanel(this.frame.buildPrivatePanel(), LockOverlay.isLocked()));
        } else {
            this.frame.tabbedPane.add(this.frame.messages.translate("packingSlipFrame.info"), topPanel);
            // vertical split table and detail
            JScrollPane detailScroll = new JScrollPane(this.frame.formBuilder.getPanel());
            JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, this.frame.tableScroll, detailScroll);
            JPanel lineItemPanel = new JPanel(new BorderLayout());
            lineItemPanel.add(splitPane, BorderLayout.CENTER);
            this.frame.tabbedPane.add(this.frame.messages.translate("packingSlipFrame.lineItem"), lineItemPanel);
            this.frame.tabbedPane.add(this.frame.messages.translate("attachmentFrame.photoAttachment"), this.frame.buildPhotoPanel());
            this.frame.tabbedPane.add(this.frame.messages.translate("attachmentFrame.pdfAttachment"), this.frame.buildPdfPanel());
            this.frame.tabbedPane.add(this.frame.messages.translate("documentFrame.private"), this.frame.buildPrivatePanel());
        }
        // panel container and toolbar
        JPanel topContainer = new JPanel();
        // A PAGE_AXIS box stacks the optional color bars above the toolbar at the top of the
        // window.
        topContainer.setLayout(new BoxLayout(topContainer, BoxLayout.PAGE_AXIS));
        if (DateUtils.showColorBars()) {
            // chart color panels
            for (int i = 0; i < 8; i++) {
                // There are eight gradient bars, one per chart color, so colorBars and
                // Document3.chartColors must each hold at least eight entries.
                this.frame.colorBars[i] = new GradientPanel(DateUtils.parseColor(Document3.chartColors[i]));
                topContainer.add(this.frame.colorBars[i]);
            }
        }
        // add toolbar
        this.frame.initToolbar();
        // add status panel
        topContainer.add(this.frame.documentToolBar.buildToolBar(this.frame.messages, this.frame.statusTitle));
        this.frame.getContentPane().add(topContainer, BorderLayout.NORTH);
        // add tabbed panes
        FastScrollPane tabScroll = new FastScrollPane(this.frame.tabbedPane);
        // The whole tabbed pane is placed inside a FastScrollPane in the center of the window.
        this.frame.getContentPane().add(tabScroll, BorderLayout.CENTER);
        // pack and load layout
        this.frame.pack();
        // pack first sizes the window to its contents, then finishLayout runs. Any saved size
        // applied below replaces the packed size.
        this.frame.finishLayout();
        // set size unless maximized
        if (!this.frame.windowState.equalsIgnoreCase("MAX")) {
            // set frame size
            if (this.frame.savedWidth > 0 && this.frame.savedHeight > 0) {
                // With windowState MAX this whole sizing block is skipped. Otherwise a saved size
                // is used only if both sides are positive, and the packed size stands if not.
                this.frame.setSize(this.frame.savedWidth, this.frame.savedHeight);
            }
            int frameWidth = this.frame.getWidth();
            int frameHeight = this.frame.getHeight();
            // Clamping example: on a 1920 by 1080 screen, a 2000 by 1200 window becomes 1900 by
            // 1050. Smaller sizes pass through unchanged.
            if (frameWidth > (Toolkit.getDefaultToolkit().getScreenSize().width - 20)) {
                frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
            }
            if (frameHeight > (Toolkit.getDefaultToolkit().getScreenSize().height - 30)) {
                frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            }
            this.frame.setBounds(0, 0, frameWidth, frameHeight);
            this.frame.setLocation(this.frame.parentFrame.getToolkit().getScreenSize().width / 2 - this.frame.parentFrame.getWidth() / 2,
                    this.frame.parentFrame.getToolkit().getScreenSize().height / 2 - this.frame.parentFrame.getHeight() / 2);
            // setLocationRelativeTo centers the window over parentFrame, so the final position
            // comes from this call.
            this.frame.setLocationRelativeTo(this.frame.parentFrame);
        }
        this.frame.setResizable(true);
        this.frame.setVisible(true);
        // Once the window is visible, an empty saved XML is seeded with settings.getText(false).
        // An existing saved text is left as it is.
        if (this.frame.settings.getSavedXml().length() == 0) {
            this.frame.settings.setSavedXml(this.frame.settings.getText(false));
        }
        // In the final step, the ten sign box controls, which exist only as local variables, are
        // passed to PreferencesPropertyListener, and the result is kept on
        // frame.preferencesListener.
        this.frame.preferencesListener = new PreferencesPropertyListener(this, leftChopButton, leftSignButton, leftYearField, leftMonthField, leftDayField, rightChopButton, rightSignButton, rightYearField, rightMonthField, rightDayField);
    }
}
