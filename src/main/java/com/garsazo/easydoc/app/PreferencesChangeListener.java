/*
 * Copies property changes from a purchase order's settings into the editing form's widgets.
 * propertyChange compares the event's property name against a fixed chain of names, casts the new
 * value to the type that branch expects, and writes it into a control on form.frame or into one of
 * the ten left and right signature controls passed to the constructor; a name that matches no
 * branch is ignored. For stamps, watermarks, currencies, shipping terms and payment terms, the
 * value is looked up by name or label in the frame's lists and selected, or added when it is not
 * found. The static DocumentFrame.licenseShown flag is true for the whole dispatch and is cleared
 * in a finally block.
 */
package com.garsazo.easydoc.app;

import com.garsazo.easydoc.report.Currency2;
import com.garsazo.easydoc.report.Customer;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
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
 * Listener for one purchase order form. It gets the form builder plus the chop, sign and date
 * controls of the two signature areas, because the sign, chop and date branches write to these
 * fields instead of going through form.frame. It keeps no other state between events.
 */
final class PreferencesChangeListener implements PropertyChangeListener
{
    /**
     * The builder whose frame holds every other target widget. Unlike the other fields it is not
     * final, but the shown code only reads it.
     */
    private PurchaseOrderFrameBuilder form;
    /**
     * Left signature area: the chop and sign buttons get thumbnails or an "add" label, and the
     * three text fields get the year, month and day of the left sign date.
     */
    private final JButton leftChopButton;
    private final JButton leftSignButton;
    private final JTextField leftSignYearField;
    private final JTextField leftSignMonthField;
    private final JTextField leftSignDayField;
    /**
     * Right signature area, handled exactly like the left one but by the right* branches.
     */
    private final JButton rightChopButton;
    private final JButton rightSignButton;
    private final JTextField rightSignYearField;
    private final JTextField rightSignMonthField;
    private final JTextField rightSignDayField;
    
    /**
     * Stores the references without checking them. A null control fails only when an event for
     * that control arrives, as a NullPointerException inside propertyChange.
     */
    PreferencesChangeListener(final PurchaseOrderFrameBuilder form, final JButton leftChopButton, final JButton leftSignButton, final JTextField leftSignYearField, final JTextField leftSignMonthField, final JTextField leftSignDayField, final JButton rightChopButton, final JButton rightSignButton, final JTextField rightSignYearField, final JTextField rightSignMonthField, final JTextField rightSignDayField) {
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
     * Uses "literal".equals(name), so a null property name matches no branch and nothing changes.
     * Each new value is cast without a check: a value of another type throws ClassCastException,
     * and a null Boolean, Integer or Double throws NullPointerException on unboxing. Either
     * exception leaves the method after the finally block has cleared the flag.
     */
    @Override
    public final void propertyChange(final PropertyChangeEvent propertyChangeEvent) {
        // flag the form as being updated programmatically
        DocumentFrame.licenseShown = true;
        // The try/finally pairing ensures the flag set just above is cleared even when a cast or a
        // widget call throws, so a bad event cannot leave it stuck at true.
        try {
            // The Boolean is unboxed for setSelected, so a null value throws here.
            if ("hideEmptyField".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.notesBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("stamp".equals(propertyChangeEvent.getPropertyName())) {
                // A null name matches nothing (equals(null) is false) and falls through to
                // addStamp(null). A stored PrintSettings whose getName() is null throws on the
                // equals call.
                final String s2 = (String)propertyChangeEvent.getNewValue();
                boolean b = false;
                // Linear search where the first match wins. The loop position i goes straight to
                // setSelectedIndex, so the combo's item order is taken to match the stamps list.
                for (int i = 0; i < this.form.frame.stamps.size(); ++i) {
                    final PrintSettings printSettings = (PrintSettings) this.form.frame.stamps.get(i);
                    if (printSettings.getName().equals(s2)) {
                        this.form.frame.stampCombo.setSelectedIndex(i);
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    this.form.frame.addStamp(s2);
                }
            }
            else if ("watermark".equals(propertyChangeEvent.getPropertyName())) {
                // Watermarks are looked up in the same stamps list, and the index found selects
                // the watermarkCombo entry. With stamps named A, B, C, a watermark "B" selects
                // index 1. An unmatched name is passed to addWatermark.
                final String s4 = (String)propertyChangeEvent.getNewValue();
                boolean b2 = false;
                for (int j = 0; j < this.form.frame.stamps.size(); ++j) {
                    final PrintSettings printSettings2 = (PrintSettings) this.form.frame.stamps.get(j);
                    if (printSettings2.getName().equals(s4)) {
                        this.form.frame.watermarkCombo.setSelectedIndex(j);
                        b2 = true;
                        break;
                    }
                }
                if (!b2) {
                    this.form.frame.addWatermark(s4);
                }
            }
            else if ("currency".equals(propertyChangeEvent.getPropertyName())) {
                // Currencies match by label, not by object identity. The stored instance currency4
                // is selected, so the combo keeps its own objects. A null value throws at
                // currency3.getLabel().
                final Currency2 currency3 = (Currency2)propertyChangeEvent.getNewValue();
                boolean b3 = false;
                for (int k = 0; k < this.form.frame.currencies.size(); ++k) {
                    final Currency2 currency4 = (Currency2) this.form.frame.currencies.get(k);
                    if (currency4.getLabel().equals(currency3.getLabel())) {
                        this.form.frame.currencyCombo.setSelectedItem(currency4);
                        b3 = true;
                        break;
                    }
                }
                if (!b3) {
                    this.form.frame.addCurrency(currency3);
                }
            }
            else if ("puoOrderNumber".equals(propertyChangeEvent.getPropertyName())) {
                // The order number text goes into emailField, and a null value is passed through
                // to setText as it is.
                this.form.frame.emailField.setText((String)propertyChangeEvent.getNewValue());
            }
            else if ("puoShippingDateText".equals(propertyChangeEvent.getPropertyName())) {
                // The shipping date text goes into referenceField unchanged, with no date parsing.
                this.form.frame.referenceField.setText((String)propertyChangeEvent.getNewValue());
            }
            else if ("puoShippingTerm".equals(propertyChangeEvent.getPropertyName())) {
                // Shipping terms are looked up by exact name in referenceStatuses. A match is
                // selected by object, not by index. An unmatched name goes to addShippingOption.
                final String s6 = (String)propertyChangeEvent.getNewValue();
                boolean b4 = false;
                for (int l = 0; l < this.form.frame.referenceStatuses.size(); ++l) {
                    final ReferenceStatus referenceStatus = (ReferenceStatus) this.form.frame.referenceStatuses.get(l);
                    if (referenceStatus.getName().equals(s6)) {
                        this.form.frame.statusCombo.setSelectedItem(referenceStatus);
                        b4 = true;
                        break;
                    }
                }
                if (!b4) {
                    this.form.frame.addShippingOption(s6);
                }
            }
            else if ("puoPaymentTerm".equals(propertyChangeEvent.getPropertyName())) {
                final String s8 = (String)propertyChangeEvent.getNewValue();
                boolean b5 = false;
                for (int n = 0; n < this.form.frame.referenceCodes.size(); ++n) {
                    final ReferenceCode referenceCode = (ReferenceCode) this.form.frame.referenceCodes.get(n);
                    // The match is by exact name against referenceCodes. An unmatched name is
                    // added as a new payment term.
                    if (referenceCode.getName().equals(s8)) {
                        // Selects the stored ReferenceCode object, not a new one built from the
                        // name.
                        this.form.frame.codeCombo.setSelectedItem(referenceCode);
                        b5 = true;
                        break;
                    }
                }
                if (!b5) {
                    this.form.frame.addPaymentOption(s8);
                }
            }
            else if ("customField".equals(propertyChangeEvent.getPropertyName())) {
                // The raw list is handed to DocumentFrame.applyCustomFields untouched. Its element
                // type is not checked here.
                final ArrayList list2 = (ArrayList)propertyChangeEvent.getNewValue();
                DocumentFrame.applyCustomFields(this.form.frame, list2);
            }
            else if ("showCustomerId".equals(propertyChangeEvent.getPropertyName())) {
                // Unboxes the Boolean into customerIdCheck, so a null value throws.
                this.form.frame.customerIdCheck.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showBillTel".equals(propertyChangeEvent.getPropertyName())) {
                // This box, set by showBillTel, is later read by the customer branch to decide
                // whether customerTaxIdField is filled. The flag event must therefore arrive
                // before the customer event to take effect for that customer.
                this.form.frame.customerTaxExemptBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showBillVat".equals(propertyChangeEvent.getPropertyName())) {
                // Gates the billing VAT copy into shipToNameField in the customer branch, so it
                // has the same ordering dependency as the box above.
                this.form.frame.customerShipToBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showShipTel".equals(propertyChangeEvent.getPropertyName())) {
                // Gates the shipping telephone copy into shipZipField in the customer branch.
                this.form.frame.shipToBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showShipVat".equals(propertyChangeEvent.getPropertyName())) {
                // Gates the shipping VAT copy into shipPhoneField in the customer branch.
                this.form.frame.shipCountryBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("customer".equals(propertyChangeEvent.getPropertyName())) {
                // A null customer throws at the first getter. Fields whose gating box is unchecked
                // are not cleared, so they keep whatever text an earlier customer left in them.
                final Customer customer2 = (Customer)propertyChangeEvent.getNewValue();
                this.form.frame.customerNameField.setText(customer2.getBillTo());
                this.form.frame.customerAddressField.setText(customer2.getBillingAddress1());
                this.form.frame.customerCityField.setText(customer2.getBillingAddress2());
                this.form.frame.customerStateField.setText(customer2.getBillingAddress3());
                this.form.frame.customerZipField.setText(customer2.getBillingAddress4());
                this.form.frame.customerCountryField.setText(customer2.getBillingAddress5());
                this.form.frame.customerPhoneField.setText(customer2.getBillingAddress6());
                // Reads the live checkbox state, not an event value. The copy depends on what the
                // showBillTel branch set before this event.
                if (this.form.frame.customerTaxExemptBox.isSelected()) {
                    this.form.frame.customerTaxIdField.setText(customer2.getBillingTel());
                }
                if (this.form.frame.customerShipToBox.isSelected()) {
                    this.form.frame.shipToNameField.setText(customer2.getBillingVat());
                }
                // The ship-to name and the first three shipping address lines go into the bill*
                // fields. Shipping lines four to six go into shipAddressField, shipCityField and
                // shipStateField.
                this.form.frame.billNameField.setText(customer2.getShipTo());
                this.form.frame.billAddressField.setText(customer2.getShippingAddress1());
                this.form.frame.billCityField.setText(customer2.getShippingAddress2());
                this.form.frame.billStateField.setText(customer2.getShippingAddress3());
                this.form.frame.shipAddressField.setText(customer2.getShippingAddress4());
                this.form.frame.shipCityField.setText(customer2.getShippingAddress5());
                this.form.frame.shipStateField.setText(customer2.getShippingAddress6());
                // The shipping telephone goes into shipZipField only while shipToBox is checked.
                // With the box unchecked, the field's old text stays.
                if (this.form.frame.shipToBox.isSelected()) {
                    this.form.frame.shipZipField.setText(customer2.getShippingTel());
                }
                if (this.form.frame.shipCountryBox.isSelected()) {
                    this.form.frame.shipPhoneField.setText(customer2.getShippingVat());
                }
            }
            else if ("lineItem".equals(propertyChangeEvent.getPropertyName())) {
                ArrayList<LineItem> list4;
                // n4 records the size before padding, so the loop below adds exactly defaultLimit
                // minus n4 rows, or none when n4 is already at or above the limit. The cast is
                // unchecked, so non-LineItem elements would only fail later, when they are read as
                // LineItem.
                final int n4 = (list4 = (ArrayList<LineItem>)propertyChangeEvent.getNewValue()).size();
                // The incoming list itself is padded with blank rows up to LineItem.defaultLimit, so
                // the sender's list is changed in place. For example, if defaultLimit were 10, a list
                // of 3 items would gain 7 empty LineItem rows. A list already at or above defaultLimit
                // is left as it is.
                for (int n5 = n4; n5 < LineItem.defaultLimit; ++n5) {
                    list4.add(new LineItem());
                }
                // The frame's current model is read once and used for both the cast check and the
                // row swap, so both refer to the same model object.
                final RecordTableModel itemTableModel2 = this.form.frame.itemTableModel;
                // the table model must be a purchase order model
                final LineItemTableModel2 purchaseOrderTableModel = (LineItemTableModel2)itemTableModel2;
                // The model now shares the very list object the event carried. Padding rows and
                // rewritten photo paths are therefore visible both to the model and to whoever
                // fired the event.
                itemTableModel2.rows = list4;
                // Walks the padded list, so the blank rows added above are visited too. They are
                // only copied if a new LineItem starts with a non-empty photo name.
                for (int index = 0; index < list4.size(); ++index) {
                    final LineItem lineItem = list4.get(index);
                    // Each item with a photo name has that file copied from filesDir into the
                    // temp2 folder under a "temp-" prefix. The item then points at the copy's
                    // absolute path, e.g. "a.png" becomes the full path of temp2/temp-a.png. The
                    // photo name must be non-null here. If the copy fails, only the stack trace is
                    // printed and the item keeps its original relative name.
                    if (lineItem.getLimPhoto().length() > 0) {
                        try {
                            // The source is resolved against the frame's filesDir, so a photo name
                            // is read as relative to that folder.
                            final File source = new File(this.form.frame.filesDir, lineItem.getLimPhoto());
                            // The copy's name is the original photo name prefixed with "temp-".
                            // Two items with the same photo name both target the same file in
                            // temp2.
                            final File b6 = new File(ProductInfo.getDirectory("temp2"), "temp-" + lineItem.getLimPhoto());
                            FileOps.copyFile(source, b6);
                            // Replaces the relative name with an absolute path. Running this again
                            // on the same item would join filesDir with an absolute path instead
                            // of a plain name.
                            lineItem.setLimPhoto(b6.getAbsolutePath());
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // Fired once, after all rows are padded and all photo paths rewritten, so the
                // table redraws with the final data.
                this.form.frame.itemTableModel.fireTableDataChanged();
            }
            else if ("extraEmptyLine".equals(propertyChangeEvent.getPropertyName())) {
                // Casting Object to int unboxes an Integer. Any other type throws
                // ClassCastException, and null throws NullPointerException.
                this.form.frame.quantitySpinner.setValue((int)propertyChangeEvent.getNewValue());
            }
            else if ("showSubTotal".equals(propertyChangeEvent.getPropertyName())) {
                // The Boolean from showSubTotal drives dateBox.
                this.form.frame.dateBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showDiscount".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.discountBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("puoDiscountAmount".equals(propertyChangeEvent.getPropertyName())) {
                // Ignores the event's value and re-reads getDiscountPercent from the frame's
                // document. Both the amount and the percent events show the same recomputed
                // result, so the document must already hold the new value when the event fires.
                this.form.frame.showPuoDiscount(this.form.frame.document.getDiscountPercent());
            }
            else if ("puoDiscountPercent".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.showPuoDiscount(this.form.frame.document.getDiscountPercent());
            }
            else if ("showShipping".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.taxBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("puoShipping".equals(propertyChangeEvent.getPropertyName())) {
                // The (double) cast unboxes a Double, and DateUtils.formatAmount turns it into the
                // field's text. An Integer value throws ClassCastException.
                this.form.frame.taxField.setText(DateUtils.formatAmount((double)propertyChangeEvent.getNewValue()));
            }
            else if ("showPackaging".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.paymentBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("packaging".equals(propertyChangeEvent.getPropertyName())) {
                // Packaging amount is formatted the same way as shipping, into paymentField.
                this.form.frame.paymentField.setText(DateUtils.formatAmount((double)propertyChangeEvent.getNewValue()));
            }
            else if ("showInsurance".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.depositBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("insurance".equals(propertyChangeEvent.getPropertyName())) {
                // Insurance amount is formatted the same way, into depositField.
                this.form.frame.depositField.setText(DateUtils.formatAmount((double)propertyChangeEvent.getNewValue()));
            }
            else if ("showTotalBeforeTax".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.totalBeforeTaxBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showTax".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.tax1Box.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("baseTaxAmount".equals(propertyChangeEvent.getPropertyName())) {
                // As with discount, both the tax-amount and tax-percent events ignore the event
                // value and pass the document's current getBaseTaxPercent to showPuoTax.
                this.form.frame.showPuoTax(this.form.frame.document.getBaseTaxPercent());
            }
            else if ("baseTaxPercent".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.showPuoTax(this.form.frame.document.getBaseTaxPercent());
            }
            else if ("showTax2".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.tax2Box.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("baseTaxAmount2".equals(propertyChangeEvent.getPropertyName())) {
                // Second tax row: both of its events pass getBaseTaxPercent2 to showPuoTax2.
                this.form.frame.showPuoTax2(this.form.frame.document.getBaseTaxPercent2());
            }
            else if ("baseTaxPercent2".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.showPuoTax2(this.form.frame.document.getBaseTaxPercent2());
            }
            else if ("showTax3".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.tax3Box.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("baseTaxAmount3".equals(propertyChangeEvent.getPropertyName())) {
                // The third tax row passes document.getBaseTotal() to showPuoTax3, unlike the
                // percent getters used for the first two rows. Both of its events do the same.
                this.form.frame.showPuoTax3(this.form.frame.document.getBaseTotal());
            }
            else if ("baseTaxPercent3".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.showPuoTax3(this.form.frame.document.getBaseTotal());
            }
            else if ("showRounding".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.dueBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("rounding".equals(propertyChangeEvent.getPropertyName())) {
                // Rounding amount is formatted with DateUtils.formatAmount into dueField. It needs
                // a non-null Double.
                this.form.frame.dueField.setText(DateUtils.formatAmount((double)propertyChangeEvent.getNewValue()));
            }
            else if ("showAmountInWords".equals(propertyChangeEvent.getPropertyName())) {
                // The Boolean from showAmountInWords drives showNotesBox.
                this.form.frame.showNotesBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("showBaseNotes".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.noteCheckbox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("breakBeforeNotes".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.breakBeforeNotesCheckBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("breakBeforeCf21".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.breakBeforeCf21CheckBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("breakBeforeCf22".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.breakBeforeCf22CheckBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("baseNotes".equals(propertyChangeEvent.getPropertyName())) {
                // The text replaces the notes area's whole content.
                this.form.frame.baseNotesArea.setText((String)propertyChangeEvent.getNewValue());
            }

            else if ("customField2".equals(propertyChangeEvent.getPropertyName())) {
                final ArrayList list8 = (ArrayList)propertyChangeEvent.getNewValue();
                // The second custom list goes to DocumentFrame.applyCustomNotes, again unchecked
                // and unchanged.
                DocumentFrame.applyCustomNotes(this.form.frame, list8);
            }

            else if ("showLeftSignBox".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.leftSignBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("leftChop".equals(propertyChangeEvent.getPropertyName())) {
                // A null path, the literal text "NULL", or a blank or whitespace-only path resets
                // the button. A path to a file that does not exist changes nothing, so the
                // previous icon or label stays.
                final String leftChopPath = (String)propertyChangeEvent.getNewValue();
                if (leftChopPath == null || leftChopPath.equals("NULL") || leftChopPath.trim().length() == 0) {
                    this.leftChopButton.setIcon(null);
                    // Label and tooltip come from the same translated key.
                    this.leftChopButton.setText(this.form.frame.messages.translate("preferencesFrame.addChop"));
                    this.leftChopButton.setToolTipText(this.form.frame.messages.translate("preferencesFrame.addChop"));
                }
                else if (new File(leftChopPath).exists()) {
                    final ImageIcon a = ImageUtil.createThumbnailIcon(new File(leftChopPath), 120);
                    // Only the icon is set. Any label left by an earlier reset stays beside the
                    // thumbnail.
                    this.leftChopButton.setIcon(a);
                }
            }
            else if ("leftSign".equals(propertyChangeEvent.getPropertyName())) {
                // Same three-way handling as the left chop, but the reset uses the addSign key.
                final String leftSignPath = (String)propertyChangeEvent.getNewValue();
                if (leftSignPath == null || leftSignPath.equals("NULL") || leftSignPath.trim().length() == 0) {
                    this.leftSignButton.setIcon(null);
                    this.leftSignButton.setText(this.form.frame.messages.translate("preferencesFrame.addSign"));
                    this.leftSignButton.setToolTipText(this.form.frame.messages.translate("preferencesFrame.addSign"));
                }
                else if (new File(leftSignPath).exists()) {
                    final ImageIcon a2 = ImageUtil.createThumbnailIcon(new File(leftSignPath), 120);
                    this.leftSignButton.setIcon(a2);
                }
            }
            else if ("showLeftSignDate".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.leftSignDateBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("leftSignDate".equals(propertyChangeEvent.getPropertyName())) {
                // Null, or a time at or before DateUtils.minValidTime, clears all three fields.
                // This covers unset dates stored as a very early timestamp, which would otherwise
                // show as a real date.
                final Timestamp leftSignDate = (Timestamp)propertyChangeEvent.getNewValue();
                if (leftSignDate == null || leftSignDate.getTime() <= DateUtils.minValidTime) {
                    this.leftSignYearField.setText("");
                    this.leftSignMonthField.setText("");
                    this.leftSignDayField.setText("");
                }
                else {
                    final Calendar instance;
                    (instance = Calendar.getInstance()).setTimeInMillis(leftSignDate.getTime());
                    // The year is written as plain digits with no padding or grouping.
                    this.leftSignYearField.setText(new StringBuilder().append(instance.get(Calendar.YEAR)).toString());
                    // Calendar.MONTH is zero-based, January being 0, and the raw value goes to
                    // DateUtils.formatMonth unchanged.
                    this.leftSignMonthField.setText(DateUtils.formatMonth(instance.get(Calendar.MONTH)));
                    this.leftSignDayField.setText(DateUtils.formatDay(instance.get(Calendar.DAY_OF_MONTH)));
                }
            }
            else if ("showRightSignBox".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.rightSignBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("rightChop".equals(propertyChangeEvent.getPropertyName())) {
                // Right chop follows the left chop rules: null, "NULL" or blank resets the button,
                // and a missing file leaves it unchanged.
                final String rightChopPath = (String)propertyChangeEvent.getNewValue();
                if (rightChopPath == null || rightChopPath.equals("NULL") || rightChopPath.trim().length() == 0) {
                    this.rightChopButton.setIcon(null);
                    this.rightChopButton.setText(this.form.frame.messages.translate("preferencesFrame.addChop"));
                    this.rightChopButton.setToolTipText(this.form.frame.messages.translate("preferencesFrame.addChop"));
                }
                else if (new File(rightChopPath).exists()) {
                    final ImageIcon a3 = ImageUtil.createThumbnailIcon(new File(rightChopPath), 120);
                    this.rightChopButton.setIcon(a3);
                }
            }
            else if ("rightSign".equals(propertyChangeEvent.getPropertyName())) {
                // Right sign follows the left sign rules, with the addSign key for label and
                // tooltip.
                final String rightSignPath = (String)propertyChangeEvent.getNewValue();
                if (rightSignPath == null || rightSignPath.equals("NULL") || rightSignPath.trim().length() == 0) {
                    this.rightSignButton.setIcon(null);
                    this.rightSignButton.setText(this.form.frame.messages.translate("preferencesFrame.addSign"));
                    this.rightSignButton.setToolTipText(this.form.frame.messages.translate("preferencesFrame.addSign"));
                }
                else if (new File(rightSignPath).exists()) {
                    final ImageIcon a4 = ImageUtil.createThumbnailIcon(new File(rightSignPath), 120);
                    this.rightSignButton.setIcon(a4);
                }
            }
            else if ("showRightSignDate".equals(propertyChangeEvent.getPropertyName())) {
                this.form.frame.rightSignDateBox.setSelected((Boolean)propertyChangeEvent.getNewValue());
            }
            else if ("rightSignDate".equals(propertyChangeEvent.getPropertyName())) {
                // Same clearing rule as the left date: null, or a time at or before minValidTime,
                // empties the right year, month and day fields.
                final Timestamp rightSignDate = (Timestamp)propertyChangeEvent.getNewValue();
                if (rightSignDate == null || rightSignDate.getTime() <= DateUtils.minValidTime) {
                    this.rightSignYearField.setText("");
                    this.rightSignMonthField.setText("");
                    this.rightSignDayField.setText("");
                }
                else {
                    final Calendar instance2;
                    (instance2 = Calendar.getInstance()).setTimeInMillis(rightSignDate.getTime());
                    this.rightSignYearField.setText(new StringBuilder().append(instance2.get(Calendar.YEAR)).toString());
                    this.rightSignMonthField.setText(DateUtils.formatMonth(instance2.get(Calendar.MONTH)));
                    this.rightSignDayField.setText(DateUtils.formatDay(instance2.get(Calendar.DAY_OF_MONTH)));
                }
            }
        }
        finally {
            // Runs on every exit path, including a thrown ClassCastException or
            // NullPointerException, so later user edits are not seen while the flag is still set.
            DocumentFrame.licenseShown = false;
        }
    }
}
