package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FirstNameCopyListener
  implements DocumentListener {

  private InvoiceLayout owner;

  FirstNameCopyListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushCopyFirstName();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushCopyFirstName();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushCopyFirstName();  }

  /**
   * Writes the trimmed shipToNameField text through setShipTo. It is skipped while
   * DocumentFrame.licenseShown is set.
   */
  private void pushCopyFirstName() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer().setShipTo(owner.frame.shipToNameField
        .getText().trim());
  }

}
