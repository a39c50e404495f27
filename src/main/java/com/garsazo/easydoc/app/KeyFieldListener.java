package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * KeyFieldListener is a listener for the ship-to name field.
 *
 */
final class KeyFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  KeyFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushKeyField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushKeyField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushKeyField();
  }

  /**
   * Transfers the content of the shipToNameField to the ship-to of the document's customer.<p>
   */
  private void pushKeyField() {

    // Toggle listeners raise this flag while they clear fields, so programmatic text changes are
    // not written back to the customer.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // Every insert, remove or attribute change rewrites the whole trimmed value, so surrounding
    // spaces never reach the ship-to.
    owner.frame.document.getCustomer().setShipTo(owner.frame.shipToNameField.getText().trim());
  }

}
