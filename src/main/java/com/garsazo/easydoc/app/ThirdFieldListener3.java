package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the third field changes to the customer.
 */
final class ThirdFieldListener3
  implements DocumentListener
{
  ThirdFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushThirdField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushThirdField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushThirdField();
  }

  /**
   * Copies the trimmed third field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushThirdField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress2(
      owner.documentFrame.addressField1.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
