/*
 * When its radio button is selected, fills the dialog's seven address fields from the customer's
 * primary shipping address, then refreshes the preview once.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class SecondaryLabelsListener implements ActionListener {

  private AddressPrintDialog owner;
  private final JRadioButton radioButton;

  SecondaryLabelsListener( AddressPrintDialog owner, JRadioButton b1 ) {
    this.owner = owner;
    this.radioButton = b1;
  }

  public final void actionPerformed( ActionEvent e ) {
    if (radioButton.isSelected()) {
      // Raised so that flag-checking refresh listeners skip the field updates below.
      AddressPrintDialog.suppressEvents = true;

      owner.recipientField.setText(owner.customer.getShipTo());
      owner.addressLine1Field.setText(owner.customer.getShippingAddress1());
      owner.addressLine2Field.setText(owner.customer.getShippingAddress2());
      owner.cityField.setText(owner.customer.getShippingAddress3());
      owner.stateField.setText(owner.customer.getShippingAddress4());
      owner.zipField.setText(owner.customer.getShippingAddress5());
      owner.countryField.setText(owner.customer.getShippingAddress6());

      // Cleared first so the single refresh, and any later edits, are not skipped.
      AddressPrintDialog.suppressEvents = false;
      owner.refreshPreview();
    }
  }
}
