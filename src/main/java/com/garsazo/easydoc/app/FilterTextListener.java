/*
 * Pushes the trimmed text of the frame's name field into its report model on every document
 * change.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class FilterTextListener implements DocumentListener {
  
  private ReportFrameBuilder4 owner;

  FilterTextListener(ReportFrameBuilder4 owner) {
    this.owner = owner;
  }

  /**
   * All three callbacks do the same work, so typing, deleting and attribute changes each resend
   * the whole trimmed text, e.g. "  Q1 " becomes "Q1".
   */
  public final void insertUpdate(DocumentEvent e) {
    owner.frame.reportModel.setName(owner.frame.nameField.getText().trim());
  }

  public final void removeUpdate(DocumentEvent e) {
    owner.frame.reportModel.setName(owner.frame.nameField.getText().trim());
  }

  public final void changedUpdate(DocumentEvent e) {
    owner.frame.reportModel.setName(owner.frame.nameField.getText().trim());
  }
}
