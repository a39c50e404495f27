package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the fourth field changes to the customer.
 */
final class FourthFieldListener3
  implements DocumentListener
{
  FourthFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushFourthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushFourthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushFourthField();
  }

  /**
   * Copies the trimmed fourth field into the customer on every edit. It is skipped while
   * DocumentFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushFourthField()
  {
    if (DocumentFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress3(
      owner.documentFrame.addressField2.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
