/*
 * When its radio button is selected, fills the dialog's seven address fields from the customer's C
 * shipping address and then refreshes the preview once.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class FourthLabelsListener implements ActionListener {

  private AddressPrintDialog owner;
  private final JRadioButton radioButton;

  FourthLabelsListener( AddressPrintDialog owner, JRadioButton b3 ) {
    this.owner = owner;
    this.radioButton = b3;
  }

  public final void actionPerformed( ActionEvent e ) {
    if (radioButton.isSelected()) {
      // While this flag is true, RefreshActionListener and RefreshOnChangeListener return early,
      // so filling the fields below does not start a refresh for each field.
      AddressPrintDialog.suppressEvents = true;

      owner.recipientField.setText(owner.customer.getShipToC());
      owner.addressLine1Field.setText(owner.customer.getShippingcAddress1());
      owner.addressLine2Field.setText(owner.customer.getShippingcAddress2());
      owner.cityField.setText(owner.customer.getShippingcAddress3());
      owner.stateField.setText(owner.customer.getShippingcAddress4());
      owner.zipField.setText(owner.customer.getShippingcAddress5());
      owner.countryField.setText(owner.customer.getShippingcAddress6());

      // The flag must be cleared before refreshing, or later edits would stay ignored.
      AddressPrintDialog.suppressEvents = false;
      owner.refreshPreview();
    }
  }
}
