/*
 * Raises DocumentFrame.licenseShown for the whole change and lowers it in finally, so listeners
 * that check the flag ignore the field being cleared. The document's ship-tel display flag follows
 * the box. The ship-to tel is then emptied on the customer directly instead of through the field.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

/**
 * Enables shipToField when shipToBox is checked. Unchecking clears the field and the customer's
 * ship-to tel.
 */
final class EnableOptionListener implements ItemListener {

  private OrderingFrameInitializer panel;

  EnableOptionListener(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    DocumentFrame.licenseShown = true;
    try {
      if (panel.frame.shipToBox.isSelected()) {
        panel.frame.shipToField.setEnabled(true);
        panel.frame.shipToField.setBackground(Colors.enabledBackground);
        panel.frame.document.setShowShipTel(true);
      } else {
        panel.frame.shipToField.setText("");
        panel.frame.shipToField.setEnabled(false);
        panel.frame.shipToField.setBackground(Colors.disabledBackground);
        panel.frame.document.setShowShipTel(false);
        panel.frame.document.getCustomer().setShippingTel("");
      }
    } finally {
      DocumentFrame.licenseShown = false;
    }
  }
}
