package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * TagFieldListener is a listener for the line 3 field.
 *
 */
final class TagFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  TagFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushTagField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushTagField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushTagField();
  }

  /**
   * Transfers the content of the line3Field to the third shipping address line of the customer.<p>
   */
  private void pushTagField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the third shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress3(owner.frame.line3Field.getText().trim());
  }

}
