package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that passes preview first field changes to the customer.
 */
final class PreviewFirstFieldListener
  implements DocumentListener
{
  PreviewFirstFieldListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    pushPreviewFirstField();
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    pushPreviewFirstField();
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    pushPreviewFirstField();
  }

  /**
   * Copies the trimmed preview primary field into the customer's preview first value. It is
   * skipped while PaymentDetailsFrame.licenseShown is set, since bulk copies write that value
   * themselves.
   */
  private void pushPreviewFirstField()
  {
    if (PaymentDetailsFrame.licenseShown)
    {
      return;
    }

    owner.documentFrame.document.getCustomer().setShipTo(
      owner.documentFrame.descriptionField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
