/*
 * Keeps beforeTaxField and the receipt's show-total-before-tax flag in step with beforeTaxCheck,
 * choosing the branch from the checkbox state rather than the event.
 */
package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CiEnableListener implements ItemListener {

	/**
	 * The frame reached through this supplies the checkbox, the field and the receipt.
	 */
	private ReceiptFrameInitializer owner;

	CiEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	public final void itemStateChanged(ItemEvent e) {
		// Disabling clears the text but keeps the stored value and skips recalculate; only
		// enabling recalculates.
		if (!owner.frame.beforeTaxCheck.isSelected()) {
			// Only text and background change; neither branch touches the field's editable state.
			owner.frame.beforeTaxField.setText("");
			owner.frame.beforeTaxField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.receipt.setShowTotalBeforeTax(false);
		}
		else {
			owner.frame.receipt.setShowTotalBeforeTax(true);
			owner.frame.beforeTaxField.setBackground(Colors.ENABLED_BACKGROUND);
			owner.frame.afterSave();
		}
	}
}
