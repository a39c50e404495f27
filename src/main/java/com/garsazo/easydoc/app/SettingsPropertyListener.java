/*
 * Mirrors saved settings into the main frame's controls. Each PropertyChangeEvent is dispatched by
 * property name to one branch, which selects a check box, fills a text field, picks or adds a
 * combo option, loads line items, or sets a chop or signature image. For the whole dispatch the
 * static DocumentEditPanel3.licenseShown flag is held true, and a finally block resets it. While
 * the flag is set, InvoiceNumberListener3 returns without touching the document. Some branches
 * read check boxes set by earlier events, so the order in which properties are fired changes the
 * result.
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
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

/**
 * Class to listen to changes in default configuration
 */
final class SettingsPropertyListener
                implements PropertyChangeListener {

    /**
     * Gives access to form.frame, whose controls most branches write to and whose messages supply
     * the button labels.
     */
    private WeightListLayoutTask form;

    // UI objects from the main frame to be configured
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
     * Only stores the references; the buttons and date fields given here are written only by the
     * chop, sign and sign-date branches.
     */
    SettingsPropertyListener(WeightListLayoutTask form,
                    JButton leftChopButton,
                    JButton leftSignButton,
                    JTextField leftSignYearField,
                    JTextField leftSignMonthField,
                    JTextField leftSignDayField,
                    JButton rightChopButton,
                    JButton rightSignButton,
                    JTextField rightSignYearField,
                    JTextField rightSignMonthField,
                    JTextField rightSignDayField)
    {
        this.form = form;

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
     * Names are compared as literal.equals(name), so a null property name matches no branch, and
     * an unknown name falls through with only the flag set and reset.
     */
    @Override
    public final void propertyChange(PropertyChangeEvent ev) {
        // Keep the document listeners quiet while the fields are filled in
        DocumentEditPanel3.licenseShown = true;

        // The finally block clears the flag even when a branch throws, for example a
        // ClassCastException from a value of the wrong type or a NullPointerException from
        // unboxing a null Boolean; the exception still propagates to the caller.
        try {
            if ("hideEmptyField".equals(ev.getPropertyName())) {
                // Unboxing a null new value throws a NullPointerException here, as in every
                // Boolean branch.
                form.frame.flagCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Stamp options
            else if ("stamp".equals(ev.getPropertyName())) {
                String text = (String) ev.getNewValue();
    
                // Try to find the stamp among existing options
                boolean isNewStamp = true;
                // Options are matched by name in list order and the first match wins. Selecting by
                // index i relies on stampCombo listing its options in the same order as stamps. A
                // null text equals no name, so it always reaches addStampOption.
                for (int i = 0; i < form.frame.stamps.size(); i++) {
                    PrintSettings settingOpts = (PrintSettings) form.frame.stamps.get(i);
                    if (settingOpts.getName().equals(text)) {
                        form.frame.stampCombo.setSelectedIndex(i);
                        isNewStamp = false;
                        break;
                    }
                }
    
                // If we don't find a matching combo option, create one
                if (isNewStamp) {
                    form.frame.addStampOption(text);
                }
            }
    
            // Watermark options
            else if ("watermark".equals(ev.getPropertyName())) {
                String text = (String) ev.getNewValue();
    
                // Try to find the watermark among existing options
                boolean isNewStamp = true;
                for (int i = 0; i < form.frame.stamps.size(); i++) {
                    PrintSettings settingOpts = (PrintSettings) form.frame.stamps.get(i);
                    if (settingOpts.getName().equals(text)) {
                        form.frame.watermarkCombo.setSelectedIndex(i);
                        isNewStamp = false;
                        break;
                    }
                }
    
                // If we don't find a matching combo option, create one
                if (isNewStamp) {
                    // Reached when the loop finds no option whose name equals the text.
                    form.frame.addWatermarkOption(text);
                }
            }
    
            // Invoice number
            else if ("gplInvoiceNumber".equals(ev.getPropertyName())) {
                // Any InvoiceNumberListener3 callback raised by this setText returns early because
                // the flag is set, so the document reference is not updated from here.
                form.frame.refField.setText((String) ev.getNewValue());
            }
    
            // Reference number
            else if ("gplRefNumber".equals(ev.getPropertyName())) {
                form.frame.firstNoteField.setText((String) ev.getNewValue());
            }
    
            // PO number
            else if ("gplPONumber".equals(ev.getPropertyName())) {
                form.frame.secondNoteField.setText((String) ev.getNewValue());
            }
    
            // Salesman default
            else if ("gplSalesman".equals(ev.getPropertyName())) {
                String text = (String) ev.getNewValue();
    
                // Try to find the salesman among existing options
                boolean isNewSalesman = true;
                // Matches by name and stops at the first hit, but selects by object with
                // setSelectedItem rather than by position as the stamp branch does.
                for (int i = 0; i < form.frame.referenceTypes.size(); i++) {
                    ReferenceType ref = (ReferenceType) form.frame.referenceTypes.get(i);
                    if (ref.getName().equals(text)) {
                        form.frame.referenceTypeCombo.setSelectedItem(ref);
                        isNewSalesman = false;
                        break;
                    }
                }
    
                // If we don't find a matching combo option, create one
                if (isNewSalesman) {
                    // Reached when no name matches, including when referenceTypes is empty.
                    form.frame.addSalesOption(text);
                }
            }
    
            // Use custom field 1
            else if ("customField".equals(ev.getPropertyName())) {
    
                // The cast is unchecked; what the elements must be is left to
                // DocumentFrame.applyCustomFields.
                ArrayList list = (ArrayList) ev.getNewValue();
                DocumentFrame.applyCustomFields(form.frame, list);
            }
    
            // Use the optional Customer ID field
            else if ("showCustomerId".equals(ev.getPropertyName())) {
                form.frame.customerIdCheck.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Optional Ship-To phone numbers
            else if ("showShipTel".equals(ev.getPropertyName())) {
                form.frame.shipToCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Optional Ship-To tax numbers
            else if ("showShipVat".equals(ev.getPropertyName())) {
                form.frame.contactCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Customer changed
            else if ("customer".equals(ev.getPropertyName())) {
                // Each check box is read at the moment this event arrives. The customer ID,
                // shipping phone and shipping tax fields are therefore filled only if their boxes
                // are already checked, for example by earlier showCustomerId, showShipTel or
                // showShipVat events. A field whose box is clear keeps its previous text.
                Customer cust = (Customer) ev.getNewValue();
                form.frame.numberField.setText(cust.getShipTo());
                if (form.frame.customerIdCheck.isSelected()) {
                    form.frame.customerIdField.setText(cust.getCustomerId());
                }
                form.frame.descriptionField.setText(cust.getShippingAddress1());
                form.frame.line2Field.setText(cust.getShippingAddress2());
                form.frame.line3Field.setText(cust.getShippingAddress3());
                form.frame.cityField.setText(cust.getShippingAddress4());
                form.frame.stateField.setText(cust.getShippingAddress5());
                form.frame.zipField.setText(cust.getShippingAddress6());
                if (form.frame.shipToCheckBox.isSelected()) {
                    form.frame.shipToField.setText(cust.getShippingTel());
                }
                if (form.frame.contactCheckBox.isSelected()) {
                    form.frame.contactField.setText(cust.getShippingVat());
                }
            }
    
            // Line items changed
            else if ("lineItem".equals(ev.getPropertyName())) {

                // The event's own list is padded in place and then installed as the table's rows.
                // Example: with 3 items and a LineItem.defaultLimit of 10, seven new empty
                // LineItem rows are appended. A list already at or above the limit is neither
                // padded nor cut.
                ArrayList items = (ArrayList) ev.getNewValue();
                int index = 0;
                // Pad the list with empty rows up to the default row count
                for (index = items.size(); index < LineItem.defaultLimit; index++) {
                    items.add(new LineItem());
                }
                
                // The model now holds the same list object as the event, so the photo paths
                // rewritten below are seen by both.
                form.frame.tableModel.rows = items;
                for (int i = 0; i < items.size(); i++) {
                    LineItem product = (LineItem) items.get(i);
                    // Rows with an empty photo name are skipped. Each photo is copied with a
                    // "temp-" prefix, and the row then holds the copy's absolute path instead of a
                    // name relative to filesDir.
                    if (product.getLimPhoto().length() > 0) {
                        // A failed copy prints the stack trace and leaves that row's photo name
                        // unchanged, and the loop then carries on with the next row.
                        try {
                            // For example, a photo name of a.jpg is read from a.jpg inside
                            // filesDir and copied to temp-a.jpg inside the temp2 directory.
                            File file = new File(form.frame.filesDir,
                                                 product.getLimPhoto());
            
                            // Copy existing product photos to the temp dir
                        	File temp = new File(ProductInfo.getDirectory("temp2"),
                                                 "temp-" + product.getLimPhoto());
                            FileOps.copyFile(file, temp);
                            product.setLimPhoto(temp.getAbsolutePath());
            
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
    
                // Called once, after all rows and photo paths are set, so the table redraws with
                // the final data.
                form.frame.tableModel.fireTableDataChanged();
            }
    
            // Extra empty lines
            else if ("extraEmptyLine".equals(ev.getPropertyName())) {
                // setValue boxes the int back to Integer; a null new value throws on unboxing
                // before the spinner is touched.
                form.frame.quantitySpinner.setValue(((Integer) ev.getNewValue()).intValue());
            }
    
            // Show total quantities
            else if ("showTotalQuantity".equals(ev.getPropertyName())) {
                form.frame.lockCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Show total weight
            else if ("showTotalWeight".equals(ev.getPropertyName())) {
                form.frame.sendCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
    
            // Show total net weight
            else if ("showTotalNetWeight".equals(ev.getPropertyName())) {
                form.frame.printCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }

            // Show the base notes box
            else if ("showBaseNotes".equals(ev.getPropertyName())) {
                form.frame.notesCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("breakBeforeNotes".equals(ev.getPropertyName())) {
                form.frame.breakBeforeNotesCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("breakBeforeCf21".equals(ev.getPropertyName())) {
                form.frame.breakBeforeCf21CheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("breakBeforeCf22".equals(ev.getPropertyName())) {
                form.frame.breakBeforeCf22CheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }

            // Base notes text
            else if ("baseNotes".equals(ev.getPropertyName())) {
                // A null value clears the area, since setText treats null like empty text.
                form.frame.baseNotesArea.setText((String) ev.getNewValue());
            }

            // Second set of custom fields
            else if ("customField2".equals(ev.getPropertyName())) {

                // Handled like customField, through the static DocumentFrame.applyCustomNotes
                // helper.
                ArrayList customs = (ArrayList) ev.getNewValue();
                DocumentFrame.applyCustomNotes(form.frame, customs);
            }

            // Show the left signature box
            else if ("showLeftSignBox".equals(ev.getPropertyName())) {
                form.frame.lhsSignCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("leftChop".equals(ev.getPropertyName())) {
                ImageIcon icon;
                String path = (String) ev.getNewValue();
                // Null is checked first, so equals and trim never run on null. The literal text
                // NULL and a blank path also count as no image, and the button then shows the
                // translated add-chop label as both text and tooltip.
                if (path == null || path.equals("NULL") || path.trim().length() == 0) {
                    leftChopButton.setIcon(null);
                    leftChopButton.setText(form.frame.messages.translate("preferencesFrame.addChop"));
                    leftChopButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addChop"));
                }
                else {
                    File file = new File(path);
                    // A path to a missing file changes nothing, so the button keeps whatever icon
                    // and text it had before.
                    if (file.exists()) {
                        // 120 is the size argument passed to createThumbnailIcon.
                        icon = ImageUtil.createThumbnailIcon(file, 120);
                        leftChopButton.setIcon(icon);
                    }
                }

            }
            else if ("leftSign".equals(ev.getPropertyName())) {
                ImageIcon icon;
                String path = (String) ev.getNewValue();
                // Same rules as the chop branch, but with the add-sign label.
                if (path == null || path.equals("NULL") || path.trim().length() == 0) {
                    leftSignButton.setIcon(null);
                    leftSignButton.setText(form.frame.messages.translate("preferencesFrame.addSign"));
                    leftSignButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addSign"));
                }
                else {
                    File file = new File(path);
                    if (file.exists()) {
                        icon = ImageUtil.createThumbnailIcon(file, 120);
                        leftSignButton.setIcon(icon);
                    }
                }

            }
            else if ("showLeftSignDate".equals(ev.getPropertyName())) {
                form.frame.leftSignDateCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("leftSignDate".equals(ev.getPropertyName())) {
                Timestamp date = (Timestamp) ev.getNewValue();

                // Only dates strictly after DateUtils.minDate are shown; null or a date at or
                // below it clears all three fields. Calendar.getInstance uses the default time
                // zone, so the year, month and day follow that zone. Calendar.MONTH is zero-based,
                // so January reaches formatMonth as 0.
                if (date != null && date.getTime() > DateUtils.minDate) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    leftSignYearField.setText(calendar.get(Calendar.YEAR) + "");
                    leftSignMonthField.setText(DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
                    leftSignDayField.setText(DateUtils.formatDay(calendar.get(Calendar.DATE)));
                }
                else {
                    leftSignYearField.setText("");
                    leftSignMonthField.setText("");
                    leftSignDayField.setText("");
                }
            }

            // Show the right signature box
            else if ("showRightSignBox".equals(ev.getPropertyName())) {
                form.frame.rhsSignCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("rightChop".equals(ev.getPropertyName())) {
                ImageIcon icon;
                String path = (String) ev.getNewValue();
                // Mirrors the left chop branch for the right-hand button.
                if (path == null || path.equals("NULL") || path.trim().length() == 0) {
                    rightChopButton.setIcon(null);
                    rightChopButton.setText(form.frame.messages.translate("preferencesFrame.addChop"));
                    rightChopButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addChop"));
                }
                else {
                    File file = new File(path);
                    if (file.exists()) {
                        icon = ImageUtil.createThumbnailIcon(file, 120);
                        rightChopButton.setIcon(icon);
                    }
                }
            }
            else if ("rightSign".equals(ev.getPropertyName())) {
                ImageIcon icon;
                String path = (String) ev.getNewValue();
                // Mirrors the left sign branch for the right-hand button.
                if (path == null || path.equals("NULL") || path.trim().length() == 0) {
                    rightSignButton.setIcon(null);
                    rightSignButton.setText(form.frame.messages.translate("preferencesFrame.addSign"));
                    rightSignButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addSign"));
                }
                else {
                    File file = new File(path);
                    if (file.exists()) {
                        icon = ImageUtil.createThumbnailIcon(file, 120);
                        rightSignButton.setIcon(icon);
                    }
                }

            }
            else if ("showRightSignDate".equals(ev.getPropertyName())) {
                form.frame.rightSignDateCheckBox.setSelected(((Boolean) ev.getNewValue()).booleanValue());
            }
            else if ("rightSignDate".equals(ev.getPropertyName())) {
                Timestamp date = (Timestamp) ev.getNewValue();
                // Same strictly-after-minDate rule as the left signature date.
                if (date != null && date.getTime() > DateUtils.minDate) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    rightSignYearField.setText(calendar.get(Calendar.YEAR) + "");
                    rightSignMonthField.setText(DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
                    rightSignDayField.setText(DateUtils.formatDay(calendar.get(Calendar.DATE)));
                }
                else {
                    rightSignYearField.setText("");
                    rightSignMonthField.setText("");
                    rightSignDayField.setText("");
                }
            }
        } finally {
            // Placed in finally so the flag is cleared on every exit path, whichever branch ran.
            DocumentEditPanel3.licenseShown = false;
        }
    }

}
