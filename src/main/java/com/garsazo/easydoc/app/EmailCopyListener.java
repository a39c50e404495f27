package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class EmailCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  EmailCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyEmail();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyEmail();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyEmail();  }

  /**
   * Writes the trimmed shippingAddress3Field text through setShippingAddress3. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyEmail() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress3(owner.frame.shippingAddress3Field
        .getText().trim());
  }

}
