/*
 * Keeps the customer's ship-to name in step with the name field. Each document callback runs
 * syncText, which reads the entire field text instead of the edited span, so any insert or delete
 * rewrites the full value.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class HeaderTextListener2 implements DocumentListener {

  private OrderingFrameInitializer panel;

  HeaderTextListener2(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    syncText();
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    syncText();
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    syncText();
  }

  /**
   * Stores the trimmed name on the customer. It is skipped while DocumentFrame.licenseShown is
   * set.
   */
  private void syncText() {
    if (DocumentFrame.licenseShown) {
      return;
    }
    // Surrounding blanks are dropped, so " North Depot " becomes "North Depot".
    panel.frame.document.getCustomer().setShipTo(panel.frame.nameField.getText().trim());
  }
}
