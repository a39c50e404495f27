/*
 * Input verifier for one price field of the volume pricing dialog. An empty field passes, a number
 * of at least 1 passes, and anything else keeps focus in the field with its text selected and a
 * beep.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

final class PriceInputVerifier extends InputVerifier {

	private VolumePricingDialog dialog;

	private final int rowIndex;

	PriceInputVerifier(VolumePricingDialog dialog, int rowIndex) {
		super();
		this.dialog = dialog;
		this.rowIndex = rowIndex;
	}

	public final boolean verify(JComponent input) {
		boolean verified = true;
		JTextField textField = ((JTextField) input);
		String text = textField.getText();
		// An empty price passes, so a row can be left blank.
		if (text.length() != 0) {
			try {
				double quantity = Double.parseDouble(textField.getText());
				// The value is held in a variable named quantity, but it is the parsed price. For
				// example, "0.99" fails and "5" passes.
				if (quantity < 1) {
					verified = false;
				}
			} catch (NumberFormatException e) {
				// Text that does not parse is cleared before failing.
				dialog.priceFields[rowIndex].setText("");
				verified = false;
			}
		}
		return verified;
	}

	public final boolean shouldYieldFocus(JComponent input,
			JComponent newInput) {
		// The superclass calls verify. When that fails, the field's whole text is selected and a
		// beep sounds, and focus stays in the field.
		boolean shouldFocus = super.shouldYieldFocus(input, newInput);

		if (!shouldFocus) {
			dialog.priceFields[rowIndex].setSelectionStart(0);
			dialog.priceFields[rowIndex].setSelectionEnd(dialog.priceFields[rowIndex]
					.getText().length());
			dialog.getToolkit().beep();
		}

		return shouldFocus;
	}

}
