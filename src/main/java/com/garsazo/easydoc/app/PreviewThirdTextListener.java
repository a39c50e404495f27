package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes preview third text field changes to the customer.
 */
final class PreviewThirdTextListener
  implements DocumentListener
{
  PreviewThirdTextListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewThirdText();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewThirdText();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewThirdText();
  }

  /**
   * Copies the trimmed preview third text into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that writes the customer itself.
   */
  private void pushPreviewThirdText()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingVat(
      owner.documentFrame.shippingVatField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
