package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * AuthorFieldListener2 is a listener for the city field.
 *
 */
final class AuthorFieldListener2 implements DocumentListener {

  private WeightListLayoutTask owner;

  AuthorFieldListener2(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushAuthorField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushAuthorField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushAuthorField();
  }

  /**
   * Transfers the content of the cityField to the fourth shipping address line of the customer.<p>
   */
  private void pushAuthorField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the fourth shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress4(owner.frame.cityField.getText().trim());
  }

}
