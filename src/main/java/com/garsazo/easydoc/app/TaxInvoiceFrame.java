/*
 * Lays out and opens the tax invoice editor in a single run(). After the frame's password check it
 * builds the info, items, payments, notes and signature tabs in that order, storing each control
 * on the PaymentDetailsFrame so the listener classes reach them. Throughout, a control is first
 * filled from the stored document and only then given its listener, so loading never writes back.
 * The static helpers build the repeated check rows and sign boxes. afterSave and the settings
 * PropertyChangeListener come last, once the window is packed, sized and visible.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.DelayedDocumentListener;
import com.garsazo.easydoc.util.FileChooserAction;
import com.garsazo.easydoc.util.ImageUtil;
import com.garsazo.easydoc.util.TimestampCellRenderer2;
import java.awt.Dimension;
import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.function.Consumer;
import javax.swing.JFileChooser;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.SizedComboBox;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Builds the whole tax invoice editor inside a PaymentDetailsFrame: the info tab, the line-item
 * table, the totals form with its three taxes, deposit and balance, the payment table, notes and
 * tabs. It then sizes and shows the frame. Because it creates and shows Swing components, it
 * belongs on the event dispatch thread (DocumentOpener hands it to invokeLater).
 */
final class TaxInvoiceFrame implements Runnable {

	/**
	 * Every component built here is stored on this frame. The listeners receive the builder and
	 * reach the frame through it.
	 */
	PaymentDetailsFrame documentFrame;

	TaxInvoiceFrame(PaymentDetailsFrame frame) {
		this.documentFrame = frame;
	}

	@Override
	public final void run() {
		// Local alias for documentFrame; every step below works on this one frame object.
		PaymentDetailsFrame frame = documentFrame;
		// When the frame refuses to open, nothing is built and no frame state is changed.
		if (!frame.confirmPassword())
			return;
		frame.ensureDefaultOptions();
		frame.ensureOptionsPresent();

		// ---- info tab: number, stamps, status, currency, bill-to and ship-to ----
		JPanel infoPanel = new JPanel(new BorderLayout());
		infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// leftPanel is filled in caption/field pairs; where a row has no caption an empty JLabel
		// holds the caption cell so the pairs stay aligned.
		JPanel leftPanel = new JPanel(new FormLayout2(-1, 10, 0));
		leftPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		leftPanel.add(new JLabel((String) frame.labels.get("intNumber")));
		JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.numberField = new JTextField(15);
		frame.numberField.setText(frame.document.getNumber());
		// The number can only be changed through the numberer; templates carry no number.
		frame.numberField.setEditable(false);
		// In template mode the number is wiped from the document as well as the field, before its
		// listener exists, so a template never holds a number.
		if (frame.templateMode) {
			frame.document.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
		}
		// From here on every change to the number text reaches the document through
		// NumberChangeListener.
		frame.numberField.getDocument().addDocumentListener(new NumberChangeListener(this));
		// A new document gets the next number, after the listener so that it reaches the document.
		if (frame.document.getNumber().length() == 0 && !frame.templateMode) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
		}
		numberPanel.add(frame.numberField);
		JButton editNumber = smallButton("images/writeDocument24.png", frame.messages.translate("tip2.editNumber"));
		editNumber.addActionListener(new NumberBrowseListener(this));
		// The numberer stays out of reach for templates, matching their blank number.
		if (frame.templateMode)
			editNumber.setEnabled(false);
		numberPanel.add(editNumber);
		numberPanel.add(Box.createHorizontalStrut(30));
		numberPanel.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
		// Each combo gets its own Vector copy of stamps, so the stamp and watermark combos keep
		// separate models over the same entries.
		frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
		MainFrame.selectStamp(frame, frame.stampCombo, frame.document.getStampText());
		// Added after the saved stamp is preselected, so restoring it does not fire.
		frame.stampCombo.addItemListener(new DocTypeSelectionListener(this));
		numberPanel.add(frame.stampCombo);
		numberPanel.add(Box.createHorizontalStrut(30));
		numberPanel.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
		numberPanel.add(frame.watermarkCombo);
		leftPanel.add(numberPanel);

		// Sales rep, then the shipping and payment terms, each with its caption, as the invoice lays them out.
		// The stored terms are selected before the listeners are added, as the invoice does.
		frame.statusCombo = MainFrame.namedCombo(frame.referenceStatuses, o -> ((ReferenceStatus) o).getName(), frame.document.getShippingTerm());
		frame.codeCombo = MainFrame.namedCombo(frame.referenceCodes, o -> ((ReferenceCode) o).getName(), frame.document.getPaymentTerm());
		frame.typeCombo = MainFrame.namedCombo(frame.referenceTypes, o -> ((ReferenceType) o).getName(), frame.document.getSalesRep());
		frame.statusCombo.addItemListener(new ShippingTermListener3(this));
		frame.codeCombo.addItemListener(new PaymentTermListener2(this));
		frame.typeCombo.addItemListener(new ComboSelectionListener12(this));
		// The rows go in sales rep first, then shipping and payment terms side by side, though the
		// combos were built in the other order; only the add order sets the layout.
		leftPanel.add(new JLabel((String) frame.labels.get("intSalesRep")));
		JPanel typeRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		typeRow.add(frame.typeCombo);
		typeRow.add(MainFrame.quickAddButton(frame, "tip.quickAddSalesman", new CustomerPickerListener(this)));
		leftPanel.add(typeRow);
		leftPanel.add(new JLabel((String) frame.labels.get("intShippingTerm")));
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		statusPanel.add(frame.statusCombo);
		statusPanel.add(MainFrame.quickAddButton(frame, "tip.quickAddShipping", new ShippingPickerListener(this)));
		statusPanel.add(Box.createHorizontalStrut(30));
		statusPanel.add(new JLabel((String) frame.labels.get("intPaymentTerm")));
		statusPanel.add(frame.codeCombo);
		statusPanel.add(MainFrame.quickAddButton(frame, "tip.quickAddPayment", new PaymentPickerListener(this)));
		leftPanel.add(statusPanel);

		leftPanel.add(new JLabel(frame.messages.translate("documentFrame.currency")));
		// The stored currency is matched by its text, as the invoice does; the list holds other instances.
		frame.currencyCombo = MainFrame.currencyCombo(frame, frame.document.getCurrency(), new ChoiceSelectionListener2(this));
		JPanel currencyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		currencyPanel.add(frame.currencyCombo);
		JButton addCurrencyButton = smallButton("images/more24.png", frame.messages.translate("tip.quickAddCurrency"));
		addCurrencyButton.addActionListener(new AddItemAction(this));
		currencyPanel.add(addCurrencyButton);
		frame.hideEmptyFieldCheckBox.setText(frame.messages.translate("documentFrame.hideEmptyField"));
		// Selected before the listener is added, so no event fires.
		frame.hideEmptyFieldCheckBox.setSelected(frame.document.isHideEmptyField());
		frame.hideEmptyFieldCheckBox.addItemListener(new FlagToggleListener4(frame, frame.hideEmptyFieldCheckBox));
		currencyPanel.add(frame.hideEmptyFieldCheckBox);
		currencyPanel.add(frame.sourceDocumentsPanel());
		leftPanel.add(currencyPanel);

		// Bill-to and ship-to rows in pairs, each field with its caption, as the invoice lays them out.
		// A batch template shows the list of its customers in place of the customer fields, which are
		// still made for its document but left out of the form.
		JPanel customerForm = frame.useAddressPanel ? new JPanel(new FormLayout2(-1, 10, 0)) : leftPanel;
		customerForm.add(new JLabel((String) frame.labels.get("intBillTo")));
		customerForm.add(frame.customerNameField);
		customerForm.add(new JLabel((String) frame.labels.get("intShipTo")));
		customerForm.add(frame.descriptionField);
		customerForm.add(new JLabel((String) frame.labels.get("intBillingAddress")));
		customerForm.add(frame.memoField);
		customerForm.add(new JLabel((String) frame.labels.get("intShippingAddress")));
		customerForm.add(frame.shippingAddress1Field);
		// billing and shipping are index-aligned with billingText and shippingText below: index 3
		// puts stateField beside shippingAddress5Field and fills them from getBillingAddress5 and
		// getShippingAddress5.
		JTextField[] billing = { frame.addressField1, frame.addressField2, frame.cityField, frame.stateField, frame.zipField };
		JTextField[] shipping = { frame.shippingAddress2Field, frame.shippingAddress3Field, frame.shippingAddress4Field,
				frame.shippingAddress5Field, frame.shippingAddress6Field };
		for (int i = 0; i < billing.length; i++) {
			customerForm.add(new JLabel(""));
			customerForm.add(billing[i]);
			customerForm.add(new JLabel(""));
			customerForm.add(shipping[i]);
		}
		// The stored customer fills the fields and checks before their listeners are added, as the
		// invoice's builder does.
		Customer customer = frame.document.getCustomer();
		frame.customerNameField.setText(customer.getBillTo());
		frame.descriptionField.setText(customer.getShipTo());
		frame.memoField.setText(customer.getBillingAddress1());
		frame.shippingAddress1Field.setText(customer.getShippingAddress1());
		String[] billingText = { customer.getBillingAddress2(), customer.getBillingAddress3(), customer.getBillingAddress4(),
				customer.getBillingAddress5(), customer.getBillingAddress6() };
		String[] shippingText = { customer.getShippingAddress2(), customer.getShippingAddress3(), customer.getShippingAddress4(),
				customer.getShippingAddress5(), customer.getShippingAddress6() };
		for (int i = 0; i < billing.length; i++) {
			billing[i].setText(billingText[i]);
			shipping[i].setText(shippingText[i]);
		}
		// As the calls stand, useRecipientCheck and recipientField hold the billing telephone and
		// shipToCheck and shipToField the billing VAT; shippingTelCheck and shippingVatCheck hold
		// the shipping telephone and VAT.
		fillCheckRow(frame.customerIdCheck, frame.customerIdField, frame.document.isShowCustomerId(), customer.getCustomerId());
		fillCheckRow(frame.useRecipientCheck, frame.recipientField, frame.document.isShowBillTel(), customer.getBillingTel());
		fillCheckRow(frame.shippingTelCheck, frame.shippingTelField, frame.document.isShowShipTel(), customer.getShippingTel());
		fillCheckRow(frame.shipToCheck, frame.shipToField, frame.document.isShowBillVat(), customer.getBillingVat());
		fillCheckRow(frame.shippingVatCheck, frame.shippingVatField, frame.document.isShowShipVat(), customer.getShippingVat());
		// The rows are placed after fillCheckRow, so checkRow colours each field from the check
		// state already restored from the document.
		checkRow(customerForm, frame.customerIdCheck, (String) frame.labels.get("intCustomerId"), frame.customerIdField);
		// The customer id row gets its listeners here; the other check rows get theirs further
		// down with the remaining customer listeners.
		frame.customerIdCheck.addItemListener(new CheckboxEnableListener(this));
		frame.customerIdField.getDocument().addDocumentListener(new LinkedFieldListener(this));
		checkRow(customerForm, frame.useRecipientCheck, (String) frame.labels.get("intBillTel"), frame.recipientField);
		checkRow(customerForm, frame.shippingTelCheck, (String) frame.labels.get("intShipTel"), frame.shippingTelField);
		checkRow(customerForm, frame.shipToCheck, (String) frame.labels.get("intBillVat"), frame.shipToField);
		checkRow(customerForm, frame.shippingVatCheck, (String) frame.labels.get("intShipVat"), frame.shippingVatField);
		customerForm.add(new JLabel(""));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton customerButton = new JButton(frame.messages.translate("invoiceFrame.loadFromCustomerList"));
		customerButton.setToolTipText(frame.messages.translate("tip.selectCustomer"));
		customerButton.setRequestFocusEnabled(false);
		customerButton.addActionListener(new OptionsDialogListener(this));
		buttonPanel.add(customerButton);
		customerForm.add(buttonPanel);
		// Copy buttons between the billing and the shipping blocks.
		customerForm.add(new JLabel(""));
		JPanel copyPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		JButton copyToShipping = new JButton(ImageLoader.loadIcon("images/arrowRight16.png"));
		copyToShipping.setToolTipText(frame.messages.translate("tip2.copyToRight"));
		// The right arrow copies billing into shipping and the left arrow the reverse, each
		// through its own listener.
		copyToShipping.addActionListener(new CopyToPreviewListener(this));
		copyToShipping.setRequestFocusEnabled(false);
		copyPanel.add(copyToShipping);
		JButton copyToBilling = new JButton(ImageLoader.loadIcon("images/arrowLeft16.png"));
		copyToBilling.setToolTipText(frame.messages.translate("tip2.copyToLeft"));
		copyToBilling.addActionListener(new RestoreFromPreviewListener(this));
		copyToBilling.setRequestFocusEnabled(false);
		copyPanel.add(copyToBilling);
		customerForm.add(copyPanel);
		if (frame.useAddressPanel) {
			leftPanel.add(new JLabel(""));
			leftPanel.add(frame.buildCustomerListPanel("int", "intBillTo"));
		}
		// Each billing and shipping field writes its text into the customer as it is typed; each
		// check turns its field on or off.
		frame.customerNameField.getDocument().addDocumentListener(new PrimaryFieldListener2(this));
		frame.memoField.getDocument().addDocumentListener(new SecondFieldListener3(this));
		frame.addressField1.getDocument().addDocumentListener(new ThirdFieldListener3(this));
		frame.addressField2.getDocument().addDocumentListener(new FourthFieldListener3(this));
		frame.cityField.getDocument().addDocumentListener(new FifthFieldListener3(this));
		frame.stateField.getDocument().addDocumentListener(new SixthFieldListener3(this));
		frame.zipField.getDocument().addDocumentListener(new SeventhFieldListener3(this));
		frame.useRecipientCheck.addItemListener(new SecondCheckboxEnableListener(this));
		frame.recipientField.getDocument().addDocumentListener(new SecondTextFieldListener(this));
		frame.shipToCheck.addItemListener(new ThirdCheckboxEnableListener(this));
		frame.shipToField.getDocument().addDocumentListener(new ThirdTextFieldListener(this));
		frame.descriptionField.getDocument().addDocumentListener(new PreviewFirstFieldListener(this));
		frame.shippingAddress1Field.getDocument().addDocumentListener(new PreviewSecondFieldListener(this));
		frame.shippingAddress2Field.getDocument().addDocumentListener(new PreviewThirdFieldListener(this));
		frame.shippingAddress3Field.getDocument().addDocumentListener(new PreviewFourthFieldListener(this));
		frame.shippingAddress4Field.getDocument().addDocumentListener(new PreviewFifthFieldListener(this));
		frame.shippingAddress5Field.getDocument().addDocumentListener(new PreviewSixthFieldListener(this));
		frame.shippingAddress6Field.getDocument().addDocumentListener(new PreviewSeventhFieldListener(this));
		frame.shippingTelCheck.addItemListener(new PreviewCheckboxListener(this));
		frame.shippingTelField.getDocument().addDocumentListener(new PreviewSecondTextListener(this));
		frame.shippingVatCheck.addItemListener(new PreviewThirdCheckboxListener(this));
		frame.shippingVatField.getDocument().addDocumentListener(new PreviewThirdTextListener(this));
		// Document date, as the invoice has it.
		leftPanel.add(new JLabel((String) frame.labels.get("intDate")));
		leftPanel.add(MainFrame.documentDateRow(frame));
		// Shipping date: free text, filled from its date picker.
		leftPanel.add(new JLabel((String) frame.labels.get("intShippingDate")));
		JPanel datePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// The shipping date text is loaded before DateTextListener3 is attached at the end of the
		// row, so loading does not reach it.
		frame.dateField.setText(frame.document.getShippingDateText());
		datePanel.add(frame.dateField);
		JButton dateButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		dateButton.addActionListener(new DatePickerListener7(this));
		datePanel.add(dateButton);
		leftPanel.add(datePanel);
		frame.dateField.getDocument().addDocumentListener(new DateTextListener3(this));
		// Order number: the check turns it and its two buttons on; the text must nest. A stored
		// number is shown with the check ticked, before the listener is added.
		frame.nestedField.setText(frame.document.getOrderNumber());
		// A non-empty stored order number ticks the check; an empty one leaves it clear and the
		// field read-only.
		frame.nestedCheckBox.setSelected(frame.document.getOrderNumber().length() > 0);
		leftPanel.add(new JLabel((String) frame.labels.get("intOrderNumber")));
		JPanel orderRow = checkRow(frame.nestedCheckBox, frame.nestedField);
		JButton nestedOkButton = new JButton(frame.messages.translate("button.ok"));
		nestedOkButton.addActionListener(new NestedTextAction(this));
		// Two instances of the same handler serve the OK button and Enter in the field, so both
		// routes check the text the same way.
		frame.nestedField.addActionListener(new NestedTextAction(this));
		orderRow.add(nestedOkButton);
		JButton orderNoteButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		orderNoteButton.addActionListener(new ProcessTextAction(this));
		orderRow.add(orderNoteButton);
		orderRow.add(frame.nestingLabel);
		// The two buttons and the field's editability start from the check restored above;
		// GroupEnableListener, added last, keeps them in step afterwards.
		nestedOkButton.setEnabled(frame.nestedCheckBox.isSelected());
		orderNoteButton.setEnabled(frame.nestedCheckBox.isSelected());
		frame.nestedField.setEditable(frame.nestedCheckBox.isSelected());
		frame.nestedCheckBox.addItemListener(new GroupEnableListener(this, nestedOkButton, orderNoteButton));
		leftPanel.add(orderRow);
		infoPanel.add(leftPanel, "North");

		// ---- payment options (QR code, PayPal, FPS) ----
		frame.optionsPanel = new JPanel(new GridLayout(0, 1));
		frame.buildPaymentOptions();
		infoPanel.add(frame.optionsPanel, "Center");
		if (frame.templateMode) frame.addTab("templateFrame.template", frame.buildTemplatePanel());
		frame.tabbedPane.addTab(frame.messages.translate("documentFrame.info"), new JScrollPane(infoPanel));

		// ---- line items ----
		// Attachments live in a sibling directory named after the document file plus ".files".
		String storageFolder = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
		// The model gets the document's own line-item list, its version and the attachment folder,
		// so edits in the table act on the document's items.
		frame.itemModel = new TaxInvoiceItemTableModel(frame, frame.messages, frame.document.getLineItems(),
				frame.labels, frame.document.getDocVersion(), storageFolder);
		frame.itemTable.setModel(frame.itemModel);
		frame.selectionModel = frame.itemTable.getSelectionModel();
		// The column setup is shared with the credit note editor and receives the same attachment
		// folder.
		CreditNoteLayout.layoutItemColumns(frame, storageFolder);

		// ---- totals: each amount has the check that shows it on the document ----
		JPanel totalsPanel = new JPanel(new FormLayout2(-1, 10, 0));
		totalsPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		totalsPanel.add(new JLabel((String) frame.labels.get("intSubtotal")));
		totalsPanel.add(checkRow(frame.subtotalCheck, frame.itemSubtotalField));
		frame.subtotalCheck.setSelected(frame.document.isShowSubtotal());

		totalsPanel.add(new JLabel((String) frame.labels.get("intDiscount")));
		JPanel discountRow = checkRow(frame.discountCheck, frame.discountLabelField);
		discountRow.add(frame.discountField);
		frame.discountCheck.setSelected(frame.document.isShowDiscount2());
		// The discount row holds a caption field and an amount; the verifier checks the amount
		// when it is about to lose focus and, if it refuses, keeps the focus there.
		frame.discountCheck.addItemListener(new FourthFieldToggleListener2(this));
		frame.discountField.setInputVerifier(new FourthFieldVerifier(this));
		totalsPanel.add(discountRow);

		totalsPanel.add(new JLabel((String) frame.labels.get("intShipping")));
		totalsPanel.add(checkRow(frame.shippingCheck, frame.shippingField));
		frame.shippingCheck.setSelected(frame.document.isShowShipping());
		// The shipping amount is shown only when its flag is on: a stored 12.5 shows as 12.5,
		// while an off flag leaves the field empty whatever the amount.
		frame.shippingField.setText(frame.document.isShowShipping() ? "" + frame.document.getShipping() : "");
		frame.shippingCheck.addItemListener(new CheckboxBackgroundListener(this));
		totalsPanel.add(new JLabel((String) frame.labels.get("intInsurance")));
		totalsPanel.add(checkRow(frame.insuranceCheck, frame.insuranceField));
		totalsPanel.add(new JLabel((String) frame.labels.get("intPackaging")));
		totalsPanel.add(checkRow(frame.packagingCheck, frame.packagingField));

		totalsPanel.add(new JLabel((String) frame.labels.get("intTotalBeforeTax")));
		totalsPanel.add(checkRow(frame.totalBeforeTaxCheck, frame.totalBeforeTaxField));
		frame.totalBeforeTaxCheck.setSelected(frame.document.isShowTotalBeforeTax());

		// The three taxes: the label shows the rate, the check turns the amount on and the verifier
		// takes a typed amount.
		totalsPanel.add(new JLabel((String) frame.labels.get("intTax")));
		JPanel tax1Row = checkRow(frame.tax1Check, frame.tax1PercentField);
		tax1Row.add(frame.tax1AmountField);
		// Each tax has its own toggle listener and amount verifier class, so the three rows are
		// wired separately.
		frame.tax1Check.addItemListener(new CheckedFieldToggleListener(this));
		frame.tax1AmountField.setInputVerifier(new DoubleFieldVerifier2(this));
		totalsPanel.add(tax1Row);
		totalsPanel.add(new JLabel((String) frame.labels.get("intTax2")));
		JPanel tax2Row = checkRow(frame.tax2Check, frame.tax2PercentField);
		tax2Row.add(frame.tax2AmountField);
		frame.tax2Check.addItemListener(new SecondaryFieldToggleListener(this));
		frame.tax2AmountField.setInputVerifier(new SecondaryFieldVerifier(this));
		totalsPanel.add(tax2Row);
		totalsPanel.add(new JLabel((String) frame.labels.get("intTax3")));
		JPanel tax3Row = checkRow(frame.tax3Check, frame.tax3PercentField);
		tax3Row.add(frame.tax3AmountField);
		frame.tax3Check.addItemListener(new ThirdFieldToggleListener2(this));
		frame.tax3AmountField.setInputVerifier(new ThirdFieldVerifier2(this));
		totalsPanel.add(tax3Row);

		totalsPanel.add(new JLabel((String) frame.labels.get("intRounding")));
		totalsPanel.add(checkRow(frame.roundingCheck, frame.roundingField));
		totalsPanel.add(new JLabel((String) frame.labels.get("intTotal")));
		totalsPanel.add(frame.totalField);
		// The total is only shown, never typed.
		frame.totalField.setEditable(false);

		totalsPanel.add(new JLabel((String) frame.labels.get("intDeposit")));
		JPanel depositRow = checkRow(frame.depositCheck, frame.depositLabelField);
		depositRow.add(frame.depositAmountField);
		JButton depositButton = smallButton("images/writeDocument24.png", frame.messages.translate("tip.percentage"));
		depositButton.addActionListener(new DepositDialogAction(this));
		depositRow.add(depositButton);
		frame.depositCheck.setSelected(frame.document.isShowDeposit());
		// The percentage button follows the deposit check; FieldWithButtonToggleListener receives
		// the button so it can switch it together with the field.
		depositButton.setEnabled(frame.depositCheck.isSelected());
		frame.depositCheck.addItemListener(new FieldWithButtonToggleListener(this, depositButton));
		frame.depositAmountField.setInputVerifier(new FieldWithButtonVerifier(this));
		totalsPanel.add(depositRow);
		totalsPanel.add(new JLabel((String) frame.labels.get("intBalanceDue")));
		totalsPanel.add(checkRow(frame.balanceDueCheck, frame.balanceDueField));
		frame.balanceDueCheck.setSelected(frame.document.isShowBalanceDue());
		frame.balanceDueCheck.addItemListener(new ToggleFieldListener2(this));
		// The balance due is only shown, never typed.
		frame.balanceDueField.setEditable(false);

		// The initial value must lie within 0 to 100, or SpinnerNumberModel throws.
		totalsPanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
		// A stored value of 3 starts the spinner at 3, and the arrows move it by 1 between 0 and
		// 100.
		frame.extraEmptyLineSpinner = new JSpinner(new SpinnerNumberModel(frame.document.getExtraEmptyLine(), 0, 100, 1));
		frame.extraEmptyLineSpinner.addChangeListener(new AmountSpinnerListener(frame, frame.extraEmptyLineSpinner));
		totalsPanel.add(frame.extraEmptyLineSpinner);

		// Add opens the item list for the customer's item category, as in the other editors.
		JPanel itemButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JButton addItemsButton = new JButton(frame.messages.translate("button.add"));
		addItemsButton.setToolTipText(frame.messages.translate("tip2.add"));
		// The category is read when Add is pressed, not when the editor is built, so a customer
		// picked later is the one used; it is set before showDialog so the list opens with it.
		addItemsButton.addActionListener(e -> {
			ItemListDialog itemList = new ItemListDialog(frame, frame.messages, true);
			itemList.categoryId = frame.document.getCustomer().getItmCatId();
			itemList.showDialog();
		});
		itemButtons.add(addItemsButton);
		JPanel itemsPanel = new JPanel(new BorderLayout());
		itemsPanel.add(itemButtons, "North");
		itemsPanel.add(frame.tableScroll, "Center");
		itemsPanel.add(totalsPanel, "South");
		frame.tabbedPane.addTab(frame.messages.translate("documentFrame.items"), itemsPanel);

		// ---- payments received: a table with new, edit and delete ----
		frame.paymentModel = new PaymentTableModel2(frame, frame.messages, frame.document.getPayments(), frame.labels);
		frame.paymentTable = new JTable(frame.paymentModel);
		// Timestamp columns of the payment table are drawn by TimestampCellRenderer2.
		frame.paymentTable.setDefaultRenderer(Timestamp.class, new TimestampCellRenderer2());
		frame.paymentTable.getSelectionModel().addListSelectionListener(new SelectionIndexListener2(this));
		JPanel paymentButtons = new JPanel(new FlowLayout(FlowLayout.LEADING));
		JButton newPaymentButton = new JButton(frame.messages.translate("button.add"));
		newPaymentButton.addActionListener(new NewRowListener(this));
		JButton editPaymentButton = new JButton(frame.messages.translate("button.edit"));
		editPaymentButton.addActionListener(new EditRowListener(this));
		JButton deletePaymentButton = new JButton(frame.messages.translate("button.remove"));
		deletePaymentButton.addActionListener(new DeleteRowListener(this));
		paymentButtons.add(newPaymentButton);
		paymentButtons.add(editPaymentButton);
		paymentButtons.add(deletePaymentButton);
		JButton previewPaymentButton = new JButton(frame.messages.translate("frame.export"));
		previewPaymentButton.addActionListener(new PreviewPaymentAction(this));
		paymentButtons.add(previewPaymentButton);
		JPanel paymentPanel = new JPanel(new BorderLayout());
		paymentPanel.add(paymentButtons, "North");
		paymentPanel.add(new JScrollPane(frame.paymentTable), "Center");
		JPanel palPanel = new JPanel(new FormLayout2(-1, 10, 0));
		palPanel.add(new JLabel((String) frame.labels.get("intPalOutstanding")));
		palPanel.add(frame.palOutstandingField);
		palPanel.add(new JLabel((String) frame.labels.get("intPalPayment")));
		palPanel.add(frame.palPaymentField);
		palPanel.add(new JLabel(frame.messages.translate("paymentFrame.embedAmount")));
		// The embed amount is taken from the total, the deposit or the balance due.
		JPanel embedRow = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// Added in this order, so index 0 is the total, 1 the deposit and 2 the balance due; the
		// document keeps that index as its columns value.
		frame.selectionCombo.addItem((String) frame.labels.get("intTotal"));
		frame.selectionCombo.addItem((String) frame.labels.get("intDeposit"));
		frame.selectionCombo.addItem((String) frame.labels.get("intBalanceDue"));
		// Only 0 to 2 are applied; a stored 5 or -1 leaves the first item, the total, which the
		// combo selected when it was filled. The listener comes after, so restoring does not fire.
		if (frame.document.getColumns() >= 0 && frame.document.getColumns() < 3)
			frame.selectionCombo.setSelectedIndex(frame.document.getColumns());
		frame.selectionCombo.addItemListener(new SelectionSyncListener(this));
		embedRow.add(frame.selectionCombo);
		embedRow.add(Box.createHorizontalStrut(5));
		embedRow.add(frame.format2Field);
		palPanel.add(embedRow);
		paymentPanel.add(palPanel, "South");
		frame.tabbedPane.addTab(frame.messages.translate("paymentFrame.payments"), paymentPanel);

		// ---- notes and comment ----
		// The notes check shows the notes on the document; typing is stored after a pause and
		// the text must nest. Below them, the amount in words and the comment.
		JPanel notesPanel = new JPanel(new BorderLayout());
		JPanel notesTop = new JPanel(new FlowLayout(FlowLayout.LEADING));
		frame.notesCheck.setText((String) frame.labels.get("intNotes"));
		notesTop.add(frame.notesCheck);
		JButton notesButton = smallButton("images/writeDocument24.png", frame.messages.translate("tip.notes"));
		notesButton.addActionListener(new OpenDialogAction8(this));
		notesTop.add(notesButton);
		frame.notesCheck.addItemListener(new TextEnableListener(frame, frame.notesCheck, notesButton, notesButton));
		// The check starts unselected, so setSelected(true) fires the listener for the enabled case;
		// the disabled case is set up here.
		if (frame.document.isShowBaseNotes()) {
			frame.notesCheck.setSelected(true);
		} else {
			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(Colors.DISABLED);
			frame.baseNotesArea.setEditable(false);
			notesButton.setEnabled(false);
		}
		notesTop.add(Box.createHorizontalStrut(10));
		notesTop.add(frame.buildNoteButtons());
		notesTop.add(Box.createHorizontalStrut(10));
		JLabel noteInfoLabel = new JLabel("");
		notesTop.add(noteInfoLabel);
		notesPanel.add(notesTop, "North");
		frame.baseNotesArea.setText(frame.document.getBaseNotes());
		// Attached after the stored notes are loaded, so filling the area does not reach it.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedCheckAction(frame, noteInfoLabel));
		frame.baseNotesArea.addFocusListener(new FocusHandlerListener2(this));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
		notesPanel.add(new JScrollPane(frame.baseNotesArea), "Center");
		JPanel notesBottom = new JPanel(new BorderLayout());
		frame.showAmountInWordsCheckBox.setText((String) frame.labels.get("intAmountWords"));
		frame.showAmountInWordsCheckBox.setSelected(frame.document.isShowAmountInWords());
		// ThirdFlagToggleListener receives notesArea, the amount-in-words area it controls, along
		// with the check.
		frame.showAmountInWordsCheckBox.addItemListener(new ThirdFlagToggleListener(frame, frame.showAmountInWordsCheckBox, frame.notesArea));
		frame.notesArea.setWrapStyleWord(true);
		frame.notesArea.setLineWrap(true);
		// The amount in words is never typed; its background is READ_ONLY when the stored flag is
		// on and DISABLED when it is off.
		frame.notesArea.setEditable(false);
		frame.notesArea.setBackground(frame.document.isShowAmountInWords() ? Colors.READ_ONLY : Colors.DISABLED);
		notesBottom.add(frame.showAmountInWordsCheckBox, "North");
		notesBottom.add(new JScrollPane(frame.notesArea), "Center");
		notesBottom.add(new JScrollPane(frame.commentArea), "South");
		notesPanel.add(notesBottom, "South");
		frame.tabbedPane.addTab(frame.messages.translate("documentFrame.notes"), notesPanel);

		// ---- sign boxes: each side has a chop and a sign image, and a sign date ----
		JButton leftChopButton = new JButton();
		JButton leftChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftSignButton = new JButton();
		JButton leftSignClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton leftDateButton = dateButton(frame);
		JTextField leftSignYearField = new JTextField(5);
		JTextField leftSignMonthField = new JTextField(3);
		JTextField leftSignDayField = new JTextField(3);
		JButton rightChopButton = new JButton();
		JButton rightChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightSignButton = new JButton();
		JButton rightSignClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rightDateButton = dateButton(frame);
		JTextField rightSignYearField = new JTextField(5);
		JTextField rightSignMonthField = new JTextField(3);
		JTextField rightSignDayField = new JTextField(3);

		frame.showLeftSignBoxCheckBox.setText(frame.messages.translate("creditNoteFrame.lhsSignBox"));
		frame.showLeftSignBoxCheckBox.setSelected(frame.document.isShowLeftSignBox());
		// Each box check is restored before its listener is added, so its dependent buttons are
		// enabled by hand just below to match.
		frame.showLeftSignBoxCheckBox.addItemListener(new TimestampToggleListener(this, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		frame.showRightSignBoxCheckBox.setText(frame.messages.translate("creditNoteFrame.rhsSignBox"));
		frame.showRightSignBoxCheckBox.setSelected(frame.document.isShowRightSignBox());
		frame.showRightSignBoxCheckBox.addItemListener(new SecondTimestampToggleListener(this, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));

		// Each image button shows the stored image and writes a newly chosen path back through its
		// setter lambda; each remove button gets its own action holding the button it resets.
		MainFrame.imageButton(frame, leftChopButton, frame.document.getLeftChop(), "preferencesFrame.addChop", path -> frame.document.setLeftChopValue(path));
		leftChopClearButton.addActionListener(new ClearChopAction3(this, leftChopButton));
		MainFrame.imageButton(frame, leftSignButton, frame.document.getLeftSign(), "preferencesFrame.addSign", path -> frame.document.setLeftSignValue(path));
		leftSignClearButton.addActionListener(new ClearSignAction3(this, leftSignButton));
		MainFrame.imageButton(frame, rightChopButton, frame.document.getRightChop(), "preferencesFrame.addChop", path -> frame.document.setRightChopValue(path));
		rightChopClearButton.addActionListener(new ResetChopAction3(this, rightChopButton));
		MainFrame.imageButton(frame, rightSignButton, frame.document.getRightSign(), "preferencesFrame.addSign", path -> frame.document.setRightSignValue(path));
		rightSignClearButton.addActionListener(new ResetSecondSignListener(this, rightSignButton));
		boolean leftBox = frame.document.isShowLeftSignBox();
		leftChopButton.setEnabled(leftBox);
		leftChopClearButton.setEnabled(leftBox);
		leftSignButton.setEnabled(leftBox);
		leftSignClearButton.setEnabled(leftBox);
		boolean rightBox = frame.document.isShowRightSignBox();
		rightChopButton.setEnabled(rightBox);
		rightChopClearButton.setEnabled(rightBox);
		rightSignButton.setEnabled(rightBox);
		rightSignClearButton.setEnabled(rightBox);

		frame.showLeftSignDateCheckBox.setText((String) frame.labels.get("intSignDateL"));
		frame.showLeftSignDateCheckBox.setSelected(frame.document.isShowLeftSignDate());
		// The sign date check follows the box flag, while the calendar button follows the date
		// flag itself.
		frame.showLeftSignDateCheckBox.setEnabled(leftBox);
		frame.showLeftSignDateCheckBox.addItemListener(new ToggleDateFieldsListener(this, leftDateButton, leftSignYearField, leftSignMonthField, leftSignDayField));
		leftDateButton.setEnabled(frame.document.isShowLeftSignDate());
		leftDateButton.addActionListener(new DatePickerListener6(this, leftSignYearField, leftSignMonthField, leftSignDayField));
		// The year, month and day fields are filled after their listeners exist, from the stored
		// left sign date.
		MainFrame.fillDate(frame.document.getLeftSignDate(), leftSignYearField, leftSignMonthField, leftSignDayField);
		frame.showRightSignDateCheckBox.setText((String) frame.labels.get("intSignDateR"));
		frame.showRightSignDateCheckBox.setSelected(frame.document.isShowRightSignDate());
		frame.showRightSignDateCheckBox.setEnabled(rightBox);
		frame.showRightSignDateCheckBox.addItemListener(new ToggleSecondDateFieldsListener(this, rightDateButton, rightSignYearField, rightSignMonthField, rightSignDayField));
		rightDateButton.setEnabled(frame.document.isShowRightSignDate());
		rightDateButton.addActionListener(new SecondDatePickerListener2(this, rightSignYearField, rightSignMonthField, rightSignDayField));
		MainFrame.fillDate(frame.document.getRightSignDate(), rightSignYearField, rightSignMonthField, rightSignDayField);

		// GridLayout(1, 2, 10, 0) sets the left and right boxes side by side with a 10 pixel gap.
		JPanel signPanel = new JPanel(new GridLayout(1, 2, 10, 0));
		signPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		signPanel.add(signBox(frame.showLeftSignBoxCheckBox, leftChopButton, leftChopClearButton, leftSignButton, leftSignClearButton,
				frame.showLeftSignDateCheckBox, leftSignYearField, leftSignMonthField, leftSignDayField, leftDateButton));
		signPanel.add(signBox(frame.showRightSignBoxCheckBox, rightChopButton, rightChopClearButton, rightSignButton, rightSignClearButton,
				frame.showRightSignDateCheckBox, rightSignYearField, rightSignMonthField, rightSignDayField, rightDateButton));
		JPanel signTab = new JPanel(new BorderLayout());
		signTab.add(signPanel, "North");
		frame.tabbedPane.addTab(frame.messages.translate("documentFrame.signature"), signTab);

		frame.addAttachmentTabs("documentFrame.photo", "documentFrame.pdf");

		// initToolbar runs before buildToolBar, whose bar goes North above the scrolling tabs.
		frame.initToolbar();
		frame.getContentPane().add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle), "North");
		frame.getContentPane().add(new FastScrollPane(frame.tabbedPane), "Center");
		// pack first sets the preferred size; maximizing or the saved size then replaces it.
		frame.pack();

		// A maximized window keeps its size. Otherwise a saved size is restored only when both
		// dimensions are positive, then clamped to the screen less 20 wide and 30 high.
		if (frame.windowState.equalsIgnoreCase("MAX")) {
			// The OR keeps the other state bits, and equalsIgnoreCase lets "max" in any case
			// match.
			frame.setExtendedState(frame.getExtendedState() | java.awt.Frame.MAXIMIZED_BOTH);
		} else {
			MainFrame.sizeToSaved(frame);
		}
		frame.setResizable(true);
		frame.setVisible(true);

		// The totals are computed once everything is in place.
		frame.afterSave();

		// Document changes made elsewhere (import, template) are shown in the controls.
		frame.settingsListener = new PropertySyncListener(this, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
		// Registered last, with the sign controls it must refresh, since those are not reachable
		// from the frame.
		frame.settings.addPropertyChangeListener(frame.settingsListener);
	}

	/** A flow row holding a check followed by the field it shows or hides. */
	private static JPanel checkRow(JCheckBox check, JTextField field) {
		// No gaps in the flow itself; a 5 pixel strut separates check and field.
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		row.add(check);
		row.add(Box.createHorizontalStrut(5));
		row.add(field);
		// The colour is read from the check at call time; a later setSelected does not recolour
		// the field unless a listener does.
		field.setBackground(check.isSelected() ? Colors.editableBackground : Colors.disabledBackground);
		return row;
	}

	/** A check with its caption in the caption column of a form and its field beside it. */
	private static void checkRow(JPanel form, JCheckBox check, String caption, JTextField field) {
		// Unlike the flow row, the check itself carries the caption, so it sits in the form's
		// caption column.
		check.setText(caption);
		form.add(check);
		form.add(field);
		field.setBackground(check.isSelected() ? Colors.editableBackground : Colors.disabledBackground);
	}

	/** A 20x20 icon button that takes no focus, as the other editors use beside their fields. */
	private static JButton smallButton(String icon, String tip) {
		JButton button = new JButton(ImageLoader.loadIcon(icon));
		button.setToolTipText(tip);
		button.setSize(20, 20);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setRequestFocusEnabled(false);
		return button;
	}

	/** The calendar button beside a sign date. */
	private static JButton dateButton(PaymentDetailsFrame frame) {
		return MainFrame.dateButton(frame, new JButton(ImageLoader.loadIcon("images/calendar24.png")));
	}

	/** One sign box: its check, the chop and sign images with their remove buttons, and its date. */
	private static JPanel signBox(JCheckBox boxCheck, JButton chopButton, JButton chopClearButton, JButton signButton,
			JButton signClearButton, JCheckBox dateCheck, JTextField yearField, JTextField monthField, JTextField dayField,
			JButton dateButton) {
		// One column of three rows: the box check, the image buttons, the date row.
		JPanel box = new JPanel(new GridLayout(0, 1));
		box.add(boxCheck);
		JPanel images = new JPanel(new FlowLayout(FlowLayout.LEADING));
		images.add(chopButton);
		images.add(chopClearButton);
		images.add(signButton);
		images.add(signClearButton);
		box.add(images);
		// The date fields follow the order of AppSettings.dateFormat.
		JPanel dateRow = new JPanel(new FlowLayout(FlowLayout.LEADING));
		dateRow.add(dateCheck);
		MainFrame.addDateFields(dateRow, yearField, monthField, dayField);
		dateRow.add(dateButton);
		box.add(dateRow);
		return box;
	}

	/** A reopened document's check row: the stored flag ticks the check and enables the field, which shows the value. */
	private static void fillCheckRow(JCheckBox check, JTextField field, boolean shown, String value) {
		// The value is written even when the flag is off, so the disabled field still holds it.
		check.setSelected(shown);
		MainFrame.enableField(field, shown);
		field.setText(value);
	}
}
