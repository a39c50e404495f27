package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * EntryFieldListener is a listener for the entry field.
 *
 */
final class EntryFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  EntryFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushEntryField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushEntryField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushEntryField();
  }

  /**
   * Transfers the content of the entryField to the customer id of the document's customer.<p>
   */
  private void pushEntryField() {

    // Skipped while a toggle listener is clearing the entry field; that listener then clears the
    // customer id itself.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the customer id on every edit.
    owner.frame.document.getCustomer().setCustomerId(owner.frame.customerIdField.getText().trim());
  }

}
