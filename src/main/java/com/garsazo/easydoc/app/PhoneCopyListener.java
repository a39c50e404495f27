package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PhoneCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  PhoneCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyPhone();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyPhone();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyPhone();  }

  /**
   * Writes the trimmed shippingAddress5Field text through setBillToCountry. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyPhone() {
    // While CopyToFormActionListener.copy holds the flag, that copy stores the untrimmed source
    // text itself, and this listener leaves it in place.
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress5(owner.frame.shippingAddress5Field
        .getText().trim());
  }

}
