/*
 * Parses insuranceField's text as a double when focus leaves, writes it back via DateUtils.format,
 * saves it as the receipt's insurance and calls afterSave; unparsable text returns false so
 * shouldYieldFocus keeps focus there.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class CcValueVerifierAlt extends InputVerifier {

	private ReceiptFrameInitializer owner;

	CcValueVerifierAlt(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Reads the given component but writes insuranceField, so attach it only to insuranceField.
	 */
	public final boolean verify(JComponent comp) {
		JTextField f = (JTextField) comp;
		String s = f.getText();
		boolean result = true;
		// No text means no change to the receipt and a true result.
		if (s.length() != 0) {
			try {
				Double num = Double.parseDouble(f.getText());
				owner.frame.insuranceField.setText(DateUtils.format(num.doubleValue()));
				owner.frame.receipt.setInsurance(num.doubleValue());
				owner.frame.afterSave();
			}
			catch (NumberFormatException exc) {
				// The receipt's insurance is not reset here; only the shown text becomes formatted
				// zero.
				owner.frame.insuranceField.setText(DateUtils.format(0.0));
				result = false;
			}
		}
		return result;
	}

	public final boolean shouldYieldFocus(JComponent comp, JComponent target) {
		boolean ok = super.shouldYieldFocus(comp, target);
		// The inherited method calls verify; on false the text is selected and a beep sounds.
		if (!ok) {
			owner.frame.insuranceField.setSelectionStart(0);
			owner.frame.insuranceField.setSelectionEnd(owner.frame.insuranceField.getText().length());
			owner.frame.getToolkit().beep();
		}
		return ok;
	}
}
