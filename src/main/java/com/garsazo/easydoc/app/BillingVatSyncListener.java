/*
 * Keeps the document customer's billing VAT equal to the trimmed text of billingVatField.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class BillingVatSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  BillingVatSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  /**
   * Every kind of document change goes through the same write, so inserts and deletions alike
   * update the customer.
   */
  public final void insertUpdate(DocumentEvent e)
  {  pushBillingVat();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushBillingVat();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushBillingVat();  }

  /**
   * Writes the trimmed billingVatField text through setBillingVat. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushBillingVat() {
    // BillingVatToggleListener sets this flag while it clears the field, so that clearing is not
    // written back here.
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingVat(owner.frame.billingVatField
        .getText().trim());
  }

}
