/*
 * Builds the complete purchase-order editing window for a DocumentEditPanel2 when run is called.
 * After the password check it fills the panel's shared fields from the panel's document and
 * attaches listeners that write edits back. It then assembles the info tab with the header and
 * both address blocks, the line-item table with its summary form, notes and signature panel, and
 * the attachment and private tabs. Most state lives in the panel's fields, and AppSettings flags,
 * the document's show flags and the panel's columnVisible array decide which rows exist. The last
 * steps pack, size and show the window, record a settings baseline and install the preferences
 * listener.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.CheckBoxRenderer;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.DelayedDocumentListener;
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
import java.awt.Component;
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
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
 * Runnable that keeps only the target panel. Every result of run is written into that panel. Most
 * listener, verifier and action objects created here receive this builder; a few receive the panel
 * directly.
 */
final class PurchaseOrderFrameBuilder implements Runnable {

    /**
     * Only stores the panel; no component is created or changed until run is called.
     */
    PurchaseOrderFrameBuilder(final DocumentEditPanel2 editPanel) {
        this.frame = editPanel;
    }

    /**
     * Panel that run both reads (document, labels, messages, settings, stamps, currencies) and
     * assigns (combos, check boxes, the table and its model, both PanelBuilders, listeners).
     */
    DocumentEditPanel2 frame;

    /**
     * Builds and shows the window in one pass, so order matters. A listener attached before a
     * value is restored fires during the restore; one attached after stays silent. The window is
     * packed and shown only after every tab exists. Each call adds its tabs and content-pane
     * children again.
     */
    @Override
    public final void run() {
        // A false answer from confirmPassword leaves the panel untouched: no fields are filled, no
        // tabs are added and no window appears.
        if (!frame.confirmPassword()) {
            return;
        }
        // Both captions are cast to String from the label table, so a missing key gives null and a
        // non-String value throws ClassCastException.
        frame.supplierToLabel = (String) frame.labels.get("puoSupplierTo");
        frame.shipToLabel = (String) frame.labels.get("puoShipTo");

		// The dirty flag is cleared before any listener exists. Several setText and setSelected
		// calls below do fire listeners, and nothing later in this method clears the flag again.
		frame.dirty = false;
        frame.updateScheduleLabel();

        // Column width of every month field (main date and both signature dates): 3 normally, 8
        // when AppSettings.monthFormat equals F in any case.
        int largeDateField = 3;
        if (AppSettings.monthFormat.equalsIgnoreCase("F"))
            largeDateField = 8;

        // The signature-side buttons and date fields are created this early because the sign-box
        // listeners and the preferences listener built at the end take them as arguments. They get
        // their content and place only in the sign section.
        final JButton leftChopButton = new JButton();
        final JButton removeLeftChopButton = new JButton(frame.messages.translate("button.remove"));

        final JButton leftSignButton = new JButton();
        final JButton removeLeftSignButton = new JButton(frame.messages.translate("button.remove"));

        final JButton rightChopButton = new JButton();
        final JButton removeRightChopButton = new JButton(frame.messages.translate("button.remove"));

        final JButton rightSignButton = new JButton();
        final JButton removeRightSignButton = new JButton(frame.messages.translate("button.remove"));

        // Each signature side gets its own calendar button and its own year, month and day fields,
        // so the left and right dates are shown and picked independently.
        final JButton signLeftDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        final JTextField leftYearField = new JTextField(5);
        final JTextField leftMonthField = new JTextField(largeDateField);
        final JTextField leftDayField = new JTextField(3);

        final JButton signRightDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        final JTextField rightYearField = new JTextField(5);
        final JTextField rightMonthField = new JTextField(largeDateField);
        final JTextField rightDayField = new JTextField(3);

        // The info tab uses a GridBagLayout with two rows that share one constraints object. Row 0
        // (the header form) has weighty 0 and row 1 (the address blocks) has weighty 1, so extra
        // height goes to the addresses. The shared object must be updated before the second add.
        final JPanel basicInfoPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gridbagConstraint = new GridBagConstraints();
        gridbagConstraint.anchor = GridBagConstraints.NORTH;
        gridbagConstraint.fill = GridBagConstraints.HORIZONTAL;
        gridbagConstraint.weightx = 1;
        gridbagConstraint.weighty = 0;
        gridbagConstraint.gridy = 0;
        basicInfoPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        // Header form. Rows are added as label-then-component pairs, starting with an empty label
        // beside the hide-empty-field row. Keep that pairing when inserting a row.
        final JPanel basicInfoPanel1 = new JPanel(new FormLayout2(-1, 10, 0));
        basicInfoPanel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        basicInfoPanel1.add(new JLabel(""));
        JPanel panel0 = new JPanel(new BorderLayout());
        // The check box is restored from document.isHideEmptyField before its listener is
        // attached, so the restore fires nothing.
        frame.notesBox = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
        if (frame.document.isHideEmptyField())
            frame.notesBox.setSelected(true);
        frame.notesBox.addItemListener(new CheckboxToggleListener(this));
        panel0.add(frame.notesBox, BorderLayout.WEST);
        panel0.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
        basicInfoPanel1.add(panel0);

        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoNumber")));
        JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The field shows the stored number first. The listener is attached next, so each
        // replacement below (a generated number, a draft renumber, the template blank) reaches it
        // as a document event.
        frame.numberField.setText(frame.document.getNumber());
        frame.numberField.getDocument().addDocumentListener(new NumberFieldListener(this));
        // An empty stored number puts the next generated number into the field. run itself does
        // not write that number to the document. When LockOverlay reports locked, the document's
        // hideFooter flag is also set.
        if (frame.document.getNumber().length() == 0) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            if (LockOverlay.isLocked())
                frame.document.setHideFooter(true);
        }
        // A hidden-footer document numbered DRAFT, in any case, shows a freshly generated number
        // and sets numberIsDraft. The test reads the document's number, not the field text.
        if (frame.document.isHideFooter() && frame.document.getNumber().equalsIgnoreCase("DRAFT")) {
            frame.numberField.setText(frame.numberGenerator.nextNumber());
            frame.numberIsDraft = true;
        }
        // The number is read-only in the field. It can only be changed through the edit button,
        // which is created only when AppSettings.busy is false.
        frame.numberField.setEditable(false);
        numberPanel.add(frame.numberField);
        // Template mode blanks both the document number and the field. This runs after the
        // generation steps, so a template never keeps a generated number, and the tooltip explains
        // why the field is empty.
        if (frame.templateMode) {
            frame.document.setNumber("");
            frame.numberField.setText("");
            frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
        }
        // The edit button is 20 by 20 with zero margins and does not take focus on click, the same
        // styling as every small icon button in this form. In template mode it stays visible but
        // disabled.
        if (!AppSettings.busy) {
            final JButton editNumberButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
            editNumberButton.setToolTipText(frame.messages.translate("tip2.editNumber"));
            editNumberButton.addActionListener(new ReferenceLookupAction(this));
            editNumberButton.setSize(20, 20);
            editNumberButton.setMargin(new Insets(0, 0, 0, 0));
            editNumberButton.setRequestFocusEnabled(false);
            if (frame.templateMode) {
                editNumberButton.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
                editNumberButton.setEnabled(false);
            }
            numberPanel.add(editNumberButton);
        }

        numberPanel.add(Box.createHorizontalStrut(30));
        numberPanel.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
        JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The stamp and watermark combos are each built from their own Vector copy of
        // frame.stamps. They start with the same items, but each combo owns a separate list.
        frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
        frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));

        // Selects the first stamp whose name equals document.getStampText, ignoring case. With no
        // match the combo keeps its initial selection.
        for (int j = 0; j < frame.stamps.size(); j++) {
            if (((PrintSettings) frame.stamps.get(j)).getName().equalsIgnoreCase(frame.document.getStampText())) {
                frame.stampCombo.setSelectedIndex(j);
                break;
            }
        }

        // The listener is attached after the selection is restored, so loading a document does not
        // trigger it; only later user choices do.
        frame.stampCombo.addItemListener((new ComboSelectionListener9(this)));
        stampPanel.add(frame.stampCombo);
        final JButton quickAddStampButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAddStampButton.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        quickAddStampButton.setSize(20, 20);
        quickAddStampButton.setMargin(new Insets(0, 0, 0, 0));
        quickAddStampButton.setRequestFocusEnabled(false);
        quickAddStampButton.addActionListener(new ReportActionListener(this));
        stampPanel.add(quickAddStampButton);
        numberPanel.add(stampPanel);

        numberPanel.add(Box.createHorizontalStrut(30));
        numberPanel.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
        JPanel watermarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));

        // Same lookup for the watermark, matched against document.getWatermark ignoring case, and
        // also done before its listener exists.
        for (int j = 0; j < frame.stamps.size(); j++) {
            if (((PrintSettings) frame.stamps.get(j)).getName().equalsIgnoreCase(frame.document.getWatermark())) {
                frame.watermarkCombo.setSelectedIndex(j);
                break;
            }
        }

        frame.watermarkCombo.addItemListener((new WatermarkComboListener(this)));
        watermarkPanel.add(frame.watermarkCombo);
        final JButton addWatermarkStampButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        addWatermarkStampButton.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
        addWatermarkStampButton.setSize(20, 20);
        addWatermarkStampButton.setMargin(new Insets(0, 0, 0, 0));
        addWatermarkStampButton.setRequestFocusEnabled(false);
        addWatermarkStampButton.addActionListener(new PurchaseOrderWatermarkAction(this));
        watermarkPanel.add(addWatermarkStampButton);
        numberPanel.add(watermarkPanel);
        basicInfoPanel1.add(numberPanel);

        basicInfoPanel1.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
        JPanel panelCurrency = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // Currency combo over a copy of frame.currencies.
        frame.currencyCombo = new SizedComboBox(new Vector(frame.currencies));
        frame.currencyCombo.setToolTipText(frame.messages.translate("tip.selectCurrency"));

        // Currencies are matched by toString equality, which is case-sensitive, unlike the stamp
        // and term lookups. document.getCurrency must not be null, because toString is called on
        // it.
        for (int j = 0; j < frame.currencies.size(); j++) {
            if (((Currency2) frame.currencies.get(j)).toString().equals(frame.document.getCurrency().toString())) {
                frame.currencyCombo.setSelectedIndex(j);
                break;
            }
        }

        frame.currencyCombo.addItemListener((new ComboSelectionListener10(this)));
        panelCurrency.add(frame.currencyCombo);
        final JButton quickAddCurrencyButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAddCurrencyButton.setToolTipText(frame.messages.translate("tip.quickAddCurrency"));
        quickAddCurrencyButton.setSize(20, 20);
        quickAddCurrencyButton.setMargin(new Insets(0, 0, 0, 0));
        quickAddCurrencyButton.setRequestFocusEnabled(false);
        // Quick-add buttons sit beside their combo and take the builder, so the handler can reach
        // the combo through the panel.
        quickAddCurrencyButton.addActionListener(new QuickAddCurrencyListener(this));
        panelCurrency.add(quickAddCurrencyButton);
        basicInfoPanel1.add(panelCurrency);

        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoDate")));

        JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The main date is shown as three read-only fields filled from document.getDate. A time
        // earlier than DateUtils.MIN_DATE counts as no date and leaves all three blank. Only the
        // picker button changes them.
        final JTextField year = new JTextField(5);
        final JTextField month = new JTextField(largeDateField);
        final JTextField day = new JTextField(3);
        year.setHorizontalAlignment(JTextField.CENTER);
        month.setHorizontalAlignment(JTextField.CENTER);
        day.setHorizontalAlignment(JTextField.CENTER);

        if (frame.document.getDate().getTime() < DateUtils.MIN_DATE) {
            year.setText("");
            month.setText("");
            day.setText("");
        } else {
            // Calendar uses the default time zone. MONTH is zero-based, and monthLabel receives
            // that raw value; DAY_OF_MONTH is one-based.
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.document.getDate().getTime());
            year.setText(cal.get(Calendar.YEAR) + "");
            month.setText(DateUtils.monthLabel(cal.get(Calendar.MONTH)));
            day.setText(DateUtils.dayLabel(cal.get(Calendar.DAY_OF_MONTH)));
        }
        year.setEditable(false);
        month.setEditable(false);
        day.setEditable(false);

        // Lays the date fields out by the first five characters of AppSettings.dateFormat, so that
        // string must be at least five long. Y, M and D place the year, month and day fields, C
        // and F also place the month field, and any other character becomes a literal label. A
        // format Y-M-D gives year, label '-', month, label '-', day.
        for (int i = 0; i < 5; i++) {
            switch (AppSettings.dateFormat.charAt(i)) {
                case 'Y' -> datePanel.add(year);
                case 'M' -> datePanel.add(month);
                case 'D' -> datePanel.add(day);
                case 'C' -> datePanel.add(month);
                case 'F' -> datePanel.add(month);
                default -> datePanel.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
            }
        }
        // dateFormat2 follows in brackets as a hint to the user.
        datePanel.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));

        final JButton addDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        addDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        // The picker listener receives the three fields themselves so it can write the chosen date
        // into them.
        addDateButton.addActionListener(new DatePickerActionListener3(this, year, month, day));
        addDateButton.setSize(20, 20);
        addDateButton.setMargin(new Insets(0, 0, 0, 0));
        addDateButton.setRequestFocusEnabled(false);
        // Template mode overrides the values loaded above: it blanks the fields, stores
        // Timestamp(0) as the document date and disables the picker, with a tooltip saying why.
        if (frame.templateMode) {
            year.setText("");
            month.setText("");
            day.setText("");
            frame.document.setDate(new Timestamp(0));
            addDateButton.setEnabled(false);
            addDateButton.setToolTipText(frame.messages.translate("templateFrame.noDate"));
        }
        datePanel.add(addDateButton);
        basicInfoPanel1.add(datePanel);

        // basicInfoPanel1 is placed in row 0 here, yet rows are still appended to it below. The
        // panel is added by reference, so those later rows still show up.
        basicInfoPanel.add(basicInfoPanel1, gridbagConstraint);

        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoSuppliersReference")));
        JPanel panelSr = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The supplier's reference is shown in emailField and comes from document.getOrderNumber.
        // The text is set before the listener is attached, so loading does not fire it.
        frame.emailField.setText(frame.document.getOrderNumber());
        frame.emailField.getDocument().addDocumentListener(new EmailFieldListener(this));
        panelSr.add(frame.emailField);
        basicInfoPanel1.add(panelSr);

        JPanel basicInfoPanel8 = new JPanel(new FormLayout2());
        basicInfoPanel8.setBorder(
                BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(frame.messages.translate("purchaseOrderFrame.details")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoShippingDate")));
        JPanel panelShip = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The shipping date is entered as free text in referenceField. Its listener is attached
        // before the text is restored, so either restore path below fires it.
        frame.referenceField.getDocument().addDocumentListener(new ReferenceFieldListener(this));
        // A non-empty reference string wins. Otherwise a shipping date later than MIN_DATE is
        // turned into text by the same five-character dateFormat walk, joining the parts with the
        // separator characters; format D/M/Y yields dayLabel, '/', monthLabel, '/', year. With
        // neither, the field keeps whatever text it already had.
        if (frame.document.getReference().length() > 0)
            frame.referenceField.setText(frame.document.getReference());
        else if (frame.document.getShippingDate().getTime() > DateUtils.MIN_DATE) {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.document.getShippingDate().getTime());
            String dateVal = "";
            for (int i = 0; i < 5; i++) {
                switch (AppSettings.dateFormat.charAt(i)) {
                    case 'Y' -> dateVal += cal.get(Calendar.YEAR);
                    case 'M' -> dateVal += DateUtils.monthLabel(cal.get(Calendar.MONTH));
                    case 'D' -> dateVal += DateUtils.dayLabel(cal.get(Calendar.DAY_OF_MONTH));
                    case 'C' -> dateVal += DateUtils.monthLabel(cal.get(Calendar.MONTH));
                    case 'F' -> dateVal += DateUtils.monthLabel(cal.get(Calendar.MONTH));
                    default -> dateVal += AppSettings.dateFormat.charAt(i);
                }
            }
            frame.referenceField.setText(dateVal);
        }
        panelShip.add(frame.referenceField);
        final JButton addShipDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
        addShipDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        // The shipping-date picker gets only the builder, unlike the main date picker, and reaches
        // referenceField through the panel.
        addShipDateButton.addActionListener(new DateStampInsertListener(this));
        addShipDateButton.setSize(20, 20);
        addShipDateButton.setMargin(new Insets(0, 0, 0, 0));
        addShipDateButton.setRequestFocusEnabled(false);
        panelShip.add(addShipDateButton);
        basicInfoPanel1.add(panelShip);

        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoShippingTerm")));
        JPanel panelShippingTerm = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The shipping-term combo holds a copy of frame.referenceStatuses. It is pre-selected by
        // name, ignoring case, against document.getShippingTerm before its listener is added.
        frame.statusCombo = new SizedComboBox(new Vector(frame.referenceStatuses), true);

        for (int j = 0; j < frame.referenceStatuses.size(); j++) {
            if (((ReferenceStatus) frame.referenceStatuses.get(j)).getName().equalsIgnoreCase(frame.document.getShippingTerm())) {
                frame.statusCombo.setSelectedIndex(j);
                break;
            }
        }

        // With the selection already restored, only later user changes reach SelectedCodeListener.
        frame.statusCombo.addItemListener((new SelectedCodeListener(this)));
        frame.statusCombo.setToolTipText(frame.messages.translate("tip.selectShippingTerm"));
        panelShippingTerm.add(frame.statusCombo);
        final JButton quickAddShipTermButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAddShipTermButton.setToolTipText(frame.messages.translate("tip.quickAddShippingTerm"));
        quickAddShipTermButton.setSize(20, 20);
        quickAddShipTermButton.setMargin(new Insets(0, 0, 0, 0));
        quickAddShipTermButton.setRequestFocusEnabled(false);
        // The quick-add button opens ShippingDialogAction3 with the builder.
        quickAddShipTermButton.addActionListener(new ShippingDialogAction3(this));
        panelShippingTerm.add(quickAddShipTermButton);
        basicInfoPanel1.add(panelShippingTerm);

        basicInfoPanel1.add(new JLabel((String) frame.labels.get("puoPaymentTerm")));
        JPanel panelPaymentTerm = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The payment-term combo follows the same pattern over frame.referenceCodes, matched
        // against document.getPaymentTerm ignoring case.
        frame.codeCombo = new SizedComboBox(new Vector(frame.referenceCodes), true);

        for (int j = 0; j < frame.referenceCodes.size(); j++) {
            if (((ReferenceCode) frame.referenceCodes.get(j)).getName().equalsIgnoreCase(frame.document.getPaymentTerm())) {
                frame.codeCombo.setSelectedIndex(j);
                break;
            }
        }

        frame.codeCombo.addItemListener((new CodeComboSelectionListener(this)));
        frame.codeCombo.setToolTipText(frame.messages.translate("tip.selectPaymentTerm"));
        panelPaymentTerm.add(frame.codeCombo);
        final JButton quickAddPaymentTermButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
        quickAddPaymentTermButton.setToolTipText(frame.messages.translate("tip.quickAddPaymentTerm"));
        quickAddPaymentTermButton.setSize(20, 20);
        quickAddPaymentTermButton.setMargin(new Insets(0, 0, 0, 0));
        quickAddPaymentTermButton.setRequestFocusEnabled(false);
        quickAddPaymentTermButton.addActionListener(new PaymentDialogAction(this));
        panelPaymentTerm.add(quickAddPaymentTermButton);
        basicInfoPanel1.add(panelPaymentTerm);

        // Lets the panel append its custom-field rows to the same header form, after payment term.
        frame.addCustomFields(basicInfoPanel1);

        final JPanel contactInfoContainer = new JPanel();
        final JPanel contactPanel12 = new JPanel();
        contactInfoContainer.setLayout(new BoxLayout(contactInfoContainer, BoxLayout.LINE_AXIS));
        contactPanel12.setLayout(new BoxLayout(contactPanel12, BoxLayout.PAGE_AXIS));

        // In supplierMode the left block is a non-editable placeholder built by buildAddressPanel
        // from a ten-entry caption array and the tag SUPPLIER. Otherwise it is the editable form
        // below.
        if (frame.supplierMode) {
            final String[] placeholderAddress = {frame.messages.translate("purchaseOrderFrame.customerInfo"), (String) frame.labels.get("puoSupplierTo"),
                    frame.messages.translate("receiptFrame.address"), (String) frame.labels.get("puoBillTel"), (String) frame.labels.get("puoBillVat"), "", "", "", "",
                    (String) frame.labels.get("puoCustomerId")};
            final JPanel placeholderCustomerInfo = frame.buildAddressPanel(placeholderAddress, "SUPPLIER");
            placeholderCustomerInfo.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createTitledBorder(frame.messages.translate("purchaseOrderFrame.customerInfo")), BorderFactory.createEmptyBorder(5,
                    5, 0, 5)));
            contactInfoContainer.add(placeholderCustomerInfo);
        } else {
            JPanel contactPanel2 = new JPanel(new FormLayout2());
            contactPanel2.add(new JLabel((String) frame.labels.get("puoSupplierTo")));
            // Left-block fields map onto document.getCustomer(): the name field from billTo, the
            // code field from customerId, and six address lines from billingAddress1 to
            // billingAddress6. Each is filled before its listener is attached, so loading fires
            // none of them.
            frame.customerNameField.setText(frame.document.getCustomer().getBillTo());
            frame.customerNameField.getDocument().addDocumentListener(new CustomerNameFieldListener(this));
            contactPanel2.add(frame.customerNameField);

            // Each optional value has a check box restored from a document show flag. When the
            // flag is set, the paired field is enabled with EDITABLE_BG; when it is not, the field
            // is disabled with DISABLED_BG. The field text is loaded either way, so a hidden value
            // is kept.
            frame.supplierIdBox = new JCheckBox((String) frame.labels.get("puoSupplierId"));
            frame.supplierIdBox.setSelected(frame.document.isShowSupplierId());
            frame.supplierIdBox.addItemListener((new OtherToggleListener(this)));
            contactPanel2.add(frame.supplierIdBox);

            if (frame.document.isShowSupplierId()) {
                frame.supplierCodeField.setEnabled(true);
                frame.supplierCodeField.setBackground(Colors.EDITABLE_BG);
            } else {
                frame.supplierCodeField.setEnabled(false);
                frame.supplierCodeField.setBackground(Colors.DISABLED_BG);
            }

            frame.supplierCodeField.setText(frame.document.getCustomer().getCustomerId());
            frame.supplierCodeField.getDocument().addDocumentListener(new IdNumberFieldListener(this));
            contactPanel2.add(frame.supplierCodeField);

            contactPanel2.add(new JLabel(frame.messages.translate("purchaseOrderFrame.address")));
            frame.customerAddressField.setText(frame.document.getCustomer().getBillingAddress1());
            frame.customerAddressField.getDocument().addDocumentListener(new CustomerAddressFieldListener(this));
            contactPanel2.add(frame.customerAddressField);

            contactPanel2.add(new JLabel(""));
            frame.customerCityField.setText(frame.document.getCustomer().getBillingAddress2());
            frame.customerCityField.getDocument().addDocumentListener(new CustomerCityFieldListener(this));
            contactPanel2.add(frame.customerCityField);

            contactPanel2.add(new JLabel(""));
            frame.customerStateField.setText(frame.document.getCustomer().getBillingAddress3());
            frame.customerStateField.getDocument().addDocumentListener(new CustomerStateFieldListener(this));
            contactPanel2.add(frame.customerStateField);

            contactPanel2.add(new JLabel(""));
            frame.customerZipField.setText(frame.document.getCustomer().getBillingAddress4());
            frame.customerZipField.getDocument().addDocumentListener(new CustomerZipFieldListener(this));
            contactPanel2.add(frame.customerZipField);

            contactPanel2.add(new JLabel(""));
            frame.customerCountryField.setText(frame.document.getCustomer().getBillingAddress5());
            frame.customerCountryField.getDocument().addDocumentListener(new CustomerCountryFieldListener(this));
            contactPanel2.add(frame.customerCountryField);

            contactPanel2.add(new JLabel(""));
            frame.customerPhoneField.setText(frame.document.getCustomer().getBillingAddress6());
            frame.customerPhoneField.getDocument().addDocumentListener(new CustomerPhoneFieldListener(this));
            contactPanel2.add(frame.customerPhoneField);

            // customerTaxExemptBox carries the puoBillTel caption and controls customerTaxIdField,
            // which holds the customer's billingTel.
            frame.customerTaxExemptBox = new JCheckBox((String) frame.labels.get("puoBillTel"));
            frame.customerTaxExemptBox.setSelected(frame.document.isShowBillTel());
            frame.customerTaxExemptBox.addItemListener((new TaxExemptToggleListener(this)));
            contactPanel2.add(frame.customerTaxExemptBox);

            if (frame.document.isShowBillTel()) {
                frame.customerTaxIdField.setEnabled(true);
                frame.customerTaxIdField.setBackground(Colors.EDITABLE_BG);
            } else {
                frame.customerTaxIdField.setEnabled(false);
                frame.customerTaxIdField.setBackground(Colors.DISABLED_BG);
            }

            frame.customerTaxIdField.setText(frame.document.getCustomer().getBillingTel());
            frame.customerTaxIdField.getDocument().addDocumentListener(new CustomerTaxIdFieldListener(this));
            contactPanel2.add(frame.customerTaxIdField);

            // customerShipToBox carries the puoBillVat caption and controls shipToNameField, which
            // holds the customer's billingVat.
            frame.customerShipToBox = new JCheckBox((String) frame.labels.get("puoBillVat"));
            frame.customerShipToBox.setSelected(frame.document.isShowBillVat());
            frame.customerShipToBox.addItemListener((new ShipToToggleListener(this)));
            contactPanel2.add(frame.customerShipToBox);

            if (frame.document.isShowBillVat()) {
                frame.shipToNameField.setEnabled(true);
                frame.shipToNameField.setBackground(Colors.EDITABLE_BG);
            } else {
                frame.shipToNameField.setEnabled(false);
                frame.shipToNameField.setBackground(Colors.DISABLED_BG);
            }

            frame.shipToNameField.setText(frame.document.getCustomer().getBillingVat());
            frame.shipToNameField.getDocument().addDocumentListener(new ShipToNameFieldListener(this));
            contactPanel2.add(frame.shipToNameField);

            contactPanel2.add(new JLabel(""));

            final JPanel contactPanel3 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
            final JButton bt = new JButton(frame.messages.translate("purchaseOrderFrame.loadFromSupplierList"));
            // The load-from-list, add-to-list and clear buttons line up at the trailing edge of
            // one row placed under the address fields.
            bt.addActionListener((new OpenDialogAction5(this)));
            bt.setRequestFocusEnabled(false);
            contactPanel3.add(bt);

            // When LockOverlay is locked, the add-to-list button is hidden rather than left out of
            // the panel.
            final JButton button5 = new JButton(frame.messages.translate("purchaseOrderFrame.addToSupplierList"));
            button5.addActionListener((new SaveFormAction(this)));
            button5.setRequestFocusEnabled(false);
            if (LockOverlay.isLocked())
                button5.setVisible(false);
            contactPanel3.add(button5);

            final JButton bt2 = new JButton(frame.messages.translate("customerFrame.clear"));
            bt2.addActionListener((new NewFormAction(this)));
            contactPanel3.add(bt2);
            contactPanel2.add(contactPanel3);

            contactInfoContainer.add(contactPanel2);
        }

        // An empty 50 by 50 panel that only spaces the two address blocks apart.
        final JPanel contactPanel4 = new JPanel();
        contactPanel4.setLayout(new BoxLayout(contactPanel4, BoxLayout.PAGE_AXIS));
        contactPanel4.setPreferredSize(new Dimension(50, 50));
        final JPanel contactPanel5 = new JPanel(new FormLayout2());
        contactPanel5.add(new JLabel((String) frame.labels.get("puoShipTo")));
        // The right block maps to the customer's shipping side. The name comes from shipTo, and
        // six lines from shippingAddress1 to shippingAddress6 are spread over the bill and ship
        // fields in that order. shipZipField holds shippingTel and shipPhoneField holds
        // shippingVat.
        frame.billNameField.setText(frame.document.getCustomer().getShipTo());
        frame.billNameField.getDocument().addDocumentListener(new BillNameFieldListener(this));
        contactPanel5.add(frame.billNameField);

        contactPanel5.add(new JLabel(frame.messages.translate("purchaseOrderFrame.address")));
        frame.billAddressField.setText(frame.document.getCustomer().getShippingAddress1());
        // AuxiliaryFieldListener gets the field and a setter lambda. The lambda reads
        // frame.document each time it runs, so edits go to whatever document the panel holds at
        // that moment. It is attached after setText, so loading writes nothing back.
        frame.billAddressField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.billAddressField, text -> frame.document.getCustomer().setShippingAddress1(text)));
        contactPanel5.add(frame.billAddressField);

        contactPanel5.add(new JLabel(""));
        frame.billCityField.setText(frame.document.getCustomer().getShippingAddress2());
        frame.billCityField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.billCityField, text -> frame.document.getCustomer().setShippingAddress2(text)));
        contactPanel5.add(frame.billCityField);

        contactPanel5.add(new JLabel(""));
        frame.billStateField.setText(frame.document.getCustomer().getShippingAddress3());
        frame.billStateField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.billStateField, text -> frame.document.getCustomer().setShippingAddress3(text)));
        contactPanel5.add(frame.billStateField);

        contactPanel5.add(new JLabel(""));
        frame.shipAddressField.setText(frame.document.getCustomer().getShippingAddress4());
        frame.shipAddressField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.shipAddressField, text -> frame.document.getCustomer().setShippingAddress4(text)));
        contactPanel5.add(frame.shipAddressField);

        contactPanel5.add(new JLabel(""));
        frame.shipCityField.setText(frame.document.getCustomer().getShippingAddress5());
        frame.shipCityField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.shipCityField, text -> frame.document.getCustomer().setShippingAddress5(text)));
        contactPanel5.add(frame.shipCityField);

        contactPanel5.add(new JLabel(""));
        frame.shipStateField.setText(frame.document.getCustomer().getShippingAddress6());
        frame.shipStateField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.shipStateField, text -> frame.document.getCustomer().setShippingAddress6(text)));
        contactPanel5.add(frame.shipStateField);

        // shipToBox (puoShipTel) controls shipZipField and shipCountryBox (puoShipVat) controls
        // shipPhoneField, with the same enable and colour rule as the left block.
        frame.shipToBox = new JCheckBox((String) frame.labels.get("puoShipTel"));
        frame.shipToBox.setSelected(frame.document.isShowShipTel());
        frame.shipToBox.addItemListener(new NoteTextListener2(this));
        contactPanel5.add(frame.shipToBox);

        if (frame.document.isShowShipTel()) {
            frame.shipZipField.setEnabled(true);
            frame.shipZipField.setBackground(Colors.EDITABLE_BG);
        } else {
            frame.shipZipField.setEnabled(false);
            frame.shipZipField.setBackground(Colors.DISABLED_BG);
        }

        frame.shipZipField.setText(frame.document.getCustomer().getShippingTel());
        frame.shipZipField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.shipZipField, text -> frame.document.getCustomer().setShippingTel(text)));
        contactPanel5.add(frame.shipZipField);

        frame.shipCountryBox = new JCheckBox((String) frame.labels.get("puoShipVat"));
        frame.shipCountryBox.setSelected(frame.document.isShowShipVat());
        frame.shipCountryBox.addItemListener((new TaxTextListener(this)));
        contactPanel5.add(frame.shipCountryBox);

        if (frame.document.isShowShipVat()) {
            frame.shipPhoneField.setEnabled(true);
            frame.shipPhoneField.setBackground(Colors.EDITABLE_BG);
        } else {
            frame.shipPhoneField.setEnabled(false);
            frame.shipPhoneField.setBackground(Colors.DISABLED_BG);
        }

        frame.shipPhoneField.setText(frame.document.getCustomer().getShippingVat());
        frame.shipPhoneField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.shipPhoneField, text -> frame.document.getCustomer().setShippingVat(text)));
        contactPanel5.add(frame.shipPhoneField);

        // Tax-free mode also clears the document's showShipVat and showBillVat flags and hides the VAT
        // checkbox and field on both address blocks.
        if (AppSettings.hideAllTax) {
            frame.document.setShowShipVat(false);
            frame.document.setShowBillVat(false);

            frame.customerShipToBox.setVisible(false);
            frame.shipToNameField.setVisible(false);
            frame.shipCountryBox.setVisible(false);
            frame.shipPhoneField.setVisible(false);
        }
        contactPanel5.add(new JLabel(""));

        final JPanel contactPanel6 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        final JButton button6 = new JButton(frame.messages.translate("purchaseOrderFrame.loadCompanyAddress"));
        // Company-address loading takes the builder. The customer-list button takes the panel and
        // a supplier of the current document, and the clear button takes only the panel.
        button6.addActionListener((new OpenDialogListener3(this)));
        button6.setRequestFocusEnabled(false);
        contactPanel6.add(button6);

        contactPanel6.add(Box.createHorizontalStrut(30));
        final JButton button7 = new JButton(frame.messages.translate("purchaseOrderFrame.loadFromCustomerList"));
        button7.addActionListener((new OpenCustomerDialogAction4(frame, () -> frame.document)));
        button7.setRequestFocusEnabled(false);
        contactPanel6.add(button7);

        final JButton button8 = new JButton(frame.messages.translate("customerFrame.clear"));
        button8.addActionListener((new ResetFormAction(frame)));
        contactPanel6.add(button8);
        contactPanel5.add(contactPanel6);

        contactInfoContainer.add(contactPanel4);
        contactInfoContainer.add(contactPanel5);
        contactPanel12.add(contactInfoContainer);

        // Reuses the shared constraints for row 1 and gives it all extra vertical space.
        gridbagConstraint.weighty = 1;
        gridbagConstraint.gridy = 1;
        basicInfoPanel.add(contactPanel12, gridbagConstraint);

        // Attachment folder path: the document file's name plus .files, in the same directory. The
        // table model and both photo cell components receive it. If documentFile has no parent,
        // the null parent makes the name resolve on its own.
        final String fileName0 = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
        // The table model wraps the document's own line-item list together with the labels and the
        // document version. The selection listener is attached to the table's selection model.
        frame.itemTableModel = new LineItemTableModel2(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), fileName0);
        frame.itemTable = new ItemTable(frame.itemTableModel, frame.messages);
        frame.selectionModel = frame.itemTable.getSelectionModel();
        // SelectionIndexListener receives the panel and hears every selection change in the item
        // table.
        frame.selectionModel.addListSelectionListener((new SelectionIndexListener(frame)));
        // The local tableWidth is the sum of the column weights, used as the divisor for each
        // share. frame.tableWidth is the pixel width being divided.
        int tableWidth = 0;
        int i = 0;

        while (i < frame.columnWeights.length) {
            tableWidth += frame.columnWeights[i];
            i++;
        }
        // Separate PhotoCellEditor instances serve as renderer and editor, so rendering and
        // editing never use the same component instance.
        final PhotoCellEditor photoRenderer = new PhotoCellEditor(fileName0);
        final PhotoCellEditor photoEditor = new PhotoCellEditor(fileName0);

        final TableColumnModel columnModel = frame.itemTable.getColumnModel();
        // ItemColumnSizer is attached as a component listener, so later resizes of the table are
        // handled there rather than by the sizing loop below.
        frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
        int reserve0 = 0;
        int reserve1;
        int tempWidth1;
        // A saved width larger than the current table width replaces it, and the minimum column
        // width goes back to the default.
        if (frame.savedWidth > frame.tableWidth) {
            frame.minColumnWidth = frame.defaultColumnWidth;
            frame.tableWidth = frame.savedWidth;
        }
        // Share = weight × frame.tableWidth / weight sum, in integer arithmetic with the
        // multiplication first. Example: weights 10, 30 and 60 over 500 px give 50, 150 and 300.
        // Every model column index must exist in columnWeights, and an all-zero weight array
        // divides by zero.
        for (int i0 = 0; i0 < columnModel.getColumnCount(); i0++) {
            tempWidth1 = frame.columnWeights[i0] * frame.tableWidth / tableWidth;
            reserve1 = (int) DateUtils.roundTo(tempWidth1, 0);

            // A column with non-zero weight below minColumnWidth is raised to it, and the extra
            // goes into reserve0. In the example, a minimum of 60 lifts 50 to 60 and reserve0
            // becomes 10. Zero-weight columns stay at 0.
            if (frame.columnWeights[i0] != 0 && reserve1 < frame.minColumnWidth) {
                reserve0 += frame.minColumnWidth - reserve1;
                reserve1 = frame.minColumnWidth;
            }

            final TableColumn tableColumn = columnModel.getColumn(i0);
            tableColumn.setPreferredWidth(reserve1);
            // Most columns get their share as a maximum width, so they cannot grow past it. The
            // photo column (INDEX_1) has a fixed 190 minimum and no cap, and INDEX_3 takes its
            // share as a minimum with no cap, so only these two widen.
            if (i0 == DocumentEditPanel2.INDEX_0) {
                tableColumn.setMaxWidth(reserve1);
                // StripedTableCellRenderer is given the horizontal alignment for its column:
                // centre, left or right as set in each branch.
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_1) {
                // Renderer and editor both come from the PhotoCellEditor instances built with the
                // attachment folder path.
                tableColumn.setMinWidth(190);
                tableColumn.setCellRenderer(photoRenderer);
                tableColumn.setCellEditor(photoEditor);
            } else if (i0 == DocumentEditPanel2.INDEX_2) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_3) {
                tableColumn.setMinWidth(reserve1);
                // Multiline mode gives this column a text-area renderer and editor. Otherwise it
                // gets a left-aligned striped renderer and the table's default editor.
                if (AppSettings.lineItemMultiline) {
                    tableColumn.setCellRenderer(new TextAreaCellRenderer());
                    tableColumn.setCellEditor(new TextAreaCellEditor());
                } else
                    tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_4) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_5) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_6) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_7) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_8) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_9) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_10) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_11) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_12) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_13) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.LEFT));
            } else if (i0 == DocumentEditPanel2.INDEX_14) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_15) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_16) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_17) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_18) {
                // INDEX_18 renders its values with CheckBoxRenderer.
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new CheckBoxRenderer());
            } else if (i0 == DocumentEditPanel2.INDEX_19) {
                // INDEX_19's renderer takes the extra true argument only when column INDEX_15 is
                // visible.
                tableColumn.setMaxWidth(reserve1);
                if (!frame.columnVisible[DocumentEditPanel2.INDEX_15]) {
                    tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.RIGHT));
                } else
                    tableColumn.setCellRenderer(new StripedTableCellRenderer(true, JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_20) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(JLabel.CENTER));
            } else if (i0 == DocumentEditPanel2.INDEX_21) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(true, JLabel.RIGHT));
            } else if (i0 == DocumentEditPanel2.INDEX_22) {
                tableColumn.setMaxWidth(reserve1);
                tableColumn.setCellRenderer(new StripedTableCellRenderer(true, JLabel.RIGHT));
            }
        }

        // Gives the reserve back by narrowing INDEX_3. getWidth is the current width, which the
        // earlier setMinWidth raised to at least the column's share. That width minus reserve0
        // becomes its preferred and minimum width; in the example the column gives up 10 px.
        final TableColumn tableColumn1 = columnModel.getColumn(DocumentEditPanel2.INDEX_3);
        tempWidth1 = tableColumn1.getWidth();
        tableColumn1.setPreferredWidth(tempWidth1 - reserve0);
        tableColumn1.setMinWidth(tempWidth1 - reserve0);
        // Removes the columns whose columnVisible flag is false, from the highest index down.
        // Because every column is still present at that point, walking backwards keeps view index
        // i equal to model index i for each column not yet removed.
        for (i = frame.columnVisible.length - 1; i >= 0; i--) {
            if (!frame.columnVisible[i])
                columnModel.removeColumn(columnModel.getColumn(i));
        }
        // Rows become 60 px, scaled by dpiScale, when photos or multiline text are shown, and
        // applyTableStyle then runs on the same table with 5.
        if (frame.columnVisible[DocumentEditPanel2.INDEX_1] || AppSettings.lineItemMultiline) {
            frame.itemTable.setRowHeight(DateUtils.dpiScale(60));
            final ItemTable mat = frame.itemTable;
            DateUtils.getInstance();
            DateUtils.applyTableStyle(mat, 5);
        }

        // The viewport background matches the table, so the empty area below the last row looks
        // the same as the rows.
        frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
        frame.tableScroll.getViewport().add(frame.itemTable);
        // Summary form grid of 19 columns and 25 rows. Row 2 holds the row buttons and subtotal.
        // Rows 3 to 16 hold the summary lines, with the check box in column 14, caption in 16,
        // value in 18 and edit button in 19. Row 18 has the note-storage bar, rows 21 and 22 the
        // notes area, row 23 its buttons and row 25 the signature panel.
        final FormLayout layout = new FormLayout(
                "pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, pref, 3dlu, 45dlu, 3dlu, pref:grow, 70dlu, pref, 3dlu, 45dlu, 3dlu, pref, 10dlu", DateUtils.firstRowSpec()
                + ", p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p");
        frame.formBuilder = new PanelBuilder(layout);

        frame.formBuilder.setDefaultDialogBorder();
        frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
        final JButton topButtons1 = new JButton();
        topButtons1.setToolTipText(frame.messages.translate("tip2.up"));
        topButtons1.setMargin(new Insets(2, 5, 2, 5));
        topButtons1.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
        // The move actions take a supplier of itemTableModel rather than the model itself, so they
        // act on whatever model the panel holds when clicked.
        topButtons1.addActionListener((new MoveUpAction3(frame, () -> frame.itemTableModel)));
        frame.formBuilder.add(topButtons1, frame.cellConstraints.xy(1, 2));
        final JButton topButtons2 = new JButton();
        topButtons2.setToolTipText(frame.messages.translate("tip2.down"));
        topButtons2.setMargin(new Insets(2, 5, 2, 5));
        topButtons2.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
        topButtons2.addActionListener((new MoveDownAction3(frame, () -> frame.itemTableModel)));
        frame.formBuilder.add(topButtons2, frame.cellConstraints.xy(2, 2));
        final JButton topButtons3 = new JButton(frame.messages.translate("button.add"));
        topButtons3.setToolTipText(frame.messages.translate("tip2.add"));
        // The add action takes a supplier of frame.document, so it reads the current document at
        // click time.
        topButtons3.addActionListener((new DocumentItemListAction(frame, () -> frame.document)));
        frame.formBuilder.add(topButtons3, frame.cellConstraints.xy(4, 2));
        final JButton topButtons4 = new JButton(frame.messages.translate("button.remove"));
        topButtons4.setToolTipText(frame.messages.translate("tip2.remove"));
        // Remove and clear take the builder, while clear-all takes the panel, a model supplier and
        // the purchaseOrderFrame key.
        topButtons4.addActionListener((new DeleteSelectedRowsListener(this)));
        frame.formBuilder.add(topButtons4, frame.cellConstraints.xy(6, 2));
        final JButton topButtons5 = new JButton(frame.messages.translate("button.clear"));
        topButtons5.setToolTipText(frame.messages.translate("tip2.clear"));
        topButtons5.addActionListener((new ClearAllListener2(this)));
        frame.formBuilder.add(topButtons5, frame.cellConstraints.xy(8, 2));
        final JButton topButtons6 = new JButton(frame.messages.translate("button.clearAll"));
        topButtons6.setToolTipText(frame.messages.translate("tip2.clearAll"));
        topButtons6.addActionListener((new ClearAllAction2(frame, () -> frame.itemTableModel, "purchaseOrderFrame")));
        frame.formBuilder.add(topButtons6, frame.cellConstraints.xy(10, 2));

        // Extra blank lines spinner runs from 0 to 100 in steps of 1, starting at
        // document.getExtraEmptyLine. A stored value outside that range makes SpinnerNumberModel
        // throw IllegalArgumentException here.
        final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.document.getExtraEmptyLine(), 0, 100, 1);
        frame.quantitySpinner = new JSpinner(spinnerModel);
        frame.quantitySpinner.addChangeListener((new QuantityChangeListener2(this)));
        final JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        extraLinePanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
        extraLinePanel.add(frame.quantitySpinner);
        // The spinner panel spans columns 11 to 13 of row 2.
        frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(11, 2, 3));

        // dateBox, the subtotal toggle, gets its listener before showSubtotal is restored, so a
        // set flag fires it during construction.
        frame.dateBox.addItemListener((new SeventhToggleListener(this)));
        if (frame.document.isShowSubtotal())
            frame.dateBox.setSelected(true);

        // Summary widgets are placed only when column INDEX_19 is visible, but their text, colours
        // and editability are set either way.
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.dateBox, frame.cellConstraints.xy(14, 2));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.addLabel((String) frame.labels.get("puoSubTotal"), frame.cellConstraints.xy(16, 2));
        frame.dateField.setBackground(Colors.READONLY_BG);
        frame.dateField.setEditable(false);
        frame.dateField.setHorizontalAlignment(JTextField.TRAILING);
        // The subtotal text is set first, then cleared and greyed when showSubtotal is off. When
        // the flag is on, the field stays read-only with READONLY_BG.
        frame.dateField.setText(DateUtils.formatAmount(frame.document.getSubtotalAmount()));

        if (frame.document.isShowSubtotal()) {
            frame.dateField.setBackground(Colors.READONLY_BG);
        } else {
            frame.dateField.setText("");
            frame.dateField.setBackground(Colors.DISABLED_BG);
        }
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.dateField, frame.cellConstraints.xy(18, 2));
        // discountEditButton is created ahead of the discount box listener so that the listener can receive it.
        final JButton discountEditButton = new JButton("...");

        // discountBox is selected before its listener is attached, so restoring it fires nothing.
        // The listener also receives discountEditButton.
        if (frame.document.getShowDiscount()) {
            frame.discountBox.setSelected(true);
        }
        frame.discountBox.addItemListener((new DiscountToggleListener2(this, discountEditButton)));
        // The discount row is row 3. Unlike most summary rows, it is placed even when INDEX_19 is
        // hidden.
        frame.formBuilder.add(frame.discountBox, frame.cellConstraints.xy(14, 3));

        frame.showPuoDiscount(frame.document.getDiscountPercent());
        frame.discountAmountField.setEditable(false);
        frame.discountAmountField.setBorder(new EmptyBorder(0, 0, 0, 0));
        frame.discountAmountField.setMargin(new Insets(0, 0, 0, 0));
        frame.formBuilder.add(frame.discountAmountField, frame.cellConstraints.xy(16, 3));
        frame.discountField.setHorizontalAlignment(JTextField.TRAILING);

        // The discount amount is shown, and its edit button enabled, only while showDiscount is
        // set. Otherwise the field is blank and greyed.
        if (frame.document.getShowDiscount()) {
            frame.discountField.setText(DateUtils.formatAmount(frame.document.getDiscount()));
            frame.discountField.setBackground(Colors.READONLY_BG);
            discountEditButton.setEnabled(true);
        } else {
            frame.discountField.setText("");
            frame.discountField.setBackground(Colors.DISABLED_BG);
            discountEditButton.setEnabled(false);
        }
        // discountField is never directly editable; changes arrive through the "..." button's
        // InputDiscountListener.
        frame.formBuilder.add(frame.discountField, frame.cellConstraints.xy(18, 3));
        frame.discountField.setEditable(false);
        discountEditButton.addActionListener((new InputDiscountListener(this)));
        frame.formBuilder.add(discountEditButton, frame.cellConstraints.xy(19, 3));

        // First summary row in use; the amount-in-words area spans from here down to the total
        int rowPosition = 0;
        // Exactly one of this block and the !expandAll block below builds the shipping row
        // (taxBox, taxField). Here it goes at row 4, above the tax rows; there it goes at row 12,
        // below them. Both placements use the same listener and verifier classes. Packaging (row 5
        // or 13) and insurance (row 6 or 14) are split the same way by their own settings.
        if (AppSettings.expandAll) {
            rowPosition = 4;
            // Here the listener comes first, so restoring a set tax flag can fire
            // ThirdToggleListener2.
            frame.taxBox.addItemListener((new ThirdToggleListener2(this)));
            // The shipping value is read from document.getBaseTax and shown in taxField, which is
            // editable only while the show flag is set.
            if (frame.document.getShowTax())
                frame.taxBox.setSelected(true);
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.taxBox, frame.cellConstraints.xy(14, 4));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.addLabel((String) frame.labels.get("puoShipping"), frame.cellConstraints.xy(16, 4));
            frame.taxField.setHorizontalAlignment(JTextField.TRAILING);
            // ThirdRateVerifier is the input verifier Swing consults before focus leaves taxField.
            frame.taxField.setInputVerifier(new ThirdRateVerifier(this));
            frame.taxField.setText(DateUtils.formatAmount(frame.document.getBaseTax()));

            if (frame.document.getShowTax()) {
                frame.taxField.setBackground(Colors.EDITABLE_BG);
                frame.taxField.setEditable(true);
            } else {
                frame.taxField.setText("");
                frame.taxField.setBackground(Colors.DISABLED_BG);
                frame.taxField.setEditable(false);
            }
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.taxField, frame.cellConstraints.xy(18, 4));
        }
        // Packaging is built only when the document's isShowPackagingDefault is set. Its listener
        // is attached before isShowPackaging is restored, so a set flag fires it.
        if (AppSettings.refreshing) {
            if (rowPosition == 0)
                rowPosition = 5;

            if (frame.document.isShowPackagingDefault()) {
                frame.paymentBox.addItemListener((new FourthToggleListener(this)));

                if (frame.document.isShowPackaging())
                    frame.paymentBox.setSelected(true);
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.paymentBox, frame.cellConstraints.xy(14, 5));
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.addLabel((String) frame.labels.get("puoPackaging"), frame.cellConstraints.xy(16, 5));
                frame.paymentField.setHorizontalAlignment(JTextField.TRAILING);
                frame.paymentField.setInputVerifier(new FourthRateVerifier(this));
                frame.paymentField.setText(DateUtils.formatAmount(frame.document.getPackaging()));

                if (frame.document.isShowPackaging()) {
                    frame.paymentField.setBackground(Colors.EDITABLE_BG);
                    frame.paymentField.setEditable(true);
                } else {
                    frame.paymentField.setText("");
                    frame.paymentField.setBackground(Colors.DISABLED_BG);
                    frame.paymentField.setEditable(false);
                }
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.paymentField, frame.cellConstraints.xy(18, 5));
            }
        }
        if (AppSettings.showFooter) {
            if (rowPosition == 0)
                rowPosition = 6;

            if (frame.document.isShowInsuranceDefault()) {
                frame.depositBox.addItemListener((new FifthToggleListener(this)));

                if (frame.document.isShowInsurance())
                    frame.depositBox.setSelected(true);
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.depositBox, frame.cellConstraints.xy(14, 6));
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.addLabel((String) frame.labels.get("puoInsurance"), frame.cellConstraints.xy(16, 6));
                frame.depositField.setHorizontalAlignment(JTextField.TRAILING);
                // The upper insurance placement installs PrimaryRateVerifier on depositField; the
                // lower one installs FifthRateVerifier.
                frame.depositField.setInputVerifier(new PrimaryRateVerifier(this));
                frame.depositField.setText(DateUtils.formatAmount(frame.document.getInsurance()));

                if (frame.document.isShowInsurance()) {
                    frame.depositField.setBackground(Colors.EDITABLE_BG);
                    frame.depositField.setEditable(true);
                } else {
                    frame.depositField.setText("");
                    frame.depositField.setBackground(Colors.DISABLED_BG);
                    frame.depositField.setEditable(false);
                }
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.depositField, frame.cellConstraints.xy(18, 6));
            }
        }
        // Total before tax on row 7: listener first, then the restore. tax2Field shows
        // getTotalBeforeTax, read-only, and is cleared and greyed when the flag is off.
        final JLabel beforeTaxLabel = new JLabel((String) frame.labels.get("puoTotalBeforeTax"));
        frame.totalBeforeTaxBox.addItemListener(new SelectionStateListener(this));
        if (frame.document.isShowTotalBeforeTax())
            frame.totalBeforeTaxBox.setSelected(true);
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.totalBeforeTaxBox, frame.cellConstraints.xy(14, 7));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(beforeTaxLabel, frame.cellConstraints.xy(16, 7));
        frame.tax2Field.setBackground(Colors.READONLY_BG);
        frame.tax2Field.setEditable(false);
        frame.tax2Field.setHorizontalAlignment(JTextField.TRAILING);
        frame.tax2Field.setText(DateUtils.formatAmount(frame.document.getTotalBeforeTax()));

        if (frame.document.isShowTotalBeforeTax()) {
            frame.tax2Field.setBackground(Colors.READONLY_BG);
        } else {
            frame.tax2Field.setText("");
            frame.tax2Field.setBackground(Colors.DISABLED_BG);
        }
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax2Field, frame.cellConstraints.xy(18, 7));

        // The balance row 8 exists only when column INDEX_20 is visible and is placed only if
        // INDEX_19 is visible too. It has no check box and is read-only.
        if (frame.columnVisible[DocumentEditPanel2.INDEX_20]) {
            final JLabel label1 = new JLabel((String) frame.labels.get("puoLitSum"));
            frame.balanceField.setBackground(Colors.READONLY_BG);
            frame.balanceField.setEditable(false);
            frame.balanceField.setHorizontalAlignment(JTextField.TRAILING);
            frame.balanceField.setText(DateUtils.formatAmount(frame.document.getBalanceDue()));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(label1, frame.cellConstraints.xy(16, 8));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.balanceField, frame.cellConstraints.xy(18, 8));
        }
        final JButton tax1EditButton = new JButton("...");
        tax1EditButton.setToolTipText(frame.messages.translate("tip2.editTax"));
        // tax1Box is selected before its listener is attached, so restoring it fires nothing. The
        // listener receives tax1EditButton.
        if (frame.document.getShowTax())
            frame.tax1Box.setSelected(true);
        frame.tax1Box.addItemListener((new PrimaryToggleListener(this, tax1EditButton)));

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax1Box, frame.cellConstraints.xy(14, 9));
        frame.showPuoTax(frame.document.getBaseTaxPercent());
        frame.tax1LabelField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlaces2()));
        frame.tax1LabelField.setEditable(false);
        frame.tax1LabelField.setBackground(frame.getBackground());
        frame.tax1LabelField.setBorder(new EmptyBorder(0, 0, 0, 0));
        frame.tax1LabelField.setMargin(new Insets(0, 0, 0, 0));

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax1LabelField, frame.cellConstraints.xy(16, 9));
        frame.tax1AmountField.setHorizontalAlignment(JTextField.TRAILING);

        // The show flag decides the field colour and whether tax1EditButton is enabled. The amount
        // field itself is set read-only below, so the button's TaxDialogActionListener is the only
        // way to edit it.
        if (frame.document.getShowTax()) {
            frame.tax1AmountField.setBackground(Colors.READONLY_BG);
            tax1EditButton.setEnabled(true);
        } else {
            frame.tax1AmountField.setText("");
            frame.tax1AmountField.setBackground(Colors.DISABLED_BG);
            tax1EditButton.setEnabled(false);
        }
        frame.tax1AmountField.setText(DateUtils.formatAmount(frame.document.getBaseTax()));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax1AmountField, frame.cellConstraints.xy(18, 9));
        frame.tax1AmountField.setEditable(false);
        tax1EditButton.addActionListener((new TaxDialogActionListener(this)));

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(tax1EditButton, frame.cellConstraints.xy(19, 9));
        final JButton tax2EditButton = new JButton("...");
        tax2EditButton.setToolTipText(frame.messages.translate("tip2.editTax"));
        // The second tax row repeats the first: restore before the listener, show flag for colour
        // and button, read-only amount, and SecondaryTaxActionListener as the edit path.
        if (frame.document.getShowTax2())
            frame.tax2Box.setSelected(true);
        frame.tax2Box.addItemListener((new SecondaryToggleListener3(this, tax2EditButton)));

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax2Box, frame.cellConstraints.xy(14, 10));
        frame.showPuoTax2(frame.document.getBaseTaxPercent2());
        frame.tax2LabelField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlacesQty()));
        frame.tax2LabelField.setEditable(false);
        frame.tax2LabelField.setBackground(frame.getBackground());
        frame.tax2LabelField.setBorder(new EmptyBorder(0, 0, 0, 0));
        frame.tax2LabelField.setMargin(new Insets(0, 0, 0, 0));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax2LabelField, frame.cellConstraints.xy(16, 10));
        frame.tax2AmountField.setHorizontalAlignment(JTextField.TRAILING);

        if (frame.document.getShowTax2()) {
            frame.tax2AmountField.setBackground(Colors.READONLY_BG);
            tax2EditButton.setEnabled(true);
        } else {
            frame.tax2AmountField.setText("");
            frame.tax2AmountField.setBackground(Colors.DISABLED_BG);
            tax2EditButton.setEnabled(false);
        }
        frame.tax2AmountField.setText(DateUtils.formatAmount(frame.document.getBaseTax2()));

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.tax2AmountField, frame.cellConstraints.xy(18, 10));
        frame.tax2AmountField.setEditable(false);
        tax2EditButton.addActionListener((new SecondaryTaxActionListener(this)));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(tax2EditButton, frame.cellConstraints.xy(19, 10));
        // tax3EditButton is created even when the third tax row is not built, because tax-free mode below
        // hides it unconditionally.
        final JButton tax3EditButton = new JButton("...");

        // The third tax row, row 11, is built only when AppSettings.hideAllTax is not set.
        if (!AppSettings.hideAllTax) {
            tax3EditButton.setToolTipText(frame.messages.translate("tip2.editTax"));

            if (frame.document.getShowTax3())
                frame.tax3Box.setSelected(true);
            frame.tax3Box.addItemListener((new TertiaryToggleListener(this, tax3EditButton)));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.tax3Box, frame.cellConstraints.xy(14, 11));
            // The third tax row uses the same pattern as the first two, with
            // TertiaryToggleListener and TertiaryTaxActionListener.
            frame.showPuoTax3(frame.document.getBaseTotal());
            frame.tax3LabelField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.document.getDecimalPlacesPrice()));
            frame.tax3LabelField.setEditable(false);
            frame.tax3LabelField.setBackground(frame.getBackground());
            frame.tax3LabelField.setBorder(new EmptyBorder(0, 0, 0, 0));
            frame.tax3LabelField.setMargin(new Insets(0, 0, 0, 0));

            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.tax3LabelField, frame.cellConstraints.xy(16, 11));
            frame.tax3AmountField.setHorizontalAlignment(JTextField.TRAILING);

            if (frame.document.getShowTax3()) {
                frame.tax3AmountField.setBackground(Colors.READONLY_BG);
                tax3EditButton.setEnabled(true);
            } else {
                frame.tax3AmountField.setText("");
                frame.tax3AmountField.setBackground(Colors.DISABLED_BG);
                tax3EditButton.setEnabled(false);
            }
            frame.tax3AmountField.setText(DateUtils.formatAmount(frame.document.getBaseTax3()));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.tax3AmountField, frame.cellConstraints.xy(18, 11));
            frame.tax3AmountField.setEditable(false);
            tax3EditButton.addActionListener((new TertiaryTaxActionListener(this)));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(tax3EditButton, frame.cellConstraints.xy(19, 11));
        }
        // Tax-free mode hides all three tax rows, their edit buttons and the total-before-tax row.
        // Otherwise rowPosition becomes 7 if no earlier row claimed it.
        if (AppSettings.hideAllTax) {
            frame.tax1Box.setVisible(false);
            frame.tax1LabelField.setVisible(false);
            frame.tax1AmountField.setVisible(false);
            tax1EditButton.setVisible(false);
            frame.tax2Box.setVisible(false);
            frame.tax2LabelField.setVisible(false);
            frame.tax2AmountField.setVisible(false);
            tax2EditButton.setVisible(false);
            frame.tax3Box.setVisible(false);
            frame.tax3LabelField.setVisible(false);
            frame.tax3AmountField.setVisible(false);
            tax3EditButton.setVisible(false);
            frame.totalBeforeTaxBox.setVisible(false);
            beforeTaxLabel.setVisible(false);
            frame.tax2Field.setVisible(false);
        } else {
            if (rowPosition == 0)
                rowPosition = 7;
        }
        if (!AppSettings.expandAll) {
            if (rowPosition == 0)
                rowPosition = 12;
            frame.taxBox.addItemListener((new ThirdToggleListener2(this)));
            if (frame.document.getShowTax())
                frame.taxBox.setSelected(true);
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.taxBox, frame.cellConstraints.xy(14, 12));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.addLabel((String) frame.labels.get("puoShipping"), frame.cellConstraints.xy(16, 12));
            frame.taxField.setHorizontalAlignment(JTextField.TRAILING);
            frame.taxField.setInputVerifier(new ThirdRateVerifier(this));
            frame.taxField.setText(DateUtils.formatAmount(frame.document.getBaseTax()));
            if (frame.document.getShowTax()) {
                frame.taxField.setBackground(Colors.EDITABLE_BG);
                frame.taxField.setEditable(true);
            } else {
                frame.taxField.setText("");
                frame.taxField.setBackground(Colors.DISABLED_BG);
                frame.taxField.setEditable(false);
            }
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.taxField, frame.cellConstraints.xy(18, 12));
        }
        if (!AppSettings.refreshing) {
            if (rowPosition == 0)
                rowPosition = 13;

            if (frame.document.isShowPackagingDefault()) {
                frame.paymentBox.addItemListener((new FourthToggleListener(this)));

                if (frame.document.isShowPackaging())
                    frame.paymentBox.setSelected(true);
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.paymentBox, frame.cellConstraints.xy(14, 13));
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.addLabel((String) frame.labels.get("puoPackaging"), frame.cellConstraints.xy(16, 13));
                frame.paymentField.setHorizontalAlignment(JTextField.TRAILING);
                frame.paymentField.setInputVerifier(new FourthRateVerifier(this));
                frame.paymentField.setText(DateUtils.formatAmount(frame.document.getPackaging()));

                if (frame.document.isShowPackaging()) {
                    frame.paymentField.setBackground(Colors.EDITABLE_BG);
                    frame.paymentField.setEditable(true);
                } else {
                    frame.paymentField.setText("");
                    frame.paymentField.setBackground(Colors.DISABLED_BG);
                    frame.paymentField.setEditable(false);
                }
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.paymentField, frame.cellConstraints.xy(18, 13));
            }
        }
        if (!AppSettings.showFooter) {
            if (rowPosition == 0)
                rowPosition = 14;

            if (frame.document.isShowInsuranceDefault()) {
                frame.depositBox.addItemListener((new FifthToggleListener(this)));
                if (frame.document.isShowInsurance())
                    frame.depositBox.setSelected(true);
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.depositBox, frame.cellConstraints.xy(14, 14));
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.addLabel((String) frame.labels.get("puoInsurance"), frame.cellConstraints.xy(16, 14));
                frame.depositField.setHorizontalAlignment(JTextField.TRAILING);
                frame.depositField.setInputVerifier(new FifthRateVerifier(this));
                frame.depositField.setText(DateUtils.formatAmount(frame.document.getInsurance()));

                if (frame.document.isShowInsurance()) {
                    frame.depositField.setBackground(Colors.EDITABLE_BG);
                    frame.depositField.setEditable(true);
                } else {
                    frame.depositField.setText("");
                    frame.depositField.setBackground(Colors.DISABLED_BG);
                    frame.depositField.setEditable(false);
                }
                if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                    frame.formBuilder.add(frame.depositField, frame.cellConstraints.xy(18, 14));
            }
        }
        // The rounding row, row 15; its check box sets the document's showRounding flag.
        {
            if (rowPosition == 0)
                rowPosition = 15;
            // The rounding listener is attached before isShowRounding is restored, so a set flag
            // fires it. dueField is editable only while the flag is set and uses
            // SixthRateVerifier.
            frame.dueBox.addItemListener((new SixthToggleListener(this)));

            if (frame.document.isShowRounding())
                frame.dueBox.setSelected(true);
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.dueBox, frame.cellConstraints.xy(14, 15));
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.addLabel((String) frame.labels.get("puoRoundingAdjustment"), frame.cellConstraints.xy(16, 15));
            frame.dueField.setHorizontalAlignment(JTextField.TRAILING);
            frame.dueField.setInputVerifier(new SixthRateVerifier(this));
            frame.dueField.setText(DateUtils.formatAmount(frame.document.getRounding()));

            if (frame.document.isShowRounding()) {
                frame.dueField.setBackground(Colors.EDITABLE_BG);
                frame.dueField.setEditable(true);
            } else {
                frame.dueField.setText("");
                frame.dueField.setBackground(Colors.DISABLED_BG);
                frame.dueField.setEditable(false);
            }
            if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
                frame.formBuilder.add(frame.dueField, frame.cellConstraints.xy(18, 15));
        }

        // Row 16 holds the overall total, read-only and formatted from document.getTotal.
        if (rowPosition == 0)
            rowPosition = 16;

        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.addLabel((String) frame.labels.get("puoOverallTotal"), frame.cellConstraints.xy(16, 16));
        frame.totalField.setEditable(false);
        frame.totalField.setBackground(Colors.READONLY_BG);
        frame.totalField.setHorizontalAlignment(JTextField.TRAILING);
        frame.totalField.setText(DateUtils.formatAmount(frame.document.getTotal()));
        if (frame.columnVisible[DocumentEditPanel2.INDEX_19])
            frame.formBuilder.add(frame.totalField, frame.cellConstraints.xy(18, 16));

        // Amount in words
        if (frame.document.isShowAmountInWords()) {
            // Built only when the document shows amount in words, so the box always starts
            // selected, before its listener exists. It sits in row 3 across columns 1 to 6.
            frame.showNotesBox = new JCheckBox((String) frame.labels.get("puoAmountWords"));
            frame.showNotesBox.setSelected(frame.document.isShowAmountInWords());
            frame.showNotesBox.addItemListener((new AmountWordsToggleListener(this)));
            frame.formBuilder.add(frame.showNotesBox, frame.cellConstraints.xyw(1, 3, 6));
            frame.notesArea.setBackground(Colors.READONLY_BG);
            frame.notesArea.setWrapStyleWord(true);
            frame.notesArea.setLineWrap(true);
            frame.notesArea.setEditable(false);

            if (!frame.document.isShowAmountInWords())
                frame.notesArea.setBackground(Colors.DISABLED_BG);
            // Wrapped notesArea text is read-only, so it only displays what the panel writes into
            // it.
            final FastScrollPane temp3 = new FastScrollPane(frame.notesArea);
            // Because the !expandAll branch sets 12 when no earlier row did, rowPosition is
            // between 4 and 12 here. The area therefore starts there and spans 15 − rowPosition
            // rows, ending at row 14: rowPosition 7 gives rows 7 to 14.
            frame.formBuilder.add(temp3, frame.cellConstraints.xywh(1, rowPosition, 11, 16 - rowPosition - 1));
        }


        // Note storage
        final JButton temp1 = new JButton(frame.messages.translate("purchaseOrderFrame.loadFromNoteStorage"));
        final JButton temp2 = new JButton(frame.messages.translate("purchaseOrderFrame.addToNoteStorage"));
        // noteCheckbox gets its listener, with both storage buttons, before the restore, so a set
        // flag fires it. An unset flag clears and greys the notes area and disables both buttons
        // directly.
        frame.noteCheckbox = new JCheckBox((String) frame.labels.get("puoNotes"));
        frame.noteCheckbox.addItemListener((new ButtonGroupToggleListener(this, temp1, temp2)));

        if (frame.document.isShowBaseNotes()) {
            frame.noteCheckbox.setSelected(true);
        } else {
            frame.baseNotesArea.setText("");
            frame.baseNotesArea.setBackground(Colors.DISABLED_BG);
            frame.baseNotesArea.setEditable(false);
            temp1.setEnabled(false);
            temp2.setEnabled(false);
        }
        frame.noteStatusLabel = new JLabel("");
        final Font noteStatusFont = frame.noteStatusLabel.getFont();
        // The status label keeps the default label font's name and size and switches it to italic.
        frame.noteStatusLabel.setFont(new Font(noteStatusFont.getName(), Font.ITALIC, noteStatusFont.getSize()));

        final JPanel noteStoragePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
        noteStoragePanel.add(frame.noteCheckbox);
        noteStoragePanel.add(Box.createHorizontalStrut(10));
        // The bar's middle part comes from the panel's buildNoteButtons.
        noteStoragePanel.add(frame.buildNoteButtons());
        noteStoragePanel.add(Box.createHorizontalStrut(10));
        noteStoragePanel.add(frame.noteStatusLabel);
        frame.formBuilder.add(noteStoragePanel, frame.cellConstraints.xyw(1, 18, 19));
        // The stored notes are loaded after the branch above and before notesListener exists, so
        // loading does not trigger it.
        frame.baseNotesArea.setText(frame.document.getBaseNotes());

        // DelayedDocumentListener is built with 1000 and a NestedTextActionListener, kept on the
        // panel as notesListener, and attached to the notes document only after the text is
        // loaded.
        frame.notesListener = new DelayedDocumentListener(1000, new NestedTextActionListener(this));

        // FocusHighlightListener4 hears the notes area's focus changes.
        frame.baseNotesArea.addFocusListener((new FocusHighlightListener4(this)));
        frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
        final FastScrollPane temp5 = new FastScrollPane(frame.baseNotesArea);
        frame.formBuilder.add(temp5, frame.cellConstraints.xywh(1, 21, 18, 2));
        temp1.addActionListener((new OpenDialogActionListener2(this)));
        temp2.addActionListener((new FilteredReportActionListener(this)));
        // The add-to-storage button is hidden when the document hides its footer and LockOverlay
        // is locked.
        if (frame.document.isHideFooter() && LockOverlay.isLocked())
            temp2.setVisible(false);

        final JPanel temp6 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        temp6.add(temp1);
        temp6.add(Box.createHorizontalStrut(3));
        temp6.add(temp2);
        frame.formBuilder.add(temp6, frame.cellConstraints.xyw(1, 23, 19));

        // Sign section
        final FormLayout signLayout = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
        signLayout.setColumnGroups(new int[][]{{1, 3, 5, 7}});
        frame.signBuilder = new PanelBuilder(signLayout);
        frame.signBuilder.setDefaultDialogBorder();
        frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
        frame.leftSignBox.setText(frame.messages.translate("purchaseOrderFrame.lhsSignBox"));

        // The left sign-box listener is attached before the restore, so a set isShowLeftSignBox
        // fires it with all the left-side controls. The button states it sets are later overridden
        // by the explicit enable pass below.
        frame.leftSignBox.addItemListener(
                (new DateFilterToggleListener(this, leftChopButton, removeLeftChopButton, leftSignButton, removeLeftSignButton, signLeftDateButton, leftYearField, leftMonthField,
                        leftDayField)));

        // leftSignDateBox is enabled only when the left sign box is shown.
        if (frame.document.isShowLeftSignBox()) {
            frame.leftSignBox.setSelected(true);
            frame.leftSignDateBox.setEnabled(true);
        } else
            frame.leftSignDateBox.setEnabled(false);
        frame.signBuilder.add(frame.leftSignBox, frame.cellConstraints.xyw(1, 1, 3));
        frame.rightSignBox.setText(frame.messages.translate("purchaseOrderFrame.rhsSignBox"));

        frame.rightSignBox.addItemListener(
                (new ChopOptionToggleListener(this, rightChopButton, removeRightChopButton, rightSignButton, removeRightSignButton, signRightDateButton, rightYearField, rightMonthField,
                        rightDayField)));

        if (frame.document.isShowRightSignBox()) {
            frame.rightSignBox.setSelected(true);
            frame.rightSignDateBox.setEnabled(true);
        } else
            frame.rightSignDateBox.setEnabled(false);
        frame.signBuilder.add(frame.rightSignBox, frame.cellConstraints.xyw(5, 1, 3));

        // A stored image path shows as a 120 px thumbnail only when it is non-empty, is not the
        // literal NULL and names an existing file. Anything else shows the add-chop caption.
        if (frame.document.getLeftChop().length() > 0 && !frame.document.getLeftChop().equals("NULL") && new File(frame.document.getLeftChop()).exists()) {
            leftChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getLeftChop()), 120));
        } else {
            leftChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
            leftChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        leftChopButton.setBorderPainted(true);
        leftChopButton.setMargin(new Insets(2, 2, 2, 2));
        // Picking a file stores its absolute path on the document and sets the thumbnail as the
        // button icon. Any caption text set above stays on the button beside the icon.
        leftChopButton.addActionListener(
                (new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) file -> {
                    frame.document.setLeftChopValue(file.getAbsolutePath());
                    leftChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                }, 0)));
        leftChopButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(leftChopButton, frame.cellConstraints.xy(1, 2));

        // The remove listener receives the chop button so it can reset that button as well.
        removeLeftChopButton.addActionListener((new ClearChopSlotOneListener(this, leftChopButton)));
        frame.signBuilder.add(removeLeftChopButton, frame.cellConstraints.xy(1, 3));

        // leftSignButton reads getLeftSign and stores through setLeftSignValue.
        if (frame.document.getLeftSign().length() > 0 && !frame.document.getLeftSign().equals("NULL") && new File(frame.document.getLeftSign()).exists()) {
            leftSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getLeftSign()), 120));
        } else {
            leftSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
            leftSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        leftSignButton.setBorderPainted(true);
        leftSignButton.setMargin(new Insets(2, 2, 2, 2));
        leftSignButton.addActionListener(
                (new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) file -> {
                    frame.document.setLeftSignValue(file.getAbsolutePath());
                    leftSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                }, 0)));
        leftSignButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(leftSignButton, frame.cellConstraints.xy(3, 2));

        removeLeftSignButton.addActionListener((new ClearSignSlotOneListener(this, leftSignButton)));
        frame.signBuilder.add(removeLeftSignButton, frame.cellConstraints.xy(3, 3));
        // All four left buttons start disabled and are enabled together only when
        // isShowLeftSignBox is set. This runs after the sign-box listener has fired, so it decides
        // their final state.
        leftChopButton.setEnabled(false);
        removeLeftChopButton.setEnabled(false);
        leftSignButton.setEnabled(false);
        removeLeftSignButton.setEnabled(false);

        if (frame.document.isShowLeftSignBox()) {
            leftChopButton.setEnabled(true);
            removeLeftChopButton.setEnabled(true);
            leftSignButton.setEnabled(true);
            removeLeftSignButton.setEnabled(true);
        }
        // The right side repeats the left side's image rules with getRightChop and getRightSign
        // and their matching setters.
        if (frame.document.getRightChop().length() > 0 && !frame.document.getRightChop().equals("NULL") && new File(frame.document.getRightChop()).exists()) {
            rightChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getRightChop()), 120));
        } else {
            rightChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
            rightChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
        }
        rightChopButton.setBorderPainted(true);
        rightChopButton.setMargin(new Insets(2, 2, 2, 2));
        rightChopButton.addActionListener(
                (new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) file -> {
                    frame.document.setRightChopValue(file.getAbsolutePath());
                    rightChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                }, 0)));
        rightChopButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(rightChopButton, frame.cellConstraints.xy(5, 2));

        removeRightChopButton.addActionListener((new ClearChopSlotTwoListener(this, rightChopButton)));
        frame.signBuilder.add(removeRightChopButton, frame.cellConstraints.xy(5, 3));

        // rightSignButton reads getRightSign and stores through setRightSignValue.
        if (frame.document.getRightSign().length() > 0 && !frame.document.getRightSign().equals("NULL") && new File(frame.document.getRightSign()).exists()) {
            rightSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.document.getRightSign()), 120));
        } else {
            rightSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
            rightSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
        }
        rightSignButton.setBorderPainted(true);
        rightSignButton.setMargin(new Insets(2, 2, 2, 2));
        rightSignButton.addActionListener(
                (new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) file -> {
                    frame.document.setRightSignValue(file.getAbsolutePath());
                    rightSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
                }, 0)));
        rightSignButton.setPreferredSize(new Dimension(80, 60));
        frame.signBuilder.add(rightSignButton, frame.cellConstraints.xy(7, 2));

        removeRightSignButton.addActionListener((new ClearSignSlotTwoListener(this, rightSignButton)));
        frame.signBuilder.add(removeRightSignButton, frame.cellConstraints.xy(7, 3));
        // The same disable-then-enable pass for the right side, keyed on isShowRightSignBox.
        rightChopButton.setEnabled(false);
        removeRightChopButton.setEnabled(false);
        rightSignButton.setEnabled(false);
        removeRightSignButton.setEnabled(false);

        if (frame.document.isShowRightSignBox()) {
            rightChopButton.setEnabled(true);
            removeRightChopButton.setEnabled(true);
            rightSignButton.setEnabled(true);
            removeRightSignButton.setEnabled(true);
        }
        final JPanel signLeftDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The left sign-date box gets its listener before setSelected, so restoring a changed
        // state fires it. signLeftDateButton's enabled state is then set from the same flag
        // directly.
        frame.leftSignDateBox.setText((String) frame.labels.get("puoSignDateL"));

        frame.leftSignDateBox.addItemListener(
                ((new DateFieldToggleListener2(this, signLeftDateButton, leftYearField, leftMonthField, leftDayField))));
        frame.leftSignDateBox.setSelected(frame.document.isShowLeftSignDate());
        signLeftDateButton.setEnabled(frame.document.isShowLeftSignDate());
        signLeftDatePanel.add(frame.leftSignDateBox);
        leftYearField.setHorizontalAlignment(JTextField.CENTER);
        leftMonthField.setHorizontalAlignment(JTextField.CENTER);
        leftDayField.setHorizontalAlignment(JTextField.CENTER);

        // The signature dates follow the main date rules: blank below MIN_DATE, read-only fields,
        // and placement by the first five characters of dateFormat.
        if (frame.document.getLeftSignDate().getTime() < DateUtils.MIN_DATE) {
            leftYearField.setText("");
            leftMonthField.setText("");
            leftDayField.setText("");
        } else {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.document.getLeftSignDate().getTime());
            leftYearField.setText(cal.get(Calendar.YEAR) + "");
            leftMonthField.setText(DateUtils.monthLabel(cal.get(Calendar.MONTH)));
            leftDayField.setText(DateUtils.dayLabel(cal.get(Calendar.DAY_OF_MONTH)));
        }
        leftYearField.setEditable(false);
        leftMonthField.setEditable(false);
        leftDayField.setEditable(false);

        for (int j = 0; j < 5; j++) {
            switch (AppSettings.dateFormat.charAt(j)) {
                case 'Y' -> signLeftDatePanel.add(leftYearField);
                case 'M' -> signLeftDatePanel.add(leftMonthField);
                case 'D' -> signLeftDatePanel.add(leftDayField);
                case 'C' -> signLeftDatePanel.add(leftMonthField);
                case 'F' -> signLeftDatePanel.add(leftMonthField);
                default -> signLeftDatePanel.add(new JLabel(AppSettings.dateFormat.charAt(j) + ""));
            }
        }
        signLeftDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        // The picker receives the left fields so the chosen date can be written into them.
        signLeftDateButton.addActionListener((new DatePickerActionListener4(this, leftYearField, leftMonthField, leftDayField)));
        signLeftDateButton.setSize(20, 20);
        signLeftDateButton.setMargin(new Insets(0, 0, 0, 0));
        signLeftDateButton.setRequestFocusEnabled(false);
        signLeftDatePanel.add(signLeftDateButton);
        frame.signBuilder.add(signLeftDatePanel, frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));

        final JPanel signRightDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
        // The right date row mirrors the left one with SecondDateToggleListener and
        // SecondDatePickerActionListener.
        frame.rightSignDateBox.setText((String) frame.labels.get("puoSignDateL"));

        frame.rightSignDateBox.addItemListener(
                (new SecondDateToggleListener(this, signRightDateButton, rightYearField, rightMonthField, rightDayField)));
        frame.rightSignDateBox.setSelected(frame.document.isShowRightSignDate());
        signRightDateButton.setEnabled(frame.document.isShowRightSignDate());
        signRightDatePanel.add(frame.rightSignDateBox);
        rightYearField.setHorizontalAlignment(JTextField.CENTER);
        rightMonthField.setHorizontalAlignment(JTextField.CENTER);
        rightDayField.setHorizontalAlignment(JTextField.CENTER);

        if (frame.document.getRightSignDate().getTime() < DateUtils.MIN_DATE) {
            rightYearField.setText("");
            rightMonthField.setText("");
            rightDayField.setText("");
        } else {
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(frame.document.getRightSignDate().getTime());
            rightYearField.setText(cal.get(Calendar.YEAR) + "");
            rightMonthField.setText(DateUtils.monthLabel(cal.get(Calendar.MONTH)));
            rightDayField.setText(DateUtils.dayLabel(cal.get(Calendar.DAY_OF_MONTH)));
        }
        rightYearField.setEditable(false);
        rightMonthField.setEditable(false);
        rightDayField.setEditable(false);

        for (int j = 0; j < 5; j++) {
            switch (AppSettings.dateFormat.charAt(j)) {
                case 'Y' -> signRightDatePanel.add(rightYearField);
                case 'M' -> signRightDatePanel.add(rightMonthField);
                case 'D' -> signRightDatePanel.add(rightDayField);
                case 'C' -> signRightDatePanel.add(rightMonthField);
                case 'F' -> signRightDatePanel.add(rightMonthField);
                default -> signRightDatePanel.add(new JLabel(AppSettings.dateFormat.charAt(j) + ""));
            }
        }
        signRightDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
        signRightDateButton.addActionListener((new SecondDatePickerActionListener(this, rightYearField, rightMonthField, rightDayField)));
        signRightDateButton.setSize(20, 20);
        signRightDateButton.setMargin(new Insets(0, 0, 0, 0));
        signRightDateButton.setRequestFocusEnabled(false);
        signRightDatePanel.add(signRightDateButton);
        frame.signBuilder.add(signRightDatePanel, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));

        // The whole signature panel fills row 25 of the summary form across all 19 columns.
        frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 25, 19));

        // Tabbed Pane
        if (frame.templateMode) {
            // Template mode adds a template tab first and wraps every tab in LockOverlay.wrapPanel
            // with the current lock state. Normal mode adds the other tabs in the same order,
            // unwrapped.
            frame.tabbedPane.add(frame.messages.translate("templateFrame.template"),
                    LockOverlay.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.info"),
                    LockOverlay.wrapPanel(basicInfoPanel, LockOverlay.isLocked()));
            // The split layout is used when AppSettings.calcUnit equals CALC_UNIT in any case, or
            // the document version is 890 or more. Otherwise the table sits under a notice label
            // in a vertical box. tableScroll goes into only one branch, since a component can have
            // just one parent.
            if (AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") || frame.document.getDocVersion() >= 890) {
                final JScrollPane temp8 = new JScrollPane(frame.formBuilder.getPanel());
                final JSplitPane temp10 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, temp8);
                final JPanel temp11 = new JPanel(new BorderLayout());
                temp11.add(temp10, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.lineItem"),
                        LockOverlay.wrapPanel(temp11, LockOverlay.isLocked()));
            } else {
                // Old version.
                final JPanel temp7 = new JPanel();
                temp7.setLayout(new BoxLayout(temp7, BoxLayout.PAGE_AXIS));
                temp7.setBorder(new EmptyBorder(0, 0, 0, 0));
                final JPanel temp9 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                temp9.add(new JLabel(frame.messages.translate("documentFrame.priceCalculationForOldVersion")));
                temp9.setBorder(new EmptyBorder(0, 0, 0, 10));
                temp7.add(temp9);
                temp7.add(frame.tableScroll);
                final JScrollPane temp8 = new JScrollPane(frame.formBuilder.getPanel());
                final JSplitPane temp10 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, temp7, temp8);
                final JPanel temp11 = new JPanel(new BorderLayout());
                temp11.add(temp10, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.lineItem"),
                        LockOverlay.wrapPanel(temp11, LockOverlay.isLocked()));
            }
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"),
                    LockOverlay.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"),
                    LockOverlay.wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"),
                    LockOverlay.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));
        } else {
            // Normal mode adds basicInfoPanel straight into the tab, with no lock wrapper.
            frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.info"), basicInfoPanel);

            if (AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") || frame.document.getDocVersion() >= 890) {
                final JScrollPane temp8 = new JScrollPane(frame.formBuilder.getPanel());
                final JSplitPane temp10 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, temp8);
                final JPanel temp11 = new JPanel(new BorderLayout());
                temp11.add(temp10, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.lineItem"), temp11);
            } else {
                // Old version.
                final JPanel temp7 = new JPanel();
                temp7.setLayout(new BoxLayout(temp7, BoxLayout.PAGE_AXIS));
                temp7.setBorder(new EmptyBorder(0, 0, 0, 0));
                final JPanel temp9 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                temp9.add(new JLabel(frame.messages.translate("documentFrame.priceCalculationForOldVersion")));
                temp9.setBorder(new EmptyBorder(0, 0, 0, 10));
                temp7.add(temp9);
                temp7.add(frame.tableScroll);
                final JScrollPane temp8 = new JScrollPane(frame.formBuilder.getPanel());
                final JSplitPane temp10 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, temp7, temp8);
                final JPanel temp11 = new JPanel(new BorderLayout());
                temp11.add(temp10, BorderLayout.CENTER);
                frame.tabbedPane.add(frame.messages.translate("purchaseOrderFrame.lineItem"), temp11);
            }
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
            frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
            frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
        }
        // A vertical stack that holds the optional colour bars above the toolbar.
        final JPanel topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));

        // When colour bars are enabled, eight GradientPanel bars made from the first eight
        // Document3.chartColors are stacked and kept in colorBars. Both arrays need at least eight
        // entries.
        if (DateUtils.showColorBars())
            for (int j = 0; j < 8; j++) {
                frame.colorBars[j] = new GradientPanel(DateUtils.parseColor(Document3.chartColors[j]));
                topPanel.add(frame.colorBars[j]);
            }
        // initToolbar must run before documentToolBar builds the toolbar from the messages and
        // statusTitle.
        frame.initToolbar();
        topPanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
        frame.getContentPane().add(topPanel, BorderLayout.NORTH);
        // The tabbed pane goes into a FastScrollPane in the content-pane centre, so the window can
        // scroll when it is smaller than its tabs.
        final FastScrollPane mcn = new FastScrollPane(frame.tabbedPane);
        frame.getContentPane().add(mcn, BorderLayout.CENTER);
        // afterSave runs once all content is in place and before pack measures the window.
        frame.afterSave();
        frame.pack();

        // Unless the window state is MAX, a saved size is applied when both dimensions are
        // positive, then clamped to the screen minus 20 px in width and 30 px in height. A saved
        // 1400 px width on a 1366 px screen becomes 1346. The window is then positioned against
        // parentFrame.
        if (!frame.windowState.equalsIgnoreCase("MAX")) {
            if (frame.savedWidth > 0 && frame.savedHeight > 0)
                frame.setSize(frame.savedWidth, frame.savedHeight);
            int screenWidth1 = frame.getWidth();
            int screenHeight1 = frame.getHeight();

            if (screenWidth1 > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
                screenWidth1 = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

            if (screenHeight1 > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
                screenHeight1 = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
            frame.setBounds(0, 0, screenWidth1, screenHeight1);
            frame.setLocation(frame.parentFrame.getToolkit().getScreenSize().width / 2 - frame.parentFrame.getWidth() / 2,
                    frame.parentFrame.getToolkit().getScreenSize().height / 2 - frame.parentFrame.getHeight() / 2);
            frame.setLocationRelativeTo(frame.parentFrame);
        }
        // The window is shown only after it is packed and sized, so it first appears at its final
        // size.
        frame.setResizable(true);
        frame.setVisible(true);

		// When there is no saved settings text yet, the current text from getText(false) becomes
		// the baseline, recorded right after the window appears.
		if (frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));

        // Created last, once every control it receives exists. It gets both sides' chop and sign
        // buttons and date fields, and it is stored on the panel.
        frame.preferencesListener = new PreferencesChangeListener(this, leftChopButton, leftSignButton, leftYearField, leftMonthField, leftDayField, rightChopButton, rightSignButton, rightYearField,
                rightMonthField, rightDayField);
    }
}
