package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * FlagFieldListener is a listener for the contact field.
 *
 */
final class FlagFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  FlagFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushFlagField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushFlagField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushFlagField();
  }

  /**
   * Transfers the content of the contactField to the document's customer.<p>
   */
  private void pushFlagField() {

    // Skipped while the contact check box listener clears the field programmatically.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the customer value on every insert, remove or change.
    owner.frame.document.getCustomer().setShipToB(owner.frame.contactField.getText().trim());
  }

}
