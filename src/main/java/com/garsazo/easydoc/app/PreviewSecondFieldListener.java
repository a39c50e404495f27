package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes preview second field changes to the customer.
 */
final class PreviewSecondFieldListener
  implements DocumentListener
{
  PreviewSecondFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewSecondField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewSecondField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewSecondField();
  }

  /**
   * Copies the trimmed preview second field into the customer's preview value. It is skipped while
   * PaymentDetailsFrame.licenseShown is set, since bulk copies write that value themselves.
   */
  private void pushPreviewSecondField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShippingAddress1(
      owner.documentFrame.shippingAddress1Field.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
