/*
 * Copies the trimmed zip field of the weight list form into the customer's sixth shipping address
 * line on every document change. Changes made while the shared licenseShown flag is set are
 * skipped.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A listener for the zip field.
 *
 */
final class ZipFieldListener implements DocumentListener {

  /**
   * The frame whose zipField and document this listener reads.
   */
  private WeightListLayoutTask owner;

  ZipFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    pushZipField();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    pushZipField();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    pushZipField();
  }

  /**
   * Transfers the content of the zipField to the sixth shipping address line of the customer.<p>
   */
  private void pushZipField() {

    // Skipped while toggle listeners change fields programmatically, so only user edits reach the
    // customer.
    if (DocumentEditPanel3.licenseShown) {
      return;
    }

    // The whole trimmed text replaces the sixth shipping line on every insert, remove or change.
    owner.frame.document.getCustomer().setShippingAddress6(owner.frame.zipField.getText().trim());
  }

}
