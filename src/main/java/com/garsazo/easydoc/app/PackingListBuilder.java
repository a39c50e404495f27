/*
 * Builds the whole packing-list editing window on a DocumentEditPanel when run. After a password
 * check, it loads each widget from frame.document and wires it to a listener that receives this
 * builder, then lays the result out as tabs. The info tab holds the number, date, reference and
 * salesman rows above either a generated ship-address panel or an inline customer panel. The
 * line-item tab splits the item table from a form of totals, notes and left/right chop, signature
 * and sign-date controls. Most stored values are loaded before their listener is attached, but the
 * totals, notes and sign check boxes get their listeners first. The method ends by sizing and
 * showing the window, recording a saved-XML baseline and handing the local sign widgets to a
 * PropertyFormUpdater.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceType;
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
 * A Runnable whose run method fills the panel it was given. It keeps no state besides that panel.
 * Most listeners created in run receive this builder rather than the panel, so they reach the
 * panel through the frame field.
 */
final class PackingListBuilder implements Runnable {

	/**
	 * The panel being populated. run reads many of its fields and replaces several of them
	 * (combos, check boxes, table model, form builders). Fields it dereferences without assigning,
	 * such as labels, messages, numberField and document, must already be set.
	 */
	DocumentEditPanel frame;

	PackingListBuilder(DocumentEditPanel inFrame) {
		this.frame = inFrame;
	}

	@Override
	public final void run() {
		// if document cannot be edited, do nothing and just return
		if (!frame.confirmPassword()) {
			return;
		}
		// Label values are cast to String, so every labels key read here (eplShipTo, eplNumber,
		// eplDate and the rest) must map to a String or the cast fails.
		frame.shipToLabel = (String) frame.labels.get("eplShipTo");
		// switch to detailed mode
		frame.detailedMode = true;
		frame.layoutMode = "SECOND";
		frame.updateScheduleLabel();
		// Column width shared by all four month text fields. It is 8 when AppSettings.monthFormat
		// is F (ignoring case) and 3 otherwise; year fields use 5 columns and day fields 3.
		int months = 3;
		if (AppSettings.monthFormat.equalsIgnoreCase("F")) {
			months = 8;
		}
		// The chop, signature and sign-date widgets for both sides are locals created up front.
		// The sign-box toggle listeners, the date listeners and the final PropertyFormUpdater all
		// need these same instances, so they must exist before any of those are built.
		JButton leftChopButton = new JButton();
		JButton removeLeftChopButton = new JButton(
				frame.messages.translate("button.remove"));
		JButton leftSignButton = new JButton();
		JButton removeLeftSignButton = new JButton(
				frame.messages.translate("button.remove"));
		JButton rightChopButton = new JButton();
		JButton removeRightChopButton = new JButton(
				frame.messages.translate("button.remove"));
		JButton rightSignButton = new JButton();
		JButton removeRightSignButton = new JButton(
				frame.messages.translate("button.remove"));
		JButton leftSignDateButton = new JButton(ImageLoader.loadIcon(
				"images/calendar24.png"));
		JTextField leftSignYearField = new JTextField(5);
		JTextField leftSignMonthField = new JTextField(months);
		JTextField leftSignDayField = new JTextField(3);
		JButton rightSignDateButton = new JButton(ImageLoader.loadIcon(
				"images/calendar24.png"));
		JTextField rightSignYearField = new JTextField(5);
		JTextField rightSignMonthField = new JTextField(months);
		JTextField rightSignDayField = new JTextField(3);
		// prepare main panel to hold customer data and sub-panels
		JPanel packingPanel = new JPanel(new GridBagLayout());
		// These constraints are reused for both rows of packingPanel. The header sits at gridy 0
		// with weighty 0, anchored north and filling horizontally, so it never takes spare height.
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 0;
		c.gridy = 0;
		packingPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
		// prepare document number panel
		JPanel frame_documentNumberPanel2 = new JPanel(new FormLayout2(-1, 10,
				0));
		frame_documentNumberPanel2.setBorder(BorderFactory.createEmptyBorder(5,
				5, 5, 5));
		frame_documentNumberPanel2.add(new JLabel(""));
		JPanel hideFooterPanel = new JPanel(new BorderLayout());
		frame.flagCheckBox6 = new JCheckBox(
				frame.messages.translate("documentFrame.hideEmptyField"));
		// The check box is selected from the stored flag before its listener is attached, so
		// loading raises no item event.
		if (frame.document.isHideEmptyField()) {
			frame.flagCheckBox6.setSelected(true);
		}
		frame.flagCheckBox6.addItemListener(new ToggleFlagListener(this));
		hideFooterPanel.add(frame.flagCheckBox6, BorderLayout.WEST);
		hideFooterPanel.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
		frame_documentNumberPanel2.add(hideFooterPanel);
		frame_documentNumberPanel2.add(new JLabel((String) frame.labels
				.get("eplNumber")));
		JPanel frame_documentNumberPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		// The stored number is loaded before PathFieldListener is attached, so it raises no event.
		// The generated numbers and the template-mode blank set below are text changes the
		// listener does see.
		frame.numberField.setText(frame.document.getNumber());
		frame.numberField.getDocument().addDocumentListener(
				new PathFieldListener(this));
		// An empty stored number marks a new document, and the field gets the generator's next
		// number. When LockOverlay reports the system locked, the document's footer is hidden at
		// this point, which can feed the DRAFT check just below.
		if (frame.document.getNumber().length() == 0) { // new document
			frame.numberField.setText(frame.numberGenerator.nextNumber());
			// if system is locked, hide the footer
			if (LockOverlay.isLocked()) {
				frame.document.setHideFooter(true);
			}
		}
		// if the number is 'DRAFT' and the footer is hidden, then
		// replace it with a new number and mark the document as draft
		if (frame.document.isHideFooter()
				&& frame.document.getNumber().equalsIgnoreCase("DRAFT")) {
			frame.numberField.setText(frame.numberGenerator.nextNumber());
			frame.draftFlag = true;
		}
		// The number field is read-only. In template mode both the stored number and the shown
		// text are cleared, and the tooltip explains that templates carry no number.
		frame.numberField.setEditable(false);
		frame_documentNumberPanel.add(frame.numberField);
		if (frame.templateMode) {
			frame.document.setNumber("");
			frame.numberField.setText("");
			frame.numberField.setToolTipText(frame.messages
					.translate("templateFrame.noNumber"));

		}
		// The edit-number button is created only when AppSettings.busy is false. In template mode
		// it is still added, but disabled and given the no-number tooltip.
		if (!AppSettings.busy) {
			JButton frame_frame_filePathBrowseButton = new JButton(
					ImageLoader.loadIcon("images/writeDocument24.png"));
			frame_frame_filePathBrowseButton.setToolTipText(frame.messages
					.translate("tip2.editNumber"));
			frame_frame_filePathBrowseButton
					.addActionListener(new BrowseFileAction(this));
			frame_frame_filePathBrowseButton.setSize(20, 20);
			frame_frame_filePathBrowseButton.setMargin(new Insets(0, 0, 0, 0));
			frame_frame_filePathBrowseButton.setRequestFocusEnabled(false);
			if (frame.templateMode) {
				frame_frame_filePathBrowseButton
						.setToolTipText(frame.messages
								.translate("templateFrame.noNumber"));
				frame_frame_filePathBrowseButton.setEnabled(false);
			}
			frame_documentNumberPanel
					.add(frame_frame_filePathBrowseButton);
		}
		frame_documentNumberPanel.add(Box.createHorizontalStrut(30));
		frame_documentNumberPanel
				.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
		JPanel frame_stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		// Each combo gets its own Vector copy of frame.stamps, so the stamp and watermark combos
		// hold separate lists over the same PrintSettings entries.
		frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
		frame.watermarkCombo = new SizedComboBox(new Vector(
				frame.stamps));
		frame.stampCombo.setToolTipText(frame.messages
				.translate("tip.selectStamp"));
		// Selects the first stamp whose name equals the stored stamp text, ignoring case. With no
		// match, the combo keeps its initial selection. The listener is attached after this loop,
		// so the preselection raises no item event.
		for (int i = 0; i < frame.stamps.size(); i++) {
			PrintSettings currentStampData = (PrintSettings) frame.stamps
					.get(i);
			if (currentStampData.getName().equalsIgnoreCase(
					frame.document.getStampText())) {
				frame.stampCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.stampCombo.addItemListener(new PackingTypeSelectionListener(
				this));
		// prepare stamp selection menu
		frame_stampPanel.add(frame.stampCombo);
		JButton quickAddStampButton = new JButton(ImageLoader
				.loadIcon("images/more24.png"));
		quickAddStampButton.setToolTipText(frame.messages
				.translate("tip.quickAddStamp"));
		quickAddStampButton.setSize(20, 20);
		quickAddStampButton.setMargin(new Insets(0, 0, 0, 0));
		quickAddStampButton.setRequestFocusEnabled(false);
		// The quick-add buttons for stamp and watermark use the same icon and tooltip but
		// different listeners: PickerDialogListener here and DialogActionListener for the
		// watermark.
		quickAddStampButton.addActionListener(new PickerDialogListener(this));
		frame_stampPanel.add(quickAddStampButton);
		frame_documentNumberPanel.add(frame_stampPanel);
		frame_documentNumberPanel.add(Box.createHorizontalStrut(30));
		frame_documentNumberPanel.add(new JLabel(frame.messages
				.translate("ccFrame.watermark")));
		JPanel frame_watermarkPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		frame.watermarkCombo.setToolTipText(frame.messages
				.translate("tip.selectStamp"));
		// Same preselection as for the stamp, matched against getWatermark.
		// TemplateSelectionListener2 is attached only after the loop.
		for (int i = 0; i < frame.stamps.size(); i++) {
			PrintSettings currentStampData = (PrintSettings) frame.stamps
					.get(i);
			if (currentStampData.getName().equalsIgnoreCase(
					frame.document.getWatermark())) {
				frame.watermarkCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.watermarkCombo.addItemListener(new TemplateSelectionListener2(
				this));
		// preparing watermark selection menu
		frame_watermarkPanel.add(frame.watermarkCombo);
		JButton quickAddWatermarkButton = new JButton(ImageLoader
				.loadIcon("images/more24.png"));
		quickAddWatermarkButton.setToolTipText(frame.messages
				.translate("tip.quickAddStamp"));
		quickAddWatermarkButton.setSize(20, 20);
		quickAddWatermarkButton.setMargin(new Insets(0, 0, 0, 0));
		quickAddWatermarkButton.setRequestFocusEnabled(false);
		quickAddWatermarkButton.addActionListener(new DialogActionListener(this));
		frame_watermarkPanel.add(quickAddWatermarkButton);
		frame_documentNumberPanel.add(frame_watermarkPanel);
		frame_documentNumberPanel2.add(frame_documentNumberPanel);
		// prepare document date panel
		frame_documentNumberPanel2.add(new JLabel(
				(String) frame.labels.get("eplDate")));
		JPanel frame_documentDatePanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		// Document date shown as three separate fields. Their visual order comes from
		// AppSettings.dateFormat in the loop below, not from the order they are created.
		JTextField frame_documentDateYearField = new JTextField(5);
		JTextField frame_documentDateMonthField = new JTextField(months);
		JTextField frame_documentDateDayField = new JTextField(3);
		frame_documentDateYearField.setHorizontalAlignment(JTextField.CENTER);
		frame_documentDateMonthField.setHorizontalAlignment(JTextField.CENTER);
		frame_documentDateDayField.setHorizontalAlignment(JTextField.CENTER);
		// Dates before DateUtils.minDate show as three blank fields. Otherwise the year is printed
		// as a number, and month and day go through DateUtils formatters. Calendar.MONTH is
		// zero-based, so January reaches formatMonth as 0.
		if (frame.document.getDate().getTime() < DateUtils.minDate) {
			frame_documentDateYearField.setText("");
			frame_documentDateMonthField.setText("");
			frame_documentDateDayField.setText("");
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(frame.document.getDate().getTime());
			frame_documentDateYearField.setText(calendar.get(Calendar.YEAR)
					+ "");
			frame_documentDateMonthField.setText(DateUtils.formatMonth(calendar
					.get(Calendar.MONTH)));
			frame_documentDateDayField.setText(DateUtils.formatDay(calendar
					.get(Calendar.DAY_OF_MONTH)));
		}
		// The date fields are read-only; DatePickerActionListener2 receives all three so it can
		// fill them when a date is picked.
		frame_documentDateYearField.setEditable(false);
		frame_documentDateMonthField.setEditable(false);
		frame_documentDateDayField.setEditable(false);
		// Reads exactly the first five characters of AppSettings.dateFormat, so the format must be
		// at least five long. M, F and C place the month field, D the day field, Y the year field,
		// and any other character becomes a literal label. For example, Y-M-D gives year, "-",
		// month, "-", day.
		for (int i = 0; i < 5; i++) {
			switch (AppSettings.dateFormat.charAt(i)) {
			case 'M':
			case 'F':
			case 'C':
				frame_documentDatePanel.add(frame_documentDateMonthField);
				break;
			case 'D':
				frame_documentDatePanel.add(frame_documentDateDayField);
				break;
			case 'Y':
				frame_documentDatePanel.add(frame_documentDateYearField);
				break;
			default:
				frame_documentDatePanel.add(new JLabel(AppSettings.dateFormat
						.charAt(i)
						+ ""));
				break;
			}
		}
		JLabel frame_documentDateFormatLabel = new JLabel("("
				+ AppSettings.dateFormat2 + ")");
		frame_documentDatePanel.add(frame_documentDateFormatLabel);
		JButton frame_documentDateButton = new JButton(ImageLoader
				.loadIcon("images/calendar24.png"));
		frame_documentDateButton.setToolTipText(frame.messages
				.translate("tip2.pickDate"));
		frame_documentDateButton.addActionListener(new DatePickerActionListener2(
				this, frame_documentDateYearField, frame_documentDateMonthField,
				frame_documentDateDayField));
		frame_documentDateButton.setSize(20, 20);
		frame_documentDateButton.setMargin(new Insets(0, 0, 0, 0));
		frame_documentDateButton.setRequestFocusEnabled(false);
		// Template mode blanks the three fields, stores Timestamp(0) as the document date and
		// disables the picker with a tooltip saying templates have no date.
		if (frame.templateMode) {
			frame_documentDateYearField.setText("");
			frame_documentDateMonthField.setText("");
			frame_documentDateDayField.setText("");
			frame.document.setDate(new Timestamp(0));
			frame_documentDateButton.setEnabled(false);
			frame_documentDateButton.setToolTipText(frame.messages
					.translate("templateFrame.noDate"));
		}
		frame_documentDatePanel.add(frame_documentDateButton);
		frame_documentNumberPanel2.add(frame_documentDatePanel);
		frame_documentNumberPanel2.add(new JLabel((String) frame.labels
				.get("eplInvNumber")));
		JPanel frame_documentDatePanel2 = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		// documentDateField carries the invoice number here: it is loaded from getInvoiceNumber
		// before DocumentChangeListener2 is attached, so the load raises no event.
		frame.documentDateField.setText(frame.document.getInvoiceNumber());
		frame.documentDateField.getDocument().addDocumentListener(
				new DocumentChangeListener2(this));
		frame_documentDatePanel2.add(frame.documentDateField);
		frame_documentNumberPanel2.add(frame_documentDatePanel2);
		frame_documentNumberPanel2.add(new JLabel((String) frame.labels
				.get("eplRefNumber")));
		JPanel frame_referenceNumberPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		// The reference and PO fields follow the same order: text loaded from the document first,
		// listener attached after, so only user edits reach TrimmedReferenceListener and
		// TrimmedSecondaryListener.
		frame.referenceField.setText(frame.document.getRefNumber());
		frame.referenceField.getDocument().addDocumentListener(
				new TrimmedReferenceListener(this));
		frame_referenceNumberPanel.add(frame.referenceField);
		frame_documentNumberPanel2.add(frame_referenceNumberPanel);
		frame_documentNumberPanel2.add(new JLabel((String) frame.labels
				.get("eplPONumber")));
		JPanel frame_purchaseOrderNumberPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		frame.secondaryReferenceField.setText(frame.document
				.getPoNumber());
		frame.secondaryReferenceField.getDocument().addDocumentListener(
				new TrimmedSecondaryListener(this));
		frame_purchaseOrderNumberPanel.add(frame.secondaryReferenceField);
		frame_documentNumberPanel2.add(frame_purchaseOrderNumberPanel);
		frame_documentNumberPanel2.add(new JLabel((String) frame.labels
				.get("eplSalesman")));
		JPanel frame_salesTypeSelectionPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		// The salesman combo is built over a copy of frame.referenceTypes, with an extra true
		// argument. The first ReferenceType whose name matches getSalesman ignoring case is
		// selected before SelectionChangeListener is attached.
		frame.salesCombo = new SizedComboBox(new Vector(frame.referenceTypes), true);
		for (int i = 0; i < frame.referenceTypes.size(); i++) {
			ReferenceType currentSalesTypeData = (ReferenceType) frame.referenceTypes
					.get(i);
			if (currentSalesTypeData.getName().equalsIgnoreCase(
					frame.document.getSalesman())) {
				frame.salesCombo.setSelectedIndex(i);
				break;
			}
		}
		frame.salesCombo.addItemListener(new SelectionChangeListener(this));
		frame.salesCombo.setToolTipText(frame.messages
				.translate("tip.selectSales"));
		frame_salesTypeSelectionPanel.add(frame.salesCombo);
		JButton quickAddSalesButton = new JButton(ImageLoader
				.loadIcon("images/more24.png"));
		quickAddSalesButton.setToolTipText(frame.messages
				.translate("tip.quickAddSales"));
		quickAddSalesButton.setSize(20, 20);
		quickAddSalesButton.setMargin(new Insets(0, 0, 0, 0));
		quickAddSalesButton.setRequestFocusEnabled(false);
		quickAddSalesButton
				.addActionListener(new OpenDialogAction2(this));
		frame_salesTypeSelectionPanel.add(quickAddSalesButton);
		frame_documentNumberPanel2.add(frame_salesTypeSelectionPanel);
		packingPanel.add(frame_documentNumberPanel2, c);
		// addCustomFields receives the header panel after it has already been placed in
		// packingPanel, so any rows it adds appear inside the same header grid.
		frame.addCustomFields(frame_documentNumberPanel2);
		if (frame.shipAddressMode) {
			// buildAddressPanel takes ten captions in fixed positions. Index 0 titles the panel, 1
			// to 4 are blank, and 5 to 9 caption ship-to, address, ship telephone, ship VAT and
			// customer id. In this branch c.weighty stays 0, unlike the inline panel below.
			String[] titles = new String[] {
					frame.messages.translate("packingListFrame.customerInfo"),
					"",
					"",
					"",
					"",
					(String) frame.labels.get("eplShipTo"),
					frame.messages.translate("packingListFrame.address"), 
					(String) frame.labels.get("eplShipTel"),
					(String) frame.labels.get("eplShipVat"),
					(String) frame.labels.get("eplCustomerId")
			};
			c.gridx = 0;
			c.gridy = 1;
			packingPanel.add(frame.buildAddressPanel(titles, "SHIP"), c);
		} else {

			// ---------- PANEL 2: CUSTOMER INFO ----------
			JPanel packingCustomerPanel = new JPanel(new FormLayout2());
			packingCustomerPanel.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(frame.messages
							.translate("packingListFrame.customerInfo")),
					BorderFactory.createEmptyBorder(5, 5, 5, 5)));
			packingCustomerPanel.add(new JLabel((String) frame.labels
					.get("eplShipTo")));
			frame.customerNameField.setText(frame.document.getCustomer()
					.getShipTo());
			frame.customerNameField.getDocument().addDocumentListener(
					new PackingListShipToListener(this));
			packingCustomerPanel.add(frame.customerNameField);
			// Customer id, ship telephone and ship VAT share one pattern. The check box is
			// selected from the stored show flag before its listener is attached. The field is
			// enabled with the active background, or disabled with the inactive background, to
			// match that flag, and its text is loaded before its own listener.
			frame.customerIdCheckBox = new JCheckBox((String) frame.labels
					.get("eplCustomerId"));
			frame.customerIdCheckBox.setSelected(frame.document
					.isShowCustomerId());
			frame.customerIdCheckBox
					.addItemListener(new PrimaryOptionToggleListener(this));
			packingCustomerPanel.add(frame.customerIdCheckBox);
			if (frame.document.isShowCustomerId()) {
				frame.customerIdField.setEnabled(true);
				frame.customerIdField.setBackground(Colors.ACTIVE_BACKGROUND);
			} else {
				frame.customerIdField.setEnabled(false);
				frame.customerIdField.setBackground(Colors.INACTIVE_BACKGROUND);
			}
			frame.customerIdField.setText(frame.document.getCustomer()
					.getCustomerId());
			frame.customerIdField.getDocument().addDocumentListener(
					new PrimaryOptionTextListener(this));
			packingCustomerPanel.add(frame.customerIdField);
			packingCustomerPanel.add(new JLabel(frame.messages
					.translate("packingListFrame.address")));
			frame.addressLine1Field.setText(frame.document.getCustomer()
					.getShippingAddress1());
			frame.addressLine1Field.getDocument().addDocumentListener(
					new SecondFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine1Field);
			packingCustomerPanel.add(new JLabel(""));
			frame.addressLine2Field.setText(frame.document.getCustomer()
					.getShippingAddress2());
			frame.addressLine2Field.getDocument().addDocumentListener(
					new ThirdFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine2Field);
			packingCustomerPanel.add(new JLabel(""));
			frame.addressLine3Field.setText(frame.document.getCustomer()
					.getShippingAddress3());
			frame.addressLine3Field.getDocument().addDocumentListener(
					new FourthFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine3Field);
			packingCustomerPanel.add(new JLabel(""));
			frame.addressLine4Field.setText(frame.document.getCustomer()
					.getShippingAddress4());
			frame.addressLine4Field.getDocument().addDocumentListener(
					new FifthFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine4Field);
			packingCustomerPanel.add(new JLabel(""));
			frame.addressLine5Field.setText(frame.document.getCustomer()
					.getShippingAddress5());
			frame.addressLine5Field.getDocument().addDocumentListener(
					new SixthFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine5Field);
			packingCustomerPanel.add(new JLabel(""));
			frame.addressLine6Field.setText(frame.document.getCustomer()
					.getShippingAddress6());
			frame.addressLine6Field.getDocument().addDocumentListener(
					new SeventhFieldListener2(this));
			packingCustomerPanel.add(frame.addressLine6Field);
			frame.shipToCheckBox = new JCheckBox((String) frame.labels
					.get("eplShipTel"));
			frame.shipToCheckBox.setSelected(frame.document.isShowShipTel());
			frame.shipToCheckBox
			.addItemListener(new SecondOptionToggleListener(this));
			packingCustomerPanel.add(frame.shipToCheckBox);
			if (frame.document.isShowShipTel()) {
				frame.shipToField.setEnabled(true);
				frame.shipToField.setBackground(Colors.ACTIVE_BACKGROUND);
			} else {
				frame.shipToField.setEnabled(false);
				frame.shipToField.setBackground(Colors.INACTIVE_BACKGROUND);
			}
			frame.shipToField.setText(frame.document.getCustomer()
					.getShippingTel());
			frame.shipToField.getDocument().addDocumentListener(
					new SecondOptionTextListener(this));
			packingCustomerPanel.add(frame.shipToField);
			// VAT number check box
			frame.taxExemptCheckBox = new JCheckBox((String) frame.labels
					.get("eplShipVat"));
			frame.taxExemptCheckBox
					.setSelected(frame.document.isShowShipVat());
			frame.taxExemptCheckBox
					.addItemListener(new ThirdOptionToggleListener(this));
			packingCustomerPanel.add(frame.taxExemptCheckBox);
			if (frame.document.isShowShipVat()) {
				frame.taxExemptField.setEnabled(true);
				frame.taxExemptField.setBackground(Colors.ACTIVE_BACKGROUND);
			} else {
				frame.taxExemptField.setEnabled(false);
				frame.taxExemptField.setBackground(Colors.INACTIVE_BACKGROUND);
			}
			frame.taxExemptField.setText(frame.document.getCustomer()
					.getShippingVat());
			frame.taxExemptField.getDocument().addDocumentListener(
					new ThirdOptionTextListener(this));
			packingCustomerPanel.add(frame.taxExemptField);
			// With AppSettings.hideAllTax, the document's ship-VAT flag is forced false and both
			// VAT widgets are hidden. This runs after they were built, loaded and wired, so the
			// field still holds the loaded text but is not shown.
			if (AppSettings.hideAllTax) {
				frame.document.setShowShipVat(false);
				frame.taxExemptCheckBox.setVisible(false);
				frame.taxExemptField.setVisible(false);
			}
			// prepare buttons for saving/loading customers
			packingCustomerPanel.add(new JLabel(""));
			// Buttons to load from, add to and clear against the customer list. The add button is
			// hidden while LockOverlay reports the system locked; load and clear stay visible.
			JPanel customerDatabasePanel = new JPanel(new FlowLayout(
					FlowLayout.TRAILING));
			JButton customerDatabaseOpenButton = new JButton(
					frame.messages
							.translate("packingListFrame.loadFromCustomerList"));
			customerDatabaseOpenButton
					.addActionListener(new OpenCustomerDialogAction4(this));
			customerDatabaseOpenButton.setRequestFocusEnabled(false);
			customerDatabasePanel.add(customerDatabaseOpenButton);
			JButton customerDatabaseSaveButton = new JButton(
					frame.messages
							.translate("packingListFrame.addToCustomerList"));
			customerDatabaseSaveButton
					.addActionListener(new AddToCustomerListAction(this));
			customerDatabaseSaveButton.setRequestFocusEnabled(false);
			if (LockOverlay.isLocked()) {
				customerDatabaseSaveButton.setVisible(false);
			}
			customerDatabasePanel.add(customerDatabaseSaveButton);
			JButton customerDatabaseClearButton = new JButton(
					frame.messages.translate("customerFrame.clear"));
			customerDatabaseClearButton.addActionListener(new ResetFormAction(
					this));
			customerDatabasePanel.add(customerDatabaseClearButton);
			packingCustomerPanel.add(customerDatabasePanel);
			// weighty 1.0 lets the inline customer panel absorb spare vertical space below the
			// header.
			c.weighty = 1.0;
			c.gridy = 1;
			packingPanel.add(packingCustomerPanel, c);
		}
		// ---------- PANEL 3: LINE ITEM INFO ----------
		String attachmentLocation = new File(frame.documentFile.getParent(),
				frame.documentFile.getName() + ".files").getAbsolutePath();
		// The table model gets the document's line items, doc version and attachment folder.
		// itemTable and selectionModel are rebuilt on top of it, and SelectionIndexListener is
		// attached to the fresh selection model.
		frame.lineItemsModel = new PackingListTableModel(frame, frame.messages,
				frame.document.getLineItems(), frame.labels,
				frame.document.getDocVersion(), attachmentLocation);
		frame.itemTable = new ItemTable(frame.lineItemsModel, frame.messages);
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new SelectionIndexListener(this));
		// Sum of all weights; each column's width below is its share of tableWidth in proportion
		// to this total.
		int totalColumnWeights = 0;
		for (int i = 0; i < frame.columnWeights.length; i++) {
			totalColumnWeights += frame.columnWeights[i];
		}
		// Two separate PhotoCellEditor instances over the same attachment folder: one serves as
		// the photo column's renderer and the other as its editor.
		PhotoCellEditor tablePhotoEditor = new PhotoCellEditor(
				attachmentLocation);
		PhotoCellEditor sharedPhotoEditor = new PhotoCellEditor(
				attachmentLocation);
		TableColumnModel tcm = frame.itemTable.getColumnModel();
		// ItemColumnSizer receives the panel itself rather than this builder, and reacts to
		// component events of the table.
		frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
		int totalColumnWidth = 0;
		// When the saved width exceeds the current table width, the saved width is used for sizing
		// and the minimum column width is reset to defaultColumnWidth.
		if (frame.savedWidth > frame.tableWidth) {
			// use the saved table width when it is wider
			frame.minColumnWidth = frame.defaultColumnWidth;
			frame.tableWidth = frame.savedWidth;
		}
		// Each column's preferred width is weight × tableWidth ÷ total, rounded. For example,
		// weight 2, tableWidth 900 and total 18 give 100. A column with non-zero weight that falls
		// below minColumnWidth is raised to it, and the surplus is added to totalColumnWidth:
		// minimum 60 and computed 40 give width 60 and add 20. Zero-weight columns stay at 0.
		for (int i = 0; i < tcm.getColumnCount(); i++) {
			TableColumn tc = tcm.getColumn(i);
			int width = (int) DateUtils.round((double) (frame.columnWeights[i]
					* frame.tableWidth / totalColumnWeights), 0);
			if (frame.columnWeights[i] != 0) {
				if (width < frame.minColumnWidth) {
					totalColumnWidth += frame.minColumnWidth - width;
					width = frame.minColumnWidth;
				}
			}
			tc.setPreferredWidth(width);
			// Roles come from DocumentEditPanel's index constants. columnIndex0 is the photo
			// column, with a 190 minimum and the photo editors. columnIndex3 uses its width as a
			// minimum and switches to text-area renderer and editor when lineItemMultiline is on.
			// Every other listed column is capped at its width with a striped renderer. An index
			// matching no constant keeps only its preferred width.
			if (i == DocumentEditPanel.columnIndex1) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.LEFT));
			} else if (i == DocumentEditPanel.columnIndex0) {
				tc.setMinWidth(190);
				tc.setCellRenderer(tablePhotoEditor);
				tc.setCellEditor(sharedPhotoEditor);
			} else if (i == DocumentEditPanel.columnIndex2) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.CENTER));
			} else if (i == DocumentEditPanel.columnIndex3) {
				tc.setMinWidth(width);
				if (AppSettings.lineItemMultiline) {
					tc.setCellRenderer(new TextAreaCellRenderer());
					tc.setCellEditor(new TextAreaCellEditor());
				} else {
					tc.setCellRenderer(new StripedTableCellRenderer(
							StripedTableCellRenderer.LEFT));
				}
			} else if (i == DocumentEditPanel.columnIndex4) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.CENTER));
			} else if (i == DocumentEditPanel.columnIndex9) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(true,
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex10) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex11) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex12) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex13) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex14) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(true,
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex15) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(true,
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex16) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex17) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex18) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex19) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(
						StripedTableCellRenderer.RIGHT));
			} else if (i == DocumentEditPanel.columnIndex20) {
				tc.setMaxWidth(width);
				tc.setCellRenderer(new StripedTableCellRenderer(true,
						StripedTableCellRenderer.RIGHT));
			}
		}
		// The surplus handed to narrow columns is taken back from column columnIndex3 by
		// subtracting totalColumnWidth from its current width and using the result as both
		// preferred and minimum width. This runs before any removal, while view positions still
		// equal model indexes.
		TableColumn tc = tcm.getColumn(DocumentEditPanel.columnIndex3);
		int originalWidth = tc.getWidth();
		tc.setPreferredWidth(originalWidth - totalColumnWidth);
		tc.setMinWidth(originalWidth - totalColumnWidth);
		// delete invisible columns
		for (int i = frame.columnVisible.length - 1; i >= 0; i--) {
			if (!frame.columnVisible[i]) {
				tc = tcm.getColumn(i);
				tcm.removeColumn(tc);
			}
		}
		// Rows grow to a scaled height of 60 with 5 of padding when the photo column is visible or
		// multiline text is enabled; otherwise the table keeps its default row height.
		if (frame.columnVisible[DocumentEditPanel.columnIndex0] || AppSettings.lineItemMultiline) {
			frame.itemTable.setRowHeight(DateUtils.scaledSize(60));
			DateUtils.getInstance();
			DateUtils.setRowPadding(frame.itemTable, 5);
		}
		// display item table
		frame.tableScroll.getViewport().setBackground(
				frame.itemTable.getBackground());
		frame.tableScroll.getViewport().add(frame.itemTable);
		// rows of the line item form
		String layout = DateUtils.headerRowSpec();
		layout += ", p"; // buttons for moving/adding/removing rows
		layout += ", 8dlu";
		layout += ", p"; // total cartons
		layout += ", p"; // total quantity
		layout += ", p"; // total measurement
		layout += ", p"; // total gross weight
		layout += ", p"; // total net weight
		layout += ", 8dlu";
		layout += ", p"; // item panel
		layout += ", p"; // notes check box
		layout += ", pref:grow"; // notes/comments section
		layout += ", 3dlu";
		layout += ", p"; // note storage buttons
		layout += ", 8dlu";
		layout += ", p"; // signature box panel
		// Fifteen columns. Spans of 15 cover the full width, and columns 11 to 13 hold the
		// extra-blank-line spinner.
		FormLayout rowlayout = new FormLayout(
				"pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu",
				layout);
		frame.formBuilder = new PanelBuilder(rowlayout);
		frame.formBuilder.setDefaultDialogBorder();
		frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
		// Row 2 holds the row-editing buttons: up and down in columns 1 and 2, then add, remove,
		// clear and clear-all in columns 4, 6, 8 and 10.
		JButton frame_lineItemUpButton = new JButton();
		frame_lineItemUpButton.setToolTipText(frame.messages
				.translate("tip2.up"));
		frame_lineItemUpButton.setMargin(new Insets(2, 5, 2, 5));
		frame_lineItemUpButton.setIcon(ImageLoader
				.loadIcon("images/arrowUp16.png"));
		frame_lineItemUpButton.addActionListener(new MoveUpAction3(this));
		frame.formBuilder.add(frame_lineItemUpButton, frame.cellConstraints
				.xy(1, 2));
		JButton frame_lineItemDownButton = new JButton();
		frame_lineItemDownButton.setToolTipText(frame.messages
				.translate("tip2.down"));
		frame_lineItemDownButton.setMargin(new Insets(2, 5, 2, 5));
		frame_lineItemDownButton.setIcon(ImageLoader
				.loadIcon("images/arrowDown16.png"));
		frame_lineItemDownButton.addActionListener(new MoveDownAction3(this));
		frame.formBuilder.add(frame_lineItemDownButton, frame.cellConstraints
				.xy(2, 2));
		JButton addItemButton = new JButton(frame.messages
				.translate("button.add"));
		addItemButton.setToolTipText(frame.messages.translate("tip2.add"));
		addItemButton.addActionListener(new DocumentItemListAction(this));
		frame.formBuilder.add(addItemButton, frame.cellConstraints.xy(4, 2));
		JButton frame_lineItemRemoveButton = new JButton(frame.messages
				.translate("button.remove"));
		frame_lineItemRemoveButton.setToolTipText(frame.messages
				.translate("tip2.remove"));
		frame_lineItemRemoveButton
				.addActionListener(new RemoveSelectedAction3(this));
		frame.formBuilder.add(frame_lineItemRemoveButton,
				frame.cellConstraints.xy(6, 2));
		JButton frame_lineItemClearButton = new JButton(frame.messages
				.translate("button.clear"));
		frame_lineItemClearButton.setToolTipText(frame.messages
				.translate("tip2.clear"));
		frame_lineItemClearButton
				.addActionListener(new DeleteSelectedAction3(this));
		frame.formBuilder.add(frame_lineItemClearButton,
				frame.cellConstraints.xy(8, 2));
		JButton frame_lineItemClearAllButton = new JButton(frame.messages
				.translate("button.clearAll"));
		frame_lineItemClearAllButton.setToolTipText(frame.messages
				.translate("tip2.clearAll"));
		frame_lineItemClearAllButton.addActionListener(new ClearAllAction2(
				this));
		frame.formBuilder.add(frame_lineItemClearAllButton,
				frame.cellConstraints.xy(10, 2));
		// SpinnerNumberModel rejects an initial value outside its bounds, so getExtraEmptyLine
		// must lie between 0 and 100. The spinner then steps by 1 within that range.
		SpinnerNumberModel quantityModel = new SpinnerNumberModel(
				frame.document.getExtraEmptyLine(), 0, 100, 1);
		frame.quantitySpinner = new JSpinner(quantityModel);
		frame.quantitySpinner
				.addChangeListener(new SpinnerChangeListener5(this));
		JPanel extraEmptyPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		extraEmptyPanel.add(new JLabel(frame.messages
				.translate("documentFrame.extraBlankLine")));
		extraEmptyPanel.add(frame.quantitySpinner);
		frame.formBuilder.add(extraEmptyPanel, frame.cellConstraints.xyw(11, 2,
				3));
		// Each total's listener is attached before setSelected(true). For a total the document
		// shows, the freshly created, unselected box changes state here and its enable listener
		// runs once during building.
		frame.flagCheckBox1 = new JCheckBox((String) frame.labels
				.get("eplTotalCarton"));
		frame.flagCheckBox1
				.addItemListener(new FirstOptionEnableListener(this));
		// The fields take these totals: totalCartonField cartons, totalQuantityField quantity,
		// totalMeasurementField measurement, totalGrossWeightField gross weight, totalNetWeightField net weight. A
		// hidden total leaves its field blank and greyed.
		frame.totalCartonField.setBackground(Colors.TOTAL_BACKGROUND);
		frame.totalCartonField.setEditable(false);
		frame.totalCartonField.setHorizontalAlignment(JTextField.RIGHT);
		// Carton and quantity totals are formatted with the pattern "#"; measurement and weights
		// go through formatDecimal. All five fields are read-only with the total background.
		frame.totalCartonField.setText(DateUtils.formatNumber(
				frame.document.getTotalCarton(), "#"));
		// A hidden total keeps its check box unselected, and its field is blanked and switched to
		// the inactive background. A shown total keeps its formatted value.
		if (frame.document.isShowTotalCarton()) {
			frame.flagCheckBox1.setSelected(true);
		} else {
			frame.totalCartonField.setText("");
			frame.totalCartonField.setBackground(Colors.INACTIVE_BACKGROUND);
		}
		// Each total takes one row: check box across columns 1 to 4, value field across columns 5
		// to 7.
		frame.formBuilder.add(frame.flagCheckBox1, frame.cellConstraints.xyw(1,
				4, 4));
		frame.formBuilder.add(frame.totalCartonField, frame.cellConstraints
				.xyw(5, 4, 3));
		frame.flagCheckBox2 = new JCheckBox((String) frame.labels
				.get("eplTotalQuantity"));
		frame.flagCheckBox2
				.addItemListener(new SecondOptionEnableListener(this));
		frame.totalQuantityField.setBackground(Colors.TOTAL_BACKGROUND);
		frame.totalQuantityField.setEditable(false);
		frame.totalQuantityField.setHorizontalAlignment(JTextField.RIGHT);
		frame.totalQuantityField.setText(DateUtils.formatNumber(
				frame.document.getTotalQuantity(), "#"));
		if (frame.document.isShowTotalQuantity()) {
			frame.flagCheckBox2.setSelected(true);
		} else {
			frame.totalQuantityField.setText("");
			frame.totalQuantityField.setBackground(Colors.INACTIVE_BACKGROUND);
		}
		frame.formBuilder.add(frame.flagCheckBox2, frame.cellConstraints.xyw(1,
				5, 4));
		frame.formBuilder.add(frame.totalQuantityField, frame.cellConstraints
				.xyw(5, 5, 3));
		frame.flagCheckBox3 = new JCheckBox((String) frame.labels
				.get("eplTotalMeasurement"));
		frame.flagCheckBox3
				.addItemListener(new ThirdOptionEnableListener(this));
		frame.totalMeasurementField.setBackground(Colors.TOTAL_BACKGROUND);
		frame.totalMeasurementField.setEditable(false);
		frame.totalMeasurementField.setHorizontalAlignment(JTextField.RIGHT);
		frame.totalMeasurementField.setText(DateUtils.formatDecimal(frame.document
				.getTotalMeasurement()));
		if (frame.document.isShowTotalMeasurement()) {
			frame.flagCheckBox3.setSelected(true);
		} else {
			frame.totalMeasurementField.setText("");
			frame.totalMeasurementField.setBackground(Colors.INACTIVE_BACKGROUND);
		}
		frame.formBuilder.add(frame.flagCheckBox3, frame.cellConstraints.xyw(1,
				6, 4));
		frame.formBuilder.add(frame.totalMeasurementField, frame.cellConstraints
				.xyw(5, 6, 3));
		frame.flagCheckBox4 = new JCheckBox((String) frame.labels
				.get("eplTotalGW"));
		frame.flagCheckBox4
				.addItemListener(new FourthOptionEnableListener(this));
		frame.totalGrossWeightField.setBackground(Colors.TOTAL_BACKGROUND);
		frame.totalGrossWeightField.setEditable(false);
		frame.totalGrossWeightField.setHorizontalAlignment(JTextField.RIGHT);
		frame.totalGrossWeightField.setText(DateUtils.formatDecimal(frame.document
				.getTotalGw()));
		if (frame.document.isShowTotalGw()) {
			frame.flagCheckBox4.setSelected(true);
		} else {
			frame.totalGrossWeightField.setText("");
			frame.totalGrossWeightField.setBackground(Colors.INACTIVE_BACKGROUND);
		}
		frame.formBuilder.add(frame.flagCheckBox4, frame.cellConstraints.xyw(1,
				7, 4));
		frame.formBuilder.add(frame.totalGrossWeightField, frame.cellConstraints.xyw(5,
				7, 3));
		frame.flagCheckBox5 = new JCheckBox((String) frame.labels
				.get("eplTotalNW"));
		frame.flagCheckBox5
				.addItemListener(new FifthOptionEnableListener(this));
		frame.totalNetWeightField.setBackground(Colors.TOTAL_BACKGROUND);
		frame.totalNetWeightField.setEditable(false);
		frame.totalNetWeightField.setHorizontalAlignment(JTextField.RIGHT);
		frame.totalNetWeightField.setText(DateUtils.formatDecimal(frame.document
				.getTotalNw()));
		if (frame.document.isShowTotalNw()) {
			frame.flagCheckBox5.setSelected(true);
		} else {
			frame.totalNetWeightField.setText("");
			frame.totalNetWeightField.setBackground(Colors.INACTIVE_BACKGROUND);
		}
		frame.formBuilder.add(frame.flagCheckBox5, frame.cellConstraints.xyw(1,
				8, 4));
		frame.formBuilder.add(frame.totalNetWeightField, frame.cellConstraints.xyw(5,
				8, 3));
		// The two note-storage buttons are created before the notes check box so its
		// ItemStateToggleListener can receive them and enable or disable them with the box.
		JButton frame_notesOpenButton = new JButton(
				frame.messages
						.translate("invoiceFrame.loadFromNoteStorage"));
		JButton frame_notesAddButton = new JButton(frame.messages
				.translate("invoiceFrame.addToNoteStorage"));
		frame.notesCheckBox = new JCheckBox((String) frame.labels
				.get("eplNotes"));
		frame.notesCheckBox
				.addItemListener(new ItemStateToggleListener(this,
						frame_notesOpenButton, frame_notesAddButton));
		// As with the totals, the listener is attached before setSelected, so a document with
		// notes shown fires it once. With notes off, the area is blanked, made read-only and given
		// the inactive background, and both storage buttons are disabled.
		if (frame.document.isShowBaseNotes()) {
			// notes are initially enabled
			frame.notesCheckBox.setSelected(true);
		} else {
			// notes are turned off
			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(Colors.INACTIVE_BACKGROUND);
			frame.baseNotesArea.setEditable(false);
			frame_notesOpenButton.setEnabled(false);
			frame_notesAddButton.setEnabled(false);
		}
		// italic status label shown beside the notes check box
		frame.notesLabel = new JLabel("");
		Font font = frame.notesLabel.getFont();
		frame.notesLabel.setFont(new Font(font.getName(), Font.ITALIC, font
				.getSize()));
		// display notes panel
		JPanel frame_notesPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5,
				0));
		frame_notesPanel.add(frame.notesCheckBox);
		frame_notesPanel.add(Box.createHorizontalStrut(10));
		frame_notesPanel.add(frame.buildNoteButtons());
		frame_notesPanel.add(Box.createHorizontalStrut(10));
		frame_notesPanel.add(frame.notesLabel);
		frame.formBuilder.add(frame_notesPanel,
				frame.cellConstraints.xyw(1, 11, 15));
		// The notes text is loaded from the document before notesListener is attached, so loading
		// does not trigger NestedCheckListener. Later edits reach it through the
		// DelayedDocumentListener with its 1000 delay setting.
		frame.baseNotesArea.setText(frame.document.getBaseNotes());
		// delay in text propagation
		frame.notesListener = new DelayedDocumentListener(1000,
				new NestedCheckListener(this));
		frame.baseNotesArea.addFocusListener(new FocusHighlightListener3(this));
		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
		FastScrollPane frame_notesPane = new FastScrollPane(
				frame.baseNotesArea);
		// The notes scroll pane spans all 15 columns and rows 12 and 13. Its row 12 uses
		// pref:grow, which makes the notes the part of the form that takes spare height.
		frame.formBuilder.add(frame_notesPane,
				frame.cellConstraints.xywh(1, 12, 15, 2));
		frame_notesOpenButton.addActionListener(new OpenDialogListener2(this));
		frame_notesAddButton.addActionListener(new ShowResultListener(this));
		// Under LockOverlay's lock, only the add-to-note-storage button is hidden; loading from
		// note storage stays available.
		if (LockOverlay.isLocked()) {
			frame_notesAddButton.setVisible(false);
		}
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		buttonPanel.add(frame_notesOpenButton);
		buttonPanel.add(Box.createHorizontalStrut(3));
		buttonPanel.add(frame_notesAddButton);
		frame.formBuilder.add(buttonPanel, frame.cellConstraints.xyw(1, 14, 15));
		// Left chop and sign sit in columns 1 and 3, right chop and sign in 5 and 7. Column 4
		// grows with weight 5.0 and pushes the two sides apart.
		FormLayout signLayout = new FormLayout(
				"f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu",
				"p, " + // check box toggles
						"p, " + // chop/sign image buttons for left/right sides
						"p, " + // remove buttons for the images
						"3dlu, " + // spacing
						"p"); // sign date check boxes
		// Grouping columns 1, 3, 5 and 7 gives all four image columns the same width.
		signLayout.setColumnGroups(new int[][] { { 1, 3, 5, 7 } });
		frame.signBuilder = new PanelBuilder(signLayout);
		frame.signBuilder.setDefaultDialogBorder();
		frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
		frame.leftSignCheckBox.setText(frame.messages
				.translate("packingListFrame.lhsSignBox"));
		// The left sign-box listener receives every left-side widget so it can switch them
		// together. The matching date check box is enabled only while the stored left sign box is
		// shown.
		frame.leftSignCheckBox.addItemListener(new TimeRangeToggleListener(
				this, leftChopButton, removeLeftChopButton, leftSignButton,
				removeLeftSignButton, leftSignDateButton, leftSignYearField,
				leftSignMonthField, leftSignDayField));
		if (frame.document.isShowLeftSignBox()) {
			frame.leftSignCheckBox.setSelected(true);
			frame.leftSignDateCheckBox.setEnabled(true);
		} else
			frame.leftSignDateCheckBox.setEnabled(false);
		frame.signBuilder.add(frame.leftSignCheckBox, frame.cellConstraints
				.xyw(1, 1, 3));
		frame.rightSignCheckBox
				.setText(frame.messages.translate("packingListFrame.rhsSignBox"));
		frame.rightSignCheckBox.addItemListener(new AltTimeRangeToggleListener(
				this, rightChopButton, removeRightChopButton, rightSignButton,
				removeRightSignButton, rightSignDateButton, rightSignYearField,
				rightSignMonthField, rightSignDayField));
		if (frame.document.isShowRightSignBox()) {
			frame.rightSignCheckBox.setSelected(true);
			frame.rightSignDateCheckBox.setEnabled(true);
		} else
			frame.rightSignDateCheckBox.setEnabled(false);
		frame.signBuilder.add(frame.rightSignCheckBox, frame.cellConstraints
				.xyw(5, 1, 3));
		// A stored chop path shows as a thumbnail (size 120) only when it is non-empty, not the
		// literal NULL and names an existing file. Otherwise the button shows the add-chop caption
		// as both text and tooltip.
		if (frame.document.getLeftChop().length() > 0
				&& !frame.document.getLeftChop().equals("NULL")
				&& new File(frame.document.getLeftChop()).exists()) {
			leftChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(
					frame.document.getLeftChop()), 120));
		} else {
			leftChopButton.setText(frame.messages
					.translate("preferencesFrame.addChop"));
			leftChopButton.setToolTipText(frame.messages
					.translate("preferencesFrame.addChop"));
		}
		leftChopButton.setBorderPainted(true);
		leftChopButton.setMargin(new Insets(2, 2, 2, 2));
		// After a file is picked, the callback stores its absolute path in the document and
		// replaces the button icon with that file's thumbnail. Any text caption set above stays
		// alongside the icon.
		leftChopButton.addActionListener(new FileChooserAction(frame,
				frame.messages, ImageUtil.getImageExtensions(), frame.messages
						.translate("preferencesFrame.addChop"), "",
				(Consumer<File>) file -> {
					frame.document.setLeftChopValue(file.getAbsolutePath());
					leftChopButton.setIcon(ImageUtil.createThumbnailIcon(file,
							120));
				}, JFileChooser.OPEN_DIALOG));
		leftChopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(leftChopButton, frame.cellConstraints.xy(1, 2));
		// Each remove button gets its own listener class bound to the image button it clears:
		// ResetChop and ResetSign on the left, ClearChop and ClearSign on the right.
		removeLeftChopButton
				.addActionListener(new ResetChopButtonListener(this,
						leftChopButton));
		frame.signBuilder.add(removeLeftChopButton, frame.cellConstraints.xy(1,
				3));
		if (frame.document.getLeftSign().length() > 0
				&& !frame.document.getLeftSign().equals("NULL")
				&& new File(frame.document.getLeftSign()).exists()) {
			leftSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(
					frame.document.getLeftSign()), 120));
		} else {
			leftSignButton.setText(frame.messages
					.translate("preferencesFrame.addSign"));
			leftSignButton.setToolTipText(frame.messages
					.translate("preferencesFrame.addSign"));
		}
		leftSignButton.setBorderPainted(true);
		leftSignButton.setMargin(new Insets(2, 2, 2, 2));
		leftSignButton.addActionListener(new FileChooserAction(frame,
				frame.messages, ImageUtil.getImageExtensions(), frame.messages
						.translate("preferencesFrame.addSign"), "",
				(Consumer<File>) file -> {
					frame.document.setLeftSignValue(file.getAbsolutePath());
					leftSignButton.setIcon(ImageUtil.createThumbnailIcon(file,
							120));
				}, JFileChooser.OPEN_DIALOG));
		leftSignButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder
				.add(leftSignButton, frame.cellConstraints.xy(3, 2));
		removeLeftSignButton
				.addActionListener(new ResetSignButtonListener(this,
						leftSignButton));
		frame.signBuilder.add(removeLeftSignButton, frame.cellConstraints.xy(
				3, 3));
		// All four left image buttons start disabled and are enabled together only when the
		// document shows the left sign box.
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
		// The right side repeats the left-side steps for the right chop and signature, placed in
		// columns 5 and 7 and enabled by isShowRightSignBox.
		if (frame.document.getRightChop().length() > 0
				&& !frame.document.getRightChop().equals("NULL")
				&& new File(frame.document.getRightChop()).exists()) {
			rightChopButton.setIcon(ImageUtil.createThumbnailIcon(new File(
					frame.document.getRightChop()), 120));
		} else {
			rightChopButton.setText(frame.messages
					.translate("preferencesFrame.addChop"));
			rightChopButton.setToolTipText(frame.messages
					.translate("preferencesFrame.addChop"));
		}
		rightChopButton.setBorderPainted(true);
		rightChopButton.setMargin(new Insets(2, 2, 2, 2));
		rightChopButton.addActionListener(new FileChooserAction(frame,
				frame.messages, ImageUtil.getImageExtensions(), frame.messages
						.translate("preferencesFrame.addChop"), "",
				(Consumer<File>) file -> {
					frame.document.setRightChopValue(file.getAbsolutePath());
					rightChopButton.setIcon(ImageUtil.createThumbnailIcon(file,
							120));
				}, JFileChooser.OPEN_DIALOG));
		rightChopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder
				.add(rightChopButton, frame.cellConstraints.xy(5, 2));
		removeRightChopButton
				.addActionListener(new ClearChopButtonListener(this,
						rightChopButton));
		frame.signBuilder.add(removeRightChopButton, frame.cellConstraints.xy(
				5, 3));
		if (frame.document.getRightSign().length() > 0
				&& !frame.document.getRightSign().equals("NULL")
				&& new File(frame.document.getRightSign()).exists()) {
			rightSignButton.setIcon(ImageUtil.createThumbnailIcon(new File(
					frame.document.getRightSign()), 120));
		} else {
			rightSignButton.setText(frame.messages
					.translate("preferencesFrame.addSign"));
			rightSignButton.setToolTipText(frame.messages
					.translate("preferencesFrame.addSign"));
		}
		rightSignButton.setBorderPainted(true);
		rightSignButton.setMargin(new Insets(2, 2, 2, 2));
		rightSignButton.addActionListener(new FileChooserAction(frame,
				frame.messages, ImageUtil.getImageExtensions(), frame.messages
						.translate("preferencesFrame.addSign"), "",
				(Consumer<File>) file -> {
					frame.document.setRightSignValue(file.getAbsolutePath());
					rightSignButton.setIcon(ImageUtil.createThumbnailIcon(file,
							120));
				}, JFileChooser.OPEN_DIALOG));
		rightSignButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder
				.add(rightSignButton, frame.cellConstraints.xy(7, 2));
		removeRightSignButton
				.addActionListener(new ClearSignButtonListener(this,
						rightSignButton));
		frame.signBuilder.add(removeRightSignButton, frame.cellConstraints.xy(
				7, 3));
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
		JPanel frame_leftSignDatePanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		frame.leftSignDateCheckBox.setText((String) frame.labels
				.get("eplSignDateL"));
		// The listener is attached before setSelected, so a stored shown date fires it when the
		// box changes from unselected. The picker button is enabled directly from the same stored
		// flag.
		frame.leftSignDateCheckBox.addItemListener(new DateToggleListener2(
				this, leftSignDateButton, leftSignYearField,
				leftSignMonthField, leftSignDayField));
		frame.leftSignDateCheckBox.setSelected(frame.document
				.isShowLeftSignDate());
		leftSignDateButton
				.setEnabled(frame.document.isShowLeftSignDate());
		frame_leftSignDatePanel.add(frame.leftSignDateCheckBox);
		leftSignYearField.setHorizontalAlignment(JTextField.CENTER);
		leftSignMonthField.setHorizontalAlignment(JTextField.CENTER);
		leftSignDayField.setHorizontalAlignment(JTextField.CENTER);
		// Left sign date uses the same rules as the document date: blank below DateUtils.minDate,
		// otherwise year, zero-based month and day through the DateUtils formatters, with fields
		// read-only.
		if (frame.document.getLeftSignDate().getTime() < DateUtils.minDate) {
			leftSignYearField.setText("");
			leftSignMonthField.setText("");
			leftSignDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.document.getLeftSignDate().getTime());
			leftSignYearField.setText(cal.get(Calendar.YEAR) + "");
			leftSignMonthField.setText(DateUtils.formatMonth(cal
					.get(Calendar.MONTH)));
			leftSignDayField.setText(DateUtils.formatDay(cal
					.get(Calendar.DAY_OF_MONTH)));
		}
		leftSignYearField.setEditable(false);
		leftSignMonthField.setEditable(false);
		leftSignDayField.setEditable(false);
		// Same five-character dateFormat layout as the header date. Each panel has its own three
		// fields, since a Swing component can sit in only one container.
		for (int i = 0; i < 5; i++) {
			switch (AppSettings.dateFormat.charAt(i)) {
			case 'M':
			case 'F':
			case 'C':
				frame_leftSignDatePanel.add(leftSignMonthField);
				break;
			case 'D':
				frame_leftSignDatePanel.add(leftSignDayField);
				break;
			case 'Y':
				frame_leftSignDatePanel.add(leftSignYearField);
				break;
			default:
				frame_leftSignDatePanel.add(new JLabel(AppSettings.dateFormat
						.charAt(i)
						+ ""));
				break;
			}
		}
		leftSignDateButton.setToolTipText(frame.messages
				.translate("tip2.pickDate"));
		// The left picker uses DatePickerActionListener, the right one AltDatePickerActionListener
		// and the header DatePickerActionListener2. Each receives only its own year, month and day
		// fields.
		leftSignDateButton.addActionListener(new DatePickerActionListener(this,
				leftSignYearField, leftSignMonthField, leftSignDayField));
		leftSignDateButton.setSize(20, 20);
		leftSignDateButton.setMargin(new Insets(0, 0, 0, 0));
		leftSignDateButton.setRequestFocusEnabled(false);
		frame_leftSignDatePanel.add(leftSignDateButton);
		// Each sign-date panel spans the three columns of its side on row 5 and fills the cell
		// both ways.
		frame.signBuilder.add(frame_leftSignDatePanel, frame.cellConstraints
				.xyw(1, 5, 3, "fill, fill"));
		JPanel frame_rightSignDatePanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		frame.rightSignDateCheckBox.setText((String) frame.labels
				.get("eplSignDateR"));
		frame.rightSignDateCheckBox
				.addItemListener(new AltDateToggleListener(this,
						rightSignDateButton, rightSignYearField,
						rightSignMonthField, rightSignDayField));
		frame.rightSignDateCheckBox.setSelected(frame.document
				.isShowRightSignDate());
		rightSignDateButton.setEnabled(frame.document
				.isShowRightSignDate());
		frame_rightSignDatePanel.add(frame.rightSignDateCheckBox);
		rightSignYearField.setHorizontalAlignment(JTextField.CENTER);
		rightSignMonthField.setHorizontalAlignment(JTextField.CENTER);
		rightSignDayField.setHorizontalAlignment(JTextField.CENTER);
		if (frame.document.getRightSignDate().getTime() < DateUtils.minDate) {
			rightSignYearField.setText("");
			rightSignMonthField.setText("");
			rightSignDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.document.getRightSignDate().getTime());
			rightSignYearField.setText(cal.get(Calendar.YEAR) + "");
			rightSignMonthField.setText(DateUtils.formatMonth(cal
					.get(Calendar.MONTH)));
			rightSignDayField.setText(DateUtils.formatDay(cal
					.get(Calendar.DAY_OF_MONTH)));
		}
		rightSignYearField.setEditable(false);
		rightSignMonthField.setEditable(false);
		rightSignDayField.setEditable(false);
		for (int i = 0; i < 5; i++) {
			switch (AppSettings.dateFormat.charAt(i)) {
			case 'M':
			case 'F':
			case 'C':
				frame_rightSignDatePanel.add(rightSignMonthField);
				break;
			case 'D':
				frame_rightSignDatePanel.add(rightSignDayField);
				break;
			case 'Y':
				frame_rightSignDatePanel.add(rightSignYearField);
				break;
			default:
				frame_rightSignDatePanel.add(new JLabel(AppSettings.dateFormat
						.charAt(i)
						+ ""));
				break;
			}
		}
		rightSignDateButton.setToolTipText(frame.messages
				.translate("tip2.pickDate"));
		rightSignDateButton.addActionListener(new AltDatePickerActionListener(
				this, rightSignYearField, rightSignMonthField,
				rightSignDayField));
		rightSignDateButton.setSize(20, 20);
		rightSignDateButton.setMargin(new Insets(0, 0, 0, 0));
		rightSignDateButton.setRequestFocusEnabled(false);
		frame_rightSignDatePanel.add(rightSignDateButton);
		frame.signBuilder.add(frame_rightSignDatePanel, frame.cellConstraints
				.xyw(5, 5, 3, "fill, fill"));
		// The finished signature panel becomes row 16 of the line-item form, below the notes
		// storage buttons.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints
				.xyw(1, 16, 15));
		// Template mode adds a template tab first and wraps every tab panel with LockOverlay using
		// the current lock state. Otherwise the panels are added unwrapped. Both branches then add
		// info, line items, photo, PDF and private tabs in that order.
		if (frame.templateMode) {
			frame.tabbedPane.add(frame.messages
					.translate("templateFrame.template"), LockOverlay.wrapPanel(
					frame.buildTemplatePanel(), LockOverlay
							.isLocked()));
			frame.tabbedPane.add(frame.messages
					.translate("packingListFrame.info"), LockOverlay.wrapPanel(
					packingPanel, LockOverlay.isLocked()));
			// The line-item tab is a vertical split: the item table's scroll pane on top and the
			// scrollable totals, notes and signature form below.
			JScrollPane formScrollPane = new JScrollPane(
					frame.formBuilder.getPanel());
			JSplitPane centerPanel = new JSplitPane(
					JSplitPane.VERTICAL_SPLIT, frame.tableScroll,
					formScrollPane);
			JPanel tabPanel = new JPanel(new BorderLayout());
			tabPanel.add(centerPanel, BorderLayout.CENTER);
			frame.tabbedPane.add(frame.messages
					.translate("packingListFrame.lineItem"), LockOverlay
					.wrapPanel(tabPanel, LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages
					.translate("attachmentFrame.photoAttachment"),
					LockOverlay.wrapPanel(frame.buildPhotoPanel(),
							LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages
					.translate("attachmentFrame.pdfAttachment"), LockOverlay
					.wrapPanel(frame.buildPdfPanel(),
							LockOverlay.isLocked()));
			frame.tabbedPane.add(frame.messages
					.translate("documentFrame.private"), LockOverlay
					.wrapPanel(frame.buildPrivatePanel(), LockOverlay
							.isLocked()));
		} else {
			frame.tabbedPane.add(frame.messages
					.translate("packingListFrame.info"), packingPanel);
			JScrollPane formScrollPane = new JScrollPane(
					frame.formBuilder.getPanel());
			JSplitPane centerPanel = new JSplitPane(
					JSplitPane.VERTICAL_SPLIT, frame.tableScroll,
					formScrollPane);
			JPanel tabPanel = new JPanel(new BorderLayout());
			tabPanel.add(centerPanel, BorderLayout.CENTER);
			frame.tabbedPane.add(frame.messages
					.translate("packingListFrame.lineItem"), tabPanel);
			frame.tabbedPane.add(frame.messages
					.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
			frame.tabbedPane.add(frame.messages
					.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
			frame.tabbedPane.add(frame.messages
					.translate("documentFrame.private"), frame.buildPrivatePanel());
		}
		// Stacks vertically the optional colour bars and then the toolbar above the tabs.
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.PAGE_AXIS));
		// Needs at least eight entries in Document3.chartColors and eight slots in colorBars.
		if (DateUtils.showColorBars()) {
			for (int i = 0; i < 8; i++) {
				frame.colorBars[i] = new GradientPanel(
						DateUtils.parseColor(Document3.chartColors[i]));
				northPanel.add(frame.colorBars[i]);
			}
		}
		// initToolbar is called before the toolbar is built from frame.documentToolBar, with
		// statusTitle passed in for the status bar.
		frame.initToolbar();
		// add status bar to the top of main editing window
		northPanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
		frame.getContentPane().add(northPanel, BorderLayout.NORTH);
		FastScrollPane tabbedScrollPane = new FastScrollPane(
				frame.tabbedPane);
		frame.getContentPane().add(tabbedScrollPane, BorderLayout.CENTER);
		// display components
		frame.pack();
		// Outside the MAX window state, a saved size is applied only when both saved dimensions
		// are positive. The result is then clamped to the screen less 20 wide and 30 high. For
		// example, on a 1366×768 screen a saved 1600×900 becomes 1346×738.
		if (!frame.windowState.equalsIgnoreCase("MAX")) {
			if (frame.savedWidth > 0 && frame.savedHeight > 0) {
				frame.setSize(frame.savedWidth, frame.savedHeight);
			}
			// prevent right side of window from being inaccessible
			int frameWidth = frame.getWidth();
			int frameHeight = frame.getHeight();
			if (frameWidth > Toolkit.getDefaultToolkit().getScreenSize().width - 20) {
				frameWidth = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			}
			if (frameHeight > Toolkit.getDefaultToolkit().getScreenSize().height - 30) {
				frameHeight = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			}
			// display components
			frame.setBounds(0, 0, frameWidth, frameHeight);
			frame.setLocation((frame.parentFrame.getToolkit()
					.getScreenSize().width / 2 - frame.parentFrame
					.getWidth() / 2), (frame.parentFrame.getToolkit()
					.getScreenSize().height / 2 - frame.parentFrame
					.getHeight() / 2));
			frame.setLocationRelativeTo(frame.parentFrame);
		}
		frame.setResizable(true);
		frame.setVisible(true);
		// set saved XML value if none is stored yet
		if (frame.settings.getSavedXml().length() == 0) {
			frame.settings.setSavedXml(frame.settings.getText(false));
		}
		// The local sign widgets of both sides are handed to a PropertyFormUpdater stored on the
		// panel. Outside this method they are otherwise reachable only through the listeners built
		// above.
		frame.formUpdater = new PropertyFormUpdater(this, leftChopButton,
				leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton,
				rightSignYearField, rightSignMonthField, rightSignDayField);
	}
}
