/*
 * Copies the preview fields and both preview checkbox/field pairs back into the main fields, then
 * writes the same values into the customer's billing properties and the document's bill show
 * flags. Fields are updated first and the model second, so the customer ends with the exact
 * preview text whatever the field listeners wrote meanwhile. PaymentDetailsFrame.licenseShown is
 * raised at the start, so listeners that test it skip their pushes, and it is lowered in finally.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An inner class that copies the preview fields and checkboxes back
 * into the main ones and passes them to the customer.
 */
final class RestoreFromPreviewListener
  implements ActionListener
{
  RestoreFromPreviewListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void actionPerformed(ActionEvent event)
  {
    PaymentDetailsFrame.licenseShown = true;

    try
    {
      owner.documentFrame.customerNameField.setText(owner.documentFrame.descriptionField.getText());
      owner.documentFrame.memoField.setText(owner.documentFrame.shippingAddress1Field.getText());
      owner.documentFrame.addressField1.setText(owner.documentFrame.shippingAddress2Field.getText());
      owner.documentFrame.addressField2.setText(owner.documentFrame.shippingAddress3Field.getText());
      owner.documentFrame.cityField.setText(owner.documentFrame.shippingAddress4Field.getText());
      owner.documentFrame.stateField.setText(owner.documentFrame.shippingAddress5Field.getText());
      owner.documentFrame.zipField.setText(owner.documentFrame.shippingAddress6Field.getText());
      // Selection and enabled state go before the text: if SecondCheckboxEnableListener is
      // attached to this box, a deselect blanks recipientField, and the later setText keeps the
      // copied value.
      owner.documentFrame.useRecipientCheck.setSelected(owner.documentFrame.shippingTelCheck.isSelected());
      owner.documentFrame.recipientField.setEnabled(owner.documentFrame.shippingTelField.isEnabled());
      owner.documentFrame.recipientField.setText(owner.documentFrame.shippingTelField.getText());
      owner.documentFrame.shipToCheck.setSelected(owner.documentFrame.shippingVatCheck.isSelected());
      owner.documentFrame.shipToField.setEnabled(owner.documentFrame.shippingVatField.isEnabled());
      owner.documentFrame.shipToField.setText(owner.documentFrame.shippingVatField.getText());

      // Untrimmed text is written here, unlike the per-field listeners' trimmed pushes, so a
      // preview value of " North " keeps its spaces in the customer.
      owner.documentFrame.document.getCustomer().setBillTo(owner.documentFrame.descriptionField.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress1(owner.documentFrame.shippingAddress1Field.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress2(owner.documentFrame.shippingAddress2Field.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress3(owner.documentFrame.shippingAddress3Field.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress4(owner.documentFrame.shippingAddress4Field.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress5(owner.documentFrame.shippingAddress5Field.getText());
      owner.documentFrame.document.getCustomer().setBillingAddress6(owner.documentFrame.shippingAddress6Field.getText());
      // The bill show flags take the preview checkbox state, so the document shows exactly what
      // the preview boxes tick, even for an empty field.
      owner.documentFrame.document.setShowBillTel(owner.documentFrame.shippingTelCheck.isSelected());
      owner.documentFrame.document.getCustomer().setBillingTel(owner.documentFrame.shippingTelField.getText());
      owner.documentFrame.document.setShowBillVat(owner.documentFrame.shippingVatCheck.isSelected());
      owner.documentFrame.document.getCustomer().setBillingVat(owner.documentFrame.shippingVatField.getText());
    }
    finally
    {
      PaymentDetailsFrame.licenseShown = false;
    }
  }

  private TaxInvoiceFrame owner;
}
