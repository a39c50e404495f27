/*
 * Keeps the receipt form's Swing controls in step with property changes on the document. Each
 * change names a property, which selects one branch of an if/else chain. That branch casts the new
 * value to the type it expects and writes it into a check box, text field, combo box, spinner,
 * table model or image button. Most controls are reached through window.frame; the chop and sign
 * image buttons and the sign date fields are held in this class's own fields. While a change is
 * applied, DocumentFrame.licenseShown is true, and it is set back to false afterwards, even when a
 * branch throws.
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

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

/**
 * Updates the form's controls when a property of the document changes.
 */
final class FormPropertyListener2 implements PropertyChangeListener {

	/**
	 * Gives access to the frame through window.frame, which holds the receipt, the controls and
	 * the stamp and currency lists that the branches read and write.
	 */
	private ReceiptFrameInitializer window;
	/**
	 * Left and right copies of the chop image button, the sign image button and the year, month
	 * and day date fields; the constructor receives them directly instead of reading them from
	 * window.frame.
	 */
	private final JButton leftChopButton;
	private final JButton leftSignButton;
	private final JTextField leftSignYearField;
	private final JTextField leftSignMonthField;
	private final JTextField leftSignDayField;
	private final JButton rightChopButton;
	private final JButton rightSignButton;
	private final JTextField rightSignYearField;
	private final JTextField rightSignMonthField;
	private final JTextField rightSignDayField;
	
	/**
	 * Only stores the references and checks none of them for null; a null control fails only when
	 * an event for its property arrives.
	 */
	FormPropertyListener2(ReceiptFrameInitializer window,
			JButton leftChopButton,
			JButton leftSignButton,
			JTextField leftSignYearField,
			JTextField leftSignMonthField,
			JTextField leftSignDayField,
			JButton rightChopButton,
			JButton rightSignButton,
			JTextField rightSignYearField,
			JTextField rightSignMonthField,
			JTextField rightSignDayField) {
		this.window = window;
		this.leftChopButton = leftChopButton;
		this.leftSignButton = leftSignButton;
		this.leftSignYearField = leftSignYearField;
		this.leftSignMonthField = leftSignMonthField;
		this.leftSignDayField = leftSignDayField;
		this.rightChopButton = rightChopButton;
		this.rightSignButton = rightSignButton;
		this.rightSignYearField = rightSignYearField;
		this.rightSignMonthField = rightSignMonthField;
		this.rightSignDayField = rightSignDayField;
	}
	
	/**
	 * Compares the property name with each literal in turn, and a name that matches none does
	 * nothing. A new value of the wrong type throws ClassCastException. A null value throws
	 * NullPointerException in the Boolean, Integer and Double branches, where it is unboxed.
	 */
	public final void propertyChange(PropertyChangeEvent evt) {

		DocumentFrame.licenseShown = true;	// tells subsequent actions that event not triggered by user but programmatically
		
		// The finally block clears licenseShown even when a cast or control call throws, so later
		// user edits are not taken for programmatic ones; the exception still reaches the caller.
		try {
			if ("hideEmptyField".equals(evt.getPropertyName())) {
				window.frame.hideEmptyCheck.setSelected(((Boolean) evt.getNewValue()).booleanValue());
			}
			else if ("stamp".equals(evt.getPropertyName())) {
				// The search uses the first settings entry whose name equals the new value.
				// Example: with stamps named A and B, the value B selects index 1, and the value C
				// matches neither, so addStampOption receives C. Every stamp name must be
				// non-null, because getName() is dereferenced.
				String stampName = (String) evt.getNewValue();
				boolean foundIt = false;
				
				// match to settings in stamp drop down
				for (int i = 0; i < window.frame.stamps.size(); i++) {
					PrintSettings w = (PrintSettings) window.frame.stamps.get(i);
					if (w.getName().equals(stampName)) {
						window.frame.stampCombo.setSelectedIndex(i);
						foundIt = true;
						break;
					}
				}
				
				// if nothing matches, add to dropdown
				if (foundIt == false) window.frame.addStampOption(stampName);
			}
			else if ("watermark".equals(evt.getPropertyName())) {
				String wmName = (String) evt.getNewValue();
				boolean foundIt = false;
				
				// Watermarks are looked up in stamps, but the index is applied to
				// watermarkCombo, so both must list the same settings in the same order.
				for (int i = 0; i < window.frame.stamps.size(); i++) {
					PrintSettings w = (PrintSettings) window.frame.stamps.get(i);
					if (w.getName().equals(wmName)) {
						window.frame.watermarkCombo.setSelectedIndex(i);
						foundIt = true;
						break;
					}
				}
				// An unmatched watermark name goes to addSecondStampOption, not addStampOption, so
				// it is added to the watermark list and not to the stamp list.
				if (foundIt == false) window.frame.addSecondStampOption(wmName);
			}
			else if ("currency".equals(evt.getPropertyName())) {
				Currency2 curr = (Currency2) evt.getNewValue();
				boolean foundIt = false;

				for (int i = 0; i < window.frame.currencies.size(); i++) {
					Currency2 curr2 = (Currency2) window.frame.currencies.get(i);
					// Matching by id selects the list's own instance, not the event's object. The
					// event currency must be non-null.
					if (curr2.getId() == curr.getId()) {	// compare by id
						window.frame.currencyCombo.setSelectedItem(curr2);
						foundIt = true;
						break;
					}
				}
				// When no listed currency has the same id, the event's own Currency2 object is
				// added as a new option.
				if (foundIt == false) window.frame.addCurrencyOption(curr);

			}
			else if ("recRefNumber".equals(evt.getPropertyName())) {
				window.frame.referenceField.setText((String)evt.getNewValue());
			}
			else if ("customField".equals(evt.getPropertyName())) {
				ArrayList customFields = (ArrayList) evt.getNewValue();
				// Applying the custom field list to the frame's controls is done entirely by
				// TransactionFrame.applyCustomFields.
				TransactionFrame.applyCustomFields(window.frame, customFields);
			}
			else if ("showCustomerId".equals(evt.getPropertyName())) {
				window.frame.customerIdCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showShipTel".equals(evt.getPropertyName())) {
				window.frame.shipTelCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showShipVat".equals(evt.getPropertyName())) {
				window.frame.shipVatCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("customer".equals(evt.getPropertyName())) {
				// The customer id, shipping phone and VAT fields are filled only when their check
				// box is already selected. A showCustomerId, showShipTel or showShipVat change
				// that arrives after this one leaves those fields with their old text. The
				// customer must be non-null.
				Customer c = (Customer) evt.getNewValue();
				window.frame.payerField.setText(c.getShipTo());
				if (window.frame.customerIdCheck.isSelected())
					window.frame.customerIdField.setText(c.getCustomerId());
				window.frame.addressField1.setText(c.getShippingAddress1());
				window.frame.addressField2.setText(c.getShippingAddress2());
				window.frame.addressField3.setText(c.getShippingAddress3());
				window.frame.addressField4.setText(c.getShippingAddress4());
				window.frame.addressField5.setText(c.getShippingAddress5());
				window.frame.addressField6.setText(c.getShippingAddress6());
				if (window.frame.shipTelCheck.isSelected())
					window.frame.shipTelField.setText(c.getShippingTel());
				if (window.frame.shipVatCheck.isSelected())
					window.frame.shipVatField.setText(c.getShippingVat());
			}
			else if ("lineItem".equals(evt.getPropertyName())) {
				// The padding adds blank items to the list object carried by the event. Example:
				// with 3 items and a defaultLimit of 5, two blank LineItems are appended. A list
				// already at or above the limit is left as it is.
				ArrayList lineItems = (ArrayList) evt.getNewValue(); 
				
				// pad with extra line items if less than what is expected
				for (int i = lineItems.size(); i < LineItem.defaultLimit; i++) {
					lineItems.add(new LineItem());
				}
				
				// The model's rows become the event's list itself, so the photo path changes below
				// show in the table without copying.
				window.frame.lineItemModel.rows = lineItems;

				for (int i = 0; i < lineItems.size(); i++) {
					LineItem lt = (LineItem)lineItems.get(i);
					// getLimPhoto must not be null. Each photo, named relative to filesDir,
					// is copied into the temp2 directory as "temp-" plus its name. The item then
					// holds the copy's absolute path instead of the name.
					if (lt.getLimPhoto().length() > 0) {
						// A failed copy is printed and skipped, and that item keeps its original
						// relative name while the other items are still processed.
						try {
							File src = new File(window.frame.filesDir, lt.getLimPhoto());
							File dest = new File(ProductInfo.getDirectory("temp2"), "temp-" + lt.getLimPhoto());
							FileOps.copyFile(src, dest);

							lt.setLimPhoto(dest.getAbsolutePath());
						} 
						catch (IOException e) { e.printStackTrace(); }	// continue 
					}
				}
				// The table is notified once, after padding and path rewriting, so it redraws from
				// the final rows.
				window.frame.lineItemModel.fireTableDataChanged();
			}
			else if ("extraEmptyLine".equals(evt.getPropertyName())) {
				// The Integer value sets the number of extra blank lines on the spinner.
				window.frame.blankLineSpinner.setValue(((Integer)evt.getNewValue()).intValue());
			}
			else if ("showSubTotal".equals(evt.getPropertyName())) {
				window.frame.subTotalCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showDiscount".equals(evt.getPropertyName())) {
				window.frame.discountCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("recDiscountAmount".equals(evt.getPropertyName())) {
				// The discount amount and discount percent changes both redisplay from the
				// receipt's current discount percent, not from the event's new value.
				window.frame.showRecDiscount(window.frame.receipt.getDiscountPercent());
			}
			else if ("recDiscountPercent".equals(evt.getPropertyName())) {
				window.frame.showRecDiscount(window.frame.receipt.getDiscountPercent());
			}
			else if ("showShipping".equals(evt.getPropertyName())) {
				window.frame.shippingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("recShipping".equals(evt.getPropertyName())) {
				// Shipping, packaging, insurance, rounding and paid amounts arrive as Double and
				// are formatted with DateUtils.formatAmount before being shown.
				window.frame.shippingField.setText(DateUtils.formatAmount(((Double)evt.getNewValue()).doubleValue()));
			}
			else if ("showPackaging".equals(evt.getPropertyName())) {
				window.frame.packagingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("packaging".equals(evt.getPropertyName())) {
				window.frame.packagingField.setText(DateUtils.formatAmount(((Double)evt.getNewValue()).doubleValue()));
			}
			else if ("showInsurance".equals(evt.getPropertyName())) {
				window.frame.insuranceCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("insurance".equals(evt.getPropertyName())) {
				window.frame.insuranceField.setText(DateUtils.formatAmount(((Double)evt.getNewValue()).doubleValue()));
			}
			else if ("showTotalBeforeTax".equals(evt.getPropertyName())) {
				window.frame.beforeTaxCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showTax".equals(evt.getPropertyName())) {
				window.frame.tax1Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("baseTaxAmount".equals(evt.getPropertyName())) {
				// Like the discount, both base tax changes redisplay from the receipt's stored
				// base tax percent and ignore the event value; tax 2 and tax 3 follow the same
				// pattern below.
				window.frame.showRecTax(window.frame.receipt.getBaseTaxPercent());
			}
			else if ("baseTaxPercent".equals(evt.getPropertyName())) {
				window.frame.showRecTax(window.frame.receipt.getBaseTaxPercent());
			}
			else if ("showTax2".equals(evt.getPropertyName())) {
				window.frame.tax2Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("baseTaxAmount2".equals(evt.getPropertyName())) {
				window.frame.showRecTax2(window.frame.receipt.getBaseTaxPercent2());
			}
			else if ("baseTaxPercent2".equals(evt.getPropertyName())) {
				window.frame.showRecTax2(window.frame.receipt.getBaseTaxPercent2());
			}
			else if ("showTax3".equals(evt.getPropertyName())) {
				window.frame.tax3Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("baseTaxAmount3".equals(evt.getPropertyName())) {
				window.frame.showRecTax3(window.frame.receipt.getBaseTotal());
			}
			else if ("baseTaxPercent3".equals(evt.getPropertyName())) {
				window.frame.showRecTax3(window.frame.receipt.getBaseTotal());
			}
			else if ("showRounding".equals(evt.getPropertyName())) {
				window.frame.roundingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("rounding".equals(evt.getPropertyName())) {
				window.frame.roundingField.setText(DateUtils.formatAmount(((Double)evt.getNewValue()).doubleValue()));
			}
			else if ("showPaid".equals(evt.getPropertyName())) {
				window.frame.paidCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("recPaid".equals(evt.getPropertyName())) {
				window.frame.paidField.setText(DateUtils.formatAmount(((Double)evt.getNewValue()).doubleValue()));
			}
			else if ("showTotalDue".equals(evt.getPropertyName())) {
				window.frame.dueCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showAmountInWords".equals(evt.getPropertyName())) {
				window.frame.amountWordsCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("showBaseNotes".equals(evt.getPropertyName())) {
				window.frame.noteCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("breakBeforeNotes".equals(evt.getPropertyName())) {
				window.frame.breakBeforeNotesCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("breakBeforeCf21".equals(evt.getPropertyName())) {
				window.frame.breakBeforeCf21CheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("breakBeforeCf22".equals(evt.getPropertyName())) {
				window.frame.breakBeforeCf22CheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("baseNotes".equals(evt.getPropertyName())) {
				// The notes area takes the new String as it is; a null value is passed straight to
				// setText.
				window.frame.baseNotesArea.setText((String)evt.getNewValue());
			}
			else if ("customField2".equals(evt.getPropertyName())) {
				ArrayList notes = (ArrayList) evt.getNewValue();
				// The custom notes list is handed to TransactionFrame.applyCustomNotes, as the
				// custom fields are above.
				TransactionFrame.applyCustomNotes(window.frame, notes);
			}
			else if ("showLeftSignBox".equals(evt.getPropertyName())) {
				window.frame.leftSignCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("leftChop".equals(evt.getPropertyName())) {
				// The chop is treated as absent when the path is null, the literal "NULL" or only
				// whitespace: the icon is removed, and the translated add-chop text becomes both
				// label and tooltip. A path to an existing file gets a thumbnail icon sized 120,
				// but the label text is not cleared. A path to a missing file leaves the button
				// unchanged.
				String chopPath = (String) evt.getNewValue();
				if (chopPath == null || chopPath.equals("NULL") || chopPath.trim().length() == 0) {
					leftChopButton.setIcon(null);
					leftChopButton.setText(window.frame.messages.translate("preferencesFrame.addChop"));
					leftChopButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addChop"));
				} else {
					if (new File(chopPath).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(chopPath), 120);
						leftChopButton.setIcon(ii);
					}
				}
			}
			else if ("leftSign".equals(evt.getPropertyName())) {
				// The sign image follows the same absent, existing-file and missing-file rules as
				// the chop, using the add-sign text.
				String signPath = (String) evt.getNewValue();
				if (signPath == null || signPath.equals("NULL") || signPath.trim().length() == 0) {
					leftSignButton.setIcon(null);
					leftSignButton.setText(window.frame.messages.translate("preferencesFrame.addSign"));
					leftSignButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addSign"));
				} else {
					if (new File(signPath).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(signPath), 120);
						leftSignButton.setIcon(ii);
					}
				}
			}
			else if ("showLeftSignDate".equals(evt.getPropertyName())) {
				window.frame.leftDateCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("leftSignDate".equals(evt.getPropertyName())) {
				// A null date, or one not later than DateUtils.minTime, clears all three fields.
				// Otherwise the date is split in the default time zone, and the zero-based
				// Calendar.MONTH value is passed to formatMonth as it is.
				Timestamp date = (Timestamp) evt.getNewValue();
				if (date != null && date.getTime() > DateUtils.minTime) { 
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(date.getTime());
					leftSignYearField.setText(cal.get(Calendar.YEAR) + "");
					leftSignMonthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
					leftSignDayField.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
				} else {
					leftSignYearField.setText("");
					leftSignMonthField.setText("");
					leftSignDayField.setText("");
				}
			}
			else if ("showRightSignBox".equals(evt.getPropertyName())) {
				window.frame.rightSignCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("rightChop".equals(evt.getPropertyName())) {
				// The right chop, sign and date branches below mirror the left ones, writing to
				// the right-hand controls.
				String chopPath = (String) evt.getNewValue();
				if (chopPath == null || chopPath.equals("NULL") || chopPath.trim().length() == 0) {
					rightChopButton.setIcon(null);
					rightChopButton.setText(window.frame.messages.translate("preferencesFrame.addChop"));
					rightChopButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addChop"));
				} else {
					if (new File(chopPath).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(chopPath), 120);
						rightChopButton.setIcon(ii);
					}
				}
			}
			else if ("rightSign".equals(evt.getPropertyName())) {
				String signPath = (String) evt.getNewValue();
				if (signPath == null || signPath.equals("NULL") || signPath.trim().length() == 0) {
					rightSignButton.setIcon(null);
					rightSignButton.setText(window.frame.messages.translate("preferencesFrame.addSign"));
					rightSignButton.setToolTipText(window.frame.messages.translate("preferencesFrame.addSign"));
				} else {
					if (new File(signPath).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(signPath), 120);
						rightSignButton.setIcon(ii);
					}
				}
			}
			else if ("showRightSignDate".equals(evt.getPropertyName())) {
				window.frame.rightDateCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
			}
			else if ("rightSignDate".equals(evt.getPropertyName())) {
				Timestamp date = (Timestamp) evt.getNewValue();
				if (date != null && date.getTime() > DateUtils.minTime) { 
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(date.getTime());
					rightSignYearField.setText(cal.get(Calendar.YEAR) + "");
					rightSignMonthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
					rightSignDayField.setText(DateUtils.formatDay(cal.get(Calendar.DATE)));
				} else {
					rightSignYearField.setText("");
					rightSignMonthField.setText("");
					rightSignDayField.setText("");
				}
			}
		}
		finally { DocumentFrame.licenseShown = false; }
	}
}
