package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AddressSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  AddressSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushAddress();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushAddress();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushAddress();  }

  /**
   * Writes the trimmed addressLine2 text as the model's address line 2. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushAddress() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingAddress2(owner.frame.addressLine2
        .getText().trim());
  }

}
