package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ExtraTextSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ExtraTextSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushExtra();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushExtra();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushExtra();  }

  /**
   * Writes the trimmed billingVatField text through setBillingVat. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushExtra() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingVat(owner.frame.billingVatField
        .getText().trim());
  }

}
