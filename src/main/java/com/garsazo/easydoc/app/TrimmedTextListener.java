package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TrimmedTextListener implements DocumentListener {

  private OrderingFrameInitializer panel;

  TrimmedTextListener(OrderingFrameInitializer initializer) {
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
   * Stores the memo trimmed. It is skipped while SalesDocumentPanel.licenseShown is set, so
   * programmatic fills do not write back.
   */
  private void syncText() {
    if (SalesDocumentPanel.licenseShown) {
      return;
    }
    panel.frame.document.setNotes(panel.frame.memoArea.getText().trim());
  }
}
