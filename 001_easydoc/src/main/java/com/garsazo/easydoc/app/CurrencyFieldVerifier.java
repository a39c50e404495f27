package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Checks the price field when it loses focus and normalises valid numbers through
 * DateUtils.formatNumber.
 */
final class CurrencyFieldVerifier extends InputVerifier {

    private ItemEditDialog dialog;

    CurrencyFieldVerifier(ItemEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean verify(JComponent input) {
        boolean returnValue = true;
        JTextField rateField = (JTextField) input;

        // Empty text is accepted as is, so price is optional.
        if (rateField.getText().length() != 0) {
            try {
                double value = Double.parseDouble(rateField.getText());
                dialog.priceField.setText(DateUtils.formatNumber(value));
            } catch (NumberFormatException nfe) {
                // Unparsable text is replaced by a formatted zero. Returning false still keeps
                // focus in the field.
                dialog.priceField.setText(DateUtils.formatNumber(0));
                returnValue = false;
            }
        }

        return returnValue;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent comp) {
        boolean returnValue = super.shouldYieldFocus(input, comp);

        if (!returnValue) {
            dialog.priceField.setSelectionStart(0);
            dialog.priceField.setSelectionEnd(dialog.priceField.getText().length());
            dialog.getToolkit().beep();
        }

        return returnValue;
    }
}
