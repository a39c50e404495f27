/*
 * Checks that the text field holds a number. When it parses, the formatted amount is written into
 * the frame's amount field and the invoice, and then afterSave runs. Swing's default
 * shouldYieldFocus calls verify, so a bad entry keeps focus, selects the field text and beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class AmountInputVerifier extends InputVerifier {
    private MainFrame owner;
    
    AmountInputVerifier(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public final boolean verify(JComponent c) {
        boolean valid = true;
        JTextField textField = (JTextField)c;
        String text = textField.getText();

        // Empty text is accepted and nothing is written, so the field can be left blank.
        if(text.length() != 0) {
            try {
                // Double.parseDouble trims surrounding whitespace and accepts forms like 1e3,
                // which gives 1000.0; text such as 12,5 throws and lands in the catch.
                double amount = Double.parseDouble(textField.getText());
                owner.frame.amountField.setText(DateUtils.formatAmount(amount));
                // The invoice gets the field's formatted text, so this must come after the setText
                // above.
                owner.frame.invoice.setFormat2(owner.frame.amountField.getText());
                owner.frame.afterSave();
            } catch (NumberFormatException ex) {
                // On failure the field shows formatted zero and false is returned; the invoice is
                // not touched.
                owner.frame.amountField.setText(DateUtils.formatAmount(0.0));
                valid = false;
            }
        }
        return valid;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent source, JComponent target) {
        boolean valid;
        if(!(valid = super.shouldYieldFocus(source, target))) {
            owner.frame.amountField.setSelectionStart(0);
            owner.frame.amountField.setSelectionEnd(owner.frame.amountField.getText().length());
            owner.frame.getToolkit().beep();
        }
        return valid;
    }
}
