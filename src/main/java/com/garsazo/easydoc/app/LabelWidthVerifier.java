/*
 * Checks the label-width field when it loses focus. It normalises the text through
 * DateUtils.format and stores the parsed value as the layout's cell width; on bad input the field
 * keeps focus, its text is selected and the toolkit beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class LabelWidthVerifier extends InputVerifier {
    private PaperSettingsDialog owner;

    LabelWidthVerifier(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Writes through owner.labelWidthField, the field it is installed on. Text that is not numeric
     * becomes the formatted zero and the method returns false. An empty field becomes "0", which
     * is accepted here but blocks Save, since cell width must be non-zero.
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
                owner.labelWidthField.setText(value);
            } catch (NumberFormatException ex) {
                owner.labelWidthField.setText(DateUtils.format(0d, ""));
                isGoodValue = false;
            }
        } else {
            owner.labelWidthField.setText("0");
        }
        // Reached from every branch, so the cell width tracks the text that verify has just set.
        owner.settings.setCellWidth(Long.parseLong(owner.labelWidthField.getText()));
        return isGoodValue;
    }

    /**
     * The superclass result comes from verify. On false, the text is selected for retyping.
     */
    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent output) {
        boolean isValid = super.shouldYieldFocus(input, output);
        if (!isValid) {
            owner.labelWidthField.setSelectionStart(0);
            owner.labelWidthField.setSelectionEnd(owner.labelWidthField.getText().length());
            owner.getToolkit().beep();
        }
        return isValid;
    }
}
