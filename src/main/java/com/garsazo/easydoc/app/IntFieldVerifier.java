/*
 * Validates an integer field on a focus change. The parsed number is stored in the settings and
 * afterSave is called; text that is not an int clears both the field and the setting and keeps the
 * focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class IntFieldVerifier extends InputVerifier {

	// Attributes
	private DocumentFrame frame;
	private final int index;
	private final JTextField field;

	// Constructor
	IntFieldVerifier(DocumentFrame frame, int index, JTextField field) {
		this.frame = frame;
		this.index = index;
		this.field = field;
	}

	// Operation
	public final boolean verify(JComponent component) {
		JTextField field = (JTextField)component;
		String text = field.getText();
		if (text.length() != 0) {
			try {
				// Numbers outside the int range also throw NumberFormatException, so they are
				// cleared like any other bad text.
				int val = Integer.parseInt(field.getText());
				// The stored value is the parsed number, so "+007" is saved as 7 while the field
				// keeps the text as typed.
				frame.settings.setCustomFieldValue(index, String.valueOf(val));
				frame.afterSave();
				return true;
			}catch (NumberFormatException ex) {
				field.setText("");
				frame.settings.setCustomFieldValue(index, "");
				return false;
			}
		}else {
			field.setText("");
			frame.settings.setCustomFieldValue(index, "");
			return true;
		}
	}

	public final boolean shouldYieldFocus(JComponent component1, JComponent component2) {
		// super runs verify; on failure the field's text is selected, a beep sounds, and the focus
		// stays in the field.
		boolean valid = super.shouldYieldFocus(component1, component2);
		if (!valid) {
			field.setSelectionStart(0);
			field.setSelectionEnd(field.getText().length());
			frame.getToolkit().beep();
		}
		return valid;
	}
}
