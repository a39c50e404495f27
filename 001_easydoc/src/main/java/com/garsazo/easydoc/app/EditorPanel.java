package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.TableClipboardHandler;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

/**
 * Runnable that builds the quotation editor into the given {@link QuoteDocumentFrame}: the info
 * tab with the quotation header and the customer's billing and shipping blocks, the line-item tab
 * with its totals, notes and sign boxes, and the attachment tabs. Every listener receives this
 * builder and reaches the frame through it. The frame is then sized and shown.
 */
final class EditorPanel implements Runnable {

	/**
	 * The quotation frame that all widgets built here are stored on.
	 */
	QuoteDocumentFrame frame;

	/**
	 * The same quotation frame, under the name the rate, tax and option listeners read it by.
	 */
	QuoteDocumentFrame window;

	/**
	 * The same quotation frame, under the name the property listener reads it by.
	 */
	QuoteDocumentFrame quoteFrame;

	EditorPanel(QuoteDocumentFrame frame) {
		this.frame = frame;
		this.window = frame;
		this.quoteFrame = frame;
	}

	@Override
	public final void run() {
		// Abort if not initialized yet
		if (!frame.isReady()) return;

		frame.updateScheduleLabel();

		// When the month format is "F", the month fields get 8 columns instead of 3.
		int monthWidth = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
			monthWidth = 8;

		JButton leftChopButton = new JButton();
		JButton leftChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftSignButton = new JButton();
		JButton leftSignClearButton = new JButton(frame.messages.translate("button.remove"));

		JButton rightChopButton = new JButton();
		JButton rightChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightSignButton = new JButton();
		JButton rightSignClearButton = new JButton(frame.messages.translate("button.remove"));

		JButton leftDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField leftSignYearField = new JTextField(5);
		JTextField leftSignMonthField = new JTextField(monthWidth);
		JTextField leftSignDayField = new JTextField(3);

		JButton rightDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField rightSignYearField = new JTextField(5);
		JTextField rightSignMonthField = new JTextField(monthWidth);
		JTextField rightSignDayField = new JTextField(3);

		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridy = 0;
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		// Quotation details
		JPanel formPanel = new JPanel(new FormLayout2(-1, 10, 0));
		formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Reference number: read-only, edited through the number dialog only.
		formPanel.add(new JLabel((String) frame.labels.get("quoNumber")));
		JPanel numberRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.numberField = new JTextField(15);
		frame.numberField.setText(frame.quoteData.getNumber());
		frame.numberField.getDocument().addDocumentListener(new AuxiliaryFieldListener(frame.numberField, text -> frame.quoteData.setNumber(text)));
		// A new document gets the next number, after the listener so that it reaches the document.
		if (frame.quoteData.getNumber().length() == 0) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
		}
		frame.numberField.setEditable(false);
		numberRow.add(frame.numberField);
		if (frame.templateMode) {
			frame.quoteData.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
		}
		if (!AppSettings.busy) {
			JButton editNumber = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
			editNumber.setToolTipText(frame.messages.translate("tip2.editNumber"));
			editNumber.addActionListener(new TextEditAction(this));
			editNumber.setSize(20, 20);
			editNumber.setMargin(new Insets(0, 0, 0, 0));
			editNumber.setRequestFocusEnabled(false);
			if (frame.templateMode) {
				editNumber.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
				editNumber.setEnabled(false);
			}
			numberRow.add(editNumber);
		}

		// Stamp
		numberRow.add(Box.createHorizontalStrut(30));
		numberRow.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
		// Each combo gets its own Vector built from the same stamp list, so their selections are
		// independent.
		frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
		window.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		for (int i = 0; i < frame.stampCombo.getItemCount(); i++) {
			PrintSettings setting = (PrintSettings) frame.stampCombo.getItemAt(i);
			if (setting.getName().equalsIgnoreCase(frame.quoteData.getStampText())) {
				frame.stampCombo.setSelectedIndex(i);
				break;
			}
		}
		// Added after the saved stamp is preselected, so restoring it does not fire.
		frame.stampCombo.addItemListener(new PrintSettingsSelectionListener(this));
		numberRow.add(frame.stampCombo);
		numberRow.add(MainFrame.quickAddButton(frame, "tip.quickAddStamp", new ChooseAndApplyAction(this)));

		// Watermark
		numberRow.add(Box.createHorizontalStrut(30));
		numberRow.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
		window.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		for (int i = 0; i < window.watermarkCombo.getItemCount(); i++) {
			PrintSettings setting = (PrintSettings) window.watermarkCombo.getItemAt(i);
			if (setting.getName().equalsIgnoreCase(frame.quoteData.getWatermark())) {
				window.watermarkCombo.setSelectedIndex(i);
				break;
			}
		}
		window.watermarkCombo.addItemListener(new ProfileSelectListener(this));
		numberRow.add(window.watermarkCombo);
		numberRow.add(MainFrame.quickAddButton(frame, "tip.quickAddStamp", new ExportAction2(this)));
		formPanel.add(numberRow);

		// Currency
		formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		JPanel currencyRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		window.currencyBox = new SizedComboBox(new Vector(frame.currencies));
		window.currencyBox.setToolTipText(frame.messages.translate("tip.selectCurrency"));
		for (int i = 0; i < window.currencyBox.getItemCount(); i++) {
			Currency2 currency = (Currency2) window.currencyBox.getItemAt(i);
			if (currency.toString().equals(frame.quoteData.getCurrency().toString())) {
				window.currencyBox.setSelectedIndex(i);
				break;
			}
		}
		window.currencyBox.addItemListener(new OptionSelectListener(this));
		currencyRow.add(window.currencyBox);
		currencyRow.add(MainFrame.quickAddButton(frame, "tip.quickAddCurrency", new AddCurrencyActionListener(this)));
		frame.enableCurrencyCheck.setText(frame.messages.translate("documentFrame.hideEmptyField"));
		frame.enableCurrencyCheck.setSelected(frame.quoteData.isHideEmptyField());
		frame.enableCurrencyCheck.addItemListener(new SelectionToggleListener3(this));
		currencyRow.add(frame.enableCurrencyCheck);
		currencyRow.add(frame.sourceDocumentsPanel());
		formPanel.add(currencyRow);

		// Quotation date
		formPanel.add(new JLabel((String) frame.labels.get("quoDate")));
		JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JTextField yearText = new JTextField(5);
		JTextField monthText = new JTextField(monthWidth);
		JTextField dayText = new JTextField(3);
		MainFrame.fillDate(frame.quoteData.getDate(), yearText, monthText, dayText);
		MainFrame.addDateFields(dateRow, yearText, monthText, dayText);
		JButton datePicker = MainFrame.dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		datePicker.addActionListener(new DatePickerAction7(this, yearText, monthText, dayText));
		if (frame.templateMode) {
			yearText.setText("");
			monthText.setText("");
			dayText.setText("");
			frame.quoteData.setDate(new Timestamp(0));
			datePicker.setEnabled(false);
			datePicker.setToolTipText(frame.messages.translate("templateFrame.noDate"));
		}
		dateRow.add(datePicker);
		formPanel.add(dateRow);

		// Shipping date: free text, filled from the date picker.
		formPanel.add(new JLabel((String) frame.labels.get("quoShippingDate")));
		JPanel shippingDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JTextField shippingDateField = new JTextField(20);
		shippingDateField.setText(frame.quoteData.getShippingDateText());
		shippingDateField.getDocument().addDocumentListener(new FieldTextListener2(this, shippingDateField));
		shippingDateRow.add(shippingDateField);
		JButton shippingDatePicker = MainFrame.dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		shippingDatePicker.addActionListener(new DateFormatAction(this, shippingDateField));
		shippingDateRow.add(shippingDatePicker);
		formPanel.add(shippingDateRow);

		// Sales person, shipping and payment terms, each preselected from the stored name.
		formPanel.add(new JLabel((String) frame.labels.get("quoSalesman")));
		JPanel salesRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.typeCombo = new SizedComboBox(new Vector(frame.referenceTypes));
		for (int i = 0; i < frame.referenceTypes.size(); i++) {
			ReferenceType type = (ReferenceType) frame.referenceTypes.get(i);
			if (type.getName().equalsIgnoreCase(frame.quoteData.getPhotoColumnList())) {
				frame.typeCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.typeCombo.addItemListener(new TypeSelectionListener3(this));
		salesRow.add(frame.typeCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddSalesman", new QuoteSalesOptionAction(this)));
		salesRow.add(Box.createHorizontalStrut(30));
		salesRow.add(new JLabel((String) frame.labels.get("quoShippingTerm")));
		frame.statusCombo = new SizedComboBox(new Vector(frame.referenceStatuses));
		for (int i = 0; i < frame.referenceStatuses.size(); i++) {
			ReferenceStatus status = (ReferenceStatus) frame.referenceStatuses.get(i);
			if (status.getName().equalsIgnoreCase(frame.quoteData.cellTypeOrdinals())) {
				frame.statusCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.statusCombo.addItemListener(new CategorySelectionListener2(this));
		salesRow.add(frame.statusCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddShipping", new ShippingAddressAction(this)));
		salesRow.add(Box.createHorizontalStrut(30));
		salesRow.add(new JLabel((String) frame.labels.get("quoPaymentTerm")));
		frame.codeCombo = new SizedComboBox(new Vector(frame.referenceCodes));
		for (int i = 0; i < frame.referenceCodes.size(); i++) {
			ReferenceCode code = (ReferenceCode) frame.referenceCodes.get(i);
			if (code.getName().equalsIgnoreCase(frame.quoteData.toJson())) {
				frame.codeCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.codeCombo.addItemListener(new StatusSelectionListener(this));
		salesRow.add(frame.codeCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddPayment", new PaymentAddressAction(this)));
		formPanel.add(salesRow);

		// Status: the amount to pay (only the total for a quotation), copied beside it.
		formPanel.add(new JLabel((String) frame.labels.get("quoStatus")));
		JPanel statusRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.statusComboBox.addItem((String) frame.labels.get("quoTotal"));
		if (frame.quoteData.getColumns() >= 0 && frame.quoteData.getColumns() < frame.statusComboBox.getItemCount())
			frame.statusComboBox.setSelectedIndex(frame.quoteData.getColumns());
		frame.statusComboBox.addItemListener(new ComboSelectionItemListener(this));
		statusRow.add(frame.statusComboBox);
		frame.totalCopyField.setText(DateUtils.formatAmount(frame.quoteData.getTotal()));
		statusRow.add(frame.totalCopyField);
		formPanel.add(statusRow);

		// Customer reference
		JButton referenceButton = new JButton(frame.messages.translate("button.add"));
		JButton referenceNoteButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		frame.enableCheckBox.setText((String) frame.labels.get("quoCusRefNumber"));
		frame.enableCheckBox.addItemListener(new WidgetEnableItemListener(this, referenceButton, referenceNoteButton));
		formPanel.add(frame.enableCheckBox);
		JPanel referenceRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.nestedField.setText(frame.quoteData.getCusRefNumber());
		if (frame.quoteData.isCusRefNumberFlag()) {
			frame.enableCheckBox.setSelected(true);
			frame.nestedField.setBackground(Colors.ACTIVE);
			frame.nestedField.setEditable(true);
		}
		else {
			frame.nestedField.setBackground(Colors.INACTIVE);
			frame.nestedField.setEditable(false);
			referenceButton.setEnabled(false);
			referenceNoteButton.setEnabled(false);
		}
		JButton nestingCheck = new JButton(frame.messages.translate("button.ok"));
		nestingCheck.addActionListener(new NestedCheckActionListener(this));
		frame.nestedField.addActionListener(new NestedCheckActionListener(this));
		referenceRow.add(frame.nestedField);
		referenceRow.add(nestingCheck);
		referenceButton.addActionListener(new GenerateReportActionListener(this));
		referenceRow.add(referenceButton);
		referenceNoteButton.addActionListener(new OpenDialogActionListener3(this));
		referenceRow.add(referenceNoteButton);
		referenceRow.add(frame.nestingLabel);
		formPanel.add(referenceRow);

		// Online link
		formPanel.add(new JLabel((String) frame.labels.get("quoScanToPay")));
		frame.linkField.setText(frame.quoteData.getPaymentUrl());
		frame.linkField.getDocument().addDocumentListener(new CodeTextListener3(this));
		formPanel.add(frame.linkField);

		mainPanel.add(formPanel, gc);

		// Customer: billing block on the left, shipping block on the right.
		JPanel customerPanel = new JPanel(new FormLayout2());
		customerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder((String) frame.labels.get("quoTo")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		customerPanel.add(new JLabel((String) frame.labels.get("quoTo")));
		frame.nameField.setText(frame.quoteData.getCustomer().getBillTo());
		frame.nameField.getDocument().addDocumentListener(new AuxNoteListener(this));
		customerPanel.add(frame.nameField);
		customerPanel.add(new JLabel((String) frame.labels.get("quoShipTo")));
		frame.emailField.setText(frame.quoteData.getCustomer().getShipTo());
		frame.emailField.getDocument().addDocumentListener(new FirstFieldDocListener(this));
		customerPanel.add(frame.emailField);

		customerPanel.add(new JLabel(frame.messages.translate("creditNoteFrame.address")));
		frame.addressField.setText(frame.quoteData.getCustomer().getBillingAddress1());
		frame.addressField.getDocument().addDocumentListener(new NameTextListener(this));
		customerPanel.add(frame.addressField);
		customerPanel.add(new JLabel(frame.messages.translate("creditNoteFrame.address")));
		frame.secondAddressField.setText(frame.quoteData.getCustomer().getShippingAddress1());
		frame.secondAddressField.getDocument().addDocumentListener(new SecondFieldDocListener(this));
		customerPanel.add(frame.secondAddressField);

		customerPanel.add(new JLabel(""));
		frame.cityField.setText(frame.quoteData.getCustomer().getBillingAddress2());
		frame.cityField.getDocument().addDocumentListener(new AddressTextListener(this));
		customerPanel.add(frame.cityField);
		customerPanel.add(new JLabel(""));
		frame.line2Field.setText(frame.quoteData.getCustomer().getShippingAddress2());
		frame.line2Field.getDocument().addDocumentListener(new ThirdFieldDocListener(this));
		customerPanel.add(frame.line2Field);

		customerPanel.add(new JLabel(""));
		frame.stateField.setText(frame.quoteData.getCustomer().getBillingAddress3());
		frame.stateField.getDocument().addDocumentListener(new CityTextListener(this));
		customerPanel.add(frame.stateField);
		customerPanel.add(new JLabel(""));
		frame.line3Field.setText(frame.quoteData.getCustomer().getShippingAddress3());
		frame.line3Field.getDocument().addDocumentListener(new FourthFieldDocListener(this));
		customerPanel.add(frame.line3Field);

		customerPanel.add(new JLabel(""));
		frame.zipField.setText(frame.quoteData.getCustomer().getBillingAddress4());
		frame.zipField.getDocument().addDocumentListener(new StateTextListener(this));
		customerPanel.add(frame.zipField);
		customerPanel.add(new JLabel(""));
		frame.contactField.setText(frame.quoteData.getCustomer().getShippingAddress4());
		frame.contactField.getDocument().addDocumentListener(new FifthFieldDocListener(this));
		customerPanel.add(frame.contactField);

		customerPanel.add(new JLabel(""));
		frame.countryField.setText(frame.quoteData.getCustomer().getBillingAddress5());
		frame.countryField.getDocument().addDocumentListener(new ZipTextListener(this));
		customerPanel.add(frame.countryField);
		customerPanel.add(new JLabel(""));
		frame.faxField.setText(frame.quoteData.getCustomer().getShippingAddress5());
		frame.faxField.getDocument().addDocumentListener(new SixthFieldDocListener(this));
		customerPanel.add(frame.faxField);

		customerPanel.add(new JLabel(""));
		frame.phoneField.setText(frame.quoteData.getCustomer().getBillingAddress6());
		frame.phoneField.getDocument().addDocumentListener(new PhoneTextListener(this));
		customerPanel.add(frame.phoneField);
		customerPanel.add(new JLabel(""));
		frame.websiteField.setText(frame.quoteData.getCustomer().getShippingAddress6());
		frame.websiteField.getDocument().addDocumentListener(new SeventhFieldDocListener(this));
		customerPanel.add(frame.websiteField);

		// Customer id behind its check box, as the other editors have it.
		frame.customerIdCheck = new JCheckBox((String) frame.labels.get("quoCustomerId"));
		frame.customerIdField = new JTextField(20);
		frame.customerIdCheck.setSelected(frame.quoteData.isShowCustomerId());
		frame.customerIdCheck.addItemListener(new ToggleEnableListener2(frame));
		customerPanel.add(frame.customerIdCheck);
		MainFrame.enableField(frame.customerIdField, frame.quoteData.isShowCustomerId());
		frame.customerIdField.setText(frame.quoteData.getCustomer().getCustomerId());
		frame.customerIdField.getDocument().addDocumentListener(new ExtraInfoFieldSyncListener(frame));
		customerPanel.add(frame.customerIdField);
		customerPanel.add(new JLabel(""));
		customerPanel.add(new JLabel(""));

		// Billing telephone and VAT, each behind its own check box.
		frame.enableBillToCheck.setText((String) frame.labels.get("quoBillTel"));
		frame.enableBillToCheck.setSelected(frame.quoteData.isShowBillTel());
		frame.enableBillToCheck.addItemListener(new EmailToggleListener(this));
		customerPanel.add(frame.enableBillToCheck);
		MainFrame.enableField(frame.billToField, frame.quoteData.isShowBillTel());
		frame.billToField.setText(frame.quoteData.getCustomer().getBillingTel());
		frame.billToField.getDocument().addDocumentListener(new EmailTextListener(this));
		customerPanel.add(frame.billToField);
		frame.enableTaxIdCheck.setText((String) frame.labels.get("quoShipTel"));
		frame.enableTaxIdCheck.setSelected(frame.quoteData.isShowShipTel());
		frame.enableTaxIdCheck.addItemListener(new FirstOptionalToggleListener(this));
		customerPanel.add(frame.enableTaxIdCheck);
		MainFrame.enableField(frame.taxIdField, frame.quoteData.isShowShipTel());
		frame.taxIdField.setText(frame.quoteData.getCustomer().getShippingTel());
		frame.taxIdField.getDocument().addDocumentListener(new EighthFieldDocListener(this));
		customerPanel.add(frame.taxIdField);

		frame.enableShipToCheck.setText((String) frame.labels.get("quoBillVat"));
		frame.enableShipToCheck.setSelected(frame.quoteData.isShowBillVat());
		frame.enableShipToCheck.addItemListener(new FaxToggleListener(this));
		customerPanel.add(frame.enableShipToCheck);
		MainFrame.enableField(frame.shipToField, frame.quoteData.isShowBillVat());
		frame.shipToField.setText(frame.quoteData.getCustomer().getBillingVat());
		frame.shipToField.getDocument().addDocumentListener(new FaxTextListener(this));
		customerPanel.add(frame.shipToField);
		frame.enablePoCheck.setText((String) frame.labels.get("quoShipVat"));
		frame.enablePoCheck.setSelected(frame.quoteData.isShowShipVat());
		frame.enablePoCheck.addItemListener(new SecondOptionalToggleListener(this));
		customerPanel.add(frame.enablePoCheck);
		MainFrame.enableField(frame.poField, frame.quoteData.isShowShipVat());
		frame.poField.setText(frame.quoteData.getCustomer().getShippingVat());
		frame.poField.getDocument().addDocumentListener(new NinthFieldDocListener(this));
		customerPanel.add(frame.poField);

		if (AppSettings.hideAllTax) {
			frame.quoteData.setShowBillVat(false);
			frame.quoteData.setShowShipVat(false);
			frame.enableShipToCheck.setVisible(false);
			frame.shipToField.setVisible(false);
			frame.enablePoCheck.setVisible(false);
			frame.poField.setVisible(false);
		}

		customerPanel.add(new JLabel(""));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton openCustomer = new JButton(frame.messages.translate("invoiceFrame.loadFromCustomerList"));
		openCustomer.addActionListener(new OpenCustomerDialogAction(this));
		openCustomer.setRequestFocusEnabled(false);
		buttonPanel.add(openCustomer);
		JButton enterCustomer = new JButton(frame.messages.translate("creditNoteFrame.addToCustomerList"));
		enterCustomer.addActionListener(new SubmitFormAction(this));
		enterCustomer.setRequestFocusEnabled(false);
		if (LockOverlay.isLocked())
			enterCustomer.setVisible(false);
		buttonPanel.add(enterCustomer);
		JButton clearCustomer = new JButton(frame.messages.translate("customerFrame.clear"));
		clearCustomer.addActionListener(new NewEntryAction(this));
		buttonPanel.add(clearCustomer);
		customerPanel.add(buttonPanel);
		customerPanel.add(new JLabel(""));
		JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton copyToShipping = new JButton(ImageLoader.loadIcon("images/arrowRight16.png"));
		copyToShipping.addActionListener(new RefreshFormAction(this));
		copyToShipping.setRequestFocusEnabled(false);
		copyPanel.add(copyToShipping);
		JButton copyToBilling = new JButton(ImageLoader.loadIcon("images/arrowLeft16.png"));
		copyToBilling.addActionListener(new CopyFormToModelAction(this));
		copyToBilling.setRequestFocusEnabled(false);
		copyPanel.add(copyToBilling);
		customerPanel.add(copyPanel);

		gc.weighty = 1.0;
		gc.gridy = 1;
		mainPanel.add(customerPanel, gc);

		// Line items
		String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
		frame.itemTableModel = new QuotationTableModel(frame, frame.messages, frame.quoteData.getLineItems(), frame.labels, frame.quoteData.getIndex(), storageFolder);
		frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemTableModel, frame.messages);
		frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new SelectionTrackingListener(this));
		CreditNoteLayout.layoutItemColumns(frame, storageFolder);

		FormLayout layout = new FormLayout("pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 45dlu, 3dlu, pref:grow, 70dlu, pref, 3dlu, 38dlu, 3dlu, pref, 10dlu",
				"p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p");
		frame.formBuilder = new PanelBuilder(layout);
		frame.formBuilder.setDefaultDialogBorder();
		frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		JButton upButton = new JButton();
		upButton.setToolTipText(frame.messages.translate("tip2.up"));
		upButton.setMargin(new Insets(2, 5, 2, 5));
		upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		upButton.addActionListener(new MoveQuotationRowsUpAction(this));
		frame.formBuilder.add(upButton, frame.cellConstraints.xy(1, 1));

		JButton downButton = new JButton();
		downButton.setToolTipText(frame.messages.translate("tip2.down"));
		downButton.setMargin(new Insets(2, 5, 2, 5));
		downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		downButton.addActionListener(new MoveQuotationRowsDownAction(this));
		frame.formBuilder.add(downButton, frame.cellConstraints.xy(2, 1));

		JButton addButton = new JButton(frame.messages.translate("button.add"));
		addButton.setToolTipText(frame.messages.translate("tip2.add"));
		addButton.addActionListener(new ShowItemListDialogAction(this));
		frame.formBuilder.add(addButton, frame.cellConstraints.xy(4, 1));

		JButton deleteButton = new JButton(frame.messages.translate("button.remove"));
		deleteButton.setToolTipText(frame.messages.translate("tip2.remove"));
		deleteButton.addActionListener(new RemoveRowsAction(this));
		frame.formBuilder.add(deleteButton, frame.cellConstraints.xy(6, 1));

		JButton clearButton = new JButton(frame.messages.translate("button.clear"));
		clearButton.setToolTipText(frame.messages.translate("tip2.clear"));
		clearButton.addActionListener(new ClearSelectedRowsAction(this));
		frame.formBuilder.add(clearButton, frame.cellConstraints.xy(8, 1));

		JButton clearAll = new JButton(frame.messages.translate("button.clearAll"));
		clearAll.setToolTipText(frame.messages.translate("tip2.clearAll"));
		clearAll.addActionListener(new ClearAllQuotationRowsAction(this));
		frame.formBuilder.add(clearAll, frame.cellConstraints.xy(9, 1));

		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.quoteData.getExtraEmptyLine(), 0, 100, 1);
		frame.quantitySpinner = new JSpinner(spinnerModel);
		frame.quantitySpinner.addChangeListener(new PrintCopiesChangeListener(this));
		JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		extraLinePanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
		extraLinePanel.add(frame.quantitySpinner);
		frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(10, 1, 3));

		// Totals column: subtotal, discount, shipping, the three taxes and the total.
		frame.subtotalField.setBackground(Colors.READ_ONLY);
		frame.subtotalField.setEditable(false);
		frame.subtotalField.setHorizontalAlignment(JTextField.TRAILING);
		frame.formBuilder.addLabel((String) frame.labels.get("quoSubtotal"), frame.cellConstraints.xyw(15, 1, 2));
		frame.formBuilder.add(frame.subtotalField, frame.cellConstraints.xy(17, 1));

		JButton discountButton = new JButton("...");
		discountButton.setToolTipText(frame.messages.translate("tip2.editDiscount"));
		frame.enableDiscountCheck.setSelected(frame.quoteData.isShowDiscount());
		frame.enableDiscountCheck.addItemListener(new QuotationDiscountToggleListener(this, discountButton));
		discountButton.setEnabled(frame.quoteData.isShowDiscount());
		discountButton.addActionListener(new EditDiscountAction(this));
		frame.formBuilder.add(frame.enableDiscountCheck, frame.cellConstraints.xy(13, 2));
		frame.formBuilder.add(discountButton, frame.cellConstraints.xy(15, 2));
		MainFrame.totalField(frame.shippingAmountField);
		frame.formBuilder.add(frame.shippingAmountField, frame.cellConstraints.xy(17, 2));
		frame.updateDiscountLabel(frame.quoteData.getDiscountPercent());

		// The subtotal after the discount, shown on the document while its check is on (the
		// shipping amount has its own row below).
		frame.enableShippingCheck.setText((String) frame.labels.get("quoSubTotal"));
		frame.enableShippingCheck.setSelected(frame.quoteData.isShowSubTotal());
		frame.enableShippingCheck.addItemListener(new ShippingToggleListener(this));
		frame.formBuilder.add(frame.enableShippingCheck, frame.cellConstraints.xyw(13, 3, 3));
		frame.shippingField.setHorizontalAlignment(JTextField.TRAILING);
		frame.shippingField.setText(DateUtils.formatAmount(frame.quoteData.getSubtotal()));
		MainFrame.enableField(frame.shippingField, frame.quoteData.isShowSubTotal());
		frame.formBuilder.add(frame.shippingField, frame.cellConstraints.xy(17, 3));

		JButton tax1Button = new JButton("...");
		tax1Button.setToolTipText(frame.messages.translate("tip2.editTax"));
		window.enableTax1Check.setSelected(frame.quoteData.getShowTax());
		window.enableTax1Check.addItemListener(new TaxToggleListener3(this, tax1Button));
		tax1Button.setEnabled(frame.quoteData.getShowTax());
		tax1Button.addActionListener(new TaxDialogAction(this));
		frame.formBuilder.add(window.enableTax1Check, frame.cellConstraints.xy(13, 4));
		frame.formBuilder.add(tax1Button, frame.cellConstraints.xy(15, 4));
		MainFrame.totalField(window.taxAmountField);
		frame.formBuilder.add(window.taxAmountField, frame.cellConstraints.xy(17, 4));
		frame.updateTax1Label(frame.quoteData.getBaseTaxPercent());

		JButton tax2Button = new JButton("...");
		tax2Button.setToolTipText(frame.messages.translate("tip2.editTax"));
		window.enableTax2Check.setSelected(frame.quoteData.getShowTax2());
		window.enableTax2Check.addItemListener(new SecondTaxToggleListener(this, tax2Button));
		tax2Button.setEnabled(frame.quoteData.getShowTax2());
		tax2Button.addActionListener(new SecondTaxDialogAction(this));
		frame.formBuilder.add(window.enableTax2Check, frame.cellConstraints.xy(13, 5));
		frame.formBuilder.add(tax2Button, frame.cellConstraints.xy(15, 5));
		MainFrame.totalField(window.tax1AmountField);
		frame.formBuilder.add(window.tax1AmountField, frame.cellConstraints.xy(17, 5));
		frame.updateTax2Label(frame.quoteData.getBaseTaxPercent2());

		JButton tax3Button = new JButton("...");
		tax3Button.setToolTipText(frame.messages.translate("tip2.editTax"));
		window.enableTax3Check.setSelected(frame.quoteData.getShowTax3());
		window.enableTax3Check.addItemListener(new ThirdTaxToggleListener2(this, tax3Button));
		tax3Button.setEnabled(frame.quoteData.getShowTax3());
		tax3Button.addActionListener(new ThirdTaxDialogAction(this));
		frame.formBuilder.add(window.enableTax3Check, frame.cellConstraints.xy(13, 6));
		frame.formBuilder.add(tax3Button, frame.cellConstraints.xy(15, 6));
		MainFrame.totalField(window.tax2AmountField);
		frame.formBuilder.add(window.tax2AmountField, frame.cellConstraints.xy(17, 6));

		if (AppSettings.hideAllTax) {
			window.enableTax1Check.setVisible(false);
			window.enableTax2Check.setVisible(false);
			window.enableTax3Check.setVisible(false);
			tax1Button.setVisible(false);
			tax2Button.setVisible(false);
			tax3Button.setVisible(false);
			window.taxAmountField.setVisible(false);
			window.tax1AmountField.setVisible(false);
			window.tax2AmountField.setVisible(false);
		}

		// Shipping, packaging, insurance and rounding: each check box enables its amount, and each
		// amount is verified on leaving. The state is restored before the listeners are attached.
		amountRow(window.enableDepositCheck, window.depositField, "quoShipping", frame.quoteData.isShowShipping(), frame.quoteData.getShipping(), 7);
		window.enableDepositCheck.addItemListener(new RateToggleListener(this));
		window.depositField.setInputVerifier(new RateInputVerifier2(this));
		amountRow(window.enableUnitCheck, window.unitPriceField, "quoPackaging", frame.quoteData.isShowPackaging(), frame.quoteData.getPackaging(), 8);
		window.enableUnitCheck.addItemListener(new SecondRateToggleListener(this));
		window.unitPriceField.setInputVerifier(new SecondRateInputVerifier(this));
		amountRow(window.enableDueDateCheck, window.dueDateField, "quoInsurance", frame.quoteData.isShowInsurance(), frame.quoteData.getInsurance(), 9);
		window.enableDueDateCheck.addItemListener(new ThirdRateToggleListener(this));
		window.dueDateField.setInputVerifier(new ThirdRateInputVerifier(this));
		amountRow(window.enableValidCheck, window.validUntilField, "quoRoundingAdjustment", frame.quoteData.isShowRounding(), frame.quoteData.getRounding(), 10);
		window.enableValidCheck.addItemListener(new FourthRateToggleListener(this));
		window.validUntilField.setInputVerifier(new FourthRateInputVerifier(this));

		// Total before tax: shown or hidden, the figure itself is computed.
		window.enablePaymentTermsCheck.setText((String) frame.labels.get("quoTotalBeforeTax"));
		window.enablePaymentTermsCheck.setSelected(frame.quoteData.isShowTotalBeforeTax());
		window.enablePaymentTermsCheck.addItemListener(new ExtraToggleListener3(this));
		frame.formBuilder.add(window.enablePaymentTermsCheck, frame.cellConstraints.xyw(13, 11, 3));
		MainFrame.totalField(window.paymentTermsField);
		if (!frame.quoteData.isShowTotalBeforeTax()) {
			window.paymentTermsField.setBackground(Colors.INACTIVE);
		}
		frame.formBuilder.add(window.paymentTermsField, frame.cellConstraints.xy(17, 11));

		// Total: the check shows or hides it on the document.
		MainFrame.totalField(frame.totalField);
		window.enableRoundingCheck.setText((String) frame.labels.get("quoTotal"));
		window.enableRoundingCheck.setSelected(frame.quoteData.isShowTotal());
		if (!frame.quoteData.isShowTotal()) {
			frame.totalField.setBackground(Colors.INACTIVE);
		}
		window.enableRoundingCheck.addItemListener(new FlagEnableListener(this));
		frame.formBuilder.add(window.enableRoundingCheck, frame.cellConstraints.xyw(13, 14, 3));
		frame.formBuilder.add(frame.totalField, frame.cellConstraints.xy(17, 14));

		// Remark
		frame.remarkCheck.setText((String) frame.labels.get("quoRemark"));
		frame.formBuilder.add(frame.remarkCheck, frame.cellConstraints.xyw(1, 2, 9));
		frame.remarkField.setText(frame.quoteData.getCustomer().getCusNotes());
		frame.remarkField.getDocument().addDocumentListener(new RemarkTextListener(this));
		frame.formBuilder.add(new FastScrollPane(frame.remarkField), frame.cellConstraints.xywh(1, 3, 11, 6));

		// Amount in words: filled by afterSave while the check is on.
		window.enableNotesCheck.setText((String) frame.labels.get("quoAmountWords"));
		window.enableNotesCheck.setSelected(frame.quoteData.isShowAmountInWords());
		window.enableNotesCheck.addItemListener(new NoteEnableListener(this));
		frame.formBuilder.add(window.enableNotesCheck, frame.cellConstraints.xyw(1, 9, 9));
		window.notesArea.setWrapStyleWord(true);
		window.notesArea.setLineWrap(true);
		window.notesArea.setEditable(false);
		window.notesArea.setBackground(frame.quoteData.isShowAmountInWords() ? Colors.READ_ONLY : Colors.INACTIVE);
		frame.formBuilder.add(new FastScrollPane(window.notesArea), frame.cellConstraints.xywh(1, 10, 11, 5));

		// Notes: the check shows them on the document; typing is stored after a pause and the text
		// must nest.
		JButton loadNotes = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		frame.enableBaseNotesCheck.setText((String) frame.labels.get("quoNotes"));
		frame.enableBaseNotesCheck.addItemListener(new TextEnableListener(frame, frame.enableBaseNotesCheck, loadNotes, loadNotes));
		loadNotes.addActionListener(new OpenDialogActionListener3(this));
		// The check starts unselected, so setSelected(true) fires the listener for the enabled case;
		// the disabled case is set up here.
		if (frame.quoteData.isShowBaseNotes()) {
			frame.enableBaseNotesCheck.setSelected(true);
		}
		else {
			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(Colors.DISABLED);
			frame.baseNotesArea.setEditable(false);
			loadNotes.setEnabled(false);
		}
		JPanel notePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));
		notePanel.add(frame.enableBaseNotesCheck);
		notePanel.add(loadNotes);
		notePanel.add(Box.createHorizontalStrut(10));
		notePanel.add(frame.buildNoteButtons());
		notePanel.add(Box.createHorizontalStrut(10));
		notePanel.add(frame.noteInfoLabel);
		frame.formBuilder.add(notePanel, frame.cellConstraints.xyw(1, 15, 17));
		frame.baseNotesArea.setText(frame.quoteData.getBaseNotes());
		// Attached after the stored notes are loaded, so filling the area does not reach it.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedCheckAction(frame, frame.noteInfoLabel));
		frame.baseNotesArea.addFocusListener(new FocusHighlightListener5(this));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
		frame.formBuilder.add(new FastScrollPane(frame.baseNotesArea), frame.cellConstraints.xywh(1, 16, 17, 1));

		// Sign boxes
		FormLayout signLayout = new FormLayout(
				"f:p:g, 3dlu, " +
				"f:p:g, 0:grow(5.0), " +
				"f:p:g, 3dlu, " +
				"f:p:g, 10dlu",
				"p, p, p, 3dlu, p");
		signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
		frame.signBuilder = new PanelBuilder(signLayout);
		frame.signBuilder.setDefaultDialogBorder();
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		frame.firstExpiryCheckBox.setText(frame.messages.translate("creditNoteFrame.lhsSignBox"));
		frame.firstExpiryCheckBox.addItemListener(new ExpiryToggleItemListener(this, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.firstExpiryCheckBox.setSelected(frame.quoteData.isShowLeftSignBox());
		frame.firstDateCheckBox.setEnabled(frame.quoteData.isShowLeftSignBox());
		frame.signBuilder.add(frame.firstExpiryCheckBox, frame.cellConstraints.xyw(1, 1, 3));

		frame.secondExpiryCheckBox.setText(frame.messages.translate("creditNoteFrame.rhsSignBox"));
		frame.secondExpiryCheckBox.addItemListener(new SecondExpiryToggleItemListener(this, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		frame.secondExpiryCheckBox.setSelected(frame.quoteData.isShowRightSignBox());
		frame.secondDateCheckBox.setEnabled(frame.quoteData.isShowRightSignBox());
		frame.signBuilder.add(frame.secondExpiryCheckBox, frame.cellConstraints.xyw(5, 1, 3));

		MainFrame.imageButton(frame, leftChopButton, frame.quoteData.getLeftChop(), "preferencesFrame.addChop", path -> frame.quoteData.setLeftChopValue(path));
		frame.signBuilder.add(leftChopButton, frame.cellConstraints.xy(1, 2));
		leftChopClearButton.addActionListener(new ClearPrimaryChopActionListener(this, leftChopButton));
		frame.signBuilder.add(leftChopClearButton, frame.cellConstraints.xy(1, 3));
		MainFrame.imageButton(frame, leftSignButton, frame.quoteData.getLeftSign(), "preferencesFrame.addSign", path -> frame.quoteData.setLeftSignValue(path));
		frame.signBuilder.add(leftSignButton, frame.cellConstraints.xy(3, 2));
		leftSignClearButton.addActionListener(new ClearPrimarySignActionListener(this, leftSignButton));
		frame.signBuilder.add(leftSignClearButton, frame.cellConstraints.xy(3, 3));
		leftChopButton.setEnabled(frame.quoteData.isShowLeftSignBox());
		leftChopClearButton.setEnabled(frame.quoteData.isShowLeftSignBox());
		leftSignButton.setEnabled(frame.quoteData.isShowLeftSignBox());
		leftSignClearButton.setEnabled(frame.quoteData.isShowLeftSignBox());

		MainFrame.imageButton(frame, rightChopButton, frame.quoteData.getRightChop(), "preferencesFrame.addChop", path -> frame.quoteData.setRightChopValue(path));
		frame.signBuilder.add(rightChopButton, frame.cellConstraints.xy(5, 2));
		rightChopClearButton.addActionListener(new ClearSecondaryChopActionListener(this, rightChopButton));
		frame.signBuilder.add(rightChopClearButton, frame.cellConstraints.xy(5, 3));
		MainFrame.imageButton(frame, rightSignButton, frame.quoteData.getRightSign(), "preferencesFrame.addSign", path -> frame.quoteData.setRightSignValue(path));
		frame.signBuilder.add(rightSignButton, frame.cellConstraints.xy(7, 2));
		rightSignClearButton.addActionListener(new ClearSecondarySignActionListener(this, rightSignButton));
		frame.signBuilder.add(rightSignClearButton, frame.cellConstraints.xy(7, 3));
		rightChopButton.setEnabled(frame.quoteData.isShowRightSignBox());
		rightChopClearButton.setEnabled(frame.quoteData.isShowRightSignBox());
		rightSignButton.setEnabled(frame.quoteData.isShowRightSignBox());
		rightSignClearButton.setEnabled(frame.quoteData.isShowRightSignBox());

		JPanel leftSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.firstDateCheckBox.setText((String) frame.labels.get("quoSignDateL"));
		frame.firstDateCheckBox.addItemListener(new DateFieldToggleItemListener(this, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.firstDateCheckBox.setSelected(frame.quoteData.isShowLeftSignDate());
		leftDateButton.setEnabled(frame.quoteData.isShowLeftSignDate());
		leftSignDateRow.add(frame.firstDateCheckBox);
		MainFrame.fillDate(frame.quoteData.getLeftSignDate(), leftSignYearField, leftSignMonthField, leftSignDayField);
		MainFrame.addDateFields(leftSignDateRow, leftSignYearField, leftSignMonthField, leftSignDayField);
		MainFrame.dateButton(frame, leftDateButton);
		leftDateButton.addActionListener(new DatePickerActionListener5(this, leftSignYearField, leftSignMonthField, leftSignDayField));
		leftSignDateRow.add(leftDateButton);
		frame.signBuilder.add(leftSignDateRow, frame.cellConstraints.xyw(1, 5, 3));

		JPanel rightSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.secondDateCheckBox.setText((String) frame.labels.get("quoSignDateR"));
		frame.secondDateCheckBox.addItemListener(new SecondDateToggleItemListener(this, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		frame.secondDateCheckBox.setSelected(frame.quoteData.isShowRightSignDate());
		rightDateButton.setEnabled(frame.quoteData.isShowRightSignDate());
		rightSignDateRow.add(frame.secondDateCheckBox);
		MainFrame.fillDate(frame.quoteData.getRightSignDate(), rightSignYearField, rightSignMonthField, rightSignDayField);
		MainFrame.addDateFields(rightSignDateRow, rightSignYearField, rightSignMonthField, rightSignDayField);
		MainFrame.dateButton(frame, rightDateButton);
		rightDateButton.addActionListener(new SecondDatePickerActionListener2(this, rightSignYearField, rightSignMonthField, rightSignDayField));
		rightSignDateRow.add(rightDateButton);
		frame.signBuilder.add(rightSignDateRow, frame.cellConstraints.xyw(5, 5, 3));

		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 20, 17));

		// Tabs
		JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
		JPanel itemPanel = new JPanel(new BorderLayout());
		itemPanel.add(splitPane, BorderLayout.CENTER);
		if (frame.templateMode) {
			frame.tabbedPane.add(frame.messages.translate("quotationFrame.quotation"), LockOverlay.wrapPanel(mainPanel, LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), LockOverlay.wrapPanel(itemPanel, LockOverlay.isLocked()));
		}
		else {
			frame.tabbedPane.add(frame.messages.translate("quotationFrame.quotation"), mainPanel);
			frame.tabbedPane.add(frame.messages.translate("creditNoteFrame.lineItem"), itemPanel);
		}

		frame.initToolbar();
		frame.getContentPane().add(frame.statusPanelHelper.buildToolBar(frame.messages, frame.statusTitle), BorderLayout.NORTH);
		frame.getContentPane().add(new FastScrollPane(frame.tabbedPane), BorderLayout.CENTER);
		frame.afterSave();
		frame.pack();
		if (frame.savedWidth > 0 && frame.savedHeight > 0) {
			frame.setSize(frame.savedWidth, frame.savedHeight);
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		frame.setBounds(0, 0, width, height);
		frame.setLocationRelativeTo(frame.parentFrame);
		frame.setResizable(true);
		frame.setVisible(true);

		if (frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));

		frame.settingsListener = new QuotationPropertyListener(this, shippingDateField, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
		frame.settings.addPropertyChangeListener(frame.settingsListener);
	}

	/** A check box and its amount in the totals column, restored from the document. */
	private void amountRow(JCheckBox check, JTextField field, String labelKey, boolean shown, double amount, int row) {
		check.setText((String) frame.labels.get(labelKey));
		check.setSelected(shown);
		field.setHorizontalAlignment(JTextField.TRAILING);
		field.setText(shown ? DateUtils.formatAmount(amount) : "");
		field.setEditable(shown);
		field.setBackground(shown ? Colors.ENABLED : Colors.INACTIVE);
		frame.formBuilder.add(check, frame.cellConstraints.xyw(13, row, 3));
		frame.formBuilder.add(field, frame.cellConstraints.xy(17, row));
	}
}
