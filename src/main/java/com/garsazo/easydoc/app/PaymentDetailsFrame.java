/*
 * Edits a TaxInvoice in a DocumentFrame window. The constructor builds every input widget, then
 * either loads the document from its file or starts a fresh one with defaults, and binds a paste
 * shortcut to two address fields. afterSave recalculates the document on a worker thread and
 * copies the computed amounts back into the fields on the event dispatch thread, folding a burst
 * of requests into few passes. handleRecord fills the customer fields from a Customer, while
 * handleResults imports another saved document chosen by file extension, copying its customer,
 * line items, amounts and attachments, with isWithinFolder limiting which photo and attachment
 * paths are used. canSave refuses to save until the payment options agree with each other, and
 * buildPaymentOptions lays those options out in optionsPanel.
 */
package com.garsazo.easydoc.app;

import com.jgoodies.forms.layout.FormLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import com.garsazo.easydoc.report.Attachment;
import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.DeliveryNote;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PdfAttachment;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ProformaInvoice;
import com.garsazo.easydoc.report.Quotation;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.report.Schedule;
import com.garsazo.easydoc.report.TaxInvoice;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.Colors;
import com.garsazo.easydoc.util.ConfigStore;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.MessageThread;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ItemTable;
import com.garsazo.easydoc.util.Messages;

/**
 * Final DocumentFrame subclass whose document field is a TaxInvoice; the constructor also assigns
 * that same object to the inherited settings field, so code working through either reference sees
 * the same state.
 */
final public class PaymentDetailsFrame extends DocumentFrame
{
	
	/**
	 * Indices into the columnVisible array, each equal to its number. They are not final, so reassigning
	 * one changes the slot every reader uses.
	 */
	public static int FLAG_0 = 0;
	public static int FLAG_1 = 1;
	public static int FLAG_2 = 2;
	public static int FLAG_3 = 3;
	public static int FLAG_4 = 4;
	public static int FLAG_5 = 5;
	public static int FLAG_6 = 6;
	public static int FLAG_7 = 7;
	public static int FLAG_8 = 8;
	public static int FLAG_9 = 9;
	public static int FLAG_10 = 10;
	public static int FLAG_11 = 11;
	public static int FLAG_12 = 12;
	public static int FLAG_13 = 13;
	public static int FLAG_14 = 14;
	public static int FLAG_15 = 15;
	public static int FLAG_16 = 16;
	public static int FLAG_17 = 17;
	public static int FLAG_18 = 18;
	public static int FLAG_19 = 19;
	public static int FLAG_20 = 20;
	public static int FLAG_21 = 21;
	public static int FLAG_22 = 22;

	/**
	 * Bill-to name, filled from Customer.getBillTo by handleRecord and by the quotation, proforma
	 * and invoice imports.
	 */
	JTextField customerNameField;
	/**
	 * Receives billing address line one from handleRecord and the imports, and carries the
	 * multi-field paste action that the constructor binds to it.
	 */
	JTextField memoField;
	/**
	 * Billing address lines two and three go into addressField1 and addressField2, so each of
	 * these fields holds the line numbered one above its own suffix.
	 */
	JTextField addressField1;
	JTextField addressField2;
	/**
	 * cityField, stateField and zipField receive billing address lines four, five and six from
	 * every customer source in this class.
	 */
	JTextField cityField;
	JTextField stateField;
	JTextField zipField;
	/**
	 * When selected, handleRecord copies the billing telephone into recipientField; when cleared,
	 * recipientField is emptied. Imports set this box from the source document's isShowBillTel
	 * flag.
	 */
	JCheckBox useRecipientCheck;
	JTextField recipientField;
	/**
	 * Follows the same pattern as useRecipientCheck, but for the billing VAT number in
	 * shipToField, set from isShowBillVat on import.
	 */
	JCheckBox shipToCheck;
	JTextField shipToField;
	/**
	 * Receives Customer.getShipTo, the shipping-side name; a delivery-note import fills this field
	 * but none of the billing fields.
	 */
	JTextField descriptionField;
	/**
	 * First of six shipping address lines. The constructor binds the alternate paste action to
	 * this field, separate from the billing paste on memoField.
	 */
	JTextField shippingAddress1Field;
	JTextField shippingAddress2Field;
	JTextField shippingAddress3Field;
	JTextField shippingAddress4Field;
	JTextField shippingAddress5Field;
	JTextField shippingAddress6Field;
	/**
	 * Like the billing check boxes, shippingTelCheck and shippingVatCheck decide whether
	 * handleRecord fills or empties their text fields.
	 */
	JCheckBox shippingTelCheck;
	JTextField shippingTelField;
	JCheckBox shippingVatCheck;
	JTextField shippingVatField;
	JTextField nestedField;
	JTextField dateField;
	JCheckBox nestedCheckBox;
	JLabel nestingLabel;
	JCheckBox showLeftSignBoxCheckBox;
	JCheckBox showLeftSignDateCheckBox;
	JCheckBox showRightSignBoxCheckBox;
	JCheckBox showRightSignDateCheckBox;
	/**
	 * Shows the subtotal only while subtotalCheck is selected; when it is not, afterSave skips the
	 * field and it keeps whatever text it held.
	 */
	JTextField itemSubtotalField;
	JCheckBox subtotalCheck;
	JTextField discountField;
	JTextField discountLabelField;
	JCheckBox discountCheck;
	JTextField shippingField;
	JCheckBox shippingCheck;
	JTextArea notesArea;
	JTextField totalBeforeTaxField;
	JCheckBox totalBeforeTaxCheck;
	/**
	 * Written on every afterSave pass whatever the check boxes say, unlike itemSubtotalField.
	 */
	JTextField subtotalField;
	JTextField tax1AmountField;
	JTextField tax1PercentField;
	JCheckBox tax1Check;
	JTextField tax2AmountField;
	JTextField tax2PercentField;
	JCheckBox tax2Check;
	JTextField tax3AmountField;
	JTextField tax3PercentField;
	JCheckBox tax3Check;
	/**
	 * Written on every afterSave pass; when document.getColumns() is 0, its text becomes the
	 * format2 amount.
	 */
	JTextField totalField;
	/**
	 * Label and amount are written separately: setDepositDisplay builds the label text, and
	 * afterSave writes the amount.
	 */
	JTextField depositLabelField;
	JTextField depositAmountField;
	JCheckBox depositCheck;
	JTextField balanceDueField;
	JCheckBox balanceDueCheck;
	JSpinner extraEmptyLineSpinner;
	JTextField insuranceField;
	JCheckBox insuranceCheck;
	JTextField packagingField;
	JCheckBox packagingCheck;
	JTextField roundingField;
	JCheckBox roundingCheck;
	/**
	 * Read-only summary copies. totalDisplayField is set on every pass, while the deposit and
	 * balance fields are blanked and greyed whenever the document hides those lines.
	 */
	JTextField totalDisplayField;
	JTextField depositDisplayField;
	JTextField balanceDueDisplayField;
	/**
	 * palOutstandingField turns red when the outstanding balance is below zero and black
	 * otherwise.
	 */
	JTextField palOutstandingField;
	JTextField palPaymentField;
	JTextArea commentArea;
	JCheckBox showAmountInWordsCheckBox;
	JCheckBox notesCheck;
	JComboBox selectionCombo;
	/**
	 * Holds the amount used by the PayPal and FPS payment codes. afterSave copies total, deposit
	 * or balance due into it according to document.getColumns() and writes it back with
	 * setFormat2, and canSave requires it to parse as a number above zero.
	 */
	JTextField format2Field;
	/**
	 * The TaxInvoice being edited; starts as a blank instance and is replaced by the loaded
	 * document when the file loads.
	 */
	TaxInvoice document;
	/**
	 * Line-item table model: handleTemplates replaces its items in one call, and the imports clear
	 * it and refill it row by row.
	 */
	TaxInvoiceItemTableModel itemModel;
	PaymentTableModel2 paymentModel;
	JTable paymentTable;
	
	JTextField spareTextField;
	JCheckBox hideEmptyFieldCheckBox;
	JCheckBox spareOptionCheck1;
	JCheckBox spareOptionCheck2;
	JCheckBox spareOptionCheck3;
	JCheckBox spareOptionCheck4;
	JCheckBox spareOptionCheck5;
	JCheckBox spareOptionCheck6;
	JCheckBox spareOptionCheck7;
	JCheckBox spareOptionCheck8;
	JTable spareTable1;
	JTable spareTable2;
	JTable spareTable3;
	/**
	 * statusCombo holds ReferenceStatus entries, codeCombo ReferenceCode entries, typeCombo
	 * ReferenceType entries and currencyCombo Currency2 entries. The imports select in each combo
	 * by the index found in referenceStatuses, referenceCodes, referenceTypes and currencies, so
	 * each combo's order has to match its list.
	 */
	SizedComboBox statusCombo;
	SizedComboBox codeCombo;
	SizedComboBox typeCombo;
	SizedComboBox currencyCombo;
	/**
	 * Emptied and refilled by buildPaymentOptions each time it runs.
	 */
	JPanel optionsPanel;
	/**
	 * paymentLinkCheck, urlLabel, urlField, paypalCheck and fpsCheck are recreated by every
	 * buildOption call, so a reference kept from an earlier build points to a component that
	 * removeAll has already taken off the panel.
	 */
	JCheckBox paymentLinkCheck;
	JTextField urlField;
	JLabel urlLabel;
	JCheckBox paypalCheck;
	JCheckBox fpsCheck;
	/**
	 * When true, buildOption puts document.getPaymentUrl2 into the URL field and into the
	 * document's payment URL, replacing what the QR option had just loaded.
	 */
	boolean useStoredUrl;
	/**
	 * Folder beside the imported file, named as the file's absolute path plus ".files".
	 * handleResults reads line-item photos and attachments from it and also assigns it to
	 * filesDir.
	 */
	File attachmentFolder;

	/**
	 * Creates all widgets first, then settles the document. A createNew frame, or one whose file
	 * fails to load, keeps the blank TaxInvoice; only the createNew case also stamps a version and
	 * loads defaults.
	 */
	public PaymentDetailsFrame(JFrame parent, Messages messages, File documentFile, boolean createNew, boolean first, boolean second, Schedule schedule)
	{
		super(parent, messages, documentFile, createNew, first, second, schedule);
		// Numbers passed to JTextField are column counts that size the field's preferred width;
		// they do not limit how many characters can be typed.
		spareTextField = new JTextField(20);
		dateField = new JTextField(20);
		customerNameField = new JTextField(20);
		customerIdCheck = new JCheckBox();
		customerIdField = new JTextField(20);
		memoField = new JTextField(20);
		addressField1 = new JTextField(20);
		addressField2 = new JTextField(20);
		cityField = new JTextField(20);
		stateField = new JTextField(20);
		zipField = new JTextField(20);
		useRecipientCheck = new JCheckBox();
		recipientField = new JTextField(20);
		shipToCheck = new JCheckBox();
		shipToField = new JTextField(20);
		descriptionField = new JTextField(20);
		shippingAddress1Field = new JTextField(20);
		shippingAddress2Field = new JTextField(20);
		shippingAddress3Field = new JTextField(20);
		shippingAddress4Field = new JTextField(20);
		shippingAddress5Field = new JTextField(20);
		shippingAddress6Field = new JTextField(20);
		shippingTelCheck = new JCheckBox();
		shippingTelField = new JTextField(20);
		shippingVatCheck = new JCheckBox();
		shippingVatField = new JTextField(20);
		nestedField = new JTextField(25);
		nestedCheckBox = new JCheckBox();
		nestingLabel = new JLabel();
		showLeftSignBoxCheckBox = new JCheckBox();
		showLeftSignDateCheckBox = new JCheckBox();
		showRightSignBoxCheckBox = new JCheckBox();
		showRightSignDateCheckBox = new JCheckBox();
		// baseNotesArea, customerIdCheck, customerIdField and itemTable are not declared in this
		// class, so these assignments fill inherited fields.
		baseNotesArea = new JTextArea(4, 30);
		tax1PercentField = new JTextField(6);
		tax2PercentField = new JTextField(6);
		tax3PercentField = new JTextField(6);
		itemSubtotalField = new JTextField(9);
		hideEmptyFieldCheckBox = new JCheckBox();
		subtotalCheck = new JCheckBox();
		discountField = new JTextField(9);
		discountLabelField = new JTextField(6);
		discountCheck = new JCheckBox();
		shippingField = new JTextField(9);
		shippingCheck = new JCheckBox();
		notesArea = new JTextArea();
		totalBeforeTaxField = new JTextField(9);
		totalBeforeTaxCheck = new JCheckBox();
		subtotalField = new JTextField(9);
		tax1AmountField = new JTextField(9);
		tax1Check = new JCheckBox();
		tax2AmountField = new JTextField(9);
		tax2Check = new JCheckBox();
		tax3AmountField = new JTextField(9);
		tax3Check = new JCheckBox();
		spareOptionCheck1 = new JCheckBox();
		spareOptionCheck2 = new JCheckBox();
		spareOptionCheck3 = new JCheckBox();
		spareOptionCheck4 = new JCheckBox();
		spareOptionCheck5 = new JCheckBox();
		spareOptionCheck6 = new JCheckBox();
		spareOptionCheck7 = new JCheckBox();
		spareOptionCheck8 = new JCheckBox();
		totalField = new JTextField(9);
		depositLabelField = new JTextField(6);
		depositAmountField = new JTextField(9);
		depositCheck = new JCheckBox();
		balanceDueField = new JTextField(9);
		balanceDueCheck = new JCheckBox();
		itemTable = new ItemTable(messages);
		spareTable1 = new JTable();
		spareTable2 = new JTable();
		spareTable3 = new JTable();
		// Placeholder document used until a load succeeds; it stays in place for new documents and
		// for failed loads.
		document = new TaxInvoice();
		insuranceField = new JTextField(9);
		insuranceCheck = new JCheckBox();
		packagingField = new JTextField(9);
		packagingCheck = new JCheckBox();
		roundingField = new JTextField(9);
		roundingCheck = new JCheckBox();
		totalDisplayField = new JTextField(9);
		depositDisplayField = new JTextField(9);
		balanceDueDisplayField = new JTextField(9);
		palOutstandingField = new JTextField(9);
		palPaymentField = new JTextField(9);
		commentArea = new JTextArea(5, 30);
		showAmountInWordsCheckBox = new JCheckBox();
		notesCheck = new JCheckBox();
		selectionCombo = new JComboBox();
		format2Field = new JTextField(10);
		if (!createNew)
		{
			Document3 invoiceEntry;
			// A null result sets newDocument and keeps the blank instance; because createNew is
			// false on this path, no defaults are loaded for it below.
			if ((invoiceEntry = Document3.loadDocument(documentFile)) != null)
			{
				// The cast throws ClassCastException if the file holds another document type.
				document = (TaxInvoice) invoiceEntry;
				try
				{
					// The file's modification time is recorded on the document. If the NIO call
					// throws, the fallback turns File.lastModified, which is 0 for a file it
					// cannot read, into an Instant through a Timestamp.
					FileTime lastModifiedTime = Files.getLastModifiedTime(documentFile.toPath());
					document.setModifiedTime(lastModifiedTime);
				}
				catch (IOException iOEx)
				{
					document.setModifiedTime(FileTime.from((new Timestamp(documentFile.lastModified())).toInstant()));
				}
			}
			else
			{
				newDocument = true;
			}
		}
		// settings and document now name the same object, so changes made through the parent's
		// settings reference show up in document and the reverse.
		settings = document;
		if (createNew)
		{
			// Only brand-new documents get the version stamp and defaults; a loaded document keeps
			// its saved values.
			document.setDocVersion(890);
			document.loadDefaults();
		}
		// Column keys and names depend on the document type, so they are read only after document
		// has its final value.
		columnKeys = DocLabel.getKeys(document.getDocumentType());
		columnNames = DocLabel.getColumnNames(document.getDocumentType());
		// One keystroke is mapped to the action name "PASTEMULTI" in each field's focused input
		// map, but each field's own action map resolves that name to a different action: the
		// multi-field paste on memoField and the alternate paste on shippingAddress1Field. The
		// popup listeners offer the same actions by mouse.
		KeyStroke keyStroke = DateUtils.shortcut(86);
		PasteFieldsAction4 pasteMultiAction = new PasteFieldsAction4(this);
		PasteAltFieldsAction pasteAltAction = new PasteAltFieldsAction(this);
		InputMap inputMap = memoField.getInputMap();
		inputMap.put(keyStroke, "PASTEMULTI");
		ActionMap actionMap = memoField.getActionMap();
		actionMap.put("PASTEMULTI", pasteMultiAction);
		memoField.addMouseListener(new TextFieldPopupListener(this, pasteMultiAction));
		InputMap inputMap2 = shippingAddress1Field.getInputMap();
		inputMap2.put(keyStroke, "PASTEMULTI");
		ActionMap actionMap2 = shippingAddress1Field.getActionMap();
		actionMap2.put("PASTEMULTI", pasteAltAction);
		shippingAddress1Field.addMouseListener(new TextFieldPopupListener(this, pasteAltAction));
	}

	/**
	 * Checks run only when the payment section is shown and stop at the first failure, which shows
	 * a message and returns false. In order: a QR code needs a non-blank URL, PayPal or FPS needs
	 * a positive format2 amount, and FPS needs a Hong Kong dollar currency.
	 */
	@Override
	public final boolean canSave()
	{
		if (document.isShowPaymentSection())
		{
			if ((document.isShowPaymentQrcode()) && (document.getPaymentUrl().trim().length() == 0))
			{
				String[] optionArray =
				{ messages.translate("paymentFrame.emptyUrl") };
				ConfigStore.showMessage(this, messages.translate("paymentFrame.paypalQrCode"), messages.translate("paymentFrame.paypalQrCode"), optionArray, null);
				return false;
			}
			if ((document.isShowFps()) || (document.isShowPayPal()))
			{
				int validEmbed = 1;
				// Blank, unparseable and non-positive amounts all clear validEmbed. "12.50"
				// passes, while "", "abc" and "0" each fail, "abc" through NumberFormatException.
				if (document.getFormat2().trim().length() == 0)
					validEmbed = 0;
				else
					try
					{
						double embedAmount;
						if ((embedAmount = Double.parseDouble(document.getFormat2())) <= 0.0)
							validEmbed = 0;
					}
					catch (NumberFormatException numEx)
					{
						validEmbed = 0;
					}
				if (validEmbed == 0)
				{
					String[] message2 =
					{ messages.translate("paymentFrame.embedAmountEmpty") };
					ConfigStore.showMessage(this, messages.translate("paymentFrame.embed"), messages.translate("paymentFrame.embed"), message2, null);
					return false;
				}
			}
			// FPS passes when the ISO code is exactly "HKD" or the country equals "Hong Kong" in
			// any letter case; a currency failing both blocks the save even when the amount is
			// valid.
			if ((document.isShowFps()) && (!document.getCurrency().getIsoCode().equals("HKD")) && (!document.getCurrency().getCountry().equalsIgnoreCase("Hong Kong")))
			{
				String[] zoomItems =
				{ messages.translate("paymentFrame.fpsHKDOnly") };
				ConfigStore.showMessage(this, messages.translate("paymentFrame.embed"), messages.translate("paymentFrame.embed"), zoomItems, null);
				return false;
			}
		}
		return true;
	}

	/**
	 * Recalculation runs off the event dispatch thread and its results are written back on it.
	 * refreshCounter, refreshing and refreshPending are inherited fields shared by every call;
	 * they are set here and cleared inside an invokeLater runnable, so calling afterSave from the
	 * event dispatch thread keeps every access to them on that one thread.
	 */
	@Override
	public final void afterSave()
	{
		// Recalculation requests are coalesced. Every call bumps refreshCounter. While a worker is
		// running, a call only sets refreshPending and returns. Suppose call 1 starts a worker with
		// requestId 1, and call 2 arrives during it, raising the counter to 2 and setting the
		// pending flag. Worker 1 then sees 1 < 2, skips the field updates and posts afterSave
		// again. That third call starts a worker with requestId 3, which fills the fields. A burst
		// of calls thus costs at most one extra pass.
		long requestId = ++refreshCounter;
		if (refreshing)
		{
			refreshPending = true;
			return;
		}
		refreshing = true;
		refreshPending = false;
		// Each accepted request starts one new thread, with no pool; the thread ends once
		// recalculate returns and it has posted its two runnables.
		Thread worker = new Thread(() ->
		{
			document.recalculate();
			// The wait cursor is posted before the update runnable, and invokeLater runs events in
			// the order posted, so the cursor changes before the fields are written.
			SwingUtilities.invokeLater(() ->
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
			});
			SwingUtilities.invokeLater(() ->
			{
				// only the latest request updates the fields
				if (requestId >= refreshCounter)
				{
					// licenseShown is raised while fields are written programmatically and lowered
					// in finally even if a setter throws; handleRecord and handleTemplates put the
					// same bracket around their own updates.
					licenseShown = true;
					try
					{
						// Apart from the subtotal, total and display fields, each amount is
						// written only when its check box is selected; an unchecked field keeps
						// its previous text.
						subtotalField.setText(DateUtils.formatNumber(document.getSubtotal()));
						if (subtotalCheck.isSelected())
							itemSubtotalField.setText(DateUtils.formatNumber(document.getSubtotal()));
						if (discountCheck.isSelected())
						{
							discountField.setText(DateUtils.formatNumber(document.getDiscount()));
							// setDiscountDisplay appends the percentage to the label only when it
							// is above zero.
							setDiscountDisplay(document.getDiscountPercent());
						}
						if (totalBeforeTaxCheck.isSelected())
							totalBeforeTaxField.setText(DateUtils.formatNumber(document.getTotalBeforeTax()));
						// When AppSettings.hideAllTax is set, none of the tax amounts or labels are
						// refreshed.
						if (!AppSettings.hideAllTax)
						{
							if (tax1Check.isSelected())
							{
								tax1AmountField.setText(DateUtils.formatNumber(document.getBaseTax()));
								setTax1Display(document.getBaseTaxPercent());
							}
							if (tax2Check.isSelected())
							{
								tax2AmountField.setText(DateUtils.formatNumber(document.getBaseTax2()));
								setTax2Display(document.getBaseTaxPercent2());
							}
							if ((AppSettings.loading) && (tax3Check.isSelected()))
							{
								tax3AmountField.setText(DateUtils.formatNumber(document.getBaseTax3()));
								setTax3Display(document.getBaseTaxAmount2());
							}
						}
						totalField.setText(DateUtils.formatNumber(document.getTotal()));
						// The total is also mirrored to templateSettings when one is attached. A null
						// templateSettings is skipped.
						if (templateSettings != null)
							templateSettings.setTotalText(DateUtils.formatNumber(document.getTotal()));
						if (depositCheck.isSelected())
						{
							depositAmountField.setText(DateUtils.formatNumber(document.getDeposit()));
							setDepositDisplay(document.getDepositPercent());
						}
						if (balanceDueCheck.isSelected())
							balanceDueField.setText(DateUtils.formatNumber(document.getBalanceDue()));
						// While the amount-in-words box is selected, every pass replaces the whole
						// text of notesArea, including anything typed there.
						if (showAmountInWordsCheckBox.isSelected())
							notesArea.setText(document.getAmountInWords());
						// The table selection is reapplied after the update. The row indices are
						// copied first, so the loop reads a fixed snapshot while clearSelection
						// and addSelectionInterval fire selection events; rows 2 and 5 come back
						// as two separate one-row intervals.
						if (selectedRows != null)
						{
							int[] rows = new int[selectedRows.length];
							System.arraycopy(selectedRows, 0, rows, 0, selectedRows.length);
							selectionModel.clearSelection();
							for (int row = 0; row < rows.length; row++)
								selectionModel.addSelectionInterval(rows[row], rows[row]);
						}
						// format2 is taken from field text written just above, so this block has
						// to stay after those writes. Columns 0, 1 and 2 pick total, deposit and
						// balance due; any other value leaves format2 as it was. A deposit or
						// balance field whose check box is cleared still passes on its old text.
						if (document.getColumns() == 0)
						{
							format2Field.setText(totalField.getText());
							document.setFormat2(format2Field.getText());
						}
						else if (document.getColumns() == 1)
						{
							format2Field.setText(depositAmountField.getText());
							document.setFormat2(format2Field.getText());
						}
						else if (document.getColumns() == 2)
						{
							format2Field.setText(balanceDueField.getText());
							document.setFormat2(format2Field.getText());
						}
						// Deposit and balance display fields are emptied and given the disabled
						// background when the document hides them, and get the normal background
						// back when shown.
						totalDisplayField.setText(DateUtils.formatNumber(document.getTotal()));
						if (document.isShowDeposit())
						{
							depositDisplayField.setBackground(Colors.normalBackground);
							depositDisplayField.setText(DateUtils.formatNumber(document.getDeposit()));
						}
						else
						{
							depositDisplayField.setBackground(Colors.disabledBackground);
							depositDisplayField.setText("");
						}
						if (document.isShowBalanceDue())
						{
							balanceDueDisplayField.setBackground(Colors.normalBackground);
							balanceDueDisplayField.setText(DateUtils.formatNumber(document.getBalanceDue()));
						}
						else
						{
							balanceDueDisplayField.setBackground(Colors.disabledBackground);
							balanceDueDisplayField.setText("");
						}
						palPaymentField.setText(DateUtils.formatNumber(document.getPalPaymentReceived()));
						palOutstandingField.setText(DateUtils.formatNumber(document.getPalOutstandingBalance()));
						// A negative outstanding balance such as -20.00 shows in red; zero and
						// positive values show in black.
						if (document.getPalOutstandingBalance() < 0.0)
						{
							palOutstandingField.setForeground(Color.RED);
						}
						else
						{
							palOutstandingField.setForeground(Color.BLACK);
						}
						// revalidate comes before repaint so that text whose width changed is laid
						// out before it is drawn.
						revalidate();
						repaint();
					}
					finally
					{
						licenseShown = false;
						setCursor(Cursor.getDefaultCursor());
					}
				}
				// Cleared whether or not this request was stale. Without this, every later call
				// would only set refreshPending and the fields would never refresh again.
				refreshing = false;
				if (refreshPending)
				{
					refreshPending = false;
					// The rerun is posted as a new event rather than called directly. This
					// runnable finishes, and refreshing is already false, before the next
					// worker starts.
					SwingUtilities.invokeLater(() ->
					{
						afterSave();
					});
				}
			});
		});
		worker.start();
	}

	/**
	 * Label text comes from labels under "intTax". A percentage above zero is appended with the
	 * document's decimal places, so a label "Tax" and 5 become "Tax (", then 5 formatted to those
	 * places, then "%)"; zero or a negative percentage leaves the bare label. The caret moves to 0
	 * so a label wider than the field shows its start.
	 */
	public final void setTax1Display(double percentage)
	{
		String labelText = (String) labels.get("intTax");
		if (percentage > 0.0)
			labelText = labelText + " (" + DateUtils.formatDecimals(percentage, document.getDecimalPlaces()) + "%)";
		tax1PercentField.setText(labelText);
		tax1PercentField.setCaretPosition(0);
	}

	/**
	 * Same construction as setTax1Display, for the second tax and the "intTax2" label.
	 */
	public final void setTax2Display(double percentage)
	{
		String labelText = (String) labels.get("intTax2");
		if (percentage > 0.0)
			labelText = labelText + " (" + DateUtils.formatDecimals(percentage, document.getDecimalPlaces()) + "%)";
		tax2PercentField.setText(labelText);
		tax2PercentField.setCaretPosition(0);
	}

	/**
	 * Same construction again, for the third tax and the "intTax3" label.
	 */
	public final void setTax3Display(double percentage)
	{
		String labelText = (String) labels.get("intTax3");
		if (percentage > 0.0)
			labelText = labelText + " (" + DateUtils.formatDecimals(percentage, document.getDecimalPlaces()) + "%)";
		tax3PercentField.setText(labelText);
		tax3PercentField.setCaretPosition(0);
	}

	/**
	 * Uses formatNumber instead of the document's decimal places, unlike the tax labels, so
	 * deposit and discount percentages follow the general number format.
	 */
	public final void setDepositDisplay(double percentage)
	{
		String labelText = (String) labels.get("intDeposit");
		if (percentage > 0.0)
			labelText = labelText + " (" + DateUtils.formatNumber(percentage) + "%)";
		depositLabelField.setText(labelText);
		depositLabelField.setCaretPosition(0);
	}

	/**
	 * Same construction as setDepositDisplay, for the discount label stored under "intDiscount".
	 */
	public final void setDiscountDisplay(double percentage)
	{
		String labelText = (String) labels.get("intDiscount");
		if (percentage > 0.0)
			labelText = labelText + " (" + DateUtils.formatNumber(percentage) + "%)";
		discountLabelField.setText(labelText);
		discountLabelField.setCaretPosition(0);
	}

	/**
	 * Makes sure the document's payment term, sales rep and right-sign values each appear in
	 * referenceCodes, referenceStatuses and referenceTypes respectively, inserting a new entry at
	 * index 0 for any that is missing. Matching ignores letter case but not surrounding spaces, so
	 * " Net 30" and "net 30" count as different. A locked document returns before
	 * ensureDefaultOptions runs.
	 */
	final void ensureOptionsPresent()
	{
		// One flag serves all three scans and is reset before each.
		boolean found = false;
		if (document.isLocked())
			return;
		ensureDefaultOptions();
		int index;
		// The scan does not stop at a match, so duplicates in a list leave found true just the
		// same.
		for (index = 0; index < referenceCodes.size(); ++index)
		{
			ReferenceCode code = (ReferenceCode) referenceCodes.get(index);
			if (code.getName().equalsIgnoreCase(document.getPaymentTerm()))
				found = true;
		}
		if (!found)
		{
			ReferenceCode newCode = new ReferenceCode();
			newCode.setName(document.getPaymentTerm());
			// New entries go to the front, which moves every existing entry's index up by one.
			referenceCodes.add(0, newCode);
		}
		found = false;
		for (index = 0; index < referenceStatuses.size(); ++index)
		{
			ReferenceStatus status = (ReferenceStatus) referenceStatuses.get(index);
			if (status.getName().equalsIgnoreCase(document.getSalesRep()))
				found = true;
		}
		if (!found)
		{
			ReferenceStatus newStatus = new ReferenceStatus();
			newStatus.setName(document.getSalesRep());
			referenceStatuses.add(0, newStatus);
		}
		found = false;
		for (index = 0; index < referenceTypes.size(); ++index)
		{
			ReferenceType type = (ReferenceType) referenceTypes.get(index);
			if (type.getName().equalsIgnoreCase(document.getRightSignPal()))
				found = true;
		}
		if (!found)
		{
			ReferenceType newType = new ReferenceType();
			newType.setName(document.getRightSignPal());
			referenceTypes.add(0, newType);
		}
	}

	/**
	 * Fills the form from one customer record, sets the document's customer and discount, then
	 * asks afterSave to refresh the totals.
	 */
	@Override
	public final void handleRecord(Customer customer)
	{
		licenseShown = true;
		try
		{
			boolean found;
			int index;
			// The shipping term selects a status and the payment term a code. Both are compared
			// trimmed and without case, and a blank value leaves its combo as it is.
			if (customer.getCusShippingTerm().trim().length() > 0)
			{
				found = false;
				for (index = 0; index < statusCombo.getItemCount(); ++index)
				{
					ReferenceStatus status = (ReferenceStatus) statusCombo.getItemAt(index);
					if (status.getName().trim().equalsIgnoreCase(customer.getCusShippingTerm().trim()))
					{
						statusCombo.setSelectedIndex(index);
						found = true;
						break;
					}
				}
				// An unknown term is added at index 0 of both referenceStatuses and the combo
				// model, so a list index and a combo index keep naming the same entry; the import
				// branches depend on this when they select by list index. The model cast requires
				// a DefaultComboBoxModel.
				if (!found)
				{
					ReferenceStatus newStatus = new ReferenceStatus();
					newStatus.setName(customer.getCusShippingTerm());
					referenceStatuses.add(0, newStatus);
					((DefaultComboBoxModel) statusCombo.getModel()).insertElementAt(newStatus, 0);
					statusCombo.setSelectedItem(newStatus);
				}
			}
			if (customer.getCusPaymentTerm().trim().length() > 0)
			{
				found = false;
				for (index = 0; index < codeCombo.getItemCount(); ++index)
				{
					ReferenceCode code = (ReferenceCode) codeCombo.getItemAt(index);
					if (code.getName().trim().equalsIgnoreCase(customer.getCusPaymentTerm().trim()))
					{
						codeCombo.setSelectedIndex(index);
						found = true;
						break;
					}
				}
				if (!found)
				{
					ReferenceCode newCode = new ReferenceCode();
					newCode.setName(customer.getCusPaymentTerm());
					referenceCodes.add(0, newCode);
					((DefaultComboBoxModel) codeCombo.getModel()).insertElementAt(newCode, 0);
					codeCombo.setSelectedItem(newCode);
				}
			}
			// Billing lines one to six go into memoField, addressField1, addressField2, cityField,
			// stateField and zipField in that order.
			customerNameField.setText(customer.getBillTo());
			// Customer ID, telephone and VAT values are copied only when their check box is
			// selected and emptied otherwise, so an unchecked field never keeps a previous
			// customer's value.
			if (customerIdCheck.isSelected())
				customerIdField.setText(customer.getCustomerId());
			else
				customerIdField.setText("");
			memoField.setText(customer.getBillingAddress1());
			addressField1.setText(customer.getBillingAddress2());
			addressField2.setText(customer.getBillingAddress3());
			cityField.setText(customer.getBillingAddress4());
			stateField.setText(customer.getBillingAddress5());
			zipField.setText(customer.getBillingAddress6());
			if (useRecipientCheck.isSelected())
				recipientField.setText(customer.getBillingTel());
			else
				recipientField.setText("");
			if (shipToCheck.isSelected())
				shipToField.setText(customer.getBillingVat());
			else
				shipToField.setText("");
			// Ship-to name and all six shipping lines are copied whatever the check boxes say.
			descriptionField.setText(customer.getShipTo());
			shippingAddress1Field.setText(customer.getShippingAddress1());
			shippingAddress2Field.setText(customer.getShippingAddress2());
			shippingAddress3Field.setText(customer.getShippingAddress3());
			shippingAddress4Field.setText(customer.getShippingAddress4());
			shippingAddress5Field.setText(customer.getShippingAddress5());
			shippingAddress6Field.setText(customer.getShippingAddress6());
			if (shippingTelCheck.isSelected())
				shippingTelField.setText(customer.getShippingTel());
			else
				shippingTelField.setText("");
			if (shippingVatCheck.isSelected())
				shippingVatField.setText(customer.getShippingVat());
			else
				shippingVatField.setText("");
			// The document gets the customer only after all the fields are filled.
			document.setCustomer(customer);
			// With the discount enabled the customer's discount is used; otherwise it is set to
			// 0.0. Both branches call afterSave, so the totals refresh either way.
			if (discountCheck.isSelected())
			{
				document.setDiscount(customer.getDiscount());
				afterSave();
			}
			else
			{
				document.setDiscount(0.0);
				afterSave();
			}
			// A customer id of -1 skips the warnings. Otherwise at most one message appears, in
			// this priority: no address at all, no billing address, no shipping address; it runs
			// on a new MessageThread.
			if (customer.getId() != -1L)
				if (customer.isEmpty())
					(new MessageThread(this, messages.translate("customerFrame.noAddress"))).start();
				else if (customer.isBillingEmpty())
					(new MessageThread(this, messages.translate("customerFrame.noBillTo"))).start();
				else if (customer.isShippingEmpty())
					(new MessageThread(this, messages.translate("customerFrame.noShipTo"))).start();
		}
		finally
		{
			licenseShown = false;
		}
	}

	@Override
	public final void handleTemplates(HashMap summary, Item[] templates)
	{
		licenseShown = true;
		try
		{
			// Builds line items from the summary and the chosen templates, passing the
			// columnVisible entry at FLAG_15, then replaces the model's items, tells the table,
			// and recalculates.
			itemModel.setItems(convertToItems(summary, templates, columnVisible[FLAG_15]));
			itemModel.fireTableDataChanged();
			afterSave();
		}
		finally
		{
			licenseShown = false;
		}
	}

	/**
	 * Imports from the first file in list only; an empty list does nothing. The extension,
	 * compared without case, picks the branch: int copies onto document, quo, inp and inv fill
	 * fields and amounts, den fills the shipping side and the items, and any other extension
	 * returns. Each branch returns early when loadDocument yields null.
	 */
	@Override
	public final void handleResults(ArrayList list, boolean includeNotes, boolean includeComment)
	{
		licenseShown = false;
		try
		{
			if (list.size() <= 0)
				return;
			File entry = (File) list.get(0);
			// The attachment folder is the file's absolute path plus ".files", so "/docs/a.quo"
			// reads from "/docs/a.quo.files". It is set before the extension is checked, so even
			// an unsupported file changes attachmentFolder and filesDir.
			attachmentFolder = new File(entry.getAbsolutePath() + ".files");
			filesDir = attachmentFolder;
			if (DateUtils.getExtension(entry).equalsIgnoreCase("int"))
			{
				// A file of this frame's own type is copied onto document setting by setting
				// through its setters, and afterSave then refreshes the amounts.
				TaxInvoice idocument;
				if ((idocument = (TaxInvoice) Document3.loadDocument(entry)) == null)
					return;
				int selectedIndex = -1;
				// A file holding several customer entries asks which one to use unless
				// multiCustomerMode is on; cancelling the dialog returns with nothing copied.
				if ((!multiCustomerMode) && (idocument.getEntries().size() > 1))
				{
					TemplateDialog templateDialog;
					(templateDialog = new TemplateDialog(this, messages, idocument.getEntries(), true)).buildLayout();
					if (!templateDialog.isConfirmed())
						return;
					selectedIndex = templateDialog.getSelectedIndex();
				}
				// In multiCustomerMode every entry becomes an address row; a file without entries
				// adds its main customer only if some part of that customer is filled in.
				if (multiCustomerMode)
				{
					if (idocument.getEntries().size() > 0)
						for (Customer idocumentCustomer2 : (ArrayList<Customer>) idocument.getEntries())
							addCustomer(idocumentCustomer2, true);
					else if ((!idocument.getCustomer().isBillingEmpty()) || (!idocument.getCustomer().isShippingEmpty()) || (!idocument.getCustomer().isEmpty()))
						addCustomer(idocument.getCustomer(), true);
					addressTable.fireTableDataChanged();
				}
				document.setFont2(idocument.getFont(), true);
				document.setFontSize(idocument.getFontSize(), true);
				document.setWritingMode(idocument.getWritingMode(), true);
				document.setHideEmptyField(idocument.isHideEmptyField(), true);
				document.setStampText(idocument.getStampText(), true);
				document.setWatermark(idocument.getWatermark(), true);
				document.setCurrency(idocument.getCurrency(), true);
				document.setCustomerId(idocument.getCustomerId());
				document.setRightSignPal(idocument.getRightSignPal());
				document.setReference(idocument.getReference());
				document.setSalesRep(idocument.getSalesRep(), true);
				document.setPaymentTerm(idocument.getPaymentTerm(), true);
				document.setShowCustomerId(idocument.isShowCustomerId(), true);
				document.setShowBillTel(idocument.isShowBillTel(), true);
				document.setShowBillVat(idocument.isShowBillVat(), true);
				document.setShowShipTel(idocument.isShowShipTel(), true);
				document.setShowShipVat(idocument.isShowShipVat(), true);
				// selectedIndex stays -1 when no dialog was shown, including every
				// multiCustomerMode import, and the file's main customer is used.
				if (selectedIndex != -1)
					document.setCustomer((Customer) idocument.getEntries().get(selectedIndex), true);
				else
					document.setCustomer(idocument.getCustomer(), true);
				document.setLineItems(idocument.getLineItems(), true);
				document.setColumns(idocument.getColumns());
				document.setShowSubtotal(idocument.isShowSubtotal(), true);
				document.setShowDiscount(idocument.isShowDiscount(), true);
				document.setDiscountPercent(idocument.getDiscountPercent(), true);
				document.setDiscount(idocument.getDiscount(), true);
				document.setShowShipping(idocument.isShowShipping(), true);
				document.setShipping(idocument.getShipping(), true);
				document.setShowPackaging(idocument.isShowPackaging(), true);
				document.setPackaging(idocument.getPackaging(), true);
				document.setShowInsurance(idocument.isShowInsurance(), true);
				document.setInsurance(idocument.getInsurance(), true);
				document.setShowTotalBeforeTax(idocument.isShowTotalBeforeTax(), true);
				document.setShowTax(idocument.getShowTax(), true);
				document.setBaseTaxPercent(idocument.getBaseTaxPercent(), true);
				document.setBaseTax(idocument.getBaseTax(), true);
				document.setShowTax2(idocument.getShowTax2(), true);
				document.setBaseTaxPercent2(idocument.getBaseTaxPercent2(), true);
				document.setBaseTax2(idocument.getBaseTax2(), true);
				document.setShowTax3(idocument.getShowTax3(), true);
				document.setBaseTaxAmount2(idocument.getBaseTaxAmount2(), true);
				document.setBaseTaxAmount(idocument.getBaseTaxAmount(), true);
				document.setShowRounding(idocument.isShowRounding(), true);
				document.setRounding(idocument.getRounding(), true);
				document.setShowDeposit(idocument.isShowDeposit(), true);
				document.setDepositPercent(idocument.getDepositPercent(), true);
				document.setDeposit(idocument.getDeposit(), true);
				document.setShowBalanceDue(idocument.isShowBalanceDue(), true);
				document.setShowBaseNotes(idocument.isShowBaseNotes(), true);
				document.setRemark(idocument.getRemark());
				document.setBaseNotes(idocument.getBaseNotes(), true);
				document.setShowPaymentQrcode(idocument.isShowPaymentQrcode(), true);
				document.setPaymentUrl(idocument.getPaymentUrl(), true);
				document.setShowPayPal(idocument.isShowPayPal(), true);
				document.setShowFps(idocument.isShowFps(), true);
				document.setLeftSign(idocument.getLeftSign(), true);
				document.setShowLeftSignBox(idocument.isShowLeftSignBox(), true);
				document.setLeftChop(idocument.getLeftChop(), true);
				document.setRightSign(idocument.getRightSign(), true);
				document.setShowRightSignBox(idocument.isShowRightSignBox(), true);
				document.setRightChop(idocument.getRightChop(), true);
				document.setAttachmentLayout(idocument.getAttachmentLayout(), true);
				document.setAttachments(idocument.getAttachments(), true);
				document.setAttachmentsPdf(idocument.getAttachmentsPdf(), true);
				document.setComment(idocument.getComment(), true);
				afterSave();
				return;
			}
			if (DateUtils.getExtension(entry).equalsIgnoreCase("quo"))
			{
				// A quotation provides billing and shipping fields, check states, currency,
				// reference selections, date, notes, line items, amounts and attachments, followed
				// by one recalculation.
				Quotation invoiceEntry2;
				if ((invoiceEntry2 = (Quotation) Document3.loadDocument(entry)) == null)
					return;
				document.setCustomer(invoiceEntry2.getCustomer());
				customerNameField.setText(invoiceEntry2.getCustomer().getBillTo());
				customerIdCheck.setSelected(invoiceEntry2.isShowCustomerId());
				customerIdField.setText(invoiceEntry2.getCustomer().getCustomerId());
				memoField.setText(invoiceEntry2.getCustomer().getBillingAddress1());
				addressField1.setText(invoiceEntry2.getCustomer().getBillingAddress2());
				addressField2.setText(invoiceEntry2.getCustomer().getBillingAddress3());
				cityField.setText(invoiceEntry2.getCustomer().getBillingAddress4());
				stateField.setText(invoiceEntry2.getCustomer().getBillingAddress5());
				zipField.setText(invoiceEntry2.getCustomer().getBillingAddress6());
				useRecipientCheck.setSelected(invoiceEntry2.isShowBillTel());
				recipientField.setText(invoiceEntry2.getCustomer().getBillingTel());
				shipToCheck.setSelected(invoiceEntry2.isShowBillVat());
				shipToField.setText(invoiceEntry2.getCustomer().getBillingVat());
				descriptionField.setText(invoiceEntry2.getCustomer().getShipTo());
				shippingAddress1Field.setText(invoiceEntry2.getCustomer().getShippingAddress1());
				shippingAddress2Field.setText(invoiceEntry2.getCustomer().getShippingAddress2());
				shippingAddress3Field.setText(invoiceEntry2.getCustomer().getShippingAddress3());
				shippingAddress4Field.setText(invoiceEntry2.getCustomer().getShippingAddress4());
				shippingAddress5Field.setText(invoiceEntry2.getCustomer().getShippingAddress5());
				shippingAddress6Field.setText(invoiceEntry2.getCustomer().getShippingAddress6());
				shippingTelCheck.setSelected(invoiceEntry2.isShowShipTel());
				shippingTelField.setText(invoiceEntry2.getCustomer().getShippingTel());
				shippingVatCheck.setSelected(invoiceEntry2.isShowShipVat());
				shippingVatField.setText(invoiceEntry2.getCustomer().getShippingVat());
				// setSelectedItem is followed by a search on toString, so a currency that is not
				// the same object as a combo entry is still selected by its position in
				// currencies. When neither matches, the selection stays where setSelectedItem left
				// it.
				currencyCombo.setSelectedItem(invoiceEntry2.getCurrency());
				int i;
				for (i = 0; i < currencies.size(); ++i)
				{
					Currency2 currency = (Currency2) currencies.get(i);
					if (currency.toString().equals(invoiceEntry2.getCurrency().toString()))
					{
						currencyCombo.setSelectedIndex(i);
						break;
					}
				}
				// The payment term selects codeCombo and the sales rep selects statusCombo, each
				// by the index of the matching list entry; no match leaves the current selection.
				for (i = 0; i < referenceCodes.size(); ++i)
				{
					ReferenceCode referenceCode = (ReferenceCode) referenceCodes.get(i);
					if (referenceCode.getName().equalsIgnoreCase(invoiceEntry2.getPaymentTerm()))
					{
						codeCombo.setSelectedIndex(i);
						break;
					}
				}
				for (i = 0; i < referenceStatuses.size(); ++i)
				{
					ReferenceStatus referenceStatus = (ReferenceStatus) referenceStatuses.get(i);
					if (referenceStatus.getName().equalsIgnoreCase(invoiceEntry2.getSalesRep()))
					{
						statusCombo.setSelectedIndex(i);
						break;
					}
				}
				// Explicit shipping-date text wins. Otherwise only a date later than
				// DateUtils.minimumDate is shown, built from the first five characters of
				// AppSettings.dateFormat. With "D/M/Y", the result is day, "/", month, "/", year. A
				// format shorter than five characters makes charAt throw
				// StringIndexOutOfBoundsException. A date at or before minimumDate leaves
				// dateField unchanged.
				if (invoiceEntry2.getShippingDateText().length() > 0)
				{
					dateField.setText(invoiceEntry2.getShippingDateText());
				}
				else if (invoiceEntry2.getShippingDate().getTime() > DateUtils.minimumDate)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(invoiceEntry2.getShippingDate().getTime());
					String string = "";
					for (i = 0; i < 5; ++i)
						switch (AppSettings.dateFormat.charAt(i))
						{
						case 'C':
						case 'F':
						case 'M':
							string += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
							break;
						case 'D':
							string += DateUtils.formatDay(calendar.get(Calendar.DATE));
							break;
						case 'Y':
							string += calendar.get(Calendar.YEAR);
							break;
						default:
							string += AppSettings.dateFormat.charAt(i);
						}
					dateField.setText(string);
				}
				// The right-sign value selects typeCombo by the same index rule.
				for (i = 0; i < referenceTypes.size(); ++i)
				{
					ReferenceType referenceType = (ReferenceType) referenceTypes.get(i);
					if (referenceType.getName().equalsIgnoreCase(invoiceEntry2.getRightSignPal()))
					{
						typeCombo.setSelectedIndex(i);
						break;
					}
				}
				// Notes and comment are copied only when the caller asks for them.
				if (includeNotes)
					baseNotesArea.setText(invoiceEntry2.getBaseNotes());
				if (includeComment)
					commentField.setText(invoiceEntry2.getComment());
				// Items are cleared, then set by index, and lastOne is true only for the final
				// row.
				itemModel.clear();
				for (i = 0; i < invoiceEntry2.getLineItems().size(); ++i)
				{
					LineItem lineItem = (LineItem) invoiceEntry2.getLineItems().get(i);
					boolean lastOne = false;
					if (i == invoiceEntry2.getLineItems().size() - 1)
						lastOne = true;
					// A photo named "p1.jpg" is copied from attachmentFolder/p1.jpg to temp-p1.jpg
					// in the temp2 directory, and the item then points at the copy's absolute
					// path. The copy happens only when both paths resolve inside their folders, so
					// a name such as "../x.jpg" is left as it is. A failed copy prints its stack
					// trace and the item keeps its original name.
					if (lineItem.getLimPhoto().length() > 0)
					{
						try
						{
							File source = new File(attachmentFolder, lineItem.getLimPhoto());
							File target = new File(ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
							if (isWithinFolder(attachmentFolder, source) && isWithinFolder(new File(ProductInfo.getDirectory("temp2"), "."), target))
							{
								FileOps.copyFile(source, target);
								lineItem.setLimPhoto(target.getAbsolutePath());
							}
						}
						catch (IOException iOEx)
						{
							iOEx.printStackTrace();
						}
					}
					itemModel.set(i, lineItem, lastOne);
				}
				// Discount amount and percent reach the document whether or not the line is shown;
				// only the check box and the field text depend on isShowDiscount.
				if (invoiceEntry2.isShowDiscount())
				{
					discountCheck.setSelected(true);
					discountField.setText(DateUtils.formatNumber(invoiceEntry2.getDiscount()));
					document.setDiscountAmount(invoiceEntry2.getDiscountAmount());
					document.setDiscount(invoiceEntry2.getDiscountPercent());
				}
				else
				{
					discountCheck.setSelected(false);
					discountField.setText("");
					document.setDiscountAmount(invoiceEntry2.getDiscountAmount());
					document.setDiscount(invoiceEntry2.getDiscountPercent());
				}
				// Each tax likewise copies its amount and percent to the document in both
				// branches; the flag only sets the check box and the field text.
				if (invoiceEntry2.getShowTax())
				{
					tax1Check.setSelected(true);
					tax1AmountField.setText(DateUtils.formatNumber(invoiceEntry2.getBaseTax()));
					document.setBaseTaxAmountValue(invoiceEntry2.getBaseTaxAmount());
					document.setBaseTaxPercentValue(invoiceEntry2.getBaseTaxPercent());
				}
				else
				{
					tax1Check.setSelected(false);
					tax1AmountField.setText("");
					document.setBaseTaxAmountValue(invoiceEntry2.getBaseTaxAmount());
					document.setBaseTaxPercentValue(invoiceEntry2.getBaseTaxPercent());
				}
				if (invoiceEntry2.getShowTax2())
				{
					tax2Check.setSelected(true);
					tax2AmountField.setText(DateUtils.formatNumber(invoiceEntry2.getBaseTax2()));
					document.setBaseTaxAmount2Value(invoiceEntry2.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(invoiceEntry2.getBaseTaxPercent2());
				}
				else
				{
					tax2Check.setSelected(false);
					tax2AmountField.setText("");
					document.setBaseTaxAmount2Value(invoiceEntry2.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(invoiceEntry2.getBaseTaxPercent2());
				}
				if (invoiceEntry2.getShowTax3())
				{
					tax3Check.setSelected(true);
					tax3AmountField.setText(DateUtils.formatNumber(invoiceEntry2.getBaseTax3()));
					document.setBaseTaxAmount3Value(invoiceEntry2.getBaseTaxAmount3());
					document.setBaseTotal(invoiceEntry2.getBaseTotal());
				}
				else
				{
					tax3Check.setSelected(false);
					tax3AmountField.setText("");
					document.setBaseTaxAmount3Value(invoiceEntry2.getBaseTaxAmount3());
					document.setBaseTotal(invoiceEntry2.getBaseTotal());
				}
				// Shipping, packaging, insurance and rounding work differently: a hidden line is
				// stored in the document as 0.0 instead of the source's value.
				if (invoiceEntry2.isShowShipping())
				{
					shippingCheck.setSelected(true);
					shippingField.setText(DateUtils.formatNumber(invoiceEntry2.getShipping()));
					document.setShipping(invoiceEntry2.getShipping());
				}
				else
				{
					shippingCheck.setSelected(false);
					shippingField.setText("");
					document.setShipping(0.0);
				}
				if (invoiceEntry2.isShowPackaging())
				{
					packagingCheck.setSelected(true);
					packagingField.setText(DateUtils.formatNumber(invoiceEntry2.getPackaging()));
					document.setPackaging(invoiceEntry2.getPackaging());
				}
				else
				{
					packagingCheck.setSelected(false);
					packagingField.setText("");
					document.setPackaging(0.0);
				}
				if (invoiceEntry2.isShowInsurance())
				{
					insuranceCheck.setSelected(true);
					insuranceField.setText(DateUtils.formatNumber(invoiceEntry2.getInsurance()));
					document.setInsurance(invoiceEntry2.getInsurance());
				}
				else
				{
					insuranceCheck.setSelected(false);
					insuranceField.setText("");
					document.setInsurance(0.0);
				}
				if (invoiceEntry2.isShowRounding())
				{
					roundingCheck.setSelected(true);
					roundingField.setText(DateUtils.formatNumber(invoiceEntry2.getRounding()));
					document.setRounding(invoiceEntry2.getRounding());
				}
				else
				{
					roundingCheck.setSelected(false);
					roundingField.setText("");
					document.setRounding(0.0);
				}
				// The payment URL and the QR, PayPal and FPS flags are copied as they are; canSave
				// checks them at the next save.
				document.setPaymentUrl(invoiceEntry2.getPaymentUrl());
				document.setShowPaymentQrcode(invoiceEntry2.isShowPaymentQrcode());
				document.setShowPayPal(invoiceEntry2.isShowPayPal());
				document.setShowFps(invoiceEntry2.isShowFps());
				// Each attachment path is resolved inside attachmentFolder and added only if it
				// stays there; any other is skipped without a message.
				for (i = 0; i < invoiceEntry2.getAttachmentsPdf().size(); ++i)
				{
					PdfAttachment attachment2 = (PdfAttachment) invoiceEntry2.getAttachmentsPdf().get(i);
					File attachmentFile = new File(attachmentFolder, attachment2.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addPdfAttachment(attachmentFile);
				}
				// The layout is set before the image attachments are added.
				document.setAttachmentLayout(invoiceEntry2.getAttachmentLayout());
				for (i = 0; i < invoiceEntry2.getAttachments().size(); ++i)
				{
					Attachment attachment = (Attachment) invoiceEntry2.getAttachments().get(i);
					File attachmentFile = new File(attachmentFolder, attachment.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addImageAttachment(attachmentFile, attachment.getCaption());
				}
				// A single recalculation runs after every value is in place.
				afterSave();
				return;
			}
			if (DateUtils.getExtension(entry).equalsIgnoreCase("inp"))
			{
				// A proforma invoice follows the quotation branch step for step, with the same
				// field mapping, selection rules, photo copy rule and attachment filtering.
				ProformaInvoice invoiceEntry4;
				if ((invoiceEntry4 = (ProformaInvoice) Document3.loadDocument(entry)) == null)
					return;
				document.setCustomer(invoiceEntry4.getCustomer());
				customerNameField.setText(invoiceEntry4.getCustomer().getBillTo());
				customerIdCheck.setSelected(invoiceEntry4.isShowCustomerId());
				customerIdField.setText(invoiceEntry4.getCustomer().getCustomerId());
				memoField.setText(invoiceEntry4.getCustomer().getBillingAddress1());
				addressField1.setText(invoiceEntry4.getCustomer().getBillingAddress2());
				addressField2.setText(invoiceEntry4.getCustomer().getBillingAddress3());
				cityField.setText(invoiceEntry4.getCustomer().getBillingAddress4());
				stateField.setText(invoiceEntry4.getCustomer().getBillingAddress5());
				zipField.setText(invoiceEntry4.getCustomer().getBillingAddress6());
				useRecipientCheck.setSelected(invoiceEntry4.isShowBillTel());
				recipientField.setText(invoiceEntry4.getCustomer().getBillingTel());
				shipToCheck.setSelected(invoiceEntry4.isShowBillVat());
				shipToField.setText(invoiceEntry4.getCustomer().getBillingVat());
				descriptionField.setText(invoiceEntry4.getCustomer().getShipTo());
				shippingAddress1Field.setText(invoiceEntry4.getCustomer().getShippingAddress1());
				shippingAddress2Field.setText(invoiceEntry4.getCustomer().getShippingAddress2());
				shippingAddress3Field.setText(invoiceEntry4.getCustomer().getShippingAddress3());
				shippingAddress4Field.setText(invoiceEntry4.getCustomer().getShippingAddress4());
				shippingAddress5Field.setText(invoiceEntry4.getCustomer().getShippingAddress5());
				shippingAddress6Field.setText(invoiceEntry4.getCustomer().getShippingAddress6());
				shippingTelCheck.setSelected(invoiceEntry4.isShowShipTel());
				shippingTelField.setText(invoiceEntry4.getCustomer().getShippingTel());
				shippingVatCheck.setSelected(invoiceEntry4.isShowShipVat());
				shippingVatField.setText(invoiceEntry4.getCustomer().getShippingVat());
				currencyCombo.setSelectedItem(invoiceEntry4.getCurrency());
				int i;
				for (i = 0; i < currencies.size(); ++i)
				{
					Currency2 currency = (Currency2) currencies.get(i);
					if (currency.toString().equals(invoiceEntry4.getCurrency().toString()))
					{
						currencyCombo.setSelectedIndex(i);
						break;
					}
				}
				for (i = 0; i < referenceCodes.size(); ++i)
				{
					ReferenceCode referenceCode = (ReferenceCode) referenceCodes.get(i);
					if (referenceCode.getName().equalsIgnoreCase(invoiceEntry4.getPaymentTerm()))
					{
						codeCombo.setSelectedIndex(i);
						break;
					}
				}
				for (i = 0; i < referenceStatuses.size(); ++i)
				{
					ReferenceStatus referenceStatus = (ReferenceStatus) referenceStatuses.get(i);
					if (referenceStatus.getName().equalsIgnoreCase(invoiceEntry4.getSalesRep()))
					{
						statusCombo.setSelectedIndex(i);
						break;
					}
				}
				if (invoiceEntry4.getShippingDateText().length() > 0)
				{
					dateField.setText(invoiceEntry4.getShippingDateText());
				}
				else if (invoiceEntry4.getShippingDate().getTime() > DateUtils.minimumDate)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(invoiceEntry4.getShippingDate().getTime());
					String string = "";
					for (i = 0; i < 5; ++i)
						switch (AppSettings.dateFormat.charAt(i))
						{
						case 'C':
						case 'F':
						case 'M':
							string += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
							break;
						case 'D':
							string += DateUtils.formatDay(calendar.get(Calendar.DATE));
							break;
						case 'Y':
							string += calendar.get(Calendar.YEAR);
							break;
						default:
							string += AppSettings.dateFormat.charAt(i);
						}
					dateField.setText(string);
				}
				for (i = 0; i < referenceTypes.size(); ++i)
				{
					ReferenceType referenceType = (ReferenceType) referenceTypes.get(i);
					if (referenceType.getName().equalsIgnoreCase(invoiceEntry4.getRightSignPal()))
					{
						typeCombo.setSelectedIndex(i);
						break;
					}
				}
				if (includeNotes)
					baseNotesArea.setText(invoiceEntry4.getBaseNotes());
				if (includeComment)
					commentField.setText(invoiceEntry4.getComment());
				itemModel.clear();
				for (i = 0; i < invoiceEntry4.getLineItems().size(); ++i)
				{
					LineItem lineItem = (LineItem) invoiceEntry4.getLineItems().get(i);
					boolean lastOne = false;
					if (i == invoiceEntry4.getLineItems().size() - 1)
						lastOne = true;
					if (lineItem.getLimPhoto().length() > 0)
					{
						try
						{
							File source = new File(attachmentFolder, lineItem.getLimPhoto());
							File target = new File(ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
							if (isWithinFolder(attachmentFolder, source) && isWithinFolder(new File(ProductInfo.getDirectory("temp2"), "."), target))
							{
								FileOps.copyFile(source, target);
								lineItem.setLimPhoto(target.getAbsolutePath());
							}
						}
						catch (IOException iOEx)
						{
							iOEx.printStackTrace();
						}
					}
					itemModel.set(i, lineItem, lastOne);
				}
				if (invoiceEntry4.isShowDiscount())
				{
					discountCheck.setSelected(true);
					discountField.setText(DateUtils.formatNumber(invoiceEntry4.getDiscount()));
					document.setDiscountAmount(invoiceEntry4.getDiscountAmount());
					document.setDiscount(invoiceEntry4.getDiscountPercent());
				}
				else
				{
					discountCheck.setSelected(false);
					discountField.setText("");
					document.setDiscountAmount(invoiceEntry4.getDiscountAmount());
					document.setDiscount(invoiceEntry4.getDiscountPercent());
				}
				if (invoiceEntry4.getShowTax())
				{
					tax1Check.setSelected(true);
					tax1AmountField.setText(DateUtils.formatNumber(invoiceEntry4.getBaseTax()));
					document.setBaseTaxAmountValue(invoiceEntry4.getBaseTaxAmount());
					document.setBaseTaxPercentValue(invoiceEntry4.getBaseTaxPercent());
				}
				else
				{
					tax1Check.setSelected(false);
					tax1AmountField.setText("");
					document.setBaseTaxAmountValue(invoiceEntry4.getBaseTaxAmount());
					document.setBaseTaxPercentValue(invoiceEntry4.getBaseTaxPercent());
				}
				if (invoiceEntry4.getShowTax2())
				{
					tax2Check.setSelected(true);
					tax2AmountField.setText(DateUtils.formatNumber(invoiceEntry4.getBaseTax2()));
					document.setBaseTaxAmount2Value(invoiceEntry4.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(invoiceEntry4.getBaseTaxPercent2());
				}
				else
				{
					tax2Check.setSelected(false);
					tax2AmountField.setText("");
					document.setBaseTaxAmount2Value(invoiceEntry4.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(invoiceEntry4.getBaseTaxPercent2());
				}
				if (invoiceEntry4.getShowTax3())
				{
					tax3Check.setSelected(true);
					tax3AmountField.setText(DateUtils.formatNumber(invoiceEntry4.getBaseTax3()));
					document.setBaseTaxAmount3Value(invoiceEntry4.getBaseTaxAmount3());
					document.setBaseTotal(invoiceEntry4.getBaseTotal());
				}
				else
				{
					tax3Check.setSelected(false);
					tax3AmountField.setText("");
					document.setBaseTaxAmount3Value(invoiceEntry4.getBaseTaxAmount3());
					document.setBaseTotal(invoiceEntry4.getBaseTotal());
				}
				if (invoiceEntry4.isShowShipping())
				{
					shippingCheck.setSelected(true);
					shippingField.setText(DateUtils.formatNumber(invoiceEntry4.getShipping()));
					document.setShipping(invoiceEntry4.getShipping());
				}
				else
				{
					shippingCheck.setSelected(false);
					shippingField.setText("");
					document.setShipping(0.0);
				}
				if (invoiceEntry4.isShowPackaging())
				{
					packagingCheck.setSelected(true);
					packagingField.setText(DateUtils.formatNumber(invoiceEntry4.getPackaging()));
					document.setPackaging(invoiceEntry4.getPackaging());
				}
				else
				{
					packagingCheck.setSelected(false);
					packagingField.setText("");
					document.setPackaging(0.0);
				}
				if (invoiceEntry4.isShowInsurance())
				{
					insuranceCheck.setSelected(true);
					insuranceField.setText(DateUtils.formatNumber(invoiceEntry4.getInsurance()));
					document.setInsurance(invoiceEntry4.getInsurance());
				}
				else
				{
					insuranceCheck.setSelected(false);
					insuranceField.setText("");
					document.setInsurance(0.0);
				}
				if (invoiceEntry4.isShowRounding())
				{
					roundingCheck.setSelected(true);
					roundingField.setText(DateUtils.formatNumber(invoiceEntry4.getRounding()));
					document.setRounding(invoiceEntry4.getRounding());
				}
				else
				{
					roundingCheck.setSelected(false);
					roundingField.setText("");
					document.setRounding(0.0);
				}
				document.setPaymentUrl(invoiceEntry4.getPaymentUrl());
				document.setShowPaymentQrcode(invoiceEntry4.isShowPaymentQrcode());
				document.setShowPayPal(invoiceEntry4.isShowPayPal());
				document.setShowFps(invoiceEntry4.isShowFps());
				for (i = 0; i < invoiceEntry4.getAttachmentsPdf().size(); ++i)
				{
					PdfAttachment attachment2 = (PdfAttachment) invoiceEntry4.getAttachmentsPdf().get(i);
					File attachmentFile = new File(attachmentFolder, attachment2.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addPdfAttachment(attachmentFile);
				}
				document.setAttachmentLayout(invoiceEntry4.getAttachmentLayout());
				for (i = 0; i < invoiceEntry4.getAttachments().size(); ++i)
				{
					Attachment attachment = (Attachment) invoiceEntry4.getAttachments().get(i);
					File attachmentFile = new File(attachmentFolder, attachment.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addImageAttachment(attachmentFile, attachment.getCaption());
				}
				afterSave();
				return;
			}
			if (DateUtils.getExtension(entry).equalsIgnoreCase("inv"))
			{
				// An invoice takes its customer fields, selections, date, items, discount, extra
				// charges, payment flags and attachments by the quotation branch's rules.
				Invoice invoiceEntry5;
				if ((invoiceEntry5 = (Invoice) Document3.loadDocument(entry)) == null)
					return;
				document.setCustomer(invoiceEntry5.getCustomer());
				customerNameField.setText(invoiceEntry5.getCustomer().getBillTo());
				customerIdCheck.setSelected(invoiceEntry5.isShowCustomerId());
				customerIdField.setText(invoiceEntry5.getCustomer().getCustomerId());
				memoField.setText(invoiceEntry5.getCustomer().getBillingAddress1());
				addressField1.setText(invoiceEntry5.getCustomer().getBillingAddress2());
				addressField2.setText(invoiceEntry5.getCustomer().getBillingAddress3());
				cityField.setText(invoiceEntry5.getCustomer().getBillingAddress4());
				stateField.setText(invoiceEntry5.getCustomer().getBillingAddress5());
				zipField.setText(invoiceEntry5.getCustomer().getBillingAddress6());
				useRecipientCheck.setSelected(invoiceEntry5.isShowBillTel());
				recipientField.setText(invoiceEntry5.getCustomer().getBillingTel());
				shipToCheck.setSelected(invoiceEntry5.isShowBillVat());
				shipToField.setText(invoiceEntry5.getCustomer().getBillingVat());
				descriptionField.setText(invoiceEntry5.getCustomer().getShipTo());
				shippingAddress1Field.setText(invoiceEntry5.getCustomer().getShippingAddress1());
				shippingAddress2Field.setText(invoiceEntry5.getCustomer().getShippingAddress2());
				shippingAddress3Field.setText(invoiceEntry5.getCustomer().getShippingAddress3());
				shippingAddress4Field.setText(invoiceEntry5.getCustomer().getShippingAddress4());
				shippingAddress5Field.setText(invoiceEntry5.getCustomer().getShippingAddress5());
				shippingAddress6Field.setText(invoiceEntry5.getCustomer().getShippingAddress6());
				shippingTelCheck.setSelected(invoiceEntry5.isShowShipTel());
				shippingTelField.setText(invoiceEntry5.getCustomer().getShippingTel());
				shippingVatCheck.setSelected(invoiceEntry5.isShowShipVat());
				shippingVatField.setText(invoiceEntry5.getCustomer().getShippingVat());
				currencyCombo.setSelectedItem(invoiceEntry5.getCurrency());
				int i;
				for (i = 0; i < currencies.size(); ++i)
				{
					Currency2 currency = (Currency2) currencies.get(i);
					if (currency.toString().equals(invoiceEntry5.getCurrency().toString()))
					{
						currencyCombo.setSelectedIndex(i);
						break;
					}
				}
				for (i = 0; i < referenceCodes.size(); ++i)
				{
					ReferenceCode referenceCode = (ReferenceCode) referenceCodes.get(i);
					if (referenceCode.getName().equalsIgnoreCase(invoiceEntry5.getPaymentTerm()))
					{
						codeCombo.setSelectedIndex(i);
						break;
					}
				}
				for (i = 0; i < referenceStatuses.size(); ++i)
				{
					ReferenceStatus referenceStatus = (ReferenceStatus) referenceStatuses.get(i);
					if (referenceStatus.getName().equalsIgnoreCase(invoiceEntry5.getSalesRep()))
					{
						statusCombo.setSelectedIndex(i);
						break;
					}
				}
				if (invoiceEntry5.getShippingDateText().length() > 0)
				{
					dateField.setText(invoiceEntry5.getShippingDateText());
				}
				else if (invoiceEntry5.getShippingDate().getTime() > DateUtils.minimumDate)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(invoiceEntry5.getShippingDate().getTime());
					String string = "";
					for (i = 0; i < 5; ++i)
						switch (AppSettings.dateFormat.charAt(i))
						{
						case 'C':
						case 'F':
						case 'M':
							string += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
							break;
						case 'D':
							string += DateUtils.formatDay(calendar.get(Calendar.DATE));
							break;
						case 'Y':
							string += calendar.get(Calendar.YEAR);
							break;
						default:
							string += AppSettings.dateFormat.charAt(i);
						}
					dateField.setText(string);
				}
				for (i = 0; i < referenceTypes.size(); ++i)
				{
					ReferenceType referenceType = (ReferenceType) referenceTypes.get(i);
					if (referenceType.getName().equalsIgnoreCase(invoiceEntry5.getRightSignPal()))
					{
						typeCombo.setSelectedIndex(i);
						break;
					}
				}
				if (includeNotes)
					baseNotesArea.setText(invoiceEntry5.getBaseNotes());
				if (includeComment)
					commentField.setText(invoiceEntry5.getComment());
				itemModel.clear();
				for (i = 0; i < invoiceEntry5.getLineItems().size(); ++i)
				{
					LineItem lineItem = (LineItem) invoiceEntry5.getLineItems().get(i);
					boolean lastOne = false;
					if (i == invoiceEntry5.getLineItems().size() - 1)
						lastOne = true;
					if (lineItem.getLimPhoto().length() > 0)
					{
						try
						{
							File source = new File(attachmentFolder, lineItem.getLimPhoto());
							File target = new File(ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
							if (isWithinFolder(attachmentFolder, source) && isWithinFolder(new File(ProductInfo.getDirectory("temp2"), "."), target))
							{
								FileOps.copyFile(source, target);
								lineItem.setLimPhoto(target.getAbsolutePath());
							}
						}
						catch (IOException iOEx)
						{
							iOEx.printStackTrace();
						}
					}
					itemModel.set(i, lineItem, lastOne);
				}
				if (invoiceEntry5.isShowDiscount())
				{
					discountCheck.setSelected(true);
					discountField.setText(DateUtils.formatNumber(invoiceEntry5.getDiscount()));
					document.setDiscountAmount(invoiceEntry5.getDiscountAmount());
					document.setDiscount(invoiceEntry5.getDiscountPercent());
				}
				else
				{
					discountCheck.setSelected(false);
					discountField.setText("");
					document.setDiscountAmount(invoiceEntry5.getDiscountAmount());
					document.setDiscount(invoiceEntry5.getDiscountPercent());
				}
				if (document.getShowTax())
				{
					tax1Check.setSelected(true);
					tax1AmountField.setText(DateUtils.formatNumber(document.getBaseTax()));
					document.setBaseTaxAmountValue(document.getBaseTaxAmount());
					document.setBaseTaxPercentValue(document.getBaseTaxPercent());
				}
				else
				{
					tax1Check.setSelected(false);
					tax1AmountField.setText("");
					document.setBaseTaxAmountValue(document.getBaseTaxAmount());
					document.setBaseTaxPercentValue(document.getBaseTaxPercent());
				}
				if (document.getShowTax2())
				{
					tax2Check.setSelected(true);
					tax2AmountField.setText(DateUtils.formatNumber(document.getBaseTax2()));
					document.setBaseTaxAmount2Value(document.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(document.getBaseTaxPercent2());
				}
				else
				{
					tax2Check.setSelected(false);
					tax2AmountField.setText("");
					document.setBaseTaxAmount2Value(document.getBaseTaxAmount2());
					document.setBaseTaxPercent2Value(document.getBaseTaxPercent2());
				}
				if (document.getShowTax3())
				{
					tax3Check.setSelected(true);
					tax3AmountField.setText(DateUtils.formatNumber(document.getBaseTax3()));
					document.setBaseTaxAmount3Value(document.getBaseTaxAmount3());
					document.setBaseTotal(document.getBaseTotal());
				}
				else
				{
					tax3Check.setSelected(false);
					tax3AmountField.setText("");
					document.setBaseTaxAmount3Value(document.getBaseTaxAmount3());
					document.setBaseTotal(document.getBaseTotal());
				}
				if (invoiceEntry5.isShowShipping())
				{
					shippingCheck.setSelected(true);
					shippingField.setText(DateUtils.formatNumber(invoiceEntry5.getShipping()));
					document.setShipping(invoiceEntry5.getShipping());
				}
				else
				{
					shippingCheck.setSelected(false);
					shippingField.setText("");
					document.setShipping(0.0);
				}
				if (invoiceEntry5.isShowPackaging())
				{
					packagingCheck.setSelected(true);
					packagingField.setText(DateUtils.formatNumber(invoiceEntry5.getPackaging()));
					document.setPackaging(invoiceEntry5.getPackaging());
				}
				else
				{
					packagingCheck.setSelected(false);
					packagingField.setText("");
					document.setPackaging(0.0);
				}
				if (invoiceEntry5.isShowInsurance())
				{
					insuranceCheck.setSelected(true);
					insuranceField.setText(DateUtils.formatNumber(invoiceEntry5.getInsurance()));
					document.setInsurance(invoiceEntry5.getInsurance());
				}
				else
				{
					insuranceCheck.setSelected(false);
					insuranceField.setText("");
					document.setInsurance(0.0);
				}
				if (invoiceEntry5.isShowRounding())
				{
					roundingCheck.setSelected(true);
					roundingField.setText(DateUtils.formatNumber(invoiceEntry5.getRounding()));
					document.setRounding(invoiceEntry5.getRounding());
				}
				else
				{
					roundingCheck.setSelected(false);
					roundingField.setText("");
					document.setRounding(0.0);
				}
				document.setPaymentUrl(invoiceEntry5.getPaymentUrl());
				document.setShowPaymentQrcode(invoiceEntry5.isShowPaymentQrcode());
				document.setShowPayPal(invoiceEntry5.isShowPayPal());
				document.setShowFps(invoiceEntry5.isShowFps());
				for (i = 0; i < invoiceEntry5.getAttachmentsPdf().size(); ++i)
				{
					PdfAttachment attachment2 = (PdfAttachment) invoiceEntry5.getAttachmentsPdf().get(i);
					File attachmentFile = new File(attachmentFolder, attachment2.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addPdfAttachment(attachmentFile);
				}
				document.setAttachmentLayout(invoiceEntry5.getAttachmentLayout());
				for (i = 0; i < invoiceEntry5.getAttachments().size(); ++i)
				{
					Attachment attachment = (Attachment) invoiceEntry5.getAttachments().get(i);
					File attachmentFile = new File(attachmentFolder, attachment.getFile());
					if (isWithinFolder(attachmentFolder, attachmentFile))
						addImageAttachment(attachmentFile, attachment.getCaption());
				}
				afterSave();
				return;
			}
			// Delivery notes are the last supported type; any other extension returns here.
			if (!DateUtils.getExtension(entry).equalsIgnoreCase("den"))
				return;
			DeliveryNote deliveryNote;
			// A delivery note supplies only the ship-to side, the customer ID, the currency, the
			// date, the optional notes and comment, and the line items; billing fields, amounts
			// and attachments keep their values, and this branch returns without calling
			// afterSave.
			if ((deliveryNote = (DeliveryNote) Document3.loadDocument(entry)) != null)
			{
				document.setCustomer(deliveryNote.getCustomer());
				descriptionField.setText(deliveryNote.getCustomer().getShipTo());
				customerIdCheck.setSelected(deliveryNote.isShowCustomerId());
				customerIdField.setText(deliveryNote.getCustomer().getCustomerId());
				shippingAddress1Field.setText(deliveryNote.getCustomer().getShippingAddress1());
				shippingAddress2Field.setText(deliveryNote.getCustomer().getShippingAddress2());
				shippingAddress3Field.setText(deliveryNote.getCustomer().getShippingAddress3());
				shippingAddress4Field.setText(deliveryNote.getCustomer().getShippingAddress4());
				shippingAddress5Field.setText(deliveryNote.getCustomer().getShippingAddress5());
				shippingAddress6Field.setText(deliveryNote.getCustomer().getShippingAddress6());
				shippingTelCheck.setSelected(deliveryNote.isShowShipTel());
				shippingTelField.setText(deliveryNote.getCustomer().getShippingTel());
				shippingVatCheck.setSelected(deliveryNote.isShowShipVat());
				shippingVatField.setText(deliveryNote.getCustomer().getShippingVat());
				// Currency is chosen only by setSelectedItem here, without the index search the
				// other branches add.
				currencyCombo.setSelectedItem(deliveryNote.getCurrency());
				// The delivery date takes the place of the shipping date, with the same text-first
				// rule and date-format building.
				if (deliveryNote.getDeliveryDateText().length() > 0)
				{
					dateField.setText(deliveryNote.getDeliveryDateText());
				}
				else if (deliveryNote.getDeliveryDate().getTime() > DateUtils.minimumDate)
				{
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(deliveryNote.getDeliveryDate().getTime());
					String string = "";
					for (int i = 0; i < 5; ++i)
						switch (AppSettings.dateFormat.charAt(i))
						{
						case 'C':
						case 'F':
						case 'M':
							string += DateUtils.formatMonth(calendar.get(Calendar.MONTH));
							break;
						case 'D':
							string += DateUtils.formatDay(calendar.get(Calendar.DATE));
							break;
						case 'Y':
							string += calendar.get(Calendar.YEAR);
							break;
						default:
							string += AppSettings.dateFormat.charAt(i);
						}
					dateField.setText(string);
				}
				if (includeNotes)
					baseNotesArea.setText(deliveryNote.getBaseNotes());
				if (includeComment)
					commentField.setText(deliveryNote.getComment());
				itemModel.clear();
				for (int i = 0; i < deliveryNote.getLineItems().size(); ++i)
				{
					LineItem lineItem = (LineItem) deliveryNote.getLineItems().get(i);
					boolean lastOne = false;
					if (i == deliveryNote.getLineItems().size() - 1)
						lastOne = true;
					if (lineItem.getLimPhoto().length() > 0)
					{
						try
						{
							File source = new File(attachmentFolder, lineItem.getLimPhoto());
							File target = new File(ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
							if (isWithinFolder(attachmentFolder, source) && isWithinFolder(new File(ProductInfo.getDirectory("temp2"), "."), target))
							{
								FileOps.copyFile(source, target);
								lineItem.setLimPhoto(target.getAbsolutePath());
							}
						}
						catch (IOException iOEx)
						{
							iOEx.printStackTrace();
						}
					}
					itemModel.set(i, lineItem, lastOne);
				}
				return;
			}
		}
		finally
		{
			licenseShown = false;
		}
	}

	/**
	 * Resolves both paths with getCanonicalPath, which removes "." and ".." and typically resolves
	 * symbolic links, then tests a prefix that ends in the separator. So "/a/files/x.png" is
	 * inside "/a/files", "/a/files2/x.png" is not, and the folder does not count as inside itself.
	 * Any IOException counts as outside.
	 */
	private static boolean isWithinFolder(File folder, File file)
	{
		try
		{
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator);
		}
		catch (IOException iOEx)
		{
			return false;
		}
	}

	/**
	 * Lays out the payment options in optionsPanel when the document has a payment section: the
	 * QR code link, PayPal and FPS, one column each, in the fixed order the document numbers its
	 * payment codes.
	 */
	final void buildPaymentOptions()
	{
		// removeAll runs first so a rebuild never stacks a second set of options; without a
		// payment section the panel stays empty.
		optionsPanel.removeAll();
		if (!document.isShowPaymentSection())
			return;
		// Six columns: the 10dlu gaps at 1, 3 and 5 separate option columns 2, 4 and 6. Rows 3 and
		// 4 hold each option's check box and its detail line.
		optionsPanel.setLayout(new FormLayout("10dlu, pref, 10dlu, pref, 10dlu, pref", "3dlu, 3dlu, pref, pref"));
		String[] codes = { "PaymentLink", "PayPal", "Fps" };
		// Code numbers start at 1: PaymentLink is 1, PayPal 2 and Fps 3, and buildOption turns
		// each into a column.
		for (int n = 0; n < codes.length; n++)
			buildOption(n, n + 1, codes[n]);
	}

	/**
	 * Places one payment option: the code number picks column 2, 4 or 6, and the code string picks
	 * which widgets are created. Each call builds new components and stores them in the matching
	 * fields.
	 */
	private void buildOption(int section, int foundCode, String code)
	{
		// A number outside 1 to 3 keeps column 2, the cell of the first option.
		int i = 2;
		if (foundCode == 1)
			i = 2;
		else if (foundCode == 2)
			i = 4;
		else if (foundCode == 3)
			i = 6;
                switch (code)
                {
                    case "PaymentLink":
                        // QR code option: the check box goes on row 3, and the "URL : " label with
                        // the field goes on row 4.
                        paymentLinkCheck = new JCheckBox(messages.translate("paymentFrame.generateQrCode"));
                        urlLabel = new JLabel("URL : ");
                        urlField = new JTextField(25);
                        urlField.addFocusListener(new UrlFocusListener(this));
                        // Check box state and URL text are set before any listener is attached, so
                        // these initial values fire neither UrlEnableListener3 nor
                        // UrlTextListener.
                        if (document.isShowPaymentQrcode())
                        {
                            paymentLinkCheck.setSelected(true);
                            if (document.getPaymentUrl().length() > 0)
                                urlField.setText(document.getPaymentUrl());
                            urlField.setBackground(Colors.editableBackground);
                            urlField.setEditable(true);
                        }
                        else
                        {
                            paymentLinkCheck.setSelected(false);
                            urlField.setText("");
                            urlField.setBackground(Colors.disabledBackground);
                            urlField.setEditable(false);
                        }
                        // The stored URL is applied whatever the check state and still before
                        // UrlTextListener is attached, so it fires no text event either.
                        if (useStoredUrl)
                        {
                            urlField.setText(document.getPaymentUrl2());
                            document.setPaymentUrl(document.getPaymentUrl2());
                        }
                        paymentLinkCheck.addItemListener(new UrlEnableListener3(this));
                        urlField.getDocument().addDocumentListener(new UrlTextListener(this));
                        JPanel urlPanel;
                        (urlPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0))).add(urlLabel);
                        urlPanel.add(Box.createHorizontalStrut(5));
                        urlPanel.add(urlField);
                        // The 10-pixel left inset indents the URL under its check box; the PayPal
                        // and FPS labels use the same inset.
                        urlPanel.setBorder(new EmptyBorder(0, 10, 0, 0));
                        optionsPanel.add(paymentLinkCheck, cellConstraints.xyw(i, 3, 1));
                        optionsPanel.add(urlPanel, cellConstraints.xyw(i, 4, 1));
                        break;
                    case "PayPal":
                        paypalCheck = new JCheckBox(messages.translate("paymentFrame.paypalQrCode"));
                        // Here the listener is attached before setSelected, so when the document
                        // shows PayPal, FirstOptionListener fires once as the new box changes from
                        // unselected to selected.
                        paypalCheck.addItemListener(new FirstOptionListener(this));
                        paypalCheck.setSelected(document.isShowPayPal());
                        JLabel paypalLabel;
                        (paypalLabel = new JLabel(messages.translate("paymentFrame.paypalUsername") + " : " + document.getPaypalUsername())).setBorder(new EmptyBorder(0, 10, 0, 0));
                        optionsPanel.add(paypalCheck, cellConstraints.xyw(i, 3, 1));
                        optionsPanel.add(paypalLabel, cellConstraints.xyw(i, 4, 1));
                        break;
                    case "Fps":
                        fpsCheck = new JCheckBox(messages.translate("paymentFrame.fpsQrCode"));
                        // FPS uses the same order, so SecondOptionListener2 fires when the
                        // document shows FPS.
                        fpsCheck.addItemListener(new SecondOptionListener2(this));
                        fpsCheck.setSelected(document.isShowFps());
                        String fpsTypeText = messages.translate("paymentFrame.fpsTypeFPSID");
                        // The document's remark picks the label: "0" gives the mobile label, "1"
                        // the email label and any other value the FPS ID label; the text after it
                        // comes from document.getNotes.
                        if (document.getRemark().equals("0"))
                            fpsTypeText = messages.translate("paymentFrame.fpsTypeMobile");
                        else if (document.getRemark().equals("1"))
                            fpsTypeText = messages.translate("paymentFrame.fpsTypeEmail");
                        JLabel fpsLabel;
                        (fpsLabel = new JLabel(fpsTypeText + " : " + document.getNotes())).setBorder(new EmptyBorder(0, 10, 0, 0));
                        optionsPanel.add(fpsCheck, cellConstraints.xyw(i, 3, 1));
                        optionsPanel.add(fpsLabel, cellConstraints.xyw(i, 4, 1));
                        break;
                }
	}

	SizedComboBox currencyChoice()
	{
		return currencyCombo;
	}

	/**
	 * Returns statusCombo, the combo that handleRecord matches against the customer's shipping
	 * term.
	 */
	SizedComboBox shippingTermChoice()
	{
		return statusCombo;
	}

	/**
	 * Returns codeCombo, matched against payment terms by handleRecord and by the import branches.
	 */
	SizedComboBox paymentTermChoice()
	{
		return codeCombo;
	}

	/**
	 * Returns typeCombo, whose entries the import branches and ensureOptionsPresent match against
	 * the right-sign value.
	 */
	SizedComboBox salesRepChoice()
	{
		return typeCombo;
	}
}
