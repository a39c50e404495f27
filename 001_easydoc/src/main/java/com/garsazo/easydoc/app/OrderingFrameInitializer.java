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
	 * All widgets built here are stored on this panel's fields. Every listener receives this
	 * initializer and reaches the panel through it.
	 */
	SalesDocumentPanel parentFrame;

	/**
	 * Creates an initializer bound to the parent SalesDocumentPanel (frame).
	 *
	 * @param parentFrame the SalesDocumentPanel instance to initialize and populate.
	 */
	OrderingFrameInitializer(SalesDocumentPanel parentFrame) {
		this.parentFrame = parentFrame;
	}
	
	/**
	 * Executes UI construction for ordering-mode SalesDocumentPanel and shows the frame.
	 */
	@Override
	public final void run()
	{
		// Abort if not initialized yet
		if (!parentFrame.isReady()) return;

		// The delivery-to label from the order field set is kept on the panel before any widgets
		// are built.
		parentFrame.deliveryTo = (String) parentFrame.orderFields.get("ordDeliveryTo");
		
		// These three steps mark the panel as an order at step "SECOND" and refresh the schedule
		// label before any widgets are built.
		parentFrame.ordered = true;
		parentFrame.orderStep = "SECOND";
		parentFrame.updateScheduleLabel();

		// When the month format is "F", the month fields get 8 columns instead of 3. All three
		// date rows share this width.
		int colSize = 3;
	    if(AppSettings.monthFormat.equalsIgnoreCase("F"))
	    	 colSize = 8;
		
		JButton lhsChopButton = new JButton();
		JButton lhsChopClearButton = new JButton(parentFrame.translator.translate("button.remove"));
		JButton lhsSignButton = new JButton();
		JButton lhsSignClearButton = new JButton(parentFrame.translator.translate("button.remove"));
		
		JButton rhsChopButton = new JButton();
		JButton rhsChopClearButton = new JButton(parentFrame.translator.translate("button.remove"));
		JButton rhsSignButton = new JButton();
		JButton rhsSignClearButton = new JButton(parentFrame.translator.translate("button.remove"));
		
		JButton lhsDatePickButton = new JButton(ImageLoader.load("images/calendar24.png"));

		JTextField lhsSignYearField = new JTextField(5);
		JTextField lhsSignMonthField = new JTextField(colSize);
		JTextField lhsSignDayField = new JTextField(3);
		
		JButton rhsDatePickButton = new JButton(ImageLoader.load("images/calendar24.png"));

		JTextField rhsSignYearField = new JTextField(5);
		JTextField rhsSignMonthField = new JTextField(colSize);
		JTextField rhsSignDayField = new JTextField(3);
		
		JPanel dataEntryPanel;
		
		GridBagConstraints c;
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
			// This panel takes alternating label and component cells. The empty label keeps the
			// checkbox row in the component column.
			propsPanel.add(new JLabel(""));
				JPanel printBoxPanel = new JPanel(new BorderLayout());
				parentFrame.printBox = new JCheckBox(parentFrame.translator.translate("documentFrame.hideEmptyField"));
				if(parentFrame.document.isHideEmptyField())
					parentFrame.printBox.setSelected(true);
				parentFrame.printBox.addItemListener(new ToggleListener(this)); 
				printBoxPanel.add(parentFrame.printBox, BorderLayout.WEST);
				printBoxPanel.add(parentFrame.statusLabel, BorderLayout.EAST);
				propsPanel.add(printBoxPanel);
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordNumber")));
				JPanel numberPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				parentFrame.numberField.setText(parentFrame.document.getNumber());
				// The listener is attached before the number is filled in below. The
				// generated-number and template replacements therefore reach it as normal document
				// edits.
				parentFrame.numberField.getDocument().addDocumentListener(new DirectTextListener(this));
				// A document with no number gets the next number from the provider. When the
				// overlay is locked, such a new document also has its footer hidden.
				if(parentFrame.document.getNumber().length() == 0) {
		    		parentFrame.numberField.setText(parentFrame.numberProvider.nextNumber());
		    		if(LockOverlay.isLocked()) parentFrame.document.setHideFooter(true);
		    	}
		    	// A document whose footer is hidden and whose number is "DRAFT" (in any case) gets
		    	// a fresh number and puts the panel in draft mode.
		    	if(parentFrame.document.isHideFooter() && parentFrame.document.getNumber().equalsIgnoreCase("DRAFT")) {
		    		parentFrame.numberField.setText(parentFrame.numberProvider.nextNumber());
		    		parentFrame.draftMode = true;
		    	}
				parentFrame.numberField.setEditable(false);
				numberPanel.add(parentFrame.numberField);
				// Templates never carry a number. The document value and the field are both
				// cleared after the rules above, so a number generated there does not survive.
				if(parentFrame.isTemplate) {
					parentFrame.document.setNumber("");
					parentFrame.numberField.setText("");
					parentFrame.numberField.setToolTipText(parentFrame.translator.translate("templateFrame.noNumber"));
					}
				if(!AppSettings.numberLocked) {
					JButton editNumberButton = new JButton(ImageLoader.load("images/writeDocument24.png"));
					editNumberButton.setToolTipText(parentFrame.translator.translate("tip2.editNumber"));
					editNumberButton.addActionListener(new BrowseAction(this));
					editNumberButton.setSize(20, 20);
					editNumberButton.setMargin(new Insets(0, 0, 0, 0));
					editNumberButton.setRequestFocusEnabled(false);
					if(parentFrame.isTemplate) {
						editNumberButton.setToolTipText(parentFrame.translator.translate("templateFrame.noNumber"));
						editNumberButton.setEnabled(false);
					}
					numberPanel.add(editNumberButton);
				}
				numberPanel.add(Box.createHorizontalStrut(30));
				numberPanel.add(new JLabel(parentFrame.translator.translate("ccFrame.stamp")));
				JPanel stampPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
					// Each combo gets its own Vector built from the same stamp list, so their
					// selections are independent.
					parentFrame.stampCombo = new SizedComboBox(new Vector(parentFrame.stamps));
					parentFrame.watermarkCombo = new SizedComboBox(new Vector(parentFrame.stamps));

				parentFrame.stampCombo.setToolTipText(parentFrame.translator.translate("tip.selectStamp"));
				for(int row = 0; row < parentFrame.stamps.size(); row++) {
					com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) parentFrame.stamps.get(row);
					if(stamp.getCode().equalsIgnoreCase(parentFrame.document.getStampText())) {
						parentFrame.stampCombo.setSelectedIndex(row);
						break;
					}
				}
				// The listener is added after the saved stamp is preselected, so restoring the
				// saved choice does not fire it. If no code matches, case-insensitively, the combo
				// keeps its default selection.
				parentFrame.stampCombo.addItemListener(new SelectedTextListener(this)); 
				stampPanel.add(parentFrame.stampCombo);
				JButton importStampIconButton = new JButton(ImageLoader.load("images/more24.png"));
				importStampIconButton.setToolTipText(parentFrame.translator.translate("tip.quickAddStamp"));
				importStampIconButton.setSize(20, 20); 
				importStampIconButton.setMargin(new Insets(0, 0, 0, 0));
				importStampIconButton.setRequestFocusEnabled(false);
				importStampIconButton.addActionListener(new ImportAction(this));
				stampPanel.add(importStampIconButton);
				numberPanel.add(stampPanel);
				numberPanel.add(Box.createHorizontalStrut(30));
				numberPanel.add(new JLabel(parentFrame.translator.translate("ccFrame.watermark")));
				    JPanel waterMarkPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				    parentFrame.watermarkCombo.setToolTipText(parentFrame.translator.translate("tip.selectStamp"));
					for(int row = 0; row < parentFrame.stamps.size(); row++) {
						com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) parentFrame.stamps.get(row);
						if(stamp.getCode().equalsIgnoreCase(parentFrame.document.getWatermark())) {
							parentFrame.watermarkCombo.setSelectedIndex(row);
							break;
						}
					}
					// As with the stamp, the saved watermark is selected before the listener
					// exists, so loading does not count as a user change.
					parentFrame.watermarkCombo.addItemListener(new WatermarkSelectListener(this)); 
					waterMarkPanel.add(parentFrame.watermarkCombo);
					JButton importWatermarkIconButton = new JButton(ImageLoader.load("images/more24.png"));
					importWatermarkIconButton.setToolTipText(parentFrame.translator.translate("tip.quickAddStamp"));
					importWatermarkIconButton.setSize(20, 20); 
					importWatermarkIconButton.setMargin(new Insets(0, 0, 0, 0));
					importWatermarkIconButton.setRequestFocusEnabled(false);
					importWatermarkIconButton.addActionListener(new QuickAddWatermarkAction(this));
					waterMarkPanel.add(importWatermarkIconButton);
				numberPanel.add(waterMarkPanel);
			propsPanel.add(numberPanel);
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordDate")));
				JPanel issueDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				JTextField yearField = new JTextField(5);
				JTextField monthField = new JTextField(colSize);
				JTextField dayField = new JTextField(3);
				yearField.setHorizontalAlignment(SwingConstants.CENTER);
				monthField.setHorizontalAlignment(SwingConstants.CENTER);
				dayField.setHorizontalAlignment(SwingConstants.CENTER);
				// Dates earlier than MIN_DATE count as unset and show as empty fields.
				if(parentFrame.document.getDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
					yearField.setText("");
					monthField.setText("");
					dayField.setText("");
				} else {
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(parentFrame.document.getDate().getTime());
					yearField.setText(cal.get(Calendar.YEAR) + "");
					monthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
					dayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
				}
				yearField.setEditable(false);
				monthField.setEditable(false);
				dayField.setEditable(false);
				// AppSettings.dateOrder must have at least 5 characters, or charAt throws. Y
				// places the year field. C, M and F place the month field. D places the day field.
				// Any other character is shown as a literal separator. For example, "Y-M-D" gives
				// year, "-", month, "-", day.
				for(int row = 0; row < 5; row++) {
					switch(AppSettings.dateOrder.charAt(row)) {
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
							issueDatePanel.add(new JLabel(AppSettings.dateOrder.charAt(row) + "")); 
							break;
					}
				}
				issueDatePanel.add(new JLabel("(" + AppSettings.dateFormatLabel + ")"));
				JButton datePickButton = new JButton(ImageLoader.load("images/calendar24.png"));
				datePickButton.setToolTipText(parentFrame.translator.translate("tip2.pickDate"));
				datePickButton.addActionListener(new PickOrderDateAction(this, yearField, monthField, dayField));
				datePickButton.setSize(20, 20); 
				datePickButton.setMargin(new Insets(0, 0, 0, 0));
				datePickButton.setRequestFocusEnabled(false);
				if(parentFrame.isTemplate) {
					yearField.setText("");
					monthField.setText("");
					dayField.setText("");
					// A template keeps no issue date. The model is set to time zero and the picker
					// is disabled.
					parentFrame.document.setDate(new Timestamp(0));
					datePickButton.setEnabled(false);
					datePickButton.setToolTipText(parentFrame.translator.translate("templateFrame.noDate"));
				}
				issueDatePanel.add(datePickButton);
			propsPanel.add(issueDatePanel);
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordInvNumber")));
				JPanel subjectPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				parentFrame.subjectField.setText(parentFrame.document.findResumePoint());
				parentFrame.subjectField.getDocument().addDocumentListener(new InvoiceNumberListener2(this));
				subjectPanel.add(parentFrame.subjectField);
			propsPanel.add(subjectPanel);
			dataEntryPanel.add(propsPanel, c);

			JPanel prefPanel = new JPanel(new FormLayout2());
			prefPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(parentFrame.translator.translate("orderingFrame.details")), BorderFactory.createEmptyBorder(5,5,5,5)));
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordDeliveryDate")));
				JPanel deliveryDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				// The listener is attached before the delivery text is restored, so the restored
				// text reaches it like a user edit.
				parentFrame.dateField.getDocument().addDocumentListener(new DateTextListener2(this));
				// Stored delivery text takes priority and is shown as is, with no note appended.
				// Otherwise the timestamp is formatted with the same dateOrder rules, but only
				// when it is later than MIN_DATE.
				if(parentFrame.document.getDeliveryDateText().length() > 0) {
					parentFrame.dateField.setText(parentFrame.document.getDeliveryDateText());
				} else {
					if(parentFrame.document.getDeliveryTimestamp().getTime() > com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(parentFrame.document.getDeliveryTimestamp().getTime());
						String dateStr = "";
						for(int row = 0; row < 5; row++) {
							switch(AppSettings.dateOrder.charAt(row)) {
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
									dateStr += AppSettings.dateOrder.charAt(row); 
									break;
							}
						}
						parentFrame.dateField.setText(dateStr);
					}
					// The delivery note is appended after a space. When no date was formatted, the
					// field therefore starts with that space.
					if(parentFrame.document.getDeliveryNote().length() > 0) parentFrame.dateField.setText(parentFrame.dateField.getText() + " " + parentFrame.document.getDeliveryNote());
				}
				deliveryDatePanel.add(parentFrame.dateField);
				JButton dateButton2 = new JButton(ImageLoader.load("images/calendar24.png"));
				dateButton2.setToolTipText(parentFrame.translator.translate("tip2.pickDate"));
				dateButton2.addActionListener(new DatePickerAction4(this));
				dateButton2.setSize(20, 20); 
				dateButton2.setMargin(new Insets(0, 0, 0, 0));
				dateButton2.setRequestFocusEnabled(false);
				deliveryDatePanel.add(dateButton2);
			propsPanel.add(deliveryDatePanel);
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordDeliveryTerm")));
				JPanel termPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
				parentFrame.shippingTermCombo = new SizedComboBox(new Vector(parentFrame.shippingTerms), true);
				for(int row = 0; row < parentFrame.shippingTerms.size(); row++) {
					com.garsazo.easydoc.report.ReferenceStatus term = (com.garsazo.easydoc.report.ReferenceStatus) parentFrame.shippingTerms.get(row);
					if(term.getCode().equalsIgnoreCase(parentFrame.document.toJson())) {
						parentFrame.shippingTermCombo.setSelectedIndex(row);
						break;
					}
				}
				// The saved shipping term is matched by code without regard to case, and the
				// listener is added only afterwards so the initial selection does not fire it.
				parentFrame.shippingTermCombo.addItemListener(new ComboSelectionListener3(this)); 
				parentFrame.shippingTermCombo.setToolTipText(parentFrame.translator.translate("tip.selectShippingTerm"));
				termPanel.add(parentFrame.shippingTermCombo);
				JButton importIconButton = new JButton(ImageLoader.load("images/more24.png"));
				importIconButton.setToolTipText(parentFrame.translator.translate("tip.quickAddShippingTerm"));
				importIconButton.setSize(20, 20); 
				importIconButton.setMargin(new Insets(0, 0, 0, 0));
				importIconButton.setRequestFocusEnabled(false);
				importIconButton.addActionListener(new ShippingAction(this));
				termPanel.add(importIconButton);
			propsPanel.add(termPanel);
			propsPanel.add(new JLabel((String) parentFrame.orderFields.get("ordNotes")));
				parentFrame.memoArea.setText(parentFrame.document.cellTypeOrdinals());
				parentFrame.memoArea.getDocument().addDocumentListener(new TrimmedTextListener(this));
				propsPanel.add(new FastScrollPane(parentFrame.memoArea));
			parentFrame.addHeaderFields(parentFrame, propsPanel);
			
			// if shipping
			if(parentFrame.isShipping) {
				// The address panel reads ten labels by position. Indices 1 to 4 are deliberately
				// blank.
				String[] shipFields = new String[10];
				shipFields[0] = parentFrame.translator.translate("orderingFrame.payInfo");
				shipFields[1] = "";
				shipFields[2] = "";
				shipFields[3] = "";
				shipFields[4] = "";
				shipFields[5] = (String) parentFrame.orderFields.get("ordDeliveryTo");
				shipFields[6] = parentFrame.translator.translate("orderingFrame.address");
				shipFields[7] = (String) parentFrame.orderFields.get("ordShipTel");
				shipFields[8] = (String) parentFrame.orderFields.get("ordShipVat");
				shipFields[9] = (String) parentFrame.orderFields.get("ordCustomerId");
				
				c.gridx = 0;
				c.gridy = 1;
				dataEntryPanel.add(parentFrame.buildAddressPanel(shipFields, "SHIP"), c);
				
				
			} else {
			JPanel customerPanel = new JPanel(new FormLayout2());
			customerPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(parentFrame.translator.translate("orderingFrame.customerInfo")), BorderFactory.createEmptyBorder(5,5,5,5)));
				customerPanel.add(new JLabel((String) parentFrame.orderFields.get("ordDeliveryTo"))); 
				parentFrame.nameField.setText(parentFrame.document.getCustomer().getName());
	    		parentFrame.nameField.getDocument().addDocumentListener(new HeaderTextListener2(this)); 
	    		customerPanel.add(parentFrame.nameField);
	    		parentFrame.taxIdBox = new JCheckBox((String) parentFrame.orderFields.get("ordCustomerId"));
	    		parentFrame.taxIdBox.setSelected(parentFrame.document.isShowCustomerId());
	    		parentFrame.taxIdBox.addItemListener(new EnableFieldListener(this)); 
	    		customerPanel.add(parentFrame.taxIdBox);
				// The field's enabled state and colour follow the saved show flag. The checkbox
				// listener keeps them in step afterwards.
				if(parentFrame.document.isShowCustomerId()) {
	    			parentFrame.taxIdField.setEnabled(true);
	    			parentFrame.taxIdField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			parentFrame.taxIdField.setEnabled(false);
	    			parentFrame.taxIdField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		parentFrame.taxIdField.setText(parentFrame.document.getCustomer().getTaxId());
				parentFrame.taxIdField.getDocument().addDocumentListener(new CustomerIdTextListener(this)); 
				customerPanel.add(parentFrame.taxIdField);
				customerPanel.add(new JLabel(parentFrame.translator.translate("orderingFrame.address")));
				parentFrame.addressField.setText(parentFrame.document.getCustomer().getAddress());
				parentFrame.addressField.getDocument().addDocumentListener(new TitleTextListener(this)); 
				customerPanel.add(parentFrame.addressField);
				customerPanel.add(new JLabel("")); 
				parentFrame.address2Field.setText(parentFrame.document.getCustomer().getAddress2());
				parentFrame.address2Field.getDocument().addDocumentListener(new SubtitleTextListener(this)); 
	    		customerPanel.add(parentFrame.address2Field); 
	    		customerPanel.add(new JLabel(""));
				parentFrame.cityField.setText(parentFrame.document.getCustomer().getCity());
	    		parentFrame.cityField.getDocument().addDocumentListener(new AuthorTextListener2(this)); 
				customerPanel.add(parentFrame.cityField); 
				customerPanel.add(new JLabel(""));
	    		parentFrame.stateField.setText(parentFrame.document.getCustomer().getState());
	    		parentFrame.stateField.getDocument().addDocumentListener(new PublisherTextListener(this)); 
	    		customerPanel.add(parentFrame.stateField); 
	    		customerPanel.add(new JLabel(""));
	    		parentFrame.postalField.setText(parentFrame.document.getCustomer().getPostal());
	    		parentFrame.postalField.getDocument().addDocumentListener(new YearTextListener(this)); 
	    		customerPanel.add(parentFrame.postalField); 
	    		customerPanel.add(new JLabel(""));
	    		parentFrame.countryField.setText(parentFrame.document.getCustomer().getCountry());
	    		parentFrame.countryField.getDocument().addDocumentListener(new PagesTextListener(this)); 
				customerPanel.add(parentFrame.countryField);
	    		parentFrame.shipToBox = new JCheckBox((String) parentFrame.orderFields.get("ordShipTel"));
	    		parentFrame.shipToBox.setSelected(parentFrame.document.isShowShipTel());
	    		parentFrame.shipToBox.addItemListener(new EnableOptionListener(this)); 
	    		customerPanel.add(parentFrame.shipToBox);
	    		if(parentFrame.document.isShowShipTel()) {
	    			parentFrame.shipToField.setEnabled(true);
	    		parentFrame.shipToField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			parentFrame.shipToField.setEnabled(false);
	    			parentFrame.shipToField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		parentFrame.shipToField.setText(parentFrame.document.getCustomer().getShipTel());
	    		parentFrame.shipToField.getDocument().addDocumentListener(new PrimaryTextWatcher(this)); 
	    		customerPanel.add(parentFrame.shipToField);
	    		parentFrame.contactBox = new JCheckBox((String) parentFrame.orderFields.get("ordShipVat"));
	    		parentFrame.contactBox.setSelected(parentFrame.document.isShowShipVat());
	    		parentFrame.contactBox.addItemListener(new ExtraFieldToggleListener2(this)); 
	    		customerPanel.add(parentFrame.contactBox);
	    		if(parentFrame.document.isShowShipVat()) {
	    			parentFrame.contactField.setEnabled(true);
	    			parentFrame.contactField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_ENABLED); 
	    		} else {
	    			parentFrame.contactField.setEnabled(false);
	    			parentFrame.contactField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED); 
	    		}
	    		parentFrame.contactField.setText(parentFrame.document.getCustomer().getShipVat());
	    		parentFrame.contactField.getDocument().addDocumentListener(new SecondaryTextWatcher(this)); 
	    		customerPanel.add(parentFrame.contactField);
	    		// This setting overrides the saved flag. The document is forced to hide the VAT
	    		// field even though the checkbox was restored from it above.
	    		if(AppSettings.hideShipVat) {
	    			parentFrame.document.setShowShipVat(false);
	    			parentFrame.contactBox.setVisible(false);
	    			parentFrame.contactField.setVisible(false);
	    		}
	    		customerPanel.add(new JLabel(""));
	    		JPanel buttonPanel2 = new JPanel(new FlowLayout(FlowLayout.TRAILING));
	    		JButton entryButton2 = new JButton(parentFrame.translator.translate("orderingFrame.loadFromCustomerList"));
	        	entryButton2.addActionListener(new OpenSettingsAction2(this));
	        	entryButton2.setRequestFocusEnabled(false);
	    		buttonPanel2.add(entryButton2);
	    		JButton saveButton4 = new JButton(parentFrame.translator.translate("orderingFrame.addToCustomerList"));
	    		saveButton4.addActionListener(new SaveEntryAction(this));
	    		saveButton4.setRequestFocusEnabled(false);
	    		if(LockOverlay.isLocked()) saveButton4.setVisible(false);
	    		buttonPanel2.add(saveButton4);
	    		JButton clearButton3 = new JButton(parentFrame.translator.translate("customerFrame.clear"));
	        	clearButton3.addActionListener(new AddEntryAction(this));
	    		buttonPanel2.add(clearButton3);
	    		customerPanel.add(buttonPanel2); 
	    	// Only the customer panel is given vertical weight, so it takes the extra height. In
	    	// the shipping branch weighty stays 0.
	    	c.weighty = 1.0;
	        c.gridy = 1;
	    	dataEntryPanel.add(customerPanel, c);
			}

			
			
		// Line item photos live in a folder next to the document file, named after the document
		// with ".files" appended. For example, /docs/a.xml uses /docs/a.xml.files. The table model
		// and both photo cell editors get the same path.
		String pathLabel = new File(parentFrame.documentFile.getParent(), parentFrame.documentFile.getName() + ".files").getAbsolutePath();
		parentFrame.items = new OrderTableModel(parentFrame, parentFrame.translator, parentFrame.document.getLineItems(), parentFrame.orderFields, parentFrame.document.getIndex(), pathLabel);
		parentFrame.itemTable = new com.garsazo.easydoc.util.ItemTable(parentFrame.items, parentFrame.translator); 
		parentFrame.selectionModel = parentFrame.itemTable.getSelectionModel();
		parentFrame.selectionModel.addListSelectionListener(new SelectionTracker(this)); 
		int columnWeightSum = 0;
		// This is the divisor for the proportional widths below. Every column's share is measured
		// against this sum.
		for(int column = 0; column < parentFrame.columnWeights.length; column++) columnWeightSum += parentFrame.columnWeights[column];
		PhotoCellEditor iconRenderer = new PhotoCellEditor(pathLabel); 
		PhotoCellEditor iconEditor = new PhotoCellEditor(pathLabel); 
		TableColumnModel columnModel = parentFrame.itemTable.getColumnModel();
		int offset = 0;
	    // A saved window width larger than the budget replaces the budget and resets the minimum
	    // to its base value. Column shares then scale to the wider window.
	    if(parentFrame.savedWidth > parentFrame.columnWidthBudget) {
	  	  parentFrame.minColumnWidth = parentFrame.baseMinColumnWidth;
	  	  parentFrame.columnWidthBudget = parentFrame.savedWidth;
	    }
		for(int column = 0; column < columnModel.getColumnCount(); column++) {
			TableColumn modelColumn = columnModel.getColumn(column);
			// Each column gets a share of the width budget in proportion to its weight, rounded to
			// a whole number. For example, a weight of 3 out of a summed weight of 20, with a
			// budget of 1000, gives 150.
			int preferredWidth = (int) com.garsazo.easydoc.util.DateUtils.roundTo(((parentFrame.columnWeights[column] * parentFrame.columnWidthBudget) / columnWeightSum), 0);
			// Zero-weight columns are exempt from the minimum width. For any other column, the
			// width added to reach the minimum is counted in offset. For example, with a minimum
			// of 40 and a computed width of 25, the column is set to 40 and offset grows by 15.
			if(parentFrame.columnWeights[column] != 0 && preferredWidth < parentFrame.minColumnWidth) {
				offset += parentFrame.minColumnWidth - preferredWidth;
				preferredWidth = parentFrame.minColumnWidth;
			}
			modelColumn.setPreferredWidth(preferredWidth);
			// This chain compares loop positions with the FIELD_ model indices. That only works
			// because it runs before any hidden column is removed, while view and model positions
			// still match.
			if(column == SalesDocumentPanel.FIELD_0) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.CENTER)); 
			} else if(column == SalesDocumentPanel.FIELD_1) { // icon
				// The photo column has a fixed minimum of 190, whatever its weight.
				modelColumn.setMinWidth(190);
				modelColumn.setCellRenderer(iconRenderer); 
				modelColumn.setCellEditor(iconEditor); 
			} else if(column == SalesDocumentPanel.FIELD_2) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.StripedTableCellRenderer(SwingConstants.LEFT)); 
			} else if(column == SalesDocumentPanel.FIELD_3) {
				modelColumn.setMinWidth(preferredWidth);
				if(AppSettings.multiLineNames) {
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
				modelColumn.setCellEditor(new com.garsazo.easydoc.util.TimestampCellEditor(parentFrame.itemTable)); 
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.TimestampCellRenderer()); 
			} else if(column == SalesDocumentPanel.FIELD_16) {
				modelColumn.setMaxWidth(preferredWidth);
				modelColumn.setCellEditor(new com.garsazo.easydoc.util.TimestampCellEditor(parentFrame.itemTable)); 
				modelColumn.setCellRenderer(new com.garsazo.easydoc.util.TimestampCellRenderer());
			}
		}
		// The extra width handed out to reach minimums is taken back from the FIELD_3 column, as
		// both its preferred and its minimum width. This keeps the total close to the budget. It
		// uses the column's current width, because no layout has run yet.
		TableColumn modelColumn = columnModel.getColumn(SalesDocumentPanel.FIELD_3); 
		int preferredWidth = modelColumn.getWidth();
			modelColumn.setPreferredWidth(preferredWidth - offset);
			modelColumn.setMinWidth(preferredWidth - offset);
		// Hidden columns are removed from the highest index down. Each removal shifts the view
		// indices after it, so going downwards keeps every lower index pointing at the column it
		// names. The indices here are model indices, which line up with view indices only because
		// nothing has been removed yet.
		for(int row = parentFrame.columnVisible.length - 1; row >= 0; row--) {
			if(!parentFrame.columnVisible[row])
		    	columnModel.removeColumn(columnModel.getColumn(row));
		}
		// Rows are made taller (60 before scaling) when the photo column is visible or names span
		// several lines.
		if(parentFrame.columnVisible[SalesDocumentPanel.FIELD_1] || AppSettings.multiLineNames) { // icons
			parentFrame.itemTable.setRowHeight(com.garsazo.easydoc.util.DateUtils.scaleRowHeight(60)); 
			com.garsazo.easydoc.util.DateUtils.prepareLayout(); com.garsazo.easydoc.util.DateUtils.configureTable(parentFrame.itemTable, 5);
		}
		parentFrame.itemScroll.getViewport().setBackground(parentFrame.itemTable.getBackground());
		parentFrame.itemScroll.getViewport().add(parentFrame.itemTable);
		// This layout has 15 columns. The buttons use columns 1, 2, 4, 6, 8 and 10, the spinner
		// spans 11 to 13, and full-width rows span all 15. Rows come after the header spec.
		FormLayout fl = new FormLayout("pref, pref, 3dlu, 42dlu, 3dlu, pref, 3dlu, 42dlu, 3dlu, pref, pref:grow, 90dlu, 3dlu, 90dlu, 10dlu", 
				com.garsazo.easydoc.util.DateUtils.headerRowSpec() + ", p, p, p, pref:grow, 3dlu, p, 8dlu, p");
	    parentFrame.formBuilder = new PanelBuilder(fl);

	    parentFrame.formBuilder.setDefaultDialogBorder();
	    parentFrame.formBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));

	    JButton moveUpButton = new JButton(); 
		moveUpButton.setToolTipText(parentFrame.translator.translate("tip2.up"));
		moveUpButton.setMargin(new Insets(2, 5, 2, 5));
		moveUpButton.setIcon(ImageLoader.load("images/arrowUp16.png"));
	    moveUpButton.addActionListener(new MoveUpAction2(this));
	    parentFrame.formBuilder.add(moveUpButton, parentFrame.cells.xy(1, 1));

	    JButton moveDownButton = new JButton();
	    moveDownButton.setToolTipText(parentFrame.translator.translate("tip2.down"));
	    moveDownButton.setMargin(new Insets(2, 5, 2, 5));
	    moveDownButton.setIcon(ImageLoader.load("images/arrowDown16.png"));
	    moveDownButton.addActionListener(new MoveDownAction2(this));
	    parentFrame.formBuilder.add(moveDownButton, parentFrame.cells.xy(2, 1));
	
	    JButton addButton2 = new JButton(parentFrame.translator.translate("button.add"));
	    addButton2.setToolTipText(parentFrame.translator.translate("tip2.add"));
	    addButton2.addActionListener(new TimestampAction(this));
	    parentFrame.formBuilder.add(addButton2, parentFrame.cells.xy(4, 1));
	
	    JButton removeButton5 = new JButton(parentFrame.translator.translate("button.remove"));
	    removeButton5.setToolTipText(parentFrame.translator.translate("tip2.remove"));
	    removeButton5.addActionListener(new RemoveSelectedAction2(this));
	    parentFrame.formBuilder.add(removeButton5, parentFrame.cells.xy(6, 1));
	
	    JButton clearButton4 = new JButton(parentFrame.translator.translate("button.clear"));
	    clearButton4.setToolTipText(parentFrame.translator.translate("tip2.clear"));
	    clearButton4.addActionListener(new DeleteSelectedAction2(this));
	    parentFrame.formBuilder.add(clearButton4, parentFrame.cells.xy(8, 1));
	
	    JButton clearAllButton = new JButton(parentFrame.translator.translate("button.clearAll"));
	    clearAllButton.setToolTipText(parentFrame.translator.translate("tip2.clearAll")); 
	    clearAllButton.addActionListener(new ClearAllAction(this));
	    parentFrame.formBuilder.add(clearAllButton, parentFrame.cells.xy(10, 1));
		
		// The spinner allows 0 to 100 extra blank lines in steps of 1. SpinnerNumberModel throws
		// IllegalArgumentException if the saved value is outside that range.
		SpinnerNumberModel numberModel = new SpinnerNumberModel(parentFrame.document.getExtraEmptyLine(), 0, 100, 1); 
		parentFrame.quantitySpinner = new JSpinner(numberModel);
		parentFrame.quantitySpinner.addChangeListener(new SpinnerChangeListener4(this));
	    JPanel spinnerLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    spinnerLabelPanel.add(new JLabel(parentFrame.translator.translate("documentFrame.extraBlankLine")));
	    spinnerLabelPanel.add(parentFrame.quantitySpinner);
	    parentFrame.formBuilder.add(spinnerLabelPanel, parentFrame.cells.xyw(11, 1, 3));
	    
	    parentFrame.formBuilder.add(parentFrame.buildItemButtons(), parentFrame.cells.xyw(1, 2, 15)); 

		JPanel totalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
	    parentFrame.lockBox = new JCheckBox((String) parentFrame.orderFields.get("ordTotalQuantity"));
	    // The listener is attached before the box is restored, so selecting it for a visible total
	    // goes through the listener. A hidden total leaves the box unselected, which fires no
	    // event, so the field is cleared and greyed directly.
	    parentFrame.lockBox.addItemListener(new FieldEnableListener(this));
	    parentFrame.totalField.setBackground(com.garsazo.easydoc.util.Colors.TOTAL_BACKGROUND); 
		parentFrame.totalField.setEditable(false);
	    parentFrame.totalField.setHorizontalAlignment(SwingConstants.RIGHT);
	    parentFrame.totalField.setText(parentFrame.document.getTotal() + "");
	    if(parentFrame.document.isTotalVisible())
	    	parentFrame.lockBox.setSelected(true);
	    else{
			parentFrame.totalField.setText("");
	    	parentFrame.totalField.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED);
	    }
	    totalPanel.add(parentFrame.lockBox);
	    totalPanel.add(parentFrame.totalField);
	    parentFrame.formBuilder.add(totalPanel, parentFrame.cells.xyw(1, 3, 15));
		
		JButton loadButton = new JButton(parentFrame.translator.translate("invoiceFrame.loadFromNoteStorage"));
		JButton saveButton = new JButton(parentFrame.translator.translate("invoiceFrame.addToNoteStorage"));
		
	    // The listener is added before the box is selected, so a saved "show" flag fires it and it
	    // sets up the notes area and both buttons. An unselected box fires no event, so the else
	    // branch sets the disabled state by hand.
	    parentFrame.notesCheckBox = new JCheckBox((String) parentFrame.orderFields.get("ordNotes2"));
	    parentFrame.notesCheckBox.addItemListener(new EditableToggleListener(this, loadButton, saveButton));
	    if(parentFrame.document.isShowBaseNotes())
	    	parentFrame.notesCheckBox.setSelected(true);
	    else {
			parentFrame.notesArea.setText("");
			parentFrame.notesArea.setBackground(com.garsazo.easydoc.util.Colors.FIELD_DISABLED);
	    	parentFrame.notesArea.setEditable(false);
	    	loadButton.setEnabled(false);
	    	saveButton.setEnabled(false);
	    }
		
		parentFrame.infoLabel = new JLabel("");
		Font defaultFont = parentFrame.infoLabel.getFont();
		parentFrame.infoLabel.setFont(new Font(defaultFont.getName(), defaultFont.ITALIC, defaultFont.getSize()));
		
	    JPanel noteButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 0)); 
	    noteButtonPanel.add(parentFrame.notesCheckBox);
	    noteButtonPanel.add(Box.createHorizontalStrut(10));
	    noteButtonPanel.add(parentFrame.buildNoteButtons());
	    noteButtonPanel.add(Box.createHorizontalStrut(10));
	    noteButtonPanel.add(parentFrame.infoLabel);
	    
	    parentFrame.formBuilder.add(noteButtonPanel, parentFrame.cells.xyw(1, 4, 15));
	    // The saved notes are loaded before the delayed listener is attached, so loading does not
	    // start the validator. This assignment also replaces the cleared text set above for hidden
	    // notes.
	    parentFrame.notesArea.setText(parentFrame.document.getBaseNotes());
	    parentFrame.notesListener = new com.garsazo.easydoc.util.DelayedDocumentListener(1000, new NestedTextValidator2(this));
		parentFrame.notesArea.addFocusListener(new FocusHighlightListener2(this)); 
    		// Only edits made after loading reach the delayed validator.
    		parentFrame.notesArea.getDocument().addDocumentListener(parentFrame.notesListener);
	    FastScrollPane notesScroll = new FastScrollPane(parentFrame.notesArea);
	    parentFrame.formBuilder.add(notesScroll, parentFrame.cells.xywh(1, 5, 15, 2));
	
	    loadButton.addActionListener(new OpenOptionsAction(this));
	    saveButton.addActionListener(new CreateCodeAction(this));
	    if(LockOverlay.isLocked()) saveButton.setVisible(false);
	    JPanel buttonPanel5 = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    buttonPanel5.add(loadButton);
	    buttonPanel5.add(Box.createHorizontalStrut(3));
	    buttonPanel5.add(saveButton);
		
	    parentFrame.formBuilder.add(buttonPanel5, parentFrame.cells.xyw(1, 7, 15)); 
		
		// The four fill columns hold the left chop, left sign, right chop and right sign. Column 4
		// grows with weight 5, pushing the right pair to the far side.
		FormLayout signLayout = new FormLayout("f:p:g, 3dlu, f:p:g, 0:grow(5.0), f:p:g, 3dlu, f:p:g, 10dlu", "p, p, p, 3dlu, p");
		// Grouping columns 1, 3, 5 and 7 gives all four image buttons equal widths.
		signLayout.setColumnGroups(new int[][] {{1, 3, 5, 7}});
		parentFrame.signBuilder = new PanelBuilder(signLayout);

	    parentFrame.signBuilder.setDefaultDialogBorder();
	    parentFrame.signBuilder.setBorder(new EmptyBorder(5, 10, 5, 10));
	    
		parentFrame.lhsSignBox.setText(parentFrame.translator.translate("orderingFrame.lhsSignBox")); 
		// The listener is registered before the saved flag selects the box, so a shown sign box
		// fires it with the chop, sign and date controls it manages.
		parentFrame.lhsSignBox.addItemListener(new DateEnableListener(this, lhsChopButton, lhsChopClearButton, lhsSignButton, lhsSignClearButton,
				lhsDatePickButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField)); 
		if(parentFrame.document.isShowLeftSignBox()){
			parentFrame.lhsSignBox.setSelected(true);
			parentFrame.lhsDateBox.setEnabled(true);
		} else
			parentFrame.lhsDateBox.setEnabled(false);

		parentFrame.signBuilder.add(parentFrame.lhsSignBox, parentFrame.cells.xyw(1, 1, 3));
		parentFrame.rhsSignBox.setText(parentFrame.translator.translate("orderingFrame.rhsSignBox")); 
		parentFrame.rhsSignBox.addItemListener(new ExpiryEnableListener(this, rhsChopButton, rhsChopClearButton, rhsSignButton, rhsSignClearButton,
				rhsDatePickButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField)); 
		if(parentFrame.document.isShowRightSignBox()){
			parentFrame.rhsSignBox.setSelected(true);
			parentFrame.rhsDateBox.setEnabled(true);
		} else
			parentFrame.rhsDateBox.setEnabled(false);
		parentFrame.signBuilder.add(parentFrame.rhsSignBox, parentFrame.cells.xyw(5, 1, 3));
		
		
		
		// A stored chop path is used only if it is non-empty, is not the literal "NULL" and names
		// an existing file. Otherwise the button shows the "add" text instead of an image.
		if(parentFrame.document.getLeftChop().length() > 0 && !parentFrame.document.getLeftChop().equals("NULL") && new File(parentFrame.document.getLeftChop()).exists()){
    		lhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(new File(parentFrame.document.getLeftChop()), 120));
    	} else {
    		lhsChopButton.setText(parentFrame.translator.translate("preferencesFrame.addChop"));
			lhsChopButton.setToolTipText(parentFrame.translator.translate("preferencesFrame.addChop"));
    	}
		lhsChopButton.setBorderPainted(true);
		lhsChopButton.setMargin(new Insets(2, 2, 2, 2));
		
		// The chosen file's absolute path is written straight into the document, and the icon is
		// rescaled to 120.
		lhsChopButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(parentFrame, parentFrame.translator, com.garsazo.easydoc.util.ImageUtil.imageFilter(), parentFrame.translator.translate("preferencesFrame.addChop"), "", 
    			(java.io.File file) -> {
	                parentFrame.document.setLeftChopValue(file.getAbsolutePath());
	                lhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(file, 120));
		}, 0));
	
		lhsChopButton.setPreferredSize(new Dimension(80, 60));
		parentFrame.signBuilder.add(lhsChopButton, parentFrame.cells.xy(1, 2));
		lhsChopClearButton.addActionListener(new ClearChopAction(this, lhsChopButton));
		parentFrame.signBuilder.add(lhsChopClearButton, parentFrame.cells.xy(1, 3));
		
		if(parentFrame.document.getLeftSign().length() > 0 && !parentFrame.document.getLeftSign().equals("NULL") && new File(parentFrame.document.getLeftSign()).exists()){
    		lhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(new File(parentFrame.document.getLeftSign()), 120));
    	} else {
    		lhsSignButton.setText(parentFrame.translator.translate("preferencesFrame.addSign"));
			lhsSignButton.setToolTipText(parentFrame.translator.translate("preferencesFrame.addSign"));
    	}
		lhsSignButton.setBorderPainted(true);
		lhsSignButton.setMargin(new Insets(2, 2, 2, 2));
		
		lhsSignButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(parentFrame, parentFrame.translator, com.garsazo.easydoc.util.ImageUtil.imageFilter(), parentFrame.translator.translate("preferencesFrame.addSign"), "", 
    			(java.io.File file) -> {
	                parentFrame.document.setLeftSignValue(file.getAbsolutePath());
	                lhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(file, 120));
		}, 0));
	
		lhsSignButton.setPreferredSize(new Dimension(80, 60));
		parentFrame.signBuilder.add(lhsSignButton, parentFrame.cells.xy(3, 2));
		lhsSignClearButton.addActionListener(new ClearSignAction(this, lhsSignButton));
		parentFrame.signBuilder.add(lhsSignClearButton, parentFrame.cells.xy(3, 3));
		
		// Whatever the listener did when the box was restored, all four left buttons end up
		// enabled only when the saved flag shows the left sign box.
		lhsChopButton.setEnabled(false);
		lhsChopClearButton.setEnabled(false);
		lhsSignButton.setEnabled(false);
		lhsSignClearButton.setEnabled(false);
		if(parentFrame.document.isShowLeftSignBox()){
			lhsChopButton.setEnabled(true);
			lhsChopClearButton.setEnabled(true);
			lhsSignButton.setEnabled(true);
			lhsSignClearButton.setEnabled(true);
		}

		
		if(parentFrame.document.getRightChop().length() > 0 && !parentFrame.document.getRightChop().equals("NULL") && new File(parentFrame.document.getRightChop()).exists()) {
        	rhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(new File(parentFrame.document.getRightChop()), 120));
    	} else {
    		rhsChopButton.setText(parentFrame.translator.translate("preferencesFrame.addChop"));
			rhsChopButton.setToolTipText(parentFrame.translator.translate("preferencesFrame.addChop"));
    	}
		rhsChopButton.setBorderPainted(true);
		rhsChopButton.setMargin(new Insets(2, 2, 2, 2));
		rhsChopButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(parentFrame, parentFrame.translator, com.garsazo.easydoc.util.ImageUtil.imageFilter(), parentFrame.translator.translate("preferencesFrame.addChop"), "", 
    			(java.io.File file) -> {
	                parentFrame.document.setRightChopValue(file.getAbsolutePath());
	                rhsChopButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(file, 120));
		}, 0));
	
		rhsChopButton.setPreferredSize(new Dimension(80, 60));
		parentFrame.signBuilder.add(rhsChopButton, parentFrame.cells.xy(5, 2));
		
		rhsChopClearButton.addActionListener(new ResetChopAction(this, rhsChopButton));
		parentFrame.signBuilder.add(rhsChopClearButton, parentFrame.cells.xy(5, 3));
		
		if(parentFrame.document.getRightSign().length() > 0 && !parentFrame.document.getRightSign().equals("NULL") && new File(parentFrame.document.getRightSign()).exists()){
    		rhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(new File(parentFrame.document.getRightSign()), 120));
    	} else {
    		rhsSignButton.setText(parentFrame.translator.translate("preferencesFrame.addSign"));
			rhsSignButton.setToolTipText(parentFrame.translator.translate("preferencesFrame.addSign"));
    	}
		rhsSignButton.setBorderPainted(true);
		rhsSignButton.setMargin(new Insets(2, 2, 2, 2));
		rhsSignButton.addActionListener(new com.garsazo.easydoc.util.FileChooserAction(parentFrame, parentFrame.translator, com.garsazo.easydoc.util.ImageUtil.imageFilter(), parentFrame.translator.translate("preferencesFrame.addSign"), "", 
    			(java.io.File file) -> {
	                parentFrame.document.setRightSignValue(file.getAbsolutePath());
	                rhsSignButton.setIcon(com.garsazo.easydoc.util.ImageUtil.scaledIcon(file, 120));
		}, 0));
		
		rhsSignButton.setPreferredSize(new Dimension(80, 60));
		parentFrame.signBuilder.add(rhsSignButton, parentFrame.cells.xy(7, 2));
		
		rhsSignClearButton.addActionListener(new ResetSignAction(this, rhsSignButton));
		parentFrame.signBuilder.add(rhsSignClearButton, parentFrame.cells.xy(7, 3));
		
		rhsChopButton.setEnabled(false);
		rhsChopClearButton.setEnabled(false);
		rhsSignButton.setEnabled(false);
		rhsSignClearButton.setEnabled(false);
		if(parentFrame.document.isShowRightSignBox()){
			rhsChopButton.setEnabled(true);
			rhsChopClearButton.setEnabled(true);
			rhsSignButton.setEnabled(true);
			rhsSignClearButton.setEnabled(true);
		}

		// date row
		JPanel lhsSignDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
		parentFrame.lhsDateBox.setText((String) parentFrame.orderFields.get("ordSignDateL"));
		// The listener is attached first, so restoring a checked date box fires it. The pick
		// button is then set directly from the same saved flag.
		parentFrame.lhsDateBox.addItemListener(new DateToggleListener(this, lhsDatePickButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField)); 
		parentFrame.lhsDateBox.setSelected(parentFrame.document.isShowLeftSignDate());
		lhsDatePickButton.setEnabled(parentFrame.document.isShowLeftSignDate());
		lhsSignDatePanel.add(parentFrame.lhsDateBox);
		lhsSignYearField.setHorizontalAlignment(SwingConstants.CENTER);
		lhsSignMonthField.setHorizontalAlignment(SwingConstants.CENTER);
		lhsSignDayField.setHorizontalAlignment(SwingConstants.CENTER);
		if(parentFrame.document.getLeftSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
			lhsSignYearField.setText("");
			lhsSignMonthField.setText("");
			lhsSignDayField.setText("");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(parentFrame.document.getLeftSignDate().getTime());
			lhsSignYearField.setText(cal.get(Calendar.YEAR) + "");
			lhsSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
			lhsSignDayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
		}
		lhsSignYearField.setEditable(false);
		lhsSignMonthField.setEditable(false);
		lhsSignDayField.setEditable(false);
		for(int row = 0; row < 5; row++) {
			switch(AppSettings.dateOrder.charAt(row)) {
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
					lhsSignDatePanel.add(new JLabel(AppSettings.dateOrder.charAt(row) + "")); 
					break;
				}
			}
			lhsDatePickButton.setToolTipText(parentFrame.translator.translate("tip2.pickDate"));
			lhsDatePickButton.addActionListener(new PickLhsSignDateAction(this, lhsSignYearField, lhsSignMonthField, lhsSignDayField));
			lhsDatePickButton.setSize(20, 20); 
			lhsDatePickButton.setMargin(new Insets(0, 0, 0, 0));
			lhsDatePickButton.setRequestFocusEnabled(false);
			lhsSignDatePanel.add(lhsDatePickButton);
		parentFrame.signBuilder.add(lhsSignDatePanel, parentFrame.cells.xyw(1, 5, 3, "fill, fill")); 
		
		JPanel rhsSignDatePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		
			parentFrame.rhsDateBox.setText((String) parentFrame.orderFields.get("ordSignDateL"));
			parentFrame.rhsDateBox.addItemListener(new RhsSignDateListener(this, rhsDatePickButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField)); 
			parentFrame.rhsDateBox.setSelected(parentFrame.document.isShowRightSignDate());
			rhsDatePickButton.setEnabled(parentFrame.document.isShowRightSignDate());
			rhsSignDatePanel.add(parentFrame.rhsDateBox);
			rhsSignYearField.setHorizontalAlignment(SwingConstants.CENTER);
			rhsSignMonthField.setHorizontalAlignment(SwingConstants.CENTER);
			rhsSignDayField.setHorizontalAlignment(SwingConstants.CENTER);
			if(parentFrame.document.getRightSignDate().getTime() < com.garsazo.easydoc.util.DateUtils.MIN_DATE) {
				rhsSignYearField.setText("");
				rhsSignMonthField.setText("");
				rhsSignDayField.setText("");
			} else {
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(parentFrame.document.getRightSignDate().getTime());
				rhsSignYearField.setText(cal.get(Calendar.YEAR) + "");
				rhsSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.monthName(cal.get(Calendar.MONTH)));
				rhsSignDayField.setText(com.garsazo.easydoc.util.DateUtils.dayName(cal.get(Calendar.DATE)));
			}
			rhsSignYearField.setEditable(false);
			rhsSignMonthField.setEditable(false);
			rhsSignDayField.setEditable(false);
			for(int row = 0; row < 5; row++) {
				switch(AppSettings.dateOrder.charAt(row)) {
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
						rhsSignDatePanel.add(new JLabel(AppSettings.dateOrder.charAt(row) + "")); 
						break;
				}
			}
			rhsDatePickButton.setToolTipText(parentFrame.translator.translate("tip2.pickDate"));
			rhsDatePickButton.addActionListener(new PickRhsSignDateAction(this, rhsSignYearField, rhsSignMonthField, rhsSignDayField));
			rhsDatePickButton.setSize(20, 20); 
			rhsDatePickButton.setMargin(new Insets(0, 0, 0, 0));
			rhsDatePickButton.setRequestFocusEnabled(false);
			rhsSignDatePanel.add(rhsDatePickButton);
		parentFrame.signBuilder.add(rhsSignDatePanel, parentFrame.cells.xyw(5, 5, 3, "fill, fill"));
		
		parentFrame.formBuilder.add(parentFrame.signBuilder.getPanel(), parentFrame.cells.xyw(1, 9, 15));

			// Template tabs are wrapped in the lock overlay according to the lock state. Ordinary
			// documents add the same tabs, in the same order, unwrapped.
			if(parentFrame.isTemplate) {
				parentFrame.tabs.add(parentFrame.translator.translate("templateFrame.template"), LockOverlay.wrapPanel(parentFrame.buildTemplatePanel(), LockOverlay.isLocked()));
				parentFrame.tabs.add(parentFrame.translator.translate("orderingFrame.info"), LockOverlay.wrapPanel(dataEntryPanel, LockOverlay.isLocked()));
				JScrollPane prefScroll2 = new JScrollPane(parentFrame.formBuilder.getPanel());
				JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, parentFrame.itemScroll, prefScroll2);
				JPanel entryPanel = new JPanel(new BorderLayout());
				entryPanel.add(pane, BorderLayout.CENTER);
				parentFrame.tabs.add(parentFrame.translator.translate("orderingFrame.lineItem"), LockOverlay.wrapPanel(entryPanel, LockOverlay.isLocked()));
				parentFrame.tabs.add(parentFrame.translator.translate("attachmentFrame.photoAttachment"), LockOverlay.wrapPanel(parentFrame.buildPhotoPanel(), LockOverlay.isLocked()));
				parentFrame.tabs.add(parentFrame.translator.translate("attachmentFrame.pdfAttachment"), LockOverlay.wrapPanel(parentFrame.buildPdfPanel(), LockOverlay.isLocked()));
				parentFrame.tabs.add(parentFrame.translator.translate("documentFrame.private"), LockOverlay.wrapPanel(parentFrame.buildPrivatePanel(), LockOverlay.isLocked()));
			} else {
				parentFrame.tabs.add(parentFrame.translator.translate("orderingFrame.info"), dataEntryPanel);
				JScrollPane prefScroll2 = new JScrollPane(parentFrame.formBuilder.getPanel());
				JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, parentFrame.itemScroll, prefScroll2);
				JPanel entryPanel = new JPanel(new BorderLayout());
				entryPanel.add(pane, BorderLayout.CENTER);
				parentFrame.tabs.add(parentFrame.translator.translate("orderingFrame.lineItem"), entryPanel);
				parentFrame.tabs.add(parentFrame.translator.translate("attachmentFrame.photoAttachment"), parentFrame.buildPhotoPanel());
				parentFrame.tabs.add(parentFrame.translator.translate("attachmentFrame.pdfAttachment"), parentFrame.buildPdfPanel());
				parentFrame.tabs.add(parentFrame.translator.translate("documentFrame.private"), parentFrame.buildPrivatePanel());
			}
		JPanel viewPanel = new JPanel();
			viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.PAGE_AXIS));
			if(com.garsazo.easydoc.util.DateUtils.isChartSupported()) {
				// This builds 8 bars, one per chart colour. gradientBars and Document3.chartColors
				// must both hold at least 8 entries.
				for(int layer = 0; layer < 8; layer++) {
					parentFrame.gradientBars[layer] = new GradientPanel(com.garsazo.easydoc.util.DateUtils.loadChartIcon(Document3.chartColors[layer]));
					viewPanel.add(parentFrame.gradientBars[layer]);
			}
		}	
		// init() runs before the status bar is built from statusItems.
		parentFrame.init();
		viewPanel.add(parentFrame.statusHelper.buildStatusBar(parentFrame.translator, parentFrame.statusItems));
					
		parentFrame.getContentPane().add(viewPanel, BorderLayout.NORTH);
		
		FastScrollPane tabScroll = new FastScrollPane(parentFrame.tabs); 
		parentFrame.getContentPane().add(tabScroll, BorderLayout.CENTER);

		
		// The frame is packed first so it has a natural size for the saved size and screen limits
		// below to adjust.
		parentFrame.pack();
		
  	    parentFrame.afterSave();

		// Unless the window is maximised, a saved size is restored only when both dimensions are
		// positive. The result is then capped at the screen size less 20 by 30. For example, a
		// 1600x900 size on a 1366x768 screen becomes 1346x738.
		if(!parentFrame.windowSize.equalsIgnoreCase("MAX")) {
			if(parentFrame.savedWidth > 0 && parentFrame.savedHeight > 0)
				parentFrame.setSize(parentFrame.savedWidth, parentFrame.savedHeight); 
			int width = parentFrame.getWidth();
			int height = parentFrame.getHeight();
			if(width > Toolkit.getDefaultToolkit().getScreenSize().width - 20)
				width = Toolkit.getDefaultToolkit().getScreenSize().width - 20;
			if(height > Toolkit.getDefaultToolkit().getScreenSize().height - 30)
				height = Toolkit.getDefaultToolkit().getScreenSize().height - 30;
			parentFrame.setBounds(0, 0, width, height);
			parentFrame.setLocation(parentFrame.parentFrame.getToolkit().getScreenSize().width / 2 - parentFrame.parentFrame.getWidth() / 2, 
					parentFrame.parentFrame.getToolkit().getScreenSize().height / 2 - parentFrame.parentFrame.getHeight() / 2);
			// This call decides the final position, replacing the centring computed just above.
			parentFrame.setLocationRelativeTo(parentFrame.parentFrame);
 	    }
		parentFrame.setResizable(true);
		parentFrame.setVisible(true); 
		

		// The saved text is recorded only when none exists yet, after the window is shown.
		if(parentFrame.savedDocument.getSavedXml().length() == 0)
			parentFrame.savedDocument.setSavedXml(parentFrame.savedDocument.getText(false));
		
		// This listener is created last and keeps references to the sign images and date fields
		// built above.
		parentFrame.windowStateListener = new WindowStateListener2(this, lhsChopButton, lhsSignButton, lhsSignYearField, lhsSignMonthField, lhsSignDayField,
				rhsChopButton, rhsSignButton, rhsSignYearField, rhsSignMonthField, rhsSignDayField);
		
	}
}
