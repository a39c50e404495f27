/*
 * Copies the trimmed text of shipToField into the shipping telephone of the document's customer on
 * every document event, unless DocumentEditPanel3.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * ShipToTelFieldListener is a listener for the shipTo field.
 *
 */
final class ShipToTelFieldListener implements DocumentListener {

  /**
   * Gives access to the frame that holds shipToField and the document.
   */
  private WeightListLayoutTask owner;

  ShipToTelFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    // All three events run the same copy, so inserts, removals and attribute changes are treated
    // alike.
    pushNoteField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushNoteField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushNoteField();
  }

  /**
   * Transfers the content of the shipToField to the shipping telephone of the document's customer.<p>
   */
  private void pushNoteField() {

    // Skipped while the check box listener clears the field; that listener then clears the
    // shipping telephone itself.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the shipping telephone on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingTel(owner.frame.shipToField.getText().trim());
  }

}
