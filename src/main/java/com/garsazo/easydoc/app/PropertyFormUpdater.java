/*
 * Applies each property change from the document to the form's widgets, picking the branch by
 * comparing the property name against a chain of known names; an unknown name changes nothing.
 * Boolean flags select checkboxes, text values fill fields, and stamp, watermark and salesman
 * names select a matching combo entry or add a new option. Line items are padded with blank rows,
 * installed as the table model's rows, and their photos copied to a temp directory. The left and
 * right chop and sign buttons and signing-date fields come in through the constructor, while every
 * other widget is reached through form.frame. DocumentFrame.licenseShown stays true for the whole
 * update so DocumentChangeListener2 ignores the text changes made here.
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

//propertyChangeEvent -> UI 값 변경 준비
final class PropertyFormUpdater implements PropertyChangeListener {

    /**
     * Gives access to form.frame, the frame that owns the document, the combos, the checkboxes and
     * the line item table.
     */
    private PackingListBuilder form;

    /**
     * The chop and sign buttons show a thumbnail of the named image file, or a translated "add"
     * label when no file is named.
     */
    private final JButton leftChopButton;

    private final JButton leftSignButton;

    /**
     * The signing-date fields for each side are filled from the leftSignDate and rightSignDate
     * timestamps, or blanked when the date is unset.
     */
    private final JTextField leftSignYearField;

    private final JTextField leftSignMonthField;

    private final JTextField leftSignDayField;

    private final JButton rightChopButton;

    private final JButton rightSignButton;

    private final JTextField rightSignYearField;

    private final JTextField rightSignMonthField;

    private final JTextField rightSignDayField;

    PropertyFormUpdater(PackingListBuilder form, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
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

    @Override
    public final void propertyChange(PropertyChangeEvent event) {
        // Set before the try so that the finally block always returns it to false, including when
        // a cast or unboxing in a branch throws.
        DocumentFrame.licenseShown = true;
        try {
            // Flag properties must carry a non-null Boolean; unboxing a null value throws a
            // NullPointerException, which leaves this method after the flag has been reset.
            if ("hideEmptyField".equals(event.getPropertyName())) {
                //empty value hide ver
                form.frame.flagCheckBox6.setSelected((boolean) event.getNewValue());

            } else if ("stamp".equals(event.getPropertyName())) {
                //stamp
                String str = (String) event.getNewValue();
                boolean found = false;
                // The index found in stamps is used directly as the stampCombo index, so
                // this relies on the combo listing the settings in the same order. A name with no
                // match is added as a new option instead of being selected.
                for (int count = 0; count < form.frame.stamps.size(); count++) {
                    // The cast assumes every entry in stamps is a PrintSettings.
                    PrintSettings printSettings = (PrintSettings) form.frame.stamps.get(count);
                    if (printSettings.getName().equals(str)) {
                        form.frame.stampCombo.setSelectedIndex(count);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    form.frame.addStampOption(str);
                }

            } else if ("watermark".equals(event.getPropertyName())) {
                //watermark
                String str = (String) event.getNewValue();
                // The watermark search walks the same stamps list as the stamp branch but selects
                // in watermarkCombo, so the index again only fits if that combo lists the stamps
                // in the same order.
                boolean found = false;
                for (int count = 0; count < form.frame.stamps.size(); count++) {
                    PrintSettings printSettings = (PrintSettings) form.frame.stamps.get(count);
                    if (printSettings.getName().equals(str)) {
                        form.frame.watermarkCombo.setSelectedIndex(count);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // An unmatched watermark name becomes a new option through
                    // addSecondStampOption rather than a selection.
                    form.frame.addSecondStampOption(str);
                }

            } else if ("eplInvoiceNumber".equals(event.getPropertyName())) {
                // The invoice number goes into documentDateField, the field
                // DocumentChangeListener2 reads back as the invoice number; the licenseShown flag
                // keeps that echo from firing here.
                form.frame.documentDateField.setText((String) event.getNewValue());

            } else if ("eplRefNumber".equals(event.getPropertyName())) {
                form.frame.referenceField.setText((String) event.getNewValue());
            } else if ("eplPONumber".equals(event.getPropertyName())) {
                form.frame.secondaryReferenceField.setText((String) event.getNewValue());
            } else if ("eplSalesman".equals(event.getPropertyName())) {
                //sales option
                String salesMan = (String) event.getNewValue();
                boolean found = false;
                // Unlike the stamp branch, the salesman is selected by the ReferenceType object,
                // not by index, so the combo must hold an item that matches that entry.
                for (int count = 0; count < form.frame.referenceTypes.size(); count++) {
                    ReferenceType refType = (ReferenceType) form.frame.referenceTypes.get(count);
                    if (refType.getName().equals(salesMan)) {
                        form.frame.salesCombo.setSelectedItem(refType);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // A name with no matching reference type is added as a new sales option.
                    form.frame.addSalesOption(salesMan);
                }

            } else if ("customField".equals(event.getPropertyName())) {
                ArrayList myList = (ArrayList) event.getNewValue();
                // The list is passed unchanged to DocumentFrame.applyCustomFields, which does the
                // field mapping.
                DocumentFrame.applyCustomFields(form.frame, myList);

            } else if ("showCustomerId".equals(event.getPropertyName())) {
                //show customerId
                form.frame.customerIdCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("showShipTel".equals(event.getPropertyName())) {
                //show ship tel
                form.frame.shipToCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("showShipVat".equals(event.getPropertyName())) {
                //show vat
                form.frame.taxExemptCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("customer".equals(event.getPropertyName())) {
                // The name and the six shipping address lines are always overwritten, but the
                // customer id, telephone and VAT are copied only when their checkbox is selected
                // at this moment. A showCustomerId, showShipTel or showShipVat change that arrives
                // after the customer therefore does not fill the matching field.
                Customer customer = (Customer) event.getNewValue();
                form.frame.customerNameField.setText(customer.getShipTo());
                if (form.frame.customerIdCheckBox.isSelected()) {
                    form.frame.customerIdField.setText(customer.getCustomerId());
                }
                form.frame.addressLine1Field.setText(customer.getShippingAddress1());
                form.frame.addressLine2Field.setText(customer.getShippingAddress2());
                form.frame.addressLine3Field.setText(customer.getShippingAddress3());
                form.frame.addressLine4Field.setText(customer.getShippingAddress4());
                form.frame.addressLine5Field.setText(customer.getShippingAddress5());
                form.frame.addressLine6Field.setText(customer.getShippingAddress6());
                if (form.frame.shipToCheckBox.isSelected()) {
                    form.frame.shipToField.setText(customer.getShippingTel());
                }
                if (form.frame.taxExemptCheckBox.isSelected()) {
                    form.frame.taxExemptField.setText(customer.getShippingVat());
                }

            } else if ("lineItem".equals(event.getPropertyName())) {
                // The event's list is changed in place and then becomes the model's rows, so model
                // and sender share one list. With 3 items and a defaultLimit of 10, 7 blank
                // LineItems are appended; a list already at or above the limit is neither padded
                // nor trimmed.
                ArrayList newValue = (ArrayList) event.getNewValue();
                int lineitemSize = newValue.size();
                for (int count = lineitemSize; count < LineItem.defaultLimit; count++) {
                    LineItem myItem = new LineItem();
                    newValue.add(myItem);
                }
                PackingListTableModel model = form.frame.lineItemsModel;
                model.rows = newValue;
                // photos are copied to the temp directory and the items point to the copies
                for (int count = 0; count < newValue.size(); count++) {
                    LineItem item = (LineItem) newValue.get(count);
                    // Only items with a non-empty photo name are copied.
                    if (item.getLimPhoto().length() > 0) {
                        File inFile;
                        File outFile;
                        try {
                            // The photo name is resolved against filesDir. The copy goes to
                            // the temp2 directory under a "temp-" prefix, and the item then holds
                            // the copy's absolute path.
                            inFile = new File(form.frame.filesDir, item.getLimPhoto());
                            // For a photo named a.jpg the source is filesDir/a.jpg and the copy is
                            // temp-a.jpg in the temp2 directory.
                            outFile = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                            FileOps.copyFile(inFile, outFile);
                            item.setLimPhoto(outFile.getAbsolutePath());
                        } catch (IOException iox) {
                            // A failed copy is only printed; that item keeps its original photo
                            // name and the loop goes on with the next item.
                            iox.printStackTrace();
                        }
                    }
                }
                // Fired once after every photo path is updated, so the table redraws with the rows
                // and the copied paths.
                form.frame.lineItemsModel.fireTableDataChanged();

            } else if ("extraEmptyLine".equals(event.getPropertyName())) {
                //extra row
                form.frame.quantitySpinner.setValue((int) event.getNewValue());

            } else if ("showTotalCarton".equals(event.getPropertyName())) {
                // Checkboxes 1 to 5 carry the total carton, quantity, measurement, gross weight
                // and net weight flags in that order; checkbox 6 carries hideEmptyField.
                form.frame.flagCheckBox1.setSelected((boolean) event.getNewValue());

            } else if ("showTotalQuantity".equals(event.getPropertyName())) {
                form.frame.flagCheckBox2.setSelected((boolean) event.getNewValue());

            } else if ("showTotalMeasurement".equals(event.getPropertyName())) {
                form.frame.flagCheckBox3.setSelected((boolean) event.getNewValue());

            } else if ("showTotalGW".equals(event.getPropertyName())) {
                form.frame.flagCheckBox4.setSelected((boolean) event.getNewValue());

            } else if ("showTotalNW".equals(event.getPropertyName())) {
                form.frame.flagCheckBox5.setSelected((boolean) event.getNewValue());

            } else if ("showBaseNotes".equals(event.getPropertyName())) {
                form.frame.notesCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("breakBeforeNotes".equals(event.getPropertyName())) {
                form.frame.breakBeforeNotesCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("breakBeforeCf21".equals(event.getPropertyName())) {
                form.frame.breakBeforeCf21CheckBox.setSelected((boolean) event.getNewValue());

            } else if ("breakBeforeCf22".equals(event.getPropertyName())) {
                form.frame.breakBeforeCf22CheckBox.setSelected((boolean) event.getNewValue());

            } else if ("baseNotes".equals(event.getPropertyName())) {
                //내용
                form.frame.baseNotesArea.setText((String) event.getNewValue());

            } else if ("customField2".equals(event.getPropertyName())) {
                //사용자 기타 2
                ArrayList myList = (ArrayList) event.getNewValue();
                DocumentFrame.applyCustomNotes(form.frame, myList);

            } else if ("showLeftSignBox".equals(event.getPropertyName())) {
                //show left sign box
                form.frame.leftSignCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("leftChop".equals(event.getPropertyName())) {
                //left chop
                String chopName = (String) event.getNewValue();
                // A null name, the literal string "NULL" and a blank name all mean no chop: the
                // icon is removed and the button shows the translated add-chop text as label and
                // tooltip.
                if ((chopName == null) || (chopName.equals("NULL")) || (chopName.trim().length() == 0)) {
                    this.leftChopButton.setIcon(null);

                    this.leftChopButton.setText(form.frame.messages.translate("preferencesFrame.addChop"));
                    this.leftChopButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addChop"));
                } else {
                    File inFile = new File(chopName);
                    // A named file that does not exist leaves the button's icon and text as they
                    // were; an existing file gets a thumbnail built with size 120, and the label
                    // text is not changed.
                    if (inFile.exists()) {
                        ImageIcon imageIcon = ImageUtil.createThumbnailIcon(inFile, 120);
                        this.leftChopButton.setIcon(imageIcon);
                    }
                }
            } else if ("leftSign".equals(event.getPropertyName())) {
                //left signature
                String signature = (String) event.getNewValue();
                // The signature is handled the same way as the chop: null, "NULL" or blank clears
                // the icon and shows the add-sign text, otherwise an existing file becomes a
                // thumbnail.
                if ((signature == null) || (signature.equals("NULL")) || (signature.trim().length() == 0)) {
                    this.leftSignButton.setIcon(null);

                    this.leftSignButton.setText(form.frame.messages.translate("preferencesFrame.addSign"));
                    this.leftSignButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addSign"));
                } else {
                    File inFile = new File(signature);
                    if (inFile.exists()) {
                        ImageIcon imageIcon = ImageUtil.createThumbnailIcon(inFile, 120);
                        this.leftSignButton.setIcon(imageIcon);
                    }
                }
            } else if ("showLeftSignDate".equals(event.getPropertyName())) {
                //show left signing date
                form.frame.leftSignDateCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("leftSignDate".equals(event.getPropertyName())) {
                //left signing date
                Timestamp leftDate = (Timestamp) event.getNewValue();
                // A null timestamp or one at or below DateUtils.minDate blanks all three fields.
                // Otherwise the year is written as a plain number, and the month and day go
                // through DateUtils formatters with the Calendar values, where the month is
                // zero-based.
                if ((leftDate != null) && (leftDate.getTime() > DateUtils.minDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(leftDate.getTime());
                    this.leftSignYearField.setText("" + calendar.get(Calendar.YEAR));
                    this.leftSignMonthField.setText(DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
                    this.leftSignDayField.setText(DateUtils.formatDay(calendar.get(Calendar.DATE)));
                } else {
                    this.leftSignYearField.setText("");
                    this.leftSignMonthField.setText("");
                    this.leftSignDayField.setText("");
                }
            } else if ("showRightSignBox".equals(event.getPropertyName())) {
                //show right sign box
                form.frame.rightSignCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("rightChop".equals(event.getPropertyName())) {
                //right chop
                String chopName = (String) event.getNewValue();
                // Same rules as the left chop: null, "NULL" or blank shows the add-chop label; an
                // existing file becomes a thumbnail built with size 120.
                if ((chopName == null) || (chopName.equals("NULL")) || (chopName.trim().length() == 0)) {
                    this.rightChopButton.setIcon(null);

                    this.rightChopButton.setText(form.frame.messages.translate("preferencesFrame.addChop"));
                    this.rightChopButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addChop"));
                } else {
                    File inFile = new File(chopName);
                    if (inFile.exists()) {
                        ImageIcon imageIcon = ImageUtil.createThumbnailIcon(inFile, 120);
                        this.rightChopButton.setIcon(imageIcon);
                    }
                }
            } else if ("rightSign".equals(event.getPropertyName())) {
                //right signature
                String signature = (String) event.getNewValue();
                // Same rules as the left signature, applied to the right sign button.
                if ((signature == null) || (signature.equals("NULL")) || (signature.trim().length() == 0)) {
                    this.rightSignButton.setIcon(null);

                    this.rightSignButton.setText(form.frame.messages.translate("preferencesFrame.addSign"));
                    this.rightSignButton.setToolTipText(form.frame.messages.translate("preferencesFrame.addSign"));
                } else {
                    File inFile = new File(signature);
                    if (inFile.exists()) {
                        ImageIcon imageIcon = ImageUtil.createThumbnailIcon(inFile, 120);
                        this.rightSignButton.setIcon(imageIcon);
                    }
                }
            } else if ("showRightSignDate".equals(event.getPropertyName())) {
                //show right signing date
                form.frame.rightSignDateCheckBox.setSelected((boolean) event.getNewValue());

            } else if ("rightSignDate".equals(event.getPropertyName())) {
                //right signing date
                Timestamp rightDate = (Timestamp) event.getNewValue();
                // Same rules as the left signing date: unset or too-early timestamps blank the
                // right-side fields.
                if ((rightDate != null) && (rightDate.getTime() > DateUtils.minDate)) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(rightDate.getTime());
                    this.rightSignYearField.setText("" + calendar.get(Calendar.YEAR));
                    this.rightSignMonthField.setText(DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
                    this.rightSignDayField.setText(DateUtils.formatDay(calendar.get(Calendar.DATE)));
                } else {
                    this.rightSignYearField.setText("");
                    this.rightSignMonthField.setText("");
                    this.rightSignDayField.setText("");
                }
            }
        } finally {
            // Cleared here so later edits to documentDateField reach the document's invoice number
            // again.
            DocumentFrame.licenseShown = false;
        }
    }


}
