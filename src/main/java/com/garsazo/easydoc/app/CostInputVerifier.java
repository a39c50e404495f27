/*
 * Checks a number field when it is about to lose focus, reformatting its text or rejecting it.
 * verify parses the component's text but writes the result into the stored field, which is the
 * same component when the verifier is installed on its own field. Empty text passes unchanged.
 * Unparsable text such as "12a" replaces the field with the formatted zero and fails the check.
 * shouldYieldFocus then keeps focus, selects the text and beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class CostInputVerifier extends InputVerifier {

    private ItemEditDialog dialog;
    private JTextField field;

    /**
     * Reads dialog.costField at construction, so that field must already be assigned when this
     * runs.
     */
    CostInputVerifier(ItemEditDialog dialog) {
        this(dialog, dialog.costField);
    }

    /** The same check for another number field of the dialog (length, width, height, net weight, price, discount). */
    CostInputVerifier(ItemEditDialog dialog, JTextField field) {
        this.dialog = dialog;
        this.field = field;
    }

    @Override
    public final boolean verify(JComponent input) {
        boolean returnValue = true;
        JTextField rateField = (JTextField) input;

        if (rateField.getText().length() != 0) {
            try {
                double value = Double.parseDouble(rateField.getText());
                field.setText(DateUtils.formatNumber(value));
            } catch (NumberFormatException nfe) {
                field.setText(DateUtils.formatNumber(0));
                returnValue = false;
            }
        }

        return returnValue;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent comp) {
        // The superclass calls verify here, so the field text has already been rewritten by the
        // time the result is known.
        boolean returnValue = super.shouldYieldFocus(input, comp);

        if (!returnValue) {
            field.setSelectionStart(0);
            field.setSelectionEnd(field.getText().length());
            dialog.getToolkit().beep();
        }

        return returnValue;
    }
}
