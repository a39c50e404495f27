/*
 * Checks a text field as a number when focus leaves it. An empty field passes with no change. A
 * value that parses is shown formatted in insuranceField and stored as the document's deposit
 * amount, and then afterSave runs. Anything else resets insuranceField to a formatted zero, and
 * focus stays in the field.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Writes to insuranceField directly rather than to the verified component, so it belongs on that
 * field.
 */
final class DiscountRateVerifier extends InputVerifier {

    private InvoiceLayout owner;

    DiscountRateVerifier(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(JComponent input) {
        final JTextField tf = (JTextField) input;
        final String raw = tf.getText();

        if (raw.length() != 0) {
            try {
                final double value = Double.parseDouble(tf.getText());
                owner.frame.insuranceField.setText(DateUtils.formatAmount(value));
                owner.frame.document.setDepositAmount(value);
                owner.frame.afterSave();
                return true;
            } catch (NumberFormatException nfe) {
                // Text such as abc fails to parse, so insuranceField shows formatAmount of zero,
                // and the false result makes shouldYieldFocus hold focus here.
                owner.frame.insuranceField.setText(DateUtils.formatAmount(0.00d));
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent source) {
        // The inherited check calls verify, so each focus move away from a valid entry stores the
        // value and runs afterSave again.
        boolean valid = super.shouldYieldFocus(input, source);
        // On failure, selects all of insuranceField's text and beeps while focus stays put.
        if (!valid) {
            owner.frame.insuranceField.setSelectionStart(0);
            owner.frame.insuranceField.setSelectionEnd(owner.frame.insuranceField.getText().length());
            owner.frame.getToolkit().beep();
        }
        return valid;
    }
}
