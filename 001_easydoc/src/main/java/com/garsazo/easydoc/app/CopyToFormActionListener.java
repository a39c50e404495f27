package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToFormActionListener implements ActionListener {

  private InvoiceLayout owner;

  CopyToFormActionListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    // Sync listeners are muted for the whole copy, so the setText calls below do not update the
    // model. Every value is therefore written to the model a second time explicitly.
    DocumentFrame.licenseShown = true;
    try {
      // Fields pair by position: customerName to contactPhone, addressLine1 to billToStreet, and
      // so on through addressCountry to billToContact.
      owner.frame.contactPhone
        .setText(owner.frame.customerName.getText());
      owner.frame.billToStreet
        .setText(owner.frame.addressLine1.getText());
      owner.frame.billToCity
        .setText(owner.frame.addressLine2.getText());
      owner.frame.billToState
        .setText(owner.frame.addressCity.getText());
      owner.frame.billToPostcode
        .setText(owner.frame.addressState.getText());
      owner.frame.billToCountry
        .setText(owner.frame.addressPostcode.getText());
      owner.frame.billToContact
        .setText(owner.frame.addressCountry.getText());
      owner.frame.useTaxCheck
        .setSelected(owner.frame.useBillToCheck.isSelected());
      // Enabled state comes from the source field, not from the checkbox, so the target mirrors
      // the source exactly.
      owner.frame.taxNumberField
        .setEnabled(owner.frame.billToField.isEnabled());
      owner.frame.taxNumberField
        .setText(owner.frame.billToField.getText());
      owner.frame.useAltCheck
        .setSelected(owner.frame.useShipToCheck.isSelected());
      owner.frame.altField
        .setEnabled(owner.frame.shipToField.isEnabled());
      owner.frame.altField
        .setText(owner.frame.shipToField.getText());
      // Model values are stored untrimmed here, whereas the per-field listeners trim.
      owner.frame.document
        .getCustomer().setShipTo(owner.frame.customerName.getText());
      owner.frame.document
        .getCustomer().setShippingAddress1(owner.frame.addressLine1.getText());
      owner.frame.document
        .getCustomer().setShippingAddress2(owner.frame.addressLine2.getText());
      owner.frame.document
        .getCustomer().setShippingAddress3(owner.frame.addressCity.getText());
      owner.frame.document
        .getCustomer().setShippingAddress4(owner.frame.addressState.getText());
      owner.frame.document
        .getCustomer().setShippingAddress5(owner.frame.addressPostcode.getText());
      owner.frame.document
        .getCustomer().setShippingAddress6(owner.frame.addressCountry.getText());
      owner.frame.document
        .setShowShipTel(owner.frame.useBillToCheck.isSelected());
      owner.frame.document
        .getCustomer().setShippingTel(owner.frame.billToField.getText());
      owner.frame.document
        .setShowShipVat(owner.frame.useShipToCheck.isSelected());
      owner.frame.document
        .getCustomer().setShippingVat(owner.frame.shipToField.getText());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

}
