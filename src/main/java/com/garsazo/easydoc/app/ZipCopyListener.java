package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ZipCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ZipCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyZip();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyZip();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyZip();  }

  /**
   * Writes the trimmed shippingAddress4Field text through setBillToPostcode. It is skipped while
   * DocumentEditor.licenseShown is set.
   */
  private void pushCopyZip() {
    // This reads DocumentEditor.licenseShown, not the DocumentFrame flag that
    // CopyToFormActionListener.copy and the toggle listeners raise.
    if (DocumentEditor.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingAddress4(owner.frame.shippingAddress4Field
        .getText().trim());
  }

}
