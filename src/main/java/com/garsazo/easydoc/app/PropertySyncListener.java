/*
 * Copies changes of a document's bound properties into the editor's controls. Each
 * PropertyChangeEvent is routed by its name to one branch, which casts the new value and writes it
 * into a control of owner.documentFrame, or into one of the ten sign and chop controls held by
 * this listener. Option lists are searched for a matching name or label, and a value with no match
 * is passed to the frame's matching add method. Line item events also pad the list, install it in
 * the table model and copy item photos into a temp folder. The whole dispatch runs with
 * PaymentDetailsFrame.licenseShown set to true, and the flag is cleared in a finally block.
 */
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

    /**
     * The frame whose documentFrame holds the document, the option lists and most of the controls
     * written here. It is assigned only in the constructor, though it is not final.
     */
    private TaxInvoiceFrame owner;

    /**
     * The sign and chop controls are passed in directly, while every other control is reached
     * through owner.documentFrame.
     */
    private final JButton leftChopButton;
    /**
     * Shows a thumbnail of the left signature image, or the localized add-sign label when the path
     * is empty.
     */
    private final JButton leftSignButton;
    /**
     * With the next two fields, holds the left signature date split into year, month and day. They
     * are filled only by leftSignDate events, or cleared all together.
     */
    private final JTextField leftSignYearField;
    private final JTextField leftSignMonthField;
    private final JTextField leftSignDayField;
    /**
     * The right-hand counterparts of the five left controls. They are filled by the rightChop,
     * rightSign and rightSignDate branches in the same way.
     */
    private final JButton rightChopButton;
    private final JButton rightSignButton;
    private final JTextField rightSignYearField;
    private final JTextField rightSignMonthField;
    private final JTextField rightSignDayField;

    /**
     * The parameters come in the order left chop, left sign, left year, month, day, then the same
     * five for the right. Swapping two arguments of the same type still compiles, but it routes
     * images or dates to the wrong control.
     */
    PropertySyncListener(
            TaxInvoiceFrame owner,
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

        // Exceptions other than the IOException caught in the photo copy propagate to the caller.
        // The finally block still clears the flag first.
        try {
            // Raised for the whole dispatch so listeners that copy control edits back into the
            // document, such as DateTextListener3, skip the changes made here instead of writing
            // them straight back.
            PaymentDetailsFrame.licenseShown = true;
            // setSelected fires the checkbox's item listeners while the flag is still raised.
            if ("hideEmptyField".equals(evt.getPropertyName())) {
                owner.documentFrame.hideEmptyFieldCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("stamp".equals(evt.getPropertyName())) {
                // A null name matches nothing, because equals(null) is false, so it goes straight
                // to addStampOption.
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // Position i in stampOptions is used as the combo box index, so stampComboBox must
                // list its options in the same order as stampOptions.
                for (int i = 0; i < owner.documentFrame.stamps.size(); i++) {
                    // The list is raw, so every element must be a PrintSettings or this cast
                    // throws.
                    final PrintSettings p = (PrintSettings) owner.documentFrame.stamps.get(i);
                    // Matching is exact and case-sensitive, and the first match wins. For names A,
                    // B, B and a new name B, index 1 is selected.
                    if (p.getName().equals(newName)) {
                        owner.documentFrame.stampCombo.setSelectedIndex(i);
                        isFound = true;
                        break;
                    }
                }
                // A name that matches no option is added as a new option rather than ignored.
                if (!isFound) {
                    // Reached only after the whole list was searched without a match.
                    owner.documentFrame.addStampOption(newName);
                }
            } else if ("watermark".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // This reads stampOptions, not a separate list, and applies the index to
                // watermarkComboBox. That combo box must therefore hold the same options in the
                // same order.
                for (int i = 0; i < owner.documentFrame.stamps.size(); i++) {
                    // The same PrintSettings list and the same exact-name rule as the stamp
                    // branch.
                    final PrintSettings p = (PrintSettings) owner.documentFrame.stamps.get(i);
                    if (p.getName().equals(newName)) {
                        owner.documentFrame.watermarkCombo.setSelectedIndex(i);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    // Unmatched watermark names go to addSecondStampOption, not addStampOption, so
                    // they never enter the stamp list.
                    owner.documentFrame.addSecondStampOption(newName);
                }
            } else if ("currency".equals(evt.getPropertyName())) {
                // A null currency throws NullPointerException at getLabel if the list has any
                // entries. With an empty list, null is passed to addCurrencyOption.
                final Currency2 newCurrency = (Currency2) evt.getNewValue();
                boolean isFound = false;
                for (int i = 0; i < owner.documentFrame.currencies.size(); i++) {
                    final Currency2 c = (Currency2) owner.documentFrame.currencies.get(i);
                    // Matched by label, and the list's own instance is selected rather than the
                    // event's object. Only an unmatched currency has the event's object added.
                    if (c.getLabel().equals(newCurrency.getLabel())) {
                        // JComboBox selects only an item its model holds by equals. An element of
                        // currencies that is missing from the combo leaves the selection
                        // unchanged.
                        owner.documentFrame.currencyCombo.setSelectedItem(c);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.documentFrame.addCurrencyOption(newCurrency);
                }
            } else if ("intOrderNumber".equals(evt.getPropertyName())) {
                // A null value clears the field, because JTextComponent.setText treats null as
                // empty.
                owner.documentFrame.nestedField.setText((String) evt.getNewValue());
            } else if ("intSalesRep".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // The sales rep name is looked up in referenceTypes and selected in typeCombo. An
                // unmatched name goes to addSalesOption.
                for (int i = 0; i < owner.documentFrame.referenceTypes.size(); i++) {
                    final ReferenceType r = (ReferenceType) owner.documentFrame.referenceTypes.get(i);
                    if (r.getName().equals(newName)) {
                        owner.documentFrame.typeCombo.setSelectedItem(r);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.documentFrame.addSalesOption(newName);
                }
            } else if ("intShippingDateText".equals(evt.getPropertyName())) {
                // The date text is copied verbatim and is not reformatted to
                // AppSettings.dateFormat.
                owner.documentFrame.dateField.setText((String) evt.getNewValue());
            } else if ("intShippingTerm".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // Shipping terms are matched against referenceStatuses by name and selected in
                // statusCombo.
                for (int i = 0; i < owner.documentFrame.referenceStatuses.size(); i++) {
                    final ReferenceStatus s = (ReferenceStatus) owner.documentFrame.referenceStatuses.get(i);
                    if (s.getName().equals(newName)) {
                        owner.documentFrame.statusCombo.setSelectedItem(s);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.documentFrame.addShippingOption(newName);
                }
            } else if ("intPaymentTerm".equals(evt.getPropertyName())) {
                final String newName = (String) evt.getNewValue();
                boolean isFound = false;
                // Payment terms are matched against referenceCodes by name and selected in
                // codeCombo.
                for (int i = 0; i < owner.documentFrame.referenceCodes.size(); i++) {
                    final ReferenceCode r = (ReferenceCode) owner.documentFrame.referenceCodes.get(i);
                    if (r.getName().equals(newName)) {
                        owner.documentFrame.codeCombo.setSelectedItem(r);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    owner.documentFrame.addPaymentOption(newName);
                }
            } else if ("customField".equals(evt.getPropertyName())) {
                // The event's raw list is handed to the static helper as it is, with no element
                // type check here.
                final ArrayList newFields = (ArrayList) evt.getNewValue();
                PaymentDetailsFrame.applyCustomFields(owner.documentFrame, newFields);
            } else if ("showCustomerId".equals(evt.getPropertyName())) {
                // Each show flag sets the checkbox that gates a matching customer field in the
                // customer branch below.
                owner.documentFrame.customerIdCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showBillTel".equals(evt.getPropertyName())) {
                owner.documentFrame.useRecipientCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showBillVat".equals(evt.getPropertyName())) {
                owner.documentFrame.shipToCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showShipTel".equals(evt.getPropertyName())) {
                owner.documentFrame.shippingTelCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showShipVat".equals(evt.getPropertyName())) {
                owner.documentFrame.shippingVatCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("customer".equals(evt.getPropertyName())) {
                // A null customer throws NullPointerException at getBillTo.
                final Customer customer = (Customer) evt.getNewValue();
                owner.documentFrame.customerNameField.setText(customer.getBillTo());
                // The customer id, telephone and VAT fields are written only while their show
                // checkbox is selected. Otherwise they keep their previous text. A "show..." event
                // must arrive before "customer" for the new setting to take effect.
                if (owner.documentFrame.customerIdCheck.isSelected()) {
                    owner.documentFrame.customerIdField.setText(customer.getCustomerId());
                }
                // The billing address lines shift by one field. Address 1 goes to memoField,
                // address 2 to addressField1, and so on, up to address 6 in zipField.
                owner.documentFrame.memoField.setText(customer.getBillingAddress1());
                owner.documentFrame.addressField1.setText(customer.getBillingAddress2());
                owner.documentFrame.addressField2.setText(customer.getBillingAddress3());
                owner.documentFrame.cityField.setText(customer.getBillingAddress4());
                owner.documentFrame.stateField.setText(customer.getBillingAddress5());
                owner.documentFrame.zipField.setText(customer.getBillingAddress6());
                if (owner.documentFrame.useRecipientCheck.isSelected()) {
                    // The billing telephone is gated by useRecipientCheck and the billing VAT by
                    // shipToCheck.
                    owner.documentFrame.recipientField.setText(customer.getBillingTel());
                }
                if (owner.documentFrame.shipToCheck.isSelected()) {
                    owner.documentFrame.shipToField.setText(customer.getBillingVat());
                }
                // Ship-to goes to descriptionField, and the six shipping address lines map one to
                // one onto their numbered fields.
                owner.documentFrame.descriptionField.setText(customer.getShipTo());
                owner.documentFrame.shippingAddress1Field.setText(customer.getShippingAddress1());
                owner.documentFrame.shippingAddress2Field.setText(customer.getShippingAddress2());
                owner.documentFrame.shippingAddress3Field.setText(customer.getShippingAddress3());
                owner.documentFrame.shippingAddress4Field.setText(customer.getShippingAddress4());
                owner.documentFrame.shippingAddress5Field.setText(customer.getShippingAddress5());
                owner.documentFrame.shippingAddress6Field.setText(customer.getShippingAddress6());
                // The shipping telephone and VAT follow the same rule as the billing ones.
                if (owner.documentFrame.shippingTelCheck.isSelected()) {
                    owner.documentFrame.shippingTelField.setText(customer.getShippingTel());
                }
                if (owner.documentFrame.shippingVatCheck.isSelected()) {
                    owner.documentFrame.shippingVatField.setText(customer.getShippingVat());
                }
            } else if ("lineItem".equals(evt.getPropertyName())) {
                // The event's own list is padded in place and then installed as the table model's
                // item list. The document's list and the table share one instance, with no copy.
                final ArrayList<LineItem> items = (ArrayList<LineItem>) evt.getNewValue();
                // Pads with blank items up to LineItem.defaultLimit. For example, 3 items and a
                // limit of 20 append 17 blanks. A list already at or above the limit is left as it
                // is.
                for (int i = items.size(); i < LineItem.defaultLimit; i++) {
                    // Each pad is a new LineItem, so no two rows share one object.
                    items.add(new LineItem());
                }
                // The rows are replaced before the photo copy, so the table holds the same
                // LineItem objects whose paths are rewritten below.
                owner.documentFrame.itemModel.rows = items;

                // copy line item photos into the temp folder
                for (int i = 0; i < items.size(); i++) {
                    final LineItem litem = items.get(i);
                    // Items with an empty photo name, including the padded blanks, are skipped.
                    if (litem.getLimPhoto().length() > 0) {
                        try {
                            // The stored photo name is resolved as a child of the document's
                            // attachment folder.
                            final File oldf = new File(
                                    owner.documentFrame.attachmentFolder, litem.getLimPhoto());
                            // The copy is placed in the temp2 directory with the prefix "temp-".
                            // For example, a photo named a.png becomes temp-a.png.
                            final File newf = new File(
                                    ProductInfo.getDirectory("temp2"),
                                    "temp-" + litem.getLimPhoto());
                            // If this throws, setLimPhoto is skipped and the item keeps its
                            // original name.
                            FileOps.copyFile(oldf, newf);
                            litem.setLimPhoto(newf.getAbsolutePath());
                        } catch (IOException e) {
                            // A failed copy is only printed, and the loop continues with the next
                            // item.
                            e.printStackTrace();
                        }
                    }
                }
                // Fired after the list is swapped in and the paths are rewritten, so the table
                // repaints with the final data.
                owner.documentFrame.itemModel.fireTableDataChanged();
            } else if ("extraEmptyLine".equals(evt.getPropertyName())) {
                // A null Integer throws NullPointerException at intValue.
                owner.documentFrame.extraEmptyLineSpinner.setValue(((Integer) evt.getNewValue()).intValue());
            } else if ("showSubTotal".equals(evt.getPropertyName())) {
                owner.documentFrame.subtotalCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showDiscount".equals(evt.getPropertyName())) {
                owner.documentFrame.discountCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("intDiscountAmount".equals(evt.getPropertyName())) {
                // The event value is ignored. The combined discount is re-read from the document,
                // so an amount change and a percent change refresh the display the same way.
                owner.documentFrame.setDiscountDisplay(owner.documentFrame.document.getDiscountPercent());
            } else if ("intDiscountPercent".equals(evt.getPropertyName())) {
                // The percent event refreshes the same display as the amount event.
                owner.documentFrame.setDiscountDisplay(owner.documentFrame.document.getDiscountPercent());
            } else if ("showShipping".equals(evt.getPropertyName())) {
                owner.documentFrame.shippingCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("intShipping".equals(evt.getPropertyName())) {
                // The shipping amount is shown as text produced by DateUtils.formatAmount, as are
                // packaging, insurance and rounding below.
                owner.documentFrame.shippingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showPackaging".equals(evt.getPropertyName())) {
                owner.documentFrame.packagingCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("packaging".equals(evt.getPropertyName())) {
                owner.documentFrame.packagingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showInsurance".equals(evt.getPropertyName())) {
                owner.documentFrame.insuranceCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("insurance".equals(evt.getPropertyName())) {
                owner.documentFrame.insuranceField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showTotalBeforeTax".equals(evt.getPropertyName())) {
                owner.documentFrame.totalBeforeTaxCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showTax".equals(evt.getPropertyName())) {
                owner.documentFrame.tax1Check.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount".equals(evt.getPropertyName())) {
                // As with the discount, both tax events re-read the document's tax. The same holds
                // for tax 2, tax 3 and the deposit below.
                owner.documentFrame.setTax1Display(owner.documentFrame.document.getBaseTax());
            } else if ("baseTaxPercent".equals(evt.getPropertyName())) {
                // The percent change re-reads the same getBaseTax value as the amount change.
                owner.documentFrame.setTax1Display(owner.documentFrame.document.getBaseTax());
            } else if ("showTax2".equals(evt.getPropertyName())) {
                owner.documentFrame.tax2Check.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount2".equals(evt.getPropertyName())) {
                // Tax 2 uses its own display setter and getter, and tax 3 follows the same pattern
                // below.
                owner.documentFrame.setTax2Display(owner.documentFrame.document.getBaseTax2());
            } else if ("baseTaxPercent2".equals(evt.getPropertyName())) {
                owner.documentFrame.setTax2Display(owner.documentFrame.document.getBaseTax2());
            } else if ("showTax3".equals(evt.getPropertyName())) {
                owner.documentFrame.tax3Check.setSelected((Boolean) evt.getNewValue());
            } else if ("baseTaxAmount3".equals(evt.getPropertyName())) {
                owner.documentFrame.setTax3Display(owner.documentFrame.document.getBaseTax3());
            } else if ("baseTaxPercent3".equals(evt.getPropertyName())) {
                owner.documentFrame.setTax3Display(owner.documentFrame.document.getBaseTax3());
            } else if ("showRounding".equals(evt.getPropertyName())) {
                owner.documentFrame.roundingCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("rounding".equals(evt.getPropertyName())) {
                owner.documentFrame.roundingField.setText(DateUtils.formatAmount((Double) evt.getNewValue()));
            } else if ("showDeposit".equals(evt.getPropertyName())) {
                owner.documentFrame.depositCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("intDepositAmount".equals(evt.getPropertyName())) {
                // Both deposit events pass getDepositPercent to setDepositDisplay.
                owner.documentFrame.setDepositDisplay(owner.documentFrame.document.getDepositPercent());
            } else if ("intDepositPercent".equals(evt.getPropertyName())) {
                owner.documentFrame.setDepositDisplay(owner.documentFrame.document.getDepositPercent());
            } else if ("showBalanceDue".equals(evt.getPropertyName())) {
                owner.documentFrame.balanceDueCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showAmountInWords".equals(evt.getPropertyName())) {
                owner.documentFrame.showAmountInWordsCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("showBaseNotes".equals(evt.getPropertyName())) {
                owner.documentFrame.notesCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeNotes".equals(evt.getPropertyName())) {
                owner.documentFrame.breakBeforeNotesCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeCf21".equals(evt.getPropertyName())) {
                owner.documentFrame.breakBeforeCf21CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("breakBeforeCf22".equals(evt.getPropertyName())) {
                owner.documentFrame.breakBeforeCf22CheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("baseNotes".equals(evt.getPropertyName())) {
                // The notes text replaces the area's whole content.
                owner.documentFrame.baseNotesArea.setText((String) evt.getNewValue());
            } else if ("customField2".equals(evt.getPropertyName())) {
                final ArrayList newFields2 = (ArrayList) evt.getNewValue();
                // The second custom list goes to applyCustomNotes, not applyCustomFields.
                PaymentDetailsFrame.applyCustomNotes(owner.documentFrame, newFields2);
            } else if ("showPaymentQrcode".equals(evt.getPropertyName())) {
                owner.documentFrame.paymentLinkCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("paymentUrl".equals(evt.getPropertyName())) {
                // The payment URL is shown as raw text and is not checked here.
                owner.documentFrame.urlField.setText((String) evt.getNewValue());
            } else if ("showPayPal".equals(evt.getPropertyName())) {
                owner.documentFrame.paypalCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showFps".equals(evt.getPropertyName())) {
                owner.documentFrame.fpsCheck.setSelected((Boolean) evt.getNewValue());
            } else if ("showLeftSignBox".equals(evt.getPropertyName())) {
                owner.documentFrame.showLeftSignBoxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("leftChop".equals(evt.getPropertyName())) {
                // The path is a file system path string that is checked for existence below.
                final String path = (String) evt.getNewValue();
                // A null path, the literal text "NULL" or a blank path all mean no image. The
                // button is then reset to its localized "add" label and tooltip.
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    // The icon is cleared before the text is set, so the button shows only the
                    // label.
                    leftChopButton.setIcon(null);
                    leftChopButton.setText(
                            owner.documentFrame.messages.translate("preferencesFrame.addChop"));
                    leftChopButton.setToolTipText(
                            owner.documentFrame.messages.translate("preferencesFrame.addChop"));
                } else if (new File(path).exists()) {
                    // All four image buttons build their thumbnail the same way, with the argument
                    // 120.
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    // The text and tooltip are kept when an icon is set. A non-empty path to a
                    // missing file leaves the button completely unchanged.
                    leftChopButton.setIcon(icon);
                }
            } else if ("leftSign".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    // The sign button uses the add-sign message key, while the chop button uses
                    // add-chop.
                    leftSignButton.setIcon(null);
                    leftSignButton.setText(
                            owner.documentFrame.messages.translate("preferencesFrame.addSign"));
                    leftSignButton.setToolTipText(
                            owner.documentFrame.messages.translate("preferencesFrame.addSign"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    leftSignButton.setIcon(icon);
                }
            } else if ("showLeftSignDate".equals(evt.getPropertyName())) {
                owner.documentFrame.showLeftSignDateCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("leftSignDate".equals(evt.getPropertyName())) {
                // The value must be a java.sql.Timestamp or null. Any other type throws
                // ClassCastException.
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
                    // The year is written as plain decimal digits through string concatenation,
                    // with no padding.
                    leftSignYearField.setText("" + cal.get(Calendar.YEAR));
                    leftSignMonthField.setText(DateUtils.formatMonth(
                            cal.get(Calendar.MONTH)));
                    leftSignDayField.setText(DateUtils.formatDay(
                            cal.get(Calendar.DAY_OF_MONTH)));
                }
            } else if ("showRightSignBox".equals(evt.getPropertyName())) {
                owner.documentFrame.showRightSignBoxCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("rightChop".equals(evt.getPropertyName())) {
                final String path = (String) evt.getNewValue();
                if (path == null
                        || path.equals("NULL")
                        || path.trim().length() == 0) {
                    // Mirrors the left chop branch, writing to the right chop button.
                    rightChopButton.setIcon(null);
                    rightChopButton.setText(
                            owner.documentFrame.messages.translate("preferencesFrame.addChop"));
                    rightChopButton.setToolTipText(
                            owner.documentFrame.messages.translate("preferencesFrame.addChop"));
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
                    // Mirrors the left sign branch, writing to the right sign button.
                    rightSignButton.setIcon(null);
                    rightSignButton.setText(
                            owner.documentFrame.messages.translate("preferencesFrame.addSign"));
                    rightSignButton.setToolTipText(
                            owner.documentFrame.messages.translate("preferencesFrame.addSign"));
                } else if (new File(path).exists()) {
                    final ImageIcon icon = ImageUtil.createThumbnailIcon(
                            new File(path),
                            120);
                    rightSignButton.setIcon(icon);
                }
            } else if ("showRightSignDate".equals(evt.getPropertyName())) {
                owner.documentFrame.showRightSignDateCheckBox.setSelected((Boolean) evt.getNewValue());
            } else if ("rightSignDate".equals(evt.getPropertyName())) {
                final Timestamp newStamp = (Timestamp) evt.getNewValue();
                // The same minimum-date rule as the left side clears the three right date fields.
                if (newStamp == null || newStamp.getTime() <= DateUtils.minimumDate) {
                    rightSignYearField.setText("");
                    rightSignMonthField.setText("");
                    rightSignDayField.setText("");
                } else {
                    // As on the left, the date is split in the default time zone and
                    // Calendar.MONTH is passed through unchanged.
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
