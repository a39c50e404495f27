package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  NoteCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyNote();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyNote();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyNote();  }

  /**
   * Writes the trimmed text of the sixth ship-to address line through setShippingAddress6. It is
   * skipped while DocumentFrame.licenseShown is set.
   */
  private void pushCopyNote() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress6(owner.frame.shippingAddress6Field
        .getText().trim());
  }

}
