package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 *  DocumentListener that keeps the document field in sync.
 */
final class CurrentTextSyncListener
  implements DocumentListener {

  private InvoiceLayout owner;

  CurrentTextSyncListener(InvoiceLayout parent)
  { this.owner = parent; }

  /**
   * Unlike the address listeners, this has no DocumentFrame.licenseShown check, so programmatic
   * setText on numberField also reaches the document's number.
   */
  public final void insertUpdate(DocumentEvent e) {
    owner.frame.document
      .setNumber(owner.frame.numberField.getText().trim());
  }

  public final void removeUpdate(DocumentEvent e) {
    owner.frame.document
      .setNumber(owner.frame.numberField.getText().trim());
  }

  public final void changedUpdate(DocumentEvent e) {
    owner.frame.document
      .setNumber(owner.frame.numberField.getText().trim());
  }

}
