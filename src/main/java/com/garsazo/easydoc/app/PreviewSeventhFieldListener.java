package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the preview seventh field changes to the customer.
 */
final class PreviewSeventhFieldListener
  implements DocumentListener
{
  PreviewSeventhFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewSeventhField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewSeventhField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewSeventhField();
  }

  /**
   * Copies the trimmed preview seventh field into the customer's preview value. It is skipped
   * while PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewSeventhField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress6(
      owner.documentFrame.shippingAddress6Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
