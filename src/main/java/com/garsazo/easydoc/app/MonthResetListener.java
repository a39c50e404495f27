/*
 * Sets the numbering pattern to reset monthly when the month radio button is clicked.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

final class MonthResetListener implements ActionListener {
  
  private NumberingDialog dialog;
  private final JRadioButton monthButton;
  
  MonthResetListener(NumberingDialog dialog, JRadioButton monthButton) {
    this.dialog = dialog;
    this.monthButton = monthButton;
  }

  public final void actionPerformed(ActionEvent e) {
    // setSelected fires no ActionEvent, so the dialog's initial selection does not rewrite the
    // reset type here; only clicks do.
    if (this.monthButton.isSelected()) {
      this.dialog.pattern.setResetType("MONTH");
    }
  }
}
