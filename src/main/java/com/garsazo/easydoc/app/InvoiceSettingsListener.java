/*
 * Applies PropertyChangeEvents to a note editor's controls. Each event's property name selects one
 * branch, which casts the new value and updates a checkbox, text field, spinner, combo, button
 * icon, tax label or the item table. The controls are held in fields so the same dispatch can
 * drive either editor. The DebitNoteWindowBuilder constructor fills them from window.frame, while
 * the DocumentFrame constructor leaves the package fields for the caller to assign. Some branches
 * depend on state set earlier: the customer branch reads the id, tel and VAT checkboxes, and the
 * tax branches read frame.settings rather than the event value.
 */
package com.garsazo.easydoc.app;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTextField;

/**
 * Not final, so a subclass can reuse the dispatch with its own controls, while propertyChange
 * itself is final and cannot be overridden.
 */
class InvoiceSettingsListener implements PropertyChangeListener {
   /**
    * The editor and its controls, under the debit note's names; the credit note's listener
    * (InvoiceSettingsSyncListener) fills them with its own editor's controls.
    */
   final DocumentFrame frame;
   /**
    * These package fields are non-final. The DebitNoteWindowBuilder constructor copies them from
    * window.frame; after the DocumentFrame constructor alone they stay null until assigned, and
    * any event whose branch touches one would then throw NullPointerException.
    */
   JCheckBox hideEmptyBox;
   JTextField customerNameField;
   JTextField billToField1;
   JTextField billToField2;
   JTextField billToField3;
   JTextField shipToField1;
   JTextField shipToField2;
   JTextField shipToField3;
   JCheckBox useShipToBox;
   JTextField shipToField4;
   JCheckBox useBillToBox;
   JTextField billToField4;
   JSpinner extraLineSpinner;
   JCheckBox showDateBox;
   JCheckBox applyTax1Box;
   JCheckBox applyTax2Box;
   JCheckBox applyTax3Box;
   JCheckBox amountInWordsBox;
   JCheckBox baseNotesBox;
   JCheckBox leftSignBox;
   JCheckBox leftSignDateBox;
   JCheckBox rightSignBox;
   JCheckBox rightSignDateBox;
   /** Show the tax 1, 2 and 3 percent in the editor's tax labels. */
   DoubleConsumer showTax1;
   DoubleConsumer showTax2;
   DoubleConsumer showTax3;
   /** Adds a currency to the editor's currency combo. */
   Consumer<com.garsazo.easydoc.report.Currency2> addCurrencyOption;
   /**
    * Table model whose rows the lineItem branch replaces wholesale.
    */
   RecordTableModel itemModel;
   /**
    * Unlike the fields above, these controls come in as constructor arguments in both constructors
    * and are fixed for the listener's life.
    */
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

   /**
    * Delegates the shared controls first, then copies every other control and callback from
    * window.frame.
    */
   InvoiceSettingsListener(DebitNoteWindowBuilder window, com.garsazo.easydoc.util.SizedComboBox currencyCombo, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
      this(window.frame, currencyCombo, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
      this.hideEmptyBox = window.frame.hideEmptyBox;
      this.customerNameField = window.frame.customerNameField;
      this.billToField1 = window.frame.billToField1;
      this.billToField2 = window.frame.billToField2;
      this.billToField3 = window.frame.billToField3;
      this.shipToField1 = window.frame.shipToField1;
      this.shipToField2 = window.frame.shipToField2;
      this.shipToField3 = window.frame.shipToField3;
      this.useShipToBox = window.frame.useShipToBox;
      this.shipToField4 = window.frame.shipToField4;
      this.useBillToBox = window.frame.useBillToBox;
      this.billToField4 = window.frame.billToField4;
      this.extraLineSpinner = window.frame.extraLineSpinner;
      this.showDateBox = window.frame.showDateBox;
      this.applyTax1Box = window.frame.applyTax1Box;
      this.applyTax2Box = window.frame.applyTax2Box;
      this.applyTax3Box = window.frame.applyTax3Box;
      this.amountInWordsBox = window.frame.amountInWordsBox;
      this.baseNotesBox = window.frame.baseNotesBox;
      this.leftSignBox = window.frame.leftSignBox;
      this.leftSignDateBox = window.frame.leftSignDateBox;
      this.rightSignBox = window.frame.rightSignBox;
      this.rightSignDateBox = window.frame.rightSignDateBox;
      // Each method reference evaluates window.frame now, so the callbacks stay bound to this
      // frame even if window.frame is reassigned later.
      this.showTax1 = window.frame::showTax1;
      this.showTax2 = window.frame::showTax2;
      this.showTax3 = window.frame::showTax3;
      this.addCurrencyOption = window.frame::addCurrencyOption;
      this.itemModel = window.frame.itemModel;
   }

   /** For a subclass that fills the controls from another note editor. */
   InvoiceSettingsListener(DocumentFrame frame, com.garsazo.easydoc.util.SizedComboBox currencyCombo, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
      this.frame = frame;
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

   /**
    * Unknown property names fall through every branch and change nothing. Each branch casts
    * getNewValue to the type it expects, so a value of another type throws ClassCastException.
    */
   @Override
   public final void propertyChange(PropertyChangeEvent event) {
      // The flag is true only while this method runs and is set back to false in the finally
      // block, also when a branch throws.
      DocumentFrame.licenseShown = true;

      try {
         // Boolean values are unboxed into setSelected, so a null new value throws
         // NullPointerException here and in the other checkbox branches.
         if ("hideEmptyField".equals(event.getPropertyName())) {
            this.hideEmptyBox.setSelected((Boolean)event.getNewValue());
         } else if ("stamp".equals(event.getPropertyName())) {
            // Stamps are matched by exact name; the first matching PrintSettings wins and its
            // index is selected in stampCombo. With no match, addStampOption adds the name.
            String stampName = (String)event.getNewValue();
            boolean found = false;

            for(int index = 0; index < this.frame.stamps.size(); ++index) {
               com.garsazo.easydoc.report.PrintSettings settings;
               if ((settings = (com.garsazo.easydoc.report.PrintSettings)this.frame.stamps.get(index)).getName().equals(stampName)) {
                  this.frame.stampCombo.setSelectedIndex(index);
                  found = true;
                  break;
               }
            }

            if (!found) {
               this.frame.addStampOption(stampName);
            }
         } else if ("watermark".equals(event.getPropertyName())) {
            String watermarkName = (String)event.getNewValue();
            boolean found = false;

            // Uses frame.stamps indices to select in watermarkCombo, so that combo must list its
            // items in the same order as frame.stamps.
            for(int index = 0; index < this.frame.stamps.size(); ++index) {
               com.garsazo.easydoc.report.PrintSettings settings;
               if ((settings = (com.garsazo.easydoc.report.PrintSettings)this.frame.stamps.get(index)).getName().equals(watermarkName)) {
                  this.frame.watermarkCombo.setSelectedIndex(index);
                  found = true;
                  break;
               }
            }

            if (!found) {
               this.frame.addSecondStampOption(watermarkName);
            }
         } else if ("currency".equals(event.getPropertyName())) {
            com.garsazo.easydoc.report.Currency2 currency = (com.garsazo.easydoc.report.Currency2)event.getNewValue();
            boolean found = false;

            // Currencies are matched by getLabel, and the frame's listed object is selected rather
            // than the event's instance. That way the combo selects an item it already holds.
            for(int index = 0; index < this.frame.currencies.size(); ++index) {
               com.garsazo.easydoc.report.Currency2 listed;
               if ((listed = (com.garsazo.easydoc.report.Currency2)this.frame.currencies.get(index)).getLabel().equals(currency.getLabel())) {
                  this.currencyCombo.setSelectedItem(listed);
                  found = true;
                  break;
               }
            }

            if (!found) {
               // Through the consumer, which for the debit note constructor is
               // frame.addCurrencyOption.
               this.addCurrencyOption.accept(currency);
            }
         } else if ("customField".equals(event.getPropertyName())) {
            // Raw ArrayList; the element type is not checked here and is left to
            // applyCustomFields.
            ArrayList customFields = (ArrayList)event.getNewValue();
            DocumentFrame.applyCustomFields(this.frame, customFields);
         } else if ("showCustomerId".equals(event.getPropertyName())) {
            this.frame.customerIdCheck.setSelected((Boolean)event.getNewValue());
         } else if ("showBillTel".equals(event.getPropertyName())) {
            // The showBillTel flag drives useShipToBox, which the customer branch later reads to
            // decide whether shipToField4 gets the billing tel.
            this.useShipToBox.setSelected((Boolean)event.getNewValue());
         } else if ("showBillVat".equals(event.getPropertyName())) {
            this.useBillToBox.setSelected((Boolean)event.getNewValue());
         } else if ("customer".equals(event.getPropertyName())) {
            // The customer id, tel and VAT fields are filled only if customerIdCheck, useShipToBox
            // and useBillToBox are already ticked. A showCustomerId, showBillTel or showBillVat
            // event must therefore arrive before this one to take effect; otherwise those fields
            // keep their old text.
            com.garsazo.easydoc.report.Customer customer = (com.garsazo.easydoc.report.Customer)event.getNewValue();
            this.customerNameField.setText(customer.getBillTo());
            if (this.frame.customerIdCheck.isSelected()) {
               this.frame.customerIdField.setText(customer.getCustomerId());
            }

            // Billing addresses 1 to 3 go to billToField1 to 3, and billing addresses 4 to 6 go to
            // shipToField1 to 3.
            this.billToField1.setText(customer.getBillingAddress1());
            this.billToField2.setText(customer.getBillingAddress2());
            this.billToField3.setText(customer.getBillingAddress3());
            this.shipToField1.setText(customer.getBillingAddress4());
            this.shipToField2.setText(customer.getBillingAddress5());
            this.shipToField3.setText(customer.getBillingAddress6());
            if (this.useShipToBox.isSelected()) {
               this.shipToField4.setText(customer.getBillingTel());
            }

            if (this.useBillToBox.isSelected()) {
               this.billToField4.setText(customer.getBillingVat());
            }
         } else if ("lineItem".equals(event.getPropertyName())) {
            ArrayList lineItems = (ArrayList)event.getNewValue();
            // The event's own list is padded in place. For example, with 3 items and a
            // defaultLimit of 10, seven blank LineItems are appended, while a list already at or
            // past the limit is left as is.
            int size = lineItems.size();

            // pad with empty rows up to the default row count
            for(int index = size; index < com.garsazo.easydoc.report.LineItem.defaultLimit; ++index) {
               lineItems.add(new com.garsazo.easydoc.report.LineItem());
            }

            RecordTableModel tableModel = this.itemModel;
            // The model takes the same list object, so later table edits change the list carried
            // by the event.
            tableModel.rows = lineItems;

            // copy each item photo to a temporary file and point the item at the copy
            for(int index = 0; index < lineItems.size(); ++index) {
               com.garsazo.easydoc.report.LineItem item;
               // Only items with a non-empty photo name are copied.
               if ((item = (com.garsazo.easydoc.report.LineItem)lineItems.get(index)).getLimPhoto().length() > 0) {
                  try {
                     // The stored photo name is resolved against filesDir and copied into
                     // the temp2 directory as "temp-" plus that name. The item then holds the
                     // absolute path of the copy, no longer a name relative to filesDir.
                     File source = new File(this.frame.filesDir, item.getLimPhoto());
                     File target = new File(com.garsazo.easydoc.report.ProductInfo.getDirectory("temp2"), "temp-" + item.getLimPhoto());
                     com.garsazo.easydoc.util.FileOps.copyFile(source, target);
                     // After this line, a second lineItem event carrying the same items would
                     // resolve the absolute path against filesDir again. For example, "p1.png"
                     // becomes the absolute path of temp2/temp-p1.png.
                     item.setLimPhoto(target.getAbsolutePath());
                  } catch (IOException e) {
                     // A failed copy only prints the stack trace. The item keeps its original
                     // photo name and the loop goes on with the next item.
                     e.printStackTrace();
                  }
               }
            }

            // Fired once, after all rows are set and photo paths rewritten, so the table redraws
            // with the final values.
            this.itemModel.fireTableDataChanged();
         } else if ("extraEmptyLine".equals(event.getPropertyName())) {
            // The Integer is unboxed, so a null value throws NullPointerException.
            this.extraLineSpinner.setValue(((Integer)event.getNewValue()).intValue());
         } else if ("showSubTotal".equals(event.getPropertyName())) {
            this.showDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("showTax".equals(event.getPropertyName())) {
            this.applyTax1Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount".equals(event.getPropertyName())) {
            // The event value is ignored; the label is refreshed from frame.settings, which must
            // already hold the new value when this event arrives.
            this.showTax1.accept(this.frame.settings.getBaseTaxPercent());
         } else if ("baseTaxPercent".equals(event.getPropertyName())) {
            this.showTax1.accept(this.frame.settings.getBaseTaxPercent());
         } else if ("showTax2".equals(event.getPropertyName())) {
            this.applyTax2Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount2".equals(event.getPropertyName())) {
            this.showTax2.accept(this.frame.settings.getBaseTaxPercent2());
         } else if ("baseTaxPercent2".equals(event.getPropertyName())) {
            this.showTax2.accept(this.frame.settings.getBaseTaxPercent2());
         } else if ("showTax3".equals(event.getPropertyName())) {
            this.applyTax3Box.setSelected((Boolean)event.getNewValue());
         } else if ("baseTaxAmount3".equals(event.getPropertyName())) {
            this.showTax3.accept(this.frame.settings.getBaseTotal());
         } else if ("baseTaxPercent3".equals(event.getPropertyName())) {
            this.showTax3.accept(this.frame.settings.getBaseTotal());
         } else if ("showAmountInWords".equals(event.getPropertyName())) {
            this.amountInWordsBox.setSelected((Boolean)event.getNewValue());
         } else if ("showBaseNotes".equals(event.getPropertyName())) {
            this.baseNotesBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeNotes".equals(event.getPropertyName())) {
            // These controls are read from frame, not from the package fields, so they always
            // belong to the frame passed to the constructor.
            this.frame.breakBeforeNotesCheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeCf21".equals(event.getPropertyName())) {
            this.frame.breakBeforeCf21CheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("breakBeforeCf22".equals(event.getPropertyName())) {
            this.frame.breakBeforeCf22CheckBox.setSelected((Boolean)event.getNewValue());
         } else if ("baseNotes".equals(event.getPropertyName())) {
            this.frame.baseNotesArea.setText((String)event.getNewValue());
         } else if ("customField2".equals(event.getPropertyName())) {
            ArrayList customNotes = (ArrayList)event.getNewValue();
            DocumentFrame.applyCustomNotes(this.frame, customNotes);
         } else if ("showLeftSignBox".equals(event.getPropertyName())) {
            this.leftSignBox.setSelected((Boolean)event.getNewValue());
         } else if ("leftChop".equals(event.getPropertyName())) {
            String path;
            // A null path, the literal "NULL", or a blank string all reset the button to no icon
            // with the translated add-chop text and tooltip.
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               // A non-empty path to a file that does not exist leaves the button exactly as it
               // was.
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  // Only the icon is set; any text already on the button stays.
                  this.leftChopButton.setIcon(icon);
               }
            } else {
               this.leftChopButton.setIcon(null);
               this.leftChopButton.setText(this.frame.messages.translate("preferencesFrame.addChop"));
               this.leftChopButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addChop"));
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
               this.leftSignButton.setText(this.frame.messages.translate("preferencesFrame.addSign"));
               this.leftSignButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addSign"));
            }
         } else if ("showLeftSignDate".equals(event.getPropertyName())) {
            this.leftSignDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("leftSignDate".equals(event.getPropertyName())) {
            Timestamp date;
            // A date at or below minimumMillis counts as unset and clears all three fields. The
            // fields are YEAR, the zero-based MONTH (0 for January) and DAY_OF_MONTH, read in
            // the default time zone.
            if ((date = (Timestamp)event.getNewValue()) != null && date.getTime() > com.garsazo.easydoc.util.DateUtils.minimumMillis) {
               Calendar calendar;
               (calendar = Calendar.getInstance()).setTimeInMillis(date.getTime());
               // formatMonth receives the zero-based month, so March arrives as 2. The year is
               // written as a plain decimal number.
               this.leftSignYearField.setText(calendar.get(Calendar.YEAR) + "");
               this.leftSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
               this.leftSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
               this.leftSignYearField.setText("");
               this.leftSignMonthField.setText("");
               this.leftSignDayField.setText("");
            }
         } else if ("showRightSignBox".equals(event.getPropertyName())) {
            this.rightSignBox.setSelected((Boolean)event.getNewValue());
         } else if ("rightChop".equals(event.getPropertyName())) {
            String path;
            if ((path = (String)event.getNewValue()) != null && !path.equals("NULL") && path.trim().length() != 0) {
               if ((new File(path)).exists()) {
                  ImageIcon icon = com.garsazo.easydoc.util.ImageUtil.createThumbnailIcon(new File(path), 120);
                  this.rightChopButton.setIcon(icon);
               }
            } else {
               this.rightChopButton.setIcon(null);
               this.rightChopButton.setText(this.frame.messages.translate("preferencesFrame.addChop"));
               this.rightChopButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addChop"));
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
               this.rightSignButton.setText(this.frame.messages.translate("preferencesFrame.addSign"));
               this.rightSignButton.setToolTipText(this.frame.messages.translate("preferencesFrame.addSign"));
            }
         } else if ("showRightSignDate".equals(event.getPropertyName())) {
            this.rightSignDateBox.setSelected((Boolean)event.getNewValue());
         } else if ("rightSignDate".equals(event.getPropertyName())) {
            Timestamp date;
            // Same unset rule and field order as the leftSignDate branch.
            if ((date = (Timestamp)event.getNewValue()) != null && date.getTime() > com.garsazo.easydoc.util.DateUtils.minimumMillis) {
               Calendar calendar;
               (calendar = Calendar.getInstance()).setTimeInMillis(date.getTime());
               this.rightSignYearField.setText(calendar.get(Calendar.YEAR) + "");
               this.rightSignMonthField.setText(com.garsazo.easydoc.util.DateUtils.formatMonth(calendar.get(Calendar.MONTH)));
               this.rightSignDayField.setText(com.garsazo.easydoc.util.DateUtils.formatDay(calendar.get(Calendar.DAY_OF_MONTH)));
            } else {
               this.rightSignYearField.setText("");
               this.rightSignMonthField.setText("");
               this.rightSignDayField.setText("");
            }
         }
      } finally {
         // Resetting here keeps the flag from staying true after an exception in any branch.
         DocumentFrame.licenseShown = false;
      }
   }
}
