/*
 * Routes each PropertyChangeEvent by property name to Swing controls, either those reached through
 * frame.frame or the ten signature controls handed to the constructor. The static
 * DocumentFrame.licenseShown flag is raised for the whole dispatch and lowered in a finally block,
 * so write-back listeners such as InvoiceNumberListener return early even when a branch throws.
 * Several branches depend on state already in the form: the stamp and watermark branches rely on
 * the order of frame.frame.stamps, and the customer branch reads three check boxes that earlier
 * events set.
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

/**
 * Mirrors document property changes into the delivery note form, one control per property name;
 * unlisted names are ignored. Listeners that push form edits back to the document check
 * DocumentFrame.licenseShown, which stays true for each update.
 */
final class InvoiceFormSync implements PropertyChangeListener {
    /**
     * Every lookup goes through frame.frame, which supplies the form controls, the stamp and
     * reference status lists, messages and filesDir.
     */
    private DeliveryNoteFrameBuilder frame;

    /**
     * The chop and sign buttons and the sign date fields are held directly rather than found on
     * frame.frame; left and right sets get identical handling in their branches.
     */
    private final JButton leftChopButton;

    private final JButton leftSignButton;

    /**
     * The three left date fields are always written together: either year, month and day text, or
     * all empty.
     */
    private final JTextField leftSignYearField;

    private final JTextField leftSignMonthField;

    private final JTextField leftSignDayField;

    private final JButton rightChopButton;

    private final JButton rightSignButton;

    private final JTextField rightSignYearField;

    private final JTextField rightSignMonthField;

    private final JTextField rightSignDayField;

    /**
     * Arguments run left side first, then right, each as chop, sign, year, month, day; passing
     * them out of order would send left values to right controls.
     */
    InvoiceFormSync(DeliveryNoteFrameBuilder frame, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField,
            JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField,
            JTextField rightSignDayField) {
        this.frame = frame;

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
     * The property names form one equals chain, so at most one branch runs per event and an
     * unlisted name changes nothing. New values are cast per branch (Boolean, String, Integer,
     * ArrayList, Customer, Timestamp). A value of another type throws ClassCastException, and a
     * null Boolean or Integer throws on unboxing.
     */
    public final void propertyChange(PropertyChangeEvent pce) {
        // Suppresses the form's own listeners while the document pushes values into the UI
        DocumentFrame.licenseShown = true;
        try {
            if ("hideEmptyField".equals(pce.getPropertyName())) {
                // Boolean properties drive check boxes whose names differ from the property, e.g.
                // hideEmptyField sets checkBox2 and showTotalQuantity sets paidCheck.
                this.frame.frame.checkBox2.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("stamp".equals(pce.getPropertyName())) {
                String text = (String) pce.getNewValue();
                boolean found = false;
                // The first stamp with an equal name wins. Its list index is used as the combo
                // index, so stampCombo must hold its items in stamps order. An unknown
                // name is added as a new stamp.
                for (int i = 0; i < this.frame.frame.stamps.size(); i++) {
                    com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) this.frame.frame.stamps.get(i);
                    // getName() is the receiver of equals here, so every stamp in the list needs a
                    // non-null name.
                    if (stamp.getName().equals(text)) {
                        this.frame.frame.stampCombo.setSelectedIndex(i);
                        found = true;
                        break;
                    }
                }
                if (!found)
                    this.frame.frame.addStamp(text);
            } else if ("watermark".equals(pce.getPropertyName())) {
                String text = (String) pce.getNewValue();
                boolean found = false;
                // Same lookup as for stamps, against the same stamps list, but selecting in
                // watermarkCombo; an unknown name becomes a new watermark.
                for (int i = 0; i < this.frame.frame.stamps.size(); i++) {
                    com.garsazo.easydoc.report.PrintSettings stamp = (com.garsazo.easydoc.report.PrintSettings) this.frame.frame.stamps.get(i);
                    if (stamp.getName().equals(text)) {
                        // The index found in stamps is applied to watermarkCombo, so that combo
                        // must also list its items in stamps order.
                        this.frame.frame.watermarkCombo.setSelectedIndex(i);
                        found = true;
                        break;
                    }
                }
                if (!found)
                    this.frame.frame.addWatermark(text);
            } else if ("denInvoiceNumber".equals(pce.getPropertyName())) {
                // Setting poField fires InvoiceNumberListener, which returns early because the
                // flag is set, so the document is not handed its own value again.
                this.frame.frame.poField.setText((String) pce.getNewValue());
            } else if ("denDeliveryDateText".equals(pce.getPropertyName())) {
                // The delivery date text is shown exactly as received; it is not parsed or checked
                // here.
                this.frame.frame.dateField.setText((String) pce.getNewValue());
            } else if ("denDeliveryTerm".equals(pce.getPropertyName())) {
                String text = (String) pce.getNewValue();
                boolean found = false;
                for (int i = 0; i < this.frame.frame.referenceStatuses.size(); i++) {
                    com.garsazo.easydoc.report.ReferenceStatus term = (com.garsazo.easydoc.report.ReferenceStatus) this.frame.frame.referenceStatuses.get(i);
                    if (term.getName().equals(text)) {
                        // Unlike stamps, the term is selected by object rather than by index, so
                        // statusCombo must contain this ReferenceStatus (or an equal one) for the
                        // selection to take.
                        this.frame.frame.statusCombo.setSelectedItem(term);
                        found = true;
                        break;
                    }
                }
                // A name matching no reference status is passed to addShippingOption.
                if (!found)
                    this.frame.frame.addShippingOption(text);
            } else if ("denNotes".equals(pce.getPropertyName())) {
                this.frame.frame.notesArea.setText((String) pce.getNewValue());
            } else if ("customField".equals(pce.getPropertyName())) {
                ArrayList<String> properties = (ArrayList) pce.getNewValue();
                // The list goes unchanged, with the same frame object, to
                // DocumentFrame.applyCustomFields.
                DocumentFrame.applyCustomFields(this.frame.frame, properties);
            } else if ("showCustomerId".equals(pce.getPropertyName())) {
                // customerIdCheck, shipToCheck and taxExemptCheck are read again in the customer
                // branch, so these events must come before a customer event for its gated fields
                // to be filled.
                this.frame.frame.customerIdCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("showShipTel".equals(pce.getPropertyName())) {
                this.frame.frame.shipToCheck.setSelected(((Boolean) pce
                        .getNewValue()).booleanValue());
            } else if ("showShipVat".equals(pce.getPropertyName())) {
                this.frame.frame.taxExemptCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("customer".equals(pce.getPropertyName())) {
                com.garsazo.easydoc.report.Customer customer = (com.garsazo.easydoc.report.Customer) pce.getNewValue();
                this.frame.frame.nameField.setText(customer.getShipTo());
                if (this.frame.frame.customerIdCheck.isSelected())
                    this.frame.frame.customerIdField.setText(customer.getCustomerId());
                this.frame.frame.addressField.setText(customer.getShippingAddress1());
                this.frame.frame.cityField.setText(customer.getShippingAddress2());
                this.frame.frame.stateField.setText(customer.getShippingAddress3());
                this.frame.frame.zipField.setText(customer.getShippingAddress4());
                this.frame.frame.phoneField.setText(customer.getShippingAddress5());
                this.frame.frame.faxField.setText(customer.getShippingAddress6());
                if (this.frame.frame.shipToCheck.isSelected())
                    this.frame.frame.shipToField.setText(customer.getShippingTel());
                if (this.frame.frame.taxExemptCheck.isSelected())
                    this.frame.frame.taxIdField.setText(customer.getShippingVat());
            } else if ("lineItem".equals(pce.getPropertyName())) {
                // The padding mutates the event's own list, which then becomes the table model's
                // rows, so the document and the table share one list object. Example: with 3 items
                // and a defaultLimit of 10, seven empty LineItems are appended. A list already at
                // or above the limit is left as is.
                ArrayList<com.garsazo.easydoc.report.LineItem> itemList = (ArrayList) pce.getNewValue();
                // Pad the list with empty rows up to the default row count
                for (int i = itemList.size(); i < com.garsazo.easydoc.report.LineItem.defaultLimit; i++)
                    itemList.add(new com.garsazo.easydoc.report.LineItem());
                this.frame.frame.itemModel.rows = itemList;
                // Each item with a non-empty photo name is copied and repointed. A failed copy is
                // only printed, and that item keeps its original name.
                for (int j = 0; j < itemList.size(); j++) {
                    com.garsazo.easydoc.report.LineItem item = itemList.get(j);
                    // Work on a temporary copy of each item photo
                    if (item.getLimPhoto().length() > 0)
                        try {
                            // The stored name is resolved against filesDir, and the copy goes to
                            // the temp2 directory with a "temp-" prefix, e.g. a.png becomes
                            // temp-a.png.
                            File in = new File(this.frame.frame.filesDir, item.getLimPhoto());
                            File out = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                            com.garsazo.easydoc.util.FileOps.copyFile(in, out);
                            // From here the item refers to the temporary copy by absolute path,
                            // not by a name under filesDir, and this change is visible through the
                            // shared list.
                            item.setLimPhoto(out.getAbsolutePath());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                }
                // The table is told of the new rows only once, after every photo path has been
                // rewritten.
                this.frame.frame.itemModel.fireTableDataChanged();
            } else if ("extraEmptyLine".equals(pce.getPropertyName())) {
                // The Integer is unboxed to an int before being set on the spinner.
                this.frame.frame.quantitySpinner.setValue(((Integer) pce.getNewValue()).intValue());
            } else if ("showTotalQuantity".equals(pce.getPropertyName())) {
                this.frame.frame.paidCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("showBaseNotes".equals(pce.getPropertyName())) {
                this.frame.frame.checkBox1.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("breakBeforeNotes".equals(pce.getPropertyName())) {
                this.frame.frame.breakBeforeNotesCheckBox.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("breakBeforeCf21".equals(pce.getPropertyName())) {
                this.frame.frame.breakBeforeCf21CheckBox.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("breakBeforeCf22".equals(pce.getPropertyName())) {
                this.frame.frame.breakBeforeCf22CheckBox.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("baseNotes".equals(pce.getPropertyName())) {
                this.frame.frame.baseNotesArea.setText((String) pce.getNewValue());
            } else if ("customField2".equals(pce.getPropertyName())) {
                ArrayList<String> cfn = (ArrayList) pce.getNewValue();
                // The list goes unchanged to DocumentFrame.applyCustomNotes along with the same
                // frame object.
                DocumentFrame.applyCustomNotes(this.frame.frame, cfn);
            } else if ("showLeftSignBox".equals(pce.getPropertyName())) {
                this.frame.frame.leftSignBoxCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("leftChop".equals(pce.getPropertyName())) {
                String leftChopFile = (String) pce.getNewValue();
                // A null path, the literal text "NULL", or a blank string all mean no chop: the
                // icon is removed and the translated add-chop prompt becomes the label and
                // tooltip.
                if (leftChopFile == null || leftChopFile.equals("NULL") || leftChopFile.trim().length() == 0) {
                    this.leftChopButton.setIcon(null);
                    this.leftChopButton.setText(this.frame.frame.messages.translate("preferencesFrame.addChop"));
                    this.leftChopButton.setToolTipText(this.frame.frame.messages.translate("preferencesFrame.addChop"));
                } else {
                    // A path to a missing file leaves the button exactly as it was. An existing
                    // file only sets a thumbnail built with 120 as the size argument; any prompt
                    // text set earlier is not removed.
                    File imageFile = new File(leftChopFile);
                    if (imageFile.exists()) {
                        ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(imageFile, 120);
                        this.leftChopButton.setIcon(icon);
                    }
                }
            } else if ("leftSign".equals(pce.getPropertyName())) {
                String leftSignFile = (String) pce.getNewValue();
                // Same empty tests as the chop branch, but the prompt uses the add-sign message
                // key.
                if (leftSignFile == null || leftSignFile.equals("NULL") || leftSignFile.trim().length() == 0) {
                    this.leftSignButton.setIcon(null);
                    this.leftSignButton.setText(this.frame.frame.messages.translate("preferencesFrame.addSign"));
                    this.leftSignButton.setToolTipText(this.frame.frame.messages.translate("preferencesFrame.addSign"));
                } else {
                    File imageFile = new File(leftSignFile);
                    if (imageFile.exists()) {
                        ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(imageFile, 120);
                        this.leftSignButton.setIcon(icon);
                    }
                }
            } else if ("showLeftSignDate".equals(pce.getPropertyName())) {
                this.frame.frame.leftSignDateCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("leftSignDate".equals(pce.getPropertyName())) {
                Timestamp leftSignDate = (Timestamp) pce.getNewValue();
                // A null date, or one at or below DateUtils.minDate, counts as unset and clears
                // all three fields.
                // MONTH is zero-based, so January reaches formatMonth as 0.
                if (leftSignDate != null && leftSignDate.getTime() > com.garsazo.easydoc.util.DateUtils.minDate) {
                    // Calendar.getInstance uses the default time zone and locale, so the day shown
                    // is the timestamp's day in that zone.
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(leftSignDate.getTime());
                    this.leftSignYearField.setText(cal.get(Calendar.YEAR) + "");
                    this.leftSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(cal.get(Calendar.MONTH)));
                    this.leftSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
                } else {
                    this.leftSignYearField.setText("");
                    this.leftSignMonthField.setText("");
                    this.leftSignDayField.setText("");
                }
            } else if ("showRightSignBox".equals(pce.getPropertyName())) {
                // The right-side branches below mirror the left ones, writing to the right-side
                // controls.
                this.frame.frame.rightSignBoxCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("rightChop".equals(pce.getPropertyName())) {
                String rightChopFile = (String) pce.getNewValue();
                if (rightChopFile == null || rightChopFile.equals("NULL") || rightChopFile.trim().length() == 0) {
                    this.rightChopButton.setIcon(null);
                    this.rightChopButton.setText(this.frame.frame.messages.translate("preferencesFrame.addChop"));
                    this.rightChopButton.setToolTipText(this.frame.frame.messages.translate("preferencesFrame.addChop"));
                } else {
                    File imageFile = new File(rightChopFile);
                    if (imageFile.exists()) {
                        ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(imageFile, 120);
                        this.rightChopButton.setIcon(icon);
                    }
                }
            } else if ("rightSign".equals(pce.getPropertyName())) {
                String rightSignFile = (String) pce.getNewValue();
                if (rightSignFile == null || rightSignFile.equals("NULL") || rightSignFile.trim().length() == 0) {
                    this.rightSignButton.setIcon(null);
                    this.rightSignButton.setText(this.frame.frame.messages.translate("preferencesFrame.addSign"));
                    this.rightSignButton.setToolTipText(this.frame.frame.messages.translate("preferencesFrame.addSign"));
                } else {
                    File imageFile = new File(rightSignFile);
                    if (imageFile.exists()) {
                        ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(imageFile, 120);
                        this.rightSignButton.setIcon(icon);
                    }
                }
            } else if ("showRightSignDate".equals(pce
                    .getPropertyName())) {
                this.frame.frame.rightSignDateCheck.setSelected(((Boolean) pce.getNewValue()).booleanValue());
            } else if ("rightSignDate".equals(pce.getPropertyName())) {
                Timestamp rightSignDate = (Timestamp) pce.getNewValue();
                // The right sign date follows the same rule: null or at most DateUtils.minDate
                // clears all three right fields.
                if (rightSignDate != null && rightSignDate.getTime() > com.garsazo.easydoc.util.DateUtils.minDate) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(rightSignDate.getTime());
                    this.rightSignYearField.setText(cal.get(Calendar.YEAR) + "");
                    this.rightSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(cal.get(Calendar.MONTH)));
                    this.rightSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
                } else {
                    this.rightSignYearField.setText("");
                    this.rightSignMonthField.setText("");
                    this.rightSignDayField.setText("");
                }
            }
        } finally {
            // Resetting here, rather than after the if chain, keeps the flag from staying raised
            // after a failed cast or a null value.
            DocumentFrame.licenseShown = false;
        }
    }
}
