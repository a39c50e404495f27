package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes linked field changes to the customer.
 */
final class LinkedFieldListener
  implements DocumentListener
{
  LinkedFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushLinkedField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushLinkedField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushLinkedField();
  }

  /**
   * Copies the trimmed linked field into the customer on every edit. It is skipped while
   * DocumentFrame.licenseShown marks a bulk change that sets the customer itself.
   */
  private void pushLinkedField()
  {
    if (DocumentFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setCustomerId(
      owner.documentFrame.customerIdField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
