/*
 * Checks a numeric amount field when it is about to lose focus. Valid input is normalised, stored
 * in the settings, and followed by a call to afterSave; invalid input is cleared and keeps the
 * focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class DoubleFieldVerifier3 extends InputVerifier {

	// Attributes
	private DocumentFrame frame;
	private final int index;
	private final JTextField field;

	// Constructor
	DoubleFieldVerifier3(DocumentFrame frame, int index, JTextField field) {
		this.frame = frame;
		this.index = index;
		this.field = field;
	}

	// Operation
	public final boolean verify(JComponent component) {
		JTextField tf = (JTextField)component;
		String text = tf.getText();
		if (text.length() != 0) {
			try {
				// Double.parseDouble also accepts forms such as 1e3 and surrounding spaces; the
				// field is rewritten with the formatted amount, so the field and the setting hold
				// the same text.
				double val = Double.parseDouble(tf.getText());
				frame.settings.setCustomFieldValue(index, DateUtils.formatAmount(val));
				tf.setText(DateUtils.formatAmount(val));
				frame.afterSave();
				return true;
			}catch (NumberFormatException ex) {
				tf.setText("");
				frame.settings.setCustomFieldValue(index, "");
				return false;
			}
		}else {
			// An empty field is valid and clears the setting without calling afterSave.
			tf.setText("");
			frame.settings.setCustomFieldValue(index, "");
			return true;
		}
	}

	public final boolean shouldYieldFocus(JComponent component1, JComponent component2) {
		// The superclass method runs verify, so a rejected value has already been cleared when the
		// text is selected and the beep sounds.
		boolean valid = super.shouldYieldFocus(component1, component2);
		if (!valid) {
			field.setSelectionStart(0);
			field.setSelectionEnd(field.getText().length());
			frame.getToolkit().beep();
		}
		return valid;
	}
}
