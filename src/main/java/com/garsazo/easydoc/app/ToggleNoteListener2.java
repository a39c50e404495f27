/*
 * Enables or disables the ship-to field as its check box changes, and sets the document's
 * show-ship-tel flag to match. Unchecking empties the field and the customer's shipping telephone.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleNoteListener2 is a listener for the shipTo check box.
 *
 */
final class ToggleNoteListener2 implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleNoteListener2(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {

    // Raised so that listeners checking DocumentEditPanel3.licenseShown skip the setText below. It
    // is reset in finally even on an exception.
    DocumentEditPanel3.licenseShown = true;

    try {

      // ShipTo check box selected.
      if (owner.frame.shipToCheckBox.isSelected()) {
        owner.frame.shipToField.setEnabled(true);
        // Update document.
        owner.frame.document.setShowShipTel(true);
        owner.frame.shipToField.setBackground(Colors.editableBackground);
      }

      // Clear shipTo field.
      else {
        owner.frame.shipToField.setText("");
        owner.frame.shipToField.setEnabled(false);
        owner.frame.shipToField.setBackground(Colors.disabledBackground);
        owner.frame.document.setShowShipTel(false);
        // Emptied on the customer as well, since clearing only the field would leave the old
        // telephone in the document.
        owner.frame.document.getCustomer().setShippingTel("");
      }

    } finally {
      DocumentEditPanel3.licenseShown = false;
    }

  }

}
