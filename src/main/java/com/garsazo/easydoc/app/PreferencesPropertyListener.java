/*
 * Pushes preference values into the packing slip setup UI, one property at a time. Each
 * PropertyChangeEvent is matched by its property name, and its new value is cast to the type that
 * property carries and written to a frame control or to one of the ten buttons and date fields
 * handed to the constructor. Some properties do more than copy a value: stamp and shipping names
 * are looked up in the frame's lists and added when missing, and line item photos are copied into
 * a temp directory. DocumentFrame.licenseShown is held true for the length of each dispatch.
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

import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

/**
 * Holds the left and right chop and sign buttons plus the year, month and day fields of both sign
 * dates, so that the image and date properties can update them directly.
 */
final class PreferencesPropertyListener implements PropertyChangeListener {

	private PackingSlipSetup owner;
	
	private final JButton leftChopButton;
	private final JButton leftSignButton;
	private final JTextField leftYearField;
	private final JTextField leftMonthField;
	private final JTextField leftDataField;
	private final JButton rightChopButton;
	private final JButton rightSignButton;
	private final JTextField rightYearField;
	private final JTextField rightMonthField;
	private final JTextField rightDataField;
	
	/**
	 * Arguments come in a fixed order: the left chop and sign buttons, the left year, month and
	 * day fields, and then the same five for the right side.
	 */
	PreferencesPropertyListener(PackingSlipSetup ps, JButton ulcb, JButton ulsb, JTextField uldy, JTextField uldm, JTextField uldd, JButton urcb, JButton ursb, JTextField urdy, JTextField urdm, JTextField urdd) {
		owner = ps;
		leftChopButton = ulcb;
		leftSignButton = ulsb;
		leftYearField = uldy;
		leftMonthField = uldm;
		leftDataField = uldd;
		rightChopButton = urcb;
		rightSignButton = ursb;
		rightYearField = urdy;
		rightMonthField = urdm;
		rightDataField = urdd;
	}
	
	public final void propertyChange(final PropertyChangeEvent pce) {
		// The flag is set before any control is touched and is cleared in the finally block, so it
		// is reset even when a cast or a null value throws partway through.
		DocumentFrame.licenseShown = true;
		try {
			// Properties are told apart by exact name, and a name that matches no branch leaves
			// the UI unchanged. In every Boolean branch, a null new value throws
			// NullPointerException when it is unboxed for setSelected.
			if("hideEmptyField".equals(pce.getPropertyName()))
				owner.frame.hideEmptyCheck.setSelected((Boolean)pce.getNewValue());
			else if("stamp".equals(pce.getPropertyName())) {
				String newStamp = (String)pce.getNewValue();
				boolean found = false;
				// Index a is applied to stampCombo, so stamps must hold entries in the combo's
				// order. The first matching name wins, and an unknown name is added as a new
				// option.
				for(int a = 0; a < owner.frame.stamps.size(); a++) {
					PrintSettings ps = (PrintSettings)owner.frame.stamps.get(a);
					if(ps.getName().equals(newStamp)) {
						owner.frame.stampCombo.setSelectedIndex(a);
						found = true;
						break;
					}
				}
				if(!found)
					owner.frame.addStampOption(newStamp);
			}
			else if("watermark".equals(pce.getPropertyName())) {
				String newStamp = (String)pce.getNewValue();
				boolean found = false;
				// watermarkCombo is indexed through the same stamps list, so both combos
				// depend on its order.
				for(int a = 0; a < owner.frame.stamps.size(); a++) {
					PrintSettings ps = (PrintSettings)owner.frame.stamps.get(a);
					if(ps.getName().equals(newStamp)) {
						owner.frame.watermarkCombo.setSelectedIndex(a);
						found = true;
						break;
					}
				}
				if(!found)
					owner.frame.addSecondStampOption(newStamp);
			}
			else if("pksInvoiceNumber".equals(pce.getPropertyName())) {
				owner.frame.invoiceNumberField.setText((String)pce.getNewValue());
			}
			else if("pksOrderNumber".equals(pce.getPropertyName())) {
				owner.frame.orderNumberField.setText((String)pce.getNewValue());
			}
			else if("pksShippingTerm".equals(pce.getPropertyName())) {
				String newValue = (String)pce.getNewValue();
				boolean found = false;
				// Unlike the stamp branches, this one selects the matching ReferenceStatus object
				// itself rather than an index, so statusCombo only has to contain that object.
				for(int a = 0; a < owner.frame.referenceStatuses.size(); a++) {
					ReferenceStatus rs = (ReferenceStatus)owner.frame.referenceStatuses.get(a);
					if(rs.getName().equals(newValue)) {
						owner.frame.statusCombo.setSelectedItem(rs);
						found = true;
						break;
					}
				}
				if(!found)
					owner.frame.addShippingOption(newValue);
			}
			else if("customField".equals(pce.getPropertyName())) {
				// The list is handed to DocumentFrame.applyCustomFields unchanged.
				ArrayList vals = (ArrayList)pce.getNewValue();
				DocumentFrame.applyCustomFields(owner.frame, vals);
			}
			else if("showCustomerId".equals(pce.getPropertyName()))
				owner.frame.customerIdCheck.setSelected((Boolean)pce.getNewValue());
			else if("showShipTel".equals(pce.getPropertyName()))
				owner.frame.shipTelCheck.setSelected((Boolean)pce.getNewValue());
			else if("showShipVat".equals(pce.getPropertyName()))
				owner.frame.shipVatCheck.setSelected((Boolean)pce.getNewValue());
			else if("customer".equals(pce.getPropertyName())) {
				// The customer ID, phone and VAT fields are filled only when their check boxes are
				// already selected. The showCustomerId, showShipTel and showShipVat events must
				// therefore come first, or those fields keep their old text. The six address lines
				// and the ship-to name are always overwritten.
				Customer c = (Customer)pce.getNewValue();
				owner.frame.shipToField.setText(c.getShipTo());
				if(owner.frame.customerIdCheck.isSelected())
					owner.frame.customerIdField.setText(c.getCustomerId());
				owner.frame.shipAddress1Field.setText(c.getShippingAddress1());
				owner.frame.shipAddress2Field.setText(c.getShippingAddress2());
				owner.frame.shipAddress3Field.setText(c.getShippingAddress3());
				owner.frame.shipAddress4Field.setText(c.getShippingAddress4());
				owner.frame.shipAddress5Field.setText(c.getShippingAddress5());
				owner.frame.shipAddress6Field.setText(c.getShippingAddress6());
				if(owner.frame.shipTelCheck.isSelected())
					owner.frame.shipTelField.setText(c.getShippingTel());
				if(owner.frame.shipVatCheck.isSelected())
					owner.frame.shipVatField.setText(c.getShippingVat());
			}
			else if("lineItem".equals(pce.getPropertyName())) {
				ArrayList li = (ArrayList)pce.getNewValue();
				// Blank items pad the list up to LineItem.defaultLimit. For example, 3 items with
				// a limit of 10 gain 7 blank ones, and a list already at or over the limit is left
				// as it is. The event's own list is changed and becomes the table's rows directly.
				for(int a = li.size(); a < LineItem.defaultLimit; a++)
					li.add(new LineItem());
				owner.frame.itemModel.rows = li;
				for(int a = 0; a < li.size(); a++) {
					LineItem lineItem = (LineItem)li.get(a);
					// Each photo is copied from filesDir into the temp2 directory as "temp-"
					// plus its name, and the item then holds the copy's absolute path. For
					// example, "a.jpg" becomes ".../temp-a.jpg". A failed copy leaves the bare
					// name.
					if(lineItem.getLimPhoto().length() > 0) {
						try {
							File srcFile = new File(owner.frame.filesDir, lineItem.getLimPhoto());
							File dstFile = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp2"), "temp-"+lineItem.getLimPhoto());
							FileOps.copyFile(srcFile, dstFile);
							lineItem.setLimPhoto(dstFile.getAbsolutePath());
						}
						catch(final IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}
				// This fires only after the photo paths are rewritten, so the table reads the
				// copied paths.
				owner.frame.itemModel.fireTableDataChanged();
			}
			else if("extraEmptyLine".equals(pce.getPropertyName())) {
				// The Integer is unwrapped and then boxed again by setValue, so a null value
				// throws NullPointerException here.
				owner.frame.extraLinesSpinner.setValue(((Integer)pce.getNewValue()).intValue());
			}
			else if("showTotalOrderQuantity".equals(pce.getPropertyName())) {
				owner.frame.orderQtyCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("showBaseNotes".equals(pce.getPropertyName())) {
				owner.frame.notesCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("breakBeforeNotes".equals(pce.getPropertyName()))
				owner.frame.breakBeforeNotesCheckBox.setSelected((Boolean)pce.getNewValue());
			else if("breakBeforeCf21".equals(pce.getPropertyName()))
				owner.frame.breakBeforeCf21CheckBox.setSelected((Boolean)pce.getNewValue());
			else if("breakBeforeCf22".equals(pce.getPropertyName()))
				owner.frame.breakBeforeCf22CheckBox.setSelected((Boolean)pce.getNewValue());
			else if("baseNotes".equals(pce.getPropertyName()))
				owner.frame.baseNotesArea.setText((String)pce.getNewValue());
			else if("customField2".equals(pce.getPropertyName())) {
				ArrayList vals = (ArrayList)pce.getNewValue();
				DocumentFrame.applyCustomNotes(owner.frame, vals);
			}
			else if("showLeftSignBox".equals(pce.getPropertyName())) {
				owner.frame.leftBoxCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("leftChop".equals(pce.getPropertyName())) {
				String val = (String)pce.getNewValue();
				// A null value, the literal "NULL" written by the reset actions, or a blank string
				// all return the button to its text-only add-chop state.
				if((val == null) || val.equals("NULL") || (val.trim().length() == 0)) {
					leftChopButton.setIcon(null);
					leftChopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
					leftChopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
				}
				else {
					// When the path names no existing file, the button keeps its current icon and
					// text. When the file exists, only the icon changes to a thumbnail at size
					// 120, and the previous text stays.
					if(new File(val).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(val), 120);
						leftChopButton.setIcon(ii);
					}
				}
			}
			else if("leftSign".equals(pce.getPropertyName())) {
				String val = (String)pce.getNewValue();
				// This branch is the same as leftChop but with the add-sign text, and it works on
				// leftSignButton.
				if((val == null) || val.equals("NULL") || (val.trim().length() == 0)) {
					leftSignButton.setIcon(null);
					leftSignButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
					leftSignButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
				}
				else {
					if(new File(val).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(val), 120);
						leftSignButton.setIcon(ii);
					}
				}
			}
			else if("showLeftSignDate".equals(pce.getPropertyName())) {
				owner.frame.leftDateCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("leftSignDate".equals(pce.getPropertyName())) {
				Timestamp ts = (Timestamp)pce.getNewValue();
				// A null value, or any time at or below MIN_VALID_TIME, clears all three fields.
				// The comparison is strict, so a time equal to the bound is cleared here, while
				// the date pick actions open the dialog on it.
				if((ts != null) && (ts.getTime() > DateUtils.MIN_VALID_TIME)) {
					Calendar cl = Calendar.getInstance();
					cl.setTimeInMillis(ts.getTime());
					leftYearField.setText(""+cl.get(Calendar.YEAR));
					leftMonthField.setText(DateUtils.formatMonth(cl.get(Calendar.MONTH)));
					leftDataField.setText(DateUtils.formatDay(cl.get(Calendar.DATE)));
				}
				else {
					leftYearField.setText("");
					leftMonthField.setText("");
					leftDataField.setText("");
				}
			}
			else if("showRightSignBox".equals(pce.getPropertyName())) {
				owner.frame.rightBoxCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("rightChop".equals(pce.getPropertyName())) {
				String val = (String)pce.getNewValue();
				// This branch mirrors leftChop but works on rightChopButton.
				if((val == null) || val.equals("NULL") || (val.trim().length() == 0)) {
					rightChopButton.setIcon(null);
					rightChopButton.setText(owner.frame.messages.translate("preferencesFrame.addChop"));
					rightChopButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addChop"));
				}
				else {
					if(new File(val).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(val), 120);
						rightChopButton.setIcon(ii);
					}
				}
			}
			else if("rightSign".equals(pce.getPropertyName())) {
				String val = (String)pce.getNewValue();
				// This branch mirrors leftSign but works on rightSignButton.
				if((val == null) || val.equals("NULL") || (val.trim().length() == 0)) {
					rightSignButton.setIcon(null);
					rightSignButton.setText(owner.frame.messages.translate("preferencesFrame.addSign"));
					rightSignButton.setToolTipText(owner.frame.messages.translate("preferencesFrame.addSign"));
				}
				else {
					if(new File(val).exists()) {
						ImageIcon ii = ImageUtil.createThumbnailIcon(new File(val), 120);
						rightSignButton.setIcon(ii);
					}
				}
			}
			else if("showRightSignDate".equals(pce.getPropertyName())) {
				owner.frame.rightDateCheck.setSelected((Boolean)pce.getNewValue());
			}
			else if("rightSignDate".equals(pce.getPropertyName())) {
				Timestamp ts = (Timestamp)pce.getNewValue();
				// This branch uses the same strict bound and the same clearing rule as
				// leftSignDate, applied to the right date fields.
				if((ts != null) && (ts.getTime() > DateUtils.MIN_VALID_TIME)) {
					Calendar cl = Calendar.getInstance();
					cl.setTimeInMillis(ts.getTime());
					rightYearField.setText(""+cl.get(Calendar.YEAR));
					rightMonthField.setText(DateUtils.formatMonth(cl.get(Calendar.MONTH)));
					rightDataField.setText(DateUtils.formatDay(cl.get(Calendar.DATE)));
				}
				else {
					rightYearField.setText("");
					rightMonthField.setText("");
					rightDataField.setText("");
				}
			}
		}
		finally {
			DocumentFrame.licenseShown = false;
		}
	}
	
}
