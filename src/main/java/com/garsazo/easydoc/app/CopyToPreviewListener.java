/*
 * Copies each main customer field and both checkbox/field pairs into their preview counterparts,
 * then writes the same values into the customer's shipping properties and the document's ship show
 * flags. The Swing fields are updated first and the model second, so the customer ends with the
 * exact main-field text whatever field listeners wrote in between. DocumentFrame.licenseShown is
 * raised for the copy and lowered in finally.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that copies the fields and checkboxes into their
 * preview counterparts and passes them to the customer.
 */
final class CopyToPreviewListener
  implements ActionListener
{
  CopyToPreviewListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    DocumentFrame.licenseShown = true;

    try
    {
      owner.documentFrame.descriptionField.setText(owner.documentFrame.customerNameField.getText());
      owner.documentFrame.shippingAddress1Field.setText(owner.documentFrame.memoField.getText());
      owner.documentFrame.shippingAddress2Field.setText(owner.documentFrame.addressField1.getText());
      owner.documentFrame.shippingAddress3Field.setText(owner.documentFrame.addressField2.getText());
      owner.documentFrame.shippingAddress4Field.setText(owner.documentFrame.cityField.getText());
      owner.documentFrame.shippingAddress5Field.setText(owner.documentFrame.stateField.getText());
      owner.documentFrame.shippingAddress6Field.setText(owner.documentFrame.zipField.getText());
      // Selection and enabled state are copied before the text: if PreviewCheckboxListener is
      // attached to this box, a deselect blanks shippingTelField, and setting the text afterwards
      // keeps that from wiping the copied value.
      owner.documentFrame.shippingTelCheck.setSelected(owner.documentFrame.useRecipientCheck.isSelected());
      owner.documentFrame.shippingTelField.setEnabled(owner.documentFrame.recipientField.isEnabled());
      owner.documentFrame.shippingTelField.setText(owner.documentFrame.recipientField.getText());
      owner.documentFrame.shippingVatCheck.setSelected(owner.documentFrame.shipToCheck.isSelected());
      owner.documentFrame.shippingVatField.setEnabled(owner.documentFrame.shipToField.isEnabled());
      owner.documentFrame.shippingVatField.setText(owner.documentFrame.shipToField.getText());

      // These writes use untrimmed text, unlike the per-field listeners, so a name of " North "
      // reaches the customer with its spaces; they run after the field updates, so their values
      // are the ones that remain.
      owner.documentFrame.document.getCustomer().setShipTo(owner.documentFrame.customerNameField.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress1(owner.documentFrame.memoField.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress2(owner.documentFrame.addressField1.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress3(owner.documentFrame.addressField2.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress4(owner.documentFrame.cityField.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress5(owner.documentFrame.stateField.getText());
      owner.documentFrame.document.getCustomer().setShippingAddress6(owner.documentFrame.zipField.getText());
      // The show flags follow the main checkboxes, so a ticked useRecipientCheck makes showShipTel
      // true even when recipientField is empty.
      owner.documentFrame.document.setShowShipTel(owner.documentFrame.useRecipientCheck.isSelected());
      owner.documentFrame.document.getCustomer().setShippingTel(owner.documentFrame.recipientField.getText());
      owner.documentFrame.document.setShowShipVat(owner.documentFrame.shipToCheck.isSelected());
      owner.documentFrame.document.getCustomer().setShippingVat(owner.documentFrame.shipToField.getText());
    }
    finally
    {
      DocumentFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
