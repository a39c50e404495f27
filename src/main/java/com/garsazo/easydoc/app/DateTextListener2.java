/*
 * Copies the date field text, untrimmed, into the document's delivery date text on every insert,
 * remove or attribute change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DateTextListener2 implements DocumentListener {

  private OrderingFrameInitializer panel;

  DateTextListener2(OrderingFrameInitializer initializer) {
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

  private void syncText() {
    // Ignore changes made while the panel itself is updating its fields.
    if (DocumentFrame.licenseShown) {
      return;
    }
    panel.frame.document.setDeliveryDateText(panel.frame.dateField.getText());
  }
}
