package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the seventh field changes to the customer.
 */
final class SeventhFieldListener3
  implements DocumentListener
{
  SeventhFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushSeventhField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushSeventhField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushSeventhField();
  }

  /**
   * Copies the trimmed seventh field into the customer on every edit. It is skipped while
   * PaymentDetailsFrame.licenseShown marks a bulk change that sets the customer's value itself.
   */
  private void pushSeventhField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress6(
      owner.documentFrame.zipField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
