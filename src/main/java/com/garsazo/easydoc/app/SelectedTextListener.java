package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SelectedTextListener implements DocumentListener {

  private OrderingFrameInitializer panel;

  SelectedTextListener(OrderingFrameInitializer initializer) {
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
   * Copies the trimmed customer ID field into the customer's ID. It is skipped while
   * SalesDocumentPanel.licenseShown is set, for example during clearing.
   */
  private void syncText() {
    if (SalesDocumentPanel.licenseShown) {
      return;
    }
    panel.frame.document.getCustomer().setCustomerId(panel.frame.customerIdField.getText().trim());
  }
}
