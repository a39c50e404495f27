package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the preview fifth field changes to the customer.
 */
final class PreviewFifthFieldListener
  implements DocumentListener
{
  PreviewFifthFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewFifthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewFifthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewFifthField();
  }

  /**
   * Copies the trimmed preview fifth field into the customer's preview value. It is skipped while
   * PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewFifthField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress4(
      owner.documentFrame.shippingAddress4Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
