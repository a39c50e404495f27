/*
 * Validates the new-start field when it loses focus and makes that number both the pattern's last
 * and next value.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class StartNumberVerifier extends InputVerifier {
  
  private NumberingDialog dialog;
  
  StartNumberVerifier(NumberingDialog dialog) {
   this.dialog = dialog;
  }

  public final boolean verify(JComponent input) { 
    boolean valid = true;
    JTextField field = (JTextField) input;
    if (field.getText().length() != 0) {
      try {
        // Parsed as a long and written back in normal form, e.g. "007" becomes "7" in both the
        // start and next fields.
        long intValue = Long.parseLong(field.getText());
        dialog.startField.setText(String.valueOf(intValue));
        dialog.nextField.setText(String.valueOf(intValue));
        dialog.pattern.setLastValue(intValue);
        dialog.pattern.setValue(intValue);
      } catch (NumberFormatException nfe) {
        dialog.startField.setText(
            String.valueOf(dialog.pattern.getLastValue()));
        valid = false;
      }
    }
    return valid;
  }

  @Override
  public final boolean shouldYieldFocus(JComponent input, JComponent target) {
    // The base check runs verify; on failure the text is selected and a beep sounds while focus
    // stays in the field.
    boolean valid = super.shouldYieldFocus(input, target);
    if (!valid) {
      dialog.startField.setSelectionStart(0);
      dialog.startField.setSelectionEnd(
          dialog.startField.getText().length());
      dialog.getToolkit().beep();
    }
    return valid;
  }
}
