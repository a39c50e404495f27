package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables optionField when optionBox is checked. Unchecking clears the field and the customer's
 * option text.
 */
final class EnableFieldListener implements ItemListener {

  private OrderingFrameInitializer panel;

  EnableFieldListener(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // Text listeners that check this flag skip the clearing below. The finally block always resets
    // it.
    DocumentFrame.licenseShown = true;
    try {
      if (panel.frame.optionBox.isSelected()) {
        panel.frame.optionField.setEnabled(true);
        panel.frame.optionField.setBackground(Colors.enabledBackground);
        panel.frame.document.setOptionEnabled(true);
      } else {
        panel.frame.optionField.setText("");
        panel.frame.optionField.setEnabled(false);
        panel.frame.optionField.setBackground(Colors.disabledBackground);
        panel.frame.document.setOptionEnabled(false);
        panel.frame.document.getCustomer().setOptionText("");
      }
    } finally {
      DocumentFrame.licenseShown = false;
    }
  }
}
