/*
 * Validates packagingField on focus loss: verify parses the text as a double, shows it
 * reformatted, stores it as the receipt's packaging and calls afterSave, while shouldYieldFocus
 * keeps focus on a rejected entry.
 */
package com.garsazo.easydoc.app;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import com.garsazo.easydoc.util.DateUtils;

final class CaValueVerifier extends InputVerifier {

	private ReceiptFrameInitializer owner;

	CaValueVerifier(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Reads the given component but writes packagingField, so attach it only to packagingField.
	 */
	public final boolean verify(JComponent comp) {
		JTextField f = (JTextField) comp;
		String s = f.getText();
		boolean result = true;
		// Empty text passes without touching the receipt's packaging.
		if (s.length() != 0) {
			try {
				// Accepts " 12.5" as 12.5 and 1e3 as 1000.0; "12,5" throws NumberFormatException.
				Double num = Double.parseDouble(f.getText());
				owner.frame.packagingField.setText(DateUtils.format(num.doubleValue()));
				owner.frame.receipt.setPackaging(num.doubleValue());
				owner.frame.afterSave();
			}
			catch (NumberFormatException exc) {
				owner.frame.packagingField.setText(DateUtils.format(0.0));
				result = false;
			}
		}
		return result;
	}

	public final boolean shouldYieldFocus(JComponent comp, JComponent target) {
		boolean ok = super.shouldYieldFocus(comp, target);
		// The inherited check runs verify; on failure all text is selected so typing replaces it.
		if (!ok) {
			owner.frame.packagingField.setSelectionStart(0);
			owner.frame.packagingField.setSelectionEnd(owner.frame.packagingField.getText().length());
			owner.frame.getToolkit().beep();
		}
		return ok;
	}
}
