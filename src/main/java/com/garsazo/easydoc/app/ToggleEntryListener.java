/*
 * Enables or disables the customer id field as its check box changes, and sets the document's
 * show-customer-id flag to match. Unchecking also empties the field and the id stored on the
 * customer.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleEntryListener is a listener for the entry check box.
 *
 */
final class ToggleEntryListener implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleEntryListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {

    // Raised so that listeners checking DocumentEditPanel3.licenseShown skip the setText below. It
    // is reset in finally.
    DocumentEditPanel3.licenseShown = true;

    try {

      // Entry check box selected.
      if (owner.frame.customerIdCheck.isSelected()) {
        owner.frame.customerIdField.setEnabled(true);
        owner.frame.customerIdField.setBackground(Colors.editableBackground);
        // Update document.
        owner.frame.document.setShowCustomerId(true);
      }

      // Clear entry field.
      else {
        owner.frame.customerIdField.setText("");
        owner.frame.customerIdField.setEnabled(false);
        owner.frame.customerIdField.setBackground(Colors.disabledBackground);
        // Update document.
        owner.frame.document.setShowCustomerId(false);
        // Emptied explicitly here, so the document no longer keeps the old id once the field is
        // hidden.
        owner.frame.document.getCustomer().setCustomerId("");
      }

    } finally {
      DocumentEditPanel3.licenseShown = false;
    }

  }

}
