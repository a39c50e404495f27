/*
 * Checks a text field as a number when focus leaves it. An empty field passes with no change. A
 * value that parses is shown formatted in packagingField and stored as the document's shipping,
 * and then afterSave runs. Anything else resets packagingField to a formatted zero, and focus
 * stays in the field.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Writes to packagingField directly rather than to the verified component, so it belongs on that
 * field.
 */
final class DiscountAmountVerifier extends InputVerifier {

    private InvoiceLayout owner;

    DiscountAmountVerifier(InvoiceLayout owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(JComponent input) {
        final JTextField tf = (JTextField) input;
        final String raw = tf.getText();

        if (raw.length() != 0) {
            try {
                // Double.parseDouble ignores surrounding whitespace and accepts forms such as 1e3,
                // which becomes 1000.0 before it is formatted and stored.
                final double value = Double.parseDouble(tf.getText());
                owner.frame.packagingField.setText(DateUtils.formatAmount(value));
                owner.frame.document.setShipping(value);
                owner.frame.afterSave();
                return true;
            } catch (NumberFormatException nfe) {
                owner.frame.packagingField.setText(DateUtils.formatAmount(0.00d));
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
        // On failure, selects all of packagingField's text and beeps while focus stays put.
        if (!valid) {
            owner.frame.packagingField.setSelectionStart(0);
            owner.frame.packagingField.setSelectionEnd(owner.frame.packagingField.getText().length());
            owner.frame.getToolkit().beep();
        }
        return valid;
    }
}
