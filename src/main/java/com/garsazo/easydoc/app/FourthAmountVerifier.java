/*
 * Checks that the field it is attached to holds a number, then writes the amount formatted by
 * DateUtils.formatAmount into depositRateField, or blanks that field if parsing fails.
 * shouldYieldFocus relies on that result to keep focus on a rejected entry, select its text and
 * beep.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class FourthAmountVerifier extends InputVerifier
{
  private PreferencesDialog preferences;

  FourthAmountVerifier(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final boolean verify(JComponent component)
  {
    boolean isValid = true;
    JTextField textField = (JTextField) component;
    String verifyText = textField.getText();
    // An empty field is accepted unchanged, so the deposit rate may be left blank.
    if (verifyText.length() != 0)
    {
      try
      {
        double amount = Double.parseDouble(textField.getText());
        // The result is written to depositRateField rather than to the component passed in; the
        // two are the same when the verifier is installed on that field.
        preferences.depositRateField.setText(DateUtils.formatAmount(amount));
      }
      catch (NumberFormatException nfe)
      {
        preferences.depositRateField.setText("");
        isValid = false;
      }
    }
    return isValid;
  }

  public final boolean shouldYieldFocus(JComponent component, JComponent component1)
  {
    // The base implementation returns verify(component), so on a failure the field has already
    // been blanked before its text is selected.
    boolean allowFocusChange = super.shouldYieldFocus(component, component1);
    if (!allowFocusChange)
    {
      preferences.depositRateField.setSelectionStart(0);
      preferences.depositRateField.setSelectionEnd(preferences.depositRateField.getText().length());
      preferences.getToolkit().beep();
    }
    return allowFocusChange;
  }
}
