/*
 * Checks the weight field of the item dialog when it is about to lose focus. Parsable text is
 * reformatted, and empty text passes. Unparsable text such as "x" becomes the formatted zero and
 * fails the check. Unlike the general number verifier, every write goes to dialog.weightField
 * whatever the component passed in, so it only fits that field.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class WeightInputVerifier extends InputVerifier {

    private ItemEditDialog dialog;

    WeightInputVerifier(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean verify(JComponent input) {
        boolean returnValue = true;
        JTextField rateField = (JTextField) input;

        if (rateField.getText().length() != 0) {
            try {
                double value = Double.parseDouble(rateField.getText());
                dialog.weightField.setText(DateUtils.formatNumber(value));
            } catch (NumberFormatException nfe) {
                dialog.weightField.setText(DateUtils.formatNumber(0));
                returnValue = false;
            }
        }

        return returnValue;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent comp) {
        // verify has already run inside the superclass call and rewritten weightField; on failure,
        // its whole text is selected and a beep sounds.
        boolean returnValue = super.shouldYieldFocus(input, comp);

        if (!returnValue) {
            dialog.weightField.setSelectionStart(0);
            dialog.weightField.setSelectionEnd(dialog.weightField.getText().length());
            dialog.getToolkit().beep();
        }

        return returnValue;
    }
}
