/*
 * Input verifier for one minimum-quantity field of the volume pricing dialog. An empty field
 * passes, a number of at least 1 passes, and anything else keeps focus in the field with its text
 * selected and a beep.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

//Input verifiers for the text fields
final class MinQtyInputVerifier extends InputVerifier {
	private VolumePricingDialog dialog;

	private final int rowIndex;

	MinQtyInputVerifier(VolumePricingDialog dialog, int rowIndex) {
		super();
		this.dialog = dialog;
		this.rowIndex = rowIndex;
	}

	public final boolean verify(JComponent input) {
		boolean verified = true;
		JTextField textField = ((JTextField) input);
		String text = textField.getText();
		// An empty field passes, so a row can be left blank.
		if (text.length() != 0) {
			try {
				double quantity = Double.parseDouble(textField.getText());
				// For example, "0.5" and "0" fail, while "1" and "12.5" pass.
				if (quantity < 1) {
					verified = false;
				}
			} catch (NumberFormatException e) {
				// Text that does not parse is cleared before failing, so the field is empty when
				// focus returns to it.
				dialog.quantityFields[rowIndex].setText("");
				verified = false;
			}
		}
		return verified;
	}

	public final boolean shouldYieldFocus(JComponent input,
			JComponent newInput) {
		// The superclass calls verify. When that fails, the whole text is selected so the next
		// keystroke replaces it.
		boolean shouldFocus = super.shouldYieldFocus(input, newInput);

		if (!shouldFocus) {
			dialog.quantityFields[rowIndex].setSelectionStart(0);
			dialog.quantityFields[rowIndex].setSelectionEnd(dialog.quantityFields[rowIndex]
					.getText().length());
			dialog.getToolkit().beep();
		}

		return shouldFocus;
	}

}
