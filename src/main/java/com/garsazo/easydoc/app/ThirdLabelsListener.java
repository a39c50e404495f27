/*
 * When its radio button is selected, fills the dialog's seven address fields from the customer's B
 * shipping address, then refreshes the preview once.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class ThirdLabelsListener implements ActionListener {

  private AddressPrintDialog owner;
  private final JRadioButton radioButton;

  ThirdLabelsListener( AddressPrintDialog owner, JRadioButton b2 ) {
    this.owner = owner;
    this.radioButton = b2;
  }

  public final void actionPerformed( ActionEvent e ) {
    if (radioButton.isSelected()) {
      // Raised so that flag-checking refresh listeners skip the field updates below.
      AddressPrintDialog.suppressEvents = true;

      owner.recipientField.setText(owner.customer.getShipToB());
      owner.addressLine1Field.setText(owner.customer.getShippingbAddress1());
      owner.addressLine2Field.setText(owner.customer.getShippingbAddress2());
      owner.cityField.setText(owner.customer.getShippingbAddress3());
      owner.stateField.setText(owner.customer.getShippingbAddress4());
      owner.zipField.setText(owner.customer.getShippingbAddress5());
      owner.countryField.setText(owner.customer.getShippingbAddress6());

      // Cleared first so the single refresh, and any later edits, are not skipped.
      AddressPrintDialog.suppressEvents = false;
      owner.refreshPreview();
    }
  }
}
