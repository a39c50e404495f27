/*
 * Mirrors the hide-empty check box into the document's hide-empty-field setting on every item
 * change, whether the box was checked or unchecked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ToggleListener implements ItemListener {

  private OrderingFrameInitializer panel;

  ToggleListener(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void itemStateChanged(ItemEvent e) {
    if (panel.frame.hideEmptyBox.isSelected()) {
      panel.frame.document.setHideEmptyField(true);
    } else {
      panel.frame.document.setHideEmptyField(false);
    }
  }
}
