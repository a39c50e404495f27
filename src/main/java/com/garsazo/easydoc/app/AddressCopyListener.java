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
   * Writes the trimmed shippingAddress2Field text through setShippingAddress2. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyAddress() {
    if (DocumentFrame.licenseShown)
      return;
    // The whole field is re-read rather than the event's change, so for example "  Unit 4 " is
    // stored as "Unit 4".
    owner.frame.document
      .getCustomer().setShippingAddress2(owner.frame.shippingAddress2Field
        .getText().trim());
  }

}
