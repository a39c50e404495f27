package com.garsazo.easydoc.util;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts an empty text field or one holding an integer. A field with any
 * other text is cleared and rejected.
 */
final class NumberFieldVerifier extends InputVerifier {

    private DateDiffDialog dialog;

    /**
     * Constructor for the InputVerifier.
     *
     * @param pDialog the dialog that beeps when focus is refused
     */
    NumberFieldVerifier(DateDiffDialog pDialog) {
        this.dialog = pDialog;
    }

    @Override
    public final boolean verify(JComponent pC) {
        // Other component types would throw ClassCastException; this verifier is only for text
        // fields.
        JTextField vField = (JTextField) pC;
        boolean vIsValid = true;

        String vS = vField.getText();
        // Empty text skips parsing, so a blank field is accepted.
        if (vS.length() != 0) {
            try {
                Integer.parseInt(vField.getText());
            } catch (NumberFormatException vEx) {
                // Text such as "12a", " 5" or "2147483648" (past int range) fails parsing; it is
                // cleared and rejected.
                vField.setText("");
                vIsValid = false;
            }
        }

        return vIsValid;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent pInput, JComponent pNextFocus) {
        boolean vYieldsFocus = super.shouldYieldFocus(pInput, pNextFocus);
        if (!vYieldsFocus) {
            // Beeps only when verify refused the focus change.
            dialog.getToolkit().beep();
        }

        return vYieldsFocus;
    }
}
