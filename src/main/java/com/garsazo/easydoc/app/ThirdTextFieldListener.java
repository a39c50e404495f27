package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes third text field changes to the customer.
 */
final class ThirdTextFieldListener
  implements DocumentListener
{
  ThirdTextFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushThirdTextField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushThirdTextField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushThirdTextField();
  }

  /**
   * Copies the trimmed third text field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that writes the customer itself.
   */
  private void pushThirdTextField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingVat(
      owner.documentFrame.shipToField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
