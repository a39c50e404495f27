package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * ToggleTextBoxXListener is an implementation of a ItemListener for the total option box.
 *
 */
final class ToggleTextBoxXListener implements ItemListener {

  private WeightListLayoutTask owner;

  ToggleTextBoxXListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  /**
   * This listener does not raise suppressEvents, so clearing the text below is seen by any
   * document listener on the field.
   */
  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Highlight total field.
    if (owner.frame.sendCheckBox.isSelected()) {
      owner.frame.totalField.setBackground(Colors.highlightBackground);
      // Update document.
      owner.frame.document.setShowTotalWeight(true);
      // afterSave runs only when the option is turned on.
      owner.frame.afterSave();
    }
    // Clear total field.
    else {
      owner.frame.totalField.setText("");
      owner.frame.totalField.setBackground(Colors.disabledBackground);
      // Update document.
      owner.frame.document.setShowTotalWeight(false);
    }
  }

}
