package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyFromFormActionListener implements ActionListener {

  private DocumentEditorPanel owner;

  CopyFromFormActionListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    // Mirror of the forward copy: sync listeners are muted, so every field value is also written
    // to the model explicitly below.
    DocumentFrame.licenseShown = true;
    try {
      // Pairs run in reverse: contactPhone to customerName, billToStreet to addressLine1, through
      // billToContact to addressCountry.
      owner.editor.customerName
        .setText(owner.editor.contactPhone.getText());
      owner.editor.addressLine1
        .setText(owner.editor.billToStreet.getText());
      owner.editor.addressLine2
        .setText(owner.editor.billToCity.getText());
      owner.editor.addressCity
        .setText(owner.editor.billToState.getText());
      owner.editor.addressState
        .setText(owner.editor.billToPostcode.getText());
      owner.editor.addressPostcode
        .setText(owner.editor.billToCountry.getText());
      owner.editor.addressCountry
        .setText(owner.editor.billToContact.getText());
      owner.editor.useBillToCheck
        .setSelected(owner.editor.useTaxCheck.isSelected());
      // Enabled state is copied from the source field, not derived from the checkbox.
      owner.editor.billToField
        .setEnabled(owner.editor.taxNumberField.isEnabled());
      owner.editor.billToField
        .setText(owner.editor.taxNumberField.getText());
      owner.editor.useShipToCheck
        .setSelected(owner.editor.useAltCheck.isSelected());
      owner.editor.shipToField
        .setEnabled(owner.editor.altField.isEnabled());
      owner.editor.shipToField
        .setText(owner.editor.altField.getText());
      // Stored untrimmed, unlike the trimming per-field listeners.
      owner.editor.document
        .getAddressInfo().setCustomerName(owner.editor.contactPhone.getText());
      owner.editor.document
        .getAddressInfo().setAddressLine1(owner.editor.billToStreet.getText());
      owner.editor.document
        .getAddressInfo().setAddressLine2(owner.editor.billToCity.getText());
      owner.editor.document
        .getAddressInfo().setAddressCity(owner.editor.billToState.getText());
      owner.editor.document
        .getAddressInfo().setAddressState(owner.editor.billToPostcode.getText());
      owner.editor.document
        .getAddressInfo().setAddressPostcode(owner.editor.billToCountry.getText());
      owner.editor.document
        .getAddressInfo().setAddressCountry(owner.editor.billToContact.getText());
      owner.editor.document
        .setUseBillTo(owner.editor.useTaxCheck.isSelected());
      owner.editor.document
        .getAddressInfo().setBillTo(owner.editor.taxNumberField.getText());
      owner.editor.document
        .setUseShipTo(owner.editor.useAltCheck.isSelected());
      owner.editor.document
        .getAddressInfo().setShipTo(owner.editor.altField.getText());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

}
