/*
 * Keeps the ship-to telephone in the customer model equal to shippingTelField. Every document
 * event stores the field's trimmed text via setShippingTel, except while
 * DocumentFrame.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class NoteCopyTextListener
  implements DocumentListener {

  private InvoiceLayout owner;

  NoteCopyTextListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyNoteText();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyNoteText();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyNoteText();  }

  /**
   * Writes the trimmed shipping telephone text through setShippingTel. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyNoteText() {
    // NoteToggleCopyListener sets this flag while it clears the field, then writes an empty
    // telephone to the model itself.
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShippingTel(owner.frame.shippingTelField
        .getText().trim());
  }

}
