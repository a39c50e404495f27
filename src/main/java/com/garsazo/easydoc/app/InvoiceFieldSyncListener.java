/*
 * Mirrors invoice property changes back into the editor form by routing each PropertyChangeEvent,
 * by its property name, to the widget that shows that value. Most widgets are reached through
 * owner.frame, and the sign-box buttons and date fields are passed to the constructor. The static
 * DocumentFrame.licenseShown flag is held true for the whole call and reset in finally. Combos
 * backed by lists are matched by name, and a name with no match is added through the frame's
 * add...Option methods. Property names it does not recognise change nothing.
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
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

final class InvoiceFieldSyncListener
  implements PropertyChangeListener {
  /**
   * Reached as owner.frame for every widget except the ten sign-box controls below, and for the
   * messages used to translate button labels.
   */
  private MainFrame owner;
  /**
   * The left and right chop and sign buttons and their year, month and day fields are held
   * directly rather than read from the frame; only the chop, sign and sign-date branches touch
   * them.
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
   * Only stores the references; no widget is read or written until an event arrives.
   */
  InvoiceFieldSyncListener(MainFrame owner, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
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
   * Tests the property name against each known name in turn and casts getNewValue to the type that
   * name carries (Boolean, String, Double, Integer, Timestamp, Currency2, Customer or ArrayList).
   * A value of another type makes the cast throw, and a null Boolean, Double or Integer throws on
   * unboxing.
   */
  @Override
  public final void propertyChange(PropertyChangeEvent evt) {
    // keep the editor's own listeners from writing back while the form is refreshed
    DocumentFrame.licenseShown = true;
    try {
      if ("hideEmptyField".equals(evt.getPropertyName())) {
        this.owner.frame.optionCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue()); return;
      }
      // Selects the stamp whose name equals the new value by its position in stamps; an unknown
      // name is added as a new stamp option instead.
      if ("stamp".equals(evt.getPropertyName())) {
        String value = (String)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.stamps.size(); i++) {
          PrintSettings pr = (PrintSettings)this.owner.frame.stamps.get(i);
          if (pr.getName().equals(value)) {
            this.owner.frame.stampCombo.setSelectedIndex(i);
            found = true;
            break;
          }
        }
        // The return sits outside the if, so this branch ends here whether or not the stamp was
        // found; the same layout holds for the next six branches.
        if (!found)
          this.owner.frame.addStampOption(value);  return;
      }  if ("watermark".equals(evt.getPropertyName())) {
        // Searches the same stamps list as the stamp branch but applies the index to
        // watermarkCombo, so that combo's entries must be in the same order as stamps; a miss goes
        // to addSecondStampOption.
        String value = (String)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.stamps.size(); i++) {
          PrintSettings pr = (PrintSettings)this.owner.frame.stamps.get(i);
          if (pr.getName().equals(value)) {
            this.owner.frame.watermarkCombo.setSelectedIndex(i);
            found = true;
            break;
          }
        }
        if (!found)
          this.owner.frame.addSecondStampOption(value);  return;
      }  if ("currency".equals(evt.getPropertyName())) {
        // Currencies are matched by label, not by identity, and the combo is given the frame's own
        // Currency2 instance ct. The event's object is passed on only when no label matches.
        Currency2 value = (Currency2)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.currencies.size(); i++) {
          Currency2 ct = (Currency2)this.owner.frame.currencies.get(i);
          if (ct.getLabel().equals(value.getLabel())) {
            this.owner.frame.currencyCombo.setSelectedItem(ct);
            found = true;
            break;
          }
        }
        if (!found)
          this.owner.frame.addCurrencyOption(value);  return;
      }  if ("invOrderNumber".equals(evt.getPropertyName())) {
        this.owner.frame.orderNumberField.setText((String)evt.getNewValue()); return;
      }  if ("invSalesRep".equals(evt.getPropertyName())) {
        // The sales-rep name is looked up among referenceTypes and shown in typeCombo. A name with
        // no match goes to addSalesOption, the same method ClientPickAction calls after its
        // dialog.
        String value = (String)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.referenceTypes.size(); i++) {
          ReferenceType rt = (ReferenceType)this.owner.frame.referenceTypes.get(i);
          if (rt.getName().equals(value)) {
            this.owner.frame.typeCombo.setSelectedItem(rt);
            found = true;
            break;
          }
        }
        if (!found)
          this.owner.frame.addSalesOption(value);  return;
      }  if ("invShippingDateText".equals(evt.getPropertyName())) {
        // dateField is the field whose edits ShippingDateFieldListener copies into the invoice, so
        // this write relies on the flag to avoid a round trip.
        this.owner.frame.dateField.setText((String)evt.getNewValue()); return;
      }  if ("invShippingTerm".equals(evt.getPropertyName())) {
        // Shipping terms are matched by name among referenceStatuses and shown in statusCombo, the
        // combo ShippingTermListener reads. Unknown names go to addShippingOption, as
        // ShippingTermPickAction does after its dialog.
        String value = (String)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.referenceStatuses.size(); i++) {
          ReferenceStatus rt = (ReferenceStatus)this.owner.frame.referenceStatuses.get(i);
          if (rt.getName().equals(value)) {
            this.owner.frame.statusCombo.setSelectedItem(rt);
            found = true;
            break;
          }
        }
        if (!found)
          this.owner.frame.addShippingOption(value);  return;
      }  if ("invPaymentTerm".equals(evt.getPropertyName())) {
        // Payment terms are matched by name among referenceCodes and shown in codeCombo, the combo
        // PaymentTermListener reads. Unknown names go to addPaymentOption, as
        // PaymentTermPickAction does after its dialog.
        String value = (String)evt.getNewValue();
        boolean found = false;
        for (int i = 0; i < this.owner.frame.referenceCodes.size(); i++) {
          ReferenceCode rt = (ReferenceCode)this.owner.frame.referenceCodes.get(i);
          if (rt.getName().equals(value)) {
            this.owner.frame.codeCombo.setSelectedItem(rt);
            found = true;
            break;
          }
        }
        if (!found)
          this.owner.frame.addPaymentOption(value);  return;
      }  if ("customField".equals(evt.getPropertyName())) {
        // The whole list is handed to DocumentEditFrame.applyCustomFields. From here on every
        // branch is an else-if, so no explicit return is needed.
        ArrayList value = (ArrayList)evt.getNewValue();
        DocumentEditFrame.applyCustomFields(this.owner.frame, value);
      } else if ("showCustomerId".equals(evt.getPropertyName())) {
        // This checkbox and the next four decide which optional fields the customer branch fills.
        // Each one must be set before the customer arrives for its field to be copied.
        this.owner.frame.customerIdCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showBillTel".equals(evt.getPropertyName())) {
        this.owner.frame.useRecipientCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showBillVat".equals(evt.getPropertyName())) {
        this.owner.frame.shipToCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showShipTel".equals(evt.getPropertyName())) {
        this.owner.frame.shippingTelCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showShipVat".equals(evt.getPropertyName())) {
        this.owner.frame.shippingVatCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("customer".equals(evt.getPropertyName())) {
        Customer value = (Customer)evt.getNewValue();

        this.owner.frame.customerNameField.setText(value.getBillTo());
        // The customer ID, billing tel and VAT, and shipping tel and VAT are copied only while
        // their checkboxes are ticked. Otherwise those fields keep their previous text.
        if (this.owner.frame.customerIdCheck.isSelected()) {
          this.owner.frame.customerIdField.setText(value.getCustomerId());
        }
        this.owner.frame.memoField.setText(value.getBillingAddress1());
        this.owner.frame.addressField1.setText(value.getBillingAddress2());
        this.owner.frame.addressField2.setText(value.getBillingAddress3());
        this.owner.frame.cityField.setText(value.getBillingAddress4());
        this.owner.frame.stateField.setText(value.getBillingAddress5());
        this.owner.frame.zipField.setText(value.getBillingAddress6());
        if (this.owner.frame.useRecipientCheck.isSelected()) {
          this.owner.frame.recipientField.setText(value.getBillingTel());
        }
        if (this.owner.frame.shipToCheck.isSelected()) {
          this.owner.frame.shipToField.setText(value.getBillingVat());
        }

        this.owner.frame.descriptionField.setText(value.getShipTo());
        this.owner.frame.shippingAddress1Field.setText(value.getShippingAddress1());
        this.owner.frame.shippingAddress2Field.setText(value.getShippingAddress2());
        this.owner.frame.shippingAddress3Field.setText(value.getShippingAddress3());
        this.owner.frame.shippingAddress4Field.setText(value.getShippingAddress4());
        this.owner.frame.shippingAddress5Field.setText(value.getShippingAddress5());
        this.owner.frame.shippingAddress6Field.setText(value.getShippingAddress6());
        if (this.owner.frame.shippingTelCheck.isSelected()) {
          this.owner.frame.shippingTelField.setText(value.getShippingTel());
        }
        if (this.owner.frame.shippingVatCheck.isSelected()) {
          this.owner.frame.shippingVatField.setText(value.getShippingVat());
        }
      } else if ("lineItem".equals(evt.getPropertyName())) {
        // The event's own list is padded in place and then installed as the table model's rows, so
        // the sender and the table share the same list from here on.
        ArrayList<LineItem> newList = (ArrayList<LineItem>)evt.getNewValue();
        // pad with empty rows up to the default row count
        int total = newList.size();
        // When the list already has LineItem.defaultLimit or more items, extra is zero or negative
        // and nothing is added. For example, with a limit of 10 and 3 items, 7 blank LineItems are
        // appended.
        int extra = LineItem.defaultLimit - total;
        for (int i = 0; i < extra; i++) {
          newList.add(new LineItem());
        }
        this.owner.frame.itemModel.rows = newList;
        for (int j = 0; j < newList.size(); j++) {
          LineItem item = newList.get(j);
          // Each non-empty photo name is resolved against filesDir, copied into the temp2
          // directory as temp-<name>, and the item is repointed to the copy's absolute path. A
          // failed copy is only printed, and the item keeps its bare name. A null photo name would
          // throw on length().
          if (item.getLimPhoto().length() > 0) {
            try {
              File srcf = new File(this.owner.frame.filesDir, item.getLimPhoto());
              File dest = new File(ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
              FileOps.copyFile(srcf, dest);
              item.setLimPhoto(dest.getAbsolutePath());
            } catch (IOException e2) {
              e2.printStackTrace();
            }
          }
        }
        // Fired once, after every row is in place and every photo path has been rewritten.
        this.owner.frame.itemModel.fireTableDataChanged();
      } else if ("extraEmptyLine".equals(evt.getPropertyName())) {
        this.owner.frame.extraLinesSpinner.setValue(((Integer)evt.getNewValue()).intValue());
      } else if ("showSubTotal".equals(evt.getPropertyName())) {
        this.owner.frame.subtotalCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showDiscount".equals(evt.getPropertyName())) {
        this.owner.frame.discountCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("invDiscountAmount".equals(evt.getPropertyName())) {
        // Both the amount and the percent events redraw the discount from the invoice's current
        // percent rather than from the event's value. The deposit branches follow the same
        // pattern.
        this.owner.frame.showDiscount(this.owner.frame.invoice.getDiscountPercent());
      } else if ("invDiscountPercent".equals(evt.getPropertyName())) {
        this.owner.frame.showDiscount(this.owner.frame.invoice.getDiscountPercent());
      } else if ("showShipping".equals(evt.getPropertyName())) {
        this.owner.frame.shippingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("invShipping".equals(evt.getPropertyName())) {
        // Money values arrive as Double and are shown through DateUtils.formatMoney; packaging,
        // insurance and rounding use the same conversion.
        this.owner.frame.shippingField.setText(DateUtils.formatMoney(((Double)evt.getNewValue()).doubleValue()));
      } else if ("showPackaging".equals(evt.getPropertyName())) {
        this.owner.frame.packagingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("packaging".equals(evt.getPropertyName())) {
        this.owner.frame.packagingField.setText(DateUtils.formatMoney(((Double)evt.getNewValue()).doubleValue()));
      } else if ("showInsurance".equals(evt.getPropertyName())) {
        this.owner.frame.insuranceCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("insurance".equals(evt.getPropertyName())) {
        this.owner.frame.insuranceField.setText(DateUtils.formatMoney(((Double)evt.getNewValue()).doubleValue()));
      } else if ("showTotalBeforeTax".equals(evt.getPropertyName())) {
        this.owner.frame.totalBeforeTaxCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showTax".equals(evt.getPropertyName())) {
        this.owner.frame.tax1Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("baseTaxAmount".equals(evt.getPropertyName())) {
        // As with the discount, both tax-1 events redraw from invoice.getBaseTaxPercent(), and
        // both tax-2 events from getBaseTaxPercent2().
        this.owner.frame.showTax1(this.owner.frame.invoice.getBaseTaxPercent());
      } else if ("baseTaxPercent".equals(evt.getPropertyName())) {
        this.owner.frame.showTax1(this.owner.frame.invoice.getBaseTaxPercent());
      } else if ("showTax2".equals(evt.getPropertyName())) {
        this.owner.frame.tax2Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("baseTaxAmount2".equals(evt.getPropertyName())) {
        this.owner.frame.showTax2(this.owner.frame.invoice.getBaseTaxPercent2());
      } else if ("baseTaxPercent2".equals(evt.getPropertyName())) {
        this.owner.frame.showTax2(this.owner.frame.invoice.getBaseTaxPercent2());
      } else if ("showTax3".equals(evt.getPropertyName())) {
        this.owner.frame.tax3Check.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("baseTaxAmount3".equals(evt.getPropertyName())) {
        this.owner.frame.showTax3(this.owner.frame.invoice.getBaseTotal());
      } else if ("baseTaxPercent3".equals(evt.getPropertyName())) {
        this.owner.frame.showTax3(this.owner.frame.invoice.getBaseTotal());
      } else if ("showRounding".equals(evt.getPropertyName())) {
        this.owner.frame.roundingCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("rounding".equals(evt.getPropertyName())) {
        this.owner.frame.roundingField.setText(DateUtils.formatMoney(((Double)evt.getNewValue()).doubleValue()));
      } else if ("showDeposit".equals(evt.getPropertyName())) {
        this.owner.frame.depositAmountCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("invDepositAmount".equals(evt.getPropertyName())) {
        this.owner.frame.showDeposit(this.owner.frame.invoice.getDepositPercent());
      } else if ("invDepositPercent".equals(evt.getPropertyName())) {
        this.owner.frame.showDeposit(this.owner.frame.invoice.getDepositPercent());
      } else if ("showBalanceDue".equals(evt.getPropertyName())) {
        this.owner.frame.balanceDueCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showAmountInWords".equals(evt.getPropertyName())) {
        this.owner.frame.showAmountInWordsBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showBaseNotes".equals(evt.getPropertyName())) {
        this.owner.frame.notesCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("breakBeforeNotes".equals(evt.getPropertyName())) {
        this.owner.frame.breakBeforeNotesCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("breakBeforeCf21".equals(evt.getPropertyName())) {
        this.owner.frame.breakBeforeCf21CheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("breakBeforeCf22".equals(evt.getPropertyName())) {
        this.owner.frame.breakBeforeCf22CheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("baseNotes".equals(evt.getPropertyName())) {
        this.owner.frame.baseNotesArea.setText((String)evt.getNewValue());
      } else if ("customField2".equals(evt.getPropertyName())) {
        ArrayList value = (ArrayList)evt.getNewValue();
        DocumentEditFrame.applyCustomNotes(this.owner.frame, value);
      } else {

       // The payment-link and signature-box properties continue in this nested chain; a name that
       // matches none of them falls through and changes nothing.
       if ("showPaymentQrcode".equals(evt.getPropertyName())) {
        this.owner.frame.paymentLinkCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("paymentUrl".equals(evt.getPropertyName())) {
        this.owner.frame.urlField.setText((String)evt.getNewValue());
      } else if ("showPayPal".equals(evt.getPropertyName())) {
        this.owner.frame.paypalCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showFps".equals(evt.getPropertyName())) {
        this.owner.frame.fpsCheck.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("showLeftSignBox".equals(evt.getPropertyName())) {
        this.owner.frame.limitsCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("leftChop".equals(evt.getPropertyName())) {
        String value = (String)evt.getNewValue();
        // A chop path counts as empty when it is null, the literal text NULL, or only whitespace.
        // The icon is then removed, and the button shows the translated add-chop prompt as its
        // text and tooltip.
        if (value != null && !value.equals("NULL") && value.trim().length() != 0) {

          File f = new File(value);
          // A non-empty path whose file is missing leaves the button as it was. A file that is
          // found sets only the icon, so any prompt text set earlier stays beside it.
          if (f.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(new File(value), 120);
            this.leftChopButton.setIcon(icon);
          }
        } else {
          this.leftChopButton.setIcon(null);
          this.leftChopButton.setText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
          this.leftChopButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
        }
      } else if ("leftSign".equals(evt.getPropertyName())) {
        String value = (String)evt.getNewValue();
        // Follows the same empty and missing-file rules as the chop branch, with the add-sign
        // prompt.
        if (value != null && !value.equals("NULL") && value.trim().length() != 0) {

          File f = new File(value);
          if (f.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(new File(value), 120);
            this.leftSignButton.setIcon(icon);
          }
        } else {
          this.leftSignButton.setIcon(null);
          this.leftSignButton.setText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
          this.leftSignButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
        }
      } else if ("showLeftSignDate".equals(evt.getPropertyName())) {
        this.owner.frame.dateRangeCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("leftSignDate".equals(evt.getPropertyName())) {
        Timestamp value = (Timestamp)evt.getNewValue();
        // Only a timestamp later than DateUtils.minimumDate is split into year, month name and day
        // label; null, or a time at or before it, clears all three fields.
        if (value != null && value.getTime() > DateUtils.minimumDate) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(value.getTime());
          // MONTH is zero-based, so
          // January reaches monthName as 0. The date is read in the default time zone.
          this.leftSignYearField.setText("" + calendar.get(Calendar.YEAR));
          this.leftSignMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
          this.leftSignDayField.setText(DateUtils.dayLabel(calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
          this.leftSignYearField.setText("");
          this.leftSignMonthField.setText("");
          this.leftSignDayField.setText("");
        }
      } else if ("showRightSignBox".equals(evt.getPropertyName())) {
        this.owner.frame.secondLimitsCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("rightChop".equals(evt.getPropertyName())) {
        String value = (String)evt.getNewValue();
        // Applies the leftChop rules to the right-hand chop button.
        if (value != null && !value.equals("NULL") && value.trim().length() != 0) {

          File f = new File(value);
          if (f.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(new File(value), 120);
            this.rightChopButton.setIcon(icon);
          }
        } else {
          this.rightChopButton.setIcon(null);
          this.rightChopButton.setText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
          this.rightChopButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addChop"));
        }
      } else if ("rightSign".equals(evt.getPropertyName())) {
        String value = (String)evt.getNewValue();
        // Applies the leftSign rules to the right-hand sign button.
        if (value != null && !value.equals("NULL") && value.trim().length() != 0) {

          File f = new File(value);
          if (f.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(new File(value), 120);
            this.rightSignButton.setIcon(icon);
          }
        } else {
          this.rightSignButton.setIcon(null);
          this.rightSignButton.setText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
          this.rightSignButton.setToolTipText(this.owner.frame.messages.translate("preferencesFrame.addSign"));
        }
      } else if ("showRightSignDate".equals(evt.getPropertyName())) {
        this.owner.frame.secondDateRangeCheckBox.setSelected(((Boolean)evt.getNewValue()).booleanValue());
      } else if ("rightSignDate".equals(evt.getPropertyName())) {
        Timestamp value = (Timestamp)evt.getNewValue();
        // Splits and clears the date as leftSignDate does, writing to the right-hand fields.
        if (value != null && value.getTime() > DateUtils.minimumDate) {
          Calendar calendar = Calendar.getInstance();
          calendar.setTimeInMillis(value.getTime());
          this.rightSignYearField.setText("" + calendar.get(Calendar.YEAR));
          this.rightSignMonthField.setText(DateUtils.monthName(calendar.get(Calendar.MONTH)));
          this.rightSignDayField.setText(DateUtils.dayLabel(calendar.get(Calendar.DAY_OF_MONTH)));
        } else {
          this.rightSignYearField.setText("");
          this.rightSignMonthField.setText("");
          this.rightSignDayField.setText("");
        }
       }
      }
    } finally {
      // Runs after every branch, including the early returns and any cast or unboxing failure, so
      // this method never leaves the flag set.
      DocumentFrame.licenseShown = false;
    }
  }
}
