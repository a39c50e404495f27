/*
 * Turns the periodic reset rule on or off from the reset check box, enabling its related controls
 * and updating the pattern.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

final class ResetCheckListener implements ItemListener {
   
  private NumberingDialog dialog;
  private final JCheckBox checkBox;
  private final JTextField resetField;
  private final JRadioButton monthButton;
  private final JRadioButton yearButton;

  ResetCheckListener(NumberingDialog dialog, JCheckBox checkBox,
      JTextField resetField, JRadioButton monthButton, JRadioButton yearButton) {
    this.dialog = dialog;
    this.checkBox = checkBox;
    this.resetField = resetField;
    this.monthButton = monthButton;
    this.yearButton = yearButton;
  }
  
  public final void itemStateChanged(ItemEvent e) {
    // Ticking defaults to a monthly reset that restarts at 1. The reset type is set directly
    // because setSelected on the month button fires no ActionEvent to MonthResetListener.
    if (checkBox.isSelected()) {
      resetField.setEnabled(true);
      monthButton.setEnabled(true);
      yearButton.setEnabled(true);
      monthButton.setSelected(true);

      this.dialog.pattern.setResetType("MONTH");
      this.dialog.pattern.setStartNumber(1);
      resetField.setText("1");
      
      
    } else {
      resetField.setEnabled(false);
      monthButton.setEnabled(false);
      yearButton.setEnabled(false);
      
      // An empty type means no reset. The start number is left as it was, and ticking the box
      // again replaces it with 1.
      this.dialog.pattern.setResetType("");
    }
  }
}
