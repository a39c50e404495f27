/*
 * Keeps paidCheck, paidField and the receipt's paid amount in step: each item event reads the
 * checkbox, sets the receipt's paid flag and the field's colour and editability, then calls
 * afterSave.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CwEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CwEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.paidCheck.isSelected()) {
			owner.frame.receipt.setShowPaid(true);
			owner.frame.paidField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.paidField.setEditable(true);
		}
		else {
			// Unchecking clears the text and sets paid to 0 so no earlier payment remains.
			owner.frame.receipt.setShowPaid(false);
			owner.frame.paidField.setText("");
			owner.frame.receipt.setPaid(0d);
			owner.frame.paidField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.paidField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
