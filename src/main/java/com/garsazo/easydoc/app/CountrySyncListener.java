package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CountrySyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  CountrySyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCountry();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCountry();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCountry();  }

  /**
   * Writes the trimmed addressCountry text through setBillingAddress6. It does nothing while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCountry() {
    // Bulk copies and toggles set this flag around their own setText calls and store the values
    // themselves, so this listener must not write over them.
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingAddress6(owner.frame.addressCountry
        .getText().trim());
  }

}
