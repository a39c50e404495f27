/*
 * Validates the reset-to field when it loses focus and stores its value as the pattern's restart
 * number.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class ResetNumberVerifier extends InputVerifier {
  
  private NumberingDialog dialog;
  private final JTextField resetField;

  ResetNumberVerifier(NumberingDialog dialog, JTextField resetField) {
    this.dialog = dialog;
    this.resetField = resetField;
  }
 
  public final boolean verify(JComponent input) {
    boolean valid = true;
    JTextField field = (JTextField) input;
    // Empty text counts as valid and resets the number to 1, and "12" stores 12. "12a" or
    // "3000000000", which lies outside int range, fails and restores the last stored number.
    if (field.getText().length() != 0) {
      try { 
        int intValue = Integer.parseInt(field.getText());
        this.dialog.pattern.setStartNumber(intValue);

      } catch (NumberFormatException nfe) {       
        this.resetField.setText(
            String.valueOf(this.dialog.pattern.getStartNumber()));
        valid = false;
      }
    } else {
      this.dialog.pattern.setStartNumber(1);
    }
    return valid;
  }
  
  @Override
  public final boolean shouldYieldFocus(JComponent input, JComponent target) {
    // On failure all text is selected and a beep sounds while focus stays in the field; the text
    // was already restored, so the next attempt passes.
    boolean valid = super.shouldYieldFocus(input, target);
    if (!valid) {
      resetField.setSelectionStart(0);
      resetField.setSelectionEnd(resetField.getText().length());
      dialog.getToolkit().beep();
    }
    return valid;
  }
  
}
