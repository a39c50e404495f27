package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the sixth field changes to the customer.
 */
final class SixthFieldListener3
  implements DocumentListener
{
  SixthFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushSixthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushSixthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushSixthField();
  }

  /**
   * Copies the trimmed sixth field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushSixthField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress5(
      owner.documentFrame.stateField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
