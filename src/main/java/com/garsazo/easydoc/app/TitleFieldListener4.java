package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A listener for the state field.
 *
 */
final class TitleFieldListener4 implements DocumentListener {

  private WeightListLayoutTask owner;

  TitleFieldListener4(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushTitleField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushTitleField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushTitleField();
  }

  /**
   * Transfers the content of the stateField to the fifth shipping address line of the customer.<p>
   */
  private void pushTitleField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the fifth shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress5(owner.frame.stateField.getText().trim());
  }

}
