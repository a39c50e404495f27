package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleTextBoxZListener is an implementation of a ItemListener for the tax option box.
 *
 */
final class ToggleTextBoxZListener implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleTextBoxZListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  /**
   * This listener does not raise suppressEvents, so clearing the text below is seen by any
   * document listener on the field.
   */
  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Highlight tax field.
    if (owner.frame.printCheckBox.isSelected()) {
      owner.frame.taxField.setBackground(Colors.highlightBackground);
      // Update document.
      owner.frame.document.setShowTotalNetWeight(true);
      // afterSave runs only when the option is turned on.
      owner.frame.afterSave();
    }
    // Clear tax field.
    else {
      owner.frame.taxField.setText("");
      owner.frame.taxField.setBackground(Colors.disabledBackground);
      // Update document.
      owner.frame.document.setShowTotalNetWeight(false);
    }
  }

}
