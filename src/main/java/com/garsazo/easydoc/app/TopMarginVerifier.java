/*
 * Checks the top-margin field when it loses focus. It normalises the text through DateUtils.format
 * and stores the parsed value as the layout's top margin; on bad input the field keeps focus, its
 * text is selected and the toolkit beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class TopMarginVerifier extends InputVerifier {
    private PaperSettingsDialog owner;

    TopMarginVerifier(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Text that is not numeric becomes the formatted zero and the method returns false. An empty
     * field becomes "0". The top margin is not part of the save-time non-zero check, so zero is
     * allowed.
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
                owner.topMarginField.setText(value);
            } catch (NumberFormatException ex) {
                owner.topMarginField.setText(DateUtils.format(0d, ""));
                isGoodValue = false;
            }
        } else {
            owner.topMarginField.setText("0");
        }
        // Runs after each branch, so the top margin tracks the text that verify leaves in the
        // field.
        owner.settings.setTopMargin(Long.parseLong(owner.topMarginField.getText()));
        return isGoodValue;
    }

    /**
     * The superclass result comes from verify. On false, focus stays and the whole text is
     * selected for retyping.
     */
    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent output) {
        boolean isValid = super.shouldYieldFocus(input, output);
        if (!isValid) {
            owner.topMarginField.setSelectionStart(0);
            owner.topMarginField.setSelectionEnd(owner.topMarginField.getText().length());
            owner.getToolkit().beep();
        }
        return isValid;
    }
}
