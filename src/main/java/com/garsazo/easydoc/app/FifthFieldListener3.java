package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes the fifth field changes to the customer.
 */
final class FifthFieldListener3
  implements DocumentListener
{
  FifthFieldListener3(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushFifthField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushFifthField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushFifthField();
  }

  /**
   * Copies the trimmed fifth field into the customer on every edit. It is skipped while
   * DocumentFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushFifthField()
  {
    if (DocumentFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setBillingAddress4(
      owner.documentFrame.cityField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
