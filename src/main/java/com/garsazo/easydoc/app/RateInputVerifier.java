/*
 * Checks that the deposit text field holds a number. When it parses, the formatted value goes into
 * the deposit amount field, the parsed value into the invoice, and then afterSave runs. Swing's
 * default shouldYieldFocus calls verify, so a bad entry keeps focus, selects the field text and
 * beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class RateInputVerifier extends InputVerifier {
    private MainFrame owner;
    
    RateInputVerifier(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(JComponent c) {
        boolean valid = true;
        JTextField textField = (JTextField)c;
        String text = textField.getText();

        // Empty text is accepted and nothing is written.
        if(text.length() != 0) {
            try {
                double rate = Double.parseDouble(textField.getText());
                owner.frame.depositAmountField.setText(DateUtils.formatAmount(rate));
                // The invoice receives the parsed double, not the formatted field text that
                // AmountInputVerifier passes on.
                owner.frame.invoice.setDepositAmount(rate);
                owner.frame.afterSave();
            } catch (NumberFormatException ex) {
                // On failure the field shows formatted zero and false is returned, while the
                // invoice keeps its previous deposit amount.
                owner.frame.depositAmountField.setText(DateUtils.formatAmount(0.0));
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent source, JComponent target) {
        boolean valid;
        if(!(valid = super.shouldYieldFocus(source, target))) {
            owner.frame.depositAmountField.setSelectionStart(0);
            owner.frame.depositAmountField.setSelectionEnd(owner.frame.depositAmountField.getText().length());
            owner.frame.getToolkit().beep();
        }
        return valid;
    }
}
