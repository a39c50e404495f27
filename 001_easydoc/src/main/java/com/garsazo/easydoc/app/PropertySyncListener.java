package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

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
 * Listens for property changes and applies them to the editor controls.
 */
final class PropertySyncListener
        implements PropertyChangeListener {

    private FilterDialog owner;

    /**
     * The sign and chop controls are passed in directly, while every other control is reached
     * through owner.frame.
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

    PropertySyncListener(
            FilterDialog owner,
            final JButton leftChopButton,
            final JButton leftSignButton,
            final JTextField leftSignYearField,
            final JTextField leftSignMonthField,
            final JTextField leftSignDayField,
            final JButton rightChopButton,
            final JButton rightSignButton,
            final JTextField rightSignYearField,
            final JTextField rightSignMonthField,
            final JTextField rightSignDayField) {

        this.owner = owner;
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
     * Dispatches on the property name only. Each branch casts the new value to the type its
     * control needs, so a value of another type throws ClassCastException. A null Boolean or
     * Integer throws NullPointerException when unboxed. An unknown name changes nothing.
     */
    public final void propertyChange(PropertyChangeEvent evt) {

        try {
            // Raised for the whole dispatch so listeners that copy control edits back into the
            // document, such as DateTextListener3, skip the changes made here instead of writing
            // them straight back.
            PaymentDetailsFrame.licenseShown = true;
            if ("hideEmptyField".equals(evt.getPropertyName())) {
                owner.frame.hideEmptyFieldCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("stamp".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // Position i in stampOptions is used as the combo box index, so stampComboBox must
                // list its options in the same order as stampOptions.
                for (int i = 0; i < owner.frame.stampOptions.size(); i++) {
                    final PrintSettings p = (PrintSettings) owner.frame.stampOptions.get(i);
                    if (p.getName().equals(newName)) {
                        owner.frame.stampComboBox.setSelectedIndex(i);
                        isFound = true;
                        break;
                    }
                }
                // A name that matches no option is added as a new option rather than ignored.
                if (!isFound) {
                    owner.frame.addStampOption(newName);
                }
            } else if ("watermark".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // This reads stampOptions, not a separate list, and applies the index to
                // watermarkComboBox. That combo box must therefore hold the same options in the
                // same order.
                for (int i = 0; i < owner.frame.stampOptions.size(); i++) {
                    final PrintSettings p = (PrintSettings) owner.frame.stampOptions.get(i);
                    if (p.getName().equals(newName)) {
                        owner.frame.watermarkComboBox.setSelectedIndex(i);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.frame.addSecondStampOption(newName);
                }
            } else if ("currency".equals(evt.getPropertyName())) {
                final Currency2 newLabel = (Currency2) evt.getNewValue();
                boolean isFound = false;
                for (int i = 0; i < owner.frame.currencyOptions.size(); i++) {
                    final Currency2 c = (Currency2) owner.frame.currencyOptions.get(i);
                    // Matched by label, and the list's own instance is selected rather than the
                    // event's object. Only an unmatched currency has the event's object added.
                    if (c.getLabel().equals(newLabel.getLabel())) {
                        owner.frame.currencyComboBox.setSelectedItem(c);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.frame.addCurrencyOption(newLabel);
                }
            } else if ("intOrderNumber".equals(evt.getPropertyName())) {
                owner.frame.orderNumberField.setText((String) evt.getNewValue());
            } else if ("intSalesRep".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                for (int i = 0; i < owner.frame.salesRepOptions.size(); i++) {
                    final ReferenceType r = (ReferenceType) owner.frame.salesRepOptions.get(i);
                    if (r.getName().equals(newName)) {
                        owner.frame.salesRepComboBox.setSelectedItem(r);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.frame.addSalesOption(newName);
                }
            } else if ("intShippingDateText".equals(evt.getPropertyName())) {
                owner.frame.shippingDateField.setText((String) evt.getNewValue());
            } else if ("intShippingTerm".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                for (int i = 0; i < owner.frame.shippingTermOptions.size(); i++) {
                    final ReferenceStatus s = (ReferenceStatus) owner.frame.shippingTermOptions.get(i);
                    if (s.getName().equals(newName)) {
                        owner.frame.shippingTermComboBox.setSelectedItem(s);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.frame.addShippingOption(newName);
                }
            } else if ("intPaymentTerm".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                for (int i = 0; i < owner.frame.paymentTermOptions.size(); i++) {
                    final ReferenceCode r = (ReferenceCode) owner.frame.paymentTermOptions.get(i);
                    if (r.getName().equals(newName)) {
                        owner.frame.paymentTermComboBox.setSelectedItem(r);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.frame.addPaymentOption(newName);
                }
            } else if ("customField".equals(evt.getPropertyName())) {
                final ArrayList newFields = (ArrayList) evt.getNewValue();
                PaymentDetailsFrame.setCustomFields(owner.frame, newFields);
            } else if ("showCustomerId".equals(evt.getPropertyName())) {
                owner.frame.showCustomerIdCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showBillTel".equals(evt.getPropertyName())) {
                owner.frame.showBillTelCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showBillVat".equals(evt.getPropertyName())) {
                owner.frame.showBillVatCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showShipTel".equals(evt.getPropertyName())) {
                owner.frame.showShipTelCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showShipVat".equals(evt.getPropertyName())) {
                owner.frame.showShipVatCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("customer".equals(evt.getPropertyName())) {
                final Customer customer = (Customer) evt.getNewValue();
                owner.frame.billToField.setText(customer.getBillTo());
                // The customer id, telephone and VAT fields are written only while their show
                // checkbox is selected. Otherwise they keep their previous text. A "show..." event
                // must arrive before "customer" for the new setting to take effect.
                if (owner.frame.showCustomerIdCheckBox.isSelected()) {
                    owner.frame.customerIdField.setText(customer.getCustomerId());
                }
                owner.frame.billAddress1Field.setText(customer.getBillingAddress1());
                owner.frame.billAddress2Field.setText(customer.getBillingAddress2());
                owner.frame.billAddress3Field.setText(customer.getBillingAddress3());
                owner.frame.billAddress4Field.setText(customer.getBillingAddress4());
                owner.frame.billAddress5Field.setText(customer.getBillingAddress5());
                owner.frame.billAddress6Field.setText(customer.getBillingAddress6());
                if (owner.frame.showBillTelCheckBox.isSelected()) {
                    owner.frame.billTelField.setText(customer.getBillingTel());
                }
                if (owner.frame.showBillVatCheckBox.isSelected()) {
                    owner.frame.billVatField.setText(customer.getBillingVat());
                }
                owner.frame.shipToField.setText(customer.getShipTo());
                owner.frame.shipAddress1Field.setText(customer.getShippingAddress1());
                owner.frame.shipAddress2Field.setText(customer.getShippingAddress2());
                owner.frame.shipAddress3Field.setText(customer.getShippingAddress3());
                owner.frame.shipAddress4Field.setText(customer.getShippingAddress4());
                owner.frame.shipAddress5Field.setText(customer.getShippingAddress5());
                owner.frame.shipAddress6Field.setText(customer.getShippingAddress6());
                if (owner.frame.showShipTelCheckBox.isSelected()) {
                    owner.frame.shipTelField.setText(customer.getShippingTel());
                }
                if (owner.frame.showShipVatCheckBox.isSelected()) {
                    owner.frame.shipVatField.setText(customer.getShippingVat());
                }
            } else if ("lineItem".equals(evt.getPropertyName())) {
                // The event's own list is padded in place and then installed as the table model's
                // item list. The document's list and the table share one instance, with no copy.
                final ArrayList<LineItem> items = (ArrayList<LineItem>) evt.getNewValue();
                // Pads with blank items up to LineItem.defaultLimit. For example, 3 items and a
                // limit of 20 append 17 blanks. A list already at or above the limit is left as it
                // is.
                for (int i = items.size(); i < LineItem.defaultLimit; i++) {
                    items.add(new LineItem());
                }
                ((TaxInvoiceItemTableModel) owner.frame.lineItemTableModel).rows = items;

                // copy line item photos into the temp folder
                for (int i = 0; i < items.size(); i++) {
                    final LineItem litem = (LineItem) items.get(i);
                    // Items with an empty photo name, including the padded blanks, are skipped.
                    if (litem.getLimPhoto().length() > 0) {
                        try {
                            final File oldf = new File(
                                    owner.frame.photoDirectory, litem.getLimPhoto());
                            final File newf = new File(
                                    ProductInfo.getDirectory("temp2"),
                                    "temp-" + litem.getLimPhoto());
                            FileOps.copyFile(oldf, newf);
                            litem.setLimPhoto(newf.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Fired after the list is swapped in and the paths are rewritten, so the table
                // repaints with the final data.
                owner.frame.lineItemTableModel.fireTableDataChanged();
            } else if ("extraEmptyLine".equals(evt.getPropertyName())) {
                owner.frame.extraEmptyLineSpinner.setValue(((Integer) evt.getNewValue()).intValue());
            } else if ("showSubTotal".equals(evt.getPropertyName())) {
                owner.frame.showSubTotalCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showDiscount".equals(evt.getPropertyName())) {
                owner.frame.showDiscountCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("intDiscountAmount".equals(evt.getPropertyName())) {
                // The event value is ignored. The combined discount is re-read from the document,
                // so an amount change and a percent change refresh the display the same way.
                owner.frame.updateDiscount(owner.frame.document.getIntDiscount());
            } else if ("intDiscountPercent".equals(evt.getPropertyName())) {
                owner.frame.updateDiscount(owner.frame.document.getIntDiscount());
            } else if ("showShipping".equals(evt.getPropertyName())) {
                owner.frame.showShippingCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("intShipping".equals(evt.getPropertyName())) {
                owner.frame.shippingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showPackaging".equals(evt.getPropertyName())) {
                owner.frame.showPackagingCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("packaging".equals(evt.getPropertyName())) {
                owner.frame.packagingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showInsurance".equals(evt.getPropertyName())) {
                owner.frame.showInsuranceCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("insurance".equals(evt.getPropertyName())) {
                owner.frame.insuranceField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showTotalBeforeTax".equals(evt.getPropertyName())) {
                owner.frame.showTotalBeforeTaxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showTax".equals(evt.getPropertyName())) {
                owner.frame.showTaxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount".equals(evt.getPropertyName())) {
                // As with the discount, both tax events re-read the document's tax. The same holds
                // for tax 2, tax 3 and the deposit below.
                owner.frame.updateTax(owner.frame.document.getBaseTax());
            } else if ("baseTaxPercent".equals(evt.getPropertyName())) {
                owner.frame.updateTax(owner.frame.document.getBaseTax());
            } else if ("showTax2".equals(evt.getPropertyName())) {
                owner.frame.showTax2CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount2".equals(evt.getPropertyName())) {
                owner.frame.updateTax2(owner.frame.document.getBaseTax2());
            } else if ("baseTaxPercent2".equals(evt.getPropertyName())) {
                owner.frame.updateTax2(owner.frame.document.getBaseTax2());
            } else if ("showTax3".equals(evt.getPropertyName())) {
                owner.frame.showTax3CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount3".equals(evt.getPropertyName())) {
                owner.frame.updateTax3(owner.frame.document.getBaseTax3());
            } else if ("baseTaxPercent3".equals(evt.getPropertyName())) {
                owner.frame.updateTax3(owner.frame.document.getBaseTax3());
            } else if ("showRounding".equals(evt.getPropertyName())) {
                owner.frame.showRoundingCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("rounding".equals(evt.getPropertyName())) {
                owner.frame.roundingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showDeposit".equals(evt.getPropertyName())) {
                owner.frame.showDepositCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("intDepositAmount".equals(evt.getPropertyName())) {
                owner.frame.updateDeposit(owner.frame.document.getIntDeposit());
            } else if ("intDepositPercent".equals(evt.getPropertyName())) {
                owner.frame.updateDeposit(owner.frame.document.getIntDeposit());
            } else if ("showBalanceDue".equals(evt.getPropertyName())) {
                owner.frame.showBalanceDueCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showAmountInWords".equals(evt.getPropertyName())) {
                owner.frame.showAmountInWordsCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showBaseNotes".equals(evt.getPropertyName())) {
                owner.frame.showBaseNotesCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeNotes".equals(evt.getPropertyName())) {
                owner.frame.breakBeforeNotesCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeCf21".equals(evt.getPropertyName())) {
                owner.frame.breakBeforeCf21CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeCf22".equals(evt.getPropertyName())) {
                owner.frame.breakBeforeCf22CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("baseNotes".equals(evt.getPropertyName())) {
                owner.frame.baseNotesArea.setText((String) evt.getNewValue());
            } else if ("customField2".equals(evt.getPropertyName())) {
                final ArrayList newFields2 = (ArrayList) evt.getNewValue();
                PaymentDetailsFrame.setCustomFields2(owner.frame, newFields2);
            } else if ("showPaymentQrcode".equals(evt.getPropertyName())) {
                owner.frame.showPaymentQrcodeCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("paymentUrl".equals(evt.getPropertyName())) {
                owner.frame.paymentUrlField.setText((String) evt.getNewValue());
            } else if ("showPayPal".equals(evt.getPropertyName())) {
                owner.frame.showPayPalCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showFps".equals(evt.getPropertyName())) {
                owner.frame.showFpsCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showLeftSignBox".equals(evt.getPropertyName())) {
                owner.frame.showLeftSignBoxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("leftChop".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                // A null path, the literal text "NULL" or a blank path all mean no image. The
                // button is then reset to its localized "add" label and tooltip.
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    leftChopButton.setIcon(null);
                    leftChopButton.setText(
                            owner.frame.messages.getString("preferencesFrame.addChop"));
                    leftChopButton.setToolTipText(
                            owner.frame.messages.getString("preferencesFrame.addChop"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    leftChopButton.setIcon(icon);
                }
            } else if ("leftSign".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    leftSignButton.setIcon(null);
                    leftSignButton.setText(
                            owner.frame.messages.getString("preferencesFrame.addSign"));
                    leftSignButton.setToolTipText(
                            owner.frame.messages.getString("preferencesFrame.addSign"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    leftSignButton.setIcon(icon);
                }
            } else if ("showLeftSignDate".equals(evt.getPropertyName())) {
                owner.frame.showLeftSignDateCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("leftSignDate".equals(evt.getPropertyName())) {
                final Timestamp newStamp = (Timestamp) evt.getNewValue();
                // A null stamp, or one at or before DateUtils.minimumDate, clears all three fields
                // instead of showing a placeholder date.
                if (newStamp == null || newStamp.getTime() <= DateUtils.minimumDate) {
                    leftSignYearField.setText("");
                    leftSignMonthField.setText("");
                    leftSignDayField.setText("");
                } else {
                    // The date is split in the default time zone and locale. Calendar.MONTH is
                    // zero-based and is passed to formatMonth unchanged.
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(newStamp.getTime());
                    leftSignYearField.setText("" + cal.get(Calendar.YEAR));
                    leftSignMonthField.setText(DateUtils.formatMonth(
                            cal.get(Calendar.MONTH)));
                    leftSignDayField.setText(DateUtils.formatDay(
                            cal.get(Calendar.DAY_OF_MONTH)));
                }
            } else if ("showRightSignBox".equals(evt.getPropertyName())) {
                owner.frame.showRightSignBoxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("rightChop".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    rightChopButton.setIcon(null);
                    rightChopButton.setText(
                            owner.frame.messages.getString("preferencesFrame.addChop"));
                    rightChopButton.setToolTipText(
                            owner.frame.messages.getString("preferencesFrame.addChop"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    rightChopButton.setIcon(icon);
                }
            } else if ("rightSign".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    rightSignButton.setIcon(null);
                    rightSignButton.setText(
                            owner.frame.messages.getString("preferencesFrame.addSign"));
                    rightSignButton.setToolTipText(
                            owner.frame.messages.getString("preferencesFrame.addSign"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    rightSignButton.setIcon(icon);
                }
            } else if ("showRightSignDate".equals(evt.getPropertyName())) {
                owner.frame.showRightSignDateCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("rightSignDate".equals(evt.getPropertyName())) {
                final Timestamp newStamp = (Timestamp) evt.getNewValue();
                if (newStamp == null || newStamp.getTime() <= DateUtils.minimumDate) {
                    rightSignYearField.setText("");
                    rightSignMonthField.setText("");
                    rightSignDayField.setText("");
                } else {
                    final Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(newStamp.getTime());
                    rightSignYearField.setText("" + cal.get(Calendar.YEAR));
                    rightSignMonthField.setText(DateUtils.formatMonth(
                            cal.get(Calendar.MONTH)));
                    rightSignDayField.setText(DateUtils.formatDay(
                            cal.get(Calendar.DAY_OF_MONTH)));
                }
            }
        } finally {
            // Always reset to false on exit, including when a branch throws. Otherwise every later
            // user edit would be ignored by the listeners that check the flag.
            PaymentDetailsFrame.licenseShown = false;
        }
    }
}
