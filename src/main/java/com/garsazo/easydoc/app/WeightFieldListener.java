/*
 * Copies the trimmed number field text into the document's number after every insert, removal or
 * attribute change. No licenseShown check is made here, so text set by code, such as the number
 * dialog's result, also reaches the document.
 */
package com.garsazo.easydoc.app;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * WeightFieldListener is a listener for the weight field.
 *
 */
final class WeightFieldListener implements DocumentListener {

  private WeightListLayoutTask owner;

  WeightFieldListener(WeightListLayoutTask owner) {
    this.owner = owner;
  }

  @Override
  public final void insertUpdate(DocumentEvent e) {
    // Trimming means leading and trailing spaces never reach the document.
    owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
  }

  @Override
  public final void removeUpdate(DocumentEvent e) {
    owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
  }

  @Override
  public final void changedUpdate(DocumentEvent e) {
    owner.frame.document.setNumber(owner.frame.numberField.getText().trim());
  }

}
