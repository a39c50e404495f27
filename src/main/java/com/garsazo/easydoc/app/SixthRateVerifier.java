/*
 * Validates a number entered in a text field before focus can leave it. It reads the verified
 * component, while output goes to dueField. Empty text passes with no side effects. A parsed
 * double is shown formatted, stored via setRounding and followed by afterSave. Anything unparsable
 * sets dueField to a formatted zero and blocks the focus change.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class SixthRateVerifier extends InputVerifier {
    
    SixthRateVerifier(PurchaseOrderFrameBuilder frame) {
        this.frame = frame;
    }

   @Override
    public final boolean verify(JComponent input) {
        JTextField tempTextField = (JTextField)input;
        double tempVal;
        String tempStr = tempTextField.getText();
       
        // Empty input passes early, so the stored rounding stays at its previous value.
        if (tempStr.length() == 0) {
            return true;
        }
        try {
            tempVal = Double.parseDouble(tempTextField.getText());
            frame.frame.dueField.setText(DateUtils.format(tempVal));
            frame.frame.document.setRounding(tempVal);
            frame.frame.afterSave();
            return true;
        }
        catch (NumberFormatException e) {
            // With input "x", parsing throws, so dueField shows the formatted zero while the
            // stored rounding is unchanged.
            frame.frame.dueField.setText(DateUtils.format(0.0));
            return false;
        }
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent target) {
        boolean valid = super.shouldYieldFocus(input, target);

        if (!valid) {
            // Selecting the whole text lets the user retype over the rejected value after the
            // beep.
            frame.frame.dueField.setSelectionStart(0);
            frame.frame.dueField.setSelectionEnd(frame.frame.dueField.getText().length());
            frame.frame.getToolkit().beep();
        }

        return valid;
    }
    
    private PurchaseOrderFrameBuilder frame;
    
}
