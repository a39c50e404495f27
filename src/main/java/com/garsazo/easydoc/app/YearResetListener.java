/*
 * Sets the numbering pattern to reset yearly when the year radio button is clicked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class YearResetListener implements ActionListener {
  
  private NumberingDialog dialog;
  private final JRadioButton yearButton;
  
  YearResetListener(NumberingDialog dialog, JRadioButton yearButton) {
    this.dialog = dialog;
    this.yearButton = yearButton;
  }
  
  public final void actionPerformed(ActionEvent e) {
    // Only user clicks fire this; the dialog's initial setSelected does not, so opening the dialog
    // leaves the stored reset type untouched.
    if (this.yearButton.isSelected()) {
      this.dialog.pattern.setResetType("YEAR");
    }
  }
}
