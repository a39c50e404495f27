package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PhoneSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  PhoneSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushPhone();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushPhone();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushPhone();  }

  /**
   * Writes the trimmed addressPostcode text through setAddressPostcode. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushPhone() {
    if (DocumentFrame.licenseShown)
      return;
    // Trimming means a field holding only spaces stores an empty string, and " 1011 AB " stores
    // "1011 AB".
    owner.frame.document
      .getCustomer()
      .setBillingAddress5(owner.frame.addressPostcode
        .getText().trim());
  }

}
