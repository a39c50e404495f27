/*
 * Keeps the quotation editor's widgets in step with the quote model: each property-change event is
 * matched by name, and its new value goes into a checkbox, combo box, text field, spinner, table
 * model or button. Stamp, currency and reference values are searched for in quoteFrame's option
 * lists, and an option is added when none matches. Line items are padded to a fixed count and
 * their photos copied into a temp directory before the table is refreshed.
 * QuoteDocumentFrame.licenseShown stays true while a branch runs, so PaymentUrlDocumentListener
 * does not write the URL field's text back.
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
import com.garsazo.easydoc.report.ProductInfo;
import com.garsazo.easydoc.report.LineItem;
import com.garsazo.easydoc.report.PrintSettings;
import com.garsazo.easydoc.report.ReferenceCode;
import com.garsazo.easydoc.report.ReferenceStatus;
import com.garsazo.easydoc.report.ReferenceType;
import com.garsazo.easydoc.util.DateUtils;
import com.garsazo.easydoc.util.FileOps;
import com.garsazo.easydoc.util.ImageUtil;

/**
 * Event handler for property changes of the quotation.
 */



final class QuotationPropertyListener implements PropertyChangeListener {
  /**
   * Gives access to quoteFrame, which owns most of the widgets, the option lists and the quote
   * data used below.
   */
  private EditorPanel parentPanel;
  /**
   * The shipping date and signature widgets are passed in directly instead of being reached
   * through quoteFrame, and each is written only by its matching branch.
   */
  private final JTextField shippingDateField;
  /**
   * Each left button gets a thumbnail of the chosen image or the translated add prompt, depending
   * on the leftChop and leftSign values.
   */
  private final JButton leftChopButton;
  private final JButton leftSignButton;
  /**
   * Filled from leftSignDate, or blanked when that date is missing or too early.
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
   * Only stores the references; no widget is touched until propertyChange runs.
   */
  QuotationPropertyListener(EditorPanel parentPanel, JTextField shippingDateField,
                                     JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField,
                                     JTextField leftSignMonthField, JTextField leftSignDayField,
                                     JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField,
                                     JTextField rightSignMonthField, JTextField rightSignDayField) {
    this.parentPanel = parentPanel;
    this.shippingDateField = shippingDateField;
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
   * Handles property changes in the quotation report.
   * @param e PropertyChangeEvent
   */
  @Override
  public final void propertyChange(PropertyChangeEvent e) {
    // Raised for the whole dispatch, so text this handler puts into urlField is ignored by
    // PaymentUrlDocumentListener instead of being written back to quoteData; the finally block
    // clears it even when a cast or null unboxing throws.
    QuoteDocumentFrame.licenseShown = true;
    try {
      // The literal names form an else-if chain, so each event runs at most one branch, and an
      // unknown name changes nothing.
      if ("hideEmptyField".equals(e.getPropertyName())) {
        // A null new value throws here when it is unboxed, as in every Boolean branch below.
        parentPanel.quoteFrame.enableCurrencyCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("stamp".equals(e.getPropertyName())) {
        String v = (String) e.getNewValue();
        PrintSettings c;
        boolean isSet = false;
        // Linear search by name over quoteFrame.stamps in which the first match wins. A null value
        // matches no non-null name and so reaches addStampOption.
        for (int k = 0; k < parentPanel.quoteFrame.stamps.size(); k++) {
          c = (PrintSettings) parentPanel.quoteFrame.stamps.get(k);
          if (c.getName().equals(v)) {
            // Selects by position k, which relies on stampCombo listing its items in the same
            // order as stamps.
            parentPanel.quoteFrame.stampCombo.setSelectedIndex(k);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addStampOption(v);
        }
      }
      else if ("watermark".equals(e.getPropertyName())) {
        // Searches the same stamps list as the stamp branch but selects by index in
        // watermarkCombo, so that combo must share the list's order; a miss goes to
        // addSecondStampOption.
        String v = (String) e.getNewValue();
        PrintSettings c;
        boolean isSet = false;
        for (int k = 0; k < parentPanel.quoteFrame.stamps.size(); k++) {
          c = (PrintSettings) parentPanel.quoteFrame.stamps.get(k);
          if (c.getName().equals(v)) {
            parentPanel.quoteFrame.watermarkCombo.setSelectedIndex(k);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addSecondStampOption(v);
        }
      }
      else if ("currency".equals(e.getPropertyName())) {
        // Currencies match by code, not by identity, and the list's own instance c is selected so
        // the combo receives an item it already holds; a null value throws on getCode once the
        // list has an entry.
        Currency2 v = (Currency2) e.getNewValue();
        Currency2 c;
        boolean isSet = false;
        for (int k = 0; k < parentPanel.quoteFrame.currencies.size(); k++) {
          c = (Currency2) parentPanel.quoteFrame.currencies.get(k);
          if (c.getCode().equals(v.getCode())) {
            parentPanel.quoteFrame.currencyBox.setSelectedItem(c);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addCurrencyOption(v);
        }
      }
      else if ("quoSalesRep".equals(e.getPropertyName())) {
        // The same search-then-add pattern as the stamp branch, over referenceTypes, selecting the
        // matching object in typeCombo.
        String v = (String) e.getNewValue();
        ReferenceType c;
        boolean isSet = false;
        for (int k = 0; k < parentPanel.quoteFrame.referenceTypes.size(); k++) {
          c = (ReferenceType) parentPanel.quoteFrame.referenceTypes.get(k);
          if (c.getName().equals(v)) {
            parentPanel.quoteFrame.typeCombo.setSelectedItem(c);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addSalesOption(v);
        }
      }
      else if ("quoCusRefNumber".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.linkField.setText( (String) e.getNewValue());
      }
      else if ("quoShippingDateText".equals(e.getPropertyName())) {
          shippingDateField.setText( ( (String) e.getNewValue()));
      }
      else if ("quoShippingTerm".equals(e.getPropertyName())) {
        // Matches by name in referenceStatuses and selects that object in statusCombo, adding a
        // shipping option when nothing matches.
        String v = (String) e.getNewValue();
        ReferenceStatus c;
        boolean isSet = false;
        for (int k = 0; k < parentPanel.quoteFrame.referenceStatuses.size(); k++) {
          c = (ReferenceStatus) parentPanel.quoteFrame.referenceStatuses.get(k);
          if (c.getName().equals(v)) {
            parentPanel.quoteFrame.statusCombo.setSelectedItem(c);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addShippingOption(v);
        }
      }
      else if ("quoPaymentTerm".equals(e.getPropertyName())) {
        // The same pattern over referenceCodes and codeCombo; an unmatched payment term goes to
        // addPaymentOption.
        String v = (String) e.getNewValue();
        ReferenceCode c;
        boolean isSet = false;
        for (int k = 0; k < parentPanel.quoteFrame.referenceCodes.size(); k++) {
          c = (ReferenceCode) parentPanel.quoteFrame.referenceCodes.get(k);
          if (c.getName().equals(v)) {
            parentPanel.quoteFrame.codeCombo.setSelectedItem(c);
            isSet = true;
            break;
          }
        }
        if (isSet == false) {
          parentPanel.quoteFrame.addPaymentOption(v);
        }
      }
      else if ("customField".equals(e.getPropertyName())) {
        // The raw list is handed as is to the static applyCustomFields, which does the per-field
        // work.
        ArrayList i = (ArrayList) e.getNewValue();
        QuoteDocumentFrame.applyCustomFields(parentPanel.quoteFrame, i);
      }
      else if ("showCustomerId".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.customerIdCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showBillTel".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableBillToCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showBillVat".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableShipToCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showShipTel".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableTaxIdCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showShipVat".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enablePoCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("customer".equals(e.getPropertyName())) {
        // Copies the customer's billing and shipping values into the address fields in one pass; a
        // null customer throws at the first getter.
        Customer c = (Customer) e.getNewValue();
        parentPanel.quoteFrame.nameField.setText(c.getBillTo());
        // Optional fields are filled only when their checkbox is already on and otherwise keep
        // their old text, so a customer event that arrives before its show flags leaves them
        // unfilled.
        if (parentPanel.quoteFrame.customerIdCheck.isSelected()) {
          parentPanel.quoteFrame.customerIdField.setText(c.getCustomerId());
        }
        parentPanel.quoteFrame.addressField.setText(c.getBillingAddress1());
        parentPanel.quoteFrame.cityField.setText(c.getBillingAddress2());
        parentPanel.quoteFrame.stateField.setText(c.getBillingAddress3());
        parentPanel.quoteFrame.zipField.setText(c.getBillingAddress4());
        parentPanel.quoteFrame.countryField.setText(c.getBillingAddress5());
        parentPanel.quoteFrame.phoneField.setText(c.getBillingAddress6());
        // enableBillToCheck is the box the showBillTel branch sets, so the billing telephone is
        // copied only when that flag is on.
        if (parentPanel.quoteFrame.enableBillToCheck.isSelected()) {
          parentPanel.quoteFrame.billToField.setText(c.getBillingTel());
        }
        // enableShipToCheck follows showBillVat and gates the billing VAT value.
        if (parentPanel.quoteFrame.enableShipToCheck.isSelected()) {
          parentPanel.quoteFrame.shipToField.setText(c.getBillingVat());
        }
        parentPanel.quoteFrame.emailField.setText(c.getShipTo());
        parentPanel.quoteFrame.secondAddressField.setText(c.
            getShippingAddress1());
        parentPanel.quoteFrame.line2Field.setText(c.getShippingAddress2());
        parentPanel.quoteFrame.line3Field.setText(c.getShippingAddress3());
        parentPanel.quoteFrame.contactField.setText(c.getShippingAddress4());
        parentPanel.quoteFrame.faxField.setText(c.getShippingAddress5());
        parentPanel.quoteFrame.websiteField.setText(c.getShippingAddress6());
        // enableTaxIdCheck follows showShipTel and gates the shipping telephone.
        if (parentPanel.quoteFrame.enableTaxIdCheck.isSelected()) {
          parentPanel.quoteFrame.taxIdField.setText(c.getShippingTel());
        }
        // enablePoCheck follows showShipVat and gates the shipping VAT value.
        if (parentPanel.quoteFrame.enablePoCheck.isSelected()) {
          parentPanel.quoteFrame.poField.setText(c.getShippingVat());
        }
      }
      else if ("lineItem".equals(e.getPropertyName())) {
        // The event's own list is padded in place and then shared as the table's rows, so later
        // edits through the model change this same list object.
        ArrayList i = (ArrayList) e.getNewValue();
        // Appends blank items until the size reaches LineItem.defaultLimit: three items with a
        // limit of ten gain seven blanks. A list already at or over the limit is left as is, never
        // truncated.
        for (int k = i.size(); k < LineItem.defaultLimit; k++) {
          i.add(new LineItem());
        }
        // Rows are assigned before the photo loop, but the table hears of the change only after
        // every path has been rewritten.
        parentPanel.quoteFrame.itemTableModel.rows = i;
        // copy each product photo file to the temp directory and point the item at the copy
        for (int k = 0; k < i.size(); k++) {
          LineItem item = (LineItem) i.get(k);
          // Items with an empty photo name are skipped.
          if (item.getLimPhoto().length() > 0) {
            File fromFile;
            try {
              // The stored photo name is resolved against attachmentFolder, and the copy goes into
              // the temp2 directory with "temp-" prefixed, so photo a.png becomes temp-a.png
              // there.
              fromFile = new File(parentPanel.quoteFrame.attachmentFolder, item.getLimPhoto());
              File toFile = new File(ProductInfo.getDirectory("temp2"), "temp-" +
                                     item.getLimPhoto());
              FileOps.copyFile(fromFile, toFile);
              // After a successful copy the item holds the copy's absolute path instead of the
              // relative name. If the copy throws IOException, the stack trace is printed, the
              // item keeps its original name, and the loop goes on with the next item.
              item.setLimPhoto(toFile.getAbsolutePath());
            }
            catch (IOException ex) {
              ex.printStackTrace();
            }
          }
        }
        // A single full refresh after all rows are updated lets the table redraw with the final
        // photo paths.
        parentPanel.quoteFrame.itemTableModel.fireTableDataChanged();
      }
      else if ("extraEmptyLine".equals(e.getPropertyName())) {
        // The Integer is unboxed into the spinner's value, so a null would throw.
        parentPanel.quoteFrame.quantitySpinner.setValue(((Integer) e.getNewValue()).intValue());
      }
      else if ("showSubTotal".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableShippingCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showDiscount".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableDiscountCheck.setSelected( (Boolean) e.
            getNewValue());

      }
      else if ("quoDiscountAmount".equals(e.getPropertyName())) {
        // Ignores the event's value and reads the discount back from quoteData, so an amount
        // change and a percent change both refresh the label with whatever getDiscount computes.
        parentPanel.quoteFrame.updateDiscountLabel(parentPanel.quoteFrame.quoteData.getDiscount());
      }
      else if ("quoDiscountPercent".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateDiscountLabel(parentPanel.quoteFrame.quoteData.getDiscount());
      }
      else if ("showShipping".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableDepositCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("quoShipping".equals(e.getPropertyName())) {
        // Money values arrive as Double and go through DateUtils.formatDollarAmount before
        // reaching the text field; packaging, insurance and rounding follow the same pattern.
        parentPanel.quoteFrame.depositField.setText(DateUtils.formatDollarAmount( (Double) e.getNewValue()));
      }
      else if ("showPackaging".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableUnitCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("packaging".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.unitPriceField.setText(DateUtils.formatDollarAmount( (Double) e.getNewValue()));
      }
      else if ("showInsurance".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableDueDateCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("insurance".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.dueDateField.setText(DateUtils.formatDollarAmount( (Double) e.getNewValue()));
      }
      else if ("showTotalBeforeTax".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enablePaymentTermsCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showTax".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableTax1Check.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("baseTaxAmount".equals(e.getPropertyName())) {
        // As with the discount, the amount and percent events both show
        // quoteData.getBaseTaxAmount, not the event value; tax 2 and tax 3 use their own getters
        // in the same way.
        parentPanel.quoteFrame.updateTax1Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount());
      }
      else if ("baseTaxPercent".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateTax1Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount());
      }
      else if ("showTax2".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableTax2Check.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("baseTaxAmount2".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateTax2Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount2());
      }
      else if ("baseTaxPercent2".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateTax2Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount2());
      }
      else if ("showTax3".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableTax3Check.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("baseTaxAmount3".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateTax3Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount3());
      }
      else if ("baseTaxPercent3".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.updateTax3Label(parentPanel.quoteFrame.quoteData.getBaseTaxAmount3());
      }
      else if ("showRounding".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableValidCheck.setSelected( (Boolean) e.getNewValue());
      }
      else if ("rounding".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.validUntilField.setText(DateUtils.formatDollarAmount( (Double) e.getNewValue()));
      }
      else if ("showTotal".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableRoundingCheck.setSelected( (Boolean) e.getNewValue());
      }
      else if ("showAmountInWords".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableNotesCheck.setSelected( (Boolean) e.getNewValue());
      }
      else if ("showBaseNotes".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.enableBaseNotesCheck.setSelected( (Boolean) e.getNewValue());
      }
      else if ("breakBeforeNotes".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.breakBeforeNotesCheckBox.setSelected( (Boolean) e.getNewValue());
      }
      else if ("breakBeforeCf21".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.breakBeforeCf21CheckBox.setSelected( (Boolean) e.getNewValue());
      }
      else if ("breakBeforeCf22".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.breakBeforeCf22CheckBox.setSelected( (Boolean) e.getNewValue());
      }
      else if ("baseNotes".equals(e.getPropertyName())) {
        // A null note clears the area, since Swing's setText treats null as empty text.
        parentPanel.quoteFrame.baseNotesArea.setText( (String) e.getNewValue());
      }
      else if ("customField2".equals(e.getPropertyName())) {
        ArrayList i = (ArrayList) e.getNewValue();
        QuoteDocumentFrame.applyCustomNotes(parentPanel.quoteFrame, i);
      }
      else if ("showPaymentQrcode".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.paymentLinkCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("paymentUrl".equals(e.getPropertyName())) {
        // This is the write that licenseShown guards: without the flag, setText would fire
        // PaymentUrlDocumentListener and send the same URL straight back to quoteData.
        parentPanel.quoteFrame.urlField.setText( (String) e.
            getNewValue());
      }
      else if ("showPayPal".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.paypalCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showFps".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.fpsCheck.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("showLeftSignBox".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.firstExpiryCheckBox.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("leftChop".equals(e.getPropertyName())) {
        // A chop image counts as set only when the path is non-null, not the literal text NULL and
        // not blank; a set path whose file is missing leaves the button as it was.
        String value = (String) e.getNewValue();
        if (value != null && !(value.equals("NULL")) &&
            value.trim().length() != 0) {
          File customFile = new File(value);
          if (customFile.exists()) {
            // Builds the thumbnail with a size argument of 120, and the button's current text is
            // left in place.
            ImageIcon icon = ImageUtil.createThumbnailIcon(customFile, 120);
            leftChopButton.setIcon(icon);
          }
        }
        else {
          // With no image, the icon is removed and the translated add-chop prompt becomes both the
          // text and the tooltip.
          leftChopButton.setIcon(null);
          leftChopButton.setText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addChop"));
          leftChopButton.setToolTipText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addChop"));
        }
      }
      else if ("leftSign".equals(e.getPropertyName())) {
        // The sign image follows the chop rules above, with the add-sign prompt as the fallback.
        String value = (String) e.getNewValue();
        if (value != null && !(value.equals("NULL")) &&
            value.trim().length() != 0) {
          File customFile = new File(value);
          if (customFile.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(customFile, 120);
            leftSignButton.setIcon(icon);
          }
        }
        else {
          leftSignButton.setIcon(null);
          leftSignButton.setText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addSign"));
          leftSignButton.setToolTipText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addSign"));
        }
      }
      else if ("showLeftSignDate".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.firstDateCheckBox.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("leftSignDate".equals(e.getPropertyName())) {
        // Only timestamps after DateUtils.minimumDate count as a signing date; null or earlier
        // values blank all three fields.
        Timestamp value = (Timestamp) e.getNewValue();
        if (value != null && value.getTime() > DateUtils.minimumDate) {
          // The Calendar uses the default time zone, so the displayed day follows the local clock.
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(value.getTime());
          leftSignYearField.setText("" + cal.get(Calendar.YEAR));
          // Calendar.MONTH is zero-based, with January as 0, and formatMonth receives that raw
          // value.
          leftSignMonthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
          leftSignDayField.setText(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
        }
        else {
          leftSignYearField.setText("");
          leftSignMonthField.setText("");
          leftSignDayField.setText("");
        }
      }
      else if ("showRightSignBox".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.secondExpiryCheckBox.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("rightChop".equals(e.getPropertyName())) {
        String value = (String) e.getNewValue();
        if (value != null && !(value.equals("NULL")) &&
            value.trim().length() != 0) {
          File customFile = new File(value);
          if (customFile.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(customFile, 120);
            rightChopButton.setIcon(icon);
          }
        }
        else {
          rightChopButton.setIcon(null);
          rightChopButton.setText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addChop"));
          rightChopButton.setToolTipText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addChop"));
        }
      }
      else if ("rightSign".equals(e.getPropertyName())) {
        String value = (String) e.getNewValue();
        if (value != null && !(value.equals("NULL")) &&
            value.trim().length() != 0) {
          File customFile = new File(value);
          if (customFile.exists()) {
            ImageIcon icon = ImageUtil.createThumbnailIcon(customFile, 120);
            rightSignButton.setIcon(icon);
          }
        }
        else {
          rightSignButton.setIcon(null);
          rightSignButton.setText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addSign"));
          rightSignButton.setToolTipText(parentPanel.quoteFrame.messages.translate("preferencesFrame.addSign"));
        }
      }
      else if ("showRightSignDate".equals(e.getPropertyName())) {
        parentPanel.quoteFrame.secondDateCheckBox.setSelected( (Boolean) e.
            getNewValue());
      }
      else if ("rightSignDate".equals(e.getPropertyName())) {
        // Mirrors leftSignDate for the right-hand date fields.
        Timestamp value = (Timestamp) e.getNewValue();
        if (value != null && value.getTime() > DateUtils.minimumDate) {
          Calendar cal = Calendar.getInstance();
          cal.setTimeInMillis(value.getTime());
          rightSignYearField.setText("" + cal.get(Calendar.YEAR));
          rightSignMonthField.setText(DateUtils.formatMonth(cal.get(Calendar.MONTH)));
          rightSignDayField.setText(DateUtils.formatDay(cal.get(Calendar.DAY_OF_MONTH)));
        }
        else {
          rightSignYearField.setText("");
          rightSignMonthField.setText("");
          rightSignDayField.setText("");
        }
      }
    } finally {
      // Set to false outright rather than restored, so the flag ends false even if it was already
      // true when this handler began.
      QuoteDocumentFrame.licenseShown = false;
    }
  }
}
