package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the preview third field changes to the customer.
 */
final class PreviewThirdFieldListener
  implements DocumentListener
{
  PreviewThirdFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewThirdField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewThirdField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewThirdField();
  }

  /**
   * Copies the trimmed preview third field into the customer's preview value. It is skipped while
   * PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewThirdField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress2(
      owner.documentFrame.shippingAddress2Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
