package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MiddleNameSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  MiddleNameSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushMiddleName();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushMiddleName();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushMiddleName();  }

  /**
   * Writes the trimmed addressLine1 text as the model's address line 1. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushMiddleName() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingAddress1(owner.frame.addressLine1
        .getText().trim());
  }

}
