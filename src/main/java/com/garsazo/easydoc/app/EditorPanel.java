/*
 * Builds the quotation editor inside an existing QuoteDocumentFrame and then shows that frame. The
 * run method goes through the info tab, the line-item tab, the totals, notes and sign-box grid,
 * and the tab and toolbar assembly, in that order. Each widget's state is restored from
 * frame.quoteData, and the widgets are stored on the frame. Most of the many listener objects are
 * constructed with this EditorPanel, so they reach the frame only through its three aliases. The
 * saved-XML baseline and the settings property listener are set up last, once the frame is
 * visible.
 */
package com.garsazo.easydoc.app;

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
import com.garsazo.easydoc.util.TableClipboardHandler;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import javax.swing.event.DocumentListener;
import java.io.File;
import java.util.Calendar;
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

	/**
	 * All three fields refer to one and the same frame object, so a widget stored through window
	 * or quoteFrame is the same field that frame reads. Listeners built with this builder pick
	 * whichever alias they expect.
	 */
	EditorPanel(QuoteDocumentFrame frame) {
		this.frame = frame;
		this.window = frame;
		this.quoteFrame = frame;
	}

	/**
	 * Builds everything or nothing: when confirmPassword returns false, run returns before any
	 * widget is created, and the frame is never packed or shown.
	 */
	@Override
	public final void run() {
		// Abort if not initialized yet
		if (!frame.confirmPassword()) return;

		frame.updateScheduleLabel();

		// When the month format is "F", the month fields get 8 columns instead of 3.
		int monthWidth = 3;
		// AppSettings.monthFormat must not be null, or equalsIgnoreCase throws before any widget
		// exists; both "F" and "f" select the wide month fields.
		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
			monthWidth = 8;

		// The sign-box buttons and date fields stay local. They reach later code only because they
		// are passed to the toggle, clear and date-picker listeners below, and finally to the
		// QuotationPropertyListener at the end of run.
		JButton leftChopButton = new JButton();
		JButton leftChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftSignButton = new JButton();
		JButton leftSignClearButton = new JButton(frame.messages.translate("button.remove"));

		JButton rightChopButton = new JButton();
		JButton rightChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightSignButton = new JButton();
		JButton rightSignClearButton = new JButton(frame.messages.translate("button.remove"));

		// Each sign date is split into year, month and day fields. The month field gets the
		// monthWidth computed above, for example 8 columns when the month format is F and 3
		// otherwise.
		JButton leftDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField leftSignYearField = new JTextField(5);
		JTextField leftSignMonthField = new JTextField(monthWidth);
		JTextField leftSignDayField = new JTextField(3);

		JButton rightDateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField rightSignYearField = new JTextField(5);
		JTextField rightSignMonthField = new JTextField(monthWidth);
		JTextField rightSignDayField = new JTextField(3);

		// Two GridBag rows share one constraints object: row 0 holds the details form with weighty
		// 0 so it keeps its preferred height, and row 1 later gets weighty 1. GridBagLayout copies
		// the constraints on add, so changing gc afterwards affects only the later add.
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
		// The number field is created fresh on every run, and text reaching the
		// AuxiliaryFieldListener is passed to quoteData.setNumber through the lambda.
		frame.numberField = new JTextField(15);
		JPanel numberRow = MainFrame.numberRow(frame, new AuxiliaryFieldListener(frame.numberField, text -> frame.quoteData.setNumber(text)),
				new TextEditAction(this));

		// Stamp and watermark; each combo gets its own Vector built from the same stamp list, so
		// their selections are independent.
		frame.stampCombo = MainFrame.stampCombo(frame, numberRow, "ccFrame.stamp", frame.quoteData.getStampText(), new PrintSettingsSelectionListener(this), new ChooseAndApplyAction(this));
		// The same numberRow is handed to both stampCombo calls and only then added to the form,
		// so the number, stamp and watermark share one row. Each combo gets its own selection
		// listener and its own add action.
		window.watermarkCombo = MainFrame.stampCombo(frame, numberRow, "ccFrame.watermark", frame.quoteData.getWatermark(), new ProfileSelectListener(this), new QuoteWatermarkAddAction(this));
		formPanel.add(numberRow);

		// Currency
		formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		JPanel currencyRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Preselects the stored currency; the OptionSelectListener is passed in at creation rather
		// than added afterwards.
		window.currencyBox = MainFrame.currencyCombo(frame, frame.quoteData.getCurrency(), new OptionSelectListener(this));
		currencyRow.add(window.currencyBox);
		currencyRow.add(MainFrame.quickAddButton(frame, "tip.quickAddCurrency", new AddCurrencyActionListener(this)));
		// Despite its name, this check box carries the hide-empty-field setting. It is selected
		// before its listener is added, so restoring the stored flag does not fire
		// SelectionToggleListener3.
		frame.enableCurrencyCheck.setText(frame.messages.translate("documentFrame.hideEmptyField"));
		frame.enableCurrencyCheck.setSelected(frame.quoteData.isHideEmptyField());
		frame.enableCurrencyCheck.addItemListener(new SelectionToggleListener3(this));
		currencyRow.add(frame.enableCurrencyCheck);
		currencyRow.add(frame.sourceDocumentsPanel());
		formPanel.add(currencyRow);

		// Quotation date
		formPanel.add(new JLabel((String) frame.labels.get("quoDate")));
		// dateRow gets a factory that builds the picker action from the row's three date fields,
		// plus quoteData::setDate as the place where the edited date is written.
		formPanel.add(MainFrame.dateRow(frame, frame.quoteData.getDate(), (yearText, monthText, dayText) -> new DatePickerAction7(this, yearText, monthText, dayText),
				frame.quoteData::setDate));

		// Shipping date: free text, filled from the date picker.
		formPanel.add(new JLabel((String) frame.labels.get("quoShippingDate")));
		JPanel shippingDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JTextField shippingDateField = new JTextField(20);
		// The text is set before the document listener is attached, so loading the stored shipping
		// date does not reach FieldTextListener2. The picker action receives the same field so it
		// can write the chosen date into it.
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
		// Each of the three combos is built from a reference list, a lambda that reads an entry's
		// name for display and for matching, and the stored name to preselect. Every entry must be
		// of the cast type, or the lambda throws ClassCastException. Item listeners are added only
		// after creation, so the preselection fires none of them.
		frame.typeCombo = MainFrame.namedCombo(frame.referenceTypes, o -> ((ReferenceType) o).getName(), frame.quoteData.getSalesRep());
		frame.typeCombo.addItemListener(new TypeSelectionListener3(this));
		salesRow.add(frame.typeCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddSalesman", new QuoteSalesOptionAction(this)));
		// Fixed 30-pixel struts separate the sales-person, shipping-term and payment-term groups
		// within one flow row.
		salesRow.add(Box.createHorizontalStrut(30));
		salesRow.add(new JLabel((String) frame.labels.get("quoShippingTerm")));
		frame.statusCombo = MainFrame.namedCombo(frame.referenceStatuses, o -> ((ReferenceStatus) o).getName(), frame.quoteData.getShippingTerm());
		frame.statusCombo.addItemListener(new CategorySelectionListener2(this));
		salesRow.add(frame.statusCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddShipping", new ShippingAddressAction(this)));
		salesRow.add(Box.createHorizontalStrut(30));
		salesRow.add(new JLabel((String) frame.labels.get("quoPaymentTerm")));
		frame.codeCombo = MainFrame.namedCombo(frame.referenceCodes, o -> ((ReferenceCode) o).getName(), frame.quoteData.getPaymentTerm());
		frame.codeCombo.addItemListener(new PaymentTermSelectionListener(this));
		salesRow.add(frame.codeCombo);
		salesRow.add(MainFrame.quickAddButton(frame, "tip.quickAddPayment", new PaymentAddressAction(this)));
		formPanel.add(salesRow);

		// Status: the amount to pay (only the total for a quotation), copied beside it.
		formPanel.add(new JLabel((String) frame.labels.get("quoStatus")));
		JPanel statusRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// One item is appended on each run. The stored column index is applied only when it falls
		// in 0 to count-1; for example, with that single item, 0 selects it, while 1 or -1 leaves
		// the combo's default selection.
		frame.statusComboBox.addItem((String) frame.labels.get("quoTotal"));
		if (frame.quoteData.getColumns() >= 0 && frame.quoteData.getColumns() < frame.statusComboBox.getItemCount())
			frame.statusComboBox.setSelectedIndex(frame.quoteData.getColumns());
		frame.statusComboBox.addItemListener(new ComboSelectionItemListener(this));
		statusRow.add(frame.statusComboBox);
		// The total is formatted once here and shown beside the combo; nothing in run keeps it
		// updated.
		frame.totalCopyField.setText(DateUtils.formatAmount(frame.quoteData.getTotal()));
		statusRow.add(frame.totalCopyField);
		formPanel.add(statusRow);

		// Customer reference
		JButton referenceButton = new JButton(frame.messages.translate("button.add"));
		JButton referenceNoteButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		frame.enableCheckBox.setText((String) frame.labels.get("quoCusRefNumber"));
		// The listener is attached before the stored flag is restored, so setSelected(true) can
		// route the enabled state through WidgetEnableItemListener. The else branch sets the
		// inactive look and disables both buttons directly rather than relying on an event.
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
		// Pressing the OK button and pressing Enter in the nested field each trigger their own
		// NestedCheckActionListener instance; JTextField fires its action listeners on Enter.
		JButton nestingCheck = new JButton(frame.messages.translate("button.ok"));
		nestingCheck.addActionListener(new NestedCheckActionListener(this));
		frame.nestedField.addActionListener(new NestedCheckActionListener(this));
		referenceRow.add(frame.nestedField);
		referenceRow.add(nestingCheck);
		// Both buttons start enabled or disabled by the branch above, and the check box's listener
		// toggles them afterwards.
		referenceButton.addActionListener(new AddToNoteStorageActionListener(this));
		referenceRow.add(referenceButton);
		referenceNoteButton.addActionListener(new OpenDialogActionListener3(this));
		referenceRow.add(referenceNoteButton);
		referenceRow.add(frame.nestingLabel);
		formPanel.add(referenceRow);

		// Online link
		formPanel.add(new JLabel((String) frame.labels.get("quoScanToPay")));
		// The payment URL is filled before CodeTextListener3 is attached, so the stored value is
		// not reported as an edit.
		frame.linkField.setText(frame.quoteData.getPaymentUrl());
		frame.linkField.getDocument().addDocumentListener(new CodeTextListener3(this));
		formPanel.add(frame.linkField);

		// The details form goes into GridBag row 0, with weighty still 0.
		mainPanel.add(formPanel, gc);

		// Customer: billing block on the left, shipping block on the right.
		JPanel customerPanel = MainFrame.customerPanel(frame, "quo", new JTextField[] { frame.nameField, frame.emailField, frame.addressField,
				frame.secondAddressField, frame.cityField, frame.line2Field, frame.stateField, frame.line3Field, frame.zipField, frame.contactField,
				frame.countryField, frame.faxField, frame.phoneField, frame.websiteField },
				new DocumentListener[] { new AuxNoteListener(this), new FirstFieldDocListener(this), new NameTextListener(this),
				new SecondFieldDocListener(this), new AddressTextListener(this), new ThirdFieldDocListener(this), new CityTextListener(this),
				new FourthFieldDocListener(this), new StateTextListener(this), new FifthFieldDocListener(this), new ZipTextListener(this),
				new SixthFieldDocListener(this), new PhoneTextListener(this), new SeventhFieldDocListener(this) },
				new ToggleEnableListener2(frame), new ExtraInfoFieldSyncListener(frame),
				new JCheckBox[] { frame.enableBillToCheck, frame.enableTaxIdCheck, frame.enableShipToCheck, frame.enablePoCheck },
				new JTextField[] { frame.billToField, frame.taxIdField, frame.shipToField, frame.poField },
				new ItemListener[] { new QuoteBillToToggleListener(this), new FirstOptionalToggleListener(this), new QuoteShipToToggleListener(this),
				new SecondOptionalToggleListener(this) },
				new DocumentListener[] { new QuoteBillToTextListener(this), new EighthFieldDocListener(this), new QuoteShipToTextListener(this),
				new NinthFieldDocListener(this) },
				new ActionListener[] { new OpenCustomerDialogAction(this), new SubmitFormAction(this), new NewEntryAction(this),
				new RefreshFormAction(this), new CopyFormToModelAction(this) });

		// Row 1 gets weighty 1.0, so the customer area (or the customer list in batch mode) takes
		// all extra vertical space. customerPanel is built in both cases, before this choice is
		// made.
		gc.weighty = 1.0;
		gc.gridy = 1;
		// A batch template shows the list of its customers in place of the customer fields.
		mainPanel.add(frame.useAddressPanel ? frame.buildCustomerListPanel("quo", "quoTo") : customerPanel, gc);

		// Line items
		String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
		// The storage folder sits beside the document and is named after it with ".files"
		// appended; for /docs/q1.xml it is /docs/q1.xml.files. The table model and the column
		// layout below both receive this path.
		frame.itemTableModel = new QuotationTableModel(frame, frame.messages, frame.quoteData.getLineItems(), frame.labels, frame.quoteData.getDocVersion(), storageFolder);
		// The selection model is stored on the frame so other code can read the selected rows, and
		// SelectionTrackingListener follows every change to them.
		frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemTableModel, frame.messages);
		frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new SelectionTrackingListener(this));
		// The column layout needs frame.itemTable and the model, so it must run after both are
		// assigned above.
		CreditNoteLayout.layoutItemColumns(frame, storageFolder);

		// The FormLayout column spec has fifteen pref columns, then one growing column, a 3dlu
		// gap, a pref column, an 8dlu gap and a final pref column, twenty in all. The growing
		// column pushes whatever occupies the last columns to the far right.
		MainFrame.itemButtons(frame, "p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p",
				new MoveQuotationRowsUpAction(this), new MoveQuotationRowsDownAction(this), new ShowItemListDialogAction(this),
				new RemoveRowsAction(this), new ClearSelectedRowsAction(this), new ClearAllQuotationRowsAction(this));

		// The spinner allows 0 to 100 extra blank lines in steps of 1. A stored value outside that
		// range makes SpinnerNumberModel throw IllegalArgumentException and aborts the build.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.quoteData.getExtraEmptyLine(), 0, 100, 1);
		frame.quantitySpinner = new JSpinner(spinnerModel);
		frame.quantitySpinner.addChangeListener(new PrintCopiesChangeListener(this));
		JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		extraLinePanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
		extraLinePanel.add(frame.quantitySpinner);
		// The formBuilder grid places the totals' check boxes and labels at column 13 or 15 and
		// their amounts at column 17. Totals use rows 1 to 14, the notes bar row 15, the notes
		// area row 16 and the sign boxes row 20; this spinner panel spans columns 10 to 12 of row
		// 1.
		frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(10, 1, 3));

		// Totals column: subtotal, discount, shipping, the three taxes and the total.
		frame.subtotalField.setBackground(Colors.READ_ONLY);
		// The subtotal is display-only: it is not editable, uses the read-only colour and is
		// right-aligned like every other amount.
		frame.subtotalField.setEditable(false);
		frame.subtotalField.setHorizontalAlignment(JTextField.TRAILING);
		frame.formBuilder.addLabel((String) frame.labels.get("quoSubtotal"), frame.cellConstraints.xyw(15, 1, 2));
		frame.formBuilder.add(frame.subtotalField, frame.cellConstraints.xy(17, 1));

		JButton discountButton = new JButton("...");
		discountButton.setToolTipText(frame.messages.translate("tip2.editDiscount"));
		// The check is restored before its listener is added, so the stored state fires nothing.
		// The button's enabled state is therefore set directly from the same flag, and the
		// listener keeps them in step afterwards.
		frame.enableDiscountCheck.setSelected(frame.quoteData.isShowDiscount());
		frame.enableDiscountCheck.addItemListener(new QuotationDiscountToggleListener(this, discountButton));
		discountButton.setEnabled(frame.quoteData.isShowDiscount());
		discountButton.addActionListener(new EditDiscountAction(this));
		frame.formBuilder.add(frame.enableDiscountCheck, frame.cellConstraints.xy(13, 2));
		frame.formBuilder.add(discountButton, frame.cellConstraints.xy(15, 2));
		MainFrame.totalField(frame.shippingAmountField);
		// shippingAmountField takes the column-17 cell of row 2, next to the discount check and
		// button, and is styled by MainFrame.totalField.
		frame.formBuilder.add(frame.shippingAmountField, frame.cellConstraints.xy(17, 2));
		frame.updateDiscountLabel(frame.quoteData.getDiscountPercent());

		// The subtotal after the discount, shown on the document while its check is on (the
		// shipping amount has its own row below).
		frame.enableShippingCheck.setText((String) frame.labels.get("quoSubTotal"));
		// This check is restored before QuotationShippingToggleListener is attached. The subtotal
		// text and the field's enabled look are then set from the same isShowSubTotal flag.
		frame.enableShippingCheck.setSelected(frame.quoteData.isShowSubTotal());
		frame.enableShippingCheck.addItemListener(new ShippingToggleListener(this));
		frame.formBuilder.add(frame.enableShippingCheck, frame.cellConstraints.xyw(13, 3, 3));
		frame.shippingField.setHorizontalAlignment(JTextField.TRAILING);
		frame.shippingField.setText(DateUtils.formatAmount(frame.quoteData.getSubtotal()));
		MainFrame.enableField(frame.shippingField, frame.quoteData.isShowSubTotal());
		frame.formBuilder.add(frame.shippingField, frame.cellConstraints.xy(17, 3));

		// Each taxRow call fills one grid row (4, 5 and 6). It passes the button it creates to the
		// factory, so the toggle listener controls that very button, and it returns the button for
		// the hide-all step below.
		JButton tax1Button = MainFrame.taxRow(frame, window.enableTax1Check, frame.quoteData.getShowTax(), button -> new TaxToggleListener3(this, button), new TaxDialogAction(this), window.taxAmountField, 4);
		frame.updateTax1Label(frame.quoteData.getBaseTaxPercent());

		JButton tax2Button = MainFrame.taxRow(frame, window.enableTax2Check, frame.quoteData.getShowTax2(), button -> new SecondTaxToggleListener(this, button), new SecondTaxDialogAction(this), window.tax1AmountField, 5);
		frame.updateTax2Label(frame.quoteData.getBaseTaxPercent2());

		JButton tax3Button = MainFrame.taxRow(frame, window.enableTax3Check, frame.quoteData.getShowTax3(), button -> new ThirdTaxToggleListener2(this, button), new ThirdTaxDialogAction(this), window.tax2AmountField, 6);

		// When hideAllTax is set, the checks, buttons and amount fields are only made invisible:
		// they keep their grid cells and their listeners.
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
		// Each listener and verifier is attached after amountRow has restored the row, so
		// restoring fires nothing. Each verifier runs when focus tries to leave its field.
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
		// The check and the field's colour both follow isShowTotalBeforeTax, and the field sits in
		// row 11. Rows 12 and 13 stay empty between it and the total in row 14.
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
		// The total uses row 14, and it is greyed only when the stored flag hides it; otherwise
		// the colour set by totalField stays.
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
		// The remark check spans columns 1 to 9 of row 2, with its area below in rows 3 to 8. Its
		// text comes from the customer's notes, not from a field of the quotation itself.
		frame.formBuilder.add(frame.remarkCheck, frame.cellConstraints.xyw(1, 2, 9));
		frame.remarkField.setText(frame.quoteData.getCustomer().getCusNotes());
		frame.remarkField.getDocument().addDocumentListener(new RemarkTextListener(this));
		frame.formBuilder.add(new FastScrollPane(frame.remarkField), frame.cellConstraints.xywh(1, 3, 11, 6));

		// Amount in words: filled by afterSave while the check is on.
		window.enableNotesCheck.setText((String) frame.labels.get("quoAmountWords"));
		// The amount-in-words area is never editable; only its background follows the flag,
		// read-only colour when shown and inactive when hidden. It fills rows 10 to 14 beside the
		// totals.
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
		// TextEnableListener is built with the frame and the check box and is handed the load
		// button, so it switches that button together with the notes area.
		frame.enableBaseNotesCheck.addItemListener(new TextEnableListener(frame, frame.enableBaseNotesCheck, loadNotes, loadNotes));
		loadNotes.addActionListener(new OpenDialogActionListener3(this));
		// The check starts unselected, so setSelected(true) fires the listener for the enabled case;
		// the disabled case is set up here.
		if (frame.quoteData.isShowBaseNotes()) {
			frame.enableBaseNotesCheck.setSelected(true);
		}
		else {
			frame.baseNotesArea.setText("");
			// Disabled look set by hand: the area is greyed and locked and the load button is
			// disabled, because no item event fires on this path.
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
		// The stored notes are loaded in both branches, so an area switched off above still shows
		// its text.
		frame.baseNotesArea.setText(frame.quoteData.getBaseNotes());
		// Attached after the stored notes are loaded, so filling the area does not reach it.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedCheckAction(frame, frame.noteInfoLabel));
		// The focus listener is added alongside the delayed document listener; both are attached
		// only after the stored text is in place.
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
		// Columns 1, 3, 5 and 7 form one group and share a width, so all four image buttons line
		// up. Column 4 grows with weight 5 and pushes the left and right boxes apart. Rows are:
		// check boxes, image buttons, remove buttons, a 3dlu gap, then the date rows.
		signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
		frame.signBuilder = new PanelBuilder(signLayout);
		frame.signBuilder.setDefaultDialogBorder();
		// setBorder replaces the default dialog border set just before with a 5/10 empty border.
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		frame.firstExpiryCheckBox.setText(frame.messages.translate("creditNoteFrame.lhsSignBox"));
		// The toggle listener is added before setSelected, so a stored true can pass all eight
		// left-side widgets through it. The date check's enabled state is set directly from the
		// same flag.
		frame.firstExpiryCheckBox.addItemListener(new ExpiryToggleItemListener(this, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.firstExpiryCheckBox.setSelected(frame.quoteData.isShowLeftSignBox());
		frame.firstDateCheckBox.setEnabled(frame.quoteData.isShowLeftSignBox());
		frame.signBuilder.add(frame.firstExpiryCheckBox, frame.cellConstraints.xyw(1, 1, 3));

		frame.secondExpiryCheckBox.setText(frame.messages.translate("creditNoteFrame.rhsSignBox"));
		frame.secondExpiryCheckBox.addItemListener(new SecondExpiryToggleItemListener(this, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		frame.secondExpiryCheckBox.setSelected(frame.quoteData.isShowRightSignBox());
		frame.secondDateCheckBox.setEnabled(frame.quoteData.isShowRightSignBox());
		frame.signBuilder.add(frame.secondExpiryCheckBox, frame.cellConstraints.xyw(5, 1, 3));

		// Each image button shows the stored image and, when a new file is picked, hands the
		// chosen path to the quotation through the setter lambda. Its remove button sits in the
		// same column one row lower.
		MainFrame.imageButton(frame, leftChopButton, frame.quoteData.getLeftChop(), "preferencesFrame.addChop", path -> frame.quoteData.setLeftChopValue(path));
		frame.signBuilder.add(leftChopButton, frame.cellConstraints.xy(1, 2));
		leftChopClearButton.addActionListener(new ClearPrimaryChopActionListener(this, leftChopButton));
		frame.signBuilder.add(leftChopClearButton, frame.cellConstraints.xy(1, 3));
		MainFrame.imageButton(frame, leftSignButton, frame.quoteData.getLeftSign(), "preferencesFrame.addSign", path -> frame.quoteData.setLeftSignValue(path));
		frame.signBuilder.add(leftSignButton, frame.cellConstraints.xy(3, 2));
		leftSignClearButton.addActionListener(new ClearPrimarySignActionListener(this, leftSignButton));
		frame.signBuilder.add(leftSignClearButton, frame.cellConstraints.xy(3, 3));
		// Sets all four left-side buttons from the stored flag, so they are correct even when
		// selecting the check fires no event.
		MainFrame.enableButtons(frame.quoteData.isShowLeftSignBox(), leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton);

		MainFrame.imageButton(frame, rightChopButton, frame.quoteData.getRightChop(), "preferencesFrame.addChop", path -> frame.quoteData.setRightChopValue(path));
		frame.signBuilder.add(rightChopButton, frame.cellConstraints.xy(5, 2));
		rightChopClearButton.addActionListener(new ClearSecondaryChopActionListener(this, rightChopButton));
		frame.signBuilder.add(rightChopClearButton, frame.cellConstraints.xy(5, 3));
		MainFrame.imageButton(frame, rightSignButton, frame.quoteData.getRightSign(), "preferencesFrame.addSign", path -> frame.quoteData.setRightSignValue(path));
		frame.signBuilder.add(rightSignButton, frame.cellConstraints.xy(7, 2));
		rightSignClearButton.addActionListener(new ClearSecondarySignActionListener(this, rightSignButton));
		frame.signBuilder.add(rightSignClearButton, frame.cellConstraints.xy(7, 3));
		MainFrame.enableButtons(frame.quoteData.isShowRightSignBox(), rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton);

		JPanel leftSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.firstDateCheckBox.setText((String) frame.labels.get("quoSignDateL"));
		// The date-check listener is added first, so restoring the flag goes through it. The
		// picker button's enabled state is also set directly. fillDate spreads the stored date
		// over the three fields before they are added to the row.
		frame.firstDateCheckBox.addItemListener(new DateFieldToggleItemListener(this, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.firstDateCheckBox.setSelected(frame.quoteData.isShowLeftSignDate());
		leftDateButton.setEnabled(frame.quoteData.isShowLeftSignDate());
		leftSignDateRow.add(frame.firstDateCheckBox);
		MainFrame.fillDate(frame.quoteData.getLeftSignDate(), leftSignYearField, leftSignMonthField, leftSignDayField);
		MainFrame.addDateFields(leftSignDateRow, leftSignYearField, leftSignMonthField, leftSignDayField);
		MainFrame.dateButton(frame, leftDateButton);
		// The picker action receives the same three fields that fillDate filled, so a picked date
		// overwrites them in place.
		leftDateButton.addActionListener(new DatePickerActionListener5(this, leftSignYearField, leftSignMonthField, leftSignDayField));
		leftSignDateRow.add(leftDateButton);
		frame.signBuilder.add(leftSignDateRow, frame.cellConstraints.xyw(1, 5, 3));

		JPanel rightSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.secondDateCheckBox.setText((String) frame.labels.get("quoSignDateR"));
		// Mirrors the left date row for the right sign box, with its own listener, picker action
		// and fields, placed at column 5 of sign row 5.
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

		// The whole sign grid occupies row 20 of the form, across 17 columns.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 20, 17));

		// Tabs
		JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
		// The vertical split puts the item table above the scrollable totals-and-notes form.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
		JPanel itemPanel = new JPanel(new BorderLayout());
		itemPanel.add(splitPane, BorderLayout.CENTER);
		// Tab order is the template tab (only in template mode), then the quotation details, the
		// line items, and finally the photo and PDF attachment tabs.
		if (frame.templateMode) frame.addTab("templateFrame.template", frame.buildTemplatePanel());
		frame.addTab("quotationFrame.quotation", mainPanel);
		frame.addTab("creditNoteFrame.lineItem", itemPanel);
		frame.addAttachmentTabs("attachmentFrame.photoAttachment", "attachmentFrame.pdfAttachment");

		// initToolbar must run before buildToolBar; the toolbar goes north and the scrolling
		// tabbed pane fills the centre.
		frame.initToolbar();
		frame.getContentPane().add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle), BorderLayout.NORTH);
		frame.getContentPane().add(new FastScrollPane(frame.tabbedPane), BorderLayout.CENTER);
		// afterSave runs once every field and table exists, before the frame is packed and made
		// visible.
		frame.afterSave();
		frame.pack();
		// pack first computes the preferred layout, then sizeToSaved applies the stored frame size
		// on top of it.
		MainFrame.sizeToSaved(frame);
		frame.setResizable(true);
		frame.setVisible(true);

		// A saved XML text is captured only when none exists yet. It is taken after the frame is
		// built and shown, so it reflects the state just loaded, and an existing value is kept.
		if (frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));

		// The property listener is attached last, after the baseline above, so nothing done while
		// building reaches it. It receives the local shipping-date field and the sign-box widgets
		// that are not stored on the frame.
		frame.settingsListener = new QuotationPropertyListener(this, shippingDateField, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
		frame.settings.addPropertyChangeListener(frame.settingsListener);
	}

	/** A check box and its amount in the totals column, restored from the document. */
	private void amountRow(JCheckBox check, JTextField field, String labelKey, boolean shown, double amount, int row) {
		// The text is the formatted amount when the row is shown and blank when hidden; the field
		// is editable only when shown, with the enabled or inactive colour to match. The check
		// spans columns 13 to 15 and the field takes column 17 of the given row; callers use rows
		// 7 to 10.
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
