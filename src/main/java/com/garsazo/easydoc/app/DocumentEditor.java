/*
 * Edits a delivery note in a Swing frame built on DocumentFrame. The constructor creates the entry
 * components and either loads a DeliveryNote from the file or starts a new one with defaults.
 * Customer records, template items and imported documents come in through handleRecord,
 * handleTemplates and handleResults. These write into the text fields, the status combo, itemModel
 * and document, and the last two end by calling afterSave. afterSave recomputes the total quantity
 * on the Swing event thread, using a counter and a pending flag so that overlapping requests
 * collapse into one. The shared licenseShown flag is held true while the code updates the fields
 * itself, and referenceStatuses is kept in the same order as the combo's items.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.util.SizedComboBox;
import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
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
import com.garsazo.easydoc.report.DeliveryNote;
import com.garsazo.easydoc.report.DocLabel;
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.Invoice;
import com.garsazo.easydoc.report.Item;
import com.garsazo.easydoc.report.LineItem;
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

/**
 * Fields such as numberField, customerIdField, itemTable, referenceStatuses, filesDir and
 * licenseShown are not declared here; they are inherited, and this class fills or reads them.
 */
public final class DocumentEditor extends DocumentFrame {

	/**
	 * Delivery-address entry fields, filled from a customer's shipping data by handleRecord and by
	 * the non-delivery-note imports. nameField takes getShipTo, and addressField through faxField
	 * take shipping address lines one to six in that order.
	 */
	JTextField nameField;
	JTextField addressField;
	JTextField cityField;
	JTextField stateField;
	JTextField zipField;
	JTextField phoneField;
	JTextField faxField;
	/**
	 * shipToCheck gates shipToField and taxExemptCheck gates taxIdField. handleRecord copies the
	 * value only when the box is selected and clears the field otherwise, and imports set the
	 * boxes from the source's isShowShipTel and isShowShipVat.
	 */
	JCheckBox shipToCheck;
	JTextField shipToField;
	JCheckBox taxExemptCheck;
	JTextField taxIdField;
	/**
	 * Receives the source document's reference on import: getCusRefNumber for a quotation,
	 * getOrderNumber for proforma, invoice and tax invoice, and getRefNumber for a receipt.
	 */
	JTextField poField;
	/**
	 * On import notesArea takes the source's remark and baseNotesArea its base notes, each only
	 * when its import flag is set.
	 */
	JTextArea notesArea;
	JCheckBox checkBox1;
	JCheckBox checkBox2;
	JSpinner quantitySpinner;
	/**
	 * Holds the delivery date as text, either copied from an import's shipping date text or built
	 * from its shipping date by the format loop in handleResults.
	 */
	JTextField dateField;
	/**
	 * Shows the summed quantity that afterSave formats when the document shows a total quantity;
	 * the same text is then stored on the document.
	 */
	JTextField totalField;
	JCheckBox paidCheck;
	/**
	 * The DeliveryNote under edit. The constructor replaces the fresh instance with the loaded one
	 * and assigns it to settings, so both names refer to the same object.
	 */
	DeliveryNote document;
	/**
	 * Item grid model. afterSave reads its rows as LineItem objects, and imports clear it and then
	 * refill it one index at a time through set.
	 */
	DeliveryItemTableModel itemModel;

	/**
	 * Sixteen public static ints, each given its number from 0 to 15 in the static block below
	 * rather than at its declaration.
	 */
	public static int TYPE_0;// = 0
	public static int TYPE_1;// = 1
	public static int TYPE_2;// = 2
	public static int TYPE_3;// = 3
	public static int TYPE_4;// = 4
	public static int TYPE_5;// = 5
	public static int TYPE_6;// = 6
	public static int TYPE_7;// = 7
	public static int TYPE_8;// = 8
	public static int TYPE_9;// = 9
	public static int TYPE_10;// = 10
	public static int TYPE_11;// = 11
	public static int TYPE_12;// = 12
	public static int TYPE_13;// = 13
	public static int TYPE_14;// = 14
	public static int TYPE_15;// = 15

	static {
		TYPE_0 = 0;
		TYPE_1 = 1;
		TYPE_2 = 2;
		TYPE_3 = 3;
		TYPE_4 = 4;
		TYPE_5 = 5;
		TYPE_6 = 6;
		TYPE_7 = 7;
		TYPE_8 = 8;
		TYPE_9 = 9;
		TYPE_10 = 10;
		TYPE_11 = 11;
		TYPE_12 = 12;
		TYPE_13 = 13;
		TYPE_14 = 14;
		TYPE_15 = 15;
	}

	/**
	 * Holds ReferenceStatus entries: handleRecord casts every item to ReferenceStatus, and the
	 * import branches select by the index found in referenceStatuses, so the two lists must stay
	 * in the same order.
	 */
	SizedComboBox statusCombo;
	/** Shown beside the notes controls, in italics. */
	JLabel notesStatusLabel;
	/**
	 * Signature options. The delivery-note import copies the show-sign-box and show-sign-date
	 * flags onto the document, not into these boxes.
	 */
	JCheckBox leftSignBoxCheck;
	JCheckBox rightSignBoxCheck;
	JCheckBox leftSignDateCheck;
	JCheckBox rightSignDateCheck;
	JTable summaryTable;
	JTable listTable;
	/** Set by the builder: the delivery-to label, "SECOND" unit once built, and whether the number was a draft. */
	String deliveryToLabel = "";
	boolean timeUnitSet = false;
	String timeUnit = "";
	boolean numberChanged = false;
	/** Set when the delivery address is shown read-only in an address panel. */
	boolean useAddressTemplate = false;
	InvoiceFormSync formSync;
	/**
	 * Every entry component is created before any loading, so later code can rely on them even
	 * when the load fails. When isNewDoc is false the file is read with Document3.loadDocument. A
	 * null result sets newDocument and keeps the empty DeliveryNote created below.
	 */
	public DocumentEditor(JFrame frame, Messages messages, File doc, boolean isNewDoc, boolean primaryFlag, boolean secondaryFlag, Schedule schedule) {
	 super(frame, messages, doc, isNewDoc, primaryFlag, secondaryFlag, schedule);
		numberField = new JTextField(20);
		customerIdField = new JTextField(20);
		nameField = new JTextField(20);
		addressField = new JTextField(20);
		cityField = new JTextField(20);
		stateField = new JTextField(20);
		zipField = new JTextField(20);
		phoneField = new JTextField(20);
		faxField = new JTextField(20);
		shipToCheck = new JCheckBox();
		shipToField = new JTextField(20);
		taxExemptCheck = new JCheckBox();
		taxIdField = new JTextField(20);
		poField = new JTextField(25);
		dateField = new JTextField(20);
		leftSignBoxCheck = new JCheckBox();
		rightSignBoxCheck = new JCheckBox();
		leftSignDateCheck = new JCheckBox();
		rightSignDateCheck = new JCheckBox();
		notesArea = new JTextArea(3, 30);
		baseNotesArea = new JTextArea(3, 30);
		itemTable = new ItemTable(messages);
		summaryTable = new JTable();
		listTable = new JTable();
		totalField = new JTextField(10);
		document = new DeliveryNote();
		if (!isNewDoc) {
			Document3 t;
			DeliveryNote tmpDoc;
			if ((t = Document3.loadDocument(doc)) != null) {
				// The file must hold a DeliveryNote; a loaded object of any other type fails this
				// cast with ClassCastException.
				tmpDoc = (DeliveryNote) t;				
				try {
					document = tmpDoc;
	
					// The file's modification time is recorded on the document.
					// Files.getLastModifiedTime is tried first; if it throws IOException,
					// File.lastModified is converted through Timestamp and Instant into a FileTime
					// instead.
					FileTime fileTime = Files
							.getLastModifiedTime(doc.toPath());
					document.setModifiedTime(fileTime);
				} catch (IOException ex) {
					document.setModifiedTime(
							FileTime
									.from(new Timestamp(doc.lastModified()).toInstant()));
				}
			} else {
				newDocument = true;
			}
		}
		settings = document;
		// The version number and defaults are applied only when the caller passed isNewDoc as
		// true.
		if (isNewDoc) {
			document.setDocVersion(890);
			document.loadDefaults();
		}
		// Column keys and names are looked up by the document's type, so the item grid layout
		// follows the DeliveryNote type.
		columnKeys = DocLabel.getKeys(document.getDocumentType());
		columnNames = DocLabel.getColumnNames(document.getDocumentType());
		// The paste keystroke on addressField is rebound to PasteLinesAction under the action key
		// PASTEMULTI, and the popup listener offers the same action, so both paths paste through
		// one handler.
		final KeyStroke PASTE = DateUtils.getKeyStroke(KeyEvent.VK_V);
		PasteLinesAction pastePage = new PasteLinesAction(this);
		InputMap inputMap2 = addressField.getInputMap();
		inputMap2.put(PASTE, "PASTEMULTI");
		ActionMap actionMap2 = addressField.getActionMap();
		actionMap2.put("PASTEMULTI", pastePage);
		addressField.addMouseListener(new TextFieldPopupListener(this, pastePage));
	}

	@Override
	public final boolean canSave() {
		return true;
	}

	@Override
	public final void afterSave() {
		// counter is this call's ticket. The recalculation below runs only if no later call has
		// raised refreshCounter in the meantime.
		long counter = refreshCounter += 1;
		if (refreshing) {
			refreshPending = true;
			return;
		}
		refreshing = true;
		refreshPending = false;
		// The worker thread only posts two tasks to the Swing event thread, and they run in
		// posting order: the wait cursor is set first, then the recalculation runs.
		Thread t = new Thread(() -> {
			SwingUtilities.invokeLater(() -> {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
			});
			// Example: a call takes counter 5. If another call arrives while the refresh is
			// running, refreshCounter becomes 6 and this task skips the sums. refreshPending then
			// replays afterSave, and that call takes 7.
			SwingUtilities.invokeLater(() -> {
				
				// only the latest queued refresh recalculates
				if (counter >= refreshCounter) {
					int decimals;
					String text;
					LineItem item;
					int digits;
					double total;
					String textWithPoint;
					// licenseShown stays true during the update so listeners can ignore these changes.
					// The finally block resets it and the cursor even if the recalculation throws.
					licenseShown = true;
					try {
						// The selection is rebuilt from a copy taken before clearSelection. Each
						// saved row is re-added as a one-row interval, so rows selected before the
						// refresh stay selected.
						if (selectedRows != null) {
							int[] list = new int[selectedRows.length];
							System.arraycopy(selectedRows, 0, list, 0,
									selectedRows.length);
							selectionModel.clearSelection();
							for (int j = 0; j < list.length; j++) {
								selectionModel.addSelectionInterval(list[j],
										list[j]);
							}
						}
						// decimals tracks the most decimal places seen in any non-empty quantity,
						// and textWithPoint the matching format pattern, which starts as "0" for
						// whole numbers.
						decimals = 0;
						textWithPoint = "0";
						total = 0.0D;
						for (LineItem lineItem : (ArrayList<LineItem>) itemModel.rows) {
							item = lineItem;
							if (!item.isEmpty()) {
								text = item.getQty();
								// Decimal places are counted in the trimmed text after the first
								// point. Example: quantities "2", "1.5" and "0.25" give 0, 1 and 2
								// places, so decimals ends at 2 and the pattern becomes "0.00".
								if (text.indexOf(".") >= 0) {
									digits = text.trim().length()
											- text.trim().indexOf(".") - 1;
									if (digits > decimals) {
										decimals = digits;
										textWithPoint = "0.";
										// The pattern is rebuilt from "0." whenever a larger count
										// is found, with one zero appended per place.
										for (int p = 0; p < decimals; p++) {
											textWithPoint = new StringBuilder(
													String.valueOf(textWithPoint))
															.append("0")
															.toString();
										}
									}
								}
								// Every non-empty row adds its getQtyValue to the total, whether
								// or not its text has a point; empty rows add nothing.
								total += item.getQtyValue();
							}
						}
						// The total is shown and stored only when the document asks for a total
						// quantity. Otherwise totalField and the stored value keep their previous
						// contents.
						if (document.isShowTotalQuantity()) {
							totalField.setText(
									DateUtils.formatNumber(total, textWithPoint));
							// The stored value is read back from totalField, so the document keeps
							// exactly the formatted text that is shown.
							document.setTotalQuantity(totalField
									.getText());
						}
						// Revalidation and repaint run even when the total is hidden, so the
						// restored selection is redrawn.
						revalidate();
						repaint();
					} finally {
						licenseShown = false;
						setCursor(Cursor.getDefaultCursor());
					}
				}
				// refreshing is cleared on the event thread whether or not this task recalculated,
				// which lets the next afterSave call start a new worker.
				refreshing = false;
				// A call that arrived during this refresh is replayed once here. It is posted
				// again to the event thread and takes a new counter value.
				if (refreshPending) {
					refreshPending = false;
					SwingUtilities.invokeLater(() -> {
						afterSave();
					});
				}
			});
		});
		t.start();
	}

	/** The name the delivery note's settings listener and stamp dialog call addStampOption by. */
	public final void addStamp(String text) {
		addStampOption(text);
	}

	/** The name the delivery note's settings listener and watermark dialog call addSecondStampOption by. */
	public final void addWatermark(String text) {
		addSecondStampOption(text);
	}

	/**
	 * Returns the statusCombo component itself, so callers act on the same combo this editor uses.
	 */
	SizedComboBox shippingTermChoice() {
		return statusCombo;
	}

	/**
	 * Makes sure the document's delivery term has an entry in referenceStatuses. A locked document
	 * is left untouched, and defaults are ensured first. A term with no case-insensitive name
	 * match is inserted at index 0; this method itself adds nothing to statusCombo.
	 */
	final void updateScheduleLabel() {
		
		if (document.isLocked()) {
			return;
		}
		ensureDefaultOptions();
		boolean exist = false;
		// The scan runs over the whole list without stopping, and any single match is enough to
		// skip the insert. Example: a term "express" matches an existing "EXPRESS", so nothing is
		// added.
		for (int i = 0; i < referenceStatuses.size(); i++) {
			ReferenceStatus found = (ReferenceStatus) referenceStatuses.get(i);
			if (found.getName().equalsIgnoreCase(
					document.getDeliveryTerm())) {
				exist = true;
			}
		}
		if (!exist) {
			ReferenceStatus added = new ReferenceStatus();
			added.setName(document.getDeliveryTerm());
			referenceStatuses.add(0, added);
		}
	}

	@Override
	public final void handleRecord(Customer customer) {
		Customer _customer;
		licenseShown = true;
		try {
			_customer = customer;
			// A blank shipping term leaves the combo as it is. Otherwise the first item whose
			// trimmed name matches case-insensitively is selected.
			if (_customer.getCusShippingTerm().trim().length() > 0) {
				boolean exist = false;
				int i = 0;
				while (i < statusCombo.getItemCount()) {
					ReferenceStatus rs = (ReferenceStatus) statusCombo.getItemAt(i);
					if (rs.getName().trim().equalsIgnoreCase(_customer.getCusShippingTerm()
							.trim())) {
						statusCombo.setSelectedIndex(i);
						exist = true;
						break;
					}
					i++;
				}
				// An unknown term is inserted at index 0 in both referenceStatuses and the combo model,
				// so the two stay in the same order.
				if (!exist) {
					ReferenceStatus added = new ReferenceStatus();
					added.setName(_customer.getCusShippingTerm());
					referenceStatuses.add(0, added);
					((DefaultComboBoxModel) statusCombo.getModel())
							.insertElementAt(added, 0);
					statusCombo.setSelectedItem(added);
				}
			}
			nameField.setText(_customer.getShipTo());
			
			// Optional fields follow their checkboxes: the value is copied only when the box is
			// selected and cleared otherwise, so an unchecked box never leaves an earlier
			// customer's value behind.
			if (customerIdCheck.isSelected()) {
				customerIdField.setText(_customer.getCustomerId());
			} else {
				customerIdField.setText("");
			}
			addressField.setText(_customer.getShippingAddress1());
			cityField.setText(_customer.getShippingAddress2());
			stateField.setText(_customer.getShippingAddress3());
			zipField.setText(_customer.getShippingAddress4());
			phoneField.setText(_customer.getShippingAddress5());
			faxField.setText(_customer.getShippingAddress6());
			if (shipToCheck.isSelected()) {
				shipToField.setText(_customer.getShippingTel());
			} else {
				shipToField.setText("");
			}
			if (taxExemptCheck.isSelected()) {
				taxIdField.setText(_customer.getShippingVat());
			} else {
				taxIdField.setText("");
			}
			// The customer object is also handed to document.setCustomer, separately from the
			// texts placed in the fields.
			document.setCustomer(customer);
			// A customer whose id is not -1 and whose shipping data is empty triggers a translated
			// notice, shown through a MessageThread that is started here.
			if (_customer.getId() != -1L && _customer.isShippingEmpty()) {
				MessageThread messageThread = new MessageThread(this,
						messages.translate("customerFrame.noShipTo"));
				messageThread.start();
			}
		} finally {
			licenseShown = false;
		}
	}

	@Override
	public final void handleTemplates(HashMap columns2, Item[] records) {
		licenseShown = true;
		try {
			DeliveryItemTableModel deliveryItemTableModel = itemModel;
			Item[] sqlRecords = records;
			HashMap _columns = columns2;
			DocumentEditor _this = this;
			deliveryItemTableModel.addAll(DocumentFrame.convertToItems(_columns, sqlRecords, true));
			itemModel.fireTableDataChanged();
			afterSave();
		} finally {
			licenseShown = false;
		}
	}

	@Override
	public final void handleResults(ArrayList files, boolean importNotes, boolean importItems) {
		licenseShown = false;
		try {
			if (files.size() > 0) {
				int selectedCustomer = -1;
				File file = (File) files.get(0);
				// filesDir is the sibling folder named after the file with ".files" appended, and
				// photo and attachment paths in the import are resolved against it. Example:
				// /docs/a.quo gives /docs/a.quo.files.
				filesDir = new File(file.getAbsolutePath() + ".files");
				if (DateUtils.getExtension(file).equalsIgnoreCase("den")) {
					// The extension decides the cast, so a file whose content does not match its
					// extension fails with ClassCastException.
					DeliveryNote importDocument = (DeliveryNote) Document3.loadDocument(file);
					if (importDocument == null) {
						return;
					}
					// Outside multi-customer mode, a source with more than one entry asks the user
					// to pick one through TemplateDialog. Cancelling ends the import before
					// anything is copied, and the chosen index later selects the customer set on
					// the document.
					if (!this.multiCustomerMode) {
						if (importDocument.getEntries().size() > 1) {
							TemplateDialog templateDialog = new TemplateDialog(
									DocumentEditor.this, messages, importDocument.getEntries(), true);
							templateDialog.buildLayout();
							if (!templateDialog.isConfirmed()) {
								return;
							}
							selectedCustomer = templateDialog.getSelectedIndex();
						}
					}
					// In multi-customer mode every entry is added to the address list. With no
					// entries, the source's single customer is added only if some part of it is
					// non-empty.
					if (multiCustomerMode) {
						if (importDocument.getEntries().size() > 0) {
							for (Customer customer : (ArrayList<Customer>) importDocument.getEntries()) {
								addCustomer(customer, true);
							}
						} else if (!importDocument.getCustomer().isBillingEmpty()
								|| !importDocument.getCustomer().isShippingEmpty()
								|| !importDocument.getCustomer().isEmpty()) {
							addCustomer(importDocument.getCustomer(), true);
						}
						// The address table is told its data changed only in multi-customer mode,
						// after all additions.
						addressTable.fireTableDataChanged();
					}
					// For a delivery note, document properties are copied directly through the
					// setters, each called with true; afterSave then refreshes the computed figures.
					document.setFont2(importDocument.getFont(), true);
					document.setFontSize(importDocument.getFontSize(), true);
					document.setWritingMode(importDocument.getWritingMode(), true);
					document.setHideEmptyField(importDocument.isHideEmptyField(), true);
					document.setStampText(importDocument.getStampText(), true);
					document.setWatermark(importDocument.getWatermark(), true);
					document.setCurrency(importDocument.getCurrency(), true);
					document.setInvoiceNumber(importDocument.getInvoiceNumber(), true);
					document.setDeliveryDateText(importDocument.getDeliveryDateText(), true);
					document.setDeliveryTerm(importDocument.getDeliveryTerm(), true);
					document.setNotes(importDocument.getNotesText(), true);
					document.setPaymentTerm(importDocument.getPaymentTerm());
					document.setCustomFields(importDocument.getCustomFields(), true);
					document.setShowCustomerId(importDocument.isShowCustomerId(), true);
					document.setShowShipTel(importDocument.isShowShipTel(), true);
					document.setShowShipVat(importDocument.isShowShipVat(), true);
					// selectedCustomer stays -1 unless the dialog ran; in that case the picked
					// entry replaces the source's main customer.
					if (selectedCustomer != -1) {
						document.setCustomer(
								(Customer) importDocument.getEntries().get(selectedCustomer), true);
					} else {
						document.setCustomer(importDocument.getCustomer(), true);
					}
					document.setLineItems(importDocument.getLineItems(), true);
					document.setExtraEmptyLine(importDocument.getExtraEmptyLine(), true);
					document.setShowTotalQuantity(importDocument.isShowTotalQuantity(), true);
					document.setBreakBeforeNotes(importDocument.isBreakBeforeNotes(), true);
					document.setBreakBeforeCf21(importDocument.isBreakBeforeCf21(), true);
					document.setBreakBeforeCf22(importDocument.isBreakBeforeCf22(), true);
					document.setShowBaseNotes(importDocument.isShowBaseNotes(), true);
					document.setBaseNotes(importDocument.getBaseNotes(), true);
					document.setCustomFields2(importDocument.getCustomFields2(), true);
					document.setShowLeftSignBox(importDocument.isShowLeftSignBox(), true);
					document.setLeftChop(importDocument.getLeftChop(), true);
					document.setLeftSign(importDocument.getLeftSign(), true);
					document.setShowLeftSignDate(importDocument.isShowLeftSignDate(), true);
					document.setLeftSignDate(importDocument.getLeftSignDate(), true);
					document.setShowRightSignBox(importDocument.isShowRightSignBox(), true);
					document.setRightChop(importDocument.getRightChop(), true);
					document.setRightSign(importDocument.getRightSign(), true);
					document.setShowRightSignDate(importDocument.isShowRightSignDate(), true);
					document.setRightSignDate(importDocument.getRightSignDate(), true);
					document.setAttachmentLayout(importDocument.getAttachmentLayout(), true);
					document.setAttachmentBorder(importDocument.isAttachmentBorder(), true);
					document.setAttachmentBorderColor(importDocument.getAttachmentBorderColor(), true);
					document.setAttachments(importDocument.getAttachments(), true);
					document.setAttachmentsPdf(importDocument.getAttachmentsPdf(), true);
					document.setStaId(importDocument.getStaId(), true);
					document.setComment(importDocument.getComment(), true);
					afterSave();
				} else if (DateUtils.getExtension(file).equalsIgnoreCase("quo")) {
					
					Quotation importDocument;
					if ((importDocument = (Quotation) Document3.loadDocument(file))==null) {
						return;
					}
					// The non-delivery-note branches write the source customer's shipping data
					// into the on-screen fields and copy its show flags into the checkboxes. Apart
					// from setAttachmentLayout, they do not use document setters.
					nameField.setText(importDocument.getCustomer().getShipTo());
					customerIdCheck.setSelected(importDocument.isShowCustomerId());
					customerIdField.setText(importDocument.getCustomer().getCustomerId());
					addressField.setText(importDocument.getCustomer().getShippingAddress1());
					cityField.setText(importDocument.getCustomer().getShippingAddress2());
					stateField.setText(importDocument.getCustomer().getShippingAddress3());
					zipField.setText(importDocument.getCustomer().getShippingAddress4());
					phoneField.setText(importDocument.getCustomer().getShippingAddress5());
					faxField.setText(importDocument.getCustomer().getShippingAddress6());
					shipToCheck.setSelected(importDocument.isShowShipTel());
					shipToField.setText(importDocument.getCustomer().getShippingTel());
					taxExemptCheck.setSelected(importDocument.isShowShipVat());
					taxIdField.setText(importDocument.getCustomer().getShippingVat());
					poField.setText(importDocument.getCusRefNumber());
					// The status is selected by object first, then by matching toString against
					// referenceStatuses. That lookup assumes referenceStatuses and the combo are in the same
					// order.
					statusCombo.setSelectedItem(importDocument.getShippingTerm());
					for (int i = 0; i < referenceStatuses.size(); i++) {
						ReferenceStatus rs = (ReferenceStatus) referenceStatuses.get(i);
						if (rs.toString().equals(importDocument.getShippingTerm().toString())) {
							statusCombo.setSelectedIndex(i);
							break;
						}
					}
					// Date text in the source wins. A date value is used only when its time
					// exceeds DateUtils.minDate; otherwise dateField keeps its current text.
					if (importDocument.getShippingDateText().length() > 0) {
						dateField.setText(importDocument.getShippingDateText());
					} else if (importDocument.getShippingDate().getTime() > DateUtils.minDate) {
						// The date is built from the first five characters of
						// AppSettings.dateFormat, which must be at least five long or charAt
						// throws. M, F and C add DateUtils.formatMonth, D adds formatDay of the
						// day of month, Y adds the year number, and any other character is copied
						// as a separator. Calendar.MONTH is zero-based, so January reaches
						// formatMonth as 0. Example: "Y-M-D" gives year, '-', month, '-', day.
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(importDocument.getShippingDate().getTime());
						String text = "";
						for (int p = 0; p < 5; p++) {
							switch (AppSettings.dateFormat.charAt(p)) {
							case 'M':
							case 'F':
							case 'C':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatMonth(cal.get(Calendar.MONTH)))
										.toString();
								break;
							case 'D':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)))
										.toString();
								break;
							case 'Y':
								text = new StringBuilder(String.valueOf(text))
										.append(cal.get(Calendar.YEAR)).toString();
								break;
							default:
								text = new StringBuilder(String.valueOf(text))
										.append(AppSettings.dateFormat.charAt(p))
										.toString();
								break;
							}
						}
						dateField.setText(text);
					}
					// importNotes controls the base notes and importItems the remark; either area
					// keeps its text when its flag is false.
					if (importNotes) {
						baseNotesArea.setText(importDocument.getBaseNotes());
					}
					if (importItems) {
						notesArea.setText(importDocument.getRemark());
					}
					// The grid is cleared, then each source line is set at its own index. lastRow
					// is true only for the final index, so a one-line source passes true at index
					// 0.
					itemModel.clear();
					for (int i = 0; i < importDocument.getLineItems().size(); i++) {
						LineItem lineItem = (LineItem) importDocument.getLineItems().get(i);
						boolean lastRow = false;
						if (i == importDocument.getLineItems().size() - 1) {
							lastRow = true;
						}
						// A line with a photo has it copied from filesDir into the temp2 directory
						// under a "temp-" prefix, and the row then points at the copy's absolute
						// path. If either path resolves outside its directory, the photo reference
						// is blanked. If the copy throws, the trace is printed and the original
						// reference is kept.
						if (lineItem.getLimPhoto().length() > 0) {
							try {
								File source = new File(filesDir, lineItem.getLimPhoto());
								File dest = new File(ProductInfo.getDirectory("temp2"),
										"temp-" + lineItem.getLimPhoto());
								// new File(temp2, ".") resolves to the temp2 directory itself, so
								// dest must land inside it even when the photo name contains path
								// segments.
								if (isWithin(filesDir, source)
										&& isWithin(new File(ProductInfo.getDirectory("temp2"), "."), dest)) {
									FileOps.copyFile(source, dest);
									lineItem.setLimPhoto(dest.getAbsolutePath());
								} else {
									lineItem.setLimPhoto("");
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						itemModel.set(i, lineItem, lastRow);
					}
					// PDF attachments are added before the layout is set and image attachments
					// after it. Any entry whose path resolves outside filesDir is skipped.
					for (int i = 0; i < importDocument.getAttachmentsPdf().size(); i++) {
						PdfAttachment importPdf = (PdfAttachment) importDocument.getAttachmentsPdf()
								.get(i);
						File importPdfFile = new File(filesDir, importPdf.getFile());
						if (isWithin(filesDir, importPdfFile)) {
							addPdfAttachment(importPdfFile);
						}
					}
					document.setAttachmentLayout(importDocument.getAttachmentLayout());
					for (int i = 0; i < importDocument.getAttachments().size(); i++) {
						Attachment attachment = (Attachment) importDocument.getAttachments()
								.get(i);
						File imgFile = new File(filesDir, attachment.getFile());
						if (isWithin(filesDir, imgFile)) {
							addImageAttachment(imgFile, attachment.getCaption());
						}
					}
					// afterSave recomputes the total quantity for the rows just loaded.
					afterSave();
				} else if (DateUtils.getExtension(file).equalsIgnoreCase("inp")) {
					// The proforma, invoice and tax-invoice branches repeat the quotation steps,
					// taking the reference from getOrderNumber instead.
					ProformaInvoice importDocument;
					
					if ((importDocument = (ProformaInvoice) Document3.loadDocument(file))==null) {
						return;
					}nameField.setText(importDocument.getCustomer().getShipTo());
					customerIdCheck.setSelected(importDocument.isShowCustomerId());
					customerIdField.setText(importDocument.getCustomer().getCustomerId());
					addressField.setText(importDocument.getCustomer().getShippingAddress1());
					cityField.setText(importDocument.getCustomer().getShippingAddress2());
					stateField.setText(importDocument.getCustomer().getShippingAddress3());
					zipField.setText(importDocument.getCustomer().getShippingAddress4());
					phoneField.setText(importDocument.getCustomer().getShippingAddress5());
					faxField.setText(importDocument.getCustomer().getShippingAddress6());
					shipToCheck.setSelected(importDocument.isShowShipTel());
					shipToField.setText(importDocument.getCustomer().getShippingTel());
					taxExemptCheck.setSelected(importDocument.isShowShipVat());
					taxIdField.setText(importDocument.getCustomer().getShippingVat());
					poField.setText(importDocument.getOrderNumber());
					statusCombo.setSelectedItem(importDocument.getShippingTerm());
					for (int i = 0; i < referenceStatuses.size(); i++) {
						ReferenceStatus rs = (ReferenceStatus) referenceStatuses.get(i);
						if (rs.toString().equals(importDocument.getShippingTerm().toString())) {
							statusCombo.setSelectedIndex(i);
							break;
						}
					}
					if (importDocument.getShippingDateText().length() > 0) {
						dateField.setText(importDocument.getShippingDateText());
					} else if (importDocument.getShippingDate().getTime() > DateUtils.minDate) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(importDocument.getShippingDate().getTime());
						String text = "";
						for (int p = 0; p < 5; p++) {
							switch (AppSettings.dateFormat.charAt(p)) {
							case 'M':
							case 'F':
							case 'C':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatMonth(cal.get(Calendar.MONTH)))
										.toString();
								break;
							case 'D':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)))
										.toString();
								break;
							case 'Y':
								text = new StringBuilder(String.valueOf(text))
										.append(cal.get(Calendar.YEAR)).toString();
								break;
							default:
								text = new StringBuilder(String.valueOf(text))
										.append(AppSettings.dateFormat.charAt(p))
										.toString();
								break;
							}
						}
						dateField.setText(text);
					}
					if (importNotes) {
						baseNotesArea.setText(importDocument.getBaseNotes());
					}
					if (importItems) {
						notesArea.setText(importDocument.getRemark());
					}
					itemModel.clear();
					for (int i = 0; i < importDocument.getLineItems().size(); i++) {
						LineItem lineItem = (LineItem) importDocument.getLineItems().get(i);
						boolean lastRow = false;
						if (i == importDocument.getLineItems().size() - 1) {
							lastRow = true;
						}
						if (lineItem.getLimPhoto().length() > 0) {
							try {
								File source = new File(filesDir, lineItem.getLimPhoto());
								File dest = new File(ProductInfo.getDirectory("temp2"),
										"temp-" + lineItem.getLimPhoto());
								if (isWithin(filesDir, source)
										&& isWithin(new File(ProductInfo.getDirectory("temp2"), "."), dest)) {
									FileOps.copyFile(source, dest);
									lineItem.setLimPhoto(dest.getAbsolutePath());
								} else {
									lineItem.setLimPhoto("");
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						itemModel.set(i, lineItem, lastRow);
					}
					for (int i = 0; i < importDocument.getAttachmentsPdf().size(); i++) {
						PdfAttachment importPdf = (PdfAttachment) importDocument.getAttachmentsPdf()
								.get(i);
						File importPdfFile = new File(filesDir, importPdf.getFile());
						if (isWithin(filesDir, importPdfFile)) {
							addPdfAttachment(importPdfFile);
						}
					}
					document.setAttachmentLayout(importDocument.getAttachmentLayout());
					for (int i = 0; i < importDocument.getAttachments().size(); i++) {
						Attachment attachment = (Attachment) importDocument.getAttachments()
								.get(i);
						File imgFile = new File(filesDir, attachment.getFile());
						if (isWithin(filesDir, imgFile)) {
							addImageAttachment(imgFile, attachment.getCaption());
						}
					}
					afterSave();
				} else if (DateUtils.getExtension(file).equalsIgnoreCase("inv")) {
					
					Invoice importDocument;
					if ((importDocument = (Invoice) Document3.loadDocument(file))==null) {
						return;
					}nameField.setText(importDocument.getCustomer().getShipTo());
					customerIdCheck.setSelected(importDocument.isShowCustomerId());
					customerIdField.setText(importDocument.getCustomer().getCustomerId());
					addressField.setText(importDocument.getCustomer().getShippingAddress1());
					cityField.setText(importDocument.getCustomer().getShippingAddress2());
					stateField.setText(importDocument.getCustomer().getShippingAddress3());
					zipField.setText(importDocument.getCustomer().getShippingAddress4());
					phoneField.setText(importDocument.getCustomer().getShippingAddress5());
					faxField.setText(importDocument.getCustomer().getShippingAddress6());
					shipToCheck.setSelected(importDocument.isShowShipTel());
					shipToField.setText(importDocument.getCustomer().getShippingTel());
					taxExemptCheck.setSelected(importDocument.isShowShipVat());
					taxIdField.setText(importDocument.getCustomer().getShippingVat());
					poField.setText(importDocument.getOrderNumber());
					statusCombo.setSelectedItem(importDocument.getShippingTerm());
					for (int i = 0; i < referenceStatuses.size(); i++) {
						ReferenceStatus rs = (ReferenceStatus) referenceStatuses.get(i);
						if (rs.toString().equals(importDocument.getShippingTerm().toString())) {
							statusCombo.setSelectedIndex(i);
							break;
						}
					}
					if (importDocument.getShippingDateText().length() > 0) {
						dateField.setText(importDocument.getShippingDateText());
					} else if (importDocument.getShippingDate().getTime() > DateUtils.minDate) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(importDocument.getShippingDate().getTime());
						String text = "";
						for (int p = 0; p < 5; p++) {
							switch (AppSettings.dateFormat.charAt(p)) {
							case 'M':
							case 'F':
							case 'C':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatMonth(cal.get(Calendar.MONTH)))
										.toString();
								break;
							case 'D':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)))
										.toString();
								break;
							case 'Y':
								text = new StringBuilder(String.valueOf(text))
										.append(cal.get(Calendar.YEAR)).toString();
								break;
							default:
								text = new StringBuilder(String.valueOf(text))
										.append(AppSettings.dateFormat.charAt(p))
										.toString();
								break;
							}
						}
						dateField.setText(text);
					}
					if (importNotes) {
						baseNotesArea.setText(importDocument.getBaseNotes());
					}
					if (importItems) {
						notesArea.setText(importDocument.getRemark());
					}
					itemModel.clear();
					for (int i = 0; i < importDocument.getLineItems().size(); i++) {
						LineItem lineItem = (LineItem) importDocument.getLineItems().get(i);
						boolean lastRow = false;
						if (i == importDocument.getLineItems().size() - 1) {
							lastRow = true;
						}
						if (lineItem.getLimPhoto().length() > 0) {
							try {
								File source = new File(filesDir, lineItem.getLimPhoto());
								File dest = new File(ProductInfo.getDirectory("temp2"),
										"temp-" + lineItem.getLimPhoto());
								if (isWithin(filesDir, source)
										&& isWithin(new File(ProductInfo.getDirectory("temp2"), "."), dest)) {
									FileOps.copyFile(source, dest);
									lineItem.setLimPhoto(dest.getAbsolutePath());
								} else {
									lineItem.setLimPhoto("");
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						itemModel.set(i, lineItem, lastRow);
					}
					for (int i = 0; i < importDocument.getAttachmentsPdf().size(); i++) {
						PdfAttachment importPdf = (PdfAttachment) importDocument.getAttachmentsPdf()
								.get(i);
						File importPdfFile = new File(filesDir, importPdf.getFile());
						if (isWithin(filesDir, importPdfFile)) {
							addPdfAttachment(importPdfFile);
						}
					}
					document.setAttachmentLayout(importDocument.getAttachmentLayout());
					for (int i = 0; i < importDocument.getAttachments().size(); i++) {
						Attachment attachment = (Attachment) importDocument.getAttachments()
								.get(i);
						File imgFile = new File(filesDir, attachment.getFile());
						if (isWithin(filesDir, imgFile)) {
							addImageAttachment(imgFile, attachment.getCaption());
						}
					}
					afterSave();
				} else if (DateUtils.getExtension(file).equalsIgnoreCase("int")) {
					
					// For a tax invoice, getShippingTerm supplies the status, getShippingDateText the
					// date text and getShippingDate the date.
					TaxInvoice importDocument;
					if ((importDocument = (TaxInvoice) Document3.loadDocument(file))==null) {
						return;
					}nameField.setText(importDocument.getCustomer().getShipTo());
					customerIdCheck.setSelected(importDocument.isShowCustomerId());
					customerIdField.setText(importDocument.getCustomer().getCustomerId());
					addressField.setText(importDocument.getCustomer().getShippingAddress1());
					cityField.setText(importDocument.getCustomer().getShippingAddress2());
					stateField.setText(importDocument.getCustomer().getShippingAddress3());
					zipField.setText(importDocument.getCustomer().getShippingAddress4());
					phoneField.setText(importDocument.getCustomer().getShippingAddress5());
					faxField.setText(importDocument.getCustomer().getShippingAddress6());
					shipToCheck.setSelected(importDocument.isShowShipTel());
					shipToField.setText(importDocument.getCustomer().getShippingTel());
					taxExemptCheck.setSelected(importDocument.isShowShipVat());
					taxIdField.setText(importDocument.getCustomer().getShippingVat());
					poField.setText(importDocument.getOrderNumber());
					statusCombo.setSelectedItem(importDocument.getShippingTerm());
					for (int i = 0; i < referenceStatuses.size(); i++) {
						ReferenceStatus rs = (ReferenceStatus) referenceStatuses.get(i);
						if (rs.toString().equals(importDocument.getShippingTerm().toString())) {
							statusCombo.setSelectedIndex(i);
							break;
						}
					}
					if (importDocument.getShippingDateText().length() > 0) {
						dateField.setText(importDocument.getShippingDateText());
					} else if (importDocument.getShippingDate().getTime() > DateUtils.minDate) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(importDocument.getShippingDate().getTime());
						String text = "";
						for (int p = 0; p < 5; p++) {
							switch (AppSettings.dateFormat.charAt(p)) {
							case 'M':
							case 'F':
							case 'C':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatMonth(cal.get(Calendar.MONTH)))
										.toString();
								break;
							case 'D':
								text = new StringBuilder(String.valueOf(text))
										.append(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)))
										.toString();
								break;
							case 'Y':
								text = new StringBuilder(String.valueOf(text))
										.append(cal.get(Calendar.YEAR)).toString();
								break;
							default:
								text = new StringBuilder(String.valueOf(text))
										.append(AppSettings.dateFormat.charAt(p))
										.toString();
								break;
							}
						}
						dateField.setText(text);
					}
					if (importNotes) {
						baseNotesArea.setText(importDocument.getBaseNotes());
					}
					if (importItems) {
						notesArea.setText(importDocument.getRemark());
					}
					itemModel.clear();
					for (int i = 0; i < importDocument.getLineItems().size(); i++) {
						LineItem lineItem = (LineItem) importDocument.getLineItems().get(i);
						boolean lastRow = false;
						if (i == importDocument.getLineItems().size() - 1) {
							lastRow = true;
						}
						if (lineItem.getLimPhoto().length() > 0) {
							try {
								File source = new File(filesDir, lineItem.getLimPhoto());
								File dest = new File(ProductInfo.getDirectory("temp2"),
										"temp-" + lineItem.getLimPhoto());
								if (isWithin(filesDir, source)
										&& isWithin(new File(ProductInfo.getDirectory("temp2"), "."), dest)) {
									FileOps.copyFile(source, dest);
									lineItem.setLimPhoto(dest.getAbsolutePath());
								} else {
									lineItem.setLimPhoto("");
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						itemModel.set(i, lineItem, lastRow);
					}
					for (int i = 0; i < importDocument.getAttachmentsPdf().size(); i++) {
						PdfAttachment importPdf = (PdfAttachment) importDocument.getAttachmentsPdf()
								.get(i);
						File importPdfFile = new File(filesDir, importPdf.getFile());
						if (isWithin(filesDir, importPdfFile)) {
							addPdfAttachment(importPdfFile);
						}
					}
					document.setAttachmentLayout(importDocument.getAttachmentLayout());
					for (int i = 0; i < importDocument.getAttachments().size(); i++) {
						Attachment attachment = (Attachment) importDocument.getAttachments()
								.get(i);
						File imgFile = new File(filesDir, attachment.getFile());
						if (isWithin(filesDir, imgFile)) {
							addImageAttachment(imgFile, attachment.getCaption());
						}
					}
					afterSave();
				} else if (DateUtils.getExtension(file).equalsIgnoreCase("rec")) {
					
					// A receipt branch copies no shipping term or date, so the status combo and
					// dateField keep their current values.
					Receipt importDocument;
					if ((importDocument = (Receipt) Document3.loadDocument(file))==null)
						return;
					nameField.setText(importDocument.getCustomer().getShipTo());
					customerIdCheck.setSelected(importDocument.isShowCustomerId());
					customerIdField.setText(importDocument.getCustomer().getCustomerId());
					addressField.setText(importDocument.getCustomer().getShippingAddress1());
					cityField.setText(importDocument.getCustomer().getShippingAddress2());
					stateField.setText(importDocument.getCustomer().getShippingAddress3());
					zipField.setText(importDocument.getCustomer().getShippingAddress4());
					phoneField.setText(importDocument.getCustomer().getShippingAddress5());
					faxField.setText(importDocument.getCustomer().getShippingAddress6());
					shipToCheck.setSelected(importDocument.isShowShipTel());
					shipToField.setText(importDocument.getCustomer().getShippingTel());
					taxExemptCheck.setSelected(importDocument.isShowShipVat());
					taxIdField.setText(importDocument.getCustomer().getShippingVat());
					poField.setText(importDocument.getRefNumber()); 
					
					if (importNotes) {
						baseNotesArea.setText(importDocument.getBaseNotes());
					}
					if (importItems) {
						notesArea.setText(importDocument.getRemark());
					}
					itemModel.clear();
					for (int i = 0; i < importDocument.getLineItems().size(); i++) {
						LineItem lineItem = (LineItem) importDocument.getLineItems().get(i);
						boolean lastRow = false;
						if (i == importDocument.getLineItems().size() - 1) {
							lastRow = true;
						}
						if (lineItem.getLimPhoto().length() > 0) {
							try {
								File source = new File(filesDir, lineItem.getLimPhoto());
								File dest = new File(ProductInfo.getDirectory("temp2"),
										"temp-" + lineItem.getLimPhoto());
								if (isWithin(filesDir, source)
										&& isWithin(new File(ProductInfo.getDirectory("temp2"), "."), dest)) {
									FileOps.copyFile(source, dest);
									lineItem.setLimPhoto(dest.getAbsolutePath());
								} else {
									lineItem.setLimPhoto("");
								}
							} catch (IOException ex) {
								ex.printStackTrace();
							}
						}
						itemModel.set(i, lineItem, lastRow);
					}
					for (int i = 0; i < importDocument.getAttachmentsPdf().size(); i++) {
						PdfAttachment importPdf = (PdfAttachment) importDocument.getAttachmentsPdf()
								.get(i);
						File importPdfFile = new File(filesDir, importPdf.getFile());
						if (isWithin(filesDir, importPdfFile)) {
							addPdfAttachment(importPdfFile);
						}
					}
					document.setAttachmentLayout(importDocument.getAttachmentLayout());
					for (int i = 0; i < importDocument.getAttachments().size(); i++) {
						Attachment attachment = (Attachment) importDocument.getAttachments()
								.get(i);
						File imgFile = new File(filesDir, attachment.getFile());
						if (isWithin(filesDir, imgFile)) {
							addImageAttachment(imgFile, attachment.getCaption());
						}
					}
					afterSave();
				}

				// Reached after any branch, whether or not the extension matched; the finally
				// block still runs.
				return;
			}
		} finally {
			// Runs on every exit, including the early returns after a failed load or a cancelled
			// dialog.
			licenseShown = false;
		}
	}

	/**
	 * Reports whether target lies inside base after both are made canonical, which removes "." and
	 * ".." segments and, where the platform supports it, resolves symbolic links. Path.startsWith
	 * compares whole name elements, so /a/bc is not inside /a/b. Example: base /d/x.files and
	 * target /d/x.files/../y.png resolve to /d/y.png and give false. base itself counts as within
	 * base, and any IOException gives false.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			return target.getCanonicalFile().toPath()
					.startsWith(base.getCanonicalFile().toPath());
		} catch (IOException ex) {
			return false;
		}
	}

}
