package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ZipSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  ZipSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushZip();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushZip();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushZip();  }

  /**
   * Writes the trimmed addressState text through setAddressState. It is skipped while
   * DocumentEditor.licenseShown is set.
   */
  private void pushZip() {
    if (DocumentEditor.licenseShown)
      return;
    // The whole field is re-read on each event, so removals and insertions alike leave the model
    // holding the field's current trimmed value.
    owner.frame.document
      .getCustomer()
      .setBillingAddress4(owner.frame.addressState
        .getText().trim());
  }

}
