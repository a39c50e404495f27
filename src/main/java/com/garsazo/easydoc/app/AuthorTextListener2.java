/*
 * Mirrors the city field into the customer's third shipping address line. All three document
 * callbacks run syncText, which rereads the whole field rather than the event's change, so after
 * each sync the stored value matches the current text.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AuthorTextListener2 implements DocumentListener {

  private OrderingFrameInitializer panel;

  AuthorTextListener2(OrderingFrameInitializer initializer) {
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
   * Copies the trimmed city into the customer. It is skipped while DocumentFrame.licenseShown is
   * set.
   */
  private void syncText() {
    if (DocumentFrame.licenseShown) {
      return;
    }
    // Trimming stores "  Lyon " as "Lyon".
    panel.frame.document.getCustomer().setShippingAddress3(panel.frame.cityField.getText().trim());
  }
}
