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
 * Mirrors document property changes into this window's controls. Each property name has its own
 * branch, the new value is cast to the type that branch expects, and unknown names are ignored.
 */
final class InvoiceSettingsListener implements PropertyChangeListener {
   private DebitNoteWindowBuilder window;
   private final com.garsazo.easydoc.util.SizedComboBox currencyCombo;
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

   InvoiceSettingsListener(DebitNoteWindowBuilder window, com.garsazo.easydoc.util.SizedComboBox currencyCombo, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
      this.window = window;
      this.currencyCombo = currencyCombo;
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
      // Raised before any control is touched and lowered in the finally block, so it is cleared
      // even when a cast fails or a null Boolean throws while being unboxed.
      DocumentFrame.licenseShown = true;

      try {
         if ("hideEmptyField".equals(event.getPropertyName())) {
            this.window.frame.hideEmptyBox.setSelected((Boolean)event.getNewValue());
         } else if ("stamp".equals(event.getPropertyName())) {
            String stampName = (String)event.getNewValue();
            boolean found = false;

            // Stamps are matched by name and the first match wins. A name not in the list is added
            // as a new option instead of being selected.
            for(int index = 0; index < this.window.frame.stamps.size(); ++index) {
               com.garsazo.easydoc.report.PrintSettings settings;
               if ((settings = (com.garsazo.easydoc.report.PrintSettings)this.window.frame.stamps.get(index)).getName().equals(stampName)) {
                  this.window.frame.stampCombo.setSelectedIndex(index);
                  found = true;
                  break;
               }
            }

            if (!found) {
               this.window.frame.addStampOption(stampName);
            }
         } else if ("watermark".equals(event.getPropertyName())) {
            String watermarkName = (String)event.getNewValue();
            boolean found = false;

            // Matched by name in stampSettings, and the index found is applied to watermarkCombo.
            // A name not found is added through addSecondStampOption.
            for(int index = 0; index < this.window.frame.stamps.size(); ++index) {
               com.garsazo.easydoc.report.PrintSettings settings;
               if ((settings = (com.garsazo.easydoc.report.PrintSettings)this.window.frame.stamps.get(index)).getName().equals(watermarkName)) {
                  this.window.frame.watermarkCombo.setSelectedIndex(index);
                  found = true;
                  break;
               }
            }

            if (!found) {
               this.window.frame.addSecondStampOption(watermarkName);
            }
         } else if ("currency".equals(event.getPropertyName())) {
            com.garsazo.easydoc.report.Currency2 currency = (com.garsazo.easydoc.report.Currency2)event.getNewValue();
            boolean found = false;

            // Currencies are compared by label, not identity, so the combo selects the instance
            // already in currencyList rather than the one from the event.
            for(int index = 0; index < this.window.frame.currencies.size(); ++index) {
               com.garsazo.easydoc.report.Currency2 listed;
               if ((listed = (com.garsazo.easydoc.report.Currency2)this.window.frame.currencies.get(index)).getLabel().equals(currency.getLabel())) {
                  this.currencyCombo.setSelectedItem(listed);
                  found = true;
                  break;
               }
            }

            if (!found) {
               this.window.frame.addCurrencyOption(currency);
            }
         } else if ("customField".equals(event.getPropertyName())) {
            ArrayList customFields = (ArrayList)event.getNewValue();
            DocumentFrame.applyCustomFields(this.window.frame, customFields);
         } else if ("showCustomerId".equals(event.getPropertyName())) {
            this.window.frame.customerIdCheck.setSelected((Boolean)event.getNewValue());
         } else if ("showBillTel".equals(event.getPropertyName())) {
            this.window.frame.useShipToBox.setSelected((Boolean)event.getNewValue());
         } else if ("showBillVat".equals(event.getPropertyName())) {
            this.window.frame.useBillToBox.setSelected((Boolean)event.getNewValue());
         } else if ("customer".equals(event.getPropertyName())) {
            com.garsazo.easydoc.report.Customer customer = (com.garsazo.easydoc.report.Customer)event.getNewValue();
            this.window.frame.customerNameField.setText(customer.getBillTo());
            // The ID, telephone and VAT fields are written only while their show boxes are ticked.
            // Otherwise they keep whatever text they had before.
            if (this.window.frame.customerIdCheck.isSelected()) {
               this.window.frame.customerIdField.setText(customer.getCustomerId());
            }

            this.window.frame.billToField1.setText(customer.getBillingAddress1());
            this.window.frame.billToField2.setText(customer.getBillingAddress2());
            this.window.frame.billToField3.setText(customer.getBillingAddress3());
            // Billing addresses 4 to 6 fill the ship-to fields. Further down, the billing
            // telephone goes into shipToField4 and the VAT number into billToField4.
            this.window.frame.shipToField1.setText(customer.getBillingAddress4());
            this.window.frame.shipToField2.setText(customer.getBillingAddress5());
            this.window.frame.shipToField3.setText(customer.getBillingAddress6());
            if (this.window.frame.useShipToBox.isSelected()) {
               this.window.frame.shipToField4.setText(customer.getBillingTel());
            }

            if (this.window.frame.useBillToBox.isSelected()) {
               this.window.frame.billToField4.setText(customer.getBillingVat());
            }
         } else if ("lineItem".equals(event.getPropertyName())) {
            ArrayList lineItems = (ArrayList)event.getNewValue();
            // The event's list itself is padded and then handed to the table model, so the table
            // and the event share one list. For example, 3 items with a defaultLimit of 10 gain 7
            // blank items, while 12 items gain none.
            int size = lineItems.size();

            // pad with empty rows up to the default row count
            for(int index = size; index < com.garsazo.easydoc.report.LineItem.defaultLimit; ++index) {
               lineItems.add(new com.garsazo.easydoc.report.LineItem());
            }

            DebitNoteTableModel tableModel = (DebitNoteTableModel)this.window.frame.itemModel;
            tableModel.rows = lineItems;

            // copy each item photo to a temporary file and point the item at the copy
            for(int index = 0; index < lineItems.size(); ++index) {
               com.garsazo.easydoc.report.LineItem item;
               // An empty photo name means the row has no photo and is skipped.
               if ((item = (com.garsazo.easydoc.report.LineItem)lineItems.get(index)).getLimPhoto().length() > 0) {
                  try {
                     // The stored photo name is resolved against filesDir and copied into
                     // the temp2 directory as "temp-" plus that name. The item then holds the
                     // absolute path of the copy, no longer a name relative to filesDir.
                     File source = new File(this.window.frame.filesDir, item.getLimPhoto());
                     File target = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     com.garsazo.easydoc.util.FileOps.copyFile(source, target);
                     item.setLimPhoto(target.getAbsolutePath());
                  } catch (IOException e) {
                     e.printStackTrace();
                  }
               }
            }

            // Fired once, after padding and every photo rewrite, so the table repaints with the
            // final rows.
            this.window.frame.itemModel.fireTableDataChanged();
         } else if ("extraEmptyLine".equals(event.getPropertyName())) {
            this.window.frame.extraLineSpinner.setValue(((Integer)event.getNewValue()).intValue());
         } else if ("showSubTotal".equals(event.getPropertyName())) {
            this.window.frame.showDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("showTax".equals(event.getPropertyName())) {
            this.window.frame.applyTax1Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount".equals(event.getPropertyName())) {
            // The amount and percent branches ignore the event value and reread the tax base from
            // the document.
            this.window.frame.showTax1(this.window.frame.document.getBaseTaxPercent());
         } else if ("baseTaxPercent".equals(event.getPropertyName())) {
            this.window.frame.showTax1(this.window.frame.document.getBaseTaxPercent());
         } else if ("showTax2".equals(event.getPropertyName())) {
            this.window.frame.applyTax2Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount2".equals(event.getPropertyName())) {
            this.window.frame.showTax2(this.window.frame.document.getBaseTaxPercent2());
         } else if ("baseTaxPercent2".equals(event.getPropertyName())) {
            this.window.frame.showTax2(this.window.frame.document.getBaseTaxPercent2());
         } else if ("showTax3".equals(event.getPropertyName())) {
            this.window.frame.applyTax3Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount3".equals(event.getPropertyName())) {
            this.window.frame.showTax3(this.window.frame.document.getBaseTotal());
         } else if ("baseTaxPercent3".equals(event.getPropertyName())) {
            this.window.frame.showTax3(this.window.frame.document.getBaseTotal());
         } else if ("showAmountInWords".equals(event.getPropertyName())) {
            this.window.frame.amountInWordsBox.setSelected((Boolean)event.getNewValue());
         } else if ("showBaseNotes".equals(event.getPropertyName())) {
            this.window.frame.baseNotesBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeNotes".equals(event.getPropertyName())) {
            this.window.frame.breakBeforeNotesCheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeCf21".equals(event.getPropertyName())) {
            this.window.frame.breakBeforeCf21CheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeCf22".equals(event.getPropertyName())) {
            this.window.frame.breakBeforeCf22CheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("baseNotes".equals(event.getPropertyName())) {
            this.window.frame.baseNotesArea.setText((String)event.getNewValue());
         } else if ("customField2".equals(event.getPropertyName())) {
            ArrayList customNotes = (ArrayList)event.getNewValue();
            DocumentFrame.applyCustomNotes(this.window.frame, customNotes);
         } else if ("showLeftSignBox".equals(event.getPropertyName())) {
            this.window.frame.leftSignBox.setSelected((Boolean)event.getNewValue());
         } else if ("leftChop".equals(event.getPropertyName())) {
            String path;
            // The text "NULL", null and blank all mean no image, and the button goes back to its
            // add prompt. A path whose file does not exist leaves the button as it was. An image
            // that is found sets a 120 thumbnail icon but leaves the button text unchanged.
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  this.leftChopButton.setIcon(icon);
               }
            } else {
               this.leftChopButton.setIcon(null);
               this.leftChopButton.setText(this.window.frame.messages.translate("preferencesFrame.addChop"));
               this.leftChopButton.setToolTipText(this.window.frame.messages.translate("preferencesFrame.addChop"));
            }
         } else if ("leftSign".equals(event.getPropertyName())) {
            String path;
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  this.leftSignButton.setIcon(icon);
               }
            } else {
               this.leftSignButton.setIcon(null);
               this.leftSignButton.setText(this.window.frame.messages.translate("preferencesFrame.addSign"));
               this.leftSignButton.setToolTipText(this.window.frame.messages.translate("preferencesFrame.addSign"));
            }
         } else if ("showLeftSignDate".equals(event.getPropertyName())) {
            this.window.frame.leftSignDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("leftSignDate".equals(event.getPropertyName())) {
            Timestamp date;
            // A date at or below minimumMillis counts as unset and clears all three fields. Fields
            // 1, 2 and 5 are YEAR, the zero-based MONTH (0 for January) and DAY_OF_MONTH, read in
            // the default time zone.
            if ((date = (Timestamp)event.getNewValue()) != null && date.getTime() > com.garsazo.easydoc.util.DateUtils.minimumMillis) {
               Calendar calendar;
               (calendar = Calendar.getInstance()).setTimeInMillis(date.getTime());
               this.leftSignYearField.setText(calendar.get(1) + "");
               this.leftSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(calendar.get(2)));
               this.leftSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(calendar.get(5)));
            } else {
               this.leftSignYearField.setText("");
               this.leftSignMonthField.setText("");
               this.leftSignDayField.setText("");
            }
         } else if ("showRightSignBox".equals(event.getPropertyName())) {
            this.window.frame.rightSignBox.setSelected((Boolean)event.getNewValue());
         } else if ("rightChop".equals(event.getPropertyName())) {
            String path;
            // Same rules as the left chop image: "NULL", null or blank resets the button to its
            // add prompt, and a missing file leaves it unchanged.
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  this.rightChopButton.setIcon(icon);
               }
            } else {
               this.rightChopButton.setIcon(null);
               this.rightChopButton.setText(this.window.frame.messages.translate("preferencesFrame.addChop"));
               this.rightChopButton.setToolTipText(this.window.frame.messages.translate("preferencesFrame.addChop"));
            }
         } else if ("rightSign".equals(event.getPropertyName())) {
            String path;
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  this.rightSignButton.setIcon(icon);
               }
            } else {
               this.rightSignButton.setIcon(null);
               this.rightSignButton.setText(this.window.frame.messages.translate("preferencesFrame.addSign"));
               this.rightSignButton.setToolTipText(this.window.frame.messages.translate("preferencesFrame.addSign"));
            }
         } else if ("showRightSignDate".equals(event.getPropertyName())) {
            this.window.frame.rightSignDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("rightSignDate".equals(event.getPropertyName())) {
            Timestamp date;
            // Same rules as the left date: at or below minimumMillis clears the fields, and MONTH
            // passed to formatMonth is zero-based.
            if ((date = (Timestamp)event.getNewValue()) != null && date.getTime() > com.garsazo.easydoc.util.DateUtils.minimumMillis) {
               Calendar calendar;
               (calendar = Calendar.getInstance()).setTimeInMillis(date.getTime());
               this.rightSignYearField.setText(calendar.get(1) + "");
               this.rightSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(calendar.get(2)));
               this.rightSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(calendar.get(5)));
            } else {
               this.rightSignYearField.setText("");
               this.rightSignMonthField.setText("");
               this.rightSignDayField.setText("");
            }
         }
      } finally {
         DocumentFrame.licenseShown = false;
      }
   }
}
