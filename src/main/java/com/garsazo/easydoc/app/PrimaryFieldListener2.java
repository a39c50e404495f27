package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes primary field changes to the customer.
 */
final class PrimaryFieldListener2
  implements DocumentListener
{
  PrimaryFieldListener2(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPrimaryField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPrimaryField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPrimaryField();
  }

  /**
   * Copies the trimmed field into the customer on every edit. While PaymentDetailsFrame.licenseShown
   * is set, a bulk change writes the customer itself, so this listener does nothing.
   */
  private void pushPrimaryField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillTo(
      owner.documentFrame.customerNameField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
