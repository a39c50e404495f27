package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class CitySyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  CitySyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCity();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCity();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCity();  }

  /**
   * Writes the trimmed addressCity text as the model's city. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCity() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingAddress3(owner.frame.addressCity
        .getText().trim());
  }

}
