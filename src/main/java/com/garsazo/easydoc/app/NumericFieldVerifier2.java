package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Ensures that a text field value is a valid number or empty.
 */
final class NumericFieldVerifier2 extends InputVerifier {
    private CustomerDialog2 dialog;

    /**
     * Creates a new NumericFieldVerifier2 object.
     *
     * @param dialog the customer dialog
     */
    NumericFieldVerifier2(CustomerDialog2 dialog) {
        this.dialog = dialog;
    }

    /**
     * Checks the field value; an invalid value is cleared.
     *
     * @param  comp the text field
     *
     * @return whether the value is valid
     */
    @Override
    public final boolean verify(JComponent comp) {
        JTextField textField = (JTextField) comp;

        // Empty text counts as valid, so a numeric field may be left blank.
        if (textField.getText().length() != 0) {
            try {
                // Any text that Double.parseDouble accepts passes, for example "-2.5" or "1e3".
                Double.parseDouble(textField.getText());

                return (true);
            } catch (NumberFormatException e) {

                // Not a number
                textField.setText("");

                // Invalid text is cleared before false is returned, so focus stays in an emptied
                // field.
                return (false);
            }
        } else {
            textField.setText("");

            return (true);
        }
    }

    /**
     * Selects the text and beeps when focus may not leave the field.
     *
     * @param  currentComp the component losing focus
     * @param  nextComp the component gaining focus
     *
     * @return whether focus may leave the field
     */
    @Override
    public final boolean shouldYieldFocus(JComponent currentComp,
            JComponent nextComp) {
        boolean val = super.shouldYieldFocus(currentComp, nextComp);

        // When focus must stay, the discount field's text is selected and the toolkit beeps as
        // feedback.
        if (!val) {

            // Select the text
            dialog.discountField.setSelectionStart(0);
            dialog.discountField.setSelectionEnd(dialog.discountField
                .getText()
                .length());
            dialog.getToolkit().beep();
        }

        return (val);
    }
}
