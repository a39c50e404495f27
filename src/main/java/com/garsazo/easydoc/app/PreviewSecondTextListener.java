package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes preview second text field changes to the customer.
 */
final class PreviewSecondTextListener
  implements DocumentListener
{
  PreviewSecondTextListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewSecondText();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewSecondText();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewSecondText();
  }

  /**
   * Copies the trimmed preview second text into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that writes the customer itself.
   */
  private void pushPreviewSecondText()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingTel(
      owner.documentFrame.shippingTelField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
