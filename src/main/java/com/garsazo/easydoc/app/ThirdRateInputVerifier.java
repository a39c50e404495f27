/*
 * Verifies the rate 3 entry when focus moves away, storing a parsed number as the model's
 * insurance and echoing it into dueDateField via DateUtils.formatAmount. On rejection,
 * shouldYieldFocus selects all of dueDateField's text and beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * This verifier is used on the rate 3 input text field and again provides
 * simple verification.
 *
 */

final class ThirdRateInputVerifier
  extends InputVerifier {

  private EditorPanel frame;


  ThirdRateInputVerifier(EditorPanel editorPanel) {
    frame = editorPanel;
  }


  /***************************************************************************/

  public final boolean verify(JComponent component) {
    boolean valid = true;

    JTextField field = (JTextField) component;
    String value = field.getText();

    // Empty text is accepted as is and the stored insurance value is kept.
    if (value.length() == 0) {
      return true;
    }

    try {
      // An entry of "20" sets insurance to 20.0 and then calls afterSave.
      double rate = Double.parseDouble(field.getText());
      frame.window.dueDateField.setText(DateUtils.formatAmount(rate));
      frame.window.quoteData.setInsurance(rate);
      frame.window.afterSave();
    }
    catch (NumberFormatException e) {
      // If parsing fails, dueDateField shows the formatted zero while the model's insurance and
      // afterSave are left alone.
      frame.window.dueDateField.setText(DateUtils.formatAmount(0.0));
      valid = false;
    }

    return valid;
  }


  /***************************************************************************/

  // override the focus handler to select the text and beep on invalid input

  public final boolean shouldYieldFocus(JComponent component1,
      JComponent component2) {

    boolean valid = super.shouldYieldFocus(component1, component2);
    if (!valid) {
      frame.window.dueDateField.setSelectionStart(0);
      frame.window.dueDateField.setSelectionEnd(
          frame.window.dueDateField.getText().length());
      frame.window.getToolkit().beep();
    }

    return valid;
  }

}
