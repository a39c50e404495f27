/*
 * Drives the receipt's insurance display from insuranceCheck, toggling insuranceField between
 * editable and locked, then calls afterSave whichever way the box went.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CcEnableListenerAlt implements ItemListener {

	private ReceiptFrameInitializer owner;

	CcEnableListenerAlt(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.insuranceCheck.isSelected()) {
			owner.frame.receipt.setShowInsurance(true);
			owner.frame.insuranceField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.insuranceField.setEditable(true);
		}
		else {
			// On uncheck the stored insurance becomes 0 and the field text is cleared before
			// locking it.
			owner.frame.receipt.setShowInsurance(false);
			owner.frame.insuranceField.setText("");
			owner.frame.receipt.setInsurance(0d);
			owner.frame.insuranceField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.insuranceField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
