/*
 * Keeps the bill-to telephone in the customer model equal to billingTelField, storing the trimmed
 * text on every document event unless DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteTextSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  NoteTextSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushNote();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushNote();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushNote();  }

  /**
   * Writes the trimmed billing telephone text through setBillingTel. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushNote() {
    // NoteToggleListener2 raises this flag while blanking the field on uncheck, so the model is
    // cleared there instead of here.
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setBillingTel(owner.frame.billingTelField
        .getText().trim());
  }

}
