/*
 * Enables or disables the contact field as its check box changes, and sets the document's
 * show-ship-tax-id flag to match. Unchecking empties the field and the customer's ship-to B value.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleFlagListener2 is a listener for the contact check box.
 *
 */
final class ToggleFlagListener2 implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleFlagListener2(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {

    // Raised so that listeners checking DocumentEditPanel3.licenseShown ignore the programmatic
    // edits. The finally block always lowers it.
    DocumentEditPanel3.licenseShown = true;

    try {

      // Contact check box selected.
      if (owner.frame.contactCheckBox.isSelected()) {
        owner.frame.contactField.setEnabled(true);
        owner.frame.contactField.setBackground(Colors.editableBackground);
        // Update document.
        owner.frame.document.setShowShipTaxId(true);
      }

      // Clear contact field.
      else {
        owner.frame.contactField.setText("");
        owner.frame.contactField.setEnabled(false);
        owner.frame.contactField.setBackground(Colors.disabledBackground);
        // Update document.
        owner.frame.document.setShowShipTaxId(false);
        // Cleared directly on the customer, so no stale contact value stays in the document.
        owner.frame.document.getCustomer().setShipToB("");
      }

    } finally {
      DocumentEditPanel3.licenseShown = false;
    }

  }

}
