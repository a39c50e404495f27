/*
 * When its radio button is selected, fills the dialog's seven address fields from the customer's
 * billing address, then refreshes the preview once. If the dialog uses shipping and its address
 * choice is "SECOND", the primary shipping address replaces the billing values before the refresh.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class PrimaryLabelsListener implements ActionListener {

  private AddressPrintDialog owner;
  private final JRadioButton radioButton;

  PrimaryLabelsListener( AddressPrintDialog owner, JRadioButton b1 ) {
    this.owner = owner;
    this.radioButton = b1;
  }

  public final void actionPerformed( ActionEvent e ) {
    if (radioButton.isSelected()) {
      // Raised so that listeners checking the flag skip refreshes while the fields are written.
      AddressPrintDialog.suppressEvents = true;

      owner.recipientField.setText(owner.customer.getBillTo());
      owner.addressLine1Field.setText(owner.customer.getBillingAddress1());
      owner.addressLine2Field.setText(owner.customer.getBillingAddress2());
      owner.cityField.setText(owner.customer.getBillingAddress3());
      owner.stateField.setText(owner.customer.getBillingAddress4());
      owner.zipField.setText(owner.customer.getBillingAddress5());
      owner.countryField.setText(owner.customer.getBillingAddress6());

      // Example: with isUseShipping true and choice "SECOND", the recipient first gets getBillTo()
      // and is then overwritten with getShipTo(); any other choice keeps the billing values.
      if (owner.isUseShipping() && owner.getAddressChoice().equals("SECOND")) {
        owner.recipientField.setText(owner.customer.getShipTo());
        owner.addressLine1Field.setText(owner.customer.getShippingAddress1());
        owner.addressLine2Field.setText(owner.customer.getShippingAddress2());
        owner.cityField.setText(owner.customer.getShippingAddress3());
        owner.stateField.setText(owner.customer.getShippingAddress4());
        owner.zipField.setText(owner.customer.getShippingAddress5());
        owner.countryField.setText(owner.customer.getShippingAddress6());
      }

      // Cleared before the single refresh so that later user edits refresh again.
      AddressPrintDialog.suppressEvents = false;
      owner.refreshPreview();
    }
  }
}
