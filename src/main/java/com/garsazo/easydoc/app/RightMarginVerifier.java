/*
 * Checks the right-margin field when it loses focus. It normalises the text through
 * DateUtils.format and stores the parsed value as the layout's right margin; on bad input the
 * field keeps focus, its text is selected and the toolkit beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class RightMarginVerifier extends InputVerifier {
    private PaperSettingsDialog owner;

    RightMarginVerifier(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Text that is not numeric becomes the formatted zero and the method returns false. An empty
     * field becomes "0". Margins are not checked by validateAndClose, so a zero right margin can
     * be saved.
     */
    @Override
    public final boolean verify(JComponent component) {
        boolean isGoodValue = true;
        JTextField field = (JTextField)component;
        String value = field.getText();
        if (value.length() != 0) {
            try {
                double valueVal = Double.parseDouble(field.getText());
                value = DateUtils.format(valueVal, "");
                owner.rightMarginField.setText(value);
            } catch (NumberFormatException ex) {
                owner.rightMarginField.setText(DateUtils.format(0d, ""));
                isGoodValue = false;
            }
        } else {
            owner.rightMarginField.setText("0");
        }
        // Runs on all three paths, so the right margin follows the text that verify has just
        // written.
        owner.settings.setRightMargin(Long.parseLong(owner.rightMarginField.getText()));
        return isGoodValue;
    }

    /**
     * The superclass result comes from verify. On false, the field keeps focus with its whole text
     * selected.
     */
    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent output) {
        boolean isValid = super.shouldYieldFocus(input, output);
        if (!isValid) {
            owner.rightMarginField.setSelectionStart(0);
            owner.rightMarginField.setSelectionEnd(owner.rightMarginField.getText().length());
            owner.getToolkit().beep();
        }
        return isValid;
    }
}
