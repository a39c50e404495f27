/*
 * Receives property-change events that carry saved document settings and loads each value into the
 * matching control of the ordering frame. The controls are check boxes, text fields, combos, the
 * line-item table, and the left and right chop, sign and date controls. One if-else chain
 * dispatches on the property name, and an unrecognised name does nothing.
 * SalesDocumentPanel.licenseShown is true for the whole dispatch and is cleared in a finally
 * block, even if a cast or lookup throws. The chop, sign and date controls come in through the
 * constructor; every other widget is read from the frame.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;

final class WindowStateListener2 implements PropertyChangeListener {
	private OrderingFrameInitializer initializer;
	/**
	 * Chop and sign buttons and date fields of the left signature block; the right block's fields
	 * below serve the same roles.
	 */
	private final JButton leftChopButton;
	private final JButton leftSignButton;
	private final JTextField leftYearField;
	private final JTextField leftMonthField;
	private final JTextField leftDayField;
	
	private final JButton rightChopButton;
	private final JButton rightSignButton;
	private final JTextField rightYearField;
	private final JTextField rightMonthField;
	private final JTextField rightDayField;
	
	WindowStateListener2(OrderingFrameInitializer initializer, JButton leftChopButton, JButton leftSignButton, JTextField leftYearField, JTextField leftMonthField, JTextField leftDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightYearField, JTextField rightMonthField, JTextField rightDayField)
	{
		this.initializer = initializer;
		this.leftChopButton = leftChopButton;
		this.leftSignButton = leftSignButton;
		this.leftYearField = leftYearField;
		this.leftMonthField = leftMonthField;
		this.leftDayField = leftDayField;
		
		this.rightChopButton = rightChopButton;
		this.rightSignButton = rightSignButton;
		this.rightYearField = rightYearField;
		this.rightMonthField = rightMonthField;
		this.rightDayField = rightDayField;
	}
	
	public final void propertyChange(PropertyChangeEvent e) {
    	try {
    		// Set before any widget changes, so code that reads this flag sees it true only while
    		// these updates run.
    		SalesDocumentPanel.licenseShown = true;
    		
    		if ("hideEmptyField".equals(e.getPropertyName())) {
        		// Here and in every other Boolean branch, a null new value throws
        		// NullPointerException on unboxing; the finally still clears the flag.
        		initializer.frame.hideEmptyBox.setSelected((Boolean) e.getNewValue());
    		} else if ("stamp".equals(e.getPropertyName())) {
    			final String selectedStampText = (String) e.getNewValue();
    			
    			boolean found = false;
    			
    			// Index i is applied straight to stampCombo, so stamps must keep the same order
    			// as the combo's items.
    			for (int i = 0; i < initializer.frame.stamps.size(); i++) {
    				final com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) initializer.frame.stamps.get(i);
    				
    				// Matching is exact and case-sensitive, and the first match wins; a stamp
    				// whose name is null would throw here.
    				if (stamp.getName().equals(selectedStampText)) {
    					initializer.frame.stampCombo.setSelectedIndex(i);
    					found = true;
    					break;
    				}
    			}
    			
    			// An unmatched name is added as a new option instead of being dropped. For
    			// example, with stamps named A and B, the value C leads to addStampOption("C").
    			if (!found) {
    				initializer.frame.addStampOption(selectedStampText);
    			}
    		} else if ("watermark".equals(e.getPropertyName())) {
    			final String selectedWatermarkText = (String) e.getNewValue();
    			
    			boolean found = false;
    			
    			// Watermarks are matched against stamps too, and the index is applied to
    			// watermarkCombo, so that combo must follow the order of stamps.
    			for (int i = 0; i < initializer.frame.stamps.size(); i++) {
    				final com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) initializer.frame.stamps.get(i);
    				
    				if (stamp.getName().equals(selectedWatermarkText)) {
    					initializer.frame.watermarkCombo.setSelectedIndex(i);
    					found = true;
    					break;
    				}
    			}
    			
    			if (!found) {
    				// Unknown watermark text goes through addSecondStampOption, the same call
    				// QuickAddWatermarkAction makes after its editor is confirmed.
    				initializer.frame.addSecondStampOption(selectedWatermarkText);
    			}
    		} else if ("ordInvoiceNumber".equals(e.getPropertyName())) {
        		// subjectField is the field InvoiceNumberListener2 reads for the document's
        		// invoice number.
        		initializer.frame.subjectField.setText((String) e.getNewValue());
    		} else if ("ordDeliveryDateText".equals(e.getPropertyName())) {
        		initializer.frame.dateField.setText((String) e.getNewValue());
    		} else if ("ordDeliveryTerm".equals(e.getPropertyName())) {
    			final String ordDeliveryTermText = (String) e.getNewValue();
    			
    			boolean found = false;
    			
    			// Delivery terms are matched by name in referenceStatuses and then selected by
    			// object, not by index, so statusCombo's item order does not have to follow the
    			// list.
    			for (int i = 0; i < initializer.frame.referenceStatuses.size(); i++) {
    				final com.garsazo.easydoc.report.ReferenceStatus deliveryTerm = (com.garsazo.easydoc.report.ReferenceStatus) initializer.frame.referenceStatuses.get(i);
    				
    				if (deliveryTerm.getName().equals(ordDeliveryTermText)) {
    					initializer.frame.statusCombo.setSelectedItem(deliveryTerm);
    					found = true;
    					break;
    				}
    			}
    			
    			if (!found) {
    				// A term with no match is handed to addDeliveryTerm instead of being ignored.
    				initializer.frame.addDeliveryTerm(ordDeliveryTermText);
    			}
    		} else if ("ordNotes".equals(e.getPropertyName())) {
        		// Both ordNotes and baseNotes write baseNotesArea, so whichever of the two events
        		// comes last decides its text.
        		initializer.frame.baseNotesArea.setText((String) e.getNewValue());
    		} else if ("customField".equals(e.getPropertyName())) {
        		final ArrayList customFieldList = (ArrayList) e.getNewValue();
        		SalesDocumentPanel.applyCustomFields(initializer.frame, customFieldList);
    		} else if ("showCustomerId".equals(e.getPropertyName())) {
        		initializer.frame.customerIdCheck.setSelected((Boolean) e.getNewValue());
    		} else if ("showShipTel".equals(e.getPropertyName())) {
        		// showShipTel drives shipToBox and showShipVat drives contactBox; the customer
        		// branch below uses these same boxes to decide whether to copy the phone and VAT.
        		initializer.frame.shipToBox.setSelected((Boolean) e.getNewValue());
    		} else if ("showShipVat".equals(e.getPropertyName())) {
        		initializer.frame.contactBox.setSelected((Boolean) e.getNewValue());
    		} else if ("customer".equals(e.getPropertyName())) {
    			final com.garsazo.easydoc.report.Customer selectedCustomer = (com.garsazo.easydoc.report.Customer) e.getNewValue();
    			
    			// Name and the six shipping address lines are always overwritten. Customer id,
    			// phone and VAT are written only when their boxes are ticked and otherwise keep
    			// their old text, so the show* events must come before customer for those fields
    			// to fill.
    			initializer.frame.nameField.setText(selectedCustomer.getShipTo());
    			
    			if (initializer.frame.customerIdCheck.isSelected()) {
    				initializer.frame.customerIdField.setText(selectedCustomer.getCustomerId());
    			}
    			
    			initializer.frame.addressField.setText(selectedCustomer.getShippingAddress1());
    			initializer.frame.address2Field.setText(selectedCustomer.getShippingAddress2());
    			initializer.frame.cityField.setText(selectedCustomer.getShippingAddress3());
    			initializer.frame.stateField.setText(selectedCustomer.getShippingAddress4());
    			initializer.frame.postalField.setText(selectedCustomer.getShippingAddress5());
    			initializer.frame.countryField.setText(selectedCustomer.getShippingAddress6());
    			
    			if (initializer.frame.shipToBox.isSelected()) {
    				initializer.frame.shipToField.setText(selectedCustomer.getShippingTel());
    			}
    			
    			if (initializer.frame.contactBox.isSelected()) {
    				initializer.frame.contactField.setText(selectedCustomer.getShippingVat());
    			}
    		} else if ("lineItem".equals(e.getPropertyName())) {
        		// The event's list is changed in place and then becomes the table model's rows, so
        		// the sender's list changes too.
        		ArrayList list = (ArrayList) e.getNewValue();
        		
        		// pad the list up to the minimum number of rows
        		for (int k = list.size(); k < com.garsazo.easydoc.report.LineItem.defaultLimit; k++) {
        			// For example, a list of 3 items gets defaultLimit minus 3 blank LineItems
        			// appended, while a list already at or over the limit is left as it is.
        			list.add(new com.garsazo.easydoc.report.LineItem());
        		}
        		
        		initializer.frame.items.rows = list;
        		
        		for (int k = 0; k < list.size(); k++) {
        			final com.garsazo.easydoc.report.LineItem lineItem = (com.garsazo.easydoc.report.LineItem) list.get(k);
        			
        			// A non-empty photo name is resolved against filesDir and copied into the
        			// temp2 directory as temp- plus that name. The item then keeps the copy's
        			// absolute path. getLimPhoto must not return null here.
        			if (lineItem.getLimPhoto().length() > 0) {
        				try {
        					File sourcePictureFile = new File(initializer.frame.filesDir, lineItem.getLimPhoto());
        					File copiedPictureFile = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
        					com.garsazo.easydoc.util.FileOps.copyFile(sourcePictureFile, copiedPictureFile);
        					
        					lineItem.setLimPhoto(copiedPictureFile.getAbsolutePath());
        				}catch (IOException e2) {
        					// A failed copy is only printed; that item keeps its original photo
        					// name and the loop moves on to the next row.
        					e2.printStackTrace();
        				}
        			}
        		}
        		
        		// Fired once, after every row and photo path is final, so the table redraws a
        		// single time.
        		initializer.frame.items.fireTableDataChanged();
    		} else if ("extraEmptyLine".equals(e.getPropertyName())) {
        		// extraEmptyLine sets the spinner to the given count; the new value must be an
        		// Integer.
        		initializer.frame.quantitySpinner.setValue(((Integer) e.getNewValue()).intValue());
    		} else if ("showTotalQuantity".equals(e.getPropertyName())) {
        		initializer.frame.totalQuantityBox.setSelected((Boolean) e.getNewValue());
    		} else if ("showBaseNotes".equals(e.getPropertyName())) {
        		initializer.frame.notesCheckBox.setSelected((Boolean) e.getNewValue());
    		} else if ("breakBeforeNotes".equals(e.getPropertyName())) {
        		initializer.frame.breakBeforeNotesCheckBox.setSelected((Boolean) e.getNewValue());
    		} else if ("breakBeforeCf21".equals(e.getPropertyName())) {
        		initializer.frame.breakBeforeCf21CheckBox.setSelected((Boolean) e.getNewValue());
    		} else if ("breakBeforeCf22".equals(e.getPropertyName())) {
        		initializer.frame.breakBeforeCf22CheckBox.setSelected((Boolean) e.getNewValue());
    		} else if ("baseNotes".equals(e.getPropertyName())) {
        		initializer.frame.baseNotesArea.setText((String) e.getNewValue());
    		} else if ("customField2".equals(e.getPropertyName())) {
        		final ArrayList cfList = (ArrayList) e.getNewValue();
        		// Applying the list is left to SalesDocumentPanel.applyCustomNotes, in the same
        		// way customField uses applyCustomFields.
        		SalesDocumentPanel.applyCustomNotes(initializer.frame, cfList);
    		} else if ("showLeftSignBox".equals(e.getPropertyName())) {
        		initializer.frame.lhsSignBox.setSelected((Boolean) e.getNewValue());
    		} else if ("leftChop".equals(e.getPropertyName())) {
    			final String chopPicturePath = (String) e.getNewValue();
    			
    			// A null, blank or literal "NULL" path removes the icon and shows the translated
    			// add-chop label and tooltip.
    			if (chopPicturePath == null || chopPicturePath.equals("NULL") || chopPicturePath.trim().length() == 0) {
    				leftChopButton.setIcon(null);
    	    		leftChopButton.setText(initializer.frame.messages.translate("preferencesFrame.addChop"));
    	    		leftChopButton.setToolTipText(initializer.frame.messages.translate("preferencesFrame.addChop"));
    			} else {
    				final File chopPicture = new File(chopPicturePath);
    				
    				// A path to a missing file changes nothing, so the button keeps its previous
    				// icon and text. An existing file becomes a thumbnail built with size 120, and
    				// the button text is left as it was.
    				if (chopPicture.exists()) {
    					final ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(chopPicturePath), 120);
    					leftChopButton.setIcon(icon);
    				}
    			}
    		} else if ("leftSign".equals(e.getPropertyName())) {
    			final String signPicturePath = (String) e.getNewValue();
    			
    			// Same rules as for the chop: null, blank or "NULL" restores the translated
    			// add-sign label and tooltip, and a missing file changes nothing.
    			if (signPicturePath == null || signPicturePath.equals("NULL") || signPicturePath.trim().length() == 0) {
    				leftSignButton.setIcon(null);
    	    		leftSignButton.setText(initializer.frame.messages.translate("preferencesFrame.addSign"));
    	    		leftSignButton.setToolTipText(initializer.frame.messages.translate("preferencesFrame.addSign"));
    			} else {
    				final File signPicture = new File(signPicturePath);
    				
    				if (signPicture.exists()) {
    					final ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(signPicturePath), 120);
    					leftSignButton.setIcon(icon);
    				}
    			}
    		} else if ("showLeftSignDate".equals(e.getPropertyName())) {
        		// Only the check box is set here; any item listener registered on lhsDateBox
        		// reacts as it would to a click.
        		initializer.frame.lhsDateBox.setSelected((Boolean) e.getNewValue());
    		} else if ("leftSignDate".equals(e.getPropertyName())) {
        		final Timestamp leftSignDate = (Timestamp) e.getNewValue();
        		
        		// A null or too-early timestamp only blanks the fields, and the document is not
        		// written. Otherwise the day is taken with the default Calendar's time zone.
        		if (leftSignDate == null || leftSignDate.getTime() <= com.garsazo.easydoc.util.DateUtils.minValidTime) {
        			leftYearField.setText("");
        			leftMonthField.setText("");
        			leftDayField.setText("");
        		} else {
        			final Calendar cal = Calendar.getInstance();
        			cal.setTimeInMillis(leftSignDate.getTime());
        			
        			// Fields get the same formats the pick actions use: the plain year, plus
        			// formatMonth on the zero-based month and formatDay on the day of the month.
        			leftYearField.setText(cal.get(Calendar.YEAR) + "");
        			leftMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(cal.get(Calendar.MONTH)));
        			leftDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
        		}
    		} else if ("showRightSignBox".equals(e.getPropertyName())) {
        		initializer.frame.rhsSignBox.setSelected((Boolean) e.getNewValue());
    		} else if ("rightChop".equals(e.getPropertyName())) {
    			final String chopPicturePath = (String) e.getNewValue();
    			
    			// Right-side counterpart of leftChop, with the same null, blank, "NULL" and
    			// missing-file rules.
    			if (chopPicturePath == null || chopPicturePath.equals("NULL") || chopPicturePath.trim().length() == 0) {
    				rightChopButton.setIcon(null);
    				rightChopButton.setText(initializer.frame.messages.translate("preferencesFrame.addChop"));
    				rightChopButton.setToolTipText(initializer.frame.messages.translate("preferencesFrame.addChop"));
    			} else {
    				
    				final File chopPicture = new File(chopPicturePath);
    				
    				if (chopPicture.exists()) {
    					final ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(chopPicturePath), 120);
    					rightChopButton.setIcon(icon);
    				}
    			}
    		} else if ("rightSign".equals(e.getPropertyName())) {
    			final String signPicturePath = (String) e.getNewValue();
    			
    			// Right-side counterpart of leftSign: an empty value shows the add-sign text, and
    			// an existing file becomes a thumbnail.
    			if (signPicturePath == null || signPicturePath.equals("NULL") || signPicturePath.trim().length() == 0) {
    				rightSignButton.setIcon(null);
    				rightSignButton.setText(initializer.frame.messages.translate("preferencesFrame.addSign"));
    				rightSignButton.setToolTipText(initializer.frame.messages.translate("preferencesFrame.addSign"));
    			} else {
    				final File signPicture = new File(signPicturePath);
    				if (signPicture.exists()) {
    					final ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(signPicturePath), 120);
    					rightSignButton.setIcon(icon);
    				}
    			}
    		} else if ("showRightSignDate".equals(e.getPropertyName())) {
        		// If RhsSignDateListener is registered on rhsDateBox, unticking it here also
        		// blanks the right date fields and resets the stored date to 0, so a later
        		// rightSignDate event is needed to show a date again.
        		initializer.frame.rhsDateBox.setSelected((Boolean) e.getNewValue());
    		} else if ("rightSignDate".equals(e.getPropertyName())) {
        		final Timestamp rightSignDate = (Timestamp) e.getNewValue();
        		
        		// Same rule as the left date: null or at most minValidTime shows empty fields, and
        		// only the three text fields change.
        		if (rightSignDate == null || rightSignDate.getTime() <= com.garsazo.easydoc.util.DateUtils.minValidTime) {
        			rightYearField.setText("");
        			rightMonthField.setText("");
        			rightDayField.setText("");
        		} else {
        			final Calendar cal = Calendar.getInstance();
        			cal.setTimeInMillis(rightSignDate.getTime());
        			
        			rightYearField.setText(cal.get(Calendar.YEAR) + "");
        			rightMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(cal.get(Calendar.MONTH)));
        			rightDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
        		}
    		}
    	} finally {
    		SalesDocumentPanel.licenseShown = false;
    	}
    }
}
