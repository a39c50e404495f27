/*
 * Validates the letterhead height field as an integer and keeps focus in it when the text is not
 * one, beeping and selecting the text so it can be retyped.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class IntegerFieldVerifier extends InputVerifier {

    private HeaderSettingsFrame frame;

    IntegerFieldVerifier(HeaderSettingsFrame parent) {
        frame = parent;
    }

    @Override
    public final boolean verify(JComponent c) {
        boolean valid = true;
        JTextField tf = (JTextField) c;
        String notifyMessage;
        // Empty text counts as valid; otherwise the parsed value is written back, so 007 becomes
        // 7, while 12a fails, clears the field and returns false.
        if ((notifyMessage = tf.getText()).length() != 0) {
            try {
                int y_old = Integer.parseInt(tf.getText());
                frame.letterHeadHeightField.setText(String.valueOf(y_old));
            }
            catch (NumberFormatException e) {
                valid = false;
                frame.letterHeadHeightField.setText("");
            }
        }
        return valid;
    }

    @Override
    public final boolean shouldYieldFocus(JComponent c, JComponent d) {
        // InputVerifier.shouldYieldFocus returns the result of verify, so an invalid entry both
        // clears the field and blocks the focus change.
        boolean valid = super.shouldYieldFocus(c, d);
        if (!valid) {
            frame.letterHeadHeightField.setSelectionStart(0);
            frame.letterHeadHeightField.setSelectionEnd(frame.letterHeadHeightField.getText().length());
            frame.getToolkit().beep();
        }
        return valid;
    }
}
