/*
 * Makes the debit note's settings listener work on the credit note editor by giving it owner's
 * frame controls and callbacks instead of its own. The constructor passes the currency combo and
 * both signature groups up to InvoiceSettingsListener, then sets each inherited field to a control
 * or method of owner.frame. The pairing is by field, not by name: for example shipToField1
 * receives the frame's phoneField. So editing one line here changes which frame control that part
 * of the listener reads or updates.
 */
package com.garsazo.easydoc.app;

import javax.swing.JButton;
import javax.swing.JTextField;

/**
 * Mirrors document property changes into the credit note editor's controls: the debit note's
 * listener, filled with the credit note editor's controls.
 */
final class InvoiceSettingsSyncListener extends InvoiceSettingsListener {

   InvoiceSettingsSyncListener(CreditNoteLayout owner, com.garsazo.easydoc.util.SizedComboBox currencyCombo, JButton leftChopButton, JButton leftSignButton, JTextField leftSignYearField, JTextField leftSignMonthField, JTextField leftSignDayField, JButton rightChopButton, JButton rightSignButton, JTextField rightSignYearField, JTextField rightSignMonthField, JTextField rightSignDayField) {
      // The superclass gets owner.frame, not owner, so the listener and the credit note editor
      // work on the same frame.
      super(owner.frame, currencyCombo, leftChopButton, leftSignButton, leftSignYearField, leftSignMonthField, leftSignDayField, rightChopButton, rightSignButton, rightSignYearField, rightSignMonthField, rightSignDayField);
      // Each assignment below replaces an inherited field, so the shared listener code acts on
      // this frame's control in place of the one its name suggests.
      this.hideEmptyBox = owner.frame.hideEmptyCheck;
      this.customerNameField = owner.frame.nameField;
      this.billToField1 = owner.frame.addressField;
      this.billToField2 = owner.frame.address2Field;
      this.billToField3 = owner.frame.cityField;
      this.shipToField1 = owner.frame.phoneField;
      this.shipToField2 = owner.frame.faxField;
      this.shipToField3 = owner.frame.emailField;
      this.useShipToBox = owner.frame.shipToCheck;
      this.shipToField4 = owner.frame.shipToField;
      this.useBillToBox = owner.frame.taxIdCheck;
      this.billToField4 = owner.frame.taxIdField;
      this.extraLineSpinner = owner.frame.quantitySpinner;
      this.showDateBox = owner.frame.balanceCheck;
      this.applyTax1Box = owner.frame.tax1Check;
      this.applyTax2Box = owner.frame.tax2Check;
      this.applyTax3Box = owner.frame.tax3Check;
      this.amountInWordsBox = owner.frame.showNotesCheck;
      this.baseNotesBox = owner.frame.documentNotesCheck;
      this.leftSignBox = owner.frame.leftSignCheck;
      this.leftSignDateBox = owner.frame.leftSignDateCheck;
      this.rightSignBox = owner.frame.rightSignCheck;
      this.rightSignDateBox = owner.frame.rightSignDateCheck;
      // These method references are bound to owner.frame, so a tax visibility change in the
      // listener calls the frame's credit note methods showCrdTax, showCrdTax2 and showCrdTax3.
      this.showTax1 = owner.frame::showCrdTax;
      this.showTax2 = owner.frame::showCrdTax2;
      this.showTax3 = owner.frame::showCrdTax3;
      this.addCurrencyOption = owner.frame::addCurrencyOption;
      // The listener and the frame share the same item model, so item changes made through one are
      // seen by the other.
      this.itemModel = owner.frame.itemModel;
   }
}
