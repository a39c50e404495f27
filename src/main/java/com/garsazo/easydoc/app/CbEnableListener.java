/*
 * Syncs roundingCheck with roundingField and the receipt's rounding: on each item event the
 * checkbox's state decides whether rounding is shown and the field editable, then afterSave runs.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CbEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CbEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.roundingCheck.isSelected()) {
			owner.frame.receipt.setShowRounding(true);
			owner.frame.roundingField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.roundingField.setEditable(true);
		}
		else {
			// Clearing the text and zeroing rounding stops a locked field from carrying a value.
			owner.frame.receipt.setShowRounding(false);
			owner.frame.roundingField.setText("");
			owner.frame.receipt.setRounding(0d);
			owner.frame.roundingField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.roundingField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
