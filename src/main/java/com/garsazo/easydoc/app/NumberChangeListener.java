/*
 * Keeps the document number of a TaxInvoiceFrame's documentFrame equal to the trimmed text of its
 * number field, replacing the whole number on every insert, remove or attribute event rather than
 * applying only the change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An inner class that handles number field changes.
 */
final class NumberChangeListener
  implements DocumentListener
{
  /**
   * Only the owner reference is kept; documentFrame, its document and numberField are looked up
   * again at each event, so the owner must have them set before the field is first edited.
   */
  NumberChangeListener(TaxInvoiceFrame owner)
  {
    this.owner = owner;
  }

  /**
   * All three document events copy the whole trimmed field into the number. Unlike the customer
   * field listeners, this one does not check PaymentDetailsFrame.licenseShown.
   */
  @Override
  public final void insertUpdate(DocumentEvent event)
  {
    owner.documentFrame.document.setNumber(owner.documentFrame.numberField.getText().trim());
  }

  @Override
  public final void removeUpdate(DocumentEvent event)
  {
    owner.documentFrame.document.setNumber(owner.documentFrame.numberField.getText().trim());
  }

  @Override
  public final void changedUpdate(DocumentEvent event)
  {
    owner.documentFrame.document.setNumber(owner.documentFrame.numberField.getText().trim());
  }

  private TaxInvoiceFrame owner;
}
