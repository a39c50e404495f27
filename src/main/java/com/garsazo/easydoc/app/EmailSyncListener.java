package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EmailSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  EmailSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushEmail();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushEmail();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushEmail();  }

  /**
   * Writes the trimmed addressCountry text through setBillingAddress6. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushEmail() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingAddress6(owner.frame.addressCountry
        .getText().trim());
  }

}
