/*
 * Keeps the customer's fourth shipping address line equal to the state field. Every document event
 * runs syncText, which rereads the whole field and stores it.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PublisherTextListener implements DocumentListener {

  private OrderingFrameInitializer panel;

  PublisherTextListener(OrderingFrameInitializer initializer) {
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
   * Copies the trimmed state into the customer. It is skipped while DocumentFrame.licenseShown is
   * set.
   */
  private void syncText() {
    if (DocumentFrame.licenseShown) {
      return;
    }
    panel.frame.document.getCustomer().setShippingAddress4(panel.frame.stateField.getText().trim());
  }
}
