/*
 * Checks that the third tax rate is a number and rewrites taxRate3Field with the amount, formatted
 * to the decimals that were typed, or blanks it on a parse failure. shouldYieldFocus keeps focus
 * on a rejected entry, selects its text and beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class ThirdAmountVerifier extends InputVerifier
{
  private PreferencesDialog preferences;

  ThirdAmountVerifier(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final boolean verify(JComponent component)
  {
    boolean isValid = true;
    JTextField textField = (JTextField) component;
    String verifyText = textField.getText();
    // An empty field counts as valid and is not reformatted.
    if (verifyText.length() != 0)
    {
      try
      {
        double amount = Double.parseDouble(textField.getText());
        String verifyText2 = textField.getText();
        if (verifyText2.indexOf(".") >= 0)
        {
          // With the -1 limit, "3." yields "3" and "", giving 0 decimals, and "2.75" gives 2.
          String[] amountTokens = verifyText2.split("\\.", -1);
          preferences.taxRate3Field.setText(DateUtils.formatAmount(amount, amountTokens[1].length()));
        }
        else
          preferences.taxRate3Field.setText(DateUtils.formatAmount(amount));
      }
      catch (NumberFormatException nfe)
      {
        preferences.taxRate3Field.setText("");
        isValid = false;
      }
    }
    return isValid;
  }

  public final boolean shouldYieldFocus(JComponent component, JComponent component1)
  {
    // The base shouldYieldFocus calls verify, so a rejected value is already cleared before it is
    // selected.
    boolean allowFocusChange = super.shouldYieldFocus(component, component1);
    if (!allowFocusChange)
    {
      preferences.taxRate3Field.setSelectionStart(0);
      preferences.taxRate3Field.setSelectionEnd(preferences.taxRate3Field.getText().length());
      preferences.getToolkit().beep();
    }
    return allowFocusChange;
  }
}
