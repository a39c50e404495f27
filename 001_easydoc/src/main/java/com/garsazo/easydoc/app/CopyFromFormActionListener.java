package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyFromFormActionListener implements ActionListener {

  private InvoiceLayout owner;

  CopyFromFormActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    // Mirror of the forward copy: sync listeners are muted, so every field value is also written
    // to the model explicitly below.
    DocumentFrame.licenseShown = true;
    try {
      // Pairs run in reverse: contactPhone to customerName, billToStreet to addressLine1, through
      // billToContact to addressCountry.
      owner.frame.customerName
        .setText(owner.frame.contactPhone.getText());
      owner.frame.addressLine1
        .setText(owner.frame.billToStreet.getText());
      owner.frame.addressLine2
        .setText(owner.frame.billToCity.getText());
      owner.frame.addressCity
        .setText(owner.frame.billToState.getText());
      owner.frame.addressState
        .setText(owner.frame.billToPostcode.getText());
      owner.frame.addressPostcode
        .setText(owner.frame.billToCountry.getText());
      owner.frame.addressCountry
        .setText(owner.frame.billToContact.getText());
      owner.frame.useBillToCheck
        .setSelected(owner.frame.useTaxCheck.isSelected());
      // Enabled state is copied from the source field, not derived from the checkbox.
      owner.frame.billToField
        .setEnabled(owner.frame.taxNumberField.isEnabled());
      owner.frame.billToField
        .setText(owner.frame.taxNumberField.getText());
      owner.frame.useShipToCheck
        .setSelected(owner.frame.useAltCheck.isSelected());
      owner.frame.shipToField
        .setEnabled(owner.frame.altField.isEnabled());
      owner.frame.shipToField
        .setText(owner.frame.altField.getText());
      // Stored untrimmed, unlike the trimming per-field listeners.
      owner.frame.document
        .getCustomer().setBillTo(owner.frame.contactPhone.getText());
      owner.frame.document
        .getCustomer().setBillingAddress1(owner.frame.billToStreet.getText());
      owner.frame.document
        .getCustomer().setBillingAddress2(owner.frame.billToCity.getText());
      owner.frame.document
        .getCustomer().setBillingAddress3(owner.frame.billToState.getText());
      owner.frame.document
        .getCustomer().setBillingAddress4(owner.frame.billToPostcode.getText());
      owner.frame.document
        .getCustomer().setBillingAddress5(owner.frame.billToCountry.getText());
      owner.frame.document
        .getCustomer().setBillingAddress6(owner.frame.billToContact.getText());
      owner.frame.document
        .setShowBillTel(owner.frame.useTaxCheck.isSelected());
      owner.frame.document
        .getCustomer().setBillingTel(owner.frame.taxNumberField.getText());
      owner.frame.document
        .setShowBillVat(owner.frame.useAltCheck.isSelected());
      owner.frame.document
        .getCustomer().setBillingVat(owner.frame.altField.getText());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

}
