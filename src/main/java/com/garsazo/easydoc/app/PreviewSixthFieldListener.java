package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the preview sixth field changes to the customer.
 */
final class PreviewSixthFieldListener
  implements DocumentListener
{
  PreviewSixthFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewSixthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewSixthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewSixthField();
  }

  /**
   * Copies the trimmed preview sixth field into the customer's preview value. It is skipped while
   * PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewSixthField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress5(
      owner.documentFrame.shippingAddress5Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
