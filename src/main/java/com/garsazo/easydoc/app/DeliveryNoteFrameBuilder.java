/*
 * Builds the whole delivery-note editing window inside a DocumentEditor when run, usually on the
 * Swing event thread. It copies values from frame.document into the frame's shared Swing fields,
 * then attaches listeners that receive this builder, or the specific buttons and date fields they
 * drive. Most fields and combos are filled before their listeners are attached, so loading does
 * not fire them; a few checkboxes and the delivery date field get their listener first, so their
 * initial setting does fire it. After the info form, customer panel, line-item table and signature
 * area are assembled into tabs, the toolbar is added and the window is sized, shown and handed to
 * an InvoiceFormSync.
 */
package com.garsazo.easydoc.app;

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
import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.PrintSettings;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds and initializes all UI components for the DocumentEditor frame.
 * 
 */

final class DeliveryNoteFrameBuilder implements Runnable {

	/**
	 * The editor being filled; every listener built here reaches it through this builder, which is
	 * passed to them as this.
	 */
	DocumentEditor frame;

	/**
	 * Only stores the frame; all building waits until run is called.
	 */
	DeliveryNoteFrameBuilder(DocumentEditor inputFrame) {
		this.frame = inputFrame;
	}

	/**
	 * Main build method -- constructs the entire window layout including
	 * tabs, forms, tables, and all interactive controls.
	 */

	@Override
	public final void run() {

		// When the document password is not given, nothing is built and the frame stays empty.
		if (!frame.confirmPassword()) return;

		// Window-level state is set before any component exists: the ship-to label text comes from
		// the labels map, and timeUnit is fixed to "SECOND" before updateScheduleLabel refreshes
		// its label.
		frame.deliveryToLabel = (String) frame.labels.get("denDeliveryTo");
		frame.timeUnitSet = true;
		frame.timeUnit = "SECOND";
		frame.updateScheduleLabel();

		// Column width, in characters, of every month text field built below (date0M, date1M,
		// date2M).
		int hpw = 3;

		// Month fields are widened from 3 to 8 columns when AppSettings.monthFormat is "F".
		if (AppSettings.monthFormat.equalsIgnoreCase("F")) hpw = 8;

		// The signature buttons and the two signature date field sets are created here, well
		// before they are laid out, because the sign-box checkbox listeners and the final
		// InvoiceFormSync are given these same instances.
		JButton b1 = new JButton();
		JButton b1c = new JButton(frame.messages.translate("button.remove"));
		JButton b1c2 = new JButton();
		JButton b2c2 = new JButton(frame.messages.translate("button.remove"));
		JButton b3 = new JButton();
		JButton b2c = new JButton(frame.messages.translate("button.remove"));
		JButton b3c2 = new JButton();
		JButton b3c2a = new JButton(frame.messages.translate("button.remove"));
		JButton b1a = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField date1Y = new JTextField(5);
		JTextField date1M = new JTextField(hpw);
		JTextField date1D = new JTextField(3);
		JButton b1a2 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		JTextField date2Y = new JTextField(5);
		JTextField date2M = new JTextField(hpw);
		JTextField date2D = new JTextField(3);

		// topPanel stacks the info form at gridy 0 and the customer area at gridy 1; the
		// constraints object cc is reused for both, so values set for the first add carry over to
		// the second.
		JPanel topPanel = new JPanel(new GridBagLayout());
		GridBagConstraints cc = new GridBagConstraints();

		cc.anchor = GridBagConstraints.NORTH;
		cc.fill = GridBagConstraints.HORIZONTAL;
		cc.weightx = 1.0;
		cc.weighty = 0.0;
		cc.gridy = 0;

		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

		// Components go into p14 in alternating label, field order; the empty label keeps that
		// alternation for the row that holds the hide-empty checkbox and the source documents
		// panel.
		JPanel p14 = new JPanel(new FormLayout2(-1, 10, 0));

		p14.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		p14.add(new JLabel(""));

		JPanel p17 = new JPanel(new BorderLayout());

		frame.checkBox2 = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));

		// The saved flag is applied before the listener is attached, so restoring it does not fire
		// CheckboxStateListener.
		if (frame.document.isHideEmptyField()) frame.checkBox2.setSelected(true);

		frame.checkBox2.addItemListener(new CheckboxStateListener(this));

		p17.add(frame.checkBox2, "West");
		p17.add(frame.sourceDocumentsPanel(), "East");
		p14.add(p17);
		p14.add(new JLabel((String) frame.labels.get("denNumber")));

		JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// The stored number is set before NumberTextListener is attached, so only the later
		// setText calls (generated number, draft replacement, template clearing) reach the
		// listener.
		frame.numberField.setText(frame.document.getNumber());
		frame.numberField.getDocument()
				.addDocumentListener(new NumberTextListener(this));

		// An empty document number is replaced in the field by the generator's next number; while
		// LockOverlay is locked the document is also marked to hide its footer.
		if (frame.document.getNumber().length() == 0) {

			frame.numberField.setText(frame.numberGenerator.nextNumber());

			if (LockOverlay.isLocked()) frame.document.setHideFooter(true);
		}

		// A document that hides its footer and is numbered "DRAFT" (any case) gets a freshly
		// generated number, and numberChanged is raised so the frame knows the number differs from
		// the stored one.
		if (frame.document.isHideFooter()
				&& frame.document.getNumber().equalsIgnoreCase("DRAFT")) {

			frame.numberField.setText(frame.numberGenerator.nextNumber());
			frame.numberChanged = true;
		}

		// The field is read-only; the number can only be changed through the edit button, which
		// exists only when AppSettings.busy is false.
		frame.numberField.setEditable(false);
		p3.add(frame.numberField);

		// Templates carry no number: both the document and the field are emptied, and this setText
		// also passes through NumberTextListener.
		if (frame.templateMode) {

			frame.document.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
		}

		// The edit-number button is only built when AppSettings.busy is false; in template mode it
		// is still shown but disabled with the no-number tip.
		if (!AppSettings.busy) {

			JButton p3b1 = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));

			p3b1.setToolTipText(frame.messages.translate("tip2.editNumber"));

			p3b1.addActionListener(new ShowNumberInputAction(this));
			p3b1.setSize(20, 20);
			p3b1.setMargin(new Insets(0, 0, 0, 0));
			p3b1.setRequestFocusEnabled(false);

			if (frame.templateMode) {

				p3b1.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
				p3b1.setEnabled(false);
			}

			p3.add(p3b1);
		}

		p3.add(Box.createHorizontalStrut(30));
		p3.add(new JLabel(frame.messages.translate("ccFrame.stamp")));

		JPanel p4 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// default stamp list
		frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
		// Stamp and watermark combos are built from separate Vector copies of the same
		// frame.stamps list, so each keeps its own selection.
		frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));

		// The first stamp whose name matches the document's stamp text, ignoring case, is
		// selected; when nothing matches, the combo keeps whatever selection SizedComboBox starts
		// with.
		for (int t = 0; t < frame.stamps.size(); t++) {

			PrintSettings stamp = (PrintSettings) frame.stamps.get(t);

			if (stamp.getName().equalsIgnoreCase(frame.document.getStampText())) {

				frame.stampCombo.setSelectedIndex(t);
				break;
			}
		}

		// Attached after the saved stamp is selected so restoring the selection does not fire
		// CategoryComboListener.
		frame.stampCombo.addItemListener(new CategoryComboListener(this));

		p4.add(frame.stampCombo);

		JButton bk = new JButton(ImageLoader.loadIcon("images/more24.png"));

		bk.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
		bk.setSize(20, 20);
		bk.setMargin(new Insets(0, 0, 0, 0));
		bk.setRequestFocusEnabled(false);
		bk.addActionListener(new DeliveryNoteStampAddListener(this));

		p4.add(bk);
		p3.add(p4);

		p3.add(Box.createHorizontalStrut(30));
		p3.add(new JLabel(frame.messages.translate("ccFrame.watermark")));

		JPanel p4b = new JPanel(new FlowLayout(FlowLayout.LEADING));

		frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));

		// Same first-match lookup as the stamp loop, against the document's watermark name.
		for (int t = 0; t < frame.stamps.size(); t++) {

			PrintSettings stamp = (PrintSettings) frame.stamps.get(t);

			if (stamp.getName().equalsIgnoreCase(frame.document.getWatermark())) {

				frame.watermarkCombo.setSelectedIndex(t);
				break;
			}
		}

		// Added only after the saved watermark is selected, for the same reason as the stamp
		// combo.
		frame.watermarkCombo.addItemListener(new WatermarkItemListener(this));

		p4b.add(frame.watermarkCombo);

		JButton bk2 = new JButton(ImageLoader.loadIcon("images/more24.png"));

		bk2.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
		bk2.setSize(20, 20);
		bk2.setMargin(new Insets(0, 0, 0, 0));
		bk2.setRequestFocusEnabled(false);
		bk2.addActionListener(new WatermarkDialogAction(this));

		p4b.add(bk2);
		p3.add(p4b);
		p14.add(p3);

		p14.add(new JLabel((String) frame.labels.get("denDate")));

		JPanel p14d = new JPanel(new FlowLayout(FlowLayout.LEADING));

		JTextField date0Y = new JTextField(5);
		JTextField date0M = new JTextField(hpw);
		JTextField date0D = new JTextField(3);

		date0Y.setHorizontalAlignment(JTextField.CENTER);
		date0M.setHorizontalAlignment(JTextField.CENTER);
		date0D.setHorizontalAlignment(JTextField.CENTER);

		// Dates earlier than DateUtils.minTime are treated as unset and shown as three empty
		// fields; a date exactly equal to minTime is still displayed.
		if (frame.document.getDate().getTime() < DateUtils.minTime) {

			date0Y.setText("");
			date0M.setText("");
			date0D.setText("");

		} else {

			Calendar cal = Calendar.getInstance();

			cal.setTimeInMillis(frame.document.getDate().getTime());

			// Calendar.MONTH is zero-based, so formatMonth receives 0 for January and 11 for
			// December; day uses Calendar.DATE, the day of the month.
			date0Y.setText(cal.get(Calendar.YEAR) + "");
			date0M.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
			date0D.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
		}

		date0Y.setEditable(false);
		date0M.setEditable(false);
		date0D.setEditable(false);

		// Only the first five characters of AppSettings.dateFormat are read, so the pattern must be
		// at least five characters long or charAt throws. Y places the year field, C, M and F the
		// month field, D the day field, and any other character becomes a literal separator label.
		// Example: "Y-M-D" gives year, "-", month, "-", day.
		for (int t = 0; t < 5; t++) {

			switch (AppSettings.dateFormat.charAt(t)) {

			case 'Y':

				p14d.add(date0Y);
				break;

			case 'C':

			case 'M':

			case 'F':

				p14d.add(date0M);
				break;

			case 'D':

				p14d.add(date0D);
				break;

			default:

				p14d.add(new JLabel(AppSettings.dateFormat.charAt(t) + ""));
			}
		}

		// The human-readable pattern from AppSettings.dateFormat2 follows the fields in
		// parentheses as an input hint.
		p14d.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));

		// The picker gets the three date0 fields directly so a chosen date can be written into
		// them even though the fields are not editable.
		JButton datePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
		datePickButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
		datePickButton.addActionListener(new DatePickerAction2(this, date0Y, date0M, date0D));
		datePickButton.setSize(20, 20);
		datePickButton.setMargin(new Insets(0, 0, 0, 0));
		datePickButton.setRequestFocusEnabled(false);

		// Templates have no date: the fields are blanked, the document date becomes epoch 0 and
		// the picker is disabled.
		if (frame.templateMode) {

			date0Y.setText("");
			date0M.setText("");
			date0D.setText("");
			frame.document.setDate(new Timestamp(0));
			datePickButton.setEnabled(false);
			datePickButton.setToolTipText(frame.messages.translate("templateFrame.noDate"));
		}

		p14d.add(datePickButton);
		p14.add(p14d);
		p14.add(new JLabel((String) frame.labels.get("denInvNumber")));

		JPanel p14e = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// Text is set before InvoiceNumberListener is attached, so loading the invoice number does
		// not fire it.
		frame.poField.setText(this.frame.document.getInvoiceNumber());
		frame.poField.getDocument().addDocumentListener(
				new InvoiceNumberListener(this));

		p14e.add(frame.poField);
		p14.add(p14e);
		topPanel.add(p14, cc);

		JPanel p20 = new JPanel(new FormLayout2());

		p20.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createTitledBorder(frame.messages.translate("deliveryNoteFrame.details")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		p14.add(new JLabel((String) frame.labels.get("denDeliveryDate")));

		JPanel p20a = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// Unlike the other text fields, the listener is attached before the text is filled in, so
		// the delivery date text built below passes through FieldTextListener.
		frame.dateField.getDocument().addDocumentListener(
				new FieldTextListener(this));

		// Stored delivery date text always wins. Only when it is empty is the text built from
		// getDeliveryDate, using the same five-character datePattern as the date fields above.
		if (this.frame.document.getDeliveryDateText().length() > 0) {

			frame.dateField.setText(this.frame.document.getDeliveryDateText());

		} else {

			// The date is spelled out with the same pattern letters as the date fields, joined
			// with no spaces. Example: pattern "Y/M/D" gives the year digits, "/", formatMonth
			// output, "/", formatDay output.
			if (this.frame.document.getDeliveryDate().getTime() > DateUtils.minTime) {

				Calendar c5 = Calendar.getInstance();

				c5.setTimeInMillis(this.frame.document.getDeliveryDate().getTime());

				String ss = "";

				for (int u = 0; u < 5; u++) {

					switch (AppSettings.dateFormat.charAt(u)) {

					case 'Y':

						ss = ss + c5.get(Calendar.YEAR);
						break;

					case 'C':

					case 'M':

					case 'F':

						ss = ss + DateUtils.formatMonth(c5.get(Calendar.MONTH));
						break;

					case 'D':

						ss = ss + DateUtils.formatDay(c5.get(Calendar.DATE));
						break;

					default:

						ss = ss + AppSettings.dateFormat.charAt(u);
					}
				}

				frame.dateField.setText(ss);
			}

			// A stored delivery time is appended after one space. If the date was not written
			// above, the field ends up as whatever text it already held, followed by a space and
			// the time.
			if (this.frame.document.getDeliveryTime().length() > 0) {

				frame.dateField.setText(frame.dateField.getText() + " " + this.frame.document.getDeliveryTime());
			}
		}

		p20a.add(frame.dateField);

		JButton p20ab = new JButton(ImageLoader.loadIcon("images/calendar24.png"));

		p20ab.setToolTipText(frame.messages.translate("tip2.pickDate"));
		p20ab.addActionListener(new DatePickerAction(this));

		p20ab.setSize(20, 20);
		p20ab.setMargin(new Insets(0, 0, 0, 0));
		p20ab.setRequestFocusEnabled(false);

		p20a.add(p20ab);
		p14.add(p20a);
		p14.add(new JLabel((String) frame.labels.get("denDeliveryTerm")));

		JPanel p6 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// dropdown
		frame.statusCombo = new SizedComboBox(new Vector(frame.referenceStatuses), true);

		// The first term whose name matches the document's delivery term, ignoring case, is
		// preselected before the listener is attached.
		for (int t = 0; t < frame.referenceStatuses.size(); t++) {

			ReferenceStatus tax = (ReferenceStatus) frame.referenceStatuses.get(t);

			if (tax.getName().equalsIgnoreCase(
					frame.document.getDeliveryTerm())) {

				frame.statusCombo.setSelectedIndex(t);
				break;
			}
		}

		frame.statusCombo.addItemListener(new ComboSelectionListener(this));
		frame.statusCombo.setToolTipText(frame.messages.translate("tip.selectShippingTerm"));

		p6.add(frame.statusCombo);

		JButton b2 = new JButton(ImageLoader.loadIcon("images/more24.png"));

		b2.setToolTipText(frame.messages.translate("tip.quickAddShippingTerm"));
		b2.setSize(20, 20);
		b2.setMargin(new Insets(0, 0, 0, 0));
		b2.setRequestFocusEnabled(false);
		b2.addActionListener(new ShippingDialogAction(this));

		p6.add(b2);
		p14.add(p6);
		p14.add(new JLabel((String) frame.labels.get("denNotes")));

		frame.notesArea.setText(frame.document.getNotesText());
		frame.notesArea.getDocument().addDocumentListener(new SecondFieldTextListener(this));

		p14.add(new FastScrollPane(frame.notesArea));
		// Custom fields are appended after the notes row, so they always follow the standard rows
		// of the info form.
		frame.addCustomFields(p14);

		FormLayout fl10;

		PanelBuilder b65;

		// With useAddressTemplate, the customer area comes from buildAddressPanel, which gets ten
		// strings in fixed positions (title, four empty entries, then five field labels) and the
		// key "SHIP"; the hand-built panel below is skipped.
		if (frame.useAddressTemplate) {

			String[] shippingAddress = {
					frame.messages.translate("deliveryNoteFrame.customerInfo"),
					"", "", "", "",
					(String) frame.labels.get("denDeliveryTo"),
					frame.messages.translate("deliveryNoteFrame.address"),
					(String) frame.labels.get("denShipTel"),
					(String) frame.labels.get("denShipVat"),
					(String) frame.labels.get("denCustomerId")
			};

			// This branch adds at gridy 1 with weighty still 0.0, unlike the other branch, which
			// raises it to 1.0.
			cc.gridx = 0;
			cc.gridy = 1;
			topPanel.add(frame.buildAddressPanel(shippingAddress, "SHIP"), cc);

		} else {

			// Hand-built customer panel: each text field is filled from the document's customer
			// before its listener is attached, so loading does not count as an edit.
			JPanel p16 = new JPanel(new FormLayout2());

			p16.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(frame.messages.translate("deliveryNoteFrame.customerInfo")), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			p16.add(new JLabel((String) frame.labels.get("denDeliveryTo")));
			frame.nameField.setText(frame.document.getCustomer().getShipTo());
			frame.nameField.getDocument().addDocumentListener(
					new DateTextListener(this));
			p16.add(frame.nameField);

			frame.customerIdCheck = new JCheckBox((String) frame.labels.get("denCustomerId"));
			frame.customerIdCheck.setSelected(frame.document.isShowCustomerId());

			frame.customerIdCheck.addItemListener(new ExtraFieldToggleListener(this));
			p16.add(frame.customerIdCheck);

			// The customer ID field's enabled state and background mirror the saved show flag;
			// toggling customerIdCheck afterwards is left to ExtraFieldToggleListener.
			if (frame.document.isShowCustomerId()) {

				frame.customerIdField.setEnabled(true);
				frame.customerIdField.setBackground(Colors.enabledBackground);

			} else {

				frame.customerIdField.setEnabled(false);
				frame.customerIdField.setBackground(Colors.disabledBackground);
			}

			frame.customerIdField.setText(frame.document.getCustomer().getCustomerId());
			frame.customerIdField.getDocument().addDocumentListener(
					new SourceTextListener(this));
			p16.add(frame.customerIdField);

			p16.add(new JLabel(frame.messages.translate("deliveryNoteFrame.address")));
			frame.addressField.setText(frame.document.getCustomer().getShippingAddress1());
			frame.addressField.getDocument().addDocumentListener(
					new HeaderTextListener(this));
			p16.add(frame.addressField);

			p16.add(new JLabel(""));
			frame.cityField.setText(frame.document.getCustomer().getShippingAddress2());
			frame.cityField.getDocument().addDocumentListener(
					new FooterTextListener(this));
			p16.add(frame.cityField);

			p16.add(new JLabel(""));
			frame.stateField.setText(frame.document.getCustomer().getShippingAddress3());
			frame.stateField.getDocument().addDocumentListener(
					new CodeTextListener(this));
			p16.add(frame.stateField);

			p16.add(new JLabel(""));
			frame.zipField.setText(frame.document.getCustomer().getShippingAddress4());
			frame.zipField.getDocument().addDocumentListener(
					new RegNumberTextListener(this));
			p16.add(frame.zipField);

			p16.add(new JLabel(""));
			frame.phoneField.setText(frame.document.getCustomer().getShippingAddress5());
			frame.phoneField.getDocument().addDocumentListener(
					new AuthorTextListener(this));
			p16.add(frame.phoneField);
			p16.add(new JLabel(""));
			// The sixth address line writes straight back through a lambda: each edit passes the
			// field text to setShippingAddress6 on the document's customer.
			frame.faxField
					.setText(frame.document.getCustomer().getShippingAddress6());
			frame.faxField.getDocument().addDocumentListener(
					new AuxiliaryFieldListener(frame.faxField, text -> frame.document.getCustomer().setShippingAddress6(text)));
			p16.add(frame.faxField);

			// The ship telephone and VAT rows follow the same pattern as the customer ID row:
			// checkbox from the saved flag, then field enabled and coloured to match.
			frame.shipToCheck = new JCheckBox((String) frame.labels.get("denShipTel"));
			frame.shipToCheck.setSelected(frame.document.isShowShipTel());

			frame.shipToCheck.addItemListener(new ExtraFieldCheckListener(this));

			p16.add(frame.shipToCheck);

			if (frame.document.isShowShipTel()) {

				frame.shipToField.setEnabled(true);
				frame.shipToField.setBackground(Colors.enabledBackground);

			} else {

				frame.shipToField.setEnabled(false);
				frame.shipToField.setBackground(Colors.disabledBackground);
			}

			frame.shipToField.setText(frame.document.getCustomer().getShippingTel());
			frame.shipToField.getDocument().addDocumentListener(
					new ExtraFieldTextListener(this));

			p16.add(frame.shipToField);

			frame.taxExemptCheck = new JCheckBox((String) frame.labels.get("denShipVat"));
			frame.taxExemptCheck.setSelected(frame.document.isShowShipVat());

			frame.taxExemptCheck.addItemListener(new NoteToggleListener(this));

			p16.add(frame.taxExemptCheck);

			if (frame.document.isShowShipVat()) {

				frame.taxIdField.setEnabled(true);
				frame.taxIdField.setBackground(Colors.enabledBackground);

			} else {

				frame.taxIdField.setEnabled(false);
				frame.taxIdField.setBackground(Colors.disabledBackground);
			}

			frame.taxIdField.setText(frame.document.getCustomer().getShippingVat());
			frame.taxIdField.getDocument().addDocumentListener(
					new NoteTextListener(this));

			p16.add(frame.taxIdField);

			// With AppSettings.hideAllTax set, the VAT flag is cleared on the document itself, not just
			// hidden, so the setting from the check above is overridden.
			if (AppSettings.hideAllTax) {

				frame.document.setShowShipVat(false);
				frame.taxExemptCheck.setVisible(false);
				frame.taxIdField.setVisible(false);
			}

			p16.add(new JLabel(""));

			// Customer list actions sit right-aligned in one row; the add-to-list button is hidden
			// while LockOverlay is locked.
			JPanel customerPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			JButton loadCustomerButton = new JButton(frame.messages.translate("deliveryNoteFrame.loadFromCustomerList"));

			loadCustomerButton.addActionListener(new OpenCustomerDialogAction2(this));
			loadCustomerButton.setRequestFocusEnabled(false);
			customerPanel.add(loadCustomerButton);

			JButton addToCustomersButton = new JButton(frame.messages.translate("deliveryNoteFrame.addToCustomerList"));

			addToCustomersButton.addActionListener(new AddToCustomersAction(this));

			if (LockOverlay.isLocked()) addToCustomersButton.setVisible(false);

			addToCustomersButton.setRequestFocusEnabled(false);
			customerPanel.add(addToCustomersButton);

			JButton clearButton = new JButton(frame.messages.translate("customerFrame.clear"));

			clearButton.addActionListener(new NewDocumentAction(this));
			customerPanel.add(clearButton);
			p16.add(customerPanel);
			// weighty 1.0 lets the customer panel take any extra vertical space in topPanel,
			// keeping the info form at its preferred height.
			cc.weighty = 1.0;
			cc.gridy = 1;
			topPanel.add(p16, cc);
		}

		// Attachments live in a sibling folder named after the document file plus ".files".
		// Example: a document at /docs/note1.xml uses /docs/note1.xml.files.
		String filepath = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();

		// The table model works on the document's line item list and is given the document version
		// and the attachment folder path.
		frame.itemModel = new DeliveryItemTableModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), filepath);

		frame.itemTable = new ItemTable(frame.itemModel, frame.messages);
		// The selection model is kept on the frame so other frame code can read the selected row.
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new EntrySelectionListener(this));

		// total is the sum of all column weights and is the denominator for each column's share of
		// tableWidth; it must not be zero.
		int total = 0;

		for (int t = 0; t < frame.columnWeights.length; t++)
			total += frame.columnWeights[t];

		// Two separate PhotoCellEditor instances serve as renderer and editor for the same column,
		// so rendering never shares state with an active edit.
		PhotoCellEditor cellRenderer = new PhotoCellEditor(filepath);
		PhotoCellEditor cellEditor = new PhotoCellEditor(filepath);
		TableColumnModel tcm = frame.itemTable.getColumnModel();
		// ItemColumnSizer is given the frame itself, not this builder, and reacts to the table's
		// component events.
		frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
		int remainder = 0;

		// When a saved window width exceeds the default table width, sizing uses the saved width
		// and the default column width becomes the minimum.
		if (frame.savedWidth > frame.tableWidth) {

			frame.minColumnWidth = frame.defaultColumnWidth;
			frame.tableWidth = frame.savedWidth;
		}

		// Columns are indexed by model position here, which matches the TYPE_ constants because no
		// column has been removed yet; columnWeights needs one entry per column.
		for (int t = 0; t < tcm.getColumnCount(); t++) {

			TableColumn column = tcm.getColumn(t);
			// Each column gets its weight's share of tableWidth. Example: weights 1 and 3 over
			// tableWidth 800 give 200 and 600.
			double w = (double) (frame.columnWeights[t] * frame.tableWidth / total);
			int width = (int) DateUtils.round(w, 0);

			// Weighted columns below the minimum are raised to it and the added pixels are tallied
			// in remainder. Example: minColumnWidth 40, computed 25, gives width 40 and remainder
			// grows by 15. Zero-weight columns are exempt.
			if (frame.columnWeights[t] != 0 && width < frame.minColumnWidth) {

				remainder = remainder + frame.minColumnWidth - width;
				width = frame.minColumnWidth;
			}

			column.setPreferredWidth(width);

			// Most columns are capped at their computed width with a striped renderer aligned
			// left, centre or right; only TYPE_1 and TYPE_3 are left free to grow.
			if (t == DocumentEditor.TYPE_0) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.CENTER));

			} else if (t == DocumentEditor.TYPE_1) {

				// TYPE_1 uses the PhotoCellEditor pair and never shrinks below 190 pixels.
				column.setMinWidth(190);
				column.setCellRenderer(cellRenderer);
				column.setCellEditor(cellEditor);

			} else if (t == DocumentEditor.TYPE_2) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.LEFT));

			} else if (t == DocumentEditor.TYPE_3) {

				// TYPE_3 cannot shrink below its computed share; with
				// AppSettings.lineItemMultiline it renders and edits through text areas instead of
				// a striped single line.
				column.setMinWidth(width);

				if (AppSettings.lineItemMultiline) {

					column.setCellRenderer(new TextAreaCellRenderer());
					column.setCellEditor(new TextAreaCellEditor());

				} else {

					column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.LEFT));
				}

			} else if (t == DocumentEditor.TYPE_4) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.LEFT));

			} else if (t == DocumentEditor.TYPE_5) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.RIGHT));

			} else if (t == DocumentEditor.TYPE_6) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.RIGHT));

			} else if (t == DocumentEditor.TYPE_7) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.RIGHT));

			} else if (t == DocumentEditor.TYPE_8) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.RIGHT));

			} else if (t == DocumentEditor.TYPE_9) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.RIGHT));

			} else if (t == DocumentEditor.TYPE_10) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.CENTER));

			} else if (t == DocumentEditor.TYPE_11) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.LEFT));

			} else if (t == DocumentEditor.TYPE_12) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.LEFT));

			} else if (t == DocumentEditor.TYPE_13) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(
						SwingConstants.LEFT));

			} else if (t == DocumentEditor.TYPE_14) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.CENTER));

			} else if (t == DocumentEditor.TYPE_15) {

				column.setMaxWidth(width);
				column.setCellRenderer(new StripedTableCellRenderer(SwingConstants.CENTER));
			}
		}

		// Whatever was added to undersized columns is taken back from TYPE_3, based on the width
		// the column currently reports, to keep the overall total close to tableWidth.
		TableColumn column = tcm.getColumn(DocumentEditor.TYPE_3);
		int w1 = column.getWidth();

		column.setPreferredWidth(w1 - remainder);
		column.setMinWidth(w1 - remainder);

		// Hidden columns are removed from the highest index down, because each removal shifts
		// later indices and would otherwise remove the wrong column.
		for (int t = frame.columnVisible.length - 1; t >= 0; t--) {

			if (!frame.columnVisible[t]) tcm.removeColumn(tcm.getColumn(t));
		}

		// A visible TYPE_1 column or multiline line items need taller rows; the height goes
		// through DateUtils.scale before adjustColumns runs with 5.
		if (frame.columnVisible[DocumentEditor.TYPE_1] || AppSettings.lineItemMultiline) {

			frame.itemTable.setRowHeight(DateUtils.scale(60));
			DateUtils.getInstance();
			DateUtils.adjustColumns(frame.itemTable, 5);
		}

		// The viewport takes the table's background so empty space below the last row matches the
		// rows.
		frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
		frame.tableScroll.getViewport().add(frame.itemTable);

		// The line-item form has 15 columns; its rows start with DateUtils.getRowSpec(), and the
		// cell positions used below depend on that spec.
		FormLayout layout = new FormLayout("pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu", DateUtils
				.getRowSpec()
				+ ", p, p, p, pref:grow, 3dlu, p, 8dlu, p");

		frame.formBuilder = new PanelBuilder(layout);
		frame.formBuilder.setDefaultDialogBorder();
		frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

		JButton b3a = new JButton();
		b3a.setToolTipText(frame.messages.translate("tip2.up"));
		b3a.setMargin(new Insets(2, 5, 2, 5));
		b3a.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
		b3a.addActionListener(new MoveUpAction(this));
		// Up, down, add, remove, clear and clear-all sit in row 1 at columns 1, 2, 4, 6, 8 and 10;
		// the spacer columns between them come from the layout spec.
		frame.formBuilder.add(b3a, frame.cellConstraints.xy(1, 1));

		JButton b3b = new JButton();
		b3b.setToolTipText(frame.messages.translate("tip2.down"));
		b3b.setMargin(new Insets(2, 5, 2, 5));
		b3b.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
		b3b.addActionListener(new MoveDownAction(this));
		frame.formBuilder.add(b3b, frame.cellConstraints.xy(2, 1));

		JButton b2a = new JButton(frame.messages.translate("button.add"));
		b2a.setToolTipText(frame.messages.translate("tip2.add"));
		b2a.addActionListener(new DeliveryNoteItemListAction(this));
		frame.formBuilder.add(b2a, frame.cellConstraints.xy(4, 1));

		JButton b3c = new JButton(frame.messages.translate("button.remove"));
		b3c.setToolTipText(frame.messages.translate("tip2.remove"));
		b3c.addActionListener(new DeleteSelectedAction(this));
		frame.formBuilder.add(b3c, frame.cellConstraints.xy(6, 1));

		JButton b3c1 = new JButton(frame.messages.translate("button.clear"));
		b3c1.setToolTipText(frame.messages.translate("tip2.clear"));
		b3c1.addActionListener(new RemoveEntriesAction(this));
		frame.formBuilder.add(b3c1, frame.cellConstraints.xy(8, 1));

		JButton b3d = new JButton(frame.messages.translate("button.clearAll"));
		b3d.setToolTipText(frame.messages.translate("tip2.clearAll"));
		b3d.addActionListener(new ClearEntriesAction(this));
		frame.formBuilder.add(b3d, frame.cellConstraints.xy(10, 1));

		// Extra blank lines range from 0 to 100 in steps of 1; SpinnerNumberModel throws
		// IllegalArgumentException if the document's stored value lies outside that range.
		SpinnerNumberModel spinnerNumberModel1 = new SpinnerNumberModel(
				frame.document.getExtraEmptyLine(), 0, 100, 1);

		frame.quantitySpinner = new JSpinner(spinnerNumberModel1);
		frame.quantitySpinner
				.addChangeListener(new SpinnerChangeListener(this));

		JPanel p30 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		p30.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
		p30.add(frame.quantitySpinner);
		frame.formBuilder.add(p30, frame.cellConstraints.xyw(11, 1, 3));


		JPanel p30a = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// The total quantity field is always read-only and right-aligned; it starts with the
		// document's total and is only emptied and greyed when the total is not shown.
		frame.paidCheck = new JCheckBox((String) frame.labels.get("denTotalQuantity"));

		frame.paidCheck.addItemListener(new ExtraCheckListener(this));
		frame.totalField.setBackground(Colors.readOnlyBackground);
		frame.totalField.setEditable(false);
		frame.totalField.setHorizontalAlignment(JTextField.RIGHT);
		frame.totalField.setText(this.frame.document.getTotalQuantity() + "");

		// The listener is already attached, so selecting the box here fires ExtraCheckListener
		// during building.
		if (this.frame.document.isShowTotalQuantity()) {

			frame.paidCheck.setSelected(true);

		} else {

			frame.totalField.setText("");
			frame.totalField.setBackground(Colors.disabledBackground);
		}

		p30a.add(frame.paidCheck);
		p30a.add(frame.totalField);
		frame.formBuilder.add(p30a, frame.cellConstraints.xyw(1, 3, 15));

		JButton b9a = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		JButton b9 = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));

		// The note storage buttons are handed to the checkbox listener so toggling it can switch
		// them; their initial disabled state is set just below when base notes are off.
		frame.checkBox1 = new JCheckBox((String) frame.labels.get("denNotes2"));

		frame.checkBox1.addItemListener(new EditToggleListener(this, b9a, b9));

		// When base notes are off the area is cleared, greyed and locked; the setText with the
		// stored base notes further down runs in both cases.
		if (this.frame.document.isShowBaseNotes()) {

			frame.checkBox1.setSelected(true);

		} else {

			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(Colors.disabledBackground);
			frame.baseNotesArea.setEditable(false);
			b9a.setEnabled(false);
			b9.setEnabled(false);
		}

		// The status label takes the default label font in italics at the same size.
		frame.notesStatusLabel = new JLabel("");

		Font f = frame.notesStatusLabel.getFont();

		frame.notesStatusLabel.setFont(new Font(f.getName(), Font.ITALIC, f.getSize()));

		JPanel npp = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0));

		npp.add(frame.checkBox1);
		npp.add(Box.createHorizontalStrut(10));
		npp.add(frame.buildNoteButtons());
		npp.add(Box.createHorizontalStrut(10));
		npp.add(frame.notesStatusLabel);
		frame.formBuilder.add(npp, frame.cellConstraints.xyw(1, 4, 15));
		// Stored base notes are loaded before the delayed listener is attached, so loading does
		// not trigger NestedTextListener.
		frame.baseNotesArea.setText(this.frame.document.getBaseNotes());
		// NestedTextListener is wrapped in a DelayedDocumentListener built with 1000 and kept on
		// the frame as notesListener.
		frame.notesListener = new DelayedDocumentListener(1000, new NestedTextListener(this));
		frame.baseNotesArea.addFocusListener(new FocusStateListener(this));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);

		FastScrollPane p31 = new FastScrollPane(frame.baseNotesArea);

		frame.formBuilder.add(p31, frame.cellConstraints.xywh(1, 5, 15, 2));
		b9a.addActionListener(new DialogOpenListener(this));
		b9.addActionListener(new AddToNoteStorageListener(this));

		// As with the add-to-customers button, the add-to-storage button is hidden while
		// LockOverlay is locked.
		if (LockOverlay.isLocked()) b9.setVisible(false);

		JPanel p32 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));

		p32.add(b9a);
		p32.add(Box.createHorizontalStrut(3));
		p32.add(b9);
		frame.formBuilder.add(p32, frame.cellConstraints.xyw(1, 7, 15));

		// Signature layout: columns 1, 3, 5 and 7 hold the content and are forced to equal widths
		// by the column group; row 4 is a 3dlu gap above the date rows.
		fl10 = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
		fl10.setColumnGroups(new int[][] { { 1, 3, 5, 7 } });

		b65 = new PanelBuilder(fl10);
		frame.signBuilder = b65;
		frame.signBuilder.setDefaultDialogBorder();
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
		frame.leftSignBoxCheck.setText(frame.messages.translate("deliveryNoteFrame.lhsSignBox"));

		// The left sign-box listener gets every left-side button and date field so it can switch
		// them together when the box is toggled.
		frame.leftSignBoxCheck.addItemListener(new ExtraOptionsToggleListener(this,
				b1, b1c, b1c2, b2c2, b1a, date1Y, date1M, date1D));

		// The listener is attached first, so selecting the box here fires it; the explicit enable
		// and disable calls further down still set the final button state.
		if (this.frame.document.isShowLeftSignBox()) {

			frame.leftSignBoxCheck.setSelected(true);
			frame.leftSignDateCheck.setEnabled(true);

		} else frame.leftSignDateCheck.setEnabled(false);

		frame.signBuilder.add(frame.leftSignBoxCheck, frame.cellConstraints.xyw(1, 1, 3));

		frame.rightSignBoxCheck.setText(frame.messages.translate("deliveryNoteFrame.rhsSignBox"));

		frame.rightSignBoxCheck.addItemListener(new SecondOptionsToggleListener(this,
				b3, b2c, b3c2, b3c2a, b1a2, date2Y, date2M, date2D));

		if (this.frame.document.isShowRightSignBox()) {

			frame.rightSignBoxCheck.setSelected(true);
			frame.rightSignDateCheck.setEnabled(true);

		} else frame.rightSignDateCheck.setEnabled(false);

		frame.signBuilder.add(frame.rightSignBoxCheck, frame.cellConstraints.xyw(5, 1, 3));

		// A stored chop path is used only when it is non-empty, not the literal "NULL" and points
		// to an existing file; otherwise the button shows a text prompt instead of a 120-pixel
		// thumbnail.
		if (this.frame.document.getLeftChop().length() > 0 && !frame.document.getLeftChop().equals("NULL") && new File(this.frame.document
				.getLeftChop()).exists()) {

			b1.setIcon(ImageUtil.createThumbnailIcon(new File(
					this.frame.document.getLeftChop()), 120));

		} else {

			b1.setText(frame.messages.translate("preferencesFrame.addChop"));
			b1.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
		}

		b1.setBorderPainted(true);
		b1.setMargin(new Insets(2, 2, 2, 2));
		// On a chosen image, the callback stores its absolute path on the document and swaps the
		// button icon for a thumbnail of the new file.
		b1.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) file -> {

			frame.document.setLeftChopValue(file.getAbsolutePath());
			b1.setIcon(ImageUtil.createThumbnailIcon(file, 120));

		}, 0));

		// All four image buttons get the same 80 by 60 preferred size whether they show a
		// thumbnail or text.
		b1.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(b1, frame.cellConstraints.xy(1, 2));
		b1c.addActionListener(new ChopAddListener(this, b1));
		frame.signBuilder.add(b1c, frame.cellConstraints.xy(1, 3));

		if (this.frame.document.getLeftSign().length() > 0 && !frame.document.getLeftSign().equals("NULL") && new File(this.frame.document
				.getLeftSign()).exists()) {

			b1c2.setIcon(ImageUtil.createThumbnailIcon(new File(
					this.frame.document.getLeftSign()), 120));

		} else {

			b1c2.setText(frame.messages.translate("preferencesFrame.addSign"));
			b1c2.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
		}

		b1c2.setBorderPainted(true);
		b1c2.setMargin(new Insets(2, 2, 2, 2));
		b1c2.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) file -> {

			frame.document.setLeftSignValue(file.getAbsolutePath());
			b1c2.setIcon(ImageUtil.createThumbnailIcon(file, 120));

		}, 0));

		b1c2.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(b1c2, frame.cellConstraints.xy(3, 2));
		b2c2.addActionListener(new SignAddListener(this, b1c2));
		frame.signBuilder.add(b2c2, frame.cellConstraints.xy(3, 3));
		// All left signature buttons start disabled and are enabled only when the document shows
		// the left sign box, whatever the checkbox listener did above.
		b1.setEnabled(false);
		b1c.setEnabled(false);
		b1c2.setEnabled(false);
		b2c2.setEnabled(false);

		if (this.frame.document.isShowLeftSignBox()) {

			b1.setEnabled(true);
			b1c.setEnabled(true);
			b1c2.setEnabled(true);
			b2c2.setEnabled(true);
		}

		// The right chop and right sign buttons repeat the left-side checks, callbacks and enable
		// rules with the right-side document values.
		if (this.frame.document.getRightChop().length() > 0 && !frame.document.getRightChop().equals("NULL") && new File(this.frame.document
				.getRightChop()).exists()) {

			b3.setIcon(ImageUtil.createThumbnailIcon(new File(
					this.frame.document.getRightChop()), 120));

		} else {

			b3.setText(frame.messages.translate("preferencesFrame.addChop"));
			b3.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
		}

		b3.setBorderPainted(true);
		b3.setMargin(new Insets(2, 2, 2, 2));
		b3.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", (Consumer<File>) file -> {

			frame.document.setRightChopValue(file.getAbsolutePath());
			b3.setIcon(ImageUtil.createThumbnailIcon(file, 120));

		}, 0));

		b3.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(b3, frame.cellConstraints.xy(5, 2));

		b2c.addActionListener(new ChopClearListener(this, b3));
		frame.signBuilder.add(b2c, frame.cellConstraints.xy(5, 3));

		if (this.frame.document.getRightSign().length() > 0 && !frame.document.getRightSign().equals("NULL") && new File(this.frame.document
				.getRightSign()).exists()) {

			b3c2.setIcon(ImageUtil.createThumbnailIcon(new File(
					this.frame.document.getRightSign()), 120));

		} else {

			b3c2.setText(frame.messages.translate("preferencesFrame.addSign"));
			b3c2.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
		}

		b3c2.setBorderPainted(true);
		b3c2.setMargin(new Insets(2, 2, 2, 2));
		b3c2.addActionListener(new FileChooserAction(frame, frame.messages, ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", (Consumer<File>) file -> {

			frame.document.setRightSignValue(file.getAbsolutePath());
			b3c2.setIcon(ImageUtil.createThumbnailIcon(file, 120));

		}, 0));

		b3c2.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(b3c2, frame.cellConstraints.xy(7, 2));
		b3c2a.addActionListener(new SignClearListener(this, b3c2));
		frame.signBuilder.add(b3c2a, frame.cellConstraints.xy(7, 3));
		b3.setEnabled(false);
		b2c.setEnabled(false);
		b3c2.setEnabled(false);
		b3c2a.setEnabled(false);

		if (this.frame.document.isShowRightSignBox()) {

			b3.setEnabled(true);
			b2c.setEnabled(true);
			b3c2.setEnabled(true);
			b3c2a.setEnabled(true);
		}

		JPanel p8b1 = new JPanel(new FlowLayout(FlowLayout.LEADING));

		frame.leftSignDateCheck.setText((String) frame.labels.get("denSignDateL"));

		frame.leftSignDateCheck.addItemListener(new AmountToggleListener(this,
				b1a, date1Y, date1M, date1D));

		// Setting the selection after the listener is attached lets AmountToggleListener see the
		// restored state; b1a follows only the date flag, not the sign-box flag.
		frame.leftSignDateCheck.setSelected(this.frame.document.isShowLeftSignDate());
		b1a.setEnabled(this.frame.document.isShowLeftSignDate());
		p8b1.add(frame.leftSignDateCheck);
		date1Y.setHorizontalAlignment(JTextField.CENTER);
		date1M.setHorizontalAlignment(JTextField.CENTER);
		date1D.setHorizontalAlignment(JTextField.CENTER);

		// Signature dates use the same minTime rule, month formatting and five-character pattern
		// loop as the document date above.
		if (this.frame.document.getLeftSignDate().getTime() < DateUtils.minTime) {

			date1Y.setText("");
			date1M.setText("");
			date1D.setText("");

		} else {

			Calendar c6 = Calendar.getInstance();

			c6.setTimeInMillis(this.frame.document.getLeftSignDate().getTime());

			date1Y.setText(c6.get(Calendar.YEAR) + "");
			date1M.setText(DateUtils.formatMonth(c6.get(Calendar.MONTH)));
			date1D.setText(DateUtils.formatDay(c6.get(Calendar.DATE)));
		}

		date1Y.setEditable(false);
		date1M.setEditable(false);
		date1D.setEditable(false);

		// Same pattern walk as for the document date, placing the left signature date fields and
		// separator labels.
		for (int u = 0; u < 5; u++) {

			switch (AppSettings.dateFormat.charAt(u)) {

			case 'Y':

				p8b1.add(date1Y);
				break;

			case 'C':

			case 'M':

			case 'F':

				p8b1.add(date1M);
				break;

			case 'D':

				p8b1.add(date1D);
				break;

			default:

				p8b1.add(new JLabel(AppSettings.dateFormat.charAt(u) + ""));
			}
		}

		b1a.setToolTipText(frame.messages.translate("tip2.pickDate"));
		b1a.addActionListener(new StartDateListener(this, date1Y, date1M, date1D));
		b1a.setSize(20, 20);
		b1a.setMargin(new Insets(0, 0, 0, 0));
		b1a.setRequestFocusEnabled(false);
		p8b1.add(b1a);
		frame.signBuilder.add(p8b1, frame.cellConstraints.xyw(1, 5, 3, "fill, fill"));

		JPanel p8b = new JPanel(new FlowLayout(FlowLayout.LEADING));

		// The right date row uses the same denSignDateL label text as the left one.
		frame.rightSignDateCheck.setText((String) frame.labels.get("denSignDateL"));

		frame.rightSignDateCheck.addItemListener(new EndAmountToggleListener(this,
				b1a2, date2Y, date2M, date2D));

		// Mirrors the left side: EndAmountToggleListener sees the restored flag, and b1a2 follows
		// only that flag.
		frame.rightSignDateCheck.setSelected(this.frame.document.isShowRightSignDate());
		b1a2.setEnabled(this.frame.document.isShowRightSignDate());
		p8b.add(frame.rightSignDateCheck);
		date2Y.setHorizontalAlignment(JTextField.CENTER);
		date2M.setHorizontalAlignment(JTextField.CENTER);
		date2D.setHorizontalAlignment(JTextField.CENTER);

		if (this.frame.document.getRightSignDate().getTime() < DateUtils.minTime) {

			date2Y.setText("");
			date2M.setText("");
			date2D.setText("");

		} else {

			Calendar c7 = Calendar.getInstance();

			c7.setTimeInMillis(this.frame.document.getRightSignDate().getTime());

			date2Y.setText(c7.get(Calendar.YEAR) + "");
			date2M.setText(DateUtils.formatMonth(c7.get(Calendar.MONTH)));
			date2D.setText(DateUtils.formatDay(c7.get(Calendar.DATE)));
		}

		date2Y.setEditable(false);
		date2M.setEditable(false);
		date2D.setEditable(false);

		for (int u = 0; u < 5; u++) {

			switch (AppSettings.dateFormat.charAt(u)) {

			case 'Y':

				p8b.add(date2Y);
				break;

			case 'C':

			case 'M':

			case 'F':

				p8b.add(date2M);
				break;

			case 'D':

				p8b.add(date2D);
				break;

			default:

				p8b.add(new JLabel(AppSettings.dateFormat.charAt(u) + ""));
			}
		}

		b1a2.setToolTipText(frame.messages.translate("tip2.pickDate"));
		b1a2.addActionListener(new EndDateListener(this, date2Y, date2M, date2D));

		b1a2.setSize(20, 20);
		b1a2.setMargin(new Insets(0, 0, 0, 0));
		b1a2.setRequestFocusEnabled(false);
		p8b.add(b1a2);

		frame.signBuilder.add(p8b, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
		// The finished signature panel becomes the last row of the line-item form, spanning all 15
		// columns.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 9, 15));

		// template mode wraps every tab in the lock overlay
		if (frame.templateMode) {

			// In template mode a template tab is added first, and each tab is wrapped by
			// LockOverlay.wrapPanel with the current lock state.
			frame.tabbedPane.add(frame.messages.translate("templateFrame.template"),
					LockOverlay.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));

			frame.tabbedPane.add(frame.messages.translate("deliveryNoteFrame.info"), LockOverlay.wrapPanel(topPanel, LockOverlay.isLocked()));

			// The line-item tab splits vertically: the table scroll pane on top, the scrollable
			// item form below.
			JScrollPane p36 = new JScrollPane(frame.formBuilder.getPanel());
			JSplitPane p37 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, p36);
			JPanel q12 = new JPanel(new BorderLayout());

			q12.add(p37, BorderLayout.CENTER);
			frame.tabbedPane.add(frame.messages.translate("deliveryNoteFrame.lineItem"), LockOverlay.wrapPanel(q12, LockOverlay.isLocked()));

			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay.
					wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), LockOverlay.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));

		} else {

			// Without template mode the same tabs appear in the same order, unwrapped and without
			// the template tab.
			frame.tabbedPane.add(frame.messages.translate("deliveryNoteFrame.info"), topPanel);

			JScrollPane p36 = new JScrollPane(frame.formBuilder.getPanel());
			JSplitPane p37 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, p36);
			JPanel q12 = new JPanel(new BorderLayout());

			q12.add(p37, BorderLayout.CENTER);
			frame.tabbedPane.add(frame.messages.translate("deliveryNoteFrame.lineItem"), q12);

			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
			frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
			frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
		}

		// The top strip stacks vertically: optional colour bars first, then the toolbar.
		JPanel jpanel = new JPanel();

		jpanel.setLayout(new javax.swing.BoxLayout(jpanel, javax.swing.BoxLayout.PAGE_AXIS));

		if (DateUtils.showColorBars()) {

			// Exactly eight color panels are built, so colorBars and Document3.chartColors must
			// each hold at least eight entries.
			for (int t = 0; t < 8; t++) {

				frame.colorBars[t] = new GradientPanel(DateUtils.decodeColor(Document3.chartColors[t]));
				jpanel.add(frame.colorBars[t]);
			}
		}

		// initToolbar runs before documentToolBar is used to build the toolbar.
		frame.initToolbar();
		jpanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
		frame.getContentPane().add(jpanel, "North");

		FastScrollPane p38 = new FastScrollPane(frame.tabbedPane);

		frame.getContentPane().add(p38, "Center");
		// pack computes preferred sizes before finishLayout runs; any saved size below then
		// overrides the packed size.
		frame.pack();
		frame.finishLayout();

		// A maximised window state skips all sizing and positioning below.
		if (!frame.windowState.equalsIgnoreCase("MAX")) {

			// The saved size is used only when both dimensions are positive; otherwise the packed
			// size stays.
			if (frame.savedWidth > 0 && frame.savedHeight > 0) frame.setSize(frame.savedWidth, frame.savedHeight);

			int x3 = frame.getWidth();
			int y3 = frame.getHeight();

			// The size is clamped to the screen minus 20 pixels wide and 30 high. Example: a 1920
			// by 1080 screen turns a 2000 by 1100 window into 1900 by 1050.
			if (x3 > Toolkit.getDefaultToolkit().getScreenSize().width - 20) x3 = Toolkit.getDefaultToolkit().getScreenSize().width - 20;

			if (y3 > Toolkit.getDefaultToolkit().getScreenSize().height - 30) y3 = Toolkit.getDefaultToolkit().getScreenSize().height - 30;

			frame.setBounds(0, 0, x3, y3);

			// The centring computed here is replaced by setLocationRelativeTo on the next line,
			// which sets the final position relative to parentFrame.
			frame.setLocation((frame.parentFrame.getToolkit().getScreenSize().width / 2) - (frame.parentFrame.getWidth() / 2), (frame.parentFrame.getToolkit().getScreenSize().height / 2) - (frame.parentFrame.getHeight() / 2));
			frame.setLocationRelativeTo(frame.parentFrame);
		}

		frame.setResizable(true);
		frame.setVisible(true);

		// The settings' current text is recorded as the saved XML only when none is stored yet,
		// after the window is visible.
		if (frame.settings.getSavedXml().length() == 0) {

			frame.settings.setSavedXml(frame.settings.getText(false));
		}

		// Create the InvoiceFormSync after all component fields are populated
		frame.formSync = new InvoiceFormSync(
				this,
				b1, b1c2,
				date1Y, date1M, date1D,
				b3, b3c2,
				date2Y, date2M, date2D);

	}

}
