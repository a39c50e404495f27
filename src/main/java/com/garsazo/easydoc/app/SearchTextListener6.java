/*
 * Mirrors the first search text field into the settings; each of the three document callbacks goes
 * through one helper that stores the field's trimmed text.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class SearchTextListener6 implements DocumentListener {
  private ReportFrameBuilder5 builder;

  SearchTextListener6(ReportFrameBuilder5 builder) {
    this.builder = builder;
  }

  public final void insertUpdate(DocumentEvent e) {
    updateSearchText ();
  }

  public final void removeUpdate(DocumentEvent e) {
    updateSearchText ();
  }

  public final void changedUpdate(DocumentEvent e) {
    updateSearchText ();
  }

  /**
   * Update search text..
   */
  private void updateSearchText() {
    // Reads the whole field rather than the event's change, so the stored value is always the full
    // current text.
    this.builder.frame.settings.setTxtBox1(this.builder.frame.titleField.getText().trim());
  }

}
