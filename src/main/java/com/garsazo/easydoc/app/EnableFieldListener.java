/*
 * Keeps the customer ID field in step with its check box. Checking the box enables the field and
 * turns on the document's customer ID display. Unchecking clears the field, disables and grays it,
 * turns the display off and empties the customer's ID.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class EnableFieldListener implements ItemListener {

  private OrderingFrameInitializer panel;

  EnableFieldListener(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    // The raised flag makes listeners that check DocumentFrame.licenseShown ignore the setText
    // below. The finally block lowers it again even if a step throws.
    DocumentFrame.licenseShown = true;
    try {
      if (panel.frame.customerIdCheck.isSelected()) {
        panel.frame.customerIdField.setEnabled(true);
        panel.frame.customerIdField.setBackground(Colors.enabledBackground);
        panel.frame.document.setShowCustomerId(true);
      } else {
        panel.frame.customerIdField.setText("");
        panel.frame.customerIdField.setEnabled(false);
        panel.frame.customerIdField.setBackground(Colors.disabledBackground);
        panel.frame.document.setShowCustomerId(false);
        // The ID is cleared on the customer directly, because the field's own listeners are muted
        // during this change.
        panel.frame.document.getCustomer().setCustomerId("");
      }
    } finally {
      DocumentFrame.licenseShown = false;
    }
  }
}
