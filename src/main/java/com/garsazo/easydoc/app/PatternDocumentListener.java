/*
 * Mirrors the numbering dialog's pattern field into its sequence pattern on every text change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PatternDocumentListener implements DocumentListener {
  
  private NumberingDialog dialog;

  PatternDocumentListener(NumberingDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * All three callbacks copy the full, untrimmed text, so after each edit pattern matches the
   * field, including when the field is cleared.
   */
  public final void insertUpdate(DocumentEvent e) {
    this.dialog.pattern.setPattern(this.dialog.patternField.getText());
  }

  public final void removeUpdate(DocumentEvent e) {
    this.dialog.pattern.setPattern(this.dialog.patternField.getText());
  }

  public final void changedUpdate(DocumentEvent e) {
    this.dialog.pattern.setPattern(this.dialog.patternField.getText());
  }
}
