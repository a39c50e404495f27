package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class MiddleNameCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  MiddleNameCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyMiddleName();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyMiddleName();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyMiddleName();  }

  /**
   * Writes the trimmed text of the first ship-to address line through setShippingAddress1. It
   * does nothing while DocumentFrame.licenseShown is set, so bulk copies decide the value.
   */
  private void pushCopyMiddleName() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress1(owner.frame.shippingAddress1Field
        .getText().trim());
  }

}
