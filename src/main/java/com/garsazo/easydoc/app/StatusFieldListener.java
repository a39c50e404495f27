package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * StatusFieldListener is a listener for the line 2 field.
 *
 */
final class StatusFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  StatusFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushStatusField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushStatusField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushStatusField();
  }

  /**
   * Transfers the content of the line2Field to the second shipping address line of the customer.<p>
   */
  private void pushStatusField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the second shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress2(owner.frame.line2Field.getText().trim());
  }

}
