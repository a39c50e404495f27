/*
 * Builds the invoice editor inside a DocumentEditFrame and stores each widget on the frame's
 * fields. run fills the info tab with the header form and the customer block. It fills the
 * line-item tab with the item table above a form holding the totals column, notes, payments and
 * sign boxes, then adds the tabs, sizes the frame and shows it. The static helpers build rows from
 * a DocumentFrame's messages, labels, settings and formBuilder, so other editors can share them.
 * Most widgets get their stored state before their listener is attached, so building raises no
 * item or document events. itemButtons must create frame.formBuilder before anything is added to
 * it.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.TableClipboardHandler;
import com.garsazo.easydoc.util.TimestampCellRenderer2;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import com.garsazo.easydoc.report.Customer;
import java.awt.event.ItemListener;
import javax.swing.event.DocumentListener;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Function;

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
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;

/**
 * Runnable that builds the invoice editor into the given {@link DocumentEditFrame}: the info tab
 * with the invoice header, the customer's billing and shipping blocks and the terms, the line-item
 * tab with its totals, payments, notes and sign boxes, and the attachment tabs. Every listener
 * receives this builder and reaches the frame through its frame field. The frame is then sized and shown.
 */
final class MainFrame implements Runnable {

	/**
	 * The invoice frame that all widgets built here are stored on.
	 */
	DocumentEditFrame frame;

	/**
	 * Only stores the frame; nothing is built until run is called. run creates and shows Swing
	 * components, so it belongs on the event dispatch thread.
	 */
	MainFrame(DocumentEditFrame frame) {
		this.frame = frame;
	}

	/**
	 * Builds in a fixed order: password check, reference registration, header form, customer
	 * block, line items with their button row, totals, notes, payments, sign boxes, tabs, sizing
	 * and display, and last the settings listener. A failed password check returns before any
	 * widget is made, so the frame is never shown.
	 */
	@Override
	public final void run() {
		// Nothing is built when the document password is not given
		if (!frame.confirmPassword()) return;

		// Runs before any widget is built, ahead of the combos below that read
		// frame.referenceTypes, frame.referenceStatuses and frame.referenceCodes.
		frame.registerReferences();

		// When the month format is "F", the month fields get 8 columns instead of 3.
		int monthWidth = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F"))
			monthWidth = 8;

		// One GridBag column, reused for both rows. The header form goes in row 0 with weighty 0,
		// so it keeps its preferred height. The customer block later gets weighty 1 in row 1, so
		// all spare height goes there. The fill is horizontal and the anchor is NORTH, so both
		// stretch only in width and stay at the top of their cells.
		JPanel mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = GridBagConstraints.NORTH;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.gridy = 0;
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		// Invoice details
		JPanel formPanel = new JPanel(new FormLayout2(-1, 10, 0));
		// The form takes components in caption-then-value pairs, so every row below adds a label,
		// blank where there is no caption, before its row panel.
		formPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Hide-empty-field option
		formPanel.add(new JLabel(""));
		// The check takes the stored hide-empty-field flag before CheckBoxListener2 is attached,
		// so restoring the flag fires no item event.
		frame.optionCheck = new JCheckBox(frame.messages.translate("frame.hideEmptyField"));
		frame.optionCheck.setSelected(frame.invoice.isHideEmptyField());
		frame.optionCheck.addItemListener(new CheckBoxListener2(this));
		JPanel hideEmptyRow = new JPanel(new BorderLayout());
		hideEmptyRow.add(frame.optionCheck, BorderLayout.WEST);
		// The source documents panel shares the row with the check box, pushed to the right edge
		// by BorderLayout.EAST.
		hideEmptyRow.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
		formPanel.add(hideEmptyRow);

		// Invoice number: read-only, edited through the number dialog only.
		formPanel.add(new JLabel((String) frame.labels.get("invNumber")));
		// numberRow fills the number field and wires NameFieldListener and TextDialogAction. The
		// row panel it returns is still open here: the stamp and watermark combos below append to
		// it before it joins the form.
		JPanel numberRow = numberRow(frame, new NameFieldListener(this), new TextDialogAction(this));

		// Stamp and watermark, each combo with its own Vector so the selections are independent.
		frame.stampCombo = stampCombo(frame, numberRow, "ccFrame.stamp", frame.invoice.getStampText(), new ComboSelectListener(this), new TaxRateDialogAction(this));
		// The watermark combo lists the same stamps as the stamp combo and is preselected by the
		// invoice's watermark text. stampCombo adds a gap, caption, combo and quick-add button, so
		// the finished row reads number, edit button, stamp group and watermark group.
		frame.watermarkCombo = stampCombo(frame, numberRow, "ccFrame.watermark", frame.invoice.getWatermark(), new DocTypeComboListener(this), new QuickAddWatermarkListener2(this));
		// Added only after both combos were appended, so the row is complete when it joins the
		// form.
		formPanel.add(numberRow);

		// Currency
		formPanel.add(new JLabel(frame.messages.translate("currencyFrame.currency")));
		JPanel currencyRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// currencyCombo calls toString on the stored currency, so getCurrency must not return
		// null. PeriodSelectListener is attached after the preselection.
		frame.currencyCombo = currencyCombo(frame, frame.invoice.getCurrency(), new PeriodSelectListener(this));
		currencyRow.add(frame.currencyCombo);
		currencyRow.add(quickAddButton(frame, "tip.quickAddCurrency", new AddCurrencyAction(this)));
		formPanel.add(currencyRow);

		// Invoice date
		formPanel.add(new JLabel((String) frame.labels.get("invDate")));
		// The lambda builds a DateSelectListener over the three date fields that dateRow creates.
		// frame.invoice::setDate is called only in template mode, and then with a zero timestamp.
		formPanel.add(dateRow(frame, frame.invoice.getDate(), (yearText, monthText, dayText) -> new DateSelectListener(this, yearText, monthText, dayText),
				frame.invoice::setDate));

		formPanel.add(new JLabel((String) frame.labels.get("invType")));
		JPanel typeRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The type combo lists frame.referenceTypes but is preselected by the invoice's sales rep
		// name, compared case-insensitively. If nothing matches, the combo keeps its default
		// selection. The listener is attached on the next line, after the preselection.
		frame.typeCombo = namedCombo(frame.referenceTypes, o -> ((ReferenceType) o).getName(), frame.invoice.getSalesRep());
		frame.typeCombo.addItemListener(new TypeSelectionListener(this));
		typeRow.add(frame.typeCombo);
		typeRow.add(quickAddButton(frame, "tip.quickAddSalesman", new ClientPickAction(this)));
		formPanel.add(typeRow);

		// Shipping and payment terms
		formPanel.add(new JLabel((String) frame.labels.get("invShippingTerm")));
		JPanel termRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Same pattern as the type combo: statuses matched against the stored shipping term, with
		// the listener added afterwards.
		frame.statusCombo = namedCombo(frame.referenceStatuses, o -> ((ReferenceStatus) o).getName(), frame.invoice.getShippingTerm());
		frame.statusCombo.addItemListener(new ShippingTermListener(this));
		termRow.add(frame.statusCombo);
		termRow.add(quickAddButton(frame, "tip.quickAddShipping", new ShippingTermPickAction(this)));
		// A 30-pixel gap separates the shipping term group from the payment term group in the same
		// flow row.
		termRow.add(Box.createHorizontalStrut(30));
		termRow.add(new JLabel((String) frame.labels.get("invPaymentTerm")));
		// The code combo lists frame.referenceCodes and is matched against the stored payment
		// term. Its quick-add button follows it in the row.
		frame.codeCombo = namedCombo(frame.referenceCodes, o -> ((ReferenceCode) o).getName(), frame.invoice.getPaymentTerm());
		frame.codeCombo.addItemListener(new PaymentTermListener(this));
		termRow.add(frame.codeCombo);
		termRow.add(quickAddButton(frame, "tip.quickAddPayment", new PaymentTermPickAction(this)));
		formPanel.add(termRow);

		// Shipping date: free text, filled from the date picker.
		formPanel.add(new JLabel((String) frame.labels.get("invShippingDate")));
		JPanel shippingDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The stored shipping date text is set before ShippingDateFieldListener is attached, so
		// loading it raises no document event in that listener.
		frame.dateField.setText(frame.invoice.getShippingDateText());
		frame.dateField.getDocument().addDocumentListener(new ShippingDateFieldListener(this));
		shippingDateRow.add(frame.dateField);
		// dateButton sets the pick-date tip, clears the margins and turns off focus requests on
		// click, so dateField keeps focus when the picker is pressed.
		JButton shippingDatePicker = dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		shippingDatePicker.addActionListener(new DateStampAction(this));
		shippingDateRow.add(shippingDatePicker);
		formPanel.add(shippingDateRow);

		// Payment notes with the nesting check and note storage.
		JButton codeNoteButton = new JButton(frame.messages.translate("button.add"));
		// Both buttons are made before the check box because AuxiliaryToggleListener is built
		// around them. Their own actions are attached later, once the notes area exists.
		JButton codeStorageButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		frame.palNotesCheck.setText((String) frame.labels.get("invNotes"));
		// The stored flag is applied before the listener is attached, so restoring it fires no
		// item event.
		frame.palNotesCheck.setSelected(frame.invoice.isShowPalNotes());
		frame.palNotesCheck.addItemListener(new AuxiliaryToggleListener(this, codeNoteButton, codeStorageButton));
		formPanel.add(frame.palNotesCheck);
		JPanel codeRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.palNotesArea.setText(frame.invoice.getPalNotes());
		// Edits reach NestedTextChangeListener through a DelayedDocumentListener with 1000 as its
		// first argument. The line-item notes below are wrapped the same way. The text is set
		// first, so loading it raises no event.
		frame.palNotesArea.getDocument().addDocumentListener(new DelayedDocumentListener(1000, new NestedTextChangeListener(this)));
		codeRow.add(new FastScrollPane(frame.palNotesArea));
		codeNoteButton.addActionListener(new ProcessAction(this));
		codeRow.add(codeNoteButton);
		codeStorageButton.addActionListener(new OpenDialogAction(this));
		codeRow.add(codeStorageButton);
		// Starts with empty text. It is stored on the frame so listeners that run later can set
		// it.
		frame.nestingLabel = new JLabel("");
		codeRow.add(frame.nestingLabel);
		formPanel.add(codeRow);

		mainPanel.add(formPanel, gc);
		// Runs after formPanel has joined mainPanel, and appends its rows to the end of the same
		// form.
		frame.addCustomFields(formPanel);

		// Customer: billing block on the left, shipping block on the right.
		JPanel customerPanel = customerPanel(frame, "inv", new JTextField[] { frame.customerNameField, frame.descriptionField, frame.memoField,
				frame.shippingAddress1Field, frame.addressField1, frame.shippingAddress2Field, frame.addressField2, frame.shippingAddress3Field,
				frame.cityField, frame.shippingAddress4Field, frame.stateField, frame.shippingAddress5Field, frame.zipField, frame.shippingAddress6Field },
				new DocumentListener[] { new PrimaryFieldListener(this), new BackupFieldListener(this), new SecondFieldListener(this),
				new BackupSecondFieldListener(this), new ThirdFieldListener(this), new BackupThirdFieldListener(this), new FourthFieldListener(this),
				new BackupFourthFieldListener(this), new FifthFieldListener(this), new BackupFifthFieldListener(this), new SixthFieldListener(this),
				new BackupSixthFieldListener(this), new SeventhFieldListener(this), new BackupSeventhFieldListener(this) },
				new OptionalFieldToggle(this), new OptionalFieldListener(this),
				new JCheckBox[] { frame.useRecipientCheck, frame.shippingTelCheck, frame.shipToCheck, frame.shippingVatCheck },
				new JTextField[] { frame.recipientField, frame.shippingTelField, frame.shipToField, frame.shippingVatField },
				new ItemListener[] { new SecondOptionToggle(this), new BackupOptionToggle(this), new ThirdOptionToggle(this),
				new BackupThirdOptionToggle(this) },
				new DocumentListener[] { new SecondOptionListener(this), new BackupSecondOptionListener(this), new ThirdOptionListener(this),
				new BackupThirdOptionListener(this) },
				new ActionListener[] { new RunReportListener(this), new SaveDocumentListener(this), new AddDocumentListener(this),
				new CopyToBackupAction(this), new RestoreFromBackupAction(this) });

		// The customer block takes row 1 with weighty 1.0. gc is mutated rather than copied, which
		// is safe because GridBagLayout clones the constraints on each add.
		gc.weighty = 1.0;
		gc.gridy = 1;
		// A batch template shows the list of its customers in place of the customer fields.
		mainPanel.add(frame.useAddressPanel ? frame.buildCustomerListPanel("inv", "invTo") : customerPanel, gc);

		// Line items
		String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
		// The storage folder sits beside the document file and is named after it plus ".files".
		// For example, /docs/a.inv gives /docs/a.inv.files. The same path reaches the table model
		// and the column layout.
		frame.itemModel = new InvoiceTableModel(frame, frame.messages, frame.invoice.getLineItems(), frame.labels, frame.invoice.getDocVersion(), storageFolder);
		frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.itemModel, frame.messages);
		// A key listener on the item table, with TableClipboardHandler given that same table.
		frame.itemTable.addKeyListener(new TableClipboardHandler(frame.itemTable));
		// The selection model is kept on the frame, and TableSelectionListener hears every row
		// selection change.
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new TableSelectionListener(this));
		// Called only after frame.itemTable and frame.itemModel are set, so the column layout can
		// use both.
		CreditNoteLayout.layoutItemColumns(frame, storageFolder);

		// Creates frame.formBuilder, so it must run before every formBuilder.add below. The row
		// spec has 22 rows: rows 1 to 15 take their preferred height, row 16 grows, rows 17, 19
		// and 21 are gaps, and rows 18, 20 and 22 are preferred. The break options use row 18 and
		// the sign panel row 22.
		itemButtons(frame, "p, p, p, p, p, p, p, p, p, p, p, p, p, p, p, pref:grow, 3dlu, p, 8dlu, p, 3dlu, p", new MoveRowsUpListener(this),
				new MoveRowsDownListener(this), new InvoiceItemListListener(this), new DeleteSelectedListener(this),
				new RemoveSelectedListener(this), new ClearAllEntriesListener(this));

		// SpinnerNumberModel allows 0 to 100 in steps of 1. Its constructor throws
		// IllegalArgumentException when the stored extra-line count lies outside that range.
		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(frame.invoice.getExtraEmptyLine(), 0, 100, 1);
		frame.extraLinesSpinner = new JSpinner(spinnerModel);
		frame.extraLinesSpinner.addChangeListener(new SpinnerChangeListener3(this));
		JPanel extraLinePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		extraLinePanel.add(new JLabel(frame.messages.translate("frame.extraBlankLine")));
		extraLinePanel.add(frame.extraLinesSpinner);
		// Spans columns 10 to 12 of row 1, left of the subtotal label at columns 15 to 16.
		frame.formBuilder.add(extraLinePanel, frame.cellConstraints.xyw(10, 1, 3));

		// Totals column: subtotal, discount, the optional amounts, the three taxes, the deposit
		// and the balance.
		totalField(frame.subtotalField);
		// In the totals column, column 12 holds the name-and-percent display, 13 the check or
		// label, 15 the edit button and 17 the right-aligned amount. Each total takes one row,
		// from 1 down to 15.
		frame.formBuilder.addLabel((String) frame.labels.get("invSubtotal"), frame.cellConstraints.xyw(15, 1, 2));
		frame.formBuilder.add(frame.subtotalField, frame.cellConstraints.xy(17, 1));

		JButton discountButton = new JButton("...");
		discountButton.setToolTipText(frame.messages.translate("tip2.editDiscount"));
		frame.discountCheck.setSelected(frame.invoice.isShowDiscount());
		// The check's stored state is set before DiscountToggleListener, which is built around the
		// discount button, is attached. The button's enabled state is then set directly from the
		// same flag.
		frame.discountCheck.addItemListener(new DiscountToggleListener(this, discountButton));
		discountButton.setEnabled(frame.invoice.isShowDiscount());
		discountButton.addActionListener(new DiscountEditListener(this));
		frame.formBuilder.add(frame.discountCheck, frame.cellConstraints.xy(13, 2));
		frame.formBuilder.add(discountButton, frame.cellConstraints.xy(15, 2));
		totalField(frame.discountField);
		frame.formBuilder.add(frame.discountField, frame.cellConstraints.xy(17, 2));
		displayField(frame.discountDisplayField, 2);
		// Runs after the display field is placed in row 2, with the stored discount percent.
		frame.showDiscount(frame.invoice.getDiscountPercent());

		// optionRow fills rows 3 to 7 with the optional amounts. Each listener is attached after
		// the row is placed. An InputVerifier runs when focus tries to leave its field.
		optionRow(frame.shippingCheck, frame.shippingField, (String) frame.labels.get("invShipping"), 3);
		frame.shippingCheck.addItemListener(new OptionFieldToggleListener(this));
		frame.shippingField.setInputVerifier(new OptionFieldInputVerifier(this));
		optionRow(frame.packagingCheck, frame.packagingField, (String) frame.labels.get("invPackaging"), 4);
		frame.packagingCheck.addItemListener(new SecondFieldToggleListener(this));
		frame.packagingField.setInputVerifier(new SecondFieldInputVerifier(this));
		optionRow(frame.insuranceCheck, frame.insuranceField, (String) frame.labels.get("invInsurance"), 5);
		frame.insuranceCheck.addItemListener(new ThirdFieldToggleListener(this));
		frame.insuranceField.setInputVerifier(new ThirdFieldInputVerifier(this));
		// The rounding and total-before-tax rows get only a check listener and no input verifier.
		optionRow(frame.roundingCheck, frame.roundingField, (String) frame.labels.get("invRounding"), 6);
		frame.roundingCheck.addItemListener(new FourthFieldResetListener(this));
		optionRow(frame.totalBeforeTaxCheck, frame.totalBeforeTaxField, (String) frame.labels.get("invTotalBeforeTax"), 7);
		frame.totalBeforeTaxCheck.addItemListener(new FourthFieldToggleListener(this));

		// taxRow builds rows 8 to 10. The lambda lets each toggle listener be built around the
		// edit button that taxRow creates. The returned button is kept so it can be hidden below.
		JButton taxButton = taxRow(frame, frame.tax1Check, frame.invoice.getShowTax(), button -> new TaxToggleListener(this, button), new TaxEditListener(this), frame.tax1AmountField, 8);
		displayField(frame.tax1DisplayField, 8);
		frame.showTax1(frame.invoice.getBaseTaxPercent());

		JButton secondTaxButton = taxRow(frame, frame.tax2Check, frame.invoice.getShowTax2(), button -> new TaxBlockToggleListener(this, button), new SecondTaxEditListener(this), frame.tax2AmountField, 9);
		displayField(frame.tax2DisplayField, 9);
		frame.showTax2(frame.invoice.getBaseTaxPercent2());

		JButton thirdTaxButton = taxRow(frame, frame.tax3Check, frame.invoice.getShowTax3(), button -> new ThirdTaxToggleListener(this, button), new ThirdTaxEditListener(this), frame.tax3AmountField, 10);
		displayField(frame.tax3DisplayField, 10);
		frame.showTax3(frame.invoice.getBaseTotal());

		// Only visibility changes. The three tax checks keep the stored state that taxRow gave
		// them.
		if (AppSettings.hideAllTax) {
			frame.tax1Check.setVisible(false);
			frame.tax1DisplayField.setVisible(false);
			frame.tax2DisplayField.setVisible(false);
			frame.tax3DisplayField.setVisible(false);
			frame.tax2Check.setVisible(false);
			frame.tax3Check.setVisible(false);
			taxButton.setVisible(false);
			secondTaxButton.setVisible(false);
			thirdTaxButton.setVisible(false);
			frame.tax1AmountField.setVisible(false);
			frame.tax2AmountField.setVisible(false);
			frame.tax3AmountField.setVisible(false);
		}

		// The total sits in row 11, between the last tax row and the deposit row.
		totalField(frame.totalField);
		frame.formBuilder.addLabel((String) frame.labels.get("invTotal"), frame.cellConstraints.xyw(15, 11, 2));
		frame.formBuilder.add(frame.totalField, frame.cellConstraints.xy(17, 11));

		// Deposit: the amount, verified on leaving the field, with its percent in the label.
		JButton depositButton = new JButton("...");
		depositButton.setToolTipText(frame.messages.translate("tip2.editDeposit"));
		// The stored deposit flag is applied before DepositToggleListener is attached. Unlike the
		// computed totals, the deposit amount is not made read-only. RateInputVerifier checks it
		// when focus leaves.
		frame.depositAmountCheck.setSelected(frame.invoice.isShowDeposit());
		frame.depositAmountCheck.addItemListener(new DepositToggleListener(this, depositButton));
		depositButton.setEnabled(frame.invoice.isShowDeposit());
		depositButton.addActionListener(new DepositEditAction(this));
		frame.depositAmountField.setInputVerifier(new RateInputVerifier(this));
		frame.depositAmountField.setHorizontalAlignment(JTextField.TRAILING);
		frame.formBuilder.add(frame.depositAmountCheck, frame.cellConstraints.xy(13, 12));
		frame.formBuilder.add(depositButton, frame.cellConstraints.xy(15, 12));
		frame.formBuilder.add(frame.depositAmountField, frame.cellConstraints.xy(17, 12));
		displayField(frame.depositDisplayField, 12);
		frame.showDeposit(frame.invoice.getDepositPercent());

		// Balance due.
		frame.balanceDueCheck.setText((String) frame.labels.get("invBalanceDue"));
		// The stored balance-due flag is applied before CheckboxFieldToggleListener is attached,
		// so restoring it fires no event.
		frame.balanceDueCheck.setSelected(frame.invoice.isShowBalanceDue());
		frame.balanceDueCheck.addItemListener(new CheckboxFieldToggleListener(this));
		totalField(frame.balanceDueField);
		frame.formBuilder.add(frame.balanceDueCheck, frame.cellConstraints.xyw(13, 13, 3));
		frame.formBuilder.add(frame.balanceDueField, frame.cellConstraints.xy(17, 13));

		// The amount to pay: the figure picked in the source combo (total, deposit or balance due)
		// is copied into the amount field, which afterSave keeps in step.
		frame.selectCombo.addItem((String) frame.labels.get("invTotal"));
		frame.selectCombo.addItem((String) frame.labels.get("invDeposit"));
		frame.selectCombo.addItem((String) frame.labels.get("invBalanceDue"));
		// The stored value is used as an index into the three items. For example, 2 selects the
		// balance due, while -1 or 3 keeps the first item, the total. Items and selection are set
		// before SelectionSourceListener is attached, so neither fires it.
		if (frame.invoice.getColumns() >= 0 && frame.invoice.getColumns() < frame.selectCombo.getItemCount())
			frame.selectCombo.setSelectedIndex(frame.invoice.getColumns());
		frame.selectCombo.addItemListener(new SelectionSourceListener(this));
		frame.formBuilder.add(frame.selectCombo, frame.cellConstraints.xyw(13, 14, 3));
		// The amount field stays editable, and AmountInputVerifier checks it when focus leaves.
		frame.amountField.setInputVerifier(new AmountInputVerifier(this));
		frame.amountField.setHorizontalAlignment(JTextField.TRAILING);
		frame.formBuilder.add(frame.amountField, frame.cellConstraints.xy(17, 14));

		// This check gets no stored state here, only its listener, and sits in row 15 with its
		// amount in column 17.
		frame.subtotalCheck.addItemListener(new SelectionToggleListener(this));
		frame.formBuilder.add(frame.subtotalCheck, frame.cellConstraints.xy(13, 15));
		frame.formBuilder.add(frame.subtotalAmountField, frame.cellConstraints.xy(17, 15));

		// Notes, saved through a delayed listener while the area has focus.
		JLabel notesMessage = new JLabel("");
		// The notes check spans columns 1 to 6 of row 2. The notesMessage label at columns 8 to 11
		// of the same row is where NestedTextValidator is given its output.
		frame.notesCheckBox = new JCheckBox((String) frame.labels.get("invNotes"));
		frame.notesCheckBox.addItemListener(new NotesCheckListener(this));
		frame.formBuilder.add(frame.notesCheckBox, frame.cellConstraints.xyw(1, 2, 6));
		frame.showAmountInWordsBox = new JCheckBox(frame.messages.translate("preferencesFrame.optionBoxAmountInWords"));
		frame.showAmountInWordsBox.setSelected(frame.invoice.isShowAmountInWords());
		frame.breakBeforeNotesCheckBox = new JCheckBox(frame.messages.translate("preferencesFrame.optionBoxBreakBeforeNote"));
		frame.breakBeforeNotesCheckBox.setSelected(frame.invoice.isBreakBeforeNotes());
		frame.breakBeforeCf21CheckBox = new JCheckBox(frame.messages.translate("preferencesFrame.optionBoxBreakBeforeCf21"));
		frame.breakBeforeCf21CheckBox.setSelected(frame.invoice.isBreakBeforeCf21());
		frame.breakBeforeCf22CheckBox = new JCheckBox(frame.messages.translate("preferencesFrame.optionBoxBreakBeforeCf22"));
		frame.breakBeforeCf22CheckBox.setSelected(frame.invoice.isBreakBeforeCf22());
		// The three option boxes take their stored flags before their listeners are attached. Each
		// PageBreakToggleListener gets the frame, its own box and an index: 0 for notes, 1 for
		// Cf21, 2 for Cf22.
		frame.breakBeforeNotesCheckBox.addItemListener(new PageBreakToggleListener(frame, frame.breakBeforeNotesCheckBox, 0));
		frame.breakBeforeCf21CheckBox.addItemListener(new PageBreakToggleListener(frame, frame.breakBeforeCf21CheckBox, 1));
		frame.breakBeforeCf22CheckBox.addItemListener(new PageBreakToggleListener(frame, frame.breakBeforeCf22CheckBox, 2));
		JPanel breakPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		breakPanel.add(frame.showAmountInWordsBox);
		breakPanel.add(frame.breakBeforeNotesCheckBox);
		breakPanel.add(frame.breakBeforeCf21CheckBox);
		breakPanel.add(frame.breakBeforeCf22CheckBox);
		// The option boxes share row 18 across columns 1 to 11, below the grow row.
		frame.formBuilder.add(breakPanel, frame.cellConstraints.xyw(1, 18, 11));
		frame.formBuilder.add(notesMessage, frame.cellConstraints.xyw(8, 2, 4));
		// One DelayedDocumentListener instance is kept on the frame and handed both to
		// FocusHandler and to the notes document, so the focus handler works on the same delayed
		// listener that hears the edits.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedTextValidator(this, notesMessage));
		frame.baseNotesArea.addFocusListener(new FocusHandler(this, frame.notesListener));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
		// The notes area spans columns 1 to 11 over rows 3 to 6, with the tag buttons in row 7
		// below it.
		frame.formBuilder.add(new FastScrollPane(frame.baseNotesArea), frame.cellConstraints.xywh(1, 3, 11, 4));

		// Tag buttons that wrap the selection in the notes text.
		JPanel tagPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// Each button passes its opening and closing tag to WrapSelectionAction. The eight buttons
		// sit in a gapless flow row.
		tagPanel.add(tagButton("images/bold24.png", "tip2.bold", "<b>", "</b>"));
		tagPanel.add(tagButton("images/italic24.png", "tip2.italic", "<i>", "</i>"));
		tagPanel.add(tagButton("images/underline24.png", "tip2.underline", "<u>", "</u>"));
		tagPanel.add(tagButton("images/del24.png", "tip2.del", "<del>", "</del>"));
		tagPanel.add(tagButton("images/large24.png", "tip2.large", "<large>", "</large>"));
		tagPanel.add(tagButton("images/small24.png", "tip2.small", "<small>", "</small>"));
		tagPanel.add(tagButton("images/red24.png", "tip2.red", "<red>", "</red>"));
		tagPanel.add(tagButton("images/yellow24.png", "tip2.yellow", "<yellow>", "</yellow>"));
		frame.formBuilder.add(tagPanel, frame.cellConstraints.xyw(1, 7, 11));

		// Payments received
		frame.paymentTableModel = new PaymentTableModel(frame, frame.messages, frame.invoice.getPayments(), frame.labels);
		// Timestamp columns of the payment table are drawn by TimestampCellRenderer2, and
		// PaymentSelectionListener follows its row selection.
		frame.paymentTable = new JTable(frame.paymentTableModel);
		frame.paymentTable.setDefaultRenderer(Timestamp.class, new TimestampCellRenderer2());
		frame.paymentTable.getSelectionModel().addListSelectionListener(new PaymentSelectionListener(this));
		JScrollPane paymentScroll = new JScrollPane(frame.paymentTable);
		// The preferred size stops the payment list from collapsing. It spans rows 12 to 14 across
		// columns 1 to 11, left of the deposit, amount and subtotal rows.
		paymentScroll.setPreferredSize(new Dimension(300, 100));
		frame.formBuilder.add(paymentScroll, frame.cellConstraints.xywh(1, 12, 11, 3));
		JPanel paymentButtons = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		JButton addPayment = new JButton(frame.messages.translate("button.add"));
		// AddPaymentListener is built around its own button.
		addPayment.addActionListener(new AddPaymentListener(this, addPayment));
		paymentButtons.add(addPayment);
		JButton editPayment = new JButton(frame.messages.translate("button.edit"));
		editPayment.addActionListener(new EditPaymentListener(this));
		paymentButtons.add(editPayment);
		JButton deletePayment = new JButton(frame.messages.translate("button.remove"));
		deletePayment.addActionListener(new DeletePaymentListener(this));
		paymentButtons.add(deletePayment);
		JButton previewPayment = new JButton(frame.messages.translate("frame.export"));
		previewPayment.addActionListener(new PreviewPdfListener(this));
		paymentButtons.add(previewPayment);
		JButton reload = new JButton(frame.messages.translate("button.reload"));
		reload.addActionListener(new ReloadListener(this));
		paymentButtons.add(reload);
		// The payment buttons take row 15, under the payment table.
		frame.formBuilder.add(paymentButtons, frame.cellConstraints.xyw(1, 15, 11));

		// Sign boxes: the left and right boxes, each with chop, sign and sign date, and the
		// scheduled boxes below them.
		FormLayout signLayout = new FormLayout(
				"f:p:g, 3dlu, " +
				"f:p:g, 0:grow(5.0), " +
				"f:p:g, 3dlu, " +
				"f:p:g, 10dlu",
				"p, p, p, 3dlu, p, 8dlu, p, p, p, 3dlu, p");
		// Eight columns and eleven rows. Columns 1, 3, 5 and 7 form one group and so share a
		// width. Column 4 grows with weight 5, pushing the right box away from the left one. The
		// chop and sign buttons sit in columns 1 and 5 and in 3 and 7, with their remove buttons
		// one row lower.
		signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
		frame.signBuilder = new PanelBuilder(signLayout);
		frame.signBuilder.setDefaultDialogBorder();
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		// All widgets of both boxes are made before the check boxes, because the toggle listeners
		// are built around them.
		JButton leftChopButton = new JButton();
		JButton leftChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftSignButton = new JButton();
		JButton leftSignClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftDateButton = dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		JTextField leftSignYearField = new JTextField(5);
		JTextField leftSignMonthField = new JTextField(monthWidth);
		JTextField leftSignDayField = new JTextField(3);
		JButton rightChopButton = new JButton();
		JButton rightChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightSignButton = new JButton();
		JButton rightSignClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightDateButton = dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		JTextField rightSignYearField = new JTextField(5);
		JTextField rightSignMonthField = new JTextField(monthWidth);
		JTextField rightSignDayField = new JTextField(3);

		frame.limitsCheckBox = new JCheckBox(frame.messages.translate("creditNoteFrame.lhsSignBox"));
		// Here the listener is attached before setSelected, unlike most widgets in this file. When
		// the stored flag is true, selecting the box fires ToggleLimitsListener during the build.
		// enableButtons below then sets the four buttons from the same flag.
		frame.limitsCheckBox.addItemListener(new ToggleLimitsListener(this, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.limitsCheckBox.setSelected(frame.invoice.isShowLeftSignBox());
		frame.signBuilder.add(frame.limitsCheckBox, frame.cellConstraints.xyw(1, 1, 3));
		frame.secondLimitsCheckBox = new JCheckBox(frame.messages.translate("creditNoteFrame.rhsSignBox"));
		frame.secondLimitsCheckBox.addItemListener(new ToggleSecondLimitsListener(this, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		frame.secondLimitsCheckBox.setSelected(frame.invoice.isShowRightSignBox());
		frame.signBuilder.add(frame.secondLimitsCheckBox, frame.cellConstraints.xyw(5, 1, 3));

		// imageButton shows the stored left chop and stores a newly chosen file's absolute path
		// through the setter in the lambda.
		imageButton(frame, leftChopButton, frame.invoice.getLeftChop(), "preferencesFrame.addChop", path -> frame.invoice.setLeftChopValue(path));
		frame.signBuilder.add(leftChopButton, frame.cellConstraints.xy(1, 2));
		// The remove button's listener is built around the chop button it belongs to.
		leftChopClearButton.addActionListener(new ClearChopListener2(this, leftChopButton));
		frame.signBuilder.add(leftChopClearButton, frame.cellConstraints.xy(1, 3));
		imageButton(frame, leftSignButton, frame.invoice.getLeftSign(), "preferencesFrame.addSign", path -> frame.invoice.setLeftSignValue(path));
		frame.signBuilder.add(leftSignButton, frame.cellConstraints.xy(3, 2));
		leftSignClearButton.addActionListener(new ClearSignListener2(this, leftSignButton));
		frame.signBuilder.add(leftSignClearButton, frame.cellConstraints.xy(3, 3));
		// The chop and sign buttons and their remove buttons are enabled only while the left sign
		// box is shown.
		enableButtons(frame.invoice.isShowLeftSignBox(), leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton);

		imageButton(frame, rightChopButton, frame.invoice.getRightChop(), "preferencesFrame.addChop", path -> frame.invoice.setRightChopValue(path));
		frame.signBuilder.add(rightChopButton, frame.cellConstraints.xy(5, 2));
		// The right box uses ResetChopListener2 and ResetSignListener2 in place of the left box's
		// Clear listeners.
		rightChopClearButton.addActionListener(new ResetChopListener2(this, rightChopButton));
		frame.signBuilder.add(rightChopClearButton, frame.cellConstraints.xy(5, 3));
		imageButton(frame, rightSignButton, frame.invoice.getRightSign(), "preferencesFrame.addSign", path -> frame.invoice.setRightSignValue(path));
		frame.signBuilder.add(rightSignButton, frame.cellConstraints.xy(7, 2));
		rightSignClearButton.addActionListener(new ResetSignListener2(this, rightSignButton));
		frame.signBuilder.add(rightSignClearButton, frame.cellConstraints.xy(7, 3));
		enableButtons(frame.invoice.isShowRightSignBox(), rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton);

		JPanel leftSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.dateRangeCheckBox = new JCheckBox((String) frame.labels.get("invSignDateL"));
		// The listener is attached before the stored date flag is applied, so a true flag fires
		// ToggleDateRangeListener during the build. The check is enabled only when the left box is
		// shown, and the picker only when the left date is shown.
		frame.dateRangeCheckBox.addItemListener(new ToggleDateRangeListener(this, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.dateRangeCheckBox.setSelected(frame.invoice.isShowLeftSignDate());
		frame.dateRangeCheckBox.setEnabled(frame.invoice.isShowLeftSignBox());
		leftDateButton.setEnabled(frame.invoice.isShowLeftSignDate());
		leftSignDateRow.add(frame.dateRangeCheckBox);
		// fillDate makes the three fields read-only and fills them, or leaves them empty for an
		// old date. addDateFields then orders them by the date format.
		fillDate(frame.invoice.getLeftSignDate(), leftSignYearField, leftSignMonthField, leftSignDayField);
		addDateFields(leftSignDateRow, leftSignYearField, leftSignMonthField, leftSignDayField);
		leftDateButton.addActionListener(new DateSelectSecondListener(this, leftSignYearField, leftSignMonthField, leftSignDayField));
		leftSignDateRow.add(leftDateButton);
		frame.signBuilder.add(leftSignDateRow, frame.cellConstraints.xyw(1, 5, 3));

		JPanel rightSignDateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.secondDateRangeCheckBox = new JCheckBox((String) frame.labels.get("invSignDateR"));
		frame.secondDateRangeCheckBox.addItemListener(new ToggleDateRangeSecondListener(this, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		frame.secondDateRangeCheckBox.setSelected(frame.invoice.isShowRightSignDate());
		frame.secondDateRangeCheckBox.setEnabled(frame.invoice.isShowRightSignBox());
		rightDateButton.setEnabled(frame.invoice.isShowRightSignDate());
		rightSignDateRow.add(frame.secondDateRangeCheckBox);
		// The right sign date follows the same steps as the left one, with DateSelectThirdListener
		// on its picker.
		fillDate(frame.invoice.getRightSignDate(), rightSignYearField, rightSignMonthField, rightSignDayField);
		addDateFields(rightSignDateRow, rightSignYearField, rightSignMonthField, rightSignDayField);
		rightDateButton.addActionListener(new DateSelectThirdListener(this, rightSignYearField, rightSignMonthField, rightSignDayField));
		rightSignDateRow.add(rightDateButton);
		frame.signBuilder.add(rightSignDateRow, frame.cellConstraints.xyw(5, 5, 3));

		// The sign panel fills row 22 across columns 1 to 17 of the line-item form.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 22, 17));

		// Tabs
		JScrollPane formScroll = new JScrollPane(frame.formBuilder.getPanel());
		// The vertical split puts frame.tableScroll above the scrolling totals form.
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, formScroll);
		JPanel itemPanel = new JPanel(new BorderLayout());
		itemPanel.add(splitPane, BorderLayout.CENTER);
		// In template mode the template tab is added first, so it comes before the invoice and
		// line-item tabs.
		if (frame.templateMode) frame.addTab("templateFrame.template", frame.buildTemplatePanel());
		frame.addTab("invoiceFrame.invoice", mainPanel);
		frame.addTab("creditNoteFrame.lineItem", itemPanel);
		frame.addAttachmentTabs("attachmentFrame.photoAttachment", "attachmentFrame.pdfAttachment");

		// Lays out the top area and the tabs, then sizes the frame, and only then makes it
		// visible.
		CreditNoteLayout.layoutTopAndTabs(frame);
		sizeToSaved(frame);
		frame.setResizable(true);
		frame.setVisible(true);

		// A baseline is stored only when none exists. It is taken after the build, so values the
		// build wrote, such as a generated number, are part of it.
		if (frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));

		// The listener is built around the sign widgets it may refresh. It is attached last, so
		// property changes made while building do not reach it.
		frame.settingsListener = new InvoiceFieldSyncListener(this, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
		frame.settings.addPropertyChangeListener(frame.settingsListener);
	}

	/**
	 * Preselects the stamp whose name matches, case-insensitively; no match keeps the default.
	 */
	static void selectStamp(DocumentFrame frame, SizedComboBox combo, String name) {
		// Index i of frame.stamps matches the combo's index because the combo model is a copy of
		// that list in the same order. A null name never matches, since equalsIgnoreCase returns
		// false for null, and the combo keeps its default.
		for (int i = 0; i < frame.stamps.size(); i++) {
			PrintSettings setting = (PrintSettings) frame.stamps.get(i);
			if (setting.getName().equalsIgnoreCase(name)) {
				combo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * An optional amount line of the totals column: check box, label and read-only amount.
	 */
	private void optionRow(JCheckBox check, JTextField field, String label, int row) {
		// The check spans columns 13 to 15 of the given row, and the amount goes in column 17,
		// right-aligned.
		check.setText(label);
		frame.formBuilder.add(check, frame.cellConstraints.xyw(13, row, 3));
		field.setHorizontalAlignment(JTextField.TRAILING);
		frame.formBuilder.add(field, frame.cellConstraints.xy(17, row));
	}

	/**
	 * Focus requests on click are off, so the text being edited keeps focus while its selection is
	 * wrapped.
	 */
	private JButton tagButton(String icon, String tipKey, String prefix, String suffix) {
		JButton button = new JButton(ImageLoader.loadIcon(icon));
		button.setToolTipText(frame.messages.translate(tipKey));
		button.setRequestFocusEnabled(false);
		button.addActionListener(new WrapSelectionAction(this, prefix, suffix));
		return button;
	}

	/**
	 * A stamp or watermark combo, after a gap and its caption, with its quick-add button; the
	 * saved stamp is preselected before the listener is added, so restoring it does not fire.
	 */
	static SizedComboBox stampCombo(DocumentFrame frame, JPanel row, String captionKey, String selected, ItemListener listener, ActionListener quickAdd) {
		// The strut and caption come before the combo, so each call appends one whole group to the
		// row.
		row.add(Box.createHorizontalStrut(30));
		row.add(new JLabel(frame.messages.translate(captionKey)));
		// The model is a new Vector over frame.stamps, so selecting in one combo does not move the
		// other combo built from the same list.
		SizedComboBox combo = new SizedComboBox(new Vector(frame.stamps));
		combo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		selectStamp(frame, combo, selected);
		combo.addItemListener(listener);
		row.add(combo);
		row.add(quickAddButton(frame, "tip.quickAddStamp", quickAdd));
		return combo;
	}

	/**
	 * The currency combo over a copy of the currencies, with the stored currency, matched by its
	 * text, preselected before the listener is added.
	 */
	static SizedComboBox currencyCombo(DocumentFrame frame, Object selected, ItemListener listener) {
		// Matching compares toString values, so two currencies with equal text count as the same.
		// The first match wins.
		SizedComboBox combo = new SizedComboBox(new Vector(frame.currencies));
		combo.setToolTipText(frame.messages.translate("tip.selectCurrency"));
		for (int i = 0; i < frame.currencies.size(); i++) {
			Currency2 currency = (Currency2) frame.currencies.get(i);
			if (currency.toString().equals(selected.toString())) {
				combo.setSelectedIndex(i);
				break;
			}
		}
		combo.addItemListener(listener);
		return combo;
	}

	/**
	 * A tax line of the totals column: its check, the button that edits the tax (enabled while
	 * the check is on) and the read-only amount.
	 */
	static JButton taxRow(DocumentFrame frame, JCheckBox check, boolean shown, Function<JButton, ItemListener> toggle, ActionListener edit, JTextField amount, int row) {
		// The check takes shown before the toggle is attached, and the button is enabled from the
		// same flag. The caller keeps the returned button to hide it later.
		JButton button = new JButton("...");
		button.setToolTipText(frame.messages.translate("tip2.editTax"));
		check.setSelected(shown);
		check.addItemListener(toggle.apply(button));
		button.setEnabled(shown);
		button.addActionListener(edit);
		frame.formBuilder.add(check, frame.cellConstraints.xy(13, row));
		frame.formBuilder.add(button, frame.cellConstraints.xy(15, row));
		totalField(amount);
		frame.formBuilder.add(amount, frame.cellConstraints.xy(17, row));
		return button;
	}

	/**
	 * A small "more" button that opens a quick-add dialog.
	 */
	static JButton quickAddButton(DocumentFrame frame, String tipKey, ActionListener action) {
		// The icon button has no margin and does not take focus on click, so the combo or field
		// next to it keeps focus.
		JButton button = new JButton(ImageLoader.loadIcon("images/more24.png"));
		button.setToolTipText(frame.messages.translate(tipKey));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		button.addActionListener(action);
		return button;
	}

	/**
	 * Sets up and returns the same button it was given, so the call can wrap the constructor
	 * inline.
	 */
	static JButton dateButton(DocumentFrame frame, JButton button) {
		button.setToolTipText(frame.messages.translate("tip2.pickDate"));
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		return button;
	}

	/** Makes the date picker's listener over the three date fields it fills. */
	interface DatePick {
		/**
		 * Returns the action listener for one picker, built over the three fields that the date
		 * row creates for it.
		 */
		ActionListener over(JTextField yearText, JTextField monthText, JTextField dayText);
	}

	/**
	 * The document date row of an editor that keeps its document as settings: read-only fields
	 * filled from the date picker, as the invoice's date row; a template carries no date.
	 */
	static JPanel documentDateRow(DocumentFrame frame) {
		// Same row as the invoice date, but backed by frame.settings, with DateFieldsUpdater as
		// the picker listener and settings::setDate for the template reset.
		return dateRow(frame, frame.settings.getDate(), (yearText, monthText, dayText) -> new DateFieldsUpdater(frame, yearText, monthText, dayText), frame.settings::setDate);
	}

	/**
	 * A date row: read-only fields filled from the date picker; a template carries no date, and
	 * the picker is off.
	 */
	static JPanel dateRow(DocumentFrame frame, Timestamp date, DatePick pick, Consumer<Timestamp> clearDate) {
		// The month field gets 8 columns when the month format is "F" and 3 otherwise, matching
		// the widths run uses for the sign dates.
		JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JTextField yearText = new JTextField(5);
		JTextField monthText = new JTextField(AppSettings.monthFormat.equalsIgnoreCase("F") ? 8 : 3);
		JTextField dayText = new JTextField(3);
		fillDate(date, yearText, monthText, dayText);
		addDateFields(dateRow, yearText, monthText, dayText);
		JButton datePicker = dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
		// The picker gets its listener before the template check, so in template mode it keeps the
		// listener but is disabled.
		datePicker.addActionListener(pick.over(yearText, monthText, dayText));
		if (frame.templateMode) {
			yearText.setText("");
			monthText.setText("");
			dayText.setText("");
			// clearDate is called only here, with a zero timestamp. The picker is disabled and its
			// tip points to the template note.
			clearDate.accept(new Timestamp(0));
			datePicker.setEnabled(false);
			datePicker.setToolTipText(frame.messages.translate("templateFrame.noDate"));
		}
		dateRow.add(datePicker);
		return dateRow;
	}

	/**
	 * Shows a date in the three read-only fields; a date before DateUtils.MIN_DATE shows empty.
	 */
	static void fillDate(Timestamp date, JTextField yearText, JTextField monthText, JTextField dayText) {
		yearText.setHorizontalAlignment(JTextField.CENTER);
		monthText.setHorizontalAlignment(JTextField.CENTER);
		dayText.setHorizontalAlignment(JTextField.CENTER);
		// A date earlier than DateUtils.MIN_DATE leaves all three fields empty. The date must not
		// be null, since getTime is called on it.
		if (date.getTime() < DateUtils.MIN_DATE) {
			yearText.setText("");
			monthText.setText("");
			dayText.setText("");
		}
		else {
			// Calendar uses the default time zone. Calendar.MONTH is zero-based, so a March date
			// passes 2 to DateUtils.monthName.
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(date.getTime());
			yearText.setText("" + cal.get(Calendar.YEAR));
			monthText.setText(DateUtils.monthName(cal.get(Calendar.MONTH)));
			dayText.setText(DateUtils.dayText(cal.get(Calendar.DAY_OF_MONTH)));
		}
		// All three fields are read-only whichever branch ran, so the picker is the only way to
		// change them.
		yearText.setEditable(false);
		monthText.setEditable(false);
		dayText.setEditable(false);
	}

	/**
	 * Adds the date fields in the order of AppSettings.dateFormat.
	 */
	static void addDateFields(JPanel row, JTextField yearText, JTextField monthText, JTextField dayText) {
		// Reads exactly the first five characters of AppSettings.dateFormat, so a shorter format
		// throws StringIndexOutOfBoundsException. M, C and F add the month field, D the day, Y the
		// year, and any other character becomes a label. For example, "Y-M-D" gives year, "-",
		// month, "-", day.
		for (int i = 0; i < 5; i++) {
			switch (AppSettings.dateFormat.charAt(i)) {
				case 'M': row.add(monthText); break;
				case 'C': row.add(monthText); break;
				case 'F': row.add(monthText); break;
				case 'D': row.add(dayText); break;
				case 'Y': row.add(yearText); break;
				default: row.add(new JLabel(AppSettings.dateFormat.charAt(i) + ""));
			}
		}
		// After the fields comes a label with AppSettings.dateFormat2 in parentheses.
		row.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
	}

	static void enableField(JTextField field, boolean enabled) {
		// The background colour follows the enabled state, so a disabled field also looks
		// different from an editable one.
		field.setEnabled(enabled);
		field.setBackground(enabled ? Colors.EDITABLE : Colors.DISABLED);
	}

	/**
	 * With no buttons given, the loop does nothing.
	 */
	static void enableButtons(boolean enabled, JButton... buttons) {
		for (JButton button : buttons)
			button.setEnabled(enabled);
	}

	/** The label field left of a total row, which shows the row's name and its percent. */
	private void displayField(JTextField field, int row) {
		// The field is read-only and has no border, so it reads as a label. It goes in column 12,
		// left of the check box.
		field.setEditable(false);
		field.setBorder(BorderFactory.createEmptyBorder());
		frame.formBuilder.add(field, frame.cellConstraints.xy(12, row));
	}

	/**
	 * Gives the field the read-only colour, stops editing and right-aligns its text, as used for
	 * the subtotal, discount, tax, total and balance amounts.
	 */
	static void totalField(JTextField field) {
		field.setBackground(Colors.READ_ONLY);
		field.setEditable(false);
		field.setHorizontalAlignment(JTextField.TRAILING);
	}

	/**
	 * A chop or sign image button: shows the stored image, or an "add" caption, and stores the
	 * chosen file through the given setter.
	 */
	static void imageButton(DocumentFrame frame, JButton button, String path, String captionKey, Consumer<String> store) {
		// A stored path shows a 120-pixel thumbnail only when it is non-empty, not the text
		// "NULL", and the file exists. Otherwise the button shows the caption as both text and
		// tip. path must not be null.
		if (path.length() > 0 && !path.equals("NULL") && new File(path).exists()) {
			button.setIcon(ImageUtil.createThumbnailIcon(new File(path), 120));
		}
		else {
			button.setText(frame.messages.translate(captionKey));
			button.setToolTipText(frame.messages.translate(captionKey));
		}
		button.setBorderPainted(true);
		button.setMargin(new Insets(2, 2, 2, 2));
		// The chooser accepts files only, of the image extensions. On a choice, the absolute path
		// is stored through store and the thumbnail replaces the icon.
		button.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate(captionKey), "", (Consumer<File>) (theFile) -> {
			store.accept(theFile.getAbsolutePath());
			button.setIcon(ImageUtil.createThumbnailIcon(theFile, 120));
		}, JFileChooser.FILES_ONLY));
		button.setPreferredSize(new Dimension(80, 60));
	}

	/**
	 * Builds the customer panel of the quotation and invoice editors: the bill-to and ship-to names
	 * and address lines side by side, the customer id, the telephone and VAT lines behind their
	 * check boxes, and the customer-list and copy buttons. Each field is filled before its listener
	 * is added. fields and fieldListeners: bill-to, ship-to, then billing and shipping address lines
	 * 1 to 6 in turn; checks, checkFields, checkToggles and checkListeners: billing tel, shipping
	 * tel, billing VAT, shipping VAT; buttons: load from, add to and clear the customer list, copy
	 * to shipping, copy to billing.
	 */
	static JPanel customerPanel(DocumentFrame frame, String type, JTextField[] fields, DocumentListener[] fieldListeners,
			ItemListener customerIdToggle, DocumentListener customerIdListener, JCheckBox[] checks, JTextField[] checkFields,
			ItemListener[] checkToggles, DocumentListener[] checkListeners, ActionListener[] buttons) {
		// The customer values come from frame.settings, and the VAT flags are cleared on that
		// document when all tax is hidden.
		Document3 document = frame.settings;
		Customer customer = document.getCustomer();
		JPanel customerPanel = new JPanel(new FormLayout2());
		customerPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder((String) frame.labels.get(type + "To")),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));

		// Only the first four fields get captions: bill-to, ship-to and two address captions.
		// Every later field gets a blank label, so the label-field pairs stay aligned.
		String[] captions = { (String) frame.labels.get(type + "To"), (String) frame.labels.get(type + "ShipTo"),
				frame.messages.translate("creditNoteFrame.address"), frame.messages.translate("creditNoteFrame.address") };
		String[] values = { customer.getBillTo(), customer.getShipTo(), customer.getBillingAddress1(), customer.getShippingAddress1(),
				customer.getBillingAddress2(), customer.getShippingAddress2(), customer.getBillingAddress3(), customer.getShippingAddress3(),
				customer.getBillingAddress4(), customer.getShippingAddress4(), customer.getBillingAddress5(), customer.getShippingAddress5(),
				customer.getBillingAddress6(), customer.getShippingAddress6() };
		// The loop runs over fields but indexes values and fieldListeners, so fields may hold at
		// most 14 entries and fieldListeners must be at least as long as fields.
		for (int i = 0; i < fields.length; i++) {
			customerPanel.add(new JLabel(i < captions.length ? captions[i] : ""));
			fields[i].setText(values[i]);
			fields[i].getDocument().addDocumentListener(fieldListeners[i]);
			customerPanel.add(fields[i]);
		}

		// Customer id, then the telephone and VAT lines of both blocks, each behind its own check box.
		frame.customerIdCheck = new JCheckBox((String) frame.labels.get(type + "CustomerId"));
		frame.customerIdField = new JTextField(20);
		frame.customerIdCheck.setSelected(document.isShowCustomerId());
		frame.customerIdCheck.addItemListener(customerIdToggle);
		customerPanel.add(frame.customerIdCheck);
		enableField(frame.customerIdField, document.isShowCustomerId());
		frame.customerIdField.setText(customer.getCustomerId());
		frame.customerIdField.getDocument().addDocumentListener(customerIdListener);
		customerPanel.add(frame.customerIdField);
		customerPanel.add(new JLabel(""));
		customerPanel.add(new JLabel(""));

		// checkKeys, shown and checkValues each hold four entries in the order of the checks
		// array, so checks longer than four throws ArrayIndexOutOfBoundsException. Each check
		// takes its flag and its field's enabled state before the listeners are attached.
		String[] checkKeys = { "BillTel", "ShipTel", "BillVat", "ShipVat" };
		boolean[] shown = { document.isShowBillTel(), document.isShowShipTel(), document.isShowBillVat(), document.isShowShipVat() };
		String[] checkValues = { customer.getBillingTel(), customer.getShippingTel(), customer.getBillingVat(), customer.getShippingVat() };
		for (int i = 0; i < checks.length; i++) {
			checks[i].setText((String) frame.labels.get(type + checkKeys[i]));
			checks[i].setSelected(shown[i]);
			checks[i].addItemListener(checkToggles[i]);
			customerPanel.add(checks[i]);
			enableField(checkFields[i], shown[i]);
			checkFields[i].setText(checkValues[i]);
			checkFields[i].getDocument().addDocumentListener(checkListeners[i]);
			customerPanel.add(checkFields[i]);
		}

		// The document's billing and shipping VAT flags are set to false, and only the entries
		// from index 2 on, the VAT rows, are hidden.
		if (AppSettings.hideAllTax) {
			document.setShowBillVat(false);
			document.setShowShipVat(false);
			for (int i = 2; i < checks.length; i++) {
				checks[i].setVisible(false);
				checkFields[i].setVisible(false);
			}
		}

		// buttons must hold five listeners: indexes 0 to 2 serve the list buttons and 3 to 4 the
		// copy arrows.
		customerPanel.add(new JLabel(""));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton openCustomer = new JButton(frame.messages.translate("invoiceFrame.loadFromCustomerList"));
		openCustomer.addActionListener(buttons[0]);
		openCustomer.setRequestFocusEnabled(false);
		buttonPanel.add(openCustomer);
		JButton enterCustomer = new JButton(frame.messages.translate("creditNoteFrame.addToCustomerList"));
		enterCustomer.addActionListener(buttons[1]);
		enterCustomer.setRequestFocusEnabled(false);
		// When LockOverlay reports a lock, the add-to-list button is still built and wired but
		// hidden.
		if (LockOverlay.isLocked())
			enterCustomer.setVisible(false);
		buttonPanel.add(enterCustomer);
		JButton clearCustomer = new JButton(frame.messages.translate("customerFrame.clear"));
		clearCustomer.addActionListener(buttons[2]);
		buttonPanel.add(clearCustomer);
		customerPanel.add(buttonPanel);
		customerPanel.add(new JLabel(""));
		JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton copyToShipping = new JButton(ImageLoader.loadIcon("images/arrowRight16.png"));
		copyToShipping.addActionListener(buttons[3]);
		copyToShipping.setRequestFocusEnabled(false);
		copyPanel.add(copyToShipping);
		JButton copyToBilling = new JButton(ImageLoader.loadIcon("images/arrowLeft16.png"));
		copyToBilling.addActionListener(buttons[4]);
		copyToBilling.setRequestFocusEnabled(false);
		copyPanel.add(copyToBilling);
		customerPanel.add(copyPanel);
		return customerPanel;
	}

	/**
	 * Lays out the form below the line items with the given row specification and its first row:
	 * the move, add, remove and clear buttons of the items table, each with the editor's action.
	 */
	static void itemButtons(DocumentFrame frame, String rowSpec, ActionListener up, ActionListener down, ActionListener add,
			ActionListener delete, ActionListener clear, ActionListener clearAllAction) {
		// The layout has 18 columns. The buttons take columns 1, 2, 4, 6, 8 and 9 of row 1, and
		// the totals use columns 12 to 17. The builder replaces any previous frame.formBuilder.
		FormLayout layout = new FormLayout("pref, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 45dlu, 3dlu, pref:grow, 70dlu, pref, 3dlu, 38dlu, 3dlu, pref, 10dlu",
				rowSpec);
		frame.formBuilder = new PanelBuilder(layout);
		frame.formBuilder.setDefaultDialogBorder();
		frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		JButton upButton = new JButton();
		upButton.setToolTipText(frame.messages.translate("tip2.up"));
		upButton.setMargin(new Insets(2, 5, 2, 5));
		upButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		upButton.addActionListener(up);
		frame.formBuilder.add(upButton, frame.cellConstraints.xy(1, 1));

		JButton downButton = new JButton();
		downButton.setToolTipText(frame.messages.translate("tip2.down"));
		downButton.setMargin(new Insets(2, 5, 2, 5));
		downButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		downButton.addActionListener(down);
		frame.formBuilder.add(downButton, frame.cellConstraints.xy(2, 1));

		JButton addButton = new JButton(frame.messages.translate("button.add"));
		addButton.setToolTipText(frame.messages.translate("tip2.add"));
		addButton.addActionListener(add);
		frame.formBuilder.add(addButton, frame.cellConstraints.xy(4, 1));

		JButton deleteButton = new JButton(frame.messages.translate("button.remove"));
		deleteButton.setToolTipText(frame.messages.translate("tip2.remove"));
		deleteButton.addActionListener(delete);
		frame.formBuilder.add(deleteButton, frame.cellConstraints.xy(6, 1));

		JButton clearButton = new JButton(frame.messages.translate("button.clear"));
		clearButton.setToolTipText(frame.messages.translate("tip2.clear"));
		clearButton.addActionListener(clear);
		frame.formBuilder.add(clearButton, frame.cellConstraints.xy(8, 1));

		JButton clearAll = new JButton(frame.messages.translate("button.clearAll"));
		clearAll.setToolTipText(frame.messages.translate("tip2.clearAll"));
		clearAll.addActionListener(clearAllAction);
		frame.formBuilder.add(clearAll, frame.cellConstraints.xy(9, 1));
	}

	/**
	 * Takes the saved window size when both sides are positive, clamps it to the screen less 20
	 * wide and 30 high, and places the editor over the main window.
	 */
	static void sizeToSaved(DocumentFrame frame) {
		// When a saved side is zero or negative, the frame keeps its current size. For example, on
		// a 1920 by 1080 screen a saved 2000 by 1200 becomes 1900 by 1050.
		if (frame.savedWidth > 0 && frame.savedHeight > 0) {
			frame.setSize(frame.savedWidth, frame.savedHeight);
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
			width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
			height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
		// setBounds places the frame at the origin with the clamped size, and
		// setLocationRelativeTo then moves it over the parent frame.
		frame.setBounds(0, 0, width, height);
		frame.setLocationRelativeTo(frame.parentFrame);
	}

	/**
	 * The read-only number field with its number dialog button: a new document gets the next
	 * number after the listener is added, so that it reaches the document; a template has none.
	 */
	static JPanel numberRow(DocumentFrame frame, DocumentListener numberListener, ActionListener editAction) {
		JPanel numberRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The stored number is set before numberListener is attached, so loading it fires no
		// event. A generated number set afterwards does fire it.
		frame.numberField.setText(frame.settings.getNumber());
		frame.numberField.getDocument().addDocumentListener(numberListener);
		// A new document gets the next number, after the listener so that it reaches the document.
		if (frame.settings.getNumber().length() == 0) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
		}
		// The field is read-only, so the edit button is the only way to change the number. In
		// template mode the stored number and the field are cleared after the listener is
		// attached.
		frame.numberField.setEditable(false);
		numberRow.add(frame.numberField);
		if (frame.templateMode) {
			frame.settings.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
		}
		// When AppSettings.busy is set, no edit button is added at all. In template mode the
		// button is added but disabled.
		if (!AppSettings.busy) {
			JButton editNumber = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
			editNumber.setToolTipText(frame.messages.translate("tip2.editNumber"));
			editNumber.addActionListener(editAction);
			editNumber.setSize(20, 20);
			editNumber.setMargin(new Insets(0, 0, 0, 0));
			editNumber.setRequestFocusEnabled(false);
			if (frame.templateMode) {
				editNumber.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
				editNumber.setEnabled(false);
			}
			numberRow.add(editNumber);
		}
		return numberRow;
	}

	/**
	 * A combo over a copy of the list, with the first entry whose name matches, case-insensitively,
	 * preselected; no match keeps the default.
	 */
	static SizedComboBox namedCombo(ArrayList list, Function<Object, String> name, String selected) {
		// Indexes of list and the combo's copied model match. A null selected never matches, and
		// each name function must return non-null text.
		SizedComboBox combo = new SizedComboBox(new Vector(list));
		for (int i = 0; i < list.size(); i++) {
			if (name.apply(list.get(i)).equalsIgnoreCase(selected)) {
				combo.setSelectedIndex(i);
				break;
			}
		}
		return combo;
	}
}
