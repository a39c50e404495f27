/*
 * Checks the grid's column count when its field loses focus. It rewrites the field text through
 * DateUtils.format and stores the parsed value in the dialog's shared PageLayout. On bad input the
 * field keeps focus, its text is selected and the toolkit beeps.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class ColumnsVerifier extends InputVerifier {
    private PaperSettingsDialog owner;

    ColumnsVerifier(PaperSettingsDialog dialog) {
        this.owner = dialog;
    }

    /**
     * Writes through owner.columnsField, the field it is installed on. Text that is not numeric,
     * such as "abc", is replaced by the formatted zero and the method returns false. An empty
     * field becomes "1", so a cleared column count still passes the non-zero check on save.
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
                owner.columnsField.setText(value);
            } catch (NumberFormatException ex) {
                owner.columnsField.setText(DateUtils.format(0d, ""));
                isGoodValue = false;
            }
        } else {
            owner.columnsField.setText("1");
        }
        // Runs after each branch, so settings follow whatever text verify has just left in the
        // field.
        owner.settings.setColumns(Long.parseLong(owner.columnsField.getText()));
        return isGoodValue;
    }

    /**
     * The superclass result comes from verify. On false, focus stays here and the whole text is
     * selected for retyping.
     */
    @Override
    public final boolean shouldYieldFocus(JComponent input, JComponent output) {
        boolean isValid = super.shouldYieldFocus(input, output);
        if (!isValid) {
            owner.columnsField.setSelectionStart(0);
            owner.columnsField.setSelectionEnd(owner.columnsField.getText().length());
            owner.getToolkit().beep();
        }
        return isValid;
    }
}
