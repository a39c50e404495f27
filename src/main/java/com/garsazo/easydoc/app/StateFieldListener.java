/*
 * Mirrors the state field into the customer record. The three DocumentListener callbacks all
 * funnel into pushStateField, so typing, deletion and attribute changes take the same path. That
 * path reads the field through owner.frame and replaces the stored value, unless
 * DocumentEditPanel3.licenseShown is set.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A listener for the state field.
 *
 */
final class StateFieldListener implements DocumentListener {

  /**
   * The layout task whose frame holds both stateField and the document being edited.
   */
  private WeightListLayoutTask owner;

  StateFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushStateField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushStateField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushStateField();
  }

  /**
   * Transfers the content of the stateField to the fifth shipping address line of the customer.<p>
   */
  private void pushStateField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the fifth shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress5(owner.frame.stateField.getText().trim());
  }

}
