package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Verifies that the value entered for the second field is a double.
 */
final class SecondaryFieldVerifier extends InputVerifier {

	private TaxInvoiceFrame frame;

	SecondaryFieldVerifier(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Verifies that the value entered for the second field is a double.
	 * 
	 * @param input
	 *            JComponent to verify.
	 */
	@Override
	public final boolean verify(final JComponent input) {
		boolean passed = true;
		final JTextField field = (JTextField) input;
		// Empty text passes without parsing and leaves the stored amount as it was.
		if (field.getText().length() != 0) {
			try {
				// Whatever Double.parseDouble accepts, including forms such as "1e3" or "NaN", is
				// reformatted into the field and stored.
				final double temp = Double.parseDouble(field.getText());
				frame.documentFrame.tax2AmountField.setText(DateUtils.format(temp));
				frame.documentFrame.document.setBaseTax2Value(temp);
				frame.documentFrame.afterSave();
			} catch (final NumberFormatException e) {
				// On a parse failure the field shows a formatted zero, but the stored amount keeps
				// its previous value.
				frame.documentFrame.tax2AmountField.setText(DateUtils.format(0.0));
				passed = false;
			}
		}
		return passed;
	}

	@Override
	public final boolean shouldYieldFocus(final JComponent input, final JComponent next) {
		// When focus is refused, the whole text is selected and a beep sounds so the user can
		// retype at once.
		final boolean yield = super.shouldYieldFocus(input, next);
		if (!yield) {
			frame.documentFrame.tax2AmountField.setSelectionStart(0);
			frame.documentFrame.tax2AmountField.setSelectionEnd(frame.documentFrame.tax2AmountField.getText().length());
			frame.documentFrame.getToolkit().beep();
		}
		return yield;
	}
}
