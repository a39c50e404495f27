package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the second field changes to the customer.
 */
final class SecondFieldListener3
  implements DocumentListener
{
  SecondFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushSecondField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushSecondField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushSecondField();
  }

  /**
   * Copies the trimmed second field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushSecondField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress1(
      owner.documentFrame.memoField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
