/*
 * Builds and shows the receipt editing window on a TransactionFrame once the password check
 * passes, filling each widget from frame.receipt and wiring listeners that are mostly handed this
 * initializer rather than the frame. run works strictly top to bottom: the info tab (number,
 * stamp, watermark, currency, date, reference, payer or address panel), then the line-item table
 * and its column widths, the totals form whose rows depend on AppSettings flags, notes, the two
 * sign boxes, and finally tabs, toolbar and window size. All shared state lives in frame fields
 * that this code creates or fills and the listeners later read. The settings property listener is
 * registered last, after the window is visible.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.util.CheckBoxRenderer;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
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
 * Has no state of its own besides the frame: all its work is the side effects of run. Each call of
 * run adds another full set of tabs, components and listeners to the same frame, so it is meant to
 * run once per window.
 */
final class ReceiptFrameInitializer implements Runnable {
	
	/**
	 * Package-visible because the many listener objects created in run receive this initializer,
	 * not the frame, and it holds the window that they and run act on.
	 */
	TransactionFrame frame;

	/**
	 * Only stores the frame; nothing is built until run is called.
	 */
	ReceiptFrameInitializer(TransactionFrame frame) {
		this.frame = frame;
	}

	@Override
	public final void run() {
		// A refused password returns before any frame field is set or any component is built, so
		// the window stays empty and is never made visible.
		if (!frame.confirmPassword())
			return;
		// payerName, ready and mode are all set before checkDefaults runs.
		frame.payerName = (String) frame.labels.get("recPayer");
		frame.ready = true;
		frame.mode = "SECOND";
		frame.checkDefaults();
		// Width of every month text field in columns: 3 by default, 8 when AppSettings.monthFormat
		// is "F" in either case. For example "f" also matches and gives 8, while any other value
		// keeps 3; the same width is used for the receipt date and both sign dates.
		int monthColumns = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
			monthColumns = 8;
		JButton chopButton = new JButton();
		JButton chopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton signButton = new JButton();
		JButton signClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rhsChopButton = new JButton();
		JButton rhsChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rhsSignButton = new JButton();
		JButton rhsSignClearButton = new JButton(frame.messages.translate("button.remove"));
		// The sign-box buttons and date fields are created up front because three consumers
		// capture these same instances: the sign-box toggle listeners, the file-chooser callbacks
		// and FormPropertyListener2 at the end of run.
		JButton signDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField signYearField = new JTextField(5);
		JTextField signMonthField = new JTextField(monthColumns);
		JTextField signDayField = new JTextField(3);
		JButton rhsDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField rhsYearField = new JTextField(5);
		JTextField rhsMonthField = new JTextField(monthColumns);
		JTextField rhsDayField = new JTextField(3);
		// The info tab stacks two panels vertically: leftPanel at gridy 0 and the payer or address
		// panel at gridy 1.
		JPanel infoPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridbagconstraints;
		(gridbagconstraints = new GridBagConstraints()).anchor = GridBagConstraints.NORTH;
		gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
		gridbagconstraints.weightx = 1.0D;
		gridbagconstraints.weighty = 0.0D;
		gridbagconstraints.gridy = 0;
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		JPanel leftPanel;
		(leftPanel = new JPanel(new FormLayout2(-1, 10, 0)))
				.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// leftPanel receives components in label-then-field pairs; this blank label fills the
		// label slot so the checkbox row lands in the field position and the pairs that follow
		// keep their alternation.
		leftPanel.add(new JLabel(""));
		JPanel numberRowPanel = new JPanel(new BorderLayout());
		// The box is selected from the saved flag before its listener is attached, so the initial
		// state does not run CheckBoxToggleListener.
		frame.hideEmptyCheck = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
		if (frame.receipt.isHideEmptyField())
			frame.hideEmptyCheck.setSelected(true);
		frame.hideEmptyCheck.addItemListener(new CheckBoxToggleListener(this));
		numberRowPanel.add(frame.hideEmptyCheck, "West");
		// The receipt loads from another saved document (TransactionFrame.handleResults): one
		// button a source type. Loading an invoice or tax invoice records the payment on it.
		numberRowPanel.add(frame.sourceDocumentsPanel(), "East");
		leftPanel.add(numberRowPanel);
		leftPanel.add(new JLabel((String) frame.labels.get("recNumber")));
		// LEADING alignment; the other flow panels here use it too.
		JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.numberField.setText(frame.receipt.getNumber());
		// The listener is attached before the number is replaced below. An auto-assigned number, a
		// replaced draft number and the template clearing therefore all reach
		// ReceiptPrimaryFieldListener. The stored number loaded just above does not.
		frame.numberField.getDocument().addDocumentListener(new ReceiptPrimaryFieldListener(this));
		// A receipt with no stored number takes the generator's next number. When LockOverlay
		// reports locked, the footer is also marked hidden on the receipt, which makes the DRAFT
		// check below apply to receipts whose stored number is DRAFT.
		if (frame.receipt.getNumber().length() == 0) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
			if (LockOverlay.isLocked())
				frame.receipt.setHideFooter(true);
		}
		// The DRAFT comparison ignores case and reads the receipt's number, not the field. Only a
		// receipt with a hidden footer and that placeholder number is renumbered here, and
		// draftFlag records that it happened.
		if (frame.receipt.isHideFooter() && frame.receipt.getNumber().equalsIgnoreCase("DRAFT")) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
			frame.draftFlag = true;
		}
		// Typing into the number is turned off; the pencil button below, created only when
		// AppSettings.busy is false, is the control offered for changing it.
		frame.numberField.setEditable(false);
		numberPanel.add(frame.numberField);
		// Runs after both numbering steps, so in template mode any number assigned above is
		// discarded again and the field shows a tooltip instead.
		if (frame.templateMode) {
			frame.receipt.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
		}
		if (!AppSettings.busy) {
			JButton button;
			(button = new JButton(ImageLoader.loadIcon("images/writeDocument24.png")))
					.setToolTipText(frame.messages.translate("tip2.editNumber"));
			button.addActionListener(new EditActionListener(this));
			button.setSize(20, 20);
			button.setMargin(new Insets(0, 0, 0, 0));
			button.setRequestFocusEnabled(false);
			// In template mode the button is still added but disabled, with the same no-number
			// tooltip as the field.
			if (frame.templateMode) {
				button.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
				button.setEnabled(false);
			} 
			numberPanel.add(button);
		} 
		numberPanel.add(Box.createHorizontalStrut(30));
		numberPanel.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
		JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Stamps and watermarks share one source list, but each combo gets its own Vector and so
		// its own model, which lets the two boxes hold different selections.
		frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		// Picks the first stamp whose name equals the receipt's stamp text ignoring case; when
		// none matches the box keeps the selection it started with. The item listener is attached
		// only after this loop, so the initial pick does not run it.
		for (int j = 0; j < frame.stamps.size(); j++) {
			PrintSettings printsettings;
			if ((printsettings = (PrintSettings) frame.stamps.get(j)).getName()
					.equalsIgnoreCase(frame.receipt.getStampText())) {
				frame.stampCombo.setSelectedIndex(j);
				break;
			} 
		} 
		frame.stampCombo.addItemListener(new SelectedItemListener(this));
		stampPanel.add(frame.stampCombo);
		JButton button;
		(button = new JButton(ImageLoader.loadIcon("images/more24.png")))
				.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		// The quick-add button sits beside the combo; it is sized to 20 by 20 with no margin and
		// cannot take focus, like the other small icon buttons in this window.
		button.addActionListener(new ReceiptStampAddAction(this));
		stampPanel.add(button);
		numberPanel.add(stampPanel);
		numberPanel.add(Box.createHorizontalStrut(30));
		numberPanel.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
		JPanel watermarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		// Same matching rule as the stamp loop, against the receipt's watermark name instead.
		for (int k = 0; k < frame.stamps.size(); k++) {
			PrintSettings printsettings;
			if ((printsettings = (PrintSettings) frame.stamps.get(k)).getName()
					.equalsIgnoreCase(frame.receipt.getWatermark())) {
				frame.watermarkCombo.setSelectedIndex(k);
				break;
			} 
		} 
		// Attached after the initial selection, for the same reason as the stamp listener.
		frame.watermarkCombo.addItemListener(new RateComboListener(this));
		watermarkPanel.add(frame.watermarkCombo);
		(button = new JButton(ImageLoader.loadIcon("images/more24.png")))
				.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		button.addActionListener(new ReportActionListener2(this));
		watermarkPanel.add(button);
		numberPanel.add(watermarkPanel);
		leftPanel.add(numberPanel);
		leftPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.currencyCombo = new SizedComboBox(new Vector(frame.currencies));
		frame.currencyCombo.setToolTipText(frame.messages.translate("tip.selectCurrency"));
		// Currencies are matched by comparing toString of the list entry with toString of the
		// receipt's currency, case-sensitively; the first match wins and no match leaves the
		// starting selection.
		for (int l = 0; l < frame.currencies.size(); l++) {
			Currency2 currency2;
			if ((currency2 = (Currency2) frame.currencies.get(l)).toString()
					.equals(frame.receipt.getCurrency().toString())) {
				frame.currencyCombo.setSelectedIndex(l);
				break;
			} 
		} 
		// Attached only after the saved currency is selected, so loading does not run it.
		frame.currencyCombo.addItemListener(new CurrencySelectionListener2(this));
		currencyPanel.add(frame.currencyCombo);
		(button = new JButton(ImageLoader.loadIcon("images/more24.png")))
				.setToolTipText(frame.messages.translate("tip.quickAddCurrency"));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		button.addActionListener(new NewCurrencyListener(this));
		currencyPanel.add(button);
		leftPanel.add(currencyPanel);
		leftPanel.add(new JLabel((String) frame.labels.get("recDate")));
		JPanel dateRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// These three fields belong to the receipt date and are captured by DatePickerListener4;
		// the sign dates use the separate fields created at the top of run.
		JTextField yearField = new JTextField(5);
		JTextField monthField = new JTextField(monthColumns);
		JTextField dayField = new JTextField(3);
		yearField.setHorizontalAlignment(JTextField.CENTER);
		monthField.setHorizontalAlignment(JTextField.CENTER);
		dayField.setHorizontalAlignment(JTextField.CENTER);
		// A date earlier than DateUtils.MIN_DATE_MILLIS is treated as unset and shown as three
		// blank fields rather than a real calendar date.
		if (frame.receipt.getDate().getTime() < DateUtils.MIN_DATE_MILLIS) {
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
		} else {
			Calendar calendar;
			(calendar = Calendar.getInstance()).setTimeInMillis(frame.receipt.getDate().getTime());
			// MONTH is zero-based. The month
			// and day text come from DateUtils.
			yearField.setText((new StringBuilder()).append(calendar.get(Calendar.YEAR)).toString());
			monthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
			dayField.setText(DateUtils.dayName(calendar.get(Calendar.DAY_OF_MONTH)));
		} 
		// The date can only change through the picker button; the fields themselves are read-only.
		yearField.setEditable(false);
		monthField.setEditable(false);
		dayField.setEditable(false);
		// Lays the fields out in the order given by the first five characters of
		// AppSettings.dateFormat, so that string must be at least five characters long or charAt
		// throws. The case labels are character codes: one selects the year field, three select
		// the month field, one selects the day field, and any other character becomes a literal
		// label. A format of field, separator, field, separator, field therefore yields the three
		// fields with two separator labels between them.
		for (int pos = 0; pos < 5; pos++) {
			switch (AppSettings.dateFormat.charAt(pos)) {
			case 89:
				dateRowPanel.add(yearField);
				break;
			case 77:
			case 67:
			case 70:
				dateRowPanel.add(monthField);
				break;
			case 68:
				dateRowPanel.add(dayField);
				break;
			default:
				dateRowPanel.add(new JLabel((new StringBuilder())
						.append(AppSettings.dateFormat.charAt(pos)).toString()));
				break;
			} 
		} 
		// Shows AppSettings.dateFormat2 in parentheses after the fields as a reading hint.
		dateRowPanel.add(new JLabel((new StringBuilder("(")).append(AppSettings.dateFormat2)
				.append(")").toString()));
		JButton datePickerButton;
		(datePickerButton = new JButton(ImageLoader.loadIcon("images/calendar24.png")))
				.setToolTipText(frame.messages.translate("tip2.pickDate"));
		// The picker listener receives the three fields it fills when a date is chosen.
		datePickerButton.addActionListener(new DatePickerListener4(this, yearField, monthField,
				dayField));
		datePickerButton.setSize(20, 20);
		datePickerButton.setMargin(new Insets(0, 0, 0, 0));
		datePickerButton.setRequestFocusEnabled(false);
		// Templates carry no date: the fields are blanked, the receipt's date is stored as a zero
		// timestamp, and the picker is disabled with an explanatory tooltip.
		if (frame.templateMode) {
			yearField.setText("");
			monthField.setText("");
			dayField.setText("");
			frame.receipt.setDate(new Timestamp(0L));
			datePickerButton.setEnabled(false);
			datePickerButton.setToolTipText(frame.messages.translate("templateFrame.noDate"));
		} 
		dateRowPanel.add(datePickerButton);
		leftPanel.add(dateRowPanel);
		// leftPanel is placed before the reference row and the custom fields are appended to it;
		// components added later still appear because layout happens when the window is packed.
		infoPanel.add(leftPanel, gridbagconstraints);
		leftPanel.add(new JLabel((String) frame.labels.get("recRefNumber")));
		JPanel referencePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.referenceField.setText(frame.receipt.getRefNumber());
		// Each document change passes the field's current text to setReference on the receipt. The
		// saved reference number is loaded before the listener is attached, so loading it does not
		// call the setter.
		frame.referenceField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.referenceField, text -> frame.receipt.setReference(text)));
		referencePanel.add(frame.referenceField);
		leftPanel.add(referencePanel);
		// Custom fields go below the reference row, at the end of leftPanel's label/field pairs.
		frame.addCustomFields(frame, leftPanel);
		// In multi-customer mode the info section comes from buildAddressPanel, which receives these ten
		// labels in this order, with slots 1 to 4 left blank.
		if (frame.multiCustomerMode) {
			String[] addressLabels;
			(addressLabels = new String[10])[0] = frame.messages.translate("receiptFrame.payInfo");
			addressLabels[1] = "";
			addressLabels[2] = "";
			addressLabels[3] = "";
			addressLabels[4] = "";
			addressLabels[5] = (String) frame.labels.get("recPayer");
			addressLabels[6] = frame.messages.translate("receiptFrame.address");
			addressLabels[7] = (String) frame.labels.get("recShipTel");
			addressLabels[8] = (String) frame.labels.get("recShipVat");
			addressLabels[9] = (String) frame.labels.get("recCustomerId");
			// In this branch weighty stays at 0, so the address panel does not claim extra
			// vertical space as the payer panel does in the other branch.
			gridbagconstraints.gridx = 0;
			gridbagconstraints.gridy = 1;
			JPanel panel = frame.buildAddressPanel(addressLabels, "SHIP");
			infoPanel.add(panel, gridbagconstraints);
		} else {
			JPanel payerPanel;
			(payerPanel = new JPanel(new FormLayout2()))
					.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(frame.messages
									.translate("receiptFrame.payInfo")),
							BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			payerPanel.add(new JLabel((String) frame.labels.get("recPayer")));
			// As for every field in this panel, the text is set before the document listener is
			// attached, so the listener never sees the loaded value.
			frame.payerField.setText(frame.receipt.getCustomer().getShipTo());
			frame.payerField.getDocument().addDocumentListener(new CodeFieldListener(this));
			payerPanel.add(frame.payerField);
			// The checkbox is selected from the saved flag before its listener is added, and the
			// field's enabled state and colour are set directly to match: ACTIVE and enabled when
			// shown, INACTIVE and disabled otherwise. The phone and VAT rows below follow the same
			// pattern.
			frame.customerIdCheck = new JCheckBox((String) frame.labels.get("recCustomerId"));
			frame.customerIdCheck.setSelected(frame.receipt.isShowCustomerId());
			frame.customerIdCheck.addItemListener(new EnableFieldToggleListener(this));
			payerPanel.add(frame.customerIdCheck);
			if (frame.receipt.isShowCustomerId()) {
				frame.customerIdField.setEnabled(true);
				frame.customerIdField.setBackground(Colors.ACTIVE);
			} else {
				frame.customerIdField.setEnabled(false);
				frame.customerIdField.setBackground(Colors.INACTIVE);
			} 
			frame.customerIdField.setText(frame.receipt.getCustomer().getCustomerId());
			frame.customerIdField.getDocument().addDocumentListener(new SecondaryFieldListener(this));
			payerPanel.add(frame.customerIdField);
			payerPanel.add(new JLabel(frame.messages.translate("receiptFrame.address")));
			// The six address lines each get their own listener class; blank labels between them
			// keep the label/field pairing so the lines stack under the one address label.
			frame.addressField1.setText(frame.receipt.getCustomer().getShippingAddress1());
			frame.addressField1.getDocument().addDocumentListener(new AuxiliaryFieldListener(this));
			payerPanel.add(frame.addressField1);
			payerPanel.add(new JLabel(""));
			frame.addressField2.setText(frame.receipt.getCustomer().getShippingAddress2());
			frame.addressField2.getDocument().addDocumentListener(new AuxiliaryFieldTwoListener(this));
			payerPanel.add(frame.addressField2);
			payerPanel.add(new JLabel(""));
			frame.addressField3.setText(frame.receipt.getCustomer().getShippingAddress3());
			frame.addressField3.getDocument()
					.addDocumentListener(new AuxiliaryFieldThreeListener(this));
			payerPanel.add(frame.addressField3);
			payerPanel.add(new JLabel(""));
			frame.addressField4.setText(frame.receipt.getCustomer().getShippingAddress4());
			frame.addressField4.getDocument()
					.addDocumentListener(new AuxiliaryFieldFourListener(this));
			payerPanel.add(frame.addressField4);
			payerPanel.add(new JLabel(""));
			frame.addressField5.setText(frame.receipt.getCustomer().getShippingAddress5());
			frame.addressField5.getDocument()
					.addDocumentListener(new AuxiliaryFieldFiveListener(this));
			payerPanel.add(frame.addressField5);
			payerPanel.add(new JLabel(""));
			frame.addressField6.setText(frame.receipt.getCustomer().getShippingAddress6());
			frame.addressField6.getDocument().addDocumentListener(new TrailingFieldListener(this));
			payerPanel.add(frame.addressField6);
			frame.shipTelCheck = new JCheckBox((String) frame.labels.get("recShipTel"));
			frame.shipTelCheck.setSelected(frame.receipt.isShowShipTel());
			frame.shipTelCheck.addItemListener(new OptionToggleListener3(this));
			payerPanel.add(frame.shipTelCheck);
			if (frame.receipt.isShowShipTel()) {
				frame.shipTelField.setEnabled(true);
				frame.shipTelField.setBackground(Colors.ACTIVE);
			} else {
				frame.shipTelField.setEnabled(false);
				frame.shipTelField.setBackground(Colors.INACTIVE);
			} 
			frame.shipTelField.setText(frame.receipt.getCustomer().getShippingTel());
			frame.shipTelField.getDocument().addDocumentListener(new OptionFieldListener(this));
			payerPanel.add(frame.shipTelField);
			frame.shipVatCheck = new JCheckBox((String) frame.labels.get("recShipVat"));
			frame.shipVatCheck.setSelected(frame.receipt.isShowShipVat());
			frame.shipVatCheck.addItemListener(new SecondOptionToggleListener2(this));
			payerPanel.add(frame.shipVatCheck);
			if (frame.receipt.isShowShipVat()) {
				frame.shipVatField.setEnabled(true);
				frame.shipVatField.setBackground(Colors.ACTIVE);
			} else {
				frame.shipVatField.setEnabled(false);
				frame.shipVatField.setBackground(Colors.INACTIVE);
			} 
			frame.shipVatField.setText(frame.receipt.getCustomer().getShippingVat());
			frame.shipVatField.getDocument().addDocumentListener(new SecondOptionFieldListener(this));
			payerPanel.add(frame.shipVatField);
			// Hiding all tax also writes false into the receipt's show-VAT flag, so the model
			// changes as well as the view, and both the box and the field are hidden.
			if (AppSettings.hideAllTax) {
				frame.receipt.setShowShipVat(false);
				frame.shipVatCheck.setVisible(false);
				frame.shipVatField.setVisible(false);
			} 
			payerPanel.add(new JLabel(""));
			// The customer-list buttons sit together, right-aligned, in the field slot after a
			// blank label. The add-to-list button is hidden while LockOverlay reports locked;
			// loading and clearing stay visible.
			JPanel customerPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			(button = new JButton(frame.messages.translate("receiptFrame.loadFromCustomerList")))
					.addActionListener(new OpenCustomerDialogListener(this));
			button.setRequestFocusEnabled(false);
			customerPanel.add(button);
			(button = new JButton(frame.messages.translate("receiptFrame.addToCustomerList")))
					.addActionListener(new SubmitActionListener(this));
			button.setRequestFocusEnabled(false);
			if (LockOverlay.isLocked())
				button.setVisible(false);
			customerPanel.add(button);
			(button = new JButton(frame.messages.translate("customerFrame.clear")))
					.addActionListener(new NewRecordActionListener(this));
			customerPanel.add(button);
			payerPanel.add(customerPanel);
			// weighty 1 lets the payer panel take all extra height, so leftPanel above it keeps
			// its preferred height.
			gridbagconstraints.weighty = 1.0D;
			gridbagconstraints.gridy = 1;
			infoPanel.add(payerPanel, gridbagconstraints);
		} 
		// Attachment folder path: the document file's name with ".files" appended, in the same
		// directory, made absolute. For example a document at /docs/r1.rec gives
		// /docs/r1.rec.files. The same path goes to the table model and both photo editors.
		String path = new File(frame.documentFile.getParent(), (new StringBuilder(String
				.valueOf(frame.documentFile.getName()))).append(".files").toString()).getAbsolutePath();
		// The model wraps the receipt's line items and also receives the labels, the document
		// version and the attachment path.
		frame.lineItemModel = new ReceiptItemTableModel(frame, frame.messages, frame.receipt.getLineItems(),
				frame.labels, frame.receipt.getDocVersion(), path);
		frame.itemTable = new ItemTable(frame.lineItemModel, frame.messages);
		frame.selectionModel = frame.itemTable.getSelectionModel();
		// Row selection changes are reported to SelectionChangeListener2 through the table's
		// selection model.
		frame.selectionModel.addListSelectionListener(new SelectionChangeListener2(this));
		// The total includes every column's weight, hidden columns too, because widths are
		// computed for all model columns before the hidden ones are removed.
		int totalWeight = 0;
		for (int col = 0; col < frame.columnWeights.length; col++)
			totalWeight += frame.columnWeights[col];
		// The photo column gets separate instances for rendering and editing, so painting other
		// rows does not reuse the component that is being edited.
		PhotoCellEditor photoCellEditor = new PhotoCellEditor(path);
		PhotoCellEditor photoCellEditor1 = new PhotoCellEditor(path);
		TableColumnModel tableColumnModel = frame.itemTable.getColumnModel();
		// ItemColumnSizer receives the frame and is notified whenever the table is resized.
		frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
		int widthDeficit = 0;
		// A saved window width wider than tableWidth becomes the new base, and minColumn goes back
		// to defaultColumnWidth.
		if (frame.savedWidth > frame.tableWidth) {
			frame.minColumnWidth = frame.defaultColumnWidth;
			frame.tableWidth = frame.savedWidth;
		} 
		for (int col = 0; col < tableColumnModel.getColumnCount(); col++) {
			TableColumn tableColumn;
			// Each column gets its weight's share of tableWidth, rounded: weight 8 with widthBase
			// 1000 and a total of 100 gives 80.
			int width = (int) DateUtils.roundTo((double) (frame.columnWeights[col] * frame.tableWidth / totalWeight), 0);
			// Columns with zero weight are left at their computed width and never raised. Any
			// other column below minColumnWidth is widened to it and the difference is added to
			// widthDeficit. For example with minColumnWidth 40, a column whose share comes to 25
			// becomes 40 and adds 15 to the deficit.
			if (frame.columnWeights[col] != 0 && width < frame.minColumnWidth) {
				widthDeficit += frame.minColumnWidth - width;
				width = frame.minColumnWidth;
			} 
			(tableColumn = tableColumnModel.getColumn(col)).setPreferredWidth(width);
			if (col == TransactionFrame.FIELD_1) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_0) {
				tableColumn.setMinWidth(190);
				tableColumn.setCellRenderer(photoCellEditor);
				tableColumn.setCellEditor(photoCellEditor1);
			} else if (col == TransactionFrame.FIELD_2) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
			} else if (col == TransactionFrame.FIELD_3) {
				tableColumn.setMinWidth(width);
				// With multi-line line items enabled, the item name column renders and edits
				// through text areas; otherwise it uses the same striped renderer as the other
				// text columns.
				if (AppSettings.lineItemMultiline) {
					tableColumn.setCellRenderer(new TextAreaCellRenderer());
					tableColumn.setCellEditor(new TextAreaCellEditor());
				} else {
					tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
				} 
			} else if (col == TransactionFrame.FIELD_4) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
			} else if (col == TransactionFrame.FIELD_5) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_6) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_7) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_8) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_9) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_10) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_11) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
			} else if (col == TransactionFrame.FIELD_12) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
			} else if (col == TransactionFrame.FIELD_13) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(2));
			} else if (col == TransactionFrame.FIELD_14) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_15) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
			} else if (col == TransactionFrame.FIELD_16) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_17) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_18) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new CheckBoxRenderer());
			} else if (col == TransactionFrame.FIELD_19) {
				tableColumn.setMaxWidth(width);
				// The total column uses the StripedTableCellRenderer(true, 4) variant only when
				// the price column is visible.
				if (!frame.columnVisible[TransactionFrame.FIELD_15]) {
					tableColumn.setCellRenderer(new StripedTableCellRenderer(4));
				} else {
					tableColumn.setCellRenderer(new StripedTableCellRenderer(true, 4));
				} 
			} else if (col == TransactionFrame.FIELD_20) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(0));
			} else if (col == TransactionFrame.FIELD_21) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(true, 4));
			} else if (col == TransactionFrame.FIELD_22) {
				tableColumn.setMaxWidth(width);
				tableColumn.setCellRenderer(new StripedTableCellRenderer(true, 4));
			} 
		} 
		// the item name column gives up the width that narrow columns were widened by
		TableColumn itemNameColumn;
		// Reads the item name column's width after the loop and shrinks both its preferred and
		// minimum width by the accumulated deficit. For example a width of 300 with a deficit of
		// 15 becomes 285, so widening narrow columns does not widen the table as a whole.
		int itemNameWidth = (itemNameColumn = tableColumnModel.getColumn(TransactionFrame.FIELD_3)).getWidth();
		itemNameColumn.setPreferredWidth(itemNameWidth - widthDeficit);
		itemNameColumn.setMinWidth(itemNameWidth - widthDeficit);
		// Hidden columns are removed by view index from the highest down. Removing a column shifts
		// the indices of the columns after it, and walking backwards keeps each lower index
		// pointing at its original column. This relies on columnVisible having one entry per
		// column.
		for (int col = frame.columnVisible.length - 1; col >= 0; col--) {
			if (!frame.columnVisible[col])
				tableColumnModel.removeColumn(tableColumnModel.getColumn(col));
		} 
		// Taller rows are used when the photo column is visible or line items are multi-line,
		// since both show more than one text line per row.
		if (frame.columnVisible[TransactionFrame.FIELD_0] || AppSettings.lineItemMultiline) {
			frame.itemTable.setRowHeight(DateUtils.scaleRowHeight(60));
			ItemTable itemTable = frame.itemTable;
			DateUtils.getInstance();
			DateUtils.configureTable(itemTable, 5);
		} 
		// The viewport is painted in the table's background colour, so the area below the last row
		// matches the rows.
		frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
		frame.tableScroll.getViewport().add(frame.itemTable);
		// Nineteen columns: 1 and 2 hold the up and down arrows, 4 to 10 the list buttons with
		// 3dlu gaps, 11 to 13 the blank-line spinner, 12 grows, 14 holds the totals checkboxes, 15
		// to 16 their labels, 18 the amounts and 19 the small edit buttons. Row 2 carries the
		// buttons and subtotal, and the totals follow one per row below it.
		FormLayout formLayout = new FormLayout(
				"pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref:grow, 70dlu, pref, 3dlu, 45dlu, 3dlu, pref, 10dlu",
				(new StringBuilder()).append(DateUtils.getFirstRowSpec())
						.append(
								", p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p")
						.toString());
		frame.formBuilder = new PanelBuilder(formLayout);
		frame.formBuilder.setDefaultDialogBorder();
		frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
		JButton upButton;
		(upButton = new JButton()).setToolTipText(frame.messages.translate("tip2.up"));
		upButton.setMargin(new Insets(2, 5, 2, 5));
		upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		upButton.addActionListener(new MoveUpActionListener(this));
		// The move arrows occupy the first two columns of row 2; the add, remove, clear and
		// clear-all buttons follow in columns 4, 6, 8 and 10.
		frame.formBuilder.add(upButton, frame.cellConstraints.xy(1, 2));
		JButton downButton;
		(downButton = new JButton()).setToolTipText(frame.messages.translate("tip2.down"));
		downButton.setMargin(new Insets(2, 5, 2, 5));
		downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		downButton.addActionListener(new MoveDownActionListener(this));
		frame.formBuilder.add(downButton, frame.cellConstraints.xy(2, 2));
		JButton addButton;
		(addButton = new JButton(frame.messages.translate("button.add"))).setToolTipText(frame.messages
				.translate("tip2.add"));
		addButton.addActionListener(new ReceiptItemListListener(this));
		frame.formBuilder.add(addButton, frame.cellConstraints.xy(4, 2));
		JButton removeButton;
		(removeButton = new JButton(frame.messages.translate("button.remove"))).setToolTipText(frame.messages
				.translate("tip2.remove"));
		removeButton.addActionListener(new RemoveSelectedActionListener(this));
		frame.formBuilder.add(removeButton, frame.cellConstraints.xy(6, 2));
		JButton clearButton;
		(clearButton = new JButton(frame.messages.translate("button.clear"))).setToolTipText(frame.messages
				.translate("tip2.clear"));
		clearButton.addActionListener(new RefreshActionListener2(this));
		frame.formBuilder.add(clearButton, frame.cellConstraints.xy(8, 2));
		JButton clearAllButton;
		(clearAllButton = new JButton(frame.messages.translate("button.clearAll"))).setToolTipText(frame.messages
				.translate("tip2.clearAll"));
		clearAllButton.addActionListener(new ClearAllActionListener(this));
		frame.formBuilder.add(clearAllButton, frame.cellConstraints.xy(10, 2));
		SpinnerNumberModel spinnerNumberModel;
		// The spinner accepts 0 to 100 extra blank lines in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException when the starting value lies outside its bounds, so a saved
		// count above 100 or below 0 stops the build here.
		frame.blankLineSpinner = new JSpinner(spinnerNumberModel = new SpinnerNumberModel(
				frame.receipt.getExtraEmptyLine(), 0, 100, 1));
		frame.blankLineSpinner.addChangeListener(new SpinnerChangeListener7(this));
		(leftPanel = new JPanel(new FlowLayout(FlowLayout.LEADING))).add(new JLabel(frame.messages
				.translate("documentFrame.extraBlankLine")));
		leftPanel.add(frame.blankLineSpinner);
		frame.formBuilder.add(leftPanel, frame.cellConstraints.xyw(11, 2, 3));
		// Here the listener is attached before the saved flag is applied, so when the box starts
		// unselected, selecting it runs FlagToggleListener2 once during the build. The shipping,
		// packaging, insurance, before-tax, rounding, notes and sign-box checkboxes are wired in
		// the same order; discount, taxes, paid and due are selected first.
		frame.subTotalCheck.addItemListener(new FlagToggleListener2(this));
		if (frame.receipt.getShowSubtotal())
			frame.subTotalCheck.setSelected(true);
		// Every totals widget is placed only when the FIELD_19 column is visible. The widgets are
		// still filled and styled either way, but without that column none of them is added to the
		// form.
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.subTotalCheck, frame.cellConstraints.xy(14, 2));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.addLabel((String) frame.labels.get("recSubTotal"),
					frame.cellConstraints.xyw(15, 2, 2));
		// Computed totals such as this one are never editable. When shown they keep the read-only
		// colour and the formatted amount; when hidden the text is cleared and the colour becomes
		// INACTIVE. Editable totals such as shipping instead switch between ACTIVE and editable,
		// and INACTIVE and locked.
		frame.subTotalField.setBackground(Colors.READONLY_BG);
		frame.subTotalField.setEditable(false);
		// TRAILING, so amounts line up at the right edge in left-to-right layouts.
		frame.subTotalField.setHorizontalAlignment(JTextField.TRAILING);
		frame.subTotalField.setText(DateUtils.formatAmount(frame.receipt.getSubtotalAmount()));
		if (frame.receipt.getShowSubtotal()) {
			frame.subTotalField.setBackground(Colors.READONLY_BG);
		} else {
			frame.subTotalField.setText("");
			frame.subTotalField.setBackground(Colors.INACTIVE);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.subTotalField, frame.cellConstraints.xy(18, 2));
		// The "..." button opens the discount editor and is enabled only while the discount is
		// shown; DiscountToggleListener4 receives it so toggling the checkbox can change that.
		JButton discountEditButton;
		(discountEditButton = new JButton("...")).setToolTipText(frame.messages.translate("tip2.editDiscount"));
		if (frame.receipt.getShowDiscount())
			frame.discountCheck.setSelected(true);
		frame.discountCheck.addItemListener(new DiscountToggleListener4(this, discountEditButton));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.discountCheck, frame.cellConstraints.xy(14, 3));
		// The rate field is made to look like a label: not editable, painted in the frame's
		// background colour, with no border and no margin.
		frame.showRecDiscount(frame.receipt.getDiscountPercent());
		frame.discountRateField.setEditable(false);
		frame.discountRateField.setBackground(frame.getBackground());
		frame.discountRateField.setBorder(new EmptyBorder(0, 0, 0, 0));
		frame.discountRateField.setMargin(new Insets(0, 0, 0, 0));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.discountRateField, frame.cellConstraints.xyw(15, 3, 2));
		frame.discountAmountField.setHorizontalAlignment(JTextField.TRAILING);
		if (frame.receipt.getShowDiscount()) {
			frame.discountAmountField.setText(DateUtils.formatAmount(frame.receipt
					.getDiscountValue()));
			frame.discountAmountField.setBackground(Colors.READONLY_BG);
			discountEditButton.setEnabled(true);
		} else {
			frame.discountAmountField.setText("");
			frame.discountAmountField.setBackground(Colors.INACTIVE);
			discountEditButton.setEnabled(false);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.discountAmountField, frame.cellConstraints.xy(18, 3));
		frame.discountAmountField.setEditable(false);
		discountEditButton.addActionListener(new DiscountEditActionListener(this));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(discountEditButton, frame.cellConstraints.xy(19, 3));
		// first free row for the amount-in-words area
		int wordsRow = 0;
		// Shipping is placed at row 4 when expandAll is on, and at row 12 in the matching block
		// further down when it is off, with a different listener and verifier pair. Exactly one of
		// the two blocks runs.
		if (AppSettings.expandAll) {
			wordsRow = 4;
			frame.shippingCheck.addItemListener(new ExtraToggleListener4(this));
			if (frame.receipt.getShowShipping())
				frame.shippingCheck.setSelected(true);
			if (frame.columnVisible[TransactionFrame.FIELD_19]) {
				frame.formBuilder.add(frame.shippingCheck, frame.cellConstraints.xy(14, 4));
				frame.formBuilder.addLabel((String) frame.labels.get("recShipping"),
						frame.cellConstraints.xyw(15, 4, 2));
			} 
			frame.shippingField.setHorizontalAlignment(JTextField.TRAILING);
			// The verifier checks the shipping text when focus leaves the field.
			frame.shippingField.setInputVerifier(new CeValueVerifier(this));
			frame.shippingField.setText(DateUtils.formatAmount(frame.receipt.getShipping()));
			if (frame.receipt.getShowShipping()) {
				frame.shippingField.setBackground(Colors.ACTIVE);
				frame.shippingField.setEditable(true);
			} else {
				frame.shippingField.setText("");
				frame.shippingField.setBackground(Colors.INACTIVE);
				frame.shippingField.setEditable(false);
			} 
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.shippingField, frame.cellConstraints.xy(18, 4));
		} 
		// Packaging is placed at row 5 when refreshing is on and at row 13 otherwise, but only for
		// receipts whose isShowPackaging is true. The checkbox and field state follow
		// isShowPackagingDefault.
		if (AppSettings.refreshing) {
			if (wordsRow == 0)
				wordsRow = 5;
			if (frame.receipt.isShowPackaging()) {
				frame.packagingCheck.addItemListener(new CaEnableListener(this));
				if (frame.receipt.isShowPackagingDefault())
					frame.packagingCheck.setSelected(true);
				if (frame.columnVisible[TransactionFrame.FIELD_19]) {
					frame.formBuilder.add(frame.packagingCheck, frame.cellConstraints.xy(14, 5));
					frame.formBuilder.addLabel((String) frame.labels.get("recPackaging"),
							frame.cellConstraints.xyw(15, 5, 2));
				} 
				frame.packagingField.setHorizontalAlignment(JTextField.TRAILING);
				frame.packagingField.setInputVerifier(new CaValueVerifier(this));
				frame.packagingField.setText(DateUtils.formatAmount(frame.receipt.getPackaging()));
				if (frame.receipt.isShowPackagingDefault()) {
					frame.packagingField.setBackground(Colors.ACTIVE);
					frame.packagingField.setEditable(true);
				} else {
					frame.packagingField.setText("");
					frame.packagingField.setBackground(Colors.INACTIVE);
					frame.packagingField.setEditable(false);
				} 
				if (frame.columnVisible[TransactionFrame.FIELD_19])
					frame.formBuilder.add(frame.packagingField, frame.cellConstraints.xy(18, 5));
			} 
		} 
		// Insurance is placed at row 6 when showFooter is on and at row 14 otherwise, only when
		// isShowInsuranceDefault is true; whether it is ticked and editable follows
		// isShowInsurance.
		if (AppSettings.showFooter) {
			if (wordsRow == 0)
				wordsRow = 6;
			if (frame.receipt.isShowInsuranceDefault()) {
				frame.insuranceCheck.addItemListener(new CcEnableListener(this));
				if (frame.receipt.isShowInsurance())
					frame.insuranceCheck.setSelected(true);
				if (frame.columnVisible[TransactionFrame.FIELD_19]) {
					frame.formBuilder.add(frame.insuranceCheck, frame.cellConstraints.xy(14, 6));
					frame.formBuilder.addLabel((String) frame.labels.get("recInsurance"),
							frame.cellConstraints.xyw(15, 6, 2));
				} 
				frame.insuranceField.setHorizontalAlignment(JTextField.TRAILING);
				frame.insuranceField.setInputVerifier(new CcValueVerifier(this));
				frame.insuranceField.setText(DateUtils.formatAmount(frame.receipt.getInsurance()));
				if (frame.receipt.isShowInsurance()) {
					frame.insuranceField.setBackground(Colors.ACTIVE);
					frame.insuranceField.setEditable(true);
				} else {
					frame.insuranceField.setText("");
					frame.insuranceField.setBackground(Colors.INACTIVE);
					frame.insuranceField.setEditable(false);
				} 
				if (frame.columnVisible[TransactionFrame.FIELD_19])
					frame.formBuilder.add(frame.insuranceField, frame.cellConstraints.xy(18, 6));
			} 
		} 
		// The before-tax total always sits at row 7. Its label is kept in a local so the
		// hide-all-tax block below can hide it together with the checkbox and field.
		JLabel taxLabel = new JLabel((String) frame.labels.get("recTotalBeforeTax"));
		frame.beforeTaxCheck.addItemListener(new CiEnableListener(this));
		if (frame.receipt.getShowTotalBeforeTax())
			frame.beforeTaxCheck.setSelected(true);
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.beforeTaxCheck, frame.cellConstraints.xy(14, 7));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(taxLabel, frame.cellConstraints.xyw(15, 7, 2));
		frame.beforeTaxField.setBackground(Colors.READONLY_BG);
		frame.beforeTaxField.setEditable(false);
		frame.beforeTaxField.setHorizontalAlignment(JTextField.TRAILING);
		frame.beforeTaxField.setText(DateUtils.formatAmount(frame.receipt.getTotalBeforeTax()));
		if (frame.receipt.getShowTotalBeforeTax()) {
			frame.beforeTaxField.setBackground(Colors.READONLY_BG);
		} else {
			frame.beforeTaxField.setText("");
			frame.beforeTaxField.setBackground(Colors.INACTIVE);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.beforeTaxField, frame.cellConstraints.xy(18, 7));
		// A further read-only sum at row 8 appears only when both the FIELD_20 and FIELD_19
		// columns are visible; it shows getSubtotal, not the subtotal amount used in row 2.
		if (frame.columnVisible[TransactionFrame.FIELD_20]) {
			JLabel litSumLabel = new JLabel((String) frame.labels.get("recLitSum"));
			frame.litSumField.setBackground(Colors.READONLY_BG);
			frame.litSumField.setEditable(false);
			frame.litSumField.setHorizontalAlignment(JTextField.TRAILING);
			frame.litSumField.setText(DateUtils.formatAmount(frame.receipt.getSubtotal()));
			if (frame.columnVisible[TransactionFrame.FIELD_19]) {
				frame.formBuilder.add(litSumLabel, frame.cellConstraints.xyw(15, 8, 2));
				frame.formBuilder.add(frame.litSumField, frame.cellConstraints.xy(18, 8));
			} 
		} 
		// First tax at row 9: the checkbox state comes from getShowTax and the "..." button is
		// enabled only while the tax is shown.
		JButton tax1EditButton;
		(tax1EditButton = new JButton("...")).setToolTipText(frame.messages.translate("tip2.editTax"));
		if (frame.receipt.getShowTax())
			frame.tax1Check.setSelected(true);
		frame.tax1Check.addItemListener(new CkRateEnableListener(this, tax1EditButton));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax1Check, frame.cellConstraints.xy(14, 9));
		frame.showRecTax(frame.receipt.getBaseTaxPercent());
		// The tooltip text comes from AppUtils.getTaxRateLabel, given the receipt's decimal-place
		// setting.
		frame.tax1RateField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.receipt
				.getDecimalPlaces2()));
		frame.tax1RateField.setEditable(false);
		frame.tax1RateField.setBackground(frame.getBackground());
		frame.tax1RateField.setBorder(new EmptyBorder(0, 0, 0, 0));
		frame.tax1RateField.setMargin(new Insets(0, 0, 0, 0));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax1RateField, frame.cellConstraints.xyw(15, 9, 2));
		frame.tax1AmountField.setHorizontalAlignment(JTextField.TRAILING);
		if (frame.receipt.getShowTax()) {
			frame.tax1AmountField.setText(DateUtils.formatAmount(frame.receipt.getBaseTax()));
			frame.tax1AmountField.setBackground(Colors.READONLY_BG);
			tax1EditButton.setEnabled(true);
		} else {
			frame.tax1AmountField.setText("");
			frame.tax1AmountField.setBackground(Colors.INACTIVE);
			tax1EditButton.setEnabled(false);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax1AmountField, frame.cellConstraints.xy(18, 9));
		frame.tax1AmountField.setEditable(false);
		tax1EditButton.addActionListener(new RateTaxAction(this));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(tax1EditButton, frame.cellConstraints.xy(19, 9));
		// Second tax at row 10, wired the same way as the first with its own listener and edit
		// action.
		JButton tax2EditButton;
		(tax2EditButton = new JButton("...")).setToolTipText(frame.messages.translate("tip2.editTax"));
		if (frame.receipt.getShowTax2())
			frame.tax2Check.setSelected(true);
		frame.tax2Check.addItemListener(new CnRateEnableListener(this, tax2EditButton));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax2Check, frame.cellConstraints.xy(14, 10));
		frame.showRecTax2(frame.receipt.getBaseTaxPercent2());
		frame.tax2RateField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.receipt
				.getDecimalPlacesQty()));
		frame.tax2RateField.setEditable(false);
		frame.tax2RateField.setBackground(frame.getBackground());
		frame.tax2RateField.setBorder(new EmptyBorder(0, 0, 0, 0));
		frame.tax2RateField.setMargin(new Insets(0, 0, 0, 0));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax2RateField, frame.cellConstraints.xyw(15, 10, 2));
		frame.tax2AmountField.setHorizontalAlignment(JTextField.TRAILING);
		if (frame.receipt.getShowTax2()) {
			frame.tax2AmountField.setText(DateUtils.formatAmount(frame.receipt.getBaseTax2()));
			frame.tax2AmountField.setBackground(Colors.READONLY_BG);
			tax2EditButton.setEnabled(true);
		} else {
			frame.tax2AmountField.setText("");
			frame.tax2AmountField.setBackground(Colors.INACTIVE);
			tax2EditButton.setEnabled(false);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.tax2AmountField, frame.cellConstraints.xy(18, 10));
		frame.tax2AmountField.setEditable(false);
		tax2EditButton.addActionListener(new CnTaxAction(this));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(tax2EditButton, frame.cellConstraints.xy(19, 10));
		// Created outside the condition so the hide-all-tax block can hide it even when the third
		// tax row is never built.
		JButton tax3EditButton = new JButton("...");
		// The third tax row, at row 11, is built only when AppSettings.loading is true.
		if (AppSettings.loading) {
			tax3EditButton.setToolTipText(frame.messages.translate("tip2.editTax"));
			if (frame.receipt.getShowTax3())
				frame.tax3Check.setSelected(true);
			frame.tax3Check.addItemListener(new CqRateEnableListener(this, tax3EditButton));
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.tax3Check, frame.cellConstraints.xy(14, 11));
			frame.showRecTax3(frame.receipt.getBaseTotal());
			frame.tax3RateField.setToolTipText(AppUtils.getTaxRateLabel(frame.messages, frame.receipt
					.getDecimalPlaces()));
			frame.tax3RateField.setEditable(false);
			frame.tax3RateField.setBackground(frame.getBackground());
			frame.tax3RateField.setBorder(new EmptyBorder(0, 0, 0, 0));
			frame.tax3RateField.setMargin(new Insets(0, 0, 0, 0));
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.tax3RateField, frame.cellConstraints.xyw(15, 11, 2));
			frame.tax3AmountField.setHorizontalAlignment(JTextField.TRAILING);
			if (frame.receipt.getShowTax3()) {
				frame.tax3AmountField.setText(DateUtils.formatAmount(frame.receipt.getBaseTax3()));
				frame.tax3AmountField.setBackground(Colors.READONLY_BG);
				tax3EditButton.setEnabled(true);
			} else {
				frame.tax3AmountField.setText("");
				frame.tax3AmountField.setBackground(Colors.INACTIVE);
				tax3EditButton.setEnabled(false);
			} 
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.tax3AmountField, frame.cellConstraints.xy(18, 11));
			frame.tax3AmountField.setEditable(false);
			tax3EditButton.addActionListener(new CqTaxAction(this));
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(tax3EditButton, frame.cellConstraints.xy(19, 11));
		} 
		// Hides every tax widget, including the third tax row's even if it was never placed. The
		// row positions stay reserved in the layout; only the widgets turn invisible.
		if (AppSettings.hideAllTax) {
			frame.tax1Check.setVisible(false);
			frame.tax1RateField.setVisible(false);
			frame.tax1AmountField.setVisible(false);
			tax1EditButton.setVisible(false);
			frame.tax2Check.setVisible(false);
			frame.tax2RateField.setVisible(false);
			frame.tax2AmountField.setVisible(false);
			tax2EditButton.setVisible(false);
			frame.tax3Check.setVisible(false);
			frame.tax3RateField.setVisible(false);
			frame.tax3AmountField.setVisible(false);
			tax3EditButton.setVisible(false);
			frame.beforeTaxCheck.setVisible(false);
			taxLabel.setVisible(false);
			frame.beforeTaxField.setVisible(false);
		} else if (wordsRow == 0) {
			wordsRow = 7;
		} 
		// The counterpart of the expandAll block: shipping goes to row 12 with CeEnableListener
		// and CeValueVerifierAlt.
		if (!AppSettings.expandAll) {
			if (wordsRow == 0)
				wordsRow = 12;
			frame.shippingCheck.addItemListener(new CeEnableListener(this));
			if (frame.receipt.getShowShipping())
				frame.shippingCheck.setSelected(true);
			if (frame.columnVisible[TransactionFrame.FIELD_19]) {
				frame.formBuilder.add(frame.shippingCheck, frame.cellConstraints.xy(14, 12));
				frame.formBuilder.addLabel((String) frame.labels.get("recShipping"),
						frame.cellConstraints.xyw(15, 12, 2));
			} 
			frame.shippingField.setHorizontalAlignment(JTextField.TRAILING);
			frame.shippingField.setInputVerifier(new CeValueVerifierAlt(this));
			frame.shippingField.setText(DateUtils.formatAmount(frame.receipt.getShipping()));
			if (frame.receipt.getShowShipping()) {
				frame.shippingField.setBackground(Colors.ACTIVE);
				frame.shippingField.setEditable(true);
			} else {
				frame.shippingField.setText("");
				frame.shippingField.setBackground(Colors.INACTIVE);
				frame.shippingField.setEditable(false);
			} 
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.shippingField, frame.cellConstraints.xy(18, 12));
		} 
		// Counterpart of the refreshing block: packaging goes to row 13, again only when
		// isShowPackaging is true.
		if (!AppSettings.refreshing) {
			if (wordsRow == 0)
				wordsRow = 13;
			if (frame.receipt.isShowPackaging()) {
				frame.packagingCheck.addItemListener(new CaEnableListenerAlt(this));
				if (frame.receipt.isShowPackagingDefault())
					frame.packagingCheck.setSelected(true);
				if (frame.columnVisible[TransactionFrame.FIELD_19]) {
					frame.formBuilder.add(frame.packagingCheck, frame.cellConstraints.xy(14, 13));
					frame.formBuilder.addLabel((String) frame.labels.get("recPackaging"),
							frame.cellConstraints.xyw(15, 13, 2));
				} 
				frame.packagingField.setHorizontalAlignment(JTextField.TRAILING);
				frame.packagingField.setInputVerifier(new CaValueVerifierAlt(this));
				frame.packagingField.setText(DateUtils.formatAmount(frame.receipt.getPackaging()));
				if (frame.receipt.isShowPackagingDefault()) {
					frame.packagingField.setBackground(Colors.ACTIVE);
					frame.packagingField.setEditable(true);
				} else {
					frame.packagingField.setText("");
					frame.packagingField.setBackground(Colors.INACTIVE);
					frame.packagingField.setEditable(false);
				} 
				if (frame.columnVisible[TransactionFrame.FIELD_19])
					frame.formBuilder.add(frame.packagingField, frame.cellConstraints.xy(18, 13));
			} 
		} 
		// Counterpart of the showFooter block: insurance goes to row 14 when
		// isShowInsuranceDefault is true.
		if (!AppSettings.showFooter) {
			if (wordsRow == 0)
				wordsRow = 14;
			if (frame.receipt.isShowInsuranceDefault()) {
				frame.insuranceCheck.addItemListener(new CcEnableListenerAlt(this));
				if (frame.receipt.isShowInsurance())
					frame.insuranceCheck.setSelected(true);
				if (frame.columnVisible[TransactionFrame.FIELD_19]) {
					frame.formBuilder.add(frame.insuranceCheck, frame.cellConstraints.xy(14, 14));
					frame.formBuilder.addLabel((String) frame.labels.get("recInsurance"),
							frame.cellConstraints.xyw(15, 14, 2));
				} 
				frame.insuranceField.setHorizontalAlignment(JTextField.TRAILING);
				frame.insuranceField.setInputVerifier(new CcValueVerifierAlt(this));
				frame.insuranceField.setText(DateUtils.formatAmount(frame.receipt.getInsurance()));
				if (frame.receipt.isShowInsurance()) {
					frame.insuranceField.setBackground(Colors.ACTIVE);
					frame.insuranceField.setEditable(true);
				} else {
					frame.insuranceField.setText("");
					frame.insuranceField.setBackground(Colors.INACTIVE);
					frame.insuranceField.setEditable(false);
				} 
				if (frame.columnVisible[TransactionFrame.FIELD_19])
					frame.formBuilder.add(frame.insuranceField, frame.cellConstraints.xy(18, 14));
			} 
		} 
		{
			// The rounding adjustment is always built, at row 15, as an editable amount with its
			// own verifier.
			if (wordsRow == 0)
				wordsRow = 15;
			frame.roundingCheck.addItemListener(new CbEnableListener(this));
			if (frame.receipt.isShowRounding())
				frame.roundingCheck.setSelected(true);
			if (frame.columnVisible[TransactionFrame.FIELD_19]) {
				frame.formBuilder.add(frame.roundingCheck, frame.cellConstraints.xy(14, 15));
				frame.formBuilder.addLabel((String) frame.labels.get("recRoundingAdjustment"),
						frame.cellConstraints.xyw(15, 15, 2));
			} 
			frame.roundingField.setHorizontalAlignment(JTextField.TRAILING);
			frame.roundingField.setInputVerifier(new CbValueVerifier(this));
			frame.roundingField.setText(DateUtils.formatAmount(frame.receipt.getRounding()));
			if (frame.receipt.isShowRounding()) {
				frame.roundingField.setBackground(Colors.ACTIVE);
				frame.roundingField.setEditable(true);
			} else {
				frame.roundingField.setText("");
				frame.roundingField.setBackground(Colors.INACTIVE);
				frame.roundingField.setEditable(false);
			} 
			if (frame.columnVisible[TransactionFrame.FIELD_19])
				frame.formBuilder.add(frame.roundingField, frame.cellConstraints.xy(18, 15));
		} 
		// The overall total at row 16 has no checkbox; it is always read-only and always filled
		// from getTotal.
		if (wordsRow == 0)
			wordsRow = 16;
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.addLabel((String) frame.labels.get("recOverallTotal"),
					frame.cellConstraints.xyw(15, 16, 2));
		frame.overallTotalField.setEditable(false);
		frame.overallTotalField.setBackground(Colors.READONLY_BG);
		frame.overallTotalField.setHorizontalAlignment(JTextField.TRAILING);
		frame.overallTotalField.setText(DateUtils.formatAmount(frame.receipt.getTotal()));
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.overallTotalField, frame.cellConstraints.xy(18, 16));
		// Paid at row 17 is editable with CwValueVerifier; the saved flag is applied before the
		// listener is attached.
		if (frame.receipt.getShowPaid())
			frame.paidCheck.setSelected(true);
		frame.paidCheck.addItemListener(new CwEnableListener(this));
		if (frame.columnVisible[TransactionFrame.FIELD_19]) {
			frame.formBuilder.add(frame.paidCheck, frame.cellConstraints.xy(14, 17));
			frame.formBuilder.addLabel((String) frame.labels.get("recPaid"),
					frame.cellConstraints.xyw(15, 17, 2));
		} 
		frame.paidField.setHorizontalAlignment(JTextField.TRAILING);
		frame.paidField.setInputVerifier(new CwValueVerifier(this));
		frame.paidField.setText(DateUtils.formatAmount(frame.receipt.getPaid()));
		if (frame.receipt.getShowPaid()) {
			frame.paidField.setBackground(Colors.ACTIVE);
			frame.paidField.setEditable(true);
		} else {
			frame.paidField.setText("");
			frame.paidField.setBackground(Colors.INACTIVE);
			frame.paidField.setEditable(false);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.paidField, frame.cellConstraints.xy(18, 17));
		// Total due at row 18 is read-only and follows getShowTotalDue.
		if (frame.receipt.getShowTotalDue())
			frame.dueCheck.setSelected(true);
		frame.dueCheck.addItemListener(new CyEnableListener(this));
		if (frame.columnVisible[TransactionFrame.FIELD_19]) {
			frame.formBuilder.add(frame.dueCheck, frame.cellConstraints.xy(14, 18));
			frame.formBuilder.addLabel((String) frame.labels.get("recTotalDue"),
					frame.cellConstraints.xyw(15, 18, 2));
		} 
		frame.dueField.setBackground(Colors.READONLY_BG);
		frame.dueField.setEditable(false);
		frame.dueField.setHorizontalAlignment(JTextField.TRAILING);
		frame.dueField.setText(DateUtils.formatAmount(frame.receipt.getTotalDue()));
		if (frame.receipt.getShowTotalDue()) {
			frame.dueField.setBackground(Colors.READONLY_BG);
		} else {
			frame.dueField.setText("");
			frame.dueField.setBackground(Colors.INACTIVE);
		} 
		if (frame.columnVisible[TransactionFrame.FIELD_19])
			frame.formBuilder.add(frame.dueField, frame.cellConstraints.xy(18, 18));
		// The amount-in-words area exists only when isShowTotalVat is true. Its checkbox takes row
		// 3 across columns 1 to 6, and the area spans columns 1 to 11 from wordsRow down to row
		// 16, because the height is 17 minus wordsRow. For example wordsRow 4 gives a height of 13
		// and wordsRow 12 a height of 5.
		if (frame.receipt.isShowTotalVat()) {
			frame.amountWordsCheck = new JCheckBox((String) frame.labels.get("recAmountWords"));
			frame.amountWordsCheck.setSelected(frame.receipt.isShowAmountInWords());
			frame.amountWordsCheck.addItemListener(new CgEnableListener(this));
			frame.formBuilder.add(frame.amountWordsCheck, frame.cellConstraints.xyw(1, 3, 6));
			frame.amountWordsArea.setBackground(Colors.READONLY_BG);
			frame.amountWordsArea.setWrapStyleWord(true);
			frame.amountWordsArea.setLineWrap(true);
			frame.amountWordsArea.setEditable(false);
			if (!frame.receipt.isShowAmountInWords())
				frame.amountWordsArea.setBackground(Colors.INACTIVE);
			frame.formBuilder.add(new FastScrollPane(frame.amountWordsArea), frame.cellConstraints.xywh(1,
					wordsRow, 11, 18 - wordsRow - 1));
		} 
		// The saved notes are loaded before either listener is attached, so loading them does not
		// reach the notes listener.
		frame.baseNotesArea.setText(frame.receipt.getBaseNotes());
		// Notes edits reach NestedCheckListener2 only through DelayedDocumentListener, which is
		// built with a delay argument of 1000. The frame keeps a reference to it in notesListener.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedCheckListener2(this));
		frame.baseNotesArea.addFocusListener(new DocumentFocusListener(this));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
		FastScrollPane scrollPane = new FastScrollPane(frame.baseNotesArea);
		frame.formBuilder.add(scrollPane, frame.cellConstraints.xywh(1, 21, 18, 2));
		JButton loadNoteButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		JButton addNoteButton = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));
		frame.noteCheck = new JCheckBox((String) frame.labels.get("recNotes"));
		frame.noteCheck.addItemListener(new ChopToggleListener2(this, loadNoteButton,
				addNoteButton));
		// The listener is attached before the saved flag is applied, so if the box starts
		// unselected, selecting it runs ChopToggleListener2. In the hidden case the text is
		// cleared after notesListener is attached, so that clearing does pass through the delayed
		// listener.
		if (frame.receipt.isShowBaseNotes()) {
			frame.noteCheck.setSelected(true);
		} else {
			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(Colors.INACTIVE);
			frame.baseNotesArea.setEditable(false);
			loadNoteButton.setEnabled(false);
			addNoteButton.setEnabled(false);
		} 
		// The information label beside the notes checkbox starts empty and uses the italic form of
		// its default font.
		frame.noteInfoLabel = new JLabel("");
		Font font = frame.noteInfoLabel.getFont();
		frame.noteInfoLabel.setFont(new Font(font.getName(), Font.ITALIC, font.getSize()));
		JPanel noteRowPanel;
		(noteRowPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0))).add(frame.noteCheck);
		noteRowPanel.add(Box.createHorizontalStrut(10));
		noteRowPanel.add(frame.buildNoteButtons());
		noteRowPanel.add(Box.createHorizontalStrut(10));
		noteRowPanel.add(frame.noteInfoLabel);
		frame.formBuilder.add(noteRowPanel, frame.cellConstraints.xyw(1, 20, 19));
		// The note storage buttons sit in their own row below the notes area; saving to storage is
		// hidden while LockOverlay reports locked.
		loadNoteButton.addActionListener(new ChopDialogListener(this));
		addNoteButton.addActionListener(new ChopEditListener(this));
		if (LockOverlay.isLocked())
			addNoteButton.setVisible(false);
		JPanel chopPanel;
		(chopPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0))).add(loadNoteButton);
		chopPanel.add(Box.createHorizontalStrut(3));
		chopPanel.add(addNoteButton);
		frame.formBuilder.add(chopPanel, frame.cellConstraints.xyw(1, 23, 19));
		// Two sign boxes side by side: columns 1 and 3 form the left box and 5 and 7 the right,
		// with column 4 growing between them. The column group keeps all four columns the same
		// width. Rows hold the checkbox, the image buttons, the remove buttons, a gap, and the
		// date row.
		FormLayout formLayout1;
		(formLayout1 = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu",
				"p, p, p, 3dlu, p")).setColumnGroups(new int[][] { { 1, 3, 5, 7 } });
		frame.signBuilder = new PanelBuilder(formLayout1);
		frame.signBuilder.setDefaultDialogBorder();
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
		frame.leftSignCheck.setText(frame.messages.translate("receiptFrame.lhsSignBox"));
		// The toggle listener receives every widget of the left box so it can enable or disable
		// them together. It is attached before the saved flag is applied, so selecting the box
		// here runs it.
		frame.leftSignCheck.addItemListener(new AutoSaveToggleListener(this, chopButton,
				chopClearButton, signButton, signClearButton, signDateButton, signYearField,
				signMonthField, signDayField));
		// The sign-date checkbox is enabled only while its sign box is shown.
		if (frame.receipt.isShowLeftSignBox()) {
			frame.leftSignCheck.setSelected(true);
			frame.leftDateCheck.setEnabled(true);
		} else {
			frame.leftDateCheck.setEnabled(false);
		} 
		frame.signBuilder.add(frame.leftSignCheck, frame.cellConstraints.xyw(1, 1, 3));
		frame.rightSignCheck.setText(frame.messages.translate("receiptFrame.rhsSignBox"));
		frame.rightSignCheck.addItemListener(new SecondaryToggleListener4(this, rhsChopButton,
				rhsChopClearButton, rhsSignButton, rhsSignClearButton, rhsDateButton, rhsYearField,
				rhsMonthField, rhsDayField));
		if (frame.receipt.isShowRightSignBox()) {
			frame.rightSignCheck.setSelected(true);
			frame.rightDateCheck.setEnabled(true);
		} else {
			frame.rightDateCheck.setEnabled(false);
		} 
		frame.signBuilder.add(frame.rightSignCheck, frame.cellConstraints.xyw(5, 1, 3));
		// An image path is used only when it is non-empty, is not the literal text NULL, and names
		// a file that exists; the button then shows a thumbnail at size 120. Any other case shows
		// the add prompt as text and tooltip.
		if (frame.receipt.getLeftChop().length() > 0 && !frame.receipt.getLeftChop().equals("NULL")
				&& (new File(frame.receipt.getLeftChop())).exists()) {
			chopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.receipt.getLeftChop()),
					120));
		} else {
			chopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
			chopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
		} 
		chopButton.setBorderPainted(true);
		chopButton.setMargin(new Insets(2, 2, 2, 2));
		// When a file is chosen, the callback stores its absolute path on the receipt and replaces
		// the button's icon with a thumbnail of that file.
		chopButton.addActionListener(new FileChooserAction(frame, frame.messages,
				ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "",
				(Consumer<File>) file -> {
					frame.receipt.setLeftChopValue(file.getAbsolutePath());
					chopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
				}, 0));
		// The button's preferred size is 80 by 60 regardless of the thumbnail size it shows.
		chopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(chopButton, frame.cellConstraints.xy(1, 2));
		chopClearButton.addActionListener(new ResetChopListener3(this, chopButton));
		frame.signBuilder.add(chopClearButton, frame.cellConstraints.xy(1, 3));
		if (frame.receipt.getLeftSign().length() > 0 && !frame.receipt.getLeftSign().equals("NULL")
				&& (new File(frame.receipt.getLeftSign())).exists()) {
			signButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.receipt.getLeftSign()),
					120));
		} else {
			signButton.setText(frame.messages.translate("preferencesFrame.addSign"));
			signButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
		} 
		signButton.setBorderPainted(true);
		signButton.setMargin(new Insets(2, 2, 2, 2));
		signButton.addActionListener(new FileChooserAction(frame, frame.messages,
				ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "",
				(Consumer<File>) file -> {
					frame.receipt.setLeftSignValue(file.getAbsolutePath());
					signButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
				}, 0));
		signButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(signButton, frame.cellConstraints.xy(3, 2));
		signClearButton.addActionListener(new ResetSignListener3(this, signButton));
		frame.signBuilder.add(signClearButton, frame.cellConstraints.xy(3, 3));
		// All four left-box buttons start disabled and are enabled only when the saved receipt
		// shows the left sign box, so their state always matches the flag after loading.
		chopButton.setEnabled(false);
		chopClearButton.setEnabled(false);
		signButton.setEnabled(false);
		signClearButton.setEnabled(false);
		if (frame.receipt.isShowLeftSignBox()) {
			chopButton.setEnabled(true);
			chopClearButton.setEnabled(true);
			signButton.setEnabled(true);
			signClearButton.setEnabled(true);
		} 
		// The right box follows the same image-path rule and chooser callback as the left, writing
		// to the right chop and right sign values.
		if (frame.receipt.getRightChop().length() > 0 && !frame.receipt.getRightChop().equals("NULL")
				&& (new File(frame.receipt.getRightChop())).exists()) {
			rhsChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.receipt
					.getRightChop()), 120));
		} else {
			rhsChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
			rhsChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
		} 
		rhsChopButton.setBorderPainted(true);
		rhsChopButton.setMargin(new Insets(2, 2, 2, 2));
		rhsChopButton.addActionListener(new FileChooserAction(frame, frame.messages,
				ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "",
				(Consumer<File>) file -> {
					frame.receipt.setRightChopValue(file.getAbsolutePath());
					rhsChopButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
				}, 0));
		rhsChopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(rhsChopButton, frame.cellConstraints.xy(5, 2));
		rhsChopClearButton.addActionListener(new ClearChopListener3(this, rhsChopButton));
		frame.signBuilder.add(rhsChopClearButton, frame.cellConstraints.xy(5, 3));
		if (frame.receipt.getRightSign().length() > 0 && !frame.receipt.getRightSign().equals("NULL")
				&& (new File(frame.receipt.getRightSign())).exists()) {
			rhsSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(frame.receipt
					.getRightSign()), 120));
		} else {
			rhsSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
			rhsSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
		} 
		rhsSignButton.setBorderPainted(true);
		rhsSignButton.setMargin(new Insets(2, 2, 2, 2));
		rhsSignButton.addActionListener(new FileChooserAction(frame, frame.messages,
				ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "",
				(Consumer<File>) file -> {
					frame.receipt.setRightSignValue(file.getAbsolutePath());
					rhsSignButton.setIcon(ImageUtil.createThumbnailIcon(file, 120));
				}, 0));
		rhsSignButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(rhsSignButton, frame.cellConstraints.xy(7, 2));
		rhsSignClearButton.addActionListener(new ClearSignListener3(this, rhsSignButton));
		frame.signBuilder.add(rhsSignClearButton, frame.cellConstraints.xy(7, 3));
		// The right box's buttons are disabled first and enabled only when the saved receipt shows
		// the right sign box.
		rhsChopButton.setEnabled(false);
		rhsChopClearButton.setEnabled(false);
		rhsSignButton.setEnabled(false);
		rhsSignClearButton.setEnabled(false);
		if (frame.receipt.isShowRightSignBox()) {
			rhsChopButton.setEnabled(true);
			rhsChopClearButton.setEnabled(true);
			rhsSignButton.setEnabled(true);
			rhsSignClearButton.setEnabled(true);
		} 
		// Date row for the left sign box, built the same way as the receipt date row from the
		// first five characters of AppSettings.dateFormat.
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.leftDateCheck.setText((String) frame.labels.get("recSignDateL"));
		frame.leftDateCheck.addItemListener(new StartDateToggleListener(this, signDateButton,
				signYearField, signMonthField, signDayField));
		// Selecting after the listener is attached can run StartDateToggleListener; the picker
		// button's enabled state is also set directly from the same flag.
		frame.leftDateCheck.setSelected(frame.receipt.isShowLeftSignDate());
		signDateButton.setEnabled(frame.receipt.isShowLeftSignDate());
		datePanel.add(frame.leftDateCheck);
		signYearField.setHorizontalAlignment(JTextField.CENTER);
		signMonthField.setHorizontalAlignment(JTextField.CENTER);
		signDayField.setHorizontalAlignment(JTextField.CENTER);
		// As with the receipt date, a sign date earlier than MIN_DATE_MILLIS is shown as blank
		// fields.
		if (frame.receipt.getLeftSignDate().getTime() < DateUtils.MIN_DATE_MILLIS) {
			signYearField.setText("");
			signMonthField.setText("");
			signDayField.setText("");
		} else {
			Calendar calendar;
			(calendar = Calendar.getInstance()).setTimeInMillis(frame.receipt.getLeftSignDate()
					.getTime());
			signYearField.setText((new StringBuilder()).append(calendar.get(Calendar.YEAR)).toString());
			signMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
			signDayField.setText(DateUtils.dayName(calendar.get(Calendar.DAY_OF_MONTH)));
		} 
		signYearField.setEditable(false);
		signMonthField.setEditable(false);
		signDayField.setEditable(false);
		for (int pos = 0; pos < 5; pos++) {
			switch (AppSettings.dateFormat.charAt(pos)) {
			case 89:
				datePanel.add(signYearField);
				break;
			case 77:
			case 67:
			case 70:
				datePanel.add(signMonthField);
				break;
			case 68:
				datePanel.add(signDayField);
				break;
			default:
				datePanel.add(new JLabel((new StringBuilder())
						.append(AppSettings.dateFormat.charAt(pos)).toString()));
				break;
			} 
		} 
		signDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
		// The picker listener gets the three left sign-date fields it fills.
		signDateButton.addActionListener(new StartDatePickerListener(this, signYearField,
				signMonthField, signDayField));
		signDateButton.setSize(20, 20);
		signDateButton.setMargin(new Insets(0, 0, 0, 0));
		signDateButton.setRequestFocusEnabled(false);
		datePanel.add(signDateButton);
		// The date row spans the left box's columns and fills its cell both ways.
		frame.signBuilder.add(datePanel, frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));
		// The variable is reused for the right box's date row; the left row is already added to
		// signBuilder.
		datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.rightDateCheck.setText((String) frame.labels.get("recSignDateL"));
		frame.rightDateCheck.addItemListener(new EndDateToggleListener(this, rhsDateButton,
				rhsYearField, rhsMonthField, rhsDayField));
		// Same pattern as the left date row, with EndDateToggleListener and the right box's
		// fields.
		frame.rightDateCheck.setSelected(frame.receipt.isShowRightSignDate());
		rhsDateButton.setEnabled(frame.receipt.isShowRightSignDate());
		datePanel.add(frame.rightDateCheck);
		rhsYearField.setHorizontalAlignment(JTextField.CENTER);
		rhsMonthField.setHorizontalAlignment(JTextField.CENTER);
		rhsDayField.setHorizontalAlignment(JTextField.CENTER);
		if (frame.receipt.getRightSignDate().getTime() < DateUtils.MIN_DATE_MILLIS) {
			rhsYearField.setText("");
			rhsMonthField.setText("");
			rhsDayField.setText("");
		} else {
			Calendar calendar;
			(calendar = Calendar.getInstance()).setTimeInMillis(frame.receipt.getRightSignDate()
					.getTime());
			rhsYearField.setText((new StringBuilder()).append(calendar.get(Calendar.YEAR)).toString());
			rhsMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
			rhsDayField.setText(DateUtils.dayName(calendar.get(Calendar.DAY_OF_MONTH)));
		} 
		rhsYearField.setEditable(false);
		rhsMonthField.setEditable(false);
		rhsDayField.setEditable(false);
		for (int pos = 0; pos < 5; pos++) {
			switch (AppSettings.dateFormat.charAt(pos)) {
			case 89:
				datePanel.add(rhsYearField);
				break;
			case 77:
			case 67:
			case 70:
				datePanel.add(rhsMonthField);
				break;
			case 68:
				datePanel.add(rhsDayField);
				break;
			default:
				datePanel.add(new JLabel((new StringBuilder())
						.append(AppSettings.dateFormat.charAt(pos)).toString()));
				break;
			} 
		} 
		rhsDateButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
		rhsDateButton.addActionListener(new EndDatePickerListener(this, rhsYearField,
				rhsMonthField, rhsDayField));
		rhsDateButton.setSize(20, 20);
		rhsDateButton.setMargin(new Insets(0, 0, 0, 0));
		rhsDateButton.setRequestFocusEnabled(false);
		datePanel.add(rhsDateButton);
		frame.signBuilder.add(datePanel, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
		// The whole sign panel becomes the last row of the totals form, spanning all nineteen
		// columns.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 25, 19));
		// Template windows add a template tab first and wrap every tab in LockOverlay.wrapPanel
		// with the current lock state; ordinary windows add the same tabs, minus the template tab,
		// unwrapped.
		if (frame.templateMode) {
			frame.tabbedPane.add(frame.messages.translate("templateFrame.template"), LockOverlay
					.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("receiptFrame.info"), LockOverlay.wrapPanel(
					infoPanel, LockOverlay.isLocked()));
			// A receipt whose document version is below 890, when calcUnit is not "CALC_UNIT" in
			// either case, gets a right-aligned notice about its price calculation above the item
			// table.
			if (!AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") && frame.receipt.getDocVersion() < 890) {
				JPanel panel;
				(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
				panel.setBorder(new EmptyBorder(0, 0, 0, 0));
				JPanel labelPanel;
				(labelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)))
						.add(new JLabel(frame.messages
								.translate("documentFrame.priceCalculationForOldVersion")));
				labelPanel.setBorder(new EmptyBorder(0, 0, 0, 10));
				panel.add(labelPanel);
				panel.add(frame.tableScroll);
				// The totals form is put in its own scroll pane so it can scroll independently of
				// the item table above it.
				JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
				// VERTICAL_SPLIT puts the item table above and the totals
				// form below in its own scroll pane.
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, formScroll);
				JPanel mainPanel;
				(mainPanel = new JPanel(new BorderLayout())).add(splitPane, "Center");
				frame.tabbedPane.add(frame.messages.translate("receiptFrame.lineItem"),
						LockOverlay.wrapPanel(mainPanel, LockOverlay.isLocked()));
			} else {
				// Without the notice the table scroll pane goes straight into the top of the
				// split.
				JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
				JPanel mainPanel;
				(mainPanel = new JPanel(new BorderLayout())).add(splitPane, "Center");
				frame.tabbedPane.add(frame.messages.translate("receiptFrame.lineItem"),
						LockOverlay.wrapPanel(mainPanel, LockOverlay.isLocked()));
			} 
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay
					.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay
					.wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), LockOverlay
					.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));
		} else {
			// The info tab is added first and the line-item tab second, in the same order as the
			// template branch minus the template tab.
			frame.tabbedPane.add(frame.messages.translate("receiptFrame.info"), infoPanel);
			if (!AppSettings.calcUnit.equalsIgnoreCase("CALC_UNIT") && frame.receipt.getDocVersion() < 890) {
				JPanel panel;
				(panel = new JPanel()).setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
				panel.setBorder(new EmptyBorder(0, 0, 0, 0));
				JPanel labelPanel;
				(labelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)))
						.add(new JLabel(frame.messages
								.translate("documentFrame.priceCalculationForOldVersion")));
				labelPanel.setBorder(new EmptyBorder(0, 0, 0, 10));
				panel.add(labelPanel);
				panel.add(frame.tableScroll);
				JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panel, formScroll);
				JPanel mainPanel;
				(mainPanel = new JPanel(new BorderLayout())).add(splitPane, "Center");
				frame.tabbedPane.add(frame.messages.translate("receiptFrame.lineItem"), mainPanel);
			} else {
				JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
				JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
				JPanel mainPanel;
				(mainPanel = new JPanel(new BorderLayout())).add(splitPane, "Center");
				frame.tabbedPane.add(frame.messages.translate("receiptFrame.lineItem"), mainPanel);
			} 
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"),
					frame.buildPhotoPanel());
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"),
					frame.buildPdfPanel());
			frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
		} 
		// The top strip stacks the optional colour bars above the document toolbar.
		JPanel panel1;
		(panel1 = new JPanel()).setLayout(new BoxLayout(panel1, BoxLayout.PAGE_AXIS));
		// When enabled, eight gradient bars are built from the first eight entries of
		// Document3.chartColors and stored in frame.colorBars.
		if (DateUtils.showColorBars()) {
			for (int i = 0; i < 8; i++) {
				frame.colorBars[i] = new GradientPanel(DateUtils.parseColor(Document3.chartColors[i]));
				panel1.add(frame.colorBars[i]);
			} 
		} 
		// initToolbar runs before buildToolBar so the toolbar exists when its component is built.
		frame.initToolbar();
		panel1.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
		frame.getContentPane().add(panel1, "North");
		// The whole tabbed pane scrolls as one unit inside a FastScrollPane.
		FastScrollPane tabScroll = new FastScrollPane(frame.tabbedPane);
		frame.getContentPane().add(tabScroll, "Center");
		// finishLayout runs before pack so the packed size includes whatever it adds.
		frame.finishLayout();
		frame.pack();
		// A window not saved as maximised takes its saved size when both dimensions are positive,
		// otherwise its packed size, clamped to the screen minus 20 pixels in width and 30 in
		// height. For example a saved width of 1600 on a 1366-pixel screen becomes 1346.
		if (!frame.windowState.equalsIgnoreCase("MAX")) {
			if (frame.savedWidth > 0 && frame.savedHeight > 0)
				frame.setSize(frame.savedWidth, frame.savedHeight);
			int frameWidth = frame.getWidth();
			int frameHeight = frame.getHeight();
			if (frameWidth > (Toolkit.getDefaultToolkit().getScreenSize()).width - 20)
				frameWidth = (Toolkit.getDefaultToolkit().getScreenSize()).width - 20;
			if (frameHeight > (Toolkit.getDefaultToolkit().getScreenSize()).height - 30)
				frameHeight = (Toolkit.getDefaultToolkit().getScreenSize()).height - 30;
			frame.setBounds(0, 0, frameWidth, frameHeight);
			frame.setLocation((frame.parentFrame.getToolkit().getScreenSize()).width / 2
					- frame.parentFrame.getWidth() / 2,
					(frame.parentFrame.getToolkit().getScreenSize()).height / 2
							- frame.parentFrame.getHeight() / 2);
			// This call sets the final position, centring the window over parentFrame.
			frame.setLocationRelativeTo(frame.parentFrame);
		} 
		frame.setResizable(true);
		frame.setVisible(true);
		// When no saved XML is stored yet, the settings' current text is recorded as the saved
		// copy, taken after the window is fully built and shown.
		if (frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));
		// The form listener is registered last, so property changes made while building the window
		// do not reach it. It receives the same sign-box buttons and date fields as the sign
		// toggle listeners.
		frame.formListener = new FormPropertyListener2(this, chopButton, signButton, signYearField,
				signMonthField, signDayField, rhsChopButton, rhsSignButton, rhsYearField,
				rhsMonthField, rhsDayField);
		frame.settings.addPropertyChangeListener(frame.formListener);
	}
}
