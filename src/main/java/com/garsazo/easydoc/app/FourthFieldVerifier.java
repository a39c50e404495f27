package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

/**
 * Verifies that the value entered for the fourth field is a double.
 */
final class FourthFieldVerifier extends InputVerifier {

	private TaxInvoiceFrame frame;

	FourthFieldVerifier(final TaxInvoiceFrame frame) {
		this.frame = frame;
	}

	/**
	 * Verifies that the value entered for the fourth field is a double.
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
				// Whatever Double.parseDouble accepts, including "1e3" or "NaN", is reformatted
				// into the field and stored.
				final double temp = Double.parseDouble(field.getText());
				frame.documentFrame.discountField.setText(DateUtils.format(temp));
				frame.documentFrame.document.setDiscountAmount(temp);
				frame.documentFrame.afterSave();
			} catch (final NumberFormatException e) {
				// On a parse failure the field shows a formatted zero, but the stored amount keeps
				// its previous value.
				frame.documentFrame.discountField.setText(DateUtils.format(0.0));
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
			frame.documentFrame.discountField.setSelectionStart(0);
			frame.documentFrame.discountField.setSelectionEnd(frame.documentFrame.discountField.getText().length());
			frame.documentFrame.getToolkit().beep();
		}
		return yield;
	}
}
