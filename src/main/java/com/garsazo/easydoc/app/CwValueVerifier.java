/*
 * Validates paidField on focus loss: verify parses the text as a double, shows it reformatted,
 * stores it as the receipt's paid amount and calls afterSave; shouldYieldFocus keeps focus and
 * beeps when verify fails.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class CwValueVerifier extends InputVerifier {

	private ReceiptFrameInitializer owner;

	CwValueVerifier(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Reads the given component but writes paidField, so attach it only to paidField.
	 */
	public final boolean verify(JComponent comp) {
		final JTextField f = (JTextField) comp;
		final String s = f.getText();
		boolean result = true;
		// Empty text passes and leaves the paid amount unchanged.
		if (s.length() != 0) {
			try {
				// Example: "100" stores 100.0; "100-" throws NumberFormatException.
				Double num = Double.parseDouble(f.getText());
				owner.frame.paidField.setText(DateUtils.format(num.doubleValue()));
				owner.frame.receipt.setPaid(num.doubleValue());
				owner.frame.afterSave();
			}
			catch (NumberFormatException exc) {
				// The receipt keeps its earlier paid amount; only the field text is reset.
				owner.frame.paidField.setText(DateUtils.format(0.0));
				result = false;
			}
		}
		return result;
	}

	public final boolean shouldYieldFocus(JComponent comp, JComponent target) {
		boolean result = super.shouldYieldFocus(comp, target);
		// The inherited check ran verify; selecting all text lets the user retype at once.
		if (!result) {
			owner.frame.paidField.setSelectionStart(0);
			owner.frame.paidField.setSelectionEnd(owner.frame.paidField.getText().length());
			owner.frame.getToolkit().beep();
		}
		return result;
	}
}
