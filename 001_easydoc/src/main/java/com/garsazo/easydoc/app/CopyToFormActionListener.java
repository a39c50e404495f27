package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyToFormActionListener implements ActionListener {

  private DocumentEditorPanel owner;

  CopyToFormActionListener(DocumentEditorPanel parent)
  { this.owner = parent; }

  public final void actionPerformed(ActionEvent e) {
    // Sync listeners are muted for the whole copy, so the setText calls below do not update the
    // model. Every value is therefore written to the model a second time explicitly.
    DocumentFrame.licenseShown = true;
    try {
      // Fields pair by position: customerName to contactPhone, addressLine1 to billToStreet, and
      // so on through addressCountry to billToContact.
      owner.editor.contactPhone
        .setText(owner.editor.customerName.getText());
      owner.editor.billToStreet
        .setText(owner.editor.addressLine1.getText());
      owner.editor.billToCity
        .setText(owner.editor.addressLine2.getText());
      owner.editor.billToState
        .setText(owner.editor.addressCity.getText());
      owner.editor.billToPostcode
        .setText(owner.editor.addressState.getText());
      owner.editor.billToCountry
        .setText(owner.editor.addressPostcode.getText());
      owner.editor.billToContact
        .setText(owner.editor.addressCountry.getText());
      owner.editor.useTaxCheck
        .setSelected(owner.editor.useBillToCheck.isSelected());
      // Enabled state comes from the source field, not from the checkbox, so the target mirrors
      // the source exactly.
      owner.editor.taxNumberField
        .setEnabled(owner.editor.billToField.isEnabled());
      owner.editor.taxNumberField
        .setText(owner.editor.billToField.getText());
      owner.editor.useAltCheck
        .setSelected(owner.editor.useShipToCheck.isSelected());
      owner.editor.altField
        .setEnabled(owner.editor.shipToField.isEnabled());
      owner.editor.altField
        .setText(owner.editor.shipToField.getText());
      // Model values are stored untrimmed here, whereas the per-field listeners trim.
      owner.editor.document
        .getAddressInfo().setContactPhone(owner.editor.customerName.getText());
      owner.editor.document
        .getAddressInfo().setBillToStreet(owner.editor.addressLine1.getText());
      owner.editor.document
        .getAddressInfo().setBillToCity(owner.editor.addressLine2.getText());
      owner.editor.document
        .getAddressInfo().setBillToState(owner.editor.addressCity.getText());
      owner.editor.document
        .getAddressInfo().setBillToPostcode(owner.editor.addressState.getText());
      owner.editor.document
        .getAddressInfo().setBillToCountry(owner.editor.addressPostcode.getText());
      owner.editor.document
        .getAddressInfo().setBillToContact(owner.editor.addressCountry.getText());
      owner.editor.document
        .setUseTax(owner.editor.useBillToCheck.isSelected());
      owner.editor.document
        .getAddressInfo().setTaxNumber(owner.editor.billToField.getText());
      owner.editor.document
        .setUseAlt(owner.editor.useShipToCheck.isSelected());
      owner.editor.document
        .getAddressInfo().setAltText(owner.editor.shipToField.getText());
    }
    finally {
      DocumentFrame.licenseShown = false;
    }
  }

}
