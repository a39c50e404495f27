package com.garsazo.easydoc.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.garsazo.easydoc.util.Colors;

final class CcEnableListener implements ItemListener {

	private ReceiptFrameInitializer owner;

	CcEnableListener(ReceiptFrameInitializer owner) {
		this.owner = owner;
	}

	/**
	 * Runs for select and deselect alike; the checkbox state picks the branch.
	 */
	public final void itemStateChanged(ItemEvent e) {
		if (owner.frame.ccCheck.isSelected()) {
			owner.frame.receipt.setCcEnabled(true);
			owner.frame.ccField.setBackground(Colors.EDITABLE_BACKGROUND);
			owner.frame.ccField.setEditable(true);
		}
		else {
			owner.frame.receipt.setCcEnabled(false);
			owner.frame.ccField.setText("");
			// Zeroed before the closing recalculate, which runs in both branches.
			owner.frame.receipt.setCcValue(0d);
			owner.frame.ccField.setBackground(Colors.DISABLED_BACKGROUND);
			owner.frame.ccField.setEditable(false);
		}
		owner.frame.afterSave();
	}
}
