package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * HeadingFieldListener is a listener for the description field.
 *
 */
final class HeadingFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  HeadingFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushHeadingField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushHeadingField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushHeadingField();
  }

  /**
   * Transfers the content of the descriptionField to the first shipping address line of the customer.<p>
   */
  private void pushHeadingField() {

    // Skipped while toggle listeners set fields programmatically, so only user edits reach the
    // customer.
    if (DocumentFrame.licenseShown) {
      return;
    }

    // Trimmed on every change, so leading or trailing spaces never reach the first shipping line.
    owner.frame.document.getCustomer().setShippingAddress1(owner.frame.descriptionField.getText().trim());
  }

}
