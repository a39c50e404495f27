package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the preview fourth field changes to the customer.
 */
final class PreviewFourthFieldListener
  implements DocumentListener
{
  PreviewFourthFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewFourthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewFourthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewFourthField();
  }

  /**
   * Copies the trimmed preview fourth field into the customer's preview value. It is skipped while
   * PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewFourthField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress3(
      owner.documentFrame.shippingAddress3Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
