/*
 * Keeps the report name in the settings in step with the name field: every insert, removal or
 * attribute change re-reads the whole field and stores it trimmed, so the settings never keep
 * leading or trailing spaces.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ReportNameListener3 implements DocumentListener {
  private ReportFrameBuilder5 builder;

  ReportNameListener3(ReportFrameBuilder5 builder) {
    this.builder = builder;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    this.builder.frame.settings.setName(this.builder.frame.nameField.getText().trim());
  }

}
