package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleTextBoxYListener is an implementation of a ItemListener for the subtotal option box.
 *
 */
final class ToggleTextBoxYListener implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleTextBoxYListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  /**
   * This listener does not raise suppressEvents, so clearing the text below is seen by any
   * document listener on the field.
   */
  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Highlight subtotal field.
    if (owner.frame.lockCheckBox.isSelected()) {
      owner.frame.subtotalField.setBackground(Colors.highlightBackground);
      // Update document.
      owner.frame.document.setShowTotalQuantity(true);
      // afterSave runs only when the option is turned on.
      owner.frame.afterSave();
    }
    // Clear subtotal field.
    else {
      owner.frame.subtotalField.setText("");
      owner.frame.subtotalField.setBackground(Colors.disabledBackground);
      // Update document.
      owner.frame.document.setShowTotalQuantity(false);
    }
  }

}
