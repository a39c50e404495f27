package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AddressCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  AddressCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyAddress();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyAddress();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyAddress();  }

  /**
   * Writes the trimmed billToCity text through setBillToCity. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyAddress() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setBillToCity(owner.frame.billToCity
        .getText().trim());
  }

}
