package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Writes the trimmed number on every edit. There is no updating check, so programmatic fills are
 * written back too.
 */
final class DirectTextListener implements DocumentListener {

  private OrderingFrameInitializer panel;

  DirectTextListener(OrderingFrameInitializer initializer) {
    this.panel = initializer;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    panel.frame.document.setNumber(panel.frame.numberField.getText().trim());
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    panel.frame.document.setNumber(panel.frame.numberField.getText().trim());
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    panel.frame.document.setNumber(panel.frame.numberField.getText().trim());
  }
}
