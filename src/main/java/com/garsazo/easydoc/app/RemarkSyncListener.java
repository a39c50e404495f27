package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class RemarkSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  RemarkSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  public final void insertUpdate(DocumentEvent e)
  {  pushRemark();  }

  public final void removeUpdate(DocumentEvent e)
  {  pushRemark();  }

  public final void changedUpdate(DocumentEvent e)
  {  pushRemark();  }

  /**
   * Stores the trimmed remark. It returns early while DocumentFrame.licenseShown is set, so toggles
   * and copies decide the value.
   */
  private void pushRemark() {
    if (DocumentFrame.licenseShown)
      return;
    owner.frame.document
      .getCustomer()
      .setCusNotes(owner.frame.remarkField
        .getText().trim());
  }

}
