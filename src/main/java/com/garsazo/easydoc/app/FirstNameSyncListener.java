package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FirstNameSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  FirstNameSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushFirstName();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushFirstName();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushFirstName();  }

  /**
   * Stores the trimmed customer name. It is skipped while DocumentFrame.licenseShown is set, so
   * toggles and bulk copies write the model themselves.
   */
  private void pushFirstName() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillTo(owner.frame.customerName
        .getText().trim());
  }

}
