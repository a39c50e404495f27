/*
 * Checks that the first tax rate is a number and rewrites taxRate1Field with the amount, keeping
 * the number of decimals the user typed, or blanks it if parsing fails. shouldYieldFocus holds
 * focus on a rejected entry, selects its text and beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class TaxAmountVerifier extends InputVerifier
{
  private PreferencesDialog preferences;

  TaxAmountVerifier(PreferencesDialog preferences)
  {
    this.preferences = preferences;
  }

  public final boolean verify(JComponent c)
  {
    boolean isValid = true;
    JTextField textField = (JTextField) c;
    String verifyText = textField.getText();
    // A blank rate is valid and is left untouched.
    if (verifyText.length() != 0)
    {
      try
      {
        double amount = Double.parseDouble(textField.getText());
        String verifyText2 = textField.getText();
        if (verifyText2.indexOf(".") >= 0)
        {
          // The text after the dot sets the decimals: "12.50" keeps 2, and "8." keeps 0 because
          // the -1 limit keeps the empty part.
          String[] amountTokens = verifyText2.split("\\.", -1);
          preferences.taxRate1Field.setText(DateUtils.formatAmount(amount, amountTokens[1].length()));
        }
        else
          preferences.taxRate1Field.setText(DateUtils.formatAmount(amount));
      }
      catch (NumberFormatException nfe)
      {
        preferences.taxRate1Field.setText("");
        isValid = false;
      }
    }
    return isValid;
  }

  public final boolean shouldYieldFocus(JComponent component, JComponent component1)
  {
    // verify runs inside the base shouldYieldFocus, so a failed field has already been emptied.
    boolean allowFocusChange = super.shouldYieldFocus(component, component1);
    if (!allowFocusChange)
    {
      preferences.taxRate1Field.setSelectionStart(0);
      preferences.taxRate1Field.setSelectionEnd(preferences.taxRate1Field.getText().length());
      preferences.getToolkit().beep();
    }
    return allowFocusChange;
  }
}
