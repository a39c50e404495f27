/*
 * Builds the ordering-mode editing UI on a SalesDocumentPanel and shows it, reading every initial
 * value from the panel's document model. When run, it fills the info panel, the line-item table
 * with weighted column widths, the totals and notes controls, the two signature blocks and the
 * attachment tabs, and stores most of these components in fields of the panel. Each listener is
 * built with this initializer as its handle, and a few also receive local buttons and date fields
 * that exist only here. Order matters: the password gate comes first, field text is set before
 * most listeners are attached, and the frame is packed, sized and shown before the saved settings
 * baseline and the settings listener are put in place.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Document3;
import com.garsazo.easydoc.util.FastScrollPane;
import com.garsazo.easydoc.util.FormLayout2;
import com.garsazo.easydoc.util.GradientPanel;
import com.garsazo.easydoc.util.ImageLoader;
import com.garsazo.easydoc.util.LockOverlay;
import com.garsazo.easydoc.util.PhotoCellEditor;
import com.garsazo.easydoc.util.SizedComboBox;
import com.garsazo.easydoc.util.TextAreaCellEditor;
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
 * Builds the ordering UI of a {@link SalesDocumentPanel}: the info panel, the line item table,
 * the notes and signature blocks and the attachment tabs, and hooks listeners
 * that update both UI and the underlying {@code document} model.
 */
final class OrderingFrameInitializer implements Runnable {
	/**
	 * Target panel: run reads its document, labels and messages, and stores most of the components
	 * it builds in the panel's fields.
	 */
	SalesDocumentPanel frame;

	/**
	 * Creates an initializer bound to the parent SalesDocumentPanel (frame).
	 *
	 * @param frame the SalesDocumentPanel instance to initialize and populate.
	 */
	OrderingFrameInitializer(SalesDocumentPanel frame) {
		this.frame = frame;
	}
	
	/**
	 * Executes UI construction for ordering-mode SalesDocumentPanel and shows the frame.
	 */
	@Override
	public final void run()
	{
		// Abort if not initialized yet
		if (!frame.confirmPassword()) return;

		// Nothing below runs when confirmPassword returns false, so the panel is neither built nor
		// shown. Captions come from the labels map, which yields Object and so needs the String
		// cast here and at every later caption.
		frame.deliveryTo = (String) frame.labels.get("ordDeliveryTo");
		
		// The mode flag and step are set before updateScheduleLabel so that the label is computed
		// from the new values.
		frame.ordered = true;
		frame.orderStep = "SECOND";
		frame.updateScheduleLabel();

		// Column count shared by all three month text fields (issue date and both signature
		// dates); it is 3 unless AppSettings.monthFormat equals "F" in any case, when it becomes
		// 8.
		int colSize = 3;
	    if(AppSettings.monthFormat.equalsIgnoreCase("F"))
	    	 colSize = 8;
		
		// The signature and chop buttons stay local rather than being stored on the panel, so they
		// are passed explicitly to DateEnableListener, ExpiryEnableListener, the clear actions and
		// WindowStateListener2 further down.
		JButton lhsChopButton = new JButton();
		JButton lhsChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton lhsSignButton = new JButton();
		JButton lhsSignClearButton = new JButton(frame.messages.translate("button.remove"));
		
		JButton rhsChopButton = new JButton();
		JButton rhsChopClearButton = new JButton(frame.messages.translate("button.remove"));
		JButton rhsSignButton = new JButton();
		JButton rhsSignClearButton = new JButton(frame.messages.translate("button.remove"));
		
		// Each side gets its own picker button and a year, month and day field triple; these reach
		// the enable listeners, the date toggle listeners and the pick actions only through
		// constructor arguments.
		JButton lhsDatePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));

		JTextField lhsSignYearField = new JTextField(5);
		JTextField lhsSignMonthField = new JTextField(colSize);
		JTextField lhsSignDayField = new JTextField(3);
		
		JButton rhsDatePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));

		JTextField rhsSignYearField = new JTextField(5);
		JTextField rhsSignMonthField = new JTextField(colSize);
		JTextField rhsSignDayField = new JTextField(3);
		
		JPanel dataEntryPanel;
		
		GridBagConstraints c;
		// One GridBagConstraints object is reused for both rows: row 0 holds the order properties
		// and row 1 holds either the shared address panel or the customer panel, so later changes
		// to c also apply to that second add.
		dataEntryPanel = new JPanel(new GridBagLayout());
			c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTH;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1;
			c.weighty = 0;
			c.gridy = 0;
			dataEntryPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

			// Order details
			JPanel propsPanel = new JPanel(new FormLayout2(-1, 10, 0)); 
			propsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			// Components go into propsPanel in caption/value order; this blank label is the
			// caption slot for the row holding the hide-empty checkbox and the source documents
			// panel, which keeps the later pairs aligned.
			propsPanel.add(new JLabel(""));
				JPanel printBoxPanel = new JPanel(new BorderLayout());
				frame.hideEmptyBox = new JCheckBox(frame.messages.translate("documentFrame.hideEmptyField"));
				// Selection is set before the item listener is attached, so loading a saved true
				// value does not fire ToggleListener.
				if(frame.document.isHideEmptyField())
					frame.hideEmptyBox.setSelected(true);
				frame.hideEmptyBox.addItemListener(new ToggleListener(this)); 
				printBoxPanel.add(frame.hideEmptyBox, BorderLayout.WEST);
				printBoxPanel.add(frame.sourceDocumentsPanel(), BorderLayout.EAST);
				propsPanel.add(printBoxPanel);
			propsPanel.add(new JLabel((String) frame.labels.get("ordNumber")));
				JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// The stored number is shown before DirectTextListener is attached, so this first
				// setText does not reach it, while the later setText calls for a generated or
				// cleared number run after attachment and do.
				frame.numberField.setText(frame.document.getNumber());
				frame.numberField.getDocument().addDocumentListener(new DirectTextListener(this));
				// An empty stored number is replaced by the generator's next number, and under
				// LockOverlay the footer is also marked hidden. A hidden footer together with the
				// number "DRAFT" (any case) gets a fresh number and turns on draftMode.
				if(frame.document.getNumber().length() == 0) {
		    		frame.numberField.setText(frame.numberGenerator.nextNumber());
		    		if(LockOverlay.isLocked()) frame.document.setHideFooter(true);
		    	}
		    	if(frame.document.isHideFooter() && frame.document.getNumber().equalsIgnoreCase("DRAFT")) {
		    		frame.numberField.setText(frame.numberGenerator.nextNumber());
		    		frame.draftMode = true;
		    	}
				// The number can't be typed into; it changes only through code or the edit
				// button's BrowseAction.
				frame.numberField.setEditable(false);
				numberPanel.add(frame.numberField);
				// Template mode clears the number in both the model and the field after any
				// generation above, so a template ends up with no number.
				if(frame.templateMode) {
					frame.document.setNumber("");
					frame.numberField.setText("");
					frame.numberField.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
					}
				// The edit button is added only when AppSettings.busy is false, and in template
				// mode it is added but disabled.
				if(!AppSettings.busy) {
					JButton editNumberButton = new JButton(ImageLoader.loadIcon("images/writeDocument24.png"));
					editNumberButton.setToolTipText(frame.messages.translate("tip2.editNumber"));
					editNumberButton.addActionListener(new BrowseAction(this));
					editNumberButton.setSize(20, 20);
					editNumberButton.setMargin(new Insets(0, 0, 0, 0));
					editNumberButton.setRequestFocusEnabled(false);
					if(frame.templateMode) {
						editNumberButton.setToolTipText(frame.messages.translate("templateFrame.noNumber"));
						editNumberButton.setEnabled(false);
					}
					numberPanel.add(editNumberButton);
				}
				numberPanel.add(Box.createHorizontalStrut(30));
				numberPanel.add(new JLabel(frame.messages.translate("ccFrame.stamp")));
				JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
					// Each combo gets its own Vector copy of frame.stamps, so the two lists are
					// separate models; their indices still match frame.stamps, which the selection
					// loops below rely on.
					frame.stampCombo = new SizedComboBox(new Vector(frame.stamps));
					frame.watermarkCombo = new SizedComboBox(new Vector(frame.stamps));

				frame.stampCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
				// Picks the first stamp whose name equals the document's stamp text ignoring case;
				// with stamps named "Paid" and "Draft" and stamp text "draft", index 1 is
				// selected. No match leaves the combo's default selection. The listener is
				// attached after, so this choice does not fire TypeSelectionListener2.
				for(int row = 0; row < frame.stamps.size(); row++) {
					com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) frame.stamps.get(row);
					if(stamp.getName().equalsIgnoreCase(frame.document.getStampText())) {
						frame.stampCombo.setSelectedIndex(row);
						break;
					}
				}
				frame.stampCombo.addItemListener(new TypeSelectionListener2(this)); 
				stampPanel.add(frame.stampCombo);
				JButton importStampIconButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
				importStampIconButton.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
				importStampIconButton.setSize(20, 20); 
				importStampIconButton.setMargin(new Insets(0, 0, 0, 0));
				importStampIconButton.setRequestFocusEnabled(false);
				importStampIconButton.addActionListener(new QuickAddStampAction(this));
				stampPanel.add(importStampIconButton);
				numberPanel.add(stampPanel);
				numberPanel.add(Box.createHorizontalStrut(30));
				numberPanel.add(new JLabel(frame.messages.translate("ccFrame.watermark")));
				    JPanel waterMarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				    frame.watermarkCombo.setToolTipText(frame.messages.translate("tip.selectStamp"));
					// Same lookup as for the stamp, matched against the document's watermark name,
					// again done before WatermarkSelectListener is attached.
					for(int row = 0; row < frame.stamps.size(); row++) {
						com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) frame.stamps.get(row);
						if(stamp.getName().equalsIgnoreCase(frame.document.getWatermark())) {
							frame.watermarkCombo.setSelectedIndex(row);
							break;
						}
					}
					frame.watermarkCombo.addItemListener(new WatermarkSelectListener(this)); 
					waterMarkPanel.add(frame.watermarkCombo);
					JButton importWatermarkIconButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
					importWatermarkIconButton.setToolTipText(frame.messages.translate("tip.quickAddStamp"));
					importWatermarkIconButton.setSize(20, 20); 
					importWatermarkIconButton.setMargin(new Insets(0, 0, 0, 0));
					importWatermarkIconButton.setRequestFocusEnabled(false);
					importWatermarkIconButton.addActionListener(new QuickAddWatermarkAction(this));
					waterMarkPanel.add(importWatermarkIconButton);
				numberPanel.add(waterMarkPanel);
			propsPanel.add(numberPanel);
			propsPanel.add(new JLabel((String) frame.labels.get("ordDate")));
				JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// The issue-date fields are local and read-only; PickOrderDateAction receives them
				// so it can refill them after a date is picked.
				JTextField yearField = new JTextField(5);
				JTextField monthField = new JTextField(colSize);
				JTextField dayField = new JTextField(3);
				yearField.setHorizontalAlignment(SwingConstants.CENTER);
				monthField.setHorizontalAlignment(SwingConstants.CENTER);
				dayField.setHorizontalAlignment(SwingConstants.CENTER);
				// A date earlier than DateUtils.MIN_DATE counts as unset and leaves all three
				// fields blank. Otherwise Calendar splits it: YEAR is shown as a number, the
				// zero-based MONTH goes to monthName and the day of month to dayName.
				if(frame.document.getDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
					yearField.setText("");
					monthField.setText("");
					dayField.setText("");
				} else {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(frame.document.getDate().getTime());
					yearField.setText(cal.get(Calendar.YEAR) + "");
					monthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
					dayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
				}
				yearField.setEditable(false);
				monthField.setEditable(false);
				dayField.setEditable(false);
				// Lays the fields out by the first five characters of AppSettings.dateFormat: 'Y'
				// places the year, 'C', 'M' or 'F' the month, 'D' the day, and any other character
				// becomes a literal label. For "Y-M-D" the row is year, "-", month, "-", day. A
				// format shorter than five characters makes charAt throw
				// StringIndexOutOfBoundsException.
				for(int row = 0; row < 5; row++) {
					switch(AppSettings.dateFormat.charAt(row)) {
						case 'Y': 
							issueDatePanel.add(yearField);     
							break;
						case 'C':
						case 'M':
						case 'F':
							issueDatePanel.add(monthField); 
							break;
						case 'D':   
							issueDatePanel.add(dayField); 
							break;
						default:  
							issueDatePanel.add(new JLabel(AppSettings.dateFormat.charAt(row) + "")); 
							break;
					}
				}
				// dateFormat2 is shown in parentheses after the fields as a format hint.
				issueDatePanel.add(new JLabel("(" + AppSettings.dateFormat2 + ")"));
				JButton datePickButton = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
				datePickButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
				datePickButton.addActionListener(new PickOrderDateAction(this, yearField, monthField, dayField));
				datePickButton.setSize(20, 20); 
				datePickButton.setMargin(new Insets(0, 0, 0, 0));
				datePickButton.setRequestFocusEnabled(false);
				// In template mode the fields are blanked, the model date is set to Timestamp(0)
				// and the picker is disabled, replacing whatever date was filled in above.
				if(frame.templateMode) {
					yearField.setText("");
					monthField.setText("");
					dayField.setText("");
					frame.document.setDate(new Timestamp(0));
					datePickButton.setEnabled(false);
					datePickButton.setToolTipText(frame.messages.translate("templateFrame.noDate"));
				}
				issueDatePanel.add(datePickButton);
			propsPanel.add(issueDatePanel);
			propsPanel.add(new JLabel((String) frame.labels.get("ordInvNumber")));
				JPanel subjectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// The invoice number is loaded before InvoiceNumberListener2 is attached, so the
				// load does not reach it.
				frame.subjectField.setText(frame.document.getInvoiceNumber());
				frame.subjectField.getDocument().addDocumentListener(new InvoiceNumberListener2(this));
				subjectPanel.add(frame.subjectField);
			propsPanel.add(subjectPanel);
			dataEntryPanel.add(propsPanel, c);

			JPanel prefPanel = new JPanel(new FormLayout2());
			prefPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(frame.messages.translate("orderingFrame.details")), BorderFactory.createEmptyBorder(5,5,5,5)));
			// These rows are appended to propsPanel after it was already added to dataEntryPanel;
			// they still appear because the same panel instance is shown.
			propsPanel.add(new JLabel((String) frame.labels.get("ordDeliveryDate")));
				JPanel deliveryDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// Unlike the other fields, DateTextListener2 is attached before the text is set,
				// so the initial delivery date text set below does reach it.
				frame.dateField.getDocument().addDocumentListener(new DateTextListener2(this));
				// Stored free text takes priority. Otherwise a delivery date after MIN_DATE is
				// formatted with the same five-character pattern as the issue date; with "D/M/Y"
				// the result is dayName, "/", monthName, "/", year.
				if(frame.document.getDeliveryDateText().length() > 0) {
					frame.dateField.setText(frame.document.getDeliveryDateText());
				} else {
					if(frame.document.getDeliveryDate().getTime() > com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(frame.document.getDeliveryDate().getTime());
						String dateStr = "";
						for(int row = 0; row < 5; row++) {
							switch(AppSettings.dateFormat.charAt(row)) {
								case 'Y': 
									dateStr += cal.get(Calendar.YEAR);     
									break;
								case 'C':
								case 'M':
								case 'F':
									dateStr += com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)); 
									break;
								case 'D':   
									dateStr += com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)); 
									break;
								default:  
									dateStr += AppSettings.dateFormat.charAt(row); 
									break;
							}
						}
						frame.dateField.setText(dateStr);
					}
					// In the non-free-text case the notes text is appended after a space; when the
					// date is unset and the notes are "ASAP", the field holds " ASAP" with a
					// leading space.
					if(frame.document.getNotesText().length() > 0) frame.dateField.setText(frame.dateField.getText() + " " + frame.document.getNotesText());
				}
				deliveryDatePanel.add(frame.dateField);
				JButton dateButton2 = new JButton(ImageLoader.loadIcon("images/calendar24.png"));
				dateButton2.setToolTipText(frame.messages.translate("tip2.pickDate"));
				dateButton2.addActionListener(new DatePickerAction4(this));
				dateButton2.setSize(20, 20); 
				dateButton2.setMargin(new Insets(0, 0, 0, 0));
				dateButton2.setRequestFocusEnabled(false);
				deliveryDatePanel.add(dateButton2);
			propsPanel.add(deliveryDatePanel);
			propsPanel.add(new JLabel((String) frame.labels.get("ordDeliveryTerm")));
				JPanel termPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// The delivery-term combo is filled from referenceStatuses, and the loop selects
				// the first term whose name matches the document's term ignoring case, before
				// ComboSelectionListener3 is attached.
				frame.statusCombo = new SizedComboBox(new Vector(frame.referenceStatuses), true);
				for(int row = 0; row < frame.referenceStatuses.size(); row++) {
					com.garsazo.easydoc.report.ReferenceStatus term = (com.garsazo.easydoc.report.ReferenceStatus) frame.referenceStatuses.get(row);
					if(term.getName().equalsIgnoreCase(frame.document.getDeliveryTerm())) {
						frame.statusCombo.setSelectedIndex(row);
						break;
					}
				}
				frame.statusCombo.addItemListener(new ComboSelectionListener3(this)); 
				frame.statusCombo.setToolTipText(frame.messages.translate("tip.selectShippingTerm"));
				termPanel.add(frame.statusCombo);
				JButton importIconButton = new JButton(ImageLoader.loadIcon("images/more24.png"));
				importIconButton.setToolTipText(frame.messages.translate("tip.quickAddShippingTerm"));
				importIconButton.setSize(20, 20); 
				importIconButton.setMargin(new Insets(0, 0, 0, 0));
				importIconButton.setRequestFocusEnabled(false);
				importIconButton.addActionListener(new ShippingAction(this));
				termPanel.add(importIconButton);
			propsPanel.add(termPanel);
			propsPanel.add(new JLabel((String) frame.labels.get("ordNotes")));
				// The notes area shows the same getNotesText value that may have been appended to
				// the delivery date field above.
				frame.memoArea.setText(frame.document.getNotesText());
				frame.memoArea.getDocument().addDocumentListener(new TrimmedTextListener(this));
				propsPanel.add(new FastScrollPane(frame.memoArea));
			// addCustomFields receives the panel and propsPanel and appends its rows after the
			// notes row.
			frame.addCustomFields(frame, propsPanel);
			
			// multi-customer document
			if(frame.multiCustomerMode) {
				// Captions for buildAddressPanel, indexed 0 to 9; slots 1 to 4 are passed as empty
				// strings and the panel is built with the "SHIP" key.
				String[] shipFields = new String[10];
				shipFields[0] = frame.messages.translate("orderingFrame.payInfo");
				shipFields[1] = "";
				shipFields[2] = "";
				shipFields[3] = "";
				shipFields[4] = "";
				shipFields[5] = (String) frame.labels.get("ordDeliveryTo");
				shipFields[6] = frame.messages.translate("orderingFrame.address");
				shipFields[7] = (String) frame.labels.get("ordShipTel");
				shipFields[8] = (String) frame.labels.get("ordShipVat");
				shipFields[9] = (String) frame.labels.get("ordCustomerId");
				
				// c.weighty is still 0 in this branch, so the address row does not take extra
				// vertical space, unlike the customer panel in the other branch.
				c.gridx = 0;
				c.gridy = 1;
				dataEntryPanel.add(frame.buildAddressPanel(shipFields, "SHIP"), c);
				
				
			} else {
			// Single-customer layout: each field shows one shipping value of the document's
			// customer and gets its listener only after that setText.
			JPanel customerPanel = new JPanel(new FormLayout2());
			customerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(frame.messages.translate("orderingFrame.customerInfo")), BorderFactory.createEmptyBorder(5,5,5,5)));
				customerPanel.add(new JLabel((String) frame.labels.get("ordDeliveryTo"))); 
				frame.nameField.setText(frame.document.getCustomer().getShipTo());
	    		frame.nameField.getDocument().addDocumentListener(new HeaderTextListener2(this)); 
	    		customerPanel.add(frame.nameField);
	    		// The checkbox is selected before its listener is attached, so the listener does
	    		// not run at load; the if/else below therefore sets the paired field's enabled
	    		// state and background itself.
	    		frame.customerIdCheck = new JCheckBox((String) frame.labels.get("ordCustomerId"));
	    		frame.customerIdCheck.setSelected(frame.document.isShowCustomerId());
	    		frame.customerIdCheck.addItemListener(new EnableFieldListener(this)); 
	    		customerPanel.add(frame.customerIdCheck);
				if(frame.document.isShowCustomerId()) {
	    			frame.customerIdField.setEnabled(true);
	    			frame.customerIdField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			frame.customerIdField.setEnabled(false);
	    			frame.customerIdField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		frame.customerIdField.setText(frame.document.getCustomer().getCustomerId());
				frame.customerIdField.getDocument().addDocumentListener(new SelectedTextListener(this)); 
				customerPanel.add(frame.customerIdField);
				customerPanel.add(new JLabel(frame.messages.translate("orderingFrame.address")));
				frame.addressField.setText(frame.document.getCustomer().getShippingAddress1());
				frame.addressField.getDocument().addDocumentListener(new OrderAddressTextListener(this)); 
				customerPanel.add(frame.addressField);
				customerPanel.add(new JLabel("")); 
				frame.address2Field.setText(frame.document.getCustomer().getShippingAddress2());
				frame.address2Field.getDocument().addDocumentListener(new OrderAddress2TextListener(this)); 
	    		customerPanel.add(frame.address2Field); 
	    		customerPanel.add(new JLabel(""));
				frame.cityField.setText(frame.document.getCustomer().getShippingAddress3());
	    		frame.cityField.getDocument().addDocumentListener(new AuthorTextListener2(this)); 
				customerPanel.add(frame.cityField); 
				customerPanel.add(new JLabel(""));
	    		frame.stateField.setText(frame.document.getCustomer().getShippingAddress4());
	    		frame.stateField.getDocument().addDocumentListener(new PublisherTextListener(this)); 
	    		customerPanel.add(frame.stateField); 
	    		customerPanel.add(new JLabel(""));
	    		frame.postalField.setText(frame.document.getCustomer().getShippingAddress5());
	    		frame.postalField.getDocument().addDocumentListener(new PostalTextListener(this)); 
	    		customerPanel.add(frame.postalField); 
	    		customerPanel.add(new JLabel(""));
	    		frame.countryField.setText(frame.document.getCustomer().getShippingAddress6());
	    		frame.countryField.getDocument().addDocumentListener(new PagesTextListener(this)); 
				customerPanel.add(frame.countryField);
	    		// Same pattern as the customer id: the checkbox state comes from isShowShipTel and
	    		// the field's enabled state and colour are set directly.
	    		frame.shipToBox = new JCheckBox((String) frame.labels.get("ordShipTel"));
	    		frame.shipToBox.setSelected(frame.document.isShowShipTel());
	    		frame.shipToBox.addItemListener(new EnableOptionListener(this)); 
	    		customerPanel.add(frame.shipToBox);
	    		if(frame.document.isShowShipTel()) {
	    			frame.shipToField.setEnabled(true);
	    		frame.shipToField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			frame.shipToField.setEnabled(false);
	    			frame.shipToField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		frame.shipToField.setText(frame.document.getCustomer().getShippingTel());
	    		frame.shipToField.getDocument().addDocumentListener(new PrimaryTextWatcher(this)); 
	    		customerPanel.add(frame.shipToField);
	    		// Same pattern again, tied to isShowShipVat.
	    		frame.contactBox = new JCheckBox((String) frame.labels.get("ordShipVat"));
	    		frame.contactBox.setSelected(frame.document.isShowShipVat());
	    		frame.contactBox.addItemListener(new ExtraFieldToggleListener2(this)); 
	    		customerPanel.add(frame.contactBox);
	    		if(frame.document.isShowShipVat()) {
	    			frame.contactField.setEnabled(true);
	    			frame.contactField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			frame.contactField.setEnabled(false);
	    			frame.contactField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		frame.contactField.setText(frame.document.getCustomer().getShippingVat());
	    		frame.contactField.getDocument().addDocumentListener(new SecondaryTextWatcher(this)); 
	    		customerPanel.add(frame.contactField);
	    		// With hideAllTax on, the model flag is forced to false and both the checkbox and
	    		// the field are hidden, which overrides the state set just above.
	    		if(AppSettings.hideAllTax) {
	    			frame.document.setShowShipVat(false);
	    			frame.contactBox.setVisible(false);
	    			frame.contactField.setVisible(false);
	    		}
	    		customerPanel.add(new JLabel(""));
	    		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
	    		JButton entryButton2 = new JButton(frame.messages.translate("orderingFrame.loadFromCustomerList"));
	        	entryButton2.addActionListener(new OpenCustomerDialogAction3(this));
	        	entryButton2.setRequestFocusEnabled(false);
	    		buttonPanel2.add(entryButton2);
	    		JButton saveButton4 = new JButton(frame.messages.translate("orderingFrame.addToCustomerList"));
	    		saveButton4.addActionListener(new SaveEntryAction(this));
	    		saveButton4.setRequestFocusEnabled(false);
	    		// The add-to-list button is hidden under LockOverlay; load and clear stay visible.
	    		if(LockOverlay.isLocked()) saveButton4.setVisible(false);
	    		buttonPanel2.add(saveButton4);
	    		JButton clearButton3 = new JButton(frame.messages.translate("customerFrame.clear"));
	        	clearButton3.addActionListener(new AddEntryAction(this));
	    		buttonPanel2.add(clearButton3);
	    		customerPanel.add(buttonPanel2); 
	    	// weighty 1.0 gives this row all extra vertical space in dataEntryPanel, because row 0
	    	// was added with weight 0.
	    	c.weighty = 1.0;
	        c.gridy = 1;
	    	dataEntryPanel.add(customerPanel, c);
			}

			
			
		// Absolute path of a sibling directory named after the document file plus ".files"; for
		// /docs/a.xml it is /docs/a.xml.files. The table model and both photo cell components get
		// the same path.
		String pathLabel = new File(frame.documentFile.getParent(), frame.documentFile.getName() + ".files").getAbsolutePath();
		// The table model wraps the document's line item list along with the panel, messages,
		// labels and document version.
		frame.items = new OrderTableModel(frame, frame.messages, frame.document.getLineItems(), frame.labels, frame.document.getDocVersion(), pathLabel);
		frame.itemTable = new com.garsazo.easydoc.util.ItemTable(frame.items, frame.messages); 
		frame.selectionModel = frame.itemTable.getSelectionModel();
		frame.selectionModel.addListSelectionListener(new SelectionTracker(this)); 
		// The summed weights are the divisor for every column width below, so at least one weight
		// must be nonzero.
		int columnWeightSum = 0;
		for(int column = 0; column < frame.columnWeights.length; column++) columnWeightSum += frame.columnWeights[column];
		// Separate renderer and editor instances keep painting other cells from reconfiguring the
		// component that is being edited.
		PhotoCellEditor iconRenderer = new PhotoCellEditor(pathLabel); 
		PhotoCellEditor iconEditor = new PhotoCellEditor(pathLabel); 
		TableColumnModel columnModel = frame.itemTable.getColumnModel();
		frame.itemTable.addComponentListener(new ItemColumnSizer(frame));
		int offset = 0;
	    // A saved width larger than the current table width replaces it, and the minimum column
	    // width is reset to the default width.
	    if(frame.savedWidth > frame.tableWidth) {
	  	  frame.minColumnWidth = frame.defaultColumnWidth;
	  	  frame.tableWidth = frame.savedWidth;
	    }
		// Columns are still in model order here because hidden columns are removed only after this
		// loop, so the loop index matches the FIELD_ constants.
		for(int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn modelColumn = columnModel.getColumn(column);
			// Width is the column's share of tableWidth, rounded: with weights summing to 20 and
			// tableWidth 800, a weight of 3 gives 120. A nonzero weight giving less than
			// minColumnWidth is raised to it and the shortfall is added to offset; with weight 1
			// (40) and a minimum of 50, offset grows by 10. Zero-weight columns stay at 0.
			int preferredWidth = (int) com.garsazo.easydoc.util.DateUtils.roundTo(((frame.columnWeights[column] * frame.tableWidth) / columnWeightSum), 0);
			if(frame.columnWeights[column] != 0 && preferredWidth < frame.minColumnWidth) {
				offset += frame.minColumnWidth - preferredWidth;
				preferredWidth = frame.minColumnWidth;
			}
			modelColumn.setPreferredWidth(preferredWidth);
			// Most columns are capped at their preferred width so they don't grow; each branch
			// also sets the cell alignment.
			if(column == SalesDocumentPanel.FIELD_0) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER)); 
			} else if(column == SalesDocumentPanel.FIELD_1) { // icon
				// The photo column has a fixed 190 minimum and no cap, and it uses the two
				// PhotoCellEditor instances.
				modelColumn.setMinWidth(190);
				modelColumn.setCellRenderer(iconRenderer); 
				modelColumn.setCellEditor(iconEditor); 
			} else if(column == SalesDocumentPanel.FIELD_2) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_3) {
				// This column gets a minimum but no maximum, so it is the one that absorbs spare
				// table width.
				modelColumn.setMinWidth(preferredWidth);
				// With multiline line items, the column renders and edits text areas instead of
				// single-line striped cells.
				if(AppSettings.lineItemMultiline) {
					modelColumn.setCellRenderer(new com.garsazo.easydoc.util.TextAreaCellRenderer()); 
					modelColumn.setCellEditor(new TextAreaCellEditor()); 
				} else
					modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_4) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_5) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT)); 
			} else if(column == SalesDocumentPanel.FIELD_6) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT)); 
			} else if(column == SalesDocumentPanel.FIELD_7) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT)); 
			} else if(column == SalesDocumentPanel.FIELD_8) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT)); 
			} else if(column == SalesDocumentPanel.FIELD_9) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.RIGHT)); 
			} else if(column == SalesDocumentPanel.FIELD_10) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER)); 
			} else if(column == SalesDocumentPanel.FIELD_11) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_12) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_13) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_14) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER)); 
			} else if(column == SalesDocumentPanel.FIELD_15) {
				modelColumn.setMaxWidth(preferredWidth);
				// Both timestamp columns get their own TimestampCellEditor bound to the item table
				// and a matching renderer.
				modelColumn.setCellEditor(new com.garsazo.easydoc.util.TimestampCellEditor(frame.itemTable)); 
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.TimestampCellRenderer()); 
			} else if(column == SalesDocumentPanel.FIELD_16) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellEditor(new com.garsazo.easydoc.util.TimestampCellEditor(frame.itemTable)); 
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.TimestampCellRenderer());
			}
		}
		// The accumulated offset is taken back from the free-width column so the raised columns
		// don't widen the table. It starts from getWidth, the column's current width, not its
		// preferred width; with width 300 and offset 10 both preferred and minimum become 290.
		TableColumn modelColumn = columnModel.getColumn(SalesDocumentPanel.FIELD_3); 
		int preferredWidth = modelColumn.getWidth();
			modelColumn.setPreferredWidth(preferredWidth - offset);
			modelColumn.setMinWidth(preferredWidth - offset);
		// Columns are removed from the highest index down: removing one shifts only the columns
		// after it, so getColumn(row) still finds model column row for every index not yet
		// checked. columnVisible must not be longer than the column count.
		for(int row = frame.columnVisible.length - 1; row >= 0; row--) {
			if(!frame.columnVisible[row])
		    	columnModel.removeColumn(columnModel.getColumn(row));
		}
		// Tall rows are needed when photos or multiline text are visible; the row height is scaled
		// from 60 and the table is then configured with configureTable.
		if(frame.columnVisible[SalesDocumentPanel.FIELD_1] || AppSettings.lineItemMultiline) { // icons
			frame.itemTable.setRowHeight(com.garsazo.easydoc.util.DateUtils.scaleRowHeight(60)); 
			com.garsazo.easydoc.util.DateUtils.getInstance(); com.garsazo.easydoc.util.DateUtils.configureTable(frame.itemTable, 5);
		}
		// The viewport takes the table's background so the area below the last row matches the
		// rows.
		frame.tableScroll.getViewport().setBackground(frame.itemTable.getBackground());
		frame.tableScroll.getViewport().add(frame.itemTable);
		// Form grid of 15 columns, with 3dlu gaps at columns 3, 5, 7, 9 and 13. The adds below use
		// row 1 for buttons, row 3 for totals, row 4 for the notes bar, rows 5 to 6 for the notes
		// area, row 7 for the note buttons and row 9 for the signature panel, so edits to either
		// spec must keep those positions.
		FormLayout fl = new FormLayout("pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu", 
				com.garsazo.easydoc.util.DateUtils.headerRowSpec() + ", p, p, p, pref:grow, 3dlu, p, 8dlu, p");
	    frame.formBuilder = new PanelBuilder(fl);

	    frame.formBuilder.setDefaultDialogBorder();
	    frame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

	    // The move buttons sit in columns 1 and 2 and the add, remove, clear and clear-all buttons
	    // in 4, 6, 8 and 10, leaving the odd columns between them as gaps.
	    JButton moveUpButton = new JButton(); 
		moveUpButton.setToolTipText(frame.messages.translate("tip2.up"));
		moveUpButton.setMargin(new Insets(2, 5, 2, 5));
		moveUpButton.setIcon(ImageLoader.loadIcon("images/arrowUp16.png"));
	    moveUpButton.addActionListener(new MoveUpAction2(this));
	    frame.formBuilder.add(moveUpButton, frame.cellConstraints.xy(1, 1));

	    JButton moveDownButton = new JButton();
	    moveDownButton.setToolTipText(frame.messages.translate("tip2.down"));
	    moveDownButton.setMargin(new Insets(2, 5, 2, 5));
	    moveDownButton.setIcon(ImageLoader.loadIcon("images/arrowDown16.png"));
	    moveDownButton.addActionListener(new MoveDownAction2(this));
	    frame.formBuilder.add(moveDownButton, frame.cellConstraints.xy(2, 1));
	
	    JButton addButton2 = new JButton(frame.messages.translate("button.add"));
	    addButton2.setToolTipText(frame.messages.translate("tip2.add"));
	    addButton2.addActionListener(new ItemListDialogAction(this));
	    frame.formBuilder.add(addButton2, frame.cellConstraints.xy(4, 1));
	
	    JButton removeButton5 = new JButton(frame.messages.translate("button.remove"));
	    removeButton5.setToolTipText(frame.messages.translate("tip2.remove"));
	    removeButton5.addActionListener(new RemoveSelectedAction2(this));
	    frame.formBuilder.add(removeButton5, frame.cellConstraints.xy(6, 1));
	
	    JButton clearButton4 = new JButton(frame.messages.translate("button.clear"));
	    clearButton4.setToolTipText(frame.messages.translate("tip2.clear"));
	    clearButton4.addActionListener(new DeleteSelectedAction2(this));
	    frame.formBuilder.add(clearButton4, frame.cellConstraints.xy(8, 1));
	
	    JButton clearAllButton = new JButton(frame.messages.translate("button.clearAll"));
	    clearAllButton.setToolTipText(frame.messages.translate("tip2.clearAll")); 
	    clearAllButton.addActionListener(new ClearAllAction(this));
	    frame.formBuilder.add(clearAllButton, frame.cellConstraints.xy(10, 1));
		
		// The spinner starts at the document's extra empty line count and allows 0 to 100 in steps
		// of 1; a stored value outside that range makes the SpinnerNumberModel constructor throw
		// IllegalArgumentException.
		SpinnerNumberModel numberModel = new SpinnerNumberModel(frame.document.getExtraEmptyLine(), 0, 100, 1); 
		frame.quantitySpinner = new JSpinner(numberModel);
		frame.quantitySpinner.addChangeListener(new SpinnerChangeListener4(this));
	    JPanel spinnerLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    spinnerLabelPanel.add(new JLabel(frame.messages.translate("documentFrame.extraBlankLine")));
	    spinnerLabelPanel.add(frame.quantitySpinner);
	    frame.formBuilder.add(spinnerLabelPanel, frame.cellConstraints.xyw(11, 1, 3));
	    

		JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    // FieldEnableListener is attached before setSelected, so a document that shows total
	    // quantity fires it at load. Otherwise the field is cleared and given the disabled colour
	    // here.
	    frame.totalQuantityBox = new JCheckBox((String) frame.labels.get("ordTotalQuantity"));
	    frame.totalQuantityBox.addItemListener(new FieldEnableListener(this));
	    frame.totalField.setBackground(com.garsazo.easydoc.util.Colors.TOTAL_BACKGROUND); 
		frame.totalField.setEditable(false);
	    frame.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
	    frame.totalField.setText(frame.document.getTotalQuantity() + "");
	    if(frame.document.isShowTotalQuantity())
	    	frame.totalQuantityBox.setSelected(true);
	    else{
			frame.totalField.setText("");
	    	frame.totalField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED);
	    }
	    totalPanel.add(frame.totalQuantityBox);
	    totalPanel.add(frame.totalField);
	    frame.formBuilder.add(totalPanel, frame.cellConstraints.xyw(1, 3, 15));
		
		// The note storage buttons are created before the checkbox because EditableToggleListener
		// needs them to switch their enabled state.
		JButton loadButton = new JButton(frame.messages.translate("invoiceFrame.loadFromNoteStorage"));
		JButton saveButton = new JButton(frame.messages.translate("invoiceFrame.addToNoteStorage"));
		
	    frame.notesCheckBox = new JCheckBox((String) frame.labels.get("ordNotes2"));
	    frame.notesCheckBox.addItemListener(new EditableToggleListener(this, loadButton, saveButton));
	    // Its listener is already attached, so selecting here fires it. In the other case the area
	    // is cleared and locked; the later setText from getBaseNotes still fills it in both cases.
	    if(frame.document.isShowBaseNotes())
	    	frame.notesCheckBox.setSelected(true);
	    else {
			frame.baseNotesArea.setText("");
			frame.baseNotesArea.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED);
	    	frame.baseNotesArea.setEditable(false);
	    	loadButton.setEnabled(false);
	    	saveButton.setEnabled(false);
	    }
		
		frame.infoLabel = new JLabel("");
		Font defaultFont = frame.infoLabel.getFont();
		// Same font family and size as the label's default, only italic.
		frame.infoLabel.setFont(new Font(defaultFont.getName(), defaultFont.ITALIC, defaultFont.getSize()));
		
	    JPanel noteButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0)); 
	    noteButtonPanel.add(frame.notesCheckBox);
	    noteButtonPanel.add(Box.createHorizontalStrut(10));
	    noteButtonPanel.add(frame.buildNoteButtons());
	    noteButtonPanel.add(Box.createHorizontalStrut(10));
	    noteButtonPanel.add(frame.infoLabel);
	    
	    frame.formBuilder.add(noteButtonPanel, frame.cellConstraints.xyw(1, 4, 15));
	    // Text is loaded before notesListener is attached, so loading the saved notes does not
	    // trigger NestedTextValidator2.
	    frame.baseNotesArea.setText(frame.document.getBaseNotes());
	    frame.notesListener = new com.garsazo.easydoc.util.DelayedDocumentListener(1000, new NestedTextValidator2(this));
		frame.baseNotesArea.addFocusListener(new FocusHighlightListener2(this)); 
    		frame.baseNotesArea.getDocument().addDocumentListener(frame.notesListener);
	    FastScrollPane notesScroll = new FastScrollPane(frame.baseNotesArea);
	    // The notes area spans all 15 columns and both rows 5 and 6.
	    frame.formBuilder.add(notesScroll, frame.cellConstraints.xywh(1, 5, 15, 2));
	
	    loadButton.addActionListener(new OpenOptionsAction(this));
	    saveButton.addActionListener(new CreateCodeAction(this));
	    // Under LockOverlay the save-to-storage button is hidden and the load button remains.
	    if(LockOverlay.isLocked()) saveButton.setVisible(false);
	    JPanel buttonPanel5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    buttonPanel5.add(loadButton);
	    buttonPanel5.add(Box.createHorizontalStrut(3));
	    buttonPanel5.add(saveButton);
		
	    frame.formBuilder.add(buttonPanel5, frame.cellConstraints.xyw(1, 7, 15)); 
		
		// Four content columns, for left chop and sign and right chop and sign, are grouped to
		// share one width; the growing column 4 keeps the left and right pairs apart. Rows hold
		// the checkbox, image buttons, remove buttons, a gap and the date row.
		FormLayout signLayout = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
		signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
		frame.signBuilder = new PanelBuilder(signLayout);

	    frame.signBuilder.setDefaultDialogBorder();
	    frame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
	    
		frame.lhsSignBox.setText(frame.messages.translate("orderingFrame.lhsSignBox")); 
		// The listener is attached before setSelected, so a shown left block fires it at load; the
		// date checkbox's enabled state follows the sign box state.
		frame.lhsSignBox.addItemListener(new DateEnableListener(this, lhsChopButton, lhsChopClearButton, lhsSignButton, lhsSignClearButton,
				lhsDatePickButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField)); 
		if(frame.document.isShowLeftSignBox()){
			frame.lhsSignBox.setSelected(true);
			frame.lhsDateBox.setEnabled(true);
		} else
			frame.lhsDateBox.setEnabled(false);

		frame.signBuilder.add(frame.lhsSignBox, frame.cellConstraints.xyw(1, 1, 3));
		frame.rhsSignBox.setText(frame.messages.translate("orderingFrame.rhsSignBox")); 
		// Same wiring as the left block, using ExpiryEnableListener and the right-side controls.
		frame.rhsSignBox.addItemListener(new ExpiryEnableListener(this, rhsChopButton, rhsChopClearButton, rhsSignButton, rhsSignClearButton,
				rhsDatePickButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField)); 
		if(frame.document.isShowRightSignBox()){
			frame.rhsSignBox.setSelected(true);
			frame.rhsDateBox.setEnabled(true);
		} else
			frame.rhsDateBox.setEnabled(false);
		frame.signBuilder.add(frame.rhsSignBox, frame.cellConstraints.xyw(5, 1, 3));
		
		
		
		// A thumbnail is shown only when the stored path is non-empty, not the literal "NULL" and
		// an existing file; otherwise the button shows the add-chop text. The other three image
		// buttons follow the same rule.
		if(frame.document.getLeftChop().length() > 0 && !frame.document.getLeftChop().equals("NULL") && new File(frame.document.getLeftChop()).exists()){
    		lhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(frame.document.getLeftChop()), 120));
    	} else {
    		lhsChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
			lhsChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
    	}
		lhsChopButton.setBorderPainted(true);
		lhsChopButton.setMargin(new Insets(2, 2, 2, 2));
		
		// After a file is chosen from the image extensions, the callback stores its absolute path
		// in the model and replaces the icon with a 120-size thumbnail.
		lhsChopButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(frame, frame.messages, com.garsazo.easydoc.util.ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", 
    			(java.io.File file) -> {
	                frame.document.setLeftChopValue(file.getAbsolutePath());
	                lhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(file, 120));
		}, 0));
	
		// Fixed preferred size so thumbnails and text-only buttons occupy the same cell size.
		lhsChopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(lhsChopButton, frame.cellConstraints.xy(1, 2));
		lhsChopClearButton.addActionListener(new ClearChopAction(this, lhsChopButton));
		frame.signBuilder.add(lhsChopClearButton, frame.cellConstraints.xy(1, 3));
		
		if(frame.document.getLeftSign().length() > 0 && !frame.document.getLeftSign().equals("NULL") && new File(frame.document.getLeftSign()).exists()){
    		lhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(frame.document.getLeftSign()), 120));
    	} else {
    		lhsSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
			lhsSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
    	}
		lhsSignButton.setBorderPainted(true);
		lhsSignButton.setMargin(new Insets(2, 2, 2, 2));
		
		lhsSignButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(frame, frame.messages, com.garsazo.easydoc.util.ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", 
    			(java.io.File file) -> {
	                frame.document.setLeftSignValue(file.getAbsolutePath());
	                lhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(file, 120));
		}, 0));
	
		lhsSignButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(lhsSignButton, frame.cellConstraints.xy(3, 2));
		lhsSignClearButton.addActionListener(new ClearSignAction(this, lhsSignButton));
		frame.signBuilder.add(lhsSignClearButton, frame.cellConstraints.xy(3, 3));
		
		// All four are disabled and then re-enabled only when the left block is shown, so their
		// final state depends on isShowLeftSignBox whatever the listener did when the selection
		// fired above.
		lhsChopButton.setEnabled(false);
		lhsChopClearButton.setEnabled(false);
		lhsSignButton.setEnabled(false);
		lhsSignClearButton.setEnabled(false);
		if(frame.document.isShowLeftSignBox()){
			lhsChopButton.setEnabled(true);
			lhsChopClearButton.setEnabled(true);
			lhsSignButton.setEnabled(true);
			lhsSignClearButton.setEnabled(true);
		}

		
		if(frame.document.getRightChop().length() > 0 && !frame.document.getRightChop().equals("NULL") && new File(frame.document.getRightChop()).exists()) {
        	rhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(frame.document.getRightChop()), 120));
    	} else {
    		rhsChopButton.setText(frame.messages.translate("preferencesFrame.addChop"));
			rhsChopButton.setToolTipText(frame.messages.translate("preferencesFrame.addChop"));
    	}
		rhsChopButton.setBorderPainted(true);
		rhsChopButton.setMargin(new Insets(2, 2, 2, 2));
		rhsChopButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(frame, frame.messages, com.garsazo.easydoc.util.ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addChop"), "", 
    			(java.io.File file) -> {
	                frame.document.setRightChopValue(file.getAbsolutePath());
	                rhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(file, 120));
		}, 0));
	
		rhsChopButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(rhsChopButton, frame.cellConstraints.xy(5, 2));
		
		// The right side is cleared by ResetChopAction and ResetSignAction, where the left side
		// uses ClearChopAction and ClearSignAction.
		rhsChopClearButton.addActionListener(new ResetChopAction(this, rhsChopButton));
		frame.signBuilder.add(rhsChopClearButton, frame.cellConstraints.xy(5, 3));
		
		if(frame.document.getRightSign().length() > 0 && !frame.document.getRightSign().equals("NULL") && new File(frame.document.getRightSign()).exists()){
    		rhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(frame.document.getRightSign()), 120));
    	} else {
    		rhsSignButton.setText(frame.messages.translate("preferencesFrame.addSign"));
			rhsSignButton.setToolTipText(frame.messages.translate("preferencesFrame.addSign"));
    	}
		rhsSignButton.setBorderPainted(true);
		rhsSignButton.setMargin(new Insets(2, 2, 2, 2));
		rhsSignButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(frame, frame.messages, com.garsazo.easydoc.util.ImageUtil.getImageExtensions(), frame.messages.translate("preferencesFrame.addSign"), "", 
    			(java.io.File file) -> {
	                frame.document.setRightSignValue(file.getAbsolutePath());
	                rhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(file, 120));
		}, 0));
		
		rhsSignButton.setPreferredSize(new Dimension(80, 60));
		frame.signBuilder.add(rhsSignButton, frame.cellConstraints.xy(7, 2));
		
		rhsSignClearButton.addActionListener(new ResetSignAction(this, rhsSignButton));
		frame.signBuilder.add(rhsSignClearButton, frame.cellConstraints.xy(7, 3));
		
		// Same disable-then-enable sequence as the left side, keyed on isShowRightSignBox.
		rhsChopButton.setEnabled(false);
		rhsChopClearButton.setEnabled(false);
		rhsSignButton.setEnabled(false);
		rhsSignClearButton.setEnabled(false);
		if(frame.document.isShowRightSignBox()){
			rhsChopButton.setEnabled(true);
			rhsChopClearButton.setEnabled(true);
			rhsSignButton.setEnabled(true);
			rhsSignClearButton.setEnabled(true);
		}

		// date row
		JPanel lhsSignDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
		frame.lhsDateBox.setText((String) frame.labels.get("ordSignDateL"));
		// DateToggleListener is attached before setSelected, so a stored true value fires it; the
		// picker's enabled state is then set directly from the same flag.
		frame.lhsDateBox.addItemListener(new DateToggleListener(this, lhsDatePickButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField)); 
		frame.lhsDateBox.setSelected(frame.document.isShowLeftSignDate());
		lhsDatePickButton.setEnabled(frame.document.isShowLeftSignDate());
		lhsSignDatePanel.add(frame.lhsDateBox);
		lhsSignYearField.setHorizontalAlignment(SwingConstants.CENTER);
		lhsSignMonthField.setHorizontalAlignment(SwingConstants.CENTER);
		lhsSignDayField.setHorizontalAlignment(SwingConstants.CENTER);
		// Same MIN_DATE rule and Calendar split as the issue date, applied to the left signature
		// date.
		if(frame.document.getLeftSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
			lhsSignYearField.setText("");
			lhsSignMonthField.setText("");
			lhsSignDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(frame.document.getLeftSignDate().getTime());
			lhsSignYearField.setText(cal.get(Calendar.YEAR) + "");
			lhsSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
			lhsSignDayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
		}
		lhsSignYearField.setEditable(false);
		lhsSignMonthField.setEditable(false);
		lhsSignDayField.setEditable(false);
		// Same five-character dateFormat layout as the issue date row.
		for(int row = 0; row < 5; row++) {
			switch(AppSettings.dateFormat.charAt(row)) {
				case 'Y': 
					lhsSignDatePanel.add(lhsSignYearField);     
					break;
				case 'C':
				case 'M':
				case 'F':
					lhsSignDatePanel.add(lhsSignMonthField); 
					break;
				case 'D':   
					lhsSignDatePanel.add(lhsSignDayField); 
					break;
				default:  
					lhsSignDatePanel.add(new JLabel(AppSettings.dateFormat.charAt(row) + "")); 
					break;
				}
			}
			lhsDatePickButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
			lhsDatePickButton.addActionListener(new PickLhsSignDateAction(this, lhsSignYearField, lhsSignMonthField, lhsSignDayField));
			lhsDatePickButton.setSize(20, 20); 
			lhsDatePickButton.setMargin(new Insets(0, 0, 0, 0));
			lhsDatePickButton.setRequestFocusEnabled(false);
			lhsSignDatePanel.add(lhsDatePickButton);
		// The left date row spans columns 1 to 3 and fills its cell in both directions.
		frame.signBuilder.add(lhsSignDatePanel, frame.cellConstraints.xyw(1, 5, 3, "fill, fill")); 
		
		JPanel rhsSignDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
			frame.rhsDateBox.setText((String) frame.labels.get("ordSignDateL"));
			// Mirror of the left date row, using RhsSignDateListener, PickRhsSignDateAction and
			// getRightSignDate.
			frame.rhsDateBox.addItemListener(new RhsSignDateListener(this, rhsDatePickButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField)); 
			frame.rhsDateBox.setSelected(frame.document.isShowRightSignDate());
			rhsDatePickButton.setEnabled(frame.document.isShowRightSignDate());
			rhsSignDatePanel.add(frame.rhsDateBox);
			rhsSignYearField.setHorizontalAlignment(SwingConstants.CENTER);
			rhsSignMonthField.setHorizontalAlignment(SwingConstants.CENTER);
			rhsSignDayField.setHorizontalAlignment(SwingConstants.CENTER);
			if(frame.document.getRightSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
				rhsSignYearField.setText("");
				rhsSignMonthField.setText("");
				rhsSignDayField.setText("");
			} else {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(frame.document.getRightSignDate().getTime());
				rhsSignYearField.setText(cal.get(Calendar.YEAR) + "");
				rhsSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
				rhsSignDayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
			}
			rhsSignYearField.setEditable(false);
			rhsSignMonthField.setEditable(false);
			rhsSignDayField.setEditable(false);
			for(int row = 0; row < 5; row++) {
				switch(AppSettings.dateFormat.charAt(row)) {
					case 'Y': 
						rhsSignDatePanel.add(rhsSignYearField);     
						break;
					case 'C':
					case 'M':
					case 'F':
						rhsSignDatePanel.add(rhsSignMonthField); 
						break;
					case 'D':   
						rhsSignDatePanel.add(rhsSignDayField); 
						break;
					default:  
						rhsSignDatePanel.add(new JLabel(AppSettings.dateFormat.charAt(row) + "")); 
						break;
				}
			}
			rhsDatePickButton.setToolTipText(frame.messages.translate("tip2.pickDate"));
			rhsDatePickButton.addActionListener(new PickRhsSignDateAction(this, rhsSignYearField, rhsSignMonthField, rhsSignDayField));
			rhsDatePickButton.setSize(20, 20); 
			rhsDatePickButton.setMargin(new Insets(0, 0, 0, 0));
			rhsDatePickButton.setRequestFocusEnabled(false);
			rhsSignDatePanel.add(rhsDatePickButton);
		frame.signBuilder.add(rhsSignDatePanel, frame.cellConstraints.xyw(5, 5, 3, "fill, fill"));
		
		// The finished signature panel takes form row 9 across all columns.
		frame.formBuilder.add(frame.signBuilder.getPanel(), frame.cellConstraints.xyw(1, 9, 15));

			// Template mode adds a template tab first and wraps every tab with
			// LockOverlay.wrapPanel using the current lock state; the other mode adds the same
			// five remaining tabs without wrapping. In both cases the line-item tab is a vertical
			// split with the table scroll on top and the scrolled form below.
			if(frame.templateMode) {
				frame.tabbedPane.add(frame.messages.translate("templateFrame.template"), LockOverlay.wrapPanel(frame.buildTemplatePanel(), LockOverlay.isLocked()));
				frame.tabbedPane.add(frame.messages.translate("orderingFrame.info"), LockOverlay.wrapPanel(dataEntryPanel, LockOverlay.isLocked()));
				JScrollPane prefScroll2 = new JScrollPane(frame.formBuilder.getPanel());
				JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, prefScroll2);
				JPanel entryPanel = new JPanel(new BorderLayout());
				entryPanel.add(pane, BorderLayout.CENTER);
				frame.tabbedPane.add(frame.messages.translate("orderingFrame.lineItem"), LockOverlay.wrapPanel(entryPanel, LockOverlay.isLocked()));
				frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(frame.buildPhotoPanel(), LockOverlay.isLocked()));
				frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), LockOverlay.wrapPanel(frame.buildPdfPanel(), LockOverlay.isLocked()));
				frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), LockOverlay.wrapPanel(frame.buildPrivatePanel(), LockOverlay.isLocked()));
			} else {
				frame.tabbedPane.add(frame.messages.translate("orderingFrame.info"), dataEntryPanel);
				JScrollPane prefScroll2 = new JScrollPane(frame.formBuilder.getPanel());
				JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, frame.tableScroll, prefScroll2);
				JPanel entryPanel = new JPanel(new BorderLayout());
				entryPanel.add(pane, BorderLayout.CENTER);
				frame.tabbedPane.add(frame.messages.translate("orderingFrame.lineItem"), entryPanel);
				frame.tabbedPane.add(frame.messages.translate("attachmentFrame.photoAttachment"), frame.buildPhotoPanel());
				frame.tabbedPane.add(frame.messages.translate("attachmentFrame.pdfAttachment"), frame.buildPdfPanel());
				frame.tabbedPane.add(frame.messages.translate("documentFrame.private"), frame.buildPrivatePanel());
			}
		// Vertical stack placed above the tabs: the optional colour bars, then the toolbar.
		JPanel viewPanel = new JPanel();
			viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.PAGE_AXIS));
			if(com.garsazo.easydoc.util.DateUtils.showColorBars()) {
				// This builds 8 bars, one per chart colour. colorBars and Document3.chartColors
				// must both hold at least 8 entries.
				for(int layer = 0; layer < 8; layer++) {
					// Each bar takes its colour from parseColor applied to the matching
					// Document3.chartColors entry and is stored in frame.colorBars at the same
					// index.
					frame.colorBars[layer] = new GradientPanel(com.garsazo.easydoc.util.DateUtils.parseColor(Document3.chartColors[layer]));
					viewPanel.add(frame.colorBars[layer]);
			}
		}	
		// initToolbar runs before the toolbar is built from statusTitle.
		frame.initToolbar();
		viewPanel.add(frame.documentToolBar.buildToolBar(frame.messages, frame.statusTitle));
					
		// Top stack in the NORTH slot and the scrolled tabs in CENTER of the content pane.
		frame.getContentPane().add(viewPanel, BorderLayout.NORTH);
		
		FastScrollPane tabScroll = new FastScrollPane(frame.tabbedPane); 
		frame.getContentPane().add(tabScroll, BorderLayout.CENTER);

		
		// pack sets the preferred size first; this is the size kept when no saved size exists.
		frame.pack();
		
  	    frame.afterSave();

		// Only when windowState is not "MAX" (any case): a saved size is applied if both
		// dimensions are positive, then clamped to the screen minus 20 wide and 30 high. On a
		// 1920x1080 screen a saved 2000x1100 becomes 1900x1050.
		if(!frame.windowState.equalsIgnoreCase("MAX")) {
			if(frame.savedWidth > 0 && frame.savedHeight > 0)
				frame.setSize(frame.savedWidth, frame.savedHeight); 
			int width = frame.getWidth();
			int height = frame.getHeight();
			if(width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			frame.setBounds(0, 0, width, height);
			// setLocation centres using the parent's size; setLocationRelativeTo then positions
			// the window relative to the parent and replaces that location.
			frame.setLocation(frame.parentFrame.getToolkit().getScreenSize().width / 2 - frame.parentFrame.getWidth() / 2, 
					frame.parentFrame.getToolkit().getScreenSize().height / 2 - frame.parentFrame.getHeight() / 2);
			frame.setLocationRelativeTo(frame.parentFrame);
 	    }
		frame.setResizable(true);
		frame.setVisible(true); 
		

		// Runs after all setup writes, so the settings text recorded here, only when no saved copy
		// exists yet, reflects the initialised state.
		if(frame.settings.getSavedXml().length() == 0)
			frame.settings.setSavedXml(frame.settings.getText(false));
		
		// The settings listener receives the local sign buttons and date fields because they are
		// not stored on the panel; it is registered last, so property changes made during setup do
		// not reach it.
		frame.settingsListener = new WindowStateListener2(this, lhsChopButton, lhsSignButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField,
				rhsChopButton, rhsSignButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField);
		frame.settings.addPropertyChangeListener(frame.settingsListener);
		
	}
}
