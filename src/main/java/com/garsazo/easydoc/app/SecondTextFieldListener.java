package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes second text field changes to the customer.
 */
final class SecondTextFieldListener
  implements DocumentListener
{
  SecondTextFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushSecondTextField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushSecondTextField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushSecondTextField();
  }

  /**
   * Copies the trimmed second text field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that writes the customer itself.
   */
  private void pushSecondTextField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingTel(
      owner.documentFrame.recipientField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
