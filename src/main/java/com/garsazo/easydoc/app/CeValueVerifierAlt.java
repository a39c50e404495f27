/*
 * Checks shippingField input when focus leaves: a parsable double is shown via DateUtils.format,
 * saved as the receipt's shipping and followed by afterSave, while a bad entry returns false and
 * shouldYieldFocus holds focus.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class CeValueVerifierAlt extends InputVerifier {

	private ReceiptFrameInitializer owner;

	CeValueVerifierAlt(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Reads the given component but writes shippingField, so attach it only to shippingField.
	 */
	public final boolean verify(JComponent comp) {
		JTextField f = (JTextField) comp;
		String s = f.getText();
		boolean result = true;
		// Blank text returns true without touching the receipt.
		if (s.length() != 0) {
			try {
				Double num = Double.parseDouble(f.getText());
				owner.frame.shippingField.setText(DateUtils.format(num.doubleValue()));
				owner.frame.receipt.setShipping(num.doubleValue());
				owner.frame.afterSave();
			}
			catch (NumberFormatException exc) {
				// Only the shown text is reset; the receipt's shipping keeps its last value.
				owner.frame.shippingField.setText(DateUtils.format(0.0));
				result = false;
			}
		}
		return result;
	}

	public final boolean shouldYieldFocus(JComponent comp, JComponent target) {
		boolean ok = super.shouldYieldFocus(comp, target);
		// super.shouldYieldFocus calls verify, so this branch runs only after a parse failure.
		if (!ok) {
			owner.frame.shippingField.setSelectionStart(0);
			owner.frame.shippingField.setSelectionEnd(owner.frame.shippingField.getText().length());
			owner.frame.getToolkit().beep();
		}
		return ok;
	}
}
